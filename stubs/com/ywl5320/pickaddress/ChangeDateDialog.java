// Stand-in for ywl5320's ChangeDateDialog: a dialog that picks a date and hands it on as zero-padded year, month and day.
package com.ywl5320.pickaddress;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import com.dornedex.traffic.R;

public class ChangeDateDialog extends Dialog implements View.OnClickListener {
	public interface OnDateListener {
		/** year 四位，month 与 day 两位（01–12、01–31） */
		void onClick(String year, String month, String day);
	}

	private OnDateListener dateListener;
	private DatePicker picker;
	private int year = 1980;
	private int month = 1;
	private int day = 1;

	public ChangeDateDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ywl5320_dialog_change_date);
		picker = (DatePicker) findViewById(R.id.ywl5320_date_picker);
		picker.updateDate(year, month - 1, day);
		findViewById(R.id.ywl5320_btn_sure).setOnClickListener(this);
		findViewById(R.id.ywl5320_btn_cancel).setOnClickListener(this);
	}

	/** month 从 1 起 */
	public void setDate(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
		if (picker != null) {
			picker.updateDate(year, month - 1, day);
		}
	}

	public void setDateListener(OnDateListener listener) {
		dateListener = listener;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ywl5320_btn_sure && dateListener != null) {
			dateListener.onClick(String.valueOf(picker.getYear()), String.format("%02d", picker.getMonth() + 1),
					String.format("%02d", picker.getDayOfMonth()));
		}
		dismiss();
	}
}
