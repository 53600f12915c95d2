/*
 * Lets the user bind a vehicle to the logged-in account, or change a bound one, by requesting an
 * SMS verification code and then submitting it with plate number, frame number and vehicle type.
 * The op extra picks the flow: for "add", the send button first checks the vehicle and confirms
 * the owner's phone in a dialog before GetYZM asks for a code, and save calls add(); any other op
 * uses GetEditYZM and UpdateCar(). A successful code request stores the server's step_key, which
 * the later save request sends back. Both save paths update the static Value.BindcarInfo list and
 * persist it as JSON in shared preferences.
 */
package com.dornedex.traffic.person;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dornedex.traffic.R;
import com.dornedex.traffic.adapter.SpinnerAdapter;
import com.dornedex.traffic.async.AsyncJson;
import com.dornedex.traffic.common.Value;
import com.dornedex.traffic.data.PersonCarInfo;
import com.dornedex.traffic.service.PushMesssageService;
import com.dornedex.traffic.utils.DialogBoxUtil;
import com.dornedex.traffic.utils.GetRandomNumberUtils;
import com.dornedex.traffic.utils.HttpGetFromServer;
import com.dornedex.traffic.utils.InputLowerToUpper;
import com.dornedex.traffic.utils.Tools;
import com.jallerel.traffic.list.PlateMap;
import com.dj.zigonglanternfestival.https.utils.HttpsPostFromServer;
import com.dj.zigonglanternfestival.utils.AndroidUtil;
import com.dj.zigonglanternfestival.utils.AsyncTaskUtils;
import com.dj.zigonglanternfestival.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定车辆
 * 
 */
public class BindCarActivity extends Activity implements View.OnClickListener {
	private String TAG = "BindCarActivity";
	private Context mContext;
	/**
	 * Car being edited, taken from the "car" extra in onResume; the edit requests and delOldCar
	 * read its plate, so the edit flow needs that extra.
	 */
	private PersonCarInfo pci;
	private SharedPreferences spre;
	private EditText mCarType, mProvince, mCarNumber, mCarCode, mYZM;
	/**
	 * Vehicle type labels from the cartype array, listed by the picker dialog.
	 */
	private String[] hpzl = null;// 号牌种类
	/**
	 * Value of the op extra; only "add" selects the bind flow, and any other value, including
	 * null, selects the edit flow.
	 */
	private String opString;

	/**
	 * Editor on the same preferences file; its writes take effect only at commit().
	 */
	private SharedPreferences.Editor mEditor;
	private Button btn_send, btn_save;
	/**
	 * Code request for a new binding, used by GetYZM and GetNewYZM.
	 */
	private String yzmurl = Value.baseurl
			+ "/usercenter/phone_code_bind_car.php";
	/**
	 * Vehicle and phone check that CheckPhone calls before any code is requested.
	 */
	private String check_yzmurl = Value.baseurl
			+ "/usercenter_new/check_car_phone.php";
	/**
	 * Code request for changing a bound car, used by GetEditYZM.
	 */
	private String edityzmurl = Value.baseurl
			+ "/usercenter/phone_code_change_bind_car.php";
	/**
	 * Submits a change with the code, used by UpdateCar.
	 */
	private String updateurl = Value.baseurl
			+ "/usercenter/change_bind_car.php";

	/**
	 * Submits a new binding with the code, used by add().
	 */
	private String bindeurl = Value.baseurl + "/usercenter/bind_car.php";
	/**
	 * Second handle to the same preferences file, read in onResume to restore the car list.
	 */
	private SharedPreferences mPrefs;
	/**
	 * Account credentials read from preferences in initView, empty when absent, and sent with
	 * every request.
	 */
	private String phone, password;
	/**
	 * Last parsed response; each request's state 0 callback writes it and its state 1 callback
	 * reads it, so all request flows share it.
	 */
	private JSONObject jsonString;
	/**
	 * Countdown start; with the button first set to 120 seconds, ticks 119 down to 1 follow, and
	 * the handler sets this back to 119 at the end.
	 */
	private int mTime = 119;
	/**
	 * Token from a successful code request; null until one succeeds, and add() and UpdateCar()
	 * send whatever it holds.
	 */
	private String step_key;
	/**
	 * Type code sent as vehicle_type; set in initView from the type field's initial text and
	 * replaced on each picker selection.
	 */
	private String cay_type_int;
	/**
	 * Server message from the check response, shown by MyAlertDialog(String, JSONObject) when the
	 * state isn't "true".
	 */
	private String msg;
	/**
	 * Phone number reported by the server, shown masked in both confirmation dialogs.
	 */
	private String msgphoneString = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bind_car);
		mContext = this;
		initView();
		// getExtras() is dereferenced directly, so the launching intent must carry extras; a
		// missing op gives null, which selects the edit flow.
		opString = getIntent().getExtras().getString("op");
		hpzl = getResources().getStringArray(R.array.cartype);
		mPrefs = this.getSharedPreferences("WEIBO_USER_PREFERENCES", MODE_PRIVATE);
	}

	private void initView() {
		btn_send = (Button) findViewById(R.id.btn_send);
		btn_save = (Button) findViewById(R.id.btn_save);
		findViewById(R.id.quit_penalty_decision_p).setOnClickListener(this);
		findViewById(R.id.quit_car_acceptance_form).setOnClickListener(this);
		findViewById(R.id.province_onclick).setOnClickListener(this);
		findViewById(R.id.linearcartype).setOnClickListener(this);
		btn_send.setOnClickListener(this);
		btn_save.setOnClickListener(this);
		mCarType = (EditText) findViewById(R.id.txt_cartype);
		mProvince = (EditText) findViewById(R.id.txt_carnumber);
		mCarNumber = (EditText) findViewById(R.id.txt_jphm);
		mCarCode = (EditText) findViewById(R.id.txt_cjh);
		mYZM = (EditText) findViewById(R.id.txt_yzm);
		mCarType.setOnClickListener(this);

		// spre and mPrefs open the same file; writes go through mEditor, reads of the list through
		// mPrefs.
		spre = getSharedPreferences("WEIBO_USER_PREFERENCES",
				Context.MODE_PRIVATE);
		// 获得SharedPreferences.Editor对象
		mEditor = spre.edit();
		// 小写输入转换为大写输入
		mCarNumber.setTransformationMethod(new InputLowerToUpper());
		phone = spre.getString("WEIBO_PHONE", "");
		password = spre.getString("WEIBO_PASSWORD", "");
		// Maps whatever type label the layout shows at this point to its code, before onResume can
		// fill the field.
		PlateMap plm = new PlateMap();
		cay_type_int = plm.getKey(mCarType.getText().toString().trim());
		// Only the display is uppercased; the requests uppercase the plate themselves, while the
		// frame number is sent trimmed but as typed.
		mCarCode.setTransformationMethod(new InputLowerToUpper());
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Runs on every resume, so typed changes are replaced by the passed car's values whenever
		// the activity returns to the foreground.
		if (getIntent().getExtras().containsKey("car")) {
			pci = (PersonCarInfo) getIntent().getExtras().getSerializable("car");
			mCarNumber.setText(pci.getClhp());
			mCarCode.setText(pci.getCjh());
			PlateMap plm = new PlateMap();
			mCarType.setText(plm.getValue(pci.getCllx()));
		}

		// The stored copy is loaded only when the static list is empty, so a list already in
		// memory takes precedence; Gson returns null for the empty default string.
		if (Value.BindcarInfo.size() == 0) {
			Gson gson = new Gson();
			Type type = new TypeToken<ArrayList<PersonCarInfo>>() {
			}.getType();
			ArrayList<PersonCarInfo> saved = gson.fromJson(
					mPrefs.getString("WEIBO_BindcarInfo", ""), type);
			// 无缓存时保留现有的空列表
			if (saved != null) {
				Value.BindcarInfo = saved;
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.quit_penalty_decision_p:
				finish();
				break;
			case R.id.quit_car_acceptance_form:
				finish();
				break;
			// Save submits the code: add() for a new binding, UpdateCar() for a change.
			case R.id.btn_save:
				if ("add".equals(opString))
					add();
				else
					UpdateCar();
				break;
			case R.id.linearcartype:
				spinner(hpzl, mCarType);
				break;
			// In the add flow the vehicle is checked first; in the edit flow the code is requested
			// directly.
			case R.id.btn_send:
				if ("add".equals(opString))
					CheckPhone();
				else
					GetEditYZM();
				break;
		}
	}

	/**
	 * Validates code, frame number and plate in that order, stopping at the first empty one with a
	 * toast; the parameter list carries only code, step_key and credentials, while plate, frame
	 * number and type build the local record on success.
	 */
	private void add() {
		String carNumber = mCarNumber.getText().toString().trim()
				.toUpperCase();
		final String carCode = mCarCode.getText().toString().trim();
		final String yzm = mYZM.getText().toString().trim();
		if ("".equals(yzm)) {
			Toast.makeText(mContext, "验证码不能为空！", Toast.LENGTH_SHORT).show();
			return;
		} else if ("".equals(carCode)) {
			Toast.makeText(mContext, "车架号不能为空！", Toast.LENGTH_SHORT).show();
			return;
		} else if ("".equals(carNumber)) {
			Toast.makeText(mContext, "车辆号牌不能为空！", Toast.LENGTH_SHORT).show();
			return;
		}

		StringBuffer buffer = new StringBuffer();
		buffer.append(bindeurl);
		List<BasicNameValuePair> parm = new ArrayList<BasicNameValuePair>();
		parm.add(new BasicNameValuePair("code", yzm));
		parm.add(new BasicNameValuePair("step_key", step_key));
		parm.add(new BasicNameValuePair("phone", phone));
		parm.add(new BasicNameValuePair("pass", password));
		String url = buffer.toString();
		Log.e("step_key", "step_key====" + step_key);
		Log.e("url", "url====" + url);

		AsyncJson task = new AsyncJson(BindCarActivity.this, true, parm);
		task.setResult(new AsyncJson.Result() {

			@Override
			public void result(String json) {
				Log.e("json", "json====" + json);
				// A null result is ignored; parse errors and missing keys are caught and only
				// printed.
				if (json != null) {
					JSONObject result;
					try {
						result = new JSONObject(json);
						// state is compared as the string "true"; any other value shows the server
						// message.
						if ("true".equals(result.getString("state"))) {
							PersonCarInfo pci = new PersonCarInfo();
							pci.setCllx(cay_type_int);
							// The plate is read again from the field when the response arrives.
							pci.setClhp(mCarNumber.getText().toString().trim().toUpperCase());
							pci.setCjh(carCode);
							// Appends to the shared list, then rewrites the whole list as JSON so
							// onResume can restore it later.
							Value.BindcarInfo.add(pci);
							Gson gson = new Gson();
							mEditor.putString("WEIBO_BindcarInfo",
									gson.toJson(Value.BindcarInfo));

							// Permission level 2 is written together with the list and saved by
							// the same commit.
							mEditor.putInt("WEIBO_PERMISSIONS", 2);
							mEditor.commit();
							Toast.makeText(BindCarActivity.this,
									result.getString("msg"), Toast.LENGTH_SHORT)
									.show();

							// On success opens AddCarActivity, asks PushMesssageService to refresh
							// with getInfo, and closes this screen.
							Intent intent = new Intent();
							intent.setClass(mContext, AddCarActivity.class);
							startActivity(intent);

							Intent intentService = new Intent(mContext,
									PushMesssageService.class);
							intentService.putExtra("getInfo", true);
							startService(intentService);
							finish();
						} else {
							Toast.makeText(BindCarActivity.this,
									result.getString("msg"), Toast.LENGTH_SHORT)
									.show();
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		task.execute(url, phone, password);
	}

	/**
	 * Lists data in a dialog; picking an item stores its converted code in cay_type_int, writes
	 * its converted label into tView and closes the dialog.
	 */
	private void spinner(final String[] data, final TextView tView) {
		final AlertDialog dialog = new AlertDialog.Builder(BindCarActivity.this)
				.create();
		// The window content is replaced after show(), once the dialog has built its own layout.
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.myalertdialog);

		ListView list = (ListView) window.findViewById(R.id.list);
		SpinnerAdapter spinnerAdapter = new SpinnerAdapter(
				BindCarActivity.this, R.layout.spinner_item_style, data);
		list.setAdapter(spinnerAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				cay_type_int = DialogBoxUtil.StringToNum(data[position]);
				tView.setText(DialogBoxUtil.NumToString(data[position]));
				dialog.dismiss();
			}
		});

	}

	/**
	 * Validates frame number, then plate, since no code is needed yet, posts type, plate and frame
	 * number with the credentials, and hands the parsed response to MyAlertDialog, which decides
	 * whether a code may be requested.
	 */
	private void CheckPhone() {
		final String yzm = mYZM.getText().toString().trim();
		final String cjh = mCarCode.getText().toString().trim();
		final String clhp = mCarNumber.getText().toString().trim()
				.toUpperCase();
		if ("".equals(cjh)) {
			Toast.makeText(mContext, "车架号不能为空！", Toast.LENGTH_SHORT).show();
			return;
		}
		if ("".equals(clhp)) {
			Toast.makeText(mContext, "车辆号牌不能为空！", Toast.LENGTH_SHORT).show();
			return;
		}

		Map<String, String> map = new HashMap<String, String>();
		map.put("panda_phone", phone);
		map.put("panda_pass", password);
		map.put("vehicle_type", cay_type_int);
		map.put("lpnum", clhp);
		map.put("frame_number", cjh);
		String urlString = check_yzmurl;

		HttpsPostFromServer hpGetFromServer = new HttpsPostFromServer(
				mContext, urlString,
				map, true, "数据获取中...");
		hpGetFromServer
				.setStateListener(new HttpsPostFromServer.VerCodeStateListener() {

					@Override
					public void state(int state, String json) {

						switch (state) {
							case 0:
								// A parse failure leaves an empty object, so the state 1 branch
								// then fails on get("state") and its catch only prints, showing
								// nothing.
								try {
									jsonString = new JSONObject(json);
								} catch (JSONException e) {
									e.printStackTrace();
									jsonString = new JSONObject();
								}
								Log.e(TAG, "jsonString=====" + String.valueOf(jsonString));
								break;
							case 1:
								try {
									String mstate = (String) jsonString.get("state");
									// msg must be set before the dialog call because its failure
									// branch displays this field.
									msg = jsonString.get("msg").toString();
									MyAlertDialog(mstate, jsonString);

								} catch (Exception e) {
									e.printStackTrace();
								}
								break;
							default:
								break;
						}
					}
				});
		AsyncTaskUtils.executeOnExecutor(hpGetFromServer);
	}

	/**
	 * Fetches a random number and, on success, requests a code through GetNewYZM; failure does
	 * nothing.
	 */
	private void getRandomNumber() {
		GetRandomNumberUtils.GetRandomNumberCall(mContext, true,
				new GetRandomNumberUtils.CallBackListener() {

					@Override
					public void suc(String randomNumber) {
						GetNewYZM(randomNumber);
					}

					@Override
					public void faild(String json) {

					}
				});
	}

	/**
	 * Requests a bind code over the HTTPS poster with signing fields added: singlekey is the MD5
	 * of phone, device id and random number joined in that order, so phone "p", id "u" and number
	 * "7" hash the string "pu7".
	 */
	private void GetNewYZM(String randomNumber) {
		final String cjh = mCarCode.getText().toString().trim();
		final String clhp = mCarNumber.getText().toString().trim()
				.toUpperCase();
		String uuid = AndroidUtil.getDeviceId(mContext);
		HashMap<String, String> map = new HashMap<String, String>();
		String md5 = phone + uuid + randomNumber;
		map.put("djkey", Utils.getDjkey());
		map.put("uuid", uuid);
		map.put("panda_phone", phone);
		map.put("panda_pass", password);
		map.put("singlekey", Tools.getMD5(md5));
		map.put("vehicle_type", cay_type_int);
		map.put("lpnum", clhp);
		map.put("frame_number", cjh);
		String urlString = yzmurl;

		HttpsPostFromServer hpGetFromServer = new HttpsPostFromServer(
				mContext, urlString,
				map, true, "验证码获取中...");
		hpGetFromServer
				.setStateListener(new HttpsPostFromServer.VerCodeStateListener() {

					@Override
					public void state(int state, String json) {

						switch (state) {
							case 0:
								try {
									jsonString = new JSONObject(json);
								} catch (JSONException e) {
									e.printStackTrace();
									jsonString = new JSONObject();
								}
								Log.e(TAG, "jsonString=====" + String.valueOf(jsonString));
								break;
							case 1:
								try {
									// Only the string "false" counts as a refusal; any other state
									// starts the countdown and stores step_key.
									if ("false".equals(jsonString.get("state"))) {
										Toast.makeText(mContext,
												jsonString.get("msg").toString(), Toast.LENGTH_SHORT)
												.show();
									} else {
										// The button shows 120 at once because the countdown
										// thread's first tick arrives one second later, carrying
										// 119.
										btn_send.setText("120秒");
										btn_send.setEnabled(false);
										ResetBtn();
										// If step_key or phone is missing, the JSONException is
										// caught after the button is already disabled, so the
										// countdown still runs.
										step_key = jsonString.get("step_key").toString();
										msgphoneString = jsonString.get("phone").toString();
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
		AsyncTaskUtils.executeOnExecutor(hpGetFromServer);
	}

	/**
	 * Called only from the check dialog's send button; asks for the code with type, plate and
	 * frame number and, on success, starts the countdown and keeps step_key for add().
	 */
	private void GetYZM() {
		final String yzm = mYZM.getText().toString().trim();
		final String cjh = mCarCode.getText().toString().trim();
		final String clhp = mCarNumber.getText().toString().trim()
				.toUpperCase();
		if ("".equals(cjh)) {
			Toast.makeText(mContext, "车架号不能为空！", Toast.LENGTH_SHORT).show();
			return;
		}
		if ("".equals(clhp)) {
			Toast.makeText(mContext, "车辆号牌不能为空！", Toast.LENGTH_SHORT).show();
			return;
		}

		List<BasicNameValuePair> parm = new ArrayList<BasicNameValuePair>();
		parm.add(new BasicNameValuePair("phone", phone));
		parm.add(new BasicNameValuePair("pass", password));
		parm.add(new BasicNameValuePair("vehicle_type", cay_type_int));
		parm.add(new BasicNameValuePair("lpnum", clhp));
		parm.add(new BasicNameValuePair("frame_number", cjh));
		String urlString = yzmurl;
		Log.e(TAG, "urlString=====" + urlString);

		HttpGetFromServer hpGetFromServer = new HttpGetFromServer(mContext,
				urlString, "验证码获取中...", parm);
		hpGetFromServer
				.setStateListener(new HttpGetFromServer.VerCodeStateListener() {

					@Override
					public void state(int state, String json) {

						switch (state) {
							case 0:

								try {
									jsonString = new JSONObject(json);
								} catch (JSONException e) {
									e.printStackTrace();
									jsonString = new JSONObject();
								}
								Log.e(TAG, "jsonString=====" + String.valueOf(jsonString));
								break;
							case 1:
								try {
									if ("false".equals(jsonString.get("state"))) {
										Toast.makeText(mContext,
												jsonString.get("msg").toString(), Toast.LENGTH_SHORT)
												.show();
									} else {
										btn_send.setText("120秒");
										btn_send.setEnabled(false);
										ResetBtn();
										step_key = jsonString.get("step_key").toString();
										msgphoneString = jsonString.get("phone").toString();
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

	/**
	 * Each call starts its own thread that sleeps one second before each tick, so from mTime 119
	 * it posts "119", "118", down to "1", then stops once time reaches 0.
	 */
	private void ResetBtn() {
		new Thread() {
			@Override
			public void run() {
				super.run();
				// The thread counts on a local copy, so mTime itself changes only when the handler
				// resets it.
				int time = mTime;
				do {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// Views are changed only through uiHandler, since this runs off the main
					// thread.
					Message msg = new Message();
					msg.what = 1;
					msg.obj = time + "";
					uiHandler.sendMessage(msg);
					time--;
					Log.e(TAG, "mTime===" + time);
				} while (time > 0);
			};
		}.start();
	}

	/**
	 * Created as a field while the activity is built on the main thread, so its messages run on
	 * the main looper.
	 */
	public Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					// "1" is the last tick the thread sends, so it restores the button label,
					// enables it and resets mTime.
					if ("1".equals(msg.obj.toString())) {
						btn_send.setText("发送验证码");
						btn_send.setEnabled(true);
						mTime = 119;
					} else
						btn_send.setText(msg.obj.toString() + "秒");
					break;
			}
		};
	};

	/**
	 * Validates code, frame number and plate, then submits the code with step_key and the old
	 * plate from pci; success replaces the stored car locally.
	 */
	private void UpdateCar() {
		final String yzm = mYZM.getText().toString().trim();
		final String cjh = mCarCode.getText().toString().trim();
		final String clhp = mCarNumber.getText().toString().trim()
				.toUpperCase();
		if ("".equals(yzm)) {
			Toast.makeText(mContext, "验证码不能为空！", Toast.LENGTH_SHORT).show();
			return;
		}
		if ("".equals(cjh)) {
			Toast.makeText(mContext, "车架号不能为空！", Toast.LENGTH_SHORT).show();
			return;
		}
		if ("".equals(clhp)) {
			Toast.makeText(mContext, "车辆号牌不能为空！", Toast.LENGTH_SHORT).show();
			return;
		}

		List<BasicNameValuePair> parm = new ArrayList<BasicNameValuePair>();
		parm.add(new BasicNameValuePair("code", yzm));
		parm.add(new BasicNameValuePair("step_key", step_key));
		parm.add(new BasicNameValuePair("oldlpnum", pci.getClhp()));
		parm.add(new BasicNameValuePair("phone", phone));
		parm.add(new BasicNameValuePair("pass", password));
		String urlString = updateurl;
		Log.e(TAG, "urlString=====" + urlString);

		HttpGetFromServer hpGetFromServer = new HttpGetFromServer(mContext,
				urlString, "正在提交...", parm);
		hpGetFromServer
				.setStateListener(new HttpGetFromServer.VerCodeStateListener() {

					@Override
					public void state(int state, String json) {

						switch (state) {
							case 0:

								try {
									jsonString = new JSONObject(json);
								} catch (JSONException e) {
									e.printStackTrace();
									jsonString = new JSONObject();
								}
								Log.e(TAG, "jsonString=====" + String.valueOf(jsonString));
								break;
							case 1:
								try {
									if ("false".equals(jsonString.get("state"))) {
										Toast.makeText(mContext,
												jsonString.get("msg").toString(), Toast.LENGTH_SHORT)
												.show();
									} else {

										// This local pci shadows the field; delOldCar still
										// matches on the field, the original car, and runs before
										// the append so a new entry with an unchanged plate isn't
										// removed too.
										PersonCarInfo pci = new PersonCarInfo();
										delOldCar();
										pci.setCjh(cjh);
										pci.setClhp(clhp);
										pci.setCllx(cay_type_int);
										// The list is rewritten in full; unlike add(), no
										// permission level is written here.
										Value.BindcarInfo.add(pci);
										Gson gson = new Gson();
										mEditor.putString("WEIBO_BindcarInfo",
												gson.toJson(Value.BindcarInfo));
										mEditor.commit();
										// Asks the push service to refresh, shows the server
										// message and closes the screen.
										Intent intentService = new Intent(mContext,
												PushMesssageService.class);
										intentService.putExtra("getInfo", true);
										startService(intentService);
										Toast.makeText(mContext,
												jsonString.get("msg").toString(), Toast.LENGTH_SHORT)
												.show();
										finish();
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

	/**
	 * 删除本地缓存中修改的车辆信息
	 */
	private void delOldCar() {
		// Walks backwards so removing an entry doesn't shift unvisited ones: for [A, B, A] with
		// plate A, index 2 goes, B stays, index 0 goes, leaving [B].
		for (int i = Value.BindcarInfo.size() - 1; i >= 0; i--) {
			if (Value.BindcarInfo.get(i).getClhp().equals(pci.getClhp())) {
				Value.BindcarInfo.remove(i);
			}
		}
	}

	/**
	 * Sends the old plate from pci and the new plate from the field; on success starts the
	 * countdown, keeps step_key for UpdateCar and shows which number got the code.
	 */
	private void GetEditYZM() {
		final String yzm = mYZM.getText().toString().trim();
		final String cjh = mCarCode.getText().toString().trim();
		final String clhp = mCarNumber.getText().toString().trim()
				.toUpperCase();
		if ("".equals(cjh)) {
			Toast.makeText(mContext, "车架号不能为空！", Toast.LENGTH_SHORT).show();
			return;
		}
		if ("".equals(clhp)) {
			Toast.makeText(mContext, "车辆号牌不能为空！", Toast.LENGTH_SHORT).show();
			return;
		}

		List<BasicNameValuePair> parm = new ArrayList<BasicNameValuePair>();
		parm.add(new BasicNameValuePair("phone", phone));
		parm.add(new BasicNameValuePair("pass", password));
		parm.add(new BasicNameValuePair("oldlpnum", pci.getClhp()));
		parm.add(new BasicNameValuePair("vehicle_type", cay_type_int));
		parm.add(new BasicNameValuePair("newlpnum", clhp));
		parm.add(new BasicNameValuePair("frame_number", cjh));
		String urlString = edityzmurl;
		Log.e(TAG, "urlString=====" + urlString);

		HttpGetFromServer hpGetFromServer = new HttpGetFromServer(mContext,
				urlString, "验证码获取中...", parm);
		hpGetFromServer
				.setStateListener(new HttpGetFromServer.VerCodeStateListener() {

					@Override
					public void state(int state, String json) {

						switch (state) {
							case 0:

								try {
									jsonString = new JSONObject(json);
								} catch (JSONException e) {
									e.printStackTrace();
									jsonString = new JSONObject();
								}
								Log.e(TAG, "jsonString=====" + String.valueOf(jsonString));
								break;
							case 1:
								try {
									if ("false".equals(jsonString.get("state"))) {
										Toast.makeText(mContext,
												jsonString.get("msg").toString(), Toast.LENGTH_SHORT)
												.show();
									} else {
										btn_send.setText("120秒");
										btn_send.setEnabled(false);
										ResetBtn();
										step_key = jsonString.get("step_key").toString();
										msgphoneString = jsonString.get("phone").toString();
										// Called after msgphoneString is set, since the dialog
										// reads it.
										MyAlertDialog();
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

	/**
	 * Three outcomes for a "true" state: no phone on file, an invalid phone (both with only an OK
	 * button), or a valid phone shown masked with send and cancel; any other state shows msg.
	 */
	public void MyAlertDialog(final String mstate, final JSONObject jsonString)
			throws Exception {
		final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
		// Not cancelable, so only the dialog's buttons close it.
		dialog.setCancelable(false);

		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.pop_dialog);
		TextView txtinfo = (TextView) window.findViewById(R.id.txtinfo);
		final Button btn_ok = (Button) window.findViewById(R.id.btn_ok);
		Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);

		Log.d(TAG, "--->msg:" + msg + "--->mstate:" + mstate);

		if (mstate.equals("true")) {
			msgphoneString = jsonString.get("phone").toString();
			// isEmpty() needs the phone value as text; an empty number leaves nothing to send a
			// code to, so only OK is offered.
			if (msgphoneString.isEmpty()) {
				txtinfo.setText(getResources().getString(
						R.string.bind_car_phone_number_is_empty));
				btn_cancel.setVisibility(View.GONE);
				btn_ok.setText("确定");
			} else {

				// A number that fails Tools.checkPhone gets an error text and no send option.
				if (!Tools.checkPhone(msgphoneString)) {
					txtinfo.setText(getResources().getString(
							R.string.bind_car_phone_number_have_error));
					btn_cancel.setVisibility(View.GONE);
					btn_ok.setText("确定");
				} else {
					String t1 = getResources().getString(R.string.bind_car_phone_number_success_tv1);
					String t2 = getResources().getString(R.string.bind_car_phone_number_success_tv2);
					StringBuffer sb = new StringBuffer();
					// Keeps the first four and everything from index 8: "12345678901" becomes
					// "1234****901".
					sb.append(t1).append(msgphoneString.substring(0, 4) + "****" + msgphoneString.substring(8, msgphoneString.length())).append(t2);

					SpannableStringBuilder style = new SpannableStringBuilder(
							sb.toString());
					// The red span runs from the end of t1 to the start of t2, covering only the
					// masked number; with t1 of 10 chars and 11 masked chars it spans 10 to 21.
					style.setSpan(new ForegroundColorSpan(Color.RED), t1.length(),
							sb.toString().length() - t2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					txtinfo.setText(style);
					btn_ok.setText("发送");
					btn_cancel.setVisibility(View.VISIBLE);
					btn_cancel.setText("取消");
				}
			}
		} else {
			btn_cancel.setVisibility(View.GONE);
			btn_ok.setText("确定");
			txtinfo.setText(msg);
		}

		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Only the send label requests a code; the single OK button of the other cases
				// just closes.
				if (btn_ok.getText().equals("发送"))
					GetYZM();
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Notice that the code went to the number in msgphoneString, with only an OK button that
	 * closes it.
	 */
	public void MyAlertDialog() {
		final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
		dialog.setCancelable(false);

		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.pop_dialog);
		TextView txtinfo = (TextView) window.findViewById(R.id.txtinfo);

		Button btn_ok = (Button) window.findViewById(R.id.btn_ok);

		String t1 = "系统已将验证码发送至";
		String phoneString = msgphoneString;
		String t2 = "，请核对该号码是否为您现在使用的手机号码，否则请到车管所办理联系方式变更业务。";
		StringBuffer sb = new StringBuffer();
		// Masks characters 4 to 7 only when the number has at least 8 chars; a shorter one such as
		// "1234567" is shown whole.
		sb.append(t1).append(phoneString.length() >= 8 ? phoneString.substring(0, 4) + "****" + phoneString.substring(8, phoneString.length()) : phoneString).append(t2);
		SpannableStringBuilder style = new SpannableStringBuilder(sb.toString());
		style.setSpan(new ForegroundColorSpan(Color.RED), t1.length(),
				sb.toString().length() - t2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		txtinfo.setText(style);
		btn_ok.setText("确定");

		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
}
