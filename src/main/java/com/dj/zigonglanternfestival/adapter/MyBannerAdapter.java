package com.dj.zigonglanternfestival.adapter;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;

import java.util.List;

/**
 * 广告轮播：每页一张广告图，startRoll 后每 3 秒翻一页，点图片回调 onPagerChange
 */
public class MyBannerAdapter extends PagerAdapter {
	private static final long ROLL_TIME = 3000;
	private Activity activity;
	private List<GGList> list;
	private ViewPager viewPager;
	private OnPagerChangeeListener listener;
	private final Handler handler = new Handler();
	private final Runnable rollTask = new Runnable() {
		@Override
		public void run() {
			if (viewPager != null && getCount() > 1) {
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % getCount());
			}
			handler.postDelayed(this, ROLL_TIME);
		}
	};

	public interface OnPagerChangeeListener {
		void onPagerChange(int position);
	}

	public MyBannerAdapter(Activity activity, List<GGList> list) {
		this.activity = activity;
		this.list = list;
	}

	public void setOnPagerChangeeListener(OnPagerChangeeListener listener) {
		this.listener = listener;
	}

	public void startRoll(ViewPager viewPager) {
		this.viewPager = viewPager;
		handler.removeCallbacks(rollTask);
		handler.postDelayed(rollTask, ROLL_TIME);
	}

	public void stopRoll() {
		handler.removeCallbacks(rollTask);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		ImageView imageView = new ImageView(activity);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		GlideImageLoaderUtils.longPandaimageColorLoader(activity, list.get(position).getImg_url(), imageView);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onPagerChange(position);
				}
			}
		});
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
