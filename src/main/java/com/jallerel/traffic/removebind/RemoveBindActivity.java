/*
 * A screen that unbinds a driving license through a web page. Calling setContentView triggers the
 * overridden initView, which wires the retry button, builds the relieve_bind URL from the stored
 * phone and password, and loads it in a WebView. Page progress drives a loading panel, and a load
 * error swaps the WebView for a failure view. When the page navigates to a URL containing
 * bind_info.php?driver, the stored license info is cleared and the activity closes. The back key
 * steps through WebView history before leaving.
 */
package com.jallerel.traffic.removebind;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallerel.traffic.punish.R;
import com.jallerel.traffic.punish.utils.SelfHelpPunishConfig;
import com.jallerel.traffic.punish.utils.Util;
import com.jallerel.traffic.punish.view.manager.BaseActivity;

import java.lang.reflect.Field;

public class RemoveBindActivity extends BaseActivity{
	/**
	 * shouldOverrideUrlLoading matches this substring to detect that the unbinding finished.
	 */
	private static final String UN_BIND_SUCCESS = "bind_info.php?driver";
	private static final String TAG = RemoveBindActivity.class.getSimpleName();
	private WebView webview;
	private Button refreshBtn;
	
	private LinearLayout loading;
	private TextView prompt;

	private String baseUrl = SelfHelpPunishConfig.BASEURL + "/wap/relieve_bind.php";
	private String url = "";
	private View failView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This call runs initView synchronously, so every view field and the first page load are
		// set up before onCreate continues.
		setContentView(R.layout.webview_bind);
		Log.d(TAG, "onCreate");
	}
	
	@Override
	public void initView(View mBaseView) {
		super.initView(mBaseView);
		setTitle("解绑驾驶证");
		prompt = (TextView)findViewById(R.id.prompt_text_view);
		loading = (LinearLayout)findViewById(R.id.web_loading);
		refreshBtn = (Button) findViewById(R.id.web_refresh_btn);
		failView = findViewById(R.id.web_load_failure);
		// The retry reloads the url built by initUrl; webview is assigned by initWebView later in
		// this same initView, before any click can arrive.
		refreshBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				failView.setVisibility(View.GONE);
				webview.setVisibility(View.VISIBLE);
				webview.loadUrl(url.trim());
			}	
		});
		
		// initUrl must come before initWebView, whose final loadUrl reads url.
		initUrl();
		initWebView();
	}
	
	private void initUrl() {
		if (appName.equals("TrafficCommon")) {
			// Only the password is URI-encoded. For example, user "u1" with password "a b" gives
			// "?phone=u1&pass=a%20b&project=4" under TrafficCommon, and the same string without
			// "&project=4" otherwise.
			url = baseUrl + "?phone=" + userName + "&pass=" + Uri.encode(passWord) + "&project=4";
		} else {
			url = baseUrl + "?phone=" + userName + "&pass=" + Uri.encode(passWord);
		}
	}

	private void initWebView() {
		webview = (WebView) findViewById(R.id.webview_web);

		webview.setHorizontalScrollBarEnabled(false);
		webview.setVerticalScrollBarEnabled(false);

		webview.getSettings().setJavaScriptEnabled(true);
		
		// 初始化放大倍数
		final float f = webview.getScale();
		Log.d(TAG, "f:" + f);
		// 禁用缩放
		webview.getSettings().setBuiltInZoomControls(false);
		webview.getSettings().setSupportZoom(false);
		webview.getSettings().setDisplayZoomControls(false);
		// 屏蔽缩放平台需要点击一下web页面，才能初始化好缩放比例
		webview.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				Log.d(TAG, "hasFocus:" + hasFocus);
				if (hasFocus) {
					try {
						Field zoomField = WebView.class.getDeclaredField("mDefaultScale");
						zoomField.setAccessible(true);
						zoomField.setFloat(webview, f);
					} catch (SecurityException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (NoSuchFieldException e) {
						e.printStackTrace();
					}
				}
			}
		});

		webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webview.setWebViewClient(new HelloWebViewClient());
		webview.setDownloadListener(new MyWebViewDownLoadListener());
		// Progress below 100 shows the loading panel with the percentage, for example
		// "正在读取...40%"; exactly 100 hides the panel.
		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				prompt.setText("正在读取..."+ progress + "%");
				if(progress == 100){
					loading.setVisibility(View.GONE);
				}else{
					loading.setVisibility(View.VISIBLE);
				}
			}
		});

		webview.loadUrl(url);
		Log.d(TAG, "listurl5:" + baseUrl);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When the WebView has history, the back key goes back a page and locks the screen to
		// portrait; otherwise the key falls through to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
			webview.goBack();
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private class HelloWebViewClient extends WebViewClient {
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// The failure view replaces the WebView here, and the retry button reverses this
			// before reloading.
			failView.setVisibility(View.VISIBLE);
			webview.setVisibility(View.GONE);
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.i(TAG, "-->2url:" + url);
			
			// Returning true keeps the WebView from loading the success URL, since the activity is
			// closing. Any other URL returns false, so the WebView loads it itself.
			if (url.contains(UN_BIND_SUCCESS)) {
				Util.cleanDrivingLienseInfo(context);
				RemoveBindActivity.this.finish();
				return true;
			}
			return false;
		}
	}

	private class MyWebViewDownLoadListener implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,long contentLength) {
			// A download is handed to whichever app handles ACTION_VIEW for its URL rather than
			// being fetched in the WebView.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}

	
}
