package com.brivaro.doorbell.ui.activity.devicemain;

import static com.brivaro.doorbell.AppTestSupport.action;
import static com.brivaro.doorbell.AppTestSupport.open;
import static com.brivaro.doorbell.AppTestSupport.signIn;
import static com.brivaro.doorbell.AppTestSupport.startApp;
import static com.brivaro.doorbell.AppTestSupport.waitFor;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.home.entity.DevEntityObj;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import cloud.standin.CloudServer;

/** The device hub: a camera's main screen lists the device's messages from the cloud, opens and deletes them. */
@RunWith(RobolectricTestRunner.class)
public class DevMainJobsTest {

    /** An alarm's pictures as the device uploads them: a zip of two JPEG frames. */
    static byte[] twoPictureZip() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (String name : new String[]{"1.jpg", "2.jpg"}) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(jpeg());
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }

    static byte[] jpeg() throws Exception {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    static DevEntityObj device(String bid, int type) {
        DevEntityObj device = new DevEntityObj();
        device.setDevId(bid);
        device.setDevType(type);
        return device;
    }

    @Test
    public void hubListsTheCamerasAlarmsFromTheCloud() throws Exception {
        startApp();
        String uid = signIn("cam@example.com", "secret1");
        CloudServer.store().addDevice(uid, "cam-72", 72);
        long now = System.currentTimeMillis();
        CloudServer.store().addDeviceAlarm("cam-72", now - 1000, 4, twoPictureZip());
        CloudServer.store().addDeviceAlarm("cam-72", now, 4, twoPictureZip());

        DevMainActivity hub = open(DevMainActivity.class, action("DevMainActivity").putExtra("devEntityObj", device("cam-72", 72)));
        RecyclerView alarms = hub.findViewById(R.id.rec_alarm_data);
        assertTrue(waitFor(() -> alarms.getAdapter() != null && alarms.getAdapter().getItemCount() == 2, 5000));
    }
}
