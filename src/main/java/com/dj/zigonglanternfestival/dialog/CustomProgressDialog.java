/*
 * A dialog with the my_progress_dialog layout, showing a progress bar and a "value/100" label.
 * setProgress sets the bar at once and posts the label update through a Handler.
 */
package com.dj.zigonglanternfestival.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dj.zigonglanternfestival.R;

public class CustomProgressDialog extends Dialog {
	private ProgressBar bar;
	private TextView size;
	private TextView rate;
	/**
	 * Created during construction, so it runs posted work on the looper of the thread that built
	 * the dialog.
	 */
	private Handler myHandler = new Handler();
	public CustomProgressDialog(Context context,int theme){
		super(context,theme);
		this.setContentView(R.layout.my_progress_dialog);
		bar = (ProgressBar) findViewById(R.id.progress_dialog);
		size =(TextView)findViewById(R.id.size);
		rate = (TextView)findViewById(R.id.rate);
	}
	public CustomProgressDialog(Context context) {
		
		
		this(context,R.style.CustomProgressDialog);
	}
	
	public void setProgress(int value){
		bar.setProgress(value);
		// For example, a value of 42 gives "42/100".
		final String rateString = String.valueOf(value)+"/100";
		myHandler.post(new Runnable(){
			public void run(){
				rate.setText(rateString);
			}
		});
	}
	
}
