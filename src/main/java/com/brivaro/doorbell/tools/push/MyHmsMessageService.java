/*
 * Handles HMS push callbacks: a non-blank new token goes to the doorbell service client and into
 * Prefs, and a received message's data string is parsed as JSON and handed to
 * parseJsonDataToNotify. That method drops messages whose "to" is blank or differs from the
 * current user name. It then runs ringInterceptEvent on the "extra" object and, only while
 * DoorBellService is running, bumps a badge counter kept in SecurePrefs and forwards title and
 * extra to the service. localCache is created lazily in parseJsonDataToNotify, so
 * ringInterceptEvent and increaseBadgeCount depend on that method running first.
 */
package com.brivaro.doorbell.tools.push;

import app.db3.BuddyInfoService;
import app.doorbell.util.DoorbellUtils;
import app.log.ToastLog;
import app.storage.SecurePrefs;
import app.util.AppHolder;
import app.util.DeviceToolsHelper;
import app.util.EmptyChecker;
import app.util.Prefs;
import app.util.WindowUtils;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class MyHmsMessageService extends HmsMessageService {


    /**
     * Created on first parse; holds the persisted badge count and the id of the device being
     * bound.
     */
    private SecurePrefs localCache;


    private final String tag = "MyHmsMessageService";
    /**
     * Last value written by increaseBadgeCount, passed to the service with each forwarded message.
     */
    private int badgeCount;


    //推送 token 由 m1 上报
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // Blank tokens are only logged, so neither the service client nor Prefs gets an empty
        // token.
        if (StringUtils.isNotBlank(token)) {//保存
            ToastLog.logInfo(tag, " onNewToken() Hms token: ", token);
            DoorBellService.client.bindPushToken(token);
            Prefs.setHmsToken(token);
        } else {
            ToastLog.logDebug(tag, " onNewToken() Hms token is null... ");
        }
    }


    @Override
    public void onMessageSent(String s) {
        super.onMessageSent(s);
        ToastLog.logInfo(tag, " onMessageSent() s: ", s);
    }

    @Override
    public void onTokenError(Exception e) {
        super.onTokenError(e);
        ToastLog.logDebug(tag, " onTokenError() e: ", e.toString());

    }

    @Override
    public void onSendError(String s, Exception e) {
        super.onSendError(s, e);
        ToastLog.logInfo(tag, " onSendError() s: ", s, " e: ", e.toString());
    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        ToastLog.logError(tag, "push onMessageReceived() remoteMessage: ",
                remoteMessage.getData() + "\n" + remoteMessage.getToken());
        String data = remoteMessage.getData();
        // Blank data is ignored, and malformed JSON is caught here, so a bad payload never reaches
        // the notify path.
        if (StringUtils.isNotBlank(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                parseJsonDataToNotify(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    public void parseJsonDataToNotify(JSONObject jsonObject) {
        String toUserName = jsonObject.optString("to");
        if (StringUtils.isBlank(toUserName)) {
            ToastLog.logInfo(tag, " parseJsonDataToNotify() 用户索引为空，禁止弹出通知操作... ");
            return;
        }
        // The user name is fetched from the service for every message, not cached.
        String userName = AppHolder.getDoorBellService().refreshUserName();
        if (StringUtils.isBlank(userName)) {
            ToastLog.logInfo(tag, " parseJsonDataToNotify() 本地数据用户名索引为空，禁止弹出通知操作... ");
            return;
        }
        // Set before the branch below because ringInterceptEvent and increaseBadgeCount both read
        // it without a null check.
        if (localCache == null) {
            localCache = new SecurePrefs(getApplicationContext());
        }

        if (toUserName.equals(userName)) {//对应与本地用户相等，弹出通知
            String title = jsonObject.optString("title");
            JSONObject extra = jsonObject.optJSONObject("extra");
            String extraStr = "";
            if (extra != null) {
                ringInterceptEvent(extra, toUserName);
                extraStr = extra.toString();
                // An empty extra object serialises as "{}", so it is sent on as "" rather than as
                // an empty object.
                if (extraStr.equals("{}") || extraStr.length() <= 2) {
                    extraStr = "";
                }
            }
            // The badge is only incremented when the message is actually forwarded; otherwise it
            // is logged and dropped.
            if (DoorbellUtils.isServiceRunning(getApplicationContext(), DoorBellService.class.getName())) {
                increaseBadgeCount();
                DoorBellService.getInstance().onPushMessage(getApplicationContext(), badgeCount, extraStr, title, false);
            } else {
                ToastLog.logDebug(tag, " parseJsonDataToNotify() don't run stop push... ");
            }
        } else {
            ToastLog.logInfo(tag, " 拦截非本用户推送消息，退出账户注销推送失败导致... ", toUserName);
        }
    }


    public void ringInterceptEvent(JSONObject extra, String toUserName) {
        String method = extra.optString("method");
        // 20191030L is the fallback when currentTime is missing or not a number; matching it below
        // skips the delay check.
        long currentTime = extra.optLong("currentTime", 20191030L);
        String bid = extra.optString("bid");
        if (StringUtils.isBlank(method)) {
            ToastLog.logDebug(tag, " ringInterceptEvent() method is null... ");
            return;
        }
        if (method.equals("ring")) {
            if (StringUtils.isNotBlank(bid)) {

                if (currentTime != 20191030L) {
                    TabBuddyInfo buddyInfo = BuddyInfoService.getInstance().findByUserAndBid(toUserName, bid);
                    // With no buddy record the role stays 0, which matches none of the listed
                    // roles, so the delay check is skipped.
                    int role = 0;
                    if (!EmptyChecker.isEmpty(buddyInfo)) {
                        role = buddyInfo.getRole();
                    } else {
                        ToastLog.logDebug(tag, " buddyInfo is null... ");
                    }
                    if (role == 0x2C || role == 0x3ee || role == 0x32 || role == 0x35) {
                        // Times are epoch milliseconds; e.g. sent at 10:00:00.000 and received at
                        // 10:01:00.500 gives 60500 > 60000, so a toast is shown and the method
                        // returns before the ring flag is set.
                        if (System.currentTimeMillis() - currentTime > 60000) {//有延迟
                            ToastLog.logInfo(tag, " H5 门铃推送延迟50s以上 拦截操作执行... ");
                            ToastLog.toastShortText(getApplicationContext(), getString(R.string.ring_timeout_hint));
                            return;
                        }
                    }
                }

                //如果当前设备正在绑定天猫精灵，拦截
                String devBid = localCache.getString("being_bind_tmall_devId");
                // The ring is suppressed only when the stored device id equals this bid and the
                // named bind activity is in the foreground.
                if (StringUtils.isNotBlank(devBid) && bid.equals(devBid)) {
                    if (DeviceToolsHelper.isAppForeground(getApplicationContext(), "com.brivaro.doorbell.ui.activity.ActivityBindTmall")) {
                        ToastLog.logInfo(tag, " 当前设备操作绑定天猫精灵，拦截华为门铃提醒... ");
                        return;
                    }
                }

            }
            // Ring messages that pass these checks, or carry no bid, set the ring flag and hide
            // the notification; any other method shows it.
            Prefs.setRing(true);
            WindowUtils.setShowNotification(getApplicationContext(), false);
        } else {
            WindowUtils.setShowNotification(getApplicationContext(), true);
        }
    }

    public void increaseBadgeCount() {
        // Read from SecurePrefs so the count survives across service instances; e.g. stored 4
        // becomes 5 and is written back.
        int count = localCache.getInt("badgerCount");
        badgeCount = count + 1;
        localCache.putInt("badgerCount", badgeCount);
    }
}
