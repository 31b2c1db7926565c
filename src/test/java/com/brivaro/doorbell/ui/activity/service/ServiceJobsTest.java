/*
 * Checks DoorBellService's broadcast handling and the update download started from
 * AppSettingsActivity. The first test builds the service with Robolectric, sends system broadcasts
 * to the app's package, and reads the effects from SecurePrefs, AudioManager and the service's
 * call flag. The second publishes a newer release in the CloudServer store and accepts the offered
 * update twice, first with storage unmounted and then mounted. It then cancels the download
 * through the receiver registered for "notifyCancel". broadcast sends an intent and drains the
 * main looper; tap finds and clicks views by their text.
 */
package com.brivaro.doorbell.ui.activity.service;

import static com.brivaro.doorbell.AppTestSupport.open;
import static com.brivaro.doorbell.AppTestSupport.settle;
import static com.brivaro.doorbell.AppTestSupport.signIn;
import static com.brivaro.doorbell.AppTestSupport.startApp;
import static com.brivaro.doorbell.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.appsettings.AppSettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.storage.SecurePrefs;
import app.util.Prefs;
import cloud.standin.CloudServer;

/**
 * The doorbell service's receivers (SystemEventReceiver, PhoneStateReceiver): what Android broadcasts about the phone
 * reaches the service's state; the app update's download and its notification's cancel (UpdateManager.CancelReceiver).
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {

    @Test
    public void phoneEventsBroadcastByAndroidReachTheService() throws Exception {
        Application app = startApp();
        // the service as Android starts it for a user who stayed signed in (a fresh install counts as signed out)
        Prefs.setUserActiveLogOut(false);
        // Prefs is set before create, so the service starts up already in the signed-in state.
        DoorBellService service = Robolectric.buildService(DoorBellService.class).create().get();
        SecurePrefs prefs = new SecurePrefs(app);

        broadcast(app, new Intent(Intent.ACTION_TIMEZONE_CHANGED));
        // One time-zone broadcast leaves the stored counter at exactly 1.
        assertEquals("a time zone change is noted", 1, prefs.getInt("timezone_change"));

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The platform's headset extra "state" uses 0 for unplugged and 1 for plugged.
        broadcast(app, new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        assertTrue("headset out: the call goes to the speaker", audio.isSpeakerphoneOn());
        broadcast(app, new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        assertFalse("headset in: the call goes to the earpiece", audio.isSpeakerphoneOn());

        // A connected Wi-Fi NetworkInfo built by the shadow, sent in the extra that the receiver
        // reads.
        NetworkInfo up = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        broadcast(app, new Intent("android.net.conn.CONNECTIVITY_CHANGE").putExtra(WifiManager.EXTRA_NETWORK_INFO, up));
        assertTrue("the network coming back is noted", prefs.getBoolean("network_change_tab"));

        // a phone call: the service starts listening on the call's first broadcast; an answered call holds doorbell screens back
        broadcast(app, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // The shadow's setCallState notifies the listeners registered on TelephonyManager, and
        // idling runs their updates. OFFHOOK sets the service's flag and IDLE clears it.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.isCallUiForeground());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(service.isCallUiForeground());
    }

    @Test
    public void appUpdateDownloadsAfterOkAndItsNotificationsCancelBroadcastStopsIt() throws Exception {
        Application app = startApp();
        signIn("updater@b.c", "secret1");
        AppSettingsActivity settings = open(AppSettingsActivity.class, new Intent(app, AppSettingsActivity.class));
        // no release newer than the app: the version check offers nothing
        settings.findViewById(R.id.rl_settings_software_version).performClick();
        // settle gives the version check time to answer. With no newer release, no dialog may be
        // left showing.
        settle(1500);
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());

        int installed = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        // installed + 1 always compares newer than the running app. The 256 KiB zero-filled array
        // is the body to download.
        CloudServer.store().publishAppRelease(installed + 1, "doorbell-next.apk", new byte[256 * 1024]);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // the phone's storage is not mounted: OK is refused with a toast
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        acceptOfferedUpdate(settings);
        assertEquals(settings.getString(R.string.sdcard_not_available), ShadowToast.getTextOfLatestToast());
        // The refusal comes before any download begins, so no notification was posted.
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        acceptOfferedUpdate(settings);
        assertEquals("the download's notification shows", 1, shadowOf(notifications).getAllNotifications().size());
        Intent cancel = new Intent("notifyCancel").setPackage(app.getPackageName());
        List<BroadcastReceiver> receivers = shadowOf(app).getReceiversForIntent(cancel);
        // Exactly one receiver answers the cancel action: the one the started download registered.
        assertEquals(1, receivers.size());
        // the notification's cancel button sends this broadcast
        receivers.get(0).onReceive(app, cancel);
        assertEquals("the notification is gone", 0, shadowOf(notifications).getAllNotifications().size());
        // The receiver unregisters itself on cancel, so a second lookup finds nothing.
        assertTrue("the receiver is unregistered", shadowOf(app).getReceiversForIntent(cancel).isEmpty());
    }

    /** Taps "software version" and OK on the update the version check offers. */
    private static void acceptOfferedUpdate(AppSettingsActivity settings) throws Exception {
        settings.findViewById(R.id.rl_settings_software_version).performClick();
        // Polls for up to 5 s until the version check's dialog is showing.
        assertTrue("the newer release is offered", waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
        // the main looper stays still from here: the download's progress does not run before the test looks
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), settings.getString(R.string.ok));
    }

    /** Taps the view on screen that shows this text. */
    private static void tap(View view, String text) {
        // Walks the view tree depth-first and clicks every TextView whose text matches, not only
        // the first. contentEquals compares against the CharSequence, even when it is styled.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                tap(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    private static void broadcast(Application app, Intent intent) {
        // setPackage limits delivery to this app's receivers. Idling then runs them on the main
        // looper before the caller checks.
        app.sendBroadcast(intent.setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
