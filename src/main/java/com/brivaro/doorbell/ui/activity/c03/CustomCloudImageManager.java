/*
 * Each downloadImage call records the current generation and then fetches, decodes, optionally
 * scales and saves the picture on the calling thread. Because this is network I/O, it must not run
 * on the main thread. The result is posted to the main thread and delivered only if cancelDownload
 * or release has not raised generation in the meantime. Failures are reported too, with a false
 * flag and a null bitmap but the same path.
 */
package com.brivaro.doorbell.ui.activity.c03;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.lib.sdk.bean.alarm.AlarmInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import app.log.ToastLog;

/**
 * Fetches the picture of a camera's cloud alarm (type 1: the full picture, type 2: the thumbnail,
 * scaled to the asked size) from the alarm's picture address and keeps it under the device's folder
 * as sn_id_startTime.jpg (thumbnail: ...thumb.jpg). downloadImage runs on the caller's thread; the
 * result is reported on the main thread. cancelDownload drops the results of the downloads under way.
 */
public class CustomCloudImageManager {
    private static final String TAG = "CustomCloudImageManager";

    public interface DownloadResultListener {
        void onDownloadResult(boolean isSuccess, String path, Bitmap bitmap, int type, int position);
    }

    private final String sn;
    private final String basePath;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private DownloadResultListener listener;
    /**
     * generation is raised by cancelDownload and release. The field is volatile, so the check on
     * the main thread sees increments made on any thread.
     */
    private volatile int generation = 0;

    public CustomCloudImageManager(String sn, String basePath) {
        this.sn = sn;
        this.basePath = basePath;
    }

    public void setOnDownloadResultListener(DownloadResultListener listener) {
        this.listener = listener;
    }

    public void cancelDownload() {
        generation++;
    }

    /** Drops the listener and the results still under way (the download thread ends). */
    public void release() {
        generation++;
        listener = null;
    }

    public void downloadImage(AlarmInfo info, final int type, final int position, int width, int height) {
        // This snapshot is compared with generation when the result is delivered, so any later
        // cancel makes this download's result stale.
        final int started = generation;
        // For example, sn S, id 7 and start time T give basePath/S_7_Tthumb.jpg for type 2 and
        // basePath/S_7_T.jpg for any other type.
        final String path = basePath + File.separator + sn + "_" + info.getId() + "_" + info.getStartTime()
                + (type == 2 ? "thumb.jpg" : ".jpg");
        Bitmap bitmap = null;
        String pic = info.getPic();
        // With no picture address there is no network call; a failed result is still posted with
        // the path.
        if (pic != null && !pic.isEmpty()) {
            URLConnection connection = null;
            try {
                connection = new URL(pic).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                try (InputStream in = connection.getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
                // Only thumbnails are scaled, and only when both sizes are positive; full pictures
                // keep their decoded size.
                if (bitmap != null && type == 2 && width > 0 && height > 0) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                }
                if (bitmap != null) {
                    File file = new File(path);
                    if (file.getParentFile() != null) {
                        // mkdirs creates the device folder the first time a picture is saved.
                        file.getParentFile().mkdirs();
                    }
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        // The picture is always saved as JPEG at quality 90, whatever format was
                        // downloaded.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    }
                }
            } catch (Exception e) {
                ToastLog.logDebug(TAG, " download failed: ", e.getMessage());
                // Any failure, including one while writing the file after a successful decode,
                // drops the bitmap, so the listener is told the download failed.
                bitmap = null;
            } finally {
                // Only HTTP connections are disconnected. The reference is still null if the
                // address could not be parsed, and the instanceof check is false for null.
                if (connection instanceof HttpURLConnection) {
                    ((HttpURLConnection) connection).disconnect();
                }
            }
        }
        final Bitmap result = bitmap;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The check runs on the main thread when the result arrives, so a result is
                // delivered only if it is not stale and a listener is still set.
                if (started == generation && listener != null) {
                    listener.onDownloadResult(result != null, path, result, type, position);
                }
            }
        });
    }
}
