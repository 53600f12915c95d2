/*
 * Converts between a coordinate pair and a "longitude,latitude" string, longitude first. Parsing
 * removes every parenthesis and then splits on the comma, so "(104.7,29.3)" yields LatLng(29.3,
 * 104.7).
 */
package com.dj.zigonglanternfestival.utils;

import com.amap.api.maps.model.LatLng;

public class StringUtil {
	
	public static String getFomartedStrLngLat(final double latitude , final double longitude){
		StringBuffer sbf = new StringBuffer();
		sbf.append(longitude);
		sbf.append(",");
		sbf.append(latitude);
		return sbf.toString();
	}
	
	public static LatLng getLatLngByFormatedStr(final String lnglatStr){
		String suanLanStr = lnglatStr.replace("(", "").replace(")", "");
		String[] split = suanLanStr.split("[,]");
		LatLng latLng = new LatLng(Double.valueOf(split[1]), Double.valueOf(split[0]));
		return latLng;
	}

}
