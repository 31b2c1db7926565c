/*
 * Builds one Google-related GET request when the object is constructed and reports its outcome to
 * a Handler. The constructor reads the uid and token from SecurePrefs and the server address from
 * ServerConfig, then picks the auth url for type 1 or the status url for type 2. sendRequest must
 * be called afterwards to run the request. For types 1 and 2 the callback answers with message 153
 * on success, and type 1 also carries the reply's "data" string as obj. A non-zero code, a
 * transport error or an unparsable reply gives 152.
 */
package app.request2;

import app.http.HttpClient;
import app.http.callback.StringCallback;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import okhttp3.Call;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import app.log.ToastLog;
import app.storage.SecurePrefs;
import app.url.ApiUrls;
import app.util.ServerConfig;

public class GoogleInitRequest {
    private final String TAG = "GoogleInitRequest";
    private SecurePrefs storage;
    private Context context;
    private int type;
    private Handler handler;

    private String requestUrl;

    public GoogleInitRequest(Context context, Handler handler, int type) {
        this.handler = handler;
        this.context = context;
        this.type = type;
        // The field is still null when this check runs, so each instance creates its own
        // SecurePrefs.
        if (storage == null) {
            storage = new SecurePrefs(context);
        }

        String serverNonCoreIp = ServerConfig.getServerIpNew();
        String userToken = storage.getString("token");
        String userUid = storage.getString("uid");
        // Blank values are only logged; the url is still built from them.
        if (StringUtils.isBlank(serverNonCoreIp)) {
            ToastLog.logDebug(TAG, " ChangeGroupRequest, Thread->run serverIpNew is Null...");
        }
        if (StringUtils.isBlank(userToken)) {
            ToastLog.logDebug(TAG, " ChangeGroupRequest, Thread->run userToken is Null...");
        }
        if (StringUtils.isBlank(userUid)) {
            ToastLog.logDebug(TAG, " ChangeGroupRequest, Thread->run userUid is Null...");
        }

        // A type other than 1 or 2 leaves requestUrl null. The response handler then sends no
        // message, though a transport error still gives 152.
        if (type == 1) {
            requestUrl = ApiUrls.googleAuthUrl(serverNonCoreIp, userUid, userToken);
        } else if (type == 2) {
            requestUrl = ApiUrls.googleStatusUrl(serverNonCoreIp, userUid, userToken);
        }

    }

    public void sendRequest() {

        ToastLog.logDebug(TAG,"requestUrl" + requestUrl);
        HttpClient.get().url(requestUrl).build().execute(new GoogleInitCallback());

    }

    class GoogleInitCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            ToastLog.logDebug(TAG, "MyStringCallback, onError: ", e.getMessage());
            handler.sendEmptyMessage(152);
        }

        @Override
        public void onResponse(String response, int id) {
            handleResponse(response, id);
        }

        public void handleResponse(String response, int id) {
            ToastLog.logDebug(TAG, "onResponse:" + response);
            try {
                JSONObject jsonObject = new JSONObject(response);
                // optInt without a default gives 0 when "code" is missing or not numeric, so such
                // a reply counts as success.
                int code = jsonObject.optInt("code");
                if (type == 1) {
                    if (code == 0) {
                        String data = jsonObject.optString("data");
                        // Message.obtain takes a message from the shared pool. The Handler finds
                        // the "data" string in obj, which is empty when the key is absent.
                        Message message = Message.obtain();
                        message.obj = data;
                        message.what = 153;
                        handler.sendMessage(message);
                    } else {
                        handler.sendEmptyMessage(152);
                    }
                } else if (type == 2) {
                    if (code == 0) {
                        handler.sendEmptyMessage(153);
                    } else {
                        handler.sendEmptyMessage(152);
                    }
                }

            } catch (JSONException e) {
                // A body that is not JSON is reported as 152, the same as a transport error.
                e.printStackTrace();
                handler.sendEmptyMessage(152);
            }
        }
    }
}
