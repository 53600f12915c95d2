/*
 * Shows a penalty notice for the record "xh" in a WebView, loading a URL built from the "apiUrl"
 * extra and the credentials saved by the login screen. When the user confirms in a dialog, xh is
 * posted over HTTPS to process_punish.php. A JSON reply with state "1" opens
 * PenaltyDecisionActivity for the returned jdsbh; any other reply opens ErrorActivity. If the
 * decision screen returns result code 1, this screen also returns 1 to its own caller and
 * finishes. onCreate must run initData before initWebView, because initData builds url.
 */
package com.dornedex.traffic;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dornedex.traffic.common.Value;
import com.dornedex.traffic.utils.Util;
import com.dj.zigonglanternfestival.https.utils.HttpsPostFromServer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 通知单
 *
 */
public class PenaltyNoticeActivity extends CommomActivity {
	private ImageButton back;
	private Button dissent;
	private Button deal;
	private WebView webView;
	private String url = "";
	private String TAG = "PenaltyNoticeActivity";
	private LinearLayout loading;
	private TextView prompt;
	private View fPrompt;
	/**
	 * state, msg and jdsbh are filled in by parseGetData; state starts as "-1" and only "1" counts
	 * as success.
	 */
	private String state = "-1";
	private String msg;
	private ProgressDialog progressDialog;

	private SharedPreferences mPrefs;
	private String apiUrl;

	private String xh;
	private String jdsbh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This is read before initData, which appends the notice path to it.
		apiUrl = this.getIntent().getStringExtra("apiUrl");
		setContentView(R.layout.penalty_notice);
		initData();
		initView();
		initWebView();
	}

	private void initData() {
		Intent intent = this.getIntent();
		Bundle b = intent.getExtras();
		xh = b.getString("xh");
		mPrefs = getSharedPreferences("WEIBO_USER_PREFERENCES",
				Context.MODE_PRIVATE);
		// Both values default to "" when the login screen has never saved them.
		String username = mPrefs.getString("WEIBO_USERNAME", "");
		String passwd = mPrefs.getString("WEIBO_PASSWORD", "");
		StringBuffer urlBuf = new StringBuffer(apiUrl);
		urlBuf.append("/api_punish/punish_notice.php?xh=");
		urlBuf.append(xh);
		urlBuf.append("&username=");
		urlBuf.append(Util.encodeUrl(username));
		urlBuf.append("&passwd=");
		urlBuf.append(Util.encodeUrl(passwd));
		// Example: apiUrl + "/api_punish/punish_notice.php?xh=" + xh + "&username=" + encoded user
		// + "&passwd=" + encoded password; xh is appended as given.
		url = urlBuf.toString();
	}

	private void initView() {
		webView = (WebView) findViewById(R.id.penalty_notice_webView);
		back = (ImageButton) findViewById(R.id.quit_penalty_notice);
		back.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});
		deal = (Button) findViewById(R.id.determine);
		deal.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
					// deal() runs only from the positive button; the negative button just closes
					// the dialog.
					AlertDialog alertDialog = new AlertDialog.Builder(PenaltyNoticeActivity.this)
						.setTitle("温馨提醒")
						.setMessage("确定接受处理")
						.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								
								public void onClick(DialogInterface dialog, int which) {
									deal();
									dialog.dismiss();
								}

							}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
								
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).setIcon(R.drawable.ic_launcher).create();
			alertDialog.show();
			}
		});

		dissent = (Button) findViewById(R.id.illegal_back);
		dissent.setOnClickListener(new View.OnClickListener() {
			// Closes this screen without setting a result, so the caller receives no result code 1
			// from it.
			public void onClick(View v) {
				Log.i(TAG, "pay");
				PenaltyNoticeActivity.this.finish();
			}
		});
		prompt = (TextView) findViewById(R.id.penalty_notice_prompt_text_view);
		loading = (LinearLayout) findViewById(R.id.penalty_notice_web_loading);
		fPrompt = findViewById(R.id.footer_prompt);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		webView.setHorizontalScrollBarEnabled(false);// 水平不显示
		webView.setVerticalScrollBarEnabled(true); // 垂直显示
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.setScrollBarStyle(0);
		webView.setWebChromeClient(new WebChromeClient() {
			// The loading bar is visible below 100% and hidden at 100%, when the footer prompt is
			// shown. Nothing here hides the footer again.
			public void onProgressChanged(WebView view, int progress) {
				prompt.setText("正在读取..." + progress + "%");
				if (progress == 100) {
					loading.setVisibility(View.GONE);
					fPrompt.setVisibility(View.VISIBLE);
				} else {
					loading.setVisibility(View.VISIBLE);
				}
			}
		});
		webView.loadUrl(url);
	}

	private void deal() {
		// This request uses Value.BASEURL_HTTPS, not the apiUrl passed in through the intent.
		String url = Value.BASEURL_HTTPS+ "/process_punish.php";
		Map<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("xh", xh);
		HttpsPostFromServer post = new HttpsPostFromServer(PenaltyNoticeActivity.this, url, bodyMap, true);
		post.setStateListener(new HttpsPostFromServer.VerCodeStateListener() {
			
			@Override
			public void state(int state, String json) {
				// Listener state 1 carries the reply JSON, state 2 shows a network toast, and any
				// other value is ignored.
				switch (state) {
				case 1:
					parseGetData(json);
					break;
				case 2:
					Toast toast = Toast.makeText(PenaltyNoticeActivity.this, "网络异常，请检查网络！", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					break;
				default:
					break;
				}
			}
		}
		);
		post.execute();
	}
	
	protected void parseGetData(String json) {
		// Bad JSON or a missing state, msg or jdsbh key sets state "-1" with a retry message, so a
		// reply without jdsbh never reaches the success branch.
		try {
			JSONObject o;
			o = new JSONObject(json);
			state = o.getString("state");
			msg = o.getString("msg");
			jdsbh = o.getString("jdsbh");
		} catch (Exception e) {
			e.printStackTrace();
			state = "-1";
			msg ="处理失败！请再试一次";
		}
				if (state.equals("1")) {
					Intent i=new Intent(PenaltyNoticeActivity.this,PenaltyDecisionActivity.class);
					i.putExtra("apiUrl", apiUrl);
					i.putExtra("bh", jdsbh);
					// The decision screen receives the int 2 under "state", together with the
					// decision number under "bh".
					i.putExtra("state", 2);
					PenaltyNoticeActivity.this.startActivityForResult(i, 1);
				} else{
					Intent i=new Intent(PenaltyNoticeActivity.this,ErrorActivity.class);
		            i.putExtra("error", msg);
		            PenaltyNoticeActivity.this.startActivity(i);
				}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 matches the startActivityForResult call in parseGetData. Only result code
		// 1 is passed up to the caller and closes this screen.
		if (resultCode == 1 && requestCode == 1) {
			Intent data1 = new Intent();
			setResult(1, data1);
			PenaltyNoticeActivity.this.finish();
		}
	}

}
