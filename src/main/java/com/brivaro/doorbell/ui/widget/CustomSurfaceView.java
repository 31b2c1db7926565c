/*
 * Turns raw touches into callbacks for a one-finger drag: a down outside the menu rectangle starts
 * tracking, each move reports the step since the previous event, and up or cancel ends it.
 * touchMode carries the state between events and is public; the menu bounds and screen size are
 * set from outside and only limit which touches start a drag and how far one step may go.
 */
package com.brivaro.doorbell.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;

/**
 * The call screen's video surface: reports touches (down, move, up) and each drag step's offset to
 * its OnTouchCallback, so the screen can scroll its control menu and show or hide its overlays.
 * A touch that starts inside the menu's bounds is left to the menu.
 */
public class CustomSurfaceView extends SurfaceView {

    public interface OnTouchCallback {
        void onTouchDown();

        void onOffsetChanged(int x, int y);

        void onTouchUp();

        void onTouchMove();
    }

    /** -1 while no touch is in progress, 0 after a touch down, 1 while it drags. */
    public int touchMode = -1;

    private OnTouchCallback callback;
    private int screenWidth;
    private int screenHeight;
    private int menuTop;
    private int menuBottom;
    private int menuRight;
    private int menuLeft;
    private int menuWidth;
    private int menuHeight;
    private float lastX;
    private float lastY;

    public CustomSurfaceView(Context context) {
        super(context);
    }

    public CustomSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallBack(OnTouchCallback callback) {
        this.callback = callback;
    }

    public void setScreenSize(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }

    /**
     * Arguments come in the order top, bottom, right, left, not the usual left, top, right,
     * bottom.
     */
    public void setMenuBounds(int top, int bottom, int right, int left) {
        menuTop = top;
        menuBottom = bottom;
        menuRight = right;
        menuLeft = left;
    }

    public void setMenuSize(int width, int height) {
        menuWidth = width;
        menuHeight = height;
    }

    private boolean inMenu(float x, float y) {
        // Until setMenuSize gives two positive sizes, no touch counts as inside the menu, whatever
        // bounds were set.
        return menuWidth > 0 && menuHeight > 0 && x >= menuLeft && x <= menuRight && y >= menuTop && y <= menuBottom;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (inMenu(x, y)) {
                    // Returning false on down leaves the whole gesture to the views beneath, so
                    // this view gets no moves or up for it.
                    return false;
                }
                touchMode = 0;
                lastX = x;
                lastY = y;
                if (callback != null) {
                    callback.onTouchDown();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == -1) {
                    return false;
                }
                touchMode = 1;
                // Offsets are previous minus current, so a finger moving 30 px right gives dx -30;
                // with screenWidth 1080, a step is held within -1080..1080.
                int dx = (int) (lastX - x);
                int dy = (int) (lastY - y);
                if (screenWidth > 0) {
                    dx = Math.max(-screenWidth, Math.min(screenWidth, dx));
                }
                if (screenHeight > 0) {
                    dy = Math.max(-screenHeight, Math.min(screenHeight, dy));
                }
                lastX = x;
                lastY = y;
                if (callback != null) {
                    // onTouchMove always fires before onOffsetChanged on each step.
                    callback.onTouchMove();
                    callback.onOffsetChanged(dx, dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchMode == -1) {
                    return false;
                }
                touchMode = -1;
                if (callback != null) {
                    callback.onTouchUp();
                }
                return true;
            default:
                // Other actions, such as a second finger going down, are consumed without a
                // callback.
                return true;
        }
    }
}
