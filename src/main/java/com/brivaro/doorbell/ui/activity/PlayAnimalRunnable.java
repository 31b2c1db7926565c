package com.brivaro.doorbell.ui.activity;

import android.media.AudioTrack;
import android.media.MediaPlayer;

import com.brivaro.doorbell.R;

/**
 * Plays the bundled animal sound on a worker thread. It first releases an AudioTrack that is
 * playing. It replaces the activity's MediaPlayer without
 * releasing the previous one.
 */
class PlayAnimalRunnable implements Runnable {
    final DoorLeaveMsgActivity activity;

     PlayAnimalRunnable(DoorLeaveMsgActivity doorLeaveMsgActivity) {
        this.activity = doorLeaveMsgActivity;
    }

    private void onAnimalFinished(MediaPlayer mediaPlayer) {
        this.activity.runOnUiThread(new ResetPlayIconRunnable(this));
    }

    @Override
    public void run() {
        if (this.activity.audioTrack != null && this.activity.audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
            this.activity.audioTrack.release();
            this.activity.audioTrack = null;
        }
        this.activity.mediaPlayer = MediaPlayer.create(this.activity, R.raw.animal);
        this.activity.mediaPlayer.start();
        this.activity.mediaPlayer.setOnCompletionListener(this::onAnimalFinished);
    }
}
