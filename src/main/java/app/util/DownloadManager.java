/*
 * Runs each download as a task on a fixed pool. The task creates the parent directory, fetches the
 * URL with OkHttp and streams the body into the file while reporting whole-percent progress, then
 * reports the file. Any exception along the way deletes the partial file and reports the failure.
 */
package app.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a URL into a file on a background thread. The listener is called on that thread
 * (start, progress in percent when the length is known, the saved file, or the failure).
 */
public class DownloadManager {
    private static volatile DownloadManager instance;

    private final OkHttpClient client = new OkHttpClient();
    /**
     * At most three downloads run at once; further ones wait in the pool's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);

    public interface DownloadListener {
        void onDownloadStart();

        void onDownloadSuccess(File file);

        void onProgress(int progress);

        void onDownloadFailed(Exception e);
    }

    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    /** Saves url as dir/fileName (the directory is created); dir may end with a separator. */
    public void download(final String url, final String dir, final String fileName, final DownloadListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                listener.onDownloadStart();
                // File(dir, fileName) joins the parts with one separator whether or not dir ends
                // with one.
                File target = new File(dir, fileName);
                try {
                    File parent = target.getParentFile();
                    // An existing directory is left as it is; a directory that can't be made ends
                    // the download through the catch.
                    if (parent != null && !parent.exists() && !parent.mkdirs()) {
                        throw new IOException("cannot create " + parent);
                    }
                    Request request = new Request.Builder().url(url).build();
                    try (Response response = client.newCall(request).execute()) {
                        ResponseBody body = response.body();
                        // A non-2xx status or a missing body is handled like any other I/O
                        // failure.
                        if (!response.isSuccessful() || body == null) {
                            throw new IOException("HTTP " + response.code() + " for " + url);
                        }
                        // contentLength is -1 when the server sends no length; then no progress is
                        // reported at all.
                        long total = body.contentLength();
                        long done = 0;
                        int lastPercent = -1;
                        byte[] buffer = new byte[8192];
                        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                            int n;
                            while ((n = in.read(buffer)) != -1) {
                                out.write(buffer, 0, n);
                                done += n;
                                if (total > 0) {
                                    // done is a long, so done * 100 does not overflow; for
                                    // example, 4096 of 8192 bytes gives 50.
                                    int percent = (int) (done * 100 / total);
                                    // Reports only when the whole percent changes, so many 8 KB
                                    // reads of a large file don't flood the listener.
                                    if (percent != lastPercent) {
                                        lastPercent = percent;
                                        listener.onProgress(percent);
                                    }
                                }
                            }
                        }
                    }
                    listener.onDownloadSuccess(target);
                } catch (Exception e) {
                    // Removes a partly written file so a failed download leaves no truncated file
                    // behind.
                    target.delete();
                    listener.onDownloadFailed(e);
                }
            }
        });
    }
}
