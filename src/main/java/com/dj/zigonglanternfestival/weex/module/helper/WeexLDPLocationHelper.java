/*
 * Returns the device location to a Weex script as JSON with latitude, longitude and address.
 * action first tries the coordinates and address cached in SharedPreferences and replies at once
 * when all three are present. Otherwise it shows a loading dialog, registers a listener with the
 * AMapLocationUtils singleton, and replies from that listener with the location it receives. The
 * LocationSource methods only store or drop a map listener.
 */
package com.dj.zigonglanternfestival.weex.module.helper;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.LocationSource;
import com.dj.zigonglanternfestival.dialog.PublicLoadingDialog;
import com.dj.zigonglanternfestival.utils.AMapLocationUtils;
import com.dj.zigonglanternfestival.utils.ActivityUtils;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.taobao.weex.bridge.JSCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：高德地图相关api调用
 */

public class WeexLDPLocationHelper implements AMapLocationUtils.CallLocation, LocationSource {


    public static final String TAG = WeexLDPLocationHelper.class.getSimpleName();
    /**
     * Each instance keeps its own callback.
     */
    private JSCallback callback;
    private Context context;
    private String jd;
    private String wd;
    private String address;
    private Dialog progressDialog;


    public WeexLDPLocationHelper(Context context, JSCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    private Handler handler = new Handler();

    /**
     * Written only on the cache path; parseLocationData keeps its own local state.
     */
    String state = "";

    /**
     * 得到位置信息
     */

    private void getLocationData() {
        //先从本地缓存拿取
        jd = SharedPreferencesUtil.getString("longitude");
        wd = SharedPreferencesUtil.getString("latitude");
        address = SharedPreferencesUtil.getString("ADRESS");
        // All three cached values must be non-empty to skip a live request; if any one is empty, a
        // fresh location is requested.
        if (!TextUtils.isEmpty(jd) && !TextUtils.isEmpty(wd)
                && !TextUtils.isEmpty(address)) {
            state = "1";
            requestJsMethedByLocation(state);
            return;
        }
        showDialog(context);
        AMapLocationUtils.getInstance(context)
                .setCallLocation(new AMapLocationUtils.CallLocation() {
                    @Override
                    public void onLocation(AMapLocation aMapLocation) {
                        parseLocationData(aMapLocation);
                        dismissDialog(context);
                    }
                });
    }

    private void parseLocationData(AMapLocation aMapLocation) {
        String state = "";
        // A null location leaves state empty and sends whatever jd, wd and address already hold,
        // such as partial cached values.
        if (aMapLocation != null) {
            // Error code 0 gives "1" and any other code gives "2", but the coordinates and address
            // are copied in both cases.
            if (aMapLocation.getErrorCode() == 0) {
                state = "1";
            } else {
                state = "2";
            }

            //获取纬度
            wd = aMapLocation.getLatitude() + "";
            //获取经度
            jd = aMapLocation.getLongitude() + "";

            address = aMapLocation.getAddress();
        }

        requestJsMethedByLocation(state);
    }

    private void dismissDialog(Context context) {
        //活动
        if (!ActivityUtils.activityIsFinish(context) && progressDialog.isShowing()) {
            // Dismisses only while the activity is still alive and the dialog is showing.
            progressDialog.dismiss();
        }
    }

    private void showDialog(Context context) {
        try {
            // A new loading dialog is created on each call; any failure while building or showing
            // it is printed, and the location request still goes ahead.
            progressDialog = PublicLoadingDialog.createLoadingDialog(context, "正在定位..", false, null);
            //活动
            if (!ActivityUtils.activityIsFinish(context) && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        mListener = onLocationChangedListener;
    }

    @Override
    public void deactivate() {
        if (mListener != null) {
            mListener = null;
        }
    }

    @Override
    public void onLocation(AMapLocation aMapLocation) {

    }

    private OnLocationChangedListener mListener;


    public void action(JSONObject args) {
        try {
            //去定位
            getLocationData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void requestJsMethedByLocation(String state) {
        try {
            JSONObject json = new JSONObject();
            json.put("id_type", "Android");//必须
            json.put("state", state);
            // wd carries latitude and jd carries longitude, matching parseLocationData. org.json
            // removes a key whose value is null, so a null address is left out of the reply.
            json.put("wd", wd);
            json.put("jd", jd);
            json.put("address", address);

            if (callback != null) {
                callback.invoke(json.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
