/*
 * Lets the user pick one of their cars and look up its traffic violations from a remote API.
 * onCreate reads the API base URL from the launching intent, wires the buttons, loads a plate-type
 * lookup map, then starts AsyncGetCarData. That task posts the stored credentials to the car-list
 * endpoint, parses the JSON with Gson into scInfo and, on the UI thread, builds one selectable row
 * per car through showTable, getTable and getView. Tapping a row records its plate number and type
 * in car_hphm and car_hpzl, and submit then runs AsyncData. AsyncData queries the violation
 * endpoint for that pair and opens a details, no-record or error screen from the parsed CarInfo.
 * Both tasks share the progressDialog field, each creating and showing it in onPreExecute and
 * dismissing it in onPostExecute.
 */
package com.dornedex.traffic;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.dornedex.traffic.entity.CarInfo;
import com.dornedex.traffic.entity.SelectCarData;
import com.dornedex.traffic.entity.SelectCarList;
import com.dornedex.traffic.utils.HttpUtils;
import com.dornedex.traffic.utils.Util;
import com.jallerel.traffic.list.PlateMap;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class IllegalQueryActivity extends Activity {

	private View back;
	private Button submit, quit;
	/**
	 * Plate number and type of the tapped row; both stay null until a row is clicked, and submit
	 * checks them.
	 */
	protected String car_hphm;
	protected String car_hpzl;
	private SharedPreferences mPrefs;
	private LinearLayout CabinetMain;
	private TableLayout tableLayout;
	/**
	 * Assigned in showTable and read by getTable, so getTable depends on showTable having set it
	 * first.
	 */
	private LinearLayout.LayoutParams layoutParams;
	private String apiUrl;
	private ProgressDialog progressDialog;
	private String carSpinnerSele;
	/**
	 * Its only element is prefixed to every plate number shown in getView.
	 */
	private String[] provinceSpinnerData = { "川" };
	/**
	 * Replaced by PlateMap's map in initData; getView uses it to turn a plate-type code into
	 * display text.
	 */
	private Map<String, String> carkinds = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Base URL that both tasks append their endpoint paths to; it is also forwarded to the
		// details screen.
		apiUrl = getIntent().getStringExtra("apiUrl");
		setContentView(R.layout.illegal_queries);
		mPrefs = getSharedPreferences("WEIBO_USER_PREFERENCES",
				MODE_PRIVATE);
		CabinetMain = (LinearLayout) this
				.findViewById(R.id.drive_license_business_list);
		// Views and the lookup map are set up before the fetch, because the fetch's onPostExecute
		// builds rows that use CabinetMain and carkinds.
		initView();
		initData();
		new AsyncGetCarData().execute();
	}

	private void showTable(ArrayList<SelectCarList> list) {
		layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Adds one single-row TableLayout per car to CabinetMain; list position 0 is shown as
		// number 1. The hpzl value is passed twice, once for display and once to be stored on
		// click.
		for (int i = 0; i < list.size(); i++) {
			CabinetMain.addView(getTable(list.get(i).getHpzl(), list.get(i)
					.getHphm(), i, list.get(i).getHpzl()), layoutParams);
		}
		CabinetMain.setBackgroundResource(R.drawable.select_cart_selector);
	}

	private TableLayout getTable(String cartype, String carnum, int i,
			String type) {
		// The field is overwritten on each call, so it only references the most recently built
		// table.
		tableLayout = new TableLayout(this);
		tableLayout.setLayoutParams(layoutParams);
		tableLayout.setStretchAllColumns(true);
		TableRow tableRow = new TableRow(this);
		View view = getView(cartype, carnum, i, type);
		tableRow.addView(view);
		tableLayout.addView(tableRow);
		return tableLayout;
	}

	private void initData() {
		carkinds = new PlateMap().getMap();
	}
	/**
	 * Set when the instance is constructed to the fully qualified class name, and used as the log
	 * tag.
	 */
	private String TAG = getClass().getName();
	
	private View getView(final String car_type, final String car_num, int i, final String type) {

		View view = LayoutInflater.from(this).inflate(R.layout.seletc_car_item,
				null);
		view.setBackgroundDrawable(new BitmapDrawable());
		view.setFocusable(true);
		view.setClickable(true);
		TextView list_num_t = (TextView) view.findViewById(R.id.list_num);
		list_num_t.setText(String.valueOf(i + 1));
		list_num_t.setTextSize(15.0f);

		TextView car_type_t = (TextView) view.findViewById(R.id.car_type);
		// A null or blank type leaves the layout's default text. A code found in carkinds shows
		// its mapped text; any other code is shown as is.
		if (car_type != null && !"".equals(car_type.trim())) {
				if (carkinds.containsKey(car_type)) {
					car_type_t.setText(carkinds.get(car_type));
				} else {
					car_type_t.setText(car_type);
				}
		}
		car_type_t.setTextSize(15.0f);

		TextView car_num_t = (TextView) view.findViewById(R.id.car_num);
		car_num_t.setText(provinceSpinnerData[0] + car_num);
		car_num_t.setTextSize(15.0f);
		Log.i(TAG, "pos=" + i);
		// Clears the icons of the other rows, marks this row as selected and records this car's
		// number and type for submit.
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				clearAllSelect();
				ImageView select = (ImageView) v.findViewById(R.id.icon_item);
				select.setImageResource(R.drawable.select_car_selected);
				car_hphm = car_num;
				car_hpzl = type;
			}
		});
		return view;
	}

	private void clearAllSelect() {
		// Child 0 of CabinetMain is left unchanged; every later child has its icon reset to the
		// unselected drawable.
		for (int i = 0; i < CabinetMain.getChildCount(); i++) {
			if (i == 0) {
			} else {
				ImageView select = (ImageView) CabinetMain.getChildAt(i)
						.findViewById(R.id.icon_item);
				select.setImageResource(R.drawable.select_car);
			}
		}
	}

	private void initView() {
		back = this.findViewById(R.id.quit_illegal_query);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				finish();
			}
		});
		submit = (Button) this.findViewById(R.id.illegal_query_submit);
		submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				submit();
			}
		});
		quit = (Button) this.findViewById(R.id.illegal_query_reset);
		quit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView tv = (TextView) this.findViewById(R.id.illegal_query_prompt);
		// Util.cityName is inserted twice into the prompt text.
		String str = "你目前所在的城市是"
				+ Util.cityName
				+ "，只能办理成都的车辆违法信息和外地车辆在"
				+ Util.cityName
				+ "的违法信息。";
		tv.setText(str);
	}

	private void submit() {
		// Only blocks when both are null; the click listener sets the two fields together.
		if (car_hphm == null && car_hpzl == null) {
			Toast.makeText(IllegalQueryActivity.this, "请选择车辆",
					Toast.LENGTH_SHORT).show();
			return;
		}
		new AsyncData().execute();
	}

	class AsyncData extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			// Builds the query by plain concatenation, with no encoding. For example, type "02"
			// and number "A12345" give apiUrl +
			// "/api_punish/public_search_fm.php?type=02&num=A12345".
			StringBuffer url = new StringBuffer(apiUrl);
			url.append("/api_punish/public_search_fm.php?type=");
			url.append(car_hpzl);
			url.append("&num=");
			url.append(car_hphm);
			Log.i("tou", "url" + url);
			// Credentials come from preferences, default to empty strings, and are sent with the
			// POST.
			String user = mPrefs
					.getString("WEIBO_USERNAME", "");
			String password = mPrefs.getString("WEIBO_PASSWORD",
					"");
			String result = HttpUtils
					.doPost(url.toString(), user, password, null);
			// Parsing is skipped for these literal status strings. A parse failure is only logged,
			// so mInfo keeps the instance created with the task.
			if (result != "网络异常?" && result != "暂时没有消息!"
					&& result != "用户名或密码错误?" && result != "未获到数据！" && result != "404") {
				try {
					Log.i("tou", "result" + result);
					Gson gson = new Gson();
					mInfo = gson.fromJson(result,
							new TypeToken<CarInfo>() {
							}.getType());
				} catch (Exception e) {
					try {
						e.printStackTrace();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
			return result;
		}

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(IllegalQueryActivity.this);
			progressDialog.setMessage("正在查询中...");
			// The dialog cannot be dismissed while the request is running.
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		private CarInfo mInfo = new CarInfo();

		@Override
		protected void onPostExecute(String result) {
			progressDialog.dismiss();
			// A null, empty or "error" result, or any of the listed status strings, shows a
			// centered toast and keeps the user on this screen.
			if ("error".equals(result) || result == null || "".equals(result)
					|| result == "未获到数据！" || result == "用户名或密码错误?"
					|| result == "网络异常?" || result == "404") {
				Toast toast = Toast.makeText(IllegalQueryActivity.this,
						"网络异常，请检查网络！", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			} else if (mInfo.getState().equals("1")) {

				Intent i = new Intent(IllegalQueryActivity.this,
						IllegalInfomationActivity.class);
				i.putExtra("apiUrl", apiUrl);
				mInfo.setType(car_hpzl);
				Bundle mBundle = new Bundle();
				mBundle.putString("type", car_hpzl);
				mBundle.putString("carNum", car_hphm);
				mBundle.putSerializable("minfo", mInfo);
				i.putExtras(mBundle);
				startActivity(i);
			} else {
				Intent i = new Intent();
				// An exact match on this message opens NoIlleageRecodActivity, and any other
				// message opens ErrorActivity. In both cases the message is passed as the "error"
				// extra.
				if ("无交通违法记录！".equals(mInfo.getMsg())) {
					i.setClass(IllegalQueryActivity.this,
							NoIlleageRecodActivity.class);
				} else {
					i.setClass(IllegalQueryActivity.this, ErrorActivity.class);
				}
				i.putExtra("error", mInfo.getMsg());
				startActivity(i);
			}

		}
	}

	/**
	 * Written by AsyncGetCarData's background step and read in its onPostExecute; it stays null
	 * when parsing is skipped or fails.
	 */
	private SelectCarData scInfo;

	class AsyncGetCarData extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			StringBuffer url = new StringBuffer(apiUrl);
			url.append("/api_punish/public_car_list.php");
			String user = mPrefs
					.getString("WEIBO_USERNAME", "");
			String password = mPrefs.getString("WEIBO_PASSWORD",
					"");
			String result = HttpUtils
					.doPost(url.toString(), user, password, null);
			Log.i(TAG, "url===" + url);
			if (result != "网络异常?" && result != "暂时没有消息!"
					&& result != "用户名或密码错误?" && result != "未获到数据！" && result != "404") {
				try {
					Gson gson = new Gson();
					scInfo = gson.fromJson(result,
							new TypeToken<SelectCarData>() {
							}.getType());
				} catch (Exception e) {
					try {
						e.printStackTrace();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
			return result;
		}

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(IllegalQueryActivity.this);
			progressDialog.setMessage("正在查询中...");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected void onPostExecute(String result) {
			progressDialog.dismiss();
			if ("error".equals(result) || result == null || "".equals(result)
					|| result == "未获到数据！" || result == "用户名或密码错误?"
					|| result == "网络异常?" || result == "404") {
				Toast toast = Toast.makeText(IllegalQueryActivity.this,
						"网络异常，请检查网络！", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			} else if (scInfo == null) {
				Toast toast = Toast.makeText(IllegalQueryActivity.this,
						"网络异常，请检查网络！", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			} else if (scInfo.getCount() > 0) {
				showTable(scInfo.getList());
			} else {
				Intent i = new Intent(IllegalQueryActivity.this,
						ErrorActivity.class);
				i.putExtra("error", scInfo.getMsg());
				startActivity(i);
				
			}
		}

	}

	/**
	 * Keeps characters in the U+4E00 to U+9FA5 range as they are, URL-encodes every other
	 * character with URLEncoder, then strips literal spaces. The outer test matches the whole
	 * string, so a single such character skips the loop. For example, "川A 1" becomes "川A+1",
	 * because the space is already encoded to "+".
	 */
	public static String encodeUrl(String path) {
		if (!path.matches("[\u4e00-\u9fa5]")) {
			StringBuffer buf = new StringBuffer();
			for (Character ch : path.toCharArray()) {
				if (ch.toString().matches("[\u4e00-\u9fa5]")) {
					buf.append(ch);
				} else {
					buf.append(URLEncoder.encode(ch.toString()));
				}
			}
			path = buf.toString();
		}
		return path.replace(" ", "");
	}
}
