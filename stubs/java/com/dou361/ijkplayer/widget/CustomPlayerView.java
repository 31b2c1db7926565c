/*
 * Stand-in for the player controller of dou361's jjdxm-ijkplayer library (the customised
 * CustomPlayerView with share, collect, delete and save buttons), which is not served: a small
 * replacement with the members this project calls. It adds a player to the given root view: a top
 * bar (back, title, delete, save), the video, the share and collect buttons and a bottom bar. The
 * buttons call the listeners; the video plays through the platform player (IjkVideoView).
 */
package com.dou361.ijkplayer.widget;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dou361.ijkplayer.listener.OnPlayerBackListener;
import com.dou361.ijkplayer.listener.OnPlayerShareCollectListener;

public class CustomPlayerView {

    private final Activity activity;
    private final LinearLayout playParent;
    private final RelativeLayout topBarBg;
    private final TextView topBarBack;
    private final TextView topBarTitle;
    private final ImageView topBarDel;
    private final ImageView topBarSave;
    private final IjkVideoView videoView;
    private final RelativeLayout playCollect;
    private final RelativeLayout playShareBig;
    private final RelativeLayout playShareSmall;
    private final LinearLayout bottomBar;
    private OnPlayerBackListener playerBackListener;
    private OnPlayerShareCollectListener shareCollectListener;
    private String playUrl;
    private boolean autoPlay;
    private boolean forbidTouch;
    private boolean pausedByLifecycle;

    public CustomPlayerView(Activity activity, View rootView) {
        this.activity = activity;
        playParent = new LinearLayout(activity);
        playParent.setOrientation(LinearLayout.VERTICAL);

        topBarBg = new RelativeLayout(activity);
        LinearLayout topBar = new LinearLayout(activity);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        topBarBack = new TextView(activity);
        topBarBack.setText("<");
        topBarBack.setOnClickListener(v -> {
            if (playerBackListener != null) {
                playerBackListener.onPlayerBack();
            }
        });
        topBarTitle = new TextView(activity);
        topBarDel = new ImageView(activity);
        topBarDel.setOnClickListener(v -> {
            if (shareCollectListener != null) {
                shareCollectListener.onPlayerDel();
            }
        });
        topBarSave = new ImageView(activity);
        topBarSave.setVisibility(View.GONE);
        topBarSave.setOnClickListener(v -> {
            if (shareCollectListener != null) {
                shareCollectListener.onSaveAlbum();
            }
        });
        topBar.addView(topBarBack);
        topBar.addView(topBarTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        topBar.addView(topBarDel);
        topBar.addView(topBarSave);
        topBarBg.addView(topBar, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        playParent.addView(topBarBg);

        videoView = new IjkVideoView(activity);
        videoView.setBackgroundColor(Color.BLACK);
        videoView.setOnClickListener(v -> {
            if (!forbidTouch) {
                toggleBars();
            }
        });
        playParent.addView(videoView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        bottomBar = new LinearLayout(activity);
        playCollect = button(activity, v -> shareCollectListener.onPlayerCollect());
        playShareBig = button(activity, v -> shareCollectListener.onPlayerShareBig());
        playShareSmall = button(activity, v -> shareCollectListener.onPlayerShareSmall());
        bottomBar.addView(playCollect, weighted());
        bottomBar.addView(playShareBig, weighted());
        bottomBar.addView(playShareSmall, weighted());
        playParent.addView(bottomBar);

        if (rootView instanceof ViewGroup) {
            ((ViewGroup) rootView).addView(playParent, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    private RelativeLayout button(Activity activity, View.OnClickListener action) {
        RelativeLayout button = new RelativeLayout(activity);
        button.setMinimumHeight((int) (40 * activity.getResources().getDisplayMetrics().density));
        button.setOnClickListener(v -> {
            if (shareCollectListener != null) {
                action.onClick(v);
            }
        });
        return button;
    }

    private static LinearLayout.LayoutParams weighted() {
        return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
    }

    private void toggleBars() {
        int visibility = bottomBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
        topBarBg.setVisibility(visibility);
        bottomBar.setVisibility(visibility);
    }

    public CustomPlayerView setTitle(String title) {
        topBarTitle.setText(title);
        return this;
    }

    /** 0 fits the video in the view; the platform view always keeps the aspect ratio. */
    public CustomPlayerView setScaleType(int scaleType) {
        return this;
    }

    /** True ignores taps on the video, so the bars stay as they are. */
    public CustomPlayerView forbidTouch(boolean forbidTouch) {
        this.forbidTouch = forbidTouch;
        return this;
    }

    /** Sets the source and makes startPlay begin playing it. */
    public CustomPlayerView autoPlay(String url) {
        this.playUrl = url;
        this.autoPlay = true;
        return this;
    }

    public CustomPlayerView setPlayerBackListener(OnPlayerBackListener listener) {
        this.playerBackListener = listener;
        return this;
    }

    public CustomPlayerView setPlayerShareCollectListener(OnPlayerShareCollectListener listener) {
        this.shareCollectListener = listener;
        return this;
    }

    public CustomPlayerView startPlay() {
        if (autoPlay && playUrl != null) {
            videoView.setVideoPath(playUrl);
            videoView.start();
        }
        return this;
    }

    public ImageView getTopBarSaveView() {
        return topBarSave;
    }

    public RelativeLayout getPlayCollect() {
        return playCollect;
    }

    public RelativeLayout getPlayShareBig() {
        return playShareBig;
    }

    public RelativeLayout getPlayShareSmall() {
        return playShareSmall;
    }

    public RelativeLayout getTopBarBgView() {
        return topBarBg;
    }

    public TextView getTopBarBackView() {
        return topBarBack;
    }

    public TextView getTopBarTitleView() {
        return topBarTitle;
    }

    public ImageView getTopBarDelView() {
        return topBarDel;
    }

    public LinearLayout getBottonBarView() {
        return bottomBar;
    }

    public IjkVideoView getPlayerView() {
        return videoView;
    }

    public View getPlayParent() {
        return playParent;
    }

    /** Handles back only in landscape, by turning back to portrait. */
    public boolean onBackPressed() {
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            activity.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return true;
        }
        return false;
    }

    /** In landscape the video fills the screen and the bars hide. */
    public void onConfigurationChanged(Configuration newConfig) {
        int visibility = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? View.GONE : View.VISIBLE;
        topBarBg.setVisibility(visibility);
        bottomBar.setVisibility(visibility);
    }

    public void onPause() {
        if (videoView.isPlaying()) {
            videoView.pause();
            pausedByLifecycle = true;
        }
    }

    public void onResume() {
        if (pausedByLifecycle) {
            videoView.start();
            pausedByLifecycle = false;
        }
    }

    public void onDestroy() {
        videoView.stopPlayback();
    }
}
