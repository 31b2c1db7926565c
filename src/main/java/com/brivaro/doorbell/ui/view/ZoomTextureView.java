/*
 * Renders bitmaps onto the TextureView's canvas and lets a pinch change the zoom used at draw
 * time. tryAcquireFrame paces incoming frames, computeSampleSize picks a decode sample,
 * onOutOfMemory makes later samples larger, and drawFrame paints the bitmap; zoom and focus are
 * written by the pinch callback and read only in drawFrame, so a pinch shows on the next frame
 * drawn.
 */
package com.brivaro.doorbell.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.TextureView;

/**
 * The call screen's video surface: draws each decoded frame scaled to the view, with pinch zoom
 * (1x to 4x, centred on the pinch) that resetZoom undoes.
 */
public class ZoomTextureView extends TextureView {

    /** Hears each frame once it is on the screen. */
    public interface OnFrameListener {
        void onFrameDrawn(Bitmap bitmap);
    }

    private static final float MAX_ZOOM = 4f;
    /** One frame at 30 fps: a frame slot is free again after this long. */
    private static final long FRAME_INTERVAL_MS = 33;

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private float zoom = 1f;
    private float focusX;
    private float focusY;
    /** Grows after an out-of-memory error, so later frames are decoded smaller. */
    private int extraSample = 1;
    /**
     * Wall-clock ms of the last frame slot taken or frame drawn; it is 0 at start, so the first
     * tryAcquireFrame succeeds.
     */
    private long lastFrameAt;
    private OnFrameListener onFrameListener;

    public ZoomTextureView(Context context) {
        this(context, null);
    }

    public ZoomTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scale factors multiply into zoom and then clamp: zoom 3 times a factor of 1.5
                // gives 4.5, which is held at 4.
                zoom = Math.max(1f, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor()));
                focusX = detector.getFocusX();
                focusY = detector.getFocusY();
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Every event is consumed and fed to the detector, so the view receives whole gestures;
        // single-finger touches change nothing.
        return true;
    }

    public void setOnFrameListener(OnFrameListener listener) {
        onFrameListener = listener;
    }

    /** True once the surface exists, so a frame can be drawn. */
    public boolean isReadyToDraw() {
        return isAvailable();
    }

    /** Takes the frame slot when the previous frame is at least one frame interval old. */
    public synchronized boolean tryAcquireFrame() {
        long now = System.currentTimeMillis();
        // With the 33 ms interval, a call 20 ms after the last granted one is refused; a call at
        // 40 ms takes the slot and restarts the interval.
        if (now - lastFrameAt < FRAME_INTERVAL_MS) {
            return false;
        }
        lastFrameAt = now;
        return true;
    }

    /** The power-of-two sample size that decodes the image no smaller than this view. */
    public int computeSampleSize(byte[] data, int length) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, length, bounds);
        int sample = 1;
        int width = getWidth();
        int height = getHeight();
        // A zero view size (not yet laid out) or unreadable bounds leaves the sample at 1.
        if (bounds.outWidth > 0 && bounds.outHeight > 0 && width > 0 && height > 0) {
            // Doubles while the next halving still covers the view: a 1280x720 frame in a 640x360
            // view gives 2, since 320 would be too narrow.
            while (bounds.outWidth / (sample * 2) >= width && bounds.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
        }
        // extraSample multiplies on top; after two out-of-memory reports it is 4, so a base of 2
        // becomes 8.
        return sample * extraSample;
    }

    /** After running out of memory, later frames are decoded at half the size. */
    public void onOutOfMemory() {
        if (extraSample < 8) {
            extraSample *= 2;
        }
    }

    /** Draws the frame over the whole view at the current zoom; recycles it when asked to. */
    public void drawFrame(Bitmap bitmap, boolean recycle) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        Canvas canvas = isAvailable() ? lockCanvas() : null;
        if (canvas != null) {
            try {
                canvas.drawColor(Color.BLACK);
                // Stretches width and height separately to fill the view, so the frame's aspect
                // ratio is not kept; zoom is then applied around the pinch focus in view
                // coordinates.
                matrix.setScale((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
                matrix.postScale(zoom, zoom, focusX, focusY);
                canvas.drawBitmap(bitmap, matrix, paint);
            } finally {
                unlockCanvasAndPost(canvas);
            }
            if (onFrameListener != null) {
                onFrameListener.onFrameDrawn(bitmap);
            }
        }
        // Updated whether or not a canvas was available, so a drawn frame and a dropped frame both
        // restart the tryAcquireFrame interval.
        lastFrameAt = System.currentTimeMillis();
        if (recycle) {
            bitmap.recycle();
        }
    }

    /** Leaves the view black. */
    public void clearFrame() {
        Canvas canvas = isAvailable() ? lockCanvas() : null;
        if (canvas != null) {
            canvas.drawColor(Color.BLACK);
            unlockCanvasAndPost(canvas);
        }
    }

    public void resetZoom() {
        zoom = 1f;
        focusX = 0f;
        focusY = 0f;
    }
}
