/*
 * Asks the server whether a device is bound to Tmall, then reports the answer to a Handler and
 * stores it in SecurePrefs. One shared instance keeps the handler, preference and last built URL
 * in fields. Each fetchTmallBindStatus call replaces them, so a reply goes to the Handler set most
 * recently. fetchTmallBindStatus builds the URL and starts requestTmallBindStatus, and a direct
 * call to requestTmallBindStatus reuses the last URL.
 */
package app.request2;

import android.os.Handler;
import android.os.Message;

import okhttp3.Call;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import app.http.HttpClient;
import app.http.callback.StringCallback;
import app.log.ToastLog;
import app.storage.SecurePrefs;
import app.url.ApiUrls;

public class TmallBindStatusRequest {
    // 天猫绑定状态请求类
    private final String tag = TmallBindStatusRequest.class.getSimpleName();           // 消息tag(功能名称)
    private Handler handler = null;                                                    // 消息句柄
    private SecurePrefs preference = null;                                             // 数据存储表
    private String bindStatusUrl = null;                                               // 天猫绑定状态请求地址

    /**
     * The holder class is initialized only on the first getInstance, so the JVM creates the
     * instance lazily and exactly once.
     */
    private abstract static class SingletonHolder {
        public static TmallBindStatusRequest instance = new TmallBindStatusRequest();
    }

    public static TmallBindStatusRequest getInstance(){
        //单例模式
        return TmallBindStatusRequest.SingletonHolder.instance;
    }

    public void fetchTmallBindStatus(Handler handler, SecurePrefs preference, String serverIp,
                                    String userToken, String userUid, String deviceId, int changeValue){
        ToastLog.logDebug("test_bind_status:", " getTmallBindStatus() start... ");
        this.preference = preference;
        this.handler = handler;
        // The URL is rebuilt only when all four arguments pass StringUtils.isNotBlank; otherwise the
        // earlier URL, possibly null, stays.
        if(StringUtils.isNotBlank(serverIp) && StringUtils.isNotBlank(userToken)
                && StringUtils.isNotBlank(deviceId) && StringUtils.isNotBlank(userUid)) {
            // 生成天猫绑定状态请求地址
            bindStatusUrl = ApiUrls.tmallBindStatusUrl(serverIp, userToken, userUid, deviceId);
        }
        // With a blank URL nothing is sent and the Handler gets no message.
        if(StringUtils.isNotBlank(bindStatusUrl)){
            ToastLog.logDebug("test_bind_status:",
                    " getTmallBindStatus() devBindTmallStatusUrl: ", bindStatusUrl);
            requestTmallBindStatus(changeValue);
        }else {
            ToastLog.logDebug("test_bind_status:",
                    " getTmallBindStatus() devBindTmallStatusUrl is null... ");
            ToastLog.logDebug(tag, " devBindTmallStatusUrl is null... ");
        }
    }

    // 请求服务器 获取天猫绑定状态
    public void requestTmallBindStatus(final int localBindStatus){
        // localBindStatus is final so the anonymous callback can still read it when the reply
        // arrives later.
        HttpClient.get().url(bindStatusUrl).
                build().
                execute(new StringCallback() {
                    @Override
                    public void onResponse(String responseStr, int id) {
                        if(StringUtils.isNotBlank(responseStr)){
                            ToastLog.logDebug("test_bind_status:",
                                    " requesTmallBindStatus request response: ", responseStr);
                            ToastLog.logDebug(tag,
                                    " requesTmallBindStatus request response: ", responseStr);
                            try {
                                JSONObject object = new JSONObject(responseStr);
                                // getInt throws JSONException when "code" is missing or not
                                // numeric; the catch prints it, and nothing is sent or stored.
                                int statusCode = object.getInt("code");
                                // Any non-zero code leaves both the Handler and the stored flag
                                // untouched.
                                if(statusCode == 0){
                                    // 获取绑定天猫的参数值
                                    boolean bindTmall = object.optBoolean("bind_tmall");
                                    // A missing bind_tmall reads as false. Only the value 1 forces
                                    // true: with the server at false and changeValue 0, false is
                                    // sent and stored.
                                    if(localBindStatus == 1){
                                        // 如果本地 绑定状态已改变 为绑定，则以本地为准
                                        bindTmall = true;
                                    }
                                    // 返回是否绑定天猫参数
                                    if(handler != null){
                                        Message message = new Message();
                                        // obj carries the result as a boxed Boolean.
                                        message.what = 1110;
                                        message.obj = bindTmall;
                                        handler.sendMessage(message);
                                    }
                                    // 保存是否绑定天猫
                                    if(preference != null){
                                        ToastLog.logDebug("test_bind_status:",
                                                " requestTmallBindStatus bindTmall: ", bindTmall);
                                        // The result is stored under the key "bind_tmall",
                                        // replacing any earlier value.
                                        preference.putBoolean("bind_tmall", bindTmall);
                                    }else {
                                        ToastLog.logDebug(tag,
                                                " requesTmallBindStatus brivaroPreference is null... ");
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }else {
                            ToastLog.logDebug(tag,
                                    " requesTmallBindStatus request response is null... ");
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Errors are only logged; neither the Handler nor the stored flag changes.
                        ToastLog.logDebug(tag,
                                " requesTmallBindStatus request Exception e: ", e.toString());
                    }
                });
    }
}
