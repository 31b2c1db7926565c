/*
 * Seeds the signed-in user's ring device and three of today's alarm records, opens that device's
 * message screen by its action and bid, and checks that the alarm list holds only that device's
 * records. The stored device, records and user name are the state the screen reads, so all of them
 * must be stored before it opens, because the list is counted right after.
 */
package com.brivaro.doorbell.ui.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.brivaro.doorbell.AppTestSupport;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.data.entity.PirMessageInfo;
import app.db3.BuddyInfoService;
import app.db3.PirMessageService;
import app.util.Prefs;

/** Messages job: the ring device's screen lists the device's stored alarm records of today. */
@RunWith(RobolectricTestRunner.class)
public class NewMessagesTest {

    @Test
    public void ringDeviceScreenListsItsStoredAlarmsOfToday() throws Exception {
        Application app = AppTestSupport.startApp();
        // The user name is set before anything is stored, so the device and alarm rows belong to
        // the same user the screen reads as.
        Prefs.setUserName("alice");
        TabBuddyInfo bell = new TabBuddyInfo();
        bell.setBid("ring-34");
        bell.setUserName("alice");
        bell.setNick("Gate");
        bell.setRole(34);
        bell.setBuddyStatus(1);
        BuddyInfoService.getInstance().insert(bell);
        long now = System.currentTimeMillis();
        // Each row is {bid, aid}. The third row has another bid, so a count of 2 shows that the
        // screen filters records by the device's bid. Using the same "now" time keeps all three
        // records inside today.
        for (String[] row : new String[][]{{"ring-34", "a1"}, {"ring-34", "a2"}, {"other-34", "a3"}}) {
            PirMessageInfo alarm = new PirMessageInfo();
            alarm.setBid(row[0]);
            alarm.setAid(row[1]);
            alarm.setUserName("alice");
            alarm.setTime(String.valueOf(now));
            PirMessageService.getInstance().insertInfo(alarm);
        }

        // The device list opens a ring device's messages by this action with the device's bid.
        Activity screen = AppTestSupport.open(Activity.class, AppTestSupport.action("RingMainActivity")
                .putExtra("bid", "ring-34"));

        RecyclerView list = screen.findViewById(R.id.rec_alarm_data);
        // Three records were stored and one of them belongs to "other-34", which leaves 2.
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
