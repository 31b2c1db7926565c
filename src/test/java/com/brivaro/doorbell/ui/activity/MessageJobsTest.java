package com.brivaro.doorbell.ui.activity;

import static com.brivaro.doorbell.AppTestSupport.signIn;
import static com.brivaro.doorbell.AppTestSupport.startApp;
import static com.brivaro.doorbell.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.brivaro.doorbell.ui.activity.service.DevAlarmDownLoadService;
import com.brivaro.doorbell.ui.activity.service.DevAlarmInfoService;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cloud.standin.CloudServer;
import cloud.standin.CloudStore;

/** Message jobs: the alarm lists fed by the stand-in server's alarms. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {

    private static int rows(ListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void oldAlarmListStoresTheServerFeedAndLoadsMorePages() throws Exception {
        Application app = startApp();
        CloudStore store = CloudServer.store();
        String uid = store.addAccount("olga@example.com", "secret1");
        store.addDevice(uid, "bell-7", 1005);
        for (int i = 1; i <= 12; i++) {
            store.addAlarm("bell-7", 1_700_000_000_000L + i * 60_000L, 1);
        }
        signIn("olga@example.com", "secret1");
        assertTrue("the engine signs in", waitFor(() -> DoorBellService.client.isLogin(), 5000));

        // The device tab asks the server for the alarms after the newest stored one, 10 at a time.
        Robolectric.buildActivity(MyDeviceActivity.class, new Intent(app, MyDeviceActivity.class)).setup();
        DevAlarmInfoService alarms = new DevAlarmInfoService(app);
        assertTrue(waitFor(() -> alarms.batchQuery("olga@example.com", "bell-7") != null, 5000));
        assertEquals(10, alarms.batchQuery("olga@example.com", "bell-7").size());
        assertEquals(2, new DevAlarmDownLoadService(app).queryForMax("olga@example.com").getMax());

        // The alarm notification opens the device's list; pulling up loads the last two.
        AlarmInfoActivity screen = Robolectric.buildActivity(AlarmInfoActivity.class,
                new Intent(app, AlarmInfoActivity.class).putExtra("queryAlarmDevsn", "bell-7")).setup().get();
        ListView list = screen.findViewById(android.R.id.list);
        assertEquals(10, rows(list));
        screen.onLoadMore();
        assertTrue(waitFor(() -> rows(list) == 12, 5000));
        assertEquals("the last page ends paging", null, new DevAlarmDownLoadService(app).queryForMax("olga@example.com"));
    }
}
