package com.dornedex.traffic.panda;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dj.zigonglanternfestival.adapter.MyBannerAdapter;
import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.utils.L;

import java.util.ArrayList;

/**
 * Process-wide singleton, so the stored pager, list and adapter are shared by every screen that
 * uses it.
 */
public class AdvertisementShowCommonImpl {

	/**
	 * The holder class creates the instance only when this method first reads it.
	 */
	public static AdvertisementShowCommonImpl getInstance(){
		return AdvertisementShowInner.advertisementShow;
	}
	
	private ViewPager viewPager;
	private ArrayList<GGList> viewList;
	private MyBannerAdapter mBannerAdapter;
	
	public static class AdvertisementShowInner{
		final static AdvertisementShowCommonImpl advertisementShow = new AdvertisementShowCommonImpl();
	}
	
	public void stopShowAdvertisement() {
		if (mBannerAdapter != null) {
			mBannerAdapter.stopRoll();
		}
	}
	
	public void startShowAdvertisement(Activity activity , ViewPager viewPager_ , ArrayList<GGList> viewList_ ){
		viewPager = viewPager_;
		viewList = viewList_;
		setAdapter(activity);
	}
	
	private void setAdapter(final Activity activity) {
		L.d("--->>>viewList size:"+(viewList==null?"NULL":viewList.size()));
		// On a null or empty list, or a null pager, nothing changes: the previous adapter stays in
		// place and stopShowAdvertisement still stops it.
		if (viewList != null && viewList.size() > 0 && viewPager != null) {
			mBannerAdapter = new MyBannerAdapter(activity, viewList);
			viewPager.setAdapter(mBannerAdapter);
			viewPager.setVisibility(View.VISIBLE);
			mBannerAdapter.startRoll(viewPager);
			mBannerAdapter.setOnPagerChangeeListener(new MyBannerAdapter.OnPagerChangeeListener() {
				
				@Override
				public void onPagerChange(int position) {
					// Reads the viewList field at click time, so after a later
					// startShowAdvertisement the position indexes the newer list.
					ToPandaPageUtils.toPandaPageByAdvertisement(activity, ToPandaPageUtils.defaultTitle, ToPandaConstant.TO_SLIDING_MEAN_ACTIVITY, viewList.get(position));
				}
			});
		}
	}
	
}
