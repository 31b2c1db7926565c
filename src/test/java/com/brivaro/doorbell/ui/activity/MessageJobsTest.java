/*
 * Feeds alarms into CloudServer's store and checks how the app fetches and lists them. The device
 * tab (MyDeviceActivity) fetches alarms in pages of ten into DevAlarmInfoService and keeps a page
 * record for each account in DevAlarmDownLoadService. AlarmInfoActivity's load-more then drains
 * that record. NewMessageManagerFragment hosts MessageInfoActivity through LocalActivityManager,
 * and that launch only works after fillHostLaunchGaps has patched the ActivityThread and the
 * package manager. FetchAnswers listens on EventBus for the event a fetch posts once its answer is
 * stored, and the tests wait for it before reading a list.
 */
package com.brivaro.doorbell.ui.activity;

import static com.brivaro.doorbell.AppTestSupport.viewWithText;
import static com.brivaro.doorbell.AppTestSupport.signIn;
import static com.brivaro.doorbell.AppTestSupport.startApp;
import static com.brivaro.doorbell.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.brivaro.doorbell.AppTestSupport;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.fragment.NewMessageManagerFragment;

import com.brivaro.doorbell.ui.activity.service.DevAlarmDownLoadService;
import com.brivaro.doorbell.ui.activity.service.DevAlarmInfoService;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.db3.BuddyInfoService;
import app.db3.PirMessageService;
import app.util.DateUtils;
import cloud.standin.CloudServer;
import cloud.standin.CloudStore;

/** Message jobs: the alarm lists fed by the stand-in server's alarms. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {

    /**
     * Header and footer views are left out, so a list with one footer and two alarms counts 2, not
     * 3.
     */
    private static int rows(ListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void oldAlarmListStoresTheServerFeedAndLoadsMorePages() throws Exception {
        Application app = startApp();
        CloudStore store = CloudServer.store();
        String uid = store.addAccount("olga@example.com", "secret1");
        store.addDevice(uid, "bell-7", 1005);
        for (int i = 1; i <= 12; i++) {
            // The twelve alarms are one minute apart, from the base time + 60 000 ms up to the
            // base time + 720 000 ms.
            store.addAlarm("bell-7", 1_700_000_000_000L + i * 60_000L, 1);
        }
        signIn("olga@example.com", "secret1");
        // Sign-in finishes asynchronously, so the client's login state is polled before anything
        // depends on it.
        assertTrue("the engine signs in", waitFor(() -> DoorBellService.client.isLogin(), 15000));

        // The device tab asks the server for the alarms after the newest stored one, 10 at a time.
        Robolectric.buildActivity(MyDeviceActivity.class, new Intent(app, MyDeviceActivity.class)).setup();
        DevAlarmInfoService alarms = new DevAlarmInfoService(app);
        DevAlarmDownLoadService pages = new DevAlarmDownLoadService(app);
        // A page record for the account appears once the first page is stored.
        assertTrue(waitFor(() -> pages.queryForMax("olga@example.com") != null, 15000));
        assertEquals(10, alarms.batchQuery("olga@example.com", "bell-7").size());
        // The first page holds 10 of the 12 alarms, so the record's max is 12 - 10 = 2.
        assertEquals(2, new DevAlarmDownLoadService(app).queryForMax("olga@example.com").getMax());

        // The alarm notification opens the device's list; pulling up loads the last two.
        AlarmInfoActivity screen = Robolectric.buildActivity(AlarmInfoActivity.class,
                new Intent(app, AlarmInfoActivity.class).putExtra("queryAlarmDevsn", "bell-7")).setup().get();
        // The alarm screen's list uses the framework id android.R.id.list.
        ListView list = screen.findViewById(android.R.id.list);
        assertEquals(10, rows(list));
        // onLoadMore is called directly in place of a pull gesture. The wait ends when all 12 rows
        // are shown.
        screen.onLoadMore();
        assertTrue(waitFor(() -> rows(list) == 12, 15000));
        // Once the last page is loaded, no page record is left for the account.
        assertEquals("the last page ends paging", null, new DevAlarmDownLoadService(app).queryForMax("olga@example.com"));
    }

    @Test
    public void eachAccountOnThePhoneKeepsItsOwnAlarmPages() throws Exception {
        Application app = startApp();
        // One service instance answers for both accounts, so the check below reads whatever the
        // second fetch left behind.
        DevAlarmDownLoadService pages = new DevAlarmDownLoadService(app);
        // Two accounts with no alarms stored yet ask from the same start time, one after the other.
        openDeviceTabWithTwelveAlarms("pia@example.com", "bell-8");
        assertTrue(waitFor(() -> pages.queryForMax("pia@example.com") != null, 15000));
        openDeviceTabWithTwelveAlarms("rosa@example.com", "bell-9");
        assertTrue(waitFor(() -> pages.queryForMax("rosa@example.com") != null, 15000));
        com.brivaro.doorbell.entity.DevAlarmInfoDownLoad first = pages.queryForMax("pia@example.com");
        // The first account's record still holds 2 after the second account's fetch, which shows
        // the records are kept per account and not overwritten.
        assertTrue("the first account's page is kept", first != null && first.getMax() == 2);
    }

    /** Signs in a new account whose doorbell has twelve alarms and opens the device tab, which asks the server for them. */
    private static void openDeviceTabWithTwelveAlarms(String name, String bid) throws Exception {
        CloudStore store = CloudServer.store();
        // addAccount returns the uid that addDevice needs to attach the doorbell to the new
        // account.
        store.addDevice(store.addAccount(name, "secret1"), bid, 1005);
        for (int i = 1; i <= 12; i++) {
            store.addAlarm(bid, 1_700_000_000_000L + i * 60_000L, 1);
        }
        signIn(name, "secret1");
        assertTrue("the engine signs in", waitFor(() -> DoorBellService.client.isLogin(), 15000));
        // This static helper has no Application passed in, so it takes Robolectric's running one
        // to build the device tab.
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MyDeviceActivity.class, new Intent(app, MyDeviceActivity.class)).setup();
    }

    /** Signs in an account with the camera doorbell "cam-1", which then raises two alarms today and one yesterday. */
    private Application signedInWithAlarms(String name, boolean withAlarms) throws Exception {
        Application app = startApp();
        CloudStore store = CloudServer.store();
        String uid = store.addAccount(name, "secret1");
        store.addDevice(uid, "cam-1", 1005);
        signIn(name, "secret1");
        assertTrue("the engine signs in", waitFor(() -> DoorBellService.client.isLogin(), 15000));
        // The alarms are added only after both waits, so they arrive while the app is signed in
        // and already lists the device.
        assertTrue("the device list arrives", waitFor(() -> BuddyInfoService.getInstance().findByBidAndUser("cam-1", name) != null, 15000));
        if (withAlarms) {
            long today = DateUtils.startOfDay(new java.util.Date()).getTime();
            store.addAlarm("cam-1", today + 60_000L, 1);
            store.addAlarm("cam-1", today + 120_000L, 1);
            // today - 3 600 000 ms falls an hour before midnight, so today's list holds 2 alarms
            // while the device stores 3.
            store.addAlarm("cam-1", today - 3_600_000L, 1);
            // All three alarms must be stored locally before the host opens, otherwise the list
            // could load too early.
            assertTrue("the app stores the pushed alarms", waitFor(
                    () -> PirMessageService.getInstance().queryByBidUserNameDesc(name, "cam-1").size() == 3, 15000));
        }
        return app;
    }

    /** The device list opens the device's messages by this action with these extras; returns the hosted list. */
    private static NewMessageManagerFragment openHost(String name) throws Exception {
        // The patches must be in place before the host starts, because its LocalActivityManager
        // launch reads what they set.
        fillHostLaunchGaps();
        return AppTestSupport.open(NewMessageManagerFragment.class,
                AppTestSupport.action("NewMessageManagerFragment").putExtra("bid", "cam-1")
                        .putExtra("userName", name).putExtra("dev_role", 1005));
    }

    /** What the host's LocalActivityManager launch reads and the test host lacks. */
    public static void fillHostLaunchGaps() throws Exception {
        // The host starts its list through LocalActivityManager, which launches through the ActivityThread; the
        // host's ActivityThread lacks the system context that launch reads, so it gets the application's.
        android.content.Context base = ((android.content.ContextWrapper) RuntimeEnvironment.getApplication()).getBaseContext();
        // Writes the private field directly by reflection, because ActivityThread offers no public
        // setter for its system context.
        org.robolectric.util.ReflectionHelpers.setField(android.app.ActivityThread.currentActivityThread(), "mSystemContext", base);
        // That launch asks the package manager for the SDK sandbox's package, which the host's does not answer: none.
        Object packages = base.getPackageManager();
        // The original IPackageManager binder is kept, so every call other than the sandbox lookup
        // is forwarded to it unchanged.
        Object pm = org.robolectric.util.ReflectionHelpers.getField(packages, "mPM");
        Class<?> ipm = Class.forName("android.content.pm.IPackageManager");
        org.robolectric.util.ReflectionHelpers.setField(packages, "mPM", java.lang.reflect.Proxy.newProxyInstance(
                ipm.getClassLoader(), new Class<?>[]{ipm}, (proxy, method, args) -> {
                    // Only getSdkSandboxPackageName is answered by the proxy, with a fixed package
                    // name.
                    if (method.getName().equals("getSdkSandboxPackageName")) {
                        return "none.sdksandbox";
                    }
                    try {
                        return method.invoke(pm, args);
                    } catch (java.lang.reflect.InvocationTargetException e) {
                        // Unwrapping the InvocationTargetException makes callers see the package
                        // manager's own exception instead of the reflection wrapper.
                        throw e.getCause();
                    }
                }));
    }

    @Test
    public void alarmMessagesAreListedForTheDayAndMarkingThemReadClearsTheUnreadMark() throws Exception {
        Application app = signedInWithAlarms("mia@example.com", true);
        // Registering before the host opens ensures the answer event cannot arrive before anyone
        // is listening.
        FetchAnswers answers = FetchAnswers.listen();
        NewMessageManagerFragment host = openHost("mia@example.com");
        // The hosted message list is the activity the host registered under the id "0".
        MessageInfoActivity messages = (MessageInfoActivity) host.getLocalActivityManager().getActivity("0");
        ListView list = messages.findViewById(R.id.single_layout_listview);

        // The host's fetch of the day's alarms answers and reloads the list: edit mode comes after that.
        assertTrue("today's two alarms are listed", waitFor(() -> answers.count > 0 && list.getAdapter() != null && rows(list) == 2, 15000));
        assertEquals(View.GONE, messages.findViewById(R.id.empty_view).getVisibility());
        // Both of today's alarms are still unread (status 0) before the edit.
        assertEquals(2, unreadOfToday("mia@example.com"));

        // Edit (the list then holds all the device's messages, with their dates), select all, mark read, confirm.
        host.findViewById(R.id.rl_nav_bar_right_btn_parent).performClick();
        // In edit mode the list holds all three of the device's messages, including yesterday's.
        assertTrue(waitFor(() -> rows(list) == 3, 15000));
        host.findViewById(R.id.rl_nav_bar_left_btn_parent).performClick();
        messages.findViewById(R.id.realy_alarm_info_read).performClick();
        // Marking read asks for confirmation. The OK button is found by its text in the latest
        // dialog.
        viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.ok)).performClick();

        // Every stored message for the device must have a non-zero status, which includes
        // yesterday's.
        assertTrue("all are stored as read", waitFor(() -> PirMessageService.getInstance()
                .queryByBidUserNameDesc("mia@example.com", "cam-1").stream()
                .noneMatch(m -> ((app.data.entity.PirMessageInfo) m).getStatus() == 0), 15000));
        assertEquals(0, unreadOfToday("mia@example.com"));
    }

    /**
     * Counts the answers of the app's list fetches (the event a fetch posts once its answer is stored: 188 for
     * alarms, 172 for lock records and alarms), after which a list is final.
     */
    public static class FetchAnswers {
        /**
         * The event type counted; every other event type is ignored.
         */
        private final int type;
        /**
         * volatile, so a read from another thread sees the latest count.
         */
        volatile int count;

        private FetchAnswers(int type) {
            this.type = type;
        }

        static FetchAnswers listen() {
            // 188 is the default, the alarm fetch's answer.
            return listen(188);
        }

        static FetchAnswers listen(int type) {
            FetchAnswers answers = new FetchAnswers(type);
            // Registered on the default bus, so the object receives every EventMessage the app
            // posts there.
            org.greenrobot.eventbus.EventBus.getDefault().register(answers);
            return answers;
        }

        /**
         * Delivered on the main thread. Only events whose type matches are counted.
         */
        @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
        public void onAnswer(app.event.EventMessage message) {
            if (message.getType() == type) {
                count++;
            }
        }
    }

    private static long unreadOfToday(String name) {
        // Today's range is passed as strings of milliseconds, from the start to the end of the
        // current day.
        java.util.List<?> today = PirMessageService.getInstance().queryByTimeRange(name, "cam-1",
                String.valueOf(DateUtils.startOfDay(new java.util.Date()).getTime()),
                String.valueOf(DateUtils.endOfDay(new java.util.Date()).getTime()));
        // Status 0 marks an unread message, so this counts today's unread alarms.
        return today.stream().filter(m -> ((app.data.entity.PirMessageInfo) m).getStatus() == 0).count();
    }

    @Test
    public void alarmListOfADeviceWithThePirWarningEndsWithTheDaysItsAlarmsAreKept() throws Exception {
        Application app = startApp();
        String uid = CloudServer.store().addAccount("kay@example.com", "secret1");
        // The capability turns on the PIR warning and gives 7 as the number of days kept, which
        // the hint row shows below.
        CloudServer.store().addDevice(uid, "cam-1", 1005).put("capability",
                new org.json.JSONObject().put("show_pir_warn", 1).put("default_rollover_day", 7));
        signIn("kay@example.com", "secret1");
        assertTrue(waitFor(() -> BuddyInfoService.getInstance().findByBidAndUser("cam-1", "kay@example.com") != null, 15000));
        long today = DateUtils.startOfDay(new java.util.Date()).getTime();
        CloudServer.store().addAlarm("cam-1", today + 60_000L, 1);
        CloudServer.store().addAlarm("cam-1", today + 120_000L, 1);
        // Listening starts before the host opens, so the day's answer is not missed.
        FetchAnswers answers = FetchAnswers.listen();
        MessageInfoActivity messages = (MessageInfoActivity) openHost("kay@example.com").getLocalActivityManager().getActivity("0");
        ListView list = messages.findViewById(R.id.single_layout_listview);
        // The day's two alarms, then the hint row with the device's kept days.
        assertTrue(waitFor(() -> answers.count > 0 && list.getAdapter() != null && rows(list) == 3, 15000));
        // The hint is the last item before the footers, at getCount() - 1 - footers. getView
        // builds it without needing it on screen.
        View hint = list.getAdapter().getView(list.getCount() - 1 - list.getFooterViewsCount(), null, list);
        // The hint string is formatted with "7", taken from default_rollover_day.
        assertEquals(app.getString(R.string.pir_info_details_hint, "7"),
                ((android.widget.TextView) hint.findViewById(R.id.tv_alarm_info_describe)).getText().toString());
    }

    @Test
    public void dayWithoutAlarmsShowsTheEmptyState() throws Exception {
        // No alarms are added, so the day's fetch comes back empty.
        signedInWithAlarms("ned@example.com", false);
        FetchAnswers answers = FetchAnswers.listen();
        MessageInfoActivity messages = (MessageInfoActivity) openHost("ned@example.com").getLocalActivityManager().getActivity("0");

        // Only after the fetch answers is the empty state final. Then the empty view is shown and
        // the list is GONE.
        assertTrue("the day's fetch answers", waitFor(() -> answers.count > 0, 15000));
        assertEquals(View.VISIBLE, messages.findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.GONE, messages.findViewById(R.id.single_layout_listview).getVisibility());
    }
}
