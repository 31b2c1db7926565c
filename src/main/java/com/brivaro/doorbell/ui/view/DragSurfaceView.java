/*
 * A SurfaceView the user can drag around the screen. onMeasure caches the view size, the screen
 * width, and the screen height minus the status bar; onTouchEvent uses them to keep each move
 * inside those bounds, repositioning the view with layout(). On release or cancel, resetPosition
 * turns the current left and top into RelativeLayout margins, so the next layout pass keeps the
 * view where it was dropped.
 */
package com.brivaro.doorbell.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import app.util.ScreenUtils;

public class DragSurfaceView extends SurfaceView {
    private int viewWidth;
    private int viewHeight;
    private int maxHeight;
    private int screenWidth;


    public DragSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
    }

    private final Context context;

    /**
     * dip转换成px
     */
    public static int dip2px(Context context, float dip) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 33 dip at density 2.75 is 90.75, which becomes
        // 91.
        return (int) (dip * scale + 0.5f);
    }

    private void resetPosition(){
        // The parent must be a RelativeLayout for these params to apply; the size is fixed at 100
        // by 180 dip whatever the view measured.
        RelativeLayout.LayoutParams  layoutParams = new RelativeLayout.LayoutParams(dip2px(context,100), dip2px(context,180));
        layoutParams.setMargins(getLeft(),getTop(),0,0);
        DragSurfaceView.this.setLayoutParams(layoutParams);
    }
    /**
     * 获取系统状态栏的高度
     */
    public int getStatusBarHeight() {
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Looks up the platform's status_bar_height dimension by name and returns it in pixels.
        return getResources().getDimensionPixelSize(resourceId);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth=getMeasuredWidth();
        viewHeight= getMeasuredHeight();

        screenWidth= ScreenUtils.getScreenWidth(context);
        maxHeight= ScreenUtils.getScreenHeight(context)-getStatusBarHeight();
    }
    private float lastTouchX;
    private float lastTouchY;
    private boolean isDrag = false;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super runs first for every event. While enabled, the view returns true so it receives
        // the whole gesture; when disabled it returns false.
        super.onTouchEvent(event);
        if (isEnabled()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                {
                    isDrag=false;
                    lastTouchX= event.getX();
                    lastTouchY= event.getY();
                    break;
                }
                case MotionEvent.ACTION_MOVE:
                {
                    Log.e("kid","ACTION_MOVE");
                    //每次偏移量
                    float dx = event.getX() - lastTouchX;
                    float dy = event.getY() - lastTouchY;
                    //设置拖动范围
                    if (Math.abs(dx) > 10 || Math.abs(dy) > 10) {
                        isDrag = true;
                    } else {
                        break;
                    }
                    Log.e("kid","Drag");
                    //左、上、右、下的坐标
                    int l = (int) (getLeft() + dx);
                    int r = l + viewWidth;
                    int t = (int) (getTop() + dy);
                    int b = t + viewHeight;
                    //左侧边界判定
                    if (l < 0) {
                        r = viewWidth;
                        l = 0;
                    }
                    //右侧边界判定
                    else if (r > screenWidth) {
                        l = screenWidth - viewWidth;
                        r = screenWidth;
                    }

                    //上侧边界判定
                    if (t < 0) {
                        t = 0;
                        b = viewHeight;
                    }
                    //下侧边界判定
                    else if (b > maxHeight) {
                        t = maxHeight - viewHeight;
                        b = maxHeight;
                    }

                    //设置拖动后的位置
                    this.layout(l, t, r, b);
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    resetPosition();
                    break;
            }
            return true;
        }
        return false;
    }
}
