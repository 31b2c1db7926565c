/*
 * Runs the lock screens under Robolectric against the CloudServer store. Each test seeds accounts,
 * devices, alarms or users in the store, signs in, and waits until the app's local records have
 * caught up. It then opens each screen from the intent the previous screen started, acts on it,
 * and checks either what reached the store or what the screen shows. The helpers tap, drag and
 * typeInPopup feed input and then run the main looper, so posted work finishes before the next
 * assertion. signInWithShadowLock and openAlarmMode combine these steps into the setup that
 * several tests share.
 */
package com.brivaro.doorbell.ui.activity;

import static com.brivaro.doorbell.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.devicemain.DevMainActivity;
import com.brivaro.doorbell.ui.activity.home.entity.DevEntityObj;
import com.brivaro.doorbell.ui.activity.lock_bind_process.Bind4GLockActivity;
import com.brivaro.doorbell.ui.activity.lockmanage.LockManageActivity;
import com.brivaro.doorbell.ui.activity.smart_lock.SmartLockActivity;
import com.brivaro.doorbell.ui.activity.smart_lock.SmartLockAlmModeActivity;
import com.brivaro.doorbell.ui.activity.smart_lock.SmartLockSettingActivity;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsBuildBitmapOption;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.db3.DeviceDetailsManager;
import app.util.CloudPurchaseManager;
import cloud.standin.CloudServer;

/** The lock screens around the lock's settings: alarm mode, privacy mask, alarm list, users, binding a 4G lock. */
@RunWith(RobolectricTestRunner.class)
public class LockScreensJobsTest {
    /**
     * The same account name as LockJobsTest, so lookups here such as findByBidAndUser and that
     * class's helpers refer to one user.
     */
    static final String USER = LockJobsTest.USER;

    /**
     * Clicks the view and then idles the main looper. Without the idle, handlers posted by the
     * click would not run, and getNextStartedActivity or visibility checks could still see the
     * earlier state.
     */
    static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An account with a lock that keeps its settings in a shadow (these, reported before the sign-in). */
    static String signInWithShadowLock(String bid, int role, JSONObject settings) throws Exception {
        // Each caller starts from a fresh app through this call, before anything is added to the
        // store.
        startApp();
        String uid = CloudServer.store().addAccount(USER, "secret1");
        JSONObject lock = CloudServer.store().addDevice(uid, bid, role);
        // These keys are set on the record that addDevice returns, before sign-in, so they are
        // present by the time the app first fetches its device list.
        lock.put("device_class", 6);
        lock.put("capability", new JSONObject().put("shadow", 1));
        CloudServer.store().deviceShadowReport(bid, settings, null);
        signIn(USER, "secret1");
        // waitFor returns false once the 5000 ms run out, so a lock that never reaches the local
        // database fails the test here and not in a later lookup.
        assertTrue(waitFor(() -> DeviceDetailsManager.getInstance().findByBidAndUser(bid, USER) != null, 5000));
        if (settings != null) {
            // reported again once the lock's record is kept: the report at sign-in may come before it
            CloudServer.store().deviceShadowReport(bid, settings, null);
        }
        // Callers that need the account afterwards use this id, for example to open cloud storage
        // on it.
        return uid;
    }

    /** The device's main page, its settings icon, then the alarm mode row. */
    static SmartLockAlmModeActivity openAlarmMode(String bid, int role) throws Exception {
        // A hand-built entity that carries only the bid and the role, passed as the main page's
        // "devEntityObj" extra.
        DevEntityObj device = new DevEntityObj();
        device.setDevId(bid);
        device.setDevType(role);
        DevMainActivity main = open(DevMainActivity.class, action("DevMainActivity").putExtra("devEntityObj", device));
        // Tapping the top-right icon only records an intent. getNextStartedActivity takes that
        // intent off the queue, and open launches the settings screen from it.
        tap(main, R.id.iv_main_right_top_hint);
        SmartLockSettingActivity settings = open(SmartLockSettingActivity.class, shadowOf(main).getNextStartedActivity());
        tap(settings, R.id.cl_smart_lock_alarm_mode);
        return open(SmartLockAlmModeActivity.class, shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void videoAlarmModeIsChosenOnlyWithTheDevicesCloudStorageOpen() throws Exception {
        String bid = "anim000000000001";
        // Role 24001 with no settings, so the alarm mode screen starts from its defaults.
        String uid = signInWithShadowLock(bid, 24001, null);

        // No cloud storage: Video opens its purchase, no tick.
        SmartLockAlmModeActivity alarm = openAlarmMode(bid, 24001);
        // With no cloud storage, choosing Video starts the purchase action for this device and
        // does not tick the row.
        tap(alarm, R.id.rel_mode_video);
        Intent buy = shadowOf(alarm).getNextStartedActivity();
        assertEquals("com.brivaro.doorbell.CloudV2BuyActivity", buy.getAction());
        assertEquals(bid, buy.getStringExtra("device_bid"));

        // Bought: the device list brings the open service; Video is ticked and saved as mode 2.
        CloudServer.store().openCloudStorage(uid, bid);
        // The purchase state comes back through the device list after sign-in, so the test waits
        // for it before reopening the screen.
        assertTrue(waitFor(() -> CloudPurchaseManager.getInstance().isDeviceOpen(bid, USER), 5000));
        SmartLockAlmModeActivity again = openAlarmMode(bid, 24001);
        tap(again, R.id.rel_mode_video);
        // Drains every intent the tap started, stopping when getNextStartedActivity returns null,
        // so no purchase page may appear anywhere in the queue.
        for (Intent next; (next = shadowOf(again).getNextStartedActivity()) != null; ) {
            assertNotEquals("no purchase page", "com.brivaro.doorbell.CloudV2BuyActivity", next.getAction());
        }
        // Together with the next check, this shows that Video is ticked: the picture is hidden and
        // the video time row is shown.
        assertEquals(View.GONE, again.findViewById(R.id.img_mode_pic).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.lin_video_time).getVisibility());
        again.getRightButton().performClick();
        // Saving must write alm_mod "2" into the store's shadow for this bid.
        assertTrue(waitFor(() -> "2".equals(CloudServer.store().shadowOf(bid).optString("alm_mod")), 5000));
    }

    /** Drags a rectangle over the view, as a finger does. */
    static void drag(View view, float x0, float y0, float x1, float y1) {
        // All three events share one downTime, t, and their event times are t, t+50 and t+100. The
        // move and the up both sit at (x1, y1), so the view sees a single gesture whose corners
        // are (x0, y0) and (x1, y1).
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    @Test
    public void privacyMaskOpensTheCallAsItsEditorAndSendsTheDrawnArea() throws Exception {
        String bid = "plock00000000001";
        // The shadow reports py_cd as "0-0-0-0-0", which this test treats as no area drawn yet.
        signInWithShadowLock(bid, 64, new JSONObject().put("py_cd", "0-0-0-0-0"));
        // The mask screen reads py_cd from the local record, so the test waits for the reported
        // value to arrive there first.
        assertTrue(waitFor(() -> DeviceDetailsManager.getInstance().findByBidAndUser(bid, USER).getPyCd() != null, 5000));
        Application app = (Application) org.robolectric.RuntimeEnvironment.getApplication();
        PrivacyMaskActivity mask = open(PrivacyMaskActivity.class, new Intent(app, PrivacyMaskActivity.class).putExtra("device_bid", bid));
        // Microphone and camera are granted before the switch is used, so the call it opens is not
        // held up by a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);

        // No area set yet: the switch asks to draw one first; OK opens the call in its editor.
        tap(mask, R.id.rl_privacy_mask_switch);
        // tapText searches the latest dialog's views for the OK text and returns whether it found
        // and clicked it.
        assertTrue(tapText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.ok)));
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(mask).getNextStartedActivity();
        // isSetPrivacy true is what makes the call screen act as the mask editor, with the title
        // and rectangle layer checked below.
        assertTrue(call.getBooleanExtra("isSetPrivacy", false));
        VideoCallE6Activity editor = open(VideoCallE6Activity.class, call);
        assertEquals(app.getString(R.string.privacy_mask), ((android.widget.TextView) editor.findViewById(R.id.tv_main_title_hint)).getText().toString());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.rect_layout).getVisibility());

        // A drag from (10, 20) to (110, 220) on the drawing layer.
        drag(editor.findViewById(R.id.draw_rect), 10, 20, 110, 220);
        // The editor keeps the drawn area only in this private field, so the test reads it by
        // reflection.
        String drawn = ReflectionHelpers.getField(editor, "privacyMaskConfig");
        assertTrue(drawn, !"0-0-0-0-0".equals(drawn)); // the area as the screen maps it onto the lock's picture
        // The top-right button sends the area, and the store's shadow must then hold exactly the
        // string that was read from the editor.
        tap(editor, R.id.tv_main_right_top_hint);
        assertTrue(waitFor(() -> drawn.equals(CloudServer.store().shadowOf(bid).optString("py_cd")), 5000));
    }

    @Test
    public void aNewAlarmOfAHubsZigbeeLockJoinsTheOpenAlarmList() throws Exception {
        startApp();
        String uid = CloudServer.store().addAccount("zn@example.com", "secret1");
        // A hub with role 27 and device_class 9, with a zigbee lock of type 1002 joined to it on
        // the next line.
        CloudServer.store().addDevice(uid, "zn-hub", 27).put("device_class", 9);
        CloudServer.store().addSmartDevice("zn-hub", "zn-lock", 1002, 2);
        // Midnight of today. The seeded alarm is 60000 ms after it, one minute past midnight, so
        // it falls on today's date.
        long today = app.util.DateUtils.startOfDay(new java.util.Date()).getTime();
        CloudServer.store().addLockAlarm("zn-lock", today + 60_000L, 3, null);
        signIn("zn@example.com", "secret1");
        // The hub's smart devices can take longer to sync than the device list, hence the 15000 ms
        // limit.
        assertTrue(waitFor(() -> app.db3.SmartDevInfoManager.getInstance().queryByUserNameMid("zn@example.com", "zn-hub").size() == 1, 15000));
        MessageJobsTest.fillHostLaunchGaps();
        com.brivaro.doorbell.ui.fragment.NewMessageManagerFragment host = open(com.brivaro.doorbell.ui.fragment.NewMessageManagerFragment.class,
                action("NewMessageManagerFragment").putExtra("bid", "zn-hub").putExtra("userName", "zn@example.com").putExtra("dev_role", 27));
        // lockAlarmCounts is keyed by the start of each day. Once today's key appears, the host
        // has loaded the alarm seeded above.
        assertTrue(waitFor(() -> ((java.util.Map<?, ?>) ReflectionHelpers.getField(host, "lockAlarmCounts")).containsKey(today), 15000));
        host.findViewById(R.id.linear_messageMenuPopWindown).performClick();
        ListView entries = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.lv_messageInfoList);
        // Row 1 of the message menu opens the lock alarm list, which the host runs as its embedded
        // activity "1".
        entries.performItemClick(null, 1, 1);
        LockAlarmActivity alarms = (LockAlarmActivity) host.getLocalActivityManager().getActivity("1");
        ListView list = alarms.findViewById(R.id.single_layout_listview);
        // Header and footer views are subtracted from the adapter count, so only alarm rows are
        // counted, and the seeded alarm is the one row.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1, 15000));

        // The lock raises an alarm now: the hub's account hears of it and the open list shows it first.
        JSONObject raised = CloudServer.store().addLockAlarm("zn-lock", System.currentTimeMillis(), 1, null);
        // The new alarm must reach the open list without reopening it, raising the row count from
        // 1 to 2.
        assertTrue(waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2, 5000));
        // The newest alarm sits at index 0 of messageInfos, so its aid must match the lock_aid the
        // store gave the raised alarm.
        assertEquals(raised.optString("lock_aid"), ((app.data.entity.SmartLockAlarmInfo) ReflectionHelpers.<java.util.List<?>>getField(alarms, "messageInfos").get(0)).getAid());
    }

    @Test
    public void aHubsLockOpenedFromTheHubsListShowsItsNickAndIsOnline() throws Exception {
        startApp();
        String uid = CloudServer.store().addAccount("hall@example.com", "secret1");
        // Role 5 with device_class 9. The nick set on the next line is what the lock's settings
        // must show.
        CloudServer.store().addDevice(uid, "hall-hub", 5).put("device_class", 9);
        CloudServer.store().addSmartDevice("hall-hub", "zb-lock", 1002, 2).put("nick", "Back door");
        signIn("hall@example.com", "secret1");
        // The hub's row in the home list, its settings, then the lock's row in the hub's list.
        Activity home = open(Activity.class, action("MainHomeActivity"));
        androidx.recyclerview.widget.RecyclerView rows = home.findViewById(R.id.recycler_main_dev_parent);
        assertTrue(waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1, 5000));
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the row
        // is scrolled in and the looper idled first.
        rows.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_dev_ctrl_settings).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SmartDevShowListActivity hub = open(SmartDevShowListActivity.class, shadowOf(home).getNextStartedActivity());
        ListView locks = hub.findViewById(R.id.smart_dev_list);
        assertTrue(waitFor(() -> locks.getAdapter() != null && locks.getAdapter().getCount() == 1, 5000));
        // Lays out the list's rows, so that getChildAt(0) returns a view to click.
        shadowOf(locks).populateItems();
        locks.performItemClick(locks.getChildAt(0), 0, 0);
        SmartLockSettingActivity settings = open(SmartLockSettingActivity.class, shadowOf(hub).getNextStartedActivity());

        assertEquals("Back door", ((android.widget.TextView) settings.findViewById(R.id.tv_smart_lock_nick)).getText().toString());
        // The row labelled as the address shows the lock's own id, as added to the hub.
        assertEquals("zb-lock", ((android.widget.TextView) settings.findViewById(R.id.tv_dev_mac)).getText().toString());
        tap(settings, R.id.cl_smart_user_manage); // online: its users open
        // The users screen opens, not an offline notice, and its "type" extra is the lock's type
        // 1002 given to addSmartDevice.
        assertEquals(1002, shadowOf(settings).getNextStartedActivity().getIntExtra("type", 0));
    }

    @Test
    public void lockMainPageOpensItsUsersWithTheLocksManageKind() throws Exception {
        String bid = "slock00000000007";
        // lkmang is reported as the string "4", while the local record exposes it as the int 4
        // that the next line waits for.
        signInWithShadowLock(bid, 64, new JSONObject().put("lkmang", "4"));
        assertTrue(waitFor(() -> DeviceDetailsManager.getInstance().findByBidAndUser(bid, USER).getLkmang() == 4, 5000));
        // Nothing in the app opens the lock's main page yet: opened as its class.
        Intent page = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SmartLockActivity.class)
                .putExtra("bid", bid).putExtra("deviceNick", "Front door").putExtra("dev_role", 64);
        SmartLockActivity lock = open(SmartLockActivity.class, page);
        tap(lock, R.id.tv_use_manager);
        Intent users = shadowOf(lock).getNextStartedActivity();
        assertEquals(bid, users.getStringExtra("bid"));
        // The users intent carries the lock's manage kind, which is read from the local record and
        // not from the page's extras.
        assertEquals(4, users.getIntExtra("lockManage", 0));
        // Opening the users screen from that intent shows it accepts these extras.
        open(com.brivaro.doorbell.ui.activity.locknewmanage.LockOverseasManageActivity.class, users);
    }

    /** Types into the open popup's password field and taps its OK. */
    static void typeInPopup(String text) {
        // The popup's layout is assumed to hold the password field at child 0 and its OK button at
        // child 1.
        ViewGroup popup = (ViewGroup) shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) popup.getChildAt(0)).setText(text);
        popup.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPasswordTypedOnThePhoneIsEnrolledOnTheLock() throws Exception {
        String bid = "d1lock0000000009";
        LockJobsTest.signInWithLock(bid, 1004, 8);
        // The admin password is 135790, and the test enters it later to unlock the user list.
        CloudServer.store().setLockPassword(bid, null, "135790");
        CloudServer.store().offerPhonePassword(bid);
        // One user already enrolled, so the list count starts at 1 before anything is added.
        CloudServer.store().addLockUser(bid, "", "1", 2); // a fingerprint enrolled on the lock
        D1DetailsActivity details = open(D1DetailsActivity.class, LockJobsTest.settingsTap(bid));
        tap(details, R.id.rl_lock_manage);
        LockManageActivity manage = open(LockManageActivity.class, shadowOf(details).getNextStartedActivity());
        assertTrue(waitFor(() -> LockJobsTest.adminPasswordDialog() != null, 5000));
        LockJobsTest.enterAdminPassword("135790");
        androidx.recyclerview.widget.RecyclerView users = manage.findViewById(R.id.rec_lock_user_data);
        assertTrue(waitFor(() -> users.getAdapter().getItemCount() == 1, 5000));
        tap(manage, R.id.lin_add_user);
        android.widget.GridView kinds = manage.findViewById(R.id.gv_data);
        // Six kinds are offered. Index 5, the last one, is the password typed on the phone, which
        // both additions below pick.
        assertTrue(waitFor(() -> kinds.getAdapter().getCount() == 6, 5000)); // fingerprint, password, face, card, face from afar, typed on the phone
        tap(manage, R.id.rel_add_user_level_zero);

        // An empty field: the lock takes the password on its own keypad.
        kinds.performItemClick(null, 5, 5);
        tap(manage, R.id.btn_next);
        // With an empty field a second lock user is still added, but it has no password key,
        // because the lock takes the password on its own keypad.
        typeInPopup("");
        assertTrue(waitFor(() -> CloudServer.store().lockUsersOf(bid).size() == 2, 5000));
        assertNull(CloudServer.store().lockUsersOf(bid).get(1).opt("password"));
        android.widget.TextView done = manage.findViewById(R.id.btn_finish);
        // The finish button turns to the complete text only after the enrolment has come back.
        assertTrue(waitFor(() -> manage.getString(R.string.complete).contentEquals(done.getText()), 5000));
        tap(manage, R.id.btn_finish);

        // The same flow again with a typed password, which becomes the third user at index 2 and
        // carries that password.
        tap(manage, R.id.lin_add_user);
        tap(manage, R.id.rel_add_user_level_zero);
        kinds.performItemClick(null, 5, 5);
        tap(manage, R.id.btn_next);
        typeInPopup("482913");
        assertTrue(waitFor(() -> CloudServer.store().lockUsersOf(bid).size() == 3, 5000));
        assertEquals("482913", CloudServer.store().lockUsersOf(bid).get(2).optString("password"));
    }

    @Test
    public void a4gLocksCodeNamesTheSignedInAccountSoTheLockBindsToIt() throws Exception {
        Application app = startApp();
        signIn("gina@x.com", "secret1");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        BindDevWaitActivity wait = open(BindDevWaitActivity.class, action("BindDevWaitActivity")
                .putExtra("low_power_low_memory", false).putExtra("adding_device_type", 68));
        tap(wait, R.id.tv_wifi_info_save);
        QrcodeScanningActivity scan = open(QrcodeScanningActivity.class, shadowOf(wait).getNextStartedActivity());
        com.huawei.hms.hmsscankit.RemoteView camera = ReflectionHelpers.getField(scan, "remoteView");
        // Builds a 300 by 300 QR image of the device's text and feeds it to the scanner view as a
        // camera frame.
        camera.showFrame(ScanUtil.buildBitmap("device?brivaro_qr_code:device_type=1043&bid=lock4g-1", HmsScan.QRCODE_SCAN_TYPE,
                300, 300, new HmsBuildBitmapOption.Creator().create()));
        shadowOf(Looper.getMainLooper()).idle();
        // Decoding that frame makes the scanner start the 4G lock binding screen.
        Bind4GLockActivity bind = open(Bind4GLockActivity.class, shadowOf(scan).getNextStartedActivity());

        tap(bind, R.id.bind_process_operation_chart_confirm_btn);
        // Reads back the QR code the binding screen shows. Exactly one code must decode, and its
        // second ';' field must be the signed-in account.
        HmsScan[] read = ScanUtil.decodeWithBitmap(app, ((android.graphics.drawable.BitmapDrawable)
                ((ImageView) bind.findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap(), null);
        assertEquals(1, read.length);
        assertEquals("gina@x.com", read[0].getOriginalValue().split(";")[1]);
        tap(bind, R.id.btn_waiting_binding);
        // The lock sends the decoded text to the store as it would after scanning. The store's
        // result is expected to be 4000, after which the success panel must appear.
        assertEquals(4000, CloudServer.store().deviceSetUp(read[0].getOriginalValue(), "lock4g-1", 1043));
        assertTrue(waitFor(() -> bind.findViewById(R.id.bind_process_bind_dev_success_parent).getVisibility() == View.VISIBLE, 5000));
    }

    @Test
    public void aDeviceFoundOverBluetoothSkipsThePairingChartAfterTheWifi() throws Exception {
        Application app = startApp();
        signIn("hugo@x.com", "secret1");
        joinWifi(app, "HomeNet");
        // Nothing in the app opens the found-device dialog yet (operationType 23): opened by its action.
        LowBatteryDialogActivity found = open(LowBatteryDialogActivity.class, action("LowBatteryDialogActivity")
                .putExtra("operationType", 23).putExtra("dev_role", 1017));
        // Confirming the Bluetooth choice starts a bind whose intent carries is_fast_blue_bind set
        // to true.
        tap(found, R.id.btn_sure_blue);
        Intent next = shadowOf(found).getNextStartedActivity();
        assertTrue(next.getBooleanExtra("is_fast_blue_bind", false));
        com.brivaro.doorbell.ui.activity.lock_bind_process.CommonBindProcessActivity bind =
                open(com.brivaro.doorbell.ui.activity.lock_bind_process.CommonBindProcessActivity.class, next);

        // An empty Wi-Fi name is refused; with one, the QR code follows at once.
        ((EditText) bind.findViewById(R.id.et_wifi_account)).setText("");
        tap(bind, R.id.tv_wifi_info_save);
        assertEquals(app.getString(R.string.wifi_account_can_not_be_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) bind.findViewById(R.id.et_wifi_account)).setText("HomeNet");
        tap(bind, R.id.tv_wifi_info_save);
        // With a name, the pairing chart stays hidden and the QR step shows at once with its code
        // drawn.
        assertEquals(View.GONE, bind.findViewById(R.id.bind_process_operation_chart_parent).getVisibility());
        assertEquals(View.VISIBLE, bind.findViewById(R.id.bind_process_operation_chart_xm_scan_parent).getVisibility());
        assertNotNull(((ImageView) bind.findViewById(R.id.iv_qr_code)).getDrawable());
    }
}
