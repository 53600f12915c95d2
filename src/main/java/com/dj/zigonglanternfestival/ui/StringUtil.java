/*
 * Converts between "lng,lat" strings and AMap LatLng values, writing and reading longitude first.
 */
package com.dj.zigonglanternfestival.ui;

import com.amap.api.maps.model.LatLng;

public class StringUtil {
	public static String getFomartedStrLngLat(double lat,double lng){
		return lng+","+lat;
	}
	public static LatLng getLatLngByFormatedStr(String str){
		// Example: "(104.7,29.3)" splits into ["104.7","29.3"] and gives LatLng(29.3, 104.7).
		String []ls=str.replace("(", "").replace(")", "").split("[,]");
		return new LatLng(Double.valueOf(ls[1]),Double.valueOf(ls[0]));
	}
}
