/*
 * Collects a 17-character vehicle identification code and a model code, checks them with the
 * server, then chains further requests before opening SelfTransactionQueryActivity. The query
 * button validates input and posts to url_jc; a state "0" reply stores vehicle details in shared
 * preferences and posts handler message 1. Message 1 saves the typed input and, when
 * Utils.isChenDu() is true, first fetches offices from url_dd, whose success posts message 2;
 * otherwise it posts 2 at once. Message 2 fetches dates from url_rq, and success posts message 3,
 * which launches the next screen with the office list cfslb and the date list sjlb.
 */
package com.dornedex.traffic.selfhelp.choosenumber;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dornedex.traffic.R;
import com.dornedex.traffic.common.Value;
import com.dornedex.traffic.entity.BLDD;
import com.dornedex.traffic.entity.BLRQ;
import com.dornedex.traffic.entity.JCCLSBDH;
import com.dornedex.traffic.listener.EditTextChangedListener;
import com.dornedex.traffic.utils.DesUtil;
import com.dornedex.traffic.utils.HttpPostFromServer;
import com.dornedex.traffic.utils.SharedPreferencesUtil;
import com.dornedex.traffic.utils.Util;
import com.dornedex.traffic.utils.Utils;
import com.dornedex.traffic.view.ImageDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.message.BasicNameValuePair;

/**
 * 车辆自助选号查询页面
 */
public class CarSelfHelpQueryActivity extends ChooseNumberBaseActivity implements View.OnClickListener{
	
	/**
	 * Name of a private preferences file opened in initData, whose handle is kept in sp.
	 */
	public static final String CAR_QUERY_PARAMS = "car_query_params";
	
	public static String url_jc = Value.baseurl+"zzbh/chkcar.php";//验证汽车车辆识别号
	/**
	 * url_rq is public and static because BusinessTypeActivity posts its own date queries to it.
	 */
	public static String url_rq = Value.baseurl+"zzbh/xzblsj.php";//选择办理日期
	private String url_dd = Value.baseurl+"zzbh/xzbldd.php";//选择办理地点
	private SharedPreferences sp;
	private static final int WHAT_QUERY_CAR_ALREADY_REGISTER = 1114129;
	private static final int WHAT_QUERY_CAR_ALREADY_SUCCESS = 1114146;
	/**
	 * Required length of the identification code, checked on focus, on tap and in
	 * checkCarQuerySelect.
	 */
	private static final int CARCODEDIGIT = 17;
	private int timeout = 180;
	
	private View father_ll;
	private Button carQueryBtn;
	private TextView countOperationTv;
	private TextView consultPhone;
	private EditText carIdentificationCodeEt;
	private RadioGroup queryTypeRg;
	private EditText carModeCodeEt;
	private RadioButton carCountryQueryRb;
	private RadioButton carEntranceQueryRb;
	private ImageView clxh_iv;
	private ImageView cjh_iv;
	
	
	protected static final String TAG = CarSelfHelpQueryActivity.class.getSimpleName();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_selfhelp_pick_cd);
		loadView();
		initData();
		bindListener();
	}
	
	/**
	 * Stores the typed code under "clsbdh", the model under "clxh", and under "cllx" a boolean
	 * that is true only when the country radio button is checked.
	 */
	private void saveInfos(){
		SharedPreferencesUtil.saveString("clsbdh", carIdentificationCodeEt.getText().toString());
		SharedPreferencesUtil.saveString("clxh", carModeCodeEt.getText().toString());
		boolean isCountryCar = false;
		if(carCountryQueryRb.isChecked()){
			isCountryCar = true;
		}
		SharedPreferencesUtil.saveBoolean("cllx", isCountryCar);
	}

	private void initData() {
		setTitle("机动车自助选号");
		countOperationTv.setText("操作倒计时:剩余?秒");
		// The pattern matches only when the whole text is digits, so "12345" becomes "?" while
		// "Tel 12345" is left unchanged.
		consultPhone.setText(consultPhone.getText().toString().replaceAll("^\\d+$", "?"));
		sp = getSharedPreferences(CAR_QUERY_PARAMS, MODE_PRIVATE);
	}

	private void loadView() {
		father_ll = findViewById(R.id.father_ll);
		countOperationTv = (TextView)findViewById(R.id.car_operation_countdown_tv);
		carQueryBtn = (Button)findViewById(R.id.car_query_btn);
		carIdentificationCodeEt = (EditText)findViewById(R.id.car_identification_code_et);
		queryTypeRg = (RadioGroup)findViewById(R.id.car_query_type_rg);
		carModeCodeEt = (EditText)findViewById(R.id.car_mode_code_et);
		consultPhone = (TextView)findViewById(R.id.car_selfhelp_query_link_phone);
		carCountryQueryRb = (RadioButton)findViewById(R.id.car_country_query_rb);
		carEntranceQueryRb = (RadioButton)findViewById(R.id.car_entrance_query_rb);
		
		clxh_iv = (ImageView)findViewById(R.id.clxh_iv);
		cjh_iv = (ImageView)findViewById(R.id.cjh_iv);
	}
	private void bindListener(){
		carQueryBtn.setOnClickListener(this);
		carIdentificationCodeEt.addTextChangedListener(new EditTextChangedListener(carIdentificationCodeEt, EditTextChangedListener.EditTextType.uppercase));
		carModeCodeEt.addTextChangedListener(new EditTextChangedListener(carModeCodeEt, EditTextChangedListener.EditTextType.uppercase));
		carModeCodeEt.setOnClickListener(this);
		// The base class drives the countdown; each callback shows the seconds it reports, e.g. to
		// = 150 gives 操作倒计时:剩余150秒.
		super.executeTimeTask(new TimeOutCallBack() {
			@Override
			public void timeout(int to) {
				countOperationTv.setText("操作倒计时:剩余"+to+"秒");
				Log.d(TAG, "to:"+to);
			}
		}, null);
		//车辆型号
		carModeCodeEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){//获得焦点
					String content = carIdentificationCodeEt.getText().toString().trim();
					// When the model field gains focus, a trimmed code that is not exactly 17
					// characters only shows a toast; otherwise the radio buttons are set from its
					// first letter.
					if(content.length() != CARCODEDIGIT){
						Toast.makeText(CarSelfHelpQueryActivity.this, "请输入17位车架号", Toast.LENGTH_LONG).show();
					}else{
						// A code starting with "L" checks the country button and leaves the model
						// untouched; any other code checks the entrance button and fills the model
						// with its first 8 characters, so "ABCDEFGH123456789" gives "ABCDEFGH".
						if(content.startsWith("L")){
							carCountryQueryRb.setChecked(true);
							carEntranceQueryRb.setChecked(false);
						}else{
							carEntranceQueryRb.setChecked(true);
							carCountryQueryRb.setChecked(false);
							carModeCodeEt.setText(content.substring(0, 8));
						}
					}
				}
				
			}
		});
		father_ll.setOnClickListener(this);
		
		//查看车辆型号及车架号示意图
		clxh_iv.setOnClickListener(this);
		cjh_iv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// A tap on the outer layout or on the model field repeats the focus listener's check and
		// prefill, so it also runs when the field already has focus.
		case R.id.father_ll:
		case R.id.car_mode_code_et:
			String content = carIdentificationCodeEt.getText().toString().trim();
			if(content.length() != CARCODEDIGIT){
				Toast.makeText(CarSelfHelpQueryActivity.this, "请输入17位车架号", Toast.LENGTH_LONG).show();
			}else{
				if(content.startsWith("L")){
					carCountryQueryRb.setChecked(true);
					carEntranceQueryRb.setChecked(false);
				}else{
					carEntranceQueryRb.setChecked(true);
					carCountryQueryRb.setChecked(false);
					carModeCodeEt.setText(content.substring(0, 8));
				}
			}
			break;
		case R.id.cjh_iv:
			ImageDialog cjh = new ImageDialog(mContext, R.drawable.ic_cjh);
			cjh.show();
			break;
		case R.id.clxh_iv:
			ImageDialog clxh = new ImageDialog(mContext, R.drawable.ic_clxh);
			clxh.show();
			break;
		// The request is sent only when checkCarQuerySelect finds a 17-character code and a
		// non-empty model.
		case R.id.car_query_btn:
			if(checkCarQuerySelect()){
				carQueryOperation();
			}
			break;
		}
	}
	
	//车辆选号查询
	private void carQueryOperation(){
		Log.d("", "--->>>-1-1-1-1-1--");
		// Sends the code and model as typed, untrimmed; the map becomes one string through
		// DesUtil.getEncryptDESStr and goes out as the sole "data" field.
		HashMap<Object, Object> map = new HashMap<>();
		map.put("clsbdh", carIdentificationCodeEt.getText().toString());
		map.put("clxh", carModeCodeEt.getText().toString());
		
		ArrayList<BasicNameValuePair> list = new ArrayList<>();
		list.add(new BasicNameValuePair("data", DesUtil.getEncryptDESStr(map)));
		
		HttpPostFromServer server = new HttpPostFromServer(mContext, url_jc, list);
		
		server.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
			
			private String mState = "";
			private String msg = "";
			
			@Override
			public void state(int what, String json) {
				switch (what) {
				case 1:
					Log.d(TAG, "json:"+json);
					JCCLSBDH jcclsbdh = JSON.parseObject(json, JCCLSBDH.class);
					mState = jcclsbdh.getState();
					msg = jcclsbdh.getMsg();
					// On state "0", message 1 is queued and any returned details are stored; any
					// other state shows the server's msg as a long toast and the chain stops here.
					if(mState.equals("0")){
						//保存车辆相关信息
						handler.sendEmptyMessage(1);
						if(jcclsbdh.getData() != null){
							saveDataTOSP(jcclsbdh.getData());
						}
						
					}
					else{
						Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
					}
					break;
				}
			}
		});
		server.execute();
	}
	
	/**
	 * Each field is stored only when non-null and non-empty, so a blank value keeps whatever an
	 * earlier query saved under that key; the type goes to "cllx2" because "cllx" already holds
	 * the boolean from saveInfos.
	 */
	private void saveDataTOSP(JCCLSBDH.CLSBDH clsbdh){
		if(clsbdh != null){
			//品牌
			if(clsbdh.getClpp1()!=null && !clsbdh.getClpp1().equals("")){
				SharedPreferencesUtil.saveString("clpp", clsbdh.getClpp1());
			}
			if(clsbdh.getZzg()!=null && !clsbdh.getZzg().equals("")){
				SharedPreferencesUtil.saveString("zzg", clsbdh.getZzg());
			}
			//车辆类型
			if(clsbdh.getCllx()!=null && !clsbdh.getCllx().equals("")){
				SharedPreferencesUtil.saveString("cllx2", clsbdh.getCllx());
			}
			if(clsbdh.getZzcmc()!=null && !clsbdh.getZzcmc().equals("")){
				SharedPreferencesUtil.saveString("zzcmc", clsbdh.getZzcmc());
			}
			
			
		}
	}
	
	
	/**
	 * Bound to the main thread's looper, since the activity is built there; messages 1, 2 and 3
	 * are the successive steps of the chain and carry no data, so results pass through fields.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				if(Utils.isChenDu()){
					getTransactionAddress();
				}else{
					handler.sendEmptyMessage(2);
				}
				//保存输入信息
				saveInfos();
				break;
			case 2://时间办理
				getTransactionTime();
				break;
			case 3:
				// cfslb stays null when the office request was skipped, so the extra is null in
				// that case.
				Intent intent = new Intent(mContext, SelfTransactionQueryActivity.class);
				intent.putExtra("cfslb", cfslb);
				intent.putExtra("sjlb", sjlb);
				
				Log.d(TAG, "时间："+sjlb);
				startActivity(intent);
				break;
			}
		};
	};
	
	// 选择办理地点---------------------------------------------------------------------------------------
	
		ArrayList<BLDD.CGSLB> cfslb = null;
		/**
		 * Office code of the first entry in the last office list; it stays "" when the list is
		 * null or empty, and is sent as fjdm in the date query.
		 */
		private String defaultFJDM = "";
		/**
		 * Dates from the last successful date query, passed on as the "sjlb" extra by message 3.
		 */
		private String sjlb;
		/**
		 * Sends the city code, the typed identification code and the type saved under "cllx2" by
		 * saveDataTOSP to url_dd.
		 */
		private void getTransactionAddress() {
			HashMap<Object, Object> map = new HashMap<>();
			
			map.put("city", Utils.getCityCode(Util.cityName));
			
			map.put("clsbdh", carIdentificationCodeEt.getText().toString());
			map.put("cllx", SharedPreferencesUtil.getString("cllx2"));
			
			ArrayList<BasicNameValuePair> list = new ArrayList<>();
			list.add(new BasicNameValuePair("data", DesUtil.getEncryptDESStr(map)));
			
			HttpPostFromServer server = new HttpPostFromServer(mContext, url_dd, list);
			server.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
				
				private String mState = "";
				private String msg = "";
				@Override
				public void state(int what, String json) {
					switch (what) {
					case 1:
						BLDD bldd = JSON.parseObject(json, BLDD.class);
						mState = bldd.getState();
						msg = bldd.getMsg();
						if(mState.equals("0")){
							handler.sendEmptyMessage(2);
							cfslb = bldd.getCgslb();
							// Only the first office becomes the default; with three offices
							// returned, defaultFJDM is the fjdm of the first.
							if(cfslb != null && cfslb.size() > 0){
								defaultFJDM = cfslb.get(0).getFjdm();
								Log.d(TAG, "defaultFJDM:"+defaultFJDM);
							}else{
								Log.d(TAG, "defaultFJDM NULL");
							}
						}else{
							Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
						}
						break;
					}
				}
			});
			server.execute();
			
		}
		
		// 选择办理时间-------------------------------------------------------------------------------------------
		private void getTransactionTime() {
			HashMap<Object, Object> map = new HashMap<>();
			
			map.put("city", Utils.getCityCode(Util.cityName));
			
			// fjdm is added under the same isChenDu condition that decides whether the office
			// request ran; the type is always "N" here.
			if(Utils.isChenDu()){
				map.put("fjdm", defaultFJDM);
			}
			map.put("lx", "N");
			
			ArrayList<BasicNameValuePair> list = new ArrayList<>();
			list.add(new BasicNameValuePair("data", DesUtil.getEncryptDESStr(map)));
			
			HttpPostFromServer server = new HttpPostFromServer(mContext, url_rq, list);
			server.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
				
				private String mState = "";
				private String msg = "";
				@Override
				public void state(int what, String json) {
					switch (what) {
					case 1:
						BLRQ blrq = JSON.parseObject(json, BLRQ.class);
						mState = blrq.getState();
						msg = blrq.getMsg();
						if(mState.equals("0")){
							handler.sendEmptyMessage(3);
							sjlb = blrq.getSjlb();
							Log.d(TAG, "sjlb:"+sjlb);
						}else{
							Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
						}
						break;
					}
				}
			});
			server.execute();
			
		}

	private boolean checkCarQuerySelect() {
		 // Checks stop at the first failure, each with its own toast: an empty code, then a length
		 // other than 17, then an empty model; true is returned only when all pass.
		 boolean z = false;
		 if (TextUtils.isEmpty(this.carIdentificationCodeEt.getText())) {
			 Toast.makeText(this, "请输入17位车架号", Toast.LENGTH_LONG).show();	
		 } else if (this.carIdentificationCodeEt.getText().length() != CARCODEDIGIT) {
			 Toast.makeText(this, "请输入17位车架号", Toast.LENGTH_LONG).show();
		 } else if (TextUtils.isEmpty(this.carModeCodeEt.getText())) {
			 Toast.makeText(this, "车辆型号不能为空", Toast.LENGTH_LONG).show();
		 } else {
			 z = true;
		 }
		 return z;
	 }
}
