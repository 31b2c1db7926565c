/*
 * start fills in a missing server address, token or uid from ServerConfig and AppHolder, picks the
 * URL by mode and calls sendRequest, which makes the HTTP call on a new single-thread executor.
 * ShadowCallback routes the reply by the same number: to parseSettingsResponse for a settings
 * read, parseStatusResponse for a state read, or parseSetResult for a write. The two read paths
 * store what they can on the current thread, then move device-record updates to another new
 * executor. There, getDeviceClass and getRole look the device up in BuddyInfoService and
 * SplitInfoManager to choose the parser. start must run before sendRequest, because only start
 * sets shadowUrl.
 */
package app.request2;

import android.content.Context;

import app.http.HttpClient;
import app.http.callback.StringCallback;

import com.brivaro.doorbell.database.bean.TabBuddyInfo;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.data.entity.DeviceSettingInfo;
import app.db3.BuddyInfoService;
import app.db3.SplitInfoManager;
import app.event.EventMessage;
import app.json.AlarmSettingsJson;
import app.json.DevDetailsJson;
import app.json.DeviceStateParser;
import app.log.ToastLog;
import app.storage.SecurePrefs;
import app.url.ApiUrls;
import app.util.AppHolder;
import app.util.EmptyChecker;
import app.util.ServerConfig;
import app.util.StringUtils2;

import okhttp3.Call;
import okhttp3.MediaType;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads or writes a device's shadow data by mode, stores the result in SecurePrefs and local
 * device records, and posts EventMessages on EventBus.getDefault().
 */
public class ShadowSettingsRequest {

    private final String tag = ShadowSettingsRequest.class.getSimpleName();

    /**
     * Only start sets this, and it stays null for a mode outside 0 to 2, in which case sendRequest
     * stops.
     */
    private String shadowUrl = null;

    /**
     * uid keys the local device lookups and the parsers. userUid, userToken and serverIp go only
     * into the URL, and those three are non-final because start may replace blank values.
     */
    private final String uid;
    private String userToken;
    private String userUid;
    private String serverIp;
    private final String devId;
    private final String extra;
    private final int mode;
    private final String jsonData;
    /**
     * This picks which EventMessage parseSetResult posts, and it is read only in mode 2.
     */
    private final int settingType;
    private final SecurePrefs prefs;

    public ShadowSettingsRequest(SecurePrefs prefs, String uid, String serverIp, String userToken, String userUid, String devId, String extra, String jsonData, int mode, int settingType) {
        this.uid = uid;
        this.serverIp = serverIp;
        this.userToken = userToken;
        this.userUid = userUid;
        this.devId = devId;
        // The extra argument is not stored; extra is always "0" and reaches the URL only in mode
        // 0.
        this.extra = "0";
        this.mode = mode;  // 0: settings, 1: status, 2: set detail
        this.jsonData = jsonData;
        this.settingType = settingType;
        this.prefs = prefs;
    }

    /**
     * Builds a new SecurePrefs from context for each object.
     */
    public ShadowSettingsRequest(Context context, String uid, String serverIp, String userToken, String userUid, String devId, String extra, String jsonData, int mode, int settingType) {
        this(new SecurePrefs(context), uid, serverIp, userToken, userUid, devId, extra, jsonData, mode, settingType);
    }


    /**
     * Handles the reply to a mode 2 write. code defaults to -1 when missing, and lastUpdate
     * defaults to 0. The timestamp is stored only on success, but the event for settingType is
     * posted either way and carries code, so listeners also see failures. Example: settingType 4
     * with {"code":0,"lastUpdate":12345} stores "12345" and posts EventMessage(126, 0), while
     * {"code":3} stores nothing and posts (126, 3).
     */
    private void parseSetResult(String response) {
        ToastLog.logDebug(tag, " setShadowOPeration() start... ");
        try {
            JSONObject object = new JSONObject(response);
            if (EmptyChecker.isEmpty(object)) return;
            ToastLog.logDebug(tag, " object: ", object.toString());
            int code = object.optInt("code", -1);
            long lastUpdate = object.optLong("lastUpdate");
            if (code == 0) {
                // Uses the same devId + "brivaro" key as parseSettingsResponse, so a write and a
                // read share one timestamp.
                prefs.putString(devId + "brivaro", String.valueOf(lastUpdate));
            } else {
                ToastLog.logDebug(tag, " setShadowOPeration() set fail...code: ", code);
            }

            // A settingType outside 0 to 19 posts nothing, so no listener learns the result.
            switch (settingType) {
                case 0:
                    ToastLog.logDebug(tag, " setShadowOPeration() ring tone notify... ");
                    org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(72, code));
                    break;
                case 1:
                    ToastLog.logDebug(tag, " setShadowOPeration() ring vol notify... ");
                    org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(74, code));
                    break;
                case 2:
                    ToastLog.logDebug(tag, " setShadowOPeration() resolution notify... ");
                    org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(76, code));
                    break;
                case 3:
                    ToastLog.logDebug(tag, " setShadowOPeration() resolution notify... ");
                    org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(127, code));
                    break;
                case 4:
                    ToastLog.logDebug(tag, " setShadowOPeration() screen brightness notify... ");
                    org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(126, code));
                    break;
                case 5:
                    ToastLog.logDebug(tag, " setShadowOPeration() screen daynight notify... ");
                    org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(185, code));
                    break;
                case 6:
                    ToastLog.logDebug(tag, " setShadowOPeration() lock off remind notify... ");
                    org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(194, code));
                    break;
                case 7:
                    ToastLog.logDebug(tag, " setShadowOPeration() work mode notify... ");
                    // Work mode also posts 197 with false, the same message the settings read
                    // posts after updating records.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(8888, code));
                    org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(197, false));
                    break;
                case 8:
                    ToastLog.logDebug(tag, " setShadowOPeration() pir switch notify... ");
                    org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(78, code));
                    break;
                case 9:
                    ToastLog.logDebug(tag, " setShadowOPeration() auto pir time notify... ");
                    org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(79, code));
                    break;
                case 10:
                    ToastLog.logDebug(tag, " setShadowOPeration() alarm ses notify... ");
                    org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(80, code));
                    break;
                case 11:
                    ToastLog.logDebug(tag, " setShadowOPeration() pir mode notify... ");
                    org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(81, code));
                    break;
                case 12:
                    ToastLog.logDebug(tag, " setShadowOPeration() alm tone notify... ");
                    org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(82, code));
                    break;
                case 13:
                    ToastLog.logDebug(tag, " setShadowOPeration() alm vol notify... ");
                    org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(83, code));
                    break;
                case 14:
                    ToastLog.logDebug(tag, " setShadowOPeration() stay alm time notify... ");
                    org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(125, code));
                    break;
                case 15:
                    ToastLog.logDebug(tag, " setShadowOPeration() doorbell lamp notify... ");
                    org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(84, code));
                    break;
                case 16:
                    ToastLog.logDebug(tag, " setShadowOPeration() doorbell infrared notify... ");
                    org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(201, code));
                    break;
                case 17:
                    ToastLog.logDebug(tag, " setShadowOPeration() debug mode notify... ");
                    org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(203, code));
                    break;
                case 18:
                    org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(230, code));
                    break;
                case 19:
                    org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(20044, code));
            }


        } catch (JSONException e) {
            // An unparseable reply ends up here, so no event is posted and listeners are not told.
            e.printStackTrace();
        }
    }

    /**
     * Handles a mode 0 settings read. A non-zero code is posted as EventMessage(54, code) before
     * returning, so listeners see the failure. The state read does not report a bad code this way.
     */
    private void parseSettingsResponse(
            String response
    ) {
        ToastLog.logDebug(tag, " GetShadowSettingsRequest set details response: ", response);
        try {
            JSONObject object = new JSONObject(response);
            if (EmptyChecker.isEmpty(object)) {
                ToastLog.logDebug(tag, " GetShadowSettingsRequest set details object is null... ");
                return;
            }

            int code = object.optInt("code", -1);
            if (code != 0) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(54, code));
                ToastLog.logDebug(tag, " GetShadowSettingsRequest set details error code: ", code);
                return;
            }

            // 处理更新状态
            if (!object.isNull("status")) {
                // status is stored only when it is present and not JSON null, and it is written
                // even if settings turns out to be missing below.
                int status = object.optInt("status");
                prefs.putInt("shadow_is_update_brivaro_" + devId, status);
                ToastLog.logDebug(tag, " GetShadowSettingsRequest set details status: ", status);
            }

            long lastUpdate = object.optLong("lastUpdate");
            JSONObject settingsObj = object.optJSONObject("settings");

            // A missing settings object ends the method here, with no timestamp written and no
            // event 54 posted.
            if (EmptyChecker.isEmpty(settingsObj)) {
                ToastLog.logDebug(tag, " GetShadowSettingsRequest set details settingsObj is bull... ");
                return;
            }

            // The timestamp is written on this thread before the background task starts, so it is
            // kept even if the record update later fails.
            prefs.putString(devId + "brivaro", String.valueOf(lastUpdate));

            // role is read on the current thread and captured by the task, while devClass is read
            // inside the task.
            final int role = getRole();

            // Each call makes a new single-thread executor, so the storage lookups and parsing run
            // off the thread handling the reply.
            ExecutorService singleExecutor = Executors.newSingleThreadExecutor();
            singleExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    int devClass = getDeviceClass();
                    // -110 marks a device found only in SplitInfoManager's list. That branch runs
                    // the shadow parser and skips the events and the device-list refresh.
                    if (devClass != -110) {

                        ToastLog.logDebug(tag, " 获取影子设置数据，更新本地数据...devId: ", devId,
                                " devClass: ", devClass);

                        // Any class other than 4 and 11 goes to the shadow parser, including 0 for
                        // a device with no record. For example, class 2 with role 5 uses the
                        // shadow parser, while class 4 with role 5 falls through to
                        // AlarmSettingsJson.
                        if (devClass != 4 && devClass != 11) {
                            // The 0 argument marks settings data, and parseStatusResponse passes 1
                            // for state data.
                            DeviceStateParser.getShadowDevDetails(settingsObj,
                                    uid,
                                    devId,
                                    0,
                                    prefs,
                                    role);
                        } else if (role == 1014 || role == 1016 || role == 1044 || role == 1025 || role == 1034
                                || role == 1024 || role == 32000 || role == 1030 || role == 1038 || role == 1043
                                || role == 1039 || role == 1037 || role == 1046 || role == 1047 || role == 1048
                                || role == 1042 || role == 1041 || role == 1040 || role == 72 || role == 1036
                                || role == 1049 || role == 1031 || role == 1033 || role == 1045 || role == 1032
                                || role == 1021 || role == 1026 || role == 1027 || role == 1028 || role == 1035
                                || role == 24001 || role == 24002 || role == 24003 || role == 1011 || role == 1008
                                || role == 1022 || role == 1023 || role == 1018 || role == 1017 || role == 1015
                                || role == 68 || role == 69 || role == 71 || role == 1019 || role == 1029
                                || role == 30002 || role == 30001 || role == 30003 || role == 1020 || role == 1010) {
                            // these roles are handled by the shadow parser as well
                            DeviceStateParser.getShadowDevDetails(settingsObj,
                                    uid,
                                    devId,
                                    0,
                                    prefs,
                                    role);
                        } else {
                            AlarmSettingsJson.setDevSettingsInfo(settingsObj, devId);
                        }

                        // code is always 0 here, because every non-zero code returned earlier.
                        org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(54, code));
                        org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(197, false));
                        // The refresh is called with 10 and false here, unlike the 0 and true used
                        // after a state read.
                        AppHolder.getDoorBellService().refreshDeviceList(10, false);
                    } else {
                        DeviceStateParser.getShadowDevDetails(settingsObj,
                                uid,
                                devId,
                                0,
                                prefs,
                                role);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //shadow status
    private void parseStatusResponse(
            String response
    ) {
        // Handles a mode 1 state read. Unlike the settings read, a non-zero code is only logged
        // before returning. A successful read posts no event and ends with a device-list refresh
        // instead.
        ToastLog.logDebug(tag, " GetShadowSettingsRequest status details response: ", response);
        try {
            JSONObject object = new JSONObject(response);
            if (EmptyChecker.isEmpty(object)) {
                ToastLog.logDebug(tag, " GetShadowSettingsRequest status details object is null... ");
                return;
            }
            int code = object.optInt("code", -1);
            if (code != 0) {
                ToastLog.logDebug(tag, " GetShadowSettingsRequest status details error code: ", code);
                return;
            }

            // role is read before the task starts, and the class 4 or 11 branch reads it again as
            // currentRole inside the task.
            final int role = getRole();
            JSONObject stateObj = object.optJSONObject("state");

            if (EmptyChecker.isEmpty(stateObj)) {
                ToastLog.logDebug(tag, " GetShadowSettingsRequest status details stateObj is bull... ");
                return;
            }

            ExecutorService singleExecutor = Executors.newSingleThreadExecutor();
            singleExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    int devClass = getDeviceClass();
                    if (devClass != -110) {

                        ToastLog.logDebug(tag, " 获取影子状态数据，更新本地数据 devId... ", devId,
                                " devClass: ", devClass);

                        if (devClass != 4 && devClass != 11) {
                            DeviceStateParser.getShadowDevDetails(stateObj,
                                    uid,
                                    devId,
                                    1,
                                    prefs,
                                    role);
                        } else {
                            // This is the same role set as in parseSettingsResponse, listed in
                            // another order. A role added to one list has to be added to the other
                            // for both paths to choose the same parser.
                            int currentRole = getRole();
                            if (currentRole == 1014 || currentRole == 1025 || currentRole == 1034 || currentRole == 1016
                                    || currentRole == 1044 || currentRole == 1024 || currentRole == 32000 || currentRole == 1030
                                    || currentRole == 1037 || currentRole == 1046 || currentRole == 1047 || currentRole == 1048
                                    || currentRole == 1042 || currentRole == 1040 || currentRole == 1041 || currentRole == 72
                                    || currentRole == 1036 || currentRole == 1049 || currentRole == 1038 || currentRole == 1043
                                    || currentRole == 1039 || currentRole == 1021 || currentRole == 1031 || currentRole == 1033
                                    || currentRole == 1045 || currentRole == 1032 || currentRole == 1026 || currentRole == 1027
                                    || currentRole == 1028 || currentRole == 1035 || currentRole == 24001 || currentRole == 24002
                                    || currentRole == 24003 || currentRole == 1018 || currentRole == 1015 || currentRole == 68
                                    || currentRole == 69 || currentRole == 71 || currentRole == 1011 || currentRole == 1008
                                    || currentRole == 1022 || currentRole == 1023 || currentRole == 1019 || currentRole == 1029
                                    || currentRole == 1020 || currentRole == 30002 || currentRole == 30001 || currentRole == 30003
                                    || currentRole == 1017 || currentRole == 1010) {
                                // these roles are handled by the shadow parser as well
                                DeviceStateParser.getShadowDevDetails(stateObj,
                                        uid,
                                        devId,
                                        1,
                                        prefs,
                                        currentRole);
                            } else {
                                // Roles outside the list use DevDetailsJson here, where the
                                // settings read uses AlarmSettingsJson.
                                DevDetailsJson.setDevDetailsInfo(stateObj, uid, devId, prefs);
                            }
                        }
                        // This runs for every class except -110.
                        AppHolder.getDoorBellService().refreshDeviceList(0, true);
                    } else {
                        DeviceStateParser.getShadowDevDetails(stateObj,
                                uid,
                                devId,
                                1,
                                prefs,
                                role);
                    }
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 when devId or uid is empty. Otherwise it takes device_class from the
     * BuddyInfoService record for devId and uid. If that gives 0, because there is no record or
     * the stored class is 0, it scans every SplitInfoManager entry and returns -110 when an
     * entry's description equals devId. Example: no buddy record but a split entry described as
     * devId gives -110, while a record with class 4 gives 4 without any scan. Because it queries
     * storage, the parse methods call it inside their tasks.
     */
    public int getDeviceClass() {
        int devClass = 0;
        if (StringUtils2.isEmpty(devId) || StringUtils2.isEmpty(uid)) {
            return devClass;
        }
        TabBuddyInfo dbBuddy = BuddyInfoService.getInstance()
                .findByBidAndUser(devId, uid);
        if (!EmptyChecker.isEmpty(dbBuddy)) {
            devClass = dbBuddy.getDevice_class();
        }
        if (devClass == 0) {
            List<DeviceSettingInfo> elist = SplitInfoManager.getInstance().queryAll();
            for (DeviceSettingInfo split : elist) {
                if (split.getDescription().equals(devId)) {
                    devClass = -110;
                    break;
                }
            }
        }
        return devClass;
    }

    /**
     * @return 设备所属角色；
     */
    public int getRole() {
        // The result is 0 for an empty devId or uid or when there is no record. 0 is in neither
        // role list, so such a device of class 4 or 11 takes the non-shadow parser.
        int role = 0;
        if (StringUtils2.isEmpty(devId) || StringUtils2.isEmpty(uid)) {
            return role;
        }
        TabBuddyInfo dbBuddy = BuddyInfoService.getInstance()
                .findByBidAndUser(devId, uid);
        if (!EmptyChecker.isEmpty(dbBuddy)) {
            role = dbBuddy.getRole();
        }
        return role;
    }

    /**
     * This needs shadowUrl from start, so called alone on a new object it only logs and returns.
     * The HTTP call runs on a new single-thread executor, and mode decides GET or POST. Each
     * callback gets the mode as its kind, so the reply is routed to the parser that matches the
     * URL built.
     */
    public void sendRequest() {

        if (!StringUtils.isNotBlank(shadowUrl)) {
            ToastLog.logDebug(tag, " GetShadowSettingsRequest url is null... ");
            return;
        }

        ToastLog.logDebug(tag, "获取影子URL: ", String.valueOf(shadowUrl));
        ExecutorService singleExecutor = Executors.newSingleThreadExecutor();
        singleExecutor.submit(new Runnable() {
            @Override
            public void run() {
                switch (mode) {
                    case 0:
                        HttpClient.get().url(String.valueOf(shadowUrl)).build().execute(new ShadowCallback(0));
                        break;
                    case 1:
                        HttpClient.get().url(String.valueOf(shadowUrl)).build().execute(new ShadowCallback(1));
                        break;
                    case 2:
                        ToastLog.logDebug(tag, " GetShadowSettingsRequest status details setJsonData: ", jsonData);
                        // Mode 2 sends jsonData as the JSON body to the update URL.
                        HttpClient.postString().url(shadowUrl).content(jsonData).mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(new ShadowCallback(2));
                        break;
                }
            }
        });
    }

    /**
     * A blank serverIp, userToken or userUid is replaced from ServerConfig or AppHolder's doorbell
     * service and logged, and the replacement is used as it is. A blank devId ends the method with
     * no request sent.
     */
    public void start() {
        if (StringUtils2.isEmpty(serverIp)) {
            serverIp = ServerConfig.getServerIpNew();
            ToastLog.logDebug(tag, " GetShadowSettingsRequest serverNonCoreIp is null... ");
        }
        if (StringUtils2.isEmpty(userToken)) {
            userToken = AppHolder.getDoorBellService().getToken();
            ToastLog.logDebug(tag, " GetShadowSettingsRequest userToken is null... ");
        }
        if (StringUtils2.isEmpty(userUid)) {
            userUid = AppHolder.getDoorBellService().getUid();
            ToastLog.logDebug(tag, " GetShadowSettingsRequest userUid is null... ");
        }
        if (StringUtils2.isEmpty(devId)) {
            ToastLog.logDebug(tag, " GetShadowSettingsRequest devId is null... ");
            return;
        }
        // A mode outside 0 to 2 leaves shadowUrl null, so the sendRequest call below only logs.
        switch (mode) {
            case 0:
                this.shadowUrl = ApiUrls.shadowSettingsUrl(serverIp, userUid, userToken, devId, extra);
                break;

            case 1:
                this.shadowUrl = ApiUrls.shadowStateUrl(serverIp, userUid, userToken, devId);
                break;

            case 2:
                this.shadowUrl = ApiUrls.updateShadowSettingsUrl(serverIp, userUid, userToken, devId);
                break;
        }
        sendRequest();
    }

    /**
     * kind is the mode passed in by sendRequest, and it picks the parse method.
     */
    public class ShadowCallback extends StringCallback {

        private final int kind;

        public ShadowCallback(int kind) {
            this.kind = kind;
        }

        @Override
        public void onError(Call call, Exception e, int i) {
            // This only logs: no event is posted and nothing is stored, so a caller waiting for an
            // EventMessage gets none after a network failure.
            ToastLog.logDebug(tag, " GetShadowSettingsRequest e: ", e.toString());
        }

        @Override
        public void onResponse(String response, int i) {
            handleResponse(response, i);
        }

        public void handleResponse(String response, int i) {
            // Empty replies are dropped before parsing, and a kind outside 0 to 2 is ignored as
            // well.
            if (StringUtils2.isEmpty(response)) {
                ToastLog.logDebug(tag, " GetShadowSettingsRequest response is null... ");
                return;
            }
            switch (kind) {
                case 0:
                    parseSettingsResponse(response);
                    break;

                case 1:
                    parseStatusResponse(response);
                    break;

                case 2:
                    parseSetResult(response);
                    break;
            }
        }
    }
}
