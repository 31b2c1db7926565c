/*
 * Tracks each gesture from ACTION_DOWN to ACTION_UP: the down saves the point and the row under
 * it, and the up decides whether the gesture was a removing swipe; other events pass to ListView
 * unchanged.
 */
package com.brivaro.doorbell.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * ListView whose rows are removed by a horizontal swipe: a swipe over a third of the list's width
 * reports the row and the direction to the RemoveListener, which takes the row out.
 */
public class SlideCutListView extends ListView {

    public enum RemoveDirection {
        RIGHT, LEFT
    }

    public interface RemoveListener {
        void removeItem(RemoveDirection direction, int position);
    }

    private RemoveListener removeListener;
    private float downX;
    private float downY;
    private int downPosition = AdapterView.INVALID_POSITION;

    public SlideCutListView(Context context) {
        super(context);
    }

    public SlideCutListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRemoveListener(RemoveListener removeListener) {
        this.removeListener = removeListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // INVALID_POSITION when the touch lands outside any row, which rules out a removal
                // for this gesture.
                downPosition = pointToPosition((int) downX, (int) downY);
                break;
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (removeListener != null && downPosition != AdapterView.INVALID_POSITION
                        && Math.abs(dx) > getWidth() / 3f && Math.abs(dx) > Math.abs(dy)) {
                    int position = downPosition;
                    // Cleared before the callback so one gesture reports at most once; returning
                    // true keeps ListView from handling this up.
                    downPosition = AdapterView.INVALID_POSITION;
                    removeListener.removeItem(dx > 0 ? RemoveDirection.RIGHT : RemoveDirection.LEFT, position);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
