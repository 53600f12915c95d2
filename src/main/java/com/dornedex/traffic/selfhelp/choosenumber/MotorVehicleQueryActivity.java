/*
 * Collects a receipt number, a 17-character frame number typed twice and the current owner's name,
 * and checks them locally. It then posts them DES-encrypted to jdcxxcx.php to fetch the vehicle
 * record. onClick handles the type picker and the submit button, and submit runs checkInputData
 * before getMotorVehicleMessage. A successful reply is parsed into the shared escxx field and
 * savaData writes the inputs to SharedPreferences. The handler then opens
 * MotorVehicleQueryResultActivity with escxx attached.
 */
package com.dornedex.traffic.selfhelp.choosenumber;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dornedex.traffic.R;
import com.dornedex.traffic.common.ConfigInfo;
import com.dornedex.traffic.common.Value;
import com.dornedex.traffic.entity.ESCXX;
import com.dornedex.traffic.listener.EditTextChangedListener;
import com.dornedex.traffic.utils.DesUtil;
import com.dornedex.traffic.utils.HttpPostFromServer;
import com.dornedex.traffic.utils.SharedPreferencesUtil;
import com.dornedex.traffic.utils.Util;
import com.dornedex.traffic.utils.Utils;
import com.dornedex.traffic.view.ListDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.message.BasicNameValuePair;

public class MotorVehicleQueryActivity extends ChooseNumberBaseActivity implements View.OnClickListener{


	private static final String TAG = MotorVehicleQueryActivity.class.getSimpleName();
	private TextView dqcgs_tv;
	private TextView lx_tv;
	private EditText lx_et;
	private EditText cjh_tv;
	private EditText cjh1_tv;
	private EditText jdcsyr_et;
	private Button ok_btn;
	private int timeout = 180;
	private TextView car_operation_countdown_tv;
	private String url = Value.baseurl + "zzbh/jdcxxcx.php";
	/**
	 * Labels for the two receipt types; index 0 is the default, and the label currently in lx_tv
	 * decides both the validation rule and the request key.
	 */
	private String[] lx = {"业务流水号","发票编号"};

	/**
	 * Set only by the network callback and read afterwards by savaData and the handler, so both
	 * depend on a successful parse having happened first.
	 */
	private ESCXX escxx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_motor_vehicle_query);
		// initData writes into the views, so the views must already be bound by initView when it
		// runs.
		initData();

		setListenner();
	}

	private void setListenner() {
		lx_tv.setOnClickListener(this);
		ok_btn.setOnClickListener(this);
		cjh_tv.addTextChangedListener(new EditTextChangedListener(cjh_tv, EditTextChangedListener.EditTextType.uppercase));
		cjh1_tv.addTextChangedListener(new EditTextChangedListener(cjh1_tv, EditTextChangedListener.EditTextType.uppercase));
		
		// The base-class timer reports the remaining seconds to this callback, which writes them
		// into the countdown label.
		executeTimeTask(new TimeOutCallBack() {

			@Override
			public void timeout(int to) {
				car_operation_countdown_tv.setText("操作倒计时:剩余" + to + "秒");
				Log.d(TAG, "to:" + to);
			}
		}, null);
	}


	private void initData() {
		// fzjgmc is stored by MotorVehicleSelfHelpChooseNumberActivity when its city request
		// succeeds.
		String dacgs = SharedPreferencesUtil.getString("fzjgmc");
		dqcgs_tv.setText(dacgs);
		lx_tv.setText(lx[0]);
	}

	protected void initView() {
		super.initView();
		setTitle("机动车自助选号");
		dqcgs_tv = (TextView) findViewById(R.id.dqcgs_tv);
		lx_tv = (TextView) findViewById(R.id.lx_tv);
		lx_et = (EditText) findViewById(R.id.lx_et);
		cjh_tv = (EditText) findViewById(R.id.cjh_tv);
		cjh1_tv = (EditText) findViewById(R.id.cjh1_tv);
		jdcsyr_et = (EditText) findViewById(R.id.jdcsyr_et);
		ok_btn = (Button) findViewById(R.id.ok_btn);
		car_operation_countdown_tv = (TextView) findViewById(R.id.car_operation_countdown_tv);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lx_tv:
			ListDialog dialog = new ListDialog(mContext, lx, new ListDialog.CommonDialogClick() {
				@Override
				public void confirmClick(int position) {
					// Picking a type only relabels lx_tv; the number already typed stays and is
					// checked against the new type's rule on submit.
					lx_tv.setText(lx[position].toString());
				}
			});
			dialog.show();
			break;
		case R.id.ok_btn:

			if(checkInputData()){
				getMotorVehicleMessage();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 获取机动车信息）
	 */
	private void getMotorVehicleMessage() {
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		map.put("city", Utils.getCityCode(Util.cityName));
		// Type lx[1] sends the number under fpbh and any other label under lsh; the whole map is
		// encrypted into a single data parameter.
		if (lx_tv.getText().equals(lx[1])) {
			map.put("fpbh", lx_et.getText());
		} else {
			map.put("lsh", lx_et.getText());
		}
		map.put("syr", jdcsyr_et.getText());
		map.put("clsbdh", cjh1_tv.getText());
		ArrayList<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		list.add(new BasicNameValuePair("data", DesUtil.getEncryptDESStr(map)));
		HttpPostFromServer server = new HttpPostFromServer(mContext, url, list);
		server.setStateListener(new HttpPostFromServer.VerCodeStateListener() {

			private String mState = "";
			private String msg = "";

			@Override
			public void state(int state, String json) {
				switch (state) {
				case 1:
					escxx = JSON.parseObject(json, ESCXX.class);
					mState = escxx.getState();
					msg = escxx.getMsg();
					// State "0" is the only success path; savaData stores the type flag and number
					// that the result screen reads back in its initData.
					if (mState.equals("0")) {
						handler.sendEmptyMessage(0);
						savaData();
					} else {
						Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
					}
					break;

				default:
					break;
				}
			}
		});
		server.execute();
	}
	/**
	 * 保存数据
	 */
	private void savaData() {
		if (lx_tv.getText().equals(lx[1])) {
			SharedPreferencesUtil.saveBoolean(ConfigInfo.IS_FPBH, true);
		} else {
			SharedPreferencesUtil.saveBoolean(ConfigInfo.IS_FPBH, false);
		}
		SharedPreferencesUtil.saveString(ConfigInfo.FPBH_OR_YWLSH, lx_et.getText().toString());
		SharedPreferencesUtil.saveString("clsbdh", cjh_tv.getText().toString());
		// The 8-character prefix cannot run past the end, because checkInputData already required
		// exactly 17 characters; a frame number starting ABCDEFGH stores ABCDEFGH as clxh.
		SharedPreferencesUtil.saveString("clxh", cjh_tv.getText().toString().substring(0, 8));
		SharedPreferencesUtil.saveString("xh", escxx.getData().getXH());
	}

	/**
	 * 检查输入的数据是否正确
	 */
	private boolean checkInputData() {
		boolean valid = false;
		// 业务流水号 needs exactly 11 digits (20190000001 passes, 2019000001 fails); the other type
		// needs exactly 8.
		if(lx_tv.getText().toString().equals("业务流水号")){
			if (!lx_et.getText().toString().matches("[0-9]{11}")) {
				Toast.makeText(mContext, "业务流水号填写不规范", Toast.LENGTH_SHORT).show();
				return valid;
			}
		}else{
			if (!lx_et.getText().toString().matches("[0-9]{8}")) {
				Toast.makeText(mContext, "发票编号填写不规范", Toast.LENGTH_SHORT).show();
				return valid;
			}
		}
		// Checks stop at the first failure, so only one toast appears; the repeat comparison trims
		// both sides, while the length check uses the untrimmed text.
		if (TextUtils.isEmpty(cjh_tv.getText())) {
			Toast.makeText(this, "车架号不能为空", Toast.LENGTH_LONG).show();
		} else if (cjh_tv.getText().length() != 17) {
			Toast.makeText(this, "请输入17位车架号", Toast.LENGTH_LONG).show();
		} else if (!cjh_tv.getText().toString().trim().equals(cjh1_tv.getText().toString().trim())) {
			Toast.makeText(this, "两次车架号输入不一致", Toast.LENGTH_LONG).show();
		} else if (TextUtils.isEmpty(jdcsyr_et.getText())) {
			Toast.makeText(this, "现机动车所有人不能为空", Toast.LENGTH_LONG).show();
		} else {
			valid = true;
		}
		return valid;
	}

	/**
	 * Message 0 comes from the network callback on success and starts the result screen with the
	 * parsed record as a Serializable extra.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Intent intent = new Intent(mContext, MotorVehicleQueryResultActivity.class);
				intent.putExtra("escxx", escxx);
				startActivity(intent);
				break;

			default:
				break;
			}
		}

	};
}
