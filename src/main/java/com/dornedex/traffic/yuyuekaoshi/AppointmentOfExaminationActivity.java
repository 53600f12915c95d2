/*
 * Drives a booking form on ksyy.aspx as a series of ASP.NET postbacks. KsyyGetAsyncTask loads the
 * page, and parseGetHtml fills four spinners from its select lists and keeps the hidden
 * __VIEWSTATE and __EVENTVALIDATION values. KsyyPostAsyncTask posts the current selections back
 * along with those hidden values. Changing the exam-name spinner posts with __EVENTTARGET "kmmc",
 * and the reply refreshes the other lists through parsePostHtml; the confirm button sets bLast and
 * posts a submit instead. A submit reply containing the expected prompt opens
 * AppointmentOfSubjectActivity; any other parsed submit reply returns to the login screen after
 * two seconds.
 */
package com.dornedex.traffic.yuyuekaoshi;

import com.dj.zigonglanternfestival.config.ZiGongConfig;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.dornedex.traffic.Jsoup.ParseHtml;
import com.dornedex.traffic.R;
import com.dornedex.traffic.adapter.SpinnerAdapter;
import com.dornedex.traffic.utils.FileWriteRead;
import com.dornedex.traffic.utils.HttpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 驾校预约考试选择界面
 * 
 * 
 */
public class AppointmentOfExaminationActivity extends Activity implements
		View.OnClickListener {
	private String TAG = AppointmentOfExaminationActivity.class
			.getCanonicalName();;
	private ImageButton quit_order_sel;
	/** 教练名称 */
	private Spinner dvm_name;
	/** 考试名称 */
	private Spinner name;
	/** 考试地点 */
	private Spinner place;
	/** 考车型 */
	private Spinner car_type;
	/** 学员车型信息 */
	private RelativeLayout students_car_type_info;
	/** 预约确定按钮 */
	private Button order_confirm;
	private ProgressDialog progressDialog;
	/**
	 * These hold the selected option values, not the displayed labels, for the four lists. They
	 * start empty and are set by the spinner listeners through the label-to-value maps.
	 */
	private String cgs = "";
	private String kmmc = "";
	private String kdmc = "";
	private String kscx = "";
	/**
	 * These are hidden postback fields sent with every post. __VIEWSTATE and __EVENTVALIDATION are
	 * replaced from each parsed reply, and __EVENTTARGET names the control whose change caused the
	 * post.
	 */
	private String __EVENTTARGET = "";
	private String __VIEWSTATE = "";

	/**
	 * Each list has a label array that feeds its spinner and a map from label to form value; the
	 * listeners look up the selected label in the map.
	 */
	private String[] cgsArray = {};
	private Map<String, String> cgsList;
	private String[] kmmcArray = {};
	private Map<String, String> kmmcList;
	private String[] kdmcArray = {};
	private Map<String, String> kdmcList;
	private String[] kscxArray = {};
	private Map<String, String> kscxList;
	private SpinnerAdapter cgsAdapter;
	private SpinnerAdapter kmmcAdapter;
	private SpinnerAdapter kdmcAdapter;
	private SpinnerAdapter kscxAdapter;
	private String __EVENTVALIDATION;
	/**
	 * bFirst swallows the exam-name spinner's first selection callback, which Android fires when
	 * the adapter is first laid out, so the initial load does not trigger a postback.
	 */
	private boolean bFirst = true;
	/**
	 * bLast chooses between a refresh postback (false) and the final submit (true) in
	 * KsyyPostAsyncTask.
	 */
	private boolean bLast = false;
	String url = ZiGongConfig.SERVER + "/ksyy.aspx";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.student_order_select);
		init();
		KsyyGetAsyncTask KsyyGetAsyncTask = new KsyyGetAsyncTask();
		KsyyGetAsyncTask.execute();
	}

	private void init() {
		quit_order_sel = (ImageButton) this.findViewById(R.id.quit_order_sel);
		quit_order_sel.setOnClickListener(this);
		dvm_name = (Spinner) this.findViewById(R.id.the_dvm_name_spinner);
		name = (Spinner) this.findViewById(R.id.exam_name_spinner);
		place = (Spinner) this.findViewById(R.id.exam_place_spinner);
		car_type = (Spinner) this.findViewById(R.id.exam_car_type_spinner);
		order_confirm = (Button) this.findViewById(R.id.order_confirm);
		order_confirm.setOnClickListener(this);
		students_car_type_info = (RelativeLayout) this
				.findViewById(R.id.students_car_type_info);
		cgsList = new HashMap<String, String>();
		kmmcList = new HashMap<String, String>();
		kdmcList = new HashMap<String, String>();
		kscxList = new HashMap<String, String>();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.quit_order_sel:
			this.finish();
			break;
		// 确定预约
		case R.id.order_confirm:
			// Clearing __EVENTTARGET and setting bLast makes the task send the tj_btn coordinates
			// instead of an event target, which the form treats as a press of its image submit
			// button.
			bLast = true;
			__EVENTTARGET = "";
			KsyyPostAsyncTask KsyyPostAsyncTask = new KsyyPostAsyncTask();
			KsyyPostAsyncTask.execute();
			break;
		default:
			break;
		}
	}

	/**
	 * 解析Html代码，获取考车类型
	 * 
	 * @param htmlString
	 */
	private void parseGetHtml(String htmlString) {
		// Runs with the GET reply. It builds all four adapters and installs the selection
		// listeners; later postbacks keep these listeners because parsePostHtml only swaps
		// adapters.
		ParseHtml pHtml = new ParseHtml(htmlString, ParseHtml.ResType.HTMLSTRING);
		__VIEWSTATE = pHtml.getValueById("__VIEWSTATE", "value");
		Log.i(TAG, "__VIEWSTATE:" + __VIEWSTATE);
		__EVENTVALIDATION = pHtml.getValueById("__EVENTVALIDATION", "value");
		Log.i(TAG, "__EVENTVALIDATION:" + __EVENTVALIDATION);
		// 获取各下拉框的选项,存储到Map
		cgsList = pHtml.getSelectedMapById("cgs");
		kmmcList = pHtml.getSelectedMapById("kmmc");
		kdmcList = pHtml.getSelectedMapById("kdmc");
		kscxList = pHtml.getSelectedMapById("kscx");
		// 把所有Key作为option显示
		cgsArray = pHtml.getSelectedAllKeyById("cgs");
		kmmcArray = pHtml.getSelectedAllKeyById("kmmc");
		kdmcArray = pHtml.getSelectedAllKeyById("kdmc");
		kscxArray = pHtml.getSelectedAllKeyById("kscx");

		cgsAdapter = new SpinnerAdapter(this, R.layout.spinner_item_style,
				cgsArray);
		dvm_name.setAdapter(cgsAdapter);
		// Each listener turns the chosen label into its form value via the matching map, so the
		// posted value is the option value rather than the visible text.
		dvm_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				Spinner spinner = (Spinner) parent;
				cgs = cgsList.get(spinner.getSelectedItem().toString());
				Log.i(TAG, "dvm_name.id = " + id + "("
						+ spinner.getSelectedItem().toString() + ")");
				Log.i(TAG, "cgs = " + cgs);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		kmmcAdapter = new SpinnerAdapter(this, R.layout.spinner_item_style,
				kmmcArray);
		name.setAdapter(kmmcAdapter);
		name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				Spinner spinner = (Spinner) parent;
				kmmc = kmmcList.get(spinner.getSelectedItem().toString());
				Log.i(TAG, "name.id = " + id + "("
						+ spinner.getSelectedItem().toString() + ")");
				Log.i(TAG, "kmmc = " + kmmc);
				// Only the value "22" shows the student car-type block; every other exam value
				// hides it.
				if (kmmc.equals("22")) {
					students_car_type_info.setVisibility(View.VISIBLE);
				} else {
					students_car_type_info.setVisibility(View.GONE);
				}
				// The first callback after setAdapter only clears bFirst. Later ones post with
				// __EVENTTARGET "kmmc" and bLast false; for example, when the user picks a second
				// exam name, the reply repopulates the coach, place and car-type spinners.
				if (bFirst) {
					Log.i(TAG, "bFirst = " + bFirst);
					bFirst = false;
				} else {
					Log.i(TAG, "bFirst = " + bFirst);
					bLast = false;
					__EVENTTARGET = "kmmc";
					KsyyPostAsyncTask KsyyPostAsyncTask = new KsyyPostAsyncTask();
					KsyyPostAsyncTask.execute();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		kdmcAdapter = new SpinnerAdapter(this, R.layout.spinner_item_style,
				kdmcArray);
		place.setAdapter(kdmcAdapter);
		place.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				Spinner spinner = (Spinner) parent;
				kdmc = kdmcList.get(spinner.getSelectedItem().toString());
				Log.i(TAG, "place.id = " + id + "("
						+ spinner.getSelectedItem().toString() + ")");
				Log.i(TAG, "kdmc = " + kdmc);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		kscxAdapter = new SpinnerAdapter(this, R.layout.spinner_item_style,
				kscxArray);
		car_type.setAdapter(kscxAdapter);
		car_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				Spinner spinner = (Spinner) parent;
				kscx = kscxList.get(spinner.getSelectedItem().toString());
				Log.i(TAG, "car_type.id = " + id + "("
						+ spinner.getSelectedItem().toString() + ")");
				Log.i(TAG, "kscx = " + kscx);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		Log.i(TAG, "parseGetHtml--bFirst-->>" + bFirst);
	}

	/**
	 * 解析Html代码，获取考车类型
	 * 
	 * @param htmlString
	 */
	private void parsePostHtml(String htmlString) {
		// Handles a refresh postback reply. The hidden fields and all four maps and arrays are
		// replaced, but only three spinners get new adapters, so the exam-name spinner keeps its
		// current selection instead of being reset.
		Log.i(TAG, "parsePostHtml()");
		ParseHtml pHtml = new ParseHtml(htmlString, ParseHtml.ResType.HTMLSTRING);
		__VIEWSTATE = pHtml.getValueById("__VIEWSTATE", "value");
		__EVENTVALIDATION = pHtml.getValueById("__EVENTVALIDATION", "value");
		// 获取各下拉框的选项,存储到Map
		cgsList = pHtml.getSelectedMapById("cgs");
		kmmcList = pHtml.getSelectedMapById("kmmc");
		kdmcList = pHtml.getSelectedMapById("kdmc");
		kscxList = pHtml.getSelectedMapById("kscx");
		// 把所有Key作为option显示
		cgsArray = pHtml.getSelectedAllKeyById("cgs");
		kmmcArray = pHtml.getSelectedAllKeyById("kmmc");
		kdmcArray = pHtml.getSelectedAllKeyById("kdmc");
		kscxArray = pHtml.getSelectedAllKeyById("kscx");

		cgsAdapter = new SpinnerAdapter(this, R.layout.spinner_item_style,
				cgsArray);
		dvm_name.setAdapter(cgsAdapter);
		// 考试名称不做修改
		kdmcAdapter = new SpinnerAdapter(this, R.layout.spinner_item_style,
				kdmcArray);
		place.setAdapter(kdmcAdapter);
		kscxAdapter = new SpinnerAdapter(this, R.layout.spinner_item_style,
				kscxArray);
		car_type.setAdapter(kscxAdapter);
		Log.i(TAG, "parsePostHtml--bFirst-->>" + bFirst);
	}

	/**
	 * 异步提交表单，预约考试
	 * 
	 */
	class KsyyPostAsyncTask extends AsyncTask<String, Void, String> {
		private String TAG = "KsyyPostAsyncTask";
		private String url = ZiGongConfig.SERVER + "/ksyy.aspx";

		@Override
		protected String doInBackground(String... params) {
			String result = "";
			// A refresh post carries __EVENTTARGET, while a submit carries tj_btn.x and tj_btn.y
			// as an image-button click. Both carry the hidden state and all four selected values.
			Map<String, String> text = new HashMap<String, String>();
			if (!bLast) {
				text.put("__EVENTTARGET", __EVENTTARGET);
			} else {
				text.put("tj_btn.x", "16");
				text.put("tj_btn.y", "14");
			}
			text.put("__VIEWSTATE", __VIEWSTATE);
			text.put("kmmc", kmmc);
			text.put("kdmc", kdmc);
			text.put("kscx", kscx);
			text.put("cgs", cgs);
			text.put("__EVENTVALIDATION", __EVENTVALIDATION);
			try {
				// The raw reply is also written to ksyy2.txt through FileWriteRead. If doPost
				// throws, result stays the empty string, which onPostExecute does not parse.
				result = HttpUtils.doPost(url, text);
				Log.i(TAG, "result-->" + result);
				FileWriteRead fw = new FileWriteRead("ksyy2.txt");
				fw.writeFileSdcard(result);
			} catch (Exception e) {
				Log.i(TAG, "Exception-->" + e);
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPreExecute() {
			// Both tasks store their dialog in the shared progressDialog field, and onPostExecute
			// cancels whichever dialog that field holds at that moment.
			progressDialog = new ProgressDialog(AppointmentOfExaminationActivity.this);
			progressDialog.setMessage("请求正在处理中...");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected void onPostExecute(String result) {
			// Null, empty and "error" replies are not parsed, but the dialog is still dismissed
			// below.
			if (result != null && !"error".equals(result) && !"".equals(result)
					&& result != "未获到数据！" && result != "用户名或密码错误?"
					&& result != "网络异常?" && result != "404") {
				Log.i(TAG, "onPostExecute-->>" + result);
				if (!bLast) {
					parsePostHtml(result);
				} else {
					// A submit reply containing this prompt is passed on whole as the "html"
					// extra, and AppointmentOfSubjectActivity parses it.
					if (result.contains("请选择可预约人数大于零的考试时间和报考场次")) {
						Intent intent = new Intent(AppointmentOfExaminationActivity.this,
								AppointmentOfSubjectActivity.class);
						intent.putExtra("html", result);
						startActivity(intent);
					} else {
						Toast.makeText(AppointmentOfExaminationActivity.this,
								"session已超时，请重新登录！", Toast.LENGTH_SHORT).show();
						// 延迟2秒跳转
						new Thread() {
							public void run() {
								try {
									Thread.sleep(2000);
									Intent intent = new Intent(
											AppointmentOfExaminationActivity.this,
											AppointmentLoginActivity.class)
											.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								super.run();
							}
						}.start();
					}
				}
			}
			
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.cancel();
			}
		}
	}

	/**
	 * get请求考试预约页面
	 * 
	 */
	class KsyyGetAsyncTask extends AsyncTask<String, Void, String> {
		private String TAG = "KsyyGetAsyncTask";
		private String url = ZiGongConfig.SERVER + "/ksyy.aspx";

		@Override
		protected String doInBackground(String... params) {
			String result = "";
			try {
				// Plain GET of the booking page. If it throws, result stays the empty string,
				// which onPostExecute skips, so the spinners stay empty.
				result = HttpUtils.doGetNoPass(url);
				Log.i(TAG, "result-->>" + result);
			} catch (Exception e) {
				e.printStackTrace();
				Log.i(TAG, "result--e--->>" + e);
			}
			return result;
		}

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(AppointmentOfExaminationActivity.this);
			progressDialog.setMessage("正在加载中...");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null && !"error".equals(result) && !"".equals(result)
					&& result != "未获到数据！" && result != "用户名或密码错误?"
					&& result != "网络异常?" && result != "404") {
				Log.i(TAG, "onPostExecute-->>" + result);
				// Only a usable GET reply reaches this call, which is the first point where
				// adapters and listeners are installed.
				parseGetHtml(result);
			}
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.cancel();
			}
		}
	}
}
