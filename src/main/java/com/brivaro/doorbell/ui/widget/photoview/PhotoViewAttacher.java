/*
 * Turns an ImageView into a zoomable picture by driving its image matrix from touch. The
 * constructor saves the view's scale type, installs itself as the touch listener and fits the
 * drawable. onTouch then feeds every event to two detectors. In the ScaleGestureDetector a pinch
 * scales the shared matrix about the fingers. In the GestureDetector a drag pans the matrix once
 * zoomed, a double tap refits it and a confirmed single tap goes to the OnTapListener. The field
 * scale tracks the zoom applied on top of the fit and is clamped to 1..MAX_SCALE wherever it
 * changes; cleanup() drops the view reference.
 */
package com.brivaro.doorbell.ui.widget.photoview;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Adds pinch zoom (1x to 3x), drag and double-tap reset to an ImageView; cleanup() detaches it.
 */
public class PhotoViewAttacher implements View.OnTouchListener {
    private static final float MAX_SCALE = 3f;

    private ImageView imageView;
    private final Matrix matrix = new Matrix();
    private final ImageView.ScaleType oldScaleType;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private float scale = 1f;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        oldScaleType = imageView.getScaleType();
        scaleDetector = new ScaleGestureDetector(imageView.getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        float factor = detector.getScaleFactor();
                        // Clamps the wanted zoom, then turns it back into the factor actually
                        // applied: at scale 2.8 a pinch factor of 1.5 wants 4.2, is clamped to 3,
                        // and the matrix is scaled by 3 / 2.8, about 1.07.
                        float next = Math.max(1f, Math.min(scale * factor, MAX_SCALE));
                        factor = next / scale;
                        scale = next;
                        matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                        apply();
                        return true;
                    }
                });
        gestureDetector = new GestureDetector(imageView.getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                        // Pans only while zoomed in, so at scale 1 the fitted picture cannot be
                        // dragged off centre.
                        if (scale > 1f) {
                            matrix.postTranslate(-dx, -dy);
                            apply();
                        }
                        return true;
                    }

                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        // imageView is null after cleanup(), and a confirmed tap arrives only
                        // after the double-tap timeout, so a tap landing after cleanup is dropped
                        // here.
                        if (onTapListener != null && imageView != null) {
                            onTapListener.onTap(imageView, e.getX(), e.getY());
                        }
                        return true;
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        // A double tap always returns to the fitted, unzoomed picture, whatever
                        // the current scale or pan.
                        reset();
                        return true;
                    }
                });
        imageView.setOnTouchListener(this);
        // The view may not be laid out yet (width or height 0), in which case reset() leaves it
        // untouched; onTouch retries on the first finger-down.
        reset();
    }

    /** Fits the drawable into the view, centred, at scale 1. */
    private void reset() {
        scale = 1f;
        matrix.reset();
        Drawable d = imageView.getDrawable();
        int vw = imageView.getWidth();
        int vh = imageView.getHeight();
        // All sizes must be positive: before layout, with no drawable, or with a drawable that has
        // no intrinsic size such as a plain colour, nothing is fitted or applied.
        if (d != null && vw > 0 && vh > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            // The smaller ratio keeps the whole picture inside the view: a 1000x500 image in a
            // 500x500 view gives min(0.5, 1.0) = 0.5, drawn at 500x250.
            float fit = Math.min((float) vw / d.getIntrinsicWidth(), (float) vh / d.getIntrinsicHeight());
            matrix.postScale(fit, fit);
            // Centres the scaled picture; in that example the offset is (0, (500 - 250) / 2) = (0,
            // 125).
            matrix.postTranslate((vw - d.getIntrinsicWidth() * fit) / 2f, (vh - d.getIntrinsicHeight() * fit) / 2f);
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
            imageView.setImageMatrix(matrix);
        }
    }

    /**
     * The scale type must be MATRIX, or the view ignores the image matrix.
     */
    private void apply() {
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setImageMatrix(matrix);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While unzoomed, each new gesture refits the picture first, so a size or drawable change
        // since the last fit is picked up without calling update().
        if (scale == 1f && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            reset();
        }
        // Both detectors see every event, so pinch, drag and taps are all tracked; returning true
        // keeps the view's own touch handling from running.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /** A single tap on the picture, at view coordinates x, y. */
    public interface OnTapListener {
        void onTap(View view, float x, float y);
    }

    private OnTapListener onTapListener;

    public void setOnTapListener(OnTapListener listener) {
        onTapListener = listener;
    }

    public float getScale() {
        return scale;
    }

    /** Zooms to the given scale (1x to 3x) about the view's centre; the change is immediate. */
    public void setScale(float target, boolean animate) {
        float next = Math.max(1f, Math.min(target, MAX_SCALE));
        // Targets at or below 1 go through reset(), so the matrix is rebuilt from the fit instead
        // of scaled down, which also discards any pan.
        if (next == 1f) {
            reset();
            return;
        }
        // The factor is relative to the current zoom: going from 1.5 to 3 scales the matrix by 2
        // about the view's centre.
        float factor = next / scale;
        scale = next;
        matrix.postScale(factor, factor, imageView.getWidth() / 2f, imageView.getHeight() / 2f);
        apply();
    }

    /** Fits the picture again after the view's size or its drawable changed. */
    public void update() {
        reset();
    }

    /** Removes the touch handling and gives the view back its own scale type. */
    public void cleanup() {
        // Acts once; later calls find imageView null and do nothing.
        if (imageView != null) {
            imageView.setOnTouchListener(null);
            imageView.setScaleType(oldScaleType);
            imageView = null;
        }
    }
}
