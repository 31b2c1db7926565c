/*
 * Fetches one server-configured value chosen by requestType and delivers it to the rest of the
 * app. load() picks the server address by region and normalises the language. It maps requestType
 * to a config key, which for type 1 also depends on deviceType, and issues a GET. RemindCallback
 * parses the reply under the same key. Depending on the type, the result goes out as an event bus
 * message (176 for temporary-password choices, 177 for remind choices, 211 or 219), into
 * SecurePrefs, or into the common data store. currentRemindKey is set by load() and read by the
 * callback, so load() must run before a type 1 reply is handled.
 */
package app.request2;

import app.http.HttpClient;
import app.http.callback.StringCallback;

import android.content.Context;

import com.brivaro.doorbell.R;

import java.util.ArrayList;

import okhttp3.Call;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.event.EventMessage;
import app.log.ToastLog;
import app.db3.CommonObjectDataManager;
import app.storage.SecurePrefs;
import app.url.ApiUrls;
import app.util.AppHolder;
import app.util.DeviceToolsHelper;
import app.util.Prefs;
import app.util.ServerConfig;
import app.util.StringUtils2;

/**
 * 智能门锁未关门提醒参数数据请求
 */
public class SmartLockRemindRequest {

    private final String TAG = SmartLockRemindRequest.class.getSimpleName();
    private final Context context;
    private String currentRemindKey;
    private final SecurePrefs storage;
    private final int requestType;
    private final int deviceType;
    /**
     * Raw use counts and minute values, in the same order as the display texts posted with event
     * 176. The list is created in the constructor and cleared at the start of each type 0 parse.
     */
    private ArrayList passTimes = null;
    private ArrayList remindItems = null;
    private final String remindKeyDefault = "smart_lock_off_remind";
    private final String remindKeyE6 = "smart_lock_off_remind_e6";
    private final String remindKeyD1 = "smart_lock_off_remind_d1";

    public SmartLockRemindRequest(Context context, SecurePrefs storage, int requestType, int deviceType) {
        this.context = context;
        this.storage = storage;
        this.requestType = requestType;
        this.deviceType = deviceType;

        passTimes = new ArrayList();
        if (remindItems == null) {
            remindItems = new ArrayList();
        }
    }

    public void load() {
        String serverNonCoreIp;
        // Mainland users go to the new server address, and everyone else to the core address.
        if (Prefs.isCnMainland()) {
            serverNonCoreIp = ServerConfig.getServerIpNew();
        } else {
            serverNonCoreIp = ServerConfig.getServerIp();
        }
        String appKey = ServerConfig.getAppKey();
        String customValueUrl = null;
        String language = DeviceToolsHelper.getLanguage(context);
        // A blank language or "zh" is sent as "cn"; any other code is passed through unchanged.
        if (!StringUtils.isNotBlank(language) || language.equals("zh")) {
            language = "cn";
        }
        // A requestType outside 0 to 5 leaves the url null, so load() only logs.
        switch (requestType) {
            case 0:
                customValueUrl = ApiUrls.customValueUrl(serverNonCoreIp, "101", appKey, "smart_lock_temp_pass", language);
                break;
            case 1:
                // the remind values are kept under a different key for some device types
                switch (deviceType) {
                    // The types in this group and any unlisted type use the default key. Types 47
                    // and 1005 use the e6 key, while 1007, 1004, 11000 and 11001 use the d1 key.
                    case 73:
                    case 1008:
                    case 1011:
                    case 1012:
                    case 1022:
                    case 1023:
                    case 64:
                    case 65:
                    case 66:
                    case 1003:
                        currentRemindKey = remindKeyDefault;
                        break;
                    case 47:
                    case 1005:
                        currentRemindKey = remindKeyE6;
                        break;
                    case 1007:
                    case 1004:
                    case 11000:
                    case 11001:
                        currentRemindKey = remindKeyD1;
                        break;
                    default:
                        currentRemindKey = remindKeyDefault;
                        break;
                }
                customValueUrl = ApiUrls.customValueUrl(serverNonCoreIp, "101", appKey, currentRemindKey, language);
                break;
            case 2:
                customValueUrl = ApiUrls.customValueUrl(serverNonCoreIp, "101", appKey, "app_score_setting_title", language);
                break;
            case 4:
                customValueUrl = ApiUrls.customValueUrl(serverNonCoreIp, "101", appKey, "communty_tips_h5", language);
                break;
            case 5:
                customValueUrl = ApiUrls.customValueUrl(serverNonCoreIp, "101", appKey, "phone_call_number", language);
                break;
            case 3:
                customValueUrl = ApiUrls.customValueUrl(serverNonCoreIp, "101", appKey, "community_text", language);
                break;
        }

        // No request is made without a url, and the callback is never run in that case.
        if (StringUtils.isNotBlank(customValueUrl)) {
            HttpClient.get().url(customValueUrl).build().execute(new RemindCallback());
        } else {
            ToastLog.logDebug(TAG, " loadReques() customValueUrl null... ");
        }
    }

    public class RemindCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            ToastLog.logDebug(TAG, " request error e: ", e.toString());
        }

        @Override
        public void onResponse(String response, int id) {
            handleResponse(response, id);
        }

        public void handleResponse(String response, int id) {
            if (StringUtils.isNotBlank(response)) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optInt defaults to 0, so a reply without "code" is handled as success.
                    int errorCode = jsonObject.optInt("code");
                    if (errorCode == 0) {
                        switch (requestType) {
                            case 0:     //request password
                                // The value is itself a JSON string and is parsed a second time
                                // into an object holding the two arrays.
                                String smartLockTempPass = jsonObject.optString("smart_lock_temp_pass");
                                if (StringUtils.isNotBlank(smartLockTempPass)) {
                                    JSONObject smartLockTempPassObj = new JSONObject(smartLockTempPass);
                                    // getJSONArray throws if either array is missing. The catch
                                    // then ends parsing and no event is posted.
                                    JSONArray usedByFrequency = smartLockTempPassObj.getJSONArray("usedByFrequency");
                                    JSONArray usedByTime = smartLockTempPassObj.getJSONArray("usedByTime");
                                    // Cleared so that a second reply on the same instance does not
                                    // append to the earlier values.
                                    if (passTimes != null && passTimes.size() > 0) {
                                        passTimes.clear();
                                    }

                                    // The three lists stay parallel: index i holds the display
                                    // text, "0" for a use count or "1" for minutes, and the raw
                                    // value. For example, usedByFrequency [1,3] with usedByTime
                                    // [30] gives texts for 1, 3 and 30 with flags 0, 0, 1.
                                    ArrayList itemArray = new ArrayList();
                                    ArrayList statList = new ArrayList();
                                    if (usedByFrequency != null && usedByFrequency.length() > 0) {
                                        ToastLog.logDebug(TAG, " byFrequency or byTime is not null... ");
                                        for (int i = 0; i < usedByFrequency.length(); i++) {
                                            String frequency = usedByFrequency.optString(i);
                                            // throws on a non-numeric value
                                            Integer.parseInt(frequency);
                                            passTimes.add(frequency);
                                            String frequencyText = StringUtils2.format(context.getString(R.string.bing_process_tem_pass_time), frequency);
                                            ToastLog.logDebug(TAG, " frequency: ", frequencyText);
                                            itemArray.add(frequencyText);
                                            statList.add("0");
                                        }
                                    } else {
                                        ToastLog.logDebug(TAG, " 没有临时密码次数数据内容 ");
                                    }

                                    if (usedByTime != null && usedByTime.length() > 0) {
                                        for (int j = 0; j < usedByTime.length(); j++) {
                                            String time = usedByTime.optString(j);
                                            // A non-numeric entry throws NumberFormatException,
                                            // which the JSONException catch below does not handle,
                                            // so it propagates out of handleResponse.
                                            int t = Integer.parseInt(time);
                                            passTimes.add(time);
                                            String minutesText = StringUtils2.format(context.getString(R.string.bing_process_tem_pass_minutes), String.valueOf(t));
                                            ToastLog.logDebug(TAG, " time: ", minutesText);
                                            itemArray.add(minutesText);
                                            statList.add("1");
                                        }
                                    } else {
                                        ToastLog.logDebug(TAG, " 没有临时密码时间数据内容 ");
                                    }

                                    // Event 176 goes out only when at least one value was read
                                    // from either array.
                                    if (! passTimes.isEmpty()) {
                                        org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(176,
                                                itemArray, statList, passTimes));
                                    }
                                } else {
                                    ToastLog.logDebug(TAG, " 没有临时密码数据 ");
                                }
                                break;
                            case 1:     //request remind
                                // The key chosen in load() is used twice. Its value is a JSON
                                // string holding an object whose array sits under the same key
                                // again, for example "{\"smart_lock_off_remind\":[0,30,120]}".
                                String smartLockOffRemind = jsonObject.optString(currentRemindKey);
                                if (StringUtils.isNotBlank(smartLockOffRemind)) {
                                    JSONObject smartLockOffRemindObj = new JSONObject(smartLockOffRemind);
                                    JSONArray smartLockOffRemindArray = smartLockOffRemindObj.getJSONArray(currentRemindKey);
                                    if (smartLockOffRemindArray != null && smartLockOffRemindArray.length() > 0) {
                                        ToastLog.logDebug(TAG, " smartLockOffRemindArray is not null... ");
                                        ArrayList itemArray = new ArrayList();
                                        ArrayList saveList = new ArrayList();
                                        for (int i = 0; i < smartLockOffRemindArray.length(); i++) {
                                            String remindValue = smartLockOffRemindArray.optString(i);
                                            int remindSeconds = Integer.parseInt(remindValue);
                                            saveList.add(remindValue);
                                            String remindText;
                                            // Worked example for [0, 30, 120]: 0 gives the
                                            // no-remind text, 30 the seconds text with "30", and
                                            // 120 the minutes text with "2". Negative values also
                                            // take the no-remind text.
                                            if (remindSeconds >= 60) {
                                                // Whole minutes, rounded down: 90 gives 1 and 150
                                                // gives 2.
                                                int minutes = Integer.parseInt(remindValue) / 60;
                                                remindText = StringUtils2.format(context.getString(R.string.bing_process_off_door_remind_minutes), String.valueOf(minutes));
                                            } else {
                                                if (remindSeconds > 0) {
                                                    remindText = StringUtils2.format(context.getString(R.string.bing_process_off_door_remind_secs), remindValue);
                                                } else {
                                                    remindText = context.getString(R.string.bing_process_off_door_unremind);
                                                }
                                            }
                                            itemArray.add(remindText);
                                        }
                                        // The raw seconds list is passed as both the third and
                                        // fourth arguments, next to the display texts in the same
                                        // order.
                                        org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(177,
                                                itemArray, saveList, saveList));
                                    } else {
                                        ToastLog.logDebug(TAG, " 没有未关门提醒数据内容 ");
                                    }
                                } else {
                                    ToastLog.logDebug(TAG, " 没有未关门提醒数据 ");
                                }
                                break;
                            case 2:     //request score integral
                                String integralDescribe = jsonObject.optString("app_score_setting_title");
                                ToastLog.logDebug(TAG, " 通知积分文案数据更新... ");
                                // Here the check is StringUtils.isNotEmpty, not j as in the other cases.
                                // The matching string is stored for the user, and event 211 is
                                // posted.
                                if (StringUtils.isNotEmpty(integralDescribe)) {
                                    CommonObjectDataManager.getInstance().updateMesTypeData(AppHolder.getDoorBellService().getUserName(),
                                            6, "", "", "", integralDescribe);
                                    org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(211));
                                } else {
                                    ToastLog.logDebug(TAG, " integralDescribe is null... ");
                                }
                                break;
                            case 3:
                                break;
                            case 5:
                                String phoneCallNumber = jsonObject.optString("phone_call_number");
                                if (StringUtils.isNotBlank(phoneCallNumber)) {
                                    // Only a non-blank number is stored; otherwise the value saved
                                    // earlier is kept.
                                    storage.putString("phone_call_number", phoneCallNumber);
                                }
                                break;
                            case 4:     //社区链接
                                String communityLink = jsonObject.optString("communty_tips_h5");
                                if (StringUtils.isNotBlank(communityLink)) {
                                    // The link is saved before event 219 is posted, so listeners
                                    // can read it from storage when they receive the event.
                                    storage.putString("communty_tips_h5", communityLink);
                                    org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(219));
                                } else {
                                    ToastLog.logDebug(TAG, " 没有社区底部描述跳转链接... ");
                                }
                                break;
                        }
                    } else {
                        // A non-zero code is only logged; no event is posted and nothing is
                        // stored.
                        ToastLog.logDebug(TAG, " request error code: ", String.valueOf(errorCode));
                    }
                } catch (JSONException e) {
                    // JSON errors, including a nested string that fails to parse, are only
                    // printed.
                    e.printStackTrace();
                }
            } else {
                ToastLog.logDebug(TAG, " request error response is null... ");
            }
        }
    }

}
