/*
 * Posted to the UI thread when MediaPlayer playback completes, it clears every row's playing flag
 * through clearPlayState.
 */
package com.brivaro.doorbell.ui.activity;

class ResetSelectionRunnable implements Runnable {
    final DoorLeaveMsgActivity activity;

     ResetSelectionRunnable(DoorLeaveMsgActivity doorLeaveMsgActivity) {
        this.activity = doorLeaveMsgActivity;
    }

    @Override
    public void run() {
        this.activity.clearPlayState();
    }
}
