/*
 * Lets the user pick a background style from a grid of thumbnails. ImageAdapter shows one cell per
 * entry in Value.imagesID, drawn from Value.imagesID_small. Tapping a cell calls choose, which
 * maps the full-size image at that index to one of the Value.ICON constants and stores it in the
 * shared static Value.runImage. choose then records the index and redraws the grid so only the
 * chosen cell shows its marker.
 */
package com.dornedex.traffic;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornedex.traffic.common.Value;

public class StyleSettingActivity extends CommomActivity {

	private GridView gView;
	private TextView page;
	private View back;
	private View ok;
	/**
	 * -1 means no cell is marked. It starts at -1 each time the screen opens, so the marker is not
	 * restored from the current Value.runImage.
	 */
	private int mediaIndex = -1;// 当前选中的背景位置

	private Context ctx;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx = this;
		setContentView(R.layout.style_setting);
		initView();
	}

	private BaseAdapter adapter;

	private void initView() {
		gView = (GridView) findViewById(R.id.grid);
		back = findViewById(R.id.style_setting_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StyleSettingActivity.this.finish();
			}
		});
		ok = findViewById(R.id.style_setting_ok);
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StyleSettingActivity.this.finish();
			}
		});

		adapter = new ImageAdapter();
		gView.setAdapter(adapter);
	}

	private void choose(int k) {
		// If imagesID[k] matches none of back1 to back7, runImage keeps its old value, but the
		// marker still moves to cell k.
		if (Value.imagesID[k] == R.drawable.back1) {
			Value.runImage = Value.ICON1;
		} else if (Value.imagesID[k] == R.drawable.back2) {
			Value.runImage = Value.ICON2;
		} else if (Value.imagesID[k] == R.drawable.back3) {
			Value.runImage = Value.ICON3;
		} else if (Value.imagesID[k] == R.drawable.back4) {
			Value.runImage = Value.ICON4;
		} else if (Value.imagesID[k] == R.drawable.back5) {
			Value.runImage = Value.ICON5;
		} else if (Value.imagesID[k] == R.drawable.back6) {
			Value.runImage = Value.ICON6;
		} else if (Value.imagesID[k] == R.drawable.back7) {
			Value.runImage = Value.ICON7;
		}

		this.mediaIndex = k;
		adapter.notifyDataSetChanged();
	}

	public class ImageAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// The count comes from imagesID while getView reads imagesID_small, so imagesID_small
			// needs at least as many entries as imagesID.
			return Value.imagesID.length;
		}

		@Override
		public Object getItem(int position) {
			return Value.imagesID[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Reuses a recycled cell when one is given, so the listener and marker below are reset
			// on every bind instead of kept from the cell's previous position.
			View view = convertView;
			if (view == null) {
				view = LayoutInflater.from(StyleSettingActivity.this).inflate(
						R.layout.run_image_item, null);
			}
			ImageView iView = (ImageView) view
					.findViewById(R.id.run_image_item);
			iView.setBackgroundResource(Value.imagesID_small[position]);
			iView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					choose(position);
				}
			});
			// Both branches are needed: a recycled cell may still show the marker from the
			// position it held before.
			if (position == mediaIndex) {
				view.findViewById(R.id.run_image_choose).setVisibility(
						View.VISIBLE);
			} else {
				view.findViewById(R.id.run_image_choose).setVisibility(
						View.GONE);
			}
			return view;
		}
	}
}
