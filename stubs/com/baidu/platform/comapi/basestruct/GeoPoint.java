// Stand-in for the Baidu map point (latitude and longitude in millionths of a degree; nothing draws or reads them).
package com.baidu.platform.comapi.basestruct;

public class GeoPoint {
	public GeoPoint(int latitudeE6, int longitudeE6) {
	}
}
