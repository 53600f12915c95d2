/*
 * Runs the plate-confirmation step of self-service number selection. On start it shows the chosen
 * plate, loads a captcha image, starts an on-screen countdown and asks the server for the current
 * city's plate pickup sites. A Handler then fills the site list, picks the first site and fetches
 * that site's address. Choosing another site in a list dialog repeats the address lookup. Pressing
 * next checks the inputs and posts the stored application fields plus the captcha, and on success
 * the Handler opens the completion screen. Every request sends its parameters as one DES-encrypted
 * "data" value.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dornedex.traffic.R;
import com.dornedex.traffic.common.ConfigInfo;
import com.dornedex.traffic.common.Value;
import com.dornedex.traffic.entity.HPLQD;
import com.dornedex.traffic.entity.HPLQDDZ;
import com.dornedex.traffic.entity.QRHM;
import com.dornedex.traffic.utils.BaseVCodeAsyncTask;
import com.dornedex.traffic.utils.DesUtil;
import com.dornedex.traffic.utils.HttpPostFromServer;
import com.dornedex.traffic.utils.SharedPreferencesUtil;
import com.dornedex.traffic.utils.Util;
import com.dornedex.traffic.utils.Utils;
import com.dornedex.traffic.view.ListDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.message.BasicNameValuePair;

/**
 * 确认选牌
 */
public class ConfirmChoosePlateActivity extends ChooseNumberBaseActivity implements View.OnClickListener {
	private static final String TAG = ConfirmChoosePlateActivity.class.getSimpleName();
	private TextView hplqddz_tv,car_operation_countdown_tv,hphm_tv;
	private Button car_query_btn;
	private EditText transaction_position_tv,yzm_et;
	/**
	 * hplqdmc holds the name of the site last picked in the dialog; data keeps the payload of a
	 * successful confirmation.
	 */
	private String hplqdmc,data;
	/**
	 * Currently selected pickup site: set to the first site on load, replaced on each dialog
	 * choice, and read when confirming and when saving its code.
	 */
	private HPLQD.HPLQDS hplq;
	private ArrayList<HPLQD.HPLQDS> hplqds;
	/**
	 * Site names in the same order as hplqds, so one dialog position indexes both alike.
	 */
	private String[] cHplqds;
	private ImageView iv_auth_code;
	/**
	 * Address text of the selected site, written by the address response and shown by Handler
	 * message 1.
	 */
	private String mHplqddz;
    private String url_hplqd = Value.baseurl + "zzbh/hqhplqd.php";
    private String url_hplqddz = Value.baseurl + "zzbh/hqhplqddz.php";
    private String url_qrhp = Value.baseurl + "zzbh/qrhp.php";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_choose_plate);
		// initData reads hphm_tv and iv_auth_code, so initView must already have assigned those
		// views at this point.
		initData();
		// Outside Chengdu the pickup-site rows are hidden; the divider is set INVISIBLE, so it
		// still keeps its space in the layout.
		if (!Utils.isChenDu()) {// 不是成都，隐藏办理地点
			System.out.println("Util.cityName1:"+Util.cityName);
			findViewById(R.id.ly_choose_banli_address).setVisibility(View.GONE);
			findViewById(R.id.input_address).setVisibility(View.GONE);
			findViewById(R.id.line).setVisibility(View.INVISIBLE);
		} else {
			findViewById(R.id.ly_choose_banli_address).setVisibility(View.VISIBLE);
			findViewById(R.id.input_address).setVisibility(View.VISIBLE);
			findViewById(R.id.line).setVisibility(View.VISIBLE);
			System.out.println("Util.cityName2:"+Util.cityName);
		}
		setListenner();
		// Site loading starts after the listeners are set; the Handler chains the first address
		// request from its result.
		getHPLQD();
	}

	/**
	 * 设置监听
	 */
	private void setListenner() {
        transaction_position_tv.setOnClickListener(this);
		car_query_btn.setOnClickListener(this);
		iv_auth_code.setOnClickListener(this);
		// The callback receives the seconds left, e.g. 90 is shown as 剩余90秒; the second argument
		// is passed as null.
		executeTimeTask(new TimeOutCallBack(){//开启倒计时
			@Override
			public void timeout(int i) {
				car_operation_countdown_tv.setText("操作倒计时:剩余"+i+"秒");
			}}, null);
	}
	/**初始化数据*/
	private void initData() {
		// xqhp is the plate number saved earlier. When present it is formatted for display:
		// "A12345" becomes "A·12345" after the insert at index 1, then "川A·12345" after the prefix
		// at index 0. An empty value leaves the text view unchanged.
		String xqhp = SharedPreferencesUtil.getString("xqhp","");
		if(!xqhp.equals("")){
			StringBuffer sb = new StringBuffer(xqhp);
			sb.insert(1,"·");
			sb.insert(0,"川");
			hphm_tv.setText(sb.toString());
		}
        // Loads a captcha image into iv_auth_code; the same call runs again when the image is
        // tapped.
        new BaseVCodeAsyncTask(iv_auth_code).execute();
    }

    @Override
	protected void initView() {
		super.initView();
		setTitle("机动车自助选号");
		transaction_position_tv = (EditText) findViewById(R.id.transaction_position_tv);
		hplqddz_tv = (TextView) findViewById(R.id.hplqddz_tv);
		car_query_btn = (Button) findViewById(R.id.car_query_btn);
		yzm_et = (EditText) findViewById(R.id.yzm_et);
		iv_auth_code = (ImageView) findViewById(R.id.iv_auth_code);
		hphm_tv = (TextView) findViewById(R.id.hphm_tv);
		car_operation_countdown_tv  = (TextView) findViewById(R.id.car_operation_countdown_tv);
	}
	/**获取选牌地点*/
	private void getHPLQD() {
		HashMap<Object, Object> hashMap = new HashMap<>();
		// The server gets the city code derived from Util.cityName, wrapped by DesUtil as the
		// single "data" form field.
		hashMap.put("city", Utils.getCityCode(Util.cityName));
		ArrayList<BasicNameValuePair> paramValues = new ArrayList<>();
		paramValues.add(new BasicNameValuePair("data",DesUtil.getEncryptDESStr(hashMap)));
		HttpPostFromServer hpfs = new HttpPostFromServer(mContext, url_hplqd, paramValues);
		hpfs.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
			private String mState = "";
			private String msg = "";

			@Override
			public void state(int i, String json) {

				// Only state 1 is handled; any other state value is ignored here. A response state
				// of "0" means success, and anything else shows the server's msg.
				switch (i) {
				case 1:
					HPLQD h =  JSON.parseObject(json, HPLQD.class);
					mState = h.getState();
					msg = h.getMsg();
					if (mState.equals("0")) {
						handler.sendEmptyMessage(0);
						hplqds = h.getData();
					}else{
						Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
					}
					break;
				}
			}
		});
		hpfs.execute();
	}

	/**
	 * Message codes: 0 means the site list loaded, 1 means a site address loaded, 2 means the
	 * confirmation was accepted.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// An empty or null list leaves the dialog array null, and no address is requested.
				if(hplqds != null && hplqds.size()>0){
					cHplqds = new String[hplqds.size()];
					for(int i=0;i<hplqds.size();i++){
						cHplqds[i] = hplqds.get(i).getHplqdmc();
					}
					transaction_position_tv.setText(hplqds.get(0).getHplqdmc());
					// Stores the default site name under "newbldd", the same key that a dialog
					// choice overwrites.
					SharedPreferencesUtil.putString("newbldd", hplqds.get(0).getHplqdmc());
					Log.d(TAG,"blddmc:>>"+SharedPreferencesUtil.getString("newbldd",hplqds.get(0).getHplqdmc()));
					hplq = hplqds.get(0);
					getHPLQDDZ(hplqds.get(0).getHplqddm());
				}
				break;
			case 1:
				hplqddz_tv.setText(mHplqddz);
				break;
			case 2:{
				// The site code is persisted only in Chengdu, where a site can be chosen. It is
				// stored under "hplqddm", the key confirmPlateResult falls back to.
				if (Utils.isChenDu()) {// 在成都的，讲选牌地址存入本地

					savaHPLQDData();
				}
				Intent intent = new Intent(mContext, ChoosePlateComplateActivity.class);
				startActivity(intent);
			}
			}
		}
	};
	private void savaHPLQDData() {
		// Needs hplq to be set, which happens once the site list has loaded or a site has been
		// picked.
		SharedPreferencesUtil.saveString("hplqddm", hplq.getHplqddm());
	}
	/**获取选牌地址*/
	private void getHPLQDDZ(String hplqddm) {
		HashMap<Object, Object> hashMap = new HashMap<>();
		// Requests the address for one site code; on success message 1 puts it into hplqddz_tv.
		// Each dialog choice issues a fresh request.
		hashMap.put("hplqddm", hplqddm);
		ArrayList<BasicNameValuePair> paramValues = new ArrayList<>();
		paramValues.add(new BasicNameValuePair("data",DesUtil.getEncryptDESStr(hashMap)));
		HttpPostFromServer hpfs = new HttpPostFromServer(mContext, url_hplqddz, paramValues);
		hpfs.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
			private String mState = "";
			private String msg = "";

			@Override
			public void state(int i, String json) {

				switch (i) {
				case 1:
					HPLQDDZ h =  JSON.parseObject(json, HPLQDDZ.class);
					mState = h.getState();
					msg = h.getMsg();
					if (mState.equals("0")) {
						handler.sendEmptyMessage(1);
						mHplqddz = h.getData();
					}else{
						Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
					}
					break;
				}
			}
		});
		hpfs.execute();
	}
	/**确认选牌结果*/
	private void confirmPlateResult() {
		HashMap<Object, Object> hashMap = new HashMap<>();
		hashMap.put("city", Utils.getCityCode(Util.cityName));
		hashMap.put("clsbdh", SharedPreferencesUtil.getString("clsbdh"));//车辆识别代码
		// When the cllx flag is true, the vehicle type and brand are sent as well; otherwise both
		// keys are absent from the request.
		boolean cllx = SharedPreferencesUtil.getBoolean("cllx");// 车辆类型
		if (cllx) {
			hashMap.put("cllx", SharedPreferencesUtil.getString("cllx1"));
			hashMap.put("clpp1", SharedPreferencesUtil.getString("clpp"));
		}
		hashMap.put("clxh", SharedPreferencesUtil.getString("clxh"));// 车辆品牌型号
		hashMap.put("fdjh", SharedPreferencesUtil.getString("fdjh"));// 发动机号
		hashMap.put("fjdm", SharedPreferencesUtil.getString("fjdm"));
		// The IS_FPBH flag decides whether the shared FPBH_OR_YWLSH value goes out as an invoice
		// number (fpbh) or a business serial number (lsh). xhlx below follows the same flag: 2 for
		// invoice and 1 for serial.
		if (SharedPreferencesUtil.getBoolean(ConfigInfo.IS_FPBH, false)) {// 是否是发票编号
			hashMap.put("fpbh", SharedPreferencesUtil.getString(ConfigInfo.FPBH_OR_YWLSH));// 发票编号
		} else {
			hashMap.put("lsh", SharedPreferencesUtil.getString(ConfigInfo.FPBH_OR_YWLSH));// 业务流水号
		}
		Log.d(TAG, "-->IS_FPBH:"+SharedPreferencesUtil.getBoolean(ConfigInfo.IS_FPBH));
		Log.d(TAG, "-->FPBH_OR_YWLSH:"+SharedPreferencesUtil.getString(ConfigInfo.FPBH_OR_YWLSH));
		hashMap.put("hphm", SharedPreferencesUtil.getString("xqhp"));// 号牌号码
		// In Chengdu with a site selected, that site's code is sent; otherwise the code saved
		// earlier under "hplqddm" is used.
		hashMap.put("hplqd", Utils.isChenDu() && hplq != null ? hplq.getHplqddm() : SharedPreferencesUtil.getString("hplqddm"));
		hashMap.put("lx", SharedPreferencesUtil.getString("is_new_car"));// 类型
		hashMap.put("syr", SharedPreferencesUtil.getString("syrxm"));// 所有人
		hashMap.put("xh", SharedPreferencesUtil.getString("xh"));// 序号
		if (SharedPreferencesUtil.getBoolean(ConfigInfo.IS_FPBH)) {
			hashMap.put("xhlx", "2");
		} else {
			hashMap.put("xhlx", "1");
		}
		String zizl = SharedPreferencesUtil.getString("zjlx");// 证件种类
		hashMap.put("zjzl", zizl);
		hashMap.put("zjhm", SharedPreferencesUtil.getString("zjhm"));// 证件号码
		hashMap.put("xzqh", SharedPreferencesUtil.getString("xzqy"));// 行政区划
		hashMap.put("zzzh", SharedPreferencesUtil.getString("zzzh"));
		hashMap.put("zsxxdz", SharedPreferencesUtil.getString("zsdz"));
		hashMap.put("zzcmc", SharedPreferencesUtil.getString("zzcmc"));
		hashMap.put("zzg", SharedPreferencesUtil.getString("zzg"));
		hashMap.put("yzbm", SharedPreferencesUtil.getString("yzbm"));// 邮政编码
		hashMap.put("slcc", SharedPreferencesUtil.getString("slcc"));
		hashMap.put("slrq", SharedPreferencesUtil.getString("slrq"));// 申领日期

		// Agent name, ID number, address and phone are added only for document types B and L.
		if (zizl.equals("B") || zizl.equals("L")) {// 证件种类为B或L时附带代理人信息
			hashMap.put("dlr", SharedPreferencesUtil.getString("dlr"));
			hashMap.put("dlrsfzmhm", SharedPreferencesUtil.getString("dlrsfzhm"));
			hashMap.put("dlrzsxxdz", SharedPreferencesUtil.getString("dlrdz"));
			hashMap.put("dlrlxdh", SharedPreferencesUtil.getString("dlrlxdh"));
		}
		// The captcha is sent as typed; onClick has already checked that it is not empty.
		hashMap.put("yzm", yzm_et.getText().toString());// 验证码
		ArrayList<BasicNameValuePair> paramValues = new ArrayList<>();
		paramValues.add(new BasicNameValuePair("data",DesUtil.getEncryptDESStr(hashMap)));
		HttpPostFromServer hpfs = new HttpPostFromServer(mContext, url_qrhp, paramValues);
		hpfs.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
			private String mState = "";
			private String msg = "";

			@Override
			public void state(int i, String json) {

				switch (i) {
				case 1:
					QRHM h =  JSON.parseObject(json, QRHM.class);
					mState = h.getState();
					msg = h.getMsg();
					// On success the payload is kept in data and message 2 moves on. On failure
					// the server message is shown and logged, and the screen stays as it is.
					if (mState.equals("0")) {
						data = h.getData();
						handler.sendEmptyMessage(2);
					}else{
						Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
						Log.d(TAG, "msg:"+msg);
					}
					break;
				}
			}
		});
		hpfs.execute();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
        case R.id.transaction_position_tv:
            // cHplqds must already be filled by Handler message 0 before the dialog can list any
            // sites.
            ListDialog cDialog = new ListDialog(mContext, cHplqds, new ListDialog.CommonDialogClick() {
                public void confirmClick(int position) {
                    hplq = hplqds.get(position);
                    hplqdmc = hplqds.get(position).getHplqdmc();
                    SharedPreferencesUtil.putString("newbldd", hplqdmc);
                    Log.d(TAG, "hplqdmc" + hplqdmc);
                    SharedPreferencesUtil.getString("newbldd");
                    Log.d(TAG, "办理地点：" + SharedPreferencesUtil.getString("newbldd") + "DM:" + SharedPreferencesUtil.getString("bldd"));
                    transaction_position_tv.setText(hplqdmc);
                    getHPLQDDZ(hplqds.get(position).getHplqddm());
                }
            });
            cDialog.show();
            break;

			case R.id.car_query_btn:// 下一步
                // In Chengdu the site field must be non-empty; in every city the captcha must be
                // filled before the request is sent.
                if(Utils.isChenDu()){
                   if (TextUtils.isEmpty(transaction_position_tv.getText())) {
                      Toast.makeText(mContext,"请输入地址", Toast.LENGTH_SHORT).show();
                       break;
                    }
                }
				if (TextUtils.isEmpty(yzm_et.getText())) {
					Toast.makeText(mContext, "请输入验证码", Toast.LENGTH_SHORT).show();
					break;
				}
				confirmPlateResult();

				break;
			case R.id.iv_auth_code:
				// Tapping the captcha image loads a new one.
				new BaseVCodeAsyncTask(iv_auth_code).execute();
				break;
			}
	}
	
}
