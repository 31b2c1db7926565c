/*
 * Fetches one page of device messages from the server and writes it to local storage, with
 * messageType (1000, 1001, 1002, 1003 or 1006) choosing the endpoint, the parser, the store and
 * the completion event. The constructor reads the server address and the token and uid from
 * SecurePrefs, takes the time range, offset and limit from the type-specific argument, and builds
 * requestUrl. requestMessages then sends a GET, and MessageCallback parses the reply on a new
 * single-thread executor. Results reach callers only as EventBus posts, never as return values.
 */
package app.request2;

import app.http.HttpClient;
import app.http.callback.StringCallback;
import app.http.request.GetRequest;

import android.content.Context;
import android.os.Handler;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import app.data.entity.FavoritesInfo;
import app.data.entity.TabInfoBundle;
import app.data.entity.VisitorRecord;
import app.db3.PirMessageService;
import app.db3.SmartLockAlarmService;
import app.db3.SmartLockMessageService;
import app.db3.VisitorInfoService2;
import app.db3.VisitorRecordService;
import app.event.EventMessage;
import json.JsonFavoritesInfo;
import app.json.LockInfoParser;
import app.json.PirMessageParser;
import app.json.SmartLockAlarmConverter;
import app.json.VisitorRecordParser;
import app.lock.ZigbeeLockAlarm;
import app.lock.ZigbeeLockAlarmList;
import app.lock.ZigbeeLockInfo;
import app.lock.ZigbeeLockInfoList;
import app.log.ToastLog;
import app.storage.SecurePrefs;
import app.storage.UserPrefs;
import app.url.ApiUrls;
import app.util.ServerConfig;

public class MessageFetcher {
    private final String tag = MessageFetcher.class.getSimpleName();
    private final Context context;
    /**
     * Passed to every parser and converter and to the zero-ringtime cleanup, so stored rows are
     * tagged with this session.
     */
    private final String sessionId;
    private final Handler handler;
    private final String deviceId;
    /**
     * Set only by the constructor switch; it stays null for an unlisted messageType, or when case
     * 1006 finds no server address.
     */
    private String requestUrl;
    /**
     * fromId and toId are kept as fields because case 1000 reuses them in handleResponse to query
     * local alarms for the same range.
     */
    private String fromId;
    private String toId;

    /**
     * Read by both the constructor switch and the handleResponse switch, so a new type needs a
     * case in each.
     */
    private final int messageType;
    private SecurePrefs storage;
    private UserPrefs deviceInfo;

    /**
     * Method names passed to ApiUrls, alarmMethod for messageType 1000 and ringMethod for 1003.
     */
    private final String alarmMethod = "get_device_alarm";
    private final String ringMethod = "get_device_ring";

    /**
     * obj must match messageType: a TabInfoBundle for 1000, 1001 and 1002, a VisitorRecord for
     * 1003 and a FavoritesInfo for 1006; any other pairing throws ClassCastException at the cast.
     */
    public MessageFetcher(Context context,
                          String deviceId,
                          String sessionId,
                          Object obj,
                          Handler handler,
                          int messageType) {
        this.context = context;
        this.deviceId = deviceId;
        this.sessionId = sessionId;
        this.messageType = messageType;

        this.handler = handler;
        if (storage == null) {
            storage = new SecurePrefs(context);
        }
        if (deviceInfo == null) {
            deviceInfo = new UserPrefs(context);
        }
        String addr = ServerConfig.getServerIp();
        String token = storage.getString("token");
        String localId = storage.getString("uid");

        // A blank address, token or uid is only logged and the URL is still built from it; only
        // case 1006 stops on a blank address.
        if (StringUtils.isBlank(addr)) {
            ToastLog.logDebug(tag, " GetMessageCountThread, Thread->run serverIp is Null...");
        }
        if (StringUtils.isBlank(token)) {
            ToastLog.logDebug(tag, " GetMessageCountThread, Thread->run token is Null...");
        }
        if (StringUtils.isBlank(localId)) {
            ToastLog.logDebug(tag, " GetMessageCountThread, Thread->run localId is Null...");
        }

        URL visitorUrl;
        // For the TabInfoBundle cases, extras one to four carry start, end, offset and limit in
        // that order.
        switch (messageType) {
            case 1000:
                // 开始时间
                TabInfoBundle alarmBundle = (TabInfoBundle) obj;
                this.fromId = alarmBundle.getExtraOne();
                // 结束时间
                this.toId = alarmBundle.getExtraTwo();
                // 开始位置
                String offsetAlarm = alarmBundle.getExtraThree();
                // 加载个数
                String limitAlarm = alarmBundle.getExtraFour();
                visitorUrl = ApiUrls.deviceMessageUrl(addr, alarmMethod, localId, token, deviceId,
                        fromId, toId, offsetAlarm, limitAlarm);
                this.requestUrl = visitorUrl.toString();
                break;
            case 1003:
                // 开始时间
                VisitorRecord visitorRecord = (VisitorRecord) obj;
                this.fromId = visitorRecord.getStart();
                // 结束时间
                this.toId = visitorRecord.getEnd();
                // 开始位置
                String offset = String.valueOf(visitorRecord.getOffset());
                // 加载个数
                String limit = String.valueOf(visitorRecord.getLimit());
                visitorUrl = ApiUrls.deviceRecordUrl(addr, ringMethod, localId, token, deviceId,
                        fromId, toId, offset, limit);
                this.requestUrl = visitorUrl.toString();
                break;
            case 1001:
                TabInfoBundle lockMsgBundle = (TabInfoBundle) obj;
                // 开始时间
                this.fromId = lockMsgBundle.getExtraOne();
                // 结束时间
                this.toId = lockMsgBundle.getExtraTwo();
                // 开始位置
                String lockMsgOffset = lockMsgBundle.getExtraThree();
                // 加载个数
                String lockMsgLimit = lockMsgBundle.getExtraFour();
                // Lock messages (1001) and lock alarms (1002) also pass the bundle's subtitle, and
                // differ only in lockMsgUrl versus lockAlarmUrl.
                visitorUrl = ApiUrls.lockMsgUrl(addr, localId, token, deviceId,
                        lockMsgBundle.getSubtitle(), fromId, toId, lockMsgOffset, lockMsgLimit);
                this.requestUrl = visitorUrl.toString();
                break;
            case 1002:
                TabInfoBundle lockBundle = (TabInfoBundle) obj;
                // 开始时间
                this.fromId = lockBundle.getExtraOne();
                // 结束时间
                this.toId = lockBundle.getExtraTwo();
                // 开始位置
                String lockMsgOffset2 = lockBundle.getExtraThree();
                // 加载个数
                String lockMsgLimit2 = lockBundle.getExtraFour();
                visitorUrl = ApiUrls.lockAlarmUrl(addr, localId, token, deviceId,
                        lockBundle.getSubtitle(), fromId, toId, lockMsgOffset2, lockMsgLimit2);
                this.requestUrl = visitorUrl.toString();
                break;
            case 1006:
                // Favorites use a separate server address. A blank one returns from the
                // constructor early, skipping the URL assignment and the closing log line.
                addr = ServerConfig.getServerIpNew();
                FavoritesInfo pushBean = (FavoritesInfo) obj;
                // 开始时间
                this.fromId = pushBean.getStart();
                // 结束时间
                this.toId = pushBean.getEnd();
                // 开始位置
                String pushOffset = pushBean.getOffset();
                String pushLimit = pushBean.getLimit();
                if (StringUtils.isBlank(addr)) {
                    ToastLog.logDebug(tag, " serverIp is null... ");
                    return;
                }
                // This builder takes no deviceId and returns the URL as a String, so no toString
                // call is needed.
                this.requestUrl = ApiUrls.dailyFavoriteItemsUrl(addr, localId, token,
                        fromId, toId, pushOffset, pushLimit);
                break;
            default:
                break;
        }
        // Logs the URL that was built, or null when no case set it.
        ToastLog.logDebug(tag, "MyStringCallback, onError: ", requestUrl);
    }

    /**
     * Converts lock alarm entries and inserts them into the lock alarm store; it is fed by
     * messageType 1002.
     */
    private void saveLockAlarms(List arrays) {
        if (arrays.isEmpty()) {
            ToastLog.logDebug(tag, " getLockMsgList checkInsertLockMsgList lockMsgs isNull...");
        } else {
            List alarmInfoList = new ArrayList<>();
            for (int index = 0; index < arrays.size(); index++) {
                // Each element is cast to ZigbeeLockAlarm, so the list must hold only those;
                // sessionId is stamped on every converted entry.
                alarmInfoList.add(SmartLockAlarmConverter.createSmartLockAlarmInfo((ZigbeeLockAlarm) arrays.get(index), sessionId));
            }
            // Alarms are inserted, while lock messages in saveLockMessages go through
            // saveOrUpdateAll.
            SmartLockAlarmService.getInstance().insertAlarmList(alarmInfoList);
        }
    }

    /**
     * Converts lock info entries and saves or updates them as lock messages; it is fed by
     * messageType 1001.
     */
    private void saveLockMessages(List arrays) {
        if (arrays.isEmpty()) {
            ToastLog.logDebug(tag, " getLockMsgList checkInsertLockMsgList lockMsgs isNull...");
        } else {
            List messageInfoList = new ArrayList<>();
            for (int index = 0; index < arrays.size(); index++) {
                // Each element is cast to ZigbeeLockInfo before conversion, so a list of any other
                // type throws here.
                messageInfoList.add(LockInfoParser.createSmartLockMessageInfo((ZigbeeLockInfo) arrays.get(index), sessionId));
            }
            SmartLockMessageService.getInstance().saveOrUpdateAll(messageInfoList);
        }
    }

    /**
     * Event 42 is posted before the request is sent; event 43 follows after a response has been
     * handled or after a network error.
     */
    public void requestMessages() {
        org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(42));
        GetRequest request = HttpClient.get().url(String.valueOf(requestUrl));
        // The call returns at once; the reply arrives later in MessageCallback.
        request.build().execute(new MessageCallback());
    }

    /**
     * Posts event 43 with -1 on network failure and no typed result event. A successful reply is
     * passed to handleResponse.
     */
    class MessageCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            ToastLog.logDebug(tag, "MyStringCallback, onError: ", e.getMessage());
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(43, -1));
        }

        @Override
        public void onResponse(String response, int id) {
            handleResponse(response, id);
        }

        public void handleResponse(final String response, final int id) {
            // Every reply gets its own single-thread executor, so parsing and database writes run
            // off the callback thread.
            ExecutorService executorService = Executors.newSingleThreadExecutor();
            executorService.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Starts at 188, which covers messageType 1000 and any unlisted type,
                        // because only the other cases overwrite it.
                        int eventCode = 188;
                        int code = 0;
                        // Starts true so a null response reports empty. It is cleared once a body
                        // parses, and each case sets it back to true when it stores nothing.
                        boolean isRecordEmpty = true;
                        if (response == null) {
                            ToastLog.logDebug(tag, " getUnReadMessageList Failed response == null!!!");
                        } else {
                            JSONObject jsonObj = new JSONObject(response);
                            // optInt yields 0 for a missing field, so a reply without "code"
                            // reports code 0.
                            code = jsonObj.optInt("code");
                            int total = jsonObj.optInt("total");
                            int max = jsonObj.optInt("max");
                            String reason = jsonObj.optString("reason");
                            // This local String shadows the Context field, which is why the
                            // Context is reached as MessageFetcher.this.context below.
                            String context = jsonObj.optString("context");

                            ToastLog.logInfo(tag, " 执行删除访客空时间数据 ");
                            // Runs on every parsed reply, whatever the messageType, deleting this
                            // session's visitor records whose ring time is zero.
                            VisitorRecordService.getInstance().deleteZeroRingtimeRecords(sessionId);
                            // A positive max replaces total: total 5 with max 20 gives 20, while
                            // total 5 with max 0 keeps 5. total only gates storing through the > 0
                            // checks.
                            total = max > 0 ? max : total;
                            isRecordEmpty = false;
                            switch (messageType) {
                                case 1000:
                                    List alarmBeans = PirMessageParser.parseDevAlarmInfoList(MessageFetcher.this.context, jsonObj, context, sessionId);
                                    // Storing needs both a non-empty parsed list and a positive
                                    // total; a list with total 0 is discarded.
                                    if (!alarmBeans.isEmpty() && total > 0) {
                                        ToastLog.logDebug("test_alarm_list:", " 获取报警数据-->存在数据 ", total);
                                        ToastLog.logInfo("alarmInfo, checkInsertAlarmInfo start...");
                                        PirMessageService.getInstance().copyInfoList(alarmBeans);
                                    } else {
                                        ToastLog.logDebug("test_alarm_list:", " 获取报警数据-->服务器上不存在数据 ");
                                        // An empty server page for alarms falls back to the local
                                        // store for the same device and range, and is reported
                                        // empty only if the store holds nothing there either.
                                        List oldAlarms = PirMessageService.getInstance().queryByTimeRange(sessionId, deviceId, fromId, toId);
                                        if (oldAlarms == null || oldAlarms.size() <= 0) {
                                            isRecordEmpty = true;
                                        } else {
                                            ToastLog.logDebug("test_alarm_list:", " 获取报警数据-->本地存在数据 ");
                                        }
                                    }
                                    break;
                                case 1003:
                                    ToastLog.logInfo(tag, jsonObj.toString());
                                    List<VisitorRecord> records = VisitorRecordParser.parseVisitorRecordList(MessageFetcher.this.context, jsonObj, sessionId);
                                    if (!records.isEmpty() && total > 0) {
                                        for (VisitorRecord record : records) {
                                            // Visitor records are saved one at a time rather than
                                            // as a batch.
                                            VisitorRecordService.getInstance().saveVisitorRecord(record);
                                        }
                                    } else {
                                        isRecordEmpty = true;
                                    }
                                    eventCode = 191;
                                    break;
                                case 1002: // alarm
                                    // Every parsed alarm carries the reply-level "context";
                                    // entries that are not objects are dropped.
                                    List<ZigbeeLockAlarm> lockAlarms = parseLockAlarmList(jsonObj).getList();
                                    if (!lockAlarms.isEmpty() && total > 0) {
                                        saveLockAlarms(lockAlarms);
                                    } else {
                                        isRecordEmpty = true;
                                    }
                                    eventCode = 190;
                                    break;
                                case 1001: // message
                                    // Same as above for lock messages, using the parallel parser.
                                    List<ZigbeeLockInfo> lockInfos = parseLockInfoList(jsonObj).getList();
                                    if (!lockInfos.isEmpty() && total > 0) {
                                        saveLockMessages(lockInfos);
                                    } else {
                                        isRecordEmpty = true;
                                    }
                                    eventCode = 189;
                                    break;
                                case 1006:
                                    // Favorites are parsed from the whole reply object and stored
                                    // through VisitorInfoService2 in a single batch.
                                    List pushBeans = JsonFavoritesInfo.getDevAlarmInfoByJson(MessageFetcher.this.context, jsonObj, sessionId);
                                    if (!pushBeans.isEmpty() && total > 0) {
                                        ToastLog.logInfo("alarmInfo, checkInsertAlarmInfo start...");
                                        VisitorInfoService2.getInstance().insertVisitorList(pushBeans);
                                    } else {
                                        isRecordEmpty = true;
                                    }
                                    eventCode = 192;
                                    break;
                                default:
                                    break;
                            }
                        }
                        // Posted after every reply that gets past parsing, including a null reply,
                        // and followed by the typed event carrying the server code and the empty
                        // flag.
                        org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(43));
                        // The event code identifies the list type: 188 for alarms, 189 for lock
                        // messages, 190 for lock alarms, 191 for visitors and 192 for favorites.
                        org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(eventCode, code, isRecordEmpty));
                    } catch (Exception e) {
                        // A parse or storage exception is only printed, so neither event 43 nor
                        // the typed event is posted for that reply.
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Every entry inherits the response-level "context"; non-object entries are skipped. A missing
     * "list" array yields an empty list.
     */
    private ZigbeeLockAlarmList parseLockAlarmList(JSONObject jsonObject) {
        // optJSONArray gives null when "list" is absent or not an array, which makes count 0.
        JSONArray listarrays = jsonObject.optJSONArray("list");
        String ringcontext = jsonObject.optString("context");

        ZigbeeLockAlarmList lockAlarmList = new ZigbeeLockAlarmList();
        List<ZigbeeLockAlarm> arrays = new ArrayList<>();
        int count = listarrays == null ? 0 : listarrays.length();
        ZigbeeLockAlarm lockAlarm = null;
        JSONObject lockJsonObject;
        for (int index = 0; index < count; index++) {
            // optJSONObject gives null for non-object entries, so the result can be shorter than
            // the array.
            lockJsonObject = listarrays.optJSONObject(index);
            if (lockJsonObject != null) {
                lockAlarm = new ZigbeeLockAlarm().fromJson(lockJsonObject);
                // Each alarm gets the same reply-level context string, overwriting whatever
                // fromJson set.
                lockAlarm.setContext(ringcontext);
                arrays.add(lockAlarm);
            }
        }
        lockAlarmList.setList(arrays);
        return lockAlarmList;
    }

    /**
     * Mirrors parseLockAlarmList but yields lock info entries; a missing "list" array likewise
     * yields an empty list.
     */
    private ZigbeeLockInfoList parseLockInfoList(JSONObject jsonObject) {
        JSONArray listarrays = jsonObject.optJSONArray("list");
        String ringcontext = jsonObject.optString("context");

        ZigbeeLockInfoList lockInfoList = new ZigbeeLockInfoList();
        List<ZigbeeLockInfo> arrays = new ArrayList<>();
        int count = listarrays == null ? 0 : listarrays.length();
        ZigbeeLockInfo lockInfo = null;
        JSONObject lockJsonObject;
        for (int index = 0; index < count; index++) {
            lockJsonObject = listarrays.optJSONObject(index);
            if (lockJsonObject != null) {
                // Each entry is built by fromJson and then given the reply-level context, as in
                // the alarm parser.
                lockInfo = new ZigbeeLockInfo().fromJson(lockJsonObject);
                lockInfo.setContext(ringcontext);
                arrays.add(lockInfo);
            }
        }
        lockInfoList.setList(arrays);
        return lockInfoList;
    }
}
