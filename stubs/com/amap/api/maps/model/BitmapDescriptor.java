// Stand-in for the AMap marker icon (nothing is drawn, so it holds no picture).
package com.amap.api.maps.model;

public class BitmapDescriptor {
	BitmapDescriptor() {
	}
}
