/*
 * Sends two kinds of vehicle requests to a server and reports the outcome to whoever owns the
 * Handler. Each call reads the stored phone and password, adds only the non-empty optional
 * parameters, and starts an HttpGetFromServer with a progress message. Its listener first parses
 * the reply into the shared jsonString field in state 0, then acts on it in state 1. Server errors
 * become toasts. Success is posted to the Handler: message 3 for a bind, and message 4 carrying
 * the JSON for a vehicle lookup.
 */
package com.jallerel.traffic.bind;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.jallerel.traffic.punish.R;
import com.jallerel.traffic.punish.utils.Util;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.network.HttpGetFromServer.VerCodeStateListener;
import com.dj.zigonglanternfestival.utils.BindErrorUtils;
import com.dj.zigonglanternfestival.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定车辆
 *
 */
public class BindCar {
	private String TAG="BindCar";
	private Context context;
	private Handler mHandler;
	/**
	 * Holds the last parsed reply and is shared by both request types. Each state 1 branch reads
	 * whatever the most recent state 0 parse stored; null means that reply was not valid JSON.
	 */
	private JSONObject jsonString;
	
	public BindCar(Context context,Handler mHandler){
		this.context=context;
		this.mHandler=mHandler;
	}
	
	public void bindCar(String code,String step_key,String car_info,String url,String binding_driver){
		HashMap<String,String> map=Util.getSharedPreferencesMap(context);
		// Both stored credential entries must exist. A missing one makes trim throw here, before
		// any request is built.
		String username=map.get("userName").trim();
		String pwd=map.get("passWord").trim();

		List<BasicNameValuePair> parm = new ArrayList<BasicNameValuePair>();
		parm.add(new BasicNameValuePair("phone", username));
		parm.add(new BasicNameValuePair("pass", pwd));
		// Null or empty optional values are left out of the request entirely rather than sent as
		// blank parameters.
		if(code!=null&&!code.equals(""))
		parm.add(new BasicNameValuePair("code", code));
		if(step_key!=null&&!step_key.equals(""))
		parm.add(new BasicNameValuePair("step_key", step_key));
		if(car_info!=null&&!car_info.equals(""))
		parm.add(new BasicNameValuePair("car_info", car_info));
		if(binding_driver!=null&&!binding_driver.equals(""))
		parm.add(new BasicNameValuePair("binding_driver", binding_driver));
		
		Log.e(TAG, "urlString====="+url);
		Log.e(TAG, "username====="+username);
		Log.i(TAG, "code=="+code);
		HttpGetFromServer hpGetFromServer= new HttpGetFromServer(context, url, true,"请稍候...", parm);
		hpGetFromServer.setStateListener(new VerCodeStateListener() {
			
			@Override
			public void state(int state, String json) {
				switch (state) {
				// State 0 parses the reply into the shared jsonString field and state 1 reads it,
				// so 0 must run first. On a parse error the field is cleared.
				case 0: //解析返回数据
					try{
					try {
						jsonString = new JSONObject(json);
					} catch (JSONException e1) {
						jsonString = null;
						e1.printStackTrace();
					}
					Log.e(TAG, "jsonString====="+jsonString);
					}catch (Exception e) {
						ToastUtil.makeText(context,	context.getResources()
								.getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
					}
					break;
				case 1: //处理返回结果
					try{
					if(jsonString!=null){
						try {
							// Defaults to "false" when isbind is absent or JSON null, so a reply
							// without it goes on to the state check below.
							String isbind="false";
							if(!jsonString.isNull("isbind")){
								isbind=jsonString.getString("isbind");
							}
							String msg="";
							if(!jsonString.isNull("msg")){
								msg=jsonString.get("msg").toString();
							}
							// When isbind is "true", the popup shows msg, which stays empty if the
							// reply has none, and the Handler is not notified.
							if(isbind.equals("true")){
								BindErrorUtils.ShowBindPopWindow(context, msg);
							}else {
								// Only the JSON string "false" matches here, because get returns
								// the raw value; a boolean false or any other value falls through
								// to the success message. A missing state key throws
								// JSONException, which is only printed.
								if("false".equals(jsonString.get("state"))){
									ToastUtil.makeText(context, jsonString.get("msg").toString(), Toast.LENGTH_SHORT).show();
								}else {
									// Reached only when isbind is not "true" and state is not the
									// string "false"; message 3 carries no payload.
									mHandler.sendEmptyMessage(3);
								}
							}
							
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}else {
						ToastUtil.makeText(context,	context.getResources()
								.getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
					}
					}catch (Exception e) {
						// Catches runtime exceptions that the JSONException catch does not, and
						// shows the same load-failure toast as a null reply.
						ToastUtil.makeText(context,	context.getResources()
								.getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
					}
					break;
				default:
					break;
				}
			}
		});
		hpGetFromServer.execute();
	}
	
	//根据车牌获取车辆信息
	public  void getCarInfo(String hpzl, String hphm, String cjh,String url){
		
		// Sends hpzl, hphm and cjh only when they are non-empty, alongside the stored credentials
		// read the same way as in bindCar.
		HashMap<String,String> map=Util.getSharedPreferencesMap(context);
		String username=map.get("userName").trim();
		String pwd=map.get("passWord").trim();
		
		List<BasicNameValuePair> parm = new ArrayList<BasicNameValuePair>();
		parm.add(new BasicNameValuePair("phone", username));
		parm.add(new BasicNameValuePair("pass", pwd));
		if(hpzl!=null&&!hpzl.equals(""))
		parm.add(new BasicNameValuePair("hpzl", hpzl));
		if(hphm!=null&&!hphm.equals(""))
		parm.add(new BasicNameValuePair("hphm", hphm));
		if(cjh!=null&&!cjh.equals(""))
		parm.add(new BasicNameValuePair("cjh", cjh));
		
		Log.e(TAG, "urlString====="+url);
		Log.e(TAG, "username====="+username);
		
		HttpGetFromServer hpGetFromServer= new HttpGetFromServer(context, url, true,"正在获取车辆信息...", parm);
		hpGetFromServer.setStateListener(new VerCodeStateListener() {
			
			@Override
			public void state(int state, String json) {
				switch (state) {
				// Unlike bindCar, this branch has no outer catch, so only a JSONException from
				// parsing is handled.
				case 0: //解析返回数据
					try {
						jsonString = new JSONObject(json);
					} catch (JSONException e1) {
						jsonString = null;
						e1.printStackTrace();
					}
					Log.e(TAG, "jsonString====="+jsonString);
					break;
				case 1: //处理返回结果
					if(jsonString!=null){
						try {
						if("false".equals(jsonString.get("state"))){
							ToastUtil.makeText(context, jsonString.get("msg").toString(), Toast.LENGTH_SHORT).show();
						}else {
							// Success posts message 4 with the parsed JSONObject itself as obj, so
							// the Handler reads the vehicle data from that object.
							Message msg=new Message();
							msg.obj=jsonString;
							msg.what=4;
							mHandler.sendMessage(msg);
						}
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}else {
						ToastUtil.makeText(context,	context.getResources()
								.getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
					}
					break;
				default:
					break;
				}
			}
		});
		hpGetFromServer.execute();
	}

}
