package com.brivaro.doorbell.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.StandInServers;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.data.entity.DeviceDetailsInfo2;
import app.db3.BuddyInfoService;
import app.db3.DeviceDetailsService;
import app.util.Prefs;
import app.util.ServerConfig;

/** Doorbell details job: the capture-records row shows for the doorbells that take snapshots and opens their list. */
@RunWith(RobolectricTestRunner.class)
public class DeviceDetailsTest {

    private Activity openDetails(String bid, int role) throws Exception {
        StandInServers.start();
        Application app = RuntimeEnvironment.getApplication();
        ServerConfig.getInstance(app);
        Prefs.setUserName("alice");
        // Robolectric runs no service: hand the screens' bindService the app's running DoorBellService.
        DoorBellService service = Robolectric.buildService(DoorBellService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DoorBellService.class),
                service.onBind(new Intent(app, DoorBellService.class)));
        TabBuddyInfo doorbell = new TabBuddyInfo();
        doorbell.setBid(bid);
        doorbell.setUserName("alice");
        doorbell.setNick("Front door");
        doorbell.setRole(role);
        doorbell.setBuddyStatus(1);
        BuddyInfoService.getInstance().insert3(doorbell);
        DeviceDetailsInfo2 details = new DeviceDetailsInfo2();
        details.setBid(bid);
        details.setUserName("alice");
        details.setSwVersion("1100");
        details.setWifiLevel("3");
        DeviceDetailsService.getInstance().saveOrUpdate(details);

        // The device list opens the details by action with bid and userName.
        Intent intent = new Intent("com.brivaro.doorbell.DoorBellDetailsActivity").setPackage(app.getPackageName())
                .putExtra("bid", bid).putExtra("userName", "alice");
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        assertNotNull("DoorBellDetailsActivity is registered for its action", info);
        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        Activity screen = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void snapshotDoorbellShowsCaptureRecordsAndOpensThem() throws Exception {
        Activity screen = openDetails("bell-38", 38);
        View row = screen.findViewById(R.id.linear_capture_record);
        assertEquals(View.VISIBLE, row.getVisibility());

        while (shadowOf(screen).getNextStartedActivity() != null) { }
        row.performClick();
        Intent records = shadowOf(screen).getNextStartedActivity();
        assertNotNull("tapping the row opens the capture records", records);
        assertEquals("com.brivaro.doorbell.SnapShotPicturesActivity", records.getAction());
        assertEquals("bell-38", records.getStringExtra("bid"));
        assertEquals("alice", records.getStringExtra("userName"));
        assertEquals(38, records.getIntExtra("dev_role", 0));
    }

    @Test
    public void doorbellWithoutSnapshotsHidesTheRow() throws Exception {
        Activity screen = openDetails("bell-34", 34);
        assertEquals(View.GONE, screen.findViewById(R.id.linear_capture_record).getVisibility());
    }
}
