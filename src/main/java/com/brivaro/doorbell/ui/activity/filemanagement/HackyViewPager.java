/*
 * A ViewPager whose swipe interception is switched on and off with setSlide. It also swallows two
 * exception types that the base interception can throw. slide defaults to false, so the pager
 * intercepts nothing until setSlide(true) is called, and the child views get the touches.
 */
package com.brivaro.doorbell.ui.activity.filemanagement;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class HackyViewPager extends ViewPager{
    private boolean slide;

    protected HackyViewPager() {
        super(null);
    }

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlide(boolean slide){
        this.slide=slide;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // The && short-circuits: when slide is false, the base interception is never called.
            return slide&&super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            Log.d("HackyViewPager", "hacky viewpager error1");
            return false;
        } catch (ArrayIndexOutOfBoundsException e) {
            Log.d("HackyViewPager", "hacky viewpager error2");
            return false;
        }
    }
}
