/*
 * Opens the device screen for a class-4 doorbell entity as the home list would, checks the device
 * name is shown, and verifies the settings button starts the R700 settings screen with the
 * device's bid.
 */
package com.brivaro.doorbell.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.brivaro.doorbell.AppTestSupport;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.home.entity.DevEntityObj;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.Prefs;

/** Device screen job: the home list opens it for a doorbell; it shows the device and its settings button opens the settings of that device class. */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {

    @Test
    public void settingsButtonOpensTheSettingsOfTheDeviceClass() throws Exception {
        Application app = AppTestSupport.startApp();
        // A user name is stored in Prefs before the screen opens, with no real sign-in.
        Prefs.setUserName("alice");
        DevEntityObj dev = new DevEntityObj();
        dev.setDevId("bid-1");
        dev.setDevNick("Front door");
        dev.setDevType(5);
        dev.setDevClass(4);
        // The entity travels in the devEntityObj extra, and its devClass 4 is what picks the
        // settings target asserted below.
        Activity screen = AppTestSupport.open(MainFragment.class, AppTestSupport.action("MainFragment").putExtra("devEntityObj", dev));

        assertEquals("Front door", ((TextView) screen.findViewById(R.id.tv_deviceName)).getText().toString());
        screen.findViewById(R.id.rl_deviceSetting).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        // A click may start several activities, so intents are drained until one carries the R700
        // action. If none does, next ends as null and the assertion fails.
        while (next != null && !"com.brivaro.doorbell.R700DetailsActivity".equals(next.getAction())) {
            next = shadowOf(screen).getNextStartedActivity();
        }
        assertNotNull("class 4 opens the R700 settings", next);
        assertEquals("bid-1", next.getStringExtra("bid"));
    }
}
