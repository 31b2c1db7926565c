/*
 * Requests an SMS verification code. The constructor resolves the send-SMS URL from the configured
 * server address alone. It also reads the stored token and uid and logs them if blank, but never
 * uses them. requestSmsCode builds a signed JSON body and posts it. The body holds a seconds
 * timestamp passed through AesUtil.encrypt as the nonce, the account encrypted with the same key
 * and IV, and a DoorbellUtils.md5 signature. The callback forwards the raw reply string to the
 * Handler, with a what value chosen by responseType.
 */
package app.request2;

import app.http.HttpClient;
import app.http.callback.StringCallback;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.doorbell.util.DoorbellUtils;
import app.log.ToastLog;
import app.storage.SecurePrefs;
import app.url.ApiUrls;
import app.util.AesUtil;
import app.util.ServerConfig;

import com.brivaro.doorbell.bean.SmsCodeBean;
import com.google.gson.Gson;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * <pre>
 *     desc   : 发送短信验证码
 * </pre>
 */
public class SmsCodeRequest {
    private final String tag = "BuryingPointRequest";
    private Context context;

    private String account;
    private String prefix;
    private String smsCode;
    private int responseType;


    private String requestUrl;
    private SecurePrefs prefs;
    private Handler handler;

    public SmsCodeRequest(Context context, String account, String prefix, String smsCode, Handler handler, int responseType) {
        this.context = context;
        this.account = account;
        this.prefix = prefix;
        this.smsCode = smsCode;
        this.handler = handler;
        this.responseType = responseType;

        if (prefs == null) {
            prefs = new SecurePrefs(context);
        }

        String serverIpNew = ServerConfig.getServerIpNew();
        String userToken = prefs.getString("token");
        String userUid = prefs.getString("uid");

        if (org.apache.commons.lang3.StringUtils.isBlank(serverIpNew)) {
            ToastLog.logDebug(tag, " ChangeGroupRequest, Thread->run serverIpNew is Null...");
        }
        if (org.apache.commons.lang3.StringUtils.isBlank(userToken)) {
            ToastLog.logDebug(tag, " ChangeGroupRequest, Thread->run userToken is Null...");
        }
        if (org.apache.commons.lang3.StringUtils.isBlank(userUid)) {
            ToastLog.logDebug(tag, " ChangeGroupRequest, Thread->run userUid is Null...");
        }

        this.requestUrl = ApiUrls.sendSmsUrl(serverIpNew);
        ToastLog.logDebug(tag, " ChangeGroupRequest, requestUrl..." + requestUrl);

    }

    public void requestSmsCode() {
        // Seconds rather than milliseconds; for example, 12345678 ms becomes "12345".
        String nonce_pre = String.valueOf(System.currentTimeMillis() / 1000);
        String aeskey = "YOUR_AES_KEY";
        String iv = "16-Bytes--String";
        String nonce = AesUtil.encrypt(nonce_pre, aeskey, iv);
        Log.e("nonce pre", nonce_pre);
        Log.e("nonce", nonce);

        String appSecret = "YOUR_APP_SECRET";
        // The parts are joined with no separators in this fixed order: prefix, account, app
        // secret, smsCode, then the plain timestamp. The signature covers the unencrypted account
        // and timestamp, while the body carries their encrypted forms.
        String source_signature = prefix + account + appSecret + smsCode + nonce_pre;

        String signature = DoorbellUtils.md5(source_signature);


        // Uses the same key and IV as the nonce, so both encrypted fields share one scheme.
        String sendAccount = AesUtil.encrypt(account, aeskey, iv);


        SmsCodeBean smsCodeBean = new SmsCodeBean(sendAccount, smsCode, 101, nonce, signature);
        ToastLog.logDebug(tag, "requestUrl" + requestUrl);

        // Strips the two-character sequence backslash-n from the serialized JSON, so any newline
        // Gson escaped inside a field value is dropped from the body.
        String postParam = new Gson().toJson(smsCodeBean).replace("\\n", "");
        ToastLog.logDebug(tag, "requestUrl" + postParam);
        HttpClient.postString()
                .url(requestUrl)
                .content(postParam)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new SmsCodeCallback());
    }

    class SmsCodeCallback extends StringCallback {

        /**
         * Only logs. On a transport error the handler receives nothing, whatever responseType is.
         */
        @Override
        public void onError(Call call, Exception e, int id) {
            ToastLog.logDebug(tag, "MyStringCallback, onError: ", e.getMessage());
        }

        @Override
        public void onResponse(String response, int id) {
            handleResponse(response, id);
        }

        public void handleResponse(String response, int id) {
            ToastLog.logDebug(tag, "MyStringCallback, response: ", response);
            // responseType 1 sends what 8, 2 sends what 2, and 3 sends what 3. Any other value
            // sends nothing, so the handler is then never told.
            if (responseType == 1) {
                Message msg = new Message();
                msg.obj = response;
                msg.what = 8;
                handler.sendMessage(msg);
            } else if (responseType == 2) {
                Message msg = new Message();
                msg.obj = response;
                msg.what = 2;
                handler.sendMessage(msg);
            } else if (responseType == 3) {
                Message msg = new Message();
                msg.obj = response;
                msg.what = 3;
                handler.sendMessage(msg);
            }
        }

    }


}
