/*
 * Asks the server whether a firmware update is available for a device type, and notifies the
 * caller's Handler only when one is offered. The URL is built once in the constructor from the
 * server IP, the stored uid and token, the type and two extra params. request() sends it, and the
 * callback reads code, data.remoteupg and data.version. An offered update becomes message 20042
 * with the version as obj, and a network error sends an empty message 2.
 */
package app.request2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import okhttp3.Call;

import org.json.JSONObject;

import app.log.ToastLog;
import app.storage.SecurePrefs;
import app.http.HttpClient;
import app.http.request.GetRequest;
import app.http.callback.StringCallback;
import app.url.ApiUrls;
import app.util.ServerConfig;

public class McuVersionRequest {

    private final String tag = "GetMcuRequest";

    private Context context;
    private Handler handler;
    private SecurePrefs dbStore;
    private String requestUrl;
    private int mcuType;
    private String mcuParam;
    private String extraParam;

    public McuVersionRequest(Context context, int mcuType, String mcuParam, String extraParam, Handler handler) {
        this.context = context;
        this.mcuType = mcuType;
        this.mcuParam = mcuParam;
        this.handler = handler;
        this.extraParam = extraParam;
        // The field has no initializer, so a new SecurePrefs is always created here.
        if (dbStore == null)
            dbStore = new SecurePrefs(context);

        // Uses getServerIp rather than getServerIpNew, and nothing is checked for blanks before
        // the URL is built.
        String serverIpNew = ServerConfig.getServerIp();
        String userToken = dbStore.getString("token");
        String userUid = dbStore.getString("uid");
        requestUrl = ApiUrls.firmwareCheckUrl(
                serverIpNew,
                userUid,
                userToken,
                String.valueOf(mcuType),
                mcuParam,
                extraParam);
    }

    public void request() {
        ToastLog.logDebug(tag, "requestUrl" + requestUrl);
        GetRequest getRequest = HttpClient.get().url(requestUrl);
        getRequest.build().execute(new McuVersionCallback());
    }

    class McuVersionCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int i) {
            ToastLog.logDebug(tag, "MyStringCallback, onError: ", e.getMessage());
            handler.sendEmptyMessage(2);
        }

        @Override
        public void onResponse(String response, int id) {
            handleResponse(response, id);
        }

        /**
         * Only code 0 with remoteupg 1 produces a message; for example
         * {"code":0,"data":{"remoteupg":1,"version":12}} sends 20042 with obj 12. Any other code,
         * any other remoteupg value, or a parse failure sends nothing.
         */
        public void handleResponse(String resp, int i) {
            try {
                JSONObject response = new JSONObject(resp);
                int code = response.optInt("code");
                if (code == 0) {
                    // When "data" is absent this is null, the next line throws, and the general
                    // catch below swallows it, so the handler hears nothing.
                    JSONObject data = response.optJSONObject("data");
                    int remoteup = data.optInt("remoteupg");
                    if (remoteup == 1) {
                        Message message = Message.obtain();
                        // The int is boxed to an Integer for obj; a missing version gives 0.
                        message.obj = data.optInt("version");
                        message.what = 20042;
                        handler.sendMessage(message);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
