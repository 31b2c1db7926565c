/*
 * Exercises the doorbell's settings screens under Robolectric against the test cloud server. Each
 * test signs in with a device and opens its details or settings screen, then taps through to a
 * sub-screen and checks both what the screen shows and the commands the server recorded for that
 * bid. sent() and alarmSettings() are the shared entry points. Where a child screen returns a
 * result, the test hands it back to the parent itself with receiveResult, taking the intent the
 * parent started for result together with the child's result code and intent.
 */
package com.brivaro.doorbell.ui.activity;

import static com.brivaro.doorbell.AppTestSupport.open;
import static com.brivaro.doorbell.ui.activity.DeviceSettingsJobsTest.settingsIntentFor;
import static com.brivaro.doorbell.ui.activity.DeviceSettingsJobsTest.signInWithDevice;
import static com.brivaro.doorbell.ui.activity.DeviceSettingsJobsTest.tap;
import static com.brivaro.doorbell.ui.activity.DeviceSettingsJobsTest.tapInDialog;
import static com.brivaro.doorbell.ui.activity.DeviceSettingsJobsTest.tapOpens;
import static com.brivaro.doorbell.ui.activity.DeviceSettingsJobsTest.waitFor;
import static com.brivaro.doorbell.ui.activity.ShadowSettingsJobsTest.entry;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.dev_cloud_settings.AppPermissionSetActivity;
import com.brivaro.doorbell.ui.activity.dev_cloud_settings.view.DevSettingActivity;
import com.brivaro.doorbell.ui.activity.t1aboutset.BindWechatActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cloud.standin.CloudServer;

/** The doorbell's alarm and lamp settings, WeChat binding, help, reminders and the plain screens. */
@RunWith(RobolectricTestRunner.class)
public class DoorbellSettingsJobsTest {

    /**
     * Scans every command recorded for the bid and returns true at the first one whose "method"
     * field equals the given name. optString yields an empty string for a command without that
     * field, so such a command never matches a non-empty method.
     */
    private static boolean sent(String bid, String method) {
        for (JSONObject command : CloudServer.store().commandsTo(bid)) {
            if (method.equals(command.optString("method"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Signs in with a device of type 5 and class 1, opens its details screen and taps the alarm
     * row. It returns only once the alarm_get query has gone out and the loading dialog is closed,
     * so callers start from a settled screen.
     */
    private static DevAlarmSettingManager alarmSettings(String bid) throws Exception {
        signInWithDevice(bid, 5, 1);
        DoorBellDetailsActivity details = open(DoorBellDetailsActivity.class, settingsIntentFor(bid, 5, 1));
        DevAlarmSettingManager alarm = open(DevAlarmSettingManager.class, tapOpens(details, R.id.linear_setAlarm));
        // The screen first asks the doorbell for its alarm settings behind a loading dialog.
        assertTrue(waitFor(() -> sent(bid, "alarm_get") && !ShadowDialog.getLatestDialog().isShowing(), 5000));
        return alarm;
    }

    @Test
    public void doorbellAlarmSettingsSwitchMonitoringOnTheDevice() throws Exception {
        DevAlarmSettingManager alarm = alarmSettings("al-5");
        CheckBox monitor = alarm.findViewById(R.id.cb_alarm);
        // The checkbox's starting state is captured so the test passes whichever way the device
        // first reports monitoring.
        boolean before = monitor.isChecked();
        tap(alarm.findViewById(R.id.smart_monitor_switch));
        // Polls for up to 5000 ms until the checkbox has flipped away from its captured state.
        assertTrue(waitFor(() -> monitor.isChecked() != before, 5000));
        assertEquals(alarm.getString(R.string.setting_success), ShadowToast.getTextOfLatestToast());
        assertTrue(sent("al-5", "alarm_enable"));
    }

    @Test
    public void alarmSettingsEditorChoiceIsSentBySaveAndCancelSendsNothing() throws Exception {
        DevAlarmSettingManager alarm = alarmSettings("sv-5");
        DevAlarmSettingActivity editor = open(DevAlarmSettingActivity.class, tapOpens(alarm, R.id.linear_sensitivity));
        ListView list = editor.findViewById(R.id.listview_devAlarmSetting);
        // populateItems makes the ListView create its row views. Without it, getChildAt would
        // return null and the click below would have no view.
        shadowOf(list).populateItems();
        assertEquals(2, list.getCount());
        // Picks the second of the two rows, at position 1 with id 1.
        list.performItemClick(list.getChildAt(1), 1, 1);
        // Hands the editor's result back to the manager as if the editor had just returned to it,
        // using the intent the manager started for result.
        shadowOf(alarm).receiveResult(shadowOf(alarm).getNextStartedActivityForResult().intent,
                shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        // Row 1 is shown on the manager as the "height" sensitivity label.
        assertEquals(alarm.getString(R.string.device_alarm_setting_height),
                ((TextView) alarm.findViewById(R.id.tv_sensitivity)).getText().toString());
        // The navbar's right button saves, which sends the choice to the doorbell.
        tap(alarm.getNavbar().getNavbarRightBtn());
        assertTrue(waitFor(() -> sent("sv-5", "alarm_set"), 5000));
        // Counts the alarm_set commands, and each one must carry sense_sensitivity 1, the row
        // index chosen in the editor.
        int sets = 0;
        for (JSONObject command : CloudServer.store().commandsTo("sv-5")) {
            if ("alarm_set".equals(command.optString("method"))) {
                sets++;
                assertEquals(1, command.optInt("sense_sensitivity"));
            }
        }

        // A fresh details and manager pair is opened so the cancel path starts from a new screen
        // rather than the one already saved.
        DoorBellDetailsActivity details = open(DoorBellDetailsActivity.class, settingsIntentFor("sv-5", 5, 1));
        DevAlarmSettingManager again = open(DevAlarmSettingManager.class, tapOpens(details, R.id.linear_setAlarm));
        tap(again.getNavbar().getNavbarLeftBtn());
        assertTrue(again.isFinishing());
        // The count is taken again after the left (cancel) button. An equal count proves that no
        // further alarm_set went out.
        int setsAfter = 0;
        for (JSONObject command : CloudServer.store().commandsTo("sv-5")) {
            setsAfter += "alarm_set".equals(command.optString("method")) ? 1 : 0;
        }
        assertEquals("Cancel sends nothing", sets, setsAfter);
    }

    @Test
    public void doorbellRingIsSentAndTheAnsweredIndexShown() throws Exception {
        signInWithDevice("rg-5", 5, 1);
        DoorBellDetailsActivity details = open(DoorBellDetailsActivity.class, settingsIntentFor("rg-5", 5, 1));
        DevAlarmSettingActivity editor = open(DevAlarmSettingActivity.class, tapOpens(details, R.id.linear_doorbell_ring));
        ListView list = editor.findViewById(R.id.listview_devAlarmSetting);
        shadowOf(list).populateItems();
        // Chooses the third ring, at position 2.
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertTrue("closes on the doorbell's answer", waitFor(editor::isFinishing, 5000));
        // Keeps the ringtone of the last set_doorbell_ring command recorded, and stays at -1 if
        // none was sent.
        int ring = -1;
        for (JSONObject command : CloudServer.store().commandsTo("rg-5")) {
            ring = "set_doorbell_ring".equals(command.optString("method")) ? command.optInt("ringtone") : ring;
        }
        assertEquals(2, ring);
        // Feeds the editor's result to the details screen so that its ring label is refreshed.
        shadowOf(details).receiveResult(shadowOf(details).getNextStartedActivityForResult().intent,
                shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        // The label must read entry 2 of the ring_list array, the same index that was sent.
        assertEquals(details.getResources().getStringArray(com.brivaro.doorbell.commons.R.array.ring_list)[2],
                ((TextView) details.findViewById(R.id.tv_doorbell_ring)).getText().toString());
    }

    @Test
    public void doorbellUpgradeConfirmedOnItsDetailsIsSentToTheDevice() throws Exception {
        signInWithDevice("up-5", 5, 1, "remoteupg", 2); // newer firmware is out for it
        DoorBellDetailsActivity details = open(DoorBellDetailsActivity.class, settingsIntentFor("up-5", 5, 1));
        tap(details.findViewById(R.id.linear_upate));
        // Confirms the upgrade prompt with its OK button.
        tapInDialog(details.getString(R.string.ok));
        assertTrue(waitFor(() -> sent("up-5", "devupg"), 5000));
        TextView state = details.findViewById(R.id.tv_update);
        assertTrue("the device's answer shows it updating", waitFor(() ->
                details.getString(com.brivaro.doorbell.commons.R.string.device_updating).contentEquals(state.getText()), 5000));
    }

    @Test
    public void muteDaysListTheKeptOnesAndADayAddedIsSaved() throws Exception {
        signInWithDevice("mu-5", 5, 1);
        // The mute days are read from the device details kept locally, so the test waits until
        // they are stored.
        assertTrue("the doorbell's details are kept", waitFor(() ->
                app.db3.DeviceDetailsService.getInstance().queryByBidAndUserName("mu-5", DeviceSettingsJobsTest.USER) != null, 5000));
        DoorBellDetailsActivity details = open(DoorBellDetailsActivity.class, settingsIntentFor("mu-5", 5, 1));
        tap(details.findViewById(R.id.linear_mute_date));
        ListView days = ShadowDialog.getLatestDialog().findViewById(R.id.lv_mute_date);
        shadowOf(days).populateItems();
        assertEquals("a row for each day", 7, days.getCount());
        days.performItemClick(days.getChildAt(6), 6, 6); // Saturday, beside the kept Monday to Friday
        tapInDialog(details.getString(R.string.ok));
        // The kept days 1 to 5 plus the tapped row 6 are saved as the comma-joined "1,2,3,4,5,6".
        assertEquals("1,2,3,4,5,6", app.db3.DeviceDetailsService.getInstance()
                .queryByBidAndUserName("mu-5", DeviceSettingsJobsTest.USER).getMuteSettingWeek());
    }

    @Test
    public void doorbellLampIsSwitchedFromTheAlarmSettings() throws Exception {
        DevAlarmSettingManager alarm = alarmSettings("lamp-5");
        Intent lampIntent = tapOpens(alarm, R.id.linear_set_light_layout);
        DoorbellLampSetInterface lamp = open(DoorbellLampSetInterface.class, lampIntent);
        CheckBox light = lamp.findViewById(R.id.cb_light);
        boolean before = light.isChecked();
        tap(lamp.findViewById(R.id.linear_setLight));
        // The checkbox flips as soon as the row is tapped, so no wait is needed before checking
        // it.
        assertTrue(light.isChecked() != before);
        tap(lamp.navBarView.getNavbarRightBtn());
        assertTrue("the screen closes on the lamp's answer", waitFor(lamp::isFinishing, 5000));
        // The expected value follows the final checkbox state, 1 when on and 0 when off. got keeps
        // the enable value of the last db_light_enable command, or -1 if none went out.
        int expected = light.isChecked() ? 1 : 0;
        int got = -1;
        for (JSONObject command : CloudServer.store().commandsTo("lamp-5")) {
            if ("db_light_enable".equals(command.optString("method"))) {
                got = command.optInt("enable");
            }
        }
        assertEquals(expected, got);
    }

    @Test
    public void wechatBindingShowsTheBindCodeTheServerIssues() throws Exception {
        // A device of type 44 and class 4 opens R700DetailsActivity rather than
        // DoorBellDetailsActivity.
        signInWithDevice("wc-44", 44, 4);
        R700DetailsActivity details = open(R700DetailsActivity.class, settingsIntentFor("wc-44", 44, 4));
        BindWechatActivity bind = open(BindWechatActivity.class, tapOpens(details, R.id.linear_bind_wechat_qrcode_parent));
        ImageView code = bind.findViewById(R.id.iv_bind_wechat_qrcode);
        // Waits until the image holds a BitmapDrawable, which shows that a code image has been set
        // on it.
        assertTrue("the bind code is drawn", waitFor(() -> code.getDrawable() instanceof android.graphics.drawable.BitmapDrawable, 5000));
    }

    @Test
    public void usingHelpOpensTheManualAndTheFaq() throws Exception {
        signInWithDevice("hp-44", 44, 4);
        R700DetailsActivity details = open(R700DetailsActivity.class, settingsIntentFor("hp-44", 44, 4));
        Intent helpIntent = tapOpens(details, R.id.ll_operating_manual_parent);
        // The help screen receives the device type as "type". It passes that type on as "dev_type"
        // to the manual and as "dev_role" to the FAQ, both launched by implicit action.
        assertEquals(44, helpIntent.getIntExtra("type", 0));
        ActivityUsingHelp help = open(ActivityUsingHelp.class, helpIntent);
        Intent manual = tapOpens(help, R.id.ll_use_help);
        assertEquals("com.brivaro.doorbell.WebView_Html5Activity", manual.getAction());
        assertEquals(44, manual.getIntExtra("dev_type", 0));
        Intent faq = tapOpens(help, R.id.ll_faq);
        assertEquals("com.brivaro.doorbell.HelpGuideActivity", faq.getAction());
        assertEquals(44, faq.getIntExtra("dev_role", 0));
    }

    @Test
    public void indoorUnitsDebugSwitchFromItsHelpIsSentAndAnswered() throws Exception {
        signInWithDevice("ih-1020", 1020, 4);
        // The device page's settings button opens the details screen for class 4 (MainFragment).
        R700DetailsActivity details = open(R700DetailsActivity.class, com.brivaro.doorbell.AppTestSupport.action("R700DetailsActivity")
                .putExtra("userName", "ih-1020@example.com").putExtra("bid", "ih-1020").putExtra("dev_role", 1020)
                .putExtra("dev_class", 4).putExtra("dev_status", 1));
        // The help screen is reached from the details screen's operating-manual row.
        ActivityUsingHelp help = open(ActivityUsingHelp.class, tapOpens(details, R.id.ll_operating_manual_parent));
        tap(help.findViewById(R.id.ll_open_debug));
        // Waits for the success toast after the debug row is tapped.
        assertTrue(waitFor(() -> help.getString(R.string.setting_success).equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The server's stored state for the device must now hold debug as the string "1".
        assertEquals("1", CloudServer.store().shadowOf("ih-1020").optString("debug"));
    }

    @Test
    public void ringReminderIsSwitchedOnTheDeviceFromTheSettingsMenu() throws Exception {
        // The server is started before the menu is added, so the entry registered for type 9002 is
        // served when the settings screen asks for its menu.
        CloudServer.start();
        CloudServer.store().addSettingsMenu(9002, new JSONArray().put(new JSONObject().put("id", "r1").put("groupId", "g1")
                .put("setting_title", "Reminders").put("map_parameter", "").put("interface_jump_type", "112").put("menu_style", 1)));
        signInWithDevice("rm-1", 9002, 0);
        DevSettingActivity settings = open(DevSettingActivity.class, settingsIntentFor("rm-1", 9002, 0));
        RecyclerView list = settings.findViewById(R.id.rv_dev_set);
        // Exactly one row is expected, because the only entry added for type 9002 is the reminders
        // entry.
        assertTrue(waitFor(() -> list.getChildCount() == 1, 5000));
        // Tapping the row's parent view opens the reminder screen, whose intent must carry the
        // device's bid.
        Intent remindIntent = tapOpens(list.getChildAt(0), R.id.ll_item_parent);
        assertEquals("rm-1", remindIntent.getStringExtra("bid"));
        RemindSwActivity remind = open(RemindSwActivity.class, remindIntent);
        tap(remind.findViewById(R.id.linear_ring_remind_sw));
        assertTrue("the screen closes on the device's answer", waitFor(remind::isFinishing, 5000));
        assertEquals(remind.getString(R.string.setting_success), ShadowToast.getTextOfLatestToast());
        assertTrue("woken first", sent("rm-1", "wake_up_t1_r700"));
        assertTrue(sent("rm-1", "ring_notify_tmall_r700"));
    }

    @Test
    public void wallpaperOpensThePresetWallpapersForTheDevice() throws Exception {
        signInWithDevice("wp-5", 5, 1);
        DoorBellDetailsActivity details = open(DoorBellDetailsActivity.class, settingsIntentFor("wp-5", 5, 1));
        WallPaperActivity wallpaper = open(WallPaperActivity.class, tapOpens(details, R.id.linear_doorbell_wallpaper));
        Intent preset = tapOpens(wallpaper, R.id.linear_default_wallpaper);
        // Unlike the help screens, the preset wallpapers are opened by explicit component,
        // carrying the bid.
        assertEquals(WallPaperPreviewSettingsActivity.class.getName(), preset.getComponent().getClassName());
        assertEquals("wp-5", preset.getStringExtra("bid"));
    }

    @Test
    public void appPermissionScreenOpensTheSystemPages() throws Exception {
        signInWithDevice("ap-5", 5, 1);
        AppPermissionSetActivity screen = open(AppPermissionSetActivity.class, entry(AppPermissionSetActivity.class));
        Intent notify = tapOpens(screen, R.id.tv_notify);
        // Only checks that each tap launches an intent with some action set; the exact system page
        // is not pinned.
        assertNotNull(notify.getAction());
        Intent permission = tapOpens(screen, R.id.tv_permission);
        assertNotNull(permission.getAction());
    }

    @Test
    public void guardAndUpgradeScreensOpenFromTheirEntries() throws Exception {
        signInWithDevice("gd-5", 5, 1);
        // Both screens pass as long as they do not finish right after being opened.
        Activity guard = open(GuardActivity.class, entry(GuardActivity.class));
        assertTrue(!guard.isFinishing());
        Activity upgrade = open(M1OrR700UpgradeAndRecover.class, entry(M1OrR700UpgradeAndRecover.class));
        assertTrue(!upgrade.isFinishing());
    }

    @Test
    public void m1LightColourIsChosenAndSavedOnTheDevice() throws Exception {
        signInWithDevice("m1-27", 27, 2);
        // The picker starts from white at full alpha with the LED on.
        M1ColorPickerActivity picker = open(M1ColorPickerActivity.class, entry(M1ColorPickerActivity.class)
                .putExtra("light_color", android.graphics.Color.rgb(255, 255, 255)).putExtra("light_alpha", 255)
                .putExtra("led_status", 1).putExtra("userName", DeviceSettingsJobsTest.USER).putExtra("bid", "m1-27"));
        tap(picker.findViewById(R.id.checkbox_view_3));
        tap(picker.findViewById(R.id.save_light_btn));
        // Since && binds tighter than ||, the wait ends either on the success toast or once the
        // command has gone out and the dialog is closed.
        assertTrue(waitFor(() -> picker.getString(R.string.setting_success).equals(ShadowToast.getTextOfLatestToast())
                || sent("m1-27", "set_m1_light_color") && !ShadowDialog.getLatestDialog().isShowing(), 5000));
        assertTrue(sent("m1-27", "set_m1_light_color"));
    }

    @Test
    public void securityAccessoriesArePairedAndListed() throws Exception {
        signInWithDevice("acc-5", 5, 1);
        DoorBellDetailsActivity details = open(DoorBellDetailsActivity.class, settingsIntentFor("acc-5", 5, 1));
        Add433DeviceActivity accessories = open(Add433DeviceActivity.class, tapOpens(details, R.id.linear_securityEquip));
        android.widget.ListView list = accessories.findViewById(R.id.lv_doorDevList);
        // Pairs two accessories in turn. Each tap of the navbar's right button must add one row to
        // both the local accessory table and the list's adapter.
        for (int paired = 1; paired <= 2; paired++) {
            tap(accessories.findViewById(R.id.rl_nav_bar_right_btn_parent));
            // The loop counter is copied into a final local so the lambda below can read it.
            final int expected = paired;
            assertTrue("accessory " + paired + " is paired and listed", waitFor(() ->
                    app.db3.AlarmDevice433Service.getInstance().queryByBidUsername("acc-5", DeviceSettingsJobsTest.USER).size() == expected
                            && list.getAdapter() != null && list.getAdapter().getCount() == expected, 5000));
        }
    }
}
