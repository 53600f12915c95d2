/*
 * Sends a verification-code request. SendYZM strips the plate's first character, combines the
 * stored phone and password with whichever optional fields are non-empty, and runs an
 * HttpGetFromServer with a progress message. The listener receives a state code: 0 parses the
 * response into jsonString, and 1 then reads the stored object, either showing the server's msg as
 * a toast or sending message 1 to the caller's Handler. Because case 1 reads whatever case 0 last
 * stored, jsonString is shared across requests made on the same instance.
 */
package com.jallerel.traffic.sendyzm;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.jallerel.traffic.punish.R;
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
 * 
 * 类名称: Send_YZM 类描述: 根据条件异步请求
 */
public class Send_YZM {

	private Context context;
	private Handler mHandler;
	private String TAG = "Send_YZM";
	/**
	 * Holds the last parsed response: set in state 0, read in state 1, and null when parsing
	 * failed.
	 */
	private JSONObject jsonString;

	public Send_YZM(Context context, Handler mHandler) {
		this.context = context;
		this.mHandler = mHandler;
	}



	/**
	 * @param url
	 *            处理接口地址
	 * @param car_num
	 *            车牌号
	 * @param car_type
	 *            车辆类型
	 * @param step_key
	 *            步骤编号
	 * @param send_type
	 *            接口类型
	 */
	public void SendYZM(String car_num, String car_type, String step_key,String send_type,String url) {

		// 去掉车牌号的第一个字符
		if(car_num != null && !car_num.equals("")){
			// For example, "X12345" becomes "12345". A one-character plate becomes empty and is
			// then left out of the parameters.
			car_num = car_num.substring(1, car_num.length());
		}
		
		HashMap<String, String> map = Util.getSharedPreferencesMap(context);
		// Both stored values are trimmed before being sent.
		String username = map.get("userName").trim();
		String pwd = map.get("passWord").trim();

		List<BasicNameValuePair> parm = new ArrayList<BasicNameValuePair>();
		parm.add(new BasicNameValuePair("phone", username));
		parm.add(new BasicNameValuePair("pass", pwd));
		// Optional fields that are null or empty are omitted rather than sent blank.
		if (car_num != null && !car_num.equals(""))
			parm.add(new BasicNameValuePair("car_num", car_num));
		if (step_key != null && !step_key.equals(""))
			parm.add(new BasicNameValuePair("step_key", step_key));
		if (send_type != null && !send_type.equals(""))
			parm.add(new BasicNameValuePair("send_type", send_type));
		if (car_type != null && !car_type.equals(""))
			parm.add(new BasicNameValuePair("car_type", car_type));

		// This is the same project=4 marker that the unbind URL adds for TrafficCommon.
		if (Util.appName.equals("TrafficCommon")) {
			parm.add(new BasicNameValuePair("project", "4"));
		}

		Log.e(TAG, "urlString=====" + url);
		Log.e(TAG, "username=====" + username);
		Log.e(TAG, "car_num=====" + car_num);
		Log.e(TAG, "car_type" + car_type);

		HttpGetFromServer hpGetFromServer = new HttpGetFromServer(context,url, true,"正在发送验证码...", parm);
		hpGetFromServer.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
			@Override
			public void state(int errType, String json) {
				// Any exception that escapes the switch shows the generic load-failure toast
				// instead of propagating to HttpGetFromServer.
				try {
					switch (errType) {
					case 0:
						try {
							jsonString = new JSONObject(json);
						} catch (JSONException e) {
							e.printStackTrace();
							jsonString = null;
						}

						Log.e(TAG, "jsonString=====" + jsonString);
						break;
					case 1:
						// A null jsonString, whether from a parse failure or from no earlier state
						// 0, shows the generic load-failure toast.
						if (jsonString != null) {
							try {
								// Only the string "false" counts as failure; any other state
								// value, including a JSON boolean, reaches the Handler as message
								// 1. A missing state or msg key throws a JSONException, which is
								// printed with no toast.
								if ("false".equals(jsonString.get("state"))) {

									ToastUtil.makeText(context,jsonString.get("msg").toString(), Toast.LENGTH_SHORT).show();

								} else {
									mHandler.sendEmptyMessage(1);
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							//"加载数据失败"
							ToastUtil.makeText(context, context.getResources().getString(R.string.app_load_data_fail),Toast.LENGTH_SHORT).show();
						}
						break;
					default:
						break;
					}
				} catch (Exception e) {
					//"加载数据失败"
					ToastUtil.makeText(context, context.getResources().getString(R.string.app_load_data_fail),Toast.LENGTH_SHORT).show();
				}
			}
		});
		// Results come back only through the listener set above.
		hpGetFromServer.execute();
	}

}
