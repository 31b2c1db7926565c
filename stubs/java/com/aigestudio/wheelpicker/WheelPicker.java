/*
 * Stand-in for AigeStudio's WheelPicker library (com.aigestudio.wheelpicker), which is not served:
 * a small replacement on the platform View with the members this project calls. It draws its items
 * around the selected one, scrolls by drag and fling, settles on the nearest item and reports the
 * selection to its listeners.
 */
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

public class WheelPicker extends View {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SCROLLING = 2;

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    public interface OnWheelChangeListener {
        void onWheelScrolled(int offset);

        void onWheelSelected(int position);

        void onWheelScrollStateChanged(int state);
    }

    /**
     * Fixed here, whereas the library's picker lets callers set the visible item count and
     * defaults to seven.
     */
    private static final int VISIBLE_ITEMS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private List data = new ArrayList();
    private int selectedPosition;
    /** Scroll in pixels from the top of item 0 to the centre line. */
    private int scrollY;
    private float lastY;
    private int itemTextColor = Color.GRAY;
    private int selectedItemTextColor = Color.BLACK;
    private int itemTextSize;
    private boolean indicator;
    private int indicatorSize = 1;
    private int indicatorColor = Color.BLACK;
    private OnItemSelectedListener onItemSelectedListener;
    private OnWheelChangeListener onWheelChangeListener;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attrs go to the View but no wheel attributes are read from them, unlike the library,
        // which takes data, colours and sizes from XML.
        scroller = new Scroller(context);
        itemTextSize = (int) (18 * context.getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List data) {
        this.data = data == null ? new ArrayList() : data;
        if (selectedPosition > this.data.size() - 1) {
            selectedPosition = Math.max(0, this.data.size() - 1);
        }
        scrollY = selectedPosition * itemHeight();
        requestLayout();
        invalidate();
    }

    public List getData() {
        return data;
    }

    public int getCurrentItemPosition() {
        return selectedPosition;
    }

    public int getSelectedItemPosition() {
        return selectedPosition;
    }

    public void setSelectedItemPosition(int position) {
        scroller.forceFinished(true);
        selectedPosition = Math.max(0, Math.min(position, data.size() - 1));
        scrollY = selectedPosition * itemHeight();
        invalidate();
    }

    public void setItemTextColor(int color) {
        itemTextColor = color;
        invalidate();
    }

    public void setSelectedItemTextColor(int color) {
        selectedItemTextColor = color;
        invalidate();
    }

    public void setItemTextSize(int size) {
        itemTextSize = size;
        requestLayout();
        invalidate();
    }

    public void setIndicator(boolean hasIndicator) {
        indicator = hasIndicator;
        invalidate();
    }

    public void setIndicatorSize(int size) {
        indicatorSize = size;
        invalidate();
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        onWheelChangeListener = listener;
    }

    private int itemHeight() {
        return (int) (itemTextSize * 1.8f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        paint.setTextSize(itemTextSize);
        int maxWidth = 0;
        for (Object item : data) {
            maxWidth = Math.max(maxWidth, (int) paint.measureText(String.valueOf(item)));
        }
        int width = resolveSize(maxWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(itemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        paint.setTextSize(itemTextSize);
        int first = Math.max(0, (scrollY - (int) centerY) / itemHeight - 1);
        int last = Math.min(data.size() - 1, (scrollY + (int) centerY) / itemHeight + 1);
        for (int i = first; i <= last; i++) {
            float y = centerY + i * itemHeight - scrollY;
            paint.setColor(i == selectedPosition ? selectedItemTextColor : itemTextColor);
            canvas.drawText(String.valueOf(data.get(i)), centerX, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
        if (indicator) {
            paint.setColor(indicatorColor);
            float top = centerY - itemHeight / 2f;
            float bottom = centerY + itemHeight / 2f;
            canvas.drawRect(0, top - indicatorSize, getWidth(), top, paint);
            canvas.drawRect(0, bottom, getWidth(), bottom + indicatorSize, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                notifyState(SCROLL_STATE_DRAGGING);
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollTo(scrollY + (int) (lastY - event.getY()));
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                int max = (data.size() - 1) * itemHeight();
                scroller.fling(0, scrollY, 0, -velocity, 0, 0, 0, max);
                int end = Math.round(scroller.getFinalY() / (float) itemHeight()) * itemHeight();
                scroller.setFinalY(Math.max(0, Math.min(end, max)));
                notifyState(SCROLL_STATE_SCROLLING);
                postInvalidateOnAnimation();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.isFinished()) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrY());
            postInvalidateOnAnimation();
        }
        if (scroller.isFinished()) {
            settle();
        }
    }

    private void scrollTo(int y) {
        int max = (data.size() - 1) * itemHeight();
        scrollY = Math.max(0, Math.min(y, max));
        if (onWheelChangeListener != null) {
            onWheelChangeListener.onWheelScrolled(scrollY);
        }
        invalidate();
    }

    private void settle() {
        int position = Math.max(0, Math.min(Math.round(scrollY / (float) itemHeight()), data.size() - 1));
        scrollY = position * itemHeight();
        selectedPosition = position;
        invalidate();
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(this, data.get(position), position);
        }
        if (onWheelChangeListener != null) {
            onWheelChangeListener.onWheelSelected(position);
        }
        notifyState(SCROLL_STATE_IDLE);
    }

    private void notifyState(int state) {
        if (onWheelChangeListener != null) {
            onWheelChangeListener.onWheelScrollStateChanged(state);
        }
    }
}
