/*
 * Robolectric tests that drive the robot account flow through the app's real activities. Each test
 * starts the app, signs in, opens the account screen, fills the popup form reached through
 * openAddForm, and waits for the sign-in before going on. openRobotFromHome then reaches the
 * robot's main screen through the single row of the home list, so an account must have been added
 * first. Readings are seeded into the shared CloudServer store, and requests are checked against
 * it. Asynchronous work is awaited with waitFor and by idling the main looper before views or
 * started intents are read.
 */
package com.brivaro.doorbell.ui.activity.robot;

import static com.brivaro.doorbell.AppTestSupport.action;
import static com.brivaro.doorbell.AppTestSupport.open;
import static com.brivaro.doorbell.AppTestSupport.signIn;
import static com.brivaro.doorbell.AppTestSupport.startApp;
import static com.brivaro.doorbell.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.robot.robot_add_account.RobotAddAccount;
import com.brivaro.doorbell.ui.activity.robot.robot_alone_capability_analysis.RobotAloneCapabilityAnalysis;
import com.brivaro.doorbell.ui.activity.robot.robot_health_report.RobotDetails;
import com.brivaro.doorbell.ui.activity.robot.robot_main.RobotMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import app.db3.RobotLoginService;
import cloud.standin.CloudServer;

/** The robot: an account added on its account screen is signed in, listed, and shown by the robot's main screen. */
@RunWith(RobolectricTestRunner.class)
public class RobotJobsTest {

    @Test
    public void addedRobotAccountIsListedAndShownOnTheRobotScreen() throws Exception {
        startApp();
        signIn("erin@x.com", "secret5");
        // The add-device screen opens it for the robot type.
        RobotAddAccount accounts = open(RobotAddAccount.class, action("RobotAddAccount")
                .putExtra("low_power_low_memory", false).putExtra("adding_device_type", 1114));

        // A missing password is reported and nothing is signed in.
        View form = openAddForm(accounts);
        ((TextView) form.findViewById(R.id.et_account_phone)).setText("13800000001");
        // The toast is read straight after the click, without idling, so the empty-password check
        // must run on the click itself and must not send anything.
        form.findViewById(R.id.tv_add_account_btn).performClick();
        assertEquals(accounts.getString(R.string.robot_add_account_pwd), ShadowToast.getTextOfLatestToast());
        // A null here means no login record was stored for this user and phone pair.
        assertNull(RobotLoginService.getInstance().findByPhoneAndUser("erin@x.com", "13800000001"));

        ((TextView) form.findViewById(R.id.et_account_pwd)).setText("robotpw");
        form.findViewById(R.id.tv_add_account_btn).performClick();
        RecyclerView list = accounts.findViewById(R.id.rv_add_account);
        // Signing in finishes asynchronously, so waitFor polls for up to 3000 ms until the adapter
        // exists and holds exactly one row.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1, 3000));
        // Scrolling and then idling the main looper makes the RecyclerView lay out row 0. Without
        // it, findViewHolderForAdapterPosition(0) can return null.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("13800000001", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_robot_account)).getText().toString());

        // The home list now holds the robot; its row opens the robot's screen for that account.
        RobotMain robot = openRobotFromHome();
        // contains is used rather than equals because the label may hold text around the phone
        // number.
        assertTrue(((TextView) robot.findViewById(R.id.tv_username)).getText().toString().contains("13800000001"));
    }

    @Test
    public void theRobotsReadingsAreShownReportedAndAnalysed() throws Exception {
        startApp();
        signIn("fred@x.com", "secret6");
        RobotAddAccount accounts = open(RobotAddAccount.class, action("RobotAddAccount")
                .putExtra("low_power_low_memory", false).putExtra("adding_device_type", 1114));
        View form = openAddForm(accounts);
        ((TextView) form.findViewById(R.id.et_account_phone)).setText("13800000002");
        ((TextView) form.findViewById(R.id.et_account_pwd)).setText("robotpw");
        form.findViewById(R.id.tv_add_account_btn).performClick();
        // This test only needs the account to exist, so it waits on the stored login record
        // instead of the list row.
        assertTrue(waitFor(() -> RobotLoginService.getInstance().findByPhoneAndUser("fred@x.com", "13800000002") != null, 3000));
        // The robot measured two indicators of its user.
        CloudServer.store().robotMeasured("13800000002", "blood_pressure", "130/85", "mmHg", "Pressure is normal");
        CloudServer.store().robotMeasured("13800000002", "ecg", "72", "bpm", "Heart rate is steady");

        RobotMain robot = openRobotFromHome();
        TextView pressure = robot.findViewById(R.id.tv_blood_pressure_value);
        // The value is shown through the robot_mmgh format, so the expected text is that format
        // filled with "130/85", not the raw reading.
        assertTrue(waitFor(() -> robot.getString(R.string.robot_mmgh, "130/85").equals(pressure.getText().toString()), 3000));
        // Never measured: nothing to open.
        robot.findViewById(R.id.rl_blood_sugar_parent).performClick();
        // Blood sugar was never seeded. The tap must only raise the no-data toast, and no activity
        // may be queued, so getNextStartedActivity returns null.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(robot.getString(R.string.robot_no_data), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(robot).getNextStartedActivity());

        // The full report lists both readings for the robot's user.
        robot.findViewById(R.id.tv_all_report_details).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent from the shadow's queue, so the later analysis
        // tap reads its own intent and not this one.
        RobotDetails report = open(RobotDetails.class, shadowOf(robot).getNextStartedActivity());
        // Two rows are expected, one for each seeded reading.
        assertEquals(2, ((RecyclerView) report.findViewById(R.id.rv_medical_report_parent)).getAdapter().getItemCount());

        // One indicator's analysis comes from the robot's cloud.
        robot.findViewById(R.id.rl_blood_pressure_parent).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RobotAloneCapabilityAnalysis analysis = open(RobotAloneCapabilityAnalysis.class, shadowOf(robot).getNextStartedActivity());
        TextView result = analysis.findViewById(R.id.tv_alone_detection_result);
        // The analysis text arrives after a fetch, so the test waits until it holds the value and
        // unit together, as "130/85 mmHg".
        assertTrue(waitFor(() -> result.getText().toString().contains("130/85 mmHg"), 3000));
        assertTrue(result.getText().toString().contains("Pressure is normal"));
        // The hint is the seeded comment prefixed with its position: the first hint gives "1
        // Pressure is normal".
        assertEquals("1 Pressure is normal", ((TextView) analysis.findViewById(R.id.tv_health_hint)).getText().toString());
    }

    @Test
    public void theRobotTestScreenSendsSignedRequestsForTheCurrentAccount() throws Exception {
        startApp();
        signIn("gale@x.com", "secret7");
        RobotAddAccount accounts = open(RobotAddAccount.class, action("RobotAddAccount")
                .putExtra("low_power_low_memory", false).putExtra("adding_device_type", 1114));
        View form = openAddForm(accounts);
        ((TextView) form.findViewById(R.id.et_account_phone)).setText("13800000003");
        ((TextView) form.findViewById(R.id.et_account_pwd)).setText("robotpw");
        form.findViewById(R.id.tv_add_account_btn).performClick();
        assertTrue(waitFor(() -> RobotLoginService.getInstance().findByPhoneAndUser("gale@x.com", "13800000003") != null, 3000));
        // Adding the account already produced login requests. Counting them first makes index
        // logins the first request sent by the test screen.
        int logins = CloudServer.store().requestsTo("/v2/login").size();

        // RobotTest is opened with an explicit class name in the app's package, not through an
        // action.
        RobotTest buttons = open(RobotTest.class, new Intent().setClassName("com.brivaro.doorbell", RobotTest.class.getName()));
        buttons.findViewById(R.id.login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The login tap must add exactly one request to the path.
        assertTrue(waitFor(() -> CloudServer.store().requestsTo("/v2/login").size() == logins + 1, 3000));
        String login = CloudServer.store().requestsTo("/v2/login").get(logins);
        // The request text is also the failure message, so a failed check shows what was sent. The
        // request must carry the current robot phone and a sign= parameter.
        assertTrue(login, login.contains("13800000003") && login.contains("sign="));
        buttons.findViewById(R.id.temp).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No earlier step calls the temperature or logout paths, so each is expected to get
        // exactly one request.
        assertTrue(waitFor(() -> CloudServer.store().requestsTo("/v2/monitoring/analysis-temperature").size() == 1, 3000));
        buttons.findViewById(R.id.logout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(waitFor(() -> CloudServer.store().requestsTo("/v2/logout").size() == 1, 3000));
    }

    /**
     * Opens the home list, waits for exactly one device row, taps it, and returns the RobotMain
     * screen that the tap started. It fails if the account holds more or fewer devices.
     */
    private static RobotMain openRobotFromHome() throws Exception {
        Activity home = open(Activity.class, action("MainHomeActivity"));
        RecyclerView devices = home.findViewById(R.id.recycler_main_dev_parent);
        assertTrue(waitFor(() -> devices.getAdapter() != null && devices.getAdapter().getItemCount() == 1, 3000));
        devices.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // The click goes to the row's rl_dev_item_parent view, not to the row itself.
        devices.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_dev_item_parent).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The started intent is read from the home activity's shadow, because the row's click
        // starts it from there.
        return open(RobotMain.class, shadowOf(home).getNextStartedActivity());
    }

    /** Taps the add row and returns the account form it pops up. */
    private static View openAddForm(RobotAddAccount accounts) throws Exception {
        accounts.findViewById(R.id.rl_add_account_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The form lives in a PopupWindow held by the private dialogHelper field, outside the
        // activity's view tree. Reflection reaches it, and renaming dialogHelper or popupWindow
        // breaks this helper.
        Field helper = RobotAddAccount.class.getDeclaredField("dialogHelper");
        helper.setAccessible(true);
        Object popups = helper.get(accounts);
        Field window = popups.getClass().getDeclaredField("popupWindow");
        window.setAccessible(true);
        PopupWindow popup = (PopupWindow) window.get(popups);
        // Checking isShowing confirms that the tap, after the idle, actually opened the popup.
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }
}
