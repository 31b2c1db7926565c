/*
 * Sends signed HTTP requests to the robot API on one background thread and posts each outcome to a
 * single shared callback on the main thread. Every request goes through send, which computes an
 * HMAC-SHA1 signature over the method, the signing path and the URL-encoded query, then appends it
 * in Base64 as the sign parameter. The nonce and token come from the robot login that is marked
 * current for the doorbell service's user. Results carry no request tag, so a caller with several
 * requests in flight must tell the replies apart itself.
 */
package app.robot;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import app.db3.RobotLoginService;
import app.log.ToastLog;
import app.util.AppHolder;
import app.util.ServerConfig;
import app.data.entity.RobotLoginInfo;

/**
 * Client of the health robot's cloud API: builds the signed requests (HMAC-SHA1 over the method,
 * the path and the query) and hands each reply text to the registered callback on the main thread.
 * The API is reached at the server that the server setting names.
 */
public class RobotClient {
    private static final String TAG = "RobotClient";
    private static final String APP_KEY = "YOUR_ROBOT_APP_KEY";
    private static final String APP_SECRET = "YOUR_ROBOT_APP_SECRET";
    /**
     * The 62 letters and digits that randomAlphanumeric draws from.
     */
    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    public interface ResultCallback {
        void onResult(Object object);
    }

    private static final RobotClient INSTANCE = new RobotClient();

    private final SecureRandom random = new SecureRandom();
    /**
     * One thread runs the requests in submission order, one at a time.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Read when a result is delivered, not when the request is sent, so replacing it redirects
     * replies that are already in flight.
     */
    private ResultCallback callback;

    public static RobotClient getInstance() {
        return INSTANCE;
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    public String randomAlphanumeric(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // SecureRandom picks each character uniformly; a length of 32 gives the login nonce.
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    public String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Each byte, masked to 0–255, becomes two lowercase hex digits, so the digest is
                // always 32 characters; any exception yields null instead.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The query of a login request, its parameters in name order.
     */
    public String buildLoginQuery(String phone, String password, String nonce, String timestamp) {
        // The password goes out only as its MD5 hex, both here and in the login body.
        return "app_key=" + APP_KEY + "&nonce=" + nonce + "&password=" + md5(password)
                + "&phone=" + phone + "&timestamp=" + timestamp;
    }

    /**
     * The text that is signed: the method, then the path (which starts with "&"), then the
     * URL-encoded query.
     */
    public String buildSignSourceString(String method, String path, String query) {
        return method + path + encode(query);
    }

    public String hmacSha1Base64(String source) throws NoSuchAlgorithmException, InvalidKeyException {
        Mac mac = Mac.getInstance("HmacSHA1");
        // The key is the secret followed by "&"; getBytes here and on the source uses the platform
        // default charset.
        mac.init(new SecretKeySpec((APP_SECRET + "&").getBytes(), "HmacSHA1"));
        return Base64.encodeToString(mac.doFinal(source.getBytes()), Base64.NO_WRAP);
    }

    /**
     * Sends a signed request for monitoring data; without a nonce and token those of the current
     * robot login are used.
     */
    public void getAllCapabilityData(String nonce, String token, String method, String signPath, String path) {
        RobotLoginInfo login = currentLogin();
        // A null argument is replaced only when a current login exists; otherwise string
        // concatenation puts the text null into the query.
        if (nonce == null && login != null) {
            nonce = login.getNonce();
        }
        if (token == null && login != null) {
            token = login.getToken();
        }
        String query = "app_key=" + APP_KEY + "&nonce=" + nonce + "&timestamp=" + timestamp() + "&token=" + token;
        send(method, path, query, signPath, null);
    }

    /**
     * The latest value of one capability (by its id and name) of the current robot login.
     */
    public void getSingleCapabilityData(String capabilityId, String capabilityName) {
        RobotLoginInfo login = currentLogin();
        String nonce = login == null ? null : login.getNonce();
        String token = login == null ? null : login.getToken();
        // The parameters stay in name order, the same order the other queries use.
        String query = "app_key=" + APP_KEY + "&id=" + capabilityId + "&name=" + capabilityName
                + "&nonce=" + nonce + "&timestamp=" + timestamp() + "&token=" + token;
        // The URL path starts with / while the signed path starts with &; send receives both
        // forms.
        send("GET", "/v2/monitoring/last?", query, "&v2/monitoring/last?", null);
    }

    /**
     * Logs the current robot account in again with its saved phone and password.
     */
    public void login() {
        RobotLoginInfo login = currentLogin();
        if (login == null) {
            // With no current login the caller still gets exactly one result: null, posted to the
            // callback like a failed reply.
            deliver(null);
            return;
        }
        // Each login uses a fresh 32-character nonce and the current timestamp.
        String query = buildLoginQuery(login.getPhone(), login.getPwd(), randomAlphanumeric(32), timestamp());
        String body = "{\"phone\":\"" + login.getPhone() + "\",\"password\":\"" + md5(login.getPwd()) + "\"}";
        send("POST", "/v2/login?", query, "&v2/login?", body);
    }

    public void logOut() {
        RobotLoginInfo login = currentLogin();
        String query = "app_key=" + APP_KEY + "&nonce=" + (login == null ? null : login.getNonce())
                + "&timestamp=" + timestamp() + "&token=" + (login == null ? null : login.getToken());
        send("POST", "/v2/logout?", query, "&v2/logout?", null);
    }

    private RobotLoginInfo currentLogin() {
        String userName = AppHolder.getDoorBellService() == null ? null : AppHolder.getDoorBellService().getUserName();
        // With no doorbell service the lookup runs with a null user name; the first entry flagged
        // current wins.
        List list = RobotLoginService.getInstance().listByUser(userName);
        for (Object o : list) {
            if (((RobotLoginInfo) o).getLoginCurrent()) {
                return (RobotLoginInfo) o;
            }
        }
        return null;
    }

    private String timestamp() {
        // Keeps the first ten digits of the millisecond clock, which for a 13-digit value is whole
        // seconds.
        return String.valueOf(System.currentTimeMillis()).substring(0, 10);
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so the unencoded fallback is not reached in practice.
            return text;
        }
    }

    private void send(final String method, final String path, final String query, final String signPath, final String body) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String result = null;
                try {
                    // The signature covers signPath, but the request goes to path. Because path
                    // ends in ?, the query follows it directly, and sign comes last, itself
                    // URL-encoded since Base64 may contain +, / and =.
                    String sign = hmacSha1Base64(buildSignSourceString(method, signPath, query));
                    URL url = new URL(ServerConfig.SCHEME + ServerConfig.getServerIpNew() + path + query + "&sign=" + encode(sign));
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // Ten seconds each for connecting and for reading.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setRequestMethod(method);
                    // Only login passes a body; it is written as UTF-8 JSON before the response
                    // code is read.
                    if (body != null) {
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                        OutputStream out = conn.getOutputStream();
                        out.write(body.getBytes("UTF-8"));
                        out.close();
                    }
                    // Any status other than 200 leaves result null without reading the body.
                    if (conn.getResponseCode() == 200) {
                        InputStream in = conn.getInputStream();
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        byte[] buffer = new byte[4096];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            bytes.write(buffer, 0, n);
                        }
                        in.close();
                        result = bytes.toString("UTF-8");
                    }
                    conn.disconnect();
                } catch (Exception e) {
                    ToastLog.logError(TAG, "request failed: ", path, " ", e);
                }
                // Reached on success, on a non-200 status and on an exception alike, so each send
                // produces exactly one callback result.
                deliver(result);
            }
        });
    }

    private void deliver(final Object result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }
}
