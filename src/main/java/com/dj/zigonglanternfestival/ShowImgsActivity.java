package com.dj.zigonglanternfestival;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import uk.co.senab.photoview.PhotoView;

/**
 * 大图浏览：左右翻页，可缩放，下方显示 "第几张/共几张"；点图片关闭
 */
public class ShowImgsActivity extends Activity {
	public static final String INTENT_KEY_SHOWIMGS_IMGURLS = "INTENT_KEY_SHOWIMGS_IMGURLS";
	private ViewPager viewPager;
	private TextView indexTv;
	private String[] imgUrls = new String[0];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_imgs);
		viewPager = (ViewPager) findViewById(R.id.show_imgs_vp);
		indexTv = (TextView) findViewById(R.id.show_imgs_index_tv);
		String[] urls = getIntent().getStringArrayExtra(INTENT_KEY_SHOWIMGS_IMGURLS);
		if (urls != null) {
			showImgs(urls);
		}
	}

	/**
	 * 相对地址前加 BASEURL
	 */
	protected void showImgs(String[] urls) {
		imgUrls = new String[urls.length];
		for (int i = 0; i < urls.length; i++) {
			String url = urls[i] == null ? "" : urls[i];
			imgUrls[i] = url.startsWith("http") || url.startsWith("file") ? url : ZiGongConfig.BASEURL + url;
		}
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return imgUrls.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				PhotoView photoView = new PhotoView(container.getContext());
				ImageLoader.getInstance().displayImage(imgUrls[position], photoView);
				photoView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				container.addView(photoView);
				return photoView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		showIndex(0);
	}

	private void showIndex(int position) {
		indexTv.setText(imgUrls.length == 0 ? "" : (position + 1) + "/" + imgUrls.length);
	}
}
