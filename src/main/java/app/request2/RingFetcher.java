/*
 * Looks up today's ring records for one device and turns the first record returned into an
 * EventBus event selected by the type given at construction. The constructor computes today's
 * range and builds the URL once. requestRing sends a GET only when a URL exists, and RingCallback
 * parses the reply on a new single-thread executor. A network error posts event 9119, while a
 * nonzero code, an empty list or a JSONException posts nothing.
 */
package app.request2;

import app.http.HttpClient;
import app.http.callback.StringCallback;
import app.http.request.GetRequest;

import android.content.Context;

import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.DateUtils;
import app.event.EventMessage;
import app.log.ToastLog;
import app.storage.SecurePrefs;
import app.storage.UserPrefs;
import app.url.ApiUrls;
import app.util.ServerConfig;

public class RingFetcher {
    private final String tag = RingFetcher.class.getSimpleName();
    /**
     * Selects the event: 1, 2 and 3 each post a different one, and any other value posts nothing.
     */
    private final int type;

    private UserPrefs deviceInfo;
    private SecurePrefs storage;
    private final String ringMethod = "get_device_ring";
    private final String url;
    private final String rangeStart; // 开始时间
    private final String rangeEnd; // 结束时间

    public RingFetcher(Context context, String deviceId, int type) {
        // The token and uid are read from SecurePrefs here, and a blank value is only logged.
        if (storage == null) {
            storage = new SecurePrefs(context);
        }
        if (deviceInfo == null) {
            deviceInfo = new UserPrefs(context);
        }
        this.type = type;
        String addr = ServerConfig.getServerIp();
        String token = storage.getString("token");
        String localId = storage.getString("uid");
        if (StringUtils.isBlank(addr)) {
            ToastLog.logDebug(tag, " GetMessageCountThread, Thread->run serverIp is Null...");
        }
        if (StringUtils.isBlank(token)) {
            ToastLog.logDebug(tag, " GetMessageCountThread, Thread->run token is Null...");
        }
        if (StringUtils.isBlank(localId)) {
            ToastLog.logDebug(tag, " GetMessageCountThread, Thread->run localId is Null...");
        }

        // Both bounds are epoch milliseconds as text, and the end adds 1 ms to the value endOfDay
        // returns.
        rangeStart = String.valueOf(DateUtils.startOfDay(DateUtils.now()).getTime());
        rangeEnd = String.valueOf((DateUtils.endOfDay(DateUtils.now()).getTime() + 1));
        // Offset "0" and limit "1000" ask for up to 1000 records, but only the first one is ever
        // used.
        URL http_url = ApiUrls.deviceRecordUrl(addr, ringMethod, localId, token, deviceId, rangeStart, rangeEnd, "0", "1000");
        ToastLog.logDebug(tag, "MyStringCallback, visitorUrl: ", http_url);
        // A null URL is stored as an empty string, which makes requestRing send nothing.
        if (http_url != null) {
            this.url = http_url.toString();
        } else {
            url = "";
        }
    }

    public void requestRing() {
        // An empty url means no request and no event at all, not even 9119.
        if (StringUtils.isNotEmpty(url)) {
            GetRequest request = HttpClient.get().url(String.valueOf(url));
            request.build().execute(new RingCallback());
        }
    }

    class RingCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            // The only event on a network failure; no ring data is posted.
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(9119));
        }

        @Override
        public void onResponse(String response, int id) {
            handleResponse(response, id);
        }

        public void handleResponse(final String response, final int id) {
            ExecutorService executorService = Executors.newSingleThreadExecutor();
            executorService.submit(new Runnable() {
                @Override
                public void run() {
                    ToastLog.logDebug(tag, "MyStringCallback, onError ring: ", response);
                    if (response != null) {
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            int code = jsonObj.optInt("code");
                            if (code == 0) {
                                JSONArray listarrays = jsonObj.optJSONArray("list");
                                if (listarrays != null && listarrays.length() > 0) {
                                    // getString throws when "context" is missing; the catch
                                    // swallows it, so nothing is posted even for a non-empty list.
                                    String ringcontext = jsonObj.getString("context");
                                    JSONObject getRingBean = listarrays.optJSONObject(0);
                                    switch (type) {
                                        case 1: // 根据不同条件，发送不同事件
                                            // Type 1 posts event 1001 with the first record's
                                            // ringtime as text.
                                            org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(1001, String.valueOf(getRingBean.getLong("ringtime"))));
                                            break;
                                        case 2:
                                            // Type 2 posts event 110 only if the ring is under
                                            // 15000 ms old: ringtime 1000 with now 10000 gives
                                            // 9000 and posts, while a ringtime in the future gives
                                            // a negative gap and also posts.
                                            long storageTime = Long.parseLong(getRingBean.getString("ringtime"));
                                            long currentTime = System.currentTimeMillis(); // 毫秒
                                            ToastLog.logDebug(tag, "时间差", (currentTime - storageTime));
                                            if ((currentTime - storageTime) < 15000) {
                                                org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(110,
                                                        getRingBean.getString("bid"),
                                                        ringcontext, getRingBean.getString("fid")));
                                            }
                                            break;
                                        case 3:
                                            // Type 3 posts event 1111 with the record's bid, its
                                            // ringtime as text and its integer op_type.
                                            org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(1111,
                                                    getRingBean.getString("bid"),
                                                    getRingBean.getString("ringtime"),
                                                    getRingBean.getInt("op_type")));
                                            break;
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

}
