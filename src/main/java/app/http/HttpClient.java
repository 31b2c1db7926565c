/*
 * Static factory for the three request builders and holder of the shared OkHttpClient and
 * main-thread Handler, both created lazily on first use under the class lock. A builder produces a
 * RequestCall, which takes its client from here and posts every callback through the handler.
 */
package app.http;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import app.http.request.GetRequest;
import app.http.request.MultipartPostRequest;
import app.http.request.PostRequest;
import okhttp3.OkHttpClient;

/**
 * The app's HTTP entry point on okhttp: each call starts a request builder, and the built
 * {@link RequestCall} runs it in the background and reports to a callback on the main thread.
 */
public class HttpClient {

    /**
     * Built once with 10-second connect, read and write timeouts; RequestCall derives a separate
     * client from it when a call needs other timeouts.
     */
    private static OkHttpClient okHttpClient;
    private static Handler mainHandler;

    /** A GET request. */
    public static GetRequest get() {
        return new GetRequest();
    }

    /** A POST whose body is a string, JSON unless another media type is set. */
    public static PostRequest postString() {
        return new PostRequest();
    }

    /** A POST of form parameters, sent as a multipart body when files are added. */
    public static MultipartPostRequest post() {
        return new MultipartPostRequest();
    }

    public static synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .build();
        }
        return okHttpClient;
    }

    /**
     * Package-private so that RequestCall can post callbacks to the main looper.
     */
    static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
