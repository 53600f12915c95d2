// Stand-in for the AMap on-map controls settings (no controls are drawn).
package com.amap.api.maps;

public class UiSettings {
	public void setCompassEnabled(boolean enabled) {
	}

	public void setScaleControlsEnabled(boolean enabled) {
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
	}

	public void setZoomControlsEnabled(boolean enabled) {
	}
}
