/*
 * Base activity that adds an advertisement pager to each subclass screen. It shows the ads from
 * the list each subclass supplies, and only while the activity is in the foreground.
 */
package com.dornedex.traffic;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dornedex.traffic.panda.AdvertisementShowCommonImpl;
import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.utils.L;

import java.util.ArrayList;

public abstract class AdvertisementCommonActivity extends CommomActivity {

	private static final String TAG = AdvertisementCommonActivity.class
	.getSimpleName();
	protected Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		L.d(TAG, "--->>>onCreate");

	}

	@Override
	public void setContentView(int layoutResID) {
		// The ad layout is added as the last child of the subclass layout's root, so that root
		// must be a ViewGroup. This step uses context, so it must run after onCreate has set it.
		ViewGroup chilldView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_adverttisement_show, null);
		if (layoutResID != 0) {
			ViewGroup parent = (ViewGroup) LayoutInflater.from(context).inflate(layoutResID, null);
			parent.addView(chilldView);
			super.setContentView(parent);
		} 
		// This runs even when layoutResID is 0 and no content was set, in which case viewPager is
		// looked up in whatever content is already present.
		initView();
	}

	private void initView() {
		viewPager = (ViewPager) this.findViewById(R.id.view_pager);
	}

	private ViewPager viewPager;

	@Override
	protected void onResume() {
		super.onResume();
		L.d(TAG, "--->>>onResume");
		// Ads are started on every resume and stopped in onPause, so they run only while the
		// screen is visible. getAdvertisementList is called again each time.
		AdvertisementShowCommonImpl.getInstance().startShowAdvertisement(
				(Activity) context, viewPager, getAdvertisementList());

	}

	@Override
	protected void onPause() {
		super.onPause();
		L.d(TAG, "--->>>onPause");
		AdvertisementShowCommonImpl.getInstance().stopShowAdvertisement();
	}

	/**
	 * 获取广告列表
	 */
	protected abstract ArrayList<GGList> getAdvertisementList();
}
