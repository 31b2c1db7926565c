/*
 * Posted to the UI thread when the bundled animal sound finishes, it switches the play icon back
 * to the play image.
 */
package com.brivaro.doorbell.ui.activity;

import com.brivaro.doorbell.R;

class ResetPlayIconRunnable implements Runnable {
    final PlayAnimalRunnable playRunnable;

     ResetPlayIconRunnable(PlayAnimalRunnable playAnimalRunnable) {
        this.playRunnable = playAnimalRunnable;
    }

    @Override
    public void run() {
        this.playRunnable.activity.imgPlay.setImageResource(R.mipmap.leavemsg_play);
    }
}
