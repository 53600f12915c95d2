/*
 * Shows a swipeable pager of news articles, one WebView page per id in the list passed in the
 * launching Intent. Each page loads a local HTML template and then polls every 100 ms until that
 * page has finished loading. It then fills the template by calling JavaScript functions, using
 * either a cached text file or a freshly fetched detail response. Pages are created lazily as the
 * user swipes; when every known id has a page, a list request with the last id as maxid appends
 * more ids. Night mode, text size and the loaded-content map are static or global, so they are
 * shared across instances.
 */
package com.dornedex.traffic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dornedex.traffic.Json.JsonUtils;
import com.dornedex.traffic.common.Value;
import com.dornedex.traffic.entity.Articles;
import com.dornedex.traffic.entity.ItemElement;
import com.dornedex.traffic.entity.WebContent;
import com.dornedex.traffic.imageloader.WebImageLoader;
import com.dornedex.traffic.utils.HttpUtils;
import com.dornedex.traffic.utils.TimeUtil;
import com.dornedex.traffic.utils.Util;
import com.dornedex.traffic.view.ShareDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renren.api.connect.android.Renren;
import com.renren.api.connect.android.status.StatusSetRequestParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

@SuppressLint({ "SetJavaScriptEnabled", "HandlerLeak" })
public class NewsWebViewActivity extends Activity {

	// Also serves as the marker that a page has content: allWebContent holds entries only for
	// pages whose content was inserted.
	private MyPagerAdapter myAdapter;
	private ViewPager myViewPager;
	// Kept parallel to webs: index i in both lists is page i, because each addViewToViewPager call
	// appends to webs while its caller appends the returned view here, always in index order.
	private List<View> mListViews;

	private String myid;
	private String url;

	private String TAG = "NewsWebViewActivity";

	// Indexed by page position; loadWebContent, the handlers and the async tasks all look pages up
	// here with webs.get(id), so a page must be added before anything refers to its index.
	private ArrayList<webViewHolder> webs = new ArrayList<webViewHolder>();

	// Set to true per page id by HelloWebViewClient.onPageFinished; the polling handler waits for
	// this before it injects content into the template.
	private Map<Integer, Boolean> LoadSuccess = new HashMap<Integer, Boolean>();

	// Keyed by the page index as a string, for example "3"; the share handler reads the entry for
	// the current pager item and does nothing if that page has not loaded yet.
	public static Map<String, WebContent> allWebContent = new HashMap<String, WebContent>();

	// Ordered article ids; page i shows newsid_list.get(i), and AsyncData appends ids to the end
	// when the user reaches the last page.
	private ArrayList<String> newsid_list = new ArrayList<String>();
	// Index of news_id inside newsid_list; it stays 0 when the id is not found.
	private int now_id = 0;
	// Inflated once in show() and reused as the custom view of every like toast; image is the icon
	// inside it that each toast swaps.
	private View layout;
	private ImageView image;

	// Taken from the Intent and used by AsyncData as the key for the article and channel files it
	// writes.
	private int id = 0;

	private WebImageLoader mWebImageLoader;

	// Last index parsed from an open_media link, passed on as the starting image in
	// NewsPicActivity.
	private int mediaIndex = -1;

	// Maps a random template index 0..4 to a template folder number, for example index 1 gives
	// temp[1] = 5 and the folder news_template_05.
	private int[] temp = { 1, 5, 2, 5, 5 };

	// Static, so a size chosen on one page is applied to every page and survives into later
	// launches; changeTextSize keeps it between 16 and 30.
	public static int contentTextSize = 18;

	// Title colors for day mode; one is picked at random for each article, and night mode passes
	// an empty color instead.
	private String[] titleColor = { "#0269c8", "#cd4e02", "#a49601", "#0d87c9",
			"#0358a6", "#caa302", "#d11800", "#d20702" };

	// Single entry for the share grid; getCount returns its length, so grid positions run from 0
	// to shareName.length - 1, paired with shareIconSrc by index.
	String[] shareName = { "腾讯" };

	int[] shareIconSrc = { R.drawable.tengxun_icon };

	private Renren renren;
	private static final String API_KEY = "YOUR_RENREN_API_KEY";
	private static final String SECRET_KEY = "YOUR_RENREN_SECRET_KEY";
	private static final String APP_ID = "YOUR_RENREN_APP_ID";
	// Reads the extras id, news_id, url and newsid_list before building the pager; allWebContent
	// is static, so it is cleared here to drop entries keyed by page index from an earlier
	// instance.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Bundle bundle = getIntent().getExtras();
		id = bundle.getInt("id");
		myid = bundle.getString("news_id");
		url = bundle.getString("url");
		newsid_list = bundle.getStringArrayList("newsid_list");

		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewpager);

		mWebImageLoader = WebImageLoader.getInstance(this);

		Log.i(TAG, "msg webview url : " + url);

		allWebContent.clear();

		show();
	}

	// Builds the first pages: everything up to one page past the selected article. Then it starts
	// loading the selected page and its neighbours.
	public void show() {
		myAdapter = new MyPagerAdapter();
		myViewPager = (ViewPager) findViewById(R.id.news_viewpager);
		mListViews = new ArrayList<View>();

		// Finds the position of the opened article; if it is missing now_id keeps its initial 0.
		for (int i = 0; i < newsid_list.size(); i++) {
			if (newsid_list.get(i).equals(myid)) {
				now_id = i;
				break;
			}
		}

		int page = 0;

		// Example: with 10 ids and the article at index 3, page is 4, so views 0..4 are built;
		// with the article at index 9 the list has no next id, so page is 9 and views 0..9 are
		// built.
		if (newsid_list.size() - 1 > now_id) {
			page = now_id + 1;
		} else {
			page = newsid_list.size() - 1;
		}

		for (int i = 0; i <= page; i++) {

			// Chooses a template index 0..4 for this page.
			int templet = Math.abs(new Random().nextInt()) % temp.length;

			mListViews.add(addViewToViewPager(i, templet));
		}

		myViewPager.setAdapter(myAdapter);
		myViewPager.setCurrentItem(now_id);
		myViewPager.setOnPageChangeListener(new myOnPageChangeListener());

		layout = getLayoutInflater().inflate(R.layout.like, null);
		image = (ImageView) layout.findViewById(R.id.like);

		// Queues content for the visible page first, then for the previous and next pages so a
		// swipe lands on a page that is already filling.
		loadWebContent(now_id, webs.get(now_id).web, webs.get(now_id).templet);

		if (now_id != 0) {
			loadWebContent(now_id - 1, webs.get(now_id - 1).web,
					webs.get(now_id - 1).templet);
		}
		// now_id < page holds only when a next page was created above.
		if (now_id < page) {
			loadWebContent(now_id + 1, webs.get(now_id + 1).web,
					webs.get(now_id + 1).templet);
		}
	}

	// Serves the views in mListViews directly; the object returned by instantiateItem is the view
	// itself, which isViewFromObject checks by identity.
	private class MyPagerAdapter extends PagerAdapter {
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mListViews.get(position));

		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == (object);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		/**
		 * Returns null and restoreState is empty, so the pager keeps no state of its own across
		 * recreation.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}

	// On each page selection it loads that page if needed and grows the pager when the user
	// reaches its last page.
	private class myOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int position) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {

			// Skips pages whose content is already inserted or queued; a page whose load failed
			// has bloading reset to false, so selecting it again retries.
			if (!webs.get(position).bloaded && !webs.get(position).bloading) {
				loadWebContent(position, webs.get(position).web,
						webs.get(position).templet);
			}

			// Runs only when the selected page is the last built view and is not page 0.
			if (mListViews.size() == position + 1 && position + 1 > 1) {

				// More ids are known than pages built, so one page is appended for id position + 1
				// and loaded at once.
				if (mListViews.size() < newsid_list.size()) {

					int templet = Math.abs(new Random().nextInt()) % temp.length;

					mListViews.add(addViewToViewPager(position + 1, templet));

					myAdapter.notifyDataSetChanged();

					loadWebContent(position + 1, webs.get(position + 1).web,
							templet);
				} else if (mListViews.size() == newsid_list.size()) {
					// When every known id already has a page, the next page index is position + 1;
					// AsyncData fetches more ids with the last id as maxid and builds that page if
					// ids arrive.
					int newID = position + 1;
					if (newsid_list.get(newsid_list.size() - 1) != null
							&& !"".equals(newsid_list
									.get(newsid_list.size() - 1))) {
						new AsyncData().execute(new String[] {
								newsid_list.get(newsid_list.size() - 1), newID
										+ "" });
					}
				}

			}
		}
	}

	// Per-page state; bloading means a load is queued or running, bloaded means content was
	// inserted, and bgold is the like toggle for that page.
	public class webViewHolder {
		public FrameLayout view;
		public WebView web;
		public LinearLayout loading;
		public LinearLayout failure;
		public View viewSet;
		public int templet;
		public boolean bloaded = false;
		public boolean bloading = false;
		public boolean bgold = false;
		private ImageButton goldfinger;
	}

	// Applies night (true) or day (false) colors to every built page, tells each page's script via
	// isNight(!style), and stores the mode in Value.isNight so pages built later start in the same
	// mode.
	private void changeStyle(boolean style) {

		setTextColor(style);

		int bgColor;
		int line;

		if (style) {

			bgColor = 0xff181418;
			line = 0xff4a494a;

		} else {

			bgColor = 0xffffffff;
			line = 0xffcacaca;

		}

		for (View view : mListViews) {

			view.findViewById(R.id.setting_layout_set)
					.setBackgroundColor(bgColor);
			view.findViewById(R.id.tab_button).setBackgroundColor(bgColor);
			view.findViewById(R.id.web_loading_view).setBackgroundColor(bgColor);
			((CheckBox) view.findViewById(R.id.style_check)).setChecked(style);

			view.findViewById(R.id.spilt_0).setBackgroundColor(line);
			view.findViewById(R.id.spilt_1).setBackgroundColor(line);
			view.findViewById(R.id.spilt_2).setBackgroundColor(line);

			int templet = (Integer) ((CheckBox) view
					.findViewById(R.id.style_check)).getTag();

			view.findViewById(R.id.web_load_failure_view)
					.setBackgroundColor(bgColor);

			((WebView) view.findViewById(R.id.webview)).loadUrl("javascript:isNight("
					+ !style + ")");

		}
		Value.isNight = style;
	}

	// Text colors for the settings panel of every built page: grey in night mode, black in day
	// mode.
	private void setTextColor(boolean style) {

		int textColor;

		if (style) {
			textColor = 0xff4a494a;
		} else {
			textColor = 0xff000000;
		}

		for (View view : mListViews) {

			((TextView) view.findViewById(R.id.scan_style))
					.setTextColor(textColor);
			((TextView) view.findViewById(R.id.text_for_size))
					.setTextColor(textColor);
			((Button) view.findViewById(R.id.text_size_up))
					.setTextColor(textColor);
			((Button) view.findViewById(R.id.text_size_down))
					.setTextColor(textColor);

		}
	}

	// Steps the shared size by one within 16..30 and pushes it to every page; for example, from 18
	// three increases give 21, and a decrease at 16 leaves it at 16.
	private void changeTextSize(boolean scale) {
		if (scale) {
			if (contentTextSize < 30) {
				contentTextSize++;
			}
		} else {
			if (contentTextSize > 16) {
				contentTextSize--;
			}
		}
		for (View view : mListViews) {
			((WebView) view.findViewById(R.id.webview))
					.loadUrl("javascript:changeTextSize(" + contentTextSize
							+ ")");
		}
	}

	// Inflates one page, wires its WebView, settings panel, share, like, refresh and back
	// controls, applies the current night or day colors, and starts loading its HTML template. It
	// appends the holder to webs, so the caller must add the returned view to mListViews at the
	// same index viewID.
	private View addViewToViewPager(final int viewID, final int templet) {

		final webViewHolder webView = new webViewHolder();

		webView.view = (FrameLayout) LayoutInflater.from(this).inflate(
				R.layout.webviews, null);

		// The page index is stored as the tag; the WebView tag is later replaced by the article's
		// media array once content loads.
		webView.view.setTag(viewID);

		webView.web = (WebView) webView.view.findViewById(R.id.webview);

		webView.loading = (LinearLayout) webView.view
				.findViewById(R.id.web_loading_view);

		webView.failure = (LinearLayout) webView.view
				.findViewById(R.id.web_load_failure_view);

		webView.templet = templet;

		// With caching off, each template load goes through the WebView's non-cache load path.
		webView.web.getSettings().setDatabaseEnabled(false);

		webView.web.getSettings().setSupportZoom(false);

		webView.web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		webView.viewSet = webView.view.findViewById(R.id.setting_layout);

		webView.web.setHorizontalScrollBarEnabled(false);// 水平不显示小方块

		webView.web.setTag(viewID);

		webView.web.setVerticalScrollBarEnabled(true);

		// The templates rely on script, since all content is injected through javascript: URLs.
		webView.web.getSettings().setJavaScriptEnabled(true);
		webView.web.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		webView.web.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// Each client carries its own viewID so its page callbacks update the right entry in webs
		// and LoadSuccess.
		webView.web.setWebViewClient(new HelloWebViewClient(viewID));

		// 添加js交互接口类，别名 android
		webView.web.addJavascriptInterface(new AndroidBridge(), "android");

		// 添加webview下载监听器
		webView.web.setDownloadListener(new MyWebViewDownLoadListener());

		// Toggles the settings panel of this page.
		webView.view.findViewById(R.id.news_forwarding_set)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (webView.viewSet.isShown()) {
							webView.viewSet.setVisibility(View.GONE);
						} else {
							webView.viewSet.setVisibility(View.VISIBLE);
						}
					}
				});

		webView.view.findViewById(R.id.text_size_up).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						changeTextSize(true);

					}
				});

		// Touching the area outside the panel hides it; returning false lets the touch continue to
		// other handlers.
		webView.view.findViewById(R.id.none_text).setOnTouchListener(
				new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						webView.viewSet.setVisibility(View.GONE);

						return false;
					}
				});

		webView.view.findViewById(R.id.text_size_down).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						changeTextSize(false);

					}
				});

		((CheckBox) webView.view.findViewById(R.id.style_check))
				.setTag(templet);

		((CheckBox) webView.view.findViewById(R.id.style_check))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						changeStyle(((CheckBox) v).isChecked());

						webView.viewSet.setVisibility(View.GONE);

					}
				});

		// Starting colors follow the global mode at the time the page is built; changeStyle
		// updates pages already built.
		if (Value.isNight) {

			webView.view.setBackgroundColor(0xff181418);
			webView.view.findViewById(R.id.setting_layout_set)
					.setBackgroundColor(0xff181418);
			webView.view.findViewById(R.id.tab_button).setBackgroundColor(
					0xff181418);

			webView.loading.setBackgroundColor(0xff181418);

			((CheckBox) webView.view.findViewById(R.id.style_check))
					.setChecked(true);

			webView.view.findViewById(R.id.spilt_0).setBackgroundColor(
					0xff4a494a);
			webView.view.findViewById(R.id.spilt_1).setBackgroundColor(
					0xff4a494a);
			webView.view.findViewById(R.id.spilt_2).setBackgroundColor(
					0xff4a494a);

			((TextView) webView.view.findViewById(R.id.scan_style))
					.setTextColor(0xff4a494a);
			((TextView) webView.view.findViewById(R.id.text_for_size))
					.setTextColor(0xff4a494a);
			((Button) webView.view.findViewById(R.id.text_size_up))
					.setTextColor(0xff4a494a);
			((Button) webView.view.findViewById(R.id.text_size_down))
					.setTextColor(0xff4a494a);

		} else {

			webView.view.setBackgroundColor(0xffffffff);
			webView.view.findViewById(R.id.setting_layout_set)
					.setBackgroundColor(0xffffffff);
			webView.view.findViewById(R.id.tab_button).setBackgroundColor(
					0xffffffff);

			webView.loading.setBackgroundColor(0xffffffff);

			((CheckBox) webView.view.findViewById(R.id.style_check))
					.setChecked(false);

			webView.view.findViewById(R.id.spilt_0).setBackgroundColor(
					0xffcacaca);
			webView.view.findViewById(R.id.spilt_1).setBackgroundColor(
					0xffcacaca);
			webView.view.findViewById(R.id.spilt_2).setBackgroundColor(
					0xffcacaca);

			((TextView) webView.view.findViewById(R.id.scan_style))
					.setTextColor(0xff000000);
			((TextView) webView.view.findViewById(R.id.text_for_size))
					.setTextColor(0xff000000);
			((Button) webView.view.findViewById(R.id.text_size_up))
					.setTextColor(0xff000000);
			((Button) webView.view.findViewById(R.id.text_size_down))
					.setTextColor(0xff000000);
		}

		// Retry after a failure: hides the failure view and queues this page again.
		webView.view.findViewById(R.id.web_refresh).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						webView.failure.setVisibility(View.GONE);

						loadWebContent(viewID, webView.web, webView.templet);
					}
				});

		// When the settings panel is open, a first tap only closes it; otherwise it opens the
		// share dialog.
		webView.view.findViewById(R.id.news_forwarding_tenxue)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (webView.viewSet.isShown()) {
							webView.viewSet.setVisibility(View.GONE);
						} else {
							// The grid items are TextViews showing shareName with shareIconSrc as
							// the top icon, colored for the current mode.
							final ShareDialog sd = new ShareDialog(
									NewsWebViewActivity.this);
							sd.setGridAdapter(new ArrayAdapter<String>(
									NewsWebViewActivity.this, 0) {
								@Override
								public int getCount() {
									return shareName.length;
								}

								@Override
								public View getView(int position,
										View convertView, ViewGroup parent) {
									if (convertView == null) {
										convertView = View.inflate(
												NewsWebViewActivity.this,
												R.layout.share_dialog_item,
												null);
									}
									if (Value.isNight) {
										((TextView) convertView)
												.setTextColor(0xffcacaca);
									} else {
										((TextView) convertView)
												.setTextColor(0xff181418);
									}
									((TextView) convertView)
											.setText(shareName[position]);
									((TextView) convertView)
											.setCompoundDrawablesWithIntrinsicBounds(
													null,
													getResources()
															.getDrawable(
																	shareIconSrc[position]),
													null, null);
									return convertView;
								}
							});

							sd.setOnGridItemClick(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {

									// Nothing to share until the current page's content has been
									// stored in allWebContent.
									if (allWebContent.get(myViewPager.getCurrentItem() + "") == null) {
										sd.dismiss();
										return;
									}

									// Share text is the title, a newline, then the article web
									// URL.
									String shareContent = allWebContent.get(
											myViewPager.getCurrentItem() + "")
											.getTitle()
											+ "\n"
											+ allWebContent
													.get(myViewPager
															.getCurrentItem()
															+ "").getWeb_url();

									switch (position) {
									// Opens forwardingActivity with the share text.
									case 0:
										Intent intent = new Intent(
												NewsWebViewActivity.this,
												forwardingActivity.class);
										intent.putExtra("shareContent",
												shareContent);
										startActivity(intent);
										break;
									// Publishes the share text as a Renren status.
									case 1:
										allWebContent.get(
												myViewPager.getCurrentItem()
														+ "").getWeb_url();
										renren = new Renren(
												API_KEY,
												SECRET_KEY, APP_ID,
												NewsWebViewActivity.this);
										renren.publishStatus(
												NewsWebViewActivity.this,
												new StatusSetRequestParam(
														shareContent));
										break;
									default:
										break;
									}

									sd.dismiss();
								}
							});
							sd.show();
						}
					}
				});

		webView.view.findViewById(R.id.back_to_list_view).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						finish();
					}
				});

		// One centered toast per page, reused for each like tap with the shared like layout.
		final Toast toast = new Toast(getApplicationContext());// 获取屏幕居中的toast
		toast.setGravity(Gravity.CENTER, 0, 0);
		webView.goldfinger = (ImageButton) webView.view
				.findViewById(R.id.news_gold_finger);

		webView.goldfinger.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (webView.viewSet.isShown()) {
					webView.viewSet.setVisibility(View.GONE);
				} else {

					// Flips this page's like state, swaps the button background and shows add or
					// cancel in the toast; a tap while the panel is open only closes the panel.
					if (webView.bgold) {
						webView.goldfinger
								.setBackgroundResource(R.drawable.icon_like_normal);
						image.setImageResource(R.drawable.like_cancel);
						toast.setView(layout);
						toast.show();
						webView.bgold = false;
					} else {
						webView.goldfinger
								.setBackgroundResource(R.drawable.icon_like_pressed);
						image.setImageResource(R.drawable.like_add);
						toast.setView(layout);
						toast.show();
						webView.bgold = true;
					}
				}
			}
		});

		// Loads the night or day variant of the chosen template folder; for templet 1 that is
		// news_template_05.
		if (Value.isNight) {
			webView.web.loadUrl("file:///android_asset/html/news_template_list/news_template_0"
					+ temp[templet] + "/news_template_night.html");
		} else {
			webView.web
					.loadUrl("file:///android_asset/html/news_template_list/news_template_0"
							+ temp[templet] + "/news_template.html");
		}

		// The loading overlay stays visible until onPageFinished hides it.
		webView.loading.setVisibility(View.VISIBLE);

		webs.add(webView);
		// Transparent WebView background so the page container's color shows through.
		webView.web.setBackgroundColor(0);
		webView.web.getBackground().setAlpha(0);

		return webView.view;
	}

	// Routes links clicked inside a page, and shows or hides that page's loading overlay around
	// each load.
	@SuppressLint("NewApi")
	private class HelloWebViewClient extends WebViewClient {
		int viewID;

		public HelloWebViewClient(int viewID) {
			Log.i(TAG, "msg   viewID " + viewID);
			this.viewID = viewID;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// An open_media link opens the image viewer; any other URL is loaded in the same
			// WebView unless it contains tel:.
			Log.i(TAG, "msg url=============" + url);

			String[] parts = url.split("[?]");
			if (parts.length > 1) {
				String[] queryParams = parts[1].split("[&]");
				// Example: url "x?_zkcmd=open_media&index=3" splits into "_zkcmd=open_media" and
				// "index=3", so mediaIndex becomes 3; the command must be the first query
				// parameter, and a non-numeric value makes Integer.valueOf throw
				// NumberFormatException.
				if (queryParams.length > 1
						&& queryParams[0].equals("_zkcmd=open_media")) {
					String[] keyValue = queryParams[1].split("[=]");
					if (keyValue.length > 1) {
						mediaIndex = Integer.valueOf(keyValue[1]);
						if (mediaIndex != -1) {

							// The image URLs sent to NewsPicActivity come from the WebView tag,
							// which the content tasks set to the article's media array.
							view.loadUrl("javascript:getimgarry()");

							Intent intent = new Intent(NewsWebViewActivity.this,
									NewsPicActivity.class);
							intent.putExtra("imageUrlList",
									(String[]) view.getTag());
							intent.putExtra("mediaIndex", mediaIndex);
							startActivity(intent);

							return true;
						}
					}
				}
			}
			// Returning true below means a tel: link is neither loaded here nor passed on.
			if (url.indexOf("tel:") < 0) {
				view.loadUrl(url);
			}

			return true;
		}

		/**
		 * Marks the page as ready for content injection; any finished load of this WebView sets
		 * the flag.
		 */
		@Override
		public void onPageFinished(WebView view, String url) {

			LoadSuccess.put(viewID, true);
			webs.get(viewID).loading.setVisibility(View.GONE);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

			webs.get(viewID).loading.setVisibility(View.VISIBLE);
		}
	}

	// Registered on each WebView under the name android, so page script calls
	// android.shareWeibo(text, code).
	private class AndroidBridge {

		@JavascriptInterface
		public void shareWeibo(final String shareContent, final int backcode) {

			// JavaScript interface calls arrive off the main thread, so the share action is posted
			// to the main looper before touching activities.
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				@SuppressLint("NewApi")
				@Override
				public void run() {
					
					// Code 1 opens the forwarding screen with the text, code 2 posts a Renren
					// status, and other codes do nothing.
					if (1 == backcode) {
						Intent intent = new Intent(NewsWebViewActivity.this,
								forwardingActivity.class);
						intent.putExtra("shareContent", shareContent);
						startActivity(intent);
					} else if (2 == backcode) {
						renren = new Renren(API_KEY, SECRET_KEY, APP_ID,
								NewsWebViewActivity.this);
						new Handler();
						renren.publishStatus(NewsWebViewActivity.this,
								new StatusSetRequestParam(shareContent));

					}
				}
			});
		}
	}

	// Downloads are not saved in the app; the URL is handed to whatever activity handles
	// ACTION_VIEW for it.
	private class MyWebViewDownLoadListener implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}

	// Marks the page as loading and queues a message that waits for its template to finish
	// loading; id is the page index and tn its template index.
	private void loadWebContent(int id, WebView web, int tn) {

		webs.get(id).bloading = true;

		Message msg = new Message();

		msg.arg1 = id;
		msg.arg2 = tn;
		msg.obj = web;

		// The message carries the page index, template index and WebView to the polling handler
		// below.
		handle.sendMessageDelayed(msg, 100);
	}

	// 页面加载完成前每 100ms 重试一次
	Handler handle = new Handler() {
		// Checks the LoadSuccess flag for the page; if the template has not finished, it posts a
		// fresh copy of the message, so polling continues every 100 ms until onPageFinished runs.
		@Override
		public void dispatchMessage(Message msg) {

			int id = msg.arg1;
			int tn = msg.arg2;
			WebView web = (WebView) msg.obj;

			if (LoadSuccess.get(id) != null && LoadSuccess.get(id)) {
				loadContent(id, web, tn);
			} else {
				Message tempMsg = new Message();

				tempMsg.arg1 = id;
				tempMsg.arg2 = tn;
				tempMsg.obj = web;

				handle.sendMessageDelayed(tempMsg, 100);
			}
		}
	};

	// Shows the template's loading text, then reads the article from its cache file if one exists,
	// otherwise fetches it; tn is mapped through temp, so the tasks receive the template folder
	// number.
	private void loadContent(int id, WebView web, int tn) {

		String newsID = newsid_list.get(id);

		// Passes half the screen height to the template's loading function.
		web.loadUrl("javascript:showContentTextLoading('"
				+ Value.Screen.height / 2 + "');");

		if (!Value.checkExist(Util.newsContentFilePath, newsID + ".txt")) {

			new AsyncAppData().execute(id, web, temp[tn]);
		} else {
			new AsyncAppDataLoadText().execute(id, web, temp[tn]);

		}
	}

	public void loadWebPic(String[] urlList, WebView web) {

		for (int i = 0; i < urlList.length; i++) {

			mWebImageLoader.addTask(urlList[i], i, web);

		}
	}

	// Fills a page from the cached file newsID.txt under Util.newsContentFilePath; parsing and
	// injection run in onPostExecute on the main thread.
	class AsyncAppDataLoadText extends AsyncTask<Object, Void, String> {

		String fileid;
		int id;
		WebView web;
		int tn;
		public WebContent webContent;

		/**
		 * The id is the page index; the file name comes from newsid_list at that index.
		 */
		@Override
		protected String doInBackground(Object... params) {
			String result = null;
			id = (Integer) params[0];
			fileid = newsid_list.get(id);
			web = (WebView) params[1];
			tn = (Integer) params[2];
			result = Util.readFile(Util.newsContentFilePath, fileid + ".txt");

			return result;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(String result) {

			// Empty, null or "error" results show the failure view and clear bloading, so a later
			// selection or refresh can retry.
			if ("error".equals(result) || result == null
					|| "".equals(result)) {

				if (Value.isNight) {
					webs.get(id).failure.setBackgroundColor(0xff181418);
				} else {
					webs.get(id).failure.setBackgroundColor(0xffffffff);
				}
				webs.get(id).failure.setVisibility(View.VISIBLE);
				webs.get(id).bloading = false;

			} else {

				// Gson parses the cached text as a WebContent; a null result takes the failure
				// branch below.
				Gson gson = new Gson();
				webContent = gson.fromJson(result,
						new TypeToken<WebContent>() {
						}.getType());

				if(webContent != null){
					
				// Queues image loading for every URL in the media array, passing each image's
				// index and this WebView.
				loadWebPic(webContent.getMedia(), web);

				Random random = new Random();
				int color = Math.abs(random.nextInt()) % titleColor.length;

				String content = webContent.getContent();

				// Every value placed inside a quoted JavaScript argument goes through escapeJs, so
				// quotes and control characters cannot end the string.
				String date = escapeJs(TimeUtil.getDate(webContent.getDate()));
				String author = escapeJs(webContent.getAuther_name());
				String title = escapeJs(webContent.getTitle());

				if (Value.isNight) {

					// Night templates use the class name ent_loading_night, so the content markup
					// is rewritten to match; the day branch rewrites the other way.
					content = content.replaceAll("ent_loading",
							"ent_loading_night");

					// tn is the template folder number here: folder 5 uses insertContentTitle,
					// other folders insertContentTitleForNewTemple; for example template index 1
					// gives 5, index 2 gives 2.
					if (tn == 5) {

						web.loadUrl("javascript:insertContentTitle('"
								+ date
								+ "','"
								+ author
								+ "','"
								+ title
								+ "','','','','');");
					} else {

						web.loadUrl("javascript:insertContentTitleForNewTemple('"
								+ date
								+ "','"
								+ author
								+ "','"
								+ title
								+ "','','','','');");

					}

				} else {

					content = content.replaceAll("ent_loading_night",
							"ent_loading");

					if (tn == 5) {

						web.loadUrl("javascript:insertContentTitle('"
								+ date
								+ "','"
								+ author
								+ "','"
								+ title
								+ "','"
								+ titleColor[color]
								+ "','','','');");

					} else {

						web.loadUrl("javascript:insertContentTitleForNewTemple('"
								+ date
								+ "','"
								+ author
								+ "','"
								+ title
								+ "','"
								+ titleColor[color]
								+ "','','','');");
					}
				}

				// Inserts the cleaned body with the shared text size; getHtml strips line breaks
				// and tabs before escaping.
				web.loadUrl("javascript:insertContentText('"
						+ getHtml(content) + "','','" + contentTextSize
						+ "','0');");

				// Stores the media array on the WebView for later open_media links to read.
				web.setTag(webContent.getMedia());

				webs.get(id).bloaded = true;

				// Only pages that reach this point can be shared.
				allWebContent.put("" + id, webContent);
				
				}else{
					if (Value.isNight) {
						webs.get(id).failure.setBackgroundColor(0xff181418);
					} else {
						webs.get(id).failure.setBackgroundColor(0xffffffff);
					}
					webs.get(id).failure.setVisibility(View.VISIBLE);
					webs.get(id).bloading = false;
				}
			}

			// Signals the adapter after success or failure.
			myAdapter.notifyDataSetChanged();
		}
	}

	// Fetches one article from the detail endpoint; on success it writes the response to the cache
	// file, so the next load of this id takes the text-file path.
	class AsyncAppData extends AsyncTask<Object, Void, String> {

		String fileid;
		int id;
		WebView web;
		int tn;

		public WebContent webContent;

		@Override
		protected String doInBackground(Object... params) {
			String result = null;
			id = (Integer) params[0];
			fileid = newsid_list.get(id);
			web = (WebView) params[1];
			tn = (Integer) params[2];

			// Request URL is Value.baseurl followed by /api/wap-m/detail.php?id= and the article
			// id.
			String url_forms = Value.baseurl + "/api/wap-m/detail.php?id="
					+ fileid;

			result = HttpUtils.doGetNoPass(url_forms);

			// The listed fixed message strings are left unparsed; any other result goes to Gson.
			if (result == "网络异常?" || result == "暂时没有消息!"
					|| result == "用户名或密码错误?" || result == "未获到数据！"
					|| result == "404") {
			} else {
				try {

					Log.i("del", "result" + result);
					Gson gson = new Gson();
					webContent = gson.fromJson(result,
							new TypeToken<WebContent>() {
							}.getType());

					Log.i(TAG, "webContent.conte4nt=======" + webContent.getContent());

					// Set on the background thread as soon as parsing succeeds, before
					// onPostExecute injects the content.
					webs.get(id).bloaded = true;
				} catch (Exception e) {
					try {
						e.printStackTrace();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			}

			return result;
		}

		@Override
		protected void onPreExecute() {
		}

		/**
		 * On failure it shows the failure view and clears bloading; on success it caches the raw
		 * response and fills the page the same way AsyncAppDataLoadText does.
		 */
		@Override
		protected void onPostExecute(String result) {

			// A null webContent covers both skipped and failed parses.
			if ("error".equals(result) || result == null || "".equals(result)
					|| result == "未获到数据！" || result == "用户名或密码错误?" || result == "网络异常?"
					|| result == "404" || webContent == null) {

				if (Value.isNight) {
					webs.get(id).failure.setBackgroundColor(0xff181418);
				} else {
					webs.get(id).failure.setBackgroundColor(0xffffffff);
				}
				webs.get(id).failure.setVisibility(View.VISIBLE);
				webs.get(id).bloading = false;

			} else {

				// The raw JSON is written to fileid.txt, which is the file the cache check in
				// loadContent looks for.
				Util.writeFile(result, Util.newsContentFilePath, fileid
						+ ".txt");

				loadWebPic(webContent.getMedia(), web);

				Random random = new Random();
				int color = Math.abs(random.nextInt()) % titleColor.length;

				String content = webContent.getContent();

				String date = escapeJs(TimeUtil.getDate(webContent.getDate()));
				String author = escapeJs(webContent.getAuther_name());
				String title = escapeJs(webContent.getTitle());

				if (Value.isNight) {

					System.out.println(content.indexOf("ent_loading"));

					content = content.replaceAll("ent_loading",
							"ent_loading_night");

					if (tn == 5) {

						web.loadUrl("javascript:insertContentTitle('"
								+ date
								+ "','"
								+ author
								+ "','"
								+ title
								+ "','','','','');");
					} else {

						web.loadUrl("javascript:insertContentTitleForNewTemple('"
								+ date
								+ "','"
								+ author
								+ "','"
								+ title
								+ "','','','','');");

					}

				} else {

					content = content.replaceAll("ent_loading_night",
							"ent_loading");

					if (tn == 5) {

						web.loadUrl("javascript:insertContentTitle('"
								+ date
								+ "','"
								+ author
								+ "','"
								+ title
								+ "','"
								+ titleColor[color]
								+ "','','','');");

					} else {

						web.loadUrl("javascript:insertContentTitleForNewTemple('"
								+ date
								+ "','"
								+ author
								+ "','"
								+ title
								+ "','"
								+ titleColor[color]
								+ "','','','');");
					}
				}

				Log.v("content", content);

				web.loadUrl("javascript:insertContentText('"
						+ getHtml(content) + "','','" + contentTextSize
						+ "','0');");

				web.setTag(webContent.getMedia());

				// Page is now available to the share dialog.
				allWebContent.put("" + id, webContent);

			}
			myAdapter.notifyDataSetChanged();
		}
	}

	// Removes carriage returns, newlines and tabs from the body, then escapes it for a
	// single-quoted JavaScript argument.
	public String getHtml(String html) {
		html = html.replaceAll("\r", "");
		html = html.replaceAll("\n", "");
		html = html.replaceAll("\t", "");
		return escapeJs(html);
	}

	private static String escapeJs(Object value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// Covers control characters below 0x20 and the two line separators U+2028 and U+2029,
			// which end a line in JavaScript.
			if (c < 0x20 || c == '\\' || c == '\'' || c == '"' || c == '<'
					|| c == '>' || c == '%' || c == '&' || c == 0x2028
					|| c == 0x2029) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	 // Loads the next batch of article ids from the list URL and, if any arrive, appends them to
	 // newsid_list and builds and loads page viewID.
	 class AsyncData extends AsyncTask<String, Void, String> {
	
	 String newsID = null;
	 ItemElement element = null;
	 int viewID = 0;
	
	 /**
	  * params are the last known article id and the page index to build, as strings.
	  */
	 @Override
	 protected String doInBackground(String... params) {
	 String result = null;
	
	 newsID = params[0];
	 viewID = Integer.parseInt(params[1]);
	
	 String url_forms = url;
	
	
	 // Without a list URL no request is made and the sentinel null_url is returned, which
	 // onPostExecute skips silently.
	 if (url != null && !url.equals("")) {
	
	 if (newsID != null && !newsID.equals("")) {
	 // Example: url "list?x=1" with last id 42 becomes "list?x=1&maxid=42".
	 url_forms += "&maxid=" + newsID;
	 }
	
	 Log.i("del", "url_forms:" + url_forms);
	
	 result = HttpUtils.doGetNoPass(url_forms);
	
	 Log.i("del", "result:" + result);
	
	 if (result == "网络异常?" || result == "暂时没有消息!" || result == "用户名或密码错误?"
	 || result == "未获到数据！" || result == "404") {
	 } else {
	 try {
	 element = JsonUtils.parseUserFromJson(result,
	 ItemElement.class);
	 } catch (Exception e) {
	 try {
	 e.printStackTrace();
	 } catch (Exception e1) {
	 e1.printStackTrace();
	 }
	 }
	 }
	 } else {
	 result = "null_url";
	 }
	 return result;
	 }
	
	 @Override
	 protected void onPreExecute() {
	
	 }
	
	 @Override
	 protected void onPostExecute(String result) {
	 // A failed request or parse shows a centered network error toast; an empty article list adds
	 // nothing.
	 if (!"null_url".equals(result)) {
	 if ("error".equals(result) || result == null || "".equals(result)
	 || result == "未获到数据！" || result == "用户名或密码错误?" || result == "网络异常?"
	 || result == "404" || element == null) {
	 Toast toast = Toast.makeText(NewsWebViewActivity.this,
	 "网络异常，请检查网络!", Toast.LENGTH_SHORT);
	 toast.setGravity(Gravity.CENTER, 0, 0);
	 toast.show();
	
	 } else {
	
	 if (element.getArticle() != null
	 && element.getArticle().size() > 0) {
	 for (int i = 0; i < element.getArticle().size(); i++) {
	 newsid_list.add(element.getArticle().get(i).getId());
	 }
		
	 // The new page gets its own random template index.
	 int templet = Math.abs(new Random().nextInt()) % temp.length;
				
	 // viewID is position + 1 from onPageSelected, which equals the current size of mListViews, so
	 // the new page keeps webs and mListViews aligned.
	 mListViews.add(addViewToViewPager(viewID,templet));
	 loadWebContent(viewID, webs.get(viewID).web, templet);
	 // Stores the fetched articles and channel under the id from the launching Intent.
	 Util.writeArticlesFile(id + "", element.getArticle());
	 Util.writeChannelFile(id + "", element.getChannel());
	 }
	
	 }
	 // Notified in every case, including the null_url path.
	 myAdapter.notifyDataSetChanged();
	 }
	 }
	 };

}
