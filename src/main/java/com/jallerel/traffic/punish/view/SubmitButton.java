/*
 * A compound button view. Each constructor inflates the submit_buttom layout, styles its inner
 * TextView according to Util.appName, and adds the inflated tree to this layout. Callers then set
 * the label through setText, which writes to that inner TextView.
 */
package com.jallerel.traffic.punish.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallerel.traffic.punish.R;
import com.jallerel.traffic.punish.utils.Util;

/**
 * 
 * 类名称: SubmitButton 
 * 类描述: 自定义控件，选取相应的背景样式(Panda / TrafficCommon)
 *        和   相应背景图标
 */
public class SubmitButton extends RelativeLayout {
	private TextView submit_button_tv;
	private RelativeLayout mRlayButton;
	
	public SubmitButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public SubmitButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public SubmitButton(Context context) {
		super(context);
		initView(context);
	}
	
	/**
	 * The layout is inflated with a null parent, so its root layout attributes get no parent;
	 * addView then gives it RelativeLayout's default wrap-content parameters.
	 */
	private void initView(Context context) {
		this.mRlayButton = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.submit_buttom,null);
		
		submit_button_tv = (TextView) mRlayButton.findViewById(R.id.submit_button_tv);
		
		// App names other than Panda and TrafficCommon keep the TextView background defined in the
		// layout.
		if (Util.appName.equals("Panda")) {
			submit_button_tv.setBackgroundResource(R.drawable.self_help_punish_button_selector2);
		} else if (Util.appName.equals("TrafficCommon")) {
			submit_button_tv.setBackgroundResource(R.drawable.dd_traffic_common_btn_selecter);
		}
		this.addView(mRlayButton);
	}
	
	/**
	 * Every constructor runs initView, so submit_button_tv is assigned before any caller can reach
	 * this method.
	 */
	public void setText(String ButtonStr){
		submit_button_tv.setText(ButtonStr);
	}
	

}
