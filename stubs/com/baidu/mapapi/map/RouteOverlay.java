// Stand-in for the Baidu route overlay (not drawn).
package com.baidu.mapapi.map;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.baidu.mapapi.search.MKRoute;

public class RouteOverlay extends Overlay {
	public RouteOverlay(Activity activity, MapView mapView) {
	}

	public void setData(MKRoute route) {
	}

	public void setEnMarker(Drawable marker) {
	}
}
