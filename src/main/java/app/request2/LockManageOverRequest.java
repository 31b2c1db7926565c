/*
 * Builds a lock-user management request at construction and, on execute, sends it and forwards the
 * raw reply to a Handler. The constructor reads the server address from ServerConfig and the token
 * and uid from SecurePrefs, then picks a URL for requestType 1 to 7. Types 1, 2 and 5 are GETs and
 * the rest POST data as JSON. Replies arrive as what 513 with requestType in arg1 and the unparsed
 * body in obj, and transport errors arrive as what 514.
 */
package app.request2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import okhttp3.Call;
import okhttp3.MediaType;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

import app.http.HttpClient;
import app.http.callback.StringCallback;
import app.log.ToastLog;
import app.storage.SecurePrefs;
import app.url.ApiUrls;
import app.util.ServerConfig;

public class LockManageOverRequest {

    private final String TAG = "LockManageOverRequest";
    private Context context;
    private int requestType;
    private String deviceCode, lockCode;
    private String requestUrl;
    private JSONObject data;
    private Handler handler;
    private SecurePrefs userStore;

    public LockManageOverRequest(Context context, int requestType, String deviceCode, String lockCode, JSONObject data, Handler handler) {
        this.context = context;
        this.requestType = requestType;
        this.deviceCode = deviceCode;
        this.lockCode = lockCode;
        this.data = data;
        this.handler = handler;

        if (userStore == null) {
            userStore = new SecurePrefs(context);
        }

        ServerConfig.getInstance(context);
        String serverIpNew = ServerConfig.getServerIpNew();
        String userToken = userStore.getString("token");
        String userUid = userStore.getString("uid");

        // A blank address, token or uid is only logged; the URL is still built with the blank
        // value.
        if (StringUtils.isBlank(serverIpNew)) {
            ToastLog.logDebug(TAG, " LockManageOverRequest, Thread->run serverIpNew is Null...");
        }
        if (StringUtils.isBlank(userToken)) {
            ToastLog.logDebug(TAG, " LockManageOverRequest, Thread->run userToken is Null...");
        }

        if (StringUtils.isBlank(userUid)) {
            ToastLog.logDebug(TAG, " LockManageOverRequest, Thread->run userUid is Null...");
        }

        // A type outside 1 to 7 leaves requestUrl null.
        if (requestType == 1) {
            requestUrl = ApiUrls.unlockUserUrl(serverIpNew, userUid, userToken, deviceCode);
        } else if (requestType == 2) {
            requestUrl = ApiUrls.unlockDetailUrl(serverIpNew, userUid, userToken, deviceCode, lockCode);
        } else if (requestType == 3) {
            requestUrl = ApiUrls.unlockUserCreateUrl(serverIpNew, userUid, userToken);
        } else if (requestType == 4) {
            requestUrl = ApiUrls.unlockUserEditUrl(serverIpNew, userUid, userToken);
        } else if (requestType == 5) {
            requestUrl = ApiUrls.unlockBoundUrl(serverIpNew, userUid, userToken, deviceCode);
        } else if (requestType == 6) {
            requestUrl = ApiUrls.unlockBindUrl(serverIpNew, userUid, userToken);
        } else if (requestType == 7) {
            requestUrl = ApiUrls.unlockUnbindUrl(serverIpNew, userUid, userToken);
        }
    }

    public void execute() {
        ToastLog.logDebug(TAG, "requestUrl:" + requestUrl);
        // Types 1, 2 and 5 are GETs; every other type posts data, which must then be non-null
        // because toString is called on it.
        if (requestType == 1 || requestType == 2 || requestType == 5) {
            HttpClient.get()
                    .url(requestUrl)
                    .build().execute(new ResponseCallback());
        } else {
            ToastLog.logDebug(TAG, "data:" + data.toString());
            HttpClient.postString()
                    .content(data.toString())
                    .mediaType(MediaType.parse("application/json; charset=utf-8")).url(requestUrl)
                    .build().execute(new ResponseCallback());
        }
    }

    class ResponseCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            ToastLog.logDebug(TAG, TAG + ", onError: ", e.getMessage());
            // what 514 carries no details; the exception message only goes to the log.
            handler.sendEmptyMessage(514);
        }

        @Override
        public void onResponse(String response, int id) {
            handleResponse(response, id);
        }

        /**
         * No code field is checked here: success and server-side errors both arrive as 513, and
         * arg1 tells the receiver which type replied, e.g. a type 4 reply carries arg1 4.
         */
        public void handleResponse(String response, int id) {
            ToastLog.logDebug(TAG, TAG + ", response: ", response);
            Message msg = Message.obtain();
            msg.obj = response;
            msg.what = 513;
            msg.arg1 = requestType;
            handler.sendMessage(msg);
            ToastLog.logDebug(TAG, "inProgress:" + response);
        }
    }
}
