/*
 * Receives every JSON message from the device connection, dispatches on its "method" field, writes
 * the results into the local stores and announces them as EventBus EventMessage types. Follow-up
 * work is queued as delayed what codes on a main-looper MessageHandler. Handlers share mutable
 * fields: fromBid is reset from "from" on each message, storeValueJson fills valueJson and
 * powerValue, and resultCode is overwritten by many cases. The login reply must come first to set
 * userName, uid and bid; "getok" then supplies the token, and "bdylist" builds buddyInfos and
 * starts per-device fetches that wait for that token.
 */
package app.db;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.brivaro.doorbell.bean.SmartPlugBean;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.entity.DevShareInfo;
import com.brivaro.doorbell.entity.GetUnReadMessageCountInfo;
import com.brivaro.doorbell.entity.GetUnReadMessageList;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.ui.activity.service.GetAlarmUnreadTagThread;
import com.brivaro.garvetia.core.module.user.BuddyStatus;

import app.data.entity.AlarmDevice433Info;
import app.data.entity.AlarmUnReadTagInfo;
import app.data.entity.CustomMsgInfo;
import app.data.entity.DeviceDetailsInfo;
import app.data.entity.DeviceSettingInfo;
import app.data.entity.DeviceDetailsInfo2;
import app.data.entity.DeviceVoiceParamsInfo;
import app.data.entity.TabInfoBundle;
import app.data.entity.LoginAccount;
import app.data.entity.DeviceAlarmSettings;
import app.data.entity.PirMessageInfo;
import app.data.entity.SmartDevInfo;
import app.data.entity.SmartLockAlarmInfo;
import app.data.entity.SmartLockMessageInfo;
import app.data.entity.VisitorRecord;

import app.db3.AlarmDevice433Service;
import app.db3.AlarmUnreadTagManager;
import app.db3.BuddyInfoService;
import app.db3.CustomMsgManager;
import app.db3.DeviceDetailsManager;
import app.db3.DeviceDetailsService;
import app.db3.DeviceVoiceParamsManager;
import app.db3.MyFavoriteStatusService;
import app.db3.LockDetailsService;
import app.db3.M1DeviceDetailsService;
import app.db3.AlarmSettingsService;
import app.db3.PirMessageService;
import app.db3.SmartDevInfoManager;
import app.db3.SmartLockAlarmService;
import app.db3.SmartLockMessageService;
import app.db3.SmartLockService;
import app.db3.SplitInfoManager;
import app.db3.UserLoginService;
import app.db3.VisitorRecordService;

import app.json.BuddyJsonParser;
import app.json.CustomMsgJson;
import app.json.DevDetailsJson;
import app.json.DeviceJsonParser;
import app.json.FavoriteParser;
import app.json.LockAlarmSync;
import app.json.LockNoticeParser;
import app.json.M1DevDetailsParser;
import app.json.M1DevWifiListParser;
import app.json.PersonalDataParser;
import app.json.AlarmSettingsJson;
import app.json.PirMessageParser;
import app.json.DevDetailsParser;
import app.json.SmartDevSaver;
import app.json.SmartLockAlarmConverter;
import app.json.LockInfoParser;
import app.json.VisitorRecordParser;

import app.request2.AlarmMsgCountRequest;
import app.request2.CommonObjectRequest;
import app.request2.E1ProDetailsRequest;
import app.request2.ShadowSettingsRequest;
import app.request2.MessageCountLoader;
import app.request2.SmartDevListRequest;
import app.request2.PaymentLauncher;

import app.buddy.BuddyTypeSingleton;
import app.util.DateUtils;
import app.doorbell.util.DoorbellUtils;
import app.event.EventMessage;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.http.HttpClient;
import app.http.callback.StringCallback;
import app.garvetia.DeviceApi;
import app.garvetia.GarvetiaCallback;
import app.lock.ZigbeeLockAlarm;
import app.lock.ZigbeeLockInfo;
import app.log.ToastLog;
import app.wifi.NetworkUtils;
import app.push.handler.CustomMsgResolver;
import app.storage.SecurePrefs;
import app.storage.UserPrefs;
import app.url.ApiUrls;
import app.user.Buddy;
import app.util.AppHolder;
import app.util.CloudServiceLoader;
import app.util.DeviceToolsHelper;
import app.util.EmptyChecker;
import app.util.JPushManager;
import app.util.Prefs;
import app.util.DeviceRoleChecker;
import app.util.PictureUtils;
import app.util.ServerConfig;
import app.util.StringUtils2;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerMessageResponse implements GarvetiaCallback {

    private final String logTag = "ServerMessageResponse";

    /**
     * The service passed to the constructor. Most handlers end by asking it to refreshDeviceList
     * after a delay in milliseconds, for example 300 after a lock or online change and 200 after a
     * details fetch.
     */
    private final DoorBellService doorBellService;
    /**
     * Read only by handleAlarmList, for the "startTime" and "endTime" window saved with each alarm
     * page.
     */
    private UserPrefs dataStore;
    /**
     * Preference store shared by many handlers: colony and call addresses, last ring times, the
     * wake-up and upgrade flags, the initiative-delete flag and per-device last times keyed by bid
     * plus user name.
     */
    private SecurePrefs settingsStore;

    /**
     * The "value" object of the last message passed to storeValueJson. It is null when that
     * message had none, and the battery, key light, wifi type and add-device handlers read it
     * right after storing.
     */
    private JSONObject valueJson;
    /**
     * Created lazily in onRefreshData just before isConnectedWifiAp, which reads the current SSID
     * from it.
     */
    private WifiManager wifiManager;

    /**
     * The "val" of the last stored value object, or -1 when that object lacks it; a message
     * without "value" leaves the previous number in place. Most reply cases post it as the event
     * argument, and refreshTfCardState treats 0 as the trigger for re-reading details.
     */
    private int powerValue;
    /**
     * Scratch result code shared across cases. Each handler sets it before posting, so its value
     * only means something right after the line that set it.
     */
    private int resultCode;
    /**
     * Id returned by the last lock alarm or lock message insert, used to cancel that notification
     * before the next one. At -1 no id is known yet, and all notifications of the app are
     * cancelled instead.
     */
    private int lastNotificationId = -1;
    /**
     * Phone state from the login reply: 1 when the bind check is off or the reply says 1,
     * otherwise the reply's number (0 when absent). checkPhoneBinding branches on 1, 0 and any
     * other value.
     */
    private long phone = -1;
    /**
     * Read from Prefs at login. When true, requestAllDevDetails only fetches a fixed set of roles,
     * handleGetToken requests no user data and onLoginComplete posts neither event 70 nor event 2.
     */
    private boolean isRing;

    /**
     * Delays in milliseconds paired by index with msgWhats, so sendLockCountMsgs queues what 13
     * after 500 ms, what 20 after 600 ms and what 19 after 700 ms.
     */
    private final int[] msgDelays;
    private final ArrayList backgroundList;
    /**
     * Bids handed to DoorbellUtils.startWakeUpListDevService. addDevDetailsTag fills it,
     * removeDevDetailsTag and details replies remove entries, and handleWakeUpNotify requests
     * details only while it holds something.
     */
    private final ArrayList wakeUpDevIds;
    /**
     * Set only from the login reply. Before that it is empty, and handlers that need it either
     * return early or pass the empty name on to the stores.
     */
    private String userName = "";
    /**
     * The "from" field of the message being handled, overwritten at the start of each onMessage
     * and by a successful bind. Handlers use it as the bid of the reporting device.
     */
    private String fromBid;
    /**
     * Server address taken from ServerConfig at login and passed to every HTTP request object
     * built here.
     */
    private String serverIp;
    /**
     * Set by the "getok" reply. requestAllDevDetails waits for it, and handlePointsNotify does
     * nothing without it.
     */
    private String userToken;
    /**
     * Login uid from the reply; the login stops before saving the account when it or userLoginBid
     * is empty.
     */
    private String userLoginUid;
    private String userLoginBid;
    /**
     * Latest buddy list: parsed from "bdylist" or "added_bdy", or reduced to the single device
     * that just came online in handleDevOnlineNotify. It is null until the first of these, and
     * custom message parsing and the unread tag thread receive it.
     */
    private List buddyInfos = null;
    private Map tagMap = null;
    private NotificationManager notificationManager;
    private MessageHandler handler;
    private final int[] msgWhats;
    private final Context context;
    /**
     * 1 when the app is known to be in the foreground, 0 otherwise. It is set by
     * judgeAppForeground on each login reply and by the foreground event, and gates the login
     * failure and login complete events.
     */
    private int appState = 0;
    /**
     * One-shot flag for event 166: armed when a reconnect is started, consumed by the next
     * foreground check that sees it, and cleared on going to the background.
     */
    private boolean isNotifyAlarmRefresh = true;
    /**
     * Auto-login flag from Prefs. While set, onLoginComplete posts no event 2, and the first
     * "bdylist" after it posts event 179 and clears the flag in Prefs.
     */
    private boolean isAutoLogin = false;
    /**
     * Retries of requestAllDevDetails() while the user token is missing
     */
    private int retryCount = 0;
    /**
     * The last "notify" message, kept so that a successful bind can re-parse its custom messages
     * against the newly added buddy list.
     */
    private JSONObject notifyJson;

    /**
     * Runs the queued follow-up work on the main looper. It holds the server weakly so delayed
     * messages do not keep it alive; once the server is collected every message is dropped. The
     * what codes pair with the send methods of the outer class: 9, 10, 19 and 20 pick the unread
     * count type, and 3 carries a details Bundle.
     */
    private static class MessageHandler extends Handler {

        private WeakReference serverRef;

        public MessageHandler(ServerMessageResponse server) {
            super(Looper.getMainLooper());
            this.serverRef = new WeakReference(server);
        }

        @Override
        public void handleMessage(Message msg) {
            ServerMessageResponse server = (ServerMessageResponse) this.serverRef.get();
            if (null == server) {
                return;
            }

            switch (msg.what) {
                // A list carried in obj is bulk-inserted as unread tag rows; an empty or absent
                // list is ignored.
                case 0: {
                    List list = (List) msg.obj;
                    if (list != null && list.size() > 0) {
                        AlarmUnreadTagManager.getInstance().insertAll(list);
                    }
                    break;
                }
                // Login follow-ups queued by onLoginComplete (2, 1, 21 in that order) and by
                // checkPhoneBinding (1); they run on the main thread in the order sent.
                case 1: {
                    DoorBellService.client.requestUserInfo();
                    break;
                }
                case 2: {
                    DoorBellService.client.refreshBuddyList();
                    break;
                }
                case 7: {
                    EventBus.getDefault().post(new EventMessage(1));
                    break;
                }
                // Unread count requests: what 9 asks for type 0, 19 for type 1, 20 for type 2 and
                // 10 for type 3, each with the bid in obj and the role in arg1.
                case 9: {
                    server.getUnreadMessageCount(0, (String) msg.obj, msg.arg1);
                    break;
                }
                case 10: {
                    server.getUnreadMessageCount(3, (String) msg.obj, msg.arg1);
                    break;
                }
                case 19: {
                    server.getUnreadMessageCount(1, (String) msg.obj, msg.arg1);
                    break;
                }
                case 20: {
                    server.getUnreadMessageCount(2, (String) msg.obj, msg.arg1);
                    break;
                }
                case 21: {
                    DoorBellService.client.requestLoginExtras();
                    break;
                }
                // Device details request built by sendGetDevDetailsData. Without a network or a
                // client it returns quietly, and a blank bid or an offline device is skipped, so
                // details are only asked for devices reported online.
                case 3: {
                    ToastLog.logDebug("ServerMessageResponse", " deviceinfo get start... ");
                    if (!NetworkUtils.isNetworkConnected(server.context.getApplicationContext())) {
                        ToastLog.logDebug("ServerMessageResponse", " device info get network is error... ");
                        return;
                    }
                    if (EmptyChecker.isEmpty(DoorBellService.client)) {
                        ToastLog.logDebug("ServerMessageResponse", " device info get garvetia is null... ");
                        return;
                    }
                    if (DoorBellService.client != null) {
                        Bundle dataBundle = msg.getData();
                        if (!EmptyChecker.isEmpty(dataBundle)) {
                            String devBid = dataBundle.getString("devId");
                            int devType = dataBundle.getInt("devRole", 0);
                            boolean devOnLine = dataBundle.getBoolean("devOnLine", false);
                            ToastLog.logDebug("ServerMessageResponse", " devBid: ", devBid);
                            ToastLog.logDebug("ServerMessageResponse", " devType: ", devType);
                            ToastLog.logDebug("ServerMessageResponse", " devOnLine: ", devOnLine);
                            if (StringUtils.isNotBlank(devBid) && devOnLine) {
                                switch (devType) {
                                    // Roles 27 and 33 ask through getDeviceInfo with the login
                                    // uid, role 1003 through an HTTP details request, the next six
                                    // roles only log, and every other role uses
                                    // requestDeviceDetails.
                                    case 27:
                                    case 33: {
                                        ToastLog.logInfo("ServerMessageResponse", " MSG_GET_DEVICE_INFO device info get M1\u3001M1F... ");
                                        DoorBellService.client.getDeviceInfo(server.userLoginUid, devBid, devType);
                                        break;
                                    }
                                    case 1003: {
                                        ToastLog.logInfo("ServerMessageResponse", " device info get E1Pro... ");
                                        new E1ProDetailsRequest(server.context, server.userLoginUid, devBid, server.userName, server.serverIp, server.userToken).requestDetails();
                                        break;
                                    }
                                    case 44:
                                    case 47:
                                    case 50:
                                    case 53:
                                    case 1005:
                                    case 1006: {
                                        ToastLog.logInfo("ServerMessageResponse", " device info get E6 H5... ");
                                        break;
                                    }
                                    default: {
                                        ToastLog.logInfo("ServerMessageResponse", " device info get Other devBid: ", devBid);
                                        DoorBellService.client.requestDeviceDetails(devBid);
                                    }
                                }
                            }
                        } else {
                            ToastLog.logDebug("ServerMessageResponse", " msgData is null... ");
                        }
                    } else {
                        ToastLog.logDebug("ServerMessageResponse", " DoorBellService.garvetia is null... ");
                    }
                    break;
                }
                // Queued first by sendLockCountMsgs; a blank bid sends nothing.
                case 13: {
                    ToastLog.logInfo("ServerMessageResponse", " Send to obtain  notification... ");
                    String devId = (String) msg.obj;
                    if (StringUtils.isNotBlank(devId)) {
                        DoorBellService.client.requestNotification(devId);
                    }
                    break;
                }
                // Compares a server unread count with the local rows of the same day and raises
                // the unread tag only when the server has more. Only the first count entry is
                // read, and a missing count list or user name returns without any change.
                case 1001: {
                    GetUnReadMessageList messageList = (GetUnReadMessageList) msg.obj;
                    int countType = messageList.getMessageType();
                    ArrayList countInfos = messageList.getCountInfos();
                    if (countInfos == null) {
                        ToastLog.logDebug("ServerMessageResponse", " GetUnReadMessage, alarmDateTime Count is Null!!!");
                        return;
                    }

                    String userName = server.userName;
                    if (StringUtils.isBlank(userName)) {
                        ToastLog.logDebug("ServerMessageResponse", " GetUnReadMessage, getUserName is Null!!!...");
                        return;
                    }

                    GetUnReadMessageCountInfo countInfo = (GetUnReadMessageCountInfo) countInfos.get(0);
                    if (countInfo == null) {
                        return;
                    }
                    String devId = countInfo.getBid();
                    String doorLockId = countInfo.getLid();
                    long dateTime = countInfo.getDateTimeByLong();
                    // A count stamped with any instant other than today's start of day returns
                    // here, so counts for earlier days never raise a tag.
                    long currentTime = (DateUtils.startOfDay(DateUtils.now())).getTime();
                    ToastLog.logInfo("ServerMessageResponse", "GetUnReadMessage, dateTime: ", dateTime);
                    ToastLog.logInfo("ServerMessageResponse", "GetUnReadMessage, currentTime: ", currentTime);

                    if (currentTime != dateTime) {
                        ToastLog.logInfo("ServerMessageResponse", "GetUnReadMessage, dateTime != currentTime...");
                        return;
                    }

                    int messageCountNew = countInfo.getCount();
                    int messageCountLocal = 0;
                    Date dateTimeTemp = new Date(dateTime);
                    long startTime = DateUtils.startOfDay(dateTimeTemp).getTime();
                    long endTime = DateUtils.endOfDay(dateTimeTemp).getTime();
                    ToastLog.logInfo("ServerMessageResponse", "GetUnReadMessage, startTime: ", startTime);
                    ToastLog.logInfo("ServerMessageResponse", "GetUnReadMessage, endTime: ", endTime);

                    // Type 0 counts local PIR messages, 1 lock messages, 2 lock alarms and 3
                    // visitor records, all between startTime and endTime of that day; absent ids
                    // leave the local count at 0.
                    switch (countType) {
                        case 0: {
                            if (devId != null) {
                                messageCountLocal = PirMessageService.getInstance().countByTimeRange(userName, devId, String.valueOf(startTime), String.valueOf(endTime));
                            }
                            break;
                        }
                        case 1: {
                            if (devId != null && doorLockId != null) {
                                messageCountLocal = SmartLockMessageService.getInstance().countByTimeRange(userName, devId, doorLockId, String.valueOf(startTime), String.valueOf(endTime));
                            }
                            break;
                        }
                        case 2: {
                            if (devId != null && doorLockId != null) {
                                messageCountLocal = SmartLockAlarmService.getInstance().countByLidDevUserTimeRange(userName, devId, doorLockId, String.valueOf(startTime), String.valueOf(endTime));
                            }
                            break;
                        }
                        case 3: {
                            if (devId != null) {
                                messageCountLocal = VisitorRecordService.getInstance().countRecordsInRange(userName, devId, String.valueOf(startTime), String.valueOf(endTime));
                            }
                            break;
                        }
                    }

                    // For example a server count of 5 against 3 local rows raises the tag, while 3
                    // against 3 only logs.
                    if (messageCountNew > messageCountLocal) {
                        ToastLog.logInfo("ServerMessageResponse", "GetUnReadMessage, countNew > messageCountLocal updateAlarmTag...");

                        // For types 0 to 2 devId is used as a mid: every smart device under it
                        // gets its alarm tag set, a missing tag row is created for it, and a
                        // device with no sub-devices has its own tag set.
                        if (countType == 0 || countType == 1 || countType == 2) {
                            if (StringUtils.isNotEmpty(userName) && StringUtils.isNotEmpty(devId)) {
                                List list = (List) SmartDevInfoManager.getInstance().queryByUserNameMid(userName, devId);
                                if (list != null && list.size() > 0) {
                                    for (int i = 0; i < list.size(); i++) {
                                        String bid = ((SmartDevInfo) list.get(i)).getSid();
                                        AlarmUnReadTagInfo tagInfo = AlarmUnreadTagManager.getInstance().find(bid, userName);
                                        if (tagInfo != null) {
                                            AlarmUnreadTagManager.getInstance().updateAlarmTag(0, bid, userName);
                                        } else {
                                            AlarmUnReadTagInfo tagInfoNew = new AlarmUnReadTagInfo(bid, userName, 0, 1, 0, 0, 1);
                                            AlarmUnreadTagManager.getInstance().insert(tagInfoNew);
                                        }
                                    }
                                } else {
                                    AlarmUnreadTagManager.getInstance().updateAlarmTag(0, devId, userName);
                                }
                            }
                        } else if (countType == 3) {
                            if (StringUtils.isNotBlank(userName) && StringUtils.isNotBlank(devId)) {
                                SmartDevInfo smartDevInfo = (SmartDevInfo) SmartDevInfoManager.getInstance().queryByNameAndSid(userName, devId);
                                if (smartDevInfo != null) {
                                    String mid = smartDevInfo.getMid();
                                    List list = (List) SmartDevInfoManager.getInstance().queryByUserNameMid(userName, mid);
                                    if (list != null && list.size() > 0) {
                                        for (int i = 0; i < list.size(); i++) {
                                            String bid = ((SmartDevInfo) list.get(i)).getSid();
                                            AlarmUnreadTagManager.getInstance().updateVisitorTag(0, bid, userName);
                                        }
                                    }
                                } else {
                                    AlarmUnreadTagManager.getInstance().updateVisitorTag(0, devId, userName);
                                }
                            }
                        }

                        // Posted after any tag change so listeners of event 37 can re-read the
                        // tags.
                        EventBus.getDefault().post(new EventMessage(37));
                    } else {
                        ToastLog.logInfo("ServerMessageResponse", "GetUnReadMessage, countNew <= messageCountLocal...");
                    }
                    break;
                }
                default: {
                    break;
                }
            }
        }

    }

    public ServerMessageResponse(Context context, DoorBellService doorBellService) {
        // The three what codes pair by index with the delays on the next line.
        this.msgWhats = new int[]{13, 20, 19};
        this.msgDelays = new int[]{500, 600, 700};
        this.backgroundList = new ArrayList();
        this.wakeUpDevIds = new ArrayList();
        this.retryCount = 0;

        this.context = context;
        this.doorBellService = doorBellService;
        this.handler = new MessageHandler(this);
        initStores();
        initNotificationManager();
        // The stores and handler are ready before the EventBus registration, so an event delivered
        // right after it finds them set; from here on onRefreshData receives events.
        EventBus.getDefault().register(this);
    }

    /**
     * Each store is created only if absent, so repeated calls keep the existing objects; the
     * secure store uses the application context.
     */
    private void initStores() {
        if (dataStore == null) {
            dataStore = new UserPrefs(context);
        }

        if (tagMap == null) {
            tagMap = new HashMap();
        }
        if (settingsStore == null) {
            settingsStore = new SecurePrefs(context.getApplicationContext());
        }
    }

    private void initNotificationManager() {
        // The string is the standard notification service name; the lock alarm and lock message
        // handlers need the manager to cancel earlier notifications.
        notificationManager = (NotificationManager) context.getSystemService("notification");
    }

    @Override
    public void onMessage(JSONObject o) {
        // Entry point for every server message. An empty message returns before fromBid is
        // touched.
        if (EmptyChecker.isEmpty(o)) {
            ToastLog.logDebug(logTag, " onMessageResponse jsonObject is null... ");
            return;
        }

        ToastLog.logInfo(logTag, " onMessageResponse() jsonObject\uff1a ", o.toString());
        String method = o.optString("method");
        // fromBid is taken before the method check, so even a message without a method replaces
        // it.
        fromBid = o.optString("from");
        if (StringUtils.isBlank(method)) {
            ToastLog.logDebug(logTag, " onMessageResponse method is null... ");
            return;
        }

        switch (method) {
            case "lock_management_ping":
            // Both method names post event 20052 with the result, the "type" string and the whole
            // message text.
            case "lock_management_v2": {
                String v2deviceId = o.optString("type");
                int v2result = o.optInt("result");
                EventBus.getDefault().post(new EventMessage(20052, v2result, v2deviceId, o.toString()));
                break;
            }
            case "ring_notify_tmall_r700_result": {
                CustomMsgResolver.resolveTestRemind(o);
                break;
            }
            case "wifi_status": {
                // checkUserInfo only logs, so the level is written even with a blank user name or
                // bid; a missing level writes 0.
                checkUserInfo();
                int level = o.optInt("level", 0);
                DeviceDetailsService.getInstance().updateWifiLevel(level, fromBid, userName);
                break;
            }
            case "wallpaper_change": {
                if (StringUtils.isBlank(userName)) {
                    ToastLog.logDebug(logTag, " wallpaper userName is null... ");
                    return;
                }
                int localFlag = o.optInt("local_flag");
                String fid = o.optString("fid");
                String deviceId = o.optString("deviceId");
                DeviceDetailsService.getInstance().updateAlarmFlagWithValue(localFlag, fid, deviceId, userName);
                // Event 121 is sticky, so a screen that subscribes later still receives the last
                // flag.
                EventBus.getDefault().postSticky(new EventMessage(121, localFlag));
                break;
            }
            case "set_smart_lock_temp_passwd_result": {
                // The result is read from "ret", then from "result" when "ret" is absent; -1 is
                // posted when neither exists.
                resultCode = o.optInt("ret", -1);
                if (resultCode == -1) {
                    resultCode = o.optInt("result", -1);
                }
                EventBus.getDefault().post(new EventMessage(175, resultCode));
                break;
            }
            case "view_camera_angle_r700_result": {
                checkUserInfo();
                handleViewCameraAngle(o);
                break;
            }
            case "unbindlock": {
                handleUnbindLock(o);
                break;
            }
            case "on_bdy_removed": {
                handlePassiveDelDev(o);
                break;
            }
            case "save_power_r700_result": {
                // Replies of this shape go through storeValueJson, which copies value.val into
                // powerValue, and post that number. If the message has no "value", the event
                // carries the number from an earlier reply.
                storeValueJson(o);
                EventBus.getDefault().postSticky(new EventMessage(8888, powerValue));
                break;
            }
            case "videoplay_status_playing": {
                EventBus.getDefault().post(new EventMessage(33));
                break;
            }
            case "rm_device_Lock_result": {
                storeValueJson(o);
                EventBus.getDefault().post(new EventMessage(98, powerValue));
                break;
            }
            case "dellockalarm": {
                // The event carries true only for code 4000; delalm, dellockmsg, delring, setnick
                // and repass use the same test.
                resultCode = o.optInt("code");
                EventBus.getDefault().post(new EventMessage(27, (4000 == resultCode)));
                break;
            }
            case "wake_up_result": {
                // The event is posted only when both "to" and "status" are present and not JSON
                // null.
                if (!o.isNull("to") && !o.isNull("status")) {
                    String wakeUpTo = o.optString("to");
                    int wakeUpStatus = o.optInt("status");
                    EventBus.getDefault().post(new EventMessage(20015, wakeUpTo, wakeUpStatus));
                }
                break;
            }
            case "automatic_alarm_time_r700_result": {
                storeValueJson(o);
                EventBus.getDefault().post(new EventMessage(79, powerValue));
                break;
            }
            case "set_lcd_timeout_result": {
                // Only a value of 0 posts event 230; an absent "value" also reads as 0 and posts.
                if (o.optInt("value") == 0) {
                    EventBus.getDefault().post(new EventMessage(230));
                }
                break;
            }
            case "db_light_enable_result": {
                // Result 1 gives true; an absent result defaults to 0 and gives false.
                resultCode = o.optInt("result", 0);
                EventBus.getDefault().post(new EventMessage(15, (1 == resultCode)));
                break;
            }
            case "get_433_devices_result": {
                handleGet433Devices(o);
                break;
            }
            case "not_identify_notify_tmall_r700_result": {
                CustomMsgResolver.resolveTestRemind(o);
                break;
            }
            case "open_m1_light_result": {
                storeValueJson(o);
                EventBus.getDefault().postSticky(new EventMessage(100, powerValue));
                break;
            }
            case "reset_device_result": {
                resultCode = o.optInt("result", 0);
                EventBus.getDefault().post(new EventMessage(178, resultCode));
                break;
            }
            case "update_lock_file": {
                if (!o.isNull("lockmodule")) {
                    int lockModule = o.optInt("lockmodule");
                    int lockResult = o.optInt("result");
                    EventBus.getDefault().post(new EventMessage(20010, lockModule, lockResult));
                }
                break;
            }
            case "alarm_ringvol_r700_result": {
                storeValueJson(o);
                EventBus.getDefault().post(new EventMessage(83, powerValue));
                break;
            }
            case "delalm": {
                resultCode = o.optInt("code", 0);
                EventBus.getDefault().post(new EventMessage(6, (4000 == resultCode)));
                break;
            }
            case "filetrans": {
                handleFileTrans(o);
                break;
            }
            case "play_answer_tone_result": {
                int result = o.optInt("result", 0);
                EventBus.getDefault().post(new EventMessage(207, result));
                break;
            }
            case "switch_camera_response": {
                // The channel index comes from "index", else from "chn"; with neither it is -1 and
                // no index event is sent.
                int index = 0;
                if (!o.isNull("index")) {
                    index = o.optInt("index");
                } else if (!o.isNull("chn")) {
                    index = o.optInt("chn");
                } else {
                    index = -1;
                }
                if (index != -1) {
                    EventBus.getDefault().post(new EventMessage(20011, index));
                }

                // The camera event always goes out, with -1 alone when "camera_id" is absent; a
                // present "chn" also posts its own event.
                if (!o.isNull("camera_id")) {
                    int camera_id = o.optInt("camera_id");
                    int ppi_h = o.optInt("ppi_h");
                    int ppi_w = o.optInt("ppi_w");
                    EventBus.getDefault().post(new EventMessage(2009, camera_id, ppi_h, ppi_w));
                } else {
                    EventBus.getDefault().post(new EventMessage(2009, -1));
                }

                if (!o.isNull("chn")) {
                    int chn = o.optInt("chn");
                    EventBus.getDefault().post(new EventMessage(20019, chn));
                }

                break;
            }
            case "battery_status": {
                handleBatteryStatus(o);
                break;
            }
            case "on_addbdy_result": {
                handleBindDevResult(o);
                break;
            }
            case "notify_refresh_face": {
                String deviceId = o.optString("device_id");
                if (StringUtils.isNotBlank(deviceId)) {
                    EventBus.getDefault().postSticky(new EventMessage(133, deviceId));
                }
                break;
            }
            case "camera_switch": {
                resultCode = o.optInt("error", 0);
                EventBus.getDefault().post(new EventMessage(148, resultCode));
                break;
            }
            case "update_confirm_r700_result": {
                storeValueJson(o);
                EventBus.getDefault().post(new EventMessage(86, powerValue));
                break;
            }
            case "camera_effect_r700_result": {
                storeValueJson(o);
                EventBus.getDefault().post(new EventMessage(214, powerValue));
                break;
            }
            case "abnormal_battery_consumption": {
                String deviceId = o.optString("deviceId", null);
                // The warning time is stored under a key built from the device id, defaulting to
                // the current time; a blank id stores and posts nothing.
                if (StringUtils.isNotBlank(deviceId)) {
                    long lastWarnTime = o.optLong("lastWarnTime", System.currentTimeMillis());
                    settingsStore.putString("dev_ele_last_warn_time" + deviceId, String.valueOf(lastWarnTime));
                    EventBus.getDefault().post(new EventMessage(222, deviceId));
                }
                break;
            }
            case "set_mijia_mode_result": {
                int result = o.optInt("result");
                EventBus.getDefault().post(new EventMessage(20037, result));
                break;
            }
            case "newalm": {
                handleNewAlarm(o);
                break;
            }
            case "almlist": {
                handleAlarmList(o);
                break;
            }
            case "restore_devices_r700_result": {
                storeValueJson(o);
                EventBus.getDefault().post(new EventMessage(85, powerValue));
                break;
            }
            case "notify": {
                // All custom messages of the user are deleted before the list is re-parsed, and
                // the message is kept in notifyJson for a later bind.
                CustomMsgManager.getInstance().deleteByUserName(userName);
                updateCustomMsg(o);
                notifyJson = o;
                break;
            }
            case "online": {
                EventBus.getDefault().post(new EventMessage(20036));
                break;
            }
            case "rmbdy_result": {
                handleInitiativeDelDev(o);
                break;
            }
            case "restart_device_result": {
                resultCode = o.optInt("result", 0);
                EventBus.getDefault().post(new EventMessage(20, resultCode));
                break;
            }
            case "points": {
                handlePointsNotify(o);
                break;
            }
            case "rm_device_r700_result": {
                storeValueJson(o);
                EventBus.getDefault().post(new EventMessage(97, powerValue));
                break;
            }
            case "first_identify_notify_tmall_r700_result": {
                CustomMsgResolver.resolveTestRemind(o);
                break;
            }
            case "repass": {
                resultCode = o.optInt("code", 0);
                EventBus.getDefault().post(new EventMessage(19, resultCode, (4000 == resultCode)));
                break;
            }
            case "update_433_device_result": {
                // Java evaluates arguments left to right, so parseSnFromResult sets resultCode
                // from "code" (default -1) before resultCode is read for the same event.
                EventBus.getDefault().post(new EventMessage(31, parseSnFromResult(o), resultCode));
                break;
            }
            case "linger_alm_time_r700_result": {
                storeValueJson(o);
                EventBus.getDefault().postSticky(new EventMessage(125, powerValue));
                break;
            }
            case "sync_doorbell_settings": {
                checkUserInfo();
                // A missing db_light_enable counts as 1 and a missing ringtone as 0.
                int db_light_enable = o.optInt("db_light_enable", 1);
                int ringtone = o.optInt("ringtone", 0);
                DeviceDetailsService.getInstance().updateRingAndLight(ringtone, db_light_enable, fromBid, userName);
                break;
            }
            case "dellockmsg": {
                resultCode = o.optInt("code", 0);
                EventBus.getDefault().post(new EventMessage(26, (4000 == resultCode)));
                break;
            }
            case "del_433_device_result": {
                EventBus.getDefault().post(new EventMessage(30, parseSnFromResult(o), resultCode));
                break;
            }
            case "deviceinfo_m1_result": {
                checkUserInfo();
                // After the parsed details are stored, a plain details request for the same bid
                // follows.
                M1DevDetailsParser.parseM1DevDetails(o, userName);
                DoorBellService.client.requestDeviceDetails(fromBid);
                break;
            }
            case "battery_status_r700_result": {
                storeValueJson(o);
                handleBatteryR700();
                break;
            }
            case "pet_msg": {
                EventBus.getDefault().post(new EventMessage(20030));
                break;
            }
            case "upgrade_result": {
                handleUpgradeResult(o);
                break;
            }
            case "open_d1_smart_lock_result": {
                resultCode = o.optInt("ret");
                EventBus.getDefault().post(new EventMessage(174, resultCode));
                break;
            }
            case "open_Lock_result": {
                storeValueJson(o);
                // Without a sender bid the reply is dropped after storeValueJson, since the event
                // needs the bid.
                if (StringUtils.isBlank(fromBid)) {
                    ToastLog.logDebug(logTag, " M1 open lock fromBid is null... ");
                    return;
                }

                EventBus.getDefault().post(new EventMessage(99, powerValue, fromBid));
                break;
            }
            case "m1_keypress_light_status": {
                storeValueJson(o);
                if (!EmptyChecker.isEmpty(valueJson)) {
                    // led_stat defaults to 0; the sticky event and the stored ring flag receive
                    // the same number.
                    int ledstat = valueJson.optInt("led_stat", 0);
                    EventBus.getDefault().postSticky(new EventMessage(120, ledstat));
                    checkUserInfo();
                    M1DeviceDetailsService.getInstance().updateDoorBellRingFlag(ledstat, fromBid, userName);
                }
                break;
            }
            case "connect_m1_wifi_result": {
                storeValueJson(o);
                // The event is posted for every value; a value of 0 also marks the buddy status 0
                // and refreshes the list after 300 ms.
                EventBus.getDefault().post(new EventMessage(104, powerValue));
                if (powerValue == 0) {
                    checkUserInfo();
                    BuddyInfoService.getInstance().updateBuddyStatus(0, fromBid, userName);
                    doorBellService.refreshDeviceList(300, false);
                }
                break;
            }
            case "get_air_info_result": {
                if (!o.isNull("ret")) {
                    int ret = o.optInt("ret");
                    EventBus.getDefault().post(new EventMessage(20041, ret));
                }
                break;
            }
            case "change_network": {
                EventBus.getDefault().post(new EventMessage(20053));
                break;
            }
            case "set_doorbell_ring_result": {
                resultCode = o.optInt("result", 0);
                EventBus.getDefault().post(new EventMessage(16, resultCode));
                break;
            }
            case "new_lockmsg": {
                handleNewLockMsg(o);
                break;
            }
            case "get_m1_wifilist_result": {
                if (StringUtils.isBlank(userName)) {
                    ToastLog.logDebug(logTag, " wifi list userName is null... ");
                    return;
                }

                M1DevWifiListParser.parseM1DevWifiList(o, userName);
                EventBus.getDefault().post(new EventMessage(96));
                break;
            }
            case "sd_card_insert_out_r700": {
                ToastLog.logDebug(logTag, " SD\u5361\u62d4\u63d2\u901a\u77e5 ");
                handleSdCardInsertOut(o);
                break;
            }
            case "alarm_mode_r700_result": {
                storeValueJson(o);
                EventBus.getDefault().post(new EventMessage(81, powerValue));
                break;
            }
            case "relationlist": {
                handleRelationList(o);
                break;
            }
            case "on_smart_device_removed": {
                handlePassiveDelSmartDev(o);
                break;
            }
            case "bdylist": {
                // The buddy list is stored before user data is requested without common data, so
                // the requests see the new list owner.
                handleDevListResult(method, o);
                requestUserData(false);
                isAutoLogin = Prefs.isAutoLogin();
                ToastLog.logDebug(logTag, " \u662f\u5426\u7ed1\u5b9a\u9875\u9762 \u81ea\u52a8\u767b\u5f55 ", isAutoLogin);
                // A pending auto-login is announced once with event 179 and cleared in Prefs.
                if (isAutoLogin) {
                    EventBus.getDefault().post(new EventMessage(179));
                    Prefs.setAutoLogin(false);
                }

                // bindingTime is stored only when the reply carries it.
                if (!o.isNull("bindingTime")) {
                    long bindingTime = o.optLong("bindingTime");
                    ToastLog.logDebug(logTag, "\u7ed1\u5b9a  bindingTime", bindingTime);
                    settingsStore.putLong("bindingTime", bindingTime);
                }

                // Cloud services are fetched with the server address, uid, token and user name
                // held at this point.
                CloudServiceLoader.getInstance().fetchServices(serverIp, userLoginUid, userToken, userName);
                break;
            }
            case "remote_restart_r700_result": {
                storeValueJson(o);
                EventBus.getDefault().postSticky(new EventMessage(129, powerValue));
                break;
            }
            case "lcd_timeout_r700_result": {
                storeValueJson(o);
                EventBus.getDefault().postSticky(new EventMessage(127, powerValue));
                break;
            }
            case "camera_resolution_r700_result": {
                storeValueJson(o);
                EventBus.getDefault().post(new EventMessage(76, powerValue));
                break;
            }
            case "alarm_get_result": {
                // The event carries whether the alarm settings were parsed and saved.
                EventBus.getDefault().post(new EventMessage(9, handlePirData(o)));
                break;
            }
            case "on_addbdy_req": {
                handleAddBdyReq(o);
                break;
            }
            case "get_lock_ver": {
                if (!o.isNull("vers")) {
                    String vers = o.optString("vers");
                    String pid = o.optString("pid");
                    EventBus.getDefault().post(new EventMessage(20009, vers, pid));
                }
                break;
            }
            case "msg": {
                CustomMsgResolver.resolveMessage(o, userName, settingsStore, userLoginUid, userToken);
                break;
            }
            case "p2p": {
                handleP2p(o);
                break;
            }
            case "call":
            case "call_v2": {
                handleCallEvent(o);
                break;
            }
            case "set_ringvol_r700_result": {
                storeValueJson(o);
                EventBus.getDefault().post(new EventMessage(74, powerValue));
                break;
            }
            case "get_m1_wifitype_result": {
                storeValueJson(o);
                // A missing type reads as 0, and the ring mode is written only when
                // M1DeviceDetailsService already holds a row for this bid and user.
                int wifiType = valueJson.optInt("type", 0);
                checkUserInfo();
                if (!EmptyChecker.isEmpty(M1DeviceDetailsService.getInstance().queryByBidUser(fromBid, userName))) {
                    M1DeviceDetailsService.getInstance().updateDoorBellRingMode(wifiType, fromBid, userName);
                }
                break;
            }
            case "devst": {
                handleDevOnlineNotify(o);
                break;
            }
            case "error": {
                if (!o.isNull("deviceId") && !o.isNull("name")) {
                    String deviceId = o.optString("deviceId");
                    String deviceName = o.optString("name");
                    int status = o.optInt("status");
                    EventBus.getDefault().post(new EventMessage(20014, deviceId, deviceName, status));
                }
                break;
            }
            case "lcd_lum_r700_result": {
                storeValueJson(o);
                EventBus.getDefault().post(new EventMessage(126, powerValue));
                break;
            }
            case "getok": {
                // A token reply stores the token and may request user data, then refreshes voice
                // parameters at most once an hour.
                handleGetToken(o, true);
                updateVoiceSetParams();
                break;
            }
            case "login": {
                // A missing code reads as -1 and is handled as a failed login.
                handleLoginResult(o.optInt("code", -1), o);
                break;
            }
            case "alarm_ringtone_r700_result": {
                storeValueJson(o);
                EventBus.getDefault().post(new EventMessage(82, powerValue));
                break;
            }
            case "set_slave_nick": {
                int code = o.optInt("code", 0);
                EventBus.getDefault().post(new EventMessage(2010, code));
                break;
            }
            case "set_m1_light_color_result": {
                storeValueJson(o);
                EventBus.getDefault().postSticky(new EventMessage(102, powerValue));
                break;
            }
            case "video_quality_rsp": {
                if (!o.isNull("value")) {
                    int quality = o.optInt("value");
                    EventBus.getDefault().post(new EventMessage(20007, quality));
                }
                break;
            }
            case "sd_card_format_r700_result": {
                ToastLog.logDebug(logTag, " SD\u5361\u683c\u5f0f\u5316\u901a\u77e5 ");
                storeValueJson(o);
                refreshTfCardState();
                EventBus.getDefault().postSticky(new EventMessage(131, powerValue));
                break;
            }
            case "restore_devices_m1_result": {
                storeValueJson(o);
                EventBus.getDefault().post(new EventMessage(90, powerValue, fromBid));
                break;
            }
            case "payment_outcome": {
                // The outcome is posted sticky with order id, status and code, each empty or 0
                // when absent.
                resultCode = o.optInt("code", 0);
                String orderId = o.optString("orderId", "");
                String orderStatus = o.optString("orderStatus", "");
                EventBus.getDefault().postSticky(new EventMessage(149, orderId, orderStatus, resultCode));
                break;
            }
            case "update_lock_progress": {
                int result = o.optInt("result");
                EventBus.getDefault().post(new EventMessage(20018, result));
                break;
            }
            case "unbind_device": {
                // Code 0 deletes the slave's split row under the parent stored as
                // "current_split_parent" and posts 346; any other or absent code posts 20002.
                if (o.optInt("code", -1) == 0) {
                    String slaveBid = o.optString("slave");
                    String masterBid = settingsStore.getString("current_split_parent");
                    SplitInfoManager.getInstance().deleteSplitInfo(masterBid, AppHolder.getDoorBellService().getUserName(), slaveBid);
                    EventBus.getDefault().post(new EventMessage(346));
                } else {
                    EventBus.getDefault().post(new EventMessage(20002));
                }
                break;
            }
            case "alarm_enable_r700_result": {
                storeValueJson(o);
                EventBus.getDefault().post(new EventMessage(78, powerValue));
                break;
            }
            case "lock_management": {
                String mDeviceId = o.optString("type");
                int mResult = o.optInt("result");
                String mExtra;
                if (!o.isNull("extra")) {
                    mExtra = o.optString("extra");
                } else {
                    mExtra = "";
                }
                // Result 6 is a progress report and end is true only when count equals totalnum.
                // For example totalnum 5 and count 2 give end false with the resource text filled
                // with "2" and "5"; with totalnum absent the text is empty, and end stays true
                // only if count is 0 or absent too.
                if (mResult == 6) {
                    boolean end = true;
                    int totalNum = 0;
                    int mAddCount = 0;
                    if (!o.isNull("totalnum")) {
                        totalNum = o.optInt("totalnum");
                    }
                    if (!o.isNull("count")) {
                        mAddCount = o.optInt("count");
                    }
                    if (totalNum != mAddCount) {
                        end = false;
                    }
                    if (totalNum != 0) {
                        String lockManage = StringUtils2.format(context.getString(R.string.lock_manage_str), String.valueOf(mAddCount), String.valueOf(totalNum));
                        EventBus.getDefault().post(new EventMessage(2013, mResult, mDeviceId, lockManage, end));
                    } else {
                        EventBus.getDefault().post(new EventMessage(2013, mResult, mDeviceId, "", end));
                    }
                } else {
                    EventBus.getDefault().post(new EventMessage(2013, mResult, mDeviceId, mExtra, true));
                }
                break;
            }
            case "change_id_response": {
                EventBus.getDefault().post(new EventMessage(20028));
                break;
            }
            case "onCallResult": {
                handleCallResult(o);
                break;
            }
            case "meal_modify": {
                EventBus.getDefault().post(new EventMessage(20040));
                break;
            }
            case "on_smart_device_added": {
                handleSmartDeviceAdded(o);
                break;
            }
            case "get_colony": {
                // A colony reply without a code counts as success.
                resultCode = o.optInt("code", 0);
                if (resultCode == 0) {
                    // The colony id and domain are stored only when the "colony" object exists; a
                    // failing code stores nothing.
                    JSONObject jsonObject = o.optJSONObject("colony");
                    if (!EmptyChecker.isEmpty(jsonObject)) {
                        int colonyId = jsonObject.optInt("id");
                        String colonyServer = jsonObject.optString("domain");
                        settingsStore.putInt("colony_id", colonyId);
                        settingsStore.putString("colony_server", colonyServer);
                    }
                }
                break;
            }
            case "new_lockalarm": {
                handleNewLockAlarm(o);
                break;
            }
            case "alarm_light_switch_r700_result": {
                storeValueJson(o);
                EventBus.getDefault().post(new EventMessage(84, powerValue));
                break;
            }
            case "set_smart_lock_temp_response": {
                EventBus.getDefault().post(new EventMessage(183));
                break;
            }
            case "set_ringtone_r700_result": {
                storeValueJson(o);
                EventBus.getDefault().post(new EventMessage(72, powerValue));
                break;
            }
            case "camera_angle_r700_result": {
                storeValueJson(o);
                EventBus.getDefault().post(new EventMessage(77, powerValue));
                break;
            }
            case "change_wifi_result": {
                checkUserInfo();
                resultCode = o.optInt("result", 0);
                String SSID = o.optString("ssid", "");
                // Result 1 gives true; the event also carries the sender and the new SSID, empty
                // when absent.
                EventBus.getDefault().post(new EventMessage(17, fromBid, SSID, (1 == resultCode)));
                break;
            }
            case "alarm_sensitivity_r700_result": {
                storeValueJson(o);
                EventBus.getDefault().post(new EventMessage(80, powerValue));
                break;
            }
            case "bindlock": {
                handleBindLock(o);
                break;
            }
            case "control": {
                // Updates apply only when the message has no "reset" key. Each present key posts
                // its own event, so one message can fire several, and the message's "deviceId"
                // goes with each per-device event.
                if (o.isNull("reset")) {
                    if (!o.isNull("feed_state")) {
                        String feed_state = o.optString("feed_state");
                        // Only the feed state "doneing" posts event 501.
                        if ("doneing".equals(feed_state)) {
                            EventBus.getDefault().postSticky(new EventMessage(501, 0));
                        }
                    }

                    if (!o.isNull("meal_plan")) {
                        EventBus.getDefault().postSticky(new EventMessage(502, 0));
                    }

                    if (!o.isNull("switch")) {
                        String deviceId = o.optString("deviceId");
                        int aSwitch = o.optInt("switch");
                        EventBus.getDefault().postSticky(new EventMessage(20021, aSwitch, deviceId));
                        // the home list keeps the plug's switch (its rows are rebuilt from the store) and its row takes it as notice 20022
                        TabBuddyInfo plug = BuddyInfoService.getInstance().findByBidAndUser(deviceId, userName);
                        if (plug != null) {
                            plug.setSwitch_plug(aSwitch);
                            BuddyInfoService.getInstance().update(plug);
                        }
                        Intent plugSwitch = new Intent("broadcast_notify_type").setPackage(context.getPackageName());
                        context.sendBroadcast(plugSwitch.putExtra("broadcast_notify_type", 20022).putExtra("switch", aSwitch).putExtra("bid", deviceId));
                    }

                    if (!o.isNull("childLockEnabled")) {
                        String deviceId = o.optString("deviceId");
                        int childLockEnabled = o.optInt("childLockEnabled");
                        EventBus.getDefault().postSticky(new EventMessage(20026, childLockEnabled, deviceId));
                    }

                    if (!o.isNull("powerStatus")) {
                        String deviceId = o.optString("deviceId");
                        int powerStatus = o.optInt("powerStatus");
                        EventBus.getDefault().postSticky(new EventMessage(20024, powerStatus, deviceId));
                    }

                    if (!o.isNull("indicatorStatus")) {
                        String deviceId = o.optString("deviceId");
                        int indicatorStatus = o.optInt("indicatorStatus");
                        EventBus.getDefault().postSticky(new EventMessage(20025, indicatorStatus, deviceId));
                    }

                    // Each timer entry is copied as a string in order; an empty array posts an
                    // empty String[].
                    if (!o.isNull("timer_list")) {
                        JSONArray timer_list = o.optJSONArray("timer_list");
                        String[] timerList = new String[timer_list.length()];
                        for (int i = 0; i < timer_list.length(); i++) {
                            timerList[i] = timer_list.optString(i);
                        }
                        EventBus.getDefault().post(new EventMessage(20027, timerList));
                    }

                    if (!o.isNull("delayOffSec")) {
                        int delayOffSec = o.optInt("delayOffSec", 0);
                        EventBus.getDefault().post(new EventMessage(20031, delayOffSec));
                    }

                    if (!o.isNull("delayOffEnabled")) {
                        int delayOffEnabled = o.optInt("delayOffEnabled", 0);
                        EventBus.getDefault().post(new EventMessage(20032, delayOffEnabled));
                    }

                    // countdown only signals event 20029, without its content.
                    if (!o.isNull("countdown")) {
                        EventBus.getDefault().post(new EventMessage(20029));
                    }

                }
                break;
            }
            case "upgrade_third_result": {
                handleDevUpgradeResult(o);
                break;
            }
            case "alarm_enable_result": {
                resultCode = o.optInt("result", 0);
                EventBus.getDefault().post(new EventMessage(14, (1 == resultCode)));
                break;
            }
            case "get_control": {
                handleGetControl(o);
                break;
            }
            case "ps_stat_r700_result": {
                storeValueJson(o);
                EventBus.getDefault().postSticky(new EventMessage(124, powerValue));
                break;
            }
            case "set_ringtone_m1_result": {
                storeValueJson(o);
                EventBus.getDefault().post(new EventMessage(73, powerValue));
                break;
            }
            case "set_ringvol_m1_result": {
                storeValueJson(o);
                EventBus.getDefault().post(new EventMessage(75, powerValue));
                break;
            }
            case "slavelist": {
                handleSlaveList(o);
                break;
            }
            case "open_smart_lock_result": {
                resultCode = o.optInt("ret");
                EventBus.getDefault().post(new EventMessage(174, resultCode));
                break;
            }
            case "bind_slave": {
                // Code 0 posts 20000, anything else or an absent code posts 20001.
                if (o.optInt("code", -1) == 0) {
                    EventBus.getDefault().post(new EventMessage(20000));
                } else {
                    EventBus.getDefault().post(new EventMessage(20001));
                }
                break;
            }
            case "share_device_result": {
                handleShareDeviceResult(o);
                break;
            }
            case "get_latest_ring": {
                handleLatestRing(o);
                break;
            }
            case "pir_enable_alarm": {
                // The enable value, 0 when absent, is written as the sender's alarm status before
                // a refresh after 100 ms.
                resultCode = o.optInt("enable", 0);
                DeviceDetailsService.getInstance().updateAlarmStatus(resultCode, fromBid, userName);
                AppHolder.getDoorBellService().delayedRefresh(100);
                break;
            }
            case "set_doorbell_ring_vol_result": {
                resultCode = o.optInt("result", 0);
                EventBus.getDefault().post(new EventMessage(74, resultCode));
                break;
            }
            case "update_confirm_m1_result": {
                storeValueJson(o);
                EventBus.getDefault().post(new EventMessage(89, powerValue));
                break;
            }
            case "add_433_device_result": {
                handleAdd433Device(o);
                break;
            }
            case "logged_another": {
                // The method is recognised but ignored, so it is not logged as unknown.
                break;
            }
            case "deviceinfo_r700_result": {
                checkUserInfo();
                // The sender leaves the wake-up list before its details are parsed, and the
                // remaining list is handed to the wake-up service again.
                removeDevDetailsTag(fromBid);
                handleDeviceInfoR700(o);
                break;
            }
            case "add_device_reslut": {
                storeValueJson(o);
                // The code is value.ret, or -1 when there is no value object or no ret.
                int add_device_code = valueJson != null ? valueJson.optInt("ret", -1) : -1;
                EventBus.getDefault().post(new EventMessage(103, add_device_code, fromBid));
                break;
            }
            case "delring": {
                resultCode = o.optInt("code", 0);
                EventBus.getDefault().post(new EventMessage(8, (4000 == resultCode)));
                break;
            }
            case "upgrade_mcu_res": {
                int code = o.optInt("result");
                EventBus.getDefault().post(new EventMessage(20017, code));
                break;
            }
            case "zigbee_open_lock_result": {
                // An absent ret is posted as -1.
                int ret = o.optInt("ret", -1);
                EventBus.getDefault().post(new EventMessage(25, ret));
                break;
            }
            case "open_smart_lock_response": {
                EventBus.getDefault().post(new EventMessage(182));
                break;
            }
            case "download_iot_response": {
                int result = o.optInt("result", 0);
                EventBus.getDefault().post(new EventMessage(220, result));
                break;
            }
            case "smart_lock_msg": {
                handleSmartLockMsg(o);
                break;
            }
            case "deviceinfo_result": {
                checkUserInfo();
                handleDeviceInfoResult(o);
                break;
            }
            case "smart_lock_alarm":
                handleSmartLockAlarm(o);
                break;
            case "smart_lock_state": {
                if (EmptyChecker.isEmpty(o)) {
                    ToastLog.logDebug(logTag, " \u9501\u72b6\u6001\u4e0a\u62a5\u6570\u636e\u4e3a\u7a7a... ");
                    break;
                } else {
                    String lockId = o.optString("lock_id");
                    if (StringUtils2.isEmpty(lockId)) {
                        ToastLog.logDebug(logTag, " smart_lock_state() lock_id is null... ");
                        return;
                    }

                    // The lock's role from its local buddy row decides which store the state goes
                    // to; an unknown lock counts as role 0 and only gets the refresh.
                    TabBuddyInfo info = BuddyInfoService.getInstance().findByBidAndUser(lockId, userName);
                    int devType = 0;
                    if (!EmptyChecker.isEmpty(info)) {
                        devType = info.getRole();
                    }

                    switch (devType) {
                        case 1004:
                        case 1007:
                        case 11000:
                        case 11001: {
                            ToastLog.logDebug(logTag, " D1 \u8bbe\u5907\u72b6\u6001\u66f4\u65b0... ");
                            int lockState = o.optInt("lock_state");
                            int mainBoltState = o.optInt("main_bolt_state");
                            int backLockState = o.optInt("back_lock_state");
                            DeviceDetailsService.getInstance().updateBatteryStatus(lockState, mainBoltState, backLockState, lockId, userName);
                            break;
                        }
                        case 32000:
                        case 64:
                        case 65:
                        case 66:
                        case 68:
                        case 69:
                        case 71:
                        case 72:
                        case 73:
                        case 1003:
                        case 1008:
                        case 1010:
                        case 1011:
                        case 1012:
                        case 1014:
                        case 1015:
                        case 1016:
                        case 1017:
                        case 1018:
                        case 1019:
                        case 1020:
                        case 1021:
                        case 1022:
                        case 1023:
                        case 1024:
                        case 1025:
                        case 1026:
                        case 1027:
                        case 1028:
                        case 1029:
                        case 1030:
                        case 1031:
                        case 1032:
                        case 1033:
                        case 1034:
                        case 1035:
                        case 1036:
                        case 1037:
                        case 1038:
                        case 1039:
                        case 1040:
                        case 1041:
                        case 1042:
                        case 1043:
                        case 1044:
                        case 1045:
                        case 1046:
                        case 1047:
                        case 1048:
                        case 1049:
                        case 24001:
                        case 24002:
                        case 24003: {
                            ToastLog.logDebug(logTag, " E1 Pro Vl0 \u8bbe\u5907\u72b6\u6001\u66f4\u65b0... ");
                            // The lock row is saved first; updateE1NonNetStatus2 then marks the
                            // buddy offline on a wifi_state of 0 and refreshes.
                            LockDetailsService.getInstance().saveLockInfo(o, userName, -1);
                            updateE1NonNetStatus2(o);
                            break;
                        }
                        case 47:
                        case 1005: {
                            ToastLog.logDebug(logTag, " E6 \u8bbe\u5907\u72b6\u6001\u66f4\u65b0... ");
                            DeviceDetailsManager.getInstance().updateE6LockStatus(o, userName);
                            break;
                        }
                        default:
                            break;
                    }

                    // Refresh with no delay for every role, unknown ones included.
                    AppHolder.getDoorBellService().delayedRefresh(0);
                }
                break;
            }
            case "set_lock_off_remind_result": {
                String lockBid = o.optString("lock_id");
                // An absent lock_off_remind writes -1.
                int remind = o.optInt("lock_off_remind", -1);
                if (StringUtils.isBlank(lockBid)) {
                    ToastLog.logDebug(logTag, " unlock remind lock_id is null... ");
                    return;
                }

                if (StringUtils.isBlank(userName)) {
                    ToastLog.logDebug(logTag, " unlock remind userName is null... ");
                    return;
                }

                LockDetailsService.getInstance().updateLockOffRemind(userName, lockBid, remind);
                break;
            }
            case "daynight_switch_r700_result": {
                storeValueJson(o);
                EventBus.getDefault().post(new EventMessage(185, powerValue));
                break;
            }
            case "alarm_set_result": {
                EventBus.getDefault().post(new EventMessage(10, handlePirData(o)));
                break;
            }
            case "wake_up_t1_r700_result": {
                handleWakeUpNotify(o);
                break;
            }
            case "locklist": {
                handleLockList(o);
                break;
            }
            case "call_addrs": {
                // Addresses are stored only when both sentinel values are present; the other four
                // then default to empty strings and port 0.
                if (!o.isNull("sentineltcpip") && !o.isNull("sentineltcpport")) {
                    String sentineltcpip = o.optString("sentineltcpip");
                    int sentineltcpport = o.optInt("sentineltcpport", 0);
                    String rtcserverip = o.optString("rtcserverip", "");
                    int rtcserverport = o.optInt("rtcserverport", 0);
                    String rtcudpip = o.optString("rtcudpip", "");
                    int rtcudpport = o.optInt("rtcudpport", 0);
                    settingsStore.putString("sentineltcpip", sentineltcpip);
                    settingsStore.putInt("sentineltcpport", sentineltcpport);
                    settingsStore.putString("rtcserverip", rtcserverip);
                    settingsStore.putInt("rtcserverport", rtcserverport);
                    settingsStore.putString("rtcudpip", rtcudpip);
                    settingsStore.putInt("rtcudpport", rtcudpport);
                }
                break;
            }
            case "pir_ps_stat_r700_result": {
                storeValueJson(o);
                EventBus.getDefault().postSticky(new EventMessage(137, powerValue));
                break;
            }
            case "setnick": {
                resultCode = o.optInt("code", 0);
                EventBus.getDefault().post(new EventMessage(18, (4000 == resultCode)));
                break;
            }
            case "battery_low": {
                checkUserInfo();
                // The "param" number, 0 when absent, is recorded as the device status value before
                // a refresh after 100 ms.
                int param = o.optInt("param", 0);
                DevDetailsJson.recordDevStatus(userName, fromBid, param);
                AppHolder.getDoorBellService().delayedRefresh(100);
                break;
            }
            default: {
                // Unknown methods are only logged.
                ToastLog.logDebug(logTag, " method: ", method);
                break;
            }
        }
    }

    /**
     * Updates the memory status custom message from the reported free size
     */
    private void updateMemoryStatus(DeviceDetailsInfo2 storageInfo) {
        String infoUserName = storageInfo.getUserName();
        String devBid = storageInfo.getBid();
        // The free size must be an integer string; the 500 threshold below compares against it.
        int freeSize = Integer.parseInt(storageInfo.getStorageFreeSize());
        if (devBid != null && infoUserName != null) {
            TabBuddyInfo info = BuddyInfoService.getInstance().findByBidAndUser(devBid, infoUserName);
            // The type-5 message is looked up with this.userName, while the buddy is looked up
            // with the storage row's user name.
            CustomMsgInfo nameCustomMsg = CustomMsgManager.getInstance().queryByBidUserNameMsgType(devBid, userName, 5);
            if (info != null) {
                int buddyStatus = info.getBuddyStatus();
                // Status 0 only marks an existing message read; any other status rewrites the
                // flags from the free size.
                if (buddyStatus != 0) {
                    long currentTime = System.currentTimeMillis();
                    if (nameCustomMsg != null) {
                        Long nameMsgTime = nameCustomMsg.getSpaceTime();
                        // Above 500 the message is set read with no space flag; 500 or less sets
                        // it unread with the space flag.
                        if (freeSize > 500) {
                            nameCustomMsg.setUnReadFlag(true);
                            nameCustomMsg.setDevSpaceFlag(false);
                        } else {
                            nameCustomMsg.setUnReadFlag(false);
                            nameCustomMsg.setDevSpaceFlag(true);
                            // String.valueOf on a null Long gives "null", so this tests whether a
                            // space time was stored at all.
                            if (StringUtils.isNotBlank(String.valueOf(nameMsgTime)) && !String.valueOf(nameMsgTime).equals("null")) {
                                // 3 * 24 * 60 * 60 * 1000 is 259,200,000 ms, three days, which
                                // still fits in an int. A stored time older than that is moved to
                                // now, so the three-day window restarts.
                                if ((currentTime - nameMsgTime) > 3 * 24 * 60 * 60 * 1000) {
                                    nameCustomMsg.setUnReadFlag(false);
                                    nameCustomMsg.setSpaceTime(currentTime);
                                }
                            } else {
                                nameCustomMsg.setSpaceTime(currentTime);
                            }
                        }
                        nameCustomMsg.setTitle(context.getResources().getString(R.string.dev_memory_status));
                        nameCustomMsg.setId(nameCustomMsg.getId());
                        CustomMsgManager.getInstance().update(nameCustomMsg);
                    } else {
                        // A new message is stamped with the current time; a free size of 500 or
                        // less starts it unread with the space flag.
                        CustomMsgInfo record = new CustomMsgInfo();
                        record.setMsgType(5);
                        record.setUserName(userName);
                        record.setBid(devBid);
                        record.setTitle(context.getResources().getString(R.string.dev_memory_status));
                        record.setSpaceTime(System.currentTimeMillis());
                        if (freeSize <= 500) {
                            record.setDevSpaceFlag(true);
                            record.setUnReadFlag(false);
                        } else {
                            record.setUnReadFlag(true);
                            record.setDevSpaceFlag(false);
                        }
                        CustomMsgManager.getInstance().insert(record);
                    }
                } else {
                    if (nameCustomMsg != null) {
                        nameCustomMsg.setUnReadFlag(true);
                        nameCustomMsg.setId(nameCustomMsg.getId());
                        CustomMsgManager.getInstance().update(nameCustomMsg);
                    }
                }
            }
        }
    }

    @Override
    public void onStateChanged(int i) {
        ToastLog.logDebug(logTag, " Socket onDisconnect() need restart... ", i);
        // A state change that finds the client disconnected schedules a new login with reason 25;
        // a connected or absent client does nothing.
        if (!EmptyChecker.isEmpty(DoorBellService.client)) {
            if (!DoorBellService.client.isConnected()) {
                DoorBellService.getInstance().scheduleLogin(25);
            }
        }
    }

    @Override
    public void onErrorCode(int i) {
        // Only logs the code.
        ToastLog.logInfo(logTag, " onPingPong..Code: ", i);
    }

    /**
     * Replaces the stored 433 sub-devices of the sender with the server list. Each entry is parsed
     * with fromBid and the user name; unless the code is 0 and at least one device was parsed,
     * nothing is stored and no event is posted.
     */
    private void handleGet433Devices(JSONObject o) {
        checkUserInfo();
        ArrayList list = new ArrayList();
        resultCode = o.optInt("code", -1);
        JSONArray jsonArray = o.optJSONArray("device");

        // optJSONArray returns null when "device" is missing, so the loop is skipped for such a
        // message.
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            list.add(DeviceJsonParser.parse433Device(jsonObject, fromBid, userName));
        }

        if (!(resultCode == 0 && !list.isEmpty())) {
            return;
        }

        // Local devices whose serial is not in the new list are deleted first, using the first
        // parsed entry's bid as the owner.
        removeStaleBuddyInfos(list, ((AlarmDevice433Info) list.get(0)).getBid());

        for (int i = 0; i < list.size(); i++) {
            AlarmDevice433Info alarmDevice433 = (AlarmDevice433Info) list.get(i);
            // A nick equal to the serial is replaced with the default list name string before
            // saving.
            if (alarmDevice433.getNickName().equals(alarmDevice433.getSn())) {
                alarmDevice433.setNickName(context.getResources().getString(R.string.alarm_device_list));
            }
            AlarmDevice433Service.getInstance().insertInfo(alarmDevice433);
        }

        EventBus.getDefault().post(new EventMessage(29));
    }

    /**
     * The device is stored only for code 0, but event 28 carries the code either way, -1 when
     * absent.
     */
    private void handleAdd433Device(JSONObject o) {
        resultCode = o.optInt("code", -1);
        if (resultCode == 0) {
            checkUserInfo();
            AlarmDevice433Info alarmDevice433 = DeviceJsonParser.parse433Device(o, fromBid, userName);
            if (alarmDevice433.getNickName().equals(alarmDevice433.getSn())) {
                alarmDevice433.setNickName(context.getString(R.string.alarm_device_list));
            }
            AlarmDevice433Service.getInstance().insertInfo(alarmDevice433);
        }

        EventBus.getDefault().post(new EventMessage(28, resultCode));
    }

    /**
     * Applies an online status change. Stat 3 only posts event 20038, before the bid is even
     * checked, and a blank user name or bid returns without any change.
     */
    private void handleDevOnlineNotify(JSONObject o) {
        if (StringUtils.isBlank(userName)) {
            ToastLog.logDebug(logTag, " devOnLineNotify() userName is Null...");
            return;
        }

        String tempBid = o.optString("bid", null);
        int devType = o.optInt("role");
        int isOnline = o.optInt("stat");
        if (isOnline == 3) {
            ToastLog.logDebug(logTag, " ......\u670d\u52a1\u5668\uff0cApp\uff0c\u8bbe\u5907\u72b6\u6001\u4e0d\u4e00\u81f4......");
            EventBus.getDefault().post(new EventMessage(20038));
            return;
        }

        if (StringUtils.isBlank(tempBid)) {
            ToastLog.logDebug(logTag, " devOnLineNotify() bidTemp is Null...");
            return;
        }
        TabBuddyInfo buddyInfo = BuddyInfoService.getInstance().findByBidAndUser(tempBid, userName);
        int originalStatus = 0;
        int deviceClass = 1;
        if (!EmptyChecker.isEmpty(buddyInfo)) {
            originalStatus = buddyInfo.getBuddyStatus();
            deviceClass = buddyInfo.getDevice_class();
        }

        // The reported role is mapped with the stored device class (1 when the buddy is unknown);
        // sub-device types get the stat written to their smart device row, others have their buddy
        // row rebuilt from the message.
        int deviceRole = BuddyTypeSingleton.getInstance().mapDevType(deviceClass, devType);
        if (BuddyTypeSingleton.getInstance().isSubDeviceType(deviceClass, deviceRole)) {
            SmartDevInfoManager.getInstance().updateRole(isOnline, tempBid, userName);
        } else {
            buddyInfo = BuddyJsonParser.updateBuddyFromJson(o, context, buddyInfo, userName);
        }

        BuddyInfoService.getInstance().update(buddyInfo);
        CustomMsgInfo statusMsg = CustomMsgManager.getInstance().queryByBidUserNameMsgType(tempBid, userName, 3);

        CustomMsgInfo memStatus = CustomMsgManager.getInstance().queryByBidUserNameMsgType(tempBid, userName, 5);

        // Any non-zero stat counts as online: the status message is set read and saved.
        if (0 != isOnline) {
            if (statusMsg != null) {
                statusMsg.setUnReadFlag(true);
                statusMsg.setDevStatusFlag(false);
            }

            saveDevStatus(statusMsg, null);

            // Only a change from stored status 0 to stat 1 starts fetches. buddyInfos is reduced
            // to this one buddy, class 6 devices join the wake-up list, secure types get alarm and
            // visitor counts, and details are fetched after 200 ms.
            if (0 == originalStatus && 1 == isOnline) {
                if (buddyInfos == null || buddyInfos.isEmpty()) {
                    buddyInfos = new ArrayList();
                } else {
                    buddyInfos.clear();
                }

                buddyInfos.add(buddyInfo);
                if (deviceClass == 6) {
                    addDevDetailsTag(tempBid);
                }

                if (BuddyTypeSingleton.getInstance().isSecureType(deviceClass, deviceRole)) {
                    sendDevStatusAndDetails(null, tempBid, deviceRole);
                }

                // The delayed fetch captures the buddy rebuilt above through a final copy.
                TabBuddyInfo finalBuddyInfo = buddyInfo;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fetchDevDetails(finalBuddyInfo, false);
                    }
                }, 200L);

                if (BuddyTypeSingleton.getInstance().isChannelDevice(deviceClass, deviceRole)) {
                    // Channel devices are also fetched at once, in addition to the delayed fetch.
                    fetchDevDetails(buddyInfo, false);
                }

                if (BuddyTypeSingleton.getInstance().isPlugDevice(deviceClass, deviceRole)) {
                    EventBus.getDefault().post(new EventMessage(187));
                }
            }
        } else {
            // Offline: the status message becomes unread with the status flag and the memory
            // message is reset; both are saved together.
            if (statusMsg != null) {
                statusMsg.setUnReadFlag(false);
                statusMsg.setDevStatusFlag(true);
                // shadow devices stay shown as online unless their details say otherwise
                if (buddyInfo.getShadow() == 1) {
                    statusMsg.setUnReadFlag(true);
                    statusMsg.setDevStatusFlag(false);
                    if (StringUtils.isNotEmpty(userName) && StringUtils.isNotEmpty(tempBid) && deviceClass == 6) {
                        DeviceDetailsInfo shadowInfo = DeviceDetailsManager.getInstance().findByUserAndBid(userName, tempBid);
                        if (!EmptyChecker.isEmpty(shadowInfo)) {
                            if (shadowInfo.getPsStat() == 1) {
                                statusMsg.setUnReadFlag(true);
                                statusMsg.setDevStatusFlag(false);
                            } else {
                                statusMsg.setUnReadFlag(false);
                                statusMsg.setDevStatusFlag(true);
                            }
                        }
                    }
                }
            }

            if (memStatus != null) {
                memStatus.setUnReadFlag(true);
                memStatus.setDevSpaceFlag(false);
            }

            saveDevStatus(statusMsg, memStatus);

            if (BuddyTypeSingleton.getInstance().isPlugDevice(deviceClass, deviceRole)) {
                EventBus.getDefault().post(new EventMessage(181));
            }
        }
        // Every path past the bid check ends with a list refresh after 300 ms.
        doorBellService.refreshDeviceList(300, false);
    }

    /**
     * EventBus subscriber run on the main thread. Type 1015 marks the app as gone to the
     * background and 1014 as back in the foreground; other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshData(EventMessage event) {
        int type = event.getType();
        switch (type) {
            case 197: {
                ToastLog.logDebug(logTag, " get shaow data... ");
                break;
            }
            case 1015: {
                // Going to the background clears the one-shot refresh flag and starts the
                // background timer.
                isNotifyAlarmRefresh = false;
                ToastLog.logInfo(logTag, " Enter the background state... ");
                if (backgroundList != null) {
                    backgroundList.clear();
                }
                ToastLog.logDebug(logTag, " login background startBackgroundTimer()... ");
                AppHolder.getDoorBellService().startBackgroundTimer();
                break;
            }
            case 1014: {
                ToastLog.logDebug(logTag, " login foreground stopBackgroundTimer()... ");
                AppHolder.getDoorBellService().stopBackgroundTimer();

                // The foreground path stops while the login screen is on top, after stopping the
                // timer but before clearing anything.
                if (DeviceToolsHelper.isAppForeground(AppHolder.getAppContext(), "com.brivaro.doorbell.ui.activity.LoginActivity")) {
                    ToastLog.logDebug(logTag, " login foreground intercept... ");
                    return;
                }

                ToastLog.logDebug(logTag, " Enter the foreground state... ");
                if (backgroundList != null) {
                    backgroundList.clear();
                }

                if (!NetworkUtils.isNetworkConnected(context)) {
                    Log.d("network_check", "2");
                    return;
                }

                // The stored account with id 1 must exist and have a user name, otherwise no
                // reconnect is tried.
                LoginAccount account = UserLoginService.getInstance().queryById(1L);
                if (account == null) {
                    ToastLog.logDebug(logTag, " Local user data is null back... ");
                    return;
                }
                if (StringUtils.isBlank(account.getUsername())) {
                    ToastLog.logDebug(logTag, " Local user username is null back... ");
                    return;
                }
                if (settingsStore == null) {
                    settingsStore = new SecurePrefs(context);
                }
                // Unless the user logged out, a missing or disconnected client is reconnected. The
                // phone bind screen gets event 1016 instead; otherwise the one-shot flag is armed
                // so that the next login reply posts event 166.
                if (!Prefs.isUserActiveLogOut() && (DoorBellService.client == null || !DoorBellService.client.isConnected())) {
                    if (DeviceToolsHelper.isAppForeground(AppHolder.getAppContext(),
                            "com.brivaro.doorbell.ui.activity.bindaddnotifyphone.view.PhoneNumOperationActivity")) {
                        ToastLog.logDebug(logTag, " phone bind page long time background intercept... ");
                        EventBus.getDefault().post(new EventMessage(1016));
                        return;
                    }
                    isNotifyAlarmRefresh = true;
                    ToastLog.logDebug(logTag, " Client lost connection state... ");
                    if (wifiManager == null) {
                        wifiManager = (WifiManager) context.getApplicationContext().getSystemService("wifi");
                    }
                    // A login is scheduled with reason 26 and event 1010 posted, except while the
                    // phone is connected to one of the two SSIDs that isConnectedWifiAp
                    // recognises.
                    if (!isConnectedWifiAp()) {
                        ToastLog.logDebug(logTag, " \u975e\u70ed\u70b9\u7f51\u7edc\uff0c\u5f00\u59cb\u81ea\u52a8\u767b\u5f55... ");
                        EventBus.getDefault().post(new EventMessage(1010));
                        AppHolder.getDoorBellService().scheduleLogin(26);
                    } else {
                        ToastLog.logDebug(logTag, " \u70ed\u70b9\u7f51\u7edc\uff0c\u7981\u6b62\u81ea\u52a8\u767b\u5f55... ");
                    }
                    return;
                }
                DeviceApi client = DoorBellService.client;
                if (client != null && client.isConnected()) {
                    // Setting the flag right before the check means this branch always posts event
                    // 166 once and leaves the flag false.
                    isNotifyAlarmRefresh = true;
                    doorBellService.setAppForeground(true);
                    doorBellService.onAppActive();
                    // appState becomes 1 only when Prefs holds a login user name.
                    if (StringUtils.isNotBlank(getLoginUserName())) {
                        ToastLog.logDebug(logTag, " Client connection state start T1 polling program... ");
                        appState = 1;
                    }
                    ToastLog.logInfo(logTag, " isNotifyAlarmRefresh: ", isNotifyAlarmRefresh);
                    if (isNotifyAlarmRefresh) {
                        isNotifyAlarmRefresh = false;
                        EventBus.getDefault().post(new EventMessage(166));
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Only a value of 0 from the format reply leads to a details re-read; powerValue was set by
     * storeValueJson just before the call.
     */
    private void refreshTfCardState() {
        checkUserInfo();
        if (powerValue == 0) {
            tfCardOperation();
        }
    }

    /**
     * Sets the read and status flags of a type-3 message from the buddy status. Status 1 or 2 sets
     * it read; other non-zero statuses leave the flags as they are.
     */
    private void setDevStatusCustomMsg(CustomMsgInfo customMsg, int buddyStatus, TabBuddyInfo info) {
        if (buddyStatus != 0) {
            if (buddyStatus == 1 || buddyStatus == 2) {
                ToastLog.logDebug(logTag, " setDevStatusCustomMsg() \u5728\u7ebf\u6216\u8005\u4f11\u7720 ");
                customMsg.setUnReadFlag(true);
                customMsg.setDevStatusFlag(false);
            }
        } else {
            // Status 0 marks it offline, except shadow devices: they stay shown online, and for
            // class 6 with a details row psStat 1 keeps them online while any other psStat shows
            // offline.
            customMsg.setUnReadFlag(false);
            customMsg.setDevStatusFlag(true);
            ToastLog.logDebug(logTag, " setDevStatusCustomMsg() \u6389\u7ebf ");
            if (!EmptyChecker.isEmpty(info)) {
                String infoUserName = info.getUserName();
                String bid = info.getBid();
                int device_class = info.getDevice_class();
                if (info.getShadow() == 1) {
                    ToastLog.logDebug(logTag, " \u5f71\u5b50\u8bbe\u5907 ");
                    customMsg.setUnReadFlag(true);
                    customMsg.setDevStatusFlag(false);
                    if (StringUtils.isNotEmpty(infoUserName) && StringUtils.isNotEmpty(bid) && device_class == 6) {
                        DeviceDetailsInfo details = DeviceDetailsManager.getInstance().findByUserAndBid(infoUserName, bid);
                        if (!EmptyChecker.isEmpty(details)) {
                            if (details.getPsStat() == 1) {
                                ToastLog.logDebug(logTag, " \u5f71\u5b50\u8bbe\u5907 \u7701\u7535\u6a21\u5f0f ");
                                customMsg.setUnReadFlag(true);
                                customMsg.setDevStatusFlag(false);
                            } else {
                                ToastLog.logDebug(logTag, " \u5f71\u5b50\u8bbe\u5907 \u6b63\u5e38\u6a21\u5f0f ");
                                customMsg.setUnReadFlag(false);
                                customMsg.setDevStatusFlag(true);
                            }
                        }
                    }
                }
            }
        }
        // The title is set in every case, so a newly created message always gets it.
        customMsg.setTitle(context.getResources().getString(R.string.dev_status));
    }

    /**
     * Returns "sn" (empty when absent) and, as a side effect, stores "code" in resultCode with -1
     * as default.
     */
    private String parseSnFromResult(JSONObject object) {
        resultCode = object.optInt("code", -1);
        return object.optString("sn", "");
    }

    /**
     * A share result refreshes the buddy list when connected or schedules a login with reason 27
     * when not, then posts the share info; the shown nick falls back to the user name when blank.
     */
    private void handleShareDeviceResult(JSONObject object) {
        String shareUserName = object.optString("user_name");
        String userId = object.optString("user_id");
        String deviceId = object.optString("device_id");
        String nick = object.optString("nick");
        String headPortrait = object.optString("head_portrait");
        String displayNick = StringUtils.isBlank(nick) ? shareUserName : nick;
        DeviceApi client = DoorBellService.client;
        if (client != null) {
            if (client.isConnected()) {
                DoorBellService.client.refreshBuddyList();
            } else {
                DoorBellService.getInstance().scheduleLogin(27);
            }
        }
        DevShareInfo shareInfo = new DevShareInfo(shareUserName, deviceId, userId, displayNick, headPortrait, 0, "");
        EventBus.getDefault().post(new EventMessage(35, shareInfo));
    }

    /**
     * Rebuilds the split table from the slave list. Code 0 is required, and the table is emptied
     * with deleteAll before the inserts.
     */
    private void handleSlaveList(JSONObject o) {
        if (o.optInt("code") == 0) {
            try {
                JSONArray bdyList = o.getJSONArray("bdylist");
                String masterBid = o.isNull("master") ? "" : o.getString("master");
                SplitInfoManager.getInstance().deleteAll();

                for (int i = 0; i < bdyList.length(); i++) {
                    DeviceSettingInfo settingInfo = new DeviceSettingInfo();
                    JSONObject item = bdyList.getJSONObject(i);
                    String userName = AppHolder.getDoorBellService().getUserName();
                    // Absent fields default to role -1, empty name and bid, remote upgrade 0,
                    // status 0, version 10000 and the default split nick string.
                    int role = item.isNull("role") ? -1 : item.getInt("role");
                    String name = item.isNull("name") ? "" : item.getString("name");
                    int remoteUpgrade = item.isNull("remoteupg") ? 0 : item.getInt("remoteupg");
                    String childBid = item.isNull("bid") ? "" : item.getString("bid");
                    int buddyStatus = item.isNull("status") ? 0 : item.getInt("status");
                    int firmwareVersion = item.isNull("version") ? 10000 : item.getInt("version");
                    String nick = context.getString(R.string.split_nick);
                    if (!item.isNull("nick")) {
                        nick = item.getString("nick");
                    }

                    // Fields go into the general setting row: typeCode role, title name, sizeValue
                    // remote upgrade, description child bid, content user, url master bid, tag
                    // nick, state status and count version. Flag 0 marks rows from this list,
                    // whereas handleRelationList writes flag 1.
                    settingInfo.setTypeCode(role);
                    settingInfo.setTitle(name);
                    settingInfo.setSizeValue(remoteUpgrade);
                    settingInfo.setDescription(childBid);
                    settingInfo.setContent(userName);
                    settingInfo.setUrl(masterBid);
                    settingInfo.setTag(nick);
                    settingInfo.setState(buddyStatus);
                    settingInfo.setFlag(0);
                    settingInfo.setCount(firmwareVersion);
                    SplitInfoManager.getInstance().insert(settingInfo);
                }
                EventBus.getDefault().post(new EventMessage(346));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles a newly added smart sub-device; code and resultCode both take "code", -1 when
     * absent.
     */
    private void handleSmartDeviceAdded(JSONObject object) {
        int code = resultCode = object.optInt("code", -1);
        int role = 0;
        if (code == 0) {
            JSONObject addedBuddy = object.optJSONObject("added_bdy");
            role = addedBuddy.optInt("role", 0);
            String sid = addedBuddy.optString("sid");
            // Role 28 with a sid asks for its details at once.
            if (role == 28 && StringUtils.isNotBlank(sid) && DoorBellService.client != null) {
                ToastLog.logInfo(logTag,
                        " subsetBindResult() R700 \u8bbe\u5907\u6267\u884c \u83b7\u53d6\u8bbe\u5907\u8be6\u60c5 ");
                DoorBellService.client.getDeviceInfo(userLoginUid, sid, role);
            }
            SmartDevSaver.parseSmartDevList(context, object, userName, false);
            // The unread tag thread is given the handler and the current buddy list, and an alarm
            // count message for the sid follows after 200 ms.
            new GetAlarmUnreadTagThread(context, handler, buddyInfos, null, "ServerMessageResponse").start();
            sendAlarmCountMsg(new Message(), sid, role);
        }
        // Event 12 is posted for every code, with role 0 when the add failed.
        EventBus.getDefault().post(new EventMessage(12, resultCode, role));
    }

    /**
     * Requests details for each buddy once a token exists; buddyInfos must be non-null. Without a
     * token it retries on the main thread every 2000 ms: a retry runs while retryCount is 0, 1 or
     * 2, so at most three further attempts, and a later success resets the count.
     */
    private void requestAllDevDetails() {
        if (StringUtils.isNotBlank(userToken)) {
            retryCount = 0;
            for (TabBuddyInfo info : (List<TabBuddyInfo>) buddyInfos) {
                // When isRing is set only the listed roles, or those
                // DeviceRoleChecker.supportsH5Status accepts, are fetched; the others are skipped.
                if (!isRing) {
                    fetchDevDetails(info, false);
                    continue;
                }
                int role = info.getRole();
                ToastLog.logDebug(logTag, " \u95e8\u94c3\u754c\u9762\u767b\u5f55\u540e\uff0c\u83b7\u53d6H5\u72b6\u6001 devType: ", role);
                if (role != 44 && role != 1011 && role != 1008 && role != 1023 && role != 1022 && role != 1012
                        && role != 64 && role != 73 && role != 66 && role != 65
                        && !DeviceRoleChecker.getInstance().supportsH5Status(role) && role != 1006
                        && role != 50 && role != 53) {
                    continue;
                }
                fetchDevDetails(info, false);
            }
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (retryCount < 3) {
                        requestAllDevDetails();
                    }
                    retryCount++;
                }
            }, 2000L);
        }
    }

    /**
     * Clears the stored operation to "none" and, if Prefs allows, re-reads the sender's details.
     * An unknown sender is treated as role 37, and roles 1005, 1006, 44, 50 and 47 are not asked.
     */
    private void tfCardOperation() {
        checkUserInfo();
        settingsStore.putString("t1_about_operation", "none");
        TabBuddyInfo info = BuddyInfoService.getInstance().findByBidAndUser(fromBid, userName);
        int role;
        if (!EmptyChecker.isEmpty(info)) {
            role = info.getRole();
        } else {
            role = 37;
        }
        if (role != 1005 && role != 1006 && role != 44 && role != 50 && role != 47) {
            boolean canGetDeviceInfo = Prefs.isFormatDevTf();
            ToastLog.logInfo(logTag, " tfCardOperation() \u6267\u884c \u83b7\u53d6\u8bbe\u5907\u8be6\u60c5 ", canGetDeviceInfo);
            if (canGetDeviceInfo) {
                DoorBellService.client.getDeviceInfo(userLoginUid, fromBid, role);
            }
        }
    }

    /**
     * Rebuilds the stored buddy list from a "bdylist" reply; a blank user name returns before
     * anything is stored.
     */
    private void handleDevListResult(String method, JSONObject object) {
        ToastLog.logDebug(logTag, " getDevListsResult() start... ");
        if (StringUtils.isBlank(userName)) {
            ToastLog.logDebug(logTag, " getDevListsResult() userName is null... ");
            return;
        }
        if (!EmptyChecker.isEmpty(buddyInfos = BuddyJsonParser.parseBuddyList(method, object, context, userName))) {
            // The list is reversed from server order, blank nicks are filled (renaming on the
            // server) and split rows get the new status before anything is saved.
            Collections.reverse(buddyInfos);
            updateSplitStatus(buddyInfos = fillDefaultNicks(buddyInfos));
        }
        if (!buddyInfos.isEmpty()) {
            // A non-empty list drops all custom messages of the user so that the status messages
            // below are rebuilt; an empty one only asks for a refresh.
            CustomMsgManager.getInstance().deleteByUserName(userName);
            EventBus.getDefault().post(new EventMessage(45));
        } else {
            AppHolder.getDoorBellService().delayedRefresh(0);
            ToastLog.logDebug(logTag, " login success buddyInfos is null... ");
        }
        // Favourites come from "local"; without it the user's favourite rows are deleted.
        JSONObject localData = object.optJSONObject("local");
        if (localData != null) {
            FavoriteParser.parseFavorite(userName, localData);
        } else {
            MyFavoriteStatusService.getInstance().deleteByUser(userName);
        }
        // Local buddies absent from the list are cleared before the new list is saved, while the
        // old rows can still be compared.
        removeDeletedBuddies(buddyInfos, userName);
        refreshDevStatusCustomMsg(buddyInfos);
        BuddyInfoService.getInstance().saveList(buddyInfos);
        if (StringUtils.isNotBlank(userName)) {
            // Visitor records with a zero ring time are purged for the user.
            VisitorRecordService.getInstance().deleteZeroRingtimeRecords(userName);
        }
        List list = buddyInfos;
        if (list != null && list.size() > 0) {
            ToastLog.logDebug(logTag, " \u83b7\u53d6\u8bbe\u5907\u5217\u8868\u540e isRing: ", isRing);
            // Details and the wake-up list are rebuilt only for a non-empty list; event 1011 is
            // posted in any case.
            requestAllDevDetails();
            addDevDetailsTag(null);
        }
        EventBus.getDefault().post(new EventMessage(1011, true));
    }

    /**
     * Only a known sender is handled: value 1 re-reads details, 0 clears the stored SD status, and
     * any other value only posts the sticky event.
     */
    private void handleSdCardInsertOut(JSONObject object) {
        int value = object.optInt("value", -1);
        checkUserInfo();
        if (!EmptyChecker.isEmpty(BuddyInfoService.getInstance().findByUserAndBid(userName, fromBid))) {
            if (value != 0) {
                if (value == 1) {
                    tfCardOperation();
                }
            } else {
                DeviceDetailsManager.getInstance().setSdStatusDetail(value, 0, 0, fromBid, userName);
            }
            EventBus.getDefault().postSticky(new EventMessage(128, fromBid));
        }
    }

    /**
     * Reads a device's control settings. Code 0 and a "setting" object are required, and the meal
     * plan and the plug state are posted as separate events.
     */
    private void handleGetControl(JSONObject object) {
        ToastLog.logDebug(logTag, "\u5ba0\u7269\u8bbe\u5907\u7684\u8be6\u60c5", object.toString());
        if (object.optInt("code") == 0) {
            JSONObject setting = object.optJSONObject("setting");
            if (setting != null) {
                if (!setting.isNull("meal_plan")) {
                    try {
                        String mealPlan = setting.getString("meal_plan");
                        ToastLog.logDebug(logTag, "\u5ba0\u7269\u8bbe\u5907\u7684\u8be6\u60c5\u8ba1\u5212:", mealPlan);
                        EventBus.getDefault().post(new EventMessage(503, mealPlan));
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                }
                // The plug state is built only when powerStatus is present. The delay-off pair is
                // read only when delayOffSec exists and is otherwise 0 and 0, and absent lists
                // become empty arrays.
                if (!setting.isNull("powerStatus")) {
                    int aSwitch = setting.optInt("switch");
                    int powerStatus = setting.optInt("powerStatus");
                    int childLockEnabled = setting.optInt("childLockEnabled");
                    int indicatorStatus = setting.optInt("indicatorStatus");
                    boolean noDelayOff = setting.isNull("delayOffSec");
                    int delayOffSec;
                    int delayOffEnabled;
                    if (!noDelayOff) {
                        delayOffEnabled = setting.optInt("delayOffEnabled");
                        delayOffSec = setting.optInt("delayOffSec");
                    } else {
                        delayOffEnabled = 0;
                        delayOffSec = 0;
                    }
                    String[] timerList;
                    if (!setting.isNull("timer_list")) {
                        JSONArray array = setting.optJSONArray("timer_list");
                        timerList = new String[array.length()];
                        for (int i = 0; i < array.length(); i++) {
                            timerList[i] = array.optString(i);
                        }
                    } else {
                        timerList = new String[0];
                    }
                    int[] countdown;
                    if (!setting.isNull("countdown")) {
                        JSONArray array = setting.optJSONArray("countdown");
                        countdown = new int[array.length()];
                        for (int i = 0; i < array.length(); i++) {
                            countdown[i] = array.optInt(i);
                        }
                    } else {
                        countdown = new int[0];
                    }
                    SmartPlugBean bean = new SmartPlugBean(powerStatus, childLockEnabled, indicatorStatus, timerList,
                            countdown, aSwitch, delayOffEnabled, delayOffSec);
                    EventBus.getDefault().post(new EventMessage(20020, bean));
                }
            }
        }
    }

    /**
     * A missing status defaults to 4 and level to 0. Status 2 records a fixed 60 as the device
     * status value instead of the level.
     */
    private void handleBatteryStatus(JSONObject object) {
        checkUserInfo();
        int status = object.optInt("status", 4);
        int level = object.optInt("level", 0);
        DeviceDetailsService.getInstance().updateBatteryData(status, level, fromBid, userName);
        if (status == 2) {
            DevDetailsJson.recordDevStatus(userName, fromBid, 60);
        } else {
            DevDetailsJson.recordDevStatus(userName, fromBid, level);
        }
        AppHolder.getDoorBellService().delayedRefresh(100);
    }

    /**
     * Opens the call screen for the latest ring if it is new and recent. Event 9119 is posted on
     * every path that does not open it, except when the buddy is unknown or of another type.
     */
    private void handleLatestRing(JSONObject object) {
        try {
            if (object.isNull("data")) {
                EventBus.getDefault().post(new EventMessage(9119));
                Log.d("LAST RING", "\u65e0\u6570\u636e\uff0c\u4e0d\u5904\u7406");
                return;
            }
            // A "data" value that is not an object throws, and the catch below also posts 9119.
            JSONObject data = object.getJSONObject("data");
            data.optString("fid");
            data.optBoolean("has_preview");
            long ringTime = data.optLong("ringtime");
            data.optString("context");
            int opType = data.optInt("op_type");
            String bid = data.optString("bid");
            String ringTimeKey = "last_ringtime_" + bid;
            // A ring whose time equals the one stored for this bid has already been handled.
            if (settingsStore.getLong(ringTimeKey) == ringTime) {
                EventBus.getDefault().post(new EventMessage(9119));
                Log.d("LAST RING", "\u5df2\u5f39\u51fa\u8fc7(\u540cbid\u540cringtime)\uff0c\u4e0d\u5904\u7406");
                return;
            }
            TabBuddyInfo info = BuddyInfoService.getInstance().findByBidAndUser(bid, userName);
            if (info == null) {
                return;
            }
            // Only outdoor device types and role 72 are handled.
            if (!PictureUtils.getInstance().isOutdoorDeviceType(info.getRole()) && info.getRole() != 72) {
                return;
            }
            // The ring time is stored before the age check, so a stale ring is also remembered and
            // not handled again.
            settingsStore.putLong(ringTimeKey, ringTime);
            // Within 60,000 ms of the ring the call screen opens: a ring 45 s old opens it, one 90
            // s old only posts 9119.
            if (System.currentTimeMillis() - ringTime <= 60000L) {
                if (AppHolder.getDoorBellService().isCallUiForeground()) {
                    EventBus.getDefault().post(new EventMessage(9119));
                    ToastLog.logError(logTag,
                            " LAST RING \u95e8\u94c3\u754c\u9762\u62e6\u622a\uff0c\u6709\u5176\u5b83\u95e8\u94c3\u6216\u89c6\u9891\u54cd\u5e94\u4e2d... ");
                    return;
                }
                Intent intent;
                // Role 72 uses the double-device video action and all others the incoming call
                // action, both restricted to this package.
                if (info.getRole() == 72) {
                    intent = new Intent("com.brivaro.doorbell.DoubleDevVideoActivity");
                } else {
                    intent = new Intent("com.brivaro.doorbell.InComingCallActivity");
                }
                intent.setPackage(context.getPackageName());
                intent.putExtra("bid", bid);
                intent.putExtra("op_type", opType);
                intent.putExtra("ring_time", String.valueOf(ringTime));
                // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a non-activity context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("channelId", -1);
                intent.putExtra("inComingFlagHangupCall", true);
                context.startActivity(intent);
            } else {
                Log.d("LAST RING", "\u8d85\u8fc7\u4e00\u5206\u949f\uff0c\u4e0d\u5904\u7406");
                EventBus.getDefault().post(new EventMessage(9119));
            }
        } catch (JSONException e) {
            Log.d("LAST RING EXCEPTION", "\u6570\u636e\u89e3\u6790\u5f02\u5e38");
            EventBus.getDefault().post(new EventMessage(9119));
            e.printStackTrace();
        }
    }

    /**
     * A file transfer is announced at once, stored as a visitor record when it parses, and
     * followed by a visitor unread count (type 3) for the sender.
     */
    private void handleFileTrans(JSONObject object) {
        String fid = object.optString("fid");
        String fileContext = object.optString("context");
        checkUserInfo();
        EventBus.getDefault().post(new EventMessage(110, fromBid, fileContext, fid));
        VisitorRecord record = VisitorRecordParser.parseVisitorRecord(context, object, userName);
        if (!EmptyChecker.isEmpty(record)) {
            VisitorRecordService.getInstance().insertRecord(record);
            EventBus.getDefault().post(new EventMessage(162, fromBid));
        }
        int role = BuddyTypeSingleton.getInstance().getIndexDevType(userName, fromBid);
        getUnreadMessageCount(3, fromBid, role);
    }

    /**
     * Returns null when "lid" is blank; the create time is kept as a string.
     */
    private TabInfoBundle getLockInfoByJsonMsg(JSONObject object, String devId, String user) {
        String lid = object.optString("lid");
        String lockNick = object.optString("locknick");
        int type = object.optInt("type");
        long create = object.optLong("create");
        TabInfoBundle lockInfo;
        if (StringUtils.isNotBlank(lid)) {
            lockInfo = new TabInfoBundle(lid, devId, lockNick, type, String.valueOf(create), user);
        } else {
            ToastLog.logDebug(logTag, "ERROR, ServerMessageResponse getLockInfoByJsonMsg lid is null...");
            lockInfo = null;
        }
        return lockInfo;
    }

    /**
     * Parses the "list" array into custom messages against the current buddy list; event 45 goes
     * out only when that list is non-empty.
     */
    private void updateCustomMsg(JSONObject object) {
        if (EmptyChecker.isEmpty(object)) {
            ToastLog.logDebug(logTag, " updateCusMsg() jsonObject is null... ");
            return;
        }
        CustomMsgJson.parseCustomMsgInfo(object.optJSONArray("list"), userName, buddyInfos);
        List list = buddyInfos;
        if (list != null && list.size() > 0) {
            EventBus.getDefault().post(new EventMessage(45));
        }
    }

    /**
     * Replaces the stored locks of a device with the reported list. An absent or empty list
     * deletes them instead, when a device id is given.
     */
    private void handleLockList(JSONObject object) {
        JSONArray array = object.optJSONArray("locklist");
        String devId = object.optString("devid");
        if (array == null || array.length() <= 0) {
            if (StringUtils.isNotBlank(devId)) {
                SmartLockService.getInstance().deleteByDevId(devId);
            }
        } else {
            ArrayList list = new ArrayList();
            for (int i = 0; i < array.length(); i++) {
                try {
                    JSONObject jsonObject = array.getJSONObject(i);
                    String lid = jsonObject.optString("lid");
                    String lockNick = jsonObject.optString("locknick");
                    int type = jsonObject.optInt("type");
                    long create = jsonObject.optLong("create");
                    list.add(new TabInfoBundle(lid, devId, lockNick, type, String.valueOf(create), userName));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (!list.isEmpty()) {
                replaceLocks(devId, list);
            }
        }
        // Refresh after 300 ms in every case.
        doorBellService.refreshDeviceList(300, false);
    }

    /**
     * Updates battery level and charge state of an existing details row, or inserts a row holding
     * only these fields with the bid and user.
     */
    private void saveBatteryStatus(String bid, String user, int batteryLevel, int chargeStatus) {
        DeviceDetailsInfo details = DeviceDetailsManager.getInstance().findByBidAndUser(bid, user);
        if (details != null) {
            details.setStat(details.getStat());
            details.setBatLvl(batteryLevel);
            details.setChgStat(chargeStatus);
            details.setStat(details.getStat());
            DeviceDetailsManager.getInstance().updateDevice(details);
        } else {
            DeviceDetailsInfo newDetails = new DeviceDetailsInfo();
            newDetails.setUserName(user);
            newDetails.setBid(bid);
            newDetails.setBatLvl(batteryLevel);
            newDetails.setChgStat(chargeStatus);
            DeviceDetailsManager.getInstance().insertDevice(newDetails);
        }
    }

    /**
     * Returns the prefix itself, or the prefix with the first free number appended
     */
    private static String getUniqueNick(List list, String prefix) {
        Map map = new HashMap();
        // Counts trimmed nicks that start with the prefix, then tries prefix, "prefix 1", "prefix
        // 2" until one is unused. With "Door" and "Door 1" present the result is "Door 2"; with
        // neither it is "Door".
        for (TabBuddyInfo info : (List<TabBuddyInfo>) list) {
            String nick = info.getNick().trim();
            if (nick.startsWith(prefix)) {
                map.put(nick, ((Integer) map.getOrDefault(nick, 0)).intValue() + 1);
            }
        }
        String candidate = prefix;
        int index = 1;
        while (((Integer) map.getOrDefault(candidate, 0)).intValue() >= 1) {
            candidate = prefix + " " + index;
            index++;
        }
        return candidate;
    }

    /**
     * Parses the sender's details with the mapped role (class 1 and role 0 when the buddy is
     * unknown). Non-empty details update the memory message and refresh after 1000 ms; event 193
     * follows either way.
     */
    private void handleDeviceInfoResult(JSONObject object) {
        TabBuddyInfo info = BuddyInfoService.getInstance().findByBidAndUser(fromBid, userName);
        int role;
        int deviceClass;
        if (info != null) {
            role = info.getRole();
            deviceClass = info.getDevice_class();
        } else {
            deviceClass = 1;
            role = 0;
        }
        int devRole = BuddyTypeSingleton.getInstance().mapDevType(deviceClass, role);
        DeviceDetailsInfo2 storageInfo = DevDetailsJson.parseDevDetails(object, userName, devRole);
        if (!EmptyChecker.isEmpty(storageInfo)) {
            updateMemoryStatus(storageInfo);
            ToastLog.logDebug(logTag, " Get details update UI... ");
            doorBellService.refreshDeviceList(1000, false);
        } else {
            ToastLog.logDebug(logTag, " Get details is null not update UI... ");
        }
        EventBus.getDefault().post(new EventMessage(193));
    }

    private void handleDeviceInfoR700(JSONObject object) {
        int detailsType = BuddyTypeSingleton.getInstance().getIndexDevType(userName, fromBid);
        DeviceDetailsInfo details = DeviceDetailsManager.getInstance().findByUserAndBid(userName, fromBid);
        String localRev;
        int localVersion;
        // The local version comes from the stored rev before DevDetailsParser overwrites it below:
        // the first character is dropped and the dots removed, so "V1.2.3" gives 123. Without a
        // stored rev it is 999999, so a new version counts as newer only above 999999.
        if (!EmptyChecker.isEmpty(details) && StringUtils.isNotBlank(localRev = details.getRev())) {
            localVersion = Integer.parseInt(localRev.substring(1).replace(".", ""));
        } else {
            localVersion = 999999;
        }
        try {
            JSONObject value = object.getJSONObject("value");
            if (!EmptyChecker.isEmpty(value)) {
                String rev = value.optString("rev");
                if (StringUtils.isNotBlank(rev)) {
                    boolean isT1Upgrade = settingsStore.getBoolean("is_t1_upgrade");
                    int newVersion = Integer.parseInt(rev.substring(1).replace(".", ""));
                    // Only while "is_t1_upgrade" is set: a higher new number posts 153 with true,
                    // an equal one with false, and both clear the flag on the main thread; a lower
                    // one leaves the flag set.
                    if (isT1Upgrade) {
                        if (localVersion < newVersion) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    settingsStore.putBoolean("is_t1_upgrade", false);
                                    EventBus.getDefault().post(new EventMessage(153, fromBid, true));
                                }
                            });
                        } else if (localVersion == newVersion) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    settingsStore.putBoolean("is_t1_upgrade", false);
                                    EventBus.getDefault().post(new EventMessage(153, fromBid, false));
                                }
                            });
                        }
                    }
                }
                int chargeStatus = value.optInt("chg_stat");
                int batteryLevel = value.optInt("bat_lvl");
                // Charge state 1 records a fixed 80 as the device status value, otherwise the
                // battery level.
                if (chargeStatus == 1) {
                    DevDetailsJson.recordDevStatus(userName, fromBid, 80);
                } else {
                    DevDetailsJson.recordDevStatus(userName, fromBid, batteryLevel);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The details are parsed even when "value" was absent, and event 54 and a refresh after
        // 200 ms follow.
        DevDetailsParser.parseDevDetails(object, userName, detailsType);
        EventBus.getDefault().post(new EventMessage(54));
        doorBellService.refreshDeviceList(200, false);
    }

    /**
     * A "wifi_state" of 0 marks the lock's buddy status 0; an absent one reads as -1 and changes
     * nothing. The refresh runs whether or not the update did, except when the user name or lock
     * id is blank.
     */
    private void updateE1NonNetStatus2(JSONObject object) {
        ToastLog.logDebug(logTag, " updateE1NonNetStatus() start... ");
        if (!EmptyChecker.isEmpty(object)) {
            String lockId = object.optString("lock_id");
            int wifiState = object.optInt("wifi_state", -1);
            if (StringUtils2.isEmpty(userName)) {
                ToastLog.logDebug(logTag, " updateE1NonNetStatus() userName is null... ");
                return;
            }
            if (StringUtils2.isEmpty(lockId)) {
                ToastLog.logDebug(logTag, " updateE1NonNetStatus() lock_id is null... ");
                return;
            }
            if (wifiState == 0) {
                ToastLog.logDebug(logTag, " updateE1NonNetStatus() update... ");
                BuddyInfoService.getInstance().updateBuddyStatus(0, lockId, userName);
            }
        }
        ToastLog.logError("\u5237\u65b0--------6");
        DoorBellService service = this.doorBellService;
        if (service != null) {
            service.refreshDeviceList(300, false);
        } else {
            // Without the service, event 0 is posted instead of the refresh.
            EventBus.getDefault().post(new EventMessage(0));
        }
    }

    /**
     * valueJson is replaced even when the message has no "value" and becomes null, but powerValue
     * only changes when a value object exists; a value without "val" gives -1.
     */
    private void storeValueJson(JSONObject object) {
        if (!EmptyChecker.isEmpty(valueJson = object.optJSONObject("value"))) {
            powerValue = valueJson.optInt("val", -1);
        }
    }

    /**
     * The device's locks are deleted before the new list is inserted, so the stored set matches
     * the list.
     */
    private void replaceLocks(String devId, ArrayList list) {
        SmartLockService.getInstance().deleteByDevId(devId);
        SmartLockService.getInstance().insertLockList(list);
    }

    /**
     * With fromServer the token comes from "token" and is handed to the service; otherwise it is
     * read back from the service. User name, uid and server address must all be present, and with
     * isRing set no user data is requested.
     */
    private void handleGetToken(JSONObject object, boolean fromServer) {
        if (fromServer) {
            if (StringUtils.isBlank(userToken = object.optString("token"))) {
                ToastLog.logDebug(logTag, " getTokenResult() userToken is null... ");
                return;
            }
            AppHolder.getDoorBellService().setToken(userToken);
        } else {
            userToken = AppHolder.getDoorBellService().getToken();
        }
        if (StringUtils.isBlank(userName)) {
            ToastLog.logDebug(logTag, " getTokenResult() userName is null... ");
            return;
        }
        if (StringUtils.isBlank(userLoginUid)) {
            ToastLog.logDebug(logTag, " getTokenResult() userLoginUid is null... ");
            return;
        }
        if (StringUtils.isBlank(serverIp)) {
            ToastLog.logDebug(logTag, " getTokenResult() serverIpNew is null... ");
            return;
        }
        ToastLog.logDebug(logTag,
                " \u83b7\u53d6\u7528\u6237\u8d44\u6599\u3001\u901a\u7528\u6570\u636e isRing: ", isRing);
        if (!isRing) {
            requestUserData(fromServer);
        }
    }

    /**
     * Gives buddies without a nick a unique nick built from their default nick
     */
    private static List fillDefaultNicks(List list) {
        for (TabBuddyInfo info : (List<TabBuddyInfo>) list) {
            // Only an exact empty nick is filled. getUniqueNick sees nicks assigned earlier in the
            // same loop, so two unnamed buddies with default "Cam" become "Cam" and "Cam 1"; each
            // new nick is also sent to the server through renameDevice.
            if ("".equals(info.getNick())) {
                String nick = getUniqueNick(list, info.getDefaultNick());
                info.setNick(nick);
                DoorBellService.client.renameDevice(info.getBid(), nick);
            }
        }
        return list;
    }

    /**
     * Chooses how unread counts load by role: 6, 10, 22 and 31 pass the subtitle of
     * getFirstDevice's result when there is one; 27 and 33 go through getM1SmartDevAboutData with
     * the bid as mid; 1002 loads types 1 and 2 for its mid after 20 and 50 ms, whatever type was
     * asked; all others, 28 included, load the asked type for the bid.
     */
    private void getUnreadMessageCount(int type, String bid, int role) {
        ToastLog.logDebug(logTag, " getUnReadMessageCount() start... ");
        String zoneTime = DeviceToolsHelper.getEncodedTimeZone();
        ToastLog.logInfo(logTag, " zoneTime: ", zoneTime);
        if (role != 6 && role != 10 && role != 22 && role != 31) {
            if (role != 33) {
                if (role == 1002) {
                    SmartDevInfo smartDevInfo = SmartDevInfoManager.getInstance().queryByNameAndSid(userName, bid);
                    if (EmptyChecker.isEmpty(smartDevInfo)) {
                        ToastLog.logDebug(logTag,
                                " getUnReadMessageCount() m1 or m1f lock smartDevInfo is null... ");
                        return;
                    }
                    String mid = smartDevInfo.getMid();
                    // Both loaders run on the main looper, 20 and 50 ms later.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            new MessageCountLoader(1, mid, bid, settingsStore, handler, zoneTime).loadCounts();
                        }
                    }, 20L);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            new MessageCountLoader(2, mid, bid, settingsStore, handler, zoneTime).loadCounts();
                        }
                    }, 50L);
                    return;
                }
                if (role != 27) {
                    if (role != 28) {
                        new MessageCountLoader(type, bid, null, settingsStore, handler, zoneTime).loadCounts();
                        return;
                    }
                    new MessageCountLoader(type, bid, null, settingsStore, handler, zoneTime).loadCounts();
                    return;
                }
            }
            getM1SmartDevAboutData(type, bid, zoneTime);
        } else {
            TabInfoBundle lockInfo = AppHolder.getDoorBellService().getFirstDevice(bid);
            if (lockInfo != null) {
                new MessageCountLoader(type, bid, lockInfo.getSubtitle(), settingsStore, handler, zoneTime).loadCounts();
            } else {
                new MessageCountLoader(type, bid, null, settingsStore, handler, zoneTime).loadCounts();
            }
        }
    }

    /**
     * For split roles 30001 to 30003, copies buddy status and upgrade status into split rows whose
     * description equals the buddy's bid, looked up with the Prefs user name.
     */
    private void updateSplitStatus(List list) {
        for (TabBuddyInfo info : (List<TabBuddyInfo>) list) {
            if (info.getRole() != 30002 && info.getRole() != 30001 && info.getRole() != 30003) {
                continue;
            }
            for (DeviceSettingInfo settingInfo : (List<DeviceSettingInfo>) SplitInfoManager.getInstance().queryByBidAndUser(info.getBid(), getLoginUserName())) {
                if (settingInfo.getDescription().equals(info.getBid())) {
                    settingInfo.setState(info.getBuddyStatus());
                    settingInfo.setSizeValue(info.getDevUpgradeStatus());
                    SplitInfoManager.getInstance().UpdateSplitInfo(settingInfo);
                }
            }
        }
    }

    /**
     * Posts the raw result as event 2002. The upgrade status derived from it (1 or 2 give 3, 3 to
     * 5 give 2, others 0) is only logged here, while handleUpgradeResult stores the same mapping.
     */
    private void handleDevUpgradeResult(JSONObject object) {
        ToastLog.logDebug("update_dev:", " \u8bbe\u5907\u5347\u7ea7\u64cd\u4f5c\u8fd4\u56de jsonObject... ", object.toString());
        int result = object.optInt("result");
        int upgradeStatus = 0;
        if (result != 0) {
            if (result != 1 && result != 2) {
                if (result == 3 || result == 4 || result == 5) {
                    upgradeStatus = 2;
                }
            } else {
                upgradeStatus = 3;
            }
        }
        ToastLog.logDebug(logTag, " devUpGradeStatusResult() fup: ", upgradeStatus);
        EventBus.getDefault().post(new EventMessage(2002, result));
    }

    /**
     * A request without "extra.oldbdy" is answered at once with 1; one that names an old buddy is
     * passed to the screens as event 11.
     */
    private void handleAddBdyReq(JSONObject object) {
        String oldBuddy = null;
        String bdyName = object.optString("bdyname", null);
        String reqId = object.optString("reqid", null);
        JSONObject extra = object.optJSONObject("extra");
        if (extra != null) {
            oldBuddy = extra.optString("oldbdy", null);
        }
        if (oldBuddy == null) {
            DoorBellService.client.replyAddBuddy(reqId, 1);
        } else {
            EventBus.getDefault().post(new EventMessage(11, bdyName, reqId, oldBuddy));
        }
    }

    /**
     * Refreshes the cached voice parameters at most once an hour
     */
    private void updateVoiceSetParams() {
        long lastUpdate = settingsStore.getLong("last_update_voice_set_params");
        long currentTimeMillis = System.currentTimeMillis();
        // The elapsed time in hours is rounded HALF_UP to two decimals: 5,400,000 ms gives 1.50
        // and fetches, and 3,582,000 ms gives 0.995, rounded to 1.00, which also fetches.
        double waitHours = BigDecimal.valueOf((currentTimeMillis - lastUpdate) / 3.6E06).setScale(2, RoundingMode.HALF_UP)
                .doubleValue();
        Log.d(logTag, "voice set waitTime\uff1a" + waitHours);
        if (waitHours >= 1.0) {
            // The time is saved before the request, so a failed request is not repeated within the
            // hour.
            settingsStore.putLong("last_update_voice_set_params", currentTimeMillis);
            String url = ApiUrls.customValueUrl(ServerConfig.getServerIp(), "101", ServerConfig.getAppVersion(), "volume_config", "cn");
            Log.d(logTag, "voice set url\uff1a" + url);
            if (StringUtils.isNotBlank(url)) {
                HttpClient.get().url(url).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception exception, int id) {
                        ToastLog.logDebug(logTag, "voice set response error:", exception.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    public void handleResponse(String response, int id) {
                        ToastLog.logDebug(logTag, "voice set response:", response);
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.optInt("code") == 0) {
                                String volumeConfig = object.optString("volume_config");
                                JSONArray jsonArray = new JSONObject(volumeConfig).getJSONArray("members");
                                // Each member becomes one row: module as name, maxdb as status and
                                // level as count; a nonzero code stores nothing.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    DeviceVoiceParamsInfo paramsInfo = new DeviceVoiceParamsInfo();
                                    paramsInfo.setName(jsonObject.optString("module"));
                                    paramsInfo.setStatus(jsonObject.optInt("maxdb"));
                                    paramsInfo.setCount(jsonObject.optInt("level"));
                                    DeviceVoiceParamsManager.getInstance().insert(paramsInfo);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * Builds event 48 field by field with the call code, connection type and sid.
     */
    private void handleCallResult(JSONObject object) {
        int code = object.optInt("code");
        String type = object.optString("type");
        String sid = object.optString("sid");
        EventMessage event = new EventMessage();
        event.setCode(code);
        event.setConnectionType(type);
        event.setType(48);
        event.setSid(sid);
        EventBus.getDefault().post(event);
    }

    /**
     * Handles a wake-up reply. A "slave" value posts event 2007 with the status and stops;
     * otherwise value.val, -1 without a value object, drives the rest.
     */
    private void handleWakeUpNotify(JSONObject object) {
        ToastLog.logDebug(logTag, " wakeUpNotifyResult() start... ");
        checkUserInfo();
        if (!object.isNull("slave")) {
            String slave = object.optString("slave", "");
            if (StringUtils.isNotEmpty(slave)) {
                int status = object.optInt("status", 0);
                EventBus.getDefault().post(new EventMessage(2007, status, slave));
            }
        } else {
            JSONObject value = object.optJSONObject("value");
            int wakeUpValue;
            if (!EmptyChecker.isEmpty(value)) {
                wakeUpValue = value.optInt("val");
            } else {
                wakeUpValue = -1;
            }
            ArrayList devIds = this.wakeUpDevIds;
            // While the wake-up list is non-empty, the sender's details are requested (role 37 and
            // class 6 when the buddy is unknown) and the sender leaves the list.
            if (devIds != null && devIds.size() > 0) {
                TabBuddyInfo info;
                int role;
                int deviceClass;
                if (StringUtils.isNotBlank(userName) && (info = BuddyInfoService.getInstance().findByBidAndUser(fromBid, userName)) != null) {
                    role = info.getRole();
                    deviceClass = info.getDevice_class();
                } else {
                    role = 37;
                    deviceClass = 6;
                }
                int devRole = BuddyTypeSingleton.getInstance().mapDevType(deviceClass, role);
                ToastLog.logInfo(logTag,
                        " wakeUpNotifyResult() \u6267\u884c \u83b7\u53d6\u8bbe\u5907\u8be6\u60c5 ");
                DoorBellService.client.getDeviceInfo(userLoginUid, fromBid, devRole);
                removeDevDetailsTag(fromBid);
            }
            String operation = settingsStore.getString("t1_about_operation");
            // A pending "wake_up_alone" operation gets event 123 and is reset to "none".
            if (StringUtils.isNotBlank(operation) && operation.equals("wake_up_alone")) {
                EventBus.getDefault().post(new EventMessage(123, wakeUpValue));
                settingsStore.putString("t1_about_operation", "none");
            }
            String activeCallBid = settingsStore.getStringOr("t1_active_call_wake_up", null);
            // If the sender is the stored active-call device, event 130 is posted only while one
            // of the listed call screens is on top, and the stored id is cleared either way.
            if (StringUtils.isNotBlank(activeCallBid) && fromBid.equals(activeCallBid)) {
                if (DeviceToolsHelper.isAppForeground(AppHolder.getAppContext(), "com.brivaro.doorbell.ui.activity.VideoCallCaptureActivity")
                        || DeviceToolsHelper.isAppForeground(AppHolder.getAppContext(), "com.brivaro.doorbell.ui.activity.ring.DoubleDevVideoActivity")
                        || DeviceToolsHelper.isAppForeground(AppHolder.getAppContext(), "com.brivaro.doorbell.ui.activity.VideoCallE6Activity")
                        || DeviceToolsHelper.isAppForeground(AppHolder.getAppContext(), "com.brivaro.doorbell.ui.activity.VoiceChatActivity")
                        || DeviceToolsHelper.isAppForeground(AppHolder.getAppContext(), "com.brivaro.doorbell.ui.activity.InterceptDialogActivity")
                        || DeviceToolsHelper.isAppForeground(AppHolder.getAppContext(), "com.brivaro.doorbell.ui.activity.animal.AnimalActivity")) {
                    EventBus.getDefault().post(new EventMessage(130, wakeUpValue));
                }
                settingsStore.putString("t1_active_call_wake_up", null);
            }
        }
    }

    /**
     * Handles the reply to a removal started in this app; it does nothing unless
     * "initiativeDelDev" is set, the mirror of the passive removal handlers.
     */
    private void handleInitiativeDelDev(JSONObject object) {
        ToastLog.logDebug(logTag, " initiativeDelDevResult() start... ");
        boolean isInitiativeDel = settingsStore.getBoolean("initiativeDelDev");
        ToastLog.logDebug(logTag, " initiativeDelDevResult() isInitiativeDel: ", isInitiativeDel);
        if (isInitiativeDel) {
            resultCode = object.optInt("code");
            String bid = object.optString("bid");
            // Code 4000 clears the device in the client and, except for the listed roles, deletes
            // its unread tags; event 13 carries whether the code was 4000.
            if (4000 == resultCode) {
                if (StringUtils.isBlank(bid)) {
                    ToastLog.logDebug(logTag, " initiativeDelDevResult() bid is null... ");
                    return;
                }
                TabBuddyInfo info = BuddyInfoService.getInstance().findByBidAndUser(bid, userName);
                if (info != null) {
                    DeviceApi client = DoorBellService.client;
                    if (client != null) {
                        client.clearDevice(bid);
                    }
                    int role = info.getRole();
                    ToastLog.logDebug(logTag, " initiativeDelDevResult() role: ", role);
                    if (role != 1003 && role != 1010 && role != 1020 && role != 1015 && role != 68 && role != 69
                            && role != 71 && role != 1017 && role != 1019 && role != 1029 && role != 1016
                            && role != 1044 && role != 1025 && role != 1034 && role != 1024 && role != 32000
                            && role != 1030 && role != 1038 && role != 1043 && role != 1043 && role != 1039
                            && role != 1037 && role != 1046 && role != 1047 && role != 1048 && role != 1040
                            && role != 1041 && role != 1042 && role != 72 && role != 1036 && role != 1049
                            && role != 1032 && role != 1031 && role != 1033 && role != 1045 && role != 1028
                            && role != 1035 && role != 1026 && role != 1027 && role != 1021 && role != 24001
                            && role != 24002 && role != 24003 && role != 1018 && role != 1014) {
                        deleteDeviceFlag(bid, userName);
                    }
                } else {
                    ToastLog.logDebug(logTag, " initiativeDelDevResult() tabBuddyInfo is null... ");
                }
            }
            EventBus.getDefault().post(new EventMessage(13, 4000 == resultCode));
        }
    }

    private void handlePointsNotify(JSONObject object) {
        int total = object.optInt("total");
        String level = object.optString("level");
        int gap = object.optInt("gap");
        int remain = object.optInt("remain");
        // Credits are saved 100 ms later on the main thread, and only when token, user name and
        // uid are all known; event 108 follows the save.
        if (StringUtils.isNotBlank(userToken) && StringUtils.isNotBlank(userName) && StringUtils.isNotBlank(userLoginUid)) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PersonalDataParser.saveCreditsData(userName, userToken, userLoginUid, total, level, gap, remain);
                    EventBus.getDefault().post(new EventMessage(108));
                }
            }, 100L);
        }
    }

    private boolean isConnectedWifiAp() {
        ToastLog.logDebug(logTag, " isConnectedWifiAp() start... ");
        // Android reports the SSID wrapped in quotes, so they are stripped before comparing with
        // the two fixed names.
        String ssid = wifiManager.getConnectionInfo().getSSID();
        boolean connected = false;
        if (ssid != null) {
            if (ssid.indexOf("\"") != -1) {
                ssid = ssid.replaceAll("\"", "");
            }
            boolean isCloudHome = ssid.equals("CloudHome-Brivaro-16");
            boolean isE1Pro = ssid.equals("E1pro-brivaro");
            if (isCloudHome || isE1Pro) {
                connected = true;
            }
        }
        return connected;
    }

    /**
     * Sets appState from the actual foreground state; in the foreground an armed one-shot flag
     * posts event 166 and is cleared.
     */
    private void judgeAppForeground() {
        boolean appOnForeground = DoorbellUtils.isAppInForeground(context.getApplicationContext());
        ToastLog.logDebug(logTag, " judgeAppBackOrForeground() appOnForeground: ", appOnForeground);
        if (!appOnForeground) {
            appState = 0;
        } else {
            appState = 1;
            ToastLog.logWarning(logTag, " judgeAppBackOrForeground isNotifyAlarmRefresh: ", isNotifyAlarmRefresh);
            if (isNotifyAlarmRefresh) {
                isNotifyAlarmRefresh = false;
                EventBus.getDefault().post(new EventMessage(166));
            }
        }
    }

    /**
     * Only logs when user name or sender bid is blank; it returns nothing, and callers go on
     * regardless.
     */
    private void checkUserInfo() {
        if (StringUtils.isBlank(userName)) {
            ToastLog.logDebug(logTag, " judgeStrIsBlank() userName is null... ");
            return;
        }
        if (StringUtils.isBlank(fromBid)) {
            ToastLog.logDebug(logTag, " judgeStrIsBlank() fromBid is null... ");
        }
    }

    /**
     * Handles the login reply, first updating appState. Only code 4000 counts as success; a
     * failure posts event 2 with the code, and only in the foreground.
     */
    private void handleLoginResult(int code, JSONObject object) {
        judgeAppForeground();
        boolean saveLoginAccount = true;
        if (4000 == code) {
            EventBus.getDefault().post(new EventMessage(5));
            isRing = Prefs.isRing();
            serverIp = ServerConfig.getServerIp();
            isAutoLogin = Prefs.isAutoLogin();
            String nameType = Prefs.getNameType();
            // Without a stored name type, or a "username" in the reply, the login stops after
            // event 5 before anything is saved.
            if (!StringUtils.isNotEmpty(nameType)) {
                ToastLog.logDebug(logTag, " error name_type is null... ");
                return;
            }
            if (StringUtils.isEmpty(userName = object.optString("username", null))) {
                ToastLog.logDebug(logTag, " error username is null... ");
                return;
            }
            String loginAccount;
            // Name types other than "uname" and "phone" save the reply's user name with passport
            // false. For those two, a stored service name equal to the reply sets passport true, a
            // different one keeps passport false and saves the stored name, and an empty one saves
            // the reply's name.
            if (!nameType.equals("uname") && !nameType.equals("phone")) {
                Prefs.setUsernamePassport(false);
                loginAccount = "";
                saveLoginAccount = false;
            } else {
                // The service name is read here, before setUserName below overwrites it with the
                // reply's name.
                loginAccount = AppHolder.getDoorBellService().getUserName();
                if (StringUtils.isNotEmpty(loginAccount)) {
                    if (!userName.equals(loginAccount)) {
                        Prefs.setUsernamePassport(false);
                    } else {
                        Prefs.setUsernamePassport(true);
                        saveLoginAccount = false;
                    }
                } else {
                    ToastLog.logDebug(logTag,
                            " \u767b\u5f55\u7528\u6237\u540d\u83b7\u53d6\u4e3a\u7a7a \u5f02\u5e38\u62e6\u622a \u53ef\u80fd\u662f\u8001\u7528\u6237\u7b2c\u4e09\u65b9\u767b\u5f55 ");
                    saveLoginAccount = false;
                }
            }
            Prefs.setUserName(userName);
            AppHolder.getDoorBellService().setUserName(userName);
            // An absent phone reads as 0; with the bind check off it is forced to 1, which
            // checkPhoneBinding treats as bound.
            phone = object.optInt("phone");
            if (!Prefs.isBindPhoneCheck()) {
                phone = 1L;
            }

            userLoginUid = object.optString("uid", null);
            // UserManager hands the login's bid on under the key WSClient reads it with.
            userLoginBid = object.optString("", null);
            ToastLog.logDebug(logTag, " login result userLoginUid: ", userLoginUid, " userLoginBid: ", userLoginBid);

            if (StringUtils.isEmpty(userLoginUid) || StringUtils.isEmpty(userLoginBid)) {
                ToastLog.logDebug(logTag,
                        " \u767b\u5f55\u5931\u8d25\u8fd4\u56de userName \u3001 userLoginUid \u3001userLoginBid is null... ");
                return;
            }

            if (saveLoginAccount) {
                saveLoginUserData(loginAccount);
            } else {
                saveLoginUserData(userName);
            }

            ToastLog.logDebug(logTag, " login result saveLoginUserData()... ");
            // The push service falls back to a default name when the reply has none; it is saved
            // and then used to set up push once the phone check completes the login.
            String pushService = object.optString("push_service", "jiguang");
            Prefs.setPushService(pushService);
            checkPhoneBinding(code, pushService);
            Prefs.setLoginPending(false);
        } else if (appState == 1) {
            EventBus.getDefault().post(new EventMessage(2, code));
        }
    }

    /**
     * Rebuilds split rows for a parent device from its relations; code 0 is required.
     */
    private void handleRelationList(JSONObject object) {
        if (object.optInt("code") == 0) {
            try {
                String deviceId = object.getString("deviceId");
                TabBuddyInfo info = BuddyInfoService.getInstance().findByBidAndUser(deviceId, getLoginUserName());
                // For a known non-split device its rows are deleted and one row per locally known
                // related bid is inserted with flag 1 and count 10000, then event 346. For a split
                // or unknown device each related bid is only posted as event 347.
                if (info != null && info.getRole() != 30002 && info.getRole() != 30001 && info.getRole() != 30003) {
                    SplitInfoManager.getInstance().deleteByUserAndParentDevId(deviceId, getLoginUserName());
                    JSONArray jsonArray = object.getJSONArray("relations");
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String relationBid = jsonArray.getJSONObject(i).getString("bid");
                            TabBuddyInfo relationInfo = BuddyInfoService.getInstance().findByBidAndUser(relationBid, getLoginUserName());
                            if (relationInfo == null) {
                                continue;
                            }
                            DeviceSettingInfo settingInfo = new DeviceSettingInfo();
                            settingInfo.setTypeCode(relationInfo.getRole());
                            settingInfo.setTitle(relationInfo.getName());
                            settingInfo.setSizeValue(relationInfo.getDevUpgradeStatus());
                            settingInfo.setDescription(relationBid);
                            settingInfo.setContent(userName);
                            settingInfo.setUrl(deviceId);
                            settingInfo.setTag(relationInfo.getDefaultNick());
                            settingInfo.setState(relationInfo.getBuddyStatus());
                            settingInfo.setFlag(1);
                            settingInfo.setCount(10000);
                            SplitInfoManager.getInstance().insert(settingInfo);
                        }
                    }
                    EventBus.getDefault().post(new EventMessage(346));
                } else {
                    JSONArray jsonArray = object.getJSONArray("relations");
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String relationBid = jsonArray.getJSONObject(i).getString("bid");
                            EventBus.getDefault().post(new EventMessage(347, relationBid));
                        }
                    }
                }
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Stores a new alarm and tags it unread; both a bid and a user name are required.
     */
    private void handleNewAlarm(JSONObject object) {
        ToastLog.logDebug(logTag, " newAlarmResult() start... ");
        String keyBid = object.optString("bid");
        String faceUid = object.optString("face_uid");
        if (StringUtils.isBlank(keyBid)) {
            ToastLog.logDebug(logTag, " newAlarmResult() keyBid is null... ");
            return;
        }
        if (StringUtils.isBlank(userName)) {
            ToastLog.logDebug(logTag, " newAlarmResult() userName is null... ");
            return;
        }
        // A face uid is saved with the bid itself as key and announced as event 71.
        if (StringUtils.isNotBlank(keyBid) && StringUtils.isNotBlank(faceUid)) {
            settingsStore.putString(keyBid, faceUid);
            EventBus.getDefault().post(new EventMessage(71, keyBid, faceUid));
        }
        PirMessageInfo alarmInfo = PirMessageParser.parseDevAlarmInfo(context, object, userName);
        if (EmptyChecker.isEmpty(alarmInfo)) {
            ToastLog.logDebug(logTag, " newAlarmResult() info is null... ");
            return;
        }
        PirMessageService.getInstance().insertInfo(alarmInfo);
        // If the bid is a smart sub-device, every device under its mid gets the alarm tag;
        // otherwise only the bid.
        SmartDevInfo smartDevInfo = SmartDevInfoManager.getInstance().queryByNameAndSid(userName, keyBid);
        if (!EmptyChecker.isEmpty(smartDevInfo)) {
            ToastLog.logDebug(logTag, " newAlarmResult() smartDevInfo: ", smartDevInfo.toString());
            String mid = smartDevInfo.getMid();
            List list = SmartDevInfoManager.getInstance().queryByUserNameMid(userName, mid);
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    String sid = ((SmartDevInfo) list.get(i)).getSid();
                    AlarmUnreadTagManager.getInstance().updateAlarmTag(0, sid, userName);
                }
            }
        } else {
            ToastLog.logDebug(logTag, " newAlarmResult() smartDevInfo is null... ");
            AlarmUnreadTagManager.getInstance().updateAlarmTag(0, keyBid, userName);
        }
        // Event 4 carries the new alarm id and the bid; a refresh follows after 300 ms.
        EventBus.getDefault().post(new EventMessage(4, alarmInfo.getAid(), keyBid));
        doorBellService.refreshDeviceList(300, false);
    }

    /**
     * One page of the server's old alarm feed, asked for by getAlarmList: the alarms go into the old
     * alarm table, the page (the window saved under "startTime"/"endTime", offset, limit, max) into
     * the download table that "load more" pages on, and the alarm list is told to reload.
     */
    private void handleAlarmList(JSONObject object) {
        if (StringUtils.isBlank(userName)) {
            return;
        }
        com.brivaro.doorbell.ui.activity.service.DevAlarmInfoService alarms =
                new com.brivaro.doorbell.ui.activity.service.DevAlarmInfoService(context);
        ArrayList<com.brivaro.doorbell.entity.DevAlarmInfo> fresh = new ArrayList<>();
        JSONArray array = object.optJSONArray("alarms");
        // An entry is skipped when it lacks "aid" or "uid", has time 0, or has an aid already
        // stored, so repeated pages add no duplicate rows.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            String aid = item == null ? null : item.optString("aid", null);
            String devId = item == null ? null : item.optString("uid", null);
            if (aid == null || devId == null || item.optLong("time", 0) == 0
                    || alarms.selectByAid(userName, aid) != null) {
                continue;
            }
            com.brivaro.doorbell.entity.DevAlarmInfo info = new com.brivaro.doorbell.entity.DevAlarmInfo();
            info.setAid(aid);
            info.setUid(devId);
            info.setTime(String.valueOf(item.optLong("time")));
            info.setType(item.optInt("type"));
            JSONArray fids = item.optJSONArray("fid");
            // Only the first fid is kept; the nick falls back to the device id when no buddy
            // matches.
            info.setFid(fids != null && fids.length() > 0 ? fids.optString(0) : null);
            TabBuddyInfo buddy = BuddyInfoService.getInstance().findByBidAndUser(devId, userName);
            info.setNick(buddy != null ? buddy.getNick() : devId);
            info.setUserName(userName);
            fresh.add(info);
        }
        alarms.batchInsert(fresh, userName);
        com.brivaro.doorbell.entity.DevAlarmInfoDownLoad page = new com.brivaro.doorbell.entity.DevAlarmInfoDownLoad();
        // The page window comes from the "startTime" and "endTime" saved in dataStore, "0" when
        // absent.
        page.setStartTime(dataStore.getStringOr("startTime", "0"));
        page.setEndTime(dataStore.getStringOr("endTime", "0"));
        page.setUserName(userName);
        page.setOffest(object.optInt("offset", 0));
        page.setLimit(object.optInt("limit", 0));
        page.setMax(object.optInt("max", 0));
        new com.brivaro.doorbell.ui.activity.service.DevAlarmDownLoadService(context).updateDevAlarmInfo(page);
        // The reload broadcast is restricted to this app's package.
        Intent reload = new Intent("get_unread_alarm");
        reload.setPackage(context.getPackageName());
        context.sendBroadcast(reload);
    }

    /**
     * Stores a lock alarm and raises unread tags for the lock's device.
     */
    private void handleNewLockAlarm(JSONObject object) {
        checkUserInfo();
        String devId = object.optString("devid");
        ZigbeeLockAlarm alarmNotify = new ZigbeeLockAlarm().fromJson(object);
        if (alarmNotify != null) {
            SmartLockAlarmInfo alarmInfo = SmartLockAlarmConverter.createSmartLockAlarmInfo(alarmNotify, userName);
            TabBuddyInfo lockBuddy = BuddyInfoService.getInstance().findByBidAndUser(devId, userName);
            String bid = lockBuddy != null ? lockBuddy.getBid() : null;
            int lastId = lastNotificationId;
            // Before inserting, the previous lock notification is cancelled, or all notifications
            // when none is known; the insert's result becomes the new last id.
            if (lastId == -1) {
                notificationManager.cancelAll();
            } else {
                notificationManager.cancel(lastId);
            }
            lastNotificationId = SmartLockAlarmService.getInstance().insertAlarm(alarmInfo);
            // Tags and event 22 need a local buddy for "devid"; its sub-devices by mid get the
            // tag, or the bid itself when it has none. The refresh follows regardless.
            if (StringUtils.isNotEmpty(bid)) {
                List list = SmartDevInfoManager.getInstance().queryByUserNameMid(userName, bid);
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        String sid = ((SmartDevInfo) list.get(i)).getSid();
                        AlarmUnreadTagManager.getInstance().updateAlarmTag(0, sid, userName);
                    }
                } else {
                    AlarmUnreadTagManager.getInstance().updateAlarmTag(0, bid, userName);
                }
                EventBus.getDefault().post(new EventMessage(22, alarmInfo.getAid(), bid));
            }
            doorBellService.refreshDeviceList(300, false);
        } else {
            ToastLog.logDebug(logTag, " newLockAlarmNotifyResult() new lock alarm notify info is null... ");
        }
    }

    /**
     * Stores a lock message; the notification cancel happens before the insert, even for a message
     * that turns out to be a repeat.
     */
    private void handleNewLockMsg(JSONObject object) {
        checkUserInfo();
        SmartLockMessageInfo messageInfo = LockInfoParser.createSmartLockMessageInfo(new ZigbeeLockInfo().fromJson(object), userName);
        if (EmptyChecker.isEmpty(messageInfo)) {
            ToastLog.logDebug(logTag, " newLockMsgNotifyResult() new lock msg notify lockInfo is null... ");
            return;
        }
        String devId = messageInfo.getDevid();
        int lastId = lastNotificationId;
        if (lastId == -1) {
            notificationManager.cancelAll();
        } else {
            notificationManager.cancel(lastId);
        }
        int notificationId = SmartLockMessageService.getInstance().insert(messageInfo);
        // A -1 from insert is handled as a repeat: lastNotificationId is kept and tags, event 21
        // and the refresh are skipped.
        if (notificationId != -1) {
            lastNotificationId = notificationId;
            if (StringUtils.isNotEmpty(userName) && StringUtils.isNotEmpty(devId)) {
                List list = SmartDevInfoManager.getInstance().queryByUserNameMid(userName, devId);
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        String sid = ((SmartDevInfo) list.get(i)).getSid();
                        AlarmUnreadTagManager.getInstance().updateAlarmTag(0, sid, userName);
                    }
                } else {
                    AlarmUnreadTagManager.getInstance().updateAlarmTag(0, devId, userName);
                }
                EventBus.getDefault().post(new EventMessage(21, messageInfo.getOid(), null, devId));
            }
            doorBellService.refreshDeviceList(300, false);
        } else {
            ToastLog.logDebug(logTag, " newLockMsgNotifyResult() new lock msg has been repeated... ");
        }
    }

    /**
     * Saves the lock alarm notice as type 0, syncs it and asks for a refresh 200 ms later; then
     * some roles also open a hint dialog.
     */
    private void handleSmartLockAlarm(JSONObject object) {
        if (StringUtils.isBlank(userName)) {
            ToastLog.logDebug(logTag, " openLockAlarmNotify() userName is null... ");
            return;
        }
        String user = userName;
        int role = 0;
        LockNoticeParser.save(user, object, 0);
        LockAlarmSync.sync(userName, object, 0);
        notifyRefreshDelayed(200L);
        String lockId = object.optString("lock_id");
        int alarm = object.optInt("alarm", -1);
        TabBuddyInfo info = BuddyInfoService.getInstance().findByBidAndUser(lockId, userName);
        if (!EmptyChecker.isEmpty(info)) {
            role = info.getRole();
        }
        // only some lock types show the hint dialog, each for its own alarm code
        switch (role) {
            case 47:
            case 1004:
            case 1005:
            case 1007:
            case 11000:
            case 11001:
                if (alarm != 8) {
                    return;
                }
                break;
            case 1003:
                if (alarm != 7) {
                    return;
                }
                break;
            default:
                return;
        }
        // The dialog is started from the application context, which requires
        // FLAG_ACTIVITY_NEW_TASK.
        Intent intent = new Intent("com.brivaro.doorbell.DialogBaseActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(context.getPackageName());
        intent.putExtra("userName", userName);
        intent.putExtra("bid", lockId);
        intent.putExtra("hint_type", 2);
        context.getApplicationContext().startActivity(intent);
    }

    /**
     * Same as the alarm path with notice type 1, but it never opens a dialog.
     */
    private void handleSmartLockMsg(JSONObject object) {
        if (StringUtils.isBlank(userName)) {
            ToastLog.logDebug(logTag, " openLockMsgNotify() userName is null... ");
            return;
        }
        LockNoticeParser.save(userName, object, 1);
        LockAlarmSync.sync(userName, object, 1);
        notifyRefreshDelayed(200L);
    }

    /**
     * A bind replaces all stored locks of the device with the one lock from the message; a blank
     * lid stores nothing but still refreshes.
     */
    private void handleBindLock(JSONObject object) {
        String devId = object.optString("devid");
        TabInfoBundle lockInfo = getLockInfoByJsonMsg(object, devId, userName);
        if (!EmptyChecker.isEmpty(lockInfo)) {
            ArrayList list = new ArrayList();
            list.add(lockInfo);
            replaceLocks(devId, list);
        }
        doorBellService.refreshDeviceList(300, false);
    }

    /**
     * Both the device id and lid are needed to delete the lock; otherwise only a log line.
     */
    private void handleUnbindLock(JSONObject object) {
        String devId = object.optString("devid");
        String lid = object.optString("lid");
        if (StringUtils.isNotBlank(devId) && StringUtils.isNotBlank(lid)) {
            SmartLockService.getInstance().deleteByLid(lid, devId);
            doorBellService.refreshDeviceList(300, false);
        } else {
            ToastLog.logDebug(logTag, " otherUserUnbindLockNotify() unbindlock devId or lid is null... ");
        }
    }

    /**
     * A "calling" state first posts 2008; the ip event 2004 always follows, with an empty ip when
     * absent.
     */
    private void handleP2p(JSONObject object) {
        String ip = !object.isNull("ip") ? object.optString("ip") : "";
        if (!object.isNull("state") && "calling".equals(object.optString("state"))) {
            EventBus.getDefault().post(new EventMessage(2008));
        }
        EventBus.getDefault().post(new EventMessage(2004, ip));
    }

    /**
     * Handles a removal done elsewhere and is skipped while "initiativeDelDev" is set. Role 1003
     * keeps its unread tags; the buddy's data is cleared and events 196 and 49 follow.
     */
    private void handlePassiveDelDev(JSONObject object) {
        ToastLog.logDebug(logTag, " passiveDelDevResult() start... ");
        boolean isInitiativeDel = settingsStore.getBoolean("initiativeDelDev");
        ToastLog.logDebug(logTag, " passiveDelDevResult() isInitiativeDel: ", isInitiativeDel);
        if (!isInitiativeDel) {
            // An absent "removed_bdy" object throws and is only printed.
            try {
                String bidTemp = object.getJSONObject("removed_bdy").optString("bid");
                if (StringUtils2.isEmpty(bidTemp)) {
                    ToastLog.logDebug(logTag, " passiveDelDevResult() bidTemp is null... ");
                    return;
                }
                TabBuddyInfo info = BuddyInfoService.getInstance().findByBidAndUser(bidTemp, userName);
                if (info != null) {
                    int role = info.getRole();
                    ToastLog.logDebug(logTag, " passiveDelDevResult() role: ", role);
                    if (role != 1003) {
                        deleteDeviceFlag(bidTemp, userName);
                    }
                    AppHolder.getDoorBellService().clearBuddyData(info, null);
                    EventBus.getDefault().post(new EventMessage(196));
                    EventBus.getDefault().post(new EventMessage(49));
                } else {
                    ToastLog.logDebug(logTag, " passiveDelDevResult() info is null... ");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same as handlePassiveDelDev for a smart sub-device identified by removed.sid; an unknown sid
     * changes nothing and posts no event.
     */
    private void handlePassiveDelSmartDev(JSONObject object) {
        ToastLog.logDebug(logTag, " passiveDelSamrtDevResult() start... ");
        boolean isInitiativeDel = settingsStore.getBoolean("initiativeDelDev");
        ToastLog.logDebug(logTag, " passiveDelSamrtDevResult() isInitiativeDel: ", isInitiativeDel);
        if (!isInitiativeDel) {
            try {
                String sid = object.getJSONObject("removed").getString("sid");
                if (StringUtils2.isEmpty(sid)) {
                    ToastLog.logDebug(logTag, " passiveDelSamrtDevResult() sid is null... ");
                    return;
                }
                if (StringUtils2.isEmpty(userName)) {
                    ToastLog.logDebug(logTag, " passiveDelSamrtDevResult() userName is null... ");
                    return;
                }
                SmartDevInfo smartDevInfo = SmartDevInfoManager.getInstance().queryByNameAndSid(userName, sid);
                if (smartDevInfo != null) {
                    deleteDeviceFlag(sid, userName);
                    AppHolder.getDoorBellService().clearBuddyData(null, smartDevInfo);
                } else {
                    ToastLog.logDebug(logTag, " passiveDelSamrtDevResult() tabSmartDevInfo is null... ");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true only when a sender bid exists and the settings parse to a non-empty row, which
     * is then inserted.
     */
    private boolean handlePirData(JSONObject object) {
        if (StringUtils.isBlank(fromBid)) {
            return false;
        }
        DeviceAlarmSettings pirData = AlarmSettingsJson.parseAlarmSettings(object, fromBid);
        if (!EmptyChecker.isEmpty(pirData)) {
            AlarmSettingsService.getInstance().insert(pirData);
            return true;
        }
        ToastLog.logDebug(logTag, " pirDataResult() pir data is null... ");
        return false;
    }

    /**
     * One push service value selects register; every other value sets the user name as alias.
     */
    private void initPushService(String pushService) {
        if ("emui".equals(pushService)) {
            JPushManager.register(context.getApplicationContext(), userName);
        } else {
            JPushManager.setAlias(context.getApplicationContext(), userName);
        }
    }

    private void handleBatteryR700() {
        // Relies on valueJson set by storeValueJson. A missing "value" leaves it null and nothing
        // is updated.
        if (valueJson == null) {
            return;
        }
        // Battery level and charge state are saved for the sender and the list refreshed after 300
        // ms.
        int batteryLevel = valueJson.optInt("bat_lvl");
        int chargeStatus = valueJson.optInt("chg_stat");
        checkUserInfo();
        saveBatteryStatus(fromBid, userName, batteryLevel, chargeStatus);
        DoorBellService service = this.doorBellService;
        service.refreshDeviceList(300, false);
        TabBuddyInfo info = BuddyInfoService.getInstance().findByBidAndUser(fromBid, userName);
        if (info != null) {
            int role = info.getRole();
            // For roles 27 and 33, every role-28 sub-device under this bid is asked for details
            // again, and event 152 follows 100 ms later.
            if (role == 27 || role == 33) {
                List list = SmartDevInfoManager.getInstance().queryByUserNameMid(info.getUserName(), info.getBid());
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        SmartDevInfo smartDevInfo = (SmartDevInfo) list.get(i);
                        if (!EmptyChecker.isEmpty(smartDevInfo)) {
                            int smartRole = smartDevInfo.getRole();
                            String smartSid = smartDevInfo.getSid();
                            if (smartRole == 28) {
                                if (DoorBellService.client != null && StringUtils.isNotEmpty(smartSid)) {
                                    ToastLog.logInfo(logTag,
                                            " R700 \u7535\u91cf\u72b6\u6001\u6539\u53d8\uff0c\u91cd\u65b0\u83b7\u53d6R700\u8be6\u60c5 ");
                                    DoorBellService.client.getDeviceInfo(userLoginUid, smartSid, smartRole);
                                } else {
                                    ToastLog.logDebug(logTag,
                                            " R700 \u7535\u91cf\u72b6\u6001\u6539\u53d8\uff0csmartSid is null... ");
                                }
                            } else {
                                ToastLog.logDebug(logTag,
                                        " R700 \u7535\u91cf\u72b6\u6001\u6539\u53d8\uff0cNo R700... ");
                            }
                        } else {
                            ToastLog.logDebug(logTag,
                                    " R700 \u7535\u91cf\u72b6\u6001\u6539\u53d8\uff0csmartDevInfo is null... ");
                        }
                    }
                } else {
                    ToastLog.logDebug(logTag,
                            " R700 \u7535\u91cf\u72b6\u6001\u6539\u53d8\uff0c\u6ca1\u6709\u667a\u80fd\u8bbe\u5907R700\u3001M1LOOK\u7b49... ");
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new EventMessage(152));
                    }
                }, 100L);
            }
        }
    }

    /**
     * Handles the result of adding a device, then requests user details and sends the stored city
     * code on every path that gets past the other-account check.
     */
    private void handleBindDevResult(JSONObject object) {
        ToastLog.logDebug(logTag, " bindDevResult() start... ", object.toString());
        resultCode = object.optInt("code");
        // A non-empty "bdyname" means another account holds the device: event 12 carries the code,
        // that name and the bid, and nothing else runs.
        if (!object.isNull("bdyname")) {
            String bdyName = object.optString("bdyname", "");
            if (!TextUtils.isEmpty(bdyName)) {
                ToastLog.logDebug(logTag,
                        " \u901a\u77e5\u7528\u6237\u5df2\u88ab\u5176\u5b83\u7528\u6237\u7ed1\u5b9a ");
                String bid = object.optString("bid");
                EventBus.getDefault().post(new EventMessage(12, resultCode, 0, bdyName, bid));
                return;
            }
        }
        int code = resultCode;
        int role = 0;
        int deviceClass;
        // Codes 4000 and 0 mean success; any other code keeps class 1 and role 0 for the event
        // below.
        if (4000 != code && code != 0) {
            deviceClass = 1;
        } else {
            ToastLog.logDebug(logTag, " bindDevResult() \u7ed1\u5b9a\u5b8c\u6210... ");
            // buddyInfos becomes the parsed added device list and is saved, then the held notify
            // message is re-parsed against it.
            buddyInfos = BuddyJsonParser.parseBuddyList("added_bdy", object, context, userName);
            BuddyInfoService.getInstance().saveList(buddyInfos);
            requestUserData(false);
            updateCustomMsg(notifyJson);
            JSONObject addedBuddy = object.optJSONObject("added_bdy");
            role = addedBuddy.optInt("role", 1);
            deviceClass = addedBuddy.optInt("device_class", 1);
            // fromBid is switched to the new device, so the rest of this method, the city code
            // included, uses its bid.
            fromBid = addedBuddy.optString("bid");
            EventBus.getDefault().post(new EventMessage(2000, role, fromBid));
            checkUserInfo();
            TabBuddyInfo info = BuddyInfoService.getInstance().findByBidAndUser(fromBid, userName);
            if (EmptyChecker.isEmpty(info)) {
                ToastLog.logDebug(logTag, " bindDevResult() info is null... ");
                return;
            }
            ToastLog.logDebug(logTag, " bindDevResult() info is null... ", info.toString());
            // Class 6 devices that are not shadows join the wake-up list.
            if (deviceClass == 6 && info.getShadow() != 1) {
                addDevDetailsTag(fromBid);
            }
            // Camera devices are also registered in the client as a Buddy built from the stored
            // row.
            if (BuddyTypeSingleton.getInstance().isCameraDevice(deviceClass, role)) {
                Buddy buddy = new Buddy();
                buddy.setUid(info.getUid());
                buddy.setBid(info.getBid());
                buddy.setRole(role);
                buddy.setNick(info.getNick());
                buddy.setName(info.getName());
                // The status is built from the buddy status value.
                buddy.setStatus(BuddyStatus.code(info.getBuddyStatus()));
                buddy.setUpgradeStatus(info.getDevUpgradeStatus());
                DoorBellService.client.addBuddy(buddy);
            }
            // Details follow after 200 ms with isBind true, which skips the alarm and visitor
            // counts.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fetchDevDetails(info, true);
                }
            }, 200L);
        }
        JSONObject localData = object.optJSONObject("local");
        if (localData != null) {
            FavoriteParser.parseFavorite(userName, localData);
        }
        // Classes 7 and 11 learn the result through a package-local broadcast; all other classes
        // through event 12.
        if (deviceClass != 7 && deviceClass != 11) {
            EventBus.getDefault().post(new EventMessage(12, resultCode, deviceClass, null, null));
        } else {
            Intent intent = new Intent("com.brivaro.doorbell.Bind.Success");
            intent.setPackage(context.getPackageName());
            intent.putExtra("code", resultCode);
            intent.putExtra("dev_class", deviceClass);
            intent.putExtra("devId", fromBid);
            intent.putExtra("role", role);
            context.sendBroadcast(intent);
        }
        new PaymentLauncher(context, userName, serverIp, userLoginUid, userToken, false).requestUserDetails();
        // The stored city code is sent for the device only when both it and fromBid are set.
        String cityCode = settingsStore.getStringOr("brivaro_location_city_code", "");
        if (StringUtils.isNotEmpty(fromBid) && StringUtils.isNotEmpty(cityCode)) {
            DoorBellService.client.setDeviceCity(fromBid, cityCode);
        }
    }

    /**
     * Handles a call event. "open" raises a ring, "close" posts event 32 with the sid and code (0
     * when absent), and other states are ignored.
     */
    private void handleCallEvent(JSONObject object) {
        ToastLog.logDebug(logTag, "\u5e95\u5c42Call\u95e8\u94c3\u4e8b\u4ef6... ");
        String sid = object.optString("sid");
        String state = object.optString("state");
        int opType = object.optInt("type");
        if (!state.equals("open")) {
            if (state.equals("close")) {
                int code = !object.isNull("code") ? object.optInt("code", 0) : 0;
                EventBus.getDefault().post(new EventMessage(32, sid, code));
            }
        } else {
            checkUserInfo();
            String ringTime = object.optString("ringtime");
            ToastLog.logDebug(logTag, "ringTime......", ringTime);
            // An empty ring time is replaced with the current time in milliseconds.
            if ("".equals(ringTime)) {
                ringTime = String.valueOf(System.currentTimeMillis());
            }
            // The visitor tag and event 37 are set before the checks below, so they happen even
            // when no screen opens.
            AlarmUnreadTagManager.getInstance().updateVisitorTag(0, fromBid, userName);
            EventBus.getDefault().post(new EventMessage(37));
            // No screen opens while this device is the one saved under the being-bound key with
            // the bind screen on top, while a call screen is up, while the device is not online,
            // or while isInterceptRing says so.
            String bindingTmallDevId = settingsStore.getString("being_bind_tmall_devId");
            if (StringUtils.isNotBlank(bindingTmallDevId) && fromBid.equals(bindingTmallDevId)
                    && DeviceToolsHelper.isAppForeground(context, "com.brivaro.doorbell.ui.activity.ActivityBindTmall")) {
                ToastLog.logDebug(logTag,
                        " \u5f53\u524d\u8bbe\u5907\u64cd\u4f5c\u7ed1\u5b9a\u5929\u732b\u7cbe\u7075\uff0c\u62e6\u622aCall\u95e8\u94c3\u63d0\u9192... ");
                return;
            }
            if (AppHolder.getDoorBellService().isCallUiForeground()) {
                ToastLog.logDebug(logTag,
                        " Call Open \u95e8\u94c3\u754c\u9762\u62e6\u622a\uff0c\u6709\u5176\u5b83\u95e8\u94c3\u6216\u89c6\u9891\u54cd\u5e94\u4e2d... ");
                return;
            }
            if (!DeviceToolsHelper.isH5Online(fromBid)) {
                ToastLog.logDebug(logTag,
                        " callResult() \uff0c\u95e8\u94c3\u754c\u9762\u62e6\u622a\uff0cH5\u8bbe\u5907\u4e0d\u5728\u7ebf\u6216\u5176\u5b83\u5f02\u5e38... ");
                return;
            }
            boolean interceptRing = DeviceToolsHelper.isInterceptRing(context.getApplicationContext(), settingsStore, fromBid);
            ToastLog.logDebug("test_intercept_ring:", " callResult() fromBid: ", fromBid, " interceptRing: ", interceptRing);
            if (interceptRing) {
                ToastLog.logDebug(logTag,
                        " callResult() \uff0c\u95e8\u94c3\u754c\u9762\u62e6\u622a\uff0cH5\u3001H8\u8bbe\u5907\u5347\u7ea7\u8fc7\u7a0b\u4e2d... ");
                return;
            }
            TabBuddyInfo info = BuddyInfoService.getInstance().findByBidAndUser(fromBid, userName);
            Intent intent;
            // Role 72 opens the double-device video screen; any other role, or an unknown buddy,
            // the incoming call screen.
            if ((!EmptyChecker.isEmpty(info) ? info.getRole() : 0) == 72) {
                intent = new Intent("com.brivaro.doorbell.DoubleDevVideoActivity");
            } else {
                intent = new Intent("com.brivaro.doorbell.InComingCallActivity");
            }
            intent.setPackage(context.getPackageName());
            intent.putExtra("inComingSid", sid);
            intent.putExtra("bid", fromBid);
            intent.putExtra("op_type", opType);
            intent.putExtra("is_jg_tuisong", false);
            intent.putExtra("ring_time", ringTime);
            intent.putExtra("inComingFlagHangupCall", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Writes a type-3 status message for each buddy. The listed roles get deleteByBidAndUserName
     * for their bid instead; the others have their message updated or created through
     * setDevStatusCustomMsg.
     */
    private void refreshDevStatusCustomMsg(List list) {
        ToastLog.logDebug(logTag, " refreshDevStatusCustomMsg() start... ");
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                int buddyStatus = ((TabBuddyInfo) list.get(i)).getBuddyStatus();
                String infoUserName = ((TabBuddyInfo) list.get(i)).getUserName();
                String bid = ((TabBuddyInfo) list.get(i)).getBid();
                int role = ((TabBuddyInfo) list.get(i)).getRole();
                if (role != 1005 && role != 1010 && role != 1020 && role != 1019 && role != 1029 && role != 1015
                        && role != 68 && role != 69 && role != 71 && role != 1017 && role != 1014 && role != 1018
                        && role != 1016 && role != 1044 && role != 1024 && role != 32000 && role != 1032 && role != 1031
                        && role != 1045 && role != 1033 && role != 1030 && role != 1037 && role != 1046 && role != 1047
                        && role != 1048 && role != 1042 && role != 1041 && role != 1040 && role != 72 && role != 1036
                        && role != 1049 && role != 1038 && role != 1043 && role != 1039 && role != 1025 && role != 1034
                        && role != 1021 && role != 1026 && role != 1027 && role != 1028 && role != 1035 && role != 24001
                        && role != 24002 && role != 24003 && role != 1008 && role != 1023 && role != 1022
                        && role != 1011 && role != 1012 && role != 64 && role != 73 && role != 66 && role != 65
                        && role != 44 && role != 1006 && role != 53 && role != 50 && role != 47) {
                    CustomMsgInfo statusMsg = CustomMsgManager.getInstance().queryByBidUserNameMsgType(bid, infoUserName, 3);
                    if (statusMsg != null) {
                        setDevStatusCustomMsg(statusMsg, buddyStatus, (TabBuddyInfo) list.get(i));
                        statusMsg.setId(statusMsg.getId());
                        CustomMsgManager.getInstance().update(statusMsg);
                    } else {
                        CustomMsgInfo newStatusMsg = new CustomMsgInfo();
                        setDevStatusCustomMsg(newStatusMsg, buddyStatus, (TabBuddyInfo) list.get(i));
                        newStatusMsg.setMsgType(3);
                        newStatusMsg.setUserName(infoUserName);
                        newStatusMsg.setBid(bid);
                        CustomMsgManager.getInstance().insert(newStatusMsg);
                    }
                } else {
                    CustomMsgManager.getInstance().deleteByBidAndUserName(bid, infoUserName);
                    ToastLog.logDebug(logTag, " refreshDevStatusCustomMsg() E6 dev intercept... ");
                }
                // The memory message of every buddy is marked read, looked up with this.userName.
                CustomMsgInfo memStatus = CustomMsgManager.getInstance().queryByBidUserNameMsgType(bid, userName, 5);
                if (memStatus != null) {
                    memStatus.setUnReadFlag(true);
                    memStatus.setId(memStatus.getId());
                    CustomMsgManager.getInstance().update(memStatus);
                }
            }
        }
    }

    /**
     * Removes local buddies that the server list no longer contains, except "hgz_" devices
     */
    private void removeDeletedBuddies(List list, String user) {
        List localList = BuddyInfoService.getInstance().listByUser(user);
        if (localList != null) {
            // Each local row is compared by bid against the whole server list; rows whose bid
            // contains "hgz_" are kept even when absent from it.
            for (TabBuddyInfo info : (List<TabBuddyInfo>) localList) {
                Iterator iterator = list.iterator();
                boolean exists = false;
                while (iterator.hasNext()) {
                    TabBuddyInfo serverInfo = (TabBuddyInfo) iterator.next();
                    if (info.getBid().equals(serverInfo.getBid())) {
                        exists = true;
                        break;
                    }
                }
                boolean keep = info.getBid().contains("hgz_") || exists;
                if (!keep) {
                    AppHolder.getDoorBellService().clearBuddyData(info, null);
                }
            }
        }
    }

    /**
     * Removes every copy of the bid, walking backwards so removals do not shift unvisited indices,
     * then restarts the wake-up service with what is left, even an empty list.
     */
    private void removeDevDetailsTag(String devId) {
        if (StringUtils.isBlank(devId)) {
            ToastLog.logDebug(logTag, " removeDevDetailsTag() devId is null intercept... ");
            return;
        }
        ArrayList devIds = this.wakeUpDevIds;
        if (devIds != null && devIds.size() > 0) {
            for (int i = this.wakeUpDevIds.size() - 1; i >= 0; i--) {
                if (devId.equals(this.wakeUpDevIds.get(i))) {
                    this.wakeUpDevIds.remove(i);
                }
            }
        }
        DoorbellUtils.startWakeUpListDevService(AppHolder.getAppContext(), this.wakeUpDevIds);
    }

    /**
     * Deletes local 433 devices of devId that are missing from the server list
     */
    private void removeStaleBuddyInfos(ArrayList list, String devId) {
        List localList = AlarmDevice433Service.getInstance().queryByBidUsername(devId, userName);
        if (localList != null) {
            // The labelled continue moves to the next local device as soon as its serial is found
            // in the server list.
            outer:
            for (AlarmDevice433Info localDevice : (List<AlarmDevice433Info>) localList) {
                String sn = localDevice.getSn();
                for (AlarmDevice433Info serverDevice : (ArrayList<AlarmDevice433Info>) list) {
                    if (sn.equals(serverDevice.getSn())) {
                        continue outer;
                    }
                }
                AlarmDevice433Service.getInstance().deleteByBidDevSn(devId, sn);
            }
        }
    }

    /**
     * Requests shadow settings twice, with 0 and 1 as the ninth argument, and alarm counts on a
     * new single-thread executor. Role 46 passes "0" instead of the saved last time and skips the
     * alarm counts.
     */
    private void requestE6Data(String bid, int devRole) {
        String savedTime = settingsStore.getStringOr(bid + userName, "0");
        String lastTime = devRole != 46 ? savedTime : "0";
        Executors.newSingleThreadExecutor().submit(new Runnable() {
            @Override
            public void run() {
                new ShadowSettingsRequest(settingsStore, userName, serverIp, userToken, userLoginUid, bid, lastTime, null, 0, 0).start();
                new ShadowSettingsRequest(settingsStore, userName, serverIp, userToken, userLoginUid, bid, lastTime, null, 1, 0).start();
                if (devRole != 46) {
                    new AlarmMsgCountRequest(context, handler, userLoginUid, bid, devRole, userName, serverIp, userToken,
                            DeviceToolsHelper.getEncodedTimeZone()).requestAlarmCounts();
                }
            }
        });
    }

    /**
     * Hands uid, bid and phone to the service, then updates the stored account row with id 1 when
     * it exists; no row is created here.
     */
    private void saveLoginUserData(String account) {
        AppHolder.getDoorBellService().setUid(userLoginUid);
        AppHolder.getDoorBellService().setUserBid(userLoginBid);
        AppHolder.getDoorBellService().savePhone(phone);
        LoginAccount loginAccount = UserLoginService.getInstance().queryById(1L);
        if (!EmptyChecker.isEmpty(loginAccount)) {
            loginAccount.setName(account);
            loginAccount.setUsername(account);
            loginAccount.setUid(userLoginUid);
            loginAccount.setBid(userLoginBid);
            UserLoginService.getInstance().saveOrUpdate(loginAccount);
        }
    }

    /**
     * Posts event 172 after the delay on the main looper.
     */
    private void notifyRefreshDelayed(long delayMs) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new EventMessage(172));
            }
        }, delayMs);
    }

    /**
     * Deletes the device's unread tag row; nothing happens if either argument is null.
     */
    private void deleteDeviceFlag(String bid, String user) {
        ToastLog.logWarning("clear_data:", " deleteDeviceFlag() start... ");
        if (user != null && bid != null) {
            AlarmUnreadTagManager.getInstance().delete(bid, user);
        }
    }

    /**
     * Stores angle and camera size from "value"; a reply without it changes nothing.
     */
    private void handleViewCameraAngle(JSONObject object) {
        JSONObject value = object.optJSONObject("value");
        if (!EmptyChecker.isEmpty(value)) {
            int angle = value.optInt("angle");
            int cameraWidth = value.optInt("camera_width");
            int cameraHeight = value.optInt("camera_height");
            DeviceDetailsManager.getInstance().updateA27CameraSize2(cameraWidth, cameraHeight, angle, fromBid, userName);
        }
    }

    /**
     * Stores the upgrade status derived from the result: 1 or 2 give 3, 3 to 5 give 2, and 0 or
     * any other value give 0, so result 4 stores 2. Event 34 carries the raw result and bid.
     */
    private void handleUpgradeResult(JSONObject object) {
        ToastLog.logDebug("update_dev:", " \u8bbe\u5907\u5347\u7ea7\u64cd\u4f5c\u8fd4\u56de jsonObject... ", object.toString());
        int result = object.optInt("result");
        int upgradeStatus = 0;
        if (result != 0) {
            if (result != 1 && result != 2) {
                if (result == 3 || result == 4 || result == 5) {
                    upgradeStatus = 2;
                }
            } else {
                upgradeStatus = 3;
            }
        }
        ToastLog.logDebug(logTag, " devUpGradeStatusResult() fup: ", upgradeStatus);
        BuddyInfoService.getInstance().updateDevUpgradeStatus(upgradeStatus, fromBid, userName);
        EventBus.getDefault().post(new EventMessage(34, result, fromBid));
    }

    /**
     * Saves the given messages; either may be null and is then skipped.
     */
    private void saveDevStatus(CustomMsgInfo statusMsg, CustomMsgInfo memStatus) {
        if (statusMsg != null) {
            statusMsg.setId(statusMsg.getId());
            CustomMsgManager.getInstance().update(statusMsg);
        }
        if (memStatus != null) {
            memStatus.setId(memStatus.getId());
            CustomMsgManager.getInstance().update(memStatus);
        }
    }

    /**
     * Starts all fetches for one device, chosen by device class. A non-zero buddy status counts as
     * online, which only matters for the details message (what 3).
     */
    public void fetchDevDetails(TabBuddyInfo info, boolean isBind) {
        String bid = info.getBid();
        int role = info.getRole();
        int buddyStatus = info.getBuddyStatus();
        int deviceClass = info.getDevice_class();
        int shadow = info.getShadow();
        boolean isOnline;
        if (buddyStatus != 0) {
            isOnline = true;
        } else {
            isOnline = false;
        }
        int devRole = BuddyTypeSingleton.getInstance().mapDevType(deviceClass, role);
        Log.d(logTag, "devRole...." + devRole);
        Log.d(logTag, "deviceClass...." + deviceClass);
        // set when the message counts are requested inside the branch itself
        boolean skipCount;
        switch (deviceClass) {
            case 3:
                // Class 3 asks for details and queues the three lock count messages.
                sendGetDevDetailsData(null, bid, devRole, isOnline);
                sendLockCountMsgs(null, bid, devRole, isBind);
                skipCount = false;
                break;
            case 4:
            case 11: {
                ToastLog.logDebug(logTag, " VL0\u4ee5\u5916\u7684\u5176\u5b83\u6570\u636e ");
                // Classes 4 and 11 fetch shadow settings from the last time stored under bid plus
                // user name; class 11 also loads HTTP details and alarm counts.
                String lastTime = settingsStore.getStringOr(bid + userName, "0");
                ExecutorService service = Executors.newSingleThreadExecutor();
                service.submit(new Runnable() {
                    @Override
                    public void run() {
                        new ShadowSettingsRequest(settingsStore, userName, serverIp, userToken, userLoginUid, bid, lastTime, null, 0, 0)
                                .start();
                        new ShadowSettingsRequest(settingsStore, userName, serverIp, userToken, userLoginUid, bid, lastTime, null, 1, 0)
                                .start();
                        if (deviceClass == 11) {
                            new E1ProDetailsRequest(context, userLoginUid, bid, userName, serverIp, userToken).requestDetails();
                            new AlarmMsgCountRequest(context, handler, userLoginUid, bid, devRole, userName, serverIp,
                                    userToken, DeviceToolsHelper.getEncodedTimeZone()).requestAlarmCounts();
                        }
                    }
                });
                // Role 1010 gets details and counts here and skips the generic counts and tag
                // thread below.
                if (devRole == 1010) {
                    Executors.newSingleThreadExecutor().submit(new Runnable() {
                        @Override
                        public void run() {
                            new E1ProDetailsRequest(context, userLoginUid, bid, userName, serverIp, userToken).requestDetails();
                            new AlarmMsgCountRequest(context, handler, userLoginUid, bid, devRole, userName, serverIp,
                                    userToken, DeviceToolsHelper.getEncodedTimeZone()).requestAlarmCounts();
                        }
                    });
                    skipCount = true;
                    break;
                }
                skipCount = false;
                break;
            }
            case 5:
                ToastLog.logDebug(logTag,
                        " \u83b7\u53d6E6\u8be6\u60c5\u3001\u9501\u6d88\u606f\u3001\u9501\u62a5\u8b66\u6570\u636e... ");
                // Class 5 goes through requestE6Data.
                requestE6Data(bid, devRole);
                skipCount = false;
                break;
            case 6:
            case 12: {
                ToastLog.logDebug(logTag, " \u83b7\u53d6T\u7cfb\u5217\u5176\u5b83\u8bbe\u5907\u8be6\u60c5\u6570\u636e devRole: ",
                        devRole, " devId: ", bid, " shadow: ", shadow);
                // A shadow role 46 also fetches through requestE6Data; only the listed roles fetch
                // shadow settings here, started directly instead of through an executor.
                if (devRole == 46 && shadow == 1) {
                    requestE6Data(bid, devRole);
                }
                if (devRole != 64 && devRole != 65 && devRole != 73 && devRole != 66 && devRole != 24002 && devRole != 24003
                        && devRole != 24001 && devRole != 71 && devRole != 32000) {
                    skipCount = false;
                    break;
                }
                String lastTime = settingsStore.getStringOr(bid + userName, "0");
                new ShadowSettingsRequest(settingsStore, userName, serverIp, userToken, userLoginUid, bid, lastTime, null, 0, 0).start();
                new ShadowSettingsRequest(settingsStore, userName, serverIp, userToken, userLoginUid, bid, lastTime, null, 1, 0).start();
                skipCount = false;
                break;
            }
            case 7: {
                // Class 7 loads details and alarm counts on an executor and skips the generic
                // counts and tag thread.
                Executors.newSingleThreadExecutor().submit(new Runnable() {
                    @Override
                    public void run() {
                        new E1ProDetailsRequest(context, userLoginUid, bid, userName, serverIp, userToken).requestDetails();
                        new AlarmMsgCountRequest(context, handler, userLoginUid, bid, devRole, userName, serverIp,
                                userToken, DeviceToolsHelper.getEncodedTimeZone()).requestAlarmCounts();
                    }
                });
                ToastLog.logDebug(logTag, " E1 Pro Not getting data here... ");
                skipCount = true;
                break;
            }
            case 8: {
                ToastLog.logDebug(logTag, " D1 \u83b7\u53d6\u8be6\u60c5... ");
                // Class 8 asks for details and loads alarm counts on an executor.
                sendGetDevDetailsData(null, bid, devRole, isOnline);
                Executors.newSingleThreadExecutor().submit(new Runnable() {
                    @Override
                    public void run() {
                        new AlarmMsgCountRequest(context, handler, userLoginUid, bid, devRole, userName, serverIp,
                                userToken, DeviceToolsHelper.getEncodedTimeZone()).requestAlarmCounts();
                    }
                });
                ToastLog.logDebug(logTag, " D1 Not getting data here... ");
                skipCount = false;
                break;
            }
            case 9:
                // Class 9 asks for details and fetches its smart device list.
                sendGetDevDetailsData(null, bid, devRole, isOnline);
                new SmartDevListRequest(context, bid, userLoginUid, userName, serverIp, userToken).fetchSmartDevices();
                skipCount = false;
                break;
            default:
                sendGetDevDetailsData(null, bid, devRole, isOnline);
                skipCount = false;
                break;
        }
        // Unless skipped, alarm (200 ms) and visitor (300 ms) counts are queued; a bind skips them
        // but still starts the unread tag thread. The refresh after 200 ms always runs.
        if (!skipCount && !isBind) {
            sendAlarmCountMsg(null, bid, devRole);
            sendVisitorCountMsg(null, bid, devRole);
        }
        if (!skipCount) {
            new GetAlarmUnreadTagThread(context, handler, buddyInfos, null, "ServerMessageResponse").start();
        }
        doorBellService.refreshDeviceList(200, false);
    }

    /**
     * Queues what 9 with the bid and role; 200 ms later the handler loads unread count type 0.
     */
    public void sendAlarmCountMsg(Message message, String bid, int role) {
        Message countMsg = new Message();
        countMsg.what = 9;
        countMsg.obj = bid;
        countMsg.arg1 = role;
        handler.sendMessageDelayed(countMsg, 200L);
    }

    /**
     * Queues what 13, 20 and 19 after 500, 600 and 700 ms: the notification request, then unread
     * count type 2, then type 1.
     */
    public void sendLockCountMsgs(Message message, String bid, int role, boolean isBind) {
        for (int i = 0; i < msgWhats.length; i++) {
            if (isBind && i == 0) {
                Message countMsg = new Message();
                countMsg.what = msgWhats[0];
                countMsg.obj = bid;
                countMsg.arg1 = role;
                this.handler.sendMessageDelayed(countMsg, msgDelays[0]);
            } else {
                Message countMsg = new Message();
                countMsg.what = msgWhats[i];
                countMsg.obj = bid;
                countMsg.arg1 = role;
                this.handler.sendMessageDelayed(countMsg, msgDelays[i]);
            }
        }
    }

    /**
     * Queues both alarm (200 ms) and visitor (300 ms) counts for one device.
     */
    public void sendDevStatusAndDetails(Message message, String bid, int devRole) {
        sendAlarmCountMsg(message, bid, devRole);
        sendVisitorCountMsg(message, bid, devRole);
    }

    /**
     * Loads counts for each smart device under mid: role 28 loads the asked type for its sid, role
     * 1002 loads types 1 and 2 after 20 and 50 ms, and other roles load nothing. A blank user name
     * or mid returns early.
     */
    public void getM1SmartDevAboutData(int type, String mid, String zoneTime) {
        if (StringUtils.isBlank(userName)) {
            ToastLog.logDebug(logTag, " getM1SmartDevAboutData() userName is null... ");
            return;
        }
        if (StringUtils.isBlank(mid)) {
            ToastLog.logDebug(logTag, " getM1SmartDevAboutData() mid is null... ");
            return;
        }
        List list = SmartDevInfoManager.getInstance().queryByUserNameMid(userName, mid);
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                int smartRole = ((SmartDevInfo) list.get(i)).getRole();
                String sid = ((SmartDevInfo) list.get(i)).getSid();
                if (smartRole != 28) {
                    if (smartRole == 1002) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                new MessageCountLoader(1, mid, sid, settingsStore, handler, zoneTime).loadCounts();
                            }
                        }, 20L);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                new MessageCountLoader(2, mid, sid, settingsStore, handler, zoneTime).loadCounts();
                            }
                        }, 50L);
                    }
                } else {
                    new MessageCountLoader(type, sid, null, settingsStore, handler, zoneTime).loadCounts();
                }
            }
        }
    }

    /**
     * The user name as saved in Prefs, which the login reply sets together with userName.
     */
    public String getLoginUserName() {
        return Prefs.getUserName();
    }

    /**
     * Runs on a new single-thread executor: user details always, common data only when asked,
     * which the "getok" path does and the list and bind paths do not.
     */
    public void requestUserData(boolean withCommonData) {
        Executors.newSingleThreadExecutor().submit(new Runnable() {
            @Override
            public void run() {
                new PaymentLauncher(context, userName, serverIp, userLoginUid, userToken, false).requestUserDetails();
                if (withCommonData) {
                    new CommonObjectRequest(context, userName, userLoginUid, userToken, serverIp).execute();
                }
            }
        });
    }

    /**
     * Sets the phone-bound flag and usually completes the login. After an active logout, phone 0
     * instead queues a user info request and posts event 226 without completing, while 1 and other
     * values complete with bound true and false. Without a logout only phone 1 counts as bound.
     */
    public void checkPhoneBinding(int code, String pushService) {
        ToastLog.logDebug(logTag, " isBindPhone() start... ");
        boolean logOut = Prefs.isUserActiveLogOut();
        String nameType = Prefs.getNameType();
        boolean isThirdPartyAccount = StringUtils.isNotEmpty(nameType) && !nameType.equals("uname");
        ToastLog.logWarning(logTag, " logOut: ", logOut, " phone: ", phone, " isThirdPartyAccount: ", isThirdPartyAccount);
        if (logOut) {
            long phoneState = phone;
            if (phoneState == 1L) {
                Prefs.setPhoneBound(true);
                onLoginComplete(code, pushService);
            } else if (phoneState == 0L) {
                Prefs.setPhoneBound(true);
                this.handler.sendEmptyMessage(1);
                EventBus.getDefault().post(new EventMessage(226, code, userLoginBid, userLoginUid));
            } else {
                Prefs.setPhoneBound(false);
                onLoginComplete(code, pushService);
            }
        } else if (phone == 1L) {
            Prefs.setPhoneBound(true);
            onLoginComplete(code, pushService);
        } else {
            Prefs.setPhoneBound(false);
            onLoginComplete(code, pushService);
        }
    }

    /**
     * Maintains the wake-up list. With a bid, an online buddy found by bid alone is added and an
     * offline one removed; roles 64, 65, 66 and 73 are always removed.
     */
    public void addDevDetailsTag(String devId) {
        ToastLog.logInfo(logTag, " addDevDetailsTag() devId: ", devId);
        if (StringUtils.isNotBlank(devId)) {
            TabBuddyInfo info = BuddyInfoService.getInstance().findByBid(devId);
            if (!EmptyChecker.isEmpty(info)) {
                if (info.getRole() != 64 && info.getRole() != 65 && info.getRole() != 73 && info.getRole() != 66) {
                    if (!EmptyChecker.isEmpty(info)) {
                        if (info.getBuddyStatus() != 0) {
                            this.wakeUpDevIds.add(devId);
                        } else {
                            removeDevDetailsTag(devId);
                        }
                    }
                } else {
                    removeDevDetailsTag(devId);
                }
            }
        } else {
            ToastLog.logDebug(logTag, " addDevDetailsTag() devId is null... ");
            if (StringUtils.isBlank(userName)) {
                ToastLog.logDebug(logTag, " addDevDetailsTag() userName is null intercept... ");
                return;
            }
            // Without a bid the list is rebuilt from all of the user's buddies except those four
            // roles, online or not; no buddies empties it.
            List list = BuddyInfoService.getInstance().listAllByUser(userName);
            if (list == null) {
                list = new ArrayList();
            }
            if (!list.isEmpty()) {
                ToastLog.logDebug(logTag, " addDevDetailsTag() buddyInfos is not null... ");
                if (this.wakeUpDevIds.size() > 0) {
                    this.wakeUpDevIds.clear();
                }
                for (int i = 0; i < list.size(); i++) {
                    if (((TabBuddyInfo) list.get(i)).getRole() != 64 && ((TabBuddyInfo) list.get(i)).getRole() != 65
                            && ((TabBuddyInfo) list.get(i)).getRole() != 73
                            && ((TabBuddyInfo) list.get(i)).getRole() != 66) {
                        this.wakeUpDevIds.add(((TabBuddyInfo) list.get(i)).getBid());
                    }
                    ToastLog.logDebug(logTag, " addDevDetailsTag() buddyInfos.get(i).getBid(): ",
                            ((TabBuddyInfo) list.get(i)).getBid());
                }
                ToastLog.logInfo(logTag,
                        " addDevDetailsTag() \u5524\u9192\u96c6\u5408\u4e2d\u6e05\u9664\u6389\u8be5\u50f5\u5c38\u7c89 \u91cd\u65b0\u83b7\u53d6\u6e05\u7406\u540e\u7684\u5524\u9192\u96c6\u5408 ");
            } else {
                ArrayList devIds = this.wakeUpDevIds;
                if (devIds != null && devIds.size() > 0) {
                    this.wakeUpDevIds.clear();
                }
            }
        }
        // The service is started only for a non-empty list; removeDevDetailsTag starts it on its
        // own.
        if (this.wakeUpDevIds.size() > 0) {
            DoorbellUtils.startWakeUpListDevService(AppHolder.getAppContext(), this.wakeUpDevIds);
        }
    }

    public void onLoginComplete(int code, String pushService) {
        // Sets up push, then queues buddy list refresh (2), user info (1) and login extras (21),
        // which the handler runs in that order.
        initPushService(pushService);
        handler.sendEmptyMessage(2);
        handler.sendEmptyMessage(1);
        handler.sendEmptyMessage(21);
        ToastLog.logDebug(logTag,
                " \u767b\u5f55\u5b8c\u6210 \u901a\u77e5\u5404\u4e2a\u9875\u9762 \u8fdb\u884c\u6570\u636e\u66f4\u65b0 ");
        // A pending reconnect in the foreground, outside ring mode, is closed with event 70 and
        // ends here.
        if (!EmptyChecker.isEmpty(doorBellService) && doorBellService.getLoginPending() && appState == 1 && !isRing) {
            ToastLog.logDebug(logTag, " \u70b9\u51fb\u91cd\u8fde\u767b\u5f55\u5b8c\u6210... ");
            doorBellService.clearLoginPending(code);
            EventBus.getDefault().post(new EventMessage(70, code));
            return;
        }
        ToastLog.logDebug(logTag,
                " \u767b\u5f55\u5b8c\u6210 \u901a\u77e5\u5404\u4e2a\u9875\u9762 \u8fdb\u884c\u6570\u636e\u66f4\u65b0 ",
                isAutoLogin, ":", appState, ":", isRing);
        // Otherwise event 2 with bid and uid tells the screens the login is done, unless it was an
        // auto login, the app is in the background or ring mode is on.
        if (!isAutoLogin && appState == 1 && !isRing) {
            EventBus.getDefault().post(new EventMessage(2, code, userLoginBid, userLoginUid));
        }
    }

    /**
     * The Bundle keys are the ones the what 3 case reads; the details request leaves after 100 ms.
     */
    public void sendGetDevDetailsData(Message message, String devId, int devRole, boolean devOnLine) {
        ToastLog.logDebug(logTag, " sendGetDevDetailsData() start... ");
        Message detailsMsg = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("devId", devId);
        bundle.putInt("devRole", devRole);
        bundle.putBoolean("devOnLine", devOnLine);
        detailsMsg.what = 3;
        detailsMsg.setData(bundle);
        this.handler.sendMessageDelayed(detailsMsg, 100L);
    }

    /**
     * Queues what 10 with the bid and role; 300 ms later the handler loads unread count type 3.
     */
    public void sendVisitorCountMsg(Message message, String bid, int role) {
        Message countMsg = new Message();
        countMsg.what = 10;
        countMsg.obj = bid;
        countMsg.arg1 = role;
        handler.sendMessageDelayed(countMsg, 300L);
    }
}
