/*
 * A RecyclerView that caps its measured height when maxHeight is positive and keeps its ancestors
 * from intercepting its touch gestures.
 */
package com.brivaro.doorbell.ui.widget;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class MaxHeightRecyclerView extends RecyclerView {
    private int maxHeight;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Requested on every intercept check, so parents leave the rest of the gesture to this
        // list.
        requestDisallowInterceptTouchEvent(true);
        return super.onInterceptTouchEvent(e);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (maxHeight > 0) {
            // Replaces the parent's height spec entirely; AT_MOST still lets short content stay
            // short, e.g. a 600 cap with 300 px of rows measures 300.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setCallback(Callback callback) {

    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return super.startNestedScroll(axes);
    }

    protected MaxHeightRecyclerView() {
        super(null);
    }

    public interface Callback {
    }
}
