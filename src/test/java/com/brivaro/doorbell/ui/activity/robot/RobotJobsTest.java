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
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.robot.robot_add_account.RobotAddAccount;
import com.brivaro.doorbell.ui.activity.robot.robot_main.RobotMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import app.db3.RobotLoginService;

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
        form.findViewById(R.id.tv_add_account_btn).performClick();
        assertEquals(accounts.getString(R.string.robot_add_account_pwd), ShadowToast.getTextOfLatestToast());
        assertNull(RobotLoginService.getInstance().findByPhoneAndUser("erin@x.com", "13800000001"));

        ((TextView) form.findViewById(R.id.et_account_pwd)).setText("robotpw");
        form.findViewById(R.id.tv_add_account_btn).performClick();
        RecyclerView list = accounts.findViewById(R.id.rv_add_account);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1, 3000));
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("13800000001", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_robot_account)).getText().toString());

        // The home list now holds the robot; its row opens the robot's screen for that account.
        Activity home = open(Activity.class, action("MainHomeActivity"));
        RecyclerView devices = home.findViewById(R.id.recycler_main_dev_parent);
        assertTrue(waitFor(() -> devices.getAdapter() != null && devices.getAdapter().getItemCount() == 1, 3000));
        devices.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        devices.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_dev_item_parent).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RobotMain robot = open(RobotMain.class, shadowOf(home).getNextStartedActivity());
        assertTrue(((TextView) robot.findViewById(R.id.tv_username)).getText().toString().contains("13800000001"));
    }

    /** Taps the add row and returns the account form it pops up. */
    private static View openAddForm(RobotAddAccount accounts) throws Exception {
        accounts.findViewById(R.id.rl_add_account_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Field helper = RobotAddAccount.class.getDeclaredField("dialogHelper");
        helper.setAccessible(true);
        Object popups = helper.get(accounts);
        Field window = popups.getClass().getDeclaredField("popupWindow");
        window.setAccessible(true);
        PopupWindow popup = (PopupWindow) window.get(popups);
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }
}
