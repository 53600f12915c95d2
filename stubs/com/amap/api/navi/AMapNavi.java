// Stand-in for the AMap navigation engine (Android-only native code): no route can be calculated, GPS can't be opened.
package com.amap.api.navi;

import java.util.List;

import android.content.Context;

import com.amap.api.navi.model.NaviLatLng;

public class AMapNavi {
	public static final int GPSNaviMode = 1;
	public static final int EmulatorNaviMode = 2;
	public static final int DrivingDefault = 0;
	public static final int DrivingSaveMoney = 1;
	public static final int DrivingNoExpressways = 3;
	public static final int DrivingAvoidCongestion = 4;

	private static AMapNavi instance;

	public static synchronized AMapNavi getInstance(Context context) {
		if (instance == null) {
			instance = new AMapNavi();
		}
		return instance;
	}

	public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
		return false;
	}

	public boolean calculateWalkRoute(NaviLatLng from, NaviLatLng to) {
		return false;
	}

	public void setAMapNaviListener(AMapNaviListener listener) {
	}

	public boolean startGPS() {
		return false;
	}

	public boolean stopGPS() {
		return true;
	}

	public void setEmulatorNaviSpeed(int speed) {
	}

	public boolean startNavi(int mode) {
		return false;
	}

	public void stopNavi() {
	}

	public void destroy() {
		instance = null;
	}
}
