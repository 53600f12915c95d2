// Stand-in for the Baidu location client (not served): start and each request give the latest fix from Android's LocationManager, if there is one.
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {
	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;

	public LocationClient(Context context) {
		this.context = context.getApplicationContext();
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		started = true;
		requestLocation();
	}

	public void stop() {
		started = false;
	}

	/** 稍后（主线程）把系统最近的位置交给各监听器；没有位置时不回调 */
	public int requestLocation() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				Location fix = latest();
				if (!started || fix == null) {
					return;
				}
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
					l.onReceiveLocation(new BDLocation(fix));
				}
			}
		});
		return 0;
	}

	private Location latest() {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		try {
			for (String provider : lm.getAllProviders()) {
				Location l = lm.getLastKnownLocation(provider);
				if (l != null && (best == null || l.getTime() > best.getTime())) {
					best = l;
				}
			}
		} catch (SecurityException e) {
			return null;
		}
		return best;
	}
}
