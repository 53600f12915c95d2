/*
 * Collects an ID number, a name and a number from the user, checks that none is blank, and sends
 * them to the licence-check endpoint under Value.baseurl. getData posts the request through
 * HttpPostFromServer on AsyncTaskUtils' executor and reacts in its state callback. A parsed
 * success opens DriveInfomationActivity with the result and the typed values, a server failure
 * opens ErrorActivity, and a status message is shown as a toast. AsyncData holds a GET variant of
 * the same request with extra token and djkey parameters; both paths show the progress dialog and
 * disable the submit button while they work.
 */
package com.dornedex.traffic.notice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dornedex.traffic.AdvertisementCommonActivity;
import com.dornedex.traffic.ErrorActivity;
import com.dornedex.traffic.R;
import com.dornedex.traffic.common.Value;
import com.dornedex.traffic.panda.SplashAdvertisementOperationUtils;
import com.dornedex.traffic.utils.HttpPostFromServer;
import com.dornedex.traffic.utils.HttpUtils;
import com.dornedex.traffic.utils.MyCarAndDrivingLicenseJumpWapUtils;
import com.dornedex.traffic.utils.SHA256;
import com.dornedex.traffic.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.utils.AsyncTaskUtils;
import com.dj.zigonglanternfestival.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class DrivingLicenseInquiryActivity extends AdvertisementCommonActivity {

	private String url;
	EditText card;
	EditText name;
	EditText number;
	private ProgressDialog pDialog;
	private Button submit;
	/**
	 * Holds the tip text from the last response that carried a tishi key; a response without one
	 * leaves the previous value in place.
	 */
	String tishis = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driving_license_inquiry);

		// The launching Intent must carry extras, or getExtras() returns null and this line
		// throws.
		url = getIntent().getExtras().getString("url");
		card = (EditText) findViewById(R.id.card);
		name = (EditText) findViewById(R.id.name);
		number = (EditText) findViewById(R.id.number);
		submit = (Button) findViewById(R.id.dily_inquiry);
		submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				inquiry();
			}
		});
		
		findViewById(R.id.dily_reset).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				reset();
				
			}
		});
		
		findViewById(R.id.dily_back_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		pDialog = new ProgressDialog(this);
		pDialog.setTitle("提示");
		pDialog.setMessage("查询中,请稍候...");
		
		findViewById(R.id.id_ggfw_my_drivinglicence).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// context is not declared in this class, so it comes from
				// AdvertisementCommonActivity, and it is cast to Activity for the helper.
				MyCarAndDrivingLicenseJumpWapUtils.jumpMyDrivingLicense((Activity)context);
				
			}
		});
	}

	/**
	 * Checks the three inputs in the order ID, name, number and stops at the first one that is
	 * empty or only whitespace, so only one toast shows at a time. Values that pass are sent
	 * untrimmed.
	 */
	private void inquiry(){
		Log.i("notice", "inquiry");
		String cardString = card.getEditableText().toString();
		if(cardString == null || "".equals(cardString.trim())){
			Toast.makeText(this, "请填写证件号！", Toast.LENGTH_LONG).show();
			return;
		}
		String nameString = name.getEditableText().toString();
		if(nameString == null || "".equals(nameString.trim())){
			Toast.makeText(this, "请填写姓名！", Toast.LENGTH_LONG).show();
			return;
		}
		String numberString = number.getEditableText().toString();
		if(numberString == null || "".equals(numberString.trim())){
			Toast.makeText(this, "请填写车架号后6位！", Toast.LENGTH_LONG).show();
			return;
		}
		getData();
	}

	private void reset(){
		card.setText("");
		name.setText("");
		number.setText("");
	}
	
	/**
	 * Percent-encodes each character outside the CJK range U+4E00–U+9FA5 one at a time with the
	 * platform default charset and keeps CJK characters as they are. For example, "A 1/张" becomes
	 * "A+1%2F张", because URLEncoder turns a space into "+".
	 */
	public static String encodeUrl(String url) {
		// matches() tests the whole string, so this condition is false only for an input that is
		// exactly one CJK character, which is returned unchanged.
		if (!url.matches("[\u4E00-\u9FA5]")) {
			StringBuffer bf = new StringBuffer();
			for (Character c : url.toCharArray()) {
				if (!c.toString().matches("[\u4E00-\u9FA5]")) {
					bf.append(URLEncoder.encode(c.toString()));
				} else {
					bf.append(c);
				}
			}
			url = bf.toString();
		}
		return url.replace(" ", "");
	}
	
	
	
	private void getData() {
		submit.setClickable(false);
		if (!pDialog.isShowing()) {
			pDialog.show();
		}
		String phone = SharedPreferencesUtil.getString("USER_ID", "");
		String pass = SharedPreferencesUtil.getString("WEIBO_PASSWORD", "");
		
		String strUrl = Value.baseurl+"/usercenter_new//public_driverlicensecheck_k.php";
		
		List<BasicNameValuePair> bodyMap = new ArrayList<BasicNameValuePair>();
		bodyMap.add(new BasicNameValuePair("xm", encodeUrl(name.getEditableText().toString())));
		bodyMap.add(new BasicNameValuePair("sfzmhm", encodeUrl(card.getEditableText().toString())));
		bodyMap.add(new BasicNameValuePair("dabh", encodeUrl(number.getEditableText().toString())));
		// The key is computed from the raw, unencoded inputs joined as name, ID, number plus a
		// fixed suffix, while the fields above are sent encoded, so the key changes whenever any
		// input changes.
		bodyMap.add(new BasicNameValuePair("key", SHA256.Encrypt(name.getEditableText().toString()
							+ card.getEditableText().toString()
							+ number.getEditableText().toString()
							+ "YOUR_SIGN_SALT", "MD5")));
		bodyMap.add(new BasicNameValuePair("baidu_uid", SharedPreferencesUtil.getString("baidu_uid", "")));
		bodyMap.add(new BasicNameValuePair("phone", phone));
		bodyMap.add(new BasicNameValuePair("pass", pass));

		
		HttpPostFromServer hpGetFromServer = new HttpPostFromServer(context, strUrl, bodyMap);
		hpGetFromServer.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
			
			@Override
			public void state(int state, String json) {
				JSONObject jos;
				try {
					jos = new JSONObject(json);
					// State 1 carries a response body, state 2 a message to show as a toast, and
					// state 0 resets the dialog and the button; other values are ignored.
					switch (state) {
					case 1: {
						Gson gson = new Gson();
						DRLInfo dInfo = gson.fromJson(json, new TypeToken<DRLInfo>() {
						}.getType());
						JSONObject jo = new JSONObject(json);
						if(jo.has("tishi")){
							tishis  = jo.getString("tishi");
						}
						// jo.getString throws when state is missing, and the catch below then
						// prints the error, so neither screen opens.
						if (jo.getString("state").equals("1")) {
							// 返回查询数据
							Intent i = new Intent(DrivingLicenseInquiryActivity.this, DriveInfomationActivity.class);
							Bundle mBundle = new Bundle();
							// These keys must match what DriveInfomationActivity reads: dinfo,
							// tishi, name, sfzh and dabh. tishi goes in with putSerializable and
							// is read there with get().
							mBundle.putSerializable("dinfo", dInfo);
							mBundle.putSerializable("tishi", tishis);
							mBundle.putString("name", name.getEditableText().toString());
							mBundle.putString("sfzh", card.getEditableText().toString());
							mBundle.putString("dabh", number.getEditableText().toString());
							i.putExtras(mBundle);
							startActivity(i);
						} else {
							Intent i = new Intent(DrivingLicenseInquiryActivity.this,ErrorActivity.class);
							i.putExtra("error", dInfo.getMsg());
							startActivity(i);
						}
					}
						break;

					case 2: {
						Toast.makeText(DrivingLicenseInquiryActivity.this,
								jos.getString("msg").toString(),
								Toast.LENGTH_SHORT).show();
					}
						break;
					case 0: {
						if (pDialog.isShowing()) {
							pDialog.cancel();
						}
						submit.setClickable(true);
					}
						break;

					default:
						break;
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		

		
		if (pDialog.isShowing()) {
			pDialog.cancel();
		}
		submit.setClickable(true);
		
		AsyncTaskUtils.executeOnExecutor(hpGetFromServer);
	}

	
	
	
	/**
	 * Runs the query as a GET. onPreExecute locks the UI, doInBackground fetches and parses on a
	 * background thread, and onPostExecute routes the result on the UI thread.
	 */
	class AsyncData extends AsyncTask<String, Void, String>{

		/**
		 * Starts as an empty DRLInfo, so if parsing fails it stays non-null but has no state, and
		 * onPostExecute reports that as no record.
		 */
		private DRLInfo dInfo = new DRLInfo();
		private String tishi = "";
		String phone = SharedPreferencesUtil.getString("USER_ID", "");
		String pass = SharedPreferencesUtil.getString("WEIBO_PASSWORD", "");
		@Override
		protected String doInBackground(String... arg0) {
			// token and djkey come from Utils and are appended only in this GET variant, not in
			// the POST body built by getData.
			String strUrl = Value.baseurl+"/usercenter_new/public_driverlicensecheck_k.php?"
							+ "xm="+encodeUrl((name.getEditableText().toString()))
							+"&sfzmhm="+ encodeUrl(card.getEditableText().toString())
							+"&dabh="+encodeUrl(number.getEditableText().toString())
							+"&key="+SHA256.Encrypt(name.getEditableText().toString()
							+ card.getEditableText().toString()
							+ number.getEditableText().toString()
							+ "YOUR_SIGN_SALT", "MD5")
							+ "&baidu_uid=" + SharedPreferencesUtil.getString("baidu_uid", "")
							+ "&token="+Utils.getToken(context)
							+ "&djkey="+Utils.getDjkey();
			// 只记录地址，不记录含令牌的参数
			Log.i("notice", "url:"+strUrl.substring(0, strUrl.indexOf('?')));
			String result = HttpUtils.doGetNoPass(strUrl);
			if(result !="网络异常?" && result !="暂时没有消息!" && result !="用户名或密码错误?" && result !="未获到数据！" && result !="404")
			{
				try {
					Log.i("tou", "result"+result);
					Gson gson = new Gson();
				// Gson fills the fields whose names match JSON keys, and the second parse with
				// JSONObject is needed only to read tishi, which DRLInfo has no field for.
				dInfo = gson.fromJson(result, new TypeToken<DRLInfo>(){}.getType());
				JSONObject jo = new JSONObject(result);
				if(jo.has("tishi"))
				{
					tishi  = jo.getString("tishi");
				}
				
				}catch (Exception e) {
					try {
					e.printStackTrace();
				    }catch (Exception e1) {
					   e1.printStackTrace();               
				}
				}
				
			}
			return result;
		}
		

		@Override
		protected void onPreExecute() {
			submit.setClickable(false);
			if(!pDialog.isShowing())
			{
				pDialog.show();
			}
		}
		
		@Override
		protected void onPostExecute(String result) {
			if("error".equals(result) || result==null || "".equals(result) || result == "未获到数据！" || result == "用户名或密码错误?"
					|| result == "网络异常?" || result == "404"){
				Toast toast = Toast.makeText(DrivingLicenseInquiryActivity.this, "网络异常，请检查网络！", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0); 
				toast.show(); 
		    }else
			{
				// Only a parsed response that has a state goes on to a screen: state "1" opens the
				// detail screen, and any other value opens ErrorActivity with msg.
				if(dInfo != null && !"".equals(dInfo) && dInfo.getState() != null)
				{
					if (dInfo.getState().equals("1")) {
						// 返回查询数据
						Intent i = new Intent(DrivingLicenseInquiryActivity.this, DriveInfomationActivity.class);
						Bundle mBundle = new Bundle();
						mBundle.putSerializable("dinfo", dInfo);
						mBundle.putSerializable("tishi", tishi);
						mBundle.putString("name", name.getEditableText().toString());
						mBundle.putString("sfzh", card.getEditableText().toString());
						mBundle.putString("dabh", number.getEditableText().toString());
						i.putExtras(mBundle);
						startActivity(i);
						
					} else {
						Intent i = new Intent(DrivingLicenseInquiryActivity.this,ErrorActivity.class);
						i.putExtra("error", dInfo.getMsg());
						startActivity(i);
					}
				}else
				{
					// This no-record branch resets the dialog and the button itself, because it
					// returns before the shared reset at the end.
					if (pDialog.isShowing()) {
						pDialog.cancel();
					}
					submit.setClickable(true);
					Toast toast = Toast.makeText(DrivingLicenseInquiryActivity.this, " 无记录！", Toast.LENGTH_SHORT);
					
					toast.show(); 
					return;
				}
				
			}
			if (pDialog.isShowing()) {
				pDialog.cancel();
			}
			submit.setClickable(true);
		}
		
		
	}
	
	/**
	 * Overrides the superclass method to supply this screen's advertisement list from
	 * SplashAdvertisementOperationUtils with the selector "3".
	 */
	@Override
	protected ArrayList<GGList> getAdvertisementList() {
		return SplashAdvertisementOperationUtils.getAdvertisementData("3");
	}
}
