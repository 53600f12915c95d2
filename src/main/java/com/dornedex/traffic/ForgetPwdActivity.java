/*
 * Resets a forgotten password in two server round trips. Sending a code first fetches a random
 * number through GetRandomNumberUtils. It then posts the phone, device ID and an MD5 key to the
 * code endpoint. On success the send button is disabled for a countdown that a background thread
 * drives through uiHandler. Saving validates the fields, hashes both passwords with SHA256 and
 * posts them with the phone and code. On success it opens LoginActivity and closes this screen.
 * onDestroy stops the countdown thread and clears queued messages.
 */
package com.dornedex.traffic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.dornedex.traffic.common.Value;
import com.dornedex.traffic.utils.GetRandomNumberUtils;
import com.dornedex.traffic.utils.SHA256;
import com.dornedex.traffic.utils.Tools;
import com.dj.zigonglanternfestival.https.utils.HttpsPostFromServer;
import com.dj.zigonglanternfestival.utils.AndroidUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.utils.Utils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @category 忘记密码
 */
public class ForgetPwdActivity extends Activity implements View.OnClickListener {
	
	private String TAG = "ForgetPwdActivity";
	private String newurl = Value.BASEURL_HTTPS + "forget_password.php";
	private String newyzmurl = Value.BASEURL_HTTPS + "phone_code_forget_password.php";
	
	private JSONObject jsonString;
	private EditText txt_yzm, txt_confirmpwd;
	private EditText txt_phone, txt_pwd;
	private ImageButton quit_car_acceptance_form;
	private Button btn_save, btn_send;
	private Intent intent;
	private Exit exit = new Exit();
	
	private Context mContext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_password);
		txt_yzm = (EditText) findViewById(R.id.txt_yzm);
		txt_confirmpwd = (EditText) findViewById(R.id.txt_confirmpwd);
		txt_phone = (EditText) findViewById(R.id.txt_phone);
		txt_pwd = (EditText) findViewById(R.id.txt_pwd);
		quit_car_acceptance_form = (ImageButton) findViewById(R.id.quit_car_acceptance_form);
		btn_save = (Button) findViewById(R.id.btn_save);
		btn_send = (Button) findViewById(R.id.btn_send);
		quit_car_acceptance_form.setOnClickListener(this);
		btn_send.setOnClickListener(this);
		btn_save.setOnClickListener(this);
		intent = new Intent();
		mContext = this;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.quit_car_acceptance_form:
				finish();
				break;
			case R.id.btn_save:
				ForgetPWD();
				break;
			case R.id.btn_send:
				getRandomNumber();
				break;
			default:
				break;
		}
	}
	
	private void getRandomNumber() {
		// The code request cannot be built until the server's random number arrives, so GetYZM
		// runs only from the success callback; a failure is silently ignored.
		GetRandomNumberUtils.GetRandomNumberCall(mContext, true, new GetRandomNumberUtils.CallBackListener() {
			@Override
			public void suc(String randomNumber) {
				GetYZM(randomNumber);
			}
			
			@Override
			public void faild(String json) {
			}
		});
	}
	
	/*--------------------------------------- 
	 * 功    能：获取验证码
	 * 參    数：String randomNumber 随机数
	 * 返 回 值：void 	    
	 *---------------------------------------*/
	private void GetYZM(String randomNumber) {
		String uuid = AndroidUtil.getDeviceId(mContext);
		String phone = txt_phone.getText().toString().trim();
		if (phone != null && !"".equals(phone)) {
			HashMap<String, String> bodyMap = new HashMap<String, String>();
			// The signature is the MD5 of phone, device ID and random number concatenated in that
			// order; the server presumably checks the same sequence, so reordering would break the
			// request.
			String md5 = phone + uuid + randomNumber;
			bodyMap.put("djkey", Utils.getDjkey());
			bodyMap.put("uuid", uuid);
			bodyMap.put("panda_phone", phone);
			bodyMap.put("singlekey", Tools.getMD5(md5));
			HttpsPostFromServer hpGetFromServer = new HttpsPostFromServer(false, mContext, newyzmurl, bodyMap,
					true, "验证码获取中...");
			
			hpGetFromServer.setStateListener(new HttpsPostFromServer.VerCodeStateListener() {
				@Override
				public void state(int state, String json) {
					switch (state) {
						// Only state 1 is handled; any other state leaves the UI unchanged, and a
						// reply that is not valid JSON is just logged.
						case 1:
							try {
								jsonString = new JSONObject(json);
							} catch (JSONException e1) {
								e1.printStackTrace();
								return;
							}
							Log.e(TAG, "jsonString=====" + jsonString);
							try {
								if ("false".equals(jsonString.get("state"))) {
									Toast.makeText(mContext, jsonString.get("msg").toString(), Toast.LENGTH_SHORT).show();
								} else {
									// The button shows 120 immediately; the thread's first message
									// arrives one second later with 119.
									btn_send.setText("120秒");
									btn_send.setEnabled(false);
									ResetBtn();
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
			hpGetFromServer.execute();
		} else
			ToastUtil.makeText(mContext, "手机号不能为空！", Toast.LENGTH_SHORT).show();
	}
	
	private void ForgetPWD() {
		String phone = txt_phone.getText().toString().trim();
		// Both passwords are hashed before validation, so the mismatch check compares the hashes
		// and the hashed password is what is sent as new_pass.
		String pwd = SHA256.Encrypt(txt_pwd.getText().toString().trim(), null);
		String confirmpwd = SHA256.Encrypt(txt_confirmpwd.getText().toString().trim(), null);
		String yzm = txt_yzm.getText().toString().trim();
		if ("".equals(phone)) {
			Toast.makeText(mContext, "手机号不能为空！", Toast.LENGTH_SHORT).show();
		} else if ("".equals(pwd)) {
			Toast.makeText(mContext, "密码不能为空！", Toast.LENGTH_SHORT).show();
		} else if ("".equals(confirmpwd)) {
			Toast.makeText(mContext, "确认密码不能为空！", Toast.LENGTH_SHORT).show();
		} else if ("".equals(yzm)) {
			Toast.makeText(mContext, "验证码不能为空！", Toast.LENGTH_SHORT).show();
		} else if (!pwd.equals(confirmpwd)) {
			Toast.makeText(mContext, "两次输入的密码不一样，请重新输入！", Toast.LENGTH_SHORT).show();
		} else {
			HashMap<String, String> bodyMap = new HashMap<String, String>();
			bodyMap.put("new_pass", pwd);
			bodyMap.put("panda_phone", phone);
			bodyMap.put("code", yzm);
			Log.e(TAG, "urlString=====" + newurl);
			HttpsPostFromServer hpGetFromServer = new HttpsPostFromServer(false, mContext, newurl, bodyMap,
					true, "密码修改中...");
			
			hpGetFromServer.setStateListener(new HttpsPostFromServer.VerCodeStateListener() {
				@Override
				public void state(int state, String json) {
					switch (state) {
						case 1:
							try {
								jsonString = new JSONObject(json);
							} catch (JSONException e1) {
								e1.printStackTrace();
								return;
							}
							Log.e(TAG, "jsonString=====" + jsonString);
							try {
								if ("false".equals(jsonString.get("state"))) {
									ToastUtil.makeText(mContext, jsonString.get("msg").toString(), Toast.LENGTH_SHORT).show();
								} else {
									// After a successful reset the user goes to the login screen
									// with MainActivity's canonical name as the "from" extra, and
									// this activity is finished so Back does not return to it.
									exit.setExit(false);
									intent.setClass(mContext, LoginActivity.class);
									intent.putExtra("from", MainActivity.class.getCanonicalName());
									startActivity(intent);
									ForgetPwdActivity.this.finish();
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
			hpGetFromServer.execute();
		}
	}
	
	/**
	 * Holds the next countdown value to display. The thread decrements it, and the handler
	 * restores it to 119 once the countdown reaches 1.
	 */
	private int mTime = 119;
	
	private Thread mCountdownThread;
	
	/**
	 * Created on the main thread with the default constructor, this handler runs handleMessage
	 * there, which is why button updates are posted to it rather than made from the countdown
	 * thread.
	 */
	public Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					// The value "1" marks the end of the countdown: the button is re-enabled and
					// the counter reset so the next code request starts again from 119.
					if ("1".equals(msg.obj.toString())) {
						btn_send.setText("发送验证码");
						btn_send.setEnabled(true);
						mTime = 119;
					} else {
						btn_send.setText(msg.obj.toString() + "秒");
					}
					break;
			}
		}
	};
	
	private void ResetBtn() {
		// 打开该线程，然后将btn置为不可点击的，再过120秒释放按钮,注意ui的处理只能放在handleMessage中处理
		mCountdownThread = new Thread() {
			@Override
			public void run() {
				super.run();
				// Each pass sleeps one second, then posts the current value and decrements it. It
				// posts 119 down to 1, and after posting 1 the counter becomes 0 and the loop
				// exits. An interrupt during sleep also ends the loop.
				while (true) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
						break;
					}
					Message msg = new Message();
					msg.what = 1;
					msg.obj = mTime + "";
					uiHandler.sendMessage(msg);
					mTime = mTime - 1;
					Log.e(TAG, "mTime===" + mTime);
					if (mTime <= 0) {
						break;
					}
				}
			}
		};
		mCountdownThread.start();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Interrupting wakes the sleeping thread, whose InterruptedException handler breaks out of
		// the loop.
		if (mCountdownThread != null) {
			mCountdownThread.interrupt();
		}
		// Removing every pending message keeps a queued countdown tick from updating the button
		// after the activity is destroyed.
		uiHandler.removeCallbacksAndMessages(null);
	}
}
