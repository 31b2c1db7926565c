/*
 * Sends one of several account requests selected by type and delivers the raw reply to a Handler.
 * sendRequest reads the token and uid from SecurePrefs and the server addresses from ServerConfig,
 * and picks the URL builder for types 1 to 7. It issues a GET for type 0, or otherwise a JSON POST
 * of body, adding a Cookie header when one was supplied. SmsCodeCallback maps type to the message
 * what, so the handler must know which what belongs to which request.
 */
package app.request2;

import app.http.HttpClient;
import app.http.callback.StringCallback;
import app.http.request.GetRequest;
import app.http.request.PostRequest;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONObject;

import app.log.ToastLog;
import app.storage.SecurePrefs;
import app.url.ApiUrls;
import app.util.ServerConfig;

public class SmsCodeRequest2 {

    private final String tag = "SmsCodeRequest";
    private String requestUrl;
    private Context context;
    private JSONObject body;
    private Handler handler;
    private SecurePrefs prefs;
    private int type;
    private String cookie;

    /**
     * @param body    JsonObject对象
     * @param type    请求类型
     * @param handler 回调
     */

    public SmsCodeRequest2(Context context, JSONObject body, int type, Handler handler) {
        this.context = context;
        this.body = body;
        this.handler = handler;
        this.type = type;
        if (prefs == null) {
            prefs = new SecurePrefs(context);
        }
    }

    /**
     * When a cookie is given, it is sent as a Cookie header on POST requests.
     */
    public SmsCodeRequest2(Context context, JSONObject body, int type, String cookie, Handler handler) {
        this.context = context;
        this.body = body;
        this.handler = handler;
        this.type = type;
        this.cookie = cookie;
        if (prefs == null) {
            prefs = new SecurePrefs(context);
        }
    }

    public void sendRequest() {
        String serverIpNew = ServerConfig.getServerIpNew();
        String serverIp = ServerConfig.getServerIp();
        String userToken = prefs.getString("token");
        String userUid = prefs.getString("uid");
        // Blank server, token or uid values are only logged; the request goes ahead with them.
        if (org.apache.commons.lang3.StringUtils.isBlank(serverIpNew)) {
            ToastLog.logDebug(tag, " ChangeGroupRequest, Thread->run serverIpNew is Null...");
        }
        if (org.apache.commons.lang3.StringUtils.isBlank(userToken)) {
            ToastLog.logDebug(tag, " ChangeGroupRequest, Thread->run userToken is Null...");
        }
        if (org.apache.commons.lang3.StringUtils.isBlank(userUid)) {
            ToastLog.logDebug(tag, " ChangeGroupRequest, Thread->run userUid is Null...");
        }

        // Types 2, 5 and 6 build their URLs on ServerConfig.getServerIp() and the others on
        // getServerIpNew(); only types 3 and 7 carry the uid and token in the URL.
        if (type == 1) {
            requestUrl = ApiUrls.repassPhoneUrl(serverIpNew);
        } else if (type == 2) {
            requestUrl = ApiUrls.checkAccountUrl(serverIp);
        } else if (type == 3) {
            requestUrl = ApiUrls.bindEmailPhoneUrl(serverIpNew, userUid, userToken);
        } else if (type == 4) {
            requestUrl = ApiUrls.suggestUrl(serverIpNew);
        } else if (type == 5) {
            requestUrl = ApiUrls.passLostUrl(serverIp);
        } else if (type == 6) {
            requestUrl = ApiUrls.repassUrl(serverIp);
        } else if (type == 7) {
            requestUrl = ApiUrls.emailCodeUrl(serverIpNew, userUid, userToken);
        }
        ToastLog.logDebug(tag, "requestUrl" + requestUrl);
        // body is read here for every type, so it must be non-null even for the type 0 GET.
        Log.e(tag, "=====" + body.toString());
        // Type 0 is sent as a GET without body or cookie; every other type POSTs the body as JSON.
        if (type == 0) {
            GetRequest getRequest = HttpClient.get().url(requestUrl);
            getRequest.build().execute(new SmsCodeCallback());
        } else {
            if (cookie != null) {
                PostRequest post = HttpClient.postString().content(body.toString()).addHeader("Cookie", cookie);
                PostRequest postRequest = post.mediaType(MediaType.parse("application/json; charset=utf-8")).url(requestUrl);
                postRequest.build().execute(new SmsCodeCallback());
            } else {
                PostRequest postRequest = HttpClient.postString().content(body.toString())
                        .mediaType(MediaType.parse("application/json; charset=utf-8")).url(requestUrl);
                postRequest.build().execute(new SmsCodeCallback());
            }
        }
    }


    class SmsCodeCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            ToastLog.logDebug(tag, "MyStringCallback, onError: ", e.getMessage());
            // A failure sends an empty message with what 2, the same what used for a type 4 reply;
            // the two can be told apart only because obj is null here.
            handler.sendEmptyMessage(2);
        }

        @Override
        public void onResponse(String response, int id) {
            handleResponse(response, id);
        }

        public void handleResponse(String response, int id) {
            ToastLog.logDebug(tag, "MyStringCallback, onError: ", response.toString());
            Message message = Message.obtain();
            message.obj = response;
            // The raw response string goes to the handler, with what mapped from type: for
            // example, type 3 gives 4 and type 7 gives 7, while type 0 keeps the default 0, the
            // same as type 1.
            if (type == 1) {
                message.what = 0;
            } else if (type == 2) {
                message.what = 1;
            } else if (type == 3) {
                message.what = 4;
            } else if (type == 4) {
                message.what = 2;
            } else if (type == 5) {
                message.what = 3;
            } else if (type == 6) {
                message.what = 5;
            } else if (type == 7) {
                message.what = 7;
            }
            handler.sendMessage(message);
            ToastLog.logDebug(tag, "inProgress:" + response);
        }
    }

}
