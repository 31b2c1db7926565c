/*
 * Robolectric tests that seed a cloud store with an account, a device and that device's day of
 * lock records, lock alarms, alarms or rings, then sign in and open the message screens through
 * the actions, extras or clicks the app uses. The fields app and store are set by signedInWith or
 * openZigbeeHub, so each test calls one of them first. A typical path opens the
 * NewMessageManagerFragment host, picks a popup menu entry, and fetches the hosted list activity
 * from its LocalActivityManager under that entry's id. The test then pulls or waits for
 * FetchAnswers counts and list rows, and finally runs edit, select all, delete and the OK dialog,
 * checking both the store and the local services.
 */
package com.brivaro.doorbell.ui.activity;

import static com.brivaro.doorbell.AppTestSupport.viewWithText;
import static com.brivaro.doorbell.AppTestSupport.signIn;
import static com.brivaro.doorbell.AppTestSupport.startApp;
import static com.brivaro.doorbell.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brivaro.doorbell.AppTestSupport;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.ui.activity.smart_lock.SmartLockActivity;
import com.brivaro.doorbell.ui.activity.visitors_record.VisitorsRecordActivityNew;
import com.brivaro.doorbell.ui.fragment.MainFragment;
import com.brivaro.doorbell.ui.fragment.NewMessageManagerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import app.db3.BuddyInfoService;
import app.db3.E1ProAlarmService;
import app.db3.SmartDevInfoManager;
import app.db3.SmartLockMessageService;
import app.util.DateUtils;
import app.util.PermissionHelper;
import cloud.standin.CloudServer;
import cloud.standin.CloudStore;

/** Message list jobs: a camera's and the D1 lock's alarms from their page, the lock message and lock alarm lists of a doorbell with a lock, the E1 Pro list, the visitor records. */
@RunWith(RobolectricTestRunner.class)
public class MessageListJobsTest {
    /**
     * Set by startApp in each setup helper; used for string resources and to reach the latest
     * popup window through its shadow.
     */
    private Application app;
    /**
     * Seeded before sign-in so the app fetches these records; read afterwards for the requests
     * sent and for what is left after deletes.
     */
    private CloudStore store;

    /** Signs in an account with the device bid of this role. */
    private void signedInWith(String name, String bid, int role) throws Exception {
        // The account and device must be in the store before signIn so the device list the app
        // fetches contains bid.
        app = startApp();
        store = CloudServer.store();
        String uid = store.addAccount(name, "secret1");
        store.addDevice(uid, bid, role);
        signIn(name, "secret1");
        // Both waits allow up to 15 s: first for the engine login, then for the local buddy record
        // of (bid, name), which later screens look the device up by.
        assertTrue("the engine signs in", waitFor(() -> DoorBellService.client.isLogin(), 15000));
        assertTrue("the device list arrives", waitFor(() -> BuddyInfoService.getInstance().findByBidAndUser(bid, name) != null, 15000));
    }

    /** The device list opens the device's messages by this action; the host's menu then switches to entry `position` (its list is the hosted activity of that id). */
    private static NewMessageManagerFragment openHostEntry(String name, String bid, int role, int position) throws Exception {
        // Every open of the host in this class is preceded by this preparation from
        // MessageJobsTest.
        MessageJobsTest.fillHostLaunchGaps();
        NewMessageManagerFragment host = AppTestSupport.open(NewMessageManagerFragment.class,
                AppTestSupport.action("NewMessageManagerFragment").putExtra("bid", bid)
                        .putExtra("userName", name).putExtra("dev_role", role));
        // Tapping the menu bar shows a PopupWindow, found here as the application's latest popup;
        // its entry list is clicked with position used as both position and id.
        host.findViewById(R.id.linear_messageMenuPopWindown).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView entries = menu.getContentView().findViewById(R.id.lv_messageInfoList);
        entries.performItemClick(null, position, position);
        // The entry's hosted activity is registered under the text of its position, so callers
        // read getActivity("1") after position 1, or "2" after position 2.
        return host;
    }

    /**
     * Simulates a pull-to-refresh without a drag gesture.
     */
    private static void pull(SwipeRefreshLayout swipe) {
        // The listener sits in a private field with no public getter, so it is read reflectively.
        SwipeRefreshLayout.OnRefreshListener listener = ReflectionHelpers.getField(swipe, "mListener");
        // The view is put into the refreshing state first, as a real drag leaves it, before
        // onRefresh is invoked directly.
        swipe.setRefreshing(true);
        listener.onRefresh();
    }

    @Test
    public void lockMessagesOfTheDayComeFromTheServerOnAPull() throws Exception {
        signedInWith("lm@example.com", "bell-5", 1005);
        // Midnight of the current local day in ms; records at +60,000 and +120,000 fall today,
        // while the one at -3,600,000 (an hour earlier) falls yesterday, so two of the three are
        // expected.
        long today = DateUtils.startOfDay(new java.util.Date()).getTime();
        store.addLockRecord("bell-5", today + 60_000L, 1, "01");
        store.addLockRecord("bell-5", today + 120_000L, 2, "02");
        store.addLockRecord("bell-5", today - 3_600_000L, 1, "01");

        // The menu's second entry is the lock messages.
        NewMessageManagerFragment host = openHostEntry("lm@example.com", "bell-5", 1005, 1);
        // The menu's position 1 maps to the hosted activity id "1".
        LockMessageActivity messages = (LockMessageActivity) host.getLocalActivityManager().getActivity("1");
        assertEquals("nothing stored yet", View.VISIBLE, messages.findViewById(R.id.empty_view).getVisibility());

        // A pull asks for the lock's alarms and its records; each answer reloads the list.
        MessageJobsTest.FetchAnswers answers = MessageJobsTest.FetchAnswers.listen(172);
        pull(messages.findViewById(R.id.swipe_refresh_layout));
        RecyclerView list = messages.findViewById(R.id.recycler_lock_msg_alarm_parent);
        // Waits for both answers and for the adapter to exist before reading its count, since it
        // is null until the first load.
        assertTrue("today's two records are listed", waitFor(() -> answers.count == 2 && list.getAdapter() != null && list.getAdapter().getItemCount() == 2, 15000));
        assertEquals(View.GONE, messages.findViewById(R.id.empty_view).getVisibility());

        // Edit; delete with nothing selected only says so; select all, delete, confirm.
        host.findViewById(R.id.rl_nav_bar_right_btn_parent).performClick();
        messages.findViewById(R.id.realy_alarm_info_delete).performClick();
        // In edit mode with no selection, delete shows only the not_deletd_obj toast and opens no
        // dialog.
        assertEquals(app.getString(R.string.not_deletd_obj), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Drains queued main-thread work between the refused delete and select all.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // In edit mode the left bar button selects every row.
        host.findViewById(R.id.rl_nav_bar_left_btn_parent).performClick();
        messages.findViewById(R.id.realy_alarm_info_delete).performClick();
        // The confirmation dialog's OK button is found by its text inside the latest dialog's
        // decor view.
        viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.ok)).performClick();

        // The store logs each request path; any call to /del_lock_record counts as the server
        // delete.
        assertTrue("the two are deleted on the server", waitFor(() -> !store.requestsTo("/del_lock_record").isEmpty(), 5000));
        // Local check: the alarm-message table holds nothing of type 1 for this user and device.
        assertTrue("and in the app", waitFor(() -> E1ProAlarmService.getInstance().queryAlarmMsgsByTypeSorted("lm@example.com", "bell-5", 1).isEmpty(), 5000));
        // A record at +180,000 ms, also today, is added after the delete so the next pull has
        // exactly one thing to list.
        store.addLockRecord("bell-5", today + 180_000L, 1, "01");
        pull(messages.findViewById(R.id.swipe_refresh_layout));
        // The second pull brings two more answers, so count reaches 4, and only the new record is
        // listed.
        assertTrue("a pull lists only the new one", waitFor(() -> answers.count == 4 && list.getAdapter().getItemCount() == 1, 15000));
    }

    @Test
    public void lockMessagesOfARole65DoorbellOpenedFromItsLockPageAreListedOnAPull() throws Exception {
        // Role 65 reaches its lock messages through the lock page rather than the host's menu.
        signedInWith("lm65@example.com", "bell-65", 65);
        long today = DateUtils.startOfDay(new java.util.Date()).getTime();
        store.addLockRecord("bell-65", today + 60_000L, 1, "01");
        store.addLockRecord("bell-65", today + 120_000L, 2, "02");

        // The device's messages keep the day shown; its lock page then opens the lock messages.
        MessageJobsTest.fillHostLaunchGaps();
        AppTestSupport.open(NewMessageManagerFragment.class, AppTestSupport.action("NewMessageManagerFragment")
                .putExtra("bid", "bell-65").putExtra("userName", "lm65@example.com").putExtra("dev_role", 65));
        // The lock page is opened directly with bid and role; tapping its lock-message row starts
        // the messages screen, whose intent is taken from the shadow and opened.
        SmartLockActivity lock = AppTestSupport.open(SmartLockActivity.class, new android.content.Intent(app, SmartLockActivity.class)
                .putExtra("bid", "bell-65").putExtra("dev_role", 65));
        lock.findViewById(R.id.cl_lock_msg_parent).performClick();
        LockMessageActivity messages = AppTestSupport.open(LockMessageActivity.class, shadowOf(lock).getNextStartedActivity());

        // Registered before the pull so its two answers, for alarms and for records, are counted
        // from zero.
        MessageJobsTest.FetchAnswers answers = MessageJobsTest.FetchAnswers.listen(172);
        pull(messages.findViewById(R.id.swipe_refresh_layout));
        RecyclerView list = messages.findViewById(R.id.recycler_lock_msg_alarm_parent);
        assertTrue("today's two records are listed", waitFor(() -> answers.count == 2 && list.getAdapter() != null && list.getAdapter().getItemCount() == 2, 15000));
        assertEquals(View.GONE, messages.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void lockAlarmsOfTheDayComeFromTheServerOnAPullAndAreDeleted() throws Exception {
        // Shares its body with the role-1008 test below; only the account, device and role differ.
        lockAlarmsArePulledSelectedAllAndDeleted("la@example.com", "bell-6", 1005);
    }

    @Test
    public void lockAlarmsOfA1008LockDoorbellAreSelectedAllAndDeleted() throws Exception {
        lockAlarmsArePulledSelectedAllAndDeleted("la8@example.com", "bell-9", 1008);
    }

    /** The device's two alarms of the day, pulled from the host's third entry; edit, select all, delete, confirm. */
    private void lockAlarmsArePulledSelectedAllAndDeleted(String name, String bid, int role) throws Exception {
        signedInWith(name, bid, role);
        long today = DateUtils.startOfDay(new java.util.Date()).getTime();
        // Two alarms today, one of type 1 at +60 s and one of type 3 at +120 s, so both are
        // expected in the list.
        store.addLockAlarm(bid, today + 60_000L, 1, null);
        store.addLockAlarm(bid, today + 120_000L, 3, null);

        // The menu's third entry is the lock alarms.
        NewMessageManagerFragment host = openHostEntry(name, bid, role, 2);
        // The menu's position 2 maps to the hosted activity id "2".
        LockAlarmActivity alarms = (LockAlarmActivity) host.getLocalActivityManager().getActivity("2");
        assertEquals("nothing stored yet", View.VISIBLE, alarms.findViewById(R.id.empty_view).getVisibility());
        MessageJobsTest.FetchAnswers answers = MessageJobsTest.FetchAnswers.listen(172);
        pull(alarms.findViewById(R.id.swipe_refresh_layout));
        RecyclerView list = alarms.findViewById(R.id.recycler_lock_msg_alarm_parent);
        assertTrue("the two alarms are listed", waitFor(() -> answers.count == 2 && list.getAdapter() != null && list.getAdapter().getItemCount() == 2, 15000));

        // Unlike the messages test, this goes straight from edit to select all without first
        // trying an empty delete.
        host.findViewById(R.id.rl_nav_bar_right_btn_parent).performClick();
        host.findViewById(R.id.rl_nav_bar_left_btn_parent).performClick();
        alarms.findViewById(R.id.realy_alarm_info_delete).performClick();
        viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.ok)).performClick();
        // Local check on type 0 for this user and device, waited up to 5 s.
        assertTrue("deleted in the app", waitFor(() -> E1ProAlarmService.getInstance().queryAlarmMsgsByTypeSorted(name, bid, 0).isEmpty(), 5000));
        // Checked without waiting, once the local delete has been seen.
        assertTrue("and on the server", store.lockAlarmsOf(bid).isEmpty());
        // With every alarm deleted the empty view shows again.
        assertEquals(View.VISIBLE, alarms.findViewById(R.id.empty_view).getVisibility());
    }

    /** Signs in the account "NAME@example.com" with the hub "NAME-hub" (role 27) and its zigbee lock "NAME-lock"; opens the hub's messages. */
    private NewMessageManagerFragment openZigbeeHub(String name, MessageJobsTest.FetchAnswers[] records) throws Exception {
        app = startApp();
        store = CloudServer.store();
        String uid = store.addAccount(name + "@example.com", "secret1");
        // The returned device entry is given device_class 9 beside role 27.
        store.addDevice(uid, name + "-hub", 27).put("device_class", 9);
        // A lock registered under the hub; the test lists and deletes this lock's records and
        // alarms, not the hub's.
        store.addSmartDevice(name + "-hub", name + "-lock", 1002, 2);
        long today = DateUtils.startOfDay(new java.util.Date()).getTime();
        store.addLockRecord(name + "-lock", today + 60_000L, 1, "01");
        store.addLockRecord(name + "-lock", today + 120_000L, 2, "02");
        // One record an hour before midnight is yesterday's, so two of the three records are
        // expected.
        store.addLockRecord(name + "-lock", today - 3_600_000L, 1, "01");
        // Two alarms today, at +90 s and +150 s, for the alarm-list test.
        store.addLockAlarm(name + "-lock", today + 90_000L, 3, null);
        store.addLockAlarm(name + "-lock", today + 150_000L, 1, null);
        signIn(name + "@example.com", "secret1");
        // Waits until exactly one smart device is stored locally for the hub.
        assertTrue("the hub's lock is stored", waitFor(() ->
                SmartDevInfoManager.getInstance().queryByUserNameMid(name + "@example.com", name + "-hub").size() == 1, 15000));
        // Registered before the host opens, because the host's first list fetches on opening; it
        // goes out through the array so the caller can check its count.
        records[0] = MessageJobsTest.FetchAnswers.listen(189);
        MessageJobsTest.fillHostLaunchGaps();
        // Opened without a menu pick, so the host shows its default entry, id "0".
        return AppTestSupport.open(NewMessageManagerFragment.class, AppTestSupport.action("NewMessageManagerFragment")
                .putExtra("bid", name + "-hub").putExtra("userName", name + "@example.com").putExtra("dev_role", 27));
    }

    /** Edit, select all, delete, confirm. */
    private void deleteAll(NewMessageManagerFragment host, android.app.Activity list) {
        // The same sequence as the inline deletes: right bar button for edit, left button to
        // select all, the list's delete button, then OK in the dialog.
        host.findViewById(R.id.rl_nav_bar_right_btn_parent).performClick();
        host.findViewById(R.id.rl_nav_bar_left_btn_parent).performClick();
        list.findViewById(R.id.realy_alarm_info_delete).performClick();
        viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.ok)).performClick();
    }

    @Test
    public void zigbeeLockOfAHubListsTheDaysRecordsFromTheServerAndDeletesThem() throws Exception {
        // A one-element array receives the listener created inside openZigbeeHub.
        MessageJobsTest.FetchAnswers[] records = new MessageJobsTest.FetchAnswers[1];
        NewMessageManagerFragment host = openZigbeeHub("zr", records);

        // The hub's messages open on its lock's records of the day, asked of the server (get_lock_msg).
        LockMessageActivity messages = (LockMessageActivity) host.getLocalActivityManager().getActivity("0");
        // Zigbee lists use a ListView, not the RecyclerView of the other lock lists, so rows are
        // counted with rows().
        ListView list = messages.findViewById(R.id.single_layout_listview);
        // One answer from the listener is expected, and two rows are listed, without any pull.
        assertTrue("today's two records are listed", waitFor(() -> records[0].count == 1 && list.getAdapter() != null && rows(list) == 2, 15000));
        assertEquals(View.GONE, messages.findViewById(R.id.empty_view).getVisibility());

        deleteAll(host, messages);
        // Local check through SmartLockMessageService for this user, hub and lock.
        assertTrue("deleted in the app", waitFor(() -> SmartLockMessageService.getInstance()
                .queryByLidDevidUserDesc("zr@example.com", "zr-hub", "zr-lock").isEmpty(), 5000));
        // The delete request's body must name the lock, not the hub, as lock_id.
        assertTrue("and on the server", store.requestsTo("/del_lock_msg").stream().anyMatch(sent -> sent.contains("\"lock_id\":\"zr-lock\"")));
        assertEquals(View.VISIBLE, messages.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void zigbeeLockRecordPushedWhileItsListIsOpenJoinsTheList() throws Exception {
        MessageJobsTest.FetchAnswers[] records = new MessageJobsTest.FetchAnswers[1];
        NewMessageManagerFragment host = openZigbeeHub("zp", records);
        LockMessageActivity messages = (LockMessageActivity) host.getLocalActivityManager().getActivity("0");
        ListView list = messages.findViewById(R.id.single_layout_listview);
        assertTrue(waitFor(() -> records[0].count == 1 && list.getAdapter() != null && rows(list) == 2, 15000));

        // A report at +200,000 ms, still today, is pushed for this hub and lock while the list is
        // open.
        store.lockMessageReported("zp-hub", "zp-lock", DateUtils.startOfDay(new java.util.Date()).getTime() + 200_000L, 1, "03");
        // No pull is made; the list must grow from 2 rows to 3 within 5 s.
        assertTrue("the pushed record joins the open list", waitFor(() -> rows(list) == 3, 5000));
    }

    @Test
    public void zigbeeLockOfAHubListsItsAlarmsFromTheMenuAndDeletesThem() throws Exception {
        NewMessageManagerFragment host = openZigbeeHub("za", new MessageJobsTest.FetchAnswers[1]);

        // The menu's second entry is the lock's alarms: asked of the server (get_lock_alarm) for a day whose alarm count,
        // asked when the host opened, is above the stored alarms'.
        long today = DateUtils.startOfDay(new java.util.Date()).getTime();
        // The host keeps per-day alarm counts in a private map keyed by the day's midnight ms; the
        // test waits until today's key is present before opening the alarm entry.
        assertTrue("the lock's day counts are in", waitFor(() -> ((java.util.Map<?, ?>) ReflectionHelpers.getField(host, "lockAlarmCounts")).containsKey(today), 15000));
        // Registered before the menu click so it counts only the alarm fetch that the click
        // triggers.
        MessageJobsTest.FetchAnswers alarms = MessageJobsTest.FetchAnswers.listen(190);
        host.findViewById(R.id.linear_messageMenuPopWindown).performClick();
        ListView entries = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lv_messageInfoList);
        // Position 1 here maps to activity id "1", the alarm list.
        entries.performItemClick(null, 1, 1);
        LockAlarmActivity alarmList = (LockAlarmActivity) host.getLocalActivityManager().getActivity("1");
        ListView list = alarmList.findViewById(R.id.single_layout_listview);
        assertTrue("the lock's two alarms are listed", waitFor(() -> alarms.count == 1 && list.getAdapter() != null && rows(list) == 2, 15000));

        deleteAll(host, alarmList);
        assertTrue("deleted on the server", waitFor(() -> store.lockAlarmsOf("za-lock").isEmpty(), 5000));
        // The empty view showing is taken as the sign that the local list was cleared.
        assertTrue("and in the app", waitFor(() -> View.VISIBLE == alarmList.findViewById(R.id.empty_view).getVisibility(), 5000));
    }

    /**
     * Counts data rows only; for example, a count of 3 with one header and no footer gives 2.
     */
    private static int rows(ListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * Signs in with the device (its id of the form ID-REST: the list reads the device's name), which raises an alarm today;
     * its page, as the home list opens it, opens the messages from this view: the alarm is listed and opens.
     */
    private void alarmOpensFromThePage(String name, String bid, int role, int viewId) throws Exception {
        signedInWith(name, bid, role);
        // One alarm of type 1 at +60 s today, expected as the list's single row.
        store.addAlarm(bid, DateUtils.startOfDay(new java.util.Date()).getTime() + 60_000L, 1);
        // Permissions are granted up front, as if allowed on an earlier visit.
        shadowOf(app).grantPermissions(PermissionHelper.getPermissions()); // allowed on an earlier visit
        // The page's DevEntityObj is built from the one stored buddy record, as the home list
        // builds it, and passed as the devEntityObj extra.
        com.brivaro.doorbell.ui.activity.home.entity.DevEntityObj dev = builder.DevListBuilder.getInstance()
                .setBuddyList(java.util.List.of(BuddyInfoService.getInstance().findByBidAndUser(bid, name))).build().get(0);
        android.app.Activity page = AppTestSupport.open(MainFragment.class, AppTestSupport.action("MainFragment").putExtra("devEntityObj", dev));
        // Listens without an argument; the later wait only needs a count above zero.
        MessageJobsTest.FetchAnswers answers = MessageJobsTest.FetchAnswers.listen();
        MessageJobsTest.fillHostLaunchGaps();
        page.findViewById(viewId).performClick();
        android.content.Intent next = shadowOf(page).getNextStartedActivity();
        // Started intents are skipped until the one carrying the host's action appears.
        while (!"com.brivaro.doorbell.NewMessageManagerFragment".equals(next.getAction())) { // the page opens its battery hint first
            next = shadowOf(page).getNextStartedActivity();
        }
        NewMessageManagerFragment host = AppTestSupport.open(NewMessageManagerFragment.class, next);
        // The host's default entry, id "0", is the message list.
        MessageInfoActivity messages = (MessageInfoActivity) host.getLocalActivityManager().getActivity("0");
        ListView list = messages.findViewById(R.id.single_layout_listview);
        assertTrue("the day's alarm is listed", waitFor(() -> answers.count > 0 && list.getAdapter() != null && rows(list) == 1, 15000));
        // The item is clicked at position 1, counting headers, while one data row is listed.
        list.performItemClick(null, 1, 1);
        android.content.Intent shown = shadowOf(host).getNextStartedActivity();
        // Opening an alarm starts AlarmImageShowActivity carrying the same bid, which is then
        // launched to see that it opens.
        assertEquals(AlarmImageShowActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals(bid, shown.getStringExtra("bid"));
        AppTestSupport.open(AlarmImageShowActivity.class, shown);
    }

    @Test
    public void aCamerasAlarmIsListedAndOpensFromItsPage() throws Exception {
        // The camera's page opens its messages from the in_rl_alarm_msg view.
        alarmOpensFromThePage("cm@example.com", "cam-45", 45, R.id.in_rl_alarm_msg);
    }

    @Test
    public void theD1LocksAlarmIsListedAndOpensFromItsPage() throws Exception {
        // The D1 lock's page opens its messages from the layout_lock_alarm_mune view.
        alarmOpensFromThePage("dm@example.com", "d1lock-7", 1004, R.id.layout_lock_alarm_mune);
    }

    @Test
    public void lockRecordsOfTheDayAreListedAndTheLocksAlarmsAreListedAndDeleted() throws Exception {
        signedInWith("e1@example.com", "lock-17", 1017);
        long today = DateUtils.startOfDay(new java.util.Date()).getTime();
        store.addLockRecord("lock-17", today + 60_000L, 1, "01");
        store.addLockRecord("lock-17", today + 120_000L, 2, "02");
        // The hour-old record is yesterday's, so two records are expected; the single alarm is
        // listed after the switch.
        store.addLockRecord("lock-17", today - 3_600_000L, 1, "01");
        store.addLockAlarm("lock-17", today + 90_000L, 1, null);

        // The home screen's lock list opens the lock's messages by this action; it asks for the lock's records and alarms.
        MessageJobsTest.FetchAnswers answers = MessageJobsTest.FetchAnswers.listen(172);
        E1ProMsgListActivity screen = AppTestSupport.open(E1ProMsgListActivity.class, AppTestSupport.action("E1ProMsgListActivity")
                .putExtra("userName", "e1@example.com").putExtra("bid", "lock-17"));
        RecyclerView list = screen.findViewById(R.id.recycler_lock_msg_alarm_parent);
        assertTrue("today's two records are listed", waitFor(() -> answers.count == 2 && list.getAdapter().getItemCount() == 2, 15000));
        // The refresh container stays visible while the records are listed.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.swipe_refresh_layout).getVisibility());

        screen.findViewById(R.id.linear_messageMenuPopWindown).performClick();
        ListView entries = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lv_messageInfoList);
        // Entry 1 switches this same screen's list to the lock's alarms; two more answers bring
        // count to 4 with one alarm listed.
        entries.performItemClick(null, 1, 1);
        assertTrue("the lock's alarm is listed", waitFor(() -> answers.count == 4 && list.getAdapter().getItemCount() == 1, 15000));

        // Edit, select all, delete, confirm: the alarm is gone on the server and in the list.
        screen.getRightTextView().performClick();
        screen.getLeftTextView().performClick();
        screen.findViewById(R.id.realy_alarm_info_delete).performClick();
        viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.ok)).performClick();
        assertTrue(waitFor(() -> store.lockAlarmsOf("lock-17").isEmpty(), 5000));
        // The adapter is kept and emptied, not replaced, so its count is read directly.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 0, 5000));
    }

    @Test
    public void visitorRecordsOfTheDayAreListedAndDeleted() throws Exception {
        signedInWith("vr@example.com", "bell-8", 1005);
        long today = DateUtils.startOfDay(new java.util.Date()).getTime();
        // Three rings, the last of them an hour before midnight, so two are expected in today's
        // list.
        store.addDeviceRing("bell-8", today + 60_000L, new byte[]{1}, false);
        store.addDeviceRing("bell-8", today + 120_000L, new byte[]{2}, false);
        store.addDeviceRing("bell-8", today - 3_600_000L, new byte[]{3}, false);

        // The home screen opens the device's visitor records by this action with these extras.
        VisitorsRecordActivity screen = AppTestSupport.open(VisitorsRecordActivity.class, AppTestSupport.action("VisitorsRecordActivity")
                .putExtra("bid", "bell-8").putExtra("dev_class", 0).putExtra("dev_role", 1005));
        ListView list = screen.findViewById(R.id.single_layout_listview);
        assertTrue("today's two rings are listed", waitFor(() -> list.getAdapter() != null
                && list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2, 15000));
        // The screen must still be open once its fetch has answered.
        assertTrue("the screen stays once its fetch has answered", !screen.isFinishing());

        // Edit (every stored ring of the device), select all, delete, confirm.
        screen.findViewById(R.id.rl_nav_bar_right_btn_parent).performClick();
        // The main looper is idled after entering edit mode and again after select all, so each
        // click's queued work runs before the next.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        screen.findViewById(R.id.rl_nav_bar_left_btn_parent).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // This screen's delete button uses realy_deleteSnapshotpic, not the alarm lists' delete
        // id.
        screen.findViewById(R.id.realy_deleteSnapshotpic).performClick();
        viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.ok)).performClick();
        // Only today's two rings are deleted, so the store keeps one of its three.
        assertTrue("the server keeps only yesterday's ring", waitFor(() -> store.deviceRingsOf("bell-8").size() == 1, 5000));
        assertTrue("the list is emptied", waitFor(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 0, 5000));
    }

    @Test
    public void newVisitorScreenSwitchesItsTypeAndMonthFromItsDropDowns() throws Exception {
        // Role 34 with an indoor-34 device; the screen's title reads call_information.
        signedInWith("vn@example.com", "indoor-34", 34);
        // Nothing in the app opens this screen: it is started from its manifest entry.
        VisitorsRecordActivityNew screen = AppTestSupport.open(VisitorsRecordActivityNew.class,
                new android.content.Intent(app, VisitorsRecordActivityNew.class).putExtra("userName", "vn@example.com")
                        .putExtra("bid", "indoor-34").putExtra("dev_role", 34));
        assertEquals(app.getString(R.string.call_information), ((android.widget.TextView) screen.findViewById(R.id.visitor_bar).findViewById(R.id.tv_nav_bar_title)).getText().toString());

        screen.findViewById(R.id.ll_vst_pop_type).performClick();
        ListView types = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lv_info_type);
        // The type drop-down offers exactly two entries.
        assertEquals("visitors and incoming calls", 2, types.getAdapter().getCount());
        // Picking position 1 sets the nick text to incoming_calls_indoor.
        types.performItemClick(null, 1, 1);
        assertEquals(app.getString(R.string.incoming_calls_indoor), ((android.widget.TextView) screen.findViewById(R.id.tv_vst_nick)).getText().toString());

        // Queued work from closing the type popup runs before the calendar popup opens.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        screen.findViewById(R.id.ll_vst_pop_calendar).performClick();
        PopupWindow calendar = shadowOf(app).getLatestPopupWindow();
        View content = calendar.getContentView();
        // The shown month's 15th (unique in a month's page; the page shown is the pager's first child).
        for (int pass = 0; pass < 2; pass++) { // the pager adds its month pages on the first layout, lays them out on the next
            // The popup content is measured at 1080 px wide exactly and at most 1920 px tall, then
            // laid out at its measured height, so its day cells can be found by text.
            content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            content.layout(0, 0, 1080, content.getMeasuredHeight());
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        // The shown month is read from the calendar itself, so the test does not depend on today's
        // date.
        com.prolificinteractive.materialcalendarview.CalendarDay month =
                ((com.prolificinteractive.materialcalendarview.MaterialCalendarView) content.findViewById(R.id.view_calendar)).getCurrentDate();
        // Tapping day 15 picks a date in the shown month and should close the popup.
        viewWithText(content, "15").performClick();
        assertTrue(!calendar.isShowing());
        // The expected text is built from the same CalendarDay getters, year then month joined by
        // a hyphen, so it holds however the library numbers months.
        assertEquals("the picked month heads the list", month.getYear() + "-" + month.getMonth(),
                ((android.widget.TextView) screen.findViewById(R.id.tv_vst_calendar)).getText().toString());
    }

}
