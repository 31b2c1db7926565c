/*
 * Builds a smart lock's settings screen and checks what its rows do. lockSettings signs in with
 * the lock and has CloudServer's store report the given shadow twice, first as the third argument
 * and then as the second. After each report it waits until the stored device details show the
 * matching field. It then sets the lock's buddy status, opens the device main page and follows
 * that page's top-right entry to SmartLockSettingActivity. tapRow taps one row and checks, through
 * the manifest, which activity the started intent resolves to, so a test can then read the extras
 * the row sent. Every lookup keys on the fixed BID and LockJobsTest.USER.
 */
package com.brivaro.doorbell.ui.activity;

import static com.brivaro.doorbell.AppTestSupport.*;
import static com.brivaro.doorbell.ui.activity.LockJobsTest.signInWithLock;
import static com.brivaro.doorbell.ui.activity.LockJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.devicemain.DevMainActivity;
import com.brivaro.doorbell.ui.activity.e1proaboutset.E1ProTemporaryPassActivity;
import com.brivaro.doorbell.ui.activity.face_service.view.FaceServiceActivity;
import com.brivaro.doorbell.ui.activity.h5aboutset.H5InfraredModeActivity;
import com.brivaro.doorbell.ui.activity.home.entity.DevEntityObj;
import com.brivaro.doorbell.ui.activity.lockdetailset.LockModeActivity;
import com.brivaro.doorbell.ui.activity.lockdetailset.LockOpenDoorActivity;
import com.brivaro.doorbell.ui.activity.lockdetailset.LockSensitivityActivity;
import com.brivaro.doorbell.ui.activity.lockdetailset.LockSpeakActivity;
import com.brivaro.doorbell.ui.activity.locknewmanage.LockOverseasManageActivity;
import com.brivaro.doorbell.ui.activity.paidservice.PaidActivity;
import com.brivaro.doorbell.ui.activity.smart_lock.SmartLockAlmModeActivity;
import com.brivaro.doorbell.ui.activity.smart_lock.SmartLockSettingActivity;
import com.brivaro.doorbell.ui.activity.t1aboutset.FormatT1SDCard;
import com.brivaro.doorbell.ui.activity.vl0.Vl0SetSafePwdActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.db3.BuddyInfoService;
import app.db3.DeviceDetailsManager;
import cloud.standin.CloudServer;

/** The rows of a smart lock's settings screen, reached from the lock's main page. */
@RunWith(RobolectricTestRunner.class)
public class LockSettingRowsTest {
    /**
     * Every lookup in these tests keys on this bid together with LockJobsTest.USER: details, buddy
     * status and the commands queued for the lock.
     */
    static final String BID = "vlock00000000090";

    /** The lock (its shadow as it reported it) on the account, its main page, the settings entry tapped. */
    static SmartLockSettingActivity lockSettings(JSONObject shadow, int status) throws Exception {
        // The lock must be on the account first, because the waits below find its details by BID
        // and LockJobsTest.USER and return null until then.
        signInWithLock(BID, 1017, 0);
        // the lock reports its state (version, user management, AOV), then its settings
        CloudServer.store().deviceShadowReport(BID, null, shadow);
        // Waiting for lkmang makes the first report land before the second is sent. optInt coerces
        // the string "3" to 3, and an empty shadow gives 0, so that wait passes as soon as the
        // details exist.
        waitFor(() -> details() != null && details().getLkmang() == shadow.optInt("lkmang"), 5000);
        // The same shadow goes in the other argument position. The wait then checks alm_mod, so
        // "2" in the first test must arrive as 2.
        CloudServer.store().deviceShadowReport(BID, shadow, null);
        waitFor(() -> details() != null && details().getAlmMod() == shadow.optInt("alm_mod"), 5000);
        // The status passed in decides which way the rows behave: the online tests pass 1, and the
        // offline test passes 0 and expects refusals.
        BuddyInfoService.getInstance().updateBuddyStatus(status, BID, LockJobsTest.USER);
        // The main page gets a hand-built DevEntityObj carrying only the id and type, sent under
        // the "devEntityObj" extra of the "DevMainActivity" action.
        DevEntityObj device = new DevEntityObj();
        device.setDevId(BID);
        device.setDevType(1017);
        DevMainActivity main = open(DevMainActivity.class, action("DevMainActivity").putExtra("devEntityObj", device));
        // Under Robolectric the tap only records the started intent, so the next line opens that
        // intent by hand as the settings activity.
        tap(main, R.id.iv_main_right_top_hint);
        return open(SmartLockSettingActivity.class, shadowOf(main).getNextStartedActivity());
    }

    /**
     * Looks the details up anew on each call, so the waitFor polls in lockSettings see updates. It
     * returns null until the lock's details are stored, which is why the waits test for null
     * first.
     */
    static app.data.entity.DeviceDetailsInfo details() {
        return DeviceDetailsManager.getInstance().findByBidAndUser(BID, LockJobsTest.USER);
    }

    /** Taps a row: the screen the started intent resolves to in the manifest, and the intent. */
    static Intent tapRow(Activity settings, int row, Class<?> screen) {
        // getNextStartedActivity takes one recorded intent per call, so rows are tapped and
        // checked one at a time. A row that starts nothing leaves opened null, and resolving it
        // then fails with an exception.
        tap(settings, row);
        Intent opened = shadowOf(settings).getNextStartedActivity();
        // Resolving through the package manager checks the manifest mapping. An intent built from
        // an action string passes as long as it lands on the expected class.
        assertEquals(screen.getName(), settings.getPackageManager().resolveActivity(opened, 0).activityInfo.name);
        return opened;
    }

    @Test
    public void everyRowOpensItsScreenWithWhatItReads() throws Exception {
        // The shadow's values are strings, except aov_type. The table below expects some back as
        // ints (alm_mod "2" as 2) and ring_vol as the string "4", so these checks pin the type
        // each extra is sent with.
        SmartLockSettingActivity settings = lockSettings(new JSONObject().put("alm_mod", "2").put("alarm_enable", "0")
                .put("show_open_lock_button", "1").put("wifi_save_power", "1").put("lkmang", "3").put("daynight_switch", "2")
                .put("ring_tone", "2").put("ring_vol", "4").put("vnum", "30105").put("aov_type", 2), 1);
        // The version number comes from vnum and is shown before any row is tapped.
        assertEquals("30105", ((TextView) settings.findViewById(R.id.tv_dev_version_num)).getText().toString());
        // row, screen, then the extras it reads and their values
        Object[][] rows = {
                {R.id.cl_smart_lock_safe_pws_parent, Vl0SetSafePwdActivity.class, "bid", BID},
                {R.id.cl_smart_lock_privacy_mask, PrivacyMaskActivity.class, "device_bid", BID},
                {R.id.cl_smart_lock_mijia, MijiaSwitchActivity.class, "device_bid", BID},
                {R.id.cl_smart_lock_qua, LockSensitivityActivity.class, "bid", BID},
                {R.id.cl_smart_lock_speak, LockSpeakActivity.class, "bid", BID},
                {R.id.cl_smart_lock_mode, LockModeActivity.class, "bid", BID},
                {R.id.cl_smart_lock_open_type, LockOpenDoorActivity.class, "bid", BID},
                {R.id.cl_smart_lock_operating_manual_parent, ActivityUsingHelp.class, "type", 1017},
                {R.id.cl_smart_lock_storage_card_parent, FormatT1SDCard.class, "userName", LockJobsTest.USER},
                {R.id.cl_smart_lock_add_face, FaceServiceActivity.class, "bid", BID},
                {R.id.cl_smart_lock_ver_update, LockModeVersionActivity.class, "bid", BID},
                {R.id.cl_smart_lock_supervisory_parent, SupervisoryControlActivity.class, "work_mode", 1},
                {R.id.cl_smart_user_manage, LockOverseasManageActivity.class, "bid", BID, "lockManage", 3},
                {R.id.cl_smart_lock_alarm_mode, SmartLockAlmModeActivity.class, "alm_mod", 2, "alarm_enable", 0},
                {R.id.cl_smart_lock_show_open_parent, OpenRemoteButtonActivity.class, "show_open_lock_button", 1},
                {R.id.cl_smart_lock_light_parent, Vl0SetLightActivity.class, "version", 30105},
                {R.id.cl_smart_day_night, H5InfraredModeActivity.class, "day_night_switch", 2},
                {R.id.cl_smart_lock_voice_call_parent, PaidActivity.class, "device_bid", BID, "current_type_paid", 7},
                {R.id.cl_smart_lock_vip_video_parent, PaidActivity.class, "dev_role", 1017, "current_type_paid", 8},
                {R.id.cl_smart_lock_add_split, QrcodeScanningActivity.class, "add_split", true, "bid", BID},
                {R.id.rl_main_right_top_parent, ChangeDevIdActivity.class, "bid", BID},
                {R.id.cl_smart_lock_cat_root, LockDetectionActivity.class, "aov_type", 2},
                {R.id.cl_smart_sleep_mode, ShadowDynamicSettingsActivity.class, "shadow_dynamic_page_type", 1},
                {R.id.cl_destory_mode, ShadowDynamicSettingsActivity.class, "shadow_dynamic_page_type", 3},
                {R.id.cl_ring_tone_b, ShadowDynamicSettingsActivity.class, "shadow_dynamic_page_type", 4},
                {R.id.cl_smart_ring_tone_vol, DevAlarmSettingActivity.class, "devAlarmSetttingValues", "4", "devAlarmSetttingValuesFlag", 74},
        };
        // Each table row holds the view id, the expected screen, then key/value pairs. i steps by
        // 2 from index 2, so a row ending "bid", BID, "lockManage", 3 checks two extras.
        for (Object[] row : rows) {
            Intent opened = tapRow(settings, (int) row[0], (Class<?>) row[1]);
            for (int i = 2; i < row.length; i += 2) {
                // The message names the row by its resource entry name plus the key, so a failure
                // points at one row. Object equality means an Integer 3 never matches the String
                // "3".
                assertEquals(settings.getResources().getResourceEntryName((int) row[0]) + " " + row[i], row[i + 1], opened.getExtras().get((String) row[i]));
            }
        }

        // The ring tone is picked in the editor, which hands back the tone the lock took: it is shown.
        Intent ring = tapRow(settings, R.id.cl_smart_ring_tone, DevAlarmSettingActivity.class);
        // This is the same editor class as the volume row, but with flag 6 and the value "2" taken
        // from ring_tone instead of ring_vol.
        assertEquals(6, ring.getIntExtra("devAlarmSetttingValuesFlag", 0));
        assertEquals("2", ring.getStringExtra("devAlarmSetttingValues"));
        // The editor opens on a copy, so the intent later handed to receiveResult stays exactly as
        // the settings screen started it.
        DevAlarmSettingActivity editor = open(DevAlarmSettingActivity.class, new Intent(ring));
        ListView tones = editor.findViewById(R.id.listview_devAlarmSetting);
        // populateItems lays out the adapter's rows so that getChildAt(3) exists. The fourth tone
        // is then clicked with position and id 3.
        shadowOf(tones).populateItems();
        tones.performItemClick(tones.getChildAt(3), 3, 3);
        // The editor finishing is the sign that it accepted the tone. waitFor returns false if
        // that does not happen within 5 s.
        assertTrue(waitFor(editor::isFinishing, 5000));
        // Robolectric does not route results between activities, so the editor's code and data are
        // delivered by hand. The screen must then show ring_list[3].
        shadowOf(settings).receiveResult(ring, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals(settings.getResources().getStringArray(R.array.ring_list)[3],
                ((TextView) settings.findViewById(R.id.tv_ring_tone)).getText().toString());
        // Upgrade with nothing newer for the lock: the screen says so and tells the lock nothing.
        tap(settings, R.id.cl_smart_lock_upgrade_parent);
        // With no newer version the screen shows check_version_prompt_one, and the next line
        // checks that no command with method "devupg" was queued for BID.
        assertEquals(settings.getString(R.string.check_version_prompt_one), ShadowToast.getTextOfLatestToast());
        assertTrue(CloudServer.store().commandsTo(BID).stream().noneMatch(c -> "devupg".equals(c.optString("method"))));
        // The new name comes back from the rename screen once the lock took it: it is shown.
        Intent rename = tapRow(settings, R.id.cl_smart_lock_nick_parent, UpdateDevNameActivity.class);
        // As with the tone editor, the rename screen opens on a copy of the started intent, and
        // its result is fed back with that intent below.
        UpdateDevNameActivity renaming = open(UpdateDevNameActivity.class, new Intent(rename));
        ((EditText) renaming.findViewById(R.id.et_update_devName)).setText("Back door");
        // Tapping the navigation bar's right text submits the typed name. The screen finishing
        // shows the lock took it.
        tap(renaming, R.id.tv_nav_bar_right_text);
        assertTrue(waitFor(renaming::isFinishing, 5000));
        shadowOf(settings).receiveResult(rename, shadowOf(renaming).getResultCode(), shadowOf(renaming).getResultIntent());
        assertEquals("Back door", ((TextView) settings.findViewById(R.id.tv_smart_lock_nick)).getText().toString());
    }

    @Test
    public void offlineLockRefusesItsUsersAndUpgradeAndARestartClosesTheSettings() throws Exception {
        // An empty shadow makes both waits in lockSettings pass with 0. Status 0 marks the lock
        // offline for the rows below.
        SmartLockSettingActivity settings = lockSettings(new JSONObject(), 0);
        tap(settings, R.id.cl_smart_user_manage);
        // User management refuses with vl0_state_hint, and upgrade refuses with device_offline.
        // The null check below proves neither row started a screen.
        assertEquals(settings.getString(R.string.vl0_state_hint), ShadowToast.getTextOfLatestToast());
        tap(settings, R.id.cl_smart_lock_upgrade_parent);
        assertEquals(settings.getString(R.string.device_offline), ShadowToast.getTextOfLatestToast());
        assertNull("nothing opened", shadowOf(settings).getNextStartedActivity());

        // Restart: asked first, then the lock restarts and reports it; it is offline and the screen closes.
        tap(settings, R.id.cl_smart_lock_reset_parent);
        // Restart asks in a dialog first. Its OK button is found by text inside the latest
        // dialog's decor view.
        View ok = viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), settings.getString(R.string.ok));
        ok.performClick();
        assertTrue(waitFor(settings::isFinishing, 5000));
        assertEquals(settings.getString(R.string.restart_device_success), ShadowToast.getTextOfLatestToast());
        // Only the last command queued for BID is checked, because earlier steps may have queued
        // others.
        assertEquals("restart_device", CloudServer.store().commandsTo(BID).get(CloudServer.store().commandsTo(BID).size() - 1).optString("method"));
        // After the restart the stored buddy status for the lock is 0, which matches the offline
        // state the screen closed on.
        assertEquals(0, BuddyInfoService.getInstance().findByBidAndUser(BID, LockJobsTest.USER).getBuddyStatus());
    }

    @Test
    public void temporaryPasswordTypedAgainAfterTheClearIconGoesToTheLock() throws Exception {
        // Status 1 keeps the lock online, so the temporary password row opens its screen.
        SmartLockSettingActivity settings = lockSettings(new JSONObject(), 1);
        E1ProTemporaryPassActivity temp = open(E1ProTemporaryPassActivity.class,
                tapRow(settings, R.id.cl_smart_lock_temp_pws_parent, E1ProTemporaryPassActivity.class));
        EditText field = temp.findViewById(R.id.et_e1pro_tem_pass);
        // The field is filled, cleared by the icon, then filled again, so the check proves that
        // the value typed after the clear ("246810") is the one submitted.
        field.setText("1357");
        tap(temp, R.id.iv_clear_pwd);
        field.setText("246810");
        tap(temp, R.id.btn_amend_tem_pass);
        // The setting_success toast is the sign that the lock accepted the password. It is polled
        // because the answer comes back asynchronously.
        assertTrue("the lock took the password", waitFor(
                () -> temp.getString(R.string.setting_success).equals(ShadowToast.getTextOfLatestToast()), 5000));
    }
}
