/*
 * Looks up the most recent unlock time of one device for a user and reports it through
 * UnlockTimeListener. getNearOpenlockTime builds the URL against the newer server address and
 * sends a GET. The callback reports true with the "data" value only for code 0. It reports false
 * with 0 on a network error, on any other code, or on unparsable text.
 */
package app.request2;

import android.util.Log;

import okhttp3.Call;

import org.json.JSONObject;

import app.http.HttpClient;
import app.http.request.GetRequest;
import app.http.callback.StringCallback;
import app.url.ApiUrls;
import app.util.ServerConfig;

public class UnlockTimeLoader {

    private static final String TAG = "v";

    private final String token;
    private final String userId;
    private final String deviceId;
    private final UnlockTimeListener callback;

    public UnlockTimeLoader(String deviceId, String userId, String token, UnlockTimeListener callback) {
        this.token = token;
        this.userId = userId;
        this.deviceId = deviceId;
        this.callback = callback;
    }

    private class UnlockTimeCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            // A network failure is reported as (false, 0).
            callback.onUnlockTimeResult(false, 0L);
        }

        @Override
        public void onResponse(String response, int id) {
            handleResponse(response, id);
        }

        /**
         * For example {"code":0,"data":12345} reports (true, 12345). optLong gives 0 when "data"
         * is missing, so a success can still carry 0.
         */
        public void handleResponse(String response, int i) {
            Log.e(TAG, "最近开锁时间" + response);
            try {
                JSONObject json = new JSONObject(response);
                if (json.optInt("code") == 0) {
                    long timeMs = json.optLong("data");
                    callback.onUnlockTimeResult(true, timeMs);
                } else {
                    callback.onUnlockTimeResult(false, 0L);
                }
            } catch (Exception e) {
                // Text that is not JSON lands here and reports (false, 0).
                callback.onUnlockTimeResult(false, 0L);
                e.printStackTrace();
            }
        }
    }

    public void getNearOpenlockTime() {
        String serverUrl = ApiUrls.lastOpenRecordUrl(ServerConfig.getServerIpNew(), deviceId, userId, token);
        // String.valueOf turns a null URL into the text "null".
        GetRequest getRequest = HttpClient.get().url(String.valueOf(serverUrl));
        getRequest.build().execute(new UnlockTimeCallback());
    }

    /**
     * The timestamp is whatever number the server returns in "data", and it is 0 whenever success
     * is false.
     */
    public interface UnlockTimeListener {
        void onUnlockTimeResult(boolean success, long timestamp);
    }
}
