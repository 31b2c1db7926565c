/*
 * Stand-in for the camera SDK's UI library (com.xm.ui), which is not served: plays a set of
 * animators together, and again each time they have all ended, until stopped.
 */
package com.xm.ui.widget.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;

public class AnimatorPlayer extends AnimatorListenerAdapter {
    private final Animator[] animators;
    private AnimatorSet set;
    private boolean stopped;

    public AnimatorPlayer(Animator[] animators) {
        this.animators = animators;
    }

    public void play() {
        stopped = false;
        set = new AnimatorSet();
        set.playTogether(animators);
        set.addListener(this);
        set.start();
    }

    public void stop() {
        stopped = true;
        if (set != null) {
            set.removeListener(this);
            set.cancel();
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!stopped) {
            play();
        }
    }
}
