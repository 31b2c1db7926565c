/*
 * Robolectric tests for settings screens that the tests start directly by class name through
 * entry, passing the extras each screen reads. Every test first signs in with a device, then taps
 * a switch or option. It then polls the CloudServer store's shadow for the bid, the latest toast,
 * the latest dialog or the next started intent. toasted resolves a string resource through the
 * application, so it can check a toast without a screen. Some tests check refusals as well: a
 * video mode without the cloud service, an ended session token, and a name with special
 * characters.
 */
package com.brivaro.doorbell.ui.activity;

import static com.brivaro.doorbell.AppTestSupport.action;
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
import com.brivaro.doorbell.ui.fragment.MainFragment;

import androidx.recyclerview.widget.RecyclerView;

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
        // setClassName with the application context makes an explicit intent for the class; open
        // then starts the screen from it.
        return new Intent().setClassName(RuntimeEnvironment.getApplication(), screen.getName());
    }

    private static boolean toasted(int text) {
        // Compares against the latest toast, so it is false while no toast has been shown.
        return RuntimeEnvironment.getApplication().getString(text).equals(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openLockButtonSwitchIsSentAsAShadowSetting() throws Exception {
        signInWithDevice("lk-1017", 1017, 10);
        // The switch starts at 0, so a single tap turns it on.
        OpenRemoteButtonActivity screen = open(OpenRemoteButtonActivity.class,
                entry(OpenRemoteButtonActivity.class).putExtra("bid", "lk-1017").putExtra("show_open_lock_button", 0));
        tap(screen.findViewById(R.id.cb_switch));
        // The label changes as soon as the tap happens; the answer is awaited only afterwards.
        assertEquals(screen.getString(R.string.supervisorycontrol_open),
                ((TextView) screen.findViewById(R.id.tv_switch_state)).getText().toString());
        assertTrue(waitFor(() -> toasted(R.string.superviory_success), 5000));
        assertEquals("1", CloudServer.store().shadowOf("lk-1017").optString("show_open_lock_button"));
    }

    @Test
    public void alarmModeSwitchesToPictureAndVideoNeedsTheCloudService() throws Exception {
        signInWithDevice("cam-1011", 1011, 10);
        // The screen starts with alm_mod 1, and the picture box switches it to "0".
        FreeVideoAlarmSetActivity screen = open(FreeVideoAlarmSetActivity.class, entry(FreeVideoAlarmSetActivity.class)
                .putExtra("bid", "cam-1011").putExtra("userName", USER).putExtra("type", 1011).putExtra("alm_mod", 1));
        tap(screen.findViewById(R.id.cb_picture));
        assertTrue(waitFor(() -> "0".equals(CloudServer.store().shadowOf("cam-1011").optString("alm_mod")), 5000));
        assertTrue("the saved reply ends the wait", waitFor(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing(), 5000));

        // Video alarms need the paid cloud service; without it the app says so and sends nothing.
        clearStarted();
        // Tapping video opens LowBatteryDialogActivity and leaves alm_mod at "0".
        tap(screen.findViewById(R.id.cb_video));
        Intent refused = shadowOf(screen).getNextStartedActivity();
        assertNotNull(refused);
        assertEquals(LowBatteryDialogActivity.class.getName(), refused.getComponent().getClassName());
        assertEquals("0", CloudServer.store().shadowOf("cam-1011").optString("alm_mod"));
    }

    @Test
    public void freeCloudOfferClosedStaysClosedWhenTheAlarmModeScreenShowsAgain() throws Exception {
        signInWithDevice("fc-1011", 1011, 10);
        clearStarted();
        // Built with a controller instead of open so the same activity can be paused and resumed
        // later; no alm_mod extra is passed here.
        org.robolectric.android.controller.ActivityController<FreeVideoAlarmSetActivity> alarm = org.robolectric.Robolectric.buildActivity(
                FreeVideoAlarmSetActivity.class, entry(FreeVideoAlarmSetActivity.class)
                        .putExtra("bid", "fc-1011").putExtra("userName", USER).putExtra("type", 1011)).setup();
        // Without the cloud service the screen offers it once; the user closes the offer and is back.
        Intent offer = shadowOf(alarm.get()).getNextStartedActivity();
        assertEquals(LowBatteryDialogActivity.class.getName(), offer.getComponent().getClassName());
        LowBatteryDialogActivity dialog = open(LowBatteryDialogActivity.class, offer);
        tap(dialog.findViewById(R.id.img_free_video_close));
        assertTrue(dialog.isFinishing());
        // Resuming runs the screen's resume logic again; after the offer was closed, no new
        // activity start may follow.
        alarm.pause().resume();
        org.junit.Assert.assertNull("the closed offer does not open again", shadowOf(alarm.get()).getNextStartedActivity());
    }

    @Test
    public void powerSaveReminderConfirmTurnsPowerSavingOnOnTheDevice() throws Exception {
        // A camera took alarms yesterday and today (on the cloud before the sign-in asks for their counts per day)
        // and reports power saving off: its page reminds of power saving.
        CloudServer.start();
        // One alarm is placed a minute before today's midnight and one a minute after it, so there
        // is one alarm yesterday and one today.
        long today = app.util.DateUtils.startOfDay(new java.util.Date()).getTime();
        CloudServer.store().addDeviceAlarm("ps-1005", today - 60_000L, 1, new byte[]{1});
        CloudServer.store().addDeviceAlarm("ps-1005", today + 60_000L, 1, new byte[]{1});
        signInWithDevice("ps-1005", 1005, 4);
        // After sign-in the device reports power saving off through its shadow.
        CloudServer.store().deviceShadowReport("ps-1005", new org.json.JSONObject().put("wifi_save_power", 0), null);
        app.storage.SecurePrefs prefs = new app.storage.SecurePrefs(RuntimeEnvironment.getApplication());
        // The pref key is the prefix joined with the bid; the page is opened only once that count
        // is above 0 and the details record exists.
        assertTrue("the alarm counts and the device's report arrive", waitFor(() -> prefs.getInt("power_save_pir_count_preferenceps-1005") > 0
                && app.db3.DeviceDetailsManager.getInstance().findByBidAndUser("ps-1005", USER) != null, 5000));

        android.app.Activity home = open(android.app.Activity.class, action("MainHomeActivity"));
        RecyclerView rows = home.findViewById(R.id.recycler_main_dev_parent);
        // The home list must hold exactly the one signed-in device.
        assertTrue(waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1, 5000));
        clearStarted();
        tap(rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_dev_item_parent));
        android.app.Activity page = open(MainFragment.class, shadowOf(home).getNextStartedActivity());
        // A one-element array lets the lambda keep the intent it found, because a lambda can only
        // capture effectively final locals.
        Intent[] started = new Intent[1];
        // Each getNextStartedActivity call takes one intent, so polling skips other starts until
        // the reminder's intent appears.
        assertTrue("the page opens the reminder", waitFor(() -> (started[0] = shadowOf(page).getNextStartedActivity()) != null
                && new android.content.ComponentName(page, LowBatteryDialogActivity.class).equals(started[0].getComponent()), 5000));

        LowBatteryDialogActivity reminder = open(LowBatteryDialogActivity.class, started[0]);
        // Confirming sets wifi_save_power to "1" in the shadow, and the device's answer then
        // closes the reminder.
        tap(reminder.findViewById(R.id.btn_confirm_power_save));
        assertTrue(waitFor(() -> "1".equals(CloudServer.store().shadowOf("ps-1005").optString("wifi_save_power")), 5000));
        assertTrue("the device's answer closes it", waitFor(reminder::isFinishing, 5000));
    }

    @Test
    public void mijiaSwitchIsSentAsAShadowSetting() throws Exception {
        signInWithDevice("mj-1017", 1017, 10);
        MijiaSwitchActivity screen = open(MijiaSwitchActivity.class,
                entry(MijiaSwitchActivity.class).putExtra("device_bid", "mj-1017"));
        tap(screen.findViewById(R.id.rl_check));
        assertTrue(waitFor(() -> toasted(R.string.superviory_success), 5000));
        // The mijia switch is stored in the shadow as st_mijia.
        assertEquals("1", CloudServer.store().shadowOf("mj-1017").optString("st_mijia"));
    }

    @Test
    public void mijiaSwitchRefusedByTheServerIsShownAsFailedAndTheNextTapSendsOn() throws Exception {
        signInWithDevice("mf-1017", 1017, 10);
        MijiaSwitchActivity screen = open(MijiaSwitchActivity.class,
                entry(MijiaSwitchActivity.class).putExtra("device_bid", "mf-1017"));
        // The session has ended elsewhere: the server refuses the write.
        app.util.AppHolder.getDoorBellService().setToken("ended");
        // With the refused token, the tap ends in the setting_failed toast.
        tap(screen.findViewById(R.id.rl_check));
        assertTrue(waitFor(() -> toasted(R.string.setting_failed), 5000));

        // Restores the user's real token from the store before tapping again.
        app.util.AppHolder.getDoorBellService().setToken(CloudServer.store().tokenOf(USER));
        // After the failed write, the next tap again sends 1.
        tap(screen.findViewById(R.id.rl_check));
        assertTrue(waitFor(() -> toasted(R.string.superviory_success), 5000));
        assertEquals("1", CloudServer.store().shadowOf("mf-1017").optString("st_mijia"));
    }

    @Test
    public void airCheckSwitchIsSentAsAShadowSetting() throws Exception {
        signInWithDevice("air-1017", 1017, 10);
        AirCheckActivity screen = open(AirCheckActivity.class,
                entry(AirCheckActivity.class).putExtra("device_bid", "air-1017"));
        tap(screen.findViewById(R.id.iv_switch));
        // No toast is checked here; only the shadow's air_mon_st turning "1".
        assertTrue(waitFor(() -> "1".equals(CloudServer.store().shadowOf("air-1017").optString("air_mon_st")), 5000));
    }

    @Test
    public void renameScreenRefusesSpecialCharactersAndRenamesTheDevice() throws Exception {
        String uid = signInWithDevice("rn-44", 44, 4);
        UpdateDevNameActivity screen = open(UpdateDevNameActivity.class,
                entry(UpdateDevNameActivity.class).putExtra("uid", "rn-44").putExtra("nick", "rn-44"));
        android.widget.EditText name = screen.findViewById(R.id.et_update_devName);
        // A name with "#" is refused right away by the special_characters toast, with no wait and
        // no request.
        name.setText("door#1");
        tap(screen.findViewById(R.id.tv_nav_bar_right_text));
        assertTrue(toasted(R.string.not_enter_special_characters));

        name.setText("Porch");
        tap(screen.findViewById(R.id.tv_nav_bar_right_text));
        assertTrue("the screen closes on the rename reply", waitFor(screen::isFinishing, 5000));
        // The new name is kept both in BuddyInfoService and in the store's device list.
        assertEquals("Porch", app.db3.BuddyInfoService.getInstance().findByBidAndUser("rn-44", USER).getNick());
        assertEquals("Porch", CloudServer.store().devicesOf(uid).get(0).optString("nick"));
    }

    @Test
    public void messageSettingIsSavedAndReadBackWhenTheScreenOpensAgain() throws Exception {
        signInWithDevice("ms-1017", 1017, 10);
        MsgSwitchSetActivity screen = open(MsgSwitchSetActivity.class, entry(MsgSwitchSetActivity.class).putExtra("device_bid", "ms-1017"));
        // Chooses ring messages only, and the save ends when the dialog hides.
        tap(screen.findViewById(R.id.rel_ring));
        assertTrue("the setting is saved", waitFor(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing(), 5000));

        // A second screen for the same bid reads the saved choice: the ring mark is shown and the
        // all mark hidden.
        MsgSwitchSetActivity again = open(MsgSwitchSetActivity.class, entry(MsgSwitchSetActivity.class).putExtra("device_bid", "ms-1017"));
        assertTrue("ring messages only, as saved", waitFor(() ->
                again.findViewById(R.id.img_ring_check).getVisibility() == android.view.View.VISIBLE
                        && again.findViewById(R.id.img_all_check).getVisibility() == android.view.View.GONE, 5000));
    }

    @Test
    public void autoReplySwitchIsSentAndOpensTheReplyChoice() throws Exception {
        signInWithDevice("ar-1017", 1017, 10);
        AutoReplyDynamicSettingsActivity screen = open(AutoReplyDynamicSettingsActivity.class,
                entry(AutoReplyDynamicSettingsActivity.class).putExtra("bid", "ar-1017"));
        // The reply card stays hidden until the switch is on.
        assertEquals(android.view.View.GONE, screen.findViewById(R.id.ll_reply_card).getVisibility());
        tap(screen.findViewById(R.id.ll_switch_card));
        assertTrue(waitFor(() -> toasted(R.string.setting_success), 5000));
        // The switch goes out as answer_tone_sat "1", and the reply card then appears.
        assertEquals("1", CloudServer.store().shadowOf("ar-1017").optString("answer_tone_sat"));
        assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.ll_reply_card).getVisibility());

        clearStarted();
        tap(screen.findViewById(R.id.ll_reply_card));
        // The reply card's intent carries the bid and a non-zero auto_reply_page_flag.
        Intent replies = shadowOf(screen).getNextStartedActivity();
        assertEquals("ar-1017", replies.getStringExtra("bid"));
        assertTrue(replies.getIntExtra("auto_reply_page_flag", 0) != 0);
    }

    @Test
    public void shadowInfraredPageSendsTheChosenMode() throws Exception {
        signInWithDevice("sd-1017", 1017, 10);
        ShadowDynamicSettingsActivity screen = open(ShadowDynamicSettingsActivity.class,
                entry(ShadowDynamicSettingsActivity.class).putExtra("bid", "sd-1017").putExtra("shadow_dynamic_page_type", 2));
        androidx.recyclerview.widget.RecyclerView options = screen.findViewById(R.id.rv_options);
        // With page type 2 the list holds three options.
        assertEquals(3, options.getAdapter().getItemCount());
        // Measured and laid out so the RecyclerView creates its child views before the tap.
        options.measure(0, 0);
        options.layout(0, 0, 1000, 2000);
        // The third option, index 2, is stored as daynight_switch "2".
        tap(options.getChildAt(2));
        assertTrue(waitFor(() -> toasted(R.string.setting_success), 5000));
        assertEquals("2", CloudServer.store().shadowOf("sd-1017").optString("daynight_switch"));
    }
}
