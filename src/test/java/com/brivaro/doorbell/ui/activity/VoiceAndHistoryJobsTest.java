/*
 * Robolectric tests of the call history screen, the voice answer and the two-camera ring page,
 * built on the app, the store and the sign-in, ring and answer helpers inherited from
 * CallJobsSupport. Each test signs in a user with a doorbell, drives the screen through clicks or
 * a broadcast, then polls with a timeout until the store shows the call's state or the command
 * sent, or until the activity finishes. A one-element String array goes to the helpers and lambdas
 * so the call sid can be read back afterwards.
 */
package com.brivaro.doorbell.ui.activity;

import static com.brivaro.doorbell.AppTestSupport.signIn;
import static com.brivaro.doorbell.AppTestSupport.startApp;
import static com.brivaro.doorbell.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import app.doorbell.util.FileHelper;
import app.db3.BuddyInfoService;
import app.db3.DeviceDetailsManager;
import app.util.Prefs;
import cloud.standin.CloudServer;
import cloud.standin.CloudStore;

/** Voice, two-camera and history jobs: the voice answer and its home key, the two-camera ring page, the call history. */
@RunWith(RobolectricTestRunner.class)
public class VoiceAndHistoryJobsTest extends CallJobsSupport {
    @Test
    public void callHistoryListsTheDevicesCallsAndClearsThem() throws Exception {
        signedInWithDoorbell("log@example.com");
        // Each call placed from the device list is written to the history so, before the call screen opens.
        com.brivaro.doorbell.ui.activity.service.CallHistoryService history =
                new com.brivaro.doorbell.ui.activity.service.CallHistoryService(app);
        // Two records for bell-1 and one for bell-2 under the same account, so the screen's filter
        // by uid and the scope of the clear can both be checked.
        history.insert(new com.brivaro.doorbell.entity.CallHistory("Gate", "bell-1", "12-01", 0, 3), "log@example.com");
        history.insert(new com.brivaro.doorbell.entity.CallHistory("Gate", "bell-1", "12-02", 0, 3), "log@example.com");
        history.insert(new com.brivaro.doorbell.entity.CallHistory("Back", "bell-2", "12-02", 0, 3), "log@example.com");

        // Nothing in the app opens this screen: it is started from its manifest entry with the device's uid.
        CallHistoryActivity screen = AppTestSupport.open(CallHistoryActivity.class,
                new Intent(app, CallHistoryActivity.class).putExtra("uid", "bell-1"));
        android.widget.ListView list = screen.findViewById(android.R.id.list);
        // Only the two bell-1 records are listed; the uid extra filters out the bell-2 one.
        assertEquals(2, list.getAdapter().getCount());

        // The title bar's right button asks for confirmation in a dialog, and the clear runs only
        // after its OK is tapped.
        screen.getBtnRight().performClick();
        android.view.View ok = AppTestSupport.viewWithText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                app.getString(R.string.ok));
        ok.performClick();
        // Idling the main looper runs the work that OK posts, so the list and the empty view are
        // updated before they are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, screen.findViewById(android.R.id.empty).getVisibility());
        // The clear is scoped to the opened device: selectAll for bell-2 still returns its one
        // record.
        assertEquals("the other device's record stays", 1, history.selectAll("log@example.com", "bell-2").size());
    }

    @Test
    public void answeringWithVoiceOpensTheVoiceCallWhichCallsTheDoorbellRepliesAVoiceAndHangsUp() throws Exception {
        signedInWithDoorbell("voice@example.com");
        // One-element array through which answerWithVoice passes back the call sid, read below to
        // look up the call's state in the store.
        String[] callSid = new String[1];
        VoiceChatActivity voice = answerWithVoice(callSid);
        // waitFor polls the condition for up to the given milliseconds; this toast text is the
        // page's sign that the voice channel is up.
        assertTrue("the voice channel connects", waitFor(() -> org.robolectric.shadows.ShadowToast.showedToast(
                voice.getString(R.string.voice_create_complete)), 15000));

        // A reply voice chosen goes to the doorbell and its picker closes.
        voice.findViewById(R.id.iv_reply_voice).performClick();
        android.app.Dialog picker = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // tapText returns whether a view with that text was found and tapped, so a missing OK
        // button fails here rather than at a later check.
        assertTrue(AppTestSupport.tapText(picker.getWindow().getDecorView(), app.getString(android.R.string.ok)));
        assertTrue(waitFor(() -> store.commandsTo("bell-2").stream()
                .anyMatch(c -> "play_answer_tone".equals(c.optString("method"))), 5000));
        assertFalse("the picker closes", picker.isShowing());

        voice.findViewById(R.id.iv_hangup).performClick();
        // The call is looked up by its captured sid, and the voice page is expected to end it with
        // the state close.
        assertTrue("hanging up closes the call", waitFor(() -> "close".equals(store.callOf(callSid[0]).optString("state")), 15000));
        assertTrue(waitFor(voice::isFinishing, 15000));
    }

    @Test
    public void voiceCallEndsOnTheHomeKey() throws Exception {
        signedInWithDoorbell("voicehome@example.com");
        String[] callSid = new String[1];
        VoiceChatActivity voice = answerWithVoice(callSid);

        // The platform sends ACTION_CLOSE_SYSTEM_DIALOGS with reason homekey when the home key is
        // pressed; the voice page should hang up on it just as it does on its button.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        assertTrue("the home key closes the call", waitFor(() -> "close".equals(store.callOf(callSid[0]).optString("state")), 15000));
        assertTrue(waitFor(voice::isFinishing, 15000));
    }

    @Test
    public void ringFromATwoCameraDoorbellOpensItsCallPageWhichAnswersAndHangsUp() throws Exception {
        String[] callSid = new String[1];
        com.brivaro.doorbell.ui.activity.ring.DoubleDevVideoActivity page = twoCameraCallAnswered("double@example.com", callSid);

        page.findViewById(R.id.lin_hang_up).performClick();
        // Unlike the voice call, the two-camera page is expected to leave the call in the state
        // hangup.
        assertTrue("hanging up ends the call", waitFor(() -> "hangup".equals(store.callOf(callSid[0]).optString("state")), 15000));
        assertTrue("and closes the page", waitFor(page::isFinishing, 15000));
    }

    @Test
    public void photoTakenDuringATwoCameraCallGoesToTheAlbum() throws Exception {
        com.brivaro.doorbell.ui.activity.ring.DoubleDevVideoActivity page = twoCameraCallAnswered("doublesnap@example.com", new String[1]);

        page.findViewById(R.id.lin_capture_p).performClick();
        assertTrue("the picture is saved", waitFor(() -> org.robolectric.shadows.ShadowToast.showedToast(
                app.getString(R.string.save_file_album_hint)), 5000));
        // The picture is expected as the only file in the yingtan folder under the app's cache
        // directory, named with the IMG_ prefix and not empty.
        java.io.File[] saved = new java.io.File(FileHelper.getCacheDirectory(app), "yingtan").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName(), saved[0].getName().startsWith("IMG_") && saved[0].length() > 0);
    }

    /** Signs in, rings the two-camera doorbell bell-72, gives its page both surfaces and answers the call it invites to. */
    private com.brivaro.doorbell.ui.activity.ring.DoubleDevVideoActivity twoCameraCallAnswered(String user, String[] callSid) throws Exception {
        signedInWithDoorbell(user);
        // ring gets a throwaway array: the sid the callers use is taken from the invite the page
        // sends below.
        com.brivaro.doorbell.ui.activity.ring.DoubleDevVideoActivity page =
                this.<com.brivaro.doorbell.ui.activity.ring.DoubleDevVideoActivity>ring(new String[1], "bell-72");

        // Robolectric never creates the surfaces itself, so surfaceCreated is fired by hand on
        // every callback registered on each camera's surface view; the invite is awaited only
        // after both have been reported.
        for (int id : new int[]{R.id.sv_video_camera1, R.id.sv_video_camera2}) {
            org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder holder =
                    shadowOf((android.view.SurfaceView) page.findViewById(id)).getFakeSurfaceHolder();
            for (android.view.SurfaceHolder.Callback callback : holder.getCallbacks()) {
                callback.surfaceCreated(holder);
            }
        }
        // The assignment inside the lambda stores the sid found for bell-72 in the caller's array,
        // and the wait ends once that sid is non-null.
        assertTrue("the page invites the doorbell to an RTC call", waitFor(() -> (callSid[0] = store.callTo("bell-72")) != null, 15000));
        page.findViewById(R.id.lin_accept).performClick();
        // Idling after Accept lets the answer's posted work run before the page is handed back to
        // the test.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }
}
