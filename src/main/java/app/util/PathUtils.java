/*
 * Both paths prefer the app's external files area and fall back to internal storage when that is
 * unavailable; only the media path checks that its directory could be made.
 */
package app.util;

import android.content.Context;

import java.io.File;

/** Where the camera screens keep snapshots, recordings and device thumbnails (app-specific storage). */
public final class PathUtils {
    private PathUtils() {
    }

    /** The media directory (snapshots and recordings), created if missing, with a trailing separator; null when storage is unavailable. */
    public static String getMediaPath() {
        Context context = AppHolder.getAppContext();
        if (context == null) {
            return null;
        }
        File dir = context.getExternalFilesDir("media");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "media");
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // The trailing separator lets callers append a file name directly.
        return dir.getAbsolutePath() + File.separator;
    }

    /** The thumbnail file of a device: thumbnail/&lt;devId&gt;.jpg under app storage (directory created). */
    public static String getThumbnailPath(String devId, Context context) {
        File dir = context.getExternalFilesDir("thumbnail");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "thumbnail");
        }
        if (!dir.exists()) {
            // The path is returned whether or not the directory could be made.
            dir.mkdirs();
        }
        return new File(dir, devId + ".jpg").getAbsolutePath();
    }
}
