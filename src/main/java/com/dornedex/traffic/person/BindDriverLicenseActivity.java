/*
 * Runs the screen that binds a driver's licence to the logged-in account, with the account phone
 * and password read from the WEIBO_USER_PREFERENCES store. Pressing send posts licence number,
 * file number and name over HTTPS to check_driver_phone. A dialog then shows the phone the server
 * has on record, and on confirmation GetYZM requests a code and starts a 120-second button
 * countdown. Pressing save posts the code with the step_key from that request to bind_license. On
 * success the three values are saved and onResume redraws them masked, hiding the inputs once all
 * three are stored.
 */
package com.dornedex.traffic.person;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dornedex.traffic.R;
import com.dornedex.traffic.async.AsyncJson;
import com.dornedex.traffic.common.Value;
import com.dornedex.traffic.utils.HttpGetFromServer;
import com.dornedex.traffic.utils.InputLowerToUpper;
import com.dornedex.traffic.utils.Tools;
import com.dj.zigonglanternfestival.https.utils.HttpsPostFromServer;
import com.dj.zigonglanternfestival.utils.AsyncTaskUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

//绑定驾驶证
public class BindDriverLicenseActivity extends Activity implements android.view.View.OnClickListener{
	private TextView txtdrivelicense;
	private TextView txtdabh;
	private TextView txtname;
	private Button btn_save;
	private Button btn_send;
	private EditText mEdtDriverLicense;//驾驶证
	private EditText mEdtDocumentCode;//档案编号
	private EditText mEdtName;//姓名
	private EditText mYZM;//验证码
	/**
	 * Code-request endpoint, called by GetYZM only after the confirmation dialog's send button is
	 * pressed.
	 */
	private String yzmurl = Value.baseurl + "/usercenter/phone_code_bind_license.php"; //获取验证码
    /**
     * Endpoint that checks the entered licence, file number and name against the account before
     * any code is sent.
     */
    private String check_yzmurl =Value.baseurl+"/usercenter_new/check_driver_phone.php";//检测5个条件是否匹配
	private SharedPreferences.Editor mEditor;
	private SharedPreferences spre;
	private String phone;
	private String password;
	/**
	 * Set only by a successful GetYZM response; add() sends it back with the code, so it is null
	 * until a code has been requested.
	 */
	private String step_key;
	private ImageView img1;
	private ImageView img2;
	private ImageView img3;
	private Context mContext;
	private LinearLayout relative4;
	/**
	 * Countdown start read by ResetBtn; the handler puts it back to 119 when the count reaches 1.
	 */
	private int mTime=119;
	private String TAG = "BindDriverLicenseActivity";
	private String msgphoneString ="";
	private String msg;
	/**
	 * Shared by the response callbacks: the state-0 branch parses into it and the state-1 branch
	 * reads from it.
	 */
	private JSONObject jsonString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bind_drivelicense);
		mContext = this;
		initView();	
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	private void initView() {
		btn_send = (Button)findViewById(R.id.btn_send);
		btn_save = (Button)findViewById(R.id.btn_save);
		findViewById(R.id.quit_penalty_decision_p).setOnClickListener(this);
		findViewById(R.id.quit_car_acceptance_form).setOnClickListener(this);
		relative4 = (LinearLayout)findViewById(R.id.relative4);
		btn_save.setOnClickListener(this);
		btn_send.setOnClickListener(this);
		txtdrivelicense = (TextView)findViewById(R.id.txtdrivelicense);
		txtdabh = (TextView)findViewById(R.id.txtdabh);
		txtname = (TextView)findViewById(R.id.txtname);
		img1 = (ImageView)findViewById(R.id.img1);
		img2 = (ImageView)findViewById(R.id.img2);
		img3 = (ImageView)findViewById(R.id.img3);
		// A transformation method changes only how the text is shown, not the text itself, which
		// is why CheckPhone, GetYZM and add call toUpperCase on what they read.
		mEdtDriverLicense= (EditText)findViewById(R.id.txt_drivelicense);
		mEdtDocumentCode= (EditText)findViewById(R.id.txt_dabh);
		mEdtName= (EditText)findViewById(R.id.txt_name);
		mYZM = (EditText)findViewById(R.id.txt_yzm);

		// Phone and password default to empty strings when absent and are sent as they are with
		// every request.
		spre =  getSharedPreferences("WEIBO_USER_PREFERENCES", MODE_PRIVATE);
		mEditor = spre.edit();
		phone = spre.getString("WEIBO_PHONE", "");
		password=spre.getString("WEIBO_PASSWORD", "");

		//设置驾驶证输入框员为大写字符
		mEdtDriverLicense.setTransformationMethod(new InputLowerToUpper());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Also called directly by add() after a bind, so the screen switches from input fields to
		// masked text without restarting.
		String jszh = spre.getString("WEIBO_JSZH", "");
		String dabh = spre.getString("WEIBO_DABH", "");
		String name = spre.getString("WEIBO_NAME", "");
		if(!"".equals(jszh)){
			// Keeps the first five and last three characters, so abcdefghijkl shows as
			// abcde****jkl; the stored value needs at least five characters or substring throws.
			StringBuffer sb = new StringBuffer();
			sb.append(jszh.substring(0,5));
			sb.append("****");
			sb.append(jszh.substring(jszh.length()-3,jszh.length()));
			txtdrivelicense.setText(sb.toString());
			txtdrivelicense.setVisibility(View.VISIBLE);
			img1.setVisibility(View.VISIBLE);
			mEdtDriverLicense.setVisibility(View.GONE);
		}else{
			txtdrivelicense.setVisibility(View.GONE);
			img1.setVisibility(View.GONE);
			mEdtDriverLicense.setVisibility(View.VISIBLE);
		}
		
		if(!"".equals(dabh)){
			StringBuffer sb = new StringBuffer();
			// Same masking with a four-character prefix: abcdefghij shows as abcd****hij.
			sb.append(dabh.substring(0,4));
			sb.append("****");
			sb.append(dabh.substring(dabh.length()-3,dabh.length()));
			txtdabh.setText(sb.toString());
			txtdabh.setVisibility(View.VISIBLE);
			img2.setVisibility(View.VISIBLE);
			mEdtDocumentCode.setVisibility(View.GONE);
		}else{
			txtdabh.setVisibility(View.GONE);
			img2.setVisibility(View.GONE);
			mEdtDocumentCode.setVisibility(View.VISIBLE);
		}
		
		if(!"".equals(name)){
			txtname.setText(name);
			txtname.setVisibility(View.VISIBLE);
			img3.setVisibility(View.VISIBLE);
			mEdtName.setVisibility(View.GONE);
		}else{
			txtname.setVisibility(View.GONE);
			img3.setVisibility(View.GONE);
			mEdtName.setVisibility(View.VISIBLE);
		}
		
		// Save button, code row and divider hide only when all three values are stored; if any one
		// is missing the full form returns.
		if(!"".equals(jszh)&&!"".equals(dabh)&&!"".equals(name)){
			btn_save.setVisibility(View.GONE);
			relative4.setVisibility(View.GONE);
			findViewById(R.id.view1).setVisibility(View.GONE);
		}else{
			btn_save.setVisibility(View.VISIBLE);
			relative4.setVisibility(View.VISIBLE);
			findViewById(R.id.view1).setVisibility(View.VISIBLE);
		}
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
		case R.id.btn_save:
			add();
			break;
		case R.id.btn_send:
			CheckPhone();
			break;

		default:
			break;
		}
	}

	//核对驾驶证信息及登记的手机号
	private void CheckPhone(){
		// Values are trimmed and the licence uppercased; the first empty field gets its own toast
		// and stops the request.
		String jszh = mEdtDriverLicense.getText().toString().trim().toUpperCase();
        String dabh = mEdtDocumentCode.getText().toString().trim();
        String xm = mEdtName.getText().toString().trim();
		if("".equals(jszh)){
			Toast.makeText(mContext, "驾驶证号不能为空！", Toast.LENGTH_SHORT).show();
		}else if("".equals(dabh)){
			Toast.makeText(mContext, "档案编号不能为空！", Toast.LENGTH_SHORT).show();
		}else if("".equals(xm)){
			Toast.makeText(mContext, "姓名不能为空！", Toast.LENGTH_SHORT).show();
		}else{

            Map<String, String> bodyMap=new HashMap<String, String>();
            bodyMap.put("panda_phone",phone);
			bodyMap.put("panda_pass",password);
            bodyMap.put("driving_license",jszh);
            bodyMap.put("file_number",dabh);
            bodyMap.put("full_name",xm);

			String urlString = check_yzmurl;
			HttpsPostFromServer hpGetFromServer1=new HttpsPostFromServer(mContext,urlString,bodyMap,true,"验证码获取中...");
			// The listener's case 1 reads jsonString set in case 0, so it relies on the state-0
			// callback arriving first; a body that fails to parse becomes an empty object, and
			// reading state from it then throws and is caught without showing a dialog.
			hpGetFromServer1.setStateListener(new HttpsPostFromServer.VerCodeStateListener() {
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
							Log.e(TAG, "jsonString====="+jsonString);
							break;
						case 1:
							try {
								// The cast assumes the server returns state as a JSON string; msg
								// is kept in the field because MyAlertDialog shows it when state
								// is not true.
								String mstate = (String) jsonString.get("state");
								msg = jsonString.get("msg").toString();
								MyAlertDialog(mstate,jsonString);
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						default:
							break;
					}
				}
			});
			AsyncTaskUtils.executeOnExecutor(hpGetFromServer1);
		}
	}

	/**
	 * Only licence and file number are required here, and they are not trimmed; the name is read
	 * but not checked, and is saved only after a successful bind.
	 */
	private void add(){
		String yzm= mYZM.getText().toString().trim();
		final String license= mEdtDriverLicense.getText().toString().toUpperCase();
		final String document= mEdtDocumentCode.getText().toString();
		final String name = mEdtName.getText().toString();
		if(license != null&&document != null&&!"".equals(license)&&!"".equals(document)){
			if("".equals(yzm)){
				Toast.makeText(mContext, "验证码不能为空！", Toast.LENGTH_SHORT).show();
			}else{

				StringBuffer sb = new StringBuffer();
				sb.append(Value.baseurl).append(
						"/usercenter/bind_license.php");

				String url = sb.toString();

				List<BasicNameValuePair> parm = new ArrayList<BasicNameValuePair>();
				parm.add(new BasicNameValuePair("phone", phone));
				parm.add(new BasicNameValuePair("pass", password));
				// The request carries only account credentials, step_key and the code; the licence
				// details reach the server earlier through CheckPhone and GetYZM.
				parm.add(new BasicNameValuePair("step_key", step_key));
				parm.add(new BasicNameValuePair("code", yzm));
				Log.e("url", "url====" + url);
				Log.e("url", "phone====" + phone);
				Log.e("url", "step_key====" + step_key);
				Log.e("url", "code====" + yzm);

				AsyncJson task = new AsyncJson(this, true, parm);
				task.setResult(new AsyncJson.Result() {

					@Override
					public void result(String json) {
						Log.e("json", "json====" + json);
						if (json != null) {
							try {
								JSONObject result = new JSONObject(json);
								// Preferences are written only when state is exactly the string
								// true; any other state just toasts the server message.
								if ("true".equals(result.getString("state"))) {
									mEditor.putString("WEIBO_JSZH",license);
									mEditor.putString("WEIBO_DABH", document);
									mEditor.putString("WEIBO_NAME", name);
									// Parses the literal "2", so the permission level stored is
									// always 2.
									mEditor.putInt("WEIBO_PERMISSIONS", Integer.parseInt("2"));
									mEditor.commit();
									onResume();
									Toast.makeText(BindDriverLicenseActivity.this,result.getString("msg"),Toast.LENGTH_SHORT).show();
								}else{
									Toast.makeText(BindDriverLicenseActivity.this,result.getString("msg"),Toast.LENGTH_SHORT).show();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
				task.execute(new String[]{url, phone, password});
			}
		}else{
			Toast.makeText(this,"请输入驾驶证号/档案编号",Toast.LENGTH_SHORT).show();
		}
	}

	//获取验证码
	private void GetYZM(){
		// Repeats CheckPhone's checks on the fields, which may have been edited while the dialog
		// was open.
		String jszh = mEdtDriverLicense.getText().toString().trim().toUpperCase();
		String dabh = mEdtDocumentCode.getText().toString().trim();
		String xm = mEdtName.getText().toString().trim();
		if("".equals(jszh)){
			Toast.makeText(mContext, "驾驶证号不能为空！", Toast.LENGTH_SHORT).show();
		}else if("".equals(dabh)){
			Toast.makeText(mContext, "档案编号不能为空！", Toast.LENGTH_SHORT).show();
		}else if("".equals(xm)){
			Toast.makeText(mContext, "姓名不能为空！", Toast.LENGTH_SHORT).show();
		}else{

            List<BasicNameValuePair> parm = new ArrayList<BasicNameValuePair>();
            parm.add(new BasicNameValuePair("phone", phone));
			parm.add(new BasicNameValuePair("pass", password));
            parm.add(new BasicNameValuePair("driving_license",jszh));
            parm.add(new BasicNameValuePair("file_number",dabh));
            parm.add(new BasicNameValuePair("full_name",xm));

			String urlString = yzmurl;
			Log.e(TAG, "urlString====="+urlString);
			HttpGetFromServer hpGetFromServer1=new HttpGetFromServer(mContext,urlString,"验证码获取中...",parm);
			hpGetFromServer1.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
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
							Log.e(TAG, "jsonString====="+jsonString);
							break;
						case 1:
							try {

									// Any state other than the string false counts as success and
									// starts the countdown.
									if("false".equals(jsonString.get("state"))){
										Toast.makeText(mContext, jsonString.get("msg").toString(),Toast.LENGTH_SHORT).show();
									}else{
										// The label starts at 120 seconds; the worker's first
										// message, a second later, shows 119.
										btn_send.setText("120秒");
										btn_send.setEnabled(false);
										ResetBtn();
										// The phone from the response replaces the one
										// MyAlertDialog set, and step_key is what add() must send
										// back.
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
			hpGetFromServer1.execute();
		}
	}



	//获取验证码后倒计
	public Handler uiHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case 1:
				// "1" is the last value the worker sends, so it restores the label, re-enables the
				// button and resets mTime for the next run.
				if("1".equals(msg.obj.toString())){
					btn_send.setText("发送验证码");
					btn_send.setEnabled(true);
					mTime =119;
				}else{
					btn_send.setText(msg.obj.toString() + "秒");
				}
				break;
			}
		}
	};

	//验证码倒计时
	private void ResetBtn() {
		new Thread(){		
			@Override
			public void run() {
				super.run();
				// Copies mTime, then sleeps one second before each message: 119, 118, down to 1,
				// which is 119 messages; the loop stops once time reaches 0.
				int time = mTime;
				do{
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					Message msg = new Message();
					msg.what = 1;
					msg.obj = "" + time;
					uiHandler.sendMessage(msg);
					time--;
					Log.e(TAG, "mTime==="+time);
				}while((time) > 0);
			}
		}.start();
	}

	//发送验证码前提示
	public void MyAlertDialog(String mstate, final JSONObject jsonString) throws Exception {
		// Not cancelable, so it closes only through one of its buttons; it is shown before the
		// window content is replaced with pop_dialog, so the lookups below find that layout's
		// views.
		final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
		dialog.setCancelable(false);
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.pop_dialog);
		TextView txtinfo = (TextView)window.findViewById(R.id.txtinfo);
		final Button btn_ok = (Button)window.findViewById(R.id.btn_ok);	
		Button btn_cancel = (Button)window.findViewById(R.id.btn_cancel);
		Log.d(TAG, "--->msg:" + msg + "--->mstate:" + mstate);

		// Three outcomes for a matched account: no phone on record, a number that fails
		// Tools.checkPhone, or a valid mobile number; only the last offers a send button.
		if(mstate.equals("true")){
			msgphoneString = jsonString.get("phone").toString();
			if(msgphoneString.isEmpty()){
				txtinfo.setText("您的驾驶证尚未登记联系人电话，请到车管所进行联系方式备案。");
				btn_cancel.setVisibility(View.GONE);
				btn_ok.setText("确定");
			}else if(!Tools.checkPhone(msgphoneString)){
				txtinfo.setText("您的驾驶证登记的号码不是手机号，无法获取验证码，请到车管所办理驾驶证联系方式变更业务。");
				btn_cancel.setVisibility(View.GONE);
				btn_ok.setText("确定");
			}else{
				String t1 = "系统将发送验证码至";
				String t2 ="，请核对该号码是否为您现在使用的手机号码，否则请到车管所办理联系方式变更业务。";
				StringBuffer sb = new StringBuffer();
				sb.append(t1);
				// Keeps characters 0 to 3 and from index 8 on, so an 11-digit 12345678901 shows as
				// 1234****901; this needs at least 8 characters, which checkPhone is relied on to
				// ensure.
				sb.append(msgphoneString.substring(0, 4)+"****"+msgphoneString.substring(8, msgphoneString.length()));
				sb.append(t2);

				SpannableStringBuilder style=new SpannableStringBuilder(sb.toString());
				// The red span runs from the end of t1 to the start of t2, covering exactly the
				// masked number.
				style.setSpan(new ForegroundColorSpan(Color.RED),t1.length(),sb.toString().length()-t2.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				txtinfo.setText(style);
				btn_ok.setText("发送");
				btn_cancel.setVisibility(View.VISIBLE);
				btn_cancel.setText("取消");
			}
		}else{
			btn_cancel.setVisibility(View.GONE);
			btn_ok.setText("确定");
			txtinfo.setText(msg);
		}		

		btn_ok.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The button's label decides the action: only the send label set for a valid
				// mobile number triggers GetYZM, while confirm just closes the dialog.
				if(btn_ok.getText().equals("发送")){
					GetYZM();
				}
			}
		});
		btn_cancel.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();			
			}
		});
	}
}
