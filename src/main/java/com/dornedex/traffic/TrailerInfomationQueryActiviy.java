/*
 * Collects a vehicle kind, a province prefix, a plate number and a frame number, then queries a
 * server and opens a result screen. The vehicle-kind spinner lists PlateMap's values, and the
 * province spinner lists one fixed entry. Both spinner listeners store the chosen labels in fields
 * that the background task AsyncData reads later. Query checks that both text fields are non-blank
 * and starts AsyncData. AsyncData builds a GET URL from the "url" extra with encodeUrl, parses the
 * JSON reply into TrailerInfomation, and opens ShowTrailerInfomationActivity or ErrorActivity
 * depending on the reply's return status.
 */
package com.dornedex.traffic;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.dornedex.traffic.adapter.SpinnerAdapter;
import com.dornedex.traffic.entity.TrailerInfomation;
import com.dornedex.traffic.utils.HttpUtils;
import com.jallerel.traffic.list.PlateMap;
import com.dj.zigonglanternfestival.utils.L;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class TrailerInfomationQueryActiviy extends Activity {
	private PlateMap map;

	private Spinner provinceSpinner;
	private String provinceSpinnerSele;
	/**
	 * With a single entry, the province prefix put in front of the plate number is always 川.
	 */
	private String[] provinceSpinnerData = { "川", };

	private Spinner carKindsSpinner;
	private String carSpinnerSele;
	private String[] carKindsSpinnerData = null;
	private Map<String, String> carkinds = new HashMap<String, String>();

	private EditText carNum; // 车牌号码
	private EditText vehicleNum;// 车架号
	private Button submit; // 提交
	private Button reset; // 重置
	private View back;

	private String url = "";

	private ProgressDialog pDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.trailer_information_query);

		// getExtras() returns null when the launching intent has no extras, so this screen must be
		// started with a "url" string; it is the base address that the query string is appended
		// to.
		url = getIntent().getExtras().getString("url");

		// initData must run first because initViews builds the vehicle-kind adapter from
		// carKindsSpinnerData.
		initData();
		initViews();

	}

	private void initData() {
		map = new PlateMap();
		carkinds = map.getMap();
		// The spinner shows PlateMap's values as labels; doInBackground turns the chosen label
		// back into a request type with map.getKey.
		carKindsSpinnerData = map.getValuesArray();
	}

	private void initViews() {
		carKindsSpinner = (Spinner) findViewById(R.id.car_kinds_spinner);
		SpinnerAdapter sCarAdapter = new SpinnerAdapter(
				TrailerInfomationQueryActiviy.this, R.layout.spinner_item_style,
				carKindsSpinnerData);
		// 将适配器添加到下拉列表上
		carKindsSpinner.setAdapter(sCarAdapter);
		carKindsSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						Spinner spinner = (Spinner) parent;
						// Only the label text is kept; the numeric position is not used anywhere.
						carSpinnerSele = spinner.getSelectedItem().toString(); // 获取选中的项
						L.i("", "--->>>carSpinnerSele:"
								+ carSpinnerSele);
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

		provinceSpinner = (Spinner) findViewById(R.id.province_spinner);
		SpinnerAdapter sProvinceAdapter = new SpinnerAdapter(
				TrailerInfomationQueryActiviy.this,
				android.R.layout.simple_spinner_item, provinceSpinnerData);
		provinceSpinner.setAdapter(sProvinceAdapter);
		provinceSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						Spinner spinner = (Spinner) parent;
						// This label becomes the prefix joined directly in front of the plate
						// number in the num parameter.
						provinceSpinnerSele = spinner.getSelectedItem()
								.toString();
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

		carNum = (EditText) findViewById(R.id.car_num);
		vehicleNum = (EditText) findViewById(R.id.vehicle_identification_num);
		submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Query();
			}
		});
		reset = (Button) findViewById(R.id.reset);
		reset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				reset();
			}
		});

		back = findViewById(R.id.quit_query);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				TrailerInfomationQueryActiviy.this.finish();
			}
		});

		// One dialog is created per screen and reused by every query; onPreExecute shows it and
		// onPostExecute cancels it.
		pDialog = new ProgressDialog(
				TrailerInfomationQueryActiviy.this);
		pDialog.setTitle("提示");
		pDialog.setMessage("查询中,请稍候...");
	}

	private void reset() {
		// Selecting index 0 sends both spinners back to their first entries, and their listeners
		// then store those labels again.
		carKindsSpinner.setSelection(0);
		provinceSpinner.setSelection(0);
		carNum.setText("");
		vehicleNum.setText("");
	}

	/**
	 * A value made only of whitespace counts as empty, and the toast asks for the missing field;
	 * the plate is checked before the frame number.
	 */
	private void Query() {
		String carNumString = carNum.getEditableText().toString();
		if (carNumString == null || "".equals(carNumString.trim())) {
			Toast.makeText(TrailerInfomationQueryActiviy.this, "请填写号牌号码",
					Toast.LENGTH_LONG).show();
			return;
		}
		String vehicleNumString = vehicleNum.getEditableText().toString();
		if (vehicleNumString == null || "".equals(vehicleNumString.trim())) {
			Toast.makeText(TrailerInfomationQueryActiviy.this, "请填写车架号",
					Toast.LENGTH_LONG).show();
			return;
		}

		// An AsyncTask instance can run only once, so each submit creates a new one.
		new AsyncData().execute();
	}

	class AsyncData extends AsyncTask<String, Void, String> {
		/**
		 * Starts as an empty object so onPostExecute can call its getters even when the reply was
		 * not parsed.
		 */
		private TrailerInfomation mInfo = new TrailerInfomation();

		@Override
		protected String doInBackground(String... key) {
			String type = map.getKey(carSpinnerSele);
			L.i("", "--->>>type:" + type);
			// For type key T, province 川 and plate "A 12" this yields ?type=T&num=川A+12&id=…,
			// because encodeUrl keeps the ideograph raw and URLEncoder turns the space into "+".
			String strUrl = url + "?type=" + encodeUrl(type) + "&num="
					+ encodeUrl(provinceSpinnerSele)
					+ encodeUrl(carNum.getEditableText().toString()) + "&id="
					+ encodeUrl(vehicleNum.getEditableText().toString());
			Log.i("img", "url:" + strUrl);
			String result = HttpUtils.doGetNoPass(strUrl);
			// Replies equal to one of these status texts are not parsed; any other text goes to
			// Gson.
			if (result != "网络异常?" && result != "暂时没有消息!"
					&& result != "用户名或密码错误?" && result != "未获到数据！"
					&& result != "404") {
				try {
					Log.i("tou", "result" + result);
					Gson gson = new Gson();
					// A parse exception is only logged, and mInfo keeps its empty initial value.
					mInfo = gson.fromJson(result,
							new TypeToken<TrailerInfomation>() {
							}.getType());

				} catch (Exception e) {
					try {
						e.printStackTrace();
					} catch (Exception E) {
						E.printStackTrace();
					}
				}
			}

			// The raw text is returned rather than the parsed object, so onPostExecute uses it to
			// choose between the network-error toast and the result screens.
			return result;
		}

		@Override
		protected void onPreExecute() {
			// Blocks a second query while this one is running; onPostExecute makes the button
			// clickable again.
			submit.setClickable(false);
			if (!pDialog.isShowing()) {
				pDialog.show();
			}
		}

		@Override
		protected void onPostExecute(String result) {
			// Null, empty, "error" and the listed status texts all produce the same centered
			// network-error toast.
			if ("error".equals(result) || result == null || "".equals(result)
					|| result == "未获到数据！" || result == "用户名或密码错误?"
					|| result == "网络异常?" || result == "404") {
				Toast toast = Toast.makeText(TrailerInfomationQueryActiviy.this,
						"网络异常，请检查网络！", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				// Status "1" opens the detail screen with the whole object as the Serializable
				// extra "minfo". Any other status, including null, passes error_msg to
				// ErrorActivity.
				if ("1".equals(mInfo.getReturn_status())) {
					Intent i = new Intent(TrailerInfomationQueryActiviy.this,
							ShowTrailerInfomationActivity.class);
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("minfo", mInfo);
					i.putExtras(mBundle);
					startActivity(i);
				} else {
					Intent i = new Intent(TrailerInfomationQueryActiviy.this,
							ErrorActivity.class);
					i.putExtra("error", mInfo.getError_msg());
					startActivity(i);
				}
			}

			// Runs on every path, so the dialog closes and submit is re-enabled whatever the
			// result was.
			if (pDialog.isShowing()) {
				pDialog.cancel();
			}
			submit.setClickable(true);
		}
	}

	/**
	 * Percent-encodes each character that is not a CJK ideograph (U+4E00 to U+9FA5) and leaves
	 * ideographs raw; for example "川A 1" becomes "川A+1". A null argument throws
	 * NullPointerException at matches.
	 */
	public static String encodeUrl(String url) {
		// The whole-string match only succeeds for a string that is exactly one ideograph, which
		// is then returned unchanged.
		if (!url.matches("[\u4e00-\u9fa5]")) {
			StringBuffer bf = new StringBuffer();
			char[] array = url.toCharArray();
			for (Character c : array) {
				if (!c.toString().matches("[\u4e00-\u9fa5]")) {
					// URLEncoder.encode(String) uses the platform default charset.
					bf.append(URLEncoder.encode(c.toString()));
				} else {
					bf.append(c);
				}
			}
			url = bf.toString();
		}
		return url.replace(" ", "");
	}
}
