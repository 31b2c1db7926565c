/*
 * Image view that crops its picture to fill the frame and clips all its drawing, background
 * included, to a rectangle with rounded top corners and square bottom ones. updatePath rebuilds
 * the shared clip path from the current size and radius. onSizeChanged, onLayout and the radius
 * setter call it, and draw builds it lazily while it is still empty. An empty path means drawing
 * is not clipped.
 */
package com.brivaro.doorbell.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.brivaro.doorbell.R;

/**
 * Clips the rendered image so the top corners remain rounded instead of sharp.
 */
public class MainDevLargePreviewImageView extends AppCompatImageView {

    private final Path path = new Path();
    private final RectF bounds = new RectF();
    private float topCornerRadius;

    public MainDevLargePreviewImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainDevLargePreviewImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ImageView.ScaleType.CENTER_CROP);
        topCornerRadius = getResources().getDimension(R.dimen.dp_15);
    }

    private void updatePath() {
        int w = getWidth();
        int h = getHeight();
        path.rewind();
        if (w <= 0 || h <= 0) {
            return;
        }

        bounds.set(0f, 0f, w, h);
        float r = topCornerRadius;
        // addRoundRect reads x/y radius pairs in the order top-left, top-right, bottom-right,
        // bottom-left, so only the first four entries are nonzero.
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
        // Saving and restoring around the clip keeps it from affecting whatever the canvas draws
        // after this view.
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

    /**
     * @param radiusPx corner radius in pixels
     */
    public void setTopCornerRadiusPx(float radiusPx) {
        // Negative values are clamped, so -4 gives square corners, the same as 0.
        topCornerRadius = Math.max(0f, radiusPx);
        updatePath();
        invalidate();
    }
}
