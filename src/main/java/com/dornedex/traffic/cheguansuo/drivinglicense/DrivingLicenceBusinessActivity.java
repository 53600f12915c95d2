/*
 * Shows a menu of four driving-licence services and opens the matching form when one is tapped.
 * showTable walks the parallel icons and names arrays. For each index it builds a single-row
 * TableLayout holding an inflated item view, and it adds that table to the list container. Each
 * item's click listener starts an activity chosen by the item's position.
 */
package com.dornedex.traffic.cheguansuo.drivinglicense;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.dornedex.traffic.CommomActivity;
import com.dornedex.traffic.R;

/**
 * 驾驶证换证业务
 */
public class DrivingLicenceBusinessActivity extends CommomActivity {
	private LinearLayout CabinetMain;
	private TableLayout tableLayout;
	/**
	 * Parallel to names: index i gives item i's icon and label and is also the pos the click
	 * switch uses. The loop runs over icons.length, so names must be at least as long.
	 */
	private int[] icons = { R.drawable.icon_driving_q, R.drawable.icon_driving_y, R.drawable.icon_driving_s,
			R.drawable.icon_driving_b };
	private String[] names = { "期满换证", "遗失补领", "损毁换证", "身份变更换证" };
	/**
	 * Created in showTable and reused by getTable, so getTable must not run before showTable has
	 * set it.
	 */
	private LinearLayout.LayoutParams layoutParams;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vehicle_business_layout);
		((ImageButton) findViewById(R.id.quit_vehicle_business)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DrivingLicenceBusinessActivity.this.finish();
			}
		});

		this.CabinetMain = (LinearLayout) findViewById(R.id.vehicle_business_list);
		this.showTable();
	}

	private void showTable() {
		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// LayoutParams margins are raw pixels, so the 12 is not scaled by screen density.
		layoutParams.bottomMargin = 12;
		layoutParams.topMargin = 12;
		for (int i = 0, length = icons.length; i < length; i++) {
			CabinetMain.addView(this.getTable(icons[i], names[i], i), layoutParams);
		}
	}

	private View getTable(final int icon, final String name, final int pos) {
		// The field is overwritten on each call, so after the loop it holds only the last table.
		tableLayout = new TableLayout(this);
		tableLayout.setLayoutParams(layoutParams);
		tableLayout.setStretchAllColumns(true);
		TableRow tab = new TableRow(this);
		View view = this.getView(name, icon, pos);
		tab.addView(view);
		tableLayout.addView(tab);
		return tableLayout;
	}

	private View getView(final String name, final int icon, final int pos) {
		final View view = LayoutInflater.from(this).inflate(R.layout.cabinet_item, null);
		// This background is replaced by the selector set at the end of this method.
		view.setBackgroundDrawable(new BitmapDrawable());
		view.setFocusable(true);
		view.setClickable(true);
		ImageView image = (ImageView) view.findViewById(R.id.icon_item);
		TextView text = (TextView) view.findViewById(R.id.tv_item);
		image.setImageResource(icon);
		text.setText(name);
		text.setTextSize(14);
		view.setOnClickListener(new View.OnClickListener() {

			// One Intent per item, reused on each click; setClass resets its target every time.
			Intent intent = new Intent();

			@Override
			public void onClick(View v) {
				// Positions 0 to 3 follow the order of the names array; any other pos would do
				// nothing.
				switch (pos) {
				case 0:// 期满换证
					intent.setClass(DrivingLicenceBusinessActivity.this, DriverLicense.class);
					DrivingLicenceBusinessActivity.this.startActivity(intent);
					break;
				case 1:// 遗失补领
					intent.setClass(DrivingLicenceBusinessActivity.this, DriverLicenseLostReplace.class);
					DrivingLicenceBusinessActivity.this.startActivity(intent);
					break;
				case 2:// 损毁换证
					intent.setClass(DrivingLicenceBusinessActivity.this, DriverLicenseDamageReplace.class);
					DrivingLicenceBusinessActivity.this.startActivity(intent);
					break;
				case 3:// 身份变更换证
					intent.setClass(DrivingLicenceBusinessActivity.this, DriverLicenseInfoChange.class);
					DrivingLicenceBusinessActivity.this.startActivity(intent);
					break;
				}
			}
		});
		view.setBackgroundResource(R.drawable.default_selector);
		return view;
	}
}
