/*
 * Plain view whose drawing, background included, is clipped to its bounds with the two top corners
 * rounded and the bottom ones square. The clip path follows the view's size through onSizeChanged
 * and onLayout, and draw builds it lazily while it is empty. With zero width or height the path
 * stays empty and drawing is not clipped. The radius is fixed from the dp_15 dimension, and no
 * setter changes it.
 */
package com.brivaro.doorbell.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.brivaro.doorbell.R;

/**
 * <p>Overlay view whose drawing is clipped so only the top corners are rounded.</p>
 */
public class MainDevLargePreviewOverlayView extends View {

    private final Path path = new Path();
    private final RectF bounds = new RectF();
    /**
     * Field initializers run after the super constructor, so getResources() already has a context
     * here.
     */
    private float cornerRadius = getResources().getDimension(R.dimen.dp_15);

    public MainDevLargePreviewOverlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainDevLargePreviewOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void updatePath() {
        int w = getWidth();
        int h = getHeight();
        // rewind clears the old shape first, so a resized view never keeps a stale outline.
        path.rewind();
        if (w <= 0 || h <= 0) {
            return;
        }

        bounds.set(0f, 0f, w, h);
        float r = cornerRadius;
        float[] radii = new float[8];
        radii[0] = radii[1] = r;
        radii[2] = radii[3] = r;
        radii[4] = radii[5] = 0f;
        radii[6] = radii[7] = 0f;
        path.addRoundRect(bounds, radii, Path.Direction.CW);
    }

    @Override
    public void draw(Canvas canvas) {
        if (getWidth() > 0 && getHeight() > 0 && path.isEmpty()) {
            updatePath();
        }
        if (path.isEmpty()) {
            super.draw(canvas);
            return;
        }
        int saved = canvas.save();
        canvas.clipPath(path);
        super.draw(canvas);
        canvas.restoreToCount(saved);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            updatePath();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updatePath();
    }
}
