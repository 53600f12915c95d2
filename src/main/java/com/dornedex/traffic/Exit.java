package com.dornedex.traffic;

import android.os.Handler;
import android.os.Looper;

/**
 * 再按一次退出：第一次按下后一秒内再按才退出
 */
public class Exit {
	private boolean isExit = false;
	private Handler handler = new Handler(Looper.getMainLooper());
	private Runnable task = new Runnable() {
		@Override
		public void run() {
			isExit = false;
		}
	};

	public void doExitInOneSecond() {
		isExit = true;
		handler.removeCallbacks(task);
		handler.postDelayed(task, 1000);
	}

	public boolean isExit() {
		return isExit;
	}

	public void setExit(boolean isExit) {
		this.isExit = isExit;
	}
}
