/*
 * A ViewPager whose page swiping can be switched off with setSlide, and which turns an
 * IllegalArgumentException or ArrayIndexOutOfBoundsException from the superclass's touch
 * interception into a logged refusal.
 */
package com.brivaro.doorbell.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class HackyViewPager extends ViewPager {
	private boolean slideEnabled = true;
	
	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			// Returning false leaves the gesture to the child views; setSlide(true), the default,
			// restores normal paging.
			if (slideEnabled) {
				return super.onInterceptTouchEvent(ev);
			} else {
				return false;
			}
		} catch (IllegalArgumentException e) {
			Log.d("HackyViewPager","hacky viewpager error1");
			return false;
		} catch (ArrayIndexOutOfBoundsException e) {
			Log.d("HackyViewPager","hacky viewpager error2");
			return false;
		}
	}

	public void setSlide(boolean slideWhether){
		slideEnabled = slideWhether;
	}
}
