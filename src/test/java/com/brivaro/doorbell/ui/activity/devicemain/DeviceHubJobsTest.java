/*
 * Robolectric tests that drive the device screens end to end against the CloudServer store. Every
 * test starts the app, resets statics, signs a user in and registers a device with the server.
 * Most tests then seed alarms, rings or lock records on the server before opening a screen. Clicks
 * drive the screens. Each intent a screen starts is only recorded by its shadow, so the test
 * builds the next activity from it by hand. Loading is asynchronous, so waitFor polls with a
 * timeout, and results are checked both in the views and in the server store.
 */
package com.brivaro.doorbell.ui.activity.devicemain;

import static com.brivaro.doorbell.AppTestSupport.waitForDevice;
import static com.brivaro.doorbell.AppTestSupport.viewWithText;
import static com.brivaro.doorbell.AppTestSupport.action;
import static com.brivaro.doorbell.MediaTestSupport.freshStatics;
import static com.brivaro.doorbell.MediaTestSupport.jpeg;
import static com.brivaro.doorbell.AppTestSupport.open;
import static com.brivaro.doorbell.AppTestSupport.settle;
import static com.brivaro.doorbell.AppTestSupport.signIn;
import static com.brivaro.doorbell.AppTestSupport.startApp;
import static com.brivaro.doorbell.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.AlarmImageShowActivity;
import com.brivaro.doorbell.ui.activity.NewMessagesActivity;
import com.brivaro.doorbell.ui.activity.SupervisoryControlActivity;
import com.brivaro.doorbell.ui.activity.c110.AlarmC110Activity;
import com.brivaro.doorbell.ui.activity.filemanagement.ImageDetailFragment;
import com.brivaro.doorbell.ui.activity.filemanagement.PhotoPagerActivity;
import com.brivaro.doorbell.ui.activity.imgpreview.ImagePreviewDialogFragment;
import com.brivaro.doorbell.ui.activity.imgpreview.ImgPreviewActivity;
import com.brivaro.doorbell.ui.activity.twoimgage.TwoPartImagesActivity;
import com.brivaro.doorbell.ui.widget.mediaplay.MediaPlayMainActivity;
import com.brivaro.doorbell.ui.activity.home.entity.DevEntityObj;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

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
            // Both entries hold the same jpeg() bytes, so the archive yields exactly two pictures,
            // which the pager test later counts as two image URLs.
            for (String name : new String[]{"1.jpg", "2.jpg"}) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(jpeg());
                zip.closeEntry();
            }
        }
        // Read only after the try block has closed the stream, because closing writes the end of
        // the zip; bytes taken inside the block would not form a complete archive.
        return out.toByteArray();
    }

    /**
     * Sets only the id and type that the screens read from the devEntityObj extra. Each test
     * passes the same type it registered with addDevice.
     */
    static DevEntityObj device(String bid, int type) {
        DevEntityObj device = new DevEntityObj();
        device.setDevId(bid);
        device.setDevType(type);
        return device;
    }

    /**
     * Two picture alarms are seeded one second apart. The test waits until the hub lists both,
     * then follows row 0 through AlarmImageShowActivity to the photo pager and checks paging and
     * picture loading.
     */
    @Test
    public void ringDeviceHubListsCloudAlarmsAndAnAlarmImagePagesToTheNext() throws Exception {
        startApp();
        // Called right after startApp and before any sign-in, as in every test here.
        freshStatics();
        String uid = signIn("cam@example.com", "secret1");
        CloudServer.store().addDevice(uid, "cam-69", 69);
        // Waits until the app knows the device just added on the server, before any screen that
        // uses it is opened.
        waitForDevice("cam-69");
        long now = System.currentTimeMillis();
        // The two alarms differ only in time, now - 1000 and now, and both carry the same
        // two-picture zip.
        CloudServer.store().addDeviceAlarm("cam-69", now - 1000, 4, twoPictureZip());
        CloudServer.store().addDeviceAlarm("cam-69", now, 4, twoPictureZip());

        // The device list opens a ring-type device's page by this action with the device.
        NewMessagesActivity hub = open(NewMessagesActivity.class, action("RingMainActivity").putExtra("devEntityObj", device("cam-69", 69)));
        RecyclerView alarms = hub.findViewById(R.id.rec_alarm_data);
        // The adapter is attached and filled asynchronously, so a null adapter counts as not ready
        // and the poll runs for up to 5000 ms.
        assertTrue(waitFor(() -> alarms.getAdapter() != null && alarms.getAdapter().getItemCount() == 2, 5000));

        // Under Robolectric a RecyclerView binds no view holders until it is measured and laid
        // out. The 1000x2000 box gives the rows room, so findViewHolderForAdapterPosition returns
        // a holder instead of null.
        alarms.measure(0, 0);
        alarms.layout(0, 0, 1000, 2000);
        alarms.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent shown = shadowOf(hub).getNextStartedActivity();
        assertEquals(AlarmImageShowActivity.class.getName(), shown.getComponent().getClassName());
        // setup() runs the activity through create, start, resume and visible on the intent the
        // hub recorded.
        AlarmImageShowActivity image = Robolectric.buildActivity(AlarmImageShowActivity.class, shown).setup().get();
        // AlarmImageShowActivity finishes itself once its work is done, so its next started intent
        // is read only after isFinishing turns true.
        assertTrue(waitFor(image::isFinishing, 5000));
        Intent pagerIntent = shadowOf(image).getNextStartedActivity();
        // Two URLs, one for each entry of the seeded zip.
        assertEquals(2, pagerIntent.getStringArrayListExtra("image_urls").size());
        PhotoPagerActivity pager = Robolectric.buildActivity(PhotoPagerActivity.class, pagerIntent).setup().get();
        ViewPager pages = pager.findViewById(R.id.img_viewpager);
        assertEquals(2, pages.getAdapter().getCount());
        // Moves to the second of two pages, so the indicator must read viewpager_indicator
        // formatted with 2 and 2.
        pages.setCurrentItem(1);
        assertEquals(pager.getString(R.string.viewpager_indicator, 2, 2),
                ((TextView) pager.findViewById(R.id.tv_page_number)).getText().toString());
        // each page (ImageDetailFragment) loads its picture from the URL the pager hands it
        assertTrue(waitFor(() -> {
            // Keeps the last ImageDetailFragment that has a view, since reduce returns b each
            // time. A drawable on its image shows that the picture download finished.
            android.view.View page = pager.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof ImageDetailFragment && f.getView() != null)
                    .map(f -> f.getView()).reduce((a, b) -> b).orElse(null);
            return page != null && ((ImageView) page.findViewById(R.id.image)).getDrawable() != null;
        }, 5000));
    }

    /**
     * Deletes the older of two alarms through the details page, then checks both the shrunk list
     * and the server store.
     */
    @Test
    public void messageDetailsPageDeletesASelectedAlarmFromTheCloud() throws Exception {
        startApp();
        freshStatics();
        String uid = signIn("del@example.com", "secret1");
        CloudServer.store().addDevice(uid, "cam-71", 71);
        waitForDevice("cam-71");
        long now = System.currentTimeMillis();
        // The older alarm's aid is kept so the end of the test can prove that this alarm, not the
        // newer one, was removed.
        String older = CloudServer.store().addDeviceAlarm("cam-71", now - 1000, 4, twoPictureZip()).optString("aid");
        CloudServer.store().addDeviceAlarm("cam-71", now, 4, twoPictureZip());
        NewMessagesActivity hub = open(NewMessagesActivity.class, action("RingMainActivity").putExtra("devEntityObj", device("cam-71", 71)));
        RecyclerView shown = hub.findViewById(R.id.rec_alarm_data);
        assertTrue(waitFor(() -> shown.getAdapter() != null && shown.getAdapter().getItemCount() == 2, 5000));

        // "More messages" opens the details page, where messages are selected and deleted.
        hub.findViewById(R.id.lin_more_msg).performClick();
        Intent more = shadowOf(hub).getNextStartedActivity();
        DevMsgDetailsActivity details = Robolectric.buildActivity(DevMsgDetailsActivity.class, more).setup().get();
        RecyclerView alarms = details.findViewById(R.id.rec_alarm_data);
        assertTrue(waitFor(() -> alarms.getAdapter() != null && alarms.getAdapter().getItemCount() == 2, 5000));
        settle(1500); // the page's own fetches come back and refresh the list before the user picks
        Object list = ReflectionHelpers.getField(details, "mainFragment"); // a reload it posts after a fetch's answer clears the picks
        // Both conditions must hold at once: pendingRequests at zero and refreshRunnable not
        // queued on the handler. The three names are private fields read by reflection, so
        // renaming any of them in the fragment breaks this wait.
        assertTrue(waitFor(() -> (int) ReflectionHelpers.getField(list, "pendingRequests") == 0
                && !((Handler) ReflectionHelpers.getField(list, "handler")).hasCallbacks(
                        ReflectionHelpers.getField(list, "refreshRunnable")), 5000));
        // Edit mode is entered before the row tap. Position 1 is the older alarm, as the final
        // store check shows.
        details.findViewById(R.id.img_edit).performClick();
        alarms.measure(0, 0);
        alarms.layout(0, 0, 1000, 2000);
        alarms.findViewHolderForAdapterPosition(1).itemView.performClick();
        settle(50);
        // rel_bottom only raises a confirmation dialog. Nothing is deleted until the OK button,
        // found by its text in the dialog's decor view, is clicked.
        details.findViewById(R.id.rel_bottom).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        viewWithText(confirm.getWindow().getDecorView(), details.getString(R.string.ok)).performClick();

        // The list must drop to one row first. Then the store must hold one alarm and none with
        // the older aid.
        assertTrue(waitFor(() -> alarms.getAdapter().getItemCount() == 1, 5000));
        assertEquals(1, CloudServer.store().deviceAlarmsOf("cam-71").size());
        assertTrue(CloudServer.store().deviceAlarmsOf("cam-71").stream().noneMatch(a -> a.optString("aid").equals(older)));
    }

    /** Turns the end picker of the work-time popup to this hour, as a user does, and taps OK. */
    private static void pickEnd(SupervisoryControlActivity screen, int toHour) throws Exception {
        // The short settle lets the popup show before it is read back as the application's latest
        // popup window.
        screen.findViewById(R.id.cst_show_time).performClick();
        settle(50);
        // The helper relies on the end TimePicker being the second child (index 1) of the popup
        // content. A layout change there breaks every caller. The minute is set to 0, so the
        // window is whole hours from 09:00.
        ViewGroup content = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((TimePicker) content.getChildAt(1)).setHour(toHour);
        ((TimePicker) content.getChildAt(1)).setMinute(0);
        viewWithText(content, screen.getString(R.string.ok)).performClick();
    }

    /**
     * Opens the mode with state 1 and a 09:00 to 20:00 window, tries two end hours, then turns the
     * switch off.
     */
    @Test
    public void supervisoryModeTakesALongEnoughWindowAndTurnsOff() throws Exception {
        startApp();
        freshStatics();
        String uid = signIn("sup@example.com", "secret1");
        CloudServer.store().addDevice(uid, "cam-1010", 1010);
        waitForDevice("cam-1010");
        // The device page opens the mode with its current state and window.
        SupervisoryControlActivity screen = open(SupervisoryControlActivity.class, action("SupervisoryControlActivity")
                .putExtra("work_mode", 1).putExtra("startTime", "09:00").putExtra("endTime", "20:00").putExtra("bid", "cam-1010"));
        TextView state = screen.findViewById(R.id.tv_switch_state);
        // work_mode 1 shows as the open state.
        assertEquals(screen.getString(R.string.supervisorycontrol_open), state.getText().toString());

        pickEnd(screen, 10); // one hour is too short a window
        assertEquals(screen.getString(R.string.superviory_hint), ShadowToast.getTextOfLatestToast());
        // An end at 18:00 after a 09:00 start gives nine hours. This is accepted, and the time
        // label reads super_work_time.
        pickEnd(screen, 18);
        assertEquals(screen.getString(R.string.super_work_time), ((TextView) screen.findViewById(R.id.tv_set_time)).getText().toString());

        settle(50);
        // One tap flips the label from open to close and reveals tv_supervisory_close.
        screen.findViewById(R.id.cb_switch).performClick();
        assertEquals(screen.getString(R.string.supervisorycontrol_close), state.getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_supervisory_close).getVisibility());
    }

    /**
     * Rings seeded with the last argument false open in ImgPreviewActivity. The later tests seed
     * true, and their rings open TwoPartImagesActivity instead.
     */
    @Test
    public void ringRecordFromTheCloudOpensItsPictureInThePreview() throws Exception {
        startApp();
        freshStatics();
        String uid = signIn("ring@example.com", "secret1");
        CloudServer.store().addDevice(uid, "bell-68", 68);
        waitForDevice("bell-68");
        long now = System.currentTimeMillis();
        CloudServer.store().addDeviceRing("bell-68", now - 1000, jpeg(), false);
        CloudServer.store().addDeviceRing("bell-68", now, jpeg(), false);

        // A role-68 doorbell's page shows its rings.
        NewMessagesActivity hub = open(NewMessagesActivity.class, action("RingMainActivity").putExtra("devEntityObj", device("bell-68", 68)));
        RecyclerView rings = hub.findViewById(R.id.rec_ring_data);
        assertTrue(waitFor(() -> rings.getAdapter() != null && rings.getAdapter().getItemCount() == 2, 5000));
        rings.measure(0, 0);
        rings.layout(0, 0, 1000, 2000);
        rings.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent preview = shadowOf(hub).getNextStartedActivity();
        // The preview is started by an action string rather than a class name, so the action is
        // what the test checks.
        assertEquals("com.brivaro.doorbell.ImgPreviewActivity", preview.getAction());
        ImgPreviewActivity shown = open(ImgPreviewActivity.class, preview);
        ViewPager pages = shown.findViewById(R.id.img_viewpager);
        // Only one page although two rings exist: the preview pages just the tapped ring's
        // picture.
        assertTrue(waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 1, 5000));

        // Shared to QQ (its app is on the phone): the platform can't be reached here, and the screen says so.
        android.content.pm.PackageInfo qq = new android.content.pm.PackageInfo();
        // Registering a package under this name makes the app see the share target as installed,
        // so the tap reaches the share attempt, which is expected to fail with a toast.
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(shown.getPackageManager()).installPackage(qq);
        shown.findViewById(R.id.top_bar_right_share).performClick();
        // The share targets live in the latest popup window, so the button is looked up inside
        // that window's content.
        shadowOf(shown.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.QQ).performClick();
        assertTrue(waitFor(() -> shown.getString(R.string.ssdk_oks_share_failed).equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    @Test
    public void alarmVideoFromTheCloudOpensInThePlayer() throws Exception {
        startApp();
        freshStatics();
        // The phone's decoder knows any clip as five seconds long.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        String uid = signIn("vid@example.com", "secret1");
        CloudServer.store().addDevice(uid, "cam-69v", 69);
        waitForDevice("cam-69v");
        // Any bytes serve as the clip. The check is a byte-for-byte match with the file the loader
        // writes, and the media info provider above supplies the duration.
        byte[] clip = "ftyp-mp4-clip".getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        // Type 5 with raw bytes leads to the video player. Type 4 alarms carrying a zip lead to
        // the photo pager instead.
        CloudServer.store().addDeviceAlarm("cam-69v", System.currentTimeMillis(), 5, clip);

        NewMessagesActivity hub = open(NewMessagesActivity.class, action("RingMainActivity").putExtra("devEntityObj", device("cam-69v", 69)));
        RecyclerView alarms = hub.findViewById(R.id.rec_alarm_data);
        assertTrue(waitFor(() -> alarms.getAdapter() != null && alarms.getAdapter().getItemCount() == 1, 5000));
        alarms.measure(0, 0);
        alarms.layout(0, 0, 1000, 2000);
        alarms.findViewHolderForAdapterPosition(0).itemView.performClick();
        AlarmImageShowActivity loader = Robolectric.buildActivity(AlarmImageShowActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        assertTrue(waitFor(loader::isFinishing, 5000));
        Intent play = shadowOf(loader).getNextStartedActivity();
        // The loader hands the player a local path, and that file's content must equal the seeded
        // clip exactly.
        String local = play.getStringExtra("alarmVideoLocalPath");
        assertTrue(java.util.Arrays.equals(clip, java.nio.file.Files.readAllBytes(new java.io.File(local).toPath())));
        MediaPlayMainActivity player = Robolectric.buildActivity(MediaPlayMainActivity.class, play).setup().get();
        // The player must stay open after setup with the downloaded file.
        assertFalse(player.isFinishing());
    }

    @Test
    public void twoPartRingPictureZoomsFullScreenAndItsDeleteRemovesTheRing() throws Exception {
        startApp();
        freshStatics();
        String uid = signIn("two@example.com", "secret1");
        CloudServer.store().addDevice(uid, "bell-68t", 68);
        waitForDevice("bell-68t");
        CloudServer.store().addDeviceRing("bell-68t", System.currentTimeMillis(), jpeg(), true);

        NewMessagesActivity hub = open(NewMessagesActivity.class, action("RingMainActivity").putExtra("devEntityObj", device("bell-68t", 68)));
        RecyclerView rings = hub.findViewById(R.id.rec_ring_data);
        assertTrue(waitFor(() -> rings.getAdapter() != null && rings.getAdapter().getItemCount() == 1, 5000));
        rings.measure(0, 0);
        rings.layout(0, 0, 1000, 2000);
        rings.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent twoPart = shadowOf(hub).getNextStartedActivity();
        assertEquals(TwoPartImagesActivity.class.getName(), twoPart.getComponent().getClassName());
        TwoPartImagesActivity pictures = Robolectric.buildActivity(TwoPartImagesActivity.class, twoPart).setup().get();
        // A tap on the top picture opens it full screen.
        pictures.findViewById(R.id.topImage).performClick();
        settle(50);
        // The zoom is found by its fragment tag "zoom". It must be an ImagePreviewDialogFragment
        // whose dialog is showing.
        androidx.fragment.app.DialogFragment zoom = (androidx.fragment.app.DialogFragment)
                pictures.getSupportFragmentManager().findFragmentByTag("zoom");
        assertTrue(zoom instanceof ImagePreviewDialogFragment && zoom.getDialog().isShowing());
        // The zoom is dismissed and settled before the delete button on the activity is tapped.
        zoom.dismiss();
        settle(50);
        pictures.findViewById(R.id.btnDelete).performClick();
        // Delete ends the activity, and afterwards the store holds no rings for the device.
        assertTrue(waitFor(pictures::isFinishing, 5000));
        assertTrue(CloudServer.store().deviceRingsOf("bell-68t").isEmpty());
    }

    @Test
    public void twoPartRingPictureIsSharedAsAnImage() throws Exception {
        startApp();
        freshStatics();
        String uid = signIn("twoshare@example.com", "secret1");
        CloudServer.store().addDevice(uid, "bell-68s", 68);
        waitForDevice("bell-68s");
        CloudServer.store().addDeviceRing("bell-68s", System.currentTimeMillis(), jpeg(), true);

        NewMessagesActivity hub = open(NewMessagesActivity.class, action("RingMainActivity").putExtra("devEntityObj", device("bell-68s", 68)));
        RecyclerView rings = hub.findViewById(R.id.rec_ring_data);
        assertTrue(waitFor(() -> rings.getAdapter() != null && rings.getAdapter().getItemCount() == 1, 5000));
        rings.measure(0, 0);
        rings.layout(0, 0, 1000, 2000);
        rings.findViewHolderForAdapterPosition(0).itemView.performClick();
        TwoPartImagesActivity pictures = Robolectric.buildActivity(TwoPartImagesActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();

        // Share opens the camera panel; the top camera is picked and confirmed.
        pictures.findViewById(R.id.iv_share).performClick();
        // The panel is opened as a plain Activity, so it is driven only by finding views by id.
        Activity panel = open(Activity.class, shadowOf(pictures).getNextStartedActivity());
        panel.findViewById(R.id.rel_camera1).performClick();
        panel.findViewById(R.id.tv_share_msg_ok).performClick();
        // A one-element array lets the lambda keep the intent it polls for, because a local
        // captured by a lambda must be effectively final.
        Intent[] chooser = new Intent[1];
        assertTrue(waitFor(() -> (chooser[0] = shadowOf(pictures).getNextStartedActivity()) != null, 5000));
        // The started intent is a chooser. The real send intent is its EXTRA_INTENT, which must be
        // ACTION_SEND with an image MIME type.
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
    }

    @Test
    public void lockPageListsTheLocksRecordsAndAlarmsAndAnAlarmPictureOpens() throws Exception {
        startApp();
        freshStatics();
        String uid = signIn("lck@example.com", "secret1");
        CloudServer.store().addDevice(uid, "lock-1017h", 1017);
        waitForDevice("lock-1017h");
        long now = System.currentTimeMillis();
        // Two records and one alarm are seeded, so the records list waits for 2 rows and the alarm
        // list for 1.
        CloudServer.store().addLockRecord("lock-1017h", now - 2000, 1, "01");
        CloudServer.store().addLockRecord("lock-1017h", now - 1000, 2, "02");
        CloudServer.store().addLockAlarm("lock-1017h", now, 1, jpeg());

        // The device list opens a smart lock's page by this action with the device.
        DevMainActivity hub = open(DevMainActivity.class, action("DevMainActivity").putExtra("devEntityObj", device("lock-1017h", 1017)));
        RecyclerView records = hub.findViewById(R.id.rec_msg_data);
        assertTrue(waitFor(() -> records.getAdapter() != null && records.getAdapter().getItemCount() == 2, 5000));

        settle(50);
        // btn_alarm switches the page from its records list to its alarm list.
        hub.findViewById(R.id.btn_alarm).performClick();
        RecyclerView alarms = hub.findViewById(R.id.rec_alarm_data);
        assertTrue(waitFor(() -> alarms.getAdapter() != null && alarms.getAdapter().getItemCount() == 1, 5000));
        alarms.measure(0, 0);
        alarms.layout(0, 0, 1000, 2000);
        alarms.findViewHolderForAdapterPosition(0).itemView.performClick();
        AlarmImageShowActivity picture = Robolectric.buildActivity(AlarmImageShowActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();
        assertTrue(waitFor(picture::isFinishing, 5000));
        // A lock alarm carries a single jpeg, so the pager gets one URL, where the zip alarms
        // above gave two.
        assertEquals(1, shadowOf(picture).getNextStartedActivity().getStringArrayListExtra("image_urls").size());
    }

    /** A 64x48 JPEG shading from this colour to its opposite, as a camera's frame. */
    static byte[] frame(int rgb) throws Exception {
        // The left half (x < 32) takes the colour and the right half its bitwise complement kept
        // to 24 bits by & 0xFFFFFF. For example, 0xCC2020 pairs with 0x33DFDF. ImageIO then
        // encodes the image as JPEG.
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, x < 32 ? rgb : ~rgb & 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    static boolean shows64x48(ImageView view) {
        // Requires a BitmapDrawable of exactly the frame size, so a placeholder of another type or
        // size does not count as the relay's picture.
        return view.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && ((android.graphics.drawable.BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == 64
                && ((android.graphics.drawable.BitmapDrawable) view.getDrawable()).getBitmap().getHeight() == 48;
    }

    @Test
    public void sentinelAlarmPicturesComeFromTheRelayArePlayedAndSaved() throws Exception {
        android.app.Application phone = startApp();
        freshStatics();
        // Both media read permissions are granted before the alarm screen opens.
        shadowOf(phone).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_MEDIA_VIDEO);
        String uid = signIn("sen@example.com", "secret1");
        CloudServer.store().addDevice(uid, "cam-1029", 1029);
        waitForDevice("cam-1029");
        // The alarm is stored under message id p-77 with two different frames. The second screen
        // asks for p-none, which the store does not hold.
        CloudServer.store().addSentinelAlarm("cam-1029", "p-77", 1700000000000L, frame(0xCC2020), frame(0x2040CC));
        // the relay's address, from the sign-in's call_addrs answer, which the alarm screen reads
        assertTrue(waitFor(() -> phone.getSharedPreferences("brivaro_prefs", 0).getInt("sentineltcpport", 0) > 0, 3000));

        // The device page's alarm list opens a sentinel alarm (alarm 50) with the device and its message id.
        AlarmC110Activity alarm = open(AlarmC110Activity.class, new Intent(phone, AlarmC110Activity.class)
                .putExtra("bid", "cam-1029").putExtra("aov_type", 1).putExtra("msg_fid", "p-77"));
        ImageView picture = alarm.findViewById(R.id.img_alarm);
        // A 64x48 bitmap on the image view shows that a frame from the relay is displayed. The
        // wait allows up to 8000 ms.
        assertTrue(waitFor(() -> shows64x48(picture), 8000));
        assertTrue(((TextView) alarm.findViewById(R.id.tv_alarm_time)).getText().toString().contains("2023"));
        // Both pictures are kept on the phone for the next opening; the play button shows at the end.
        java.io.File kept = new java.io.File(app.doorbell.util.DoorbellUtils.getCaptureDir(phone, "p-77",
                app.doorbell.util.DateFormatter.today(), alarm.getUserName()));
        assertTrue(waitFor(() -> kept.list() != null && kept.list().length == 2, 5000));
        assertTrue(waitFor(() -> alarm.findViewById(R.id.img_play).getVisibility() == View.VISIBLE, 5000));
        alarm.finish();

        // An alarm the relay does not hold ends at once: no picture, the play button.
        AlarmC110Activity none = open(AlarmC110Activity.class, new Intent(phone, AlarmC110Activity.class)
                .putExtra("bid", "cam-1029").putExtra("aov_type", 1).putExtra("msg_fid", "p-none"));
        // Reaching the play button here shows the screen ended its loading, and the size check
        // after it confirms no frame was shown.
        assertTrue(waitFor(() -> none.findViewById(R.id.img_play).getVisibility() == View.VISIBLE, 8000));
        assertFalse(shows64x48(none.findViewById(R.id.img_alarm)));
        none.finish();
    }
}
