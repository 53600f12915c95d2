/*
 * Runs a Weex page that ships as a downloadable zip and is rendered from local storage. onCreate
 * reads the launch intent and packs the parameters into a JSON bundle. A launch with a data URI
 * reuses the last loaded entity. Otherwise the app descriptor is fetched from the "url" extra and
 * compared with the copy cached in SharedPreferences; a changed version or a missing local path
 * triggers a download and unzip before loadViewUrl renders the local js file. loadViewUrl also
 * records the activity in WeexAllActivityStack and, for home pages, in WeexStack, so closing a
 * home page can finish the whole chain. A popup menu offers reload and a launcher shortcut whose
 * icon Glide fetches on a worker thread before the handler hands it back to the main thread.
 */
package com.dj.zigonglanternfestival.weex.activity;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.weex.commons.AbsWeexActivity;
import com.alibaba.weex.commons.util.AppConfig;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dj.zigonglanternfestival.JsAddFriend;
import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.info.BaseWebViewEntity;
import com.dj.zigonglanternfestival.info.SmallAppEntity;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.utils.AndroidUtil;
import com.dj.zigonglanternfestival.utils.DownloadFile;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.LauncherUtil;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.Utils;
import com.dj.zigonglanternfestival.utils.WeexAllActivityStack;
import com.dj.zigonglanternfestival.utils.WeexStack;
import com.dj.zigonglanternfestival.utils.ZipUtils;
import com.dj.zigonglanternfestival.weex.module.helper.WeexLDPChooseLocalImgHelper;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.utils.WXSoInstallMgrSdk;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.apache.http.message.BasicNameValuePair;

public class IndexActivity extends AbsWeexActivity {

	private static final String TAG = IndexActivity.class.getSimpleName();
	/**
	 * Set in initUrl from the "url" extra, and null when that extra is absent; used as the
	 * descriptor request URL, as the suffix of the cache key, and as the shortcut's "jump_xcx_url"
	 * extra.
	 */
	private String WEEX_BASE_URL = "";
	private static final String DEFAULT_IP = "your_current_IP";

	/**
	 * SharedPreferences key holding the entity last passed to loadViewUrl; push launches read it
	 * back instead of fetching the descriptor.
	 */
	private static final String CURRENT_PAGE_LOAD_OBJECT = "CURRENT_PAGE_LOAD_OBJECT";
	/**
	 * Prefix of the per-URL cache key, so each base URL keeps its own cached entity and local
	 * path.
	 */
	private static final String KEY_WEEX = "Weex:";

	private TextView navigation_title;
	private ProgressBar mProgressBar;
	private TextView mTipView;
	private View navigation_back;
	private JsAddFriend jsAddFriend;
	/**
	 * Built in loadViewUrl from this instance's toString plus the js url; it stays null if nothing
	 * was loaded, and the same value is used to unregister in onDestroy.
	 */
	private String savaActivityKey;
	/**
	 * Current entity, replaced by setWxView, getPushSmallAppEntityByPushUrl and loadViewUrl; the
	 * shortcut title and icon URL are read from it.
	 */
	private SmallAppEntity localsmall;

	private ImageButton moreMenu;
	private PopupWindow popupWindow;
	/**
	 * Written by the Glide worker thread just before message 111 is sent, so addShortcut reads it
	 * only after it is ready.
	 */
	private Bitmap bitmap;// 桌面快捷方式icon
	/**
	 * Created on the main thread with the activity, so its posts run there: message 111 runs
	 * addShortcut, and download results are posted through it as well.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 111:
					addShortcut();
					break;
				default:
					break;
			}
		}
	};

	/**
	 * JSON from appendAndGetNewBundlerUrl, passed as the render bundle; isHomePage searches it for
	 * "home_page=1".
	 */
	private String bundleUrl = "";
	/**
	 * When non-empty, its last path segment replaces the entity's js file name in loadViewUrl.
	 */
	private String orientation_js_name = "";// 传进来指定的jsname

	/**
	 * Extra carrying a query-style parameter string that ends up as the "con" value of the bundle
	 * JSON.
	 */
	public static final String JUMP_BUNDLE_URL = "JUMP_BUNDLE_URL";
	public static final String JUMP_ORIENTATION_JS_NAME = "JUMP_ORIENTATION_JS_NAME";
	public static final String JUMP_URL = "url";
	public static final String JUMP_TITLE = "title";

	/**
	 * Intent data URI; when present it takes precedence over the extras bundle.
	 */
	private Uri pushUrl;
	private String title;
	private String loadUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// setContentView must run before setContainer and initView, because both look up views in
		// this layout. On an unsupported CPU the method returns with only the tip shown and
		// nothing loaded; EventBus is still registered, which matches the unconditional unregister
		// in onDestroy.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_index);
		setContainer((ViewGroup) findViewById(R.id.index_container));

		L.i(TAG, "--->>>IndexActivity hashCode:" + IndexActivity.this.getClass().hashCode());

		setBackGroundColor();
		EventBus.getDefault().register(this);
		initView();
		if (!WXSoInstallMgrSdk.isCPUSupport()) {
			mProgressBar.setVisibility(View.INVISIBLE);
			mTipView.setVisibility(View.VISIBLE);
			mTipView.setText(R.string.cpu_not_support_tip);
			return;
		}

		jsAddFriend = new JsAddFriend(this);

		// Must run before the branch below, which reads pushUrl and WEEX_BASE_URL.
		initUrl();
		String parms = "";
		if (pushUrl != null) {
			String pushUrlStr = getUrl(pushUrl);
			title = getCurrentTitle(pushUrlStr);
			L.i(TAG, "--->>>pushUrlStr:" + pushUrlStr);
			// Example: "dist/a.js?x=1&title=T" becomes pushUrlStr "dist/a.js" and parms
			// "x=1&title=T". A push launch counts as a home page only if its own parameters
			// contain home_page=1.
			if (pushUrlStr.contains("?")) {
				String[] newPushUrlStr = pushUrlStr.split("\\?");// 切割出真正的url，和url后面包含的参数
				pushUrlStr = newPushUrlStr[0];
				parms = newPushUrlStr[1];
			}
			bundleUrl = appendAndGetNewBundlerUrl(parms);
			// Push launches skip the network; the saved entity keeps its local path and only its
			// js url is replaced.
			getPushSmallAppEntityByPushUrl(pushUrlStr);
		} else {
			// With neither a data URI nor extras, nothing is loaded.
			Bundle bundle = getIntent().getExtras();
			if (null != bundle) {
				// 拼接参数并添加home_page=1，用于标记home页
				parms = bundle.getString(JUMP_BUNDLE_URL, "");
				StringBuilder sb = new StringBuilder(parms);
				// Example: "a=1" becomes "a=1&home_page=1", and an empty string becomes
				// "home_page=1", so every extras launch is treated as a home page.
				if (!TextUtils.isEmpty(parms)) {
					sb.append("&home_page=1");
				} else {
					sb.append("home_page=1");
				}
				parms = sb.toString();
				bundleUrl = appendAndGetNewBundlerUrl(parms);
				getNetWx(WEEX_BASE_URL);
			}
		}
		String token = Utils.getToken(this);
		Log.i(TAG, "--->>>WEEX token:" + token);
	}

	private void setBackGroundColor() {
		RelativeLayout dl_navigation_rl = (RelativeLayout) findViewById(R.id.dl_navigation_rl);
		ImageButton backButton = (ImageButton) findViewById(R.id.navigation_back);
		TextView titleText = (TextView) findViewById(R.id.navigation_title);
		titleText.setText("");
		dl_navigation_rl.setBackgroundDrawable(getResources().getDrawable(R.drawable.rootblock_add_toolbar_bg));
	}

	/**
	 * Returns the URL-decoded "title" parameter, for example "title=My%20App" gives "My App". It
	 * returns "" when the URL has no "title" substring or when any step throws; the decode uses
	 * the platform default charset.
	 */
	private String getCurrentTitle(String pushUrlStr) {
		try {
			L.i(TAG, "--->>>getCurrentTitle");
			String flag = "title";
			if (pushUrlStr.contains(flag)) {
				HashMap<String, String> parm = Utils.getMapByUrlParm(pushUrlStr);
				L.i(TAG, "--->>>getCurrentTitle parm:" + parm.toString());
				if (parm != null) {
					String title = URLDecoder.decode(parm.get(flag));
					L.i(TAG, "--->>>title:" + title);
					return title;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 添加桌面快捷方式
	 */
	private void addShortcut() {
		// On API 26 and above the launcher is asked to pin the shortcut and asks the user to
		// confirm it. Below that an INSTALL_SHORTCUT broadcast is sent with duplicate disabled.
		// Both paths open the same launcher activity with WEEX_BASE_URL as "jump_xcx_url", and
		// only the older path shows a toast.
		if (Build.VERSION.SDK_INT >= 26) {
			// 安卓8.0添加快捷方式
			ShortcutManager scm = (ShortcutManager) getSystemService(SHORTCUT_SERVICE);
			Intent launcherIntent = new Intent();
			launcherIntent.setComponent(new ComponentName(this, "com.dalvebex.panda.EntranceActivity"));
			launcherIntent.setAction(Intent.ACTION_VIEW);
			launcherIntent.putExtra("jump_xcx_url", WEEX_BASE_URL);
			// The title serves as both the shortcut id and its label, so two entities with the
			// same title map to the same pinned shortcut.
			ShortcutInfo si = new ShortcutInfo.Builder(this, localsmall.getTitle())
					.setIcon(Icon.createWithBitmap(bitmap))
					.setShortLabel(localsmall.getTitle()).setIntent(launcherIntent).build();
			assert scm != null;
			scm.requestPinShortcut(si, null);
		} else {
			Intent addShortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
			// 不允许重复创建
			addShortcutIntent.putExtra("duplicate", false);
			// 快捷方式的标题
			addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, localsmall.getTitle());
			// 快捷方式的图标
			addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap);
			Intent launcherIntent = new Intent();
			launcherIntent.setComponent(new ComponentName(this, "com.dalvebex.panda.EntranceActivity"));
			launcherIntent.putExtra("jump_xcx_url", WEEX_BASE_URL);

			addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launcherIntent);
			sendBroadcast(addShortcutIntent);
			showToast("已创建桌面快捷方式");
		}
	}

	/**
	 * The toolbar back button and the hardware back key both go through finishOperation; the
	 * progress bar and tip start hidden.
	 */
	private void initView() {
		moreMenu = (ImageButton) findViewById(R.id.moreMenu);
		moreMenu.setVisibility(View.VISIBLE);
		moreMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showPop();
			}
		});
		mProgressBar = (ProgressBar) findViewById(R.id.index_progressBar);
		mTipView = (TextView) findViewById(R.id.index_tip);
		navigation_back = findViewById(R.id.navigation_back);
		navigation_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishOperation();
			}
		});
		navigation_title = (TextView) findViewById(R.id.navigation_title);

		mProgressBar.setVisibility(View.INVISIBLE);
		mTipView.setVisibility(View.INVISIBLE);
	}

	/**
	 * A new PopupWindow is built on every tap and replaces the field. Refresh re-creates the Weex
	 * instance and renders again. The shortcut item first checks for an existing shortcut by
	 * title, then asks for confirmation, then loads the icon.
	 */
	private void showPop() {
		// 加载弹出框的布局
		View contentView = LayoutInflater.from(this).inflate(R.layout.layout_pop_mini_menu, null);

		// 刷新
		contentView.findViewById(R.id.refresh_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Each item acts only while the popup is showing and dismisses it first, which
				// also restores the window alpha.
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					createWeexInstance();
					renderPage();
				}
			}
		});
		// 添加到桌面
		contentView.findViewById(R.id.shortcut_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					if (null != localsmall && !TextUtils.isEmpty(localsmall.getTitle())) {
						// 判断是否已经存在该快捷方式
						if (LauncherUtil.isShortCutExist(IndexActivity.this, localsmall.getTitle())) {
							showToast("快捷方式已存在！");
						} else {
							// 如果不存在需要获取桌面快捷方式bitmap
							new AlertDialog.Builder(IndexActivity.this)
									.setTitle("是否将该小程序添加到桌面？")
									.setNegativeButton("否", null)
									.setPositiveButton("是", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											final String imgUrl = localsmall.getImg_url();
											L.i(TAG, "   桌面快捷方式logo：" + imgUrl);
											if (null != localsmall && !TextUtils.isEmpty(imgUrl)) {
												// Glide's get() blocks until the bitmap is ready, so
												// it runs on a plain thread; a failed load is only
												// logged and no shortcut is made.
												new Thread() {
													@Override
													public void run() {
														super.run();
														try {
															// The icon is requested as a square 120dp converted
															// to pixels by AndroidUtil.dip2px.
															int width = AndroidUtil.dip2px(IndexActivity.this, 120);
															bitmap = Glide.with(IndexActivity.this).load(imgUrl)
																	.asBitmap()
																	.skipMemoryCache(false)
																	.diskCacheStrategy(DiskCacheStrategy.SOURCE)
																	.into(width, width)
																	.get();
															// Hands off to the main thread, where addShortcut
															// reads the bitmap field.
															handler.sendEmptyMessage(111);
														} catch (InterruptedException e) {
															e.printStackTrace();
														} catch (ExecutionException e) {
															e.printStackTrace();
														}
													}
												}.start();
											}
										}
									}).show();

						}
					}
				}
			}
		});

		int popWidth = AndroidUtil.dip2px(this, 130);
		int popHeight = AndroidUtil.dip2px(this, 96);
		//设置显示的布局宽高
		popupWindow = new PopupWindow(contentView, popWidth, popHeight);
		//给popupWindow添加焦点
		popupWindow.setFocusable(true);
		// Setting a background drawable lets outside touches and the back key dismiss a focusable,
		// outside-touchable popup on older platform versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		//点击popupWindow外部时可以关闭
		popupWindow.setOutsideTouchable(true);
		//设置popupWindow是否可以触摸
		popupWindow.setTouchable(true);
		// Dims the whole activity window to 0.7 while the popup shows; the dismiss listener below
		// restores it to 1.
		setWindowBackgroundAlpha(0.7f);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				setWindowBackgroundAlpha(1f);
			}
		});
		//显示位置
		popupWindow.showAsDropDown(moreMenu);
	}

	private void setWindowBackgroundAlpha(float alpha) {
		Window window = getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.alpha = alpha;
		window.setAttributes(layoutParams);
	}

	/**
	 * The part of the push URL before "?" becomes the js url; if nothing was saved earlier,
	 * nothing loads.
	 */
	private void getPushSmallAppEntityByPushUrl(String pushUrl) {
		String localJson = SharedPreferencesUtil.getString(CURRENT_PAGE_LOAD_OBJECT);
		Log.i(TAG, "--->>>getPushSmallAppEntityByPushUrl localJson:" + localJson + ",pushUrl:" + pushUrl);
		if (!TextUtils.isEmpty(localJson)) {
			localsmall = JSON.parseObject(localJson, SmallAppEntity.class);
			localsmall.setJs_url(pushUrl);
			loadViewUrl(localsmall);
		}
	}

	/**
	 * Returns the js url of the entity cached for WEEX_BASE_URL, or "" when there is none.
	 */
	private String getIndexJsName() {
		String localJson = SharedPreferencesUtil.getString(KEY_WEEX + WEEX_BASE_URL);
		if (!TextUtils.isEmpty(localJson)) {
			SmallAppEntity localsmall = JSON.parseObject(localJson, SmallAppEntity.class);
			return localsmall.getJs_url();
		} else {
			return "";
		}

	}

	/**
	 * Outcomes: a cached entity with a local path and a matching or unparseable network version
	 * renders the cache; a changed version, a missing local path or no cache at all downloads from
	 * netJson. An empty netJson (the request failed) therefore renders the cache when one exists,
	 * and otherwise goes to downloadFile, whose exceptions end in showLoadFailed.
	 */
	private void setWxView(String netJson) {
		// 获取本地存储的wx的json
		String localJson = SharedPreferencesUtil.getString(KEY_WEEX + WEEX_BASE_URL);

		Log.i(TAG, "localJson:" + localJson + "  \n netJson:" + netJson);
		if (!TextUtils.isEmpty(localJson)) {
			localsmall = JSON.parseObject(localJson, SmallAppEntity.class);
			Log.i(TAG, "   localsmallA.getVersion():" + localsmall.getVersion());

			if (!TextUtils.isEmpty(localsmall.getLoaclPath())) {//有本地缓存
				boolean hasUpdate = false;
				if (!TextUtils.isEmpty(netJson)) {//检测是否需要升级
					Log.i(TAG, "   netJson ！= null ");
					try {
						SmallAppEntity netSmallA = JSON.parseObject(netJson, SmallAppEntity.class);
						Log.i(TAG, "netSmallA.getVersion():" + netSmallA.getVersion()
								+ "  \n localsmallA.getVersion():" + localsmall.getVersion());
						// Any difference in the version string counts as an update, not only a
						// higher one. A parse failure leaves hasUpdate false, so the cache is
						// used.
						hasUpdate = !netSmallA.getVersion().equals(localsmall.getVersion());

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (hasUpdate) {//需要更新的操作
					downloadFile(netJson);
				} else {//不需要更新的操作
					loadViewUrl(localsmall);
				}
			} else {//下载
				downloadFile(netJson);
			}
		} else {//下载
			downloadFile(netJson);
		}
	}

	/**
	 * getStringExtra returns null for absent extras, so WEEX_BASE_URL, orientation_js_name and
	 * title may be null here.
	 */
	private void initUrl() {
		pushUrl = getIntent().getData();
		WEEX_BASE_URL = getIntent().getStringExtra("url");
		orientation_js_name = getIntent().getStringExtra(JUMP_ORIENTATION_JS_NAME);
		title = getIntent().getStringExtra(JUMP_TITLE);
		Log.i(TAG, "--->>>WEEX_BASE_URL:" + WEEX_BASE_URL + ",pushUrl:" + pushUrl);
	}

	private void setTitleText(String title) {
		navigation_title.setText(title);
	}

	/**
	 * 根据参数生成新的json串格式
	 */
	private String appendAndGetNewBundlerUrl(String parm) {
		HashMap<String, String> maps = new HashMap<>();
		maps.put("token", Utils.getToken(this));
		maps.put("version", Utils.getVerName(this));
		maps.put("device ", "1");
		maps.put("con", parm);
		maps.put("djKey", Utils.getDjkey());
		return JSON.toJSONString(maps);
	}

	/**
	 * 获取uri信息，http(s)链接带有_wx_tpl参数时使用该参数作为链接
	 */
	private String getUrl(Uri uri) {
		String url = uri.toString();
		String scheme = uri.getScheme();
		if (uri.isHierarchical() && (TextUtils.equals(scheme, "http") || TextUtils.equals(scheme, "https"))) {
			String weexTpl = uri.getQueryParameter("_wx_tpl");
			if (!TextUtils.isEmpty(weexTpl)) {
				url = weexTpl;
			}
		}
		return url;
	}

	/**
	 * 下载文件
	 */
	private void downloadFile(final String localJson) {
		try {
			final SmallAppEntity smallA = JSON.parseObject(localJson, SmallAppEntity.class);
			DownloadFile.downFullFile(smallA.getZip_url(), Environment.getExternalStorageDirectory().toString()
					+ File.separator +"WeexTest"+ File.separator+ Utils.getMD5(smallA.getJs_url()) + ".zip", new DownloadFile.OnDownloadListener() {
						@Override
						public void onSuc(String path) {
							try {
								Log.i(TAG, "downloadFile  onSuc  path:" + path);
								String localPath = path.substring(0, path.lastIndexOf("."));
								ZipUtils.UnZipFolder(path, localPath);
								smallA.setLoaclPath(localPath);
								String jsonStr = JSON.toJSONString(smallA);
								SharedPreferencesUtil.putString(KEY_WEEX + WEEX_BASE_URL, jsonStr);
								handler.post(new Runnable() {
									@Override
									public void run() {
										loadViewUrl(smallA);
									}
								});
							} catch (Exception e) {
								e.printStackTrace();
								showLoadFailed();
							}
						}

						@Override
						public void onFaild(String msg) {
							Log.i(TAG, msg);
							showLoadFailed();
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
			showLoadFailed();
		}
	}

	/**
	 * Posted through the handler because it is called from download callbacks and catch blocks.
	 */
	private void showLoadFailed() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				showToast("加载失败");
			}
		});
	}

	/**
	 * 加载本地view或者更新上次浏览路径
	 */
	private void loadViewUrl(SmallAppEntity smallA) {
		SharedPreferencesUtil.putString(CURRENT_PAGE_LOAD_OBJECT, JSON.toJSONString(smallA));
		if (!TextUtils.isEmpty(title)) {
			setTitleText(title);
		} else {
			setTitleText(smallA.getTitle());
		}
		localsmall = smallA;
		String jsUrl = smallA.getJs_url();
		if (!TextUtils.isEmpty(orientation_js_name)) {
			jsUrl = orientation_js_name;
		}
		L.i(TAG, "--->>>orientation_js_name:" + orientation_js_name);
		loadUrl = smallA.getLoaclPath() + File.separator + jsUrl.substring(jsUrl.lastIndexOf("/") + 1,
				jsUrl.length());
		loadUrl(loadUrl, bundleUrl);
		// Activity keeps Object's toString with its identity hash, so the key differs per instance
		// even for the same js url.
		savaActivityKey = IndexActivity.this.toString() + jsUrl;
		if (isHomePage(bundleUrl)) {
			WeexStack.put(savaActivityKey, IndexActivity.this);
		}

		WeexAllActivityStack.put(savaActivityKey, IndexActivity.this);
		Log.i(TAG, "--->>>loadViewUrl loadUrl:" + loadUrl + ",savaActivityKey:" + savaActivityKey + ",this.toString():"
				+ IndexActivity.this.toString());

	}

	/**
	 * 刷新
	 */
	public void refershCurrentPage() {
		L.i(TAG, "--->>>refershCurrentPage loadUrl:" + loadUrl + ",bundleUrl:"
				+ bundleUrl);
		createWeexInstance();
		renderPage();

	}

	/**
	 * 联网获取小程序信息
	 */
	private void getNetWx(String url) {
		L.i(TAG, "getNetWx --->>>url:" + url);
		HashMap<String, Object> maps = new HashMap<>();
		List<BasicNameValuePair> parm = new ArrayList<>();
		HttpGetFromServer server = new HttpGetFromServer(IndexActivity.this,
				url, "加载中...", true, parm);
		server.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
			@Override
			public void state(int state, String json) {
				L.i(TAG, "state:" + state + "   json:" + json);
				switch (state) {
					case 1://成功
						setWxView(json);
						break;
					case 2://失败

						setWxView("");
						break;
				}
			}
		});
		server.execute();
	}

	@Override
	protected boolean isLocalPage() {
		boolean loalPage = AppConfig.isLaunchLocally();
		Log.i(TAG, "--->>>loalPage:" + loalPage);
		return loalPage;
	}

	@Override
	protected void preRenderPage() {
		mProgressBar.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
		mProgressBar.setVisibility(View.INVISIBLE);
		mTipView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onException(WXSDKInstance instance, String errCode, String msg) {
		mProgressBar.setVisibility(View.INVISIBLE);
		mTipView.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		L.i(TAG, "--->>>requestCode:" + requestCode + ",resultCode:"
				+ resultCode + ",data:" + data);
		if (requestCode == WeexLDPChooseLocalImgHelper.WEB_REQUEST_CAMERA) {
			WeexLDPChooseLocalImgHelper.onActivityResultByCameraOperation(this, resultCode, data);
		} else if (requestCode == WeexLDPChooseLocalImgHelper.WEB_REQUESTCODE_SELECT_GALLERY) {
			WeexLDPChooseLocalImgHelper.onActivityResultByGalleryOperation(this, resultCode, data);
		} else {
			IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
			if (result != null) {
				if (result.getContents() == null) {
					Toast.makeText(this, "Cancelled", Toast.LENGTH_LONG).show();
				} else {
					handleDecodeInternally(result.getContents());
				}
			} else {
				super.onActivityResult(requestCode, resultCode, data);
			}

		}
	}

	/**
	 * In debuggable builds a "bundle" parameter sets Weex dynamic mode and URL and then closes
	 * this screen, while "_wx_devtool" sets the remote debug proxy and reloads the engine. Any
	 * other code without "_wx_debug" is opened through the openurl action, limited to this
	 * package.
	 */
	private void handleDecodeInternally(String code) {
		if (!TextUtils.isEmpty(code)) {
			Uri uri = Uri.parse(code);
			// The dynamic-bundle and devtool switches are for debug builds only.
			boolean debuggable = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

			if (debuggable && uri.getQueryParameterNames().contains("bundle")) {
				WXEnvironment.sDynamicMode = uri.getBooleanQueryParameter("debug", false);
				WXEnvironment.sDynamicUrl = uri.getQueryParameter("bundle");
				Toast.makeText(this, WXEnvironment.sDynamicMode ? "Has switched to Dynamic Mode" : "Has switched to Normal Mode", Toast.LENGTH_SHORT).show();
				finish();
			} else if (debuggable && uri.getQueryParameterNames().contains("_wx_devtool")) {
				WXEnvironment.sRemoteDebugProxyUrl = uri.getQueryParameter("_wx_devtool");
				WXEnvironment.sDebugServerConnectable = true;
				WXSDKEngine.reload();
				Toast.makeText(this, "devtool", Toast.LENGTH_SHORT).show();
			} else if (!code.contains("_wx_debug")) {
				Toast.makeText(this, code, Toast.LENGTH_SHORT).show();
				Intent intent = new Intent("com.alibaba.weex.protocol.openurl");
				intent.setPackage(this.getPackageName());
				intent.setData(Uri.parse(code));
				startActivity(intent);

			}
		}
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}



	/**
	 * 跳转到添加好友界面
	 */
	public void onEventMainThread(BaseWebViewEntity baseWebViewEntity) {
		if (baseWebViewEntity.getType().equals("1")) {
			jsAddFriend.startAddFriend(IndexActivity.this,
					baseWebViewEntity.getService_uid());
		} else if (baseWebViewEntity.getType().equals("2")) {
			jsAddFriend.addFriendResult(baseWebViewEntity);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		if (isHomePage(bundleUrl)) {
			WeexStack.remove(savaActivityKey);
		}
		WeexAllActivityStack.remove(savaActivityKey);
	}

	/**
	 * A plain substring test, so a null or empty bundle is never a home page.
	 */
	private boolean isHomePage(String bundleUrl) {
		boolean isCon = !TextUtils.isEmpty(bundleUrl) && bundleUrl.contains("home_page=1") ? true : false;
		L.i(TAG, "--->>>bundleUrl:" + bundleUrl + ",isCon:" + isCon);
		return !isCon ? false : true;
	}

	private void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishOperation();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * A home page first finishes every activity held in WeexStack, itself included, before
	 * finishing.
	 */
	private void finishOperation() {
		if (isHomePage(bundleUrl)) {
			WeexStack.destoryAllActivity();
		}
		finish();
	}

	/**
	 * Calls the internal MenuBuilder method through reflection so menu icons can be shown; any
	 * failure is only logged.
	 */
	private void setIconEnable(Menu menu, boolean enable) {
		try {
			Class<?> clazz = Class.forName("com.android.internal.view.menu.MenuBuilder");
			Method m = clazz.getDeclaredMethod("setOptionalIconsVisible", Boolean.TYPE);
			m.setAccessible(true);
			//MenuBuilder实现Menu接口，创建菜单时，传进来的menu其实就是MenuBuilder对象
			m.invoke(menu, enable);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
