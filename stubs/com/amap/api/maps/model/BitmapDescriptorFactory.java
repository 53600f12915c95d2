// Stand-in for the AMap icon factory (nothing is drawn, so the icons hold no picture).
package com.amap.api.maps.model;

import android.graphics.Bitmap;
import android.view.View;

public class BitmapDescriptorFactory {
	public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
		return new BitmapDescriptor();
	}

	public static BitmapDescriptor fromView(View view) {
		return new BitmapDescriptor();
	}

	public static BitmapDescriptor fromResource(int resId) {
		return new BitmapDescriptor();
	}
}
