/*
 * Shows a menu of three vehicle services inside the drive_license_business_list layout, each item
 * built from matching entries in icons and names. onCreate reads apiUrl, xm, sfzmhm and ywlx from
 * the launching intent, then showTable wraps each inflated item view in its own one-row
 * TableLayout. Tapping an item opens SelectCarActivity with those values plus an ywbh chosen by
 * the item's position.
 */
package com.dornedex.traffic.cjgyw;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.dornedex.traffic.CommomActivity;
import com.dornedex.traffic.R;

public class CarBusinessActivity extends CommomActivity {
	String TAG = "DriveLicenseBusine";
	private TableLayout tableLayout;
	private LinearLayout.LayoutParams layoutParams;
	ImageButton quit_cabinet_login;
	String ywlx, xm, sfzmhm;
	Button car_return_back;
	private String apiUrl;
	/**
	 * icons and names are paired by index and must stay the same length, since showTable loops
	 * over icons.length and reads names[i].
	 */
	private int[] icons = { R.drawable.bhhp_yw, R.drawable.bhxsz_yw, R.drawable.bhjyhgz_yw };
	private String names[] = { "补、换领机动车号牌", "补、换领机动车行驶证", "补、换领检验合格标志" };
	private LinearLayout CabinetMain;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_business);
		// Both bundle variables receive the launching intent's extras, and getStringExtra reads
		// ywlx from the same extras; they must be present or the getString calls fail.
		Bundle bundle = getIntent().getExtras();
		apiUrl = bundle.getString("apiUrl");
		Bundle bundle2 = getIntent().getExtras();
		xm = bundle2.getString("xm");
		ywlx = getIntent().getStringExtra("ywlx");
		sfzmhm = bundle2.getString("sfzmhm");
		System.out.println("apiUrl : " + apiUrl);
		quit_cabinet_login = (ImageButton) findViewById(R.id.quit_cabinet_login);
		car_return_back = (Button) findViewById(R.id.car_return_back);
		car_return_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		quit_cabinet_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		CabinetMain = (LinearLayout) findViewById(R.id.drive_license_business_list);
		showTable();
	}

	public void showTable() {
		// One shared params object gives every table 12 pixels above and below; getTable also
		// applies it, so it must be set before the loop.
		layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.bottomMargin = 12;
		layoutParams.topMargin = 12;
		for (int i = 0; i < icons.length; i++) {
			// Position i is passed along so each click listener knows its service; for example i =
			// 1 pairs bhxsz_yw with the second name and later sends ywbh 3.
			CabinetMain.addView(getTable(icons[i], names[i], i), layoutParams);
		}
	}

	public TableLayout getTable(int image, String imageName, final int pos) {
		// The field is overwritten on every call, so afterwards it refers only to the last table
		// built.
		tableLayout = new TableLayout(CarBusinessActivity.this);
		tableLayout.setLayoutParams(layoutParams);
		tableLayout.setStretchAllColumns(true);
		TableRow tableRow = new TableRow(CarBusinessActivity.this);
		View view = getView(imageName, image, pos);
		tableRow.addView(view);
		tableLayout.addView(tableRow);
		return tableLayout;
	}

	public View getView(String iconName, int iconId, final int pos) {
		LayoutInflater factory = LayoutInflater.from(CarBusinessActivity.this);
		View myView = factory.inflate(R.layout.cabinet_item, null);
		// This blank drawable is superseded at the end by default_selector, which becomes the
		// view's final background.
		myView.setBackgroundDrawable(new BitmapDrawable());
		myView.setFocusable(true);
		myView.setClickable(true);
		ImageView iView = (ImageView) myView.findViewById(R.id.icon_item);
		iView.setImageResource(iconId);

		TextView textView = (TextView) myView.findViewById(R.id.tv_item);
		textView.setText(iconName);
		textView.setTextSize(15);
		Log.i(TAG, "pos=" + pos);
		myView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// pos maps to ywbh as pos + 2, so 0 gives 2, 1 gives 3 and 2 gives 4; ywbh goes
				// out as an int extra while the other values are strings.
				switch (pos) {
				case 0:
					intent.setClass(CarBusinessActivity.this, SelectCarActivity.class);
					intent.putExtra("apiUrl", apiUrl);
					intent.putExtra("ywbh", 2);
					intent.putExtra("xm", xm);
					intent.putExtra("sfzmhm", sfzmhm);
					intent.putExtra("ywlx", ywlx);
					startActivity(intent);
					break;
				case 1:
					intent.setClass(CarBusinessActivity.this, SelectCarActivity.class);
					intent.putExtra("apiUrl", apiUrl);
					intent.putExtra("xm", xm);
					intent.putExtra("sfzmhm", sfzmhm);
					intent.putExtra("ywbh", 3);
					intent.putExtra("ywlx", ywlx);
					startActivity(intent);
					break;
				case 2:
					intent.setClass(CarBusinessActivity.this, SelectCarActivity.class);
					intent.putExtra("apiUrl", apiUrl);
					intent.putExtra("xm", xm);
					intent.putExtra("sfzmhm", sfzmhm);
					intent.putExtra("ywbh", 4);
					intent.putExtra("ywlx", ywlx);
					startActivity(intent);
					break;
				default:
					break;
				}
			}
		});
		myView.setBackgroundResource(R.drawable.default_selector);
		return myView;
	}

	// 返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Intent data = new Intent();
		// Same handling as the other screens: result code 1, finish, then the superclass handler.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(1, data);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
