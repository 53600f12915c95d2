/*
 * Tracks the device position through the AMap location SDK as a process-wide singleton:
 * getInstance creates it, init starts periodic updates, and stopLocation tears them down and
 * clears the singleton. Each valid fix in onLocationChanged goes to the optional CallLocation
 * callback and adjusts the update interval by speed. The fix is then kept as the last location,
 * copied into static ConfigInfo coordinates and saved to SharedPreferences. The first fix seen
 * with a known baidu_uid also triggers a one-off background statistics post built from those saved
 * preferences.
 */
package com.dornedex.traffic.utils;

import com.dj.zigonglanternfestival.config.ZiGongConfig;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.dornedex.traffic.common.ConfigInfo;
import com.dornedex.traffic.common.Value;
import com.dj.zigonglanternfestival.utils.L;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/*************************************************************************
 * 高德定位工具类
 * 
 *************************************************************************/

public class AMapLocationUtil implements AMapLocationListener {
	
	/**
	 * Shared instance; null until getInstance runs, and reset to null by stopLocation so the next
	 * getInstance builds a fresh one.
	 */
	public static AMapLocationUtil locationUtil;
	
	public interface  CallLocation{
		void onLocation(AMapLocation aMapLocation);
	}
	private String login_url=ZiGongConfig.SERVER + "/api_panda/install_statistics.php";// 安装与注册
	private JSONObject jsonString;// 服务器数据
	private List<BasicNameValuePair> parm;// 登录入参
	private String baidu_uid;
	private String TAG = AMapLocationUtil.class.getSimpleName();
	private SharedPreferences mPrefs;
	private CallLocation callLocation;
	private AMapLocation lastaMapLocation;
	private Context context;
	private LocationManagerProxy mLocationManagerProxy;// 定位代理
	/**
	 * Current update interval in ms; starts at the minimum and is toggled between locationMinTime
	 * and locationMaxTime by onLocationChanged.
	 */
	private long locationTime = 2000;
	private long  locationMaxTime = 20000;
	private long  locationMinTime = 2000;
	/**
	 * Limits the statistics upload to at most once per instance.
	 */
	private boolean isFirst=true;
	private String url =  Value.baseurl+"/user_api/zigong/update_user_position.php";
	
	private AMapLocationUtil(Context context){
		this.context = context;
		mPrefs = context.getSharedPreferences("WEIBO_USER_PREFERENCES", Context.MODE_PRIVATE);
	}
	
	/**
	 * Creates the singleton lazily; only the first caller's context is kept, and later contexts
	 * are ignored until stopLocation resets it.
	 */
	public static AMapLocationUtil  getInstance(Context context) {
		if (locationUtil == null) {
			locationUtil = new AMapLocationUtil(context);
			
		}
		return locationUtil;
	}
	/**
	 * 初始化定位
	 */
	public  void init() {
		//获取百度uid
		baidu_uid = SharedPreferencesUtil.getString("baidu_uid", "");
		Log.i(TAG, "init");
		// Reuses an existing proxy, so a second init only re-registers the request instead of
		// creating another proxy.
		if (mLocationManagerProxy == null) {
			mLocationManagerProxy = LocationManagerProxy.getInstance(context);
		}
		mLocationManagerProxy.setGpsEnable(true);
		// Asks for fixes every locationTime ms (2000 at start) with a distance threshold of 10,
		// delivered to this listener; the baidu_uid read above decides whether the first fix
		// triggers the upload.
		mLocationManagerProxy.requestLocationData("lbs", locationTime, 10, this);
	}
	
	
	/**
	 * Unregisters this listener, destroys the proxy and drops the singleton; updates resume only
	 * after getInstance and init run again.
	 */
	public void stopLocation(){
		if (mLocationManagerProxy!=null) {
			mLocationManagerProxy.removeUpdates(this);
			mLocationManagerProxy.destroy();
		}
		mLocationManagerProxy = null;
		locationUtil=null;
	}

	public CallLocation getCallLocation() {
		return callLocation;
	}

	/**
	 * 定位回调接口
	 * @param callLocation
	 */
	public void setCallLocation(CallLocation callLocation) {
		this.callLocation = callLocation;
	}

	@Override
	public void onLocationChanged(Location arg0) {
		
	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		Log.i(TAG, "onLocationChanged");
		// Only fixes whose AMap error code is 0 are handled; any other fix is ignored, leaving the
		// interval and stored location unchanged.
		if (aMapLocation != null && aMapLocation.getAMapException().getErrorCode() == 0) {
			
			if (callLocation!=null) {
				//通过，回调接口，解析结果
				callLocation.onLocation(aMapLocation);
			}
			
			// 按车速(km/h)切换定位间隔
			if (aMapLocation.getSpeed()*3600/1000>10 && locationTime==locationMaxTime) {
				// Above 10 km/h while on the 20000 ms interval, switch to 2000 ms and re-register;
				// e.g. 5 m/s is 18 km/h. Each branch fires only when the interval sits at the
				// opposite limit, so the request is not re-sent on every fix.
				locationTime = locationMinTime;
				mLocationManagerProxy.requestLocationData("lbs", locationTime, 10, this);
			}else if (aMapLocation.getSpeed()*3600/1000<10 && locationTime==locationMinTime) {
				// Below 10 km/h while on the 2000 ms interval, switch to 20000 ms. Because
				// locationTime starts at 2000, the first slow fix moves to the long interval, and
				// exactly 10 km/h changes nothing.
				locationTime = locationMaxTime;
				mLocationManagerProxy.requestLocationData("lbs", locationTime, 10, this);
			}
			
			this.setLastaMapLocation(aMapLocation);
			double latitude, longitude;
			latitude = aMapLocation.getLatitude();
			longitude = aMapLocation.getLongitude();
			// Publishes the coordinates through static ConfigInfo fields for other code to read.
			ConfigInfo.latitude = latitude;
			ConfigInfo.longitude = longitude;
			//保存位置信息到本地
			savaLocationData(aMapLocation);
			// Runs after savaLocationData, so the upload reads this fix's values from preferences;
			// an empty baidu_uid defers the upload to a later fix.
			if (isFirst&&baidu_uid!=null&&!baidu_uid.equals("")) {
				uploadingLoginParameter();
				isFirst=false;
			}
			
		}
	}

	@Override
	public void onProviderDisabled(String arg0) {

	}

	@Override
	public void onProviderEnabled(String arg0) {
	}

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
	}
	
	/**
	 * Builds the statistics form from the values savaLocationData stored and posts it on a new
	 * thread. The parsed reply is kept in jsonString, and a parse failure is only printed.
	 */
	private void uploadingLoginParameter() {
		// 发送参数
		parm = new ArrayList<BasicNameValuePair>();
		// 添加百度uid
		parm.add(new BasicNameValuePair("baidu_uid",baidu_uid));
		String JD = SharedPreferencesUtil.getString("longitude", "");		
        // 当前经度
		parm.add(new BasicNameValuePair("JD", JD));
		
		String WD = SharedPreferencesUtil.getString("latitude", "");	
		// 当前纬度
		parm.add(new BasicNameValuePair("WD", WD));
		
		//当前地点描述
		String desc = SharedPreferencesUtil.getString("desc", "");
		parm.add(new BasicNameValuePair("address", desc));
		//当前行政区域全称
		String region = SharedPreferencesUtil.getString("province", "")+","+
				     SharedPreferencesUtil.getString("city", "")+","+
				     SharedPreferencesUtil.getString("district", "");
		// region joins province, city and district with commas; a missing piece leaves an empty
		// slot, as in "A,B,".
		parm.add(new BasicNameValuePair("region", region));
		new Thread() {
			@Override
			public void run() {
				String json = HttpUtils.doPostServer(login_url, parm);
				try {
					jsonString = new JSONObject(json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}.start();
	}
	//保存位置信息到本地
	private void savaLocationData(AMapLocation aLocation) {
		double latitude, longitude;
		latitude = aLocation.getLatitude();
		longitude = aLocation.getLongitude();
		String province, city,district,desc;
		province = aLocation.getProvince();
		city = aLocation.getCity();
		district = aLocation.getDistrict();
		float speed = aLocation.getSpeed();
		 // desc is read from the fix's extras bundle rather than from a getter.
		 desc = aLocation.getExtras().getString("desc");
		L.d(TAG, "latitude:"+latitude+"longitude:"+longitude+"province:"+province+"city:"+city+
				"desc:"+desc+"speed:"+speed);
		// Coordinates are stored as decimal strings, and speed is saved under sd already converted
		// to km/h by getCarSpeed.
		SharedPreferencesUtil.saveString("longitude", longitude + "");
		SharedPreferencesUtil.saveString("latitude", latitude + "");
		SharedPreferencesUtil.saveString("province", province);
		SharedPreferencesUtil.saveString("city", city);
		SharedPreferencesUtil.saveString("sd", getCarSpeed(speed)+"");
		SharedPreferencesUtil.saveString("district", district);
		SharedPreferencesUtil.saveString("desc", desc);

	}
	/**
	 * 获取车速  km/h
	 * @param speed  m/s
	 * @return
	 */
	public static float getCarSpeed(float speed){
		float sp = 0;
		// Converts m/s to km/h by multiplying by 3600 and dividing by 1000, e.g. 5 m/s gives 18.0.
		sp = speed*3600/1000;
		return sp;
	}

	public AMapLocation getLastaMapLocation() {
		return lastaMapLocation;
	}

	public void setLastaMapLocation(AMapLocation lastaMapLocation) {
		this.lastaMapLocation = lastaMapLocation;
	}
	
	/**
	 * 上传位置信息
	 */
	private void upLoadingMyLocationData( AMapLocation aMapLocation) {
			// Sends a fuller position report through HttpPostAsync; a null location sends nothing.
			if (aMapLocation!=null) {
				List<BasicNameValuePair> parm = new ArrayList<BasicNameValuePair>();
				// phone and pass are added only when the login preference is true; otherwise the
				// form carries position fields alone.
				boolean isLogin = mPrefs.getBoolean("login", false);
				if (isLogin) {
					String phone = mPrefs.getString("WEIBO_PHONE", "");
					String pass = mPrefs.getString("WEIBO_PASSWORD", "");
					parm.add(new BasicNameValuePair("phone", phone));
					parm.add(new BasicNameValuePair("pass", pass));
				}
				double latitude, longitude;
				latitude = aMapLocation.getLatitude();
				longitude = aMapLocation.getLongitude();
				String province, city,district;
				province = aMapLocation.getProvince();
				city = aMapLocation.getCity();
				district = aMapLocation.getDistrict();
				float speed = aMapLocation.getSpeed();
				parm.add(new BasicNameValuePair("jd", longitude+""));
				parm.add(new BasicNameValuePair("wd", latitude+""));
				parm.add(new BasicNameValuePair("provincie", province));
				parm.add(new BasicNameValuePair("city", city));
				parm.add(new BasicNameValuePair("county", district));
				// Speed is sent in km/h, using the same formula as getCarSpeed.
				parm.add(new BasicNameValuePair("sd", 3600*speed/1000+""));
				baidu_uid = SharedPreferencesUtil.getString("baidu_uid", "");
				parm.add(new BasicNameValuePair("baidu_uid", baidu_uid));
				HttpPostAsync httpPostAsync = new HttpPostAsync(url, parm);
				httpPostAsync.setDataStateListener(new HttpPostAsync.PostDataStateListener() {

					@Override
					public void state(int state, String json) {
						// State 0 means HttpPostAsync judged the reply a failure and 1 a success;
						// neither case takes any action here.
						switch (state) {
						case 0:

							break;
						case 1:

							break;
						}
					}
				});
				httpPostAsync.execute();
			}
		}
	
}
