/*
 * Saves a snapshot of a LinearLayout as an image file named by the current timestamp under a given
 * directory. It returns the full path, or null on failure. The view's drawing cache supplies the
 * bitmap. When notifyGallery is set, the image is also inserted into MediaStore and a media-scan
 * broadcast is sent for the new file.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.LinearLayout;

import app.doorbell.util.DateFormatter;
import app.doorbell.util.FileHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ViewImageSaver {
    private final String TAG;
    private final LinearLayout view;
    /**
     * Starts as the target directory and is replaced by the full file path during saveAsImage. A
     * second call on the same instance therefore builds its path under the first file's path.
     */
    private String savePath;
    private final Context context;
    private final boolean notifyGallery;

    public ViewImageSaver(LinearLayout view, String savePath, Context context, boolean notifyGallery) {
        this.TAG = ViewImageSaver.class.getSimpleName();
        this.view = view;
        this.savePath = savePath;
        this.context = context;
        this.notifyGallery = notifyGallery;
    }

    public String saveAsImage() {
        String fileName = DateFormatter.nowCompact();
        // The drawing cache is enabled and built before it is read, so getDrawingCache returns the
        // view's current content.
        this.view.setDrawingCacheEnabled(true);
        this.view.buildDrawingCache();
        // Creates the directory before a stream is opened inside it.
        FileHelper.ensureDirectoryExists(this.savePath);
        Bitmap bitmap = this.view.getDrawingCache();
        // Example: directory /x and timestamp T give /x/T.jpg.
        this.savePath = StringUtils2.concat(this.savePath, File.separator, fileName, ".jpg");
        FileOutputStream fos = null;
        try {
            File nfile = new File(this.savePath);
            fos = new FileOutputStream(nfile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
            if (this.notifyGallery) {
                // The bitmap is inserted into MediaStore as a separate entry, in addition to the
                // file written above.
                MediaStore.Images.Media.insertImage(this.context.getContentResolver(), bitmap, this.savePath, (String) null);
                Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                Uri uri = Uri.fromFile(nfile);
                // The scan broadcast is limited to this app's own package.
                intent.setPackage(this.context.getPackageName());
                intent.setData(uri);
                this.context.sendBroadcast(intent);
            }
        } catch (Exception e) {
            // Any failure is logged and null is returned, so callers can tell that the file
            // was not written.
            Log.e(this.TAG, "Failed to save image to " + this.savePath, e);
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
                // Nulling fos after closing it stops the finally block from closing it a second
                // time.
                fos = null;
            }
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
        }
        // Reached only when writing succeeded; the returned value is the full file path now held
        // in savePath.
        return this.savePath;
    }
}
