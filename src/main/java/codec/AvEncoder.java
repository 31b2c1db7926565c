/*
 * Encodes camera frames to H.264 and passes them to the device engine. start() picks NV12 when the
 * platform encoder offers it, or else I420, then configures and starts the codec and a worker
 * thread. The worker takes frames from the call screen's shared queue, feeds them to the codec and
 * drains the encoded output. Each encoded frame goes to recordMediaData with a key-frame flag.
 * stop() ends the worker, releases the codec and empties the queue. The frame producer must use
 * the layout that isSemiPlanar reports.
 */
package codec;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import com.brivaro.doorbell.ui.activity.VideoCallCaptureActivity;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;

import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

import app.log.ToastLog;

/**
 * The phone camera's side of an indoor intercom call: encodes the preview frames that the call
 * screen queues (VideoCallCaptureActivity.videoFrameQueue, YUV 4:2:0) to H.264 with the platform
 * encoder and hands each encoded frame to the device engine's media channel.
 */
public class AvEncoder {

    private static final String TAG = "AvEncoder";
    private static final String MIME = MediaFormat.MIMETYPE_VIDEO_AVC;

    private final int width;
    private final int height;
    private final int frameRate;
    private final int bitrate;
    private MediaCodec codec;
    private boolean semiPlanar;
    private volatile boolean running;
    private Thread worker;

    public AvEncoder(Context context, int width, int height, int frameRate, int bitrate) {
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
        this.bitrate = bitrate;
    }

    /** True when the encoder takes NV12 (semi-planar) frames, false for I420. */
    public boolean isSemiPlanar() {
        return semiPlanar;
    }

    public void start() throws java.io.IOException {
        codec = MediaCodec.createEncoderByType(MIME);
        // Only the first encoder for H.264 is asked for its colour formats, and its semi-planar
        // support decides the input layout.
        int[] formats = codec.getCodecInfo().getCapabilitiesForType(MIME).colorFormats;
        semiPlanar = false;
        for (int f : formats) {
            if (f == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar) {
                semiPlanar = true;
                break;
            }
        }
        MediaFormat format = MediaFormat.createVideoFormat(MIME, width, height);
        // The frames queued by the call screen must be in this layout, so the producer checks
        // isSemiPlanar after start.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, semiPlanar
                ? MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar
                : MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        // A key frame about every second, so a receiver that joins or loses data recovers within a
        // second.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        codec.start();
        // Set before the thread starts, so the loop does not exit at once.
        running = true;
        worker = new Thread(this::encodeLoop, TAG);
        worker.start();
    }

    public void stop() {
        // Clearing the flag and interrupting wakes the worker even while it waits on the queue.
        running = false;
        if (worker != null) {
            worker.interrupt();
            try {
                // The codec is stopped after at most 500 ms even if the worker is still inside a
                // codec call; it then ends on IllegalStateException.
                worker.join(500);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            worker = null;
        }
        if (codec != null) {
            try {
                codec.stop();
            } catch (IllegalStateException e) {
                ToastLog.logDebug(TAG, "encoder already stopped");
            }
            codec.release();
            codec = null;
        }
        // Dropping leftover frames keeps the next call from encoding stale images.
        VideoCallCaptureActivity.videoFrameQueue.clear();
    }

    private void encodeLoop() {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        long frameIndex = 0;
        while (running) {
            try {
                // The 100 ms wait lets the loop recheck running and drain output when no frames
                // arrive.
                byte[] frame = VideoCallCaptureActivity.videoFrameQueue.poll(100, TimeUnit.MILLISECONDS);
                if (frame != null) {
                    // If no input buffer frees up within 10 ms, this frame is dropped.
                    int in = codec.dequeueInputBuffer(10_000);
                    if (in >= 0) {
                        ByteBuffer input = codec.getInputBuffer(in);
                        input.clear();
                        // A frame larger than the buffer is cut to fit, not split.
                        int length = Math.min(frame.length, input.remaining());
                        input.put(frame, 0, length);
                        // Timestamps are in microseconds from the frame count: at 15 fps, frame 3
                        // gets 200000. Math.max keeps a zero frame rate from dividing by zero.
                        codec.queueInputBuffer(in, 0, length, frameIndex++ * 1_000_000L / Math.max(1, frameRate), 0);
                    }
                }
                // The zero timeout means output is only collected when ready; any negative result,
                // such as try-again or format-changed, ends this drain.
                int out = codec.dequeueOutputBuffer(info, 0);
                while (out >= 0) {
                    ByteBuffer output = codec.getOutputBuffer(out);
                    byte[] encoded = new byte[info.size];
                    output.position(info.offset);
                    output.get(encoded, 0, info.size);
                    // 1 marks a key frame for the engine, 0 any other frame.
                    int keyFrame = (info.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0 ? 1 : 0;
                    // With no client or engine the encoded frame is discarded, but the buffer is
                    // still released below.
                    if (DoorBellService.client != null && DoorBellService.client.getIotCore() != null) {
                        DoorBellService.client.getIotCore().recordMediaData(encoded, encoded.length, keyFrame);
                    }
                    // Every output buffer must go back to the codec, or the encoder stalls once
                    // all are held.
                    codec.releaseOutputBuffer(out, false);
                    out = codec.dequeueOutputBuffer(info, 0);
                }
            } catch (InterruptedException e) {
                // The interrupt from stop() ends the loop.
                return;
            } catch (IllegalStateException e) {
                // The codec stopped or released during stop() makes codec calls throw, which also
                // ends the loop.
                ToastLog.logDebug(TAG, "encoder closed");
                return;
            }
        }
    }
}
