/*
 * A RelativeLayout that the user drags along one axis between a start and an end position, after
 * which it snaps to one of them with a 300 ms animation. inital must run first to set the screen
 * width and both positions, because excuteAnimation does nothing while the width is 0.
 * dispatchTouchEvent records the down point and, once a drag starts, sets intercept so
 * onInterceptTouchEvent takes later events away from children. It then moves the view by each raw
 * finger delta through changeChannelListP. On release, moveDistance decides whether the view
 * changes state or returns to its current end.
 */
package com.dj.zigonglanternfestival.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewPropertyAnimator;
import android.widget.RelativeLayout;

public class MyRelativeLayout  extends RelativeLayout{
	public static interface MoverOkListener{
		public void onMoverOk(int index,float x);
	}
	
	/**
	 * Axis values for setDirect; direct starts at 0, so horizontal is the default.
	 */
	public static int DIRECT_HORIZONTAL=0;
	public static int DIRECT_VERTICAL=1;
	MoverOkListener moverOkListener=null;
	float donw_x=0;
	float donw_y=0;
	int screenWitdh=0;
	boolean intercept=false;
	boolean  move=false;
	float pre_move_x=0;
	float pre_move_y=0;
	/**
	 * True while the view belongs at endX/endY, false while it belongs at startX/startY.
	 */
	boolean  isShowed=false;
	float startX=0;
	float startY=0;
	float endX=0;
	float endY=0;
	int direct=0;

	public MyRelativeLayout(Context context) {
		super(context);
		
	}

	public MyRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	public MyRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
	}
	public void setDirect(int direct)
	{
		this.direct=direct;
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		Log.i("MyRelativeLayout", "action====" + action);
		if(intercept)
		{
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		Log.i("MyRelativeLayout", "action====" + action);
		if (action == MotionEvent.ACTION_DOWN)
		{
			// Each new gesture clears intercept, so children get events again until the threshold
			// is crossed.
			intercept=false;
			donw_x =ev.getRawX();
			donw_y =ev.getRawY();
		} else if (action == MotionEvent.ACTION_MOVE) { 
			// A stored 0 means no previous move point, so the first MOVE gives a delta of 0 rather
			// than a jump from 0.
			pre_move_x=pre_move_x==0?ev.getRawX():pre_move_x;
			pre_move_y=pre_move_y==0?ev.getRawY():pre_move_y;
			if (!move) { 
				// start dragging once the finger has moved past 1/8 of the screen width
				if(moveDistance(ev.getRawX(),ev.getRawY()) > screenWitdh * 1 / 8 ||moveDistance(ev.getRawX(),ev.getRawY()) < -(screenWitdh * 1 / 8))
				{ 
					 
				    move = true;
				   intercept=true;
				}
			} else {
				move = true;
			    changeChannelListP(ev.getRawX()-pre_move_x,ev.getRawY()-pre_move_y);
			}
			pre_move_x=ev.getRawX();
			pre_move_y=ev.getRawY();
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			float move_jl= moveDistance(ev.getRawX(),ev.getRawY());
			 
			
			Log.i("MyRelativeLayout", "move====" + move);
			Log.i("MyRelativeLayout", "width====" + screenWitdh);
			// Positive travel beyond a quarter of the width moves toward start: a shown view
			// hides, and a hidden one animates back to start. Negative travel does the reverse;
			// smaller drags only re-snap to the current state.
			if ( move_jl > (screenWitdh * 1 / 4)) {
				Log.i("MyRelativeLayout", "right=========");
				if(isShowed)excuteAnimation(false); else excuteAnimation(true);
			} else if (move_jl < -(screenWitdh * 1 / 4)) {
				if(!isShowed)excuteAnimation(false); else excuteAnimation(true);
			}
			else if(move)
			{
				excuteAnimation(true);
			}
			move = false;
			donw_x = 0;
			pre_move_x=0;
		}
		return super.dispatchTouchEvent(ev);
	}
	/**
	 * Returns the travel since ACTION_DOWN on the chosen axis, signed so that movement toward the
	 * start position is positive. For example, with startX 0 and endX 300, a finger moving from
	 * 500 to 400 gives -100, which is negated to 100.
	 */
	private float  moveDistance(float x,float y)
	{
		float moveDistance=0;
		
		if(direct==DIRECT_HORIZONTAL)
		{
			moveDistance=x - donw_x;
			if(endX-startX>0)moveDistance=-moveDistance;
		}
		else if(direct==DIRECT_VERTICAL)
		{
			moveDistance=donw_y-y;
			if(endY-startY<0)moveDistance=-moveDistance;
		}
		return moveDistance;
	}
	/**
	 * Adds the finger delta to getX/getY; the branches compare the current position with endX/endY
	 * for the configured direction before each step is applied.
	 */
	@SuppressLint("NewApi") private void changeChannelListP(float x,float y) { 
		if(direct==DIRECT_HORIZONTAL)
		{
			if(endX-startX>0)
	        {
	        	if(getX()<=endX && getX()>=startX) setX(getX()+x);
	        	else if(x<=endX && x>=startX) setX(getX()+x);
	        }
	        else
	        {
	        	if(getX()>=endX ) setX(getX()+x);
	        	else if(x>=endX) setX(getX()+x);
	        }
		}
		else 
		{
			Log.i("ev.getRawY()", "this.getY()====" + getY()+",y="+y+",endY="+endY);
			if(endY-startY>0)
	        {
	        	if(getY()<=endY ) setY(getY() + y);
	        	else if( y<= endY ) setY(getY() + y);
	        }
	        else
	        {
	        	if(getY()>= endY ) setY(getY() + y);
	        	else if( y>= endY) setY(getY() + y);
	        }
		}
     }
	/**
	 * With recovery true the state is kept and the view only re-snaps; false flips isShowed first.
	 * The By-variants move by the remaining gap, e.g. getX 120 and endX 300 gives a translation of
	 * 180, landing on endX.
	 */
	@SuppressLint("NewApi") public void excuteAnimation(boolean recovery)
	{
		if(screenWitdh==0)return;
		if(!recovery)isShowed=!isShowed;
		if(isShowed)
        {
            ViewPropertyAnimator translateAnimation = animate();
            translateAnimation.setDuration(300);
            if(direct==DIRECT_HORIZONTAL)
               translateAnimation.translationXBy(endX-getX());
            else translateAnimation.translationYBy(endY-getY());
            translateAnimation.start();
        }
        else
        {
            ViewPropertyAnimator translateAnimation = animate();
            translateAnimation.setDuration(300); 
			Log.i("ev.getRawY()", "this.getX()=" + getX()+",endx="+endX);
            if(direct==DIRECT_HORIZONTAL)
               translateAnimation.translationXBy(startX-getX());
            else translateAnimation.translationYBy(startY-getY());
            translateAnimation.start();
        }
	}
	/**
	 * Stores the drag bounds in parent coordinates, as compared against getX/getY, and the width
	 * that the drag thresholds are computed from.
	 */
	public void inital(int screenWitdh,float startX,float startY,float endX,float endY)
	{
		this.screenWitdh=screenWitdh;
		this.startX=startX;
		this.startY=startY;
		this.endX=endX;
		this.endY=endY;
	}
	public void leftRightMoverLister(int screenWitdh, MoverOkListener moverOkListener) {
        this.screenWitdh = screenWitdh;
	}

	
}
