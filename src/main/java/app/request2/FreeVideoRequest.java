/*
 * Builds one of two promotion URLs from the stored token and uid, sends it as a GET, and hands the
 * raw response text to the caller's Handler. The URL is fixed in the constructor, so each
 * request() call repeats the same request. Success arrives as message 2457 with arg1 set to type,
 * so one handler can tell the two URLs apart. A network error arrives as an empty message 2.
 */
package app.request2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import okhttp3.Call;

import org.apache.commons.lang3.StringUtils;

import app.log.ToastLog;
import app.storage.SecurePrefs;
import app.http.HttpClient;
import app.http.request.GetRequest;
import app.http.callback.StringCallback;
import app.url.ApiUrls;
import app.util.ServerConfig;

public class FreeVideoRequest {

    private final String tag = "GetFreeVideoRequest";

    private Context context;
    private Handler handler;
    private SecurePrefs dbStore;
    private String requestUrl;
    /**
     * type 1 builds the promotion get URL, any other value the claim URL
     */
    private int type;
    private String requestParam;

    public FreeVideoRequest(Context context, int type, String requestParam, Handler handler) {
        this.context = context;
        this.type = type;
        this.requestParam = requestParam;
        this.handler = handler;
        // The field has no initializer, so this is always true and each instance opens its own
        // SecurePrefs.
        if (dbStore == null)
            dbStore = new SecurePrefs(context);

        String serverIpNew = ServerConfig.getServerIpNew();
        String userToken = dbStore.getString("token");
        String userUid = dbStore.getString("uid");

        // Blank values are only logged, and the URL is still built from them.
        if (StringUtils.isBlank(serverIpNew)) {
            ToastLog.logDebug(tag, " GetFreeVideoRequest, Thread->run serverIpNew is Null...");
        }
        if (StringUtils.isBlank(userToken)) {
            ToastLog.logDebug(tag, " GetFreeVideoRequest, Thread->run userToken is Null...");
        }
        if (StringUtils.isBlank(userUid)) {
            ToastLog.logDebug(tag, " GetFreeVideoRequest, Thread->run userUid is Null...");
        }

        // Only type 1 selects the get URL; 0, 2 or any other value selects the claim URL.
        if(type == 1){
            requestUrl = ApiUrls.promotionGetUrl(serverIpNew, userUid, userToken, requestParam);
        }else{
            requestUrl = ApiUrls.promotionClaimUrl(serverIpNew, userUid, userToken, requestParam);
        }
    }

    public void request() {
        ToastLog.logDebug(tag, "requestUrl" + requestUrl);
        GetRequest getRequest = HttpClient.get().url(requestUrl);
        getRequest.build().execute(new FreeVideoCallback());
    }

    class FreeVideoCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int i) {
            ToastLog.logDebug(tag, "MyStringCallback, onError: ", e.getMessage());
            // The error message carries no type, so the handler cannot tell which of the two URLs
            // failed.
            handler.sendEmptyMessage(2);
        }

        @Override
        public void onResponse(String response, int id) {
            handleResponse(response, id);
        }

        /**
         * The body is passed on unparsed, even when it is empty, so all parsing is left to the
         * handler. Message.obtain takes a message from the shared pool.
         */
        public void handleResponse(String resp, int i) {
            Message msg = Message.obtain();
            msg.obj = resp;
            msg.what = 2457;
            msg.arg1 = type;
            handler.sendMessage(msg);
            ToastLog.logDebug(tag, "inProgress:" + resp);
        }
    }
}
