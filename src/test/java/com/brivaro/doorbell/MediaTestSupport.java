/*
 * Helpers for media tests that reset per-test statics and supply input. freshStatics must run
 * after the app starts, realTimeMicrophone installs the sound source behind every AudioRecord
 * read, and jpeg gives valid image bytes.
 */
package com.brivaro.doorbell;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowAudioRecord;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * What the media and device-hub job tests add to {@link AppTestSupport}: statics that outlive a test
 * (the message stores' DAOs, ButterKnife's click debounce), a microphone that speaks in real time,
 * a JPEG, and a view found by its text.
 */
public final class MediaTestSupport {
    private MediaTestSupport() { }

    /**
     * Called after {@link AppTestSupport#startApp()}: the stores below keep the DAO of the last
     * test's database in a static, and ButterKnife's debounce flag may still hold the last test's
     * click (its re-enable ran on that test's looper queue).
     */
    public static void freshStatics() throws Exception {
        // Nulls every static field whose type name ends in Dao on these classes, so no DAO of an
        // earlier test's database is kept.
        for (Class<?> c : new Class<?>[]{app.db3.PirMessageService.class, app.db3.VisitorRecordService.class,
                app.db3.E1ProAlarmService.class, app.db3.DeviceDetailsManager.class, app.db3.LeaveMsgManager.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType().getSimpleName().endsWith("Dao")) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        // Sets ButterKnife's static enabled flag back to true, so this test's first click is not
        // swallowed.
        Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    /** The microphone gives 8 kHz 16-bit mono sound (a quiet tone) at the pace a real one does. */
    public static void realTimeMicrophone() {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            private long sample;

            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                // Writes 16-bit little-endian samples of a 440 Hz sine at amplitude 2000. With an
                // odd size, the last byte is left as it was but still counted. sample runs on
                // across reads, so the tone has no jump between buffers.
                for (int i = 0; i + 1 < sizeInBytes; i += 2) {
                    short value = (short) (2000 * Math.sin(2 * Math.PI * 440 * (sample++) / 8000.0));
                    audioData[offsetInBytes + i] = (byte) value;
                    audioData[offsetInBytes + i + 1] = (byte) (value >> 8);
                }
                try {
                    // 8000 two-byte samples a second is 16 bytes a millisecond, so a 1600-byte
                    // read sleeps 100 ms, and never less than 1 ms.
                    Thread.sleep(Math.max(1, sizeInBytes / 16));
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so the reading thread can still see it.
                    Thread.currentThread().interrupt();
                }
                return sizeInBytes;
            }
        });
    }

    /**
     * An 8x8 all-black picture encoded as JPEG, since a new TYPE_INT_RGB image starts with every
     * pixel zero.
     */
    public static byte[] jpeg() throws Exception {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

}
