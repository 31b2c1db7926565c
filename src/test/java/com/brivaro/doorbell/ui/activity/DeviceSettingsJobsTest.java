package com.brivaro.doorbell.ui.activity;

import static com.brivaro.doorbell.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.home.entity.DevEntityObj;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.db3.BuddyInfoService;
import belvilor.DeviceNavigator;
import cloud.standin.CloudServer;

/** Device settings jobs: the settings screens the device list opens, and the settings each sends and reads back. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsJobsTest {

    private static final String USER = "ann@example.com";

    /** A signed-in account with one device of this type and class, as the device list holds it. */
    private static String signInWithDevice(String bid, int role, int devClass) throws Exception {
        startApp();
        String uid = CloudServer.store().addAccount(USER, "secret1");
        CloudServer.store().addDevice(uid, bid, role).put("device_class", devClass);
        signIn(USER, "secret1");
        assertTrue("the device list arrives", waitFor(() -> BuddyInfoService.getInstance().findByBidAndUser(bid, USER) != null, 5000));
        return uid;
    }

    /** The device list's settings tap: DeviceNavigator picks the screen and its extras. */
    private static Intent settingsIntentFor(String bid, int role, int devClass) {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        DevEntityObj device = new DevEntityObj();
        device.setDevId(bid);
        device.setDevType(role);
        device.setDevClass(devClass);
        device.setDevStatus(1);
        DeviceNavigator.openDeviceSettings(home, device, USER);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertNotNull("the device list opens a settings screen", intent);
        return intent;
    }

    /** Taps the button with this text in the dialog showing last. */
    static void tapInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("a dialog shows", dialog);
        View button = find(dialog.getWindow().getDecorView(), text);
        assertNotNull("the dialog has " + text, button);
        button.performClick();
    }

    static View find(View view, String text) {
        if (view instanceof TextView && !(view instanceof EditText) && text.contentEquals(((TextView) view).getText())
                && view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void doorbellDetailsRenamesTheDeviceAndRefusesAnEmptyName() throws Exception {
        signInWithDevice("bell-1", 5, 1);
        DoorBellDetailsActivity screen = open(DoorBellDetailsActivity.class, settingsIntentFor("bell-1", 5, 1));
        assertEquals("bell-1", ((TextView) screen.findViewById(R.id.tv_devDetailsName)).getText().toString());

        screen.findViewById(R.id.linear_updateDevName).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.ed_devName)).setText("");
        tapInDialog(screen.getString(R.string.ok));
        assertEquals(screen.getString(com.brivaro.doorbell.commons.R.string.device_name_not_empty), ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.linear_updateDevName).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.ed_devName)).setText("Front");
        tapInDialog(screen.getString(R.string.ok));
        assertTrue(waitFor(() -> "Front".equals(((TextView) screen.findViewById(R.id.tv_devDetailsName)).getText().toString()), 5000));
        assertEquals("Front", BuddyInfoService.getInstance().findByBidAndUser("bell-1", USER).getNick());
        assertEquals("Front", CloudServer.store().devicesOf(CloudServer.store().addAccount(USER, "secret1")).get(0).optString("nick"));
    }
}
