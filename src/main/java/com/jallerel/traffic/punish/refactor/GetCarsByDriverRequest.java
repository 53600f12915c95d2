/*
 * Runs when the user adds a car: it posts the stored phone and password to get_cars_by_driver.php
 * and, when the request finishes, opens either the car-binding list or the no-car screen. State 0
 * delivers the reply, which is parsed into the jsonString field, and state 1 then acts on that
 * field, so the two callbacks must come in that order. Any unexpected exception shows the
 * load-failed toast.
 */
package com.jallerel.traffic.punish.refactor;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.jallerel.traffic.info.NoBindCarInfo;
import com.jallerel.traffic.punish.BindMotorVehicleActivity;
import com.jallerel.traffic.punish.BindMotorVehicleNoCar;
import com.jallerel.traffic.punish.R;
import com.jallerel.traffic.punish.constant.Constant;
import com.jallerel.traffic.punish.utils.SelfHelpPunishConfig;
import com.jallerel.traffic.punish.utils.Util;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 当点击添加车辆的车发送，发送此请求
 *
 */
public class GetCarsByDriverRequest {

	/**
	 * Shared by all calls on the singleton and not cleared before a new request, so state 1 uses
	 * whatever the latest state 0 stored.
	 */
	private JSONObject jsonString;
	private static final String TAG = GetCarsByDriverRequest.class.getSimpleName();
	
	public static GetCarsByDriverRequest getInstance(){
		return GetCarsByDriverRequestInner.getCarsByDriverRequest;
	}
	
	private static class GetCarsByDriverRequestInner{
		static GetCarsByDriverRequest getCarsByDriverRequest=new GetCarsByDriverRequest();
	}
	
	/**
	 * 点击添加车辆的时候，发送该请求，当用户有车辆时，跳转到绑定车辆界面，否则跳到无车页面，并将结果显示到toast上
	 */
	public void doWhenClickAddCar_alreadyBindLiscence(final Context context){
		//网络请求加载
		//使用用户名和密码进行登陆
		String url=SelfHelpPunishConfig.BASEURL+"/user_api/api1/get_cars_by_driver.php";
    	HashMap<String, String> map=Util.getSharedPreferencesMap(context);
		// A missing key makes map.get return null and trim throw NullPointerException before any
		// request starts; the password is sent trimmed, without hashing.
		String username=map.get(Constant.USERNAME).trim();
		String pwd=map.get(Constant.PASSWORD).trim();
		List<BasicNameValuePair>  parm=new ArrayList<BasicNameValuePair>();
		parm.add(new BasicNameValuePair("phone", username));
		parm.add(new BasicNameValuePair("pass", pwd));
		Log.e(TAG, "urlString====="+url);
		Log.e(TAG, "username====="+username);
		HttpGetFromServer hpGetFromServer=new HttpGetFromServer(context, url, "正在获取车辆信息...", true, parm);
		hpGetFromServer.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
					@Override
					public void state(int state,String json) {
						//出现意外异常时提示加载失败
						try {
							switch (state) {
							//返回数据
							case 0:
								try {
									jsonString=new JSONObject(json);
								} catch (JSONException e) {
									e.printStackTrace();
									jsonString=null;
								}
								Log.e(TAG, "jsonString====="+jsonString);
								break;
							//请求结束
							case 1:
								try {
									if(jsonString!=null){
										// Only the string "false" matches here: a JSON boolean
										// false is a Boolean, fails equals, and goes to the
										// car-list branch. A null jsonString skips both branches
										// silently.
										if("false".equals(jsonString.get("state"))){
											ToastUtil.makeText(context, jsonString.get("msg").toString(), Toast.LENGTH_SHORT).show();
											//跳到没有车辆的界面
											Intent intent=new Intent();
											intent.setClass(context, BindMotorVehicleNoCar.class);
											context.startActivity(intent);
										}else{
											//跳转到绑定车辆界面，需要判断一下是否存在车辆
											try {
												ArrayList<NoBindCarInfo> noBindCarList=(ArrayList<NoBindCarInfo>) JSON.parseArray(jsonString.getString("car_info"), NoBindCarInfo.class);
												// A null or empty list, for example car_info of [],
												// falls through to the no-car screen; a missing
												// car_info key throws, and the inner catch prints it
												// with no navigation.
												if(noBindCarList!=null&&noBindCarList.size()>0){
													//有车辆，则跳转到车辆列表界面
													Intent intent=new Intent();
													intent.setClass(context, BindMotorVehicleActivity.class);
													intent.putExtra("no_bind_car", noBindCarList);
													intent.putExtra("step_key", jsonString.get("step_key").toString());
													context.startActivity(intent);
												}else{
													//无车辆，则发送信息
													Intent intent=new Intent();
													intent.setClass(context, BindMotorVehicleNoCar.class);
													context.startActivity(intent);
												}
											} catch (JSONException e) {
												e.printStackTrace();
											}					
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								break;
							// Other state codes, including 2, which
							// GetHaveBindingInformationRequest treats as a network error, are
							// ignored here.
							default:
								break;
							}
						} catch (Exception e) {
							ToastUtil.makeText(context, context.getResources().getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
						}
					}
				});
		hpGetFromServer.execute();
	}
}
