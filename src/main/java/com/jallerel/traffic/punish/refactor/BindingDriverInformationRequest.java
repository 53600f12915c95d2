/*
 * Turns the server's reply to a submitted driving-licence number into the next UI step. If
 * binding_end reads "true", it toasts the reply's msg, saves the licence number and posts what=4
 * to the caller's Handler. Otherwise it parses driver_info and car_info and opens
 * BindDrivingLicenceActivity with the cars, step_key and driver phone. One shared instance serves
 * all callers and keeps the reply in a field.
 */
package com.jallerel.traffic.punish.refactor;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.jallerel.traffic.info.CarInfo;
import com.jallerel.traffic.punish.BindDrivingLicenceActivity;
import com.jallerel.traffic.punish.utils.Util;
import com.dj.zigonglanternfestival.utils.ToastUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BindingDriverInformationRequest {

	private static final String TAG = BindingDriverInformationRequest.class.getSimpleName();
	private JSONObject jsonString;
	
	/**
	 * Holder idiom: the single instance is built by class initialization on the first getInstance
	 * call, not when the outer class loads.
	 */
	private static class BindingDriverInformationRequestInner{
		static BindingDriverInformationRequest bindingDriverInformationRequest=new BindingDriverInformationRequest();
	}
	
	public static BindingDriverInformationRequest getInstance(){
		return BindingDriverInformationRequestInner.bindingDriverInformationRequest;
	}
	
	 /*让用户选择车辆的时候，需向服务器发一次请求
	 * data={"step_key":"yrtuyrdjfghdfgh","msg":"原因!","binding_end":"false或者true"}
	 *阶段1：用户发送驾驶证号到后台，等待driver bind和car bind上传数据，如果正在处理，则用户等待3秒后再请求，否则提交数据到driver bind和car bind
	 *阶段2：如果正在处理，则等待大约3秒后再请求，否则，返回用户绑定车辆信息，返回驾驶证信息
	 *返回的数据：step_key或者msg
	 */
	public void doWhenReturnFromServe_ClickNextButton(final Context context,Handler handler,String driveLicense,JSONObject json){
    	Log.i(TAG, "doWhenReturnFromServe_ClickNextButton");
    	jsonString=json;
        try {
			// get throws JSONException for a missing key, and the catch only prints it, so no
			// toast, message or screen follows. A JSON boolean true also prints as "true" and
			// takes the first branch.
			String binding_end=jsonString.get("binding_end").toString();
			Log.i(TAG, "binding_end=="+binding_end);
			//如果用户已存在，则返回提示信息
			if(binding_end!=null&&binding_end.equals("true")){
				String msg=jsonString.get("msg").toString();
				ToastUtil.makeText(context, msg, Toast.LENGTH_LONG).show();
				Util.saveDrivingLienseInfoToSharedPreferences(context, driveLicense);
				handler.sendEmptyMessage(4);		
			}else{
				
				String drive_info=jsonString.get("driver_info").toString();
				String car_info=jsonString.get("car_info").toString();
				Log.i(TAG, "drive_info=="+drive_info);
				Log.i(TAG, "car_info=="+car_info);
				//用json解析法
		   		ArrayList<CarInfo> carInfoList=(ArrayList<CarInfo>) JSON.parseArray(car_info, CarInfo.class);
		   		// driver_info arrives as nested JSON text, so it is parsed again just to pull
		   		// driver_phone; a missing driver_phone or step_key also ends in the catch before
		   		// any screen opens.
		   		JSONObject drivingJson=new JSONObject(drive_info);
		   		String driver_phone=drivingJson.get("driver_phone").toString();
		   		String step_key=jsonString.get("step_key").toString();
		   		
		   		Log.i(TAG, "carInfoList.size=="+carInfoList.size());
		   		Log.i(TAG, "carInfoList=="+carInfoList.toString());
				if(carInfoList.size()>0)
					Log.i(TAG, "carInfoList.get(0)=="+carInfoList.get(0).getCar_num());
		   		
				Intent intent=new  Intent();
				intent.setClass(context, BindDrivingLicenceActivity.class);
				intent.putExtra("driveLicence", driveLicense);
				intent.putExtra("carInfo", carInfoList);
				intent.putExtra("step_key", step_key);
				intent.putExtra("driver_phone", driver_phone);
				context.startActivity(intent);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
}
