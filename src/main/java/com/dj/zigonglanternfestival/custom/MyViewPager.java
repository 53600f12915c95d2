package com.dj.zigonglanternfestival.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyViewPager extends ViewPager {
	boolean willIntercept=true;
	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyViewPager(Context context) {
		super(context);
	}
	/**
	 * Any exception from the pager's touch handling is swallowed and the event counts as handled.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		try {
			return super.dispatchTouchEvent(ev);
		} catch (Exception ex) {
			return true;
		}
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent arg0) {
		if(willIntercept)
			try {
				return super.onInterceptTouchEvent(arg0);
			} catch (Exception e) {
				e.printStackTrace();
				return true;
			}

		else
			return false;
	}
	/**
	 * With false the pager never intercepts, so children get every touch and their drags don't
	 * become page swipes.
	 */
	public void setTouchIntercept(boolean value)
	{
		willIntercept=value;
	}
	 
}
