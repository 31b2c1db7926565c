/*
 * Runs one okhttp Request on the shared client and turns its outcome into StringCallback calls on
 * the main thread. execute may derive a client with its own timeouts, wraps any body so upload
 * progress is reported, and enqueues the call. Both okhttp callbacks funnel into deliver, which
 * posts onError or onResponse followed by onAfter. The id passed to every callback is always 0.
 */
package app.http;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import app.http.callback.StringCallback;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * A built request: {@link #execute(StringCallback)} sends it in the background and reports
 * onBefore, then onResponse (a 2xx reply's body) or onError, then onAfter, all on the main thread.
 */
public class RequestCall {

    private final Request request;
    /**
     * 0 keeps the shared client's timeout; both values are in milliseconds.
     */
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

    /**
     * With a null callback the request is still sent, but its body is not wrapped and nothing is
     * reported.
     */
    public void execute(final StringCallback callback) {
        final int id = 0;
        OkHttpClient client = HttpClient.getOkHttpClient();
        // newBuilder keeps the shared client's pool and dispatcher and changes only the timeouts
        // given, e.g. readTimeOut(30000) alone gives a 30-second read timeout and keeps the
        // 10-second write timeout.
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
            // Posted before the call is enqueued, so on the main thread onBefore always runs ahead
            // of the tasks the response side posts.
            HttpClient.getMainHandler().post(() -> callback.onBefore(request, id));
        }
        Request sent = request;
        if (callback != null && request.body() != null) {
            // The rebuilt request keeps the method, and the wrapper keeps the content type and
            // length, adding only progress reports.
            sent = request.newBuilder().method(request.method(), new ProgressBody(request.body(), callback, id)).build();
        }
        client.newCall(sent).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, call, e, null, id);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closing the body here releases the connection whether the status fails, the body
                // is read, or reading throws.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        deliver(callback, call, new IOException("request failed, response code: " + response.code()), null, id);
                    } else {
                        // A successful reply without a body is reported as an empty string, never
                        // as null.
                        deliver(callback, call, null, body == null ? "" : body.string(), id);
                    }
                } catch (IOException e) {
                    // string() can fail while reading; that reaches the callback as onError, not
                    // onResponse.
                    deliver(callback, call, e, null, id);
                }
            }
        });
    }

    /** Reports the bytes of the body written so far to the callback's inProgress. */
    private static class ProgressBody extends RequestBody {
        private final RequestBody body;
        private final StringCallback callback;
        private final int id;

        ProgressBody(RequestBody body, StringCallback callback, int id) {
            this.body = body;
            this.callback = callback;
            this.id = id;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // contentLength can be -1 when unknown; total is then not positive and every report
            // gives 1.0.
            final long total = contentLength();
            // Counts bytes on their way to the real sink; the flush after writeTo pushes the
            // buffered bytes on, so everything counted is written out.
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    // Example: total 1000 after writes of 400 and 600 bytes reports 0.4, then 1.0,
                    // one main-thread post per write.
                    final float progress = total > 0 ? written * 1.0f / total : 1.0f;
                    HttpClient.getMainHandler().post(() -> callback.inProgress(progress, total, id));
                }
            });
            body.writeTo(counting);
            counting.flush();
        }
    }

    private static void deliver(final StringCallback callback, final Call call, final Exception error,
                                final String body, final int id) {
        // Without a callback the outcome, error included, is not reported anywhere.
        if (callback == null) {
            return;
        }
        // onAfter runs in the same posted task right after the result, so it always follows
        // exactly one of onError or onResponse.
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
