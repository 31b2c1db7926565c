/*
 * Builds a notice request from stored credentials, sends it over HttpClient and reports the
 * outcome to a Handler. The constructor reads the server address from ServerConfig and the token
 * and uid from SecurePrefs. It then picks a get URL for type 1, which carries the group id, or a
 * save URL for type 2. execute must follow construction: it sends a GET for type 1 and otherwise
 * posts the JSON body, and ResponseCallback turns the reply into a Handler message.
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

public class AnimalDryRequest {
    private String requestUrl;
    private Handler handler;
    private SecurePrefs preference;
    private Context context;
    private int type;
    private JSONObject body;
    private String groupId;
    private final String tag = "AnimalDryRequest";

    public AnimalDryRequest(Context context, int type, String developerUuid, JSONObject body, Handler handler) {
        this.context = context;
        this.type = type;
        this.groupId = developerUuid;
        this.body = body;
        this.handler = handler;
        // The field starts null on every new instance, so this check always holds and each
        // construction creates its own SecurePrefs.
        if (preference == null) {
            preference = new SecurePrefs(context);
        }
        String serverIpNew = ServerConfig.getServerIpNew();
        String userToken = preference.getString("token");
        String userUid = preference.getString("uid");
        // Blank values are only logged; the URL below is still built from them.
        if (StringUtils.isBlank(serverIpNew)) {
            ToastLog.logDebug(tag, " ChangeGroupRequest, Thread->run serverIpNew is Null...");
        }
        if (StringUtils.isBlank(userToken)) {
            ToastLog.logDebug(tag, " ChangeGroupRequest, Thread->run userToken is Null...");
        }
        if (StringUtils.isBlank(userUid)) {
            ToastLog.logDebug(tag, " ChangeGroupRequest, Thread->run userUid is Null...");
        }
        //type ==1 get    type == 2 post
        if (type == 1) {
            requestUrl = ApiUrls.noticeGetUrl(serverIpNew, userUid, userToken, developerUuid);
        } else if (type == 2) {
            requestUrl = ApiUrls.noticeSaveUrl(serverIpNew, userUid, userToken);
        }
    }

    public void execute() {
        ToastLog.logDebug(tag, "requestUrl" + requestUrl);
        // Any type other than 1 takes the POST branch, so body must be non-null then; its toString
        // output is sent as UTF-8 JSON.
        if (type == 1) {
            HttpClient.get().url(requestUrl).build().execute(new ResponseCallback());
        } else {
            HttpClient.postString().content(body.toString()).mediaType(MediaType.parse("application/json; charset=utf-8")).url(requestUrl).build().execute(new ResponseCallback());
        }
    }

    class ResponseCallback extends StringCallback {
        @Override
        public void onResponse(String response, int id) {
            // On success, what is 1, obj is the raw response string, and arg1 carries the request
            // type so one Handler can tell get replies from save replies.
            Message msg = Message.obtain();
            msg.obj = response;
            msg.what = 1;
            msg.arg1 = type;
            handler.sendMessage(msg);
            ToastLog.logDebug(tag + "", "inProgress" + ":" + response);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            ToastLog.logDebug(tag, "MyStringCallback, onError: ", e.getMessage());
            // Failures send an empty message with what 2 and no payload or type.
            handler.sendEmptyMessage(2);
        }
    }
}
