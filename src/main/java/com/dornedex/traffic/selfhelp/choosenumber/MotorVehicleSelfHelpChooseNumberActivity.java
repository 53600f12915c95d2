/*
 * Menu for vehicle self-service number choosing with two tiles: one opens ChooseMsgQueryActivity
 * directly, the other first posts the encrypted city code to xztq.php. On state "0" the reply's
 * content goes to SelfHelpChooseNumberActivity, and its fzjgmc is stored for
 * MotorVehicleQueryActivity to read later. Any other state shows the reply's msg.
 */
package com.dornedex.traffic.selfhelp.choosenumber;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dornedex.traffic.BaseActivity;
import com.dornedex.traffic.R;
import com.dornedex.traffic.common.Value;
import com.dornedex.traffic.utils.DesUtil;
import com.dornedex.traffic.utils.HttpPostFromServer;
import com.dornedex.traffic.utils.Log;
import com.dornedex.traffic.utils.SharedPreferencesUtil;
import com.dornedex.traffic.utils.Util;
import com.dornedex.traffic.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MotorVehicleSelfHelpChooseNumberActivity extends BaseActivity implements View.OnClickListener {

	private String url = Value.baseurl + "zzbh/xztq.php";
	private String content;
	private String fzjgmc;
	protected final String TAG = MotorVehicleSelfHelpChooseNumberActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.motor_vehicle_selfhelp_choosenumber);
	}

	@Override
	protected void initView() {
		super.initView();
		setTitle("机动车自助选号");
		LinearLayout choosenumber_msg_query_ll = (LinearLayout) findViewById(R.id.choosenumber_msg_query_ll);
		choosenumber_msg_query_ll.setOnClickListener(this);

		LinearLayout selfhelp_choosenumber_ll = (LinearLayout) findViewById(R.id.selfhelp_choosenumber_ll);
		selfhelp_choosenumber_ll.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// One intent object serves both tiles; the network callback captures it and sets the class
		// and extra only once the reply arrives.
		final Intent intent = new Intent();

		switch (v.getId()) {
		case R.id.choosenumber_msg_query_ll:
			intent.setClass(mContext, ChooseMsgQueryActivity.class);
			startActivity(intent);
			break;
		case R.id.selfhelp_choosenumber_ll:
			HashMap<Object, Object> map = new HashMap<Object, Object>();
			map.put("city", Utils.getCityCode(Util.cityName));
			ArrayList<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
			list.add(new BasicNameValuePair("data",DesUtil.getEncryptDESStr(map)));
			HttpPostFromServer post = new HttpPostFromServer(mContext, url, list);
			post.setStateListener(new HttpPostFromServer.VerCodeStateListener() {

				@Override
				public void state(int state, String json) {
					Log.d(TAG, "json:"+json);
					switch (state) {
					case 1:
						try {
							JSONObject jobject = new JSONObject(json);
							// Even on success nothing opens unless content is present, and fzjgmc
							// is stored independently, so a reply with fzjgmc but no content
							// updates the stored name and stays here.
							if(jobject.getString("state").equals("0")){
								if(!jobject.isNull("content")){
									content = jobject.getString("content");
									intent.putExtra("content", content);
									intent.setClass(mContext, SelfHelpChooseNumberActivity.class);
									startActivity(intent);
								}
								if(!jobject.isNull("fzjgmc")){
									fzjgmc = jobject.getString("fzjgmc");
									SharedPreferencesUtil.putString("fzjgmc", fzjgmc);
								}
							} else {
								// A failure reply without msg, or a body that is not valid JSON,
								// gives no visible feedback; the exception is only printed.
								if(!jobject.isNull("msg")){
									String msg = jobject.getString("msg");
									Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						break;

					default:
						break;
					}

				}
			});
			post.execute();

			break;

		default:
			break;
		}

	}

}
