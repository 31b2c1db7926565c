package com.brivaro.doorbell.ui.activity;

import static com.brivaro.doorbell.AppTestSupport.open;
import static com.brivaro.doorbell.ui.activity.DeviceSettingsJobsTest.USER;
import static com.brivaro.doorbell.ui.activity.DeviceSettingsJobsTest.clearStarted;
import static com.brivaro.doorbell.ui.activity.DeviceSettingsJobsTest.signInWithDevice;
import static com.brivaro.doorbell.ui.activity.DeviceSettingsJobsTest.tap;
import static com.brivaro.doorbell.ui.activity.DeviceSettingsJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.brivaro.doorbell.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cloud.standin.CloudServer;

/**
 * The device switches nothing in the app opens (started from their manifest entries with the extras
 * their code reads): each sends its setting to the device's shadow on the stand-in and shows the answer.
 */
@RunWith(RobolectricTestRunner.class)
public class ShadowSettingsJobsTest {

    /** The screen's manifest entry: nothing in the app opens it. */
    static Intent entry(Class<?> screen) {
        return new Intent().setClassName(RuntimeEnvironment.getApplication(), screen.getName());
    }

    private static boolean toasted(int text) {
        return RuntimeEnvironment.getApplication().getString(text).equals(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openLockButtonSwitchIsSentAsAShadowSetting() throws Exception {
        signInWithDevice("lk-1017", 1017, 10);
        OpenRemoteButtonActivity screen = open(OpenRemoteButtonActivity.class,
                entry(OpenRemoteButtonActivity.class).putExtra("bid", "lk-1017").putExtra("show_open_lock_button", 0));
        tap(screen.findViewById(R.id.cb_switch));
        assertEquals(screen.getString(R.string.supervisorycontrol_open),
                ((TextView) screen.findViewById(R.id.tv_switch_state)).getText().toString());
        assertTrue(waitFor(() -> toasted(R.string.superviory_success), 5000));
        assertEquals("1", CloudServer.store().shadowOf("lk-1017").optString("show_open_lock_button"));
    }

    @Test
    public void alarmModeSwitchesToPictureAndVideoNeedsTheCloudService() throws Exception {
        signInWithDevice("cam-1011", 1011, 10);
        FreeVideoAlarmSetActivity screen = open(FreeVideoAlarmSetActivity.class, entry(FreeVideoAlarmSetActivity.class)
                .putExtra("bid", "cam-1011").putExtra("userName", USER).putExtra("type", 1011).putExtra("alm_mod", 1));
        tap(screen.findViewById(R.id.cb_picture));
        assertTrue(waitFor(() -> "0".equals(CloudServer.store().shadowOf("cam-1011").optString("alm_mod")), 5000));
        assertTrue("the saved reply ends the wait", waitFor(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing(), 5000));

        // Video alarms need the paid cloud service; without it the app says so and sends nothing.
        clearStarted();
        tap(screen.findViewById(R.id.cb_video));
        Intent refused = shadowOf(screen).getNextStartedActivity();
        assertNotNull(refused);
        assertEquals(LowBatteryDialogActivity.class.getName(), refused.getComponent().getClassName());
        assertEquals("0", CloudServer.store().shadowOf("cam-1011").optString("alm_mod"));
    }

    @Test
    public void mijiaSwitchIsSentAsAShadowSetting() throws Exception {
        signInWithDevice("mj-1017", 1017, 10);
        MijiaSwitchActivity screen = open(MijiaSwitchActivity.class,
                entry(MijiaSwitchActivity.class).putExtra("device_bid", "mj-1017"));
        tap(screen.findViewById(R.id.rl_check));
        assertTrue(waitFor(() -> toasted(R.string.superviory_success), 5000));
        assertEquals("1", CloudServer.store().shadowOf("mj-1017").optString("st_mijia"));
    }

    @Test
    public void airCheckSwitchIsSentAsAShadowSetting() throws Exception {
        signInWithDevice("air-1017", 1017, 10);
        AirCheckActivity screen = open(AirCheckActivity.class,
                entry(AirCheckActivity.class).putExtra("device_bid", "air-1017"));
        tap(screen.findViewById(R.id.iv_switch));
        assertTrue(waitFor(() -> "1".equals(CloudServer.store().shadowOf("air-1017").optString("air_mon_st")), 5000));
    }
}
