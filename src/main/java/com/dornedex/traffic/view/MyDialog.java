/*
 * Shows a modal loading dialog that dims the screen behind it and spins an image while it is
 * shown. The constructor builds the view, the window settings and the rotation animation once.
 * showDialog() shows the dialog and starts the spin, and closeDialog() cancels it.
 */
package com.dornedex.traffic.view;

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

public class MyDialog extends Dialog {
	private Button close; //关闭对话框的按钮
	private TextView txt; 
	private boolean bClosePass;
	private TextView load;
	private ImageView img;
	private RotateAnimation anim;
	public MyDialog(Context context){
		super(context, R.style.Theme_dialog);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.load_api_lout2, null);  
		setClose((Button) view.findViewById(R.id.close_dialog));
		setLoad((TextView) view.findViewById(R.id.dialog_msg));
		setContentView(view);   
		Window dialogWindow = getWindow();  
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();  
		lp.dimAmount=0.4f;  // 设置背景的亮度  
		dialogWindow.setAttributes(lp);  
		// The Back key cannot cancel the dialog, so it is closed through closeDialog().
		setCancelable(false);
		img = (ImageView) view.findViewById(R.id.load_api_progressBar2);
		// The image makes one full turn about its centre every 600 ms, repeating without end at
		// constant speed.
		anim = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setDuration(600);
		anim.setRepeatCount(Animation.INFINITE);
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
	 * The constructor never sets txt, so this returns null until setTxt is called.
	 */
	public TextView getTxt() {
		return txt;
	}

	public void setTxt(TextView txt) {
		this.txt = txt;
	}
	public void closeDialog(){
		if(isShowing()){
			cancel();
		}
	}
	public void showDialog(){
		// The guard keeps a repeated call from restarting the spin.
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
