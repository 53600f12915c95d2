/*
 * Wraps every content layout in a common LinearLayout and can lay a one-time guide overlay over
 * it. A subclass passes a layout id to setGuideResId; each onStart then, while YdyUtils has not
 * recorded this class name as guided, inflates that overlay into the FrameLayout holding
 * id_ydy_view. Tapping the overlay removes it and records the class as guided, so later starts
 * skip it.
 */
package com.jallerel.talkback;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dj.zigonglanternfestival.utils.YdyUtils;

/**
 * 可以传入必须按下引导页的布局(setGuideResId)
 */
public class BaseTalkActivity extends Activity {
	/**
	 * Set in onCreate; both setContentView overloads inflate with it, so they must run after
	 * super.onCreate.
	 */
	private Context context;
	private LinearLayout mBaseView;
	/**
	 * 用于显示必须点击引导的的布局
	 */
	private int guideResourceId = 0;
	/**
	 * Parent of id_ydy_view, kept so the overlay's click listener can remove the overlay.
	 */
	private FrameLayout ydyFrameLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
	}
	

	/**
	 * Must be called before onStart for the guide to appear on that start.
	 */
	protected void setGuideResId(int guideResId){
		guideResourceId  = guideResId;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		//必须引导
		onGuideLayout();
	}
	
	/**
	 * 必须引导
	 */
	protected void onGuideLayout(){
		// 0 means no guide; the guided record is keyed by the concrete subclass name, so each
		// screen shows its guide until it is tapped once.
		if(guideResourceId == 0 || YdyUtils.activityIsGuided(getClass().getName())){
			return;
		}
		final View ydyView = getLayoutInflater().inflate(guideResourceId, null);
		ydyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ydyFrameLayout.removeView(ydyView);
				YdyUtils.setIsGuided(BaseTalkActivity.this.getClass().getName());
			}
		});
		// The content layout must contain id_ydy_view; if that view's parent is not a FrameLayout,
		// no overlay is added.
		View view = getWindow().getDecorView().findViewById(R.id.id_ydy_view);
		ViewParent vp = view.getParent();
		if(vp instanceof FrameLayout){
			ydyFrameLayout = (FrameLayout) vp;
			ydyFrameLayout.addView(ydyView);
		}
	}
	
	@Override
	public void setContentView(int layoutResID) {
		mBaseView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.activity_base_talkactivity, null);
		// A layoutResID of 0 leaves only the wrapper layout.
		if (layoutResID != 0) {
			View parent = LayoutInflater.from(context).inflate(layoutResID, null);
			mBaseView.addView(parent);
		}
		super.setContentView(mBaseView);
	}
	@Override
	public void setContentView(View layoutRes) {
		mBaseView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.activity_base_talkactivity, null);
		if (layoutRes != null) {
			mBaseView.addView(layoutRes);
		}
		super.setContentView(mBaseView);
	}
}
