/*
 * Base activity that wraps each subclass layout inside the shared baseview layout, a title bar
 * with back and right-image areas, and applies custom slide animations when starting and
 * finishing. onCreate sets mContext and reads the stored phone, password and the IS_ESC flag.
 * mContext is used for inflation, so setContentView only works after super.onCreate. Both
 * setContentView overloads call initView to bind the title-bar views, so setTitle and
 * setRightImageViewVisible work only after setContentView. The back button calls back(), which
 * picks the exit animation from finishfun.
 */
package com.dornedex.traffic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornedex.traffic.common.ConfigInfo;
import com.dornedex.traffic.utils.SharedPreferencesUtil;

/**
 * Activity基类
 */
public class BaseActivity extends Activity {
	/**
	 * Set in onCreate; null until then, so inflating in setContentView before super.onCreate
	 * fails.
	 */
	protected Context mContext;
	protected LinearLayout baseView;
	protected TextView baseview_titlte_tv;
	protected ImageView baseview_back_btn;//返回
	protected RelativeLayout baseview_back_rl;//back布局
	protected boolean isESC;
	protected RelativeLayout baseview_right_rl;//右键图片布局
	protected ImageView right_iv;
	
	public enum FinishFun {
		finishCoverToRight, // 界面向右退出
		finishCoverToBottom, // 界面向下退出
		finishCoverToLeft, // 界面向左退出
		finishCoverToTop, // 界面向上退出
		finishPushFromLeft, // 界面向右退出，新界面从左进入
		finishPushFromRight, // 界面向左退出，新界面从右边进入
		finishPushFromTop, // 新界面从上面进入
		finishdefault //default
	}
	
	/**
	 * 设置activity finish的动作
	 */
	public FinishFun finishfun = FinishFun.finishCoverToRight;
	private SharedPreferences mPrefs;
	protected String phone;
	protected String passWord;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		
		mPrefs = getSharedPreferences("WEIBO_USER_PREFERENCES", MODE_PRIVATE);
		phone = mPrefs.getString("WEIBO_PHONE", "");
		passWord = mPrefs.getString("WEIBO_PASSWORD", "");
		
		// Defaults to false when the key has never been stored.
		isESC = SharedPreferencesUtil.getBoolean(ConfigInfo.IS_ESC,false);
		
	}
	@Override
	public void setContentView(int layoutResID) {
		// A new wrapper is inflated on each call, so calling setContentView twice rebuilds the
		// title bar and rebinds its views.
		baseView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.baseview, null);
		
		View child = LayoutInflater.from(mContext).inflate(layoutResID, null);
		
		// The page layout is appended as the last child of the wrapper, after the title-bar
		// content.
		baseView.addView(child); //添加页面布局
		super.setContentView(baseView);
		initView();
	
	}
	
	@Override
	public void setContentView(View view) {
		baseView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.baseview, null);
		baseView.addView(view);//添加页面布局
		super.setContentView(baseView);
		initView();
	}
	
	/** 
	 *  初始化View
	 */
	protected void initView(){
		baseview_back_rl = (RelativeLayout) findViewById(R.id.baseview_back_rl);
		baseview_titlte_tv = (TextView) findViewById(R.id.baseview_titlte_tv);
		baseview_back_btn = (ImageView) findViewById(R.id.baseview_back_btn);
		// Routes the title-bar back button through back(), so it uses the finishfun animation
		// instead of the system one.
		baseview_back_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				back();
			}
		});
		
		baseview_right_rl =  (RelativeLayout) findViewById(R.id.baseview_right_rl);
		right_iv = (ImageView) findViewById(R.id.right_iv);
	}
	
	/** 
	 * 显示右键图片
	 * @param resId 
	 */
	protected void setRightImageViewVisible(int resId){

		// The right area starts hidden in the layout and is shown only by this call.
		baseview_right_rl.setVisibility(View.VISIBLE);
		right_iv.setImageResource(resId);
	
	}
    
	/** 
	 *  显示title
	 * @param title 
	 */
	protected void setTitle(String title){
		// Calls that pass a String resolve to this overload rather than
		// Activity.setTitle(CharSequence), so they set the title-bar TextView, not the window
		// title.
		baseview_titlte_tv.setText(title);
		
	}
    
	/**
	 * 重写父方法
	 */
	@Override
	public void startActivity(Intent intent) {
		// Every startActivity from a subclass slides the new screen in from the right;
		// overridePendingTransition must follow the start or finish call to take effect.
		super.startActivity(intent);
		startCoverToRight();
	}

	/**
	 * 新活动从右向左进入
	 */
	public void startCoverToRight() {
		this.overridePendingTransition(R.anim.in_from_right, R.anim.remain);
	}

	/**
	 * 新活动从下向上进入
	 */
	public void startCoverToTop() {
		this.overridePendingTransition(R.anim.in_from_bottom, R.anim.remain);
	}

	/**
	 * 活动向右退出
	 */
	public void finishCoverToRight() {
		// finish runs first and the transition is overridden right after it, as the exit animation
		// requires.
		super.finish();
		this.overridePendingTransition(R.anim.remain, R.anim.out_to_right);
	}

	/**
	 * 活动从上向下退出
	 */
	public void finishCoverToBottom() {
		super.finish();
		this.overridePendingTransition(R.anim.remain, R.anim.out_to_bottom);
	}

	/**
	 * 活动向左退出
	 */
	public void finishCoverToLeft() {
		super.finish();
		this.overridePendingTransition(R.anim.remain, R.anim.out_to_left);
	}

	/**
	 * 活动从下向上退出
	 */
	public void finishCoverToTop() {
		super.finish();
		this.overridePendingTransition(R.anim.remain, R.anim.out_to_top);
	}

	/**
	 * 活动向右退出，新活动从左边进入
	 */
	public void finishPushFromLeft() {
		super.finish();
		this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

	/**
	 * 活动向左退出，新活动从右边进入
	 */
	public void finishPushFromRight() {
		super.finish();
		this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	/**
	 * 新活动从上边进入
	 */
	public void finishPushFromTop() {
		super.finish();
		this.overridePendingTransition(R.anim.in_from_top, R.anim.remain);
	}

	/**
	 * 按finishfun设置的动作结束活动
	 */
	public void back() {
		// Only back() applies finishfun; a direct finish() call keeps the system animation. With
		// the default finishCoverToRight, back() slides the screen out to the right.
		switch (finishfun) {
		case finishdefault:
			this.finish();
			break;
		case finishCoverToRight:
			this.finishCoverToRight();
			break;
		case finishCoverToBottom:
			this.finishCoverToBottom();
			break;
		case finishCoverToLeft:
			this.finishCoverToLeft();
			break;
		case finishCoverToTop:
			this.finishCoverToTop();
			break;
		case finishPushFromLeft:
			this.finishPushFromLeft();
			break;
		case finishPushFromRight:
			this.finishPushFromRight();
			break;
		case finishPushFromTop:
			this.finishPushFromTop();
			break;
		default:
			this.finish();
			break;
		}
	}

}
