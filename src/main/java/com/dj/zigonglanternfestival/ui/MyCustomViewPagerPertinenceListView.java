/*
 * Pager that takes a drag from its children only once the drag has moved farther sideways than up
 * or down, so vertical scrolling stays with an inner list. onInterceptTouchEvent sums the absolute
 * per-move deltas since the last ACTION_DOWN. Every other case falls through to ViewPager's own
 * decision.
 */
package com.dj.zigonglanternfestival.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dj.zigonglanternfestival.utils.L;

public class MyCustomViewPagerPertinenceListView extends
		ViewPager {

	private static final String TAG = MyCustomViewPagerPertinenceListView.class
			.getSimpleName();

	private float xDistance, yDistance, xLast, yLast;

	public MyCustomViewPagerPertinenceListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyCustomViewPagerPertinenceListView(Context context) {
		super(context);

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Each new gesture restarts both totals at the touch-down point; without this,
			// movement from earlier gestures would skew the comparison.
			xDistance = yDistance = 0f;
			xLast = ev.getX();
			yLast = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float curX = ev.getX();
			final float curY = ev.getY();
			xDistance += Math.abs(curX - xLast);
			yDistance += Math.abs(curY - yLast);
			xLast = curX;
			yLast = curY;
			L.d(TAG, "--->>>ACTION_MOVE xDistance:" + xDistance + ",yDistance:"
					+ yDistance);
			// 横向滑动距离大于纵向时拦截事件
			if (xDistance > yDistance) {
				// Returning true takes the rest of the gesture from the child. Example: a first
				// move of (4,1) gives x=4, y=1, so the pager intercepts at once. A first move of
				// (1,6) keeps it deferring until the x total overtakes the y total.
				return true;
			}
			L.d(TAG, "--->>>ACTION_MOVE x拦截");
		}

		// Reached on touch-down, on moves that are not yet mostly horizontal, and on any other
		// action, so ViewPager applies its own intercept rules.
		return super.onInterceptTouchEvent(ev);
	}

}
