/*
 * Counts down the driving-licence binding code timer on SelfConfig.yzmTimeBindDriving and
 * broadcasts the seconds left each second. Unlike the car thread, it takes no lock and sleeps
 * before decrementing, so the first broadcast, 59, comes one second after start.
 */
package com.jallerel.traffic.punish.utils;

import android.content.Context;
import android.content.Intent;

import com.dj.zigonglanternfestival.utils.L;

public class BindDrivingYZMThread extends Thread {
	
	public static boolean isStop = false;
	
	private Context context;
	
	public BindDrivingYZMThread(Context context) {
		this.context = context;
		SelfConfig.yzmTimeBindDriving = SelfConfig.M_TIME;
		isStop = false;
	}
	
	@Override
	public void run() {
		super.run();
		do {
			try {
				sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			SelfConfig.yzmTimeBindDriving --;
			sendYZMBradCast();
		} while(SelfConfig.yzmTimeBindDriving >= 0 && !isStop);
	}
	
	/**
	 * 此处是60秒中 发送广播 自减
	 * 让绑定驾驶证中 的验证码倒计时按钮 同步（广播接收者action）
	 */
	private void sendYZMBradCast() {
		L.d("", "--->>>SelfConfig.yzmTimeZc zc:" + SelfConfig.yzmTimeBindDriving);
		if(SelfConfig.yzmTimeBindDriving >= 0) {
			Intent intent = new Intent();
			intent.setAction(SelfConfig.ACTION_SEND_BIND_DRIVING);
			intent.putExtra(SelfConfig.VALUE_YZM_BIND_DRIVING, SelfConfig.yzmTimeBindDriving);
			context.sendBroadcast(intent);
			// At 0 the last broadcast has already gone out; resetting to M_TIME and setting isStop
			// make the loop condition false at once.
			if(SelfConfig.yzmTimeBindDriving == 0)
			{
				SelfConfig.yzmTimeBindDriving = SelfConfig.M_TIME; 
				SelfConfig.Phone_Bind_Driving = "";
				isStop = true;
			}
		}
	}

}
