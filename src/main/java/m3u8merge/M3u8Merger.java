/*
 * Work is queued on one single-thread executor, so merges run one after another in the order they
 * were requested. Each merge writes a temporary joined file next to the mp4 (mp4Path plus .ts) and
 * remuxes it. The temporary file is always deleted afterwards. On failure the partial mp4 is
 * deleted before onFailure. The input is the kind of local index M3U8LiveManger writes.
 */
package m3u8merge;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import stream.StreamUtils;
import videomerge.MergeListener;

/**
 * Joins a cached HLS video into one mp4: the segments a local playlist names (absolute paths, or
 * relative to the playlist) are put end to end as one MPEG-TS stream, whose tracks are then copied
 * into an mp4 container. Runs on its own thread and reports to the listener from there.
 */
public class M3u8Merger {

    private static final M3u8Merger INSTANCE = new M3u8Merger();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static M3u8Merger getInstance() {
        return INSTANCE;
    }

    public void mergeVideo(final String m3u8Path, final String mp4Path, final MergeListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // For mp4Path /x/out.mp4 the joined stream is written to /x/out.mp4.ts.
                File joined = new File(mp4Path + ".ts");
                try {
                    joinSegments(m3u8Path, joined);
                    remux(joined, mp4Path);
                    listener.onSuccess();
                } catch (IOException | RuntimeException e) {
                    new File(mp4Path).delete();
                    listener.onFailure(e);
                } finally {
                    joined.delete();
                }
            }
        });
    }

    /**
     * Collects every non-comment line as a file, in playlist order, and then appends the files'
     * bytes in that order into one stream.
     */
    private static void joinSegments(String m3u8Path, File joined) throws IOException {
        File playlist = new File(m3u8Path);
        List<File> segments = new ArrayList<>();
        BufferedReader reader = new BufferedReader(new FileReader(playlist));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                File segment = new File(line);
                // Relative names resolve against the playlist's directory: 3.ts beside
                // /c/index.m3u8 means /c/3.ts.
                segments.add(segment.isAbsolute() ? segment : new File(playlist.getParentFile(), line));
            }
        } finally {
            reader.close();
        }
        // An index that holds only tags is rejected before any output file is created.
        if (segments.isEmpty()) {
            throw new IOException("no segments in " + m3u8Path);
        }
        OutputStream out = new FileOutputStream(joined);
        try {
            for (File segment : segments) {
                // Each file is checked during the copy, so a missing segment fails after the
                // earlier ones were already written; mergeVideo's finally then removes that
                // partial file.
                if (!segment.isFile()) {
                    throw new IOException("missing segment " + segment);
                }
                StreamUtils.copy(new FileInputStream(segment), out);
            }
        } finally {
            out.close();
        }
    }

    /**
     * Copies the encoded samples unchanged from the TS container into an mp4, without decoding
     * them; every track the extractor reports is selected and added.
     */
    @SuppressLint("WrongConstant")
    private static void remux(File source, String mp4Path) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(source.getAbsolutePath());
            muxer = new MediaMuxer(mp4Path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int trackCount = extractor.getTrackCount();
            int[] targets = new int[trackCount];
            // Starts at 1 MiB and grows to the largest KEY_MAX_INPUT_SIZE any track declares, so
            // the one buffer can hold any sample the tracks announce.
            int bufferSize = 1024 * 1024;
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                extractor.selectTrack(i);
                // targets maps extractor track i to its muxer track index; all tracks must be
                // added before muxer.start.
                targets[i] = muxer.addTrack(format);
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                }
            }
            // Checked after the loop but before start, so a stream with no tracks fails before the
            // muxer is started.
            if (trackCount == 0) {
                throw new IOException("no tracks in " + source);
            }
            muxer.start();
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while (true) {
                info.offset = 0;
                // A negative size marks the end of all selected tracks; samples arrive in the
                // extractor's interleaved order.
                info.size = extractor.readSampleData(buffer, 0);
                if (info.size < 0) {
                    break;
                }
                info.presentationTimeUs = extractor.getSampleTime();
                info.flags = extractor.getSampleFlags();
                muxer.writeSampleData(targets[extractor.getSampleTrackIndex()], buffer, info);
                extractor.advance();
            }
            muxer.stop();
        } finally {
            // Both are released whether or not the copy finished; stop is skipped when the copy
            // fails.
            extractor.release();
            if (muxer != null) {
                muxer.release();
            }
        }
    }
}
