/*
 * Robolectric tests that drive the app's lock screens from sign-in to the lock's answer. Most
 * tests call signInWithLock, which adds an account and a device to CloudServer's store, signs in
 * and waits for the local database to hold the device; the indoor-lock tests use their own
 * account, and a few open their screen directly. Each test then opens the screen under test with
 * the Intent the previous screen started, clicks views and idles the main looper so posted work
 * runs. Results are read from views, toasts, started or result Intents and the store's records.
 * Every helper shares the USER account, and settingsTap and detailsArrive only find a record that
 * signInWithLock stored first.
 */
package com.brivaro.doorbell.ui.activity;

import static com.brivaro.doorbell.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.ui.activity.devicemain.DevMainActivity;
import com.brivaro.doorbell.ui.activity.e1proaboutset.E1ProTemporaryPassActivity;
import com.brivaro.doorbell.ui.activity.e1proaboutset.E1ProUnlockRemindActivity;
import com.brivaro.doorbell.ui.activity.vl0.Vl0SetSafePwdActivity;
import com.brivaro.doorbell.ui.activity.home.entity.DevEntityObj;
import com.brivaro.doorbell.ui.activity.locknewmanage.LockOpenTypeActivity;
import com.brivaro.doorbell.ui.activity.locknewmanage.LockOverseasManageActivity;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.db3.BuddyInfoService;
import app.storage.SecurePrefs;
import belvilor.DeviceNavigator;
import cloud.standin.CloudServer;

/** Smart lock screens reached from the device list: the details pages of the D1 and E1Pro locks. */
@RunWith(RobolectricTestRunner.class)
public class LockJobsTest {
    /**
     * The account every signInWithLock call creates, and the user half of each BuddyInfoService,
     * DeviceDetailsService and preference key the tests read back.
     */
    static final String USER = "alice@x.com";

    /** An account whose device list holds one lock of this type and class (as the lock reports them), and these fields of its record. */
    static String signInWithLock(String bid, int role, int devClass, Object... fields) throws Exception {
        // The app is started before the store is touched. The account and lock are added next, so
        // the sign-in below already finds the lock in the account's device list.
        startApp();
        String uid = CloudServer.store().addAccount(USER, "secret1");
        org.json.JSONObject lock = CloudServer.store().addDevice(uid, bid, role);
        // Both keys are written into the device record that addDevice returned before signIn runs,
        // so the sign-in carries them. The nick "Front door" is the text the D1 details tests wait
        // for.
        lock.put("device_class", devClass);
        lock.put("nick", "Front door");
        // The extra fields are read as name/value pairs, and the test i + 1 < length stops before
        // an unpaired last name. For example, ("status", 0) puts status = 0, while a lone
        // ("status") puts nothing.
        for (int i = 0; i + 1 < fields.length; i += 2) {
            lock.put((String) fields[i], fields[i + 1]);
        }
        signIn(USER, "secret1");
        // Waits up to 3000 ms for the lock to reach the local database. The result is not asserted
        // here, so a timeout only surfaces later, for example as settingsTap's assertNotNull.
        waitFor(() -> BuddyInfoService.getInstance().findByBidAndUser(bid, USER) != null, 3000);
        // Callers mostly drop this uid; only the remote-unlock test checks it.
        return uid;
    }

    /** The device list's settings tap: the row's entry built from the stored device, handed to DeviceNavigator. */
    static Intent settingsTap(String bid) {
        // Reads the record the sign-in stored for this lock and USER. It is null when
        // signInWithLock was not called for this bid, or when its wait ran out.
        TabBuddyInfo info = BuddyInfoService.getInstance().findByBidAndUser(bid, USER);
        assertNotNull("the device list holds the lock", info);
        // The row entry is filled from the stored record: the role becomes the device type,
        // followed by the class, status and nick. DeviceNavigator can then choose the settings
        // screen the way the list would.
        DevEntityObj row = new DevEntityObj();
        row.setDevId(bid);
        row.setDevType(info.getRole());
        row.setDevClass(info.getDevice_class());
        row.setDevStatus(info.getBuddyStatus());
        row.setDevNick(info.getNick());
        // A bare Activity is set up only to serve as the context that starts the next screen. Its
        // shadow's getNextStartedActivity then returns that Intent, or null if DeviceNavigator
        // started nothing.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        DeviceNavigator.openDeviceSettings(home, row, USER);
        return shadowOf(home).getNextStartedActivity();
    }

    /** The list laid out as on the screen; its row at this position. */
    static View row(RecyclerView list, int position) {
        // A RecyclerView binds no view holders until it is measured and laid out, so it is laid
        // out at 1000 by 2000 px first. A position that falls outside that area has no holder, and
        // .itemView then throws a NullPointerException.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Clicks the view, then idles the main looper so handlers and posts queued by the click have
     * run before the caller asserts. A null id lookup throws here.
     */
    static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into the open dialog's name field and taps its OK button. */
    static void typeAndConfirm(Activity screen, String text) {
        // Takes the most recently shown dialog, so the name dialog must be the last one opened
        // when this runs.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ed_devName)).setText(text);
        // The OK button is found by its localized text, not by an id, by searching the dialog's
        // whole decor view.
        View ok = viewWithText(dialog.getWindow().getDecorView(), screen.getString(R.string.ok));
        assertNotNull("the dialog has its OK button", ok);
        ok.performClick();
        // Idling after the click lets the dialog's callback, and whatever it posts, finish before
        // the caller reads the nick view.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void d1LockDetailsShowTheLockAndHandItOnToItsPasswordAndUserScreens() throws Exception {
        signInWithLock("d1lock0000000001", 1004, 8);
        // The D1 details screen is opened from the Intent the device list's settings tap would
        // start, so this also checks that DeviceNavigator routes this role and class to
        // D1DetailsActivity.
        D1DetailsActivity details = open(D1DetailsActivity.class, settingsTap("d1lock0000000001"));
        // The nick may be filled in after the screen opens, so the test waits for it. It then
        // asserts again so a timeout fails showing the expected and actual text.
        waitFor(() -> "Front door".contentEquals(((TextView) details.findViewById(R.id.tv_dev_nick)).getText()), 3000);
        assertEquals("Front door", ((TextView) details.findViewById(R.id.tv_dev_nick)).getText().toString());
        assertEquals("d1lock0000000001", ((TextView) details.findViewById(R.id.tv_dev_mac_number)).getText().toString());

        tap(details, R.id.linear_d1_temp_pass_parent);
        // Each row's Intent must carry the lock's bid under "bid". Opening the target screen with
        // it checks that the screen starts from that Intent.
        Intent temp = shadowOf(details).getNextStartedActivity();
        assertEquals("d1lock0000000001", temp.getStringExtra("bid"));
        open(com.brivaro.doorbell.ui.activity.e1proaboutset.E1ProTemporaryPassActivity.class, temp);
        // The user-management row is tapped on the same details screen after the
        // temporary-password screen was opened, so each getNextStartedActivity pops the Intent
        // started just before it.
        tap(details, R.id.rl_lock_manage);
        Intent users = shadowOf(details).getNextStartedActivity();
        assertEquals("d1lock0000000001", users.getStringExtra("bid"));
        open(com.brivaro.doorbell.ui.activity.lockmanage.LockManageActivity.class, users);
    }

    @Test
    public void d1DetailsFromTheHomeRowShowWhatTheLockReportsOnItsAnswer() throws Exception {
        String bid = "d1lock0000000004";
        signInWithLock(bid, 1004, 8);
        // The sign-in itself sends the lock a details request. This waits until its answer is
        // stored before the volume is changed.
        assertTrue("the lock answers the sign-in's details request", detailsArrive(bid));
        // Sends volume 5 through the service's client, the same call the volume row makes. The
        // lock's store then records a set_doorbell_ring_vol command, which the next line waits
        // for.
        DoorBellService.client.setD1RingVolume(bid, 5); // its volume, as the volume row sends it
        assertTrue(waitFor(() -> CloudServer.store().commandsTo(bid).stream()
                .anyMatch(c -> "set_doorbell_ring_vol".equals(c.optString("method"))), 5000));

        // The home screen is reached by its action name and must list exactly this lock before its
        // row's settings control is clicked.
        Activity home = open(Activity.class, action("MainHomeActivity"));
        RecyclerView rows = home.findViewById(R.id.recycler_main_dev_parent);
        assertTrue(waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1, 5000));
        row(rows, 0).findViewById(R.id.ll_dev_ctrl_settings).performClick();
        // The dialog count is taken before the details open, so only dialogs shown by the details
        // screen count toward closed.
        int shown = ShadowDialog.getShownDialogs().size();
        // This is Robolectric's clock, which only moves when the looper is advanced. Comparing it
        // at the end shows the dialog closed without the 6 s timeout having elapsed on it.
        long opened = android.os.SystemClock.uptimeMillis();
        D1DetailsActivity details = open(D1DetailsActivity.class, shadowOf(home).getNextStartedActivity());
        // its Loading dialog closes on the lock's answer, before its 6 s timeout, and the screen shows the volume
        // (meanwhile the main looper runs but its clock stands: a slow answer does not meet the timeout early)
        java.util.function.BooleanSupplier closed = () -> ShadowDialog.getShownDialogs().size() > shown
                && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing);
        // Idles the main looper every 20 ms of real time for up to 20 s. The lock's answer arrives
        // on another thread, and its posted callback only runs when the looper is idled.
        for (long end = System.currentTimeMillis() + 20000; !closed.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // closed holds only when a dialog was shown after the count was taken and none of all the
        // shown dialogs is still showing.
        assertTrue(closed.getAsBoolean());
        assertTrue(android.os.SystemClock.uptimeMillis() - opened < 6000);
        // The row shows the volume as a label from alarm_volume_list. The test expects volume 5,
        // as sent above, to appear as the array's fifth entry, index 4.
        String loud = details.getResources().getStringArray(R.array.alarm_volume_list)[4];
        assertTrue(waitFor(() -> loud.contentEquals(((TextView) details.findViewById(R.id.tv_bell_vol)).getText()), 5000));
    }

    /** Waits until the lock's answer to the sign-in's details request is kept. */
    static boolean detailsArrive(String bid) throws InterruptedException {
        // Polls the DeviceDetailsService record for this lock and USER for up to 5000 ms. The
        // boolean is returned so callers can assert on it.
        return waitFor(() -> app.db3.DeviceDetailsService.getInstance().queryByBidAndUserName(bid, USER) != null, 5000);
    }

    /** The D1 details the device list's settings tap opens, once they show the lock (its mac row). */
    static D1DetailsActivity d1DetailsShown(String bid) throws Exception {
        // The mac row is filled with the bid, so waiting for it shows that the screen has read the
        // lock's record.
        D1DetailsActivity details = open(D1DetailsActivity.class, settingsTap(bid));
        assertTrue("the details show the lock", waitFor(() ->
                bid.contentEquals(((TextView) details.findViewById(R.id.tv_dev_mac_number)).getText()), 3000));
        return details;
    }

    @Test
    public void d1DetailsShowAnOfflineLockWithNoDetailsYet() throws Exception {
        String bid = "d1lock0000000011";
        // A lock with role 11000 and status 0 that never answered a details request. The test only
        // needs the screen to open and show the mac row without failing.
        signInWithLock(bid, 11000, 8, "status", 0); // offline: it has not answered a details request
        d1DetailsShown(bid);
    }

    @Test
    public void d1DetailsShowALockThatReportsItsVolumeAsZero() throws Exception {
        String bid = "d1lock0000000012";
        // The record reports ringtone_vol 0. The details must still open and show the lock once
        // its answer is stored.
        signInWithLock(bid, 1004, 8, "ringtone_vol", 0);
        assertTrue(detailsArrive(bid));
        d1DetailsShown(bid);
    }

    @Test
    public void d1DetailsHideTheRowsARestrictedLockDoesNotOffer() throws Exception {
        String bid = "d1lock0000000013";
        // The same role 11000 as the offline test, here left online. Its details must hide the
        // temporary-password row and the reset button.
        signInWithLock(bid, 11000, 8);
        D1DetailsActivity details = d1DetailsShown(bid);
        assertEquals(View.GONE, details.findViewById(R.id.linear_d1_temp_pass_parent).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.btn_reset_dev).getVisibility());
    }

    /** The manage screen's password dialog: types the admin password and confirms. */
    /** The newest admin password dialog on show (a loading dialog may have come up after it), or null. */
    static Dialog adminPasswordDialog() {
        // Walks the shown dialogs from newest to oldest. It returns the first one that is still
        // showing and holds the admin password field, which skips a loading dialog opened on top
        // of it. When none matches, enterAdminPassword fails with a NullPointerException.
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(R.id.edt_input_lock_manage) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    static void enterAdminPassword(String password) {
        Dialog dialog = adminPasswordDialog();
        ((EditText) dialog.findViewById(R.id.edt_input_lock_manage)).setText(password);
        // Confirms with the dialog's sure button, then idles the looper so the password is sent
        // before the caller waits on the lock's answer.
        dialog.findViewById(R.id.tv_lock_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void d1LockUsersAreManagedOnTheLockAfterItsAdminPassword() throws Exception {
        String bid = "d1lock0000000002";
        signInWithLock(bid, 1004, 8);
        // The lock's admin password is kept in the store, with null as the second argument. The
        // lock checks both attempts below against it.
        CloudServer.store().setLockPassword(bid, null, "135790");
        // One user enrolled on the lock beforehand (per its comment, a fingerprint), so the list
        // starts at one row.
        CloudServer.store().addLockUser(bid, "", "1", 2); // a fingerprint enrolled on the lock
        D1DetailsActivity details = open(D1DetailsActivity.class, settingsTap(bid));

        // A wrong admin password: the lock refuses and the page closes.
        tap(details, R.id.rl_lock_manage);
        // Built through a controller rather than open, so the refused screen can be paused,
        // stopped and destroyed once it finishes.
        ActivityController<com.brivaro.doorbell.ui.activity.lockmanage.LockManageActivity> refused = Robolectric.buildActivity(
                com.brivaro.doorbell.ui.activity.lockmanage.LockManageActivity.class, shadowOf(details).getNextStartedActivity()).setup();
        enterAdminPassword("000000");
        assertTrue(waitFor(refused.get()::isFinishing, 5000));
        // Taken through the rest of its lifecycle before the row is tapped again, so the second
        // attempt runs on a new screen alone.
        refused.pause().stop().destroy();

        // The right one: the lock's users are listed.
        tap(details, R.id.rl_lock_manage);
        com.brivaro.doorbell.ui.activity.lockmanage.LockManageActivity manage =
                open(com.brivaro.doorbell.ui.activity.lockmanage.LockManageActivity.class, shadowOf(details).getNextStartedActivity());
        enterAdminPassword("135790");
        RecyclerView users = manage.findViewById(R.id.rec_lock_user_data);
        // The right password lists the user that was enrolled beforehand, and only that user.
        assertTrue(waitFor(() -> users.getAdapter().getItemCount() == 1, 5000));

        // Adding a card user: the lock says what it can enrol, enrols the card and lists it.
        tap(manage, R.id.lin_add_user);
        android.widget.GridView kinds = manage.findViewById(R.id.gv_data);
        // The lock's answer fills the grid with five kinds it can enrol.
        assertTrue(waitFor(() -> kinds.getAdapter().getCount() == 5, 5000));
        tap(manage, R.id.rel_add_user_level_zero);
        // Position 3 of the five kinds is a card, by the order listed in the comment.
        kinds.performItemClick(null, 3, 3); // fingerprint, password, face, card, face from afar
        tap(manage, R.id.btn_next);
        TextView done = manage.findViewById(R.id.btn_finish);
        // The finish button reads the complete string once the lock reports the card enrolled.
        assertTrue(waitFor(() -> manage.getString(R.string.complete).contentEquals(done.getText()), 5000));
        tap(manage, R.id.btn_finish);
        assertTrue(waitFor(() -> users.getAdapter().getItemCount() == 2, 5000));
        // The store now holds two users, the earlier fingerprint and the new card.
        assertEquals(2, CloudServer.store().lockUsersOf(bid).size());

        // Deleting it from its details: the lock drops it.
        row(users, 1).performClick();
        // Row 1 is the new card user, so its details show the label lock_manage_user_type3.
        assertEquals(manage.getString(R.string.lock_manage_user_type3),
                ((TextView) manage.findViewById(R.id.lock_user_details_type_value)).getText().toString());
        tap(manage, R.id.lock_user_details_delete);
        // The delete confirmation is found by its text in the latest dialog, not by an id.
        View confirm = viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), manage.getString(R.string.ssdk_oks_confirm));
        confirm.performClick();
        // The store dropping to one user shows the delete reached the lock. The list is then
        // checked to follow.
        assertTrue(waitFor(() -> CloudServer.store().lockUsersOf(bid).size() == 1, 5000));
        assertTrue(waitFor(() -> users.getAdapter().getItemCount() == 1, 5000));
    }

    /** Signs in with a keypad lock (role 1017), opens its device screen and taps its user management: the screen it starts. */
    private static Intent userManagementTapped(String bid) throws Exception {
        // Device class 0 with role 1017, the keypad lock.
        signInWithLock(bid, 1017, 0);
        DevEntityObj device = new DevEntityObj();
        device.setDevId(bid);
        device.setDevType(1017);
        // The device screen gets a DevEntityObj holding only the lock's id and type, and nothing
        // else.
        DevMainActivity main = open(DevMainActivity.class, action("DevMainActivity").putExtra("devEntityObj", device));
        tap(main, R.id.lin_user_manage);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void lockUsersAddedFromTheDeviceScreenAreListedAndRenamed() throws Exception {
        Intent manage = userManagementTapped("vlock00000000001");
        // For this role, user management must lead to LockOverseasManageActivity.
        assertEquals(LockOverseasManageActivity.class.getName(), manage.getComponent().getClassName());
        // The controller is kept so pause().resume() can stand in for coming back to the list
        // after a user screen finishes.
        ActivityController<LockOverseasManageActivity> screen = Robolectric.buildActivity(LockOverseasManageActivity.class, manage).setup();
        LockOverseasManageActivity users = screen.get();
        RecyclerView rows = users.findViewById(R.id.rec_data);

        // Each pass adds a user with no time limit, names it on the user screen and returns to the
        // list. The expected count becomes 1 after Anna and 2 after Ben.
        for (String name : new String[]{"Anna", "Ben"}) {
            tap(users, R.id.lin_root_add);
            tap(users, R.id.item_mode_forever);
            tap(users, R.id.btn_next_step);
            LockOpenTypeActivity user = open(LockOpenTypeActivity.class, shadowOf(users).getNextStartedActivity());
            tap(user, R.id.itemNickname);
            typeAndConfirm(user, name);
            waitFor(() -> name.contentEquals(((TextView) user.findViewById(R.id.tv_nick_name)).getText()), 3000);
            assertEquals(name, ((TextView) user.findViewById(R.id.tv_nick_name)).getText().toString());
            user.finish();
            // Pausing and resuming makes the list ask the server again, so the new user can show
            // up.
            screen.pause().resume(); // back on the list
            final int count = name.equals("Anna") ? 1 : 2;
            assertTrue(waitFor(() -> rows.getAdapter().getItemCount() == count, 3000));
        }

        // A listed user opens for editing; a new nick name is kept by the server and listed.
        row(rows, 1).performClick();
        Intent edit = shadowOf(users).getNextStartedActivity();
        assertEquals("Ben", edit.getStringExtra("nickName"));
        LockOpenTypeActivity ben = open(LockOpenTypeActivity.class, edit);
        tap(ben, R.id.itemNickname);
        typeAndConfirm(ben, "Benjamin");
        waitFor(() -> "Benjamin".contentEquals(((TextView) ben.findViewById(R.id.tv_nick_name)).getText()), 3000);
        ben.finish();
        screen.pause().resume(); // back on the list, which it asks the server for again
        // The rename must come back from the server's list after resume, shown on row 1's name
        // view.
        assertTrue(waitFor(() -> "Benjamin".contentEquals(((TextView) row(rows, 1).findViewById(R.id.tv_user_name)).getText()), 5000));
    }

    @Test
    public void lockUserNamedAndRenamedWhileBeingAddedStaysOneUser() throws Exception {
        String bid = "vlock00000000012";
        // The controller is kept for the same pause and resume as the previous test.
        ActivityController<LockOverseasManageActivity> screen =
                Robolectric.buildActivity(LockOverseasManageActivity.class, userManagementTapped(bid)).setup();
        LockOverseasManageActivity users = screen.get();
        tap(users, R.id.lin_root_add);
        tap(users, R.id.item_mode_forever);
        tap(users, R.id.btn_next_step);
        LockOpenTypeActivity user = open(LockOpenTypeActivity.class, shadowOf(users).getNextStartedActivity());
        // The nick view is held once, since the same user screen takes both names.
        TextView nick = user.findViewById(R.id.tv_nick_name);
        tap(user, R.id.itemNickname);
        typeAndConfirm(user, "Anna");
        assertTrue(waitFor(() -> "Anna".contentEquals(nick.getText()), 3000));
        // a second tap on the name, on the same screen, renames the user it just made
        tap(user, R.id.itemNickname);
        typeAndConfirm(user, "Anne");
        // Both renames happen on the screen that created the user, so the second must rename that
        // user, not add another.
        assertTrue(waitFor(() -> "Anne".contentEquals(nick.getText()), 3000));
        user.finish();
        screen.pause().resume(); // back on the list, which it asks the server for again
        RecyclerView rows = users.findViewById(R.id.rec_data);
        // the list asked for on resume, not the one asked for when the screen opened (it may hold "Anna")
        assertTrue(waitFor(() -> rows.getAdapter().getItemCount() > 0
                && "Anne".contentEquals(((TextView) row(rows, 0).findViewById(R.id.tv_user_name)).getText()), 5000));
        // Exactly one user must remain after the name and rename.
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Anne", ((TextView) row(rows, 0).findViewById(R.id.tv_user_name)).getText().toString());
    }

    @Test
    public void e1ProTemporaryPasswordIsSetFromItsDetailsAndThenOpensTheLock() throws Exception {
        signInWithLock("e1lock0000000001", 1003, 7);
        E1ProDetailsActivity details = open(E1ProDetailsActivity.class, settingsTap("e1lock0000000001"));
        tap(details, R.id.linear_e1pro_temporary_pass_parent);
        E1ProTemporaryPassActivity temp = open(E1ProTemporaryPassActivity.class, shadowOf(details).getNextStartedActivity());
        ((EditText) temp.findViewById(R.id.et_e1pro_tem_pass)).setText("12345");
        tap(temp, R.id.btn_amend_tem_pass);
        assertEquals("a password of five digits is refused", temp.getString(R.string.e1pro_temporary_pass_amend_hint_one),
                ShadowToast.getTextOfLatestToast());
        ((EditText) temp.findViewById(R.id.et_e1pro_tem_pass)).setText("246810");
        tap(temp, R.id.btn_amend_tem_pass);
        // Six digits are accepted; the lock's reply shows the setting_success toast.
        assertTrue("the lock took the password", waitFor(
                () -> temp.getString(R.string.setting_success).equals(ShadowToast.getTextOfLatestToast()), 5000));
        // outside the mainland the screen closes; in it the password is shown for sharing
        Intent shared = shadowOf(temp).getNextStartedActivity();
        // Short-circuit or: when the screen is finishing, the shared Intent is not read, and it
        // may be null. Otherwise the Intent must carry the new password under "temPwd".
        assertTrue(temp.isFinishing() || "246810".equals(shared.getStringExtra("temPwd")));

        // The lock's keypad screen (D1 locks send the PIN straight away): a wrong PIN is refused, the new one opens it.
        E1ProOpenLockPassActivity keypad = open(E1ProOpenLockPassActivity.class, action("E1ProOpenLockPassActivity")
                .putExtra("userName", USER).putExtra("bid", "e1lock0000000001").putExtra("type", 1004));
        // Each character is mapped to its key id by digitKey and tapped, so "111111" is six taps
        // of btn_num_01.
        for (char digit : "111111".toCharArray()) {
            tap(keypad, digitKey(digit));
        }
        tap(keypad, R.id.tv_save_pass_submit);
        // Waits for the wrong-password toast, then asserts it again so a timeout fails showing the
        // last toast's text.
        waitFor(() -> keypad.getString(R.string.login_error_worngpasswd).equals(ShadowToast.getTextOfLatestToast()), 3000);
        assertEquals(keypad.getString(R.string.login_error_worngpasswd), ShadowToast.getTextOfLatestToast());
        for (char digit : "246810".toCharArray()) {
            tap(keypad, digitKey(digit));
        }
        tap(keypad, R.id.tv_save_pass_submit);
        // The password set just before opens the lock. The keypad finishes with the
        // unlocking_success toast.
        assertTrue(waitFor(keypad::isFinishing, 3000));
        assertEquals(keypad.getString(R.string.unlocking_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void indoorLockOpensRemotelyFromItsPageForItsSignedInUserOnly() throws Exception {
        // The page is the indoor lock's own device page, reached from its home row under a
        // separate account.
        DevMainActivity page = indoorLockPage();
        // No password is typed; the lock opens for the signed-in account's own user.
        tap(page, R.id.lin_open_lock); // no password: the lock opens for the account's own user
        assertTrue(waitFor(() -> page.getString(R.string.unlocking_success).equals(ShadowToast.getTextOfLatestToast()), 5000));

        // a page naming a user other than the signed-in account's (userBid) is refused
        DevMainActivity other = pageOfAnotherUser(page);
        tap(other, R.id.lin_open_lock);
        assertTrue(waitFor(() -> other.getString(R.string.unlocking_failed).equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    @Test
    public void indoorLocksSmallLockOpensAndClosesFromItsPage() throws Exception {
        DevMainActivity page = indoorLockPage();
        // The first tap opens the small lock.
        tap(page, R.id.lin_open_lock_small); // the lock acknowledges it (open_smart_lock_response)
        assertTrue(waitFor(() -> page.getString(R.string.unlocking_success).equals(ShadowToast.getTextOfLatestToast()), 5000));
        // One second is let pass so the second tap is not taken as a double tap; it then closes
        // the small lock.
        settle(1000); // the tap of a second ago is no double tap
        tap(page, R.id.lin_open_lock_small);
        assertTrue(waitFor(() -> page.getString(R.string.close_locking_success).equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    @Test
    public void indoorLocksSmallLockTakesADoubleTapAsOneOpen() throws Exception {
        DevMainActivity page = indoorLockPage();
        tap(page, R.id.lin_open_lock_small);
        // Tapped again at once: the second tap is dropped, so the toast is unlocking_success and
        // not close_locking_success.
        tap(page, R.id.lin_open_lock_small); // the second tap of a double tap is dropped
        assertTrue(waitFor(() -> page.getString(R.string.unlocking_success).equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    @Test
    public void indoorLocksMailBoxOpensFromItsPageForItsSignedInUserOnly() throws Exception {
        DevMainActivity page = indoorLockPage();
        // The mail control succeeds for the account's own user with the animal_send_paln_success
        // toast.
        tap(page, R.id.lin_mail);
        assertTrue(waitFor(() -> page.getString(R.string.animal_send_paln_success).equals(ShadowToast.getTextOfLatestToast()), 5000));

        // for a user other than the signed-in account's the lock acknowledges nothing: the page times out
        DevMainActivity other = pageOfAnotherUser(page);
        // For the other user nothing is acknowledged, so the test waits up to 15 s for the page's
        // hc_unlock_timeout toast.
        tap(other, R.id.lin_receive);
        assertTrue(waitFor(() -> other.getString(R.string.hc_unlock_timeout).equals(ShadowToast.getTextOfLatestToast()), 15000));
    }

    /** The lock's page opened again where its user (userBid) is not the signed-in account's, a second after the last tap. */
    private static DevMainActivity pageOfAnotherUser(DevMainActivity page) throws Exception {
        // Writes a different userBid into SecurePrefs, then reopens the page with the same Intent
        // so the new page reads it.
        new SecurePrefs(page).putString("userBid", "c-other");
        DevMainActivity other = open(DevMainActivity.class, page.getIntent());
        // Lets one second pass so a tap on the new page is not dropped as a double tap of the last
        // one.
        settle(1000); // the tap of a second ago is no double tap
        return other;
    }

    /** The indoor lock's page (1020), opened from its row on a new account's home list. */
    static DevMainActivity indoorLockPage() throws Exception {
        startApp();
        // A fresh account whose only device is the indoor lock with role 1020, so the home list
        // must hold exactly one row.
        CloudServer.store().addDevice(CloudServer.store().addAccount("ivy@x.com", "secret1"), "inlock0000000001", 1020);
        signIn("ivy@x.com", "secret1");
        Activity home = open(Activity.class, action("MainHomeActivity"));
        RecyclerView list = home.findViewById(R.id.recycler_main_dev_parent);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1, 3000));
        // The whole row is clicked rather than its settings control, which opens the device page.
        row(list, 0).findViewById(R.id.rl_dev_item_parent).performClick();
        return open(DevMainActivity.class, shadowOf(home).getNextStartedActivity());
    }

    static int digitKey(char digit) {
        int[] keys = {R.id.btn_num_00, R.id.btn_num_01, R.id.btn_num_02, R.id.btn_num_03, R.id.btn_num_04,
                R.id.btn_num_05, R.id.btn_num_06, R.id.btn_num_07, R.id.btn_num_08, R.id.btn_num_09};
        // Subtracting '0' turns '0'..'9' into indices 0..9; for example, '7' gives index 7,
        // btn_num_07. Any other character gives an out-of-range index and throws.
        return keys[digit - '0'];
    }

    @Test
    public void remoteUnlockWithTheLocksPasswordReportsSuccess() throws Exception {
        String uid = signInWithLock("zgate00000000001", 1005, 0);
        // The password 135790 is kept for lock lock-7 behind this gateway, which the page
        // addresses by uid and lid.
        CloudServer.store().setLockPassword("zgate00000000001", "lock-7", "135790");
        // DeviceItemFragment opens it with the gateway's uid and the lock's id.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PassWordUnLockActivity.class)
                .putExtra("uid", "zgate00000000001").putExtra("lid", "lock-7");
        PassWordUnLockActivity unlock = open(PassWordUnLockActivity.class, intent);
        EditText pwd = unlock.findViewById(R.id.ed_unlockPwd);
        // Four digits: the page refuses them with the length toast before sending.
        pwd.setText("1357");
        tap(unlock, R.id.btn_passwordUnLock);
        assertEquals(unlock.getString(R.string.unlocking_pwd_length_error), ShadowToast.getTextOfLatestToast());
        pwd.setText("999999");
        tap(unlock, R.id.btn_passwordUnLock);
        TextView error = unlock.findViewById(R.id.tv_pwdUnlockError);
        // the lock answers 2, the second of the app's lock error codes
        String wrong = unlock.getResources().getStringArray(R.array.open_lock_error)[1];
        assertTrue("a wrong password is reported", waitFor(() -> wrong.contentEquals(error.getText()), 3000));
        pwd.setText("135790");
        tap(unlock, R.id.btn_passwordUnLock);
        // The right password closes the page and starts the success screen, which is read next.
        assertTrue(waitFor(unlock::isFinishing, 3000));
        Intent done = shadowOf(unlock).getNextStartedActivity();
        UnLockSuccessActivity success = open(UnLockSuccessActivity.class, done);
        assertNotNull(uid);
        // The success screen's button only has to finish it.
        tap(success, R.id.btn_passwordUnLock);
        assertTrue(success.isFinishing());
    }

    @Test
    public void safePasswordSetAfterTheLoginPasswordIsCheckedAgainstWhatTheServerKept() throws Exception {
        signInWithLock("vlock00000000002", 1017, 0);
        Intent entry = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), Vl0SetSafePwdActivity.class)
                .putExtra("bid", "vlock00000000002");
        Vl0SetSafePwdActivity safe = open(Vl0SetSafePwdActivity.class, entry);
        // the switch turns the state the screen read from the server (off: kept on the phone) the other way
        assertTrue(waitFor(() -> safe.getSharedPreferences("brivaro_prefs", 0).contains(USER + "vlock00000000002-SAFE_PWD_STATUS"), 3000));
        tap(safe, R.id.rel_safe_pwd_yz);
        assertTrue("switched on", waitFor(() -> safe.findViewById(R.id.rel_safe_pwd_change).getVisibility() == View.VISIBLE, 3000));
        // the server kept it: opened again with nothing kept on the phone, the screen reads it back on
        SecurePrefs prefs = new SecurePrefs(safe);
        // After the switch the phone holds status 1.
        assertEquals(1, prefs.getInt(USER + "vlock00000000002-SAFE_PWD_STATUS"));
        // The phone's status is reset to 0 and the screen is reopened. Seeing the change row again
        // shows that status 1 came from the server.
        prefs.putInt(USER + "vlock00000000002-SAFE_PWD_STATUS", 0);
        Vl0SetSafePwdActivity reread = open(Vl0SetSafePwdActivity.class, entry);
        assertTrue(waitFor(() -> reread.findViewById(R.id.rel_safe_pwd_change).getVisibility() == View.VISIBLE, 5000));
        // Forgotten: the login password opens the form for a new safe password, which the server keeps.
        tap(safe, R.id.tv_forget_safe_pwd);
        ((EditText) safe.findViewById(R.id.edt_old_pwd)).setText("secret1");
        tap(safe, R.id.btn_password_yz);
        ((TextView) safe.findViewById(R.id.pwdEditText)).setText("654321");
        assertTrue(waitFor(safe::isFinishing, 3000));

        // Changing it asks for the safe password first: a wrong one is refused, the kept one passes.
        Vl0SetSafePwdActivity again = open(Vl0SetSafePwdActivity.class, entry);
        // Lets 300 ms pass before the change row is tapped on the reopened screen.
        settle(300);
        tap(again, R.id.rel_safe_pwd_change);
        TextView typed = again.findViewById(R.id.pwdEditText);
        typed.setText("111111");
        // A wrong safe password is refused with vl0_set_safe_pwd_result_fail_4.
        assertTrue(waitFor(() -> again.getString(R.string.vl0_set_safe_pwd_result_fail_4).equals(ShadowToast.getTextOfLatestToast()), 3000));
        typed.setText("654321");
        // The kept password 654321 passes, and the step hint moves to the next step.
        assertTrue(waitFor(() -> again.getString(R.string.setting_change_safe_pwd_hint1)
                .contentEquals(((TextView) again.findViewById(R.id.tv_step_hint1)).getText()), 3000));
    }

    @Test
    public void d1UnlockReminderPickedFromTheListIsSavedAndShownOnTheDetails() throws Exception {
        signInWithLock("d1lock0000000002", 1004, 8);
        D1DetailsActivity details = open(D1DetailsActivity.class, settingsTap("d1lock0000000002"));
        tap(details, R.id.linear_no_close_remind_parent);
        E1ProUnlockRemindActivity remind = open(E1ProUnlockRemindActivity.class, shadowOf(details).getNextStartedActivity());
        // The title's right control saves. Pressed before any change, it shows a hint toast and
        // sends nothing.
        remind.getTitleRightParent().performClick();
        assertEquals("the time it already has is not sent again", remind.getString(R.string.ali_face_rename_operation_hint),
                ShadowToast.getTextOfLatestToast());
        android.widget.ListView times = remind.findViewById(R.id.lv_off_remind_list);
        // Item 2 of the list is picked and then saved. The screen finishes once the lock accepts
        // it.
        times.performItemClick(null, 2, 2);
        remind.getTitleRightParent().performClick();
        assertTrue(waitFor(remind::isFinishing, 5000));
        // Lets 200 ms pass so the details screen can show the new reminder.
        settle(200);
        // The test expects item 2 to show on the details as the minutes string formatted with "1".
        assertEquals(app.util.StringUtils2.format(details.getString(R.string.bing_process_off_door_remind_minutes), "1"),
                ((TextView) details.findViewById(R.id.tv_no_close_remind)).getText().toString());
    }

    @Test
    public void lockVersionPageListsTheModulesTheLockReports() throws Exception {
        signInWithLock("vlock00000000003", 1017, 0);
        // Two modules are kept for the lock, with types 1 and 2. The page must list one row for
        // each.
        CloudServer.store().setLockVersions("vlock00000000003", "p7", new org.json.JSONArray()
                .put(new org.json.JSONObject().put("type", 1).put("ver", 20230401))
                .put(new org.json.JSONObject().put("type", 2).put("ver", 20240115)));
        LockModeVersionActivity versions = open(LockModeVersionActivity.class, new Intent(
                org.robolectric.RuntimeEnvironment.getApplication(), LockModeVersionActivity.class).putExtra("bid", "vlock00000000003"));
        RecyclerView rows = versions.findViewById(R.id.rec_lock_ver);
        assertTrue(waitFor(() -> rows.getAdapter().getItemCount() == 2, 5000));
        View second = row(rows, 1);
        // Row 1 is the type-2 module, named by lock_ver_str2, and its version text includes the
        // number kept for it.
        assertEquals(versions.getString(R.string.lock_ver_str2), ((TextView) second.findViewById(R.id.tv_lock_name)).getText().toString());
        assertTrue(((TextView) second.findViewById(R.id.tv_lock_ver)).getText().toString().contains("20240115"));
    }

    @Test
    public void wifiModePageChecksTheModeTheLockHasAndThePickedOne() throws Exception {
        startApp();
        com.brivaro.doorbell.ui.activity.e1proaboutset.E1ProWifiModeActivity mode = open(
                com.brivaro.doorbell.ui.activity.e1proaboutset.E1ProWifiModeActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                        com.brivaro.doorbell.ui.activity.e1proaboutset.E1ProWifiModeActivity.class)
                        .putExtra("bid", "e1lock0000000003").putExtra("wifi_state", 1));
        assertEquals(View.VISIBLE, mode.findViewById(R.id.iv_con_mode_two).getVisibility());
        assertEquals(View.GONE, mode.findViewById(R.id.iv_con_mode_one).getVisibility());
        tap(mode, R.id.rl_connect_mode_three_parent);
        // Tapping mode three moves the check there and clears mode two's.
        assertEquals(View.VISIBLE, mode.findViewById(R.id.iv_con_mode_three).getVisibility());
        assertEquals(View.GONE, mode.findViewById(R.id.iv_con_mode_two).getVisibility());
    }

    /** A lock user's enrolment screen as LockOpenTypeActivity opens it. */
    static Intent enrol(Class<? extends Activity> screen, String bid, String groupId) {
        // Extras shared by the enrolment screens: the user's group id and bid, protocol 0,
        // sequence 1, the admin flag and an existing card count of 1.
        return new Intent(org.robolectric.RuntimeEnvironment.getApplication(), screen)
                .putExtra("groupId", groupId).putExtra("bid", bid).putExtra("protocol", 0)
                .putExtra("sequence", 1).putExtra("isAdmin", 1).putExtra("existing_card_count", 1);
    }

    @Test
    public void oneTimePasswordForALockUserIsTakenByTheLockAndListedForTheUser() throws Exception {
        signInWithLock("vlock00000000004", 1017, 0);
        // the user as LockOpenTypeActivity made it, then its "once" password entry
        String groupId = CloudServer.store().addLockUser("vlock00000000004", "Carla", 3);
        Intent once = enrol(com.brivaro.doorbell.ui.activity.locknewmanage.OncePwdActivity.class, "vlock00000000004", groupId)
                .putExtra("isEdit", false);
        Activity window = open(com.brivaro.doorbell.ui.activity.locknewmanage.OncePwdActivity.class, once);
        // The next step leads to the password screen, whose Intent is opened next.
        tap(window, R.id.btn_next_step);
        Activity password = open(com.brivaro.doorbell.ui.activity.locknewmanage.SetTempPwdActivity.class,
                shadowOf(window).getNextStartedActivity());
        ((EditText) password.findViewById(R.id.etPassword)).setText("13572468");
        tap(password, R.id.btnSave);
        // The screen finishes when the lock reports the password taken, then starts the result
        // screen.
        assertTrue("the lock reported the password taken", waitFor(password::isFinishing, 5000));
        Intent result = shadowOf(password).getNextStartedActivity();
        // add_result 1 is the success the result screen shows in llSuccessContainer.
        assertEquals(1, result.getIntExtra("add_result", 0));
        Activity done = open(com.brivaro.doorbell.ui.activity.locknewmanage.LockAddResultActivity.class, result);
        assertEquals(View.VISIBLE, done.findViewById(R.id.llSuccessContainer).getVisibility());
        // the user's unlock methods now hold it
        assertEquals(1, CloudServer.store().lockMethodsOf("vlock00000000004", groupId).size());
    }

    @Test
    public void periodicPasswordNeedsAWeekDayAndGoesToTheLockWithTheChosenDays() throws Exception {
        signInWithLock("vlock00000000005", 1017, 0);
        String groupId = CloudServer.store().addLockUser("vlock00000000005", "Dora", 2);
        Intent cycle = enrol(com.brivaro.doorbell.ui.activity.locknewmanage.CyclePwdActivity.class, "vlock00000000005", groupId)
                .putExtra("isEdit", false);
        Activity window = open(com.brivaro.doorbell.ui.activity.locknewmanage.CyclePwdActivity.class, cycle);
        // custom days are on at first: the week row lists all seven days chosen
        RecyclerView days = window.findViewById(R.id.rc_weeks);
        // The week row is laid out 2000 px wide so all seven holders exist. It is laid out again
        // after each click, in case the click rebinds the row.
        days.measure(0, 0);
        days.layout(0, 0, 2000, 200);
        for (int day = 0; day < 7; day++) {
            days.findViewHolderForAdapterPosition(day).itemView.performClick();
            days.measure(0, 0);
            days.layout(0, 0, 2000, 200);
        }
        tap(window, R.id.btn_next_step);
        // With no day chosen, the next step starts nothing.
        assertEquals("no day chosen: it stays", null, shadowOf(window).getNextStartedActivity());
        // Choosing positions 0 and 2 gives "01010000". The string is eight characters, and
        // position p sets character p + 1, so the 1s fall at indices 1 and 3.
        days.findViewHolderForAdapterPosition(0).itemView.performClick();
        days.measure(0, 0);
        days.layout(0, 0, 2000, 200);
        days.findViewHolderForAdapterPosition(2).itemView.performClick();
        tap(window, R.id.btn_next_step);
        Intent next = shadowOf(window).getNextStartedActivity();
        assertEquals("01010000", next.getStringExtra("week"));
        Activity password = open(com.brivaro.doorbell.ui.activity.locknewmanage.SetTempPwdActivity.class, next);
        ((EditText) password.findViewById(R.id.etPassword)).setText("2468");
        tap(password, R.id.btnSave);
        assertTrue(waitFor(password::isFinishing, 5000));
        // The lock keeps the method with the same eight-character string as its period.
        assertEquals("01010000", CloudServer.store().lockMethodsOf("vlock00000000005", groupId).get(0).optString("period"));
    }

    @Test
    public void fingerprintIsEnrolledInAFreeSlotAndTheLockReportsItAdded() throws Exception {
        signInWithLock("vlock00000000006", 1017, 0);
        String groupId = CloudServer.store().addLockUser("vlock00000000006", "Emil", 1);
        // LockOpenTypeActivity opens it with the slots the user's fingerprints already take (slot 1 here)
        Intent start = enrol(com.brivaro.doorbell.ui.activity.locknewmanage.AddFingerActivity.class, "vlock00000000006", groupId)
                .putExtra("finger_array", new int[]{1});
        Activity first = open(com.brivaro.doorbell.ui.activity.locknewmanage.AddFingerActivity.class, start);
        tap(first, R.id.btnStartAdd);
        Activity slots = open(com.brivaro.doorbell.ui.activity.locknewmanage.AddFingerStepTwoActivity.class,
                shadowOf(first).getNextStartedActivity());
        RecyclerView list = slots.findViewById(R.id.rvFingerList);
        // Five slots are offered.
        assertEquals(5, list.getAdapter().getItemCount());
        row(list, 0).performClick();
        tap(slots, R.id.btnNext);
        // Row 0 is refused with finger_exists because the user already holds slot 1.
        assertEquals("slot 1 is taken", slots.getString(R.string.finger_exists), ShadowToast.getTextOfLatestToast());
        row(list, 3).performClick();
        tap(slots, R.id.btnNext);
        Intent state = shadowOf(slots).getNextStartedActivity();
        // Picking row 3 sends fingerIndex 3 to the state screen.
        assertEquals(3, state.getIntExtra("fingerIndex", -1));
        Activity enrol = open(com.brivaro.doorbell.ui.activity.locknewmanage.AddFingerStateActivity.class, state);
        // The state screen finishes once the lock reports the fingerprint added.
        assertTrue("the lock reported the fingerprint added", waitFor(enrol::isFinishing, 5000));
        assertEquals(1, shadowOf(enrol).getNextStartedActivity().getIntExtra("add_result", 0));
        org.json.JSONObject finger = CloudServer.store().lockMethodsOf("vlock00000000006", groupId).get(0);
        // The store keeps the fingerprint as a method of type 2.
        assertEquals(2, finger.optInt("type"));
    }

    @Test
    public void cardIsEnrolledAsTheUsersSecondCard() throws Exception {
        signInWithLock("vlock00000000007", 1017, 0);
        String groupId = CloudServer.store().addLockUser("vlock00000000007", "Finn", 1);
        Activity card = open(com.brivaro.doorbell.ui.activity.locknewmanage.AddCardActivity.class,
                enrol(com.brivaro.doorbell.ui.activity.locknewmanage.AddCardActivity.class, "vlock00000000007", groupId));
        // The card screen enrols as soon as it opens, with no tap, and finishes once the lock
        // answers.
        assertTrue(waitFor(card::isFinishing, 5000));
        Intent result = shadowOf(card).getNextStartedActivity();
        assertEquals(1, result.getIntExtra("add_result", 0));
        // The result Intent reports add_type 5. The store keeps the card as a method of type 3.
        assertEquals(5, result.getIntExtra("add_type", 0));
        assertEquals(3, CloudServer.store().lockMethodsOf("vlock00000000007", groupId).get(0).optInt("type"));
    }

    @Test
    public void faceIsEnrolledFromItsEntryPage() throws Exception {
        signInWithLock("vlock00000000008", 1017, 0);
        String groupId = CloudServer.store().addLockUser("vlock00000000008", "Gina", 1);
        Activity entry = open(com.brivaro.doorbell.ui.activity.locknewmanage.AddFaceActivity.class,
                enrol(com.brivaro.doorbell.ui.activity.locknewmanage.AddFaceActivity.class, "vlock00000000008", groupId));
        tap(entry, R.id.btnStartAddFace);
        Activity face = open(com.brivaro.doorbell.ui.activity.locknewmanage.AddFaceStepTwoActivity.class,
                shadowOf(entry).getNextStartedActivity());
        // The face step finishes once the lock reports the face enrolled, and the store keeps it
        // with type 10.
        assertTrue(waitFor(face::isFinishing, 5000));
        assertEquals(1, shadowOf(face).getNextStartedActivity().getIntExtra("add_result", 0));
        assertEquals(10, CloudServer.store().lockMethodsOf("vlock00000000008", groupId).get(0).optInt("type"));
    }

    @Test
    public void palmIsEnrolledAfterAHandIsChosen() throws Exception {
        signInWithLock("vlock00000000009", 1017, 0);
        String groupId = CloudServer.store().addLockUser("vlock00000000009", "Hugo", 1);
        Activity entry = open(com.brivaro.doorbell.ui.activity.locknewmanage.AddHandActivity.class,
                enrol(com.brivaro.doorbell.ui.activity.locknewmanage.AddHandActivity.class, "vlock00000000009", groupId));
        tap(entry, R.id.btnStartAdd);
        Activity hands = open(com.brivaro.doorbell.ui.activity.locknewmanage.AddHandStepTwoActivity.class,
                shadowOf(entry).getNextStartedActivity());
        // Choosing the right hand shows its image and makes the next step send selected_hand 2.
        tap(hands, R.id.tabRightHand);
        assertEquals(View.VISIBLE, hands.findViewById(R.id.ivRightHand).getVisibility());
        tap(hands, R.id.btnNext);
        Intent next = shadowOf(hands).getNextStartedActivity();
        assertEquals(2, next.getIntExtra("selected_hand", 0));
        Activity palm = open(com.brivaro.doorbell.ui.activity.locknewmanage.AddHandStateActivity.class, next);
        assertTrue(waitFor(palm::isFinishing, 5000));
        assertEquals(1, shadowOf(palm).getNextStartedActivity().getIntExtra("add_result", 0));
        // The palm is kept with type 15.
        assertEquals(15, CloudServer.store().lockMethodsOf("vlock00000000009", groupId).get(0).optInt("type"));
    }

    @Test
    public void adminPasswordTooShortIsRefusedAndAValidOneIsTakenByTheLock() throws Exception {
        signInWithLock("vlock00000000010", 1017, 0);
        String groupId = CloudServer.store().addLockUser("vlock00000000010", "Ida", 4);
        Activity admin = open(com.brivaro.doorbell.ui.activity.locknewmanage.SetAdminPwdActivity.class,
                enrol(com.brivaro.doorbell.ui.activity.locknewmanage.SetAdminPwdActivity.class, "vlock00000000010", groupId));
        EditText pwd = admin.findViewById(R.id.etPassword);
        // Three digits are refused with admin_pwd_length_error before anything is sent.
        pwd.setText("123");
        tap(admin, R.id.btnNext);
        assertEquals(admin.getString(R.string.admin_pwd_length_error), ShadowToast.getTextOfLatestToast());
        pwd.setText("975310");
        tap(admin, R.id.btnNext);
        assertTrue(waitFor(admin::isFinishing, 5000));
        assertEquals(1, shadowOf(admin).getNextStartedActivity().getIntExtra("add_result", 0));
        // The accepted password becomes this user's only method in the store.
        assertEquals(1, CloudServer.store().lockMethodsOf("vlock00000000010", groupId).size());
    }

    @Test
    public void adminPasswordKeptByTheLockShowsWhenItsRowIsOpenedForEditing() throws Exception {
        LockOverseasManageActivity users = open(LockOverseasManageActivity.class, userManagementTapped("vlock00000000013"));
        tap(users, R.id.lin_root_add);
        tap(users, R.id.item_mode_forever);
        tap(users, R.id.btn_next_step);
        LockOpenTypeActivity user = open(LockOpenTypeActivity.class, shadowOf(users).getNextStartedActivity());
        tap(user, R.id.itemNickname);
        typeAndConfirm(user, "Jana");
        assertTrue(waitFor(() -> "Jana".contentEquals(((TextView) user.findViewById(R.id.tv_nick_name)).getText()), 3000));
        // its password's add row: the admin password typed there goes to the lock, which keeps it as the app sent it
        android.view.ViewGroup passwords = user.findViewById(R.id.sectionPassword);
        // Child 0 of the password section is its add row while the user has no password.
        passwords.getChildAt(0).performClick();
        Activity admin = open(com.brivaro.doorbell.ui.activity.locknewmanage.SetAdminPwdActivity.class,
                shadowOf(user).getNextStartedActivity());
        ((EditText) admin.findViewById(R.id.etPassword)).setText("864200");
        tap(admin, R.id.btnNext);
        assertTrue(waitFor(admin::isFinishing, 5000));
        // Consumes the result screen's Intent so the next getNextStartedActivity returns the edit
        // screen opened from the row.
        shadowOf(admin).getNextStartedActivity(); // its result screen
        // the user's screen lists it from the lock; its row opens it for editing, showing the password
        assertTrue(waitFor(() -> "********".contentEquals(((TextView) passwords.getChildAt(0).findViewById(R.id.tvValue)).getText()), 5000));
        passwords.getChildAt(0).performClick();
        Activity edit = open(com.brivaro.doorbell.ui.activity.locknewmanage.SetAdminPwdActivity.class,
                shadowOf(user).getNextStartedActivity());
        // The edit screen fills the field with the password as the app sent it.
        assertEquals("864200", ((EditText) edit.findViewById(R.id.etPassword)).getText().toString());
    }

    @Test
    public void unlockMethodOfNoUserIsChosenAndHandedBackForBinding() throws Exception {
        signInWithLock("vlock00000000011", 1017, 0);
        // Two unlock methods that belong to no user, given as type and identifier: type 1 "4" and
        // type 2 "7".
        CloudServer.store().addUnlockMethod("vlock00000000011", 1, "4");
        CloudServer.store().addUnlockMethod("vlock00000000011", 2, "7");
        // LockOverseasManageActivity's reminder opens it for a result
        Activity select = open(com.brivaro.doorbell.ui.activity.locknewmanage.SelectUnlockMethodActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                        com.brivaro.doorbell.ui.activity.locknewmanage.SelectUnlockMethodActivity.class).putExtra("bid", "vlock00000000011"));
        RecyclerView methods = select.findViewById(R.id.rv_methods);
        assertTrue(waitFor(() -> methods.getAdapter().getItemCount() == 2, 3000));
        // The next button stays disabled until a method is chosen.
        assertTrue("nothing chosen yet", !select.findViewById(R.id.btn_next).isEnabled());
        // Row 1 is the second method added.
        row(methods, 1).performClick();
        tap(select, R.id.btn_next);
        assertTrue(select.isFinishing());
        // The choice is handed back as the activity's result, not by starting another screen: type
        // 2 and identifier "7".
        Intent chosen = shadowOf(select).getResultIntent();
        assertEquals(2, chosen.getIntExtra("extra_selected_type", 0));
        assertEquals("7", chosen.getStringExtra("extra_selected_identifier"));
    }
}
