/*
 * Shows a modal loading dialog with a spinning image and a message view, dimming the screen behind
 * it. The constructor inflates the layout, keeps references to its close button and message text,
 * and prepares an endless rotation. showDialog and closeDialog pair the window's visibility with
 * that animation: showing starts the spin, closing stops it.
 */
package com.dornedex.traffic.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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

import com.dornedex.traffic.R;

/**
 * 基础dialog框
 */
public class BaseDialog extends Dialog {

	// 确定按钮
	private Button close;
	// 提醒语句
	private TextView txt;
	private Context context;
	/**
	 * Only stored and returned by its accessors; nothing in this class reads it.
	 */
	private boolean bClosePass;
	private ImageView img;
	private RotateAnimation anim;
	private TextView load;
	/**
	 * The context must be an Activity, because closeDialog casts it to one.
	 */
	public BaseDialog(Context context) {
		super(context,R.style.Theme_dialog);
		this.context = context;
	    LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    View layout = inflater.inflate(R.layout.load_api_lout2, null);
		setClose((Button) layout.findViewById(R.id.close_dialog));
		setLoad((TextView) layout.findViewById(R.id.dialog_msg));
		setContentView(layout);
		Window win = getWindow();
		WindowManager.LayoutParams params = win.getAttributes();
		// Darkens the content behind the dialog to 40 percent dim.
		params.dimAmount = 0.4f;
		win.setAttributes(params);
		// The back key cannot dismiss the dialog, so it closes through closeDialog.
		setCancelable(false);
		img=(ImageView) layout.findViewById(R.id.load_api_progressBar2);
		// Pivots at the image centre (0.5 of its own width and height), so the image spins in
		// place; each turn takes 600 ms, a repeat count of -1 repeats forever, and the linear
		// interpolator keeps the speed constant.
		anim = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF,0.5f);
		anim.setDuration(600);
		anim.setRepeatCount(-1);
		anim.setRepeatMode(Animation.RESTART);
		anim.setInterpolator(new LinearInterpolator());
		
	}
	public Button getClose() {
		return close;
	}
	public void setClose(Button close) {
		this.close = close;
	}
	/**
	 * The constructor never assigns txt, so this returns null until setTxt is called.
	 */
	public TextView getTxt() {
		return txt;
	}
	public void setTxt(TextView txt) {
		this.txt = txt;
	}
	
	
	
	public void closeDialog(){
		// Nothing happens once the Activity is finishing; in that case the animation is not
		// cleared either.
		if(context!=null&&!((Activity)context).isFinishing()){
			if(isShowing()){
				cancel();
				img.clearAnimation();
			}
		}
	}
	
	
	public void showDialog(){
		// The guard keeps repeated calls from showing the dialog again and restarting the spin.
		if(!isShowing()){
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
