package com.brivaro.doorbell.ui.widget;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

/**
 * view控件消失隐藏动画
 */
public class ExpandAnimation extends Animation {
    private final String tag = "ViewExpandAnimation";
    private int startMargin;
    private int endMargin;
    private View target = null;
    private LinearLayout.LayoutParams layoutParams = null;

    /**
     * Initializes expand collapse animation that has the duration of 200 ms.
     *
     * @param v         the view to perform expand or collapse
     */
    public ExpandAnimation(View v) {
        prepare(v, 200);
    }

    private void prepare(View v, int duration) {
        setDuration(duration);
        this.target = v;
        this.layoutParams = (LinearLayout.LayoutParams) v.getLayoutParams();
        // The view counts as shown when its bottom margin is 0. Any other margin counts as hidden.
        // The layout params must be LinearLayout ones or the cast fails.
        startMargin = layoutParams.bottomMargin;
        Log.v(tag, "mStart: " + startMargin);
        // determine the start and end margin from the visibility of the view
        if (startMargin == 0) {
            // Collapsing pulls the margin down by the full height, so a 120 px view ends at -120.
            // Before layout the height is 0, so the margin does not change.
            this.endMargin = -v.getHeight();
        } else {
            this.endMargin = 0;
        }
        Log.v(tag, "mEnd: " + endMargin);
        // Made visible first so an expand from a negative margin has something to show.
        target.setVisibility(View.VISIBLE);//make view visible before the animation
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        Log.v(tag, "mEnd: " + endMargin);
        Log.v(tag, "interpolatedTime: " + interpolatedTime);
        if (interpolatedTime < 1.0f) {
            Log.v(tag, "bottomMargin: " + startMargin + " | " +
                    (int) ((endMargin - startMargin) * interpolatedTime));
            // Halfway from 0 to -120 sets -60; the int cast truncates toward zero.
            layoutParams.bottomMargin = startMargin + (int) ((endMargin - startMargin) * interpolatedTime);
            target.requestLayout();
        } else {
            layoutParams.bottomMargin = endMargin;
            target.requestLayout();
            // Only a finished collapse hides the view; an expand leaves it visible.
            if (endMargin != 0) {
                target.setVisibility(View.GONE);//hide the view when the animation ends collapsed
            }
        }
    }
}
