/*
 * Tests the doorbell details screen's capture-records row. openDetails stores a buddy row and a
 * details row for one user and bid with the given role, then opens the screen by action the way
 * the device list does. One test checks that the row shows for role 38 and that a tap starts the
 * snapshot list with the bid, user and role; the other checks that role 34 hides it.
 */
package com.brivaro.doorbell.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.brivaro.doorbell.AppTestSupport;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.data.entity.DeviceDetailsInfo2;
import app.db3.BuddyInfoService;
import app.db3.DeviceDetailsService;
import app.util.Prefs;

/** Doorbell details job: the capture-records row shows for the doorbells that take snapshots and opens their list. */
@RunWith(RobolectricTestRunner.class)
public class DeviceDetailsTest {

    /**
     * Starts the app afresh on every call, so each test gets a new application before any record
     * is stored.
     */
    private Activity openDetails(String bid, int role) throws Exception {
        Application app = AppTestSupport.startApp();
        // The signed-in user name matches the userName of the stored rows and of the extras below.
        Prefs.setUserName("alice");
        TabBuddyInfo doorbell = new TabBuddyInfo();
        doorbell.setBid(bid);
        doorbell.setUserName("alice");
        doorbell.setNick("Front door");
        doorbell.setRole(role);
        // Buddy status 1 is stored with the doorbell row.
        doorbell.setBuddyStatus(1);
        BuddyInfoService.getInstance().insert(doorbell);
        DeviceDetailsInfo2 details = new DeviceDetailsInfo2();
        details.setBid(bid);
        details.setUserName("alice");
        details.setSwVersion("1100");
        details.setWifiLevel("3");
        // saveOrUpdate keeps one details row for the bid and user however often this runs.
        DeviceDetailsService.getInstance().saveOrUpdate(details);

        // The device list opens the details by action with bid and userName.
        Activity screen = AppTestSupport.open(Activity.class, AppTestSupport.action("DoorBellDetailsActivity")
                .putExtra("bid", bid).putExtra("userName", "alice"));
        return screen;
    }

    @Test
    public void snapshotDoorbellShowsCaptureRecordsAndOpensThem() throws Exception {
        Activity screen = openDetails("bell-38", 38);
        View row = screen.findViewById(R.id.linear_capture_record);
        assertEquals(View.VISIBLE, row.getVisibility());

        // Drains the intents started while the screen opened, so the next read returns only what
        // the tap starts.
        while (shadowOf(screen).getNextStartedActivity() != null) { }
        row.performClick();
        Intent records = shadowOf(screen).getNextStartedActivity();
        assertNotNull("tapping the row opens the capture records", records);
        assertEquals("com.brivaro.doorbell.SnapShotPicturesActivity", records.getAction());
        assertEquals("bell-38", records.getStringExtra("bid"));
        assertEquals("alice", records.getStringExtra("userName"));
        // The role goes on as dev_role, so the records list gets the role the row was shown for.
        assertEquals(38, records.getIntExtra("dev_role", 0));
    }

    @Test
    public void doorbellWithoutSnapshotsHidesTheRow() throws Exception {
        Activity screen = openDetails("bell-34", 34);
        // Role 34 stored the same way leaves the row GONE.
        assertEquals(View.GONE, screen.findViewById(R.id.linear_capture_record).getVisibility());
    }
}
