/*
 * Every callback takes no arguments; NurVideoView checks for a null listener before each call.
 */
package com.soldavan.nur.nurvideoplayer;

/**
 * Clicks on NurVideoView's own controls, handed to the screen that shows the player.
 */
public interface ControlClickListener {
    void onBackBtnClick();

    void onDownloadClick();

    void onFullScreenClick();

    void onCollectClick();

    void onSwitchClick();
}
