/*
 * Requests one page of goods in a category, ten per page, and forwards the raw reply to a Handler.
 * The constructor reads the server address and credentials, logs any blank one and builds the URL
 * at once, so execute only logs and sends a GET. Success arrives as what 1 with the response
 * string; failure arrives as an empty what 2.
 */
package app.request2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import okhttp3.Call;

import org.apache.commons.lang3.StringUtils;

import app.http.HttpClient;
import app.http.callback.StringCallback;
import app.log.ToastLog;
import app.storage.SecurePrefs;
import app.url.ApiUrls;
import app.util.ServerConfig;

public class CustomProductRequest {
    private final String tag = "GetCustomProductRequest";
    private SecurePrefs preference;                     //数据缓存
    private Handler handler;
    private Context context;
    private int pageIndex;
    private String category;
    private String requestUrl;                         //请求服务器URL

    public CustomProductRequest(Context context, String category, int pageIndex, Handler handler) {
        this.context = context;
        this.category = category;
        this.handler = handler;
        this.pageIndex = pageIndex;
        // preference is null on every new instance, so a new SecurePrefs is always created here.
        if (preference == null) {
            preference = new SecurePrefs(context);
        }
        String serverIpNew = ServerConfig.getServerIpNew();
        String userToken = preference.getString("token");
        String userUid = preference.getString("uid");
        if (StringUtils.isBlank(serverIpNew)) {
            ToastLog.logDebug(tag, " ChangeGroupRequest, Thread->run serverIpNew is Null...");
        }
        if (StringUtils.isBlank(userToken)) {
            ToastLog.logDebug(tag, " ChangeGroupRequest, Thread->run userToken is Null...");
        }
        if (StringUtils.isBlank(userUid)) {
            ToastLog.logDebug(tag, " ChangeGroupRequest, Thread->run userUid is Null...");
        }
        // Page size is fixed as the string "10", and pageIndex is passed as its decimal string, so
        // page 3 becomes "3".
        requestUrl = ApiUrls.goodsPageUrl(serverIpNew, userUid, userToken, category, "10", String.valueOf(pageIndex));
    }


    public void execute() {
        ToastLog.logDebug(tag, "requestUrl" + requestUrl);
        HttpClient.get().url(requestUrl).build().execute(new ResponseCallback());
    }
    class ResponseCallback extends StringCallback {
        @Override
        public void onResponse(String response, int id) {
            // Message.obtain takes a Message from Android's pool instead of allocating one.
            Message msg = Message.obtain();
            msg.obj = response;
            msg.what = 1;//分页请求成功
            handler.sendMessage(msg);
            ToastLog.logDebug(tag + "", "inProgress" + ":" + response);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            ToastLog.logDebug(tag, "MyStringCallback, onError: ", e.getMessage());
            // handler is used here and in onResponse without a null check, so it must be set at
            // construction.
            handler.sendEmptyMessage(2);
        }
    }
}
