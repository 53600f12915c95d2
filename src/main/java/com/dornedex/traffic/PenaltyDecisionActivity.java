/*
 * Shows a penalty decision document in a WebView. The page is fetched from a server URL built from
 * the intent's "apiUrl" and "bh" extras plus the username and password stored in shared
 * preferences. onCreate runs initData, then initView, then initWebView: the URL and "state" must
 * exist before the views are styled, and the views must exist before the WebView's progress
 * callback uses them. "state" sets pay1's look before loading and chooses what appears once
 * loading ends. The back image button, the continue button and the hardware back key each set
 * result code 1 and finish.
 */
package com.dornedex.traffic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornedex.traffic.utils.Util;

/***
 * 打印交通违法处罚决定书界面
 * 
 */
public class PenaltyDecisionActivity extends CommomActivity {

	private String TAG = "PenaltyDecisionActivity";
	private WebView webView;
	private String url = "";
	//头部按钮
	private ImageButton back;
	
	private Button deal;
	private Button pay;
	private Button pay1;
	
	private String address = "（请登录http://www.cdjg.gov.cn网站打印违法处罚决定书）";
	/**
	 * Decision state from the "state" extra: 0 keeps pay1 in its normal style, any other value
	 * restyles it with the "已缴款" text, and 2 also shows promptView instead of pay1 after loading.
	 */
	private int state = 0;
	
	private SharedPreferences mPrefs;
	//加载页面
	private LinearLayout loading;
	private TextView prompt;
	private String apiUrl;
	private View promptView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// initData starts the URL buffer from this value, so it is read before initData runs.
		apiUrl = getIntent().getStringExtra("apiUrl");//服务器路径
		setContentView(R.layout.penalty_decision);
		
		// initData must come first because initView reads the state it sets.
		initData();
		initView();
		initWebView();
	}

	private void initData(){
		//决定书编号
		String bh = getIntent().getExtras().getString("bh");
		//状态（是否需要显示缴费按钮）
		state = getIntent().getExtras().getInt("state");
		
		//获取用户名密码
		mPrefs = getSharedPreferences("WEIBO_USER_PREFERENCES",
				Context.MODE_PRIVATE);
		String username = mPrefs.getString("WEIBO_USERNAME", "");
		String passwd = mPrefs.getString("WEIBO_PASSWORD", "");
		//组装查询URL
		StringBuffer urlBuf=new StringBuffer(apiUrl);
		// With apiUrl A, bh 123, user U and password P, the result is
		// A/api_punish/punish_decision.php?jdsbh=123&username=U&passwd=P; bh is appended as given,
		// while username and password pass through Util.encodeUrl.
		urlBuf.append("/api_punish/punish_decision.php?jdsbh=");
		urlBuf.append(bh);
		urlBuf.append("&username=");
		urlBuf.append(Util.encodeUrl(username));
		urlBuf.append("&passwd=");
		urlBuf.append(Util.encodeUrl(passwd));
		url = urlBuf.toString();
	}
	
	private void initView(){
		//返回
		webView = (WebView) this.findViewById(R.id.penalty_decision_webView);
		back = (ImageButton) this.findViewById(R.id.quit_penalty_decision);
		back.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				// Result code 1 with an empty Intent tells the caller this screen was left; the
				// deal button and the back key return the same code.
				setResult(1, data);
				finish();
			}	
		});
		
		deal = (Button)findViewById(R.id.continue_deal_with);
		deal.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Log.i(TAG, "deal");
				Intent data = new Intent();
				setResult(1, data);
				finish();
			}
		});
		
		pay = (Button)findViewById(R.id.pay);
		pay.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Log.i(TAG, "pay");
				
				// Opens PayActivity without extras and leaves this screen on the back stack.
				Intent intent = new Intent(PenaltyDecisionActivity.this, PayActivity.class);
				startActivity(intent);
			}
		});
		
		pay1 = (Button)findViewById(R.id.pay1);
		if (state == 0) {
			pay1.setBackgroundResource(R.drawable.selector_button_color);
		} else {
			pay1.setBackgroundResource(R.drawable.button_reset);
			pay1.setText("已缴款");
		}
		// Clicking pay1 only writes a log line.
		pay1.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Log.i(TAG, "pay");
			}
		});
		
		prompt = (TextView) findViewById(R.id.penalty_decision_prompt_text_view);
		loading = (LinearLayout) findViewById(R.id.penalty_decision_web_loading);
		promptView = findViewById(R.id.prompt_view);
	}
	
	@SuppressLint("SetJavaScriptEnabled") 
	private void initWebView(){
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);//是否支持缩放
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setWebChromeClient(new WebChromeClient() {  
            public void onProgressChanged(WebView view, int progress) {  
            	// progress runs from 0 to 100; each update rewrites the prompt text with the
            	// current percentage.
            	prompt.setText("正在读取..."+progress+"%");
            	// The loading panel is hidden only at 100, and any lower value shows it again, so
            	// it reappears if a new page starts loading.
            	if(progress==100){
            		loading.setVisibility(View.GONE);
            		if(state==2){
            			promptView.setVisibility(View.VISIBLE);
            		}else{
            			pay1.setVisibility(View.VISIBLE);
            		}
                	
            	}else{
            		loading.setVisibility(View.VISIBLE);
            	}
            }  
          });  
        webView.loadUrl(url);  
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For the back key, the result is set and finish() is called before the event still goes
		// on to the superclass.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			Intent data = new Intent();
			setResult(1, data);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
