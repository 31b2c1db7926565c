/*
 * Image view that can be dragged inside its parent and still acts as a button. A press records the
 * screen point and the view's position. Movement past the system touch slop switches to dragging
 * and moves the view by the finger's displacement within the parent's bounds. A release with no
 * drag calls performClick.
 */
package com.brivaro.doorbell.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 可拖动 + 点击 的悬浮ImageView：
 * - MOVE 超过阈值才判定为拖动，不触发点击事件
 * - UP 时若未发生拖动，调用 performClick()
 * - 边界限制，禁止移出父容器
 */
public class FloatingImageView extends AppCompatImageView {

    /**
     * touchSlop is read from the system ViewConfiguration when the view is attached to a window.
     */
    private int touchSlop; // 判定拖动的触摸阈值
    private float downRawX, downRawY;  // 按下时的屏幕坐标
    private float originX, originY;    // 按下时View坐标
    private boolean dragging;          // 是否进入拖动状态

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        ViewGroup parent = (ViewGroup) getParent();
        // Without a parent there are no bounds to clamp to, so the default handling runs.
        if (parent == null) return super.onTouchEvent(e);

        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                dragging = false;

                downRawX = e.getRawX();
                downRawY = e.getRawY();

                originX = getX();
                originY = getY();

                // 禁止父容器拦截事件
                parent.requestDisallowInterceptTouchEvent(true);
                // Returning true claims the gesture, and the parent has just been told not to
                // intercept until up or cancel.
                return true;
            }

            case MotionEvent.ACTION_MOVE: {
                float rawX = e.getRawX();
                float rawY = e.getRawY();

                // Raw screen coordinates are used because the view itself moves, which would shift
                // view-relative coordinates.
                float dx = rawX - downRawX;
                float dy = rawY - downRawY;

                // Once past the slop, dragging stays on for the rest of the gesture: with a slop
                // of 24, a move of 20 across and 15 down (distance 25) starts it.
                if (!dragging) {
                    // 超过触摸阈值才进入拖动
                    if (Math.hypot(dx, dy) >= touchSlop) {
                        dragging = true;
                    } else {
                        return true; // 未超过阈值，不移动
                    }
                }

                // 目标位置（以手指移动量为准）
                float tx = originX + dx;
                float ty = originY + dy;

                // 边界限制（防止移出父容器）
                int pW = parent.getWidth();
                int pH = parent.getHeight();
                // Math.max keeps the limit non-negative when the view is larger than the parent,
                // pinning it at 0. For example, a 1080-wide parent and a 200-wide view give maxX
                // 880, so an origin of 800 moved by 150 lands at 880.
                float maxX = Math.max(0, pW - getWidth());
                float maxY = Math.max(0, pH - getHeight());

                tx = Math.max(0, Math.min(tx, maxX));
                ty = Math.max(0, Math.min(ty, maxY));

                setX(tx);
                setY(ty);
                return true;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                parent.requestDisallowInterceptTouchEvent(false);

                // Cancel is handled like up, so a cancelled gesture that never dragged also calls
                // performClick.
                if (!dragging) {
                    // 未拖动就是点击 → 触发点击逻辑（与 OnClickListener 统一）
                    performClick();
                }
                dragging = false;
                return true;
            }
        }
        return super.onTouchEvent(e);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    protected FloatingImageView() {
        super(null);
    }

    public FloatingImageView(Context context) {
        super(context);
    }

    public FloatingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
