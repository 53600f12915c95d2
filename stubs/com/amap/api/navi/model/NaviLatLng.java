// Stand-in for the AMap navigation point (the stand-in engine plans no routes, so the point is not kept).
package com.amap.api.navi.model;

public class NaviLatLng {
	public NaviLatLng(double latitude, double longitude) {
	}
}
