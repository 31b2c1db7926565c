/*
 * Builds its whole UI in code: a VideoView filling the frame and a top bar of four 40dp ImageView
 * buttons, with a spacer pushing three of them right. setUp() gives it a path, starts playback and
 * begins a self-repeating main-thread Runnable. The host must forward its activity's onResume,
 * onPause, onDestroy and back key, so that playback, the Runnable and the full-screen state follow
 * the screen. Full screen changes both the activity's requested orientation and this view's layout
 * height, and leaving it restores the remembered height.
 */
package com.soldavan.nur.nurvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

/**
 * The player view of the nurvideoplayer module: the video (played by the platform player, which
 * reads local files, http and HLS m3u8 lists) under a bar with back, collect, download and
 * full-screen buttons. Button clicks go to the ControlClickListener, playback events to the
 * MediaListener; the progress is reported once a second while playing.
 */
public class NurVideoView extends FrameLayout {

    /**
     * Delay between progress reports; the task reposts itself with it.
     */
    private static final int PROGRESS_INTERVAL_MS = 1000;

    private final VideoView videoView;
    private final ImageView collectView;
    private final ImageView downloadView;
    /**
     * Bound to the main looper, so progress reads and callbacks run on the UI thread whichever
     * thread called setUp.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reposts itself every time, so it keeps ticking while paused or without a listener and stops
     * only when removed; it reports only while the video is actually playing.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (mediaListener != null && videoView.isPlaying()) {
                mediaListener.onProgress(videoView.getCurrentPosition(), videoView.getDuration());
            }
            handler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };
    private Activity activity;
    private ControlClickListener controlClickListener;
    private MediaListener mediaListener;
    private boolean fullScreen;
    /**
     * Set only when onPause() stopped a playing video, so onResume() restarts that playback and
     * leaves alone a video that was not playing.
     */
    private boolean pausedByLifecycle;
    /** Height of the view before full screen. */
    private int normalHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    public NurVideoView(Context context) {
        this(context, null);
    }

    public NurVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        // Added first, so the bar added later draws over the top edge of the video.
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // Stops the progress ticks at completion, since nothing is playing until playback
        // restarts.
        videoView.setOnCompletionListener(mp -> {
            handler.removeCallbacks(progressTask);
            if (mediaListener != null) {
                mediaListener.onPlayEnd();
            }
        });

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        barButton(bar, v -> {
            if (controlClickListener != null) {
                controlClickListener.onBackBtnClick();
            }
        });
        // A zero-width view with weight 1 takes the spare width, pushing collect, download and
        // full screen to the right while back stays left.
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1f));
        collectView = barButton(bar, v -> {
            if (controlClickListener != null) {
                controlClickListener.onCollectClick();
            }
        });
        downloadView = barButton(bar, v -> {
            if (controlClickListener != null) {
                controlClickListener.onDownloadClick();
            }
        });
        barButton(bar, v -> {
            if (controlClickListener != null) {
                controlClickListener.onFullScreenClick();
            }
            // The view toggles full screen itself after telling the listener, so the listener need
            // not call setChangeScreen.
            setChangeScreen(!fullScreen);
        });
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    private ImageView barButton(LinearLayout bar, OnClickListener listener) {
        ImageView button = new ImageView(getContext());
        // 40dp in pixels: on a density 3.0 screen each button is 120x120 px.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        button.setOnClickListener(listener);
        bar.addView(button, new LinearLayout.LayoutParams(size, size));
        // Returned so the collect and download buttons can be handed to the host through their
        // getters.
        return button;
    }

    /** Plays the video at url (a file path or an address); the activity turns for full screen. */
    public void setUp(Activity activity, String url, String title) {
        this.activity = activity;
        videoView.setVideoPath(url);
        videoView.start();
        // Removing before posting leaves a single ticking task even when setUp runs more than
        // once.
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
        if (mediaListener != null) {
            mediaListener.onStart();
        }
    }

    public void onResume() {
        // Clearing the flag means a second onResume without a pause in between does nothing.
        if (pausedByLifecycle) {
            pausedByLifecycle = false;
            videoView.start();
            handler.post(progressTask);
            if (mediaListener != null) {
                mediaListener.onStart();
            }
        }
    }

    public void onPause() {
        // A video that is not playing is left as it is, and pausedByLifecycle stays false, so
        // onResume will not start it.
        if (videoView.isPlaying()) {
            videoView.pause();
            pausedByLifecycle = true;
            handler.removeCallbacks(progressTask);
            if (mediaListener != null) {
                mediaListener.onPause();
            }
        }
    }

    public void onDestroy() {
        // Ends the self-reposting loop before playback stops, so no later tick reads the player.
        handler.removeCallbacks(progressTask);
        videoView.stopPlayback();
    }

    /** Back leaves full screen first; true when the key was used. */
    public boolean onKeyDown(int keyCode) {
        // Outside full screen the key is left to the caller, which gets false and handles back
        // normally.
        if (keyCode == KeyEvent.KEYCODE_BACK && fullScreen) {
            setChangeScreen(false);
            return true;
        }
        return false;
    }

    public boolean getIsFullScreen() {
        return fullScreen;
    }

    /** Turns the activity to landscape for full screen and back to portrait. */
    public void setChangeScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        // Without an activity from setUp(), only the layout height changes.
        if (activity != null) {
            activity.setRequestedOrientation(fullScreen
                    ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        // With no layout params the height is left alone. The height is remembered only when
        // entering from a non-full height, so calling with true twice keeps it: a 200px view goes
        // to MATCH_PARENT and later returns to 200px.
        if (params != null) {
            if (fullScreen && params.height != ViewGroup.LayoutParams.MATCH_PARENT) {
                normalHeight = params.height;
            }
            params.height = fullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : normalHeight;
            setLayoutParams(params);
        }
        // Listeners hear every call, even when the state did not change.
        if (mediaListener != null) {
            mediaListener.onScreenChanged(fullScreen);
        }
    }

    public ImageView getCollectImageView() {
        return collectView;
    }

    public ImageView getDownloadImageView() {
        return downloadView;
    }

    public void setOnControlClickListener(ControlClickListener listener) {
        this.controlClickListener = listener;
    }

    public void setOnMediaListener(MediaListener listener) {
        this.mediaListener = listener;
    }
}
