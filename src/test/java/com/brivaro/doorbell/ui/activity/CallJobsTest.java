/*
 * Covers the three ends of a ring from bell-1: hang-up on the ring screen, a video answer that
 * runs and then hangs up a call, and an unanswered ring that times out. Every test starts from
 * signedInWithDoorbell and ring, and then checks both the screens and the call state the
 * CloudStore records.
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

/** Call jobs: a doorbell bound on the stand-in rings the signed-in app; the ring screen answers, hangs up or times out. */
@RunWith(RobolectricTestRunner.class)
public class CallJobsTest extends CallJobsSupport {
    @Test
    public void ringOpensTheRingScreenAndHangingUpClosesTheRing() throws Exception {
        // Each test signs in with its own account name.
        signedInWithDoorbell("ring@example.com");
        String[] sid = new String[1];
        InComingCallActivity screen = ring(sid);

        screen.findViewById(R.id.btn_hang_up).performClick();
        // Lets the hang-up's posted work run before the screen is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue("the ring screen closes", screen.isFinishing());
        // The store's record for the ringing session must reach state "close".
        assertTrue(waitFor(() -> "close".equals(store.callOf(sid[0]).optString("state")), 15000));
    }

    @Test
    public void answeringWithVideoStartsTheCallAndShowsItsPictureThenHangUpEndsIt() throws Exception {
        signedInWithDoorbell("answer@example.com");
        InComingCallActivity ring = ring(new String[1]);

        ring.findViewById(R.id.btn_video_call).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The started intent is read from the ring activity's shadow; it carries bell-1, its role
        // 1005 and the incoming flag.
        Intent answer = shadowOf(ring).getNextStartedActivity();
        assertNotNull("answering opens the call screen", answer);
        assertEquals("bell-1", answer.getStringExtra("bid"));
        assertEquals(1005, answer.getIntExtra("role", 0));
        assertTrue(answer.getBooleanExtra("inComingFlag", false));
        assertTrue("the ring screen closes", ring.isFinishing());
        // Robolectric does not launch started activities, so the call screen is opened from that
        // intent.
        VideoCallE6Activity call = AppTestSupport.open(VideoCallE6Activity.class, answer);
        android.view.SurfaceView video = call.findViewById(R.id.surface_view);
        org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(video).getFakeSurfaceHolder();
        // Fires the surface callbacks by hand, after which the app is expected to call the
        // doorbell.
        for (android.view.SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        String[] callSid = new String[1];
        // The answer opens a new call to bell-1, separate from the ringing session.
        assertTrue("the app calls the doorbell", waitFor(() -> (callSid[0] = store.callTo("bell-1")) != null, 15000));
        // Given 20 s, longer than the other waits, for the call's state to become "update".
        assertTrue("the transport is up and the media runs on it (the app tells the doorbell its channel)",
                waitFor(() -> "update".equals(store.callOf(callSid[0]).optString("state")), 20000));
        assertEquals(View.VISIBLE, video.getVisibility());

        call.findViewById(R.id.btn_hang_up).performClick();
        // Hang-up is checked first on the server, then on the screen.
        assertTrue("hanging up closes the call on the server", waitFor(() -> "close".equals(store.callOf(callSid[0]).optString("state")), 15000));
        assertTrue("the call screen closes", waitFor(call::isFinishing, 15000));
    }

    @Test
    public void unansweredRingClosesItselfAfterItsTimeout() throws Exception {
        signedInWithDoorbell("missed@example.com");
        InComingCallActivity screen = ring(new String[1]);
        assertTrue(!screen.isFinishing());

        // Advances 61 s of looper time, so the ring's delayed close runs without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));

        assertTrue("the missed ring screen closes", screen.isFinishing());
        // Besides closing, the timeout clears the ring flag kept in Prefs.
        assertTrue("the ring state is cleared", !Prefs.isRing());
    }

}
