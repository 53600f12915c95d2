// Stand-in for a Baidu location fix, made from an Android Location.
package com.baidu.location;

import android.location.Location;

public class BDLocation {
	private final Location fix;

	BDLocation(Location fix) {
		this.fix = fix;
	}

	public double getLatitude() {
		return fix.getLatitude();
	}

	public double getLongitude() {
		return fix.getLongitude();
	}

	/** 精度半径，米 */
	public float getRadius() {
		return fix.getAccuracy();
	}

	/** 方向，度 */
	public float getDerect() {
		return fix.getBearing();
	}
}
