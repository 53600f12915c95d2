/*
 * Shows one web page in a WebView, reading the title, URL, bottom-bar flag and return-activity
 * class name from the launching Intent. onCreate reads the extras first, then builds the views and
 * starts loading, then wires the listeners. The showBottom extra decides the chrome and the back
 * behaviour: either the header with back-key history navigation, or a bottom bar with forward,
 * back, refresh and close buttons. A load error swaps the page for a failure view, and its retry
 * button reloads the original URL. Leaving through the close button or the header back arrow
 * destroys the WebView, opens the named return activity if one was given, and finishes.
 */
package com.dj.zigonglanternfestival;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;

import com.dj.zigonglanternfestival.custom.ProgressWebView;
import com.dj.zigonglanternfestival.utils.L;

public class BaseWebViewActivity_back extends BaseActivity implements
		View.OnClickListener {
	private ProgressWebView webView;
	private View buttom_rl;
	private ImageView webview_forward_iv;
	private ImageView webview_back_iv;
	private ImageView webview_refresh_iv;
	private ImageView webview_cancle_iv;
	private View webview_ll,failView;
	private boolean showBottom = false;
	private String webUrl;
	private Button refreshBtn;

	private String title;
	private String TAG = BaseWebViewActivity_back.class.getSimpleName();
	private String backActivity;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_webview);
		initData();
		initThisView();
		registerListen();
	}

	private void registerListen() {
		webview_forward_iv.setOnClickListener(this);
		webview_back_iv.setOnClickListener(this);
		webview_refresh_iv.setOnClickListener(this);
		webview_cancle_iv.setOnClickListener(this);
		refreshBtn.setOnClickListener(this);
		// navigation_back is inherited from BaseActivity; it leaves the page the same way the
		// close button does.
		navigation_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				removeWebView();
			}
		});
	}

	@Override
	protected void onDestroy() {
		if (webView != null) {
			webView.removeAllViews();
			webView.destroy();
		}
		super.onDestroy();
		L.d("", "--->>>removeWebView onDestroy");
	}

	private void removeWebView() {
		L.d("", "--->>>removeWebView");
		if (webView != null) {
			webView.removeAllViews();
			webView.destroy();
		}
		startBackActivity();
	}

	/**
	 * backActivity must be a fully qualified class name. If that class cannot be loaded, the trace
	 * is printed and the activity still finishes without opening anything.
	 */
	private void startBackActivity() {
		if (!TextUtils.isEmpty(backActivity)) {
			try {
				Intent intent = new Intent(context, Class.forName(backActivity));
				startActivity(intent);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		finish();
	}

	private void initData() {
		title = getIntent().getStringExtra("title");
		webUrl = getIntent().getStringExtra("url");
		showBottom = getIntent().getBooleanExtra("showBottom", false);
		backActivity = getIntent().getStringExtra("backActivity");
	}

	private void initThisView() {
		webview_forward_iv = (ImageView) findViewById(R.id.webview_forward_iv);
		webview_back_iv = (ImageView) findViewById(R.id.webview_back_iv);
		webview_refresh_iv = (ImageView) findViewById(R.id.webview_refresh_iv);
		webview_cancle_iv = (ImageView) findViewById(R.id.webview_cancle_iv);
		buttom_rl = findViewById(R.id.buttom_rl);
		webview_ll = findViewById(R.id.webview_ll);
		refreshBtn = (Button) findViewById(R.id.web_refresh_btn);
		failView = findViewById(R.id.web_load_failure);
		// With the bottom bar, the header is hidden and the bar supplies the navigation. Without
		// it, the header shows the title and only the back key navigates.
		if (showBottom) {
			// 不显示上面的text
			showHeaderGone();
			buttom_rl.setVisibility(View.VISIBLE);
		} else {
			setHeaderVisible();
			buttom_rl.setVisibility(View.GONE);
		}
		setTitle(title);

		webView = (ProgressWebView) findViewById(R.id.base_webview);
		webView.getSettings().setJavaScriptEnabled(true); // 设置支持javascript

		// 加载失败时显示失败页面
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Hides the whole page container, not just the WebView, so only the failure view
				// with its retry button is visible.
				failView.setVisibility(View.VISIBLE);
				webview_ll.setVisibility(View.GONE);
			}
		});

		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				// Only http and https download links are passed to ACTION_VIEW for another app to
				// handle; any other scheme is ignored.
				if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse(url)));
				}
			}
		});

		webView.loadUrl(webUrl);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.webview_forward_iv://前进
			webView.goForward();
			break;
		case R.id.webview_back_iv://回退
			webView.goBack();
			break;
		case R.id.webview_refresh_iv://刷新
			webView.reload();
			break;
		case R.id.webview_cancle_iv://取消
			removeWebView();
			break;
		case R.id.web_refresh_btn://点击重新加载
			// Reloads the URL from the Intent rather than the page that failed, and restores the
			// page container.
			webView.loadUrl(webUrl);
			failView.setVisibility(View.GONE);
			webview_ll.setVisibility(View.VISIBLE);
			break;	
			
		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (!showBottom) {
			// When there is no web history, the key falls through to super, which normally closes
			// the activity.
			if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) { // 表示按返回键
				webView.goBack(); // 后退
				return true; // 已处理
			}
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 显示底部栏时，按返回键即跳转到返回页面
			startBackActivity();
		}
		// In bottom-bar mode the key has already started the return activity and finished, yet it
		// is still passed on to super.
		return super.onKeyDown(keyCode, event);

	}

}
