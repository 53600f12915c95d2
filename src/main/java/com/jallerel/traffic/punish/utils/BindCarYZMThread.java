/*
 * Counts down the car-binding verification-code timer from SelfConfig.M_TIME and broadcasts the
 * seconds left once a second. Each new thread resets the shared counter and becomes current, so an
 * older thread quits on its next tick. The counter and current are changed under the class lock.
 */
package com.jallerel.traffic.punish.utils;

import android.content.Context;
import android.content.Intent;

import com.dj.zigonglanternfestival.utils.L;

public class BindCarYZMThread extends Thread  {
	
	public static boolean isStop = false;
	
	private Context context;
	
	private static BindCarYZMThread current;
	
	public BindCarYZMThread(Context context) {
		this.context = context;
		synchronized (BindCarYZMThread.class) {
			SelfConfig.yzmTimeBindCar = SelfConfig.M_TIME;
			isStop = false;
			current = this;
		}
	}
	
	@Override
	public void run() {
		super.run();
		do {
			synchronized (BindCarYZMThread.class) {
				// A newer thread has replaced this one; stopping here keeps two threads from
				// decrementing the same counter.
				if (current != this) {
					break;
				}
				SelfConfig.yzmTimeBindCar --;
				sendYZMBradCast();
			}
			try {
				sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} while(SelfConfig.yzmTimeBindCar >= 0 && !isStop);
	}
	
	/**
	 * 此处是60秒中 发送广播 自减
	 * 让绑定机动车上的 验证码倒计时按钮 同步（广播接收者action）
	 */
	private void sendYZMBradCast() {
		L.d("", "--->>>SelfConfig.yzmTimeZc zc:" + SelfConfig.yzmTimeBindCar);
		if(SelfConfig.yzmTimeBindCar >= 0) {
			Intent intent = new Intent();
			intent.setAction(SelfConfig.ACTION_SEND_BIND_CAR);
			intent.putExtra(SelfConfig.VALUE_YZM_BIND_CAR, SelfConfig.yzmTimeBindCar);
			context.sendBroadcast(intent);
			resetBindCarThread();
		}
	}
	
	public static synchronized void resetBindCarThread() {
		L.i("", "--->>>resetBindCarThread SelfConfig.yzmTimeBindCar:" + SelfConfig.yzmTimeBindCar);
		// Trace from 60: broadcasts run from 59 down to 0. The counter is then reset to 60, and
		// isStop ends the loop after one more sleep.
		if(SelfConfig.yzmTimeBindCar == 0) {
			BindCarYZMThread.isStop = true;
			SelfConfig.yzmTimeBindCar = SelfConfig.M_TIME;
			SelfConfig.Phone_Bind_Car = "";
		}
	}

}
