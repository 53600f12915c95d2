/*
 * Shows a web page in a progress web view. The address comes from the "url" extra, or when that is
 * empty, from the show_detail page with the "ccid" extra appended. The "title" extra becomes the
 * screen title, with a fixed traffic-control title used when it is empty.
 */
package com.dj.zigonglanternfestival;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.custom.ProgressWebView;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.utils.WebViewUtils;

/**
 * 交通管制措施
 * 未传入url时默认打开 wap/show_detail.php
 *
 */
public class TrafficControlMeasuresActivity extends BaseActivity {
	@SuppressWarnings("unused")
	private String TAG = "TrafficControlMeasuresActivity";
	private ProgressWebView webView;
	private String content;
	private String ccid;
	private String webUrl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.traffic_control_measures);
		initData();
		initThisView();
		registerListen();
	}
	
	@Override
	protected void onDestroy() {
		// The web view is emptied and destroyed after the activity's own teardown, releasing it
		// when the screen closes.
		super.onDestroy();
		webView.removeAllViews();
		webView.destroy();
	}
	
	private void initData() {
		content = getIntent().getStringExtra("content");
		ccid = getIntent().getStringExtra("ccid");
		
		String url = getIntent().getStringExtra("url");
		// 未传入url时使用默认页面
		if (TextUtils.isEmpty(url)) {
			url = ZiGongConfig.BASEURL + "/user_api/zigong/wap/show_detail.php?ccid=" + ccid;
		}
		this.webUrl = url;
	}
	
	private void initThisView() {
		String title = getIntent().getStringExtra("title");
		if (TextUtils.isEmpty(title)) {
			title = "交管措施";
		}
		setTitle(title);
		
		webView = (ProgressWebView) findViewById(R.id.webView1);
		// JavaScript is enabled for the pages loaded here.
		webView.getSettings().setJavaScriptEnabled(true);
		
		webView.setWebViewClient(new WebViewClient() {
			
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				
				// A load error is only shown as a toast with the web view's description; the page
				// is left as it is.
				ToastUtil.makeText(TrafficControlMeasuresActivity.this, description, Toast.LENGTH_SHORT).show();
			}
		});
		webView.setDownloadListener(new DownloadListener() {
			
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
					long contentLength) {
				// Only http and https downloads are handed to another app through ACTION_VIEW; a
				// null url or any other scheme is ignored.
				if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}
			}
		});
		WebViewUtils.loadUrl(webView, webUrl, context);
	}
	
	private void registerListen() {
	}
}
