/*
 * Builds request parameters from a map's camera centre and the stored login, and adds the voice
 * channel id only when one is given.
 */
package com.dj.zigonglanternfestival.utils;

import android.text.TextUtils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class AMapUtil {


    public static List<BasicNameValuePair> getBasicNameValuePairs(AMap aMap, String yypdid) {
        List<BasicNameValuePair> parm = new ArrayList<BasicNameValuePair>();
        CameraPosition camera = aMap.getCameraPosition();
        LatLng latLng = camera.target;
        // The "GPS" value puts longitude first, as "lng,lat". It comes from the point the camera
        // centres on, not from the device position.
        parm.add(new BasicNameValuePair("GPS", latLng.longitude + "," + latLng.latitude));
        parm.add(new BasicNameValuePair("phone", SharedPreferencesUtil.getString("WEIBO_PHONE")));
        parm.add(new BasicNameValuePair("pass", SharedPreferencesUtil.getString("WEIBO_PASSWORD")));
        if (!TextUtils.isEmpty(yypdid)) {
            parm.add(new BasicNameValuePair("yypdid", yypdid));
        }
        return parm;
    }

}
