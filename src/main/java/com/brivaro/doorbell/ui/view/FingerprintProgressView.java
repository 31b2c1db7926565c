/*
 * Draws two fingerprint drawables stacked in one centred square: the gray one whole, and the blue
 * one clipped to a bottom band that is progress times the square's side. Every setter stores its
 * value and calls invalidate, so onDraw always uses the latest drawables and progress.
 */
package com.brivaro.doorbell.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * The fingerprint of the enrolment screen: the gray print, covered from the bottom up by the
 * blue print as the enrolment progresses (0 to 1).
 */
public class FingerprintProgressView extends View {

    private Drawable grayPrint;
    private Drawable bluePrint;
    private float progress;

    public FingerprintProgressView(Context context) {
        super(context);
    }

    public FingerprintProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGrayFingerprintResource(int resId) {
        grayPrint = getContext().getDrawable(resId);
        invalidate();
    }

    public void setBlueFingerprintResource(int resId) {
        bluePrint = getContext().getDrawable(resId);
        invalidate();
    }

    public void setProgress(float progress) {
        // Clamped to 0..1 so the clip band never leaves the square; 1.3 becomes 1.
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    public void reset() {
        setProgress(0f);
    }

    public void complete() {
        setProgress(1f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The square's side is the smaller dimension, centred: a 300x200 view gives size 200, left
        // 50, top 0.
        int size = Math.min(getWidth(), getHeight());
        int left = (getWidth() - size) / 2;
        int top = (getHeight() - size) / 2;
        if (grayPrint != null) {
            grayPrint.setBounds(left, top, left + size, top + size);
            grayPrint.draw(canvas);
        }
        if (bluePrint != null && progress > 0f) {
            bluePrint.setBounds(left, top, left + size, top + size);
            canvas.save();
            // The clip starts size*(1-progress) below the top: with size 200 and progress 0.25 it
            // covers the lowest 50 px.
            canvas.clipRect(left, top + size * (1f - progress), left + size, top + size);
            bluePrint.draw(canvas);
            canvas.restore();
        }
    }
}
