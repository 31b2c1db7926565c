/*
 * Tests the screens that set a smart lock's own options under Robolectric. signInWithShadowLock
 * must run first: it seeds CloudServer with one account and one lock whose capability includes a
 * shadow, signs in, and waits until DeviceDetailsManager holds the lock's details. Each test opens
 * a screen by an explicit intent carrying "bid", taps an option through tap, then waits for both
 * the local DeviceDetailsInfo and the lock's shadow JSON on the server to carry the new value.
 * USER and LOCK are the same in every test.
 */
package com.brivaro.doorbell.ui.activity.lockdetailset;

import static com.brivaro.doorbell.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.LockDetectionActivity;
import com.brivaro.doorbell.ui.activity.smart_lock.SmartLockAlmModeActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.data.entity.DeviceDetailsInfo;
import app.db3.DeviceDetailsManager;
import cloud.standin.CloudServer;

/** A lock's own settings (screens nothing opens, started from their manifest entries): each choice goes to the lock's shadow. */
@RunWith(RobolectricTestRunner.class)
public class LockSettingsJobsTest {
    static final String USER = "alice@x.com";
    static final String LOCK = "slock00000000001";

    /** An account with one lock that keeps its settings in a shadow; the sign-in reads the lock's details. */
    static String signInWithShadowLock() throws Exception {
        startApp();
        // Turned on before any tap, since a previous test may have left ButterKnife's clicks
        // disabled.
        clicksEnabled();
        String uid = CloudServer.store().addAccount(USER, "secret1");
        // a lock of type 64 (class 6): the app reads its shadow after the sign-in
        JSONObject lock = CloudServer.store().addDevice(uid, LOCK, 64);
        // device_class and capability are set on the JSON the store keeps, before signIn, so the
        // sign-in reads the lock's shadow.
        lock.put("device_class", 6);
        lock.put("capability", new JSONObject().put("shadow", 1));
        signIn(USER, "secret1");
        // The wait's result is ignored; the assertion below fails with a message if the details
        // never arrived.
        waitFor(() -> DeviceDetailsManager.getInstance().findByBidAndUser(LOCK, USER) != null, 5000);
        assertNotNull("the lock's details are kept", DeviceDetailsManager.getInstance().findByBidAndUser(LOCK, USER));
        // The account uid is returned so a test can bind a further device to it.
        return uid;
    }

    static <T extends Activity> T openEntry(Class<T> screen) throws Exception {
        // Every screen here reads the lock only from the "bid" extra.
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("bid", LOCK));
    }

    static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Running the main looper's posted tasks lets the tap's work start. It also restores
        // ButterKnife's click switch before the next tap.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The lock's details as the app keeps them. */
    static DeviceDetailsInfo details() {
        // Returns null until the lock's details are stored, so the waits call it repeatedly.
        return DeviceDetailsManager.getInstance().findByBidAndUser(LOCK, USER);
    }

    @Test
    public void speakerVolumeIsSentToTheLockAndKept() throws Exception {
        signInWithShadowLock();
        LockSpeakActivity speak = openEntry(LockSpeakActivity.class);
        // The high option is sent as 3.
        tap(speak, R.id.rl_high);
        assertTrue("kept once the shadow took it", waitFor(() -> details().getLockVol() == 3, 5000));
        // optString gives the shadow's value as text; a missing key reads as "".
        assertEquals("3", CloudServer.store().shadowOf(LOCK).optString("lock_vol"));
    }

    @Test
    public void alarmSensitivitySwitchTurnsOffAndOnAgain() throws Exception {
        signInWithShadowLock();
        LockSensitivityActivity sensitivity = openEntry(LockSensitivityActivity.class);
        // The off option sends 1.
        tap(sensitivity, R.id.llOffOption);
        assertTrue(waitFor(() -> details().getLockAlmSens() == 1, 5000));
        assertEquals("1", CloudServer.store().shadowOf(LOCK).optString("lock_alm_sens"));
        // any other value shows as on: switched again, the lock gets 4
        tap(sensitivity, R.id.llOffOption);
        assertTrue(waitFor(() -> details().getLockAlmSens() == 4, 5000));
        assertEquals("4", CloudServer.store().shadowOf(LOCK).optString("lock_alm_sens"));
    }

    @Test
    public void doorOpeningDirectionIsSentToTheLock() throws Exception {
        signInWithShadowLock();
        LockOpenDoorActivity door = openEntry(LockOpenDoorActivity.class);
        // Left opening is sent as 2.
        tap(door, R.id.rl_left_open);
        assertTrue(waitFor(() -> details().getLockDoorSwing() == 2, 5000));
        assertEquals("2", CloudServer.store().shadowOf(LOCK).optString("lock_door_swing"));
    }

    @Test
    public void autoLockTimeIsSentOnlyOnceATimeIsPickedAndManualSendsZero() throws Exception {
        signInWithShadowLock();
        LockModeActivity mode = openEntry(LockModeActivity.class);
        tap(mode, R.id.rl_auto_lock);
        // Gives any request time to reach the server, so the empty value below means nothing was
        // sent, not that it was still on its way.
        settle(300);
        assertEquals("switching to auto alone sends nothing", "", CloudServer.store().shadowOf(LOCK).optString("lock_auto"));
        tap(mode, R.id.rl_auto_time);
        // Tapping the time row opens the second step with the time choices.
        assertEquals(android.view.View.VISIBLE, mode.findViewById(R.id.lin_step_two).getVisibility());
        // The 30 option is sent as 30, once a time is picked.
        tap(mode, R.id.rl_min_30);
        assertTrue(waitFor(() -> details().getLockAuto() == 30, 5000));
        assertEquals("30", CloudServer.store().shadowOf(LOCK).optString("lock_auto"));
        // A fresh screen for the same lock, where manual locking sends 0.
        LockModeActivity again = openEntry(LockModeActivity.class);
        tap(again, R.id.rl_manual_lock);
        assertTrue(waitFor(() -> details().getLockAuto() == 0, 5000));
        assertEquals("0", CloudServer.store().shadowOf(LOCK).optString("lock_auto"));
    }

    @Test
    public void autoLockTimeOfFiveSecondsIsShownAsFiveSeconds() throws Exception {
        signInWithShadowLock();
        LockModeActivity mode = openEntry(LockModeActivity.class);
        tap(mode, R.id.rl_auto_lock);
        tap(mode, R.id.rl_auto_time);
        tap(mode, R.id.rl_min_5);
        // The 5 option is shown as five seconds, not as a number of minutes.
        assertEquals(mode.getString(R.string.second_5),
                ((android.widget.TextView) mode.findViewById(R.id.tv_auto_time_value)).getText().toString());
        assertTrue(waitFor(() -> details().getLockAuto() == 5, 5000));
        LockModeActivity again = openEntry(LockModeActivity.class);
        // Reopening reads the kept 5 back and shows the same five-seconds text.
        assertEquals("and so when the kept time is read back", again.getString(R.string.second_5),
                ((android.widget.TextView) again.findViewById(R.id.tv_auto_time_value)).getText().toString());
    }

    @Test
    public void lockModeOfALockWhoseDetailsAreNotKeptYetOpensInAutoMode() throws Exception {
        String uid = signInWithShadowLock();
        // a second lock bound meanwhile: the app has read none of its details yet
        CloudServer.store().addDevice(uid, "slock00000000002", 64);
        LockModeActivity mode = open(LockModeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LockModeActivity.class).putExtra("bid", "slock00000000002"));
        // With no kept details, the screen stays open instead of finishing.
        assertTrue("the screen stays open", !mode.isFinishing());
        // The auto-time row shows, meaning the screen falls back to auto mode.
        assertEquals(android.view.View.VISIBLE, mode.findViewById(R.id.rl_auto_time).getVisibility());
    }

    @Test
    public void alarmModeIsSentOnlyWhenSavedWithTheChosenVideoLength() throws Exception {
        signInWithShadowLock();
        SmartLockAlmModeActivity alarm = open(SmartLockAlmModeActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SmartLockAlmModeActivity.class).putExtra("bid", LOCK).putExtra("type", 64));
        tap(alarm, R.id.rel_mode_video);
        RecyclerView lengths = alarm.findViewById(R.id.rec_video_time);
        lengths.measure(0, 0);
        // Laying out the length list gives its rows view holders to click.
        lengths.layout(0, 0, 1000, 1000);
        lengths.findViewHolderForAdapterPosition(2).itemView.performClick();
        settle(300);
        // Choosing a mode and a length sends nothing by itself; only the right button saves.
        assertEquals("nothing is sent before saving", "", CloudServer.store().shadowOf(LOCK).optString("alm_mod"));
        alarm.getRightButton().performClick();
        // Saving sends the video mode as 1 together with video_time 15.
        assertTrue(waitFor(() -> details().getAlmMod() == 1 && details().getVideoTime() == 15, 5000));
        assertEquals("1", CloudServer.store().shadowOf(LOCK).optString("alm_mod"));
        assertEquals("15", CloudServer.store().shadowOf(LOCK).optString("video_time"));
    }

    @Test
    public void detectionAlarmSwitchIsSentAndItsTimeRowsShowOnceOn() throws Exception {
        signInWithShadowLock();
        LockDetectionActivity detection = open(LockDetectionActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                LockDetectionActivity.class).putExtra("bid", LOCK).putExtra("userName", USER).putExtra("aov_type", 2));
        // The loop runs in both directions starting from the current value. For example, if it is
        // 1, the taps give 0 and then 1.
        int before = details().getPirStat();
        for (int on : before == 1 ? new int[]{0, 1} : new int[]{1, 0}) {
            tap(detection, R.id.cb_switch);
            assertTrue(waitFor(() -> details().getPirStat() == on, 5000));
            // The switch's state is sent as alarm_enable.
            assertEquals(String.valueOf(on), CloudServer.store().shadowOf(LOCK).optString("alarm_enable"));
            // The capture-time row shows only while the switch is on, and is GONE when off.
            assertEquals(on == 1 ? android.view.View.VISIBLE : android.view.View.GONE,
                    detection.findViewById(R.id.cb_capture_time).getVisibility());
        }
    }

    /**
     * ButterKnife takes no tap until its static switch is set again from the main looper; a test
     * that ended right after a tap leaves it off for the next one.
     */
    static void clicksEnabled() throws Exception {
        // The static "enabled" field is set through reflection with a null target, so no listener
        // instance is needed.
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }
}
