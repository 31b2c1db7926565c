/*
 * Shared setup for the call tests. signedInWithDoorbell builds an account with three doorbells in
 * the CloudStore and sets up permissions, Wi-Fi and a playable ringtone. It then signs in and
 * waits for the engine and the device list. ring makes the store ring a doorbell and opens the
 * screen the app starts for it. answerWithVoice builds on ring to reach a running voice call. The
 * app and store fields are set by signedInWithDoorbell, so it must run before the other two
 * helpers.
 */
package com.brivaro.doorbell.ui.activity;

import static com.brivaro.doorbell.AppTestSupport.signIn;
import static com.brivaro.doorbell.AppTestSupport.startApp;
import static com.brivaro.doorbell.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.brivaro.doorbell.AppTestSupport;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import app.data.entity.DeviceDetailsInfo;
import app.db3.BuddyInfoService;
import app.db3.DeviceDetailsManager;
import app.util.Prefs;
import cloud.standin.CloudServer;
import cloud.standin.CloudStore;


/** What the call job tests share: an account with doorbells on the stand-in, signed in, and a ring from one. */
public abstract class CallJobsSupport {
    /**
     * Set only by signedInWithDoorbell, or by a test doing its own setup; the helpers assume it is
     * set.
     */
    protected Application app;
    protected CloudStore store;

    /** Signs in an account with one online doorbell "bell-1" and waits until the engine knows it. */
    protected void signedInWithDoorbell(String name) throws Exception {
        app = startApp();
        store = CloudServer.store();
        String uid = store.addAccount(name, "secret1");
        // The third argument comes back as the call intent's role extra, as CallJobsTest checks
        // with 1005 for bell-1.
        store.addDevice(uid, "bell-1", 1005);
        store.addDevice(uid, "bell-2", 1004);
        // bell-72 is the one id for which ring expects a DoubleDevVideoActivity screen instead of
        // the ring screen.
        store.addDevice(uid, "bell-72", 72);
        // Granted up front so the call screens' audio and camera permission checks pass without a
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network is reported, so code that checks connectivity before calling
        // sees the phone as online.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The ring screen plays the phone's ringtone; the host has none, so the player gets a two-minute one.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)),
                new ShadowMediaPlayer.MediaInfo(120_000, 0));
        signIn(name, "secret1");
        // Waits up to 15 s each time: first for the engine login, then for bell-1 to appear in the
        // local device table for this user.
        assertTrue("the engine signs in", waitFor(() -> DoorBellService.client.isLogin(), 15000));
        assertTrue("the device list arrives", waitFor(() -> BuddyInfoService.getInstance().findByBidAndUser("bell-1", name) != null, 15000));
        // The details the doorbell reports when the app asks (another area's job), as the call screen reads them.
        DeviceDetailsInfo details = new DeviceDetailsInfo();
        details.setBid("bell-1");
        details.setUserName(name);
        details.setCameraWidth(1280);
        details.setCameraHeight(960);
        // A 1280×960 camera size is stored for bell-1 under this user, where the call screen looks
        // it up.
        DeviceDetailsManager.getInstance().insertDevice(details);
    }

    /** The doorbell rings on the stand-in; returns the screen the app opens for it. */
    protected InComingCallActivity ring(String[] sid) throws Exception {
        // Defaults to bell-1, the doorbell whose details and device-list arrival the setup
        // checked.
        return this.<InComingCallActivity>ring(sid, "bell-1");
    }

    @SuppressWarnings("unchecked")
    protected <T extends android.app.Activity> T ring(String[] sid, String bid) throws Exception {
        // Drains activities started earlier, so the next started intent can only come from this
        // ring.
        while (shadowOf(app).getNextStartedActivity() != null) { }
        // The session id goes back through sid[0] so callers can follow the call's state in the
        // store.
        sid[0] = store.ring(bid);
        Intent[] opened = new Intent[1];
        // A one-slot array lets the lambda keep the intent it found.
        assertTrue("the ring opens a screen", waitFor(() -> (opened[0] = shadowOf(app).getNextStartedActivity()) != null, 15000));
        // The screen is matched by intent action, not by component; bell-72 expects the
        // double-device action and every other id the ring screen.
        assertEquals(bid.equals("bell-72") ? "com.brivaro.doorbell.DoubleDevVideoActivity"
                : "com.brivaro.doorbell.InComingCallActivity", opened[0].getAction());
        assertEquals(bid, opened[0].getStringExtra("bid"));
        assertEquals(sid[0], opened[0].getStringExtra("inComingSid"));
        // Opened as a plain Activity and cast unchecked. A caller that names the wrong T fails
        // with a ClassCastException where it uses the result.
        return (T) AppTestSupport.open(android.app.Activity.class, opened[0]);
    }

    /** Rings bell-2 and answers with voice; returns the voice call screen once its call reached the doorbell. */
    protected VoiceChatActivity answerWithVoice(String[] callSid) throws Exception {
        // bell-2 is rung here, and the call is later awaited on bell-2.
        InComingCallActivity ring = this.<InComingCallActivity>ring(new String[1], "bell-2");
        ring.findViewById(R.id.btn_voice_call).performClick();
        // Runs main looper work due within one second, which the answer needs before it starts the
        // next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent answer = shadowOf(ring).getNextStartedActivity();
        assertNotNull("answering with voice opens the voice call", answer);
        assertEquals(VoiceChatActivity.class.getName(), answer.getComponent().getClassName());
        assertTrue(answer.getBooleanExtra("useOnlyVoice", false));
        VoiceChatActivity voice = AppTestSupport.open(VoiceChatActivity.class, answer);
        android.view.SurfaceView surface = voice.findViewById(R.id.surface_view);
        org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        // Robolectric creates no real surface, so the callbacks are fired by hand. The call to the
        // doorbell is awaited only after this.
        for (android.view.SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // Fills callSid[0] with the session of the call that reached bell-2.
        assertTrue("the voice call reaches the doorbell", waitFor(() -> (callSid[0] = store.callTo("bell-2")) != null, 15000));
        return voice;
    }
}
