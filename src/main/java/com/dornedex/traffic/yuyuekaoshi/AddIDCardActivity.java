/*
 * Adds a student ID number to an exam appointment by replaying a server form. onCreate receives
 * the page HTML in the "html" extra, and parseHtml copies the values of its form inputs into
 * fields. Tapping add checks the entered ID and starts Kmyy2PostAsyncTask, which posts those
 * fields with the ID to kmyy2.aspx. When the response matches, it opens AppointmentInfoActivity
 * with the returned HTML. Leaving through the back button or the back key returns result code 88
 * to the caller.
 */
package com.dornedex.traffic.yuyuekaoshi;

import com.dj.zigonglanternfestival.config.ZiGongConfig;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.dornedex.traffic.Jsoup.ParseHtml;
import com.dornedex.traffic.R;
import com.dornedex.traffic.utils.HttpUtils;

import java.util.HashMap;
import java.util.Map;

public class AddIDCardActivity extends Activity implements View.OnClickListener
{
    private static String TAG = AddIDCardActivity.class.getCanonicalName();
    private ImageButton back_of_id;
    private EditText id_card;
    private Button add_to_list;
    private String htmlString = "";
    private ProgressDialog progressDialog;
	/**
	 * Form state copied from the incoming page. All of it starts empty and is filled by parseHtml;
	 * doInBackground posts it back unchanged, except sfzhmtj, which onClick overwrites with the
	 * typed ID.
	 */
	private String __VIEWSTATE = "";
    private String argvalue = "";
    private String argvalues = "";
    private String resulthtml = "";
    private String zt = "";
    private String cxtj = "";
    private String cxtjxx = "";
    private String yyzt = "";
    private String sfzhmtj = "";
    private String pxshrq = "";
    private String __EVENTVALIDATION = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_idcard);
		String html = getIntent().getStringExtra("html");
        init();
		// Parsed once at creation, so every post from this screen reuses the same captured form
		// state.
		parseHtml(html);
    }

	private void init() {
		back_of_id = (ImageButton) findViewById(R.id.back_of_id);
		back_of_id.setOnClickListener(this);
		id_card = (EditText) findViewById(R.id.id_card);
		add_to_list = (Button) findViewById(R.id.add_to_list);
		add_to_list.setOnClickListener(this);
	}
	
	private void parseHtml(String htmlString) {
		ParseHtml pHtml = new ParseHtml(htmlString, ParseHtml.ResType.HTMLSTRING);
		// Each value comes from the "value" attribute of the element with that id; the names match
		// the keys doInBackground posts back.
		__VIEWSTATE = pHtml.getValueById("__VIEWSTATE", "value");
		Log.i(TAG, "__VIEWSTATE:" + __VIEWSTATE);
		argvalue = pHtml.getValueById("argvalue", "value");
		Log.i(TAG, "argvalue:" + argvalue);
		argvalues = pHtml.getValueById("argvalues", "value");
		Log.i(TAG, "argvalues:" + argvalues);
		resulthtml = pHtml.getValueById("resulthtml", "value");
		Log.i(TAG, "resulthtml:" + resulthtml);
		zt = pHtml.getValueById("zt", "value");
		Log.i(TAG, "zt:" + zt);
		cxtj = pHtml.getValueById("cxtj", "value");
		Log.i(TAG, "cxtj:" + cxtj);
		cxtjxx = pHtml.getValueById("cxtjxx", "value");
		Log.i(TAG, "cxtjxx:" + cxtjxx);
		yyzt = pHtml.getValueById("yyzt", "value");
		Log.i(TAG, "yyzt:" + yyzt);
		sfzhmtj = pHtml.getValueById("sfzhmtj", "value");
		Log.i(TAG, "sfzhmtj:" + sfzhmtj);
		pxshrq = pHtml.getValueById("pxshrq", "value");
		Log.i(TAG, "pxshrq:" + pxshrq);
		__EVENTVALIDATION = pHtml.getValueById("__EVENTVALIDATION", "value");
		Log.i(TAG, "__EVENTVALIDATION:" + __EVENTVALIDATION);

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
		case R.id.back_of_id:
			// Returns 88, the same code the back-key path in onKeyDown returns.
			setResult(88);
			finish();
			break;
		case R.id.add_to_list:
			sfzhmtj = id_card.getText().toString();
			// Only input of exactly 18 characters passes; for example, a 15-character number gets
			// the format toast and nothing is posted.
			if (sfzhmtj.length() != 18) {
				Toast.makeText(this, "请输入正确的身份证号！", Toast.LENGTH_SHORT).show();
			} else if (sfzhmtj == null || sfzhmtj.equals("")) {
				Toast.makeText(this, "身份证不能为空！", Toast.LENGTH_SHORT).show();
			} else {
				new Kmyy2PostAsyncTask().execute();
			}
			break;
		}
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			setResult(88);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	
	class Kmyy2PostAsyncTask extends AsyncTask<String, Void, String>{
		private String TAG = "Kmyy2PostAsyncTask";
		/**
		 * Posted to the kmyy2.aspx page on the configured server.
		 */
		private String url = ZiGongConfig.SERVER + "/kmyy2.aspx";
		
		@Override
		protected String doInBackground(String... params) {
			String result = "0";
			Map<String,String> text = new HashMap<String,String>();
           	text.put("__VIEWSTATE",__VIEWSTATE);
           	text.put("argvalue",argvalue);
           	text.put("argvalues",argvalues);
           	text.put("resulthtml",resulthtml);
           	text.put("zt",zt);
           	text.put("cxtj",cxtj);
           	text.put("cxtjxx",cxtjxx);
           	text.put("yyzt",yyzt);
           	text.put("sfzhmtj",sfzhmtj);
           	text.put("pxshrq",pxshrq);
           	text.put("__EVENTVALIDATION",__EVENTVALIDATION);
           	// Fixed values sent alongside the parsed fields in every request.
           	text.put("add.x", "40");
           	text.put("add.y", "14");
			try {
				result = HttpUtils.doPost(url,text);
				Log.i(TAG, "result-->" + result);
			} catch (Exception e) {
				Log.i(TAG, "Exception-->" + e);
				e.printStackTrace();
				// This literal is what onPostExecute checks in order to show the network-error
				// toast.
				result = "网络异常?";
			}
			
			return result;
		}
		
		@Override
		protected void onPreExecute() {
			// The dialog cannot be cancelled by the user, so it blocks input until onPostExecute
			// closes it.
			progressDialog = new ProgressDialog(AddIDCardActivity.this);
			progressDialog.setMessage("请求正在处理中...");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
		
		
		@Override
		protected void onPostExecute(String result) {
			if (result != null && !"error".equals(result) && !"".equals(result)
					&& result != "未获到数据！" && result != "用户名或密码错误?"
					&& result != "网络异常?" && result != "404") {
				Log.i(TAG, "onPostExecute-->>" + result);
				// Success needs the response to contain both the cbselect element, which
				// AppointmentInfoActivity reads, and the ID just entered; a page without that ID
				// falls through to the failure toast.
				if (result.contains("cbselect")
						&& result.contains(sfzhmtj)) {
					Intent intent = new Intent(AddIDCardActivity.this,
							AppointmentInfoActivity.class);
					intent.putExtra("html", result);
					startActivity(intent);
				} else if (result.contains("会话超时")) {

					Toast.makeText(AddIDCardActivity.this, "session已超时，请重新登录！", Toast.LENGTH_SHORT).show();
					// Waits 2000 ms off the UI thread so the toast is visible before the login
					// screen opens; CLEAR_TOP removes any screens stacked above an existing login
					// activity.
					new Thread() {
						public void run() {
							try {
								sleep(2000);
								Intent intent = new Intent(
										AddIDCardActivity.this,
										AppointmentLoginActivity.class)
										.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						};
					}.start();
				} else {
					Toast.makeText(AddIDCardActivity.this,
							"添加失败，没有该学员信息！", Toast.LENGTH_SHORT).show();
				}
			} else if ("网络异常?".equals(result)) {
				Toast.makeText(AddIDCardActivity.this,
						"网络异常，请稍后重试！", Toast.LENGTH_SHORT).show();
			}

			// Reached by every branch above, so the blocking dialog is dismissed whatever the
			// response was.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.cancel();
			}
		}
		
	}

}
