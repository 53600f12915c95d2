/*
 * Loading dialog with a spinning image, using the Theme_dialog style and the my_dialog layout.
 * Both constructors dim the background to 0.4, make the dialog non-cancelable and build an endless
 * rotation, and showDialog starts that rotation when the dialog appears. The second constructor
 * sets no load view, so getLoad then returns null; instead it stretches the window to full width
 * and places it from the top of the screen.
 */
package com.dj.zigonglanternfestival;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class MyDialog extends Dialog {

	private Button close;
	private TextView load;
	private TextView txt;
	private boolean bClosePass;
	private ImageView img;
	private RotateAnimation anim;

	/**
	 * 通过资源里的style声明一个带旋转加载动画的dialog
	 */
	public MyDialog(Context context) {
		super(context, R.style.Theme_dialog);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.my_dialog, null);

		setClose((Button) view.findViewById(R.id.close_dialog));
		setLoad((TextView) view.findViewById(R.id.dialog_msg));
		setContentView(view);

		// 然后通过Dialog.getWindow()来得到Window，再通过Window.getAttributes()来得到
		// WindowManager.LayoutParams 再调节dimAmount（画面背暗区的透明度）即可。
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.dimAmount = 0.4f; // 负责设置屏幕灰度
		dialogWindow.setAttributes(lp);
		// Back presses and outside taps cannot dismiss it, so callers must close it through
		// closeDialog.
		setCancelable(false);
		
		img=(ImageView) view.findViewById(R.id.load_api_progressBar2);
		// One full turn around the image centre every 600 ms, restarted endlessly at a constant
		// speed.
		anim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setDuration(600);
		anim.setRepeatCount(Animation.INFINITE);
		anim.setRepeatMode(Animation.RESTART);
		anim.setInterpolator(new LinearInterpolator());// 不停顿
	}

	/**
	 * 创建一个全宽、靠屏幕顶部定位的dialog
	 * @param context
	 * @param hasBg
	 */
	@SuppressLint("InlinedApi")
	public MyDialog(Context context, boolean hasBg) {
		super(context, R.style.Theme_dialog);
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.my_dialog, null);
		
		setClose((Button) view.findViewById(R.id.close_dialog));
		setContentView(view);
		DisplayMetrics met = context.getResources().getDisplayMetrics();
		int h = met.heightPixels;
		// On a 1920px screen with density 2: top = (1920 - 50) / 2 = 935, viewH = px2dip(690) =
		// 345, and marginTop = 935 - 172 + 100 = 863.
		int deleteTitleH = h - 50;
		int top = deleteTitleH / 2;
		int viewH = px2dip(context,690);
		int marginTop = (top - viewH / 2) + 100;
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.dimAmount = 0.4f; // 负责设置屏幕灰度
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height =  viewH;
		lp.gravity = Gravity.TOP;
		lp.y = marginTop;
		dialogWindow.setAttributes(lp);
		
		setCancelable(false);
		img=(ImageView) view.findViewById(R.id.load_api_progressBar2);
		anim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setDuration(600);
		anim.setRepeatCount(Animation.INFINITE);
		anim.setRepeatMode(Animation.RESTART);
		anim.setInterpolator(new LinearInterpolator());// 不停顿
		
	}
	
	public int px2dip(Context context, float pxValue) {
	     final float scale = context.getResources().getDisplayMetrics().density;
	     // Adding 0.5 before the cast rounds to the nearest int; 690px at density 3 gives 230.5,
	     // which becomes 230.
	     return (int) (pxValue / scale + 0.5f);
	 }
	
	public int dip2px(Context context, float dpValue) {  
        final float scale = context.getResources().getDisplayMetrics().density;  
        return (int) (dpValue * scale + 0.5f);  
    }  

	public Button getClose() {
		return close;
	}

	public void setClose(Button close) {
		this.close = close;
	}

	public TextView getTxt() {
		return txt;
	}

	public void setTxt(TextView txt) {
		this.txt = txt;
	}

	// 关闭Dialog
	public void closeDialog() {
		if (isShowing()) {
			// cancel also notifies any cancel listener before dismissing.
			cancel();
		}
	}

	// 显示Dialog
	public void showDialog() {
		// The guard keeps repeated calls from restarting the animation while the dialog is already
		// shown.
		if (!isShowing()) {
			show();
			img.startAnimation(anim);
		}
	}

	public boolean isbClosePass() {
		return bClosePass;
	}

	public void setbClosePass(boolean bClosePass) {
		this.bClosePass = bClosePass;
	}

	public TextView getLoad() {
		return load;
	}

	public void setLoad(TextView load) {
		this.load = load;
	}

}
