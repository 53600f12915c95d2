// Stand-in for the Baidu map controller (nothing is drawn).
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	public void enableClick(boolean enable) {
	}

	public float setZoom(float zoom) {
		return zoom;
	}

	public void animateTo(GeoPoint point) {
	}
}
