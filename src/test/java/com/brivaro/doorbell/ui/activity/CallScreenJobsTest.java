/*
 * Robolectric tests that drive the app's call screens against the in-process cloud store. Each
 * test signs in, opens a screen with the intent the app would send, and fires surfaceCreated on
 * its fake surface holder. It then polls the store with waitFor until a call to the device appears
 * or its state reads "close". System events arrive as broadcasts, and the paused main looper is
 * idled or advanced so that receivers, clicks and delayed work run before a check. The inherited
 * app and store fields are shared by every step, and the last test assigns them itself.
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

/** Call screen jobs: the ring and call screens end on system events; the capture call and the privacy mask screen. */
@RunWith(RobolectricTestRunner.class)
public class CallScreenJobsTest extends CallJobsSupport {
    @Test
    public void ringScreenHangsUpWhenTheScreenTurnsOffOrHomeIsPressed() throws Exception {
        signedInWithDoorbell("home@example.com");
        // A one-slot array lets ring, and later the lambdas, hand out the call's sid, since
        // lambdas may only capture effectively final locals.
        String[] firstSid = new String[1];
        InComingCallActivity first = ring(firstSid);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Robolectric queues the broadcast on the paused main looper, so idling is what runs the
        // receiver before isFinishing is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("screen off hangs up the ring", first.isFinishing());
        // The server close lands asynchronously, so the state is polled for up to 15 s rather than
        // asserted at once.
        assertTrue("and closes it on the server", waitFor(() -> "close".equals(store.callOf(firstSid[0]).optString("state")), 15000));

        String[] secondSid = new String[1];
        InComingCallActivity second = ring(secondSid);
        // The negative case: with reason "recentapps" the ring stays up, while the same action
        // with "homekey" below ends it, so the screen filters on the reason extra.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("other system dialogs leave it ringing", !second.isFinishing());
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the home key hangs up the ring", second.isFinishing());
        assertTrue(waitFor(() -> "close".equals(store.callOf(secondSid[0]).optString("state")), 15000));
    }

    @Test
    public void callScreenEndsTheCallOnTheHomeKeyOrAScreenLock() throws Exception {
        signedInWithDoorbell("watch@example.com");
        // The same flow runs once per reason, and each pass opens a fresh call screen with its own
        // sid.
        for (String reason : new String[]{"homekey", "lock"}) {
            String[] callSid = new String[1];
            VideoCallE6Activity call = callBell1(callSid);

            // No idle follows here: both checks rely on waitFor polling the server state and then
            // isFinishing.
            app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", reason));
            assertTrue(reason + " ends the call on the server", waitFor(() -> "close".equals(store.callOf(callSid[0]).optString("state")), 15000));
            assertTrue(reason + " closes the call screen", waitFor(call::isFinishing, 15000));
        }
    }

    /** Opens the call screen as the device list does for the online doorbell bell-1 and waits until its call is up. */
    private VideoCallE6Activity callBell1(String[] callSid) throws Exception {
        // Extras as the device list sends them for an online, not incoming, not woken bell-1.
        VideoCallE6Activity call = AppTestSupport.open(VideoCallE6Activity.class, AppTestSupport.action("VideoCallE6Activity")
                .putExtra("bid", "bell-1").putExtra("inComingFlag", false).putExtra("online", true)
                .putExtra("isWakeUp", false).putExtra("role", 1005));
        android.view.SurfaceView video = call.findViewById(R.id.surface_view);
        // Robolectric's fake holder never creates a surface itself, so each registered callback is
        // told of one by hand, and the call is awaited only after this.
        org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(video).getFakeSurfaceHolder();
        for (android.view.SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // The assignment inside the lambda keeps the latest sid. A null from callTo short-circuits
        // to false, so the wait passes only once a call exists and is not closed.
        assertTrue("the screen calls the doorbell", waitFor(() -> (callSid[0] = store.callTo("bell-1")) != null
                && !"close".equals(store.callOf(callSid[0]).optString("state")), 15000));
        return call;
    }

    @Test
    public void callScreenOfADoorbellWithoutItsOwnRenderThreadTakesTheCallsFrames() throws Exception {
        signedInWithDoorbell("frames@example.com");
        VideoCallE6Activity call = callBell1(new String[1]);
        // The doorbell (1005, no video-call type) gets no render thread; the service hands the call's frames on so.
        call.onImgData(new byte[]{1, 2, 3, 4}, 4);
        call.onBitmap(android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888), 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the call goes on", !call.isFinishing());
    }

    @Test
    public void privacyMaskScreenShowsTheMaskStateAndOpensTheCallToSetIt() throws Exception {
        signedInWithDoorbell("mask@example.com");
        // The mask area and state the doorbell reported (py_cd), stored as a privacy setting's answer stores it.
        DeviceDetailsManager.getInstance().setRemark("10-20-30-1", "bell-1", "mask@example.com");
        // Nothing in the app opens this screen: it is started from its manifest entry.
        PrivacyMaskActivity screen = AppTestSupport.open(PrivacyMaskActivity.class,
                new Intent(app, PrivacyMaskActivity.class).putExtra("device_bid", "bell-1"));
        android.widget.ImageView maskSwitch = screen.findViewById(R.id.iv_privacy_mask_switch);
        // getCreatedFromResId names the resource the switch image was built from, so the switch-on
        // drawable means the stored remark was read as mask on.
        assertEquals("the mask is on", R.mipmap.button_switch_on, shadowOf(maskSwitch.getDrawable()).getCreatedFromResId());

        screen.findViewById(R.id.rl_privacy_mask_setting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The shadow records started intents instead of launching them. getNextStartedActivity
        // pops the latest, or gives null if the click started nothing.
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertNotNull("setting the mask opens the call screen", call);
        assertEquals("com.brivaro.doorbell.VideoCallE6Activity", call.getAction());
        assertEquals("bell-1", call.getStringExtra("bid"));
        // The isSetPrivacy flag is what separates this launch from a plain call to bell-1.
        assertTrue(call.getBooleanExtra("isSetPrivacy", false));
    }

    @Test
    public void legacyMonitorScreenCallsTheDoorbellAndHangsUp() throws Exception {
        signedInWithDoorbell("legacy@example.com");
        // The first version's device list opened this screen so (its device table is no longer filled).
        VideoCallActivity call = AppTestSupport.open(VideoCallActivity.class, new Intent(app, VideoCallActivity.class)
                .putExtra("inComingUid", "bell-1").putExtra("inComingNick", "Front door").putExtra("inComingFlag", true));
        // The title comes from the inComingNick extra.
        assertEquals("Front door", ((android.widget.TextView) call.findViewById(R.id.title)).getText().toString());
        android.view.SurfaceView video = call.findViewById(R.id.surface_view);
        org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(video).getFakeSurfaceHolder();
        for (android.view.SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        String[] callSid = new String[1];
        // Only the call's existence is awaited here, not its state.
        assertTrue("the screen calls the doorbell", waitFor(() -> (callSid[0] = store.callTo("bell-1")) != null, 15000));

        call.findViewById(R.id.btn_hangup).performClick();
        // Hanging up asks for confirmation, so the OK button is found by its text in the latest
        // dialog's view tree and clicked.
        AppTestSupport.viewWithText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.ok)).performClick();
        assertTrue("hanging up closes the call on the server", waitFor(() -> "close".equals(store.callOf(callSid[0]).optString("state")), 15000));
        // No call-end broadcast comes in this version: after 3 s the screen says so, and its button closes it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The latest dialog is now the error prompt, not the earlier confirmation.
        android.app.Dialog prompt = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull(AppTestSupport.viewWithText(prompt.getWindow().getDecorView(), app.getString(R.string.handup_error_pomopt)));
        AppTestSupport.viewWithText(prompt.getWindow().getDecorView(), app.getString(R.string.ok)).performClick();
        assertTrue(call.isFinishing());
    }

    @Test
    public void captureCallScreenCallsTheDoorbellAndTheHomeKeyEndsTheCall() throws Exception {
        signedInWithDoorbell("capture@example.com");
        // The device list opens this call screen so for doorbells that are not E6 types.
        VideoCallCaptureActivity call = AppTestSupport.open(VideoCallCaptureActivity.class,
                AppTestSupport.action("VideoCallCaptureActivity").putExtra("bid", "bell-2")
                        .putExtra("inComingFlag", false).putExtra("isWakeUp", false).putExtra("role", 1004));
        android.view.SurfaceView video = call.findViewById(R.id.surface_view);
        org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(video).getFakeSurfaceHolder();
        for (android.view.SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        String[] callSid = new String[1];
        // The capture screen is checked only for making a call to bell-2, not for its state.
        assertTrue("the screen calls the doorbell", waitFor(() -> (callSid[0] = store.callTo("bell-2")) != null, 15000));

        // As on the E6 screen, no idle follows and the waits below do the polling.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        assertTrue("the home key closes the call", waitFor(() -> "close".equals(store.callOf(callSid[0]).optString("state")), 15000));
        assertTrue(waitFor(call::isFinishing, 15000));
    }

    @Test
    public void ce200LiveViewFromTheHomeRowStaysOpenAfterItsWakeUpAndHangsUp() throws Exception {
        app = startApp();
        store = CloudServer.store();
        // This test builds its own account and a type-45 device rather than using the inherited
        // doorbell setup.
        store.addDevice(store.addAccount("ce200@example.com", "secret1"), "cam-45", 45);
        // Audio and camera permissions are granted up front so the screen's permission checks pass
        // without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        signIn("ce200@example.com", "secret1");
        android.app.Activity home = AppTestSupport.open(android.app.Activity.class, AppTestSupport.action("MainHomeActivity"));
        androidx.recyclerview.widget.RecyclerView list = home.findViewById(R.id.recycler_main_dev_parent);
        // The home list fills asynchronously, so the wait is for an adapter holding exactly the
        // one added device.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1, 15000));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_dev_ctrl_live).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The home screen's started intent is taken from its shadow and opened by hand, since
        // Robolectric does not launch it.
        VideoCallCaptureActivity live = AppTestSupport.open(VideoCallCaptureActivity.class, shadowOf(home).getNextStartedActivity());
        android.view.SurfaceView video = live.findViewById(R.id.surface_view);
        org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(video).getFakeSurfaceHolder();
        for (android.view.SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }

        // The camera sleeps: the screen wakes it and, on its answer while the screen is on top, calls it.
        String[] callSid = new String[1];
        // The wait covers the wake-up round trip: a call to cam-45 must exist and be open.
        assertTrue("the woken camera is called", waitFor(() -> (callSid[0] = store.callTo("cam-45")) != null
                && !"close".equals(store.callOf(callSid[0]).optString("state")), 15000));
        // The loading layout turning GONE is taken as the video having arrived.
        assertTrue("its video shows", waitFor(() -> live.findViewById(R.id.realy_videoLoadingLayout).getVisibility() == View.GONE, 15000));
        assertTrue("the live view stays open", !live.isFinishing());

        // With the throttle's last click time reset to 0, the snapshot tap is not treated as
        // coming too soon after the live tap.
        org.robolectric.util.ReflectionHelpers.setStaticField(app.util.ClickThrottle.class, "lastTime", 0L); // a user's later tap
        live.findViewById(R.id.tv_snapshot).performClick();
        // capturePath is a private field, read by reflection to find where snapshots are written.
        java.io.File pictures = new java.io.File((String) org.robolectric.util.ReflectionHelpers.getField(live, "capturePath"));
        // Polls at most 500 times at 20 ms, about 10 s. list() gives null while the directory does
        // not exist yet, which counts as empty.
        for (int i = 0; i < 500 && (pictures.list() == null || pictures.list().length == 0); i++) {
            Thread.sleep(20); // the engine saves the frame on its own thread
        }
        // Exactly one file proves a single snapshot and no duplicates.
        assertEquals("the snapshot is saved", 1, pictures.list().length);
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes the next tap once the looper ran
        live.findViewById(R.id.iv_hangup).performClick();
        assertTrue(waitFor(() -> "close".equals(store.callOf(callSid[0]).optString("state")), 15000));
        // A shorter 5 s wait suffices once the server has closed the call.
        assertTrue(waitFor(live::isFinishing, 5000));
    }
}
