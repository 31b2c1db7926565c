/*
 * Stand-in for the video view of dou361's jjdxm-ijkplayer library, which is not served (nor is the
 * ijkplayer native engine): a frame holding the platform VideoView, so playback goes through the
 * platform player.
 */
package com.dou361.ijkplayer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

public class IjkVideoView extends FrameLayout {

    private final VideoView videoView;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setVideoPath(String path) {
        videoView.setVideoPath(path);
    }

    public void start() {
        videoView.start();
    }

    public void pause() {
        videoView.pause();
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public void stopPlayback() {
        videoView.stopPlayback();
    }
}
