/*
 * Static factories build a Dialog in the loading_dialog style from the loading_dialog layout. The
 * text-taking overloads show an optional tip and start the frame animation on the image
 * background. A cancel listener then stops that animation. The first and third dialogs cannot be
 * cancelled with the back key, while the second lets isGoBack decide. The third overload sets no
 * text and starts no animation.
 */
package com.dj.zigonglanternfestival.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.dj.zigonglanternfestival.R;

public class PublicLoadingDialog {

	public static Dialog createLoadingDialog(Context context, String msg) {

		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.loading_dialog, null);// 得到加载view
		LinearLayout layout1 = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
		TextView text = (TextView) v.findViewById(R.id.tipTextView);
		ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
		// A null or empty msg leaves the tip text the layout defines.
		if (!TextUtils.isEmpty(msg)) {
			text.setText(msg);
		}
		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog

		final AnimationDrawable ad;
		// The image background must be an AnimationDrawable; a null background skips starting and
		// stopping.
		ad = (AnimationDrawable) spaceshipImage.getBackground();
		if (ad != null && !ad.isRunning()) {
			ad.start();
		}
		final Dialog loadingdialog = new Dialog(context, R.style.loading_dialog);
		// Stops the running animation when the dialog is cancelled; with setCancelable(false) that
		// happens only through an explicit cancel() call.
		loadingdialog.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				if (ad != null && ad.isRunning()) {
					ad.stop();
				}
			}
		});
		loadingdialog.setCancelable(false);// 不可以用"返回键"取消
		// The dialog_view layout fills the dialog window in both directions.
		loadingdialog.setContentView(layout1, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));// 设置布局
		return loadingdialog;
	}

	public static Dialog createLoadingDialog(Context context, String msg,boolean isGoBack) {

		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.loading_dialog, null);// 得到加载view
		LinearLayout layout1 = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
		TextView text = (TextView) v.findViewById(R.id.tipTextView);
		ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
		if (!TextUtils.isEmpty(msg)) {
			text.setText(msg);
		}
		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog

		final AnimationDrawable ad;
		ad = (AnimationDrawable) spaceshipImage.getBackground();
		// Unlike the first overload, this starts the animation without checking for null or for an
		// animation that is already running.
		ad.start();
		final Dialog loadingdialog = new Dialog(context, R.style.loading_dialog);
		loadingdialog.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				if (ad != null && ad.isRunning()) {
					ad.stop();
				}
			}
		});
		// When isGoBack is true, both the back key and a touch outside cancel the dialog, which
		// also stops the animation through the listener above.
		if(isGoBack){
			loadingdialog.setCancelable(true);
			loadingdialog.setCanceledOnTouchOutside(true);
		}else{
			loadingdialog.setCancelable(false);// 不可以用"返回键"取消
		}
		loadingdialog.setContentView(layout1, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));// 设置布局
		return loadingdialog;
	}

	public static Dialog createLoadingDialog(Context context) {

		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.loading_dialog, null);// 得到加载view
		LinearLayout layout1 = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局

		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog

		// No animation is started here, so the cancel listener has nothing to stop.
		loadingDialog.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {

			}
		});
		loadingDialog.setCancelable(false);// 不可以用"返回键"取消
		loadingDialog.setContentView(layout1, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));// 设置布局
		return loadingDialog;
	}

}
