/*
 * Receives video from DoorBellService: frames with channel id, raw image bytes, bitrate and play
 * start.
 */
package callback;

import android.graphics.Bitmap;

/**
 * The call screen that DoorBellService hands a device's video to: decoded frames, raw image data,
 * the bitrate, and the moment the video starts playing.
 */
public interface VideoCallback {
    void onBitmap(Bitmap bitmap, int channelId);

    void onImgData(byte[] data, int length);

    /** The stream's bitrate; screens that show none keep the empty default. */
    default void onVideoBitrate(int bitrate) {
    }

    /**
     * Called once the device's video starts playing.
     */
    void onVideoDataPlaying();
}
