/*
 * Fetches one kind of per-device or per-user count selected by countType, turns the JSON reply
 * into a GetUnReadMessageList and sends it to the caller's Handler as message 1001. loadCounts
 * reads the server IP, token and uid, picks one of five URL builders (types 0 to 4) and sends a
 * GET. MessageCountCallback then parses the reply on a new background thread. Along the way local
 * state changes: type 4 saves the total as the collect count, type 3 records visitor counts, and
 * type 0 saves a halved sum of the first two entries when at least two arrive. Every parsed reply
 * with a non-blank user also clears empty visitor rows.
 */
package app.request2;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.concurrent.Executors;

import okhttp3.Call;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import com.brivaro.doorbell.entity.GetUnReadMessageCountInfo;
import com.brivaro.doorbell.entity.GetUnReadMessageList;
import app.log.ToastLog;
import app.storage.SecurePrefs;
import app.http.HttpClient;
import app.http.request.GetRequest;
import app.http.callback.StringCallback;
import app.url.ApiUrls;
import org.greenrobot.eventbus.EventBus;
import app.db3.UserAllDetailsManager;
import app.db3.VisitorInfoService;
import app.event.EventMessage;
import app.json.VisitorCountJson;
import app.util.AppHolder;
import app.util.ServerConfig;

public class MessageCountLoader {

    private final String tag = MessageCountLoader.class.getSimpleName();
    private final String alarmCountAction = "get_device_alarm_count";
    private final String ringCountAction = "get_device_ring_count";

    /**
     * Shared with the caller; it supplies token and uid and receives the type 0 power-save count.
     */
    private final SecurePrefs dbStore;
    private final int countType;
    private final Handler handler;
    /**
     * Stays null when the switch builds nothing, for example for an unknown type or a null
     * deviceId, and then no request is sent.
     */
    private String requestUrl = null;
    private final String deviceId;
    private final String channel;
    private final String region;

    public MessageCountLoader(int countType, String deviceId, String channel, SecurePrefs dbStore, Handler handler, String region) {
        this.countType = countType;
        this.dbStore = dbStore;
        this.handler = handler;
        this.deviceId = deviceId;
        this.channel = channel;
        this.region = region;
    }

    /**
     * Holds its own copies of type and deviceId given at construction, while the parsing code also
     * reads the outer deviceId and channel.
     */
    class MessageCountCallback extends StringCallback {
        private final int countType;
        private final String deviceId;

        public MessageCountCallback(String deviceId, int countType) {
            this.countType = countType;
            this.deviceId = deviceId;
        }

        @Override
        public void onError(Call call, Exception e, int i) {
            // Errors are only logged, so the handler never receives message 1001 for a failed
            // request.
            ToastLog.logDebug(tag, "MyStringCallback, onError: ", e.getMessage());
        }

        @Override
        public void onResponse(String response, int id) {
            handleResponse(response, id);
        }

        public void handleResponse(String resp, int i) {
            // Parsing and database writes run on a new single-thread executor for each response;
            // the handler carries the result back to its own thread.
            Executors.newSingleThreadExecutor().submit(new Runnable() {
                public void run() {
                    GetUnReadMessageList mGetUnReadMessageList = new GetUnReadMessageList();
                    // The type is set before parsing, so even a failed parse still reports which
                    // count it was.
                    mGetUnReadMessageList.setMessageType(countType);
                    try {
                        // A null body skips parsing, but message 1001 is still sent with only the
                        // type set.
                        if (null == resp) {
                            ToastLog.logDebug(tag, " GetMessageCount Failed, response == null !!!");
                        } else {

                            JSONObject response = new JSONObject(resp);
                            // optInt gives 0 when "total" is missing.
                            int total = response.optInt("total");
                            mGetUnReadMessageList.setTotal(total);

                            // This uid comes from the running service, not from the dbStore values
                            // used in loadCounts.
                            String userUid = AppHolder.getDoorBellService().refreshUserName();

                            if(countType == 4 && StringUtils.isNotBlank(userUid))
                                UserAllDetailsManager.getInstance().updateCollectCountData(userUid, total);

                            if (StringUtils.isNotBlank(userUid)) {
                                VisitorInfoService.getInstance().deleteEmptyVisitors(userUid);
                            }
                            JSONArray itemsArray = response.optJSONArray("list");

                            // The ring doorbell count may be null
                            if (null == itemsArray) {
                                // With no list there are no entries. For type 3 a zero entry is
                                // recorded and event 161 is posted, so the stored ring count is
                                // set to zero.
                                mGetUnReadMessageList.setCountInfos(null);

                                if (countType == 3) {
                                    GetUnReadMessageCountInfo zeroCountInfo = new GetUnReadMessageCountInfo();
                                    zeroCountInfo.setCount(0);
                                    // An empty date string and a timestamp of 0 mark that there is
                                    // no ring time.
                                    zeroCountInfo.setDateTime("");
                                    zeroCountInfo.setDateTimeByLong(0L);
                                    zeroCountInfo.setBid(MessageCountLoader.this.deviceId);
                                    zeroCountInfo.setOutsideCount(0);
                                    zeroCountInfo.setInsideCount(0);
                                    VisitorCountJson.recordVisitorCount(
                                            AppHolder.getDoorBellService().refreshUserName(), zeroCountInfo);
                                    EventBus.getDefault().post(new EventMessage(161));
                                }
                            } else {
                                ArrayList<GetUnReadMessageCountInfo> mCountInfos = new ArrayList<GetUnReadMessageCountInfo>();

                                // For type 0 the counts of the first two entries are added and
                                // then halved by integer division; for example 5 and 4 give 9,
                                // then 4. The result is stored under
                                // "power_save_pir_count_preference" plus deviceId. A sum of 0 is
                                // stored as is.
                                if (countType == 0 && itemsArray.length() > 1) {
                                    int powerSaveCount = 0;
                                    for (int m = 0; m < 2; m++) {
                                        JSONObject msgObject1 = itemsArray.optJSONObject(m);
                                        // optJSONObject returns null for a non-object entry.
                                        // optInt then throws, and the outer catch ends parsing.
                                        powerSaveCount += msgObject1.optInt("count", 0);
                                    }
                                    if (powerSaveCount > 0) {
                                        powerSaveCount /= 2;
                                    }
                                    dbStore.putInt("power_save_pir_count_preference" + deviceId, powerSaveCount);
                                }

                                for (int m = 0; m < itemsArray.length(); m++) {
                                    JSONObject msgObject = itemsArray.optJSONObject(m);
                                    // The long date is stored both as text and as a number on each
                                    // entry.
                                    long date = msgObject.optLong("date");
                                    int count = msgObject.optInt("count");
                                    int outsideCount = msgObject.optInt("outside_count");
                                    int insideCount = msgObject.optInt("inside_count");
                                    GetUnReadMessageCountInfo countInfo = new GetUnReadMessageCountInfo();
                                    countInfo.setCount(count);
                                    countInfo.setDateTime(String.valueOf(date));
                                    countInfo.setDateTimeByLong(date);
                                    countInfo.setBid(MessageCountLoader.this.deviceId);
                                    countInfo.setOutsideCount(outsideCount);
                                    countInfo.setInsideCount(insideCount);
                                    if (countType == 3) {
                                        // Type 3 records each entry as soon as it is built.
                                        VisitorCountJson.recordVisitorCount(
                                                AppHolder.getDoorBellService().refreshUserName(), countInfo);
                                    }
                                    // The lock types 1 and 2 tag each entry with the channel as
                                    // its lid.
                                    if (countType == 1 || countType == 2) {
                                        countInfo.setLid(channel);
                                    }
                                    mCountInfos.add(countInfo);
                                }
                                // An empty list is reported as null, the same as a missing list,
                                // so the handler only has to check for null.
                                if (mCountInfos.isEmpty()) {
                                    mGetUnReadMessageList.setCountInfos(null);
                                } else {
                                    mGetUnReadMessageList.setCountInfos(mCountInfos);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // The exception is logged without its details. Execution falls through, so
                        // the message still goes out with whatever was set before the failure.
                        ToastLog.logInfo(tag, "GetMessageCount, Exception start !!!");
                    }
                    // Reached on every path, including null and unparsable bodies, so the handler
                    // always gets a result for a response.
                    Message msg = new Message();
                    msg.what = 1001;
                    msg.obj = mGetUnReadMessageList;
                    handler.sendMessage(msg);
                    ToastLog.logInfo(tag, "GetMessageCount, mHandler sendMessage HANDLER_WAHT_GET_UNREAD_MESSAGE start...");
                }
            });
        }
    }

    /**
     * Returns silently when the server IP, token or uid is blank, and no request is made.
     */
    public void loadCounts() {
        String serverIp = ServerConfig.getServerIp();
        String token = dbStore.getString("token");
        String userUid = dbStore.getString("uid");
        if (StringUtils.isBlank(serverIp)) {
            ToastLog.logDebug(tag, " GetMessageCountThread, Thread->run serverIp is Null...");
            return;
        }
        if (StringUtils.isBlank(token)) {
            ToastLog.logDebug(tag, " GetMessageCountThread, Thread->run token is Null...");

            return;
        }
        if (StringUtils.isBlank(userUid)) {
            ToastLog.logDebug(tag, " GetMessageCountThread, Thread->run localId is Null...");
            return;
        }

        // Each case builds its URL only when the ids it needs are non-null.
        switch (countType) {
            case 0:
                if (deviceId != null) {
                    // Types 0 and 3 use the same builder and differ only in the action string.
                    requestUrl = ApiUrls.deviceApiTzUrl(
                            serverIp,
                            alarmCountAction,
                            userUid,
                            token,
                            deviceId,
                            region).toString();
                }
                break;
            case 1:
                if (deviceId != null && channel!=null) {
                    requestUrl = ApiUrls.lockMsgCountUrl(
                            serverIp,
                            userUid,
                            token,
                            deviceId,
                            channel,
                            region).toString();
                }

                break;
            case 2:
                if (deviceId!=null && channel!=null) {
                    requestUrl = ApiUrls.lockAlarmCountUrl(
                            serverIp,
                            userUid,
                            token,
                            deviceId,
                            channel,
                            region).toString();
                }

                break;
            case 3:
                if (deviceId!=null) {
                    requestUrl = ApiUrls.deviceApiTzUrl(
                            serverIp,
                            ringCountAction,
                            userUid,
                            token,
                            deviceId,
                            region).toString();
                }
                break;
            case 4:
                // Type 4 switches to the other server address and returns if that is blank. Its
                // URL needs only uid and token, not a device.
                serverIp = ServerConfig.getServerIpNew();
                if (StringUtils.isBlank(serverIp)) {
                    ToastLog.logDebug(tag, " serverIp is null... ");
                    return;
                }
                requestUrl = ApiUrls.dailyFavoriteCountUrl(serverIp, userUid , token);
                break;
            default:
                break;
        }
        // The request is sent only when a URL was built above.
        if (StringUtils.isNotBlank(requestUrl)) {
            GetRequest getRequest = HttpClient.get().url(requestUrl);
            getRequest.build().execute(new MessageCountCallback(deviceId, countType));
        }
    }
}
