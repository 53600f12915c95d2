/*
 * LinearLayout that can be switched to take every touch event away from its children. After
 * setLinearLayoutEnable(true), onInterceptTouchEvent claims each event, so children get none and
 * the layout handles them itself.
 */
package com.dj.zigonglanternfestival.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class MyCustomInputInterceptLinearLayout extends LinearLayout {

    public MyCustomInputInterceptLinearLayout(Context context) {
        super(context);
    }

    public MyCustomInputInterceptLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCustomInputInterceptLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyCustomInputInterceptLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Log.i("","--->>>onInterceptTouchEvent ev:"+ev.getAction());
        if(isEnable)return true;//拦截
        return super.onInterceptTouchEvent(ev);
    }
    /**
     * False by default, so the layout acts as a plain LinearLayout until it is enabled.
     */
    private boolean isEnable;
    public void setLinearLayoutEnable(boolean enable){
        isEnable=enable;
    }
}
