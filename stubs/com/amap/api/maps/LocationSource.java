// Stand-in for the AMap my-location source: the app hands the map its location fixes through it.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {
	interface OnLocationChangedListener {
		void onLocationChanged(Location location);
	}

	void activate(OnLocationChangedListener listener);

	void deactivate();
}
