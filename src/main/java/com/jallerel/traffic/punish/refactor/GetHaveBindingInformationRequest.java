/*
 * Fetches the cars and driving licences bound to the stored account and answers the caller's
 * Handler with what=GET_DRIVING_INFOS on each outcome it handles, unless the context's activity is
 * finished. With neither a car nor a licence bound, no request is made and an empty message is
 * sent at once. Otherwise state 0 parses the reply into jsonString, state 1 acts on it, and state
 * 2 reports a network error. Only a successful reply attaches data, as a Bundle built by
 * getSendMessage from the two list fields.
 */
package com.jallerel.traffic.punish.refactor;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.jallerel.traffic.info.DrivingInfo;
import com.jallerel.traffic.info.MyCarInfo;
import com.jallerel.traffic.punish.R;
import com.jallerel.traffic.punish.constant.Constant;
import com.dornedex.traffic.utils.SHA256;
import com.jallerel.traffic.punish.utils.SelfHelpPunishConfig;
import com.jallerel.traffic.punish.utils.Util;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.utils.ActivityUtils;
import com.dj.zigonglanternfestival.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class GetHaveBindingInformationRequest {

	private JSONObject jsonString;
	/**
	 * Bundle keys under which getSendMessage stores the driver and car lists.
	 */
	public final static String DRIVER_INFOLIST="driver_infolist";
	public final static String CAR_INFOLIST="car_infolist";
	/**
	 * Start empty and are replaced only by a successful state 1 parse; the singleton keeps the
	 * last lists across calls, and getSendMessage sends whatever they hold.
	 */
	private ArrayList<DrivingInfo> driver_infoList=new ArrayList<DrivingInfo>();
	private ArrayList<MyCarInfo> car_infoList=new ArrayList<MyCarInfo>();
	
	public final static int GET_DRIVING_INFOS=2;
	/**
	 * Set as msg.obj on a network error, so that case differs from the other messages with the
	 * same what and no data.
	 */
	public final static String GET_DRIVING_INFOS_NETWORK_ERROR="get_driving_infos_network_error";

	private static class GetHaveBindingInformationInner{
		static GetHaveBindingInformationRequest getHaveBindingInformation=new GetHaveBindingInformationRequest();
	}
	
	public static GetHaveBindingInformationRequest getInstance(){
		return GetHaveBindingInformationInner.getHaveBindingInformation;
	}
	
	public void initData(final Context context,final Handler handler){
		//初始化当前用户绑定的所有车辆信息
		if(Util.isBindCar(context)||Util.isBindDrivingLicence(context)){
			HashMap<String, String> map=Util.getSharedPreferencesMap(context);
			String username=map.get(Constant.USERNAME).trim();
			// Unlike GetCarsByDriverRequest, the password goes through SHA256.Encrypt before being
			// sent; a missing key still throws NullPointerException at trim.
			String pwd=SHA256.Encrypt(map.get(Constant.PASSWORD).trim(), null);
			List<BasicNameValuePair>  parm=new ArrayList<BasicNameValuePair>();
			parm.add(new BasicNameValuePair("phone", username));
			parm.add(new BasicNameValuePair("pass", pwd));
			String urlString=SelfHelpPunishConfig.BASEURL+"/user_api/api1/have_binding_information.php";
			// Cleared so that a state 1 following a failed or absent state 0 sees null instead of
			// an earlier reply.
			jsonString=null;
			HttpGetFromServer hpGetFromServer=new HttpGetFromServer(context, urlString, context.getResources().getString(R.string.get_driving_and_car_infos), true, parm);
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
								// A reply that fails to parse sends a message here and, since
								// jsonString is now null, another one when state 1 arrives.
								jsonString=null;
								//驾驶证失败
								if(!ActivityUtils.activityIsFinish(context)){
									Message msg=new Message();
									msg.what=GET_DRIVING_INFOS;
									handler.sendMessage(msg);
									e.printStackTrace();
								}
							}
							break;
						//请求结束
						case 1:
							try {
								if(jsonString==null){
									if(!ActivityUtils.activityIsFinish(context)){
										Message msg=new Message();
										msg.what=GET_DRIVING_INFOS;
										handler.sendMessage(msg);
									}
									return;
								}
								// As with the car request, only the string "false" counts as
								// failure; the server's msg is shown before the empty message is
								// sent.
								if("false".equals(jsonString.get("state"))){
									if(!ActivityUtils.activityIsFinish(context)){
										ToastUtil.makeText(context, jsonString.get("msg").toString(), Toast.LENGTH_SHORT).show();
										if(!ActivityUtils.activityIsFinish(context)){
											Message msg=new Message();
											msg.what=GET_DRIVING_INFOS;
											handler.sendMessage(msg);
										}
									}
								}else{
									// A missing car_info or driver_info key throws JSONException,
									// caught below, which still sends an empty message.
									car_infoList=(ArrayList<MyCarInfo>) JSON.parseArray(jsonString.getString("car_info"), MyCarInfo.class);
									driver_infoList=(ArrayList<DrivingInfo>) JSON.parseArray(jsonString.getString("driver_info"), DrivingInfo.class);
									if(!ActivityUtils.activityIsFinish(context)){
										Message msg=getSendMessage();
										msg.what=GET_DRIVING_INFOS;
										handler.sendMessage(msg);
									}
								}
							} catch (JSONException e) {
								if(!ActivityUtils.activityIsFinish(context)){
									Message msg=new Message();
									msg.what=GET_DRIVING_INFOS;
									handler.sendMessage(msg);
								}
								e.printStackTrace();
							}
							break;
						//网络错误
						case 2:
							if(!ActivityUtils.activityIsFinish(context)){
								Message msg=new Message();
								msg.obj=GET_DRIVING_INFOS_NETWORK_ERROR;
								msg.what=GET_DRIVING_INFOS;
								handler.sendMessage(msg);
							}
							break;
						default:
							break;
						}
					} catch (Exception e) {
						// Any other exception shows the load-failed toast, which is not gated on
						// the activity state, and then sends the empty message.
						ToastUtil.makeText(context, context.getResources().getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
						if(!ActivityUtils.activityIsFinish(context)){
							Message msg=new Message();
							msg.what=GET_DRIVING_INFOS;
							handler.sendMessage(msg);
						}
					}
				}
			});
			hpGetFromServer.execute();
		}else{
			//没有绑定车辆和驾驶证
			if(!ActivityUtils.activityIsFinish(context)){
				Message msg=new Message();
				msg.what=GET_DRIVING_INFOS;
				handler.sendMessage(msg);
			}
		}
	}
	
	/**
	 * 将数据传过去
	 * @return
	 */
	private Message getSendMessage(){
		Message msg=new Message();
		Bundle bundle=new Bundle();
		bundle.putSerializable(DRIVER_INFOLIST, driver_infoList);
		bundle.putSerializable(CAR_INFOLIST, car_infoList);
		
		msg.setData(bundle);
		return msg;
	}
	
}
