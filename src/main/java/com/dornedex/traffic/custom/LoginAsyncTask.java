/*
 * Logs a user in through the server's login.aspx page in the background and reacts to the returned
 * page on the UI thread. onPreExecute shows a progress dialog that cannot be cancelled.
 * doInBackground posts the name, password and verification code together with fixed form fields.
 * onPostExecute closes the dialog and chooses its toasts by searching the response for known
 * phrases. The constructor's context is used for the dialog, the toasts and for starting
 * AppointmentOfExaminationActivity, so it must be able to show a dialog.
 */
package com.dornedex.traffic.custom;

import com.dj.zigonglanternfestival.config.ZiGongConfig;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.dornedex.traffic.utils.HttpUtils;
import com.dornedex.traffic.yuyuekaoshi.AppointmentOfExaminationActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class LoginAsyncTask extends AsyncTask<String, Void, String> {
	private String TAG = LoginAsyncTask.class.getCanonicalName();
	private String Upload = ZiGongConfig.SERVER + "/login.aspx";
	private ProgressDialog progressDialog;
	private String password;
	private String name;
	private String code;
	Context context;
	
	public LoginAsyncTask(String name,String password,String code,Context context){
		this.password=password;
		this.name=name;
		this.code=code;
		this.context = context;
	}

	@Override
	protected String doInBackground(String... params) {
		// "0" marks a failed request: if doPost throws, this value is returned and onPostExecute
		// shows the network-error toast.
		String result = "0";
		Map<String, String> text = new HashMap<String, String>();  
	    text.put("jxname",name);  
	    text.put("jxpwd", password);  
	    text.put("jxyzm", code); 
	    // The fields below are sent unchanged with every login; jxlogin.x and jxlogin.y are the
	    // click coordinates that an image submit button posts.
	    text.put("__VIEWSTATE","/wEPDwUKMTE1NDYzNTY5MGQYAQUeX19Db250cm9sc1JlcXVpcmVQb3N0QmFja0tleV9fFgIFD2J0bkdldFBhc3N3b3JkMQUHanhsb2dpbg==");
	    text.put("rkxz","on");
	    text.put("dllx","0");
	    text.put("__EVENTVALIDATION","/wEWCQLdq6bpDwL0iYi0BQK5v4ieAQKHrNeXCwLaz67cAgLblJX/CALa08fmAQKk8/ryCwKv/Pi7Bw==");
	    text.put("jxlogin.x","64");
	    text.put("jxlogin.y","10");	    
		try {	
			result = HttpUtils.doPost(Upload,text);
			System.out.println("result : "+result);
		} catch (Exception e) {
			Log.i(TAG, "Exception-->" + e);
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPreExecute() {
		progressDialog=new ProgressDialog(context);
		progressDialog.setMessage("登录中，请稍后...");
		progressDialog.setCancelable(false);
		progressDialog.show();

	}

	@Override
	protected void onPostExecute(String result) {
		progressDialog.dismiss();
		// These are separate ifs, not else-ifs, so a page containing several phrases shows several
		// toasts, and a page matching none shows nothing.
		if(result.equals("0")){
			Toast.makeText(context, "网络错误！！", Toast.LENGTH_SHORT).show();
		}
		if(result.contains("四川公安交通管理信息网")){
			Toast.makeText(context, "登录成功！", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(context,AppointmentOfExaminationActivity.class);
			context.startActivity(intent);
		}
		if(result.contains("请点击获取验证码")){
			Toast.makeText(context, "验证码超时,请点击获取验证码", Toast.LENGTH_SHORT).show();
		}
		if(result.contains("验证码错误，请重新输入")){
			Toast.makeText(context, "验证码错误，请重新输入！", Toast.LENGTH_SHORT).show();
		}
		if(result.contains("用户名或密码错误")){
			Toast.makeText(context, "用户名或密码错误！！", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Returns the input percent-encoded as UTF-8, so "a b" becomes "a+b"; if the encoding is
	 * rejected, it returns the empty string.
	 */
	public String getUTF8XMLString(String xml) { 
		Log.i(TAG, "返回结果" + xml);
		StringBuffer sb = new StringBuffer(); 
		sb.append(xml); 
		String xmlUTF8="";  
		try { 
			xmlUTF8 = URLEncoder.encode(new String(sb.toString().getBytes("UTF-8")), "UTF-8");
			System.out.println("utf-8 编码：" + xmlUTF8); 
		} catch (UnsupportedEncodingException e) { 
			e.printStackTrace(); 
		} 
		Log.i(TAG, "返回结果--" + xmlUTF8);
		return xmlUTF8;  
	}
	
}
