/*
 * A ViewPager whose interception of child touches can be switched off by a child, here through
 * setTouchIntercept. Exceptions thrown by the base pager during dispatch or interception are
 * caught instead of propagated.
 */
package com.dornedex.traffic.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

@SuppressLint("ClickableViewAccessibility")
public class MyViewPager extends ViewPager {
	/**
	 * When false, touches always stay with the child; the image view sets this per gesture.
	 */
	boolean willIntercept = true;

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyViewPager(Context context) {
		super(context);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// If the base dispatch throws, the event is reported as handled.
		boolean ret = true;
		try
		{
			ret = super.dispatchTouchEvent(ev);
		} catch (Exception e)
		{
		}
		return ret;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent arg0) {
		boolean ret = false;
		if (willIntercept) {
			try {
				ret = super.onInterceptTouchEvent(arg0);// true表示将事件消耗掉了，imageview不会再响应
			} catch (Exception e) {
				e.printStackTrace();
				// A failed intercept check makes the pager claim the event.
				ret = true;
			}
		}
		return ret;
	}

	public void setTouchIntercept(boolean value){
		willIntercept = value;
	}
}
