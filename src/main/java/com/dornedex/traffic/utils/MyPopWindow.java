/*
 * Shows a full-screen confirmation popup with a title and two buttons, and reports which button
 * was chosen to a PopClickLisenner. The constructor inflates and wires the content view once.
 * show() or updatePopshow() then wraps that view in a new PopupWindow, and the dismiss and query
 * methods need one of those calls first. A tap on the root outside the inner panel closes the
 * popup, while the panel swallows its own touches.
 */
package com.dornedex.traffic.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dornedex.traffic.R;

public class MyPopWindow implements OnClickListener{
	private View contentView;
	private PopupWindow popupWindow;
	private Context mContext;
	private PopClickLisenner popClickLisenner;
	private View negetive;
	public MyPopWindow(Context context,CharSequence Title,PopClickLisenner popClickLisenner){
		this.mContext=context;
		this.popClickLisenner=popClickLisenner;
		contentView=LayoutInflater.from(context).inflate(R.layout.my_pop_window, null);
		// 点击弹窗外部区域时关闭
		contentView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if(popupWindow.isShowing()){
					popupWindow.dismiss();
				}
				
			}
		});
		View pop_view=contentView.findViewById(R.id.pop_view);
		// 拦截弹窗内容区域的触摸，避免触发外部关闭
		pop_view.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				return true;
			}
		});
		TextView messge=(TextView) contentView.findViewById(R.id.title);
		messge.setText(Title);
		negetive=contentView.findViewById(R.id.negetive);
		negetive.setOnClickListener(this);
		View affirm=contentView.findViewById(R.id.positive);
		affirm.setOnClickListener(this);
	}
	
	public void show(){
		// Each call creates a new full-screen window, centred on the content view.
		popupWindow=new PopupWindow(contentView,LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 使其聚集 
		popupWindow.setOutsideTouchable(false);
		// Being focusable lets the popup receive key events such as Back.
		popupWindow.setFocusable(true);
        popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
	}
	public void updatePopshow(){
		popupWindow=new PopupWindow(contentView,LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(false);
		// Unlike show(), the popup is not focusable, so key events stay with the window
		// underneath.
		popupWindow.setFocusable(false);
        popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
	}
	
	public void dissmiss(){
		// popupWindow is still null until show() or updatePopshow() has run.
		if(popupWindow.isShowing()){
			popupWindow.dismiss();
		}
	}
	public void setOutSiteClickFalse(){
		// Setting a click listener made the root clickable, so clearing that flag stops outside
		// taps from closing the popup.
		contentView.setClickable(false);
	}
	public boolean isPopShowing(){
		return popupWindow.isShowing();
		
	}
	@Override
	public void onClick(View view) {
		// Either button calls the listener first and then closes the popup.
		switch (view.getId()) {
		case R.id.negetive:
			popClickLisenner.setNegetive();
			if(popupWindow.isShowing()){
				popupWindow.dismiss();
			}
			break;
		case R.id.positive:
			popClickLisenner.setPositive();
			if(popupWindow.isShowing()){
				popupWindow.dismiss();
			}
			break;
		default:
			break;
		}
		
	}
	public interface PopClickLisenner{
		public void setPositive();
		public void setNegetive();
	}
	public void setNegetiveText(String str){
		Button label;
		label=(Button) contentView.findViewById(R.id.negetive);
		label.setText(str);
	}
	public void setPositiveText(String str){
		Button label;
		label=(Button) contentView.findViewById(R.id.positive);
		label.setText(str);
	}

	public View getNegetive() {
		return negetive;
	}

	public void setNegetive(View negetive) {
		this.negetive = negetive;
	}

	

	
	
	
}
