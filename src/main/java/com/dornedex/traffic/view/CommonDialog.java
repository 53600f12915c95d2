/*
 * Builds a modal dialog with a title, a message and one or two buttons, and passes button presses
 * to a CommonDialogClick listener. The type argument picks the buttons: OK shows only the confirm
 * button, and any other value also shows cancel. Each button closes the dialog first and then
 * calls the listener if one was given.
 */
package com.dornedex.traffic.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornedex.traffic.R;

public class CommonDialog extends Dialog {
	/**
	 * Values for the constructor's type argument.
	 */
	public static int OKCANCLE = 0;
	public static int OK = 1;

	public interface CommonDialogClick {
		public void confirmClick();

		public void cancelClick();
	}

	public CommonDialog(Context context, String title, String msg, int type,
			final CommonDialogClick commonDialogClick) {
		super(context, R.style.channel_report_dialog);
		View v = LayoutInflater.from(context).inflate(R.layout.common_dialog,
				null);
		TextView txtinfo = (TextView) v.findViewById(R.id.txtinfo);
		TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
		Button btn_ok = (Button) v.findViewById(R.id.btn_ok);
		Button btn_cancel = (Button) v.findViewById(R.id.btn_cancel);
		// Only OK hides cancel, so OKCANCLE or any other number shows both buttons.
		if (type == OK) {
			btn_cancel.setVisibility(View.GONE);
		}
		tv_title.setText(title);
		txtinfo.setText(msg);
		// The back key cannot close the dialog, so it closes only through a button.
		this.setCancelable(false);
		this.setContentView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));

		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is already dismissed when the callback runs, and a null listener
				// makes the button just close it.
				CommonDialog.this.dismiss();
				if (commonDialogClick != null) {
					commonDialogClick.confirmClick();
				}
			}
		});

		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonDialog.this.dismiss();
				if (commonDialogClick != null) {
					commonDialogClick.cancelClick();
				}
			}
		});
	}
}
