package com.photoselector.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.photoselector.R;
import com.photoselector.model.PhotoModel;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * 图片预览：左右滑动查看 "PHOTORESULT" 中的图片，从 "CURRENTPAGE"（数字或数字字符串）页开始，可双指缩放。
 * 以 startActivityForResult 打开时可删除当前图片：结果码 RESULT_DELETE，"sdfsdfsdf" 为该图片的 unique。
 */
public class PhotoPreviewActivity extends Activity implements View.OnClickListener, ViewPager.OnPageChangeListener {

	public static final int RESULT_DELETE = 489335;

	private List<PhotoModel> photos = new ArrayList<PhotoModel>();
	private ViewPager viewPager;
	private TextView tvPercent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_photopreview);
		Bundle bundle = getIntent().getExtras();
		int current = 0;
		if (bundle != null) {
			List<PhotoModel> list = (List<PhotoModel>) bundle.getSerializable("PHOTORESULT");
			if (list != null) {
				photos = list;
			}
			Object page = bundle.get("CURRENTPAGE");
			try {
				current = page == null ? 0 : Integer.parseInt(page.toString());
			} catch (NumberFormatException e) {
				current = 0;
			}
		}
		tvPercent = (TextView) findViewById(R.id.tv_percent_app);
		viewPager = (ViewPager) findViewById(R.id.vp_base_app);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
		findViewById(R.id.btn_back_app).setOnClickListener(this);
		View delete = findViewById(R.id.btn_delete_app);
		delete.setOnClickListener(this);
		delete.setVisibility(getCallingActivity() != null ? View.VISIBLE : View.GONE);
		if (current >= 0 && current < photos.size()) {
			viewPager.setCurrentItem(current);
		}
		onPageSelected(viewPager.getCurrentItem());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_delete_app && !photos.isEmpty()) {
			Intent data = new Intent();
			data.putExtra("sdfsdfsdf", photos.get(viewPager.getCurrentItem()).getUnique());
			setResult(RESULT_DELETE, data);
		}
		finish();
	}

	@Override
	public void onPageSelected(int position) {
		tvPercent.setText(photos.isEmpty() ? "" : (position + 1) + "/" + photos.size());
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	private PagerAdapter pagerAdapter = new PagerAdapter() {

		@Override
		public int getCount() {
			return photos.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			PhotoView photoView = new PhotoView(PhotoPreviewActivity.this);
			String path = photos.get(position).getOriginalPath();
			if (path != null && path.startsWith("file://")) {
				path = path.substring("file://".length());
			}
			Glide.with(PhotoPreviewActivity.this).load(path).into(photoView);
			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	};
}
