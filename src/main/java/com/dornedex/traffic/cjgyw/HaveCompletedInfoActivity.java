/*
 * Fetches one completed business record by its ywslbh number and shows it as a filled-in form in a
 * WebView. AsyncCompletedInfo sends a GET with action=5 and keeps the parsed reply in info. On
 * success, onPostExecute copies the reply's fields into the String fields and calls initWebView.
 * initWebView loads a bundled HTML page chosen by ywzl. When that page reports 100% progress, the
 * fields are passed to its JavaScript show() function, each quoted by jsString. Any failure opens
 * ErrorActivity with a message and closes this screen.
 */
package com.dornedex.traffic.cjgyw;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornedex.traffic.CommomActivity;
import com.dornedex.traffic.ErrorActivity;
import com.dornedex.traffic.R;
import com.dornedex.traffic.common.Value;
import com.dornedex.traffic.utils.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class HaveCompletedInfoActivity extends CommomActivity {
	/**
	 * Parsed reply, set on the background thread and read on the UI thread in onPostExecute.
	 */
	private JSONObject info;
	private WebView webView;
	private String apiUrl;
	private String xm;
	private String ywslbh;
	private String sfzmhm;
	ProgressDialog progressDialog;
	private String ywzl;
	private ImageButton back;
	private String ywlx;
	private String sqyy;
	private String hpzl;
	private String hpzlmc;
	private String hphm;
	private String syr;
	private String jszh;
	private String zjfy;
	private String lxdh;
	private String yjfy;
	/**
	 * These three are filled from the reply's "n", "y" and "r" keys.
	 */
	private String ywslsj_n;
	private String ywslsj_y;
	private String ywslsj_r;
	private String lzfj;
	private String lxdz;
	private String ywslsj;
	private LinearLayout loading;
	private TextView prompt;
	private String ywzlmc;
	private String lzsj;
	private String TAG = "HaveCompletedInfoActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_acceptance_form);
		apiUrl = getIntent().getStringExtra("apiUrl");
		ywslbh = getIntent().getStringExtra("ywslbh");
		// Started before initView; this works because onPostExecute runs on the main thread after
		// onCreate returns, so the views are bound by the time it uses them.
		new AsyncCompletedInfo().execute();
		initView();
	}
	private void initView() {
		webView = (WebView) findViewById(R.id.car_acceptance_form_webView);
		back = (ImageButton) findViewById(R.id.quit_car_acceptance_form);
		prompt = (TextView) findViewById(R.id.penalty_decision_prompt_text_view);
		loading = (LinearLayout) findViewById(R.id.penalty_decision_web_loading);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	/**
	 * Needs ywzl and the other form fields already set by onPostExecute; it is called only from
	 * there, after they are copied.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		this.webView.setHorizontalScrollBarEnabled(false);
		this.webView.setVerticalScrollBarEnabled(true);
		this.webView.getSettings().setJavaScriptEnabled(true);
		this.webView.getSettings().setSupportZoom(true);
		this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(
				true);
		this.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				prompt.setText("正在读取..." + progress
						+ "%");
				// At 100% the loading bar is hidden and show() is called; the argument list
				// depends on ywzl and must match the page that was loaded.
				if (progress == 100) {
					loading.setVisibility(View.GONE);
					if (ywzl.equals("2") || ywzl.equals("3")
							|| ywzl.equals("4")) {
						// 18 arguments for ywzl 2–4; the total is the two fees added as integers,
						// e.g. zjfy "20" and yjfy "30" give '50'.
						webView.loadUrl("javascript:show(" + jsString(ywlx) + ","
								+ jsString(ywzlmc) + "," + jsString(sqyy) + "," + jsString(syr) + ","
								+ jsString(sfzmhm) + "," + jsString(hpzlmc) + "," + jsString(hphm) + ","
								+ jsString(xm) + "," + jsString(zjfy) + "," + jsString(lxdh) + ","
								+ jsString(yjfy) + ","
								+ jsString(String.valueOf(Integer.valueOf(zjfy) + Integer.valueOf(yjfy)))
								+ "," + jsString(ywslsj_n) + "," + jsString(ywslsj_y) + ","
								+ jsString(ywslsj_r) + "," + jsString(lzfj) + "," + jsString(lxdz) + ","
								+ jsString(ywslsj) + ")");
					} else if (ywzl.equals("5") || ywzl.equals("6")
							|| ywzl.equals("7")) {
						// 19 arguments for ywzl 5–7: jszh is inserted after xm, so every later
						// argument moves one place right compared with the other call.
						webView.loadUrl("javascript:show(" + jsString(ywlx) + "," + jsString(ywzlmc)
								+ "," + jsString(sqyy) + "," + jsString(syr) + "," + jsString(sfzmhm)
								+ "," + jsString(hpzlmc) + "," + jsString(hphm) + "," + jsString(xm)
								+ "," + jsString(jszh) + "," + jsString(zjfy) + "," + jsString(lxdh)
								+ "," + jsString(yjfy) + ","
								+ jsString(String.valueOf(Integer.valueOf(zjfy) + Integer.valueOf(yjfy)))
								+ "," + jsString(ywslsj_n) + "," + jsString(ywslsj_y) + ","
								+ jsString(ywslsj_r) + "," + jsString(lzfj) + "," + jsString(lxdz) + ","
								+ jsString(ywslsj) + ")");
					}
				} else {
					loading.setVisibility(View.VISIBLE);
				}
			}
		});
		// ywzl 2–4 loads jdcyw.html and 5–7 loads jszyw.html; any other value loads no page.
		if (ywzl.equals("2") || ywzl.equals("3") || ywzl.equals("4")) {
			webView.loadUrl("file:///android_asset/html/cjgyw/jdcyw.html");
		} else if (ywzl.equals("5") || ywzl.equals("6") || ywzl.equals("7")) {
			webView.loadUrl("file:///android_asset/html/cjgyw/jszyw.html");
		}
	}
	private static String jsString(String value) {
		// String.valueOf turns a null value into the text "null", so a null field reaches
		// JavaScript as the string 'null'.
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length() + 2);
		sb.append('\'');
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')
					|| (c >= '0' && c <= '9')) {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		sb.append('\'');
		return sb.toString();
	}
	private class AsyncCompletedInfo extends AsyncTask<String, Void, String> {
		/**
		 * Defaults to "-1" so every failure path sends the user to ErrorActivity.
		 */
		private String state = "-1";
		private String msg;
		@Override
		protected String doInBackground(String... param) {
			StringBuffer url = new StringBuffer(apiUrl);
			// The record number from the Intent is appended unencoded.
			url.append("/api_chejia/public_search.php?action=5&ywslbh="+ywslbh);
			System.out.println("url : " + url);
			String result = HttpUtils
					.doGetNoPass(url.toString(), Value.session);
			System.out.println("result : " + result);
			// An "error" reply goes straight to the network message; unparseable replies are
			// caught below with the same message.
			if (!result.equals("error") && result != "网络异常?"
					&& result != "暂时没有消息!" && result != "用户名或密码错误?"
					&& result != "未获到数据！" && result != "404") {
				try {
					info = new JSONObject(result);
					state = info.getString("state");
					msg = info.getString("msg");
					System.out.println("msg :" + msg);
				} catch (JSONException e) {
					e.printStackTrace();
					msg = "请检查你的网络是否畅通，然后再试!";
					state = "-1";
				}
			} else {
				msg = "请检查你的网络是否畅通，然后再试!";
				state = "-1";
			}
			return result;
		}
		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(HaveCompletedInfoActivity.this);
			progressDialog.setMessage("查询中...");
			progressDialog.show();
		}
		@Override
		protected void onPostExecute(String result) {
			progressDialog.dismiss();
			// On failure, ErrorActivity gets the message under "error" and this screen finishes,
			// so back does not return to an empty form.
			if (state.equals("-1")) {
				Intent i = new Intent(HaveCompletedInfoActivity.this,
						ErrorActivity.class);
				i.putExtra("error", msg);
				startActivity(i);
				finish();
			} else if (state.equals("1")) {
				// Any missing key throws, and the return below then skips initWebView.
				try {
					ywlx = info.getString("ywlx");
					sqyy = info.getString("sqyy");
					xm = info.getString("xm");
					sfzmhm = info.getString("sfzmhm");
					hpzl = info.getString("hpzl");
					hpzlmc = info.getString("hpzlmc");
					hphm = info.getString("hphm");
					jszh = info.getString("jszh");
					syr = info.getString("syr");
					lxdz = info.getString("lxdz");
					lxdh = info.getString("lxdh");
					lzfj = info.getString("lzfj");
					lzsj = info.getString("lzsj");
					zjfy = info.getString("zjfy");
					yjfy = info.getString("yjfy");
					ywslsj = info.getString("ywslsj");
					ywzl = info.getString("ywzl");
					ywzlmc = info.getString("ywzlmc");
					ywslsj_n = info.getString("n");
					ywslsj_y = info.getString("y");
					ywslsj_r = info.getString("r");
					ywslsj = info.getString("ywslsj");
					hpzlmc = info.getString("hpzlmc");
				} catch (JSONException e) {
					e.printStackTrace();
					Intent i = new Intent(HaveCompletedInfoActivity.this,
							ErrorActivity.class);
					i.putExtra("error", "请检查你的网络是否畅通，然后再试!");
					startActivity(i);
					finish();
					return;
				}
				initWebView();
			}
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent data = new Intent();
			// Result code 1 is set only on the back key; the close button finishes without a
			// result.
			setResult(1, data);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
