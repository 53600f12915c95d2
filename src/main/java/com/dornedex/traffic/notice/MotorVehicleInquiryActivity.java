/*
 * Collects a plate number, vehicle kind and frame number, posts them to the car-check endpoint,
 * and opens MotorInfomationActivity or ErrorActivity from the reply. onCreate reads "url",
 * "linkurl" and "key" from the extras, then initData loads the kinds from PlateMap before
 * initViews binds the spinners and buttons. The kind spinner's selection sets the plate length
 * limit. Submit runs Query to validate the fields and then getData to send the request, whose
 * state callback restores the dialog and button or routes the parsed reply. When "key" was
 * present, the query values are forwarded to the result screen.
 */
package com.dornedex.traffic.notice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.dornedex.traffic.AdvertisementCommonActivity;
import com.dornedex.traffic.ErrorActivity;
import com.dornedex.traffic.R;
import com.dornedex.traffic.adapter.SpinnerAdapter;
import com.dornedex.traffic.common.Value;
import com.dornedex.traffic.panda.SplashAdvertisementOperationUtils;
import com.dornedex.traffic.utils.MyCarAndDrivingLicenseJumpWapUtils;
import com.dornedex.traffic.utils.SharedPreferencesUtil;
import com.dornedex.traffic.utils.Util;
import com.jallerel.traffic.list.PlateMap;
import com.dj.zigonglanternfestival.https.utils.HttpsPostFromServer;
import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.utils.ActivityUtils;
import com.dj.zigonglanternfestival.utils.AsyncTaskUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 机动车辆查询页面
 *
 */
public class MotorVehicleInquiryActivity extends AdvertisementCommonActivity {
	protected static final String TAG = "MotorVehicleInquiryActivity";
	private Spinner carKindsSpinner;
	private String carSpinnerSele;
	/**
	 * Holds the display texts of the kinds, filled from PlateMap in initData; carkinds holds the
	 * matching key-to-text map used for code lookups and the length rule.
	 */
	private String[] carKindsSpinnerData = null;

	private Spinner provinceSpinner;
	private String provinceSpinnerSele;
	/**
	 * Starts as a single item; initViews appends linkurl to it, so linkurl "A" makes the only item
	 * "川A".
	 */
	private String[] provinceSpinnerData = { "川" };

	private EditText carNum;
	private EditText vehicleNum;

	private Button submit;
	private Button reset;
	private PlateMap map;
	private Map<String, String> carkinds = new HashMap<String, String>();
	private ProgressDialog pDialog;
	/**
	 * Passed through unchanged to the result screen when interflag is set; the request itself is
	 * built from Value.BASEURL_HTTPS.
	 */
	private String url = "";
	private String linkurl;
	/**
	 * True when the opening intent carried "key"; getData then forwards the query values and "key"
	 * to MotorInfomationActivity.
	 */
	private Boolean interflag = false;
	private String tishi = "";
	private StringBuilder sb;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.motor_vehicle_inquiry);

		Bundle bd = getIntent().getExtras();

		if (bd != null) {
			url = bd.getString("url");
			// A missing linkurl becomes "" so that later concatenation with the plate number adds
			// nothing.
			linkurl = bd.getString("linkurl") == null ? "" : bd
					.getString("linkurl");
			if (bd.containsKey("key")) {
				interflag = true;
			}
		}
		sb = new StringBuilder();
		// initData must run first because initViews builds the kind adapter from
		// carKindsSpinnerData.
		initData();
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		L.d(TAG, "--->>>onResume");
	}

	@Override
	protected void onPause() {
		super.onPause();
		L.d(TAG, "--->>>onPause");
	}

	private void initData() {
		map = new PlateMap();
		carKindsSpinnerData = map.getValuesArray();
		carkinds = map.getMap();
		L.i(TAG, "--->>>length size:" + carKindsSpinnerData.length
				+ ",carkinds size:" + carkinds.size());
	}

	private void initViews() {
		carKindsSpinner = (Spinner) findViewById(R.id.mvy_kinds_spinner);
		SpinnerAdapter sCarAdapter = new SpinnerAdapter(
				MotorVehicleInquiryActivity.this, R.layout.spinner_item_style,
				carKindsSpinnerData);
		carKindsSpinner.setAdapter(sCarAdapter);
		carKindsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				Spinner spinner = (Spinner) parent;
				// The selected text, not the position, is stored; getData later maps it back to a
				// kind code.
				carSpinnerSele = spinner.getSelectedItem().toString();
				L.i("--> yb provinceSpinnerSele XX_XNY: " + carSpinnerSele);
				initCarNumberLimit();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				initCarNumberLimit();
			}

		});

		provinceSpinner = (Spinner) findViewById(R.id.mvy_province_spinner);
		if (linkurl != null && !linkurl.equals("")) {
			sb.append(provinceSpinnerData[0]);
			sb.append(linkurl);
			provinceSpinnerData[0] = sb.toString();
		}

		SpinnerAdapter sProvinceAdapter = new SpinnerAdapter(
				MotorVehicleInquiryActivity.this,
				android.R.layout.simple_spinner_item, provinceSpinnerData);
		provinceSpinner.setAdapter(sProvinceAdapter);
		provinceSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {

						Spinner spinner = (Spinner) parent;
						provinceSpinnerSele = spinner.getSelectedItem()
								.toString();
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}

				});

		carNum = (EditText) findViewById(R.id.mvy_num);
		// At this point carSpinnerSele is still null, so the limit starts at 5, or at 6 when the
		// city is "总队", until the spinner reports its first selection.
		initCarNumberLimit();
	
		vehicleNum = (EditText) findViewById(R.id.mvy_vehicle);

		submit = (Button) findViewById(R.id.mvy_submit);
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Query();
			}

		});

		reset = (Button) findViewById(R.id.mvy_reset);
		reset.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				reset();
			}

		});

		findViewById(R.id.mvy_back_btn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						MotorVehicleInquiryActivity.this.finish();
					}
				});

		pDialog = new ProgressDialog(this);
		pDialog.setTitle("提示");
		pDialog.setMessage("查询中,请稍候...");
		
		
		findViewById(R.id.id_layout_ggfw_my_car).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyCarAndDrivingLicenseJumpWapUtils.jumpMyCar((Activity) context);
			}
		});
	}

	/**
	 * 设置号牌限制
	 */
	private void initCarNumberLimit() {
		
		// Sets the allowed plate length. With Util.cityName "总队", the kinds stored under keys "52"
		// and "51" allow 7 characters and the others 6; elsewhere those kinds allow 6 and the
		// others 5. Each kind text passes through encodeUrl before it is compared with the
		// selected text.
		if (!TextUtils.isEmpty(Util.cityName) && Util.cityName.equals("总队")) {
			if (!TextUtils.isEmpty(carSpinnerSele) && (carSpinnerSele.equals(encodeUrl(carkinds.get("52"))) || carSpinnerSele.equals(encodeUrl(carkinds.get("51"))))) {
				L.i("--> yb XX_XNY: " + encodeUrl(carkinds.get("52")) + " ,DX_XNY: " + encodeUrl(carkinds.get("51")));
				setEditLimitNumber(7);
			} else {
				setEditLimitNumber(6);
			}
		} else {
			if (!TextUtils.isEmpty(carSpinnerSele) && (carSpinnerSele.equals(encodeUrl(carkinds.get("52"))) || carSpinnerSele.equals(encodeUrl(carkinds.get("51"))))) {
				setEditLimitNumber(6);
			} else {
				setEditLimitNumber(5);
			}
		}
	}
	
	
	
	/**
	 * 设置号码个数
	 * 
	 * @param number
	 */
	private void setEditLimitNumber(int number) {
		// Replaces any filters already on carNum with a single length cap, so each call overrides
		// the previous limit.
		InputFilter[] filters = { new InputFilter.LengthFilter(number) };
		carNum.setFilters(filters);
	}

	private void reset() {
		// setSelection fires the item listener when the position changes, which re-applies the
		// plate length limit for the first kind.
		carKindsSpinner.setSelection(0);
		provinceSpinner.setSelection(0);
		carNum.setText("");
		vehicleNum.setText("");
	}

	private void Query() {
		String carNumString = carNum.getEditableText().toString();

		// Blank or whitespace-only input stops here with a toast; getData runs only when both the
		// plate number and the frame number have text.
		if (carNumString == null || "".equals(carNumString.trim())) {
			Toast.makeText(MotorVehicleInquiryActivity.this, "请填写号牌号码",
					Toast.LENGTH_LONG).show();
			return;
		}

		String vehicleNumString = vehicleNum.getEditableText().toString();

		if (vehicleNumString == null || "".equals(vehicleNumString.trim())) {
			Toast.makeText(MotorVehicleInquiryActivity.this, "请填写车架号",
					Toast.LENGTH_LONG).show();
			return;
		}

		getData();
	}

	public static String encodeUrl(String url) {
		// Any text other than exactly one character in U+4E00 to U+9FA5 is rebuilt character by
		// character. Characters in that range are kept and every other character is encoded alone
		// with the one-argument URLEncoder.encode, so "川A/1" becomes "川A%2F1".
		if (!url.matches("[\u4E00-\u9FA5]")) {// 不是单个汉字时逐字转换
			StringBuffer bf = new StringBuffer();
			char[] array = url.toCharArray();
			for (Character c : array) {
				// 匹配是不是汉字，是汉字，不用转换
				if (!c.toString().matches("[\u4E00-\u9FA5]")) {
					bf.append(URLEncoder.encode(c.toString()));
				} else {
					bf.append(c);
				}
			}
			url = bf.toString();
		}

		url = url.replace(" ", "");

		return url;
	}

	private void getData() {
		// Submit is disabled and the progress dialog shown before the request; callback states 0
		// and 2 cancel the dialog and re-enable the button.
		submit.setClickable(false);
		// The dialog is shown only while the activity is not finishing and the dialog is not
		// already showing.
		if (!ActivityUtils.activityIsFinish(context) && !pDialog.isShowing()) {
			pDialog.show();
		}
		// An empty USER_ID selects the branch below that sends no credentials.
		String phone = SharedPreferencesUtil.getString("USER_ID", "");
		String pass = SharedPreferencesUtil.getString("WEIBO_PASSWORD", "");

		String urlString;
		Map<String, String> bodyMap = new HashMap<String, String>();
		L.i(TAG, "--->>>carSpinnerSele:" + carSpinnerSele);

		// Both paths send the kind through PlateMap.valueGetKey. With a stored USER_ID the stored
		// credentials are added. Without one, no credentials are added. Both paths use the same
		// endpoint.
		if (!phone.equals("")) {

			urlString = Value.BASEURL_HTTPS + "/public_carcheck_new.php";
			// The plate sent is linkurl followed by the typed number, so "A" and "12345" give
			// "A12345", which is then encoded.
			bodyMap.put("hpzm",
					encodeUrl(linkurl + carNum.getEditableText().toString()));
			bodyMap.put("hpzl",
					encodeUrl(PlateMap.valueGetKey(carkinds, carSpinnerSele)));
			bodyMap.put("clsbm",
					encodeUrl(vehicleNum.getEditableText().toString()));
			bodyMap.put("panda_phone", phone);
			bodyMap.put("panda_pass", pass);
		} else {
			urlString = Value.BASEURL_HTTPS + "/public_carcheck_new.php";
			bodyMap.put("hpzm",
					encodeUrl(linkurl + carNum.getEditableText().toString()));
			bodyMap.put("hpzl",
					encodeUrl(PlateMap.valueGetKey(carkinds, carSpinnerSele)));
			bodyMap.put("clsbm",
					encodeUrl(vehicleNum.getEditableText().toString()));
		}

		// The state listener is attached before the task is started on an executor at the end of
		// this method.
		HttpsPostFromServer hpGetFromServer = new HttpsPostFromServer(context,
				urlString, bodyMap);
		hpGetFromServer
				.setStateListener(new HttpsPostFromServer.VerCodeStateListener() {

					@Override
					public void state(int state, String json) {

						switch (state) {
						case 0:
							if (pDialog.isShowing()) {
								pDialog.cancel();
							}
							submit.setClickable(true);
							break;

						case 1:
							
							try {

								Gson gson = new Gson();
								// The whole reply is parsed into MTVInfo with Gson, and again with
								// JSONObject only to read the optional "tishi" field. Any parse
								// error, including a reply without a state, is printed and
								// dropped.
								MTVInfo mInfo = gson.fromJson(json,
										new TypeToken<MTVInfo>() {

										}.getType());

								if (mInfo.getState().equals("1")) {
									
									JSONObject jo = new JSONObject(json);
									
									if (jo.has("tishi")) {
										tishi = jo.getString("tishi");
									}

									Intent i = new Intent(
											MotorVehicleInquiryActivity.this,
											MotorInfomationActivity.class);
									Bundle mBundle = new Bundle();
									mBundle.putSerializable("tishi", tishi);
									mBundle.putSerializable("minfo", mInfo);

									// map.getKey turns the selected text back into the kind key
									// that MotorInfomationActivity forwards as "carkinds".
									String carkinds = map.getKey(carSpinnerSele);
									L.i(TAG, "--->>>interflag:"
											+ String.valueOf(interflag)
											+ ",carkinds:" + carkinds);
									// The query values and "key" are added only when this screen
									// was opened with "key", which makes MotorInfomationActivity
									// show its forward or no-record controls.
									if (interflag) {

										mBundle.putSerializable(
												"carNum",
												linkurl
														+ carNum
																.getEditableText()
																.toString());
										mBundle.putSerializable("carkinds", ""
												+ carkinds);
										mBundle.putSerializable(
												"vehicleNum",
												""
														+ vehicleNum
																.getEditableText()
																.toString());
										mBundle.putSerializable(
												"url", "" + url);
										mBundle.putSerializable("key",
												"true");
									}

									i.putExtras(mBundle);
									startActivity(i);
								} else {

									Intent i = new Intent(
											MotorVehicleInquiryActivity.this,
											ErrorActivity.class);
									// A state other than "1" sends the reply's msg to
									// ErrorActivity.
									i.putExtra("error", mInfo.getMsg());

									startActivity(i);

								}

							} catch (Exception e) {
								e.printStackTrace();
							}

							break;
						// State 2 is treated as a network failure and shows app_network_error
						// after the button is restored.
						case 2:
							if (pDialog.isShowing()) {
								pDialog.cancel();
							}
							submit.setClickable(true);
							ToastUtil.makeText(
									context,
									context.getResources().getString(
											R.string.app_network_error),
									Toast.LENGTH_SHORT).show();
						}
					}

				});
		AsyncTaskUtils.executeOnExecutor(hpGetFromServer);
	}

	@Override
	protected ArrayList<GGList> getAdvertisementList() {
		// Supplies the advertisement list that the AdvertisementCommonActivity base class asks
		// for, passing "2" to the splash advertisement utility.
		return SplashAdvertisementOperationUtils.getAdvertisementData("2");
	}
}
