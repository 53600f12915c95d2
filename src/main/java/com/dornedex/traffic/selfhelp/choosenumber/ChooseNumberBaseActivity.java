/*
 * Base class that runs a per-second operation countdown. executeTimeTask reports the remaining
 * seconds to a callback and reposts this Runnable; run decrements the count and calls it again. At
 * zero the activity opens the target class and closes, and back actions open the same target,
 * falling back to BusinessTypeActivity when none was given.
 */
package com.dornedex.traffic.selfhelp.choosenumber;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.dornedex.traffic.BaseActivity;

/**
 * 选号基类，
 * 带有操作倒计时的功能
 *
 */
public class ChooseNumberBaseActivity extends BaseActivity implements Runnable{
	
	private int timeout = 180;
	private Intent intent;
	private Class defalueClazz = BusinessTypeActivity.class;
	private TimeOutCallBack to;
	private Class Clazz = null;
	
	/**
	 * 倒计时使用的Handler
	 */
	public Handler handler = new Handler() {
		
	};
	
	
	@Override
	protected void onResume() {
		super.onResume();
		baseview_back_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FinishActivity(Clazz);
				
			}
		});
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Stops the pending tick so the countdown pauses off-screen; timeout is not reset, so a
		// later executeTimeTask continues from the remaining seconds.
		handler.removeCallbacks(this);
	}
	
	/**
	 * 倒计时
	 */
	public void executeTimeTask(final TimeOutCallBack to, Class Clazz) {
		this.to = to;
		this.Clazz = Clazz;
		if (timeout <= 0) {
			FinishActivity(Clazz);
			finish();
		}else {
			// With the default 180 the callback sees 180 down to 1; the call that finds 0
			// navigates instead.
			to.timeout(timeout);
			handler.postDelayed(this, 1000);
		}
	}
	

	
	private void FinishActivity(Class Clazz){
		if (Clazz == null) {
			intent = new Intent(mContext, defalueClazz);
		}else {
			intent = new Intent(mContext, Clazz);
		}
		startActivity(intent);
	}
	
	/**
	 * 通过这个方法改变时间
	 * @param timeout 单位秒
	 */
	public void setTimeOut(int timeout){
		this.timeout = timeout;
	}
	

	@Override
	public void onBackPressed() {
		FinishActivity(Clazz);
		finish();
	}

	@Override
	public void run() {
		timeout--;
		executeTimeTask(to, Clazz);
	}
	
	public interface TimeOutCallBack{
		public void timeout(int to);
	}
	
}
