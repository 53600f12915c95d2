/*
 * Shows a vertical list of seven vehicle-business entries and opens the matching form activity
 * when one is tapped. showTable walks icons and names with the same index and wraps each inflated
 * item in its own one-row TableLayout. It passes the index on, so the item's click listener can
 * choose the target. icons and names must keep the same length and order as the switch cases, or
 * an entry opens the wrong form or names[i] throws.
 */
package com.dornedex.traffic.cheguansuo.vehicle;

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
 * 机动车业务
 *
 */
public class VehicleBusinessActivity extends CommomActivity {
	private LinearLayout CabinetMain;
	/**
	 * One LayoutParams instance is shared by every table and every addView call; showTable creates
	 * it before getTable reads it.
	 */
	private LinearLayout.LayoutParams layoutParams;// 布局参数
	private TableLayout tableLayout;// 表格
	/**
	 * The loop length comes from icons, so names needs at least as many entries.
	 */
	private int [] icons = {R.drawable.icon_a,R.drawable.icon_b,R.drawable.icon_c,
							R.drawable.icon_e,R.drawable.icon_f,R.drawable.icon_g,
							R.drawable.icon_h};
	private String [] names = {"行驶证遗失补领","行驶证损毁换领","换领机动车登记证书"
			,"检验合格标志遗失补领","检验合格标志损毁补领","机动车所有人联系方式\n变更的备案","机动车所有人住所所在车辆\n管理所辖区内的变更换证"};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vehicle_business_layout);
		((ImageButton)findViewById(R.id.quit_vehicle_business)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		CabinetMain = (LinearLayout) findViewById(R.id.vehicle_business_list);
		((TextView)findViewById(R.id.car_manager_title_name)).setText("机动车业务");
		showTable();
	}
	
	/**
	 * 显示业务列表
	 */
	private void showTable() {
		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		// LayoutParams margins are in pixels, so each entry gets 12 pixels of space above and
		// below.
		layoutParams.bottomMargin = 12;
		layoutParams.topMargin = 12;
        int len = icons.length;
        for (int i = 0; i < len; i++) {
        	CabinetMain.addView(getTable(icons[i], names[i], i), layoutParams);
        }
	}

	private View getTable(int icon,String name,int pos) {
		// The field is overwritten on each call; every entry receives a new table, and the
		// returned reference is the only one kept for it.
		tableLayout = new TableLayout(this);
		tableLayout.setLayoutParams(layoutParams);
		tableLayout.setStretchAllColumns(true);
		TableRow tab = new TableRow(this);
		View view = getView(name, icon, pos);
		tab.addView(view);
		tableLayout.addView(tab);
		return tableLayout;
	}

	/**
	 * 获取单个item
	 */
	private View getView(String name, int icon, final int pos) {
		View view = LayoutInflater.from(this).inflate(R.layout.cabinet_item, null);
		// The empty drawable is replaced further down by default_selector, which becomes the final
		// background.
		view.setBackgroundDrawable(new BitmapDrawable());
		view.setFocusable(true);
		view.setClickable(true);
		ImageView image = (ImageView) view.findViewById(R.id.icon_item);
		TextView text = (TextView) view.findViewById(R.id.tv_item);
		image.setImageResource(icon);
		text.setText(name);
		text.setTextSize(14);
		view.setOnClickListener(new View.OnClickListener() {
			// One Intent is created per item listener and reused on every tap of that item.
			Intent intent = new Intent();
			@Override
			public void onClick(View v) {
				// pos follows the list order: 3 is the fourth entry, the lost inspection-mark
				// replacement, so it opens LostReplace.
				switch (pos) {
				case 0:
					intent.setClass(VehicleBusinessActivity.this, DrivingLicenseLostReplace.class);
					startActivity(intent);
					break;
				case 1:
					intent.setClass(VehicleBusinessActivity.this, DrivingLicenseDamageReplace.class);
					startActivity(intent);
					break;
				case 2:
					intent.setClass(VehicleBusinessActivity.this, ChangeCar.class);
					startActivity(intent);
					break;
				case 3:
					intent.setClass(VehicleBusinessActivity.this, LostReplace.class);
					startActivity(intent);
					break;
				case 4:
					intent.setClass(VehicleBusinessActivity.this, DamageReplace.class);
					startActivity(intent);
					break;
				case 5:
					intent.setClass(VehicleBusinessActivity.this, ContactWayChange.class);
					startActivity(intent);
					break;
				case 6:
					intent.setClass(VehicleBusinessActivity.this, AddressChangeActivity.class);
					startActivity(intent);
					
					break;
				default:
					break;
				}
			}
		});
		view.setBackgroundResource(R.drawable.default_selector);
		return view;
	}
}
