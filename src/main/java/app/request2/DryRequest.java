/*
 * Sends one device request chosen by type and hands the reply to the caller's Handler as a
 * Message. The constructor reads the server address from ServerConfig and the token and uid from
 * SecurePrefs, and builds the URL once. execute then issues a GET for types 1 and 2, or a JSON
 * POST of body for any other type. The inner callback turns a reply into what=1, with arg1=type
 * and the raw reply in obj, and turns a failure into an empty what=2 message.
 */
package app.request2;

import app.http.HttpClient;
import app.http.callback.StringCallback;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import app.log.ToastLog;
import app.storage.SecurePrefs;
import app.url.ApiUrls;
import app.util.ServerConfig;

import okhttp3.Call;
import okhttp3.MediaType;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class DryRequest {

    private final String tag = "AnimalDryRequest";
    private String requestUrl;
    private Context context;
    private int type;
    private String devId;
    private Handler handler;
    private JSONObject body;
    private SecurePrefs prefs;

    public DryRequest(Context context, int type, String devId, JSONObject body, Handler handler) {
        this.context = context;
        this.type = type;
        this.devId = devId;
        this.body = body;
        this.handler = handler;

        // prefs is always null at this point in a new object, so each request builds its own
        // SecurePrefs from context.
        if (prefs == null) {
            prefs = new SecurePrefs(context);
        }

        String serverIpNew = ServerConfig.getServerIpNew();
        String userToken = prefs.getString("token");
        String userUid = prefs.getString("uid");

        // A blank server address, token or uid is only logged, and the URL is still built with the
        // blank value.
        if (StringUtils.isBlank(serverIpNew)) {
            ToastLog.logDebug(tag, " ChangeGroupRequest, Thread->run serverIpNew is Null...");
        }

        if (StringUtils.isBlank(userToken)) {
            ToastLog.logDebug(tag, " ChangeGroupRequest, Thread->run userToken is Null...");
        }

        if (StringUtils.isBlank(userUid)) {
            ToastLog.logDebug(tag, " ChangeGroupRequest, Thread->run userUid is Null...");
        }

        // Type 2 passes the fixed arguments "1000" and "0" to pageUrl, and every type other than 1
        // and 2 gets the set URL.
        if (type == 1) {
            requestUrl = ApiUrls.desiccantGetUrl(serverIpNew, userUid, userToken, devId);
        } else if (type == 2) {
            requestUrl = ApiUrls.pageUrl(serverIpNew, userUid, userToken, devId, "1000", "0");
        } else requestUrl = ApiUrls.setUrl(serverIpNew, userUid, userToken);
    }

    public void execute() {
        ToastLog.logDebug(tag, "requestUrl" + requestUrl);
        if (type == 1) {
            HttpClient.get().url(requestUrl).build().execute(new DryRequestCallback());
        } else if (type == 2) {
            HttpClient.get().url(requestUrl).build().execute(new DryRequestCallback());
        } else {
            // body must be non-null for these types, since body.toString() is called here.
            HttpClient.postString().content(body.toString()).mediaType(MediaType.parse("application/json; charset=utf-8")).url(requestUrl).build().execute(new DryRequestCallback());
        }
    }

    class DryRequestCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int i) {
            ToastLog.logDebug(tag, "MyStringCallback, onError: ", e.getMessage());
            // The failure message carries no type and no error text, so the handler cannot tell
            // from it which request failed.
            handler.sendEmptyMessage(Message_Flag_Response_Fail);
        }

        @Override
        public void onResponse(String response, int i) {
            sendResult(response, i);
        }


        /**
         * A blank reply is still forwarded as what=1, so the handler has to check obj itself.
         */
        public void sendResult(String response, int i) {
            Message msg = Message.obtain();
            msg.obj = response;
            msg.what = Message_Flag_Response_OK;
            msg.arg1 = type;
            handler.sendMessage(msg);
            ToastLog.logDebug(tag, "inProgress:" + response);
        }
    }

    /**
     * These are the values the handler compares msg.what against: 1 for a reply, 2 for a failure.
     */
    private static final int Message_Flag_Response_OK = 1;
    private static final int Message_Flag_Response_Fail = 2;
}
