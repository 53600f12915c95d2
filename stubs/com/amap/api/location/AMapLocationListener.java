// Stand-in for the AMap location listener (both the older API, which extends Android's LocationListener, and the newer one, which needs only the AMap fix).
package com.amap.api.location;

import android.location.Location;
import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
	void onLocationChanged(AMapLocation location);

	@Override
	default void onLocationChanged(Location location) {
	}
}
