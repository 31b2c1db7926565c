/*
 * Robolectric tests that drive the R700 details screen and the settings screens it opens, then
 * check three things: what reached the CloudServer store, what the screens show, and what the
 * local managers keep. Most tests sign in with a device through the DeviceSettingsJobsTest helpers
 * and open R700DetailsActivity from its settings intent. They then tap a row, open the started
 * intent themselves, act on that screen and poll with waitFor until a screen finishes or a toast
 * appears. Commands sent to a device are read back from the store's per-device command list
 * through sent and lastValue, and shadow values through shadowOf(bid). hubR700 reaches the same
 * details screen through a hub's smart device list instead.
 */
package com.brivaro.doorbell.ui.activity;

import static com.brivaro.doorbell.AppTestSupport.open;
import static com.brivaro.doorbell.ui.activity.DeviceSettingsJobsTest.waitFor;
import static com.brivaro.doorbell.ui.activity.DeviceSettingsJobsTest.USER;
import static com.brivaro.doorbell.ui.activity.DeviceSettingsJobsTest.settingsIntentFor;
import static com.brivaro.doorbell.ui.activity.DeviceSettingsJobsTest.signInWithDevice;
import static com.brivaro.doorbell.ui.activity.DeviceSettingsJobsTest.tap;
import static com.brivaro.doorbell.ui.activity.DeviceSettingsJobsTest.tapOpens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.e6aboutset.E6WorkModeActivity;
import com.brivaro.doorbell.ui.activity.h5aboutset.H5DebugModeActivity;
import com.brivaro.doorbell.ui.activity.t1aboutset.BacklightActivity;
import com.brivaro.doorbell.ui.activity.t1aboutset.DisplaySetup;
import com.brivaro.doorbell.ui.activity.t1aboutset.DistanceSensingSwitchActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.db3.AlarmSettingsService;
import app.db3.DeviceDetailsManager;
import cloud.standin.CloudServer;

/** The settings the R700/T1 details screen opens: each sends its setting and shows or stores the device's answer. */
@RunWith(RobolectricTestRunner.class)
public class R700SettingsJobsTest {

    /**
     * Signs in and builds the intent with the same bid, role and third argument, so the opened
     * screen belongs to the device that was just signed in.
     */
    private static R700DetailsActivity details(String bid, int role) throws Exception {
        signInWithDevice(bid, role, 4);
        return open(R700DetailsActivity.class, settingsIntentFor(bid, role, 4));
    }

    private static boolean sent(String bid, String method) {
        // Scans every command the store recorded for the bid and matches on its "method" field;
        // commands without that field never match a non-empty method name.
        for (JSONObject command : CloudServer.store().commandsTo(bid)) {
            if (method.equals(command.optString("method"))) {
                return true;
            }
        }
        // Also the result when the device has received no commands at all.
        return false;
    }

    /** The value of the last such command the device got. */
    private static int lastValue(String bid, String method) {
        // Stays -1 when no matching command was recorded, so an assertion expecting a real setting
        // value fails instead of passing on a default.
        int value = -1;
        for (JSONObject command : CloudServer.store().commandsTo(bid)) {
            if (method.equals(command.optString("method"))) {
                // Overwritten on every match, so the last matching command in store order wins;
                // each matching command must carry a "value" object, and a missing "val" inside it
                // reads as 0.
                value = command.optJSONObject("value").optInt("val");
            }
        }
        return value;
    }

    /** Taps the row, then the editor's list row it opens; returns the editor. */
    private static DevAlarmSettingActivity pick(android.app.Activity settings, int rowId, int position) throws Exception {
        // tapOpens returns the intent the row click started; opening the editor from it stands in
        // for the activity start the screen asked for.
        DevAlarmSettingActivity editor = open(DevAlarmSettingActivity.class, tapOpens(settings, rowId));
        ListView list = editor.findViewById(R.id.listview_devAlarmSetting);
        // Without populateItems the list view has no child rows, and getChildAt(position) would
        // return null.
        shadowOf(list).populateItems();
        // The position is passed as the id too; the editor's item listener is what sends the
        // choice to the device.
        list.performItemClick(list.getChildAt(position), position, position);
        return editor;
    }

    @Test
    public void detailsRowsSendTheChoiceAndShowAndKeepTheDevicesAnswer() throws Exception {
        R700DetailsActivity details = details("rv-37", 37);
        // Position 2 of the volume list is later read back as val 2 in set_ringvol_r700, so for
        // this list the row position is the value sent.
        DevAlarmSettingActivity editor = pick(details, R.id.linear_doorbell_volume, 2);
        assertTrue("closes on the device's answer", waitFor(editor::isFinishing, 5000));
        assertEquals(2, lastValue("rv-37", "set_ringvol_r700"));
        // The details screen shows entry 2 of alarm_volume_list, the same index that was sent, so
        // the answer reaches the parent screen's label.
        assertEquals(details.getResources().getStringArray(com.brivaro.doorbell.commons.R.array.alarm_volume_list)[2],
                ((TextView) details.findViewById(R.id.tv_doorbellDetails_volume)).getText().toString());
        // The local DeviceDetailsManager record for this bid and user also keeps the new ring
        // volume.
        assertEquals(2, DeviceDetailsManager.getInstance().findByBidAndUser("rv-37", USER).getRingVol());

        // The ring tone follows the same path with position 3, and the value 3 is also stored as
        // ringTone.
        DevAlarmSettingActivity ring = pick(details, R.id.linear_doorbell_ring, 3);
        assertTrue(waitFor(ring::isFinishing, 5000));
        assertEquals(3, lastValue("rv-37", "set_ringtone_r700"));
        assertEquals(3, DeviceDetailsManager.getInstance().findByBidAndUser("rv-37", USER).getRingTone());

        // the work mode (8888): the details screen closes on event 155
        DevAlarmSettingActivity mode = pick(details, R.id.ll_work_mode_parent, 1);
        assertTrue(waitFor(details::isFinishing, 5000));
        // The position picked above, 1, is the value sent as save_power_r700 and stored as
        // wifiSavePower.
        assertEquals(1, lastValue("rv-37", "save_power_r700"));
        assertEquals(1, DeviceDetailsManager.getInstance().findByBidAndUser("rv-37", USER).getWifiSavePower());
    }

    @Test
    public void upgradeAndRecoverSendTheR700CommandsAndFollowTheAnswer() throws Exception {
        // Signing in comes first; the upgrade status is then set to 1 for up-44 before the details
        // screen opens, so the screen starts with that status.
        signInWithDevice("up-44", 44, 4);
        app.db3.BuddyInfoService.getInstance().updateDevUpgradeStatus(1, "up-44", USER);
        R700DetailsActivity details = open(R700DetailsActivity.class, settingsIntentFor("up-44", 44, 4));
        DevAlarmSettingActivity upgrade = open(DevAlarmSettingActivity.class, tapOpens(details, R.id.linear_doorbell_upgrade));
        // The update button sends update_confirm_r700 with val 1, and the editor closes once the
        // answer comes.
        tap(upgrade.findViewById(R.id.btn_marsUpdate));
        assertTrue(waitFor(upgrade::isFinishing, 5000));
        assertEquals(1, lastValue("up-44", "update_confirm_r700"));
        // After the answer, the details screen's update label reads device_updating.
        assertEquals(details.getString(com.brivaro.doorbell.commons.R.string.device_updating),
                ((TextView) details.findViewById(R.id.tv_update_status_style)).getText().toString());

        // The recover row opens the same editor class, which here shows the recover button.
        DevAlarmSettingActivity recover = open(DevAlarmSettingActivity.class, tapOpens(details, R.id.linear_doorbell_recover));
        tap(recover.findViewById(R.id.btn_marsRecover));
        assertTrue("the reset device's screen closes", waitFor(details::isFinishing, 5000));
        // Only checks that restore_devices_r700 was sent; its value is not read.
        assertTrue(sent("up-44", "restore_devices_r700"));
    }

    @Test
    public void displaySetupScreenTimeoutAndLuminanceAreSentAndShownAgain() throws Exception {
        R700DetailsActivity details = details("ds-37", 37);
        DisplaySetup display = open(DisplaySetup.class, tapOpens(details, R.id.linear_t1_display_setup));
        // The timeout row is on DisplaySetup, so pick taps it there. Position 0 goes out as val
        // 10, so unlike the volume list this editor maps the row to a different value.
        DevAlarmSettingActivity timeout = pick(display, R.id.linear_screen_timeout_parent, 0);
        assertTrue(waitFor(timeout::isFinishing, 5000));
        assertEquals(10, lastValue("ds-37", "lcd_timeout_r700"));
        // The label shows entry 0 of screen_timeout_time, the same row that was picked.
        assertEquals(display.getResources().getStringArray(R.array.screen_timeout_time)[0],
                ((TextView) display.findViewById(R.id.tv_screen_timeout_time)).getText().toString());

        // luminance: the seek bar the user lets go of is sent, and shows the value when opened again
        DevAlarmSettingActivity luminance = open(DevAlarmSettingActivity.class, tapOpens(display, R.id.linear_screen_luminance_parent));
        SeekBar bar = luminance.findViewById(R.id.seekbar_alarmSettingVolume);
        bar.setProgress(60);
        // setProgress alone does not send anything; Robolectric fires no touch callbacks, so the
        // test calls the registered listener's onStopTrackingTouch directly to send 60.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertTrue(waitFor(luminance::isFinishing, 5000));
        assertEquals(60, lastValue("ds-37", "lcd_lum_r700"));
        // A second editor opened from the same row starts at progress 60, so the sent luminance is
        // handed back to the next editor.
        DevAlarmSettingActivity again = open(DevAlarmSettingActivity.class, tapOpens(display, R.id.linear_screen_luminance_parent));
        assertEquals(60, ((SeekBar) again.findViewById(R.id.seekbar_alarmSettingVolume)).getProgress());
    }

    @Test
    public void alarmSettingsListFlagIsSentAndShownAndAnOfflineDeviceFails() throws Exception {
        // The returned uid is used below to find the device's entry in the store and mark it
        // offline.
        String uid = signInWithDevice("as-37", 37, 4);
        R700DetailsActivity details = open(R700DetailsActivity.class, settingsIntentFor("as-37", 37, 4));
        R700DevAlarmSettingManager alarm = open(R700DevAlarmSettingManager.class, tapOpens(details, R.id.linear_setAlarm));
        // The alarm screen first loads behind a dialog; rows are tapped only after the latest
        // dialog is hidden.
        assertTrue(waitFor(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing(), 5000));
        DevAlarmSettingActivity editor = pick(alarm, R.id.linear_sensitivity, 1);
        assertTrue(waitFor(editor::isFinishing, 5000));
        assertEquals(1, lastValue("as-37", "alarm_sensitivity_r700"));
        // Robolectric does not pass the editor's result back by itself. The test hands the alarm
        // screen the started-for-result intent with the editor's result code and data, so its
        // result handler can update the sensitivity label.
        shadowOf(alarm).receiveResult(shadowOf(alarm).getNextStartedActivityForResult().intent,
                shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        // Row 1 is shown as device_alarm_setting_height.
        assertEquals(alarm.getString(R.string.device_alarm_setting_height),
                ((TextView) alarm.findViewById(R.id.tv_sensitivity)).getText().toString());

        // offline, the device takes the capture time but never answers: after 20 s the editor says so and stays
        CloudServer.store().devicesOf(uid).get(0).put("status", 0);
        DevAlarmSettingActivity time = pick(alarm, R.id.linear_pirTime, 2);
        // Waits until the command is actually in the store, so the idle time below counts from
        // after the send.
        assertTrue(waitFor(() -> sent("as-37", "automatic_alarm_time_r700"), 5000));
        // Runs the main looper's delayed tasks 21 seconds ahead without sleeping, past the
        // editor's 20-second wait.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(21));
        assertEquals(time.getString(R.string.setting_failed), ShadowToast.getTextOfLatestToast());
        // On failure the editor stays open instead of finishing.
        assertFalse(time.isFinishing());
    }

    @Test
    public void debugLogSwitchIsSavedToTheShadowAndShownAgain() throws Exception {
        R700DetailsActivity details = details("dbg-44", 44);
        H5DebugModeActivity debug = open(H5DebugModeActivity.class, tapOpens(details, R.id.ll_debug_log_parent));
        // A freshly signed-in device starts with the debug box unchecked.
        assertFalse(((CheckBox) debug.findViewById(R.id.cb_debug)).isChecked());

        // The tap goes to the row, not the check box.
        tap(debug.findViewById(R.id.ll_debug_parent));
        assertTrue(waitFor(() -> debug.getString(R.string.setting_success).equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The shadow holds the flag as the string "1", while AlarmSettingsService keeps it as the
        // int 1.
        assertEquals("1", CloudServer.store().shadowOf("dbg-44").optString("debug"));
        assertEquals(1, AlarmSettingsService.getInstance().queryByBid("dbg-44").getDebug());

        // A new details screen reads the stored flag and passes it as the "debug" extra; tapOpens
        // returns that intent without opening the debug screen.
        R700DetailsActivity again = open(R700DetailsActivity.class, settingsIntentFor("dbg-44", 44, 4));
        assertEquals(1, tapOpens(again, R.id.ll_debug_log_parent).getIntExtra("debug", 0));
    }

    @Test
    public void workModeSavesPowerSavingWithItsWorkingTimeAndRefusesAnUnchangedMode() throws Exception {
        R700DetailsActivity details = details("e6-47", 47);
        E6WorkModeActivity mode = open(E6WorkModeActivity.class, tapOpens(details, R.id.ll_work_mode_parent));
        // Pressing save while the mode is unchanged only shows the ali_face_rename_operation_hint
        // toast.
        tap(mode.getNavbar().getNavbarRightBtn());
        assertEquals(mode.getString(R.string.ali_face_rename_operation_hint), ShadowToast.getTextOfLatestToast());

        // Picks power saving and then the short working time before saving.
        tap(mode.findViewById(R.id.rl_power_saving_mode_parent));
        tap(mode.findViewById(R.id.cl_short_time));
        tap(mode.getNavbar().getNavbarRightBtn());
        assertTrue("the screen closes on the saved reply", waitFor(mode::isFinishing, 5000));
        JSONObject shadow = CloudServer.store().shadowOf("e6-47");
        assertEquals("1", shadow.optString("wifi_save_power"));
        // The short time is stored as two shadow fields, 23:00 and 05:00, joined here into one
        // string for the check.
        assertEquals("23:00-05:00", shadow.optString("alive_start_time") + "-" + shadow.optString("alive_stop_time"));
    }

    @Test
    public void distanceSensingWakesTheDeviceThenSwitchesAndKeepsTheState() throws Exception {
        R700DetailsActivity details = details("ds-44", 44);
        DistanceSensingSwitchActivity screen = open(DistanceSensingSwitchActivity.class, tapOpens(details, R.id.linear_t1_auto_bright_screen));
        // One tap on the row makes the screen send a wake command and then the switch.
        tap(screen.findViewById(R.id.ll_distance_switch));
        assertTrue(waitFor(() -> screen.getString(R.string.setting_success).equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue("woken first", sent("ds-44", "wake_up_t1_r700"));
        // The switch goes out as ps_stat_r700 with val 1, and the check box stays checked after
        // the success toast.
        assertEquals(1, lastValue("ds-44", "ps_stat_r700"));
        assertTrue(((CheckBox) screen.findViewById(R.id.cb_distance_switch)).isChecked());
    }

    @Test
    public void displaySetupOpensBacklightWhichSwitchesTheCameraEffect() throws Exception {
        R700DetailsActivity details = details("bl-44", 44);
        DisplaySetup display = open(DisplaySetup.class, tapOpens(details, R.id.linear_t1_display_setup));
        // The intent is checked for the bid extra before the backlight screen is opened from it.
        Intent backlightIntent = tapOpens(display, R.id.ll_backlight_improve_parent);
        assertEquals("bl-44", backlightIntent.getStringExtra("bid"));
        BacklightActivity backlight = open(BacklightActivity.class, backlightIntent);
        tap(backlight.findViewById(R.id.ll_backlight));
        assertTrue(waitFor(() -> backlight.getString(R.string.setting_success).equals(ShadowToast.getTextOfLatestToast()), 5000));
        // Switching the backlight sends camera_effect_r700 with val 1 and sets the label to the
        // fragment_device_item_pir_open text.
        assertEquals(1, lastValue("bl-44", "camera_effect_r700"));
        assertEquals(backlight.getString(R.string.fragment_device_item_pir_open),
                ((TextView) backlight.findViewById(R.id.tv_backlight_status)).getText().toString());
    }

    @Test
    public void nightVisionChosenOnTheInfraredPageIsShownAndKeptByTheDisplayPage() throws Exception {
        R700DetailsActivity details = details("nv-44", 44);
        // The device's reported settings, stored by the app's parser: night vision on auto.
        app.json.DeviceStateParser.getShadowDevDetails(new JSONObject().put("daynight_switch", "0"), USER, "nv-44", 0,
                new app.storage.SecurePrefs(details), 44);
        // The display page is opened after the parser stored the auto value, so it starts from
        // that stored state.
        DisplaySetup display = open(DisplaySetup.class, tapOpens(details, R.id.linear_t1_display_setup));
        ShadowDynamicSettingsActivity night = open(ShadowDynamicSettingsActivity.class, tapOpens(display, R.id.ll_night_parent));
        androidx.recyclerview.widget.RecyclerView options = night.findViewById(R.id.rv_options);
        // A RecyclerView creates no child views until it is measured and laid out; without these
        // two calls getChildAt(2) returns null.
        options.measure(0, 0);
        options.layout(0, 0, 1000, 2000);
        // The third option, index 2, ends up as "2" in the shadow's daynight_switch.
        tap(options.getChildAt(2));
        assertTrue(waitFor(() -> night.getString(R.string.setting_success).equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals("2", CloudServer.store().shadowOf("nv-44").optString("daynight_switch"));
        // The display page opened earlier now shows the all-night text, so the choice reaches the
        // parent page.
        assertEquals(display.getString(R.string.tv_t1_night_all_night), ((TextView) display.findViewById(R.id.tv_night_mode)).getText().toString());
        // The local details record keeps 2 as its day and night setting.
        assertEquals(2, DeviceDetailsManager.getInstance().findByBidAndUser("nv-44", USER).getDaynightSwitch());
    }

    @Test
    public void alarmSettingsSwitchMonitoringAfterWakingTheDevice() throws Exception {
        R700DetailsActivity details = details("al-37", 37);
        // The sign-in's details fetch lands first: its answer, come later, would end the screen's loading early.
        assertTrue(waitFor(() -> DeviceDetailsManager.getInstance().findByBidAndUser("al-37", USER) != null, 5000));
        // Opened only after the details record exists, as the comment above requires.
        R700DevAlarmSettingManager alarm = open(R700DevAlarmSettingManager.class, tapOpens(details, R.id.linear_setAlarm));
        // The screen first loads the device's details behind a loading dialog.
        assertTrue(waitFor(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing(), 5000));
        CheckBox monitor = alarm.findViewById(R.id.cb_alarm);
        // The switch's starting state is recorded rather than assumed, and the test then waits for
        // it to flip.
        boolean before = monitor.isChecked();
        tap(alarm.findViewById(R.id.smart_monitor_switch));
        assertTrue(waitFor(() -> monitor.isChecked() != before, 5000));
        // Both the wake command and alarm_enable_r700 must be in the store; neither value is
        // checked.
        assertTrue(sent("al-37", "wake_up_t1_r700"));
        assertTrue(sent("al-37", "alarm_enable_r700"));
    }

    @Test
    public void tmallBindingSendsTheBindOrderAndWalksTheSteps() throws Exception {
        R700DetailsActivity details = details("tm-44", 44);
        ActivityBindTmall bind = open(ActivityBindTmall.class, tapOpens(details, R.id.ll_bind_tmall_parent));
        TextView next = bind.findViewById(R.id.tv_next_or_submit);
        // The first tap sends download_iot and moves the hint to the step five text.
        tap(next);
        assertTrue(waitFor(() -> sent("tm-44", "download_iot"), 5000));
        assertEquals(bind.getString(R.string.set_bind_tmall_step_five),
                ((TextView) bind.findViewById(R.id.tv_bind_tmall_hint_three)).getText().toString());
        // The second tap turns the button text into complete, and the third tap finishes the
        // screen.
        tap(next);
        assertEquals(bind.getString(R.string.complete), next.getText().toString());
        tap(next);
        assertTrue(bind.isFinishing());
    }
    @Test
    public void tmallStateOnTheDetailsPageComesFromTheServerBeforeAndAfterBinding() throws Exception {
        R700DetailsActivity details = details("tb-37", 37);
        TextView state = details.findViewById(R.id.tv_tmall_authorization_style);
        // The bind state arrives asynchronously from the server, so the test polls for the
        // not-bound text.
        assertTrue(waitFor(() -> details.getString(R.string.bind_tmall_status_not_bound).equals(state.getText().toString()), 5000));

        ActivityBindTmall bind = open(ActivityBindTmall.class, tapOpens(details, R.id.ll_bind_tmall_parent));
        tap(bind.findViewById(R.id.tv_next_or_submit));
        assertTrue(waitFor(() -> sent("tb-37", "download_iot"), 5000));
        // A new details screen, opened after download_iot was sent, reads the state again and
        // shows remove_equipment_settings.
        R700DetailsActivity again = open(R700DetailsActivity.class, settingsIntentFor("tb-37", 37, 4));
        TextView stateAgain = again.findViewById(R.id.tv_tmall_authorization_style);
        assertTrue(waitFor(() -> again.getString(R.string.remove_equipment_settings).equals(stateAgain.getText().toString()), 5000));
    }

    /** The hub's (a hub of the account) first smart device opened from its list, the R700 sid linked first under it. */
    private static R700DetailsActivity hubR700(String hub, String sid) throws Exception {
        // The server is started before it is seeded, so the sign-in below fetches the hub with
        // both smart devices.
        cloud.standin.CloudServer.start();
        // Two smart devices are seeded under the hub: sid first and then "lk-" plus sid. The
        // deletion test expects one of them left.
        CloudServer.store().addSmartDevice(hub, sid, 28, 1);
        CloudServer.store().addSmartDevice(hub, "lk-" + sid, 1002, 2);
        signInWithDevice(hub, 5, 9);
        // The list screen is opened only after the sign-in has stored sid in SmartDevInfoManager.
        assertTrue(waitFor(() -> app.db3.SmartDevInfoManager.getInstance().queryByNameAndSid(USER, sid) != null, 5000));
        SmartDevShowListActivity list = open(SmartDevShowListActivity.class, settingsIntentFor(hub, 5, 9));
        android.widget.ListView rows = list.findViewById(R.id.smart_dev_list);
        org.robolectric.Shadows.shadowOf(rows).populateItems();
        // Called right before the row click, whose started intent is read next.
        DeviceSettingsJobsTest.clearStarted();
        // Row 0 is expected to be the R700 that was seeded first.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        return open(R700DetailsActivity.class, org.robolectric.Shadows.shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void hubsR700TakesARingToneAndShowsItAndItsAlarmSettingsAnswer() throws Exception {
        R700DetailsActivity details = hubR700("hub-8", "r7-8");
        DevAlarmSettingActivity ring = pick(details, R.id.linear_doorbell_ring, 3);
        assertTrue("closes on the R700's answer", waitFor(ring::isFinishing, 5000));
        assertEquals(3, lastValue("r7-8", "set_ringtone_r700"));
        // The details screen shows entry 3 of ring_list, the same position that was sent.
        assertEquals(details.getResources().getStringArray(com.brivaro.doorbell.commons.R.array.ring_list)[3],
                ((TextView) details.findViewById(R.id.tv_doorbellDetails_ring)).getText().toString());

        R700DevAlarmSettingManager alarm = open(R700DevAlarmSettingManager.class, tapOpens(details, R.id.linear_setAlarm));
        assertTrue(waitFor(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing(), 5000));
        DevAlarmSettingActivity editor = pick(alarm, R.id.linear_sensitivity, 1);
        assertTrue(waitFor(editor::isFinishing, 5000));
        // The editor's result is passed back by hand, as in the single-device alarm test.
        shadowOf(alarm).receiveResult(shadowOf(alarm).getNextStartedActivityForResult().intent,
                shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals(alarm.getString(R.string.device_alarm_setting_height),
                ((TextView) alarm.findViewById(R.id.tv_sensitivity)).getText().toString());
    }

    @Test
    public void r700ReachedFromTheSmartDeviceListIsDeletedOnTheDeviceThenOnTheServer() throws Exception {
        R700DetailsActivity details = hubR700("hub-7", "r7-7");

        // The screen waits for one answer at a time: any event of the app meanwhile ends the wait, so the
        // sign-in's follow-ups (account details, points, services) are let through first.
        LastEvent last = new LastEvent();
        // The subscriber only records when the app last posted an EventMessage.
        org.greenrobot.eventbus.EventBus.getDefault().register(last);
        // Waits up to 10 seconds for a 1.5-second stretch of uptime with no event, then deletes.
        assertTrue(waitFor(() -> android.os.SystemClock.uptimeMillis() - last.at > 1500, 10000));
        // Unregistered so the subscriber does not outlive this wait.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(last);
        tap(details.findViewById(R.id.btn_delete_device));
        // Confirms the delete dialog by tapping its ok text.
        DeviceSettingsJobsTest.tapInDialog(details.getString(R.string.ok));
        // The R700 removes itself (rm_device_r700), then the server forgets it under its hub.
        assertTrue(waitFor(() -> sent("r7-7", "rm_device_r700"), 5000));
        assertTrue(waitFor(details::isFinishing, 5000));
        // The first remove-smart-device request must name sid=r7-7.
        assertTrue(CloudServer.store().requestsTo("remove-smart-device").get(0).contains("sid=r7-7"));
        assertTrue(waitFor(() -> details.getString(com.brivaro.doorbell.commons.R.string.delete_device_success)
                .equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The hub's list, asked again, holds the other device only.
        SmartDevShowListActivity again = open(SmartDevShowListActivity.class, settingsIntentFor("hub-7", 5, 9));
        android.widget.ListView left = again.findViewById(R.id.smart_dev_list);
        // A count of 1 means only the "lk-r7-7" device is left under the hub.
        assertTrue(waitFor(() -> left.getAdapter() != null && left.getAdapter().getCount() == 1, 5000));
    }

    /** When the app last posted an event. */
    public static class LastEvent {
        /**
         * Volatile because EventBus calls on(...) on the posting thread, while waitFor reads the
         * field from the test thread; it starts at construction so the quiet window has a base.
         */
        volatile long at = android.os.SystemClock.uptimeMillis();

        @org.greenrobot.eventbus.Subscribe
        public void on(app.event.EventMessage event) {
            at = android.os.SystemClock.uptimeMillis();
        }
    }
}
