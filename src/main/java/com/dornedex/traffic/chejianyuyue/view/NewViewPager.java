/*
 * A ViewPager that also reports single taps: each touch it handles is fed to its own
 * GestureDetector, whose single-tap callback calls the OnPhotoItemClick set through setmItemClick.
 * While it handles touches it asks its parent not to intercept them. An IllegalArgumentException
 * thrown by the base class while deciding interception is caught and treated as no interception.
 * The remaining gesture callbacks do nothing.
 */
package com.dornedex.traffic.chejianyuyue.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class NewViewPager extends ViewPager implements GestureDetector.OnGestureListener{

    private OnPhotoItemClick mItemClick;
    private GestureDetector mGestureDetector;
    private Context ctx;
    public NewViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.ctx = context;
        init();
    }
    public NewViewPager(Context context)
    {
        super(context);
        this.ctx = context;
        init();
    }
    private void init()
    {
        // Built in both constructors after ctx is set, so the detector exists before any touch
        // reaches onTouchEvent.
        mGestureDetector = new GestureDetector(ctx,this);
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent arg0) {
        // Stays false when the base call throws, so the event goes on to the children instead of
        // being taken by the pager.
        boolean flag = false;
        try
        {
            flag = super.onInterceptTouchEvent(arg0);
        }catch(IllegalArgumentException e)
        {
            e.printStackTrace();
        }
        return flag;
    }
    public boolean onTouchEvent(MotionEvent arg0)
    {

        mGestureDetector.onTouchEvent(arg0);       //将触摸信息延申到手势处理类中
        // Keeps the containing view from taking over the gesture once the pager is handling it.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.onTouchEvent(arg0);
    }
    public boolean onDown(MotionEvent arg0) {
        return false;
    }
    public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,
                           float arg3) {
        return false;
    }
    public void onLongPress(MotionEvent arg0) {

    }
    public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
                            float arg3) {
        return false;
    }
    public void onShowPress(MotionEvent arg0) {
    }
    /**
     * Called by the detector on the up event of a plain tap; with no listener set the tap is
     * ignored.
     */
    public boolean onSingleTapUp(MotionEvent arg0) {
        getCurrentItem();
        if(mItemClick!=null)
            mItemClick.onItemClick();
        return false;
    }
    class YScrollDetector extends GestureDetector.SimpleOnGestureListener
    {
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
        {
            // Example: distanceX 5 and distanceY 12 give false, since the move is mostly vertical;
            // equal distances give true.
            if(Math.abs(distanceY) > Math.abs(distanceX))
                return false;

            return true;
        }
    }
    public void setmItemClick(OnPhotoItemClick itemClick)
    {
        this.mItemClick = itemClick;
    }
}
