/*
 * Draws an animated radar display: a tinted disc with three rings, a radial glow and a crosshair,
 * plus a 30-degree wedge that sweeps round the centre. onSizeChanged sets the shared radius that
 * every draw step reads, and onDraw paints the background first and the wedge on top. The
 * constructor creates the paints and an endlessly repeating animator. Each animator tick stores a
 * new angle in sweepAngle and requests a redraw. Attaching the view to a window starts the
 * animation and detaching it cancels it.
 */
package com.brivaro.doorbell.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class RadarView extends View {
    private Paint sweepPaint;
    private Paint ringPaint;
    private float sweepAngle = 0f;
    private int radius;

    private ValueAnimator scanAnimator;

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    /**
     * The gradient runs from colour 0 (fully transparent) at the centre to translucent blue at the
     * rim, so the disc darkens towards its edge; CLAMP keeps the rim colour at the boundary.
     */
    private void drawGlow(Canvas canvas, int centerX, int centerY) {
        Paint glowPaint = new Paint();
        RadialGradient gradient = new RadialGradient(
                centerX, centerY, radius,
                0,
                Color.argb(50, 0, 0, 255),
                Shader.TileMode.CLAMP
        );
        glowPaint.setShader(gradient);
        canvas.drawCircle(centerX, centerY, radius, glowPaint);
    }

    private void drawCrosshair(Canvas canvas, int centerX, int centerY) {
        Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Color.GRAY);
        linePaint.setStrokeWidth(1f);

        canvas.drawLine(centerX - radius, centerY, centerX + radius, centerY, linePaint);
        canvas.drawLine(centerX, centerY - radius, centerX, centerY + radius, linePaint);
    }

    private void drawBackground(Canvas canvas, int centerX, int centerY) {
        Paint bgPaint = new Paint();
        bgPaint.setColor(Color.argb(0x64, 0x89, 0xA7, 0xF7));
        bgPaint.setAntiAlias(true);
        canvas.drawCircle(centerX, centerY, radius, bgPaint);
        // A view smaller than 40 pixels on its short side gives a radius of zero or less, so the
        // rings, glow and crosshair are skipped.
        if (radius <= 0) {
            return;
        }
        // Rings are drawn at 30%, 60% and 100% of the radius; with a radius of 130 that is 39, 78
        // and 130 pixels.
        float[] scales = {0.3f, 0.6f, 1.0f};
        for (float scale : scales) {
            canvas.drawCircle(centerX, centerY, radius * scale, ringPaint);
        }
        drawGlow(canvas, centerX, centerY);
        drawCrosshair(canvas, centerX, centerY);
    }

    private void drawSweep(Canvas canvas, int centerX, int centerY) {
        // The canvas is rotated rather than the arc's start angle being changed, and save/restore
        // keeps that rotation from affecting anything drawn afterwards.
        canvas.save();
        canvas.rotate(sweepAngle, centerX, centerY);
        RectF sweepArea = new RectF(
                centerX - radius,
                centerY - radius,
                centerX + radius,
                centerY + radius
        );
        // The wedge always spans 0 to 30 degrees in the rotated frame, and useCenter=true closes
        // it into a pie slice.
        canvas.drawArc(sweepArea, 0, 30, true, sweepPaint);
        canvas.restore();
    }

    private void initPaints() {
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setColor(Color.parseColor("#60A0A0A0"));
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(1.5f);

        sweepPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        sweepPaint.setColor(Color.argb(0xFF, 0x4D, 0x7C, 0xFE));
        initAnimator();
    }

    private void updateSweepAngle(ValueAnimator animation) {
        sweepAngle = (float) animation.getAnimatedValue();
        // postInvalidate is used so the redraw request is also valid when it is not made from the
        // UI thread.
        postInvalidate();
    }

    private void initAnimator() {
        // With 0 to 360 over 2000 ms and a linear interpolator, the wedge turns at a steady 180
        // degrees per second and repeats without end.
        scanAnimator = ValueAnimator.ofFloat(0, 360);
        scanAnimator.setDuration(2000);
        scanAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scanAnimator.setInterpolator(new LinearInterpolator());
        scanAnimator.addUpdateListener(this::updateSweepAngle);
    }

    public void startScan() {
        // The guard stops a second call from restarting a running sweep back at 0 degrees.
        if (!scanAnimator.isRunning()) {
            scanAnimator.start();
        }
    }

    public void stopScan() {
        if (scanAnimator.isRunning()) {
            scanAnimator.cancel();
            // Resetting the angle to 0 and invalidating makes the stopped wedge rest at its
            // starting position.
            sweepAngle = 0;
            invalidate();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startScan();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling on detach stops the endless animator from requesting redraws for a view that
        // is off screen.
        stopScan();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;
        drawBackground(canvas, centerX, centerY);
        drawSweep(canvas, centerX, centerY);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The radius is half the shorter side minus a 20-pixel margin; a 400x300 view gives 300/2
        // - 20 = 130.
        radius = Math.min(w, h) / 2 - 20;
    }
}
