/*
 * Each request opens one connection with the shared timeouts, may write a JSON body, and reads the
 * whole response into memory before disconnecting. Every failure is logged and turned into null,
 * so a network error and a non-200 status look the same to callers.
 */
package app.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.log.ToastLog;

/**
 * Blocking HTTP helpers for the screens that talk to the server from their own worker threads.
 * The connection type follows the URL's scheme (http or https), as the server setting gives it.
 */
public abstract class HttpUtil {
    private static final String TAG = "HttpUtil";
    /**
     * Milliseconds, applied separately to connecting and to each read, so one stalled request can
     * hold its thread for about 20 seconds or more.
     */
    private static final int TIMEOUT = 10000;

    /**
     * Opens a connection to the URL with the connect and read timeouts set, or returns null when
     * the URL is malformed or cannot be opened.
     */
    public static HttpURLConnection openConnection(String url) {
        try {
            // A malformed URL throws MalformedURLException, which is an IOException, so a bad
            // server setting also ends here as null.
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            return conn;
        } catch (IOException e) {
            ToastLog.logError(TAG, "open connection failed: ", url, " ", e);
            return null;
        }
    }

    /**
     * POSTs the body (none when null) and returns the response text on HTTP 200, else null.
     */
    public static String post(String url, String body) {
        HttpURLConnection conn = openConnection(url);
        if (conn == null) {
            return null;
        }
        try {
            conn.setRequestMethod("POST");
            if (body != null) {
                // Output is enabled and the JSON content type is set only when there is a body;
                // with null the POST goes out empty.
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            // Only exactly 200 counts; 201, 204 or any redirect that is not followed all give
            // null.
            if (conn.getResponseCode() != 200) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            // Decoded as UTF-8 whatever charset the server declares.
            return bytes.toString("UTF-8");
        } catch (IOException e) {
            ToastLog.logError(TAG, "post failed: ", url, " ", e);
            return null;
        } finally {
            // Runs on every path, including the early non-200 return.
            conn.disconnect();
        }
    }
}
