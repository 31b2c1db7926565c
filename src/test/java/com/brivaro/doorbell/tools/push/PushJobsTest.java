package com.brivaro.doorbell.tools.push;

import static com.brivaro.doorbell.AppTestSupport.open;
import static com.brivaro.doorbell.AppTestSupport.settle;
import static com.brivaro.doorbell.AppTestSupport.signIn;
import static com.brivaro.doorbell.AppTestSupport.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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

import app.db3.BuddyInfoService;
import app.util.Prefs;
import cloud.standin.CloudServer;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;

/** Push jobs: a message that the push SDK hands to the app's receivers becomes a notification, and its tap lands where PushClickHandler routes. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    @Test
    public void alarmPushPostsANotificationWhoseTapOpensTheDevicesMessages() throws Exception {
        Application app = startApp();
        String uid = signIn("pusher@b.c", "secret1");
        CloudServer.store().addDevice(uid, "BID7001-0A", 1005);
        settle(1500);
        // the server's device-list push is routed (ServerMessageResponse) into the device store
        assertNotNull(BuddyInfoService.getInstance().findByBidAndUser("BID7001-0A", "pusher@b.c"));
        PushMessageReceiver receiver = receiver(app, JPushInterface.ACTION_RECEIVER_MESSAGE, PushMessageReceiver.class);
        CustomMessage message = new CustomMessage();
        message.message = "alarm";
        message.extra = "{\"method\":\"newalm\",\"bid\":\"BID7001-0A\"}";
        receiver.onMessage(app, message);
        shadowOf(Looper.getMainLooper()).idle();

        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        // the tap lands on the device's message screen (an ActivityGroup, which the host can't run)
        ResolveInfo lands = app.getPackageManager().resolveActivity(tap, PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals(NewMessageManagerFragment.class.getName(), lands.activityInfo.name);
        assertEquals("BID7001-0A", tap.getStringExtra("bid"));
        assertEquals(1005, tap.getIntExtra("dev_role", 0));

        huaweiDataMessageNotifiesOnlyTheSignedInAccount(app);
    }

    /** Huawei's data messages go through the same path, but only for the account signed in on the phone. */
    private static void huaweiDataMessageNotifiesOnlyTheSignedInAccount(Application app) throws Exception {
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.process = app.getPackageName();
        running.service = new ComponentName(app, DoorBellService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        MyHmsMessageService hms = Robolectric.buildService(MyHmsMessageService.class).create().get();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        notifications.cancelAll();

        hms.onMessageReceived(new RemoteMessage("{\"to\":\"someone@else.c\",\"title\":\"t\",\"extra\":{\"method\":\"newalm\",\"bid\":\"BID7001-0A\"}}", "tk"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a push for another account is dropped", 0, shadowOf(notifications).getAllNotifications().size());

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
        SplashActivity splash = open(SplashActivity.class, tapped);
        settle(1500);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("the splash hands the tap on", next);
        assertEquals(NewMessageManagerFragment.class.getName(),
                app.getPackageManager().resolveActivity(next, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        assertEquals("BID7003-0C", next.getStringExtra("bid"));
        assertEquals("newalm", next.getStringExtra("msg_type"));

        // a tap without a message goes to the home screen of the signed-in user
        SplashActivity plain = open(SplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        settle(1500);
        assertEquals("com.brivaro.doorbell.MainHomeActivity", shadowOf(plain).getNextStartedActivity().getAction());
    }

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
