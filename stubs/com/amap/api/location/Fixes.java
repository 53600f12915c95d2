// Part of the AMap location stand-in (the served location jar can't run under Robolectric): one fix from Android's LocationManager.
package com.amap.api.location;

import java.util.List;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

/** 系统最近的位置（各来源中最新的一个）；没有位置或没有权限时是带错误码的 AMapLocation */
class Fixes {
	static AMapLocation locate(Context context, boolean needAddress) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		try {
			for (String provider : lm.getAllProviders()) {
				Location l = lm.getLastKnownLocation(provider);
				if (l != null && (best == null || l.getTime() > best.getTime())) {
					best = l;
				}
			}
		} catch (SecurityException e) {
			return new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "缺少定位权限");
		}
		if (best == null) {
			return new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION, "定位失败");
		}
		AMapLocation fix = new AMapLocation(best);
		if (needAddress && Geocoder.isPresent()) {
			try {
				List<Address> list = new Geocoder(context).getFromLocation(best.getLatitude(), best.getLongitude(), 1);
				if (list != null && !list.isEmpty()) {
					Address a = list.get(0);
					fix.setAddress(a.getAdminArea(), a.getLocality(), a.getSubLocality(),
							a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : "", a.getPostalCode());
				}
			} catch (Exception e) {
				// 没有地址也是一次有效的定位
			}
		}
		return fix;
	}
}
