package com.brivaro.doorbell.ui.activity;

import static com.brivaro.doorbell.AppTestSupport.open;
import static com.brivaro.doorbell.AppTestSupport.signIn;
import static com.brivaro.doorbell.AppTestSupport.startApp;
import static com.brivaro.doorbell.MediaTestSupport.freshStatics;
import static com.brivaro.doorbell.MediaTestSupport.jpeg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.preview.PreviewImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** Media viewers: a photo opened from a message list, the plain preview screen. */
@RunWith(RobolectricTestRunner.class)
public class MediaJobsTest {

    @Test
    public void photoBrowserShowsADownloadedPictureWithItsActionsAndAnEmptyOneWithout() throws Exception {
        Application app = startApp();
        freshStatics();
        signIn("pho@example.com", "secret1");
        File picture = new File(app.getFilesDir(), "Notify/1700000000000.jpg");
        picture.getParentFile().mkdirs();
        Files.write(picture.toPath(), jpeg());

        // The message list opens a picture already on the phone by its path.
        PhotoBrowser shown = open(PhotoBrowser.class, new Intent(app, PhotoBrowser.class)
                .putExtra("filePath", picture.getPath()).putExtra("role", 34).putExtra("bid", "bell-34"));
        assertNotNull(((ImageView) shown.findViewById(R.id.zoom_image_view)).getDrawable());
        assertEquals(View.VISIBLE, shown.findViewById(R.id.relayout_share_small).getVisibility());

        // A picture that never came down shows the empty photo, with nothing to share.
        PhotoBrowser missing = open(PhotoBrowser.class, new Intent(app, PhotoBrowser.class)
                .putExtra("filePath", new File(app.getFilesDir(), "Notify/none.jpg").getPath()).putExtra("role", 34));
        assertEquals(View.GONE, missing.findViewById(R.id.relayout_share_small).getVisibility());
    }

    @Test
    public void previewImageScreenOpensFromItsManifestEntry() throws Exception {
        Application app = startApp();
        PreviewImageActivity screen = open(PreviewImageActivity.class, new Intent(app, PreviewImageActivity.class));
        assertFalse(screen.isFinishing());
    }
}
