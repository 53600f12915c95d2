/*
 * Collects a vehicle's plate, type, engine or frame number, phone, a captcha code and an ID
 * fragment, then submits an inspection booking for the yard, slot and date passed in the launching
 * intent. The captcha image is fetched on a worker thread and handed to a main-thread Handler that
 * turns the bytes into a Drawable. Province and plate-type choices come from list dialogs that
 * write into the shared fields cphmspinner and hpzl. Pressing next validates the form and runs
 * AsyncDepartment, whose result opens either the failure or the success screen. On success the
 * booking is also stored locally through DBHelperMethod.
 */
package com.dornedex.traffic.chejianyuyue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.ScrollView;
import android.widget.Toast;

import com.dornedex.traffic.R;
import com.dornedex.traffic.adapter.SpinnerAdapter;
import com.dornedex.traffic.chejianyuyue.data.CjOrdersuccessData;
import com.dornedex.traffic.chejianyuyue.data.DBHelperMethod;
import com.dornedex.traffic.chejianyuyue.data.cjyyHttpUtils;
import com.dornedex.traffic.utils.AjkAsyncTaskUtil;
import com.dornedex.traffic.utils.DialogBoxUtil;
import com.dornedex.traffic.utils.FormatTools;
import com.jallerel.traffic.list.PlateMap;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CjyycarmsgActivity extends Activity implements OnClickListener
{
	private static String				TAG						= CjyycarmsgActivity.class.getCanonicalName();

	/**
	 * Only one province entry, so the province dialog offers a single choice and onCreate uses it
	 * as the default.
	 */
	private String[]					provinceSpinnerData		= { "川" };															// 车牌所属省份
	private String[]					carKindsSpinnerData		= null;																// 车辆类型下拉
	private LinearLayout				cj_vi_add;
	private ScrollView					scorll;
	private Button						cj_cpsf_spinner;
	private EditText					cj_cphm;
	private Button						cj_cplb_spinner;
	private EditText					cj_sfzh;
	private EditText					cj_fdjh;
	private EditText					cj_phone;
	private EditText					cj_yzm;														// 验证码
	private ImageView					cj_yzm_img;														// 验证码图片
	private Button						cj_before_bt;
	private Button						cj_next_bt;
	private RadioGroup					radioGroup;
	private CjyycarmsgActivity			cxt;
	private SpinnerAdapter				sProvinceAdapter;
	private SpinnerAdapter				plateAdapter;
	protected String					hpzl;															// 号码种类
	protected String					cphmspinner;													// 车牌省份
	/**
	 * Read from the launching intent's extras and sent unchanged with the order request.
	 */
	private String						cjcid, sjid, yyrq;
	protected String					cphm;
	private String						cjh, yyrsjh, yzm,
			syrhm, testurl;
	/**
	 * Replaced in initData by PlateMap's map from display name to plate-type code; hpzl is always
	 * looked up here.
	 */
	private Map<String, String>			carkinds				= new HashMap<String, String>();			// 车辆类型
	/**
	 * Defaults to 1 until the radio group reports a change.
	 */
	private int							sfhj					= 1;
	/**
	 * The current submission, kept so finish() can cancel it.
	 */
	private AsyncTask<String, Void, String>	commitEmailTask;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cjyy_carmsg);
		cxt = this;

		// Extras must be read before IdInit, because IdInit calls getPic, which builds its request
		// from testurl.
		Bundle bd = this.getIntent().getExtras();
		if (bd != null)
		{
			cjcid = bd.get("cjcid").toString();
			sjid = bd.get("sjid").toString();
			yyrq = bd.get("yyrq").toString();
			testurl = bd.getString("url");
		}
		PlateMap plateMap = new PlateMap();
		// Must be set before DataInit, which builds plateAdapter from this array.
		carKindsSpinnerData = plateMap.getValuesArray();
		IdInit();
		DataInit();
		initData();
		Log.i(TAG, "onCreate");
		// Relies on initData having already loaded carkinds; with the initial empty map, get would
		// return null here.
		hpzl = carkinds.get(carKindsSpinnerData[0]).toString();// 默认取第一个号码种类
		cphmspinner = provinceSpinnerData[0];
		cj_cplb_spinner.setText(carKindsSpinnerData[0]);
		cj_cpsf_spinner.setText(provinceSpinnerData[0]);

	}

	private void IdInit()
	{
		scorll = (ScrollView) findViewById(R.id.scorll);
		cj_vi_add = (LinearLayout) findViewById(R.id.cj_vi_add);
		cj_cpsf_spinner = (Button) findViewById(R.id.cj_cpsf_spinner);		// 车牌省份
		cj_cphm = (EditText) findViewById(R.id.cj_cphm);
		cj_cplb_spinner = (Button) findViewById(R.id.cj_cplb_spinner);
		cj_sfzh = (EditText) findViewById(R.id.cj_sfzh);
		cj_fdjh = (EditText) findViewById(R.id.cj_fdjh);
		cj_phone = (EditText) findViewById(R.id.cj_phone);
		cj_yzm = (EditText) findViewById(R.id.cj_yzm);
		cj_yzm_img = (ImageView) findViewById(R.id.cj_yzm_img);
		cj_before_bt = (Button) findViewById(R.id.cj_before_bt);
		cj_next_bt = (Button) findViewById(R.id.cj_next_bt);

		cj_yzm_img.setOnClickListener(this);	// 刷新验证码
		cj_before_bt.setOnClickListener(this);
		cj_next_bt.setOnClickListener(this);
		getPic();
		cj_cphm.setText("");
		cj_sfzh.setText("");
		cj_fdjh.setText("");
		cj_phone.setText("");

		findViewById(R.id.cj_title_back).setOnClickListener(this);
		findViewById(R.id.cj_title_refresh).setVisibility(View.GONE);

		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		// Sets sfhj to 1 only when the checked button's text is "是", otherwise 0.
		radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1)
			{
				int radioButtonId = arg0.getCheckedRadioButtonId();
				RadioButton rb = (RadioButton) findViewById(radioButtonId);
				if (rb.getText().equals("是"))
				{
					sfhj = 1;
				}
				else
				{
					sfhj = 0;
				}
			}
		});
	}

	/**
	 * Each call starts a new thread; a null response posts nothing, so the previous captcha image
	 * stays.
	 */
	private void getPic()
	{
		Thread thread = new Thread(new Runnable()
		{

			@Override
			public void run()
			{
				byte[] result = cjyyHttpUtils.doGetCookie(testurl+"/api/checknumber.php");
				if (result != null)
				{
					Message ms = handler.obtainMessage();
					ms.obj = result;
					ms.what = 1;
					handler.sendMessage(ms);
				}

			}
		});
		thread.start();

	}

	/**
	 * Runs on the main thread, the only place the fetched bytes are applied to cj_yzm_img; what 1
	 * is the only code handled.
	 */
	private Handler	handler	= new Handler()
					{
						public void handleMessage(android.os.Message msg)
						{
							super.handleMessage(msg);
							switch (msg.what)
							{
							case 1:
								byte[] pic = ((byte[]) msg.obj);
								Drawable bd = FormatTools.getInstance().Bytes2Drawable(pic);
								cj_yzm_img.setBackgroundDrawable(bd);
								break;
							}
						}
					};

	/** 初始化数据 */
	private void DataInit()
	{
		// 车牌前字初始化
		sProvinceAdapter = new SpinnerAdapter(this, android.R.layout.simple_spinner_item, provinceSpinnerData);
		// Each listener keeps its own dialog and builds a new one only when none is showing, so
		// repeated taps do not stack dialogs.
		cj_cpsf_spinner.setOnClickListener(new OnClickListener()
		{

			private AlertDialog	mydialog;

			@Override
			public void onClick(View v)
			{
				if (mydialog == null || !mydialog.isShowing())
				{
					mydialog = new AlertDialog.Builder(CjyycarmsgActivity.this).create();
					mydialog.show();
					Window window = mydialog.getWindow();
					window.setContentView(R.layout.myalertdialog);
					ListView list = (ListView) window.findViewById(R.id.list);
					list.setAdapter(sProvinceAdapter);
					list.setOnItemClickListener(new OnItemClickListener()
					{
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
						{
							// Picking an entry stores it as the plate prefix that dealData later
							// puts in front of the typed number.
							cphmspinner = arg0.getAdapter().getItem(position).toString();	// 选定后当前所选值
							mydialog.dismiss();
							cj_cpsf_spinner.setText(cphmspinner);
						}
					});
				}
			}
		});

		// 号码种类初始化
		plateAdapter = new SpinnerAdapter(this, R.layout.spinner_item_style, carKindsSpinnerData);
		cj_cplb_spinner.setOnClickListener(new OnClickListener()
		{

			private AlertDialog	dialog;

			@Override
			public void onClick(View v)
			{
				if (dialog == null || !dialog.isShowing())
				{
					dialog = new AlertDialog.Builder(CjyycarmsgActivity.this).create();
					dialog.show();
					Window window = dialog.getWindow();
					window.setContentView(R.layout.myalertdialog);
					ListView list = (ListView) window.findViewById(R.id.list);
					list.setAdapter(plateAdapter);
					list.setOnItemClickListener(new OnItemClickListener()
					{

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
						{
							String platenumbertype = arg0.getAdapter().getItem(position).toString();
							// The display name picked in the list is turned into its code through
							// carkinds before being kept in hpzl.
							hpzl = carkinds.get(platenumbertype).toString();
							dialog.dismiss();
							cj_cplb_spinner.setText(platenumbertype);
						}
					});
				}
			}
		});
	}

	/**
	 * Checks the fields in a fixed order; the first empty one shows a toast and stops the
	 * submission, and only when all are filled does it start AsyncDepartment.
	 */
	private void dealData()
	{
		String cj = cj_cphm.getText().toString();
		if (cj == null || "".equals(cj.trim()))
		{
			Toast.makeText(cxt, "号码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		// Joins the chosen province with the typed number, e.g. "川" + "A 12345" becomes "川A12345"
		// once spaces are removed below.
		cphm = cphmspinner + cj;
		cjh = cj_fdjh.getText().toString();
		if (cj == null || "".equals(cjh.trim()))
		{
			Toast.makeText(cxt, "车架号不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		yyrsjh = cj_phone.getText().toString();
		if (yyrsjh == null || "".equals(yyrsjh.trim()))
		{
			Toast.makeText(cxt, "预约人手机号码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		yzm = cj_yzm.getText().toString();
		if (yzm == null || "".equals(yzm.trim()))
		{
			Toast.makeText(cxt, "验证码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		syrhm = cj_sfzh.getText().toString();
		if (syrhm == null || "".equals(syrhm.trim()))
		{
			Toast.makeText(cxt, "身份证后四位或者机构代码前六位不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		// All spaces are stripped after validation, so a value made only of spaces has already
		// been rejected.
		cphm = cphm.replaceAll(" ", "");
		cjh = cjh.replaceAll(" ", "");
		yyrsjh = yyrsjh.replaceAll(" ", "");
		yzm = yzm.replaceAll(" ", "");
		syrhm = syrhm.replaceAll(" ", "");
		commitEmailTask = new AsyncDepartment().execute();
	}

	private void initData()
	{
		carkinds = new PlateMap().getMap();
	}

	/**
	 * Null becomes an empty parameter; UTF-8 is always supported, so the checked exception is
	 * rethrown unchecked.
	 */
	private static String encodeParam(String value)
	{
		if (value == null)
		{
			return "";
		}
		try
		{
			return URLEncoder.encode(value, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			throw new IllegalStateException(e);
		}
	}
	

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.cj_yzm_img:
			getPic();
			break;
		case R.id.cj_title_back:
		// Both the back title and the before button close the form through finish(), which also
		// cancels any running submission.
		case R.id.quit_illegal_query_p:
			finish();
			break;
		case R.id.cj_next_bt:
			dealData();
			break;
		case R.id.cj_before_bt:
			finish();
			break;
		}
	}

	/** 提交预约 */
	private void requestCommitEmail()
	{
		// While a submission is running this shows a wait message and returns; otherwise any older
		// task is cancelled and a new one is run through AjkAsyncTaskUtil.
		if (commitEmailTask != null && commitEmailTask.getStatus() != null && commitEmailTask.getStatus() == Status.RUNNING)
		{
			DialogBoxUtil.showDialog(null, "正在提交，请稍等...");
			return;
		}
		if (commitEmailTask != null)
		{
			commitEmailTask.cancel(true);
		}
		commitEmailTask = new AsyncDepartment();
		AjkAsyncTaskUtil<String> ajkAsyncTaskUtil = new AjkAsyncTaskUtil<String>();
		ajkAsyncTaskUtil.exeute(commitEmailTask, null);
	}

	@Override
	public void finish()
	{
		super.finish();
		// The success path in onPostExecute calls overridePendingTransition again after its
		// finish() call.
		this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		if (commitEmailTask != null)
		{
			commitEmailTask.cancel(true);
			commitEmailTask = null;
		}
	}

	private class AsyncDepartment extends AsyncTask<String, Void, String>
	{
		/**
		 * Starts at "-1" so any path that never reads a status counts as failure in onPostExecute.
		 */
		private String			state	= "-1";
		private String			msg;
		CjOrdersuccessData 	cjOrdersuccessData;
		private String yyh,xq,date,time,cjcmc,dz,dhhm;
		
		@Override
		protected String doInBackground(String... params)
		{
			// Builds a GET query with each string encoded through encodeParam; sfhj is a plain int
			// and is appended unencoded.
			StringBuffer url = new StringBuffer(testurl);
			url.append("/api/order.php?");
			url.append("cjcid=" + encodeParam(cjcid));
			url.append("&sjid=" + encodeParam(sjid));
			url.append("&yyrq=" + encodeParam(yyrq));
			url.append("&cphm=" + encodeParam(cphm));
			url.append("&hpzl=" + encodeParam(hpzl));
			url.append("&cjh=" + encodeParam(cjh));
			url.append("&yyrsjh=" + encodeParam(yyrsjh));
			url.append("&yzm=" + encodeParam(yzm));
			url.append("&syrhm=" + encodeParam(syrhm));
			url.append("&sfhj=" + sfhj);
			// Logs only the endpoint path, not the query with the user's data.
			Log.i("CjyycarmsgActivity", "url=" + testurl + "/api/order.php");
			String result = cjyyHttpUtils.doGet(url.toString());
			System.out.println("result :" + result);
			// These fixed strings are treated as transport failures and mapped to one
			// network-check message instead of being parsed as JSON.
			if (result.equals("error") || result.equals("网络异常?") || result.equals("暂时没有消息!") || result.equals("用户名或密码错误?") || result.equals("未获到数据！") || result.equals("404"))
			{
				msg = "请检查你的网络是否畅通，然后再试!";
				state = "-1";
			}
			else
			{
				try
				{
					JSONObject o = new JSONObject(result);
					state = o.getString("status");
					// Any status other than "true" takes the server's msg as the failure text.
					if (!"true".equals(state.trim()))
					{
						msg = o.getString("msg");
					}else{
						Gson gson = new Gson();
						// The whole response is mapped into CjOrdersuccessData for the success
						// screen, while the separate fields are read for the local database
						// insert.
						cjOrdersuccessData = gson.fromJson(result, CjOrdersuccessData.class);
						yyh=o.getString("yyh");
						xq = o.getString("xq");
						date = o.getString("date");
						time = o.getString("time");
						cjcmc=o.getString("cjcmc");
						dz = o.getString("dz");
						dhhm = o.getString("dhhm");
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
					// On a parse error msg is left unset, so the failure screen receives a null
					// message.
					state = "-1";
				}

			}
			return result;
		}

		@Override
		protected void onPreExecute()
		{
			// Hides the form and shows cj_vi_add in its place while the request runs;
			// onPostExecute reverses this.
			scorll.setVisibility(View.GONE);
			cj_vi_add.setVisibility(View.VISIBLE);

		}

		@Override
		protected void onPostExecute(String result)
		{
			cj_vi_add.setVisibility(View.GONE);
			scorll.setVisibility(View.VISIBLE);
			Intent i = new Intent();
			Bundle b = new Bundle();
			// Branches on state, not on result, so the parsing in doInBackground decides which
			// screen opens.
			if (!"true".equals(state.trim()))
			{
				b.putString("msg", msg);
				i.putExtras(b);
				i.setClass(CjyycarmsgActivity.this, CjOrderFailedActivity.class);
				CjyycarmsgActivity.this.startActivity(i); // 跳转到预约失败
			}
			else
			{
				System.out.println("CjyycarmsgActivity---------------yyh--->"+yyh+"------cjcid-->"+cjcid);
				// Stores the booking locally with the parsed fields plus cjcid and the plate
				// number before the success screen opens.
				DBHelperMethod.getInstance(cxt).lbsInsert(yyh, xq, date, time, cjcid, cjcmc, dz, dhhm,cphm);
				try
				{
					cjOrdersuccessData.setState("预约成功");
					b.putSerializable("cjOrdersuccessData", cjOrdersuccessData);
					b.putString("cphm", cphm);
					b.putString("url", testurl);
					i.putExtras(b);
					i.setClass(CjyycarmsgActivity.this, CjOrderSuccessActivity.class);
					CjyycarmsgActivity.this.startActivity(i); // 跳转到预约成功
					// The form closes only on success; after a failure it stays open behind the
					// failure screen for another try.
					finish();
					overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}
}
