package com.photoselector.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.photoselector.R;
import com.photoselector.model.PhotoModel;
import com.photoselector.util.CommonUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 从本地图片中选择图片：最多选 "key_max" 张（默认9张），完成按钮文字为 "btn_text"（默认"完成"）。
 * 选中的图片以 ArrayList&lt;PhotoModel&gt; 放在 "PHOTORESULT" 中，结果码 RESULT_PHOTO_SELECT。
 */
public class PhotoSelectorActivity extends Activity implements OnClickListener {

	public static final String RETURNDATA = "returndata";
	public static final int RESULT_PHOTO_SELECT = 1114129;

	private ArrayList<PhotoModel> photos = new ArrayList<PhotoModel>();
	private ArrayList<PhotoModel> selected = new ArrayList<PhotoModel>();
	private int maxCount;
	private String btnText;
	private Button btnOk;
	private int itemWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_photoselector);
		maxCount = getIntent().getIntExtra("key_max", 9);
		btnText = getIntent().getStringExtra("btn_text");
		if (btnText == null) {
			btnText = "完成";
		}
		btnOk = (Button) findViewById(R.id.btn_right_lh);
		btnOk.setOnClickListener(this);
		findViewById(R.id.bv_back_lh).setOnClickListener(this);
		itemWidth = CommonUtils.getWidthPixels(this) / 3;
		loadPhotos();
		((GridView) findViewById(R.id.gv_photos_ar)).setAdapter(new PhotoAdapter());
		updateButton();
	}

	/** 媒体库中的图片，最新的在前 */
	private void loadPhotos() {
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				photos.add(new PhotoModel(cursor.getString(0)));
			}
			cursor.close();
		}
	}

	private void updateButton() {
		btnOk.setText(selected.isEmpty() ? btnText : btnText + "(" + selected.size() + ")");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_right_lh) {
			if (selected.isEmpty()) {
				setResult(RESULT_CANCELED);
			} else {
				Intent data = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("PHOTORESULT", selected);
				data.putExtras(bundle);
				setResult(RESULT_PHOTO_SELECT, data);
			}
			finish();
		} else if (v.getId() == R.id.bv_back_lh) {
			finish();
		}
	}

	private class PhotoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return photos.size();
		}

		@Override
		public PhotoModel getItem(int position) {
			return photos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FrameLayout item = (FrameLayout) convertView;
			if (item == null) {
				item = new FrameLayout(PhotoSelectorActivity.this);
				item.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth));
				ImageView iv = new ImageView(PhotoSelectorActivity.this);
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				item.addView(iv, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT));
				item.addView(new CheckBox(PhotoSelectorActivity.this), new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
			}
			final PhotoModel photo = getItem(position);
			Glide.with(PhotoSelectorActivity.this).load(new File(photo.getOriginalPath())).centerCrop()
					.into((ImageView) item.getChildAt(0));
			CheckBox cb = (CheckBox) item.getChildAt(1);
			cb.setOnCheckedChangeListener(null);
			cb.setChecked(photo.isChecked());
			cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked && selected.size() >= maxCount) {
						buttonView.setChecked(false);
						Toast.makeText(PhotoSelectorActivity.this, "最多选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
						return;
					}
					photo.setChecked(isChecked);
					if (isChecked) {
						selected.add(photo);
					} else {
						selected.remove(photo);
					}
					updateButton();
				}
			});
			return item;
		}
	}
}
