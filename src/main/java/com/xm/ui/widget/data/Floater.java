/*
 * Places one marker view inside a strip that fills the given width, and moves the marker sideways
 * to follow an offset. The constructor calls the subclass's createMarker and then adds the marker
 * at the top-left. onMeasure makes the strip as tall as the marker. onLayout and setFloatOffset
 * both place the marker with the same formula, using the stored offset.
 */
package com.xm.ui.widget.data;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class Floater<T extends View> extends FrameLayout {
    protected T mMarker;
    private int mOffset;

    public Floater(Context context, AttributeSet attrs, int defStyle, String name) {
        super(context);
        createMarker(context);

        //  add marker view
        FrameLayout.LayoutParams lparams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.LEFT
        );
        addView(mMarker, lparams);
    }

    /**
     * Must assign mMarker, because the constructor adds it as a child right after this call.
     */
    protected abstract void createMarker(Context context);

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The marker is centred on the offset, shifted by half its left padding. Example: offset
        // 100, measured width 40 and left padding 10 give childLeft 100 - (30 / 2) = 85.
        int childLeft = mOffset - (mMarker.getMeasuredWidth() - mMarker.getPaddingLeft()) / 2;
        mMarker.layout(childLeft, 0, childLeft + mMarker.getMeasuredWidth(), mMarker.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured first so that the marker's measured height is ready for the next
        // lines.
        this.measureChildren(widthMeasureSpec, heightMeasureSpec);
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = mMarker.getMeasuredHeight();

        this.setMeasuredDimension(w, h);
    }

    public void setFloatOffset(int offset) {
        mOffset = offset;
        int childLeft = mOffset - (mMarker.getMeasuredWidth() - mMarker.getPaddingLeft()) / 2;
        // Moves the marker by its distance from the current left edge instead of asking for a new
        // layout. This needs the marker to have been measured already.
        mMarker.offsetLeftAndRight(childLeft - mMarker.getLeft());
    }
}
