package com.brivaro.doorbell.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * Slide-to-unlock view. Supports text hint and drawable arrows, smooth animations and
 * drawable handle.
 */
public class SlideToUnlockView extends View {

  public interface UnlockListener {
    void onUnlocked();

    void onLocked(); // Used to indicate that the locked state is triggered in the leftward
    // direction.
    void onProgress(float progress); // Normalized: -1 (left lock) .. 1 (right unlock)
  }

  // Paints and geometry
  private Paint backgroundPaint;
  private Paint handlePaint;
  private float viewWidth, viewHeight;
  private float cornerRadius;
  private float handleRadius;
  private float handleX;
  private float centerY;
  private float restX; // central rest position
  private float minX, maxX; // handle limits
  private float padding;

  private UnlockListener listener;
  private boolean unlocked = false;
  private boolean dragging = false;

  private ValueAnimator animator;
  private float scrollOffset = 0f;
  private float shadowOffset = 10f;
  private int handleSize;

  // Text drawable (replacing the text, can use arrows or custom shapes)
  private Drawable textDrawable;

  private Drawable handleDrawable; // optional drawable for handle
  private Drawable currentHandleDrawable; // resolved drawable used in onDraw

  // Left/right icon hints
  private Drawable lockedIcon; // Left indicates that the icon has not been unlocked.
  private Drawable unlockedIcon; // Right indicates an icon that has been unlocked.

  // The original passed Drawables (used for recovery and updates when handleDrawable is empty)
  private Drawable lockedIconSource;
  private Drawable unlockedIconSource;

  // Cache textDrawable measured size.
  private int textWidth;
  private int textHeight;

  private float lastTouchX;

  private Drawable leftHintDrawable; // Left slide hint animation drawable
  private Drawable rightHintDrawable; // Right slide hint animation drawable

  public SlideToUnlockView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SlideToUnlockView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initPaints();
  }

  // Background and handle colors
  public void setSliderBackgroundColor(int color) {
    setBackgroundColor(color);
  }

  @Override
  public void setBackgroundColor(int color) {
    backgroundPaint.setColor(color);
    invalidate();
  }

  // Left/right slide hint drawables
  public void setHintResources(int leftHintResId, int rightHintResId) {
    if (leftHintResId != 0) {
      Drawable d = getContext().getDrawable(leftHintResId);
      if (d != null) {
        leftHintDrawable = d;
      }
    }
    if (rightHintResId != 0) {
      Drawable d = getContext().getDrawable(rightHintResId);
      if (d != null) {
        rightHintDrawable = d;
      }
    }
    invalidate();
  }

  public void setHandleColor(int color) {
    handlePaint.setColor(color);
    invalidate();
  }

  // Handle drawable resource
  public void setHandleDrawable(int drawableResId) {
    if (drawableResId == 0) return;
    Drawable d = getContext().getDrawable(drawableResId);
    if (d != null) {
      handleDrawable = d;
      layoutHandle();
      invalidate();
    }
  }

  // Custom text drawable methods
  public void setTextDrawable(int textDrawableResId) {
    if (textDrawableResId != 0) {
      Drawable d = getContext().getDrawable(textDrawableResId);
      if (d != null) {
        setTextDrawable(d);
      }
    }
  }

  public void setTextDrawable(Drawable drawable) {
    this.textDrawable = drawable;
    // 文本同时作为右侧提示
    this.rightHintDrawable = drawable;
    if (drawable != null) {
      drawable.setAlpha(255);
      // 重置缓存尺寸
      textWidth = 0;
      textHeight = 0;
      // 布局将根据视图高度应用自适应尺寸逻辑计算最终尺寸
    }
    layoutTextDrawable();
    invalidate();
  }

  // Lock/unlock icons
  public void setLockedIcon(Drawable d) {
    this.lockedIconSource = d;
    this.lockedIcon = d;
    if (this.lockedIcon != null) this.lockedIcon.setAlpha(255);
    layoutHandle();
    invalidate();
  }

  public void setLockedIcon(int resId) {
    if (resId != 0) {
      Drawable d = getContext().getDrawable(resId);
      if (d != null) setLockedIcon(d);
    }
  }

  public void setUnlockedIcon(Drawable d) {
    this.unlockedIconSource = d;
    this.unlockedIcon = d;
    if (this.unlockedIcon != null) this.unlockedIcon.setAlpha(255);
    layoutHandle();
    invalidate();
  }

  public void setUnlockedIcon(int resId) {
    if (resId != 0) {
      Drawable d = getContext().getDrawable(resId);
      if (d != null) setUnlockedIcon(d);
    }
  }

  // Programmatically set both icons by resources.
  public void setIconResources(int lockedIconResId, int unlockedIconResId) {
    // Unlike setLockedIcon and setUnlockedIcon, this sets only the side icons and leaves the
    // sources alone, so the handle drawable chosen in updateHandleDrawable is unaffected.
    if (lockedIconResId != 0) {
      Drawable d = getContext().getDrawable(lockedIconResId);
      if (d != null) this.lockedIcon = d;
    }
    if (unlockedIconResId != 0) {
      Drawable d = getContext().getDrawable(unlockedIconResId);
      if (d != null) this.unlockedIcon = d;
    }
    invalidate();
  }

  private void initPaints() {
    backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    backgroundPaint.setColor(0x50030409); // 默认为半透明
    backgroundPaint.setStyle(Paint.Style.FILL);

    handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    handlePaint.setColor(Color.WHITE);
    handlePaint.setStyle(Paint.Style.FILL);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    viewWidth = w;
    viewHeight = h;
    // We'll keep padding proportional to height
    padding = viewHeight * 0.1f;
    cornerRadius = viewHeight / 2f;

    // 控制滑块尺寸，使其占用整个高度的 80%，即 handleRadius 约 40% 高度
    handleRadius = (viewHeight - padding * 2) / 2f;
    minX = padding + handleRadius;
    maxX = viewWidth - padding - handleRadius;
    restX = (minX + maxX) / 2f; // 静止位置为中间
    handleX = restX;
    centerY = viewHeight / 2f;

    // 适配句柄大小和文本位置
    handleSize = (int) (handleRadius * 2);
    layoutHandle();
    layoutTextDrawable();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // background
    RectF bgRect = new RectF(0, 0, viewWidth, viewHeight);
    canvas.drawRoundRect(bgRect, cornerRadius, cornerRadius, backgroundPaint);

    float progress = getProgress();

    // Draw locked/unlocked icons on the sides
    drawIcons(canvas, progress);

    if (textDrawable != null) {
      // 随滑动进度淡出文本
      int alpha = (int) (255f * (1f - Math.abs(progress) * 0.8f));
      textDrawable.setAlpha(alpha);
      layoutTextDrawable();
      textDrawable.draw(canvas);
      textDrawable.setAlpha(255);
    }

    // Handle drawable or default handle
    if (currentHandleDrawable != null) {
      layoutHandle();
      currentHandleDrawable.draw(canvas);
    } else {
      canvas.drawCircle(handleX, centerY, handleRadius, handlePaint);
      drawHandleDot(canvas);
    }

    // Left/right slide hint arrow animation
    drawHintArrows(canvas, progress);

    // This requests another frame on every draw while any hint or text drawable exists, keeping
    // the pulse animation running for as long as the view is drawn.
    if (leftHintDrawable != null || rightHintDrawable != null || textDrawable != null) {
      // 保持提示动画持续刷新
      postInvalidateOnAnimation();
    }
  }

  // Draw left/right slide hint animation
  private void drawHintArrows(Canvas canvas, float progress) {
    Drawable left = leftHintDrawable != null ? leftHintDrawable : textDrawable;
    Drawable right = rightHintDrawable;
    if (left == null && right == null) return;

    int cy = (int) centerY;
    int w = (int) (viewHeight * 0.48f);
    int h = (int) (viewHeight * 0.3f);
    int top = cy - h / 2;

    // Place arrows just beyond the rest handle, with a gap so they don't hide under it.
    float gapFromHandle = handleRadius + viewHeight * 0.14f;

    // Subtle motion cycle (~1.2s period)
    long now = System.currentTimeMillis();
    // The phase comes from wall-clock time modulo 1200 ms, so the pulse keeps going with no
    // animator to start or stop.
    float phase = (now % 1200) / 1200f; // 0..1
    float pulse = (float) (0.5f * (1f + Math.sin(phase * 2f * Math.PI)));
    float slide = viewHeight * 0.12f * pulse; // Gentle horizontal movement

    // Hints fade as the user drags, keeping a non-zero minimum.
    float baseAlpha = (1f - Math.min(1f, Math.abs(progress) * 0.85f));
    // The pulse keeps the alpha between 35% and 100% of baseAlpha; baseAlpha reaches 0 only after
    // 1/0.85, about 1.18, which clamped progress never hits, so the floor at full drag is 15%.
    int alpha = (int) (255 * baseAlpha * (0.35f + 0.65f * pulse));

    if (left != null) {
      int rightEdge = (int) (restX - gapFromHandle - slide);
      left.setBounds(rightEdge - w, top, rightEdge, top + h);
      left.setAlpha(alpha);
      left.draw(canvas);
      left.setAlpha(255);
    }
    if (right != null) {
      int leftEdge = (int) (restX + gapFromHandle + slide);
      right.setBounds(leftEdge, top, leftEdge + w, top + h);
      right.setAlpha(alpha);
      right.draw(canvas);
      right.setAlpha(255);
    }
  }

  private float getProgress() {
    // Progress is measured against the right half only; minX and maxX sit symmetric around restX,
    // so the same denominator also maps minX to -1. Zero width or a view not yet sized gives a
    // denom of zero or less, which reports 0 instead of dividing.
    float denom = maxX - restX;
    if (denom <= 0) return 0f;
    float progress = (handleX - restX) / denom;
    return Math.max(-1f, Math.min(1f, progress));
  }

  private void drawIcons(Canvas canvas, float progress) {
    int iconSize = (int) (viewHeight * 0.6f);
    int padding = (int) (viewHeight * 0.2f);
    int cy = (int) centerY;

    // fall back to the source drawables when the icons are unset
    Drawable locked =
        (lockedIcon != null) ? lockedIcon : (lockedIconSource != null ? lockedIconSource : null);
    Drawable unlocked =
        (unlockedIcon != null)
            ? unlockedIcon
            : (unlockedIconSource != null ? unlockedIconSource : null);

    // Keep icons visible regardless of progress
    if (locked != null) {
      int left = padding;
      int top = cy - iconSize / 2;
      locked.setBounds(left, top, left + iconSize, top + iconSize);
      locked.setAlpha(255);
      locked.draw(canvas);
    }

    if (unlocked != null) {
      int right = (int) viewWidth - padding;
      int top = cy - iconSize / 2;
      unlocked.setBounds(right - iconSize, top, right, top + iconSize);
      unlocked.setAlpha(255);
      unlocked.draw(canvas);
    }
  }

  // 在默认圆形滑块中心绘制白色小点
  private void drawHandleDot(Canvas canvas) {
    Paint dot = new Paint(Paint.ANTI_ALIAS_FLAG);
    dot.setColor(Color.WHITE);
    dot.setStyle(Paint.Style.FILL);
    float dotR = handleRadius * 0.4f;
    canvas.drawCircle(handleX, centerY, dotR, dot);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (unlocked) return false; // After unlocking, ignore

    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        float dx = event.getX() - handleX;
        float dy = event.getY() - centerY;
        // The grab area is 1.5 times the handle radius, so a touch slightly outside the drawn
        // circle still starts a drag; touches elsewhere fall through to the default handling.
        if ((float) Math.sqrt(dx * dx + dy * dy) <= handleRadius * 1.5f) {
          dragging = true;
          lastTouchX = event.getX();
          return true;
        }
        break;
      case MotionEvent.ACTION_MOVE:
        if (dragging) {
          float dx2 = event.getX() - lastTouchX;
          handleX += dx2;
          // Moves are applied as deltas from the last touch, then clamped, so the handle never
          // leaves the track even if the finger does.
          handleX = Math.max(minX, Math.min(maxX, handleX));
          lastTouchX = event.getX();
          layoutHandle();
          float progress = getProgress();
          if (listener != null) listener.onProgress(progress);
          invalidate();
          return true;
        }
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        if (dragging) {
          dragging = false;
          float progress = getProgress();
          // Releasing past 75% of either half commits: the right side unlocks, the left side
          // locks, anything less springs back to the middle. ACTION_CANCEL is treated as a
          // release, so an interrupted drag can still commit.
          if (progress >= 0.75f) {
            animateTo(maxX, true);
          } else if (progress <= -0.75f) {
            animateTo(minX, false);
          } else {
            animateToRest();
          }
          return true;
        }
        break;
    }
    return super.onTouchEvent(event);
  }

  private void animateToRest() {
    if (animator != null && animator.isRunning()) {
      animator.cancel();
    }
    animator = ValueAnimator.ofFloat(handleX, restX);
    animator.setDuration(300);
    animator.setInterpolator(new DecelerateInterpolator());
    animator.addUpdateListener(this::onRestAnimationUpdate);
    animator.start();
  }

  /**
   * Moves the handle while it animates back to the rest position.
   */
  private void onRestAnimationUpdate(ValueAnimator animation) {
    handleX = (float) animation.getAnimatedValue();
    layoutHandle();
    float progress = getProgress();
    if (listener != null) listener.onProgress(progress);
    invalidate();
  }

  private void animateTo(float targetX, boolean unlockTriggered) {
    if (animator != null && animator.isRunning()) {
      animator.cancel();
    }
    animator = ValueAnimator.ofFloat(handleX, targetX);
    animator.setDuration(200);
    animator.setInterpolator(new DecelerateInterpolator());
    animator.addUpdateListener(this::onSlideAnimationUpdate);
    animator.start();

    // After animation finished, trigger callbacks
    postDelayed(() -> onSlideFinished(unlockTriggered), 200);
  }

  /**
   * Moves the handle while it animates to one of the ends.
   */
  private void onSlideAnimationUpdate(ValueAnimator animation) {
    handleX = (float) animation.getAnimatedValue();
    layoutHandle();
    float progress = getProgress();
    if (listener != null) listener.onProgress(progress);
    invalidate();
  }

  /**
   * Handle completion callback for slide animation.
   */
  private void onSlideFinished(boolean unlockTriggered) {
    // Unlocked stays true after the callback, so onTouchEvent ignores all touches until reset() is
    // called. A left-side lock sets it false, so the view stays draggable.
    unlocked = unlockTriggered;
    // choose which drawable to use for handle after state change
    updateHandleDrawable();
    invalidate();
    if (listener != null) {
      if (unlockTriggered) listener.onUnlocked();
      else listener.onLocked();
    }
  }

  public void setOnUnlockListener(UnlockListener l) {
    this.listener = l;
  }

  /**
   * Resetting does not re-run the pending delayed onSlideFinished, so a reset within 200 ms of a
   * committed release is overwritten when it fires.
   */
  public void reset() {
    unlocked = false;
    dragging = false;
    if (animator != null && animator.isRunning()) {
      animator.cancel();
    }
    handleX = restX;
    // reset to locked visual state
    updateHandleDrawable();
    invalidate();
  }

  // choose and apply the handle drawable based on unlocked state
  private void updateHandleDrawable() {
    // priority: explicit handleDrawable provided via setHandleDrawable; otherwise pick
    // locked/unlocked based on state
    if (handleDrawable != null) {
      currentHandleDrawable = handleDrawable;
    } else {
      if (unlocked && unlockedIconSource != null) {
        currentHandleDrawable = unlockedIconSource;
      } else if (!unlocked && lockedIconSource != null) {
        currentHandleDrawable = lockedIconSource;
      } else {
        currentHandleDrawable = null;
      }
    }
  }

  // layout the handle drawable according to handleX, centerY and handleSize
  private void layoutHandle() {
    // This also re-resolves which drawable is current, so setLockedIcon and setUnlockedIcon take
    // effect for the handle on the next layout.
    updateHandleDrawable();
    Drawable d = currentHandleDrawable;
    if (d == null) return;
    // Fit handle into a square of handleSize centered at (handleX, centerY)
    int size = handleSize;
    int left = (int) (handleX - size / 2f);
    int top = (int) (centerY - size / 2f);
    d.setBounds(left, top, left + size, top + size);
  }

  // layout the text drawable inside the right area (replacing the text) with simple top/bottom
  // padding
  private void layoutTextDrawable() {
    if (textDrawable == null) return;
    // Prefer explicitly set textWidth/textHeight; if not set, derive from intrinsic size or
    // adaptive size based on view height so the drawable fits the control vertically.
    int ww = textWidth;
    int hh = textHeight;
    if (ww <= 0 || hh <= 0) {
      int iw = textDrawable.getIntrinsicWidth();
      int ih = textDrawable.getIntrinsicHeight();
      if (iw > 0 && ih > 0) {
        float textPadding = viewHeight * 0.35f;
        // The drawable is scaled to 35% of the view height with its aspect ratio kept: a 200x50
        // drawable in a 100 px view becomes 140x35. The result is cached until setTextDrawable
        // clears it, so a later size change keeps the old size.
        float scale = textPadding / (float) ih;
        ww = (int) (iw * scale);
        hh = (int) (ih * scale);
        // cache these for reuse
        textWidth = ww;
        textHeight = hh;
      } else {
        // No intrinsic size available; use adaptive metrics (35% of view height as base)
        hh = (int) (viewHeight * 0.35f);
        ww = (int) (hh * 2.5f); // Preserve a good width ratio for text-like drawables
        textWidth = ww;
        textHeight = hh;
      }
    }
    // This places the left edge three quarters of the way across the free width: with width 400
    // and ww 140 it lands at 195.
    float rightPadding = viewWidth - ww - (viewWidth - ww) / 4f;
    int right = (int) rightPadding;
    int top = (int) ((viewHeight - hh) / 2f);
    textDrawable.setBounds(right, top, right + ww, top + hh);
  }
}
