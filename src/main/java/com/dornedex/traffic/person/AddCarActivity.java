/*
 * Shows the user's bound cars in a list and lets the user delete one or open BindCarActivity to
 * add one. The list lives in the shared static Value.BindcarInfo; onResume restores it from JSON
 * saved in preferences when it is empty and then rebuilds the adapter. Deletion runs MyAlertDialog
 * for confirmation, then DelCar, which sends the plate, phone and password to the server. On
 * success, delOldCar drops the entry locally, the list is saved again, the push service is asked
 * to refresh, and onResume redraws the screen.
 */
package com.dornedex.traffic.person;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dornedex.traffic.R;
import com.dornedex.traffic.adapter.AddCarItemAdapter;
import com.dornedex.traffic.common.Value;
import com.dornedex.traffic.data.PersonCarInfo;
import com.dornedex.traffic.service.PushMesssageService;
import com.dornedex.traffic.utils.HttpGetFromServer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AddCarActivity extends Activity implements View.OnClickListener {
	private ListView listcar;
	private ImageButton quit_car_acceptance_form;
	private String TAG = "AddCarActivity";

	private Context mContext;
	private SharedPreferences mPrefs;
	private SharedPreferences.Editor mEditor;
	private Intent intent;
	private AddCarItemAdapter carItemAdapter;
	private Button btn_add;

	/**
	 * Parsed server reply, written in listener state 0 and read in state 1, so state 1 depends on
	 * state 0 having run first; null when parsing failed.
	 */
	private JSONObject jsonString;

	/**
	 * Car picked for deletion, set by MyAlertDialog and read later by DelCar and delOldCar once
	 * the request completes.
	 */
	private PersonCarInfo pci;

	private String delurl = Value.baseurl + "/usercenter/delete_car.php";

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_car);
		listcar = (ListView) findViewById(R.id.listcar);

		quit_car_acceptance_form = (ImageButton) findViewById(R.id.quit_car_acceptance_form);

		btn_add = (Button) findViewById(R.id.btn_add);

		quit_car_acceptance_form.setOnClickListener(this);
		btn_add.setOnClickListener(this);

		mContext = this;

		mPrefs = getSharedPreferences("WEIBO_USER_PREFERENCES",
				Context.MODE_PRIVATE);
		// Editor kept for the whole activity so DelCar can save the updated list after a
		// successful delete.
		mEditor = mPrefs.edit();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.quit_car_acceptance_form:
			finish();
			break;
		case R.id.btn_add:
			intent = new Intent();
			intent.putExtra("op", "add");
			intent.setClass(mContext, BindCarActivity.class);
			startActivity(intent);

			break;

		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		//友盟页面数据统计
		MobclickAgent.onResume(this);

		// The list is restored from storage only when empty, so a non-empty in-memory list takes
		// precedence over the saved JSON.
		if (Value.BindcarInfo.size() == 0) {
			Gson gson = new Gson();

			Value.BindcarInfo = gson.fromJson(mPrefs.getString("WEIBO_BindcarInfo", ""), 					
							new TypeToken<ArrayList<PersonCarInfo>>() {}.getType());
			// Gson yields null for an empty stored string, so a first run ends up with an empty
			// list instead of null.
			if (Value.BindcarInfo == null) {
				Value.BindcarInfo = new ArrayList<PersonCarInfo>();
			}
		}

		carItemAdapter = new AddCarItemAdapter(mContext, Value.BindcarInfo);

		listcar.setAdapter(carItemAdapter);

		// Only one car can be bound: with size 1 or more, the add button is hidden but keeps its
		// layout space; with 0, it shows again.
		if (Value.BindcarInfo.size() >= 1) {
			btn_add.setVisibility(View.INVISIBLE);
		} else {
			btn_add.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		//友盟页面数据统计
		MobclickAgent.onPause(this);
	}

	/**
	 * Stores the car first because the OK handler runs later and DelCar reads pci, not a
	 * parameter.
	 */
	public void MyAlertDialog(PersonCarInfo car) {
		pci = car;
		final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
		// Not cancelable, so the back key cannot close it; only the OK or cancel button dismisses
		// it.
		dialog.setCancelable(false);
		dialog.show();
		Window window = dialog.getWindow();
		// *** 主要就是在这里实现这种效果的.
		// 设置窗口的内容页面,exit_dialog.xml文件中定义view内容
		window.setContentView(R.layout.exit_dialog);
		TextView txtinfo = (TextView) window.findViewById(R.id.txtinfo);
		Button btn_ok = (Button) window.findViewById(R.id.btn_ok);
		Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);

		txtinfo.setText("您确定删除这条记录吗？");

		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// 这里添加点击确定后的逻辑

				DelCar();

			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
	}

	private void DelCar() {

		List<BasicNameValuePair> parm = new ArrayList<BasicNameValuePair>();

		// The server identifies the car by its getClhp value and authenticates with the
		// credentials saved in preferences.
		parm.add(new BasicNameValuePair("lpnum", pci.getClhp()));
		parm.add(new BasicNameValuePair("phone", mPrefs.getString(
				"WEIBO_PHONE", "")));
		parm.add(new BasicNameValuePair("pass", mPrefs.getString(
				"WEIBO_PASSWORD", "")));

		String urlString = delurl;
		Log.e(TAG, "urlString=====" + urlString);

		HttpGetFromServer hpGetFromServer = new HttpGetFromServer(mContext,
				urlString, "正在提交...", parm);

		hpGetFromServer
				.setStateListener(new HttpGetFromServer.VerCodeStateListener() {

					@Override
					public void state(int i, String json) {
						// Case 0 receives the response body and parses it; case 1 acts on the
						// parsed result, and other codes are ignored.
						switch (i) {
						case 0:

							try {
								jsonString = new JSONObject(json);
							} catch (JSONException e) {
								jsonString = null;

								e.printStackTrace();

							}

							Log.e(TAG, "jsonString=====" + jsonString);

							break;
						case 1:

							if (jsonString == null) {
								break;
							}

							try {

								// Only the string "false" in the state field counts as failure;
								// the server message is shown and the local list stays unchanged.
								if ("false".equals(jsonString.get("state"))) {

									Toast.makeText(mContext,
											jsonString.get("msg").toString(),
											Toast.LENGTH_SHORT).show(); 


								} else {

									// Removed locally before serialising, so the saved JSON no
									// longer contains the deleted car.
									delOldCar();

									Gson gson = new Gson();

									mEditor.putString("WEIBO_BindcarInfo",
											gson.toJson(Value.BindcarInfo));
									mEditor.commit();

									Intent intentservice = new Intent(mContext,
											PushMesssageService.class);

									intentservice.putExtra("getInfo", true);
									// The getInfo extra asks the push service to fetch fresh data
									// now that the bound cars have changed.
									startService(intentservice);

									Toast.makeText(mContext,
											jsonString.get("msg").toString(),
											Toast.LENGTH_SHORT).show();

									// Calling onResume directly rebuilds the adapter from the
									// shrunken list and shows the add button again once the list
									// is empty.
									onResume();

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

		hpGetFromServer.execute();

	}

	private void delOldCar() {
		Log.e(TAG, "pci.getClhp()=====" + pci.getClhp());
		
		Log.e(TAG, "Value.BindcarInfo.size()=====" + Value.BindcarInfo.size());
		
		

		for (int i = 0; i < Value.BindcarInfo.size(); i++) {
			
			Log.e(TAG, "Value.BindcarInfo.getClhp()=====" + Value.BindcarInfo.get(i).getClhp());
			
			// Entries are matched by plate string, so every entry equal to the chosen car's plate
			// is a removal target.
			if (Value.BindcarInfo.get(i).getClhp().equals(pci.getClhp())) {
				
				Value.BindcarInfo.remove(i);
			}
		}

	}

}
