/*
 * A RelativeLayout whose touch interception can be switched at runtime. While the flag is set, it
 * claims every touch event from its children; otherwise it keeps the standard RelativeLayout
 * behaviour.
 */
package com.jallerel.talkback.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * isIntercept为true时拦截所有触摸事件，否则按默认处理
 */
public class MyInterceptRelativeLayout extends RelativeLayout {
    private boolean isIntercept = false;

    public MyInterceptRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyInterceptRelativeLayout(Context context) {
        this(context, null);
    }

    public MyInterceptRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setIsIntercept(boolean isIntercept) {
        this.isIntercept = isIntercept;
    }

    public boolean getIsIntercept() {
        return isIntercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true makes Android send ACTION_CANCEL to the child that held the gesture and
        // route later events to this layout's own onTouchEvent.
        return isIntercept ? true : super.onInterceptTouchEvent(ev);
    }

}
