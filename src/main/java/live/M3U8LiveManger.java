/*
 * Runs at most one background download thread on a shared instance. start first stops any earlier
 * thread. The new thread then fetches the remote playlist, walks its segments in order, and writes
 * a local index with absolute paths that M3u8Merger can read. Every listener callback arrives on
 * that worker thread. The cache directory is captured when start runs, but tsFilePath is read only
 * when the index is written.
 */
package live;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import app.log.ToastLog;
import m3u8.M3u8DownloadListener;
import m3u8.M3u8Playlist;
import m3u8.M3u8Segment;
import stream.StreamUtils;

/**
 * Caches an HLS video on disk while it plays: fetches the playlist, then each segment as
 * cacheDir/1.ts, 2.ts ..., and writes a local playlist naming those files (beside the joined .ts
 * file, with .m3u8, else cacheDir/index.m3u8).
 * Segments already on disk are kept. One download runs at a time; stop ends it.
 */
public class M3U8LiveManger {

    private static final String TAG = "M3U8LiveManger";
    private static final M3U8LiveManger INSTANCE = new M3U8LiveManger();

    private String cacheDir;
    private String tsFilePath;
    private volatile Thread worker;

    public static M3U8LiveManger getInstance() {
        return INSTANCE;
    }

    public M3U8LiveManger setCacheDir(String cacheDir) {
        this.cacheDir = cacheDir;
        return this;
    }

    /** Where the caller joins the segments into one .ts file. */
    public M3U8LiveManger setTsFilePath(String tsFilePath) {
        this.tsFilePath = tsFilePath;
        return this;
    }

    public String getTsFilePath() {
        return tsFilePath;
    }

    public synchronized void start(final String url, final M3u8DownloadListener listener) {
        // Asks any earlier download to end first; that thread stops at its next check before a
        // segment.
        stop();
        // Copied now so that a later setCacheDir does not move a download that is already running.
        final String dir = cacheDir;
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                download(url, dir, listener);
            }
        }, TAG);
        worker.start();
    }

    public synchronized void stop() {
        if (worker != null) {
            worker.interrupt();
            worker = null;
        }
    }

    private void download(String url, String dir, M3u8DownloadListener listener) {
        Thread self = Thread.currentThread();
        try {
            listener.onStart();
            new File(dir).mkdirs();
            M3u8Playlist playlist = M3u8Playlist.parse(url, new String(fetch(url), StandardCharsets.UTF_8));
            List<M3u8Segment> segments = playlist.getTsList();
            int total = segments.size();
            long bytes = 0;
            StringBuilder index = new StringBuilder("#EXTM3U\n");
            for (int i = 0; i < total; i++) {
                // A stopped download returns here without writing an index and without calling
                // onSuccess or onError; this check runs only before each segment.
                if (self.isInterrupted()) {
                    return;
                }
                M3u8Segment segment = segments.get(i);
                File ts = new File(dir, (i + 1) + ".ts");
                // An existing non-empty file is reused without a fetch, so a second run over the
                // same playlist and directory fetches only what is missing. A zero-length file is
                // fetched again.
                if (!ts.isFile() || ts.length() == 0) {
                    byte[] data = fetch(segment.getUrl());
                    OutputStream out = new FileOutputStream(ts);
                    try {
                        out.write(data);
                    } finally {
                        out.close();
                    }
                }
                // Reused files are counted too, so bytes is the size on disk of segments 1 to i+1,
                // not only what this run fetched.
                bytes += ts.length();
                index.append("#EXTINF:").append(segment.getDuration()).append(",\n").append(ts.getAbsolutePath()).append('\n');
                listener.onProgress(bytes);
                listener.onDownloading(bytes, total, i + 1);
                // onSliceSuccess fires once, after the first segment is stored; with 10 segments
                // it gets (10, 1).
                if (i == 0) {
                    listener.onSliceSuccess(total, i + 1);
                }
            }
            index.append("#EXT-X-ENDLIST\n");
            // With tsFilePath /data/v/clip.ts the index goes to /data/v/clip.m3u8. A null path, or
            // one without the .ts ending, puts it in the cache directory as index.m3u8.
            File indexFile = tsFilePath != null && tsFilePath.endsWith(".ts")
                    ? new File(tsFilePath.substring(0, tsFilePath.length() - 3) + ".m3u8") : new File(dir, "index.m3u8");
            OutputStream out = new FileOutputStream(indexFile);
            try {
                out.write(index.toString().getBytes(StandardCharsets.UTF_8));
            } finally {
                out.close();
            }
            listener.onSuccess(total, 0, playlist);
        } catch (IOException | RuntimeException e) {
            ToastLog.logWarning(TAG, " download failed: ", e.getMessage());
            listener.onError(e);
        }
    }

    /**
     * Reads the whole response into memory. Any status but HTTP 200 becomes an IOException naming
     * the code, and the connect and read steps each wait at most 15 seconds.
     */
    private static byte[] fetch(String address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + address);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            StreamUtils.copy(in, out);
            return out.toByteArray();
        } finally {
            connection.disconnect();
        }
    }
}
