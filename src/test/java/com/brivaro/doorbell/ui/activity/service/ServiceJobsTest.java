package com.brivaro.doorbell.ui.activity.service;

import static com.brivaro.doorbell.AppTestSupport.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.storage.SecurePrefs;
import app.util.Prefs;

/** The doorbell service's receivers: what Android broadcasts about the phone reaches the service's state. */
@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {

    @Test
    public void phoneEventsBroadcastByAndroidReachTheService() throws Exception {
        Application app = startApp();
        // the service as Android starts it for a user who stayed signed in (a fresh install counts as signed out)
        Prefs.setUserActiveLogOut(false);
        DoorBellService service = Robolectric.buildService(DoorBellService.class).create().get();
        SecurePrefs prefs = new SecurePrefs(app);

        broadcast(app, new Intent(Intent.ACTION_TIMEZONE_CHANGED));
        assertEquals("a time zone change is noted", 1, prefs.getInt("timezone_change"));

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        broadcast(app, new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        assertTrue("headset out: the call goes to the speaker", audio.isSpeakerphoneOn());
        broadcast(app, new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        assertFalse("headset in: the call goes to the earpiece", audio.isSpeakerphoneOn());

        NetworkInfo up = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        broadcast(app, new Intent("android.net.conn.CONNECTIVITY_CHANGE").putExtra(WifiManager.EXTRA_NETWORK_INFO, up));
        assertTrue("the network coming back is noted", prefs.getBoolean("network_change_tab"));

        // a phone call: the service starts listening on the call's first broadcast; an answered call holds doorbell screens back
        broadcast(app, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.isCallUiForeground());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(service.isCallUiForeground());
    }

    private static void broadcast(Application app, Intent intent) {
        app.sendBroadcast(intent.setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
