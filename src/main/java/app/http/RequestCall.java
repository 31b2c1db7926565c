package app.http;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import app.http.callback.StringCallback;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A built request: {@link #execute(StringCallback)} sends it in the background and reports
 * onBefore, then onResponse (a 2xx reply's body) or onError, then onAfter, all on the main thread.
 */
public class RequestCall {

    private final Request request;
    private long readTimeOut;
    private long writeTimeOut;

    public RequestCall(Request request) {
        this.request = request;
    }

    public RequestCall readTimeOut(long millis) {
        this.readTimeOut = millis;
        return this;
    }

    public RequestCall writeTimeOut(long millis) {
        this.writeTimeOut = millis;
        return this;
    }

    public void execute(final StringCallback callback) {
        final int id = 0;
        OkHttpClient client = HttpClient.getOkHttpClient();
        if (readTimeOut > 0 || writeTimeOut > 0) {
            OkHttpClient.Builder builder = client.newBuilder();
            if (readTimeOut > 0) {
                builder.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
            }
            if (writeTimeOut > 0) {
                builder.writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS);
            }
            client = builder.build();
        }
        if (callback != null) {
            HttpClient.getMainHandler().post(() -> callback.onBefore(request, id));
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, call, e, null, id);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        deliver(callback, call, new IOException("request failed, response code: " + response.code()), null, id);
                    } else {
                        deliver(callback, call, null, body == null ? "" : body.string(), id);
                    }
                } catch (IOException e) {
                    deliver(callback, call, e, null, id);
                }
            }
        });
    }

    private static void deliver(final StringCallback callback, final Call call, final Exception error,
                                final String body, final int id) {
        if (callback == null) {
            return;
        }
        HttpClient.getMainHandler().post(() -> {
            if (error != null) {
                callback.onError(call, error, id);
            } else {
                callback.onResponse(body, id);
            }
            callback.onAfter(id);
        });
    }
}
