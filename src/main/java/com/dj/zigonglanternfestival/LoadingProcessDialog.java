/*
 * Builds, but does not show, a loading dialog containing a looping frame animation and a
 * caller-supplied message, using the loading_process_dialog layout and style.
 */
package com.dj.zigonglanternfestival;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class LoadingProcessDialog {
	/**
	 * 得到自定义的progressDialog
	 */
	public static Dialog createLoadingDialog(Context context, String msg) {

		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.loading_process_dialog, null);// 得到加载view
		ImageView loading_iv = (ImageView) v
				.findViewById(R.id.loading_process_iv);// 显示loading的ImageView
		TextView loading_msg = (TextView) v.findViewById(R.id.loading_msg);// 显示文字的TextView，具体显示什么文字由传入的参数msg确定

		loading_msg.setText(msg);

		// The image's background must be an AnimationDrawable or this cast throws. The animation
		// is started before the dialog exists, so it is already running when the caller shows it.
		AnimationDrawable animation = (AnimationDrawable) loading_iv
				.getBackground();

		animation.setOneShot(false);

		animation.start();

		Dialog loadingDialog = new Dialog(context, R.style.loading_process_dialog);// 创建自定义样式dialog

		loadingDialog.setContentView(v, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));// 设置布局

		// Only outside touches are blocked; the dialog stays cancelable by the back key.
		loadingDialog.setCanceledOnTouchOutside(false);// 设置不可点击取消

		return loadingDialog;

	}
}
