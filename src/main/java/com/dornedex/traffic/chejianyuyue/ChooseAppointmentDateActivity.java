/*
 * Loads the bookable dates and their time slots for one inspection station from a server, shows
 * them as a table, and submits a booking for the chosen slot. onCreate reads the stored phone and
 * pass and the Intent extras, wires the buttons, and starts AsyncData. AsyncData fills yyrqArray
 * and reservationInfoList in the background, then either shows an error panel with a retry button
 * or builds the date adapter and calls changeSpinner, which picks a date and calls showTable. A
 * row click sets sjid, and the next button calls order(), which posts cjcid, sjid and selectTime
 * and, on success, opens OrderSucessActivity.
 */
package com.dornedex.traffic.chejianyuyue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.dornedex.traffic.R;
import com.dornedex.traffic.adapter.SpinnerAdapter;
import com.dornedex.traffic.chejianyuyue.data.ReservationInfo;
import com.dornedex.traffic.common.Value;
import com.dornedex.traffic.utils.DialogBoxUtil;
import com.dornedex.traffic.utils.HttpGetFromServer;
import com.dornedex.traffic.utils.HttpUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseAppointmentDateActivity extends Activity implements
		OnClickListener {
	/**
	 * Built from the runtime class's simple name and used as the tag for every Log call here.
	 */
	private String TAG = getClass().getSimpleName();

	private Context mContext;
	/**
	 * Holds the parsed order reply between callback state 0, which writes it, and state 1, which
	 * reads it.
	 */
	private JSONObject jsonString;
	private SharedPreferences mPrefs;
	private String phone = "";
	private String pass = "";
	/**
	 * Starts as the "strTime" extra so that changeSpinner can preselect that date; afterwards it
	 * is the chosen date, which keys reservationInfoList and is sent as yyrq.
	 */
	private String selectTime = "";
	// 按预约日期存放各时段的预约信息
	private Map<String, List<ReservationInfo>> reservationInfoList = new HashMap<String, List<ReservationInfo>>();
	// 预约日期选择按钮
	private Button yyrq_spinner;
	// 预约数据表格
	private TableLayout tableLayout;
	Button cj_next_button, cj_pre_button;
	TextView cj_jcc;
	LinearLayout ll;
	ImageButton cj_title_back, cj_title_refresh;
	TextView cj_title_txt;
	private LinearLayout cj_vi_add;
	private ImageView addpic;
	private ProgressBar progress;
	private TextView info_title;
	private Button refesh_ago;

	/**
	 * Created in onPostExecute from yyrqArray; the date dialog puts it on its list, so it is null
	 * until a load succeeds.
	 */
	public SpinnerAdapter yyrqAdapter;
	/**
	 * 获取预约参数，yyrq-预约日期;sjid-时间id,strTime-时间id中所要的具体时间
	 */
	private String strTime, sjid;
	/**
	 * Assigned in showTable; getTable reads it, so showTable must have run first.
	 */
	private LayoutParams layoutParams;
	private String url = "";// 入口传入的url
	private String cjcid = "";// 车检场id
	private String name;// 车检场名称
	/**
	 * Dates in server order, rebuilt on each successful parse and set to null when parsing throws,
	 * which onPostExecute shows as the no-data panel.
	 */
	private String[] yyrqArray;
	private Context context;
	Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.cj_choose_date);

		mContext = this;
		// Empty-string defaults keep phone and pass non-null when they are encoded into the URL
		// and sent as order parameters.
		mPrefs = getSharedPreferences("WEIBO_USER_PREFERENCES",
				MODE_PRIVATE);
		phone = mPrefs.getString("WEIBO_PHONE", "");
		pass = mPrefs.getString("WEIBO_PASSWORD", "");

		context = this;
		// 获取Intent中的参数
		Bundle b = getIntent().getExtras();
		// With no extras at all, url and cjcid stay empty, name stays null and selectTime stays
		// empty.
		if (b != null) {
			url = b.getString("url");
			cjcid = b.getString("cjcid");
			name = b.getString("name");
			selectTime = b.getString("strTime");
		}

		Log.i(TAG, "selectTime:" + selectTime);
		cj_title_back = (ImageButton) findViewById(R.id.cj_title_back);
		cj_title_back.setOnClickListener(this);
		cj_title_refresh = (ImageButton) findViewById(R.id.cj_title_refresh);
		cj_title_refresh.setOnClickListener(this);
		cj_pre_button = (Button) findViewById(R.id.cj_pre_button);
		cj_pre_button.setOnClickListener(this);
		cj_next_button = (Button) findViewById(R.id.cj_next_button);
		cj_next_button.setOnClickListener(this);
		cj_jcc = (TextView) findViewById(R.id.cj_jcc);
		cj_jcc.setText(name);
		// 预约日期列表
		tableLayout = (TableLayout) findViewById(R.id.yyrj_tablelayout);
		yyrq_spinner = (Button) findViewById(R.id.yyrq_spinner);

		// ====Waiting Loading=============//
		cj_vi_add = (LinearLayout) findViewById(R.id.cj_vi_add);
		// 第二部分选择框
		ll = (LinearLayout) findViewById(R.id.ll);
		// 设置其默认不可见
		ll.setVisibility(View.GONE);

		// The dialog is kept in a field, and a new one is built only when none is showing, so
		// repeated taps do not stack dialogs.
		yyrq_spinner.setOnClickListener(new OnClickListener() {
			private AlertDialog dialog;

			@Override
			public void onClick(View v) {
				if (dialog == null || !dialog.isShowing()) {
					dialog = new AlertDialog.Builder(context).create();
					dialog.show();
					Window window = dialog.getWindow();
					// The custom layout is set on the window after show().
					window.setContentView(R.layout.myalertdialog);
					ListView list = (ListView) window.findViewById(R.id.list);
					list.setAdapter(yyrqAdapter);
					list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// The picked item is a date string; it keys reservationInfoList to get
							// that date's slots for the table.
							selectTime = parent.getAdapter().getItem(position)
									.toString();
							showTable(reservationInfoList.get(selectTime));
							dialog.dismiss();
							yyrq_spinner.setText(selectTime);
						}
					});
				}
			}

		});

		// Binds the loading-panel views before AsyncData starts, because its callbacks change
		// them.
		waitLoadingInit();

		// 预约开始异步程序
		new AsyncData().execute();

	}

	private void waitLoadingInit() {
		addpic = (ImageView) findViewById(R.id.addpic);
		progress = (ProgressBar) findViewById(R.id.progress);
		cj_vi_add = (LinearLayout) findViewById(R.id.cj_vi_add);
		info_title = (TextView) findViewById(R.id.info_title);
		refesh_ago = (Button) findViewById(R.id.refesh_ago);
		// Retry returns the panel to its loading look and starts a fresh AsyncData.
		refesh_ago.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				addpic.setVisibility(View.GONE);
				progress.setVisibility(View.VISIBLE);
				info_title.setText("正在努力加载中... ...");
				refesh_ago.setVisibility(View.GONE);
				new AsyncData().execute();

			}
		});
	}

	/**
	 * 展现表格
	 */
	public void showTable(final List<ReservationInfo> list) {
		layoutParams = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		// 先清空所有
		tableLayout.removeAllViews();

		View view = LayoutInflater.from(this).inflate(
				R.layout.cjyy_xzyysj_item_title, null);
		// An empty BitmapDrawable replaces the inflated layout's background.
		view.setBackgroundDrawable(new BitmapDrawable());
		tableLayout.addView(view, layoutParams);

		// 设置显示数据
		for (int i = 0; i < list.size(); i++) {
			// 取得一行
			tableLayout.addView(getView(list.get(i)), layoutParams);
		}
		// 设定背景
		tableLayout.setBackgroundResource(R.drawable.select_cart_selector);
		// 设置刷新按钮为可见
		cj_title_refresh.setVisibility(View.VISIBLE);
	}

	/**
	 * 取得一个Table
	 */
	public TableRow getTable(final ReservationInfo yysjData) {
		// 创建一个表格行
		TableRow tableRow = new TableRow(this);
		// Wraps a getView row in a yellow TableRow that uses the layoutParams last set by
		// showTable.
		tableRow.setBackgroundColor(Color.YELLOW);
		tableRow.setLayoutParams(layoutParams);

		View view = getView(yysjData);
		tableRow.addView(view);
		return tableRow;
	}

	/**
	 * 取得一行
	 */
	public View getView(final ReservationInfo yysjData) {
		// 加载一行的布局
		View view = LayoutInflater.from(this).inflate(
				R.layout.cjyy_xzyysj_item, null);
		view.setBackgroundDrawable(new BitmapDrawable());
		view.setFocusable(true);
		view.setClickable(true);

		TextView cjyy_yysd = (TextView) view.findViewById(R.id.cjyy_yysd);
		// The four columns show sj, yyzs, yyyrs and kyyrs from the slot, each at text size 15.
		cjyy_yysd.setText(yysjData.getSj());
		cjyy_yysd.setTextSize(15);
		TextView cjyy_yyzs = (TextView) view.findViewById(R.id.cjyy_yyzs);
		cjyy_yyzs.setText(yysjData.getYyzs());
		cjyy_yyzs.setTextSize(15);
		TextView cjyy_yyys = (TextView) view.findViewById(R.id.cjyy_yyys);
		cjyy_yyys.setText(yysjData.getYyyrs());
		cjyy_yyys.setTextSize(15);
		TextView cjyy_kyys = (TextView) view.findViewById(R.id.cjyy_kyys);
		cjyy_kyys.setText(yysjData.getKyyrs());
		cjyy_kyys.setTextSize(15);

		// Clears every mark, marks this row and records its sjid. A slot whose kyyrs is exactly
		// "0" gets a notice, sjid becomes null and the marks are cleared again, so no slot stays
		// selected.
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 先清空其他
				clearAllSelect();
				// 选中时
				((ImageView) v.findViewById(R.id.icon_item))
						.setImageResource(R.drawable.select_car_selected);
				sjid = yysjData.getSjid();
				Log.e(TAG, "sjid===="+sjid);
				if ("0".equals(yysjData.getKyyrs())) {
					DialogBoxUtil.dialogNoticeInfo(mContext, "对不起，该场次可预约数为0");
					sjid = null;
					clearAllSelect();
				}
			}
		});

		return view;
	}

	/**
	 * 清空所有选择
	 */
	public void clearAllSelect() {
		// 跳过标题行，清除每行的选中图标
		for (int i = 0; i < tableLayout.getChildCount(); i++) {
			// Every row after the title must contain an icon_item ImageView, or the cast or call
			// fails.
			if (i != 0) {
				((ImageView) tableLayout.getChildAt(i).findViewById(
						R.id.icon_item)).setImageResource(R.drawable.select_car);
			}
		}

	}

	@Override
	public void onClick(View v) {
		new Intent();
		switch (v.getId()) {
		case R.id.cj_pre_button:
			finish();
			break;
		case R.id.cj_next_button:
			order();
			break;
		case R.id.cj_title_back:
			finish();
			break;
		// Hides the selection area and the refresh button, rebinds the loading views and reloads;
		// showTable makes the refresh button visible again.
		case R.id.cj_title_refresh:
			ll.setVisibility(View.GONE);
			cj_title_refresh.setVisibility(View.GONE);
			waitLoadingInit();
			new AsyncData().execute();

			break;
		default:
			break;
		}

	}

	/**
	 * 修改下拉框的状态
	 */
	private void changeSpinner() {

		// With no dates, selectTime becomes "暂无" and the next button is hidden, so order() cannot
		// be reached from here, and the table is not redrawn.
		if (yyrqArray==null || yyrqArray.length == 0) {
			selectTime = "暂无";
			cj_next_button.setVisibility(View.GONE);
		}else{
			// With dates {"A","B","C"} and selectTime "B", selecting becomes 1; if nothing
			// matches, it stays 0 and the first date is shown.
			int selecting = 0;

			for (int i = 0; i < yyrqArray.length; i++) {
				if (selectTime.equals(yyrqArray[i])) {
					selecting = i;
					break;
				}
			}
			yyrq_spinner.setText(yyrqArray[selecting]);
			selectTime = yyrqArray[selecting];
			showTable(reservationInfoList.get(selectTime));
		}
	}

	/**
	 * 提交填写信息
	 */
	private void order() {
		// step_key is read from preferences each time order() runs, with an empty default; sjid
		// may be null if no usable slot was clicked.
		String urlString = Value.cjurl + "/api_new/order.php";
		List<BasicNameValuePair> parm = new ArrayList<BasicNameValuePair>();
		parm.add(new BasicNameValuePair("cjcid", cjcid));
		parm.add(new BasicNameValuePair("sjid", sjid));
		parm.add(new BasicNameValuePair("yyrq", selectTime));
		parm.add(new BasicNameValuePair("step_key", mPrefs
				.getString("WEIBO_STEP_KEY", "")));
		parm.add(new BasicNameValuePair("phone", phone));
		parm.add(new BasicNameValuePair("pass", pass));
		Log.e(TAG, "urlString====="+urlString);
		Log.e(TAG, "cjcid====="+cjcid);
		Log.e(TAG, "sjid====="+sjid);
		Log.e(TAG, "selectTime====="+selectTime);
		Log.e(TAG, "step_key====="+mPrefs
				.getString("WEIBO_STEP_KEY", ""));
		Log.e(TAG, "phone====="+phone);
		
		
		HttpGetFromServer hpGetFromServer = new HttpGetFromServer(mContext,
				urlString, "正在提交...", parm);	
		// Only states 0 and 1 are handled: state 0 stores the parsed reply and state 1 acts on it.
		hpGetFromServer.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
			
			

			@Override
			public void state(int state, String json) {
				System.out.println("----------------------->>>state:"+state);
				switch (state) {
				case 0:
					try {				
						
																	
						// The first assignment means a parse failure leaves an empty object, so in
						// state 1 get("state") throws and is caught, with no toast and no
						// navigation.
						jsonString = new JSONObject();
						jsonString = new JSONObject(json);
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case 1:
					try {				
						
						// Only the string "false" counts as failure. Otherwise ordertime is built
						// as date(xq)  time, so date "D", xq "X" and time "T" give "D(X)  T"; any
						// missing key throws before startActivity.
						if ("false".equals(jsonString.get("state"))) {
							Toast.makeText(mContext, jsonString.get("msg").toString(), Toast.LENGTH_SHORT).show();
							System.out.println("----------------------->>>111");
						}else{
							System.out.println("----------------------->>>222");
							Intent intent = new Intent();
							intent.setClass(mContext, OrderSucessActivity.class);
							intent.putExtra("ordertime", jsonString.get("date").toString()+"("+jsonString.get("xq").toString()+")  "+jsonString.get("time").toString());
							intent.putExtra("ordernum", jsonString.get("yyh").toString());
							intent.putExtra("czname", jsonString.get("cjcmc").toString());
							intent.putExtra("czaddress", jsonString.get("dz").toString());
							intent.putExtra("czphone", jsonString.get("dhhm").toString());
							intent.putExtra("cphm", jsonString.get("cphm").toString());
							startActivity(intent);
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
		// The listener is set before execute so that no state is missed.
		hpGetFromServer.execute();
	}

	/**
	 * 根据所选车检场，获取可预约日期与时段
	 */

	private class AsyncData extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			// Clearing at the start of each load keeps dates from an earlier load out of the map.
			reservationInfoList.clear();
			// Gives Value.cjurl + "/api_new/ordertime.php?cjcid=<id>&phone=<p>&pass=<p>"; phone
			// and pass pass through Uri.encode, and cjcid is added as it stands.
			StringBuffer sbUrl = new StringBuffer(Value.cjurl);
			// 组装URL
			sbUrl.append("/api_new/ordertime.php"
					+ "?cjcid=" + cjcid);
			sbUrl.append("&phone=" + Uri.encode(phone));
			sbUrl.append("&pass=" + Uri.encode(pass));

			String result = HttpUtils.doGetNoPass(sbUrl.toString());
			Log.i(TAG, "result:" + result);
			if ((result != "网络异常?" && result != "暂时没有消息!"
					&& result != "用户名或密码错误?" && result != "未获到数据！") && result != "404") {
				try {
					JSONObject jObject = new JSONObject(result);
					// state, yyrq and yyxx must all be present, because the getters throw if a key
					// is missing, and the catch then sets yyrqArray to null.
					String status = jObject.getString("state");
					jObject.getString("msg");
					JSONArray yyrqObject = jObject.getJSONArray("yyrq");
					JSONObject datas = jObject.getJSONObject("yyxx");
					// Dates are stored only when state is not "false"; a "false" reply is shown by
					// onPostExecute with its msg.
					if (status != null && !status.equals("false")) {
						Gson gson = new Gson();
						List<ReservationInfo> ri = null;
						yyrqArray = new String[yyrqObject.length()];
						// 解析数据
						for (int i = 0; i < yyrqObject.length(); i++) {

							// For each date, the yyxx value under that date key is taken as text
							// and parsed by Gson; yyrq ["A"] with yyxx {"A": [...]} gives
							// yyrqArray {"A"} and maps "A" to its slot list.
							yyrqArray[i] = yyrqObject.getString(i).toString();
							// 获取该日期的时段数组
							ri = gson.fromJson(datas.getString(yyrqArray[i]),new TypeToken<List<ReservationInfo>>() {}.getType());
							reservationInfoList.put(yyrqObject.getString(i).toString(), ri);
						}
					}

				} catch (Exception e1) {
					e1.printStackTrace();
					yyrqArray = null;
				}
			}

			return result;
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before the request and shows the loading panel.
			cj_vi_add.setVisibility(View.VISIBLE);
		}

		@Override
		protected void onPostExecute(String result) {

			// A JSON reply whose state is "false" shows the server's msg with a retry button and
			// stops. A non-JSON result throws here, is printed, and falls through to the string
			// checks below.
			try {
				JSONObject jObject = new JSONObject(result);
				if ("false".equals(jObject.getString("state"))) {
					progress.setVisibility(View.GONE);
					refesh_ago.setVisibility(View.VISIBLE);
					info_title.setText(jObject.getString("msg"));
					addpic.setVisibility(View.VISIBLE);
					return;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			if (!("error".equals(result)) && result != null && !"".equals(result) && (result != "未获到数据！") && (result != "用户名或密码错误?")
					&& (result != "网络异常?") && result != "404") {
				
				// A null yyrqArray, whether from a parse failure or no load, shows the no-data
				// panel instead of the dates.
				if (yyrqArray != null) {
					// The adapter is built before changeSpinner, so the date dialog has items as
					// soon as the table appears.
					yyrqAdapter = new SpinnerAdapter(
							ChooseAppointmentDateActivity.this,
							R.layout.spinner_item_style, yyrqArray);
					
					cj_vi_add.setVisibility(View.GONE);
					ll.setVisibility(View.VISIBLE);
					
					changeSpinner();
				} else {
					progress.setVisibility(View.GONE);
					refesh_ago.setVisibility(View.VISIBLE);
					info_title.setText("未获到数据！");
					addpic.setVisibility(View.VISIBLE);
				}
			} else {
				// 网络异常
				System.out.println(result);
				// Any result caught by these checks gets a centred toast plus the error panel with
				// its retry button.
				Toast toast = Toast.makeText(ChooseAppointmentDateActivity.this,
						"网络异常，请检查网络！", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				
				progress.setVisibility(View.GONE);
				refesh_ago.setVisibility(View.VISIBLE);
				info_title.setText("网络异常，请检查网络！");
				addpic.setVisibility(View.VISIBLE);
			}

		}
	}

}
