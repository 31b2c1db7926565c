/*
 * Static media helpers. One asks AudioManager whether music is active. The other sends a synthetic
 * media-pause key press.
 */
package app.util;

import android.app.Instrumentation;
import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;

/**
 * 发送播放控制暂停工具
 */
public abstract class MediaKeyUtils {

    /**
     * 判断是否有音乐在播放
     */
    public static boolean isMusicPlaying(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.isMusicActive();
    }

    /**
     * 发送暂停音乐
     */
    public static void sendMediaPauseKey() {
        // sendKeyDownUpSync must not run on the main thread, so the pause is sent from a fresh
        // thread. Failures are only printed.
        new Thread() {
            @Override
            public void run() {
                try {
                    Instrumentation inst = new Instrumentation();
                    inst.sendKeyDownUpSync(KeyEvent.KEYCODE_MEDIA_PAUSE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
