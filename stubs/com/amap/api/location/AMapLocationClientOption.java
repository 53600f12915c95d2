// Stand-in for the AMap location options.
package com.amap.api.location;

public class AMapLocationClientOption {
	public enum AMapLocationMode {
		Battery_Saving, Device_Sensors, Hight_Accuracy
	}

	boolean needAddress = true;
	boolean onceLocation;
	long interval = 2000;

	public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
		return this;
	}

	public AMapLocationClientOption setInterval(long ms) {
		interval = ms;
		return this;
	}

	public AMapLocationClientOption setNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
		return this;
	}

	public AMapLocationClientOption setOnceLocation(boolean once) {
		onceLocation = once;
		return this;
	}

	public AMapLocationClientOption setMockEnable(boolean enable) {
		return this;
	}

	public AMapLocationClientOption setWifiActiveScan(boolean enable) {
		return this;
	}
}
