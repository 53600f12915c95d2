/*
 * A ViewPager that reports a touch event as consumed, rather than propagating, when the base class
 * throws during dispatch or interception. setTouchIntercept(false) stops it from intercepting, so
 * children receive whole gestures. When lineNum is positive, its height is the first child's
 * unconstrained height times lineNum.
 */
package com.dj.zigonglanternfestival.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MyViewPager extends ViewPager {
	boolean willIntercept=true;
	/**
	 * 页面是几行的格子；大于 0 时高度为一行的高度乘以行数
	 */
	private int lineNum = 0;
	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyViewPager(Context context) {
		super(context);
	}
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
	public void setTouchIntercept(boolean value)
	{
		willIntercept=value;
	}
	 
	public void setLineNum(int lineNum) {
		this.lineNum = lineNum;
		// requestLayout is needed because the new line count only affects size on the next
		// onMeasure.
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (lineNum > 0 && getChildCount() > 0) {
			View child = getChildAt(0);
			// Measuring with UNSPECIFIED gives the child's natural height, e.g. 120 px with
			// lineNum 3 yields an EXACTLY spec of 360 px.
			child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(child.getMeasuredHeight() * lineNum, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
