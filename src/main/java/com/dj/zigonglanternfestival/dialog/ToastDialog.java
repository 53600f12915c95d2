/*
 * Shows a short text message in a dialog styled with loading_dialog and closes it by itself after
 * a delay. The int overloads turn a string resource into text, and the overloads without a time
 * pass -1. All of them end in the four-argument method, which inflates dialog_toast, shows the
 * dialog and then starts a daemon Timer whose one task dismisses the dialog and cancels the timer.
 */
package com.dj.zigonglanternfestival.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dj.zigonglanternfestival.R;

import java.util.Timer;
import java.util.TimerTask;

public class ToastDialog {
	public static Dialog Toast(Context context, String str) {
		return Toast(context, str, -1);
	}

	public static Dialog Toast(Context context, int str) {
		return Toast(context, context.getResources().getText(str).toString(), -1);
	}

	public static Dialog Toast(Context context, int str, int show_time) {
		return Toast(context, context.getResources().getText(str).toString(), show_time);
	}

	/**
	 * show_time is a delay in milliseconds. -1 selects the 3000 ms default, and any other value
	 * goes straight to Timer.schedule, so 1500 closes the dialog after 1.5 s. Timer.schedule
	 * throws IllegalArgumentException for a negative delay, so -2 would throw after the dialog is
	 * already shown.
	 */
	public static Dialog Toast(Context context, String str, int show_time) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.dialog_toast, null);// 得到加载view
		LinearLayout layout1 = (LinearLayout) v.findViewById(R.id.dialog_view);// 获取布局
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字
		tipTextView.setText(str);// 设置文字
		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式Dialog
		loadingDialog.setCancelable(false);// false 不可以用“返回键”取消
		loadingDialog.setContentView(layout1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
		loadingDialog.setCanceledOnTouchOutside(true);
		loadingDialog.show();

		// As a daemon timer its thread does not keep the process alive. The task cancels the timer
		// after its single run so the thread ends.
		final Timer timer = new Timer(true);
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				// The isShowing check lets the task skip a dialog that was already closed through
				// the returned reference or by an outside touch.
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				timer.cancel();
			}
		};

		// 默认3秒关闭
		if (show_time == -1) {
			timer.schedule(task, 3000);
		} else {
			timer.schedule(task, show_time);
		}

		// Returning the dialog lets the caller close it early; the timer still fires later and
		// then finds it not showing.
		return loadingDialog;
	}
}
