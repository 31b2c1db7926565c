/*
 * Dispatches custom push messages by their action field: a security-password update starts a
 * SafePwdSync fetch, clear_face_group derives a group id from dev_sn, and the three shadow actions
 * parse a payload's settings and state objects into stored device data. The device's role is
 * looked up from BuddyInfoService by device id and account id, and it picks which parser handles
 * each part. Each part then runs on its own short-lived thread, posts an EventBus message and
 * refreshes the doorbell service's device list. A separate entry point reads test-remind results
 * and posts a switch value for three known method names.
 */
package app.push.handler;

import com.brivaro.doorbell.database.bean.TabBuddyInfo;

import app.request2.SafePwdSync;
import app.storage.SecurePrefs;

import app.url.ApiUrls;
import app.db3.BuddyInfoService;
import app.event.EventMessage;
import app.json.AlarmSettingsJson;
import app.json.DeviceStateParser;
import app.json.DevDetailsJson;
import app.log.ToastLog;
import app.util.AppHolder;
import app.util.EmptyChecker;
import app.util.ServerConfig;
import app.util.StringUtils2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class CustomMsgResolver {
    private static final String TAG = "a";

    //收到自定义消息 ，根据操作行为，分发进行处理
    public static void resolveMessage(JSONObject jsonObject, final String accountId, final SecurePrefs sp, final String sessionToken, final String serverIp) {
        ToastLog.logDebug(TAG, " AllCustomMsgEntrance msgResolver() start... ");
        if (jsonObject == null) {
            ToastLog.logDebug(TAG, " AllCustomMsgEntrance msgResolver() jsonObject is null... ");
            return;
        }

        final String from = jsonObject.optString("from");
        String action = jsonObject.optString("action");

        // Leaves when StringUtils.isNotBlank rejects the action; optString gives an empty string for a missing key.
        if (!StringUtils.isNotBlank(action)) {
            ToastLog.logDebug(TAG, " AllCustomMsgEntrance msgResolver() action is null... ");
            return;
        }

        switch (action) {

            case "update_security_password":
            {
                String deviceId = jsonObject.optString("deviceId");
                // The URL combines the address from ServerConfig.getServerIpNew() with the session
                // token, the serverIp argument and the device id; nothing here waits for or reads
                // the result of fetch.
                String uri = ApiUrls.secPwdGetUrl(ServerConfig.getServerIpNew(), sessionToken, serverIp, deviceId);
                SafePwdSync safePwdRequest = new SafePwdSync(uri, deviceId, accountId, sp);
                safePwdRequest.fetch();
            }
            break;
            case "clear_face_group":
                // A missing dev_sn key yields an empty string, which fails the blank check below.
                String devSn = jsonObject.optString("dev_sn");
                if (StringUtils.isNotBlank(devSn) && devSn.contains("-")) {
                    // Skipped when dev_sn has no dash, because
                    // indexOf would return -1.
                    String deviceSn = devSn.substring(0, devSn.indexOf("-"));
                    // The part before the first dash gets "0000" appended, e.g. dev_sn "AB12-3"
                    // gives serial "AB12" and group id "AB120000".
                    String groupId = deviceSn + "0000";
                    StringUtils.isNotBlank(groupId);
                }
                break;
            case "update_shadow_device":
            case "update_shadow_settings":
            case "init_shadow_device":
                //解析设备影子数据（设置和状态），并更新到数据库
            {
                // optJSONObject yields null when payload is missing or is not a JSON object; an
                // empty payload returns from the whole method rather than only leaving the switch.
                JSONObject payloadObject = jsonObject.optJSONObject("payload");
                if (EmptyChecker.isEmpty(payloadObject)) {
                    ToastLog.logDebug(TAG, " AllCustomMsgEntrance msgResolver() payloadObject is null... ");
                    return;
                }
                final String deviceId = payloadObject.optString("deviceId");
                // optLong gives 0 when lastUpdate is missing, so 0 is the value stored below in
                // that case.
                final long lastUpdate = payloadObject.optLong("lastUpdate");

                // Declared final and assigned once on each branch so the anonymous Runnables can
                // capture it; it stays 0 when deviceId is empty or no buddy record matches the
                // device and account, and that sends both parts to DeviceStateParser.
                final int role;
                if (!StringUtils2.isEmpty(deviceId)) {
                    TabBuddyInfo buddyInfo = BuddyInfoService.getInstance().findByBidAndUser(deviceId, accountId);
                    if (!EmptyChecker.isEmpty(buddyInfo)) {
                        role = buddyInfo.getRole();
                    } else {
                        role = 0;
                    }
                } else {
                    role = 0;
                }

                final JSONObject settingsObj = payloadObject.optJSONObject("settings");
                // The timestamp is saved only when settings are present, under the device id as
                // key and as the decimal text of lastUpdate, e.g. 1700 becomes "1700".
                if (!EmptyChecker.isEmpty(settingsObj)) {
                    //保存上次更新时间
                    sp.putString(deviceId, String.valueOf(lastUpdate));
                    // Each message creates a new single-thread executor that is shut down after submitting;
                    // the settings and state tasks may run in either order.
                    ExecutorService executorService = Executors.newSingleThreadExecutor();
                    executorService.submit(new Runnable() {
                        @Override
                        public void run() {
                            // Eleven role values route settings to AlarmSettingsJson; any other
                            // role, including the fallback 0, goes to
                            // DeviceStateParser.parseDevDetails.
                            if (role == 1006 || role == 44 || role == 55
                                    || role == 50 || role == 59
                                    || role == 1011 || role == 1008 || role == 1023 || role == 1022 || role == 1012 || role == 53)
                            {
                                AlarmSettingsJson.updateDevSettingsInfo(settingsObj, deviceId);
                                // The isUpgrade preference is read on the worker thread when the
                                // task runs, and its value then decides whether event 204 is also
                                // posted.
                                if (sp.getBooleanOr("isUpgrade", false)) {
                                    EventBus.getDefault().post(new EventMessage(204));
                                }
                            } else {
                                DeviceStateParser.parseDevDetails(settingsObj, accountId, deviceId);
                            }
                            // Posted on both branches once parsing ends and before the device list
                            // refresh.
                            EventBus.getDefault().post(new EventMessage(54));
                            // Settings use refreshDeviceList(200, false); the state path below uses (100,
                            // true).
                            AppHolder.getDoorBellService().refreshDeviceList(200, false);
                        }
                    });
                    // shutdown lets the single submitted task finish, after which the thread ends,
                    // since the executor takes no further work.
                    executorService.shutdown();
                } else {
                    ToastLog.logDebug(TAG, " AllCustomMsgEntrance msgResolver() settingsObj is null... ");
                }

                // State is handled apart from settings: it is parsed even when settings were
                // missing, and it never touches the stored timestamp.
                JSONObject stateObj = payloadObject.optJSONObject("state");
                if (!EmptyChecker.isEmpty(stateObj)) {
                    ExecutorService executorService = Executors.newSingleThreadExecutor();
                    executorService.submit(new Runnable() {
                        @Override
                        public void run() {
                            //解析设备状态
                            if (role == 1006 || role == 44 || role == 55
                                    || role == 50 || role == 59
                                    || role == 1011 || role == 1008 || role == 1023 || role == 1022 || role == 1012 || role == 53)
                            {
                                // The same eleven roles send state, with the prefs, to
                                // DevDetailsJson; every other role passes its role on to
                                // DeviceStateParser.parseDevStatus.
                                DevDetailsJson.updateDevDetailsInfo(stateObj, accountId, deviceId, sp);
                            } else {
                                DeviceStateParser.parseDevStatus(stateObj, accountId, deviceId, sp, role);
                            }
                            EventBus.getDefault().post(new EventMessage(54));
                            AppHolder.getDoorBellService().refreshDeviceList(100, true);
                        }
                    });
                    executorService.shutdown();
                } else {
                    ToastLog.logDebug(TAG, " AllCustomMsgEntrance msgResolver() statusObj is null... ");
                }
            }

            break;

        }

    }

    /**
     * Returns on null input; any method other than the three listed is logged and otherwise
     * ignored.
     */
    public static void resolveTestRemind(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        final String from = jsonObject.optString("from");
        String method = jsonObject.optString("method");
        ToastLog.logDebug("test_remind:", " method: ", method);

        JSONObject jsonObjectValue = null;
        try {
            // getJSONObject throws when value is missing or is not an object; the exception is
            // printed and jsonObjectValue stays null.
            jsonObjectValue = jsonObject.getJSONObject("value");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // optString never returns null for a missing key, so this switch does not throw; an absent
        // method matches no case.
        switch (method) {
            case "ring_notify_tmall_r700_result":
                ToastLog.logWarning(TAG, " ring_remind_sw_result: ", jsonObject.toString());
                sendRemindSwitch(jsonObject, jsonObjectValue, 168);
                break;
            case "not_identify_notify_tmall_r700_result":
                ToastLog.logWarning(TAG, " not_identify_remind_sw_result: ", jsonObject.toString());
                sendRemindSwitch(jsonObject, jsonObjectValue, 169);
                break;
            case "first_identify_notify_tmall_r700_result":
                ToastLog.logWarning(TAG, " first_identify_remind_sw_result: ", jsonObject.toString());
                sendRemindSwitch(jsonObject, jsonObjectValue, 170);
                break;
        }

    }

    /**
     * Reads val with optInt, which gives 0 when it is absent or not numeric, and posts it together
     * with msgType; when jsonObjectValue is null the resulting NullPointerException is caught and
     * printed, so nothing is posted.
     */
    public static void sendRemindSwitch(JSONObject jsonObject, JSONObject jsonObjectValue, int msgType) {
        try {
            int val = jsonObjectValue.optInt("val");
            ToastLog.logDebug(TAG, msgType, ": ", val);
            EventBus.getDefault().post(new EventMessage(msgType, val));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
