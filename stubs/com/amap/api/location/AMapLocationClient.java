// Stand-in for the AMap location client (the served location jar can't run under Robolectric): after a start it gives a fix from Android's LocationManager, once or at the option's interval until stopped.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AMapLocationClientOption option = new AMapLocationClientOption();
	private AMapLocationListener listener;
	private boolean started;

	public AMapLocationClient(Context context) {
		this.context = context.getApplicationContext();
	}

	public void setLocationOption(AMapLocationClientOption option) {
		this.option = option;
	}

	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	private final Runnable fix = new Runnable() {
		@Override
		public void run() {
			if (started && listener != null) {
				listener.onLocationChanged(Fixes.locate(context, option.needAddress));
			}
			if (started && !option.onceLocation) {
				handler.postDelayed(this, option.interval);
			}
		}
	};

	/** 稍后（主线程）给监听器定位结果：只一次，或按选项的间隔一直给到 stopLocation */
	public void startLocation() {
		started = true;
		handler.removeCallbacks(fix);
		handler.post(fix);
	}

	public void stopLocation() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	public void onDestroy() {
		started = false;
		listener = null;
	}
}
