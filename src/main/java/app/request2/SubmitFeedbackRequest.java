/*
 * Submits a report or feedback as a GET whose URL carries all the values, then passes the numeric
 * result to a Handler. The constructor builds the URL and calls submit, so creating the object
 * makes the request. The callback turns both replies and transport failures into a single Message
 * whose obj is the status code.
 */
package app.request2;

import app.http.HttpClient;
import app.http.callback.StringCallback;
import app.http.request.GetRequest;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import app.log.ToastLog;
import app.storage.SecurePrefs;
import app.url.ApiUrls;

/**
 * 提交举报 或 反馈
 */
public class SubmitFeedbackRequest {

    /**
     * handler is not final because it is cleared after the single result is sent.
     */
    private Handler handler;
    private final Context context;
    private SecurePrefs prefs;

    private final String url;

    public SubmitFeedbackRequest(Context context, Handler handler,
                                 String uid, String desc, String tag,
                                 String way, String cont) {
        this.handler = handler;
        this.context = context;
        if (prefs == null) {
            prefs = new SecurePrefs(this.context);
        }

        // The URL carries every feedback value; no request body is sent.
        url = ApiUrls.shareTipOffUrl(uid, desc, tag, way, cont);

        // Constructing the object sends the request at once.
        submit();
    }

    public void submit() {

        GetRequest request = HttpClient.get().url(url);
        request.build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                // On transport failure the handler is messaged as for an empty body.
                if (e != null) {

                    ToastLog.logDebug("SubmitDiscloseRequest", "   ", e.toString());
                }
                handleResponse(null, id);
            }

            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            public void handleResponse(String response, int id) {
                // -2 remains for a blank response or one that fails to parse; a parsed reply
                // without "code" gives 0 through optInt.
                int code = -2;
                if (org.apache.commons.lang3.StringUtils.isNotBlank(response)) {
                    JSONObject responseJSON = null;
                    try {
                        responseJSON = new JSONObject(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (responseJSON != null) {
                        code = responseJSON.optInt("code");
                    }
                    ToastLog.logInfo("SubmitUserFeedbackRequest", " code: ", code);
                } else {
                    ToastLog.logDebug("SubmitUserFeedbackRequest", " getUnReadMessageList Failed response == null!!!");
                }
                // obj holds the code as an Integer, and what stays at its default 0.
                Message message = new Message();
                message.obj = code;
                handler.sendMessage(message);
                // Clearing the handler after the one message drops this object's reference to it
                // once the result is delivered.
                handler = null;
            }
        });

    }

}
