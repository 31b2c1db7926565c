/*
 * Robolectric tests of the pet feeder screens, checked against the CloudServer store. A test
 * starts the app, signs in, binds a feeder of a given type in the store and waits until the app
 * sees it. It may pass a status or details report through DeviceStateParser, then opens the screen
 * by its intent action, as the app does. Clicks and popup taps drive the screen. Results are
 * checked on its views and toasts, or in what the store received: feeds, plans, settings record or
 * call. openFeeder and openSetting share the entry path, while toastText, typeInto, planTimes and
 * surfaceReady cover how Robolectric handles toasts, pickers, lists and surfaces.
 */
package com.brivaro.doorbell.ui.activity.animal;

import static com.brivaro.doorbell.AppTestSupport.waitForDevice;
import static com.brivaro.doorbell.AppTestSupport.tapText;
import static com.brivaro.doorbell.AppTestSupport.action;
import static com.brivaro.doorbell.AppTestSupport.open;
import static com.brivaro.doorbell.AppTestSupport.settle;
import static com.brivaro.doorbell.AppTestSupport.signIn;
import static com.brivaro.doorbell.AppTestSupport.startApp;
import static com.brivaro.doorbell.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.brivaro.doorbell.AppTestSupport;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.home.entity.DevEntityObj;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.Map;

import app.db3.BuddyInfoService;
import app.db3.DeviceDetailsManager;
import app.json.DeviceStateParser;
import app.storage.SecurePrefs;
import app.util.Prefs;
import cloud.standin.CloudServer;

/** Pet feeder jobs, from the feeder's main page as the device list opens it. */
@RunWith(RobolectricTestRunner.class)
public class FeederJobsTest {

    /** Signs in with one feeder bound (type 24003) and opens its main page as MainDevFragment does. */
    private Activity openFeeder(String bid) throws Exception {
        // Shortest entry: an empty status report, passed on with the default type.
        return openFeeder(bid, "{}");
    }

    /** The same, after the feeder's status report (stored by the app's parser). */
    private Activity openFeeder(String bid, String status) throws Exception {
        // Defaults the type to 24003, which opens AnimNoVideoActivity below.
        return openFeeder(bid, status, 24003);
    }

    /** A feeder of this type: one with a camera (24001, 24002) opens its live page. */
    private Activity openFeeder(String bid, String status, int type) throws Exception {
        // Order matters. The device is added only after signIn returns the uid it belongs to. The
        // status is parsed only once the app knows the device and Prefs holds the signed-in user
        // name it is stored under.
        startApp();
        String uid = signIn(bid + "@example.com", "secret1");
        CloudServer.store().addDevice(uid, bid, type);
        waitForDevice(bid);
        DeviceStateParser.parseDevStatus(new JSONObject(status), Prefs.getUserName(), bid,
                new SecurePrefs(RuntimeEnvironment.getApplication()), type);
        DevEntityObj feeder = new DevEntityObj();
        feeder.setDevId(bid);
        feeder.setDevType(type);
        // 24003 opens AnimNoVideoActivity, and any other type, such as 24002, opens
        // AnimalActivity; the screen reads the feeder from the devEntityObj extra.
        return open(Activity.class, action(type == 24003 ? "AnimNoVideoActivity" : "AnimalActivity").putExtra("devEntityObj", feeder));
    }

    @Test
    public void manualFeedOfThreePortionsIsListedInTodaysRecord() throws Exception {
        Activity page = openFeeder("feeder-1");
        page.findViewById(R.id.rl_feed).performClick();
        // The feed button shows its portion choices in a popup window, taken from the
        // application's shadow as the latest one shown.
        View picker = shadowOf(page.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(tapText(picker, "3"));

        TextView feeds = page.findViewById(R.id.tv_anim_feed_times);
        // One manual feed makes today's count 1, and the weight field is expected to show the
        // portions given.
        assertTrue("today's record lists the feed", waitFor(() -> "1".equals(feeds.getText().toString()), 5000));
        // 3 portions
        assertEquals("3", ((TextView) page.findViewById(R.id.tv_anim_weight)).getText().toString());

        // The record screen lists it.
        page.findViewById(R.id.rl_record).performClick();
        // The record screen is started by an intent; open launches that intent so its row can be
        // checked.
        Activity record = open(Activity.class, shadowOf(page).getNextStartedActivity());
        assertTrue(waitFor(() -> record.findViewById(R.id.tv_animal_content) != null, 3000));
        // The expected row is the app's string with its s% placeholder replaced by the portion
        // count, 3 here.
        assertEquals(record.getString(R.string.animal_send_food_number).replace("s%", "3"),
                ((TextView) record.findViewById(R.id.tv_animal_content)).getText().toString());
    }

    @Test
    public void settingsOpenWeightAndCountScreensWithTheFeedersValues() throws Exception {
        Activity page = openFeeder("feeder-2");
        // The feeder's settings report, stored by the app's parser.
        DeviceStateParser.parseDevDetails(new JSONObject("{\"grammage\":25,\"grammage_type\":1,\"voice_count\":3}"),
                Prefs.getUserName(), "feeder-2");
        // The details are stored before settings opens, so the screens below are expected to show
        // grammage 25 and voice_count 3.
        page.findViewById(R.id.iv_main_right_top_hint).performClick();
        Intent settingsIntent = shadowOf(page).getNextStartedActivity();
        Activity settings = open(Activity.class, settingsIntent);
        // no camera on this feeder: no recording length
        assertEquals(null, AppTestSupport.viewWithText(settings.getWindow().getDecorView(), settings.getString(R.string.user_send_food_rec_time)));

        // viewWithText gave null above, so a feeder without a camera shows no recording length
        // row; tapping the weight row opens a screen whose field shows the stored grammage.
        assertTrue(tapText(settings.getWindow().getDecorView(), settings.getString(R.string.eq100_set_weight)));
        Activity weight = open(Activity.class, shadowOf(settings).getNextStartedActivity());
        assertEquals("25", ((EditText) weight.findViewById(R.id.et_weight)).getText().toString());

        assertTrue(tapText(settings.getWindow().getDecorView(), settings.getString(R.string.animal_count)));
        Intent count = shadowOf(settings).getNextStartedActivity();
        // The count is passed on as the choose_times extra; the default 0 would only come back if
        // the extra were missing.
        assertEquals(3, count.getIntExtra("choose_times", 0));
        open(Activity.class, count);
    }

    /** The text of the last toast, also where it is shown in a view of its own. */
    static String toastText() {
        // Three cases: no toast gives null, and a toast made from text alone is read from the
        // shadow. A toast with its own view is read from that view if it is a TextView, else from
        // its android.R.id.message child, else from the view's string form.
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        // getTextOfLatestToast covers toasts made from text alone; a custom view has to be read
        // from the view itself.
        if (toast.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        View text = toast.getView() instanceof TextView ? toast.getView() : toast.getView().findViewById(android.R.id.message);
        return text instanceof TextView ? ((TextView) text).getText().toString() : String.valueOf(toast.getView());
    }

    /** Types a value into a picker's field and leaves it, as a user sets the hour. */
    private static void typeInto(NumberPicker picker, String value) {
        // The input field is taken as the picker's first child; clearing focus after setting the
        // text makes NumberPicker take the typed value, as when a user leaves the field.
        EditText field = (EditText) picker.getChildAt(0);
        field.requestFocus();
        field.setText(value);
        field.clearFocus();
    }

    /** The time texts of the plan list's rows. */
    private static String planTimes(RecyclerView list) {
        // Only rows attached to the RecyclerView are read, not every adapter item. Each time is
        // followed by a space and the ends are trimmed, so rows 00:00 and 07:00 give "00:00
        // 07:00". A row without the time view adds an empty entry.
        StringBuilder times = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView time = list.getChildAt(i).findViewById(R.id.tv_food_time);
            times.append(time == null ? "" : time.getText()).append(' ');
        }
        return times.toString().trim();
    }

    @Test
    public void feedingPlansAddedShowInThePlanListAndAPlanOnNoDayIsRefused() throws Exception {
        // A feeder on the plan protocol (feed_plan 1) opens the v2 plan screen from "no plan".
        Activity page = openFeeder("feeder-3", "{\"feed_plan\":1}");
        // With feed_plan 1 stored, tapping the no-plan text starts the plan screen, opened here
        // from the started intent.
        page.findViewById(R.id.tv_no_plan).performClick();
        Activity plans = open(Activity.class, shadowOf(page).getNextStartedActivity());
        RecyclerView list = plans.findViewById(R.id.rec_data);

        plans.findViewById(R.id.constraint_animal_food_num).performClick();
        // Pick 2 portions, then save with the right title button; with no hour typed, the first
        // plan is expected at 00:00.
        assertTrue(tapText(shadowOf(plans.getApplication()).getLatestPopupWindow().getContentView(), "2"));
        plans.findViewById(R.id.tv_main_right_top_hint).performClick();
        assertTrue(waitFor(() -> "00:00".equals(planTimes(list)), 5000));

        plans.findViewById(R.id.img_add_food).performClick();
        // Typing 7 into the hour field adds a 07:00 plan after the first one.
        typeInto(plans.findViewById(R.id.numberPicker_hour), "7");
        plans.findViewById(R.id.tv_main_right_top_hint).performClick();
        assertTrue(waitFor(() -> "00:00 07:00".equals(planTimes(list)), 5000));
        // The first row's week text is expected to end with its portion count, 2.
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.tv_food_week)).getText().toString().endsWith("2"));

        // Every day taken off: refused before anything is sent.
        plans.findViewById(R.id.img_add_food).performClick();
        typeInto(plans.findViewById(R.id.numberPicker_hour), "9");
        RecyclerView week = plans.findViewById(R.id.rec_week);
        // Days are clicked one at a time; each is scrolled to and the layout given time to settle
        // so its view holder exists. Clicking all seven takes every day off.
        for (int day = 0; day < 7; day++) {
            week.scrollToPosition(day);
            settle(100);
            week.findViewHolderForAdapterPosition(day).itemView.performClick();
        }
        plans.findViewById(R.id.tv_main_right_top_hint).performClick();
        settle(300);
        // Saving is refused with the animal_week_none toast and the time editor stays open, so no
        // plan is added.
        assertEquals(plans.getString(R.string.animal_week_none), toastText());
        assertEquals(View.VISIBLE, plans.findViewById(R.id.lin_set_time).getVisibility());
        settle(1000);
        // After the toast has had time to go, the left title button closes the editor and the list
        // still holds the two plans.
        plans.findViewById(R.id.tv_main_left_top_hint).performClick();
        assertEquals("00:00 07:00", planTimes(list));

        // Editing the 00:00 plan: the portions picker shows its 2 portions chosen.
        list.getChildAt(0).performClick();
        // Clicking the first row opens it for editing; its portions picker must show 2 selected
        // and 1 not.
        plans.findViewById(R.id.constraint_animal_food_num).performClick();
        View picker = shadowOf(plans.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(AppTestSupport.viewWithText(picker, "2").isSelected());
        assertFalse(AppTestSupport.viewWithText(picker, "1").isSelected());
    }

    @Test
    public void oldProtocolPlansGoToTheFeederAndAPlanAtATakenTimeIsRefused() throws Exception {
        // Status {} stores no feed_plan, so this feeder takes the older plan path.
        Activity page = openFeeder("feeder-4");
        page.findViewById(R.id.tv_no_plan).performClick();
        Activity plans = open(Activity.class, shadowOf(page).getNextStartedActivity());
        RecyclerView list = plans.findViewById(R.id.rec_data);

        plans.findViewById(R.id.constraint_animal_food_num).performClick();
        assertTrue(tapText(shadowOf(plans.getApplication()).getLatestPopupWindow().getContentView(), "3"));
        plans.findViewById(R.id.tv_main_right_top_hint).performClick();
        // The feeder keeps the list it is sent and answers it when asked.
        assertTrue(waitFor(() -> "00:00".equals(planTimes(list)), 5000));
        // The row's week text ends with 3, the portions picked.
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.tv_food_week)).getText().toString().endsWith("3"));
        // the feeder's answer ends the wait: the loading dialog closes, and the list is free to use
        assertTrue(waitFor(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing(), 3000));

        plans.findViewById(R.id.img_add_food).performClick();
        // Adding again without typing an hour gives 00:00 once more, a time already taken.
        plans.findViewById(R.id.tv_main_right_top_hint).performClick();
        settle(300);
        // The animal_send_agin_plan toast refuses it; after a pause the list still holds the one
        // plan.
        assertEquals(plans.getString(R.string.animal_send_agin_plan), toastText());
        settle(1000);
        assertEquals("00:00", planTimes(list));
    }

    @Test
    public void aPlanSwitchedOffOnTheMainPageLeavesTheFeedersPlansOfOtherDays() throws Exception {
        Activity page = openFeeder("feeder-9");
        // The feeder holds a plan for every day at 23:59 and one at 08:00 on every day but today.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // The mask keeps the bits for all seven days and clears today's. Sunday maps to index 7
        // and other days to day minus one, and the bit cleared is 1 << (7 - index). On a Monday
        // (Calendar 2) the index is 1 and the bit 0x40, so 0x7F & ~0x40 = 0x3F gives "3F08000201";
        // on a Sunday the bit is 0x01 and the mask 0x7E.
        String otherDays = String.format("%02X08000201", 0x7F & ~(1 << (7 - (day == Calendar.SUNDAY ? 7 : day - 1))));
        // Both plans are set through DoorBellService.client; the main page is expected to list one
        // row, the plan that covers today.
        DoorBellService.client.setFeedPlan("feeder-9", new String[]{"7F173B0201", otherDays});
        RecyclerView list = page.findViewById(R.id.recyclerView);
        assertTrue("today's plan is listed", waitFor(() -> list.getChildCount() == 1, 5000));

        list.getChildAt(0).performClick();
        // The store's plans per feeder are read from its private feederPlans field; String.valueOf
        // keeps the wait from failing while the entry is still null.
        Map<String, JSONArray> kept = ReflectionHelpers.getField(CloudServer.store(), "feederPlans");
        // Switching today's plan sends it again with its last two digits 02 instead of 01, while
        // the other days' entry must stay as it was.
        assertTrue(waitFor(() -> String.valueOf(kept.get("feeder-9")).contains("7F173B0202"), 5000));
        assertTrue("the other days' plan stays", String.valueOf(kept.get("feeder-9")).contains(otherDays));
    }

    /** Opens the feeder's settings and from there the row with this title. */
    private static Activity openSetting(Activity page, int title) throws Exception {
        // The right title icon starts the settings screen, and the wanted row is found by its
        // title text; the settle lets the opened screen load before it is used.
        page.findViewById(R.id.iv_main_right_top_hint).performClick();
        Activity settings = open(Activity.class, shadowOf(page).getNextStartedActivity());
        assertTrue(tapText(settings.getWindow().getDecorView(), settings.getString(title)));
        Activity screen = open(Activity.class, shadowOf(settings).getNextStartedActivity());
        settle(1000);
        return screen;
    }

    @Test
    public void recordingLengthPickedIsSavedForTheFeederWithACamera() throws Exception {
        // Audio and camera permissions are granted before the camera feeder's page opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CAMERA);
        Activity page = openFeeder("feeder-5", "{}", 24002);
        BaseActivity length = (BaseActivity) openSetting(page, R.string.user_send_food_rec_time);
        RecyclerView rows = length.findViewById(R.id.rec_video_time);
        // Picking the second row and saving with the right title text must store a video time of
        // 10 for this feeder and user.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        length.getRightTextView().performClick();
        assertTrue(waitFor(() -> length.getString(R.string.superviory_success).equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(10, DeviceDetailsManager.getInstance().findByBidAndUser("feeder-5", Prefs.getUserName()).getVideoTime());
    }

    @Test
    public void desiccantResetStartsANewCycleShownOnTheDryPage() throws Exception {
        Activity page = openFeeder("feeder-6");
        Activity dry = openSetting(page, R.string.anim_dry);
        // None set yet: the feeder's answer says so.
        assertTrue(waitFor(() -> dry.getString(R.string.please_dry_set).equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The day count reads 0 before any reset.
        assertEquals("0", ((TextView) dry.findViewById(R.id.tv_day)).getText().toString());

        dry.findViewById(R.id.tv_reset).performClick();
        // The reset asks for confirmation first; after OK the days must read 30 and the unit text
        // must be anim_dry_unit formatted with 30.
        assertTrue(tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), dry.getString(R.string.ok)));
        TextView days = dry.findViewById(R.id.tv_day);
        assertTrue(waitFor(() -> "30".equals(days.getText().toString()), 5000));
        assertEquals(dry.getString(R.string.anim_dry_unit, "30"), ((TextView) dry.findViewById(R.id.tv_unit)).getText().toString());
    }

    @Test
    public void voiceCountPickedIsSentToTheFeeder() throws Exception {
        Activity page = openFeeder("feeder-7");
        DeviceStateParser.parseDevDetails(new JSONObject("{\"voice_count\":3}"), Prefs.getUserName(), "feeder-7");
        Activity count = openSetting(page, R.string.animal_count);
        ListView rows = count.findViewById(R.id.lv_data);
        // Rows list counts in order, so index 2 shows 3 with the count label and carries the check
        // mark for the stored value.
        assertEquals("3" + count.getString(R.string.animal_count),
                ((TextView) rows.getChildAt(2).findViewById(R.id.tv_times)).getText().toString());
        assertEquals(View.VISIBLE, rows.getChildAt(2).findViewById(R.id.img_choose).getVisibility());

        // Clicking index 4 picks 5, and the check mark leaves index 2.
        rows.performItemClick(rows.getChildAt(4), 4, 4);
        settle(200);
        assertEquals(View.GONE, rows.getChildAt(2).findViewById(R.id.img_choose).getVisibility());
        count.findViewById(R.id.tv_main_right_top_hint).performClick();
        // Saving finishes the screen at once, without waiting for the feeder; the store's record
        // for feeder-7 later gets voice_count 5.
        assertTrue(count.isFinishing());
        assertTrue(waitFor(() -> "5".equals(CloudServer.store().shadowOf("feeder-7").optString("voice_count")), 5000));
    }

    @Test
    public void ledLightSwitchedOnForACustomWindowIsSentToTheFeeder() throws Exception {
        Activity page = openFeeder("feeder-8");
        // Stored state is light_enable 0 with lighton_state 1 and a 07:30 to 21:00 window, and in
        // that state the start time row is hidden.
        DeviceStateParser.parseDevDetails(new JSONObject("{\"light_enable\":0,\"lighton_state\":1,"
                + "\"lighton_start_time\":\"07:30\",\"lighton_end_time\":\"21:00\"}"), Prefs.getUserName(), "feeder-8");
        Activity led = openSetting(page, R.string.animal_led);
        assertEquals(View.GONE, led.findViewById(R.id.rl_start_time).getVisibility());

        // Turning the switch on and choosing the custom day shows the window, filled from the
        // stored start time.
        led.findViewById(R.id.rl_switch).performClick();
        led.findViewById(R.id.rl_custom_day).performClick();
        assertEquals(View.VISIBLE, led.findViewById(R.id.rl_start_time).getVisibility());
        assertEquals("07:30", ((TextView) led.findViewById(R.id.tv_start_time)).getText().toString());
        ((BaseActivity) led).getTitleBarRightText().performClick();

        assertTrue(waitFor(() -> led.getString(R.string.superviory_success).equals(toastText()), 5000));
        // The store is expected to get light_enable 1, lighton_state 2 for the custom choice, and
        // the stored window unchanged.
        JSONObject sent = CloudServer.store().shadowOf("feeder-8");
        assertEquals("1", sent.optString("light_enable"));
        assertEquals("2", sent.optString("lighton_state"));
        assertEquals("07:30", sent.optString("lighton_start_time"));
        assertEquals("21:00", sent.optString("lighton_end_time"));
    }

    /** The host's surface holder has no Surface; the live page reads one once video shows, as on a phone. */
    private static void surfaceReady(android.view.SurfaceView view) throws Exception {
        // The shadow's holder gives no Surface, so one is made on a SurfaceTexture and getSurface
        // is overridden to return it.
        android.view.Surface surface = new android.view.Surface(new android.graphics.SurfaceTexture(0));
        ShadowSurfaceView.FakeSurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
            @Override
            public android.view.Surface getSurface() {
                return surface;
            }
        };
        // The page's callbacks are copied from the shadow's holder before it is replaced; without
        // this, surfaceCreated below would reach no one.
        shadowOf(view).getFakeSurfaceHolder().getCallbacks().forEach(holder::addCallback);
        // The shadow keeps its holder in the private fakeSurfaceHolder field, so reflection swaps
        // in the new one.
        java.lang.reflect.Field field = ShadowSurfaceView.class.getDeclaredField("fakeSurfaceHolder");
        field.setAccessible(true);
        field.set(shadowOf(view), holder);
        // surfaceCreated is fired on every copied callback, so the page goes on as if the surface
        // had just appeared.
        for (android.view.SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
    }

    @Test
    public void livePageCallsTheFeederShowsItsVideoAndFeedsTwoPortions() throws Exception {
        android.app.Application app = startApp();
        // Audio and camera permissions are granted first, so the live page can place its call.
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CAMERA);
        String uid = signIn("pet@example.com", "secret1");
        CloudServer.store().addDevice(uid, "pet-1", 24002);
        // Waits until the client is logged in and the feeder's buddy record exists for this user,
        // before its page is opened.
        assertTrue(waitFor(() -> DoorBellService.client.isLogin()
                && BuddyInfoService.getInstance().findByBidAndUser("pet-1", "pet@example.com") != null, 15000));
        DevEntityObj feeder = new DevEntityObj();
        feeder.setDevId("pet-1");
        feeder.setDevType(24002);
        // As the device list opens a feeder with video.
        Activity live = open(Activity.class, action("AnimalActivity").putExtra("devEntityObj", feeder));
        // The surface is made ready before play is tapped, because the live page reads it once
        // video shows.
        surfaceReady(live.findViewById(R.id.surfaceview));

        live.findViewById(R.id.img_play).performClick();
        assertTrue("the page calls the feeder", waitFor(() -> CloudServer.store().callTo("pet-1") != null, 10000));
        assertTrue("its video shows", waitFor(() -> live.findViewById(R.id.lin_loading).getVisibility() == View.GONE, 10000));
        assertEquals(View.VISIBLE, live.findViewById(R.id.tv_video_time).getVisibility());
        // The call timer is expected in two-digit minutes and seconds, for example 00:05.
        assertTrue(((TextView) live.findViewById(R.id.tv_video_time)).getText().toString().matches("\\d\\d:\\d\\d"));

        live.findViewById(R.id.tv_animal_send_food).performClick();
        View picker = shadowOf(app).getLatestPopupWindow().getContentView();
        // It feeds from one bowl (no granary sent): one row of portions, no left and right bowl.
        assertEquals(null, AppTestSupport.viewWithText(picker, live.getString(R.string.anim_left_food)));
        // Two portions picked; the first feed the store records must carry number 2 and warehouse
        // 1.
        assertTrue(tapText(picker, "2"));
        assertTrue(waitFor(() -> live.getString(R.string.animal_send_food_success).equals(toastText()), 10000));
        JSONObject feed = CloudServer.store().feedsOf("pet-1").get(0);
        assertEquals(2, feed.optInt("number"));
        assertEquals(1, feed.optInt("warehouse"));
    }
    @Test
    public void feedingASleepingFeederFromTheHomeListWakesItThenFeeds() throws Exception {
        startApp();
        // The account and a device with status 2, the state this test treats as asleep, are
        // created before signing in, so the feeder is already in that state when the app first
        // sees it.
        String uid = CloudServer.store().addAccount("sleepy@example.com", "secret1");
        CloudServer.store().addDevice(uid, "pet-s", 24003).put("status", 2);
        signIn("sleepy@example.com", "secret1");
        assertTrue(waitFor(() -> DoorBellService.client.isLogin()
                && BuddyInfoService.getInstance().findByBidAndUser("pet-s", "sleepy@example.com") != null, 15000));
        Activity home = open(Activity.class, action("MainHomeActivity"));
        RecyclerView list = home.findViewById(R.id.recycler_main_dev_parent);
        // The home list is expected to hold just this feeder.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1, 3000));
        // The feed control on the device's row opens the portions popup, as the feeder page does.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_dev_ctrl_msg).performClick();
        assertTrue(tapText(shadowOf(home.getApplication()).getLatestPopupWindow().getContentView(), "2"));
        // The app wakes the feeder and feeds once it reports itself online.
        assertTrue(waitFor(() -> CloudServer.store().feedsOf("pet-s").size() == 1, 15000));
        // The feed is recorded only once and carries 2 portions.
        assertEquals(2, CloudServer.store().feedsOf("pet-s").get(0).optInt("number"));
    }

    @Test
    public void feederAlarmsFromTheCloudAreListedByDay() throws Exception {
        startApp();
        String uid = signIn("alarm@example.com", "secret1");
        CloudServer.store().addDevice(uid, "pet-9", 24003);
        assertTrue(waitFor(() -> DoorBellService.client.isLogin()
                && BuddyInfoService.getInstance().findByBidAndUser("pet-9", "alarm@example.com") != null, 15000));
        // The feeder reports two alarms: out of food (101), food jammed (102).
        long noon = 1_765_715_400_000L; // 12:30 UTC, a minute apart: one day in any time zone
        // Alarms 101 and 102 are stored for pet-9 one minute apart, 102 the later.
        CloudServer.store().addLockAlarm("pet-9", noon, 101, null);
        CloudServer.store().addLockAlarm("pet-9", noon + 60_000, 102, null);

        // As the alarm notification opens the feeder's messages.
        Activity alarms = open(Activity.class, action("AnimalAlarmActivity").putExtra("bid", "pet-9")
                .putExtra("userName", "alarm@example.com").putExtra("dev_role", 24003));
        // The outer list has a row per day, and each row holds a nested list of that day's alarms.
        RecyclerView days = alarms.findViewById(R.id.recycler_lock_msg_alarm_parent);
        assertTrue("the alarms are listed", waitFor(() -> days.getChildCount() == 1
                && ((RecyclerView) days.getChildAt(0).findViewById(R.id.rec_msg_data)).getAdapter().getItemCount() == 2, 5000));
        // One day, newest first; a row fills the list, so the second shows once scrolled to.
        RecyclerView rows = days.getChildAt(0).findViewById(R.id.rec_msg_data);
        // Newest first: the first row is the later alarm, 102, shown with animal_alarm_hint2.
        assertEquals(alarms.getString(R.string.animal_alarm_hint2),
                ((TextView) rows.getChildAt(0).findViewById(R.id.tv_animal_content)).getText().toString());
        // After scrolling to the second item, the first attached child is the 101 alarm, shown
        // with animal_alarm_hint1.
        rows.scrollToPosition(1);
        assertTrue(waitFor(() -> alarms.getString(R.string.animal_alarm_hint1).equals(
                ((TextView) rows.getChildAt(0).findViewById(R.id.tv_animal_content)).getText().toString()), 2000));
        // The last row has no line below it; its view, bound again for the first row as the list recycles it, has.
        RecyclerView.ViewHolder last = rows.getChildViewHolder(rows.getChildAt(0));
        assertEquals(View.GONE, last.itemView.findViewById(R.id.view_bottom_line).getVisibility());
        // Binding the same holder at position 0 must show the line again, which checks that the
        // adapter sets the line both ways rather than only hiding it.
        rows.getAdapter().bindViewHolder(last, 0);
        assertEquals(View.VISIBLE, last.itemView.findViewById(R.id.view_bottom_line).getVisibility());
    }
}
