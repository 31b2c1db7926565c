/*
 * Posts a credit increase of a given type and delivers the server code to a Handler, along with a
 * parsed IntegralBean on success. Every value arrives through the constructor, which logs blank
 * credentials but still builds the URL. execute sends a POST with no body. ResponseCallback sets
 * the message what to the reply's code, so success arrives as what 0 and any other code arrives
 * with no obj.
 */
package app.request2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.brivaro.doorbell.bean.IntegralBean;
import com.google.gson.Gson;

import okhttp3.Call;
import okhttp3.Request;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

import app.http.HttpClient;
import app.http.callback.StringCallback;
import app.log.ToastLog;
import app.storage.SecurePrefs;
import app.url.ApiUrls;

public class IntegralSetRequest2 {
    private final String tag = "IntegralSetRequest";
    private final Context context;
    private final Gson gson;                  // Gson解析实例
    private final String requestUrl;              // 获取积分请求地址
    private final String extra;
    private final String serverIp;
    private final String userUid;
    private final String userToken;
    private final int type;
    private SecurePrefs preference;            // 数据存储表
    private final Handler handler;


    /**
     * 积分设置
     *
     * @param type 积分类型
     */
    public IntegralSetRequest2(Context context, String extra, Handler handler, String serverIp, String userUid,
                               String userToken, int type) {
        this.context = context;
        this.extra = extra;
        this.serverIp = serverIp;
        this.userUid = userUid;
        this.userToken = userToken;
        this.handler = handler;
        this.type = type;
        gson = new Gson();
        // preference is null on every new instance, so a new SecurePrefs is created here.
        if (preference == null) {
            preference = new SecurePrefs(context);
        }

        //检查请求数据
        if (StringUtils.isBlank(serverIp)) {
            ToastLog.logDebug(tag,
                    " IntegralSetRequest, Thread->run serverIpNonCore is Null...");
        }
        if (StringUtils.isBlank(userToken)) {
            ToastLog.logDebug(tag,
                    " IntegralSetRequest, Thread->run userToken is Null...");
        }
        if (StringUtils.isBlank(userUid)) {
            ToastLog.logDebug(tag,
                    " IntegralSetRequest, Thread->run userUid is Null...");
        }
        //生成服务器请求地址
        requestUrl = ApiUrls.increaseCreditUrl(serverIp, userUid, userToken, String.valueOf(type));    // 生成请求地址
        ToastLog.logInfo(tag, " requestUrl: ", this.requestUrl);
    }
    public void execute() {
        HttpClient.post().url(requestUrl).
                build().
                execute(new ResponseCallback());
    }

    class ResponseCallback extends StringCallback {
        @Override
        public void onBefore(Request request, int id) {

        }

        @Override
        public void onResponse(String response, int id) {
            ToastLog.logWarning(tag, " onResponse: ", response);
            try {
                // A null response is only logged, and no message reaches the Handler.
                if (response == null) {
                    ToastLog.logDebug(tag, " IntegralSetRequest Failed response == null!!!");
                } else {
                    JSONObject userJson = new JSONObject(response);
                    // optInt gives 0 for a missing "code", so such a reply is parsed into
                    // IntegralBean and treated as success.
                    int code = userJson.optInt("code");
                    Message message = new Message();
                    message.what = code;
                    if (code == 0) {
                        IntegralBean bean = gson.fromJson(response, IntegralBean.class);
                        // The request's type is copied onto the bean, so the receiver can tell
                        // which credit type the reply belongs to.
                        bean.setType(type);
                        message.obj = bean;
                    }
                    handler.sendMessage(message);
                }
            } catch (Exception e) {
                // A non-JSON reply or a Gson failure ends here, printed, with no message sent.
                e.printStackTrace();
            }
        }

        @Override
        public void onAfter(int id) {

        }

        @Override
        public void inProgress(float progress, long total, int id) {

        }

        @Override
        public void onError(Call call, Exception e, int id) {
            // Network errors are printed only; the Handler is not told.
            e.printStackTrace();
        }
    }
}
