/*
 * Drives the app's push handling end to end against CloudServer. Each test starts the app, signs
 * in, lets devices reach the local stores, then either hands a message to a receiver or service,
 * or opens SplashActivity with a launch intent carrying JMessageExtra. Results come from posted
 * notifications and their PendingIntents, from started activities (waited for with peek, then
 * consumed), or from the app's stores and SecurePrefs. The receiver helper fetches the app's own
 * manifest-registered instance, and several steps drain the started-activity queue so that only
 * new starts are seen.
 */
package com.brivaro.doorbell.tools.push;

import static com.brivaro.doorbell.AppTestSupport.waitForDevice;
import static com.brivaro.doorbell.AppTestSupport.open;
import static com.brivaro.doorbell.AppTestSupport.signIn;
import static com.brivaro.doorbell.AppTestSupport.startApp;
import static com.brivaro.doorbell.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.brivaro.doorbell.ui.activity.SplashActivity;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.ui.fragment.NewMessageManagerFragment;
import com.huawei.hms.push.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

import app.data.entity.DeviceAlarmSettings;
import app.data.entity.DeviceDetailsInfo;
import app.data.entity.DeviceDetailsInfo2;
import app.db3.AlarmSettingsService;
import app.db3.BuddyInfoService;
import app.db3.DeviceDetailsManager;
import app.db3.DeviceDetailsService;
import app.db3.SmartDevInfoManager;
import app.storage.SecurePrefs;
import app.util.Prefs;
import cloud.standin.CloudServer;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;

/** Push jobs: a message that the push SDK hands to the app's receivers becomes a notification, and its tap lands where PushClickHandler routes; a custom message (CustomMsgResolver) stores what it carries. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    @Test
    public void alarmPushPostsANotificationWhoseTapOpensTheDevicesMessages() throws Exception {
        Application app = startApp();
        String uid = signIn("pusher@b.c", "secret1");
        // Role 1005 given here must come back on the tap as dev_role.
        CloudServer.store().addDevice(uid, "BID7001-0A", 1005);
        // the server's device-list push is routed (ServerMessageResponse) into the device store
        waitForDevice("BID7001-0A");
        PushMessageReceiver receiver = receiver(app, JPushInterface.ACTION_RECEIVER_MESSAGE, PushMessageReceiver.class);
        CustomMessage message = new CustomMessage();
        message.message = "alarm";
        message.extra = "{\"method\":\"newalm\",\"bid\":\"BID7001-0A\"}";
        // The receiver is called directly, not through a broadcast; the routing data is in extra,
        // not in message.
        receiver.onMessage(app, message);
        // Runs what the receiver posted to the main looper, so the notification exists before it
        // is counted.
        shadowOf(Looper.getMainLooper()).idle();

        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        // getSavedIntent gives the Intent wrapped by the notification's PendingIntent without
        // sending it.
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        // the tap lands on the device's message screen (an ActivityGroup, which the host can't run)
        ResolveInfo lands = app.getPackageManager().resolveActivity(tap, PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals(NewMessageManagerFragment.class.getName(), lands.activityInfo.name);
        assertEquals("BID7001-0A", tap.getStringExtra("bid"));
        // The default of 0 makes a missing dev_role fail.
        assertEquals(1005, tap.getIntExtra("dev_role", 0));

        huaweiDataMessageNotifiesOnlyTheSignedInAccount(app);
    }

    /**
     * Checks both tap paths for a feeder alarm: the posted notification's Intent opened directly,
     * then a launch intent with the same extras sent through the splash.
     */
    @Test
    public void feederAlarmPushTappedOpensTheFeedersAlarmList() throws Exception {
        Application app = startApp();
        String uid = signIn("feedpush@b.c", "secret1");
        CloudServer.store().addDevice(uid, "pet-p1", 24003);
        // Waits up to 10 s for the server's device list to put pet-p1 in the buddy store.
        assertTrue(waitFor(() -> BuddyInfoService.getInstance().findByBidAndUser("pet-p1", "feedpush@b.c") != null, 10000));
        CustomMessage message = new CustomMessage();
        message.message = "alarm";
        message.extra = "{\"method\":\"newalm\",\"bid\":\"pet-p1\"}";
        receiver(app, JPushInterface.ACTION_RECEIVER_MESSAGE, PushMessageReceiver.class).onMessage(app, message);
        shadowOf(Looper.getMainLooper()).idle();
        Intent tap = shadowOf(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(1, tap.getIntExtra("msgType", 0));
        // open starts the tapped Intent as an activity, so its class and title can be checked.
        android.app.Activity alarms = open(android.app.Activity.class, tap);
        assertEquals("com.brivaro.doorbell.ui.activity.animal.AnimalAlarmActivity", alarms.getClass().getName());
        // the alarm list's title, not the feeding messages'
        assertEquals(alarms.getString(com.brivaro.doorbell.R.string.animal_menu_5), ((android.widget.TextView)
                alarms.findViewById(com.brivaro.doorbell.R.id.tv_main_title_hint)).getText().toString());

        // The same alarm as the system's notification, tapped: the splash routes it the same way.
        Intent tapped = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                .putExtra("JMessageExtra", "{\"n_extras\":{\"method\":\"newalm\",\"bid\":\"pet-p1\"}}");
        // Empties the queue of started activities left by the steps above, so the splash's start
        // is the next one seen.
        while (shadowOf(app).getNextStartedActivity() != null) { }
        SplashActivity splash = open(SplashActivity.class, tapped);
        // Polls up to 5 s without consuming; getNextStartedActivity then takes the Intent.
        assertTrue(waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null, 5000)); // the splash's route, after its delay
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals("com.brivaro.doorbell.AnimalAlarmActivity", next.getAction());
        assertEquals(1, next.getIntExtra("msgType", 0));
    }

    /** Huawei's data messages go through the same path, but only for the account signed in on the phone. */
    private static void huaweiDataMessageNotifiesOnlyTheSignedInAccount(Application app) throws Exception {
        // Reports DoorBellService as running in the app's process before the HMS service is built
        // and given messages.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.process = app.getPackageName();
        running.service = new ComponentName(app, DoorBellService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        MyHmsMessageService hms = Robolectric.buildService(MyHmsMessageService.class).create().get();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes the JPush notification from the calling test, so the counts below start at zero.
        notifications.cancelAll();

        hms.onMessageReceived(new RemoteMessage("{\"to\":\"someone@else.c\",\"title\":\"t\",\"extra\":{\"method\":\"newalm\",\"bid\":\"BID7001-0A\"}}", "tk"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a push for another account is dropped", 0, shadowOf(notifications).getAllNotifications().size());

        // Addressed to the signed-in account; an empty title still yields a notification.
        hms.onMessageReceived(new RemoteMessage("{\"to\":\"pusher@b.c\",\"title\":\"\",\"extra\":{\"method\":\"newalm\",\"bid\":\"BID7001-0A\"}}", "tk"));
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("BID7001-0A", shadowOf(shown.get(0).contentIntent).getSavedIntent().getStringExtra("bid"));
    }

    @Test
    public void tappedSystemPushOpensTheSplashWhichRoutesByTheMessage() throws Exception {
        Application app = startApp();
        Prefs.setUserName("tapper@b.c");
        Prefs.setUserActiveLogOut(false);
        // JPush's system notification starts the launcher screen with the message's extras
        Intent tapped = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                .putExtra("JMessageExtra", "{\"n_extras\":{\"method\":\"newalm\",\"bid\":\"BID7003-0C\"}}");
        // method and bid sit in the n_extras object of JMessageExtra; the splash passes them on as
        // msg_type and bid.
        SplashActivity splash = open(SplashActivity.class, tapped);
        assertTrue(waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null, 5000)); // the splash's route, after its delay
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("the splash hands the tap on", next);
        assertEquals(NewMessageManagerFragment.class.getName(),
                app.getPackageManager().resolveActivity(next, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        assertEquals("BID7003-0C", next.getStringExtra("bid"));
        assertEquals("newalm", next.getStringExtra("msg_type"));

        // a tap without a message goes to the home screen of the signed-in user
        SplashActivity plain = open(SplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        assertTrue(waitFor(() -> shadowOf(plain).peekNextStartedActivity() != null, 5000)); // the splash's route, after its delay
        assertEquals("com.brivaro.doorbell.MainHomeActivity", shadowOf(plain).getNextStartedActivity().getAction());
    }

    /**
     * The ring names the doorbell r7-r1, but the call must go to its parent hub.
     */
    @Test
    public void tappedRingPushOfAHubsDoorbellOpensTheCallScreenOfTheHub() throws Exception {
        Application app = startAppSignedInWithAHubsDoorbell();

        // The doorbell under the hub rings; JPush's system notification of it is tapped.
        Intent tapped = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).putExtra("JMessageExtra",
                "{\"n_extras\":{\"method\":\"ring\",\"bid\":\"r7-r1\",\"currentTime\":" + System.currentTimeMillis() + "}}");
        SplashActivity splash = open(SplashActivity.class, tapped);
        assertTrue(waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null, 5000)); // the splash's route, after its delay
        Intent call = shadowOf(splash).getNextStartedActivity();
        assertEquals("com.brivaro.doorbell.InComingCallActivity", call.getAction());
        // hub-r1, not r7-r1: the link the helper waited to see stored is what routes the call to
        // the hub.
        assertEquals("the call goes through the hub", "hub-r1", call.getStringExtra("bid"));
    }

    @Test
    public void openedJPushRingNotificationOfAHubsDoorbellOpensTheCallScreenOfTheHub() throws Exception {
        Application app = startAppSignedInWithAHubsDoorbell();
        // Drains earlier starts, since the receiver's start is taken from the app's queue below.
        while (shadowOf(app).getNextStartedActivity() != null) { }

        // The doorbell under the hub rings; JPush's own notification of it is opened and the SDK tells the app's receiver.
        NotificationMessage opened = new NotificationMessage();
        opened.notificationExtras = "{\"method\":\"ring\",\"bid\":\"r7-r1\",\"currentTime\":" + System.currentTimeMillis() + "}";
        // The opened callback starts an activity, which is then opened as SplashActivity so its
        // routing can be followed.
        receiver(app, JPushInterface.ACTION_RECEIVER_MESSAGE, PushMessageReceiver.class).onNotifyMessageOpened(app, opened);
        SplashActivity splash = open(SplashActivity.class, shadowOf(app).getNextStartedActivity());
        assertTrue(waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null, 5000)); // the splash's route, after its delay
        Intent call = shadowOf(splash).getNextStartedActivity();
        assertEquals("com.brivaro.doorbell.InComingCallActivity", call.getAction());
        assertEquals("the call goes through the hub", "hub-r1", call.getStringExtra("bid"));
    }

    /** ringer@b.c signed in with a hub (hub-r1) and a doorbell (r7-r1) linked under it, which the app has stored. */
    private static Application startAppSignedInWithAHubsDoorbell() throws Exception {
        Application app = startApp();
        // The account and its devices are made on the server before sign-in, so the first device
        // list already holds the hub and the linked doorbell.
        String uid = CloudServer.store().addAccount("ringer@b.c", "secret1");
        CloudServer.store().addDevice(uid, "hub-r1", 27).put("device_class", 9);
        CloudServer.store().addSmartDevice("hub-r1", "r7-r1", 28, 1);
        signIn("ringer@b.c", "secret1");
        assertTrue("the hub's doorbell is stored", waitFor(() -> SmartDevInfoManager.getInstance().queryByNameAndSid("ringer@b.c", "r7-r1") != null, 15000));
        return app;
    }

    /**
     * Two device shadow reports, state only and then settings only; each must fill only its own
     * store.
     */
    @Test
    public void customShadowMessageStoresTheDevicesSettingsAndState() throws Exception {
        Application app = startApp();
        String uid = signIn("shadow@b.c", "secret1");
        CloudServer.store().addDevice(uid, "BID7005-0E", 1006);
        assertTrue("the device list arrives", waitFor(() -> BuddyInfoService.getInstance().findByBidAndUser("BID7005-0E", "shadow@b.c") != null, 10000));
        // The bid's value in SecurePrefs holds the stamp of the last settings report applied.
        SecurePrefs prefs = new SecurePrefs(app);

        // a report with no settings: its state is stored, no settings time is kept
        CloudServer.store().deviceShadowReport("BID7005-0E", null, new JSONObject().put("battery_level", "55").put("sw_version", "10010"));
        assertTrue("the state is stored", waitFor(() -> {
            DeviceDetailsInfo2 state = DeviceDetailsService.getInstance().queryByBidAndUserName("BID7005-0E", "shadow@b.c");
            return state != null && "55".equals(state.getBatteryLevel());
        }, 5000));
        assertEquals("10010", DeviceDetailsService.getInstance().queryByBidAndUserName("BID7005-0E", "shadow@b.c").getSwVersion());
        assertNull(AlarmSettingsService.getInstance().queryByBid("BID7005-0E"));
        // Accepts a missing key or an empty value; either means no settings stamp was kept.
        assertTrue(prefs.getString("BID7005-0E") == null || prefs.getString("BID7005-0E").isEmpty());

        // The stamp returned here must come back as the bid's prefs value.
        long stamp = CloudServer.store().deviceShadowReport("BID7005-0E", new JSONObject().put("ringtone", "3").put("video_time", "10"), null);
        assertTrue("the settings are stored", waitFor(() -> AlarmSettingsService.getInstance().queryByBid("BID7005-0E") != null, 5000));
        DeviceAlarmSettings settings = AlarmSettingsService.getInstance().queryByBid("BID7005-0E");
        assertEquals("3", settings.getRingtone());
        // video_time arrives as the string 10 and is stored as the int 10.
        assertEquals(10, settings.getVideoTime());
        assertEquals(String.valueOf(stamp), prefs.getString("BID7005-0E"));
    }

    @Test
    public void customShadowStateOfALockDoorbellStoresItsFramerateSdCardAndBackLockState() throws Exception {
        startApp();
        String uid = signIn("state@b.c", "secret1");
        CloudServer.store().addDevice(uid, "BID7006-0F", 1005);
        waitForDevice("BID7006-0F");

        // A state-only report from a lock doorbell, values sent as strings; this kind is read from
        // DeviceDetailsManager, not DeviceDetailsService.
        CloudServer.store().deviceShadowReport("BID7006-0F", null, new JSONObject().put("battery", "80")
                .put("framerate", "25").put("sd_stat_sd", "1").put("back_lock_state", "1"));
        assertTrue("the state is stored", waitFor(() -> {
            DeviceDetailsInfo state = DeviceDetailsManager.getInstance().findByBidAndUser("BID7006-0F", "state@b.c");
            return state != null && state.getBattery() == 80;
        }, 5000));
        DeviceDetailsInfo state = DeviceDetailsManager.getInstance().findByBidAndUser("BID7006-0F", "state@b.c");
        // Each string field comes back parsed to an int.
        assertEquals(25, state.getFramerate());
        assertEquals(1, state.getSdStat());
        assertEquals(1, state.getBackLockState());
    }

    @Test
    public void safePasswordSetOnAnotherPhoneIsFetchedAndKeptAsTheLockScreensCompareIt() throws Exception {
        Application application = startApp();
        String uid = signIn("safe@b.c", "secret1");
        CloudServer.store().addDevice(uid, "vlock00000000009", 1017);
        // Keys join the user name, the bid and a suffix with no separator.
        SecurePrefs prefs = new SecurePrefs(application);
        prefs.putString("safe@b.cvlock00000000009-SAFE_PWD_VALUE", "000000"); // what this phone kept before
        // Another phone of the account sets the lock's safe password as the safe password screen does.
        com.brivaro.doorbell.bean.vl0.Vl0ModifyPwdBodyBean body = new com.brivaro.doorbell.bean.vl0.Vl0ModifyPwdBodyBean();
        // Built as the safe password screen builds it: the new password through DesEncryptor, an
        // MD5 of the login password, and state 1.
        body.setDeviceId("vlock00000000009");
        body.setPwd(app.util.DesEncryptor.encrypt("YOUR_KEY", "135790"));
        body.setLoginPwd(app.doorbell.util.DoorbellUtils.md5("secret1"));
        body.setState(1);
        // Sent by a fresh OkHttpClient straight to the server with this uid and token, outside the
        // app.
        okhttp3.Request set = new okhttp3.Request.Builder()
                .url(app.url.ApiUrls.secPwdSetUrl(app.util.ServerConfig.getServerIpNew(), uid, CloudServer.store().tokenOf("safe@b.c")))
                .post(okhttp3.RequestBody.create(new com.google.gson.Gson().toJson(body), okhttp3.MediaType.parse("application/json")))
                .build();
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(set).execute()) {
            // code 0 in the JSON reply means the server accepted the change.
            assertEquals(0, new JSONObject(response.body().string()).optInt("code"));
        }
        // The server's update_security_password message: this phone fetches the state and the password again.
        assertTrue(waitFor(() -> "135790".equals(prefs.getString("safe@b.cvlock00000000009-SAFE_PWD_VALUE")), 5000));
        // The status kept with it is the state sent in the body.
        assertEquals(1, prefs.getInt("safe@b.cvlock00000000009-SAFE_PWD_STATUS"));
    }

    @Test
    public void jpushFindsTheAppsOwnCommonServiceAndWakeReceiverDeclared() throws Exception {
        Application app = startApp();
        // the SDK looks both up in the app's manifest; neither adds behaviour of its own to the SDK's
        PackageManager pm = app.getPackageManager();
        // Passes only if the manifest declares the service and the receiver under this package.
        assertEquals(app.getPackageName(), pm.getServiceInfo(new ComponentName(app, PushService.class), 0).packageName);
        assertEquals(app.getPackageName(), pm.getReceiverInfo(new ComponentName(app, MyWakedResultReceiver.class), 0).packageName);
    }

    /**
     * Returns the first receiver of type cls registered for action within the app's package;
     * isInstance guards the cast. With none, it fails naming the class and the action.
     */
    @SuppressWarnings("unchecked")
    static <T extends BroadcastReceiver> T receiver(Application app, String action, Class<T> cls) {
        for (BroadcastReceiver r : shadowOf(app).getReceiversForIntent(new Intent(action).setPackage(app.getPackageName()))) {
            if (cls.isInstance(r)) {
                return (T) r;
            }
        }
        throw new AssertionError("no " + cls.getSimpleName() + " registered for " + action);
    }
}
