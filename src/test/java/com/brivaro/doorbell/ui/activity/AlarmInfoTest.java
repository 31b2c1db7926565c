/*
 * Checks the alarm list screen from its store to its delete path. Three alarm rows go straight
 * into DevAlarmInfoService, and the screen opens for one device id. One row is ticked in edit
 * mode, deleted and confirmed in a dialog. The test then checks both the visible list and the
 * store, which is the state the setup and the checks share.
 */
package com.brivaro.doorbell.ui.activity;

import static com.brivaro.doorbell.AppTestSupport.open;
import static com.brivaro.doorbell.AppTestSupport.startApp;
import static com.brivaro.doorbell.AppTestSupport.viewWithText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.entity.DevAlarmInfo;
import com.brivaro.doorbell.ui.activity.service.DevAlarmInfoService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.util.Prefs;

/** Alarm list job: the device's stored alarms are listed, newest first, and the selected ones are deleted. */
@RunWith(RobolectricTestRunner.class)
public class AlarmInfoTest {

    @Test
    public void listsTheDevicesStoredAlarmsAndDeletesTheSelectedOne() throws Exception {
        Application app = startApp();
        // The user name in Prefs is the same one every row carries, so the rows and the screen's
        // lookup belong to one user.
        Prefs.setUserName("alice");
        DevAlarmInfoService alarms = new DevAlarmInfoService(app);
        // Two rows belong to dev-1 (times 1000 and 2000) and one to dev-2, so a list opened for
        // dev-1 should show exactly 2.
        for (String[] row : new String[][]{{"dev-1", "a1", "1000"}, {"dev-1", "a2", "2000"}, {"dev-2", "a3", "3000"}}) {
            DevAlarmInfo alarm = new DevAlarmInfo();
            alarm.setUid(row[0]);
            alarm.setAid(row[1]);
            alarm.setTime(row[2]);
            alarm.setNick("Gate");
            alarm.setUserName("alice");
            alarms.insert(alarm);
        }

        // The alarm notification opens the list of its device so.
        AlarmInfoActivity screen = open(AlarmInfoActivity.class,
                new Intent(app, AlarmInfoActivity.class).putExtra("queryAlarmDevsn", "dev-1"));
        ListView list = screen.findViewById(android.R.id.list);
        // Header and footer views are subtracted so that only alarm rows are counted.
        assertEquals(2, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

        // Edit, tick the first (newest) row, delete, confirm.
        screen.getRightTextView().performClick();
        // Position 1 is taken from the list's own adapter, which also counts header views. The
        // later checks show it is the newer row, a2 at time 2000, because a1 is the one left.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        screen.findViewById(R.id.btn_delete).performClick();
        viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.ok)).performClick();
        // Runs the work the confirm posted to the main looper before anything is counted.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // Querying the store again shows the delete reached storage as well as the list.
        assertEquals(1, alarms.batchQuery("alice", "dev-1").size());
        assertEquals("a1", alarms.batchQuery("alice", "dev-1").get(0).getAid());
    }
}
