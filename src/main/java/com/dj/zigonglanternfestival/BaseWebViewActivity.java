/*
 * Shows a web page in a ProgressWebView, with its URL, title, layout style and return target taken
 * from the launching intent's extras. onCreate reads the extras, finds the views, picks one of
 * three header layouts, wires the WebViewClient and JS bridge, then loads the URL. Links starting
 * with "ldjsbridge" go to the bridge helper and all others to a UrlInterceptContext, and the
 * WebView never loads them itself. Closing destroys the WebView, may start the backActivity class,
 * then finishes. EventBus delivers title and add-friend events only between onResume and onPause.
 */
package com.dj.zigonglanternfestival;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dj.zigonglanternfestival.custom.ProgressWebView;
import com.dj.zigonglanternfestival.helper.WebViewJsBridgeServiceHelper;
import com.dj.zigonglanternfestival.info.BaseWebViewEntity;
import com.dj.zigonglanternfestival.urlintercept.UrlInterceptContext;
import com.dj.zigonglanternfestival.utils.BaseWebViewDialogHelper;
import com.dj.zigonglanternfestival.utils.CarIllegalShareUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.RequestBindCarAndBindDriverDataUtils;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.Util;
import com.dj.zigonglanternfestival.utils.WebViewTitleStack;
import com.dj.zigonglanternfestival.utils.WebViewUtils;
import com.dj.zigonglanternfestival.view.MyCustomInputInterceptLinearLayout;
import com.netease.demoApp.plugins.LDPChooseLocalImg;

import de.greenrobot.event.EventBus;

public class BaseWebViewActivity extends Activity implements View.OnClickListener {
	private boolean showBottom = false;
	private ProgressWebView webView;
	private View buttom_rl;
	private ImageView webview_forward_iv, webview_back_iv, webview_refresh_iv, webview_cancle_iv;
	private String webUrl, title, backActivity, fragment;
	private RelativeLayout relative_tojiaxin,dl_navigation_rl;
	private ImageButton imagebutton_tojiaxin, navigation_back;
	/**
	 * Set once closeWebView has destroyed the WebView and started the return path, so a second
	 * close press does nothing.
	 */
	private boolean isCanceling = false;
	private String TAG = BaseWebViewActivity.class.getSimpleName();
	private JsAddFriend jsAddFriend;
	private View failView;
	private View webview_ll;
	private Button refreshBtn;
	private TextView navigation_title;
	private View navigation;
	private TextView tv_basewebview_flash;
	private String name="";
	private SpannableString spanString;
	private String wapStyle = "";
	private WebViewJsBridgeServiceHelper webViewJsBridgeServiceHelper;
	private View id_style_weixin_view;
	private ImageView id_weixin_webview_cancle_iv;
	private TextView id_weixin_webview_title_tv;
	private View id_webview_chat_view;
	private String finishType = "";
	/**
	 * A page URL containing this path gets the chat input bar below the WebView; see
	 * setChannelChatViewVisible.
	 */
	private static final String url_channel_old_msg = "/api/pd/pdlsltwzjl.php"; // 频道消息旧地址
	private MyCustomInputInterceptLinearLayout id_et_text_ll;
	private EditText et_text;/* 文字编辑框 */
	private ImageView iv_smiling;/* 表情图标 */
	private ImageView iv_more;/* 更多按钮 */
	private UrlInterceptContext urlInterceptContext;
	/**
	 * Written to the "ldl_share_image" preference in onCreate, which isShowShareDialog reads back
	 * when back or close is pressed.
	 */
	private boolean isShowShareImage = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_webview);
		initData();
		// Saved before any view exists, so the back handlers read the value stored for this
		// launch.
		SharedPreferencesUtil.saveBoolean("ldl_share_image", isShowShareImage);
		// The helper is built from webUrl here and no reference to it is kept.
		new BaseWebViewDialogHelper(this, webUrl);
		// Must run before the next lines: setWebViewHeight, setjumpToJiaxinShowOrGone and
		// registerListen all use views that init finds.
		init();
		WebViewUtils.setWebViewHeight(webView, this, true);
		setjumpToJiaxinShowOrGone();
		registerListen();
		addUnderLineSpan();
	

	}
	@Override
	protected void onResume() {
		super.onResume();
		// Registered here and unregistered in onPause, so the onEventMainThread handlers get
		// events only while this screen is in the foreground.
		EventBus.getDefault().register(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
	}
	/**
	 * 跳转按钮的显示或隐藏
	 */
	private void setjumpToJiaxinShowOrGone() {
		// fragment comes from the "jump_fragment_key" extra, and the jump button shows only when
		// that extra is non-empty.
		if (!TextUtils.isEmpty(fragment)) {
			relative_tojiaxin.setVisibility(View.VISIBLE);
		} else {
			relative_tojiaxin.setVisibility(View.GONE);
		}
		
	}
	private void registerListen() {
		imagebutton_tojiaxin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// The target is looked up by a fixed class name; if it is not found, the
					// exception is printed and this screen stays open.
					Intent intent = new Intent(BaseWebViewActivity.this, Class.forName("com.dalvebex.panda.slidingmean.fragment.SlidingMeanActivity"));
					startActivity(intent);
					finish();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
		});
		webview_forward_iv.setOnClickListener(this);
		webview_back_iv.setOnClickListener(this);
		webview_refresh_iv.setOnClickListener(this);
		webview_cancle_iv.setOnClickListener(this);
		id_weixin_webview_cancle_iv.setOnClickListener(this);
		tv_basewebview_flash.setOnClickListener(this);
		id_webview_chat_view.setOnClickListener(this);
		et_text.setOnClickListener(this);
		iv_more.setOnClickListener(this);
		iv_smiling.setOnClickListener(this);
		navigation_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				L.d("infos", "navigation_back -->onClick 0000");
				// With the share flag set, back shows a share only when Util.jedgePandaOrTraffic()
				// is true; every other case closes the page.
				if(isShowShareDialog()){
					L.d("infos", "navigation_back -->onClick 11111");
					if (Util.jedgePandaOrTraffic()) {
						L.d("infos", "navigation_back -->onClick 22222");
						CarIllegalShareUtils.shareWechatMoments(BaseWebViewActivity.this);
					}else{
						L.d("infos", "navigation_back -->onClick 33333");
						closeWebView();
					}
				}else{
					L.d("infos", "navigation_back -->onClick 44444");
					closeWebView();
				}
			
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after closeWebView too, so destroy can be called twice on the same WebView;
		// destoryWebview catches any exception.
		destoryWebview();
		L.i("", "--->>>removeWebView onDestroy");
	}

	private void closeWebView() {
		try {
			// isCanceling is set only after startBackActivity returns, so if an exception is
			// thrown the flag stays false and finish is called directly.
			if (!isCanceling) {
				destoryWebview();
				startBackActivity();
				isCanceling = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
		// Runs on every call, even when the close was skipped because isCanceling was already
		// true.
		WebViewTitleStack.clean();
	}

	private void destoryWebview() {
		L.i(TAG, "--->>>destoryWebview");
		try {
			if (webView != null) {
				// Hiding the view and removing its children before destroy() keeps it from drawing
				// while it is torn down.
				webView.setVisibility(View.GONE);
				webView.removeAllViews();
				webView.destroy();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * 传入的backActivity有值，返回时就调到backActivity.
	 */
	private void startBackActivity() {
		// backActivity defaults to "" in initData, so without that extra the screen just finishes.
		if (!TextUtils.isEmpty(backActivity)) {
			Intent intent;
			try {
				intent = new Intent(BaseWebViewActivity.this, Class.forName(backActivity));
				// A non-empty backActivity can only have come from the extras, so the bundle
				// exists and is passed whole to the return screen.
				intent.putExtras(getIntent().getExtras());
				startActivity(intent);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		// Runs whether or not a return activity was started, just before this screen finishes.
		RequestBindCarAndBindDriverDataUtils.getInstance().requestBindCarAndDriverInfo(this);
		finish();

	}

	private void initData() {
		Bundle b = getIntent().getExtras();
		// Without extras, title, webUrl, backActivity and fragment stay null, while name, wapStyle
		// and finishType keep their "" defaults.
		if (b != null) {
			title = b.getString("title", "");
			webUrl = b.getString("url", "");
			showBottom = b.getBoolean("showBottom", false);
			backActivity = b.getString("backActivity", "");
			fragment = b.getString("jump_fragment_key", "");
			name = b.getString("last_class_name","");
			wapStyle = b.getString("wap_style", "");
			finishType=b.getString("finishType","");
			L.d(TAG, "--->>>name:" + name+"webUrl "+webUrl);
		}
		
			// Created whether or not extras exist, because the BaseWebViewEntity events
			// dereference it.
			jsAddFriend = new JsAddFriend(this);
		
	}

	private void addUnderLineSpan() {

		String textString="点击重试";
        SpannableString spanString = new SpannableString(textString);
        UnderlineSpan span_UnderlineSpan = new UnderlineSpan();
        // The span runs from 0 to 4, the full length of the four-character text, so the whole
        // retry label is underlined; append keeps any text already in the view.
        spanString.setSpan(span_UnderlineSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_basewebview_flash.append(spanString);
	}
	private void init() {
		// initView must come first because setStyle, setTitle and setWebView dereference the views
		// it finds; setWebView comes last because it starts the load.
		initView();
		setStyle();
		setTitle();
		setWebView();
	}

	private void initJsBridge() {
		webViewJsBridgeServiceHelper = new WebViewJsBridgeServiceHelper(webView, this);
		webViewJsBridgeServiceHelper.init();
	}

	private void initView() {
		relative_tojiaxin = (RelativeLayout) findViewById(R.id.relative_tojiaxin);
		dl_navigation_rl=(RelativeLayout) findViewById(R.id.dl_navigation_rl);
		imagebutton_tojiaxin = (ImageButton) findViewById(R.id.imagebutton_tojiaxin);
		webview_forward_iv = (ImageView) findViewById(R.id.webview_forward_iv);
		webview_back_iv = (ImageView) findViewById(R.id.webview_back_iv);
		webview_refresh_iv = (ImageView) findViewById(R.id.webview_refresh_iv);
		webview_cancle_iv = (ImageView) findViewById(R.id.webview_cancle_iv);
		buttom_rl = findViewById(R.id.buttom_rl);
		webview_ll = findViewById(R.id.webview_ll);
		failView = findViewById(R.id.web_load_failure);
		navigation_back = (ImageButton) findViewById(R.id.navigation_back);
		navigation_title = (TextView) findViewById(R.id.navigation_title);
		navigation = findViewById(R.id.navigation);
		tv_basewebview_flash = (TextView) findViewById(R.id.tv_basewebview_flash);
		id_style_weixin_view = findViewById(R.id.id_style_weixin_view);
		id_weixin_webview_title_tv = (TextView) findViewById(R.id.id_weixin_webview_title_tv);
		id_weixin_webview_cancle_iv = (ImageView) findViewById(R.id.id_weixin_webview_cancle_iv);
		// The navigation bar gets the blue colour only when Util.jedgePandaOrTraffic() returns
		// false.
		if(!Util.jedgePandaOrTraffic()){
			dl_navigation_rl.setBackgroundColor(getResources().getColor(R.color.blue_colors));
		}
		id_webview_chat_view = findViewById(R.id.id_webview_chat_view);
		et_text = (EditText) findViewById(R.id.et_text);
		iv_smiling = (ImageView) findViewById(R.id.iv_smiling);
		iv_more = (ImageView) findViewById(R.id.iv_more);
		id_et_text_ll = (MyCustomInputInterceptLinearLayout) findViewById(R.id.id_et_text_ll);
		id_et_text_ll.setLinearLayoutEnable(true);
		// This local finds the same view as the field, so the field's input box is disabled too;
		// id_et_text_ll has been made enabled above.
		EditText et_text = (EditText) findViewById(R.id.et_text);
		et_text.setEnabled(false);
		et_text.setFocusable(false);
		et_text.setClickable(false);
		

	}
	private void setChannelChatViewVisible() {
		// Checks the webUrl passed in at launch, not the URL that just finished loading, so
		// in-page navigation does not change the result.
		if (webUrl.contains(url_channel_old_msg)) {
			id_webview_chat_view.setVisibility(View.VISIBLE);
		} else {
			id_webview_chat_view.setVisibility(View.GONE);
		}
	}
	private void setTitle() {
			navigation_title.setText(title);
			id_weixin_webview_title_tv.setText(title);
			navigation_back.setImageResource(R.drawable.title_icon_cancel);
		
	}
	public void onEventMainThread(String title) {
		L.d(TAG, "--->>>onEventMainThread");
		// An empty title is ignored, and only the standard navigation title is updated, not the
		// weixin-style title.
		if(!TextUtils.isEmpty(title)){
			L.d(TAG, "--->>>title:"+title);
			navigation_title.setText(title);
		}
	}
	public void onEventMainThread(BaseWebViewEntity baseWebViewEntity) {
		L.d(TAG, "--->>>onEventMainThread BaseWebViewEntity");
		// Type "1" starts an add-friend request for the entity's service uid, "2" passes the
		// result on, and any other type is ignored.
		if(baseWebViewEntity.getType().equals("1")){
			jsAddFriend.startAddFriend(this,baseWebViewEntity.getService_uid());
		}else if(baseWebViewEntity.getType().equals("2")){
			jsAddFriend.addFriendResult(baseWebViewEntity);
		}
	}
	private void setWebView() {
		webView = (ProgressWebView) findViewById(R.id.base_webview);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Back and forward icons are refreshed from the WebView's history each time a page
				// starts, so they reflect the page just left.
				setCanGoBackView();
				setCanGoForwardView();
				webViewJsBridgeServiceHelper.onPageStarted();
				L.i(TAG, "--->>>onPageStarted");

			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				ProgressWebView.setTitleOperation(view, url);
				webViewJsBridgeServiceHelper.onPageFinished();
				L.i(TAG, "--->>>onPageFinished");
				setChannelChatViewVisible();

			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// The failure view replaces the web area; tapping the retry label in onClick
				// reloads webUrl and swaps them back.
				failView.setVisibility(View.VISIBLE);
				webview_ll.setVisibility(View.GONE);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				L.i(TAG, "--->>>shouldOverrideUrlLoading url：" + url);
				if (url.startsWith("ldjsbridge")) {
					webViewJsBridgeServiceHelper.shouldOverrideUrlLoading(url);
				} else {
					// Created on the first non-bridge link and reused after that.
					if(urlInterceptContext==null){
						urlInterceptContext = new UrlInterceptContext(); 
					}
					urlInterceptContext.urlIntercept(view,url, BaseWebViewActivity.this);

				}

				// Always true, so the WebView never loads a link itself; the bridge helper or the
				// intercept context decides what happens.
				return true;
			}
		});
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				// Only http and https downloads are handed to an external viewer through
				// ACTION_VIEW; any other scheme, or null, is ignored.
				if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}
			}

		});
		
		// Must run after the client is set and before loading, because the client callbacks call
		// webViewJsBridgeServiceHelper.
		initJsBridge();

		WebViewUtils.loadUrl(webView, webUrl, this);

	}

	private void setCanGoBackView() {
		boolean isGoBack = webView.canGoBack();
		if (isGoBack) {
			webview_back_iv.setImageResource(R.drawable.title_icon_back1);
		} else {
			webview_back_iv.setImageResource(R.drawable.title_icon_no_back);
		}
		L.d(TAG, "--->>>isGoBack：" + isGoBack);

	}
	private void setCanGoForwardView() {
		boolean isGoForward = webView.canGoForward();
		if (isGoForward) {
			webview_forward_iv.setImageResource(R.drawable.title_icon_forward);

		} else {
			webview_forward_iv.setImageResource(R.drawable.title_icon_no_forward);
		}
		L.d(TAG, "--->>>isGoForward：" + isGoForward);
	}
	private void setStyle() {
		// showBottom wins: the bottom toolbar replaces the header. Otherwise "wap_style_weixin"
		// swaps in the weixin-style header, and any other style shows the standard header.
		if (showBottom) {
			showHeaderGone();
			buttom_rl.setVisibility(View.VISIBLE);
		} else {
			if (wapStyle != null && wapStyle.equals("wap_style_weixin")) {
				showHeaderGone();
				buttom_rl.setVisibility(View.GONE);
				setWeixinHeaderIsVisible(View.VISIBLE);
			}else{
				setHeaderVisible();
				buttom_rl.setVisibility(View.GONE);
			}

		}
	}
	public void setHeaderVisible() {
		navigation.setVisibility(View.VISIBLE);
	}
	public void showHeaderGone() {
		navigation.setVisibility(View.GONE);
	}

	
	
		/** 设置weixin页面的头部是否可见
		 * @param isVisible
		 */
		private void setWeixinHeaderIsVisible(int isVisible){
			id_style_weixin_view.setVisibility(isVisible);
		}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.webview_forward_iv) {
			webView.goForward();
			
		} else if (id == R.id.webview_back_iv) {
			webView.goBack();
			
		} else if (id == R.id.webview_refresh_iv) {
			webView.reload();
			
		} else if (id == R.id.webview_cancle_iv) {
			closeWebView();
		} else if (id == R.id.id_weixin_webview_cancle_iv) {
			closeWebView();
		} else if (id == R.id.tv_basewebview_flash) {
			// Reloads the original webUrl, not the page that failed, if the user had navigated
			// away from it.
			WebViewUtils.loadUrl(webView, webUrl, this);
			failView.setVisibility(View.GONE);
			webview_ll.setVisibility(View.VISIBLE);
		}
		else if (id == R.id.iv_smiling) {
			jumpChat(1);
		} else if (id == R.id.id_webview_chat_view) {
			jumpChat(2);
		}
		else if (id == R.id.iv_more) {
			jumpChat(3);
		}
	}
	/**
	 * type is 1 for the smiley icon, 2 for the chat bar and 3 for the more button; this screen
	 * finishes after the chat screen is started.
	 */
	private void jumpChat(int type) {
		Intent intent = new Intent();
		intent.setClassName(this, "com.jallerel.talkback.ChannelChatListActivity");
		intent.putExtra("chatBType", type);
		startActivity(intent);
		finish();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Without the bottom toolbar, back steps through web history first. Once history is empty
		// it may share or close, and otherwise super.onKeyDown handles the key. With the toolbar,
		// back goes straight to startBackActivity.
		if (!showBottom) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (webView.canGoBack()) {
					L.i(TAG, "--->>>onKeyDown");
					webView.goBack();
					return true;
				}else{
					if(isShowShareDialog()){
						if (Util.jedgePandaOrTraffic()) {
							CarIllegalShareUtils.shareWechatMoments(this);
						}else{
							closeWebView();
						}
					}
				}

			}

		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			startBackActivity();
		}
		RequestBindCarAndBindDriverDataUtils.getInstance().requestBindCarAndDriverInfo(this);
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 当需要显示分享对话框时就返回true,反之则返回false
	 * @return
	 */
	private boolean isShowShareDialog(){
		return SharedPreferencesUtil.getBoolean("ldl_share_image");
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);

	    // Only the camera and gallery request codes from LDPChooseLocalImg are routed to it; any
	    // other request code is ignored.
	    switch (requestCode) {
	        case LDPChooseLocalImg.WEB_REQUEST_CAMERA:
	            LDPChooseLocalImg.onActivityResultByCameraOperation(resultCode, data);
	            break;
	        case LDPChooseLocalImg.WEB_REQUESTCODE_SELECT_GALLERY:
	            LDPChooseLocalImg.onActivityResultByGalleryOperation(resultCode, data);
	            break;
	    }
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Only calls super, so nothing in this screen is rebuilt here when the configuration
		// changes.
		super.onConfigurationChanged(newConfig);

	}
}
