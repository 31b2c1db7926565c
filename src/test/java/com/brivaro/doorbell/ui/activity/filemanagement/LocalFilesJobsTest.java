/*
 * Robolectric tests that write real JPEG files into a device's capture folders and check that the
 * snapshot screen and the local file list show, open and delete them. Each test keeps one order.
 * It starts the app and resets shared statics with freshStatics. It signs in, adds the device on
 * the server store and waits until the local database has its record. Only then does it write
 * files and open the screen, because the screen reads the disk and the device record when it is
 * opened. Both saveCapture overloads build their folder with DoorbellUtils.getCaptureDir, so the
 * files land in the folders the screens list.
 */
package com.brivaro.doorbell.ui.activity.filemanagement;

import static com.brivaro.doorbell.AppTestSupport.waitForDevice;
import static com.brivaro.doorbell.AppTestSupport.viewWithText;
import static com.brivaro.doorbell.AppTestSupport.action;
import static com.brivaro.doorbell.MediaTestSupport.freshStatics;
import static com.brivaro.doorbell.AppTestSupport.open;
import static com.brivaro.doorbell.AppTestSupport.signIn;
import static com.brivaro.doorbell.AppTestSupport.startApp;
import static com.brivaro.doorbell.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.local.LocalFileListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.db3.BuddyInfoService;
import app.doorbell.util.DateFormatter;
import app.doorbell.util.DoorbellUtils;
import cloud.standin.CloudServer;

/** Local files: snapshots kept on the phone for a device are listed, opened and deleted. */
@RunWith(RobolectricTestRunner.class)
public class LocalFilesJobsTest {

    /** A picture saved where the live view keeps its snapshots (today's capture folder of the device). */
    private static File saveCapture(Application app, String devName, String user, String name) throws Exception {
        // Passes DateFormatter.today() as the day, so every call in one test writes into the same
        // folder, and the screen shows those pictures as one group.
        return saveCapture(app, devName, DateFormatter.today(), user, name);
    }

    /** The same in the capture folder of that day. */
    private static File saveCapture(Application app, String devName, String day, String user, String name) throws Exception {
        // getCaptureDir builds the folder path from device name, day and user. mkdirs returns
        // false when the folder already exists, and that result is ignored, so a second picture
        // can go into the same folder.
        File dir = new File(DoorbellUtils.getCaptureDir(app, devName, day, user));
        dir.mkdirs();
        File file = new File(dir, name);
        // An 8x8 RGB image is enough for a JPEG that can be decoded. ImageIO.write creates the
        // file or overwrites it, so saving the same name twice leaves only the later picture.
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB);
        javax.imageio.ImageIO.write(image, "jpg", file);
        return file;
    }

    @Test
    public void savedSnapshotsAreListedAndADeletedPictureLeavesTheDisk() throws Exception {
        Application app = startApp();
        freshStatics();
        String uid = signIn("pia@example.com", "secret1");
        CloudServer.store().addDevice(uid, "bell-38", 38);
        // The device record reaches the local database only after sign-in has finished. The wait,
        // of up to 5 seconds, makes sure the record for this bid and user exists before the
        // snapshot screen is opened.
        assertTrue(waitFor(() -> BuddyInfoService.getInstance().findByBidAndUser("bell-38", "pia@example.com") != null, 5000));
        File first = saveCapture(app, "bell-38", "pia@example.com", "100.jpg");
        File second = saveCapture(app, "bell-38", "pia@example.com", "200.jpg");

        // The device screen opens the snapshot records by this action with the device's bid and role.
        SnapShotPicturesActivity screen = open(SnapShotPicturesActivity.class, action("SnapShotPicturesActivity")
                .putExtra("bid", "bell-38").putExtra("dev_role", 38).putExtra("userName", "pia@example.com"));
        ListView groups = screen.findViewById(R.id.lv_catch_pic);
        // Both files are in today's folder, so the outer list has a single group row.
        assertEquals(1, groups.getAdapter().getCount());
        // getView with a null convertView builds a fresh row, and its inner grid holds that
        // group's two pictures.
        GridView pictures = groups.getAdapter().getView(0, null, groups).findViewById(R.id.gv_data);
        assertEquals(2, pictures.getAdapter().getCount());

        // The nav bar's right button is pressed before the picture tap, so the tap marks the first
        // picture for the delete that follows instead of opening it.
        screen.findViewById(R.id.rl_nav_bar_right_btn_parent).performClick();
        pictures.getAdapter().getView(0, null, pictures).findViewById(R.id.iv_snapshot_pictures_image).performClick();
        screen.findViewById(R.id.rl_del_snap_pic).performClick();
        // getLatestDialog returns the confirmation the delete button just opened. Its OK button is
        // found by the text of R.string.ok in the dialog's decor view.
        Dialog confirm = ShadowDialog.getLatestDialog();
        viewWithText(confirm.getWindow().getDecorView(), screen.getString(R.string.ok)).performClick();

        // The deletion is awaited rather than checked at once. Grid position 0 turns out to be
        // 200.jpg, so second disappears while first stays.
        assertTrue(waitFor(() -> !second.exists(), 5000));
        assertTrue(first.exists());
        // A fresh row is built to read the group's current state, and its grid count drops from 2
        // to 1.
        GridView left = groups.getAdapter().getView(0, null, groups).findViewById(R.id.gv_data);
        assertEquals(1, left.getAdapter().getCount());
    }

    @Test
    public void pictureOfAnOlderDayOpensItselfInTheViewerWithItsTime() throws Exception {
        Application app = startApp();
        freshStatics();
        String uid = signIn("pia@example.com", "secret1");
        CloudServer.store().addDevice(uid, "bell-38", 38);
        assertTrue(waitFor(() -> BuddyInfoService.getInstance().findByBidAndUser("bell-38", "pia@example.com") != null, 5000));
        // Two pictures go into today's folder and one goes into the folder of an earlier day, so
        // the screen shows two groups.
        saveCapture(app, "bell-38", "pia@example.com", "20240102_091500.jpg");
        saveCapture(app, "bell-38", "pia@example.com", "20240102_101500.jpg");
        saveCapture(app, "bell-38", "2024-01-01", "pia@example.com", "20240101_083015.jpg");

        SnapShotPicturesActivity screen = open(SnapShotPicturesActivity.class, action("SnapShotPicturesActivity")
                .putExtra("bid", "bell-38").putExtra("dev_role", 38).putExtra("userName", "pia@example.com"));
        ListView groups = screen.findViewById(R.id.lv_catch_pic);
        assertEquals(2, groups.getAdapter().getCount());
        // the older day's folder comes second; its picture opens the viewer on that picture
        GridView older = groups.getAdapter().getView(1, null, groups).findViewById(R.id.gv_data);
        older.getAdapter().getView(0, null, older).findViewById(R.id.iv_snapshot_pictures_image).performClick();
        // The picture tap only records an intent for PhotoPagerActivity. getNextStartedActivity
        // takes that intent, and open then creates the viewer from it.
        PhotoPagerActivity pager = open(PhotoPagerActivity.class, shadowOf(screen).getNextStartedActivity());
        // The time is taken from the file name: the part after the underscore, 083015, becomes
        // 08:30:15 and replaces the % in the template string.
        assertEquals(pager.getString(R.string.photopager_content_text_time).replace("%", "08:30:15"),
                ((TextView) pager.findViewById(R.id.tv_photopagerContentTextTime)).getText().toString());
    }

    @Test
    public void localFileListShowsTodaysCapturesOfTheDevice() throws Exception {
        Application app = startApp();
        freshStatics();
        String uid = signIn("pia@example.com", "secret1");
        CloudServer.store().addDevice(uid, "feeder-9", 24001);
        // waitForDevice holds the test until the feeder's record is known locally, just as the
        // explicit wait does in the other tests.
        waitForDevice("feeder-9");
        // The feeder's captures of today, kept under the device's bid for the "anim_" user.
        saveCapture(app, "feeder-9", "anim_pia@example.com", "100.jpg");
        saveCapture(app, "feeder-9", "anim_pia@example.com", "200.jpg");

        LocalFileListActivity screen = open(LocalFileListActivity.class,
                new android.content.Intent(app, LocalFileListActivity.class).putExtra("bid", "feeder-9"));
        GridView grid = screen.findViewById(R.id.gv_data);
        // Only the two files in today's folder are listed. Each cell's tv_time shows the file
        // name, and collecting the names in a set makes the check independent of cell order.
        assertEquals(2, grid.getAdapter().getCount());
        java.util.Set<String> names = new java.util.HashSet<>();
        for (int i = 0; i < 2; i++) {
            names.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.tv_time)).getText().toString());
        }
        assertEquals(java.util.Set.of("100.jpg", "200.jpg"), names);
    }
}
