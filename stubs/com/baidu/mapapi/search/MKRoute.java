// Stand-in for a Baidu route: its points in order.
package com.baidu.mapapi.search;

import java.util.List;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKRoute {
	private final List<GeoPoint> points;

	MKRoute(List<GeoPoint> points) {
		this.points = points;
	}
}
