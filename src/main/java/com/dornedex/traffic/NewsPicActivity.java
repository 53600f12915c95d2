package com.dornedex.traffic;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dornedex.traffic.imageloader.ImageLoader;

/**
 * 新闻图片浏览：左右滑动查看正文中的图片，从点中的那张开始
 */
public class NewsPicActivity extends BaseActivity {
	private String[] imageUrlList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_pic);
		imageUrlList = getIntent().getStringArrayExtra("imageUrlList");
		if (imageUrlList == null) {
			imageUrlList = new String[0];
		}
		int mediaIndex = getIntent().getIntExtra("mediaIndex", 0);
		ViewPager pager = (ViewPager) findViewById(R.id.news_pic_viewpager);
		pager.setAdapter(new PicAdapter());
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		if (mediaIndex >= 0 && mediaIndex < imageUrlList.length) {
			pager.setCurrentItem(mediaIndex);
		}
		showIndex(pager.getCurrentItem());
	}

	private void showIndex(int position) {
		setTitle((position + 1) + "/" + imageUrlList.length);
	}

	private class PicAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return imageUrlList.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView image = new ImageView(NewsPicActivity.this);
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			ImageLoader.getInstance(NewsPicActivity.this).addTask(imageUrlList[position], image, "0");
			container.addView(image);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
