/*
 * Exercises a C03 camera's screens with Robolectric. Most tests sign in an account named after the
 * camera, give the camera to it in CloudServer's store and register it with DevDataCenter. Screens
 * are then opened by action string or class name, and each tap's started intent is followed with
 * tapInto. Settings tests change a value, then open a new page from the same parent and expect to
 * read the changed value back. Alarm and playback tests report alarms through CloudAlarmService
 * with today's date, then check the message list, TimeShaftManager's timeline cells and snapshots
 * saved under PathUtils.getMediaPath(). The camera field is set by the setup helpers and read by
 * later steps, so a helper must run before camera is used.
 */
package com.brivaro.doorbell.ui.activity.c03;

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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.c03.home.C03MessageInfoActivity;
import com.brivaro.doorbell.ui.activity.home.entity.DevEntityObj;
import com.manager.db.DevDataCenter;
import com.manager.db.XMDevInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.bratevia.DeviceListManager;
import app.bratevia.TimeShaftManager;
import app.db3.BuddyInfoService;
import app.util.PathUtils;
import app.util.Prefs;
import cloud.standin.CloudServer;
import com.lib.cloud.CloudAlarmService;

/** C03 camera jobs, from its live view as the device list opens it (type -7, online). */
@RunWith(RobolectricTestRunner.class)
public class C03JobsTest {

    /**
     * The DevEntityObj last built by openLiveView or signedInCameraWithTwoAlarmsToday.
     * cardPlayback and the playback tests put it into their intents, so it must be set first.
     */
    private DevEntityObj camera;

    /** Signs in with one C03 camera bound to the account and known to the camera SDK, as its bind leaves it. */
    private Activity openLiveView(String devId) throws Exception {
        // Opens the live view without cloud storage.
        return openLiveView(devId, false);
    }

    /** The same; with cloud storage bought for the camera (the stand-in sells none unasked) when cloud is set. */
    private Activity openLiveView(String devId, boolean cloud) throws Exception {
        startApp();
        // The user name is derived from devId, so each camera gets its own account and local
        // records do not mix between tests.
        String uid = signIn(devId + "@example.com", "secret1");
        // -7 is the type the class comment gives for C03 cameras.
        CloudServer.store().addDevice(uid, devId, -7);
        if (cloud) {
            // With cloud asked for, waits until the local device record exists and shows
            // cloud_status open. Screens opened later then see the storage.
            CloudServer.store().openCloudStorage(uid, devId);
            assertTrue(waitFor(() -> BuddyInfoService.getInstance().findByBidAndUser(devId, devId + "@example.com") != null
                    && "open".equals(BuddyInfoService.getInstance().findByBidAndUser(devId, devId + "@example.com").getCloud_status()), 5000));
        }
        // The camera is registered with DevDataCenter with only its id set.
        XMDevInfo info = new XMDevInfo();
        info.setDevId(devId);
        DevDataCenter.getInstance().addDevInfo(info);
        // Gives the sign-in's device listing time to run, then waits until the local record for
        // the camera exists.
        settle(1000);
        assertTrue(waitFor(() -> BuddyInfoService.getInstance().findByBidAndUser(devId, devId + "@example.com") != null, 5000));
        // The entity matches the account and uses the id as its nick, which the rename test
        // expects as the starting name.
        camera = new DevEntityObj();
        camera.setDevId(devId);
        camera.setDevType(-7);
        camera.setUserName(devId + "@example.com");
        camera.setDevNick(devId);
        // dev_status 1 opens the live view with the camera online.
        return open(Activity.class, action("LiveVideoActivity").putExtra("devEntityObj", camera).putExtra("dev_status", 1));
    }

    /** Opens the page the tap on this view of the screen starts. */
    private static Activity tapInto(Activity screen, int viewId) throws Exception {
        // The next intent is taken from the tapped screen's shadow and opened. settle then lets
        // the new page load its values.
        screen.findViewById(viewId).performClick();
        Activity next = open(Activity.class, shadowOf(screen).getNextStartedActivity());
        settle(1000);
        return next;
    }

    @Test
    public void liveViewPlaysTheStreamAndSnapsItsPicture() throws Exception {
        Activity live = openLiveView("c03-live");
        File media = new File(PathUtils.getMediaPath());
        // Counted before the snap, so the check below asks for exactly one new file.
        int before = media.list().length;
        live.findViewById(R.id.rl_snap_btn).performClick();
        // The album hint toast is shown as soon as the button is tapped, before the file appears.
        assertEquals(live.getString(R.string.save_file_album_hint), ShadowToast.getTextOfLatestToast());
        // The stream's picture (the stand-in's colour bars) lands in the media directory.
        assertTrue(waitFor(() -> media.list().length == before + 1, 3000));
    }

    @Test
    public void videoQualityIsSentToTheCameraAndReadsBackChanged() throws Exception {
        Activity live = openLiveView("c03-quality");
        Activity settings = tapInto(live, R.id.rl_video_set);
        Activity basic = tapInto(settings, R.id.ll_basic_setup);
        TextView quality = basic.findViewById(R.id.tv_basic_setup_video_quality_value);
        // Good is the quality the camera reports at first.
        assertEquals("Good", quality.getText().toString());

        Activity picker = tapInto(basic, R.id.ll_basic_setup_video_quality);
        ListView rows = picker.findViewById(R.id.lv_all_select);
        // Scrolling to position 5 brings the Best row into the laid-out children, which are the
        // only rows the loop below visits.
        rows.setSelection(5);
        settle(200);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if ("Best".equals(((TextView) row.findViewById(R.id.tv_select_left_hint)).getText().toString())) {
                // The inner layout of the matching row is what takes the tap.
                row.findViewById(R.id.ll_video_mode_all_day_long).performClick();
            }
        }
        settle(1000);
        // Back returns from the picker. The check below opens a new basic page from the settings
        // screen.
        picker.onBackPressed();

        // A new basic-settings page reads the quality back from the camera.
        Activity again = tapInto(settings, R.id.ll_basic_setup);
        // The new page shows the quality read back from the camera, not the picker's state.
        assertEquals("Best", ((TextView) again.findViewById(R.id.tv_basic_setup_video_quality_value)).getText().toString());
    }

    @Test
    public void formattingTheSdCardAsksFirstAndReportsDone() throws Exception {
        Activity live = openLiveView("c03-sd");
        Activity settings = tapInto(live, R.id.rl_video_set);
        Activity sd = tapInto(settings, R.id.ll_sd_manager);

        // Formatting asks in a dialog first. Only OK sends the format to the camera.
        sd.findViewById(R.id.btn_format_tf_card).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertNotNull("formatting asks first", ask);
        assertTrue(tapText(ask.getWindow().getDecorView(), sd.getString(R.string.ok)));
        // Success is reported by the format success toast.
        assertTrue(waitFor(() -> sd.getString(R.string.xm_dev_sd_manager_format_tf_success_hint)
                .equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    @Test
    public void aboutShowsTheCamerasOwnInfoAndNoNewerFirmware() throws Exception {
        Activity settings = tapInto(openLiveView("c03-about"), R.id.rl_video_set);
        Activity about = tapInto(settings, R.id.ll_dev_about);
        // The serial code field shows the device id once the camera's info arrives.
        assertTrue(waitFor(() -> "c03-about".equals(((TextView) about.findViewById(R.id.tv_dev_about_sequence_code_value)).getText().toString()), 3000));
        // The camera reports version 1.0.0, and the firmware row says there is no newer version.
        assertEquals("1.0.0", ((TextView) about.findViewById(R.id.tv_dev_about_soft_version_value)).getText().toString());
        assertEquals(about.getString(R.string.xm_dev_about_upgrade_none),
                ((TextView) about.findViewById(R.id.tv_dev_about_upgrade_firmware_value)).getText().toString());
    }

    @Test
    public void recordingModeSetToAlarmOnlyReadsBackChanged() throws Exception {
        Activity settings = tapInto(openLiveView("c03-mode"), R.id.rl_video_set);
        Activity basic = tapInto(settings, R.id.ll_basic_setup);
        Activity mode = tapInto(basic, R.id.ll_basic_setup_video_mode);
        // Choosing alarm-only recording is sent to the camera when tapped. The new basic page must
        // then show that mode.
        mode.findViewById(R.id.ll_video_mode_only_alarm_video).performClick();
        settle(1000);

        Activity again = tapInto(settings, R.id.ll_basic_setup);
        assertEquals(again.getString(R.string.xm_dev_basic_setup_video_mode_only_alarm_video),
                ((TextView) again.findViewById(R.id.tv_basic_setup_video_mode_value)).getText().toString());
    }

    @Test
    public void motionTrackingAndOneKeyMaskSwitchedOnReadBackOn() throws Exception {
        Activity settings = tapInto(openLiveView("c03-high"), R.id.rl_video_set);
        Activity high = tapInto(settings, R.id.ll_high_function);
        CheckBox tracking = high.findViewById(R.id.cb_high_function_mobile_tracking);
        CheckBox mask = high.findViewById(R.id.cb_high_function_a_key_cover);
        // Both switches start off, so seeing them on later proves both changes took.
        assertEquals(false, tracking.isChecked());
        assertEquals(false, mask.isChecked());
        // Each switch is given half a second to be sent before the next is tapped.
        tracking.performClick();
        settle(500);
        mask.performClick();
        settle(500);

        Activity again = tapInto(settings, R.id.ll_high_function);
        assertEquals(true, ((CheckBox) again.findViewById(R.id.cb_high_function_mobile_tracking)).isChecked());
        assertEquals(true, ((CheckBox) again.findViewById(R.id.cb_high_function_a_key_cover)).isChecked());
    }

    @Test
    public void motionAlarmSwitchedReadsBackChanged() throws Exception {
        Activity settings = tapInto(openLiveView("c03-home"), R.id.rl_video_set);
        Activity home = tapInto(settings, R.id.ll_smart_home_settings);
        CheckBox alarm = home.findViewById(R.id.cb_smart_home_alarm);
        // Whatever the starting state is, the new page must show the opposite.
        boolean before = alarm.isChecked();
        alarm.performClick();
        settle(1000);

        Activity again = tapInto(settings, R.id.ll_smart_home_settings);
        assertEquals(!before, ((CheckBox) again.findViewById(R.id.cb_smart_home_alarm)).isChecked());
    }

    @Test
    public void appPushSwitchedLeavesTheScreenFreeOnceTheServerAnswers() throws Exception {
        Activity settings = tapInto(openLiveView("c03-push"), R.id.rl_video_set);
        Activity home = tapInto(settings, R.id.ll_smart_home_settings);
        home.findViewById(R.id.cb_app_push_value).performClick();
        // showedToast is true if that text was shown at any time since the toasts were last reset.
        assertTrue(waitFor(() -> ShadowToast.showedToast(home.getString(R.string.setting_success)), 5000));
        // The answer closes the loading dialog; the screen takes taps again at once.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The texts of this view of each row the list shows, top down. */
    private static String rowTexts(ListView list, int viewId) {
        // Children without the view are skipped. Texts are joined with spaces and trimmed, so two
        // rows read "09:30:00 08:00:00".
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(viewId);
            if (text != null) {
                texts.append(text.getText()).append(' ');
            }
        }
        return texts.toString().trim();
    }

    /** Signs in (NAME@example.com) with C03 camera NAME, which reported alarms at 08:00 and 09:30 today; sets camera. */
    private String signedInCameraWithTwoAlarmsToday(String bid) throws Exception {
        startApp();
        String uid = signIn(bid + "@example.com", "secret1");
        CloudServer.store().addDevice(uid, bid, -7);
        // Waits until the camera is listed before its alarms are reported.
        waitForDevice(bid);
        // Today's date in yyyy-MM-dd is prefixed to both alarm times. The callers reuse it for
        // their own alarms and date labels.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        CloudAlarmService.reportAlarm(bid, "VideoMotion", today + " 08:00:00");
        CloudAlarmService.reportAlarm(bid, "HumanDetect", today + " 09:30:00");
        // Unlike openLiveView, no user name or nick is set here. Callers add what their page
        // needs.
        camera = new DevEntityObj();
        camera.setDevId(bid);
        camera.setDevType(-7);
        return today;
    }

    @Test
    public void alarmMessagesOfTheDayAreListedAndOneOpensItsPicture() throws Exception {
        String today = signedInCameraWithTwoAlarmsToday("c03-alarms");
        camera.setDevNick("Porch");
        // As the message page opens it for a C03 camera.
        Activity messages = open(Activity.class, action("C03MessageInfoActivity").putExtra("devEntityObj", camera));
        ListView list = messages.findViewById(R.id.single_layout_listview);
        // Newest alarm first: 09:30:00, then 08:00:00.
        assertTrue(waitFor(() -> "09:30:00 08:00:00".equals(rowTexts(list, R.id.tv_messageContentTime)), 5000));
        // HumanDetect is shown as human detection and VideoMotion as the PIR alarm text, in the
        // same newest-first order.
        assertEquals(messages.getString(R.string.xm_dev_smart_home_human_detection) + " " + messages.getString(R.string.pir_alarm),
                rowTexts(list, R.id.tv_messageContentText));

        // The 08:00 alarm's picture: fetched from the cloud, then paged through.
        list.performItemClick(list.getChildAt(2), 2, list.getItemIdAtPosition(2));
        // The item click starts a loading screen that fetches the picture and finishes, then
        // starts the photo pager. Each start is popped from the screen that made it.
        Activity loading = open(Activity.class, shadowOf(messages).getNextStartedActivity());
        assertTrue(waitFor(loading::isFinishing, 5000));
        Activity pager = open(Activity.class, shadowOf(loading).getNextStartedActivity());
        // One picture is shown, as page 1 of 1.
        assertEquals(pager.getString(R.string.viewpager_indicator, 1, 1), ((TextView) pager.findViewById(R.id.tv_page_number)).getText().toString());
        // The pager labels the picture with the alarm's date and time.
        assertEquals("Date: " + today, ((TextView) pager.findViewById(R.id.tv_photopagerContentTextDate)).getText().toString());
        assertEquals("Time: 08:00:00", ((TextView) pager.findViewById(R.id.tv_photopagerContentTextTime)).getText().toString());
    }

    @Test
    public void alarmMessagesShowANewerAlarmWhenTheUserComesBack() throws Exception {
        String today = signedInCameraWithTwoAlarmsToday("c03-newer");
        // As the message page opens it for a C03 camera.
        org.robolectric.android.controller.ActivityController<C03MessageInfoActivity> messages = org.robolectric.Robolectric.buildActivity(
                C03MessageInfoActivity.class, action("C03MessageInfoActivity").setClassName("com.brivaro.doorbell",
                        C03MessageInfoActivity.class.getName()).putExtra("devEntityObj", camera)).setup();
        // An ActivityController lets the test drive pause, stop, restart and resume. setClassName
        // makes the action intent name the activity explicitly.
        ListView list = messages.get().findViewById(R.id.single_layout_listview);
        assertTrue(waitFor(() -> "09:30:00 08:00:00".equals(rowTexts(list, R.id.tv_messageContentTime)), 5000));

        // The user leaves the app; meanwhile the camera reports another alarm; back on the list it shows first.
        messages.pause().stop();
        // The new alarm is reported while the page is stopped, so only the return to the page can
        // show it.
        CloudAlarmService.reportAlarm("c03-newer", "VideoMotion", today + " 10:15:00");
        messages.restart().resume();
        // startsWith, because the list now holds three rows with 10:15:00 first.
        assertTrue(waitFor(() -> rowTexts(list, R.id.tv_messageContentTime).startsWith("10:15:00 09:30:00"), 5000));
    }

    @Test
    public void alarmMessagePageOpensForTheCameraItIsGiven() throws Exception {
        // No one is signed in; the page gets only the device extra.
        startApp();
        camera = new DevEntityObj();
        camera.setDevId("c03-page");
        camera.setDevType(-7);
        // Nothing in the app opens it: its manifest entry, with the device as the message pages send it.
        Activity page = open(Activity.class, new android.content.Intent().setClassName("com.brivaro.doorbell",
                com.brivaro.doorbell.ui.activity.c03.home.AlarmMsgActivity.class.getName()).putExtra("devEntityObj", camera));
        // The page shows its WebView and stays open.
        assertEquals(View.VISIBLE, ((android.webkit.WebView) page.findViewById(R.id.wb_parent)).getVisibility());
        assertEquals(false, page.isFinishing());
    }

    @Test
    public void cloudPlaybackOfACameraWithoutCloudStorageSaysSoAndHidesItsTimeline() throws Exception {
        Activity live = openLiveView("c03-cloud");
        // The replay button shows a popup of playback sources. Its cloud entry starts the cloud
        // playback screen.
        live.findViewById(R.id.tv_video_replay).performClick();
        View ways = shadowOf(live.getApplication()).getLatestPopupWindow().getContentView();
        ways.findViewById(R.id.tv_cloud_back_see).performClick();
        Activity cloud = open(Activity.class, shadowOf(live).getNextStartedActivity());
        settle(500);

        // The header names the cloud playback source.
        assertEquals(cloud.getString(R.string.xm_video_cloud_back_see),
                ((TextView) cloud.findViewById(R.id.tv_head_back_see_type)).getText().toString());
        // The stand-in sells nothing unasked: the camera has no cloud storage.
        assertEquals(cloud.getString(R.string.xm_video_none_cloud_storage),
                ((TextView) cloud.findViewById(R.id.tv_none_video_hint)).getText().toString());
        assertEquals(View.VISIBLE, cloud.findViewById(R.id.ll_none_parent).getVisibility());
        // With no storage, the timeline and the date list are both hidden.
        assertEquals(View.GONE, cloud.findViewById(R.id.rl_timer_shaft).getVisibility());
        assertEquals(View.GONE, cloud.findViewById(R.id.rv_cloud_date_selection).getVisibility());
    }

    /** The time-axis cells of the played day that hold a recording, by their start time. */
    private static String recordedCells() {
        // A cell counts as recorded when the first row of its data array holds any non-zero char;
        // cells without data are skipped. The result joins their time labels, for example "08:00
        // 09:30".
        StringBuilder times = new StringBuilder();
        for (java.util.Map<String, Object> cell : TimeShaftManager.getInstance().getSegments()) {
            char[][] data = (char[][]) cell.get("data");
            if (data != null && new String(data[0]).chars().anyMatch(c -> c != 0)) {
                times.append(cell.get("time")).append(' ');
            }
        }
        return times.toString().trim();
    }

    @Test
    public void cloudPlaybackShowsTheDaysAlarmClipsOnItsTimelineAndSnapsAPicture() throws Exception {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        // The camera's alarms of the day, each with its clip in the cloud.
        CloudAlarmService.reportAlarm("c03-clips", "VideoMotion", today + " 08:00:00");
        CloudAlarmService.reportAlarm("c03-clips", "HumanDetect", today + " 09:30:00");
        Activity live = openLiveView("c03-clips", true);
        live.findViewById(R.id.tv_video_replay).performClick();
        shadowOf(live.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_cloud_back_see).performClick();
        Activity cloud = open(Activity.class, shadowOf(live).getNextStartedActivity());

        // The timeline becomes visible once the day's cloud clips have loaded.
        assertTrue(waitFor(() -> cloud.findViewById(R.id.rl_timer_shaft).getVisibility() == View.VISIBLE, 5000));
        assertEquals(View.GONE, cloud.findViewById(R.id.ll_none_parent).getVisibility());
        // Only the cells at the two alarm times hold clips.
        assertEquals("08:00 09:30", recordedCells());
        RecyclerView days = cloud.findViewById(R.id.rv_cloud_date_selection);
        // The first date chip is today in MM/dd form.
        assertEquals(new SimpleDateFormat("MM/dd", Locale.getDefault()).format(new Date()),
                ((TextView) days.getChildAt(0).findViewById(R.id.tv_date)).getText().toString());

        snapsAPicture(cloud);
    }

    /** Taps the snapshot button shown and waits for the picture in the media directory. */
    private static void snapsAPicture(Activity screen) throws Exception {
        // Snapshot check used by the playback tests, which reads the count before tapping, as the
        // live view test does.
        File media = new File(PathUtils.getMediaPath());
        int before = media.list().length;
        screen.findViewById(R.id.rl_snap_btn).performClick();
        assertEquals(screen.getString(R.string.save_file_album_hint), ShadowToast.getTextOfLatestToast());
        assertTrue(waitFor(() -> media.list().length == before + 1, 3000));
    }

    /**
     * Opens the playback screen with its two fragments (nothing in the app opens it: its manifest entry, with the camera
     * as the other playback screens get it) for a camera with a clip of an alarm at 08:00 and 09:30 today on its card
     * and in the cloud; it shows card playback first.
     */
    private org.robolectric.android.controller.ActivityController<com.brivaro.doorbell.ui.activity.c03.home.BackSeeVideoActivityTest>
            cardPlayback(String devId) throws Exception {
        // Both alarms are dated today, matching the timeline cells checked below.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        CloudAlarmService.reportAlarm(devId, "VideoMotion", today + " 08:00:00");
        CloudAlarmService.reportAlarm(devId, "HumanDetect", today + " 09:30:00");
        // openLiveView sets camera and buys cloud storage, so both card and cloud have clips.
        openLiveView(devId, true);
        // The card state the camera list reads for each camera after sign-in.
        DeviceListManager.getInstance().fetchStorageInfo(devId + "@example.com", devId);
        // Waits until the storage fetch sets the local record's C03 storage state to true, before
        // the screen is built.
        assertTrue(waitFor(() -> BuddyInfoService.getInstance().findByBidAndUser(devId, devId + "@example.com").getC03StorageState(), 5000));
        // The controller is returned so callers can recreate the activity. setup takes it through
        // create, start and resume.
        org.robolectric.android.controller.ActivityController<com.brivaro.doorbell.ui.activity.c03.home.BackSeeVideoActivityTest> host =
                org.robolectric.Robolectric.buildActivity(com.brivaro.doorbell.ui.activity.c03.home.BackSeeVideoActivityTest.class,
                        new android.content.Intent().setClassName("com.brivaro.doorbell",
                                com.brivaro.doorbell.ui.activity.c03.home.BackSeeVideoActivityTest.class.getName())
                                .putExtra("devEntityObj", camera)).setup();
        // The card timeline holds the cells of both alarms before the controller is handed back.
        assertTrue(waitFor(() -> "08:00 09:30".equals(recordedCells()), 5000));
        return host;
    }

    @Test
    public void playbackScreenPlaysTheCardsClipsAndSwitchesToTheCloudsThroughItsPopup() throws Exception {
        Activity host = cardPlayback("c03-playback").get();

        // Card playback first.
        assertEquals(View.GONE, host.findViewById(R.id.ll_none_parent).getVisibility());
        // A snapshot can only come from a clip that is playing, so this shows the card clip plays.
        snapsAPicture(host);

        // Clears the timeline. The wait below can then only pass on cells the cloud page loads.
        TimeShaftManager.getInstance().setTimeSegments(null);
        // The header title opens the source popup. Its cloud entry switches the inner page.
        host.findViewById(R.id.tv_head_back_see_type).performClick();
        shadowOf(host.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_cloud_back_see).performClick();
        assertTrue(waitFor(() -> "08:00 09:30".equals(recordedCells()), 5000));
        // The screen's title (the cloud page inside has a view of that id too).
        ViewGroup screen = (ViewGroup) host.findViewById(R.id.back_see_main_fragment_layout).getParent();
        String title = null;
        for (int i = 0; i < screen.getChildCount(); i++) {
            if (screen.getChildAt(i).getId() == R.id.tv_head_back_see_type) {
                title = ((TextView) screen.getChildAt(i)).getText().toString();
            }
        }
        assertEquals(host.getString(R.string.xm_video_cloud_back_see), title);
        // The date list of the cloud page inside the screen starts at today.
        RecyclerView days = host.findViewById(R.id.rv_cloud_date_selection);
        assertEquals(new SimpleDateFormat("MM/dd", Locale.getDefault()).format(new Date()),
                ((TextView) days.getChildAt(0).findViewById(R.id.tv_date)).getText().toString());
    }

    @Test
    public void playbackScreenTurnedShowsTheCardsClipsAgain() throws Exception {
        org.robolectric.android.controller.ActivityController<com.brivaro.doorbell.ui.activity.c03.home.BackSeeVideoActivityTest> host =
                cardPlayback("c03-turned");
        // Clears the timeline. Only the recreated screen can fill it again.
        TimeShaftManager.getInstance().setTimeSegments(null);
        // recreate destroys the activity and builds a new one from its saved state. The
        // controller's get then returns the new instance.
        host.recreate(); // e.g. the phone is turned: the system restores the screen with its fragment
        assertTrue(waitFor(() -> "08:00 09:30".equals(recordedCells()), 5000));
        // After recreation the no-clips panel is hidden and a clip plays again.
        assertEquals(View.GONE, host.get().findViewById(R.id.ll_none_parent).getVisibility());
        snapsAPicture(host.get());
    }

    @Test
    public void recordingPlaybackPlaysTheCardsClipsThenTheCloudsOnItsTabs() throws Exception {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        // Different alarm times from the other playback tests: 07:10 and 11:40.
        CloudAlarmService.reportAlarm("c03-tabs", "VideoMotion", today + " 07:10:00");
        CloudAlarmService.reportAlarm("c03-tabs", "HumanDetect", today + " 11:40:00");
        openLiveView("c03-tabs", true);
        // Loads the card state for the camera, then waits for the local record to report it.
        DeviceListManager.getInstance().fetchStorageInfo("c03-tabs@example.com", "c03-tabs");
        assertTrue(waitFor(() -> BuddyInfoService.getInstance().findByBidAndUser("c03-tabs", "c03-tabs@example.com").getC03StorageState(), 5000));
        // Nothing in the app opens it: its manifest entry, with the camera.
        Activity playback = open(Activity.class, new android.content.Intent().setClassName("com.brivaro.doorbell",
                com.brivaro.doorbell.ui.activity.c03.home.BackSeeVideoActivity.class.getName()).putExtra("devEntityObj", camera));
        settle(1000);
        // The screen opens on card playback with clips, so the no-clips panel is hidden.
        assertEquals(View.GONE, playback.findViewById(R.id.ll_none_parent).getVisibility());
        // A picture comes only from a playing clip: the card's first one plays.
        snapsAPicture(playback);

        // The header source control switches to cloud playback. The second snapshot then shows
        // that a cloud clip plays.
        playback.findViewById(R.id.rl_head_cloud_back_see_type).performClick();
        settle(1000);
        assertEquals(View.GONE, playback.findViewById(R.id.ll_none_parent).getVisibility());
        snapsAPicture(playback);
    }

    @Test
    public void cardPlaybackPlaysTheTappedDayAndTheFileAtTheRulersTime() throws Exception {
        java.util.Calendar other = java.util.Calendar.getInstance();
        // Picks a day in the same month: the next day when today is the 1st, otherwise the day
        // before. On the 1st this gives the 2nd; on the 15th it gives the 14th.
        other.add(java.util.Calendar.DAY_OF_MONTH, other.get(java.util.Calendar.DAY_OF_MONTH) == 1 ? 1 : -1);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String today = day.format(new Date());
        String otherDay = day.format(other.getTime());
        // The camera records a clip of each alarm on its card: one today, two on another day of the month.
        CloudAlarmService.reportAlarm("c03-card", "VideoMotion", today + " 08:00:00");
        CloudAlarmService.reportAlarm("c03-card", "VideoMotion", otherDay + " 07:00:00");
        CloudAlarmService.reportAlarm("c03-card", "HumanDetect", otherDay + " 10:00:00");
        Activity live = openLiveView("c03-card");
        live.findViewById(R.id.tv_video_replay).performClick();
        // The popup's card entry starts card playback this time.
        shadowOf(live.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_sd_back_see).performClick();
        Activity card = open(Activity.class, shadowOf(live).getNextStartedActivity());
        TextView played = card.findViewById(R.id.tv_time_shaft);
        // The label first shows today's only clip, at 08:00:00.
        assertTrue(waitFor(() -> (today + " 08:00:00").equals(played.getText().toString()), 5000));

        RecyclerView days = card.findViewById(R.id.rv_local_date_selection);
        // Two days with clips are listed: today and the other day.
        assertEquals(2, days.getAdapter().getItemCount());
        // The other day's chip is found by its MM/dd text. That day's first clip, at 07:00, then
        // plays.
        assertTrue(tapText(days, new SimpleDateFormat("MM/dd", Locale.getDefault()).format(other.getTime())));
        assertTrue(waitFor(() -> (otherDay + " 07:00:00").equals(played.getText().toString()), 5000));

        // The ruler starts at 12:00 and one pixel is 24 seconds: dragged 300 px right it stops at 10:00.
        View ruler = card.findViewById(R.id.hs_ruler_view);
        long t = android.os.SystemClock.uptimeMillis();
        // Down at x 100, then moves to x 400: a 300 px drag. 300 px × 24 s = 7200 s, two hours,
        // which takes the ruler from 12:00 back to 10:00.
        ruler.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 10, 0));
        ruler.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10, android.view.MotionEvent.ACTION_MOVE, 400, 10, 0));
        // The finger stays at x 400 for a second before it is lifted.
        ruler.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1000, android.view.MotionEvent.ACTION_MOVE, 400, 10, 0));
        ruler.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1010, android.view.MotionEvent.ACTION_UP, 400, 10, 0));
        // The played label moves to the other day's 10:00 clip.
        assertTrue(waitFor(() -> (otherDay + " 10:00:00").equals(played.getText().toString()), 5000));
    }

    @Test
    public void openingTheSettingsMakesTheCameraTheCurrentC03WithoutASettingToast() throws Exception {
        Activity settings = tapInto(openLiveView("c03-current"), R.id.rl_video_set);
        // The account's C03 list (the stand-in lists each device's bid as its sn) names the camera.
        assertTrue(waitFor(() -> "c03-current".equals(Prefs.getCurrentC03Bid()), 5000));
        // Making the camera current must not show the settings success toast.
        assertFalse(ShadowToast.showedToast(settings.getString(R.string.setting_success)));
    }

    /** Types the name into the settings' rename dialog and confirms it. */
    private static void rename(Activity settings, String name) {
        // The nick row opens a dialog. Its ed_devName field is filled before OK is tapped.
        settings.findViewById(R.id.ll_dev_nick).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) dialog.findViewById(R.id.ed_devName)).setText(name);
        assertTrue(tapText(dialog.getWindow().getDecorView(), settings.getString(R.string.ok)));
    }

    @Test
    public void cameraRenamedInItsSettingsShowsTheNewNameAndATooLongNameIsRefused() throws Exception {
        Activity settings = tapInto(openLiveView("c03-name"), R.id.rl_video_set);
        TextView nick = settings.findViewById(R.id.tv_dev_nick);
        // The nick starts as the device id, which openLiveView set as the camera's nick.
        assertEquals("c03-name", nick.getText().toString());

        rename(settings, "Garden gate");
        settle(300);
        // "Garden gate" is refused with the name-length toast, and the nick keeps its old value.
        assertEquals(settings.getString(com.brivaro.doorbell.commons.R.string.check_device_name_length), ShadowToast.getTextOfLatestToast());
        assertEquals("c03-name", nick.getText().toString());

        rename(settings, "Garden");
        // "Garden" is accepted. The label updates, the success toast shows, and DevDataCenter's
        // record carries the new name.
        assertTrue(waitFor(() -> "Garden".equals(nick.getText().toString()), 3000));
        assertEquals(settings.getString(com.brivaro.doorbell.commons.R.string.update_success), ShadowToast.getTextOfLatestToast());
        assertEquals("Garden", DevDataCenter.getInstance().getDevInfo("c03-name").getDevName());
    }
}
