/*
 * Draws two stroked arcs in one rectangle: a full background circle and a progress arc of 360 *
 * progress / max degrees starting at the top. The rectangle is either set through
 * setCenterAndRadius or setArcBounds, or worked out from the view's size on each draw. Colours,
 * stroke widths, progress and max come from XML attributes, and setProgress changes the arc at run
 * time.
 */
package com.brivaro.doorbell.tools;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.brivaro.doorbell.R;

/**
 * The battery ring around a device's call button: a background ring and a progress arc of
 * progress/max, drawn around the given centre and radius (or the given bounds).
 */
public class CircularProgressBar extends View {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private float progress;
    /**
     * The divisor of the sweep in onDraw; the max attribute replaces this default.
     */
    private int max = 100;
    /**
     * Once either bounds setter has run, the view's own size no longer affects the arc.
     */
    private boolean boundsSet = false;

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircularProgressBar);
        progress = a.getFloat(R.styleable.CircularProgressBar_cpb_progress, 0f);
        max = a.getInt(R.styleable.CircularProgressBar_max, 100);
        backgroundPaint.setColor(a.getColor(R.styleable.CircularProgressBar_cpb_background_progressbar_color, Color.LTGRAY));
        backgroundPaint.setStrokeWidth(a.getDimension(R.styleable.CircularProgressBar_cpb_background_progressbar_width, 4f));
        progressPaint.setColor(a.getColor(R.styleable.CircularProgressBar_cpb_progressbar_color, Color.GREEN));
        progressPaint.setStrokeWidth(a.getDimension(R.styleable.CircularProgressBar_cpb_progressbar_width, 4f));
        // recycle returns the TypedArray to the framework, so every attribute has to be read
        // before this line.
        a.recycle();
        // STROKE style makes drawArc draw an outline ring rather than a filled wedge.
        backgroundPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStyle(Paint.Style.STROKE);
    }

    public void setProgress(int progress) {
        // Clamped to 0..max. With max 100, setProgress(130) draws 100 and -5 draws 0. A progress
        // value from XML is not clamped.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    public void setCenterAndRadius(float centerX, float centerY, float radius) {
        // A square with sides of 2 * radius. A centre of (50, 50) with radius 40 gives (10, 10,
        // 90, 90).
        arcBounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        boundsSet = true;
        invalidate();
    }

    public void setArcBounds(float left, float top, float right, float bottom) {
        arcBounds.set(left, top, right, bottom);
        boundsSet = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF bounds = arcBounds;
        if (!boundsSet) {
            // The inset keeps the stroke inside the view, because a stroke is centred on the arc's
            // edge. An 8 px progress stroke in a 100x100 view gives (4, 4, 96, 96). Only the
            // progress stroke width is taken into account.
            float inset = progressPaint.getStrokeWidth() / 2;
            bounds = new RectF(inset, inset, getWidth() - inset, getHeight() - inset);
        }
        canvas.drawArc(bounds, 0, 360, false, backgroundPaint);
        // -90 degrees is 12 o'clock, and a positive sweep runs clockwise. Progress 40 of 100 gives
        // 144 degrees. progress is a float, so the division is not truncated.
        canvas.drawArc(bounds, -90, 360f * progress / max, false, progressPaint);
    }
}
