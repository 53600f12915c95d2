/*
 * A full-screen share dialog with a grid that callers fill and listen to through setGridAdapter
 * and setOnGridItemClick. The dialog is sized to the display with no dimming. Its panel colour
 * follows the global night flag. Tapping the share_main view or outside the window dismisses it.
 */
package com.dornedex.traffic.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dornedex.traffic.R;
import com.dornedex.traffic.common.Value;

public class ShareDialog extends Dialog {

	private GridView gridView;

	private View fView;

	public ShareDialog(Context context) {
		super(context, R.style.Theme_dialog_1);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.share_dialog, null);
		LinearLayout lay = (LinearLayout) view.findViewById(R.id.share_linearlayout);
		// The panel background must be a GradientDrawable, since its colour is set directly on the
		// drawable.
		if(Value.isNight){
			((GradientDrawable)lay.getBackground()).setColor(0xff181418);
		}else{
			((GradientDrawable)lay.getBackground()).setColor(0xffffffff);
		}
		gridView = (GridView) view.findViewById(R.id.share_grid);
		fView = (TextView) view.findViewById(R.id.share_main);
		fView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// share_main acts as the close area; its click dismisses the dialog.
				ShareDialog.this.dismiss();
			}
		});
		// An empty handler makes the panel clickable, so taps on it are consumed and dismiss
		// nothing.
		lay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		
		this.setContentView(view);
		Window window = getWindow();
		WindowManager wm = window.getWindowManager();
		Display d = wm.getDefaultDisplay();
		WindowManager.LayoutParams params = window.getAttributes();
		// No dimming, and the window takes the full display size.
		params.dimAmount = 0.0F;
		params.height = d.getHeight();
		params.width = d.getWidth();
		window.setAttributes(params);
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(true);
	}

	public void windowDeploy(int x, int y) {
	}

	public void setGridAdapter(ListAdapter adapter) {
		gridView.setAdapter(adapter);
	}

	public void setOnGridItemClick(AdapterView.OnItemClickListener listener) {
		gridView.setOnItemClickListener(listener);
	}

	/**
	 * Inner (non-static) class, so each instance needs an enclosing ShareDialog.
	 */
	public class ShareItem {
		String name;
		String img;
		int imgSrc;

		public ShareItem(String name, String img, int imgSrc) {
			this.name = name;
			this.img = img;
			this.imgSrc = imgSrc;
		}
	}
}
