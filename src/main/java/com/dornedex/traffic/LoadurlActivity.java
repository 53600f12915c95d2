/*
 * Shows a web page in a WebView and decides what each link does. getData takes the start URL from
 * the launching intent, replacing it with one of two fixed pages when the title equals TITLE_NAME,
 * chosen by whether PACKAGE_NAME is installed. HelloWebViewClient intercepts every navigation to
 * launch another app, open an activity through ToPandaPageUtils, finish, or load the URL in place,
 * and it stores each URL in listurl for the refresh button. A login result arriving in
 * onActivityResult resumes a pending jump to a target activity.
 */
package com.dornedex.traffic;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornedex.traffic.common.Value;
import com.dornedex.traffic.panda.CopyOrInstallAppUtils;
import com.dornedex.traffic.panda.ToPandaPageUtils;
import com.dornedex.traffic.utils.PersonActivityJumpPandaVip;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
public class LoadurlActivity extends CommomActivity{

	// Exact URL that installs the bundled app instead of loading a page.
	private static final String DOWNLOAD_URL_360 = "http://zhushou.360.cn/detail/index/soft_id/2372196";
    private static final String PACKAGE_NAME = "com.dalvebex.panda";
    private static final String TITLE_NAME = "熊猫驾信";
    // Page appended to Value.baseurl_panda when PACKAGE_NAME is installed; the next constant is
    // used otherwise.
    private static final String PANDA_INSTALLED_URL = "ggwap_y.php";
    private static final String PANDA_NO_INSTALLED_URL = "ggwap_n.php";

	private WebView webview;
	private String listurl;
	// Static, so every instance shares the title last set by getData; it is passed to each
	// ToPandaPageUtils call, including the one in onActivityResult.
	public static String title = "请先安装熊猫驾信！";

	// This and the next URL are matched by exact string equality in shouldOverrideUrlLoading, so
	// any extra query or slash sends the link to the ordinary load instead.
	private String lukuangts = Value.baseurl + "/wap-m/lukuangts.html";
	private String qiangua = Value.baseurl + "/wap-m/qianguo.html";
	// Navigating to this exact URL finishes the activity.
	private String homeurl = "http://www.company.example/?id=n1&1";

	private Button refreshBtn;
	private View failView;
	private LinearLayout loading;
	private TextView prompt;
	
	private String TAG = "Loadurl";

	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		// Must run before the final loadUrl, which trims listurl and so needs it set.
		getData();
		refreshBtn = (Button) findViewById(R.id.web_refresh_btn);
		failView = findViewById(R.id.web_load_failure);
		loading = (LinearLayout) findViewById(R.id.web_loading);
		// Runs only after onCreate has assigned webview, and reloads listurl, the last URL the
		// client intercepted.
		refreshBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
                failView.setVisibility(View.GONE);
                webview.setVisibility(View.VISIBLE);
				webview.loadUrl(listurl.trim());
			}
		});
		webview = (WebView) findViewById(R.id.webview_web);
		webview.setHorizontalScrollBarEnabled(false);
		webview.setVerticalScrollBarEnabled(false);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setSupportZoom(true);
		webview.setScrollBarStyle(0);
		webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// Page script reaches AndroidBridge as window.android and JumpToApp as window.jump_to_app.
		webview.addJavascriptInterface(new AndroidBridge(), "android");
		webview.addJavascriptInterface(new JumpToApp(), "jump_to_app");
		webview.setWebViewClient(new HelloWebViewClient());
		prompt = (TextView) findViewById(R.id.prompt_text_view);
		webview.setDownloadListener(new MyWebViewDownLoadListener());
		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
                prompt.setText("正在读取..." + progress + "%");
				// The loading panel stays visible until progress reaches 100.
				if (progress == 100) {
                    loading.setVisibility(View.GONE);
				} else {
                    loading.setVisibility(View.VISIBLE);
				}
			}

		});
		webview.loadUrl(listurl.trim());

	}

	private void getData() {
		// listurl may be replaced below when the title names the bundled app.
		listurl = getIntent().getExtras().getString("linkUrl");
		title = getIntent().getExtras().getString("title");
		if (!title.equals("")) {
			if (title.equals(TITLE_NAME)) {
				boolean isInstalled = CopyOrInstallAppUtils.isAppInstalled(this,
						PACKAGE_NAME) != null;
				if (isInstalled) {
					listurl = Value.baseurl_panda + PANDA_INSTALLED_URL;
				}else{
					listurl = Value.baseurl_panda + PANDA_NO_INSTALLED_URL;
				}
			} 
		}
	}
	
	// Every download is handed to the system as an ACTION_VIEW intent on its URL; the other
	// arguments are unused.
	private class MyWebViewDownLoadListener implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength ) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
		
	}
	
	private String getDecodeUrl(String url) {
		if(TextUtils.isEmpty(url)){
			return "";
		}
		String[] split = url.split("http://go_21/\\?");
		if(split == null || split.length<=1){
			return "";
		}
		url = split[1] ;
		if(TextUtils.isEmpty(url)){
			return "";
		}
		return decode(url);
	}
	
	// Decodes %XX escapes as UTF-8 and "+" as a space; null gives "". Every Java platform must
	// support UTF-8, so the rethrow only satisfies the checked exception.
	private String decode(String str) {
        String decode = null;
        try {
            if (str == null) {
                return "";
            } else {
                decode = URLDecoder.decode(str, "UTF-8");
            }

        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
        return decode;

    }

	private class HelloWebViewClient extends WebViewClient {

		
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
            failView.setVisibility(View.VISIBLE);
            webview.setVisibility(View.GONE);
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.i(TAG, "-->url:"+url);
			// Set before any branch runs, so even URLs that launch an app or finish the activity
			// become the refresh target.
			listurl = url;
			// When check_lukuang fails, nothing returns here, so the URL falls through to the
			// ordinary load at the end.
			if (url.equals(lukuangts)) {
				if (check_lukuang()) {
					Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_LAUNCHER);
					ComponentName cn = new ComponentName("com.ztenv",
							"com.ztenv.ui.Login");
					intent.setComponent(cn);
					startActivity(intent);
					return true;
				}
			} else if (url.equals(qiangua)) {
				if (check_quanguo()) {
					Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_LAUNCHER);
					ComponentName cn = new ComponentName("com.wxcs",
							"com.wxcs.wxcs");
					intent.setComponent(cn);
					startActivity(intent);
				} else {
					// Without the app, the .apk under Value.baseurl is loaded instead; the
					// original URL is consumed either way.
					view.loadUrl(Value.baseurl + "/ssspjt.apk");
				}
				return true;
			} else if (url.equals(homeurl)) {
				finish();
				return true;
			} 
			else if (url.equals("http://go_1/")) {
            	ToPandaPageUtils.toPandaPage(LoadurlActivity.this, title,
                        "com.dalvebex.panda.IllegalQuery", null);
				return true;
            } else if (url.equals("http://go_2/")) {
            	ToPandaPageUtils.toPandaPage(LoadurlActivity.this, title,
                        "com.dalvebex.panda.selfpunishment.SelfPunishmentInformActivity", null);
				return true;
            } else if (url.equals("http://go_3/")) {
            	ToPandaPageUtils.toPandaPage(LoadurlActivity.this, title,
                        "com.dalvebex.panda.selfpunishment.HaveFadang", null);
				return true;
            } else if (url.equals("http://go_4/")) {
            	ToPandaPageUtils.toPandaPage(LoadurlActivity.this, title,
                        "com.dalvebex.panda.slidingmean.fragment.SlidingMeanActivity", "com.dalvebex.panda.slidingmean.fragment.AllChanelFragment_New");
				return true;
			}  else if (url.equals("http://go_5/")) {
				ToPandaPageUtils.toPandaPage(LoadurlActivity.this, title,
                        "com.dalvebex.panda.TrafficManagementNotifyActivity", null);
				return true;
			} else if (url.equals(DOWNLOAD_URL_360)) {
				// 安装熊猫驾信
				CopyOrInstallAppUtils.copyAndInstallApp(LoadurlActivity.this, "安装熊猫驾信");
				return true;
			} 
			else if (url.equals("http://go_12/")) {
				ToPandaPageUtils.toPandaPage(LoadurlActivity.this, title,
                        "com.dalvebex.panda.CarAndDriverLicenseIllegalActivity", "com.dalvebex.panda.slidingmean.fragment.AllChanelFragment_New");
				return true;
            } else if (url.equals("http://go_13/")) {
            	ToPandaPageUtils.toPandaPage(LoadurlActivity.this, title,
                        "com.dj.zigonglanternfestival.BaseWebViewActivity", "com.dalvebex.panda.slidingmean.fragment.AllChanelFragment_New");
				return true;
			} else if (url.contains("http://go_21/?")) {
				String decodeUrl = getDecodeUrl(url);
				PersonActivityJumpPandaVip.jumpPandaVipWap(decodeUrl, LoadurlActivity.this);
				return true;
			}

			// Other URLs not containing "tel:" are loaded in this same WebView; always returning
			// true keeps the WebView from navigating on its own.
			if (url.indexOf("tel:") < 0) {
				view.loadUrl(url);
			}
			return true;
		}

	}

	private class AndroidBridge {
		@JavascriptInterface
		public void backhome() {
			// JavaScript interface calls arrive off the UI thread, so the activity switch is
			// posted to the main looper.
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				@Override
				@SuppressLint("NewApi")
				public void run() {
					Intent i = new Intent(LoadurlActivity.this,
							MainActivity.class);
					// CLEAR_TOP returns to an existing MainActivity in the task by closing the
					// activities above it.
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
					finish();
				}
			});
		}

	}

	private class JumpToApp {

		public JumpToApp() {
		}

		@JavascriptInterface
		public void go(int type) {
		}

	}

	// Scans installed packages for an exact name match; check_lukuang below does the same for
	// another package. GET_SERVICES only adds service details that the comparison ignores.
	private boolean check_quanguo() {
		boolean ischeck = false;
		List<PackageInfo> pinfo = getPackageManager().getInstalledPackages(PackageManager.GET_SERVICES);
		for (PackageInfo info : pinfo) {
			if ("com.wxcs".equals(info.packageName)) {
				ischeck = true;
				break;
			}
		}
		return ischeck;
	}

	private boolean check_lukuang() {
		boolean ischeck = false;
		List<PackageInfo> pinfo = getPackageManager().getInstalledPackages(PackageManager.GET_SERVICES);
		for (PackageInfo info : pinfo) {
			if ("com.ztenv".equals(info.packageName)) {
				ischeck = true;
				break;
			}
		}
		return ischeck;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the WebView history first and resets portrait orientation; with no history
		// left, the default handling runs.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
            webview.goBack();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Takes the result set by LoginActivity.jumpPanda: stores the credentials in the inherited
		// phone and passWord fields, then opens the saved target activity and optional fragment.
		if (resultCode == RESULT_OK && requestCode == Value.LOAD_URL_ACTIVITY_FLAG) {
				phone = data.getExtras().getString("phone", "");
				passWord = data.getExtras().getString("passWord", "");
				String toActivity = data.getExtras().getString("toActivity", "");
				String fragment = data.getExtras().getString("jump_fragment_key");
				ToPandaPageUtils.toPandaPage(LoadurlActivity.this, title, toActivity, fragment);
		}
	}
	

}
