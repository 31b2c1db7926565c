/*
 * Plays mono 16-bit PCM at 8000 Hz through a streaming AudioTrack. play() builds the track if
 * needed, then a pooled thread polls one byte array from the queue every 50 ms and writes it while
 * playing holds. stop() clears the flag, waits, then stops and releases the track so the next
 * play() builds a new one.
 */
package app.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.util.Deque;
import java.util.concurrent.LinkedBlockingDeque;

import app.log.ToastLog;

import app.thread.ThreadPoolManager;

/**
 * @brief     语音播放器
 */
public class AudioPlayer {
    private static final String TAG = "c";

    private AudioTrack audioTrack;
    private int bufferSize;
    private final int streamType = AudioManager.STREAM_VOICE_CALL;
    private final int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    private final int outChannelConfig = AudioFormat.CHANNEL_OUT_MONO;
    private final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    private boolean playing = false;
    private Deque queue;

    // 构造方法
    public AudioPlayer() {
        // Bounded to 20 arrays; poll returns null when it is empty, and the play loop just skips
        // that pass.
        queue = new LinkedBlockingDeque(20);
    }

    private void initTrack() {
        if (audioTrack != null) { return; }
        bufferSize = AudioTrack.getMinBufferSize(8000, channelConfig,audioFormat);

        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, outChannelConfig, audioFormat, bufferSize, AudioTrack.MODE_STREAM);
        // playing becomes true only here, so stop() before any play() only logs a warning.
        playing = true;
    }

    public void play() {
        initTrack();
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                audioTrack.play();
                try {
                    while (playing) {
                        byte[] data = (byte[])queue.poll();
                        if(data != null) {
                            audioTrack.write(data, 0, data.length);
                        }
                        // The 50 ms pause runs whether or not data arrived; an interrupt here ends
                        // the loop through the catch.
                        Thread.sleep(50);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void stop(){
        if (!playing){
            ToastLog.logWarning(TAG, "track is already stoped.");
            return;
        }
        playing = false;
        try {
            // Gives the loop, which sleeps 50 ms per pass, time to see the cleared flag before the
            // track is stopped and released under it.
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (null !=  audioTrack){
            audioTrack.stop();
            audioTrack.release();
            // Nulled so initTrack creates a fresh track on the next play().
            audioTrack = null;
        }

    }

}
