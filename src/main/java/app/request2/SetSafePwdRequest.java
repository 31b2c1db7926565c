/*
 * POSTs a ready-made JSON body to a given URL and reports the outcome on the EventBus as
 * EventMessage(1000, status). The status is the reply's "code", or -1 when the call itself fails.
 * sendRequest only issues the call; SetSafePwdCallback does the reporting.
 */
package app.request2;

import app.http.HttpClient;
import app.http.callback.StringCallback;
import app.http.request.PostRequest;

import android.os.Handler;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

import app.event.EventMessage;
import app.log.ToastLog;

public class SetSafePwdRequest {

    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    private final Handler handler;
    private final String url;
    private final String body;

    public SetSafePwdRequest(Handler handler, String url, String body) {
        this.handler = handler;
        this.url = url;
        this.body = body;
    }

    public void sendRequest() {

        ToastLog.logDebug("SetSafePwdRequest........", url);

        PostRequest postRequest = HttpClient.postString()
                .content(body)
                .mediaType(JSON_TYPE)
                .url(String.valueOf(url));
        postRequest.build().execute(new SetSafePwdCallback());
    }

    private class SetSafePwdCallback extends StringCallback {

        /**
         * A transport failure posts EventMessage(1000, -1), so -1 is the status seen when no
         * response arrived.
         */
        @Override
        public void onError(Call call, Exception e, int id) {

            e.printStackTrace();
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(1000, -1));
        }

        @Override
        public void onResponse(String response, int id) {
            handleResponse(response, id);
        }

        public void handleResponse(String response, int id) {

            ToastLog.logDebug("SetSafePwdRequest........", response);

            if (org.apache.commons.lang3.StringUtils.isNotBlank(response)) {

                try {
                    JSONObject obj = new JSONObject(response);
                    // optInt returns 0 when "code" is missing, so such a reply is posted as status
                    // 0.
                    int code = obj.optInt("code");
                    org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(1000, code));
                } catch (JSONException e) {
                    // A blank body or malformed JSON posts no event.
                    e.printStackTrace();
                }
            }
        }
    }
}
