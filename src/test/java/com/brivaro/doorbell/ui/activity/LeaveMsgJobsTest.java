/*
 * Drives the leave-message screens under Robolectric, with a real-time microphone and the test
 * cloud server. The screens covered are the on-device recorder, the message list, the recording
 * form, the receiver chooser and the receiver editor. Checks cover what the screens show and what
 * the server or the local LeaveMsgManager kept. signedInWith prepares a fresh signed-in app with a
 * bound device, and recordFrom walks from the list through the recorder to the form.
 * receiversEditor and firstRowsPicker reach the user page and its unlock-method popup, and
 * menuItems finds a row's swipe-menu buttons without a swipe gesture. Child screens are built from
 * the intents their parent started, and their results are passed back with receiveResult.
 */
package com.brivaro.doorbell.ui.activity;

import static com.brivaro.doorbell.AppTestSupport.waitForDevice;
import static com.brivaro.doorbell.AppTestSupport.viewWithText;
import static com.brivaro.doorbell.AppTestSupport.action;
import static com.brivaro.doorbell.MediaTestSupport.realTimeMicrophone;
import static com.brivaro.doorbell.AppTestSupport.open;
import static com.brivaro.doorbell.AppTestSupport.settle;
import static com.brivaro.doorbell.AppTestSupport.signIn;
import static com.brivaro.doorbell.AppTestSupport.startApp;
import static com.brivaro.doorbell.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brivaro.doorbell.R;

import com.brivaro.doorbell.MediaTestSupport;
import com.brivaro.doorbell.ui.activity.leavemsg.ChooseRecUserActivity;
import com.brivaro.doorbell.ui.activity.leavemsg.EditUserInfoActivity;
import com.brivaro.doorbell.ui.activity.leavemsg.LeaveMsgAddInfoActivity;
import com.brivaro.doorbell.ui.activity.leavemsg.LeaveMsgListActivity;
import com.brivaro.doorbell.ui.activity.leavemsg.StartRecG711Activity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.data.entity.SettingsInfo;
import app.db3.LeaveMsgManager;
import cloud.standin.CloudServer;

/** Leave-message jobs: recording, listing and deleting a device's voice messages. */
@RunWith(RobolectricTestRunner.class)
public class LeaveMsgJobsTest {

    /** Records one message on the screen: tap to start, tap to stop, tap OK to upload and save. */
    private static void record(DoorLeaveMsgActivity screen) throws Exception {
        // The first tap starts recording, and the settle lets the recording run before the second
        // tap stops it.
        screen.findViewById(R.id.tv_leave_press).performClick();
        settle(300);
        screen.findViewById(R.id.tv_leave_press).performClick();
        settle(50);
        // OK appears only once something is recorded, and it uploads and saves the clip.
        screen.findViewById(R.id.img_leave_ok).performClick();
    }

    /** A fresh app whose microphone the user allowed, signed in with this device bound to the account. */
    private static Application signedInWith(String user, String bid, int type) throws Exception {
        Application app = startApp();
        // The microphone and the record permission are set up before any screen opens, so a screen
        // that records can start at once.
        realTimeMicrophone();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Binds the device to the account id that signIn returns, then waits until the app lists
        // it.
        CloudServer.store().addDevice(signIn(user, "secret1"), bid, type);
        waitForDevice(bid);
        return app;
    }

    /** Add on the list: the recorder starts by itself; stop hands the recording to the message form. */
    static LeaveMsgAddInfoActivity recordFrom(LeaveMsgListActivity screen) throws InterruptedException {
        // The add button starts the recorder, which is built from the intent the list just
        // started.
        screen.findViewById(R.id.btn_add_leave_msg).performClick();
        StartRecG711Activity recorder = Robolectric.buildActivity(StartRecG711Activity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        // Lets the recorder run for a couple of seconds so the clip handed on is not empty.
        settle(2200);
        recorder.findViewById(R.id.img_stop_record).performClick();
        // Stopping starts the message form, which is built from the recorder's next started
        // intent.
        return Robolectric.buildActivity(LeaveMsgAddInfoActivity.class,
                shadowOf(recorder).getNextStartedActivity()).setup().get();
    }

    @Test
    public void doorLeaveMsgRecordsSavesAndListsTwoMessages() throws Exception {
        signedInWith("ann@example.com", "bell-1", 1005);
        DoorLeaveMsgActivity screen = open(DoorLeaveMsgActivity.class, action("DoorLeaveMsgActivity")
                .putExtra("bid", "bell-1").putExtra("type", 1005));
        // With no messages yet, the empty-state text is shown.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_no_leave_msg).getVisibility());
        assertEquals("nothing recorded yet: no OK to upload", View.GONE, screen.findViewById(R.id.img_leave_ok).getVisibility());

        RecyclerView list = screen.findViewById(R.id.rec_leave_msg);
        record(screen);
        // Each call to record adds one row, and the wait covers the upload and save round trip.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 1, 5000));
        record(screen);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 2, 5000));
        assertEquals(View.GONE, screen.findViewById(R.id.tv_no_leave_msg).getVisibility());
        // The stored message's description holds the path of its audio file, which must be a
        // non-empty .mp3.
        String file = ((SettingsInfo) LeaveMsgManager.getInstance().queryByNameBidDevType("ann@example.com", "bell-1", 1005).get(0)).getDescription();
        assertTrue(file.endsWith(".mp3") && new File(file).length() > 0);
    }

    @Test
    public void feederWithoutStoredDetailsKeepsOneMessageAndTheBuiltInSound() throws Exception {
        signedInWith("bob@example.com", "feeder-1", 24003);
        DoorLeaveMsgActivity screen = open(DoorLeaveMsgActivity.class, action("DoorLeaveMsgActivity")
                .putExtra("bid", "feeder-1").putExtra("type", 24003));
        // For this device type the built-in-sound chooser is shown.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.img_choose).getVisibility());

        RecyclerView list = screen.findViewById(R.id.rec_leave_msg);
        record(screen);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 1, 5000));
        // The first file's path is taken before the second recording, so its deletion can be
        // observed.
        String first = ((SettingsInfo) LeaveMsgManager.getInstance().queryByNameBidDevType("bob@example.com", "feeder-1", 24003).get(0)).getDescription();
        record(screen);
        // The second recording replaces the first: the old file is removed and the list still has
        // a single row.
        assertTrue(waitFor(() -> !new File(first).exists(), 5000));
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /** The clickable views inside a row's swipe menu (what a user reaches by swiping the row left). */
    private static void menuItems(View view, java.util.List<View> into, boolean inMenu) {
        // The flag is inherited, so once an ancestor's simple class name contains SwipeMenuView,
        // every view below it counts. Views with a click listener are collected depth first, so
        // index 0 is the menu's first button.
        boolean menu = inMenu || view.getClass().getSimpleName().contains("SwipeMenuView");
        if (menu && view.hasOnClickListeners()) {
            into.add(view);
        }
        // Recurses into each child, passing the flag down.
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                menuItems(((android.view.ViewGroup) view).getChildAt(i), into, menu);
            }
        }
    }

    @Test
    public void leaveMessageListShowsTheDevicesMessagesAndDeletesOne() throws Exception {
        Application app = startApp();
        String uid = signIn("lea@example.com", "secret1");
        CloudServer.store().addDevice(uid, "lock-1017", 1017);
        waitForDevice("lock-1017");
        // Two messages another user of the lock saved from their phone.
        CloudServer.store().addLeaveMessage("lock-1017", "c9", "Welcome home", 4, new byte[3200]);
        // The second message is kept so its id can be checked after the delete.
        JSONObject gone = CloudServer.store().addLeaveMessage("lock-1017", "c9", "Feed the cat", 6, new byte[4800]);

        // The device page opens the list with the device's bid.
        LeaveMsgListActivity screen = open(LeaveMsgListActivity.class,
                new Intent(app, LeaveMsgListActivity.class).putExtra("device_bid", "lock-1017"));
        RecyclerView list = screen.findViewById(R.id.rec_leave_msg_list);
        // The adapter is set only after the list has loaded, so the wait checks for null before
        // counting the rows.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2, 5000));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lin_leave_msg_list).getVisibility());

        // Without a measure and layout the RecyclerView creates no view holders, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        java.util.List<View> menu = new java.util.ArrayList<>();
        // Position 1 is the second message added, the one held in gone.
        menuItems(list.findViewHolderForAdapterPosition(1).itemView, menu, false);
        menu.get(0).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Confirms the delete in the dialog by tapping its OK text.
        viewWithText(confirm.getWindow().getDecorView(), screen.getString(R.string.ok)).performClick();

        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 1, 5000));
        // The server keeps one message, and it is not the one whose id matches gone.
        assertEquals(1, CloudServer.store().leaveMessagesOf("lock-1017").size());
        assertTrue(CloudServer.store().leaveMessagesOf("lock-1017").stream().noneMatch(m -> m.optInt("id") == gone.optInt("id")));
    }

    @Test
    public void leaveMessageRecordedForAChosenUserIsSavedAndListed() throws Exception {
        Application app = signedInWith("rec@example.com", "lock-1017r", 1017);
        // The lock's users, as named on the lock's user page.
        CloudServer.store().addLockUser("lock-1017r", "Mom", "1", 1);
        CloudServer.store().addLockUser("lock-1017r", "Dad", "2", 2);

        // The controller is kept so the list can later be paused and resumed, which makes it load
        // again.
        org.robolectric.android.controller.ActivityController<LeaveMsgListActivity> listing = Robolectric.buildActivity(
                LeaveMsgListActivity.class, new Intent(app, LeaveMsgListActivity.class).putExtra("device_bid", "lock-1017r")).setup();
        LeaveMsgListActivity screen = listing.get();
        assertTrue(waitFor(() -> screen.findViewById(R.id.lin_empty_data).getVisibility() == View.VISIBLE
                && screen.findViewById(R.id.lin_leave_msg_list).getVisibility() == View.GONE, 5000)); // the empty list's answer, not the layout

        // Add: the recorder starts by itself; stop hands the recording to the message form.
        LeaveMsgAddInfoActivity form = recordFrom(screen);

        // Without a receiver the form refuses to save.
        form.findViewById(R.id.btn_next).performClick();
        settle(300);
        // With no receiver, the form stays open and nothing reaches the server.
        assertTrue(!form.isFinishing() && CloudServer.store().leaveMessagesOf("lock-1017r").isEmpty());

        settle(50);
        form.findViewById(R.id.rl_user_role).performClick();
        Intent choose = shadowOf(form).getNextStartedActivity();
        // The chooser is built from the intent the form started, which is the same intent passed
        // back with the result below.
        ChooseRecUserActivity chooser = Robolectric.buildActivity(ChooseRecUserActivity.class, choose).setup().get();
        RecyclerView users = chooser.findViewById(R.id.rv_choose_user);
        // Both lock users are listed, and the chooser waits for them before measuring its rows.
        assertTrue(waitFor(() -> users.getAdapter() != null && users.getAdapter().getItemCount() == 2, 5000));
        users.measure(0, 0);
        users.layout(0, 0, 1000, 2000);
        // Picks the first user row, which the later assertion expects to be Mom.
        users.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The right title text confirms the choice and finishes the chooser, whose result is then
        // returned to the form.
        chooser.getRightTextView().performClick();
        assertTrue(chooser.isFinishing());
        shadowOf(form).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());

        settle(50);
        form.findViewById(R.id.btn_next).performClick();
        assertTrue(waitFor(form::isFinishing, 5000));
        JSONObject saved = CloudServer.store().leaveMessagesOf("lock-1017r").get(0);
        // The saved message records the chosen user's name as its recipient.
        assertEquals("Mom", saved.optString("recipient"));

        // Pausing and resuming the list makes it fetch again, so the new message appears.
        listing.pause().resume();
        RecyclerView list = screen.findViewById(R.id.rec_leave_msg_list);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 1, 5000));
    }

    @Test
    public void leaveMessageForVisitorsPlaysInTheTimeChosenInItsPopup() throws Exception {
        Application app = signedInWith("out@example.com", "lock-1017o", 1017);
        LeaveMsgListActivity screen = Robolectric.buildActivity(LeaveMsgListActivity.class,
                new Intent(app, LeaveMsgListActivity.class).putExtra("device_bid", "lock-1017o")).setup().get();
        LeaveMsgAddInfoActivity form = recordFrom(screen);
        settle(50);
        // Switching to the visitor scene makes a play time required, so saving without one is
        // refused.
        form.findViewById(R.id.tv_scene_out).performClick();
        settle(50);
        form.findViewById(R.id.btn_next).performClick(); // no play time yet: nothing is saved
        settle(300);
        assertTrue(!form.isFinishing() && CloudServer.store().leaveMessagesOf("lock-1017o").isEmpty());

        // The popup: the day, the start and the length in minutes.
        form.findViewById(R.id.rl_play_time).performClick();
        // The popup's children are the date at index 0, the time at index 1 and the length in
        // minutes at index 3. Index 2 is not touched.
        android.view.ViewGroup popup = (android.view.ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView();
        ((android.widget.DatePicker) popup.getChildAt(0)).updateDate(2030, 0, 15);
        ((android.widget.TimePicker) popup.getChildAt(1)).setHour(7);
        ((android.widget.TimePicker) popup.getChildAt(1)).setMinute(0);
        ((android.widget.NumberPicker) popup.getChildAt(3)).setValue(90);
        // Confirming the popup writes the window into the form's text.
        viewWithText(popup, form.getString(R.string.ok)).performClick();
        // 07:00 plus 90 minutes ends at 08:30, hence "07:00-08:30".
        assertEquals("2030-01-15 07:00-08:30", ((android.widget.TextView) form.findViewById(R.id.tv_play_time)).getText().toString());

        settle(50);
        form.findViewById(R.id.btn_next).performClick();
        assertTrue(waitFor(form::isFinishing, 5000));
        // The start is taken as epoch seconds in the system zone. The recipient field holds
        // "start-end", with the end 90 * 60 = 5400 seconds later.
        long start = java.time.LocalDateTime.of(2030, 1, 15, 7, 0).atZone(java.time.ZoneId.systemDefault()).toEpochSecond();
        assertEquals(start + "-" + (start + 90 * 60), CloudServer.store().leaveMessagesOf("lock-1017o").get(0).optString("recipient"));
    }

    @Test
    public void aMessageEditedForVisitorsIsSavedWithItsNewPlayTime() throws Exception {
        Application app = startApp();
        CloudServer.store().addDevice(signIn("edt@example.com", "secret1"), "lock-1017e", 1017);
        waitForDevice("lock-1017e");
        // A message saved for the lock's user Mom from another phone.
        JSONObject saved = CloudServer.store().addLeaveMessage("lock-1017e", "c9", "Welcome home", 4, new byte[3200]);
        saved.put("recipient", "Mom");

        LeaveMsgListActivity screen = Robolectric.buildActivity(LeaveMsgListActivity.class,
                new Intent(app, LeaveMsgListActivity.class).putExtra("device_bid", "lock-1017e")).setup().get();
        RecyclerView list = screen.findViewById(R.id.rec_leave_msg_list);
        // The single message saved from another phone must be listed before its row can be laid
        // out and tapped.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1, 5000));
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        // Tapping the row opens the form to edit that message.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        LeaveMsgAddInfoActivity form = Robolectric.buildActivity(LeaveMsgAddInfoActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();

        // Now for visitors, played in the window chosen in the popup.
        form.findViewById(R.id.tv_scene_out).performClick();
        settle(50);
        form.findViewById(R.id.rl_play_time).performClick();
        android.view.ViewGroup popup = (android.view.ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView();
        ((android.widget.DatePicker) popup.getChildAt(0)).updateDate(2030, 0, 15);
        ((android.widget.TimePicker) popup.getChildAt(1)).setHour(7);
        ((android.widget.TimePicker) popup.getChildAt(1)).setMinute(0);
        ((android.widget.NumberPicker) popup.getChildAt(3)).setValue(30);
        viewWithText(popup, form.getString(R.string.ok)).performClick();
        settle(50);
        // While editing, the title's right view saves instead of btn_next.
        form.getTitleRightView().performClick();
        assertTrue(waitFor(form::isFinishing, 5000));

        long start = java.time.LocalDateTime.of(2030, 1, 15, 7, 0).atZone(java.time.ZoneId.systemDefault()).toEpochSecond();
        JSONObject edited = CloudServer.store().leaveMessagesOf("lock-1017e").get(0);
        // After the switch, the message is stored with category 2 and its recipient is the time
        // window, 30 * 60 = 1800 seconds long.
        assertEquals(2, edited.optInt("category"));
        assertEquals(start + "-" + (start + 30 * 60), edited.optString("recipient"));
    }

    @Test
    public void newLockUserNamedForAnUnlockMethodBecomesAReceiver() throws Exception {
        Application app = startApp();
        String uid = signIn("usr@example.com", "secret1");
        CloudServer.store().addDevice(uid, "lock-1017u", 1017);
        waitForDevice("lock-1017u");
        CloudServer.store().addLockUser("lock-1017u", "Mom", "1", 1);
        // A lock entry under "3" with an empty name. The test expects this entry, found by its id,
        // to receive the new nick.
        JSONObject unnamed = CloudServer.store().addLockUser("lock-1017u", "", "3", 2);

        EditUserInfoActivity editor = receiversEditor(app, "lock-1017u");

        // A new row: its name, then the unlock method it stands for, then save.
        editor.findViewById(R.id.lin_next).performClick();
        // The row just added by lin_next is the last one, and it only has a view holder after
        // layout.
        RecyclerView rows = editor.findViewById(R.id.recyclerView);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 3000);
        View row = rows.findViewHolderForAdapterPosition(rows.getAdapter().getItemCount() - 1).itemView;
        row.findViewById(R.id.rl_user_name).performClick();
        Dialog nick = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) nick.findViewById(R.id.ed_devName)).setText("Kid");
        // Saves the typed nick through the dialog's OK text.
        viewWithText(nick.getWindow().getDecorView(), editor.getString(R.string.ok)).performClick();
        row.findViewById(R.id.rl_user_number).performClick();
        View picker = shadowOf(app).getLatestPopupWindow().getContentView();
        android.widget.ListView methods = picker.findViewById(R.id.lv_user_picker);
        for (int i = 0; i < methods.getAdapter().getCount(); i++) {
            // Ticks only the method whose adapter item equals "3" and clears every other one.
            methods.setItemChecked(i, "3".equals(methods.getAdapter().getItem(i)));
        }
        picker.findViewById(R.id.btn_user_picker_confirm).performClick();
        editor.getRightTextView().performClick();

        // Done once the server's entry with the unnamed entry's id carries the nick "Kid".
        assertTrue(waitFor(() -> CloudServer.store().lockUsersOf("lock-1017u").stream()
                .anyMatch(d -> d.optString("id").equals(unnamed.optString("id")) && "Kid".equals(d.optString("nick"))), 5000));
    }

    @Test
    public void aReceiverGivenASecondUnlockMethodHasBothTickedWhenItsPickerOpensAgain() throws Exception {
        Application app = startApp();
        CloudServer.store().addDevice(signIn("two@example.com", "secret1"), "lock-1017t", 1017);
        waitForDevice("lock-1017t");
        CloudServer.store().addLockUser("lock-1017t", "Mom", "1", 1);
        CloudServer.store().addLockUser("lock-1017t", "", "3", 2);

        EditUserInfoActivity editor = receiversEditor(app, "lock-1017t");

        // Mom's row is given the second method too, and the server confirms.
        RecyclerView rows = editor.findViewById(R.id.recyclerView);
        // Opens the unlock-method popup of the first row, Mom's.
        android.widget.ListView methods = firstRowsPicker(app, rows);
        // Ticks both listed methods before confirming.
        methods.setItemChecked(0, true);
        methods.setItemChecked(1, true);
        ((View) methods.getParent()).findViewById(R.id.btn_user_picker_confirm).performClick();
        // Reads the editor's private beanList by reflection and waits until the first receiver
        // holds two methods, which shows the server's answer was applied.
        java.util.List<?> beans = org.robolectric.util.ReflectionHelpers.getField(editor, "beanList");
        assertTrue(waitFor(() -> ((com.brivaro.doorbell.bean.LeaveMsgRecUser.DataBean) beans.get(0)).getItem().size() == 2, 5000));

        // Its picker, opened again, shows both ticked.
        methods = firstRowsPicker(app, rows);
        assertTrue(methods.isItemChecked(0) && methods.isItemChecked(1));
    }

    /** The lock's one receiver listed: its button opens the user page, whose picker lists the lock's unlock
     *  methods, which it asks of the server on opening. */
    private static EditUserInfoActivity receiversEditor(Application app, String bid) throws InterruptedException {
        // Expects exactly one listed receiver. Callers must have set up the lock with a single
        // named user.
        ChooseRecUserActivity chooser = Robolectric.buildActivity(ChooseRecUserActivity.class,
                new Intent(app, ChooseRecUserActivity.class).putExtra("device_bid", bid)).setup().get();
        RecyclerView users = chooser.findViewById(R.id.rv_choose_user);
        assertTrue(waitFor(() -> users.getAdapter() != null && users.getAdapter().getItemCount() == 1, 5000));
        chooser.findViewById(R.id.btn_choose_user).performClick();
        EditUserInfoActivity editor = Robolectric.buildActivity(EditUserInfoActivity.class,
                shadowOf(chooser).getNextStartedActivity()).setup().get();
        // The private userNumbers field stays null until the unlock methods arrive, so the wait
        // keeps callers from opening a picker with nothing in it.
        assertTrue(waitFor(() -> org.robolectric.util.ReflectionHelpers.getField(editor, "userNumbers") != null, 5000));
        return editor;
    }

    /** Taps the first row's unlock methods and returns the picker's list. */
    private static android.widget.ListView firstRowsPicker(Application app, RecyclerView rows) {
        // Lays out the rows so position 0 has a view holder before its unlock-method row is
        // tapped.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 3000);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_user_number).performClick();
        // Returns the list inside the popup that the tap opened.
        return shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lv_user_picker);
    }

    @Test
    public void aNewRowSwipedAwayLeavesTheConfirmWithNothingToSave() throws Exception {
        Application app = startApp();
        CloudServer.store().addDevice(signIn("swp@example.com", "secret1"), "lock-1017s", 1017);
        waitForDevice("lock-1017s");
        CloudServer.store().addLockUser("lock-1017s", "", "3", 2); // an unlock method of no user yet

        // No receivers yet: the chooser's button opens the user page with an empty list.
        ChooseRecUserActivity chooser = Robolectric.buildActivity(ChooseRecUserActivity.class,
                new Intent(app, ChooseRecUserActivity.class).putExtra("device_bid", "lock-1017s")).setup().get();
        // With no receivers, the chooser's button still opens the user page.
        chooser.findViewById(R.id.btn_choose_user).performClick();
        EditUserInfoActivity editor = Robolectric.buildActivity(EditUserInfoActivity.class,
                shadowOf(chooser).getNextStartedActivity()).setup().get();
        // Waits for the lock's unlock methods to load before adding a row.
        assertTrue(waitFor(() -> org.robolectric.util.ReflectionHelpers.getField(editor, "userNumbers") != null, 5000));

        // A new row, named and given the method, then swiped away before it is saved.
        editor.findViewById(R.id.lin_next).performClick();
        RecyclerView rows = editor.findViewById(R.id.recyclerView);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 3000);
        // The list starts empty, so the new row is at position 0.
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        row.findViewById(R.id.rl_user_name).performClick();
        Dialog nick = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) nick.findViewById(R.id.ed_devName)).setText("Kid");
        viewWithText(nick.getWindow().getDecorView(), editor.getString(R.string.ok)).performClick();
        row.findViewById(R.id.rl_user_number).performClick();
        View picker = shadowOf(app).getLatestPopupWindow().getContentView();
        ((android.widget.ListView) picker.findViewById(R.id.lv_user_picker)).setItemChecked(0, true);
        picker.findViewById(R.id.btn_user_picker_confirm).performClick();
        // Once the row is named and given a method, the confirm text becomes enabled.
        assertTrue(editor.getRightTextView().isEnabled());
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 3000);
        java.util.List<View> menu = new java.util.ArrayList<>();
        // The first swipe-menu button removes the row, leaving the adapter empty.
        menuItems(rows.findViewHolderForAdapterPosition(0).itemView, menu, false);
        menu.get(0).performClick();
        assertEquals(0, rows.getAdapter().getItemCount());

        // The confirm button, still lit, has no new row to save: the page stays and nothing is sent.
        int edits = CloudServer.store().requestsTo("/nick/edit").size(); // the stand-in serves the class's other tests too
        // Tapping confirm with no row left must neither finish the page nor send another nick
        // edit.
        editor.getRightTextView().performClick();
        settle(300);
        assertTrue(!editor.isFinishing() && CloudServer.store().requestsTo("/nick/edit").size() == edits);
    }
}
