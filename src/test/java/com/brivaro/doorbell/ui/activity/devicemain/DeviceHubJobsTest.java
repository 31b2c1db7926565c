package com.brivaro.doorbell.ui.activity.devicemain;

import static com.brivaro.doorbell.AppTestSupport.action;
import static com.brivaro.doorbell.AppTestSupport.open;
import static com.brivaro.doorbell.AppTestSupport.signIn;
import static com.brivaro.doorbell.AppTestSupport.startApp;
import static com.brivaro.doorbell.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.AlarmImageShowActivity;
import com.brivaro.doorbell.ui.activity.NewMessagesActivity;
import com.brivaro.doorbell.ui.activity.filemanagement.PhotoPagerActivity;
import com.brivaro.doorbell.ui.activity.home.entity.DevEntityObj;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import cloud.standin.CloudServer;

/** The device hub: a device's main screen lists its messages from the cloud (DevMainFragment), opens and deletes them. */
@RunWith(RobolectricTestRunner.class)
public class DeviceHubJobsTest {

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
    public void ringDeviceHubListsCloudAlarmsAndAnAlarmImagePagesToTheNext() throws Exception {
        startApp();
        String uid = signIn("cam@example.com", "secret1");
        CloudServer.store().addDevice(uid, "cam-69", 69);
        long now = System.currentTimeMillis();
        CloudServer.store().addDeviceAlarm("cam-69", now - 1000, 4, twoPictureZip());
        CloudServer.store().addDeviceAlarm("cam-69", now, 4, twoPictureZip());

        // The device list opens a ring-type device's page by this action with the device.
        NewMessagesActivity hub = open(NewMessagesActivity.class, action("RingMainActivity").putExtra("devEntityObj", device("cam-69", 69)));
        RecyclerView alarms = hub.findViewById(R.id.rec_alarm_data);
        assertTrue(waitFor(() -> alarms.getAdapter() != null && alarms.getAdapter().getItemCount() == 2, 5000));

        alarms.measure(0, 0);
        alarms.layout(0, 0, 1000, 2000);
        alarms.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent shown = shadowOf(hub).getNextStartedActivity();
        assertEquals(AlarmImageShowActivity.class.getName(), shown.getComponent().getClassName());
        AlarmImageShowActivity image = Robolectric.buildActivity(AlarmImageShowActivity.class, shown).setup().get();
        assertTrue(waitFor(image::isFinishing, 5000));
        Intent pagerIntent = shadowOf(image).getNextStartedActivity();
        assertEquals(2, pagerIntent.getStringArrayListExtra("image_urls").size());
        PhotoPagerActivity pager = Robolectric.buildActivity(PhotoPagerActivity.class, pagerIntent).setup().get();
        ViewPager pages = pager.findViewById(R.id.img_viewpager);
        assertEquals(2, pages.getAdapter().getCount());
        pages.setCurrentItem(1);
        assertEquals(pager.getString(R.string.viewpager_indicator, 2, 2),
                ((TextView) pager.findViewById(R.id.tv_page_number)).getText().toString());
    }
}
