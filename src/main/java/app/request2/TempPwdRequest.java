/*
 * Posts a JSON body to one of four temporary-code endpoints and reports the outcome to a Handler.
 * load checks the context, the handler, and the stored server address, token and uid. It then
 * picks the endpoint from what and sends the body, and the callback posts the raw reply under that
 * same what value. Every failure is sent to the handler as what -1 with the Throwable as obj. That
 * covers a missing context, blank credentials, an unknown what, and a transport error. Callers
 * therefore tell results from errors by what alone.
 */
package app.request2;

import app.http.HttpClient;
import app.http.callback.StringCallback;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import app.log.ToastLog;
import app.storage.SecurePrefs;
import app.url.ApiUrls;
import app.util.ServerConfig;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * Send request to get or operate temporary code.
 * <p>
 * 1. {@link #what} of the message to be sent to {@link #handler} is equal to {@link #what}
 * at the time when this request is constructed.
 * <p>
 * 2. The object of the message to be sent to {@link #handler} is the response
 * string if succeeded, otherwise is an exception if failed.
 */
public class TempPwdRequest {
    private final Context context;
    private final int what;
    private final String postData;
    private final Handler handler;
    private SecurePrefs prefs;
    private static final MediaType JSON_TYPE =
            MediaType.parse("application/json; charset=utf-8");

    /**
     * @param what event type, 0 to 3.
     * @param postData request JSON content.
     * @param handler will receive message after the result of sending request is returned.
     */
    public TempPwdRequest(Context context, int what, String postData, Handler handler) {
        // Only the application context is kept, so the request does not hold on to the passed-in
        // component. A null context is accepted here and reported later by load.
        this.context = context == null ? null : context.getApplicationContext();
        this.what = what;
        this.postData = postData;
        this.handler = handler;
    }

    /**
     * With no handler the error is dropped silently, because there is nowhere to send it.
     */
    private void postError(Throwable e) {
        final Handler handler = this.handler;
        if (handler == null) {
            return;
        }

        // Message.obtain sets the target, what -1 and obj e in one call. sendToTarget then queues
        // the message on the handler's thread.
        Message.obtain(handler, -1, e).sendToTarget();
    }

    public void load() {
        final Context context = this.context;
        if (context == null) {
            ToastLog.logDebug("GetTempPwdRequest",
                    "load: context is null");
            postError(new IllegalStateException("context is null"));
            return;
        }

        final Handler handler = this.handler;
        // With no handler there is nowhere to report, so this returns after a log line only,
        // unlike the context check above.
        if (handler == null) {
            ToastLog.logDebug("GetTempPwdRequest",
                    "load: handler is null");
            return;
        }

        if (prefs == null) {
            prefs = new SecurePrefs(context);
        }

        String ip = ServerConfig.getServerIpNew();
        String token = prefs.getString("token");
        String uid = prefs.getString("uid");

        // All three values must be non-blank, and any blank one fails fast with what -1 before a
        // request is built. The token itself is never logged; the log shows only "blank" or "ok".
        if (org.apache.commons.lang3.StringUtils.isBlank(ip) || org.apache.commons.lang3.StringUtils.isBlank(token) || org.apache.commons.lang3.StringUtils.isBlank(uid)) {
            ToastLog.logDebug("GetTempPwdRequest",
                    "load: invalid params. ip=" + ip
                            + ", uid=" + uid + ", token=" + (org.apache.commons.lang3.StringUtils.isBlank(token) ? "blank" : "ok"));
            postError(new IllegalStateException("invalid ip/uid/token"));
            return;
        }

        String url;
        // 0 means list, 1 page, 2 create, and 3 remove. For example, what 2 uses
        // temporaryCreateUrl, and its success message also carries what 2. Any other value reports
        // an IllegalArgumentException.
        switch (what) {
            case 0:
                url = ApiUrls.temporaryListUrl(ip, uid, token);
                break;
            case 1:
                url = ApiUrls.temporaryPageUrl(ip, uid, token);
                break;
            case 2:
                url = ApiUrls.temporaryCreateUrl(ip, uid, token);
                break;
            case 3:
                url = ApiUrls.temporaryRemoveUrl(ip, uid, token);
                break;
            default:
                ToastLog.logDebug("GetTempPwdRequest",
                        "load: unknown event=" + what);
                postError(new IllegalArgumentException("unknown event=" + what));
                return;
        }

        ToastLog.logDebug("GetTempPwdRequest",
                "requestUrl=" + url);

        ToastLog.logDebug("GetTempPwdRequest",
                "postData=" + this.postData);

        HttpClient.postString()
                .mediaType(JSON_TYPE)
                .content(postData != null ? postData : "")
                .url(url)
                .build()
                .execute(new TempPwdCallback());
    }

    private final class TempPwdCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            ToastLog.logDebug("GetTempPwdRequest", "onError: " +
                    (e != null ? e.getMessage() : "null"));
            // A RuntimeException stands in when no exception is supplied, so obj is never null on
            // a what -1 message.
            postError(e != null ? e : new RuntimeException("unknown error"));
        }

        @Override
        public void onResponse(String response, int id) {
            handleResponse(response, id);
        }

        public void handleResponse(String response, int id) {
            ToastLog.logDebug("GetTempPwdRequest", "onResponse: " + response);
            // Success is reported whatever the reply says, so the caller must parse the string to
            // learn whether the server accepted it. handler is non-null here, because load returns
            // early otherwise.
            Message.obtain(handler, what, response).sendToTarget();
        }
    }
}
