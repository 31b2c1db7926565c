package com.brivaro.doorbell.ui.activity;

import static com.brivaro.doorbell.AppTestSupport.action;
import static com.brivaro.doorbell.MediaTestSupport.freshStatics;
import static com.brivaro.doorbell.MediaTestSupport.realTimeMicrophone;
import static com.brivaro.doorbell.AppTestSupport.open;
import static com.brivaro.doorbell.AppTestSupport.settle;
import static com.brivaro.doorbell.AppTestSupport.signIn;
import static com.brivaro.doorbell.AppTestSupport.startApp;
import static com.brivaro.doorbell.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brivaro.doorbell.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import app.data.entity.SettingsInfo;
import app.db3.LeaveMsgManager;
import cloud.standin.CloudServer;

/** Leave-message jobs: recording, listing and deleting a device's voice messages. */
@RunWith(RobolectricTestRunner.class)
public class LeaveMsgJobsTest {

    /** Records one message on the screen: tap to start, tap to stop, tap OK to upload and save. */
    private static void record(DoorLeaveMsgActivity screen) throws Exception {
        screen.findViewById(R.id.tv_leave_press).performClick();
        settle(300);
        screen.findViewById(R.id.tv_leave_press).performClick();
        settle(50);
        screen.findViewById(R.id.img_leave_ok).performClick();
    }

    @Test
    public void doorLeaveMsgRecordsSavesAndListsTwoMessages() throws Exception {
        Application app = startApp();
        freshStatics();
        realTimeMicrophone();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        String uid = signIn("ann@example.com", "secret1");
        CloudServer.store().addDevice(uid, "bell-1", 1005);
        DoorLeaveMsgActivity screen = open(DoorLeaveMsgActivity.class, action("DoorLeaveMsgActivity")
                .putExtra("bid", "bell-1").putExtra("type", 1005));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_no_leave_msg).getVisibility());

        RecyclerView list = screen.findViewById(R.id.rec_leave_msg);
        record(screen);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 1, 5000));
        record(screen);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 2, 5000));
        assertEquals(View.GONE, screen.findViewById(R.id.tv_no_leave_msg).getVisibility());
        String file = ((SettingsInfo) LeaveMsgManager.getInstance().queryByNameBidDevType("ann@example.com", "bell-1", 1005).get(0)).getDescription();
        assertTrue(file.endsWith(".mp3") && new File(file).length() > 0);
    }

    @Test
    public void feederWithoutStoredDetailsKeepsOneMessageAndTheBuiltInSound() throws Exception {
        Application app = startApp();
        freshStatics();
        realTimeMicrophone();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        String uid = signIn("bob@example.com", "secret1");
        CloudServer.store().addDevice(uid, "feeder-1", 24003);
        DoorLeaveMsgActivity screen = open(DoorLeaveMsgActivity.class, action("DoorLeaveMsgActivity")
                .putExtra("bid", "feeder-1").putExtra("type", 24003));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.img_choose).getVisibility());

        RecyclerView list = screen.findViewById(R.id.rec_leave_msg);
        record(screen);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 1, 5000));
        String first = ((SettingsInfo) LeaveMsgManager.getInstance().queryByNameBidDevType("bob@example.com", "feeder-1", 24003).get(0)).getDescription();
        record(screen);
        assertTrue(waitFor(() -> !new File(first).exists(), 5000));
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
