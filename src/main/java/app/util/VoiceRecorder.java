/*
 * Records microphone audio on a worker thread into a new timestamped file. startRecord sets the
 * volatile recording flag and starts the thread. The thread reads 16-bit PCM, converts each sample
 * to one A-law byte and writes it. It also sends a copy of the raw PCM to the handler when there
 * is one. stopRecord clears the flag, which ends the loop, and joins the thread. The finally block
 * stops and releases the AudioRecord and closes the file. One instance records one file at a time.
 */
package app.util;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import app.log.ToastLog;

/**
 * Records a voice message from the microphone as G.711 A-law (8 kHz, mono), the format the devices
 * play, into a new file of the given folder. While it records, each block of PCM goes to the
 * handler as message 0x999 (for the waveform); a failure is message 0x04.
 */
public class VoiceRecorder {

    private static final String TAG = "VoiceRecorder";
    private static final int SAMPLE_RATE = 8000;
    private static final int WHAT_AUDIO = 0x999;
    private static final int WHAT_ERROR = 0x04;

    /**
     * Written by the caller's thread and read by the worker, so it is volatile; the worker also
     * clears it on failure.
     */
    private volatile boolean recording;
    private String outputPath;
    private Thread worker;

    public boolean isRecording() {
        return recording;
    }

    public String getOutputPath() {
        return outputPath;
    }

    public void startRecord(String dir, final Handler handler) {
        startRecord(dir, ".g711", handler);
    }

    /** Records into a new file of dir whose name ends with suffix, with no waveform messages. */
    public void startRecording(String dir, String suffix) {
        startRecord(dir, suffix, null);
    }

    @SuppressLint("MissingPermission")
    private void startRecord(String dir, String suffix, final Handler handler) {
        // A start while already recording is ignored and keeps the current file and path.
        if (recording) {
            return;
        }
        new File(dir).mkdirs();
        // The name is the current millisecond count plus the suffix, so each start gets a new
        // file.
        outputPath = new File(dir, System.currentTimeMillis() + suffix).getAbsolutePath();
        final String path = outputPath;
        // Set before the thread starts, so a stopRecord that comes at once still ends the loop.
        recording = true;
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
                // At least 1600 bytes, which is 800 samples or 100 ms at 8 kHz.
                int size = Math.max(minSize, 1600);
                AudioRecord record = null;
                OutputStream out = null;
                try {
                    record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                            AudioFormat.ENCODING_PCM_16BIT, size);
                    out = new FileOutputStream(path);
                    record.startRecording();
                    byte[] pcm = new byte[size];
                    // Half the size, because each 2-byte PCM sample becomes one A-law byte.
                    byte[] alaw = new byte[size / 2];
                    while (recording) {
                        int n = record.read(pcm, 0, pcm.length);
                        // Zero and negative results (error codes) are skipped, and the loop keeps
                        // polling while recording is true.
                        if (n <= 0) {
                            continue;
                        }
                        for (int i = 0; i + 1 < n; i += 2) {
                            // Samples are little-endian: the low byte is masked and the high byte
                            // keeps its sign, so bytes 0x34, 0x12 give 0x1234.
                            alaw[i / 2] = linearToAlaw((short) ((pcm[i] & 0xFF) | (pcm[i + 1] << 8)));
                        }
                        out.write(alaw, 0, n / 2);
                        if (handler != null) {
                            // The PCM buffer is reused on the next read, so the handler gets its
                            // own copy.
                            byte[] copy = new byte[n];
                            System.arraycopy(pcm, 0, copy, 0, n);
                            handler.obtainMessage(WHAT_AUDIO, copy).sendToTarget();
                        }
                    }
                } catch (IOException | RuntimeException e) {
                    ToastLog.logError(TAG, "record failed: " + e.getMessage());
                    // Clearing the flag lets isRecording report the failure to the caller as well.
                    recording = false;
                    if (handler != null) {
                        handler.sendEmptyMessage(WHAT_ERROR);
                    }
                } finally {
                    if (record != null) {
                        try {
                            // stop() throws when recording never started, for example when
                            // startRecording failed; that case is ignored.
                            record.stop();
                        } catch (IllegalStateException ignored) {
                        }
                        record.release();
                    }
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
        }, TAG);
        worker.start();
    }

    /** Ends the recording and waits until the file is complete. */
    public void stopRecord() {
        // The loop checks the flag after every read, so it ends within about one buffer.
        recording = false;
        if (worker != null) {
            try {
                // The wait is at most 2 s; after that, worker is cleared even if the thread is
                // still closing the file.
                worker.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            worker = null;
        }
    }

    /**
     * Encodes one sample. Example: 1000 >> 3 is 125, which lies in segment 2; 0x20 | ((125 >> 2) &
     * 0x0F) gives 0x2F, and XOR with the positive mask gives 0xFA.
     */
    private static byte linearToAlaw(short pcm) {
        int sample = pcm;
        int mask;
        if (sample >= 0) {
            mask = 0xD5;
        } else {
            mask = 0x55;
            // Using -sample - 1 maps -32768 to 32767, so negating cannot overflow.
            sample = -sample - 1;
        }
        // Drops three bits, leaving 13-bit magnitudes of at most 0xFFF.
        sample >>= 3;
        int seg = 0;
        int[] segEnd = {0x1F, 0x3F, 0x7F, 0xFF, 0x1FF, 0x3FF, 0x7FF, 0xFFF};
        while (seg < 8 && sample > segEnd[seg]) {
            seg++;
        }
        if (seg >= 8) {
            return (byte) (0x7F ^ mask);
        }
        int aval = seg << 4;
        // Segments 0 and 1 share one step size, so both shift by 1; higher segments shift by their
        // own number.
        aval |= seg < 2 ? (sample >> 1) & 0x0F : (sample >> seg) & 0x0F;
        return (byte) (aval ^ mask);
    }
}
