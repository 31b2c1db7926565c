/*
 * Draws five white rounded bars, centred as a group, that pulse while an animation runs.
 * startAnimation drives an 800 ms looping linear animator from 0 to 1, and each frame turns that
 * value into one scale per bar, which onDraw multiplies by the bar's fixed weight and the maximum
 * half-height. stopAnimation, also called on detach, cancels the animator and sets every scale
 * back to 1, so the bars rest at their full weighted heights.
 */
package com.brivaro.doorbell.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

/**
 * 5 格音量跳动动画。
 */
public class VoiceWaveAnimView extends View {
  private static final int BAR_COUNT = 5;
  /**
   * One weight per bar, with the tallest in the middle; the length must match BAR_COUNT.
   */
  private static final float[] BAR_WEIGHTS = {0.35f, 0.65f, 1.0f, 0.65f, 0.35f};

  private final Paint barPaint;
  private final float[] barScales = new float[BAR_COUNT];
  private ValueAnimator animator;

  public VoiceWaveAnimView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    initBars();
  }

  private void initBars() {
    barPaint.setColor(Color.WHITE);
    for (int i = 0; i < BAR_COUNT; i++) {
      barScales[i] = 1f;
    }
  }

  private void onWaveUpdate(ValueAnimator animation) {
    float t = (float) animation.getAnimatedValue();
    float phase = t * ((float) Math.PI * 2f);
    for (int i = 0; i < BAR_COUNT; i++) {
      // Each bar is offset by 0.6 rad, and abs keeps the scale within 0.45..1; at t = 0, bar 0
      // gets 0.45 and bar 2 gets 0.45 + 0.55 * sin(1.2) ≈ 0.96.
      barScales[i] = 0.45f + 0.55f * Math.abs((float) Math.sin(phase + i * 0.6f));
    }
    invalidate();
  }

  public void startAnimation() {
    // Stopping first means a second call never leaves an older infinite animator running.
    stopAnimation();
    animator = ValueAnimator.ofFloat(0f, 1f);
    animator.setDuration(800);
    animator.setRepeatCount(ValueAnimator.INFINITE);
    animator.setRepeatMode(ValueAnimator.RESTART);
    animator.setInterpolator(new LinearInterpolator());
    animator.addUpdateListener(this::onWaveUpdate);
    animator.start();
  }

  public void stopAnimation() {
    if (animator != null) {
      animator.cancel();
      animator = null;
    }
    for (int i = 0; i < BAR_COUNT; i++) {
      barScales[i] = 1f;
    }
    invalidate();
  }

  @Override
  protected void onDetachedFromWindow() {
    // The animator repeats forever, so it is cancelled here to stop it invalidating a detached
    // view.
    stopAnimation();
    super.onDetachedFromWindow();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    int w = getWidth();
    int h = getHeight();
    if (w <= 0 || h <= 0) return;

    float density = getResources().getDisplayMetrics().density;
    float barW = 4f * density;
    float gap = 4f * density;
    float radius = 2f * density;
    // At density 2, bars are 8 px wide with 8 px gaps, so the group is 5 * 8 + 4 * 8 = 72 px.
    float totalW = barW * BAR_COUNT + gap * (BAR_COUNT - 1);
    float startX = (w - totalW) / 2f;
    float centerY = h / 2f;
    // A bar with weight 1 and scale 1 spans 84% of the view height.
    float maxHalfHeight = h * 0.42f;

    for (int i = 0; i < BAR_COUNT; i++) {
      float half = maxHalfHeight * BAR_WEIGHTS[i] * barScales[i];
      float left = startX + i * (barW + gap);
      RectF r = new RectF(left, centerY - half, left + barW, centerY + half);
      canvas.drawRoundRect(r, radius, radius, barPaint);
    }
  }
}
