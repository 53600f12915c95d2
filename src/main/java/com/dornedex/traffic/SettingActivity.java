/*
 * Builds a settings screen from three groups of icon-and-label rows and themes it by the shared
 * static flag Value.isNight. showTable paints the root, toolbar and back button for the current
 * mode, then adds one TableLayout per group to ll_main via getTable, which asks getView for each
 * row. Each row's click is dispatched by comparing its label with the MSG arrays. Toggling the
 * mode flips Value.isNight and calls reSet, which clears ll_main and runs showTable again so every
 * colour, label and background follows the new value.
 */
package com.dornedex.traffic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.dornedex.traffic.common.Value;
import com.dornedex.traffic.utils.UpdateCode;
import com.dornedex.traffic.utils.Util;
import com.dornedex.traffic.view.CommonDialog;
import com.umeng.analytics.MobclickAgent;

public class SettingActivity extends Activity {

	private TableLayout tableLayout;
	private LinearLayout.LayoutParams layoutParams;
	private LinearLayout ll_main;
	private View back;
	private View settingOk;
	private View rootView;
	private RelativeLayout setting_relativelayout;
	private ImageView img_setting;
	private Resources res;
	private Context ctx;

	private CommonDialog dialog;

	/**
	 * Each MSG array pairs index by index with its IMG array, so the two must have equal length.
	 * getTable reads IMG[i] for every label, and the labels double as the keys getView's click
	 * handler matches on.
	 */
	private static final String MSG_2[] = { "清除缓存" };
	private static final int IMG_2[] = { R.drawable.set_clearcache };

	private static final String MSG_3[] = { "夜间模式", "风格/背景选择" };
	private static final int IMG_3[] = { R.drawable.set_btmode,
			R.drawable.set_bg_select };

	private static final String MSG_4[] = { "检查新版本", "关于软件" };
	private static final int IMG_4[] = { R.drawable.set_checkupdate,
			R.drawable.set_about };
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_setting);
		ctx = this;

		rootView = findViewById(R.id.root);
		ll_main = (LinearLayout) findViewById(R.id.ll_main);
		setting_relativelayout = (RelativeLayout) findViewById(R.id.setting_relativelayout);
		img_setting = (ImageView) findViewById(R.id.img_setting);
		res = getResources();

		back = findViewById(R.id.setting_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SettingActivity.this.finish();
			}
		});
		settingOk = findViewById(R.id.setting_ok);
		settingOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SettingActivity.this.finish();
			}
		});
		showTable();

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private void reSet() {
		ll_main.removeAllViews();

		showTable();
	}

	/**
	 * Requires onCreate to have looked up rootView, ll_main, the toolbar views and res first. It
	 * also sets the layoutParams field that getTable reads, so it must run before getTable.
	 */
	public void showTable() {
		if (Value.isNight) {
			rootView.setBackgroundColor(0xff181418);
			setting_relativelayout.setBackgroundDrawable(res
					.getDrawable(R.drawable.rootblock_add_toolbar_bg_night));
			img_setting
					.setBackgroundDrawable(res
							.getDrawable(R.drawable.rootblock_add_toolbar_added_normal));
			back.setBackgroundDrawable(res
					.getDrawable(R.drawable.selector_to_back_night));
		} else {
			rootView.setBackgroundColor(0xffeeeeee);
			setting_relativelayout.setBackgroundDrawable(res
					.getDrawable(R.drawable.rootblock_add_toolbar_bg));
			img_setting
					.setBackgroundDrawable(res
							.getDrawable(R.drawable.rootblock_add_toolbar_added_normal));
			back.setBackgroundDrawable(res
					.getDrawable(R.drawable.selector_to_back));
		}
		layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Margins in LayoutParams are pixels, so the 20 and the 30 below do not scale with screen
		// density.
		layoutParams.topMargin = 20;
		layoutParams.gravity = Gravity.CENTER;

		LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams1.topMargin = 30;

		// Only the first group uses the 30-pixel top margin; the other two share layoutParams with
		// its 20-pixel margin.
		ll_main.addView(getTable(MSG_2, IMG_2), layoutParams1);
		ll_main.addView(getTable(MSG_3, IMG_3), layoutParams);
		ll_main.addView(getTable(MSG_4, IMG_4), layoutParams);
	}

	/**
	 * Loop counter for getTable. Its current value is passed into getView by value, so the click
	 * listeners never read this field later.
	 */
	int i;

	/**
	 * Each call replaces the tableLayout field with a new table, so the field only ever holds the
	 * most recently built group.
	 */
	public TableLayout getTable(String array[], int IMG[]) {
		tableLayout = new TableLayout(this);
		tableLayout.setLayoutParams(layoutParams);
		tableLayout.setStretchAllColumns(true);

		for (i = 0; i < array.length; i++) {
			TableRow tableRow = new TableRow(this);
			View view = getView(array[i], i, array.length, IMG[i]);

			tableRow.addView(view);

			tableLayout.addView(tableRow);
		}
		return tableLayout;
	}

	public View getView(final String msg, final int current_Id,
			final int totle_Num, int img) {
		RelativeLayout linearLayout = new RelativeLayout(this);
		TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(
				TableRow.LayoutParams.FILL_PARENT,
				TableRow.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;
		linearLayout.setLayoutParams(layoutParams);

		View view = LayoutInflater.from(this).inflate(R.layout.item, null);
		view.setBackgroundDrawable(new BitmapDrawable());
		view.setFocusable(true);
		view.setClickable(true);

		final TextView textView = (TextView) view
				.findViewById(R.id.tv_list_item);

		ImageView imgView = (ImageView) view.findViewById(R.id.icon_list_item);
		textView.setText(msg);
		textView.setTextSize(15);
		imgView.setImageResource(img);
		// For the mode-toggle row, the shown text depends on Value.isNight instead of the msg
		// argument. msg itself stays MSG_3[0], which keeps the click dispatch working.
		if (msg.equals(MSG_3[0])) {
			if (Value.isNight) {
				textView.setText(MSG_3[0]);
			} else {
				textView.setText("日间模式");
			}

		}

		if (Value.isNight) {
			textView.setTextColor(0xffcacaca);
		} else {
			textView.setTextColor(0xff000000);
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (msg.equals("MSG_0[0]")) {
				} else if (msg.equals(MSG_2[0])) {
					clearCache();
				} else if (msg.equals(MSG_3[1])) {
					Intent intent = new Intent();
					intent.setClass(SettingActivity.this,
							StyleSettingActivity.class);
					startActivity(intent);

				} else if (msg.equals(MSG_4[0])) {
					new UpdateCode(ctx, true).start();

				} else if (msg.equals(MSG_3[0])) {

					if (Value.isNight) {
						textView.setText("日间模式");
					} else {
						textView.setText(MSG_3[0]);
					}

					// Value.isNight is static and shared, so any other screen that reads it sees
					// the new mode too. reSet then rebuilds every row, which replaces the label
					// set just above.
					Value.isNight = Value.isNight ? false : true;
					reSet();

				} else if (msg.equals(MSG_4[1])) {
					Intent intent = new Intent();
					intent.setClass(SettingActivity.this, AboutActivity.class);
					startActivity(intent);

				}

			}

		});

		// The background is chosen by the row's position in its group. A lone row gets the default
		// selector; otherwise index 0 gets the top selector, index totle_Num-1 gets the bottom
		// one, and anything between gets the center one. For MSG_3 (2 rows), row 0 is top and row
		// 1 is bottom; a center row appears only in groups of 3 or more.
		if (totle_Num == 1) {

			if (!Value.isNight)
				view.setBackgroundResource(R.drawable.default_selector);
			else
				view.setBackgroundResource(R.drawable.default_selector_night);

			linearLayout.addView(view);
		} else {
			if (current_Id == 0) {

				if (!Value.isNight)
					view.setBackgroundResource(R.drawable.list_top_selector);
				else
					view.setBackgroundResource(R.drawable.list_top_selector_night);

			} else if (current_Id == totle_Num - 1) {

				if (!Value.isNight)
					view.setBackgroundResource(R.drawable.list_bottom_selector);
				else
					view.setBackgroundResource(R.drawable.list_bottom_selector_night);

			} else {

				if (!Value.isNight)
					view.setBackgroundResource(R.drawable.list_center_selector);
				else
					view.setBackgroundResource(R.drawable.list_center_selector_night);

			}

			linearLayout.addView(view);
		}

		return linearLayout;
	}

	/**
	 * Nothing is deleted until the user confirms. confirmClick then shows the number returned by
	 * Util.clearCache in a centred long toast, with the number labelled as kb.
	 */
	private void clearCache() {
		dialog = new CommonDialog(this, "清除缓存", "您确定清除缓存吗？",
				CommonDialog.OKCANCLE, new CommonDialog.CommonDialogClick() {

					@Override
					public void confirmClick() {
						long dataSize = Util.clearCache();
						Toast toast = Toast.makeText(getApplicationContext(),
								"为你清除了" + dataSize + "kb的缓存",
								Toast.LENGTH_LONG);
						// 设置toast显示的位置
						toast.setGravity(Gravity.CENTER, 0, 0);
						// 显示toast信息
						toast.show();
					}

					@Override
					public void cancelClick() {
					}
				});
		dialog.show();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause below so the analytics library can record the span
		// while this screen is in the foreground.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
