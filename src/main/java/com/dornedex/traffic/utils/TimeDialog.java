/*
 * Lets the user pick a date and time in a dialog and writes the result into a given EditText in
 * the form "yyyy-MM-dd HH:mm".
 */
package com.dornedex.traffic.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.dornedex.traffic.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 用于处理时间编辑的工具类
 */
public class TimeDialog {

	public TimeDialog(Context context) {
		this.context = context;
	}

	private Context context;

	int day;
	int month;
	int year;
	int hour;
	int minute;

	/**
	 * viewId must be an EditText, since the confirm handler casts it. Each call resets the fields
	 * to the current time, the picker listeners overwrite them as the user edits, and confirm
	 * reads them back.
	 */
	public void choose(final View viewId) {

		LinearLayout linear = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.accidents_time_set, null);

		DatePicker datepicker = (DatePicker) linear
				.findViewById(R.id.accidents_datepicker);
		TimePicker timepicker = (TimePicker) linear
				.findViewById(R.id.accidents_timepicker);
		
		// The 24-hour view matches the HH pattern used on confirm.
		timepicker.setIs24HourView(true);
		
		Calendar c = Calendar.getInstance();

		year = c.get(Calendar.YEAR);
		// Calendar months start at 0, as does DatePicker's monthOfYear, so month passes through
		// unadjusted both ways. Month 2 is March and is formatted as "03".
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		hour = c.get(Calendar.HOUR_OF_DAY);
		minute = c.get(Calendar.MINUTE);
		android.util.Log.i("", "msg = args  = " + hour);

		datepicker.init(year, month, day, new DatePicker.OnDateChangedListener() {

			@Override
			public void onDateChanged(DatePicker view, int year,
					int monthOfYear, int dayOfMonth) {
				TimeDialog.this.year = year;
				TimeDialog.this.month = monthOfYear;
				TimeDialog.this.day = dayOfMonth;
			}
		});
		timepicker.setCurrentHour(hour);
		timepicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay,
					int minuteOfhour) {
				TimeDialog.this.hour = hourOfDay;
				TimeDialog.this.minute = minuteOfhour;
			}
		});

		new AlertDialog.Builder(context)
				.setTitle("设置时间")
				.setView(linear)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						Calendar c = Calendar.getInstance();
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm");
						// Seconds and milliseconds keep the values of the fresh Calendar, but the
						// pattern drops them.
						c.set(year, month, day, hour, minute);
						((EditText)viewId).setText(sdf.format(c.getTime()));
						
					}
				}).setNegativeButton("取消", null).show();

	}

}
