/*
 * Checks under Robolectric that the device screen, found by its intent action, shows a device
 * seeded into local storage. The stored buddy row supplies the title, and a parsed status report
 * turns on the leave-message entry. All data (user name, buddy row, status) is stored before any
 * screen exists. The activity class is then taken from the package manager's answer and driven
 * through its lifecycle. The main looper is idled after create and again after it is visible, so
 * posted work has run before the views are read.
 */
package com.brivaro.doorbell.ui.activity.devicemain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brivaro.doorbell.AppTestSupport;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.ui.activity.home.entity.DevEntityObj;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.db3.BuddyInfoService;
import app.json.DeviceStateParser;
import app.storage.SecurePrefs;
import app.util.Prefs;

/** Device main screen job: the home's device list opens it by its action; it shows the stored device. */
@RunWith(RobolectricTestRunner.class)
public class DevMainTest {

    @Test
    public void deviceScreenShowsStoredDeviceAndItsLeaveMessageEntry() throws Exception {
        Application app = AppTestSupport.startApp();
        // Set first so the buddy row and the parsed status are stored under the same user name,
        // alice, that the parser call below receives.
        Prefs.setUserName("alice");
        TabBuddyInfo lock = new TabBuddyInfo();
        lock.setBid("lock-1017");
        lock.setUserName("alice");
        lock.setNick("Front door");
        lock.setRole(1017);
        lock.setBuddyStatus(1);
        // The nick stored here is the text the title assertion expects at the end.
        BuddyInfoService.getInstance().insert(lock);
        // The device's status report, stored by the app's status parser.
        DeviceStateParser.parseDevStatus(new JSONObject("{\"leave_msg\":1}"), "alice", "lock-1017",
                new SecurePrefs(app), 1017);

        // Only id and type are filled; the id equals the stored buddy's bid, which ties the intent
        // to the seeded row.
        DevEntityObj device = new DevEntityObj();
        device.setDevId("lock-1017");
        device.setDevType(1017);
        Intent intent = new Intent("com.brivaro.doorbell.DevMainActivity").setPackage(app.getPackageName())
                .putExtra("devEntityObj", device);
        // With MATCH_DEFAULT_ONLY, only activities whose intent filter carries the default
        // category resolve, so null means no such registration.
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        assertNotNull("the device screen is registered for its action", info);
        // Naming the resolved component makes the intent explicit, so the built activity receives
        // an intent that names itself.
        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        // The class is loaded by the resolved name rather than referenced directly, hence the
        // unchecked cast.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        // The screen binds the app's service when created; it is bound before the screen resumes.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).create();
        // Idling between create and start lets main-thread work queued during onCreate finish
        // before the later lifecycle steps run.
        shadowOf(Looper.getMainLooper()).idle();
        Activity screen = controller.start().postCreate(null).resume().visible().get();
        // A second idle drains work posted by resume and visible, so the title text and visibility
        // below are final.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Front door", ((TextView) screen.findViewById(R.id.tv_main_title_hint)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lin_leave_msg).getVisibility());
    }
}
