/*
 * NurVideoView sends onStart when playback starts or resumes, onPause on a lifecycle pause,
 * onPlayEnd at completion and onScreenChanged on each full-screen change.
 */
package com.soldavan.nur.nurvideoplayer;

/**
 * Playback events of NurVideoView.
 */
public interface MediaListener {
    /** Position and length of the video, in ms. */
    void onProgress(int progress, int total);

    void onScreenChanged(boolean isFullScreen);

    void onPlayEnd();

    void onPause();

    void onStart();
}
