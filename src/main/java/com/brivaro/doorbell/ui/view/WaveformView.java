/*
 * Reduces a buffer of 16-bit little-endian PCM bytes to one peak amplitude per bar and draws the
 * peaks as rounded bars centred in the view. Each setAudioData call stores new peaks and restarts
 * a short 0.8 to 1.2 overshoot pulse. Every pulse frame invalidates, and onDraw multiplies bar
 * heights by the animator's current value.
 */
package com.brivaro.doorbell.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import androidx.annotation.Nullable;

public class WaveformView extends View {

    /**
     * The bar-width sum in onDraw uses the literal 19, so it must change together with this
     * length.
     */
    private final float[] amplitudes = new float[19];
    private Paint barPaint;
    private ValueAnimator animator;

    public WaveformView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaintAndAnimator();
    }

    private void initPaintAndAnimator() {
        final int[] gradientColors = new int[]{
                0xFF00BEFF,
                0xFF00BEFF,
                0xFF00BEFF
        };

        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // All three gradient colours are identical, so every bar is filled with one solid colour.
        barPaint.setShader(new LinearGradient(
                0, 0, 0, 1,
                gradientColors,
                null,
                Shader.TileMode.CLAMP
        ));

        // The overshoot interpolator can push the scale briefly past 1.2 before it settles.
        animator = ValueAnimator.ofFloat(0.8f, 1.2f);
        animator.setDuration(120);
        animator.setInterpolator(new OvershootInterpolator(1.5f));
        animator.addUpdateListener(this::onPulseUpdate);
    }
    
    /**
     * Redraws on each frame of the pulse animation.
     */
    private void onPulseUpdate(ValueAnimator animation) {
        invalidate();
    }

    public static float[] computeAmplitudes(byte[] pcm, int barCount) {
        // A step of bytes per bar, even and at least 2; the pcm length is divided by barCount * 2, so only
        // about the first half of the buffer is scanned. A step of 2 with j += 2 reads just one
        // sample per bar.
        int step = Math.max(2, (pcm.length / (barCount * 2)) & ~1);
        // For 1600 bytes and 19 bars, the step is 42, so bar i reads 21 samples from byte i * 42,
        // and only the first 798 bytes are scanned.
        float[] result = new float[barCount];
        for (int i = 0; i < barCount; i++) {
            float max = 0f;
            for (int j = i * step; j < (i + 1) * step && j + 1 < pcm.length; j += 2) {
                // 16-bit little-endian sample; the low byte is unsigned
                int sample = (pcm[j + 1] << 8) | (pcm[j] & 0xFF);
                // The short cast keeps the sign; bytes 0x00, 0x80 give -32768, which maps to
                // exactly 1.0.
                max = Math.max(max, Math.abs((short) sample) / 32768f);
            }
            result[i] = max;
        }
        return result;
    }

    public void setAudioData(byte[] audioData) {
        float[] newAmp = computeAmplitudes(audioData, amplitudes.length);
        // Copying into the existing array keeps the bar count fixed at 19.
        System.arraycopy(newAmp, 0, amplitudes, 0, amplitudes.length);
        // Cancelling before start restarts the pulse from 0.8 for every buffer.
        animator.cancel();
        animator.start();
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight() / 2f;
        float scale = (float) animator.getAnimatedValue();
        int barWidth = 15;
        int space = 20;
        // 19 * 35 - 20 = 645 px, with no trailing gap.
        float barsTotalWidth = 19 * (barWidth + space) - space;
        float startX = (getWidth() - barsTotalWidth) / 2f;

        for (int i = 0; i < amplitudes.length; i++) {
            float amp = amplitudes[i];
            // For a 200 px view, amp 0.5 and scale 1 give a 70 px bar centred on the midline.
            float barHeight = getHeight() * 0.7f * amp * scale;
            barRect.set(
                    startX + i * (barWidth + space),
                    h - barHeight / 2,
                    startX + i * (barWidth + space) + barWidth,
                    h + barHeight / 2
            );
            canvas.drawRoundRect(barRect, 16f, 16f, barPaint);
        }
    }

    /**
     * This rectangle is reused for every bar so that onDraw allocates nothing per frame.
     */
    private final RectF barRect = new RectF();

}
