/*
 * Opens the app's media viewers directly, with the extras their callers pass, and checks what they
 * show. The photo browser gets a local or a missing JPEG, and the community picture preview's
 * comment count follows add and remove broadcasts. The m3u8 player and the preview screen both
 * fetch a cloud clip's two segments and join them into one .ts file. The dual player gets two clip
 * file ids, one per lens. Clips are put in CloudServer's store by addRecording, and clipUrl builds
 * their address through DoorBellService.client, so the tests that use it sign in and wait for the
 * device first.
 */
package com.brivaro.doorbell.ui.activity;

import static com.brivaro.doorbell.AppTestSupport.waitForDevice;
import static com.brivaro.doorbell.AppTestSupport.action;
import static com.brivaro.doorbell.AppTestSupport.open;
import static com.brivaro.doorbell.AppTestSupport.settle;
import static com.brivaro.doorbell.AppTestSupport.signIn;
import static com.brivaro.doorbell.AppTestSupport.startApp;
import static com.brivaro.doorbell.AppTestSupport.waitFor;
import static com.brivaro.doorbell.MediaTestSupport.freshStatics;
import static com.brivaro.doorbell.MediaTestSupport.jpeg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.bean.moments.MomentsListBean;
import com.brivaro.doorbell.ui.activity.imgpreview.ImgPreviewActivity;
import com.brivaro.doorbell.ui.activity.preview.IjkPlayerM3u8Activity;
import com.brivaro.doorbell.ui.activity.preview.PreviewImageActivity;
import com.brivaro.doorbell.ui.activity.preview.PreviewVideoActivity;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.ui.activity.twoimgage.ExoDualPlayerActivity;
import com.google.android.exoplayer2.ui.StyledPlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.doorbell.util.DoorbellUtils;
import app.util.ActivityNavigator;
import cloud.standin.CloudServer;

/** Media viewers: a photo opened from a message list, the plain preview screen, the players of cloud clips. */
@RunWith(RobolectricTestRunner.class)
public class MediaJobsTest {

    @Test
    public void photoBrowserShowsADownloadedPictureWithItsActionsAndAnEmptyOneWithout() throws Exception {
        Application app = startApp();
        freshStatics();
        signIn("pho@example.com", "secret1");
        // The picture sits in a Notify folder under the files directory. mkdirs creates that
        // folder, which a fresh files directory lacks, before the jpeg() bytes are written.
        File picture = new File(app.getFilesDir(), "Notify/1700000000000.jpg");
        picture.getParentFile().mkdirs();
        Files.write(picture.toPath(), jpeg());

        // The message list opens a picture already on the phone by its path.
        PhotoBrowser shown = open(PhotoBrowser.class, new Intent(app, PhotoBrowser.class)
                .putExtra("filePath", picture.getPath()).putExtra("role", 34).putExtra("bid", "bell-34"));
        // A non-null drawable shows that the file was read and decoded from the path given in
        // filePath.
        assertNotNull(((ImageView) shown.findViewById(R.id.zoom_image_view)).getDrawable());
        assertEquals(View.VISIBLE, shown.findViewById(R.id.relayout_share_small).getVisibility());

        // A picture that never came down shows the empty photo, with nothing to share.
        PhotoBrowser missing = open(PhotoBrowser.class, new Intent(app, PhotoBrowser.class)
                .putExtra("filePath", new File(app.getFilesDir(), "Notify/none.jpg").getPath()).putExtra("role", 34));
        // For a path with no file behind it, the share row is GONE. This intent also carries no
        // bid.
        assertEquals(View.GONE, missing.findViewById(R.id.relayout_share_small).getVisibility());
    }

    @Test
    public void previewImageScreenOpensFromItsManifestEntry() throws Exception {
        Application app = startApp();
        // Opened with no extras, so the only thing checked is that the screen does not finish
        // itself on start.
        PreviewImageActivity screen = open(PreviewImageActivity.class, new Intent(app, PreviewImageActivity.class));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void communityPicturePreviewCountsCommentsAddedAndRemovedElsewhere() throws Exception {
        Application app = startApp();
        freshStatics();
        signIn("com@example.com", "secret1");
        MomentsListBean.ListBean shared = new MomentsListBean.ListBean();
        // The count starts at 2. One add broadcast gives 3, and two remove broadcasts then give 1,
        // which are the values asserted below.
        shared.setDiscussCount(2);
        // The community feed opens a shared picture by this action with the feed item and its place.
        ImgPreviewActivity preview = open(ImgPreviewActivity.class, action("ImgPreviewActivity")
                .putExtra("msg_type", 3).putExtra("shareId", "s1").putExtra("download_resource_type", 3)
                .putExtra("dev_role", -1).putExtra("msg_fid", "f-none").putExtra("file_name", "s1")
                .putExtra("file_path", new File(app.getCacheDir(), "share/").getPath() + "/")
                .putExtra("item_data", shared).putExtra("position", 0));
        TextView count = preview.findViewById(R.id.tv_comment_count);

        // The comment list tells the open screens that a comment was added, then that one was removed
        // (the screen's ShareStateReceiver counts them).
        ActivityNavigator.getInstance().sendBroadcast(app, 3006);
        // settle(50) gives broadcast delivery and the UI update time to run before the text is
        // read.
        settle(50);
        assertEquals("3", count.getText().toString());
        ActivityNavigator.getInstance().sendBroadcast(app, 3007);
        ActivityNavigator.getInstance().sendBroadcast(app, 3007);
        settle(50);
        assertEquals("1", count.getText().toString());
    }

    /**
     * This segment and the next are 14 ASCII bytes each. Joined in order they make the 28-byte
     * "ts-segment-onets-segment-two" that the merged file must hold.
     */
    private static final byte[] ONE = "ts-segment-one".getBytes(StandardCharsets.US_ASCII);
    private static final byte[] TWO = "ts-segment-two".getBytes(StandardCharsets.US_ASCII);

    /** The stand-in keeps a two-segment clip of the device; its address as the message list builds it. */
    private static String clipUrl(String bid) {
        // addRecording stores both segments under one file id. getImageUrl turns that fid and the
        // bid into the address the player is given.
        String fid = CloudServer.store().addRecording(bid, ONE, TWO);
        return DoorBellService.client.getImageUrl(fid, null, bid).toString();
    }

    private static boolean holdsBoth(File merged) {
        // Only the length is compared, 14 + 14 = 28, which makes this a cheap polling condition
        // while the download runs. The content is checked after.
        return merged.length() == ONE.length + TWO.length;
    }

    @Test
    public void cloudClipOpensInTheM3u8PlayerWhichCachesItsSegments() throws Exception {
        Application app = startApp();
        freshStatics();
        String uid = signIn("hls@example.com", "secret1");
        CloudServer.store().addDevice(uid, "cam-1024", 1024);
        // The device must be on the account before its image directory and clip address are used.
        waitForDevice("cam-1024");
        String url = clipUrl("cam-1024");
        String dir = DoorbellUtils.getDeviceImageDir(app, uid, "hls@example.com");

        // The message list opens a recorded alarm (state 9) by this action with the clip's address.
        IjkPlayerM3u8Activity player = open(IjkPlayerM3u8Activity.class, action("IjkPlayerM3u8Activity")
                .putExtra("username", "hls@example.com").putExtra("bid", "cam-1024").putExtra("filePath", dir)
                .putExtra("fileName", "20240101120000").putExtra("fileDownloadUrl", url)
                .putExtra("is_collect_enter", false).putExtra("aid", "a1"));
        // The player puts its VideoView as the first child of the videoView container. It is
        // handed the remote address directly.
        VideoView video = (VideoView) ((ViewGroup) player.findViewById(R.id.videoView)).getChildAt(0);
        assertEquals(url, shadowOf(video).getVideoPath());
        // Meanwhile the clip's segments come down and are joined into one file for saving.
        File merged = new File(dir + "20240101120000/20240101120000.ts");
        assertTrue(waitFor(() -> holdsBoth(merged), 5000));
        // Byte order proves the segments were joined in the order they were stored: one, then two.
        assertEquals("ts-segment-onets-segment-two", new String(Files.readAllBytes(merged.toPath()), StandardCharsets.US_ASCII));
    }

    @Test
    public void previewVideoScreenPlaysTheDownloadedClipThroughItsLocalServer() throws Exception {
        Application app = startApp();
        freshStatics();
        String uid = signIn("pvw@example.com", "secret1");
        CloudServer.store().addDevice(uid, "cam-1030", 1030);
        waitForDevice("cam-1030");
        String dir = DoorbellUtils.getDeviceImageDir(app, uid, "pvw@example.com");
        PreviewVideoActivity preview = open(PreviewVideoActivity.class, new Intent(app, PreviewVideoActivity.class)
                .putExtra("username", "pvw@example.com").putExtra("bid", "cam-1030").putExtra("filePath", dir)
                .putExtra("fileName", "20240102080000").putExtra("fileDownloadUrl", clipUrl("cam-1030")));
        VideoView video = preview.findViewById(R.id.vv_preview_video);
        // Once the clip is down and joined, the player gets the local playlist over the screen's own server.
        assertTrue(waitFor(() -> shadowOf(video).getVideoPath() != null, 8000));
        String path = shadowOf(video).getVideoPath();
        // The path must point at the screen's local server and end in the fileName's .m3u8, not at
        // the cloud address.
        assertTrue(path, path.startsWith("http://127.0.0.1:1141/") && path.endsWith("20240102080000.m3u8"));
        assertTrue(holdsBoth(new File(dir + "20240102080000/20240102080000.ts")));
        // The playlist is fetched from that local server. It must list the second segment as a
        // local file, "2.ts" in the clip's folder under dir.
        try (InputStream in = new URL(path).openStream()) {
            ByteArrayOutputStream list = new ByteArrayOutputStream();
            in.transferTo(list);
            assertTrue(list.toString("UTF-8"), list.toString("UTF-8").contains(dir + "20240102080000/2.ts"));
        }
        preview.finish();
    }

    @Test
    public void ringRecordOpensBothItsClipsInTheDualPlayer() throws Exception {
        Application app = startApp();
        freshStatics();
        String uid = signIn("dual@example.com", "secret1");
        CloudServer.store().addDevice(uid, "cam-72", 72);
        waitForDevice("cam-72");
        // Each call stores one single-segment clip and returns its own file id, one id per lens.
        String top = CloudServer.store().addRecording("cam-72", ONE);
        String bottom = CloudServer.store().addRecording("cam-72", TWO);
        // The device page's ring list opens a two-lens record with both clips' file ids.
        ExoDualPlayerActivity player = open(ExoDualPlayerActivity.class, new Intent(app, ExoDualPlayerActivity.class)
                .putExtra("extra_fid_top", top).putExtra("extra_fid_bottom", bottom).putExtra("extra_bid", "cam-72")
                .putExtra("extra_aid", "a2").putExtra("extra_download_url_type", 2));
        StyledPlayerView topView = player.findViewById(R.id.topPlayerView);
        StyledPlayerView bottomView = player.findViewById(R.id.bottomPlayerView);
        // The top player must have a current media item. Its URI carries the fid and devid query
        // parameters built from the extras.
        assertTrue(waitFor(() -> topView.getPlayer() != null && topView.getPlayer().getCurrentMediaItem() != null, 5000));
        String topUri = topView.getPlayer().getCurrentMediaItem().localConfiguration.uri.toString();
        assertTrue(topUri, topUri.contains("fid=" + top + "&devid=cam-72"));
        // the second lens follows once the first has started (at the latest after 1.5 s)
        assertTrue(waitFor(() -> bottomView.getPlayer().getCurrentMediaItem() != null, 5000));
        String bottomUri = bottomView.getPlayer().getCurrentMediaItem().localConfiguration.uri.toString();
        // The bottom lens's URI must carry its own fid, which proves the two ids were not swapped
        // or reused.
        assertTrue(bottomUri, bottomUri.contains("fid=" + bottom + "&devid=cam-72"));
        player.finish();
    }
}
