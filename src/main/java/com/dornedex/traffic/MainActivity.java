/*
 * Runs the home screen: a paged grid of service icons built from the shared sections in
 * Value.gridData, with drag-to-reorder, drag across pages and drag-to-delete, plus a panning
 * background image, an unread-message badge and buttons for city choice, settings, favourites and
 * cache clearing. refalseGridView flattens the sections into listItems and appends an add tile,
 * initData slices that list into pages of PAGE_SIZE in list, and addGridView wraps each page in a
 * DragGrid whose IconAdapter holds the page list by reference. DragGrid reports drag phases
 * through G_PageListener case codes 1 to 9, which route to the page-transfer and delete methods.
 * Those methods edit list and listItems directly and refresh pages through handler messages with
 * what 1 and the page index in arg1. onCreate must run initView before onStart, because
 * setViewData needs lst_views, cityNameText and runImage.
 */
package com.dornedex.traffic;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.JumpActivity;
import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.dornedex.traffic.Json.JsonUtils;
import com.dornedex.traffic.async.AsyncSection;
import com.dornedex.traffic.chejianyuyue.data.DBHelperMethod;
import com.dornedex.traffic.common.City;
import com.dornedex.traffic.common.ConfigInfo;
import com.dornedex.traffic.common.Configure;
import com.dornedex.traffic.common.Value;
import com.dornedex.traffic.database.PushMessageDbMethod;
import com.dornedex.traffic.entity.ItemElement;
import com.dornedex.traffic.entity.Section;
import com.dornedex.traffic.jiguang.GetPushMessage;
import com.dornedex.traffic.panda.SplashAdvertisementOperationUtils;
import com.dornedex.traffic.panda.ToPandaPageUtils;
import com.dornedex.traffic.person.PersonCenterActivity;
import com.dornedex.traffic.service.MyHomeReceviver;
import com.dornedex.traffic.service.PushMesssageService;
import com.dornedex.traffic.utils.HttpPostFromServer;
import com.dornedex.traffic.utils.HttpUtils;
import com.dornedex.traffic.utils.SharedPreferencesUtil;
import com.dornedex.traffic.utils.StackUtils;
import com.dornedex.traffic.utils.UpdateCode;
import com.dornedex.traffic.utils.Util;
import com.dornedex.traffic.view.CommonDialog;
import com.dornedex.traffic.view.DragGrid;
import com.dornedex.traffic.view.DragGrid.G_PageListener;
import com.dornedex.traffic.view.ScrollLayout;
import com.dornedex.traffic.view.ScrollLayout.PageListener;
import com.jallerel.talkback.function.ConnectOP;
import com.dj.zigonglanternfestival.face.FaceChatConversionUtil;
import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.utils.AndroidUtil;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * pDialog and Jump are used below without being declared in this class, so they come from the
 * JumpActivity base; the OnClickListener interface is met by an empty onClick, and every button
 * gets its own listener instead.
 */
public class MainActivity extends JumpActivity implements OnClickListener {
	/**
	 * 每页显示的图标个数
	 */
	public final static int PAGE_SIZE = 8;
	/**
	 * 按空间的排列方式放图片
	 */
	private int[] imageIds = new int[] { R.drawable.p1, R.drawable.p2, R.drawable.p3, R.drawable.p4, R.drawable.p5, R.drawable.p6, R.drawable.p7, R.drawable.p8 };
	/**
	 * Pages of icon maps, one inner list per grid page, in page order. Each IconAdapter holds its
	 * page's inner list by reference, so edits made here appear after notifyDataSetChanged. The
	 * same object is published as ConfigInfo.homelist and saved through Util.SaveUserData.
	 */
	private List<ArrayList<Map<String, Object>>> list = new ArrayList<ArrayList<Map<String, Object>>>();
	private String TAG = "Main";

	/**
	 * One DragGrid per page; index i must match list index i and the i-th child of lst_views,
	 * which is why pages are always added and removed from all three together.
	 */
	private ArrayList<DragGrid> gridviews = new ArrayList<DragGrid>();
	/**
	 * Flat list of every icon across all pages, with the add tile last; initData slices list from
	 * it, and exchange and exitAnimationAndDelete update it by hand to keep it aligned with the
	 * pages.
	 */
	private List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
	/**
	 * Back-press guard: pressAgainExit quits only when isExit reports true, and otherwise arms it
	 * through doExitInOneSecond.
	 */
	Exit exit = new Exit();
	private ImageButton addButton, clearCache;
	/**
	 * Grid built most recently by addGridView, which after a rebuild is the last page;
	 * onActivityResult reads its adapter.
	 */
	private DragGrid gridview;
	private Intent intentService;
	/**
	 * Page where the current drag began, set in drag case 1 and compared with the target page when
	 * the drag is handed to another grid.
	 */
	private int firstDragScreen = 0;
	private boolean changeingPostion = false;
	private RelativeLayout linear;
	private TextView pageTextView;
	DragGrid preDragGrid;
	/**
	 * Grid that receives forwarded touch events in drag case 8; changePagePre and changePageNext
	 * point it at the page the drag moved to.
	 */
	DragGrid nowDragGrid;
	DragGrid nextDragGrid;
	private ImageView runImage, delImage;
	private ScrollLayout lst_views;
	private LinearLayout.LayoutParams param;
	private HttpPostFromServer server;
	private List<BasicNameValuePair> parm;
	private MsgChangeBrodcast msgChangeBrodcast;// 消息变化广播
	private SharedPreferences.Editor mEditor;
	private JSONObject jsonString;
	private LayoutInflater mInflater;
	private Context context;
	private Context ctx;
	private MyHomeReceviver homereceviver;
	/**
	 * The two background pan legs, built in runAnimation; each one starts the other when it ends.
	 */
	private TranslateAnimation right, left;// 标签滚动的动画效果
	/**
	 * Direction of the last cross-page move: 1 after moving to the previous page, -1 after moving
	 * to the next page, 0 when none; changePageBack reads it and resets it to 0.
	 */
	private int direct = 0;
	private Animation down, up;// 集合中图标删除时的动画效果，down下落，up上升
	/**
	 * Cell index the dragged item had when it changed page, which changePageBack uses to put it
	 * back.
	 */
	private int dragPosition = -1;
	/**
	 * True only while a saved permit user name and password are both non-blank, recomputed in
	 * onResume.
	 */
	private boolean permit = false;
	private String userpermit;
	/********** 添加广告数据请求start **************/
	// 当前用户名
	private String pfid;
	// 广告列表数据
	private GGList ggList;

	/********** 添加广告数据请求end **************/

	/** 定位 */
	private long locationTime = 2 * 1000;// 最新时间差
	private long locationMaxTime = 20 * 1000;// 最长时间差
	private long locationMinTime = 2 * 1000;// 新点更新时间差--时间最小间隔参数
	private boolean isFirst = true;

	/**
	 * Private preferences file; the settings button reads WEIBO_PERMISSIONS from it, and onDestroy
	 * edits it through mEditor.
	 */
	private SharedPreferences mPrefs;
	private AMapLocation lastaMapLocation;

	private TextView cityNameText;
	private TextView txt_msg_num;
	private String baidu_uid;
	/**
	 * Root view inflated in onCreate and passed to setContentView.
	 */
	private FrameLayout part;
	/**
	 * 获取屏幕的绝对宽，高，像素密度值
	 * 
	 * @param cx
	 *            activity
	 * @return message
	 */
	private String getDisplayMetrics(Context cx) {
		String str = "";
		DisplayMetrics dm = new DisplayMetrics();
		// Replaces the freshly created metrics with the application resources' own metrics, so the
		// numbers describe the real display.
		dm = cx.getApplicationContext().getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels; // 绝对宽度
		int screenHeight = dm.heightPixels; // 绝对高度
		float density = dm.density;
		float xdpi = dm.xdpi;
		float ydpi = dm.ydpi;
		// For a 1080 by 1920 screen the result reads "The absolute width:1080pixelsThe absolute
		// heightin:1920pixels" followed by a newline.
		str += "The absolute width:" + String.valueOf(screenWidth) + "pixels"
				+ "The absolute heightin:" + String.valueOf(screenHeight)
				+ "pixels" + "\n";
		return str;
	}

	/**
	 * 加载表情
	 */
	private void initFace() {
		// Loads the emoji text on a separate thread so the loading does not run on the UI thread
		// during onCreate.
		new Thread(new Runnable() {
			@Override
			public void run() {
				FaceChatConversionUtil
						.getInstace().getFileText(context);
				L.i(TAG, "--->>>FaceChatConversionUtil init");
			}
		}).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		ctx = this;
		mInflater = LayoutInflater.from(ctx);
		// The root is inflated by hand and kept in part rather than passing a layout id to
		// setContentView.
		part = (FrameLayout) mInflater.inflate(R.layout.main, null);
		// requestWindowFeature must run before setContentView; calling it after content has been
		// added makes the platform throw.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(part);
		// 初始化SharedPreferences
		initSharedPreferences();
		// 获取背景图片初使值
		setMainBackground();
		// 初始化界面
		initView();
		// 初始化广播
		registerMsgChangeBrodcast();
		registerMyHomeReceviver();
		// 自动更新方法
		new UpdateCode(this).start();

		// 获取推送消息
		GetPushMessage.getPushMessages(ctx, null);
		// Registers this activity with StackUtils; onDestroy removes it again.
		StackUtils.add(this);
		// 预加载开屏广告
		SplashAdvertisementOperationUtils
				.requestAdvertisementData(getApplicationContext());

		// 获取用户标识及广告数据
		getData();
		// Runs after getData so ggList has already been filled from the launch intent; with no
		// advertisement extra ggList stays null and nothing opens.
		toPandaPage(ggList);
		initFace();
	}

	/**
	 * Restores the night-mode flag and background choice that onDestroy saved, defaulting to day
	 * mode and the current Value.runImage; setViewData maps them to bgImg later. A stored runImage
	 * that is not a number makes Integer.parseInt throw. ConfigInfo.homelist is pointed at the
	 * same list object, so later page edits are seen there without copying.
	 */
	private void setMainBackground() {
		// 获取背景数据
		Value.isNight = Boolean.parseBoolean(Util.readSharedPreferencesValue(
				ctx, "isNight", "false"));

		// 获取滚动图片类型
		Value.runImage = Integer.parseInt(Util.readSharedPreferencesValue(ctx,
				"runImage", "" + Value.runImage));

		// 将数据保存到全局
		ConfigInfo.homelist = list;

	}

	/**
	 * Must run before the settings button reads mPrefs and before onDestroy commits through
	 * mEditor.
	 */
	private void initSharedPreferences() {
		mPrefs = this.getSharedPreferences(
				"WEIBO_USER_PREFERENCES", Context.MODE_PRIVATE);
		mEditor = mPrefs.edit();
	}

	/**
	 * 注册Home键监听广播
	 */
	private void registerMyHomeReceviver() {
		homereceviver = new MyHomeReceviver();
		// ACTION_CLOSE_SYSTEM_DIALOGS is broadcast when system dialogs are dismissed, which
		// includes presses of the Home key.
		registerReceiver(homereceviver, new IntentFilter(
				Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
	}

	/***************************************************************************
	 * 标题：注册消息改变广播。 功能：注册消息改变广播。 描述：注册消息改变广播。 返回：
	 **************************************************************************/
	private void registerMsgChangeBrodcast() {
		// Both push actions lead to setView refreshing the unread badge; the receiver is
		// unregistered in onDestroy.
		msgChangeBrodcast = new MsgChangeBrodcast();
		IntentFilter filter = new IntentFilter();
		// 增加极光推送接收
		filter.addAction("com.dornedex.traffic.service.PushMesssageService.msg_change");
		filter.addAction("com.dornedex.traffic.service.JPushMesssage.msg_change");
		registerReceiver(msgChangeBrodcast, filter);
	}

	/********** 添加数据请求广告start **************/
	private void getData() {
		// pfid is later passed to AddItemActivity and to Jump when an icon is opened.
		pfid = SharedPreferencesUtil.getString("pfid");
		getIntentData();
	}

	/**
	 * 获取广告数据
	 */
	private void getIntentData() {
		try {
			// Parses the cache_advertisement_json extra with fastjson into ggList; a missing
			// bundle or empty extra leaves ggList null, and a parse failure is printed and also
			// leaves it null because this runs only once from onCreate.
			Bundle b = getIntent().getExtras();
			if (b != null) {
				String json = b.getString("cache_advertisement_json");
				L.d(TAG, "--->>>gg json:" + json);
				if (!TextUtils.isEmpty(json)) {
					ggList = JSON.parseObject(json, GGList.class);
					L.d(TAG, "--->>>gg ggList:" + ggList.toString());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 收到广告数据后跳转到福娃页面
	 * 
	 * @param ggList
	 */
	private void toPandaPage(GGList ggList) {
		// A null ggList means no advertisement was delivered, so no page is opened.
		if (ggList != null) {
			ToPandaPageUtils.toPandaPageByAdvertisement(this,
					ToPandaPageUtils.defaultTitle,
					"com.dalvebex.panda.slidingmean.fragment.SlidingMeanActivity",
					ggList);
			L.d(TAG, "--->>>toPandaPage ggList:" + ggList.toString());
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps the newer intent so later getIntent calls see its extras; getIntentData runs only
		// from onCreate, so a new intent does not re-read the advertisement.
		setIntent(intent);
	}
	/********** 添加数据请求广告end **************/

	@Override
	protected void onResume() {
		super.onResume();
		Log.i(TAG, "pfid====" + pfid);
		MobclickAgent.onResume(this);
		// Refreshes the unread badge every time the screen comes back to the front.
		setView();

		String petext = Util.readSharedPreferencesValue(this, "permit_usename",
				"");
		String pwdtext = Util.readSharedPreferencesValue(this,
				"permit_password", "");
		userpermit = Util.readSharedPreferencesValue(this, "permit_level", "");
		// Both values are trimmed before the blank check, so whitespace-only credentials leave
		// permit false; permit_level is stored in userpermit unchanged.
		if (petext != null && pwdtext != null && !"".equals(petext.trim())
				&& !"".equals(pwdtext.trim())) {
			permit = true;

		} else {
			permit = false;
		}

	}

	/**
	 * Called from onStart, so it runs on the first show and again whenever the user returns from
	 * another screen.
	 */
	private void setViewData() {

		// 从注销退出不刷新
		L
				.i(TAG, "--->>>onStart ConfigInfo.exitmethod:" + ConfigInfo.exitmethod);
		// ConfigInfo.exitmethod skips one rebuild and is then cleared, so the next start rebuilds
		// again.
		if (!ConfigInfo.exitmethod) {
			refalseGridView();
		}
		ConfigInfo.exitmethod = false;

		// After an item was added, jump to the last page, the one that holds the add tile;
		// countPages has just been set by the rebuild above.
		if (Value.bAddItem) {
			lst_views.snapToScreen(Configure.countPages - 1);
			Value.bAddItem = false;
		}

		// After a city change the view returns to the first page and the flag is cleared so it
		// happens only once.
		if (Value.bChooseCity) {
			// 回到第一页
			lst_views.snapToScreen(0);
			Value.bChooseCity = false;
		}

		// 存入变量
		if (Value.isNight) {
			// Night mode wins over the background choice; if runImage matches none of ICON1 to
			// ICON7 the chain sets nothing and bgImg keeps its previous value, which is 0 before
			// any match.
			bgImg = R.drawable.night_back;
		} else if (Value.runImage == Value.ICON1) {
			bgImg = Value.imagesID[0];
		} else if (Value.runImage == Value.ICON2) {
			bgImg = Value.imagesID[1];
		} else if (Value.runImage == Value.ICON3) {
			bgImg = Value.imagesID[2];
		} else if (Value.runImage == Value.ICON4) {
			bgImg = Value.imagesID[3];
		} else if (Value.runImage == Value.ICON5) {
			bgImg = Value.imagesID[4];
		} else if (Value.runImage == Value.ICON6) {
			bgImg = Value.imagesID[5];
		} else if (Value.runImage == Value.ICON7) {
			bgImg = Value.imagesID[6];
		}

		// 设置标题
		Log.d(TAG, "Util.cityName:" + Util.cityName);
		cityNameText.setText(Util.cityName);

		cityNameText.setText(Util.cityName);
		// Must come after bgImg is chosen, because the decoding thread reads bgImg when it runs.
		loadRunImageBackGround();
	}

	/**
	 * Drawable id of the panning background, written in setViewData and read by the decode thread
	 * in loadRunImageBackGround.
	 */
	int bgImg = 0;

	private void loadRunImageBackGround() {

		try {
			// Decodes on a worker thread and posts the bitmap back with runOnUiThread, since views
			// may only be changed on the UI thread.
			new Thread() {
				@Override
				public void run() {
					super.run();
					Options options = new Options();
					// A sample size above 1 decodes a reduced image, and RGB_565 uses 2 bytes per
					// pixel instead of the 4 of ARGB_8888, so the background takes far less memory
					// than a full decode.
					options.inSampleSize = 3;
					options.inPreferredConfig = Config.RGB_565;
					final Bitmap bitmap;
					bitmap = BitmapFactory.decodeResource(getResources(),
							bgImg, options);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							runImage.setImageBitmap(bitmap);
						}
					});
				}
			}.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/******************************************************************************
	 * 标题：设置消息提醒 功能：设置消息提醒 描述：设置消息提醒 返回：
	 *****************************************************************************/
	private void setView() {

		// The badge is hidden at zero or below, shows the exact count from 1 to 99, and shows
		// "99+" from 100 up; for example 150 unread messages display as 99+.
		int msgCount = PushMessageDbMethod.getUnreadNum();
		if (msgCount <= 0) {
			txt_msg_num.setVisibility(View.GONE);
		} else if (msgCount > 99) {
			txt_msg_num.setVisibility(View.VISIBLE);
			txt_msg_num.setText("99+");
		} else {
			txt_msg_num.setVisibility(View.VISIBLE);
			txt_msg_num.setText(msgCount + "");
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 从其它界面刷新数据
		setViewData();

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.i(TAG, "onRestart");
	}
	private CallLocation callLocation;

	/***************************************************************************
	 * 标题：刷新集合 功能：刷新集合 描述：刷新集合 返回：
	 **************************************************************************/
	public void refalseGridView() {
		// 当数据集合为空时表示没有获取到数据，空白为0可以刷新
		if (Value.gridData == null || Value.gridData.size() < 0) {
			// A null gridData returns early and leaves the current pages on screen untouched.
			L.i(TAG, "--->>>Value.gridData null");
			return;
		}

		L.i(TAG, "--->>>Value.gridData size:" + Value.gridData.size());
		// Views and all three page structures are cleared before the rebuild so that list,
		// gridviews and the children of lst_views stay index-aligned.
		lst_views.removeAllViews();
		listItems.clear();
		list.clear();
		gridviews.clear();
		// Each section is copied into a map under the keys IconAdapter and onItemClickWithLoaded
		// read; sections of type 13 and 14 also publish their apiUrl to Value.jdcxxString and
		// Value.jszxxString.
		for (int i = 0; i < Value.gridData.size(); i++) {
			// 记住类型13、14的接口地址，方便使用
			if (Value.gridData.get(i).getType() == 13) {
				Value.jdcxxString = Value.gridData.get(i).getApiUrl();
			}
			if (Value.gridData.get(i).getType() == 14) {
				Value.jszxxString = Value.gridData.get(i).getApiUrl();
			}
			Section section = Value.gridData.get(i);
			Map<String, Object> listItem = new HashMap<String, Object>();
			listItem.put("id", section.getID());
			listItem.put("title", section.getTitle());
			listItem.put("Url", section.getImageUrl());

			// A section whose image url is the literal "Url" gets a bundled drawable chosen by id,
			// id 1 taking p1 up to id 8 taking p8; other ids get no image entry, and the adapter
			// then leaves the icon as the cell layout defines it.
			if (section.getImageUrl().equals("Url")
					&& section.getID() <= imageIds.length) {
				listItem.put("image", imageIds[section.getID() - 1]);
			}
			listItem.put("linkUrl", section.getLinkUrl());
			listItem.put("apiUrl", section.getApiUrl());
			listItem.put("type", section.getType());
			listItem.put("topID", section.getTopID());
			// 解释：添加页面获取背景颜色
			listItem.put("color", section.getBgColor());
			// 获取服务的权限
			listItem.put("power", section.getPower());
			listItem.put("yypdid", section.getYypdid());
			listItems.add(listItem);
		}

		// Add tile appended after all sections with id -1 and type 0; type 0 sends a tap to
		// getGameData, so this tile never reaches Jump.
		Map<String, Object> addItem = new HashMap<String, Object>();
		addItem.put("id", -1);
		addItem.put("title", "添加");
		addItem.put("Url", "Url");
		addItem.put("image", R.drawable.ic_launcher_folder_newfolder);
		addItem.put("type", 0);
		String color = "#85858585";
		addItem.put("color", color);
		listItems.add(addItem);

		initData();
		// Because listItems always holds at least the add tile here, countPages is at least 1
		// after a rebuild.
		if (Configure.countPages > 0) {
			for (int i = 0; i < Configure.countPages; i++) {
				lst_views.addView(addGridView(i));
			}
		}

	}

	public void setLastaMapLocation(AMapLocation lastaMapLocation) {
		this.lastaMapLocation = lastaMapLocation;
	}

	private void initView() {
		linear = (RelativeLayout) findViewById(R.id.liner);
		lst_views = (ScrollLayout) findViewById(R.id.scroll);
		Configure.init(this);
		param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		// gridview is still null on the call from onCreate, so the clearing only happens if
		// initView runs after pages were built.
		if (gridview != null) {
			lst_views.removeAllViews();
		}
		runImage = (ImageView) findViewById(R.id.run_image);
		delImage = (ImageView) findViewById(R.id.dels);
		pageTextView = (TextView) findViewById(R.id.textPage);
		addButton = (ImageButton) findViewById(R.id.appAdd);
		clearCache = (ImageButton) findViewById(R.id.clearCache);
		cityNameText = (TextView) findViewById(R.id.city_name);
		txt_msg_num = (TextView) findViewById(R.id.txt_msg_num);

		// Returning false leaves the long press unconsumed.
		linear.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				return false;
			}
		});
		// Each page change animates the page number through setCurPage.
		lst_views.setPageListener(new PageListener() {
			public void page(int page) {
				setCurPage(page);

			}

		});
		addButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				getGameData();
			}
		});

		clearCache.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The toast reports Util.clearCache's return value as kilobytes; cancelling does
				// nothing.
				CommonDialog commonDialog = new CommonDialog(ctx, "清除缓存", "您确定清除缓存吗？", CommonDialog.OKCANCLE,
						new CommonDialog.CommonDialogClick() {
							@Override
							public void confirmClick() {
								long cache = Util.clearCache();
								Toast toast = Toast.makeText(getApplicationContext(), "为你清除了" + cache + "kb的缓存", Toast.LENGTH_LONG);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
							}

							@Override
							public void cancelClick() {

							}
						});
				commonDialog.show();

			}
		});

		findViewById(R.id.choose_city).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The progress dialog is shown before the city fetch starts;
						// CityAsyncTask.onPostExecute closes it.
						pDialog.showDialog();
						new CityAsyncTask().execute();
					}
				});
		findViewById(R.id.setting).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						// A positive WEIBO_PERMISSIONS value counts as logged in: the push service
						// is started with getInfo true and the person centre opens; otherwise
						// LoginActivity opens with a from extra naming the person centre class.
						if (mPrefs
								.getInt("WEIBO_PERMISSIONS", 0) > 0) { // 重新登入获取最新user信息
							Intent intentService = new

							Intent(MainActivity.this,
							PushMesssageService.class);
							intentService.putExtra("getInfo", true);
							startService(intentService);
							intent.setClass(MainActivity.this,
									PersonCenterActivity.class);
							startActivity(intent);
						} else {
							intent.putExtra("from",
									PersonCenterActivity.class.getName());
							intent.setClass(MainActivity.this,
									LoginActivity.class);
							startActivity(intent);
						}

					}
				});

		findViewById(R.id.fav).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(MainActivity.this, TextActivity.class);
						startActivity(intent);
					}
				});

		// Must follow the runImage lookup above, because runAnimation starts the animation on that
		// view.
		runAnimation();
	}

	private void getGameData() {
		// For a city key of abc the request goes to Value.baseurl + "/api/wap-m/abc.php".
		String cityUrl = Value.baseurl
				+ "/api/wap-m/" + Util.currentCityKey + ".php";
		AsyncSection sectionAsync = new AsyncSection();
		sectionAsync.setStateListener(new AsyncSection.SectionStateListener() {

			@Override
			public void state(int state, String Json) {
				// State 0 shows the progress dialog, 4 stores the returned JSON in Value.listData,
				// 1 opens AddItemActivity with pfid unless pDialog reports isbClosePass, 2 shows a
				// network error, and any other code is ignored.
				switch (state) {
					case 0:
						pDialog.showDialog();
						break;
					case 1:
						if (!pDialog.isbClosePass()) {
							pDialog.closeDialog();
							Intent i = new Intent(MainActivity.this, AddItemActivity.class);
							i.putExtra("pfid", pfid);
							startActivity(i);
						}
						break;
					case 2:
						pDialog.closeDialog();
						Toast toast = Toast.makeText(ctx, "网络异常，请检查网络！",
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						break;
					case 4:
						initCityData(Json);
						break;
					default:
						break;

				}
			}
		});
		sectionAsync.execute(cityUrl);
	}

	private void initCityData(String Json) {
		// Null or empty JSON leaves Value.listData as it was; malformed JSON makes Gson throw out
		// of this method.
		if (Json != null && !Json.equals("")) {
			Gson gson = new Gson();
			Value.listData = gson.fromJson(Json,
					new TypeToken<List<Section>>() {
					}.getType());
		}
	}

	public interface CallLocation {
		void onLocation(AMapLocation mLocation);
	}

	public CallLocation getCallLocation() {
		return callLocation;
	}

	public void setCallLocation(CallLocation callLocation) {
		this.callLocation = callLocation;
	}

	@SuppressLint("NewApi")
	public class CityAsyncTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			// Downloads the city list, stores it in Value.cityList and writes the raw text to the
			// city file; a parse or write failure replaces the result with the network-error
			// marker so onPostExecute shows the error toast.
			String url = Value.baseurl + "/api/wap-m/workspace.php";

			String result = HttpUtils.doGetNoPass(url);
			if (!result.equals("error")
					&& (result != "网络异常?" && result != "暂时没有消息!"
					&& result != "用户名或密码错误?" && result != "未获到数据！" && result != "404")) {
				try { // 解析城市数据
					Gson gson = new Gson();
					Value.cityList = gson.fromJson(result,
							new TypeToken<List<City>>() {
							}.getType());
					Util.writeFile(result, Util.dataFilePath, Util.cityFlieName);
				} catch (Exception e) {
					e.printStackTrace();
					result = "网络异常?";
				}
			}
			return result;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(String result) {
			// If pDialog reports isbClosePass, the flag is reset and the result is dropped;
			// otherwise the dialog closes and either an error toast or ChangeCityActivity follows.
			if (pDialog.isbClosePass()) {
				pDialog.setbClosePass(false);
			} else {
				pDialog.closeDialog();
				if ("error".equals(result) || result == null || "".equals(result) || (result == "未获到数据！" || result == "用户名或密码错误?"
						|| result == "网络异常?" || result == "404")) {
					Toast toast = Toast.makeText(ctx, "网络异常，请检查网络！",
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();

				} else {
					// The current page order is saved before leaving, and ChangeCityActivity is
					// opened with first set to false.
					Util.SaveUserData(list);
					Intent i = new Intent(MainActivity.this,
							ChangeCityActivity.class);
					i.putExtra("first", false);

					startActivity(i);
				}

			}
		}
	}

	@SuppressLint("NewApi")
	class AsyncData extends AsyncTask<String, Void, String> {
		/**
		 * params[0] is the API url and params[1] the numeric section id; a cache younger than
		 * Util.CashLastTime short-circuits the network request.
		 */
		private int id;
		private String apiUrl = "";
		private ItemElement element = new ItemElement();

		@Override
		protected String doInBackground(String... params) {
			apiUrl = params[0];
			// A non-numeric second parameter makes Integer.parseInt throw inside doInBackground.
			id = Integer.parseInt(params[1]);
			// 缓存未过期时直接读取本地缓存
			if (Util.readArticlesFile("" + id)) {
				long currentTime = System.currentTimeMillis();
				// The cache counts as fresh while its age is below Util.CashLastTime; with a limit
				// of one hour, a file written 30 minutes ago is used and no request is made.
				if (currentTime - Util.getLastWriteTime("" + id) < Util.CashLastTime) {
					element.setArticle(Value.articlesList.get("" + id));
					if (Util.readChannelFile("" + id)) {
						element.setChannel(Value.allChannel.get("" + id));
					}
					Intent i = new Intent(MainActivity.this, NewsListViewActivity.class);
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("element", element);
					mBundle.putInt("id", id);
					i.putExtras(mBundle);
					startActivity(i);
					// "readCash" tells onPostExecute that the news screen is already open, so it
					// only closes the dialog.
					return "readCash";
				}
			}
			String result = HttpUtils.doGetNoPass(apiUrl);
			if (result != "网络异常?" && result != "暂时没有消息!"
					&& result != "用户名或密码错误?" && result != "未获到数据！" && result != "404") {
				try {
					// A parse failure is printed and element stays the empty ItemElement, which
					// onPostExecute then treats as a failure because its article and channel are
					// null.
					element = JsonUtils.parseUserFromJson(result, ItemElement.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return result;
		}

		@Override
		protected void onPreExecute() {
			pDialog.showDialog();
		}

		@Override
		protected void onPostExecute(String result) {
			Log.i(TAG, "msg  apiUrl = " + apiUrl);
			if (pDialog.isbClosePass()) {
				pDialog.setbClosePass(false);
			} else {
				pDialog.closeDialog();
				Log.i("tou", "result" + result);
				if (!"readCash".equals(result)) {
					// A good result still needs both article and channel, which are cached under
					// the id before NewsListViewActivity opens with the url; a result that counts
					// as failed falls to the cache branch below, which uses the cached files
					// whatever their age.
					if (!"error".equals(result) && result != null && !"".equals(result)
							&& result != "未获到数据！" && result != "用户名或密码错误?"
							&& result != "网络异常?" && result != "404") {
						if (element.getArticle() != null && element.getChannel() != null) {
							Util.writeArticlesFile("" + id, element.getArticle());
							Util.writeChannelFile("" + id, element.getChannel());
							Intent i2 = new Intent(MainActivity.this, NewsListViewActivity.class);
							Bundle mBundle = new Bundle();
							mBundle.putSerializable("element", element);
							mBundle.putInt("id", id);
							mBundle.putString("url", apiUrl);
							i2.putExtras(mBundle);
							startActivity(i2);
						} else {
							Toast toast = Toast.makeText(ctx, "网络异常，请检查网络！",
									Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					} else if (Util.readArticlesFile("" + id)) {
						// 网络失败时读取本地缓存
						element.setArticle(Value.articlesList.get("" + id));
						if (Util.readChannelFile("" + id)) {
							element.setChannel(Value.allChannel.get("" + id));
						}
						Intent i2 = new Intent(MainActivity.this, NewsListViewActivity.class);
						Bundle mBundle = new Bundle();
						mBundle.putSerializable("element", element);
						mBundle.putInt("id", id);
						i2.putExtras(mBundle);
						startActivity(i2);
					} else {
						Toast toast = Toast.makeText(ctx, "网络异常，请检查网络！",
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}
			}
		}
	}


	class IconViewHolder {
		ImageView image;
		TextView title;
		LinearLayout appItem;
	}

	/**
	 * Adapter for one page: icons is that page's inner list from list, shared by reference, and
	 * widths is the square cell size computed in addGridView.
	 */
	public class IconAdapter extends BaseAdapter {
		private List<Map<String, Object>> icons;
		private LayoutInflater mInflater;
		private boolean isChanged = false;
		private boolean ShowItem = false;
		private int widths;

		public IconAdapter(List<Map<String, Object>> icons, int width) {
			mInflater = LayoutInflater.from(ctx);

			this.icons = icons;
			widths = width;

		}

		@Override
		public int getCount() {
			// A null list reports zero cells instead of throwing.
			return icons == null ? 0 : icons.size();
		}

		@Override
		public Object getItem(int position) {
			return icons.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		int pageId;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new cell is inflated on every call and convertView is not reused, so an INVISIBLE
			// state set on one cell never carries over to another item.
			IconViewHolder holder = new IconViewHolder();
			convertView = mInflater.inflate(R.layout.cell, null);
			holder = new IconViewHolder();

			holder.image = (ImageView) convertView.findViewById(R.id.image1);
			holder.title = (TextView) convertView.findViewById(R.id.text1);
			holder.appItem = (LinearLayout) convertView.findViewById(R.id.appItem);
			// The cell is forced square by giving width and height the same value.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.appItem.getLayoutParams();
			params.width = widths;
			params.height = widths;
			holder.appItem.setLayoutParams(params);

			Map<String, Object> icon = icons.get(position);
			holder.title.setText(setTitle((String) icon.get("title")));

			// pageId is read from the parent DragGrid on each call, and exchange relies on it to
			// find the matching offset in listItems.
			pageId = ((DragGrid) parent).getPageId();
			if (!Value.isNight) {
				// Day mode tints the cell's GradientDrawable with the item's color string;
				// Color.parseColor throws on a missing or malformed color. Night mode uses one
				// fixed color for every cell.
				GradientDrawable shaped = ((GradientDrawable) holder.appItem.getBackground());
				shaped.setColor(Color.parseColor((String) icon.get("color")));
			} else {
				((GradientDrawable) holder.appItem.getBackground()).setColor(0x85858585);
			}
			// The literal "Url" marks a bundled drawable; any other value is loaded from the
			// network into the image view.
			if (((String) icon.get("Url")).equals("Url")) {
				if (icon.get("image") != null) {
					holder.image.setImageResource((Integer) icon.get("image"));
				}
			} else {
				String imgUrl = (String) icon.get("Url");
				GlideImageLoaderUtils.squareDrableImageLoader(context, imgUrl,
						holder.image);
			}

			// After an exchange, the cell at holdPosition stays hidden until showDropItem(true) is
			// called.
			if (isChanged && (position == holdPosition) && (!ShowItem)) {
				convertView.setVisibility(View.INVISIBLE);
			}

			return convertView;
		}

		private int holdPosition;

		public void exchange(int startPosition, int endPosition) {
			// Moves the item from startPosition to endPosition in the page list and in listItems.
			// Moving forward, start 1 to end 4: inserting at 5 and then removing index 1 leaves it
			// at 4. Moving back, 4 to 1: inserting at 1 pushes the original to 5, which is then
			// removed. listItems repeats the steps offset by pageId * PAGE_SIZE.
			holdPosition = endPosition;
			Object startObject = getItem(startPosition);
			if (startPosition < endPosition) {

				icons.add(endPosition + 1, (Map<String, Object>) startObject);
				icons.remove(startPosition);

				listItems.add(pageId * PAGE_SIZE + endPosition + 1,
						(Map<String, Object>) startObject);
				listItems.remove(pageId * PAGE_SIZE + startPosition);

			} else {
				icons.add(endPosition, (Map<String, Object>) startObject);
				icons.remove(startPosition + 1);
				listItems.add(pageId * PAGE_SIZE + endPosition,
						(Map<String, Object>) startObject);
				listItems.remove(pageId * PAGE_SIZE + startPosition + 1);

			}
			isChanged = true;
			notifyDataSetChanged();
		}

		/**
		 * Passing true reveals the hidden drop cell on the next getView.
		 */
		public void showDropItem(boolean showItem) {
			ShowItem = showItem;
		}

	}

	/**
	 * Pans runImage left by one parent width over 60 seconds, then back over 60 seconds; each
	 * leg's end listener starts the other, so the loop runs as long as the view keeps animating,
	 * and fillAfter holds the end position between legs.
	 */
	public void runAnimation() {
		right = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, -1.0f,
				Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT,
				0);
		left = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1.0f,
				Animation.RELATIVE_TO_PARENT, 0f,
				Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT,
				0);
		right.setDuration(60000);// 设置动画持续时间
		left.setDuration(60000);// 设置动画持续时间
		right.setFillAfter(true);
		left.setFillAfter(true);
		left.setInterpolator(new LinearInterpolator());
		right.setInterpolator(new LinearInterpolator());
		right.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				runImage.startAnimation(left);
			}

		});
		left.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				runImage.startAnimation(right);
			}

		});

		// 启动动画效果
		runImage.startAnimation(right);

	}

	/**
	 * Removes Configure.deleteOne from listItems, moves its Section from gridData to delData and
	 * writes delData to the city's _del.txt file, clears the section's choice flag in listData,
	 * and then closes the gap in the page lists.
	 */
	private void exitAnimationAndDelete() {
		down = AnimationUtils.loadAnimation(this, R.anim.del_down);
		delImage.startAnimation(down);
		delImage.setBackgroundResource(R.drawable.del);
		delImage.setVisibility(View.GONE);

		int pageId = lst_views.getCurScreen();// 当前页
		Map<String, Object> icon = Configure.deleteOne;// 集合中不管有多少页只要当前点击就是要删除的对象
		listItems.remove(icon);

		/**
		 * 从首页数据中移除，并记录到已删除列表
		 */
		Section section = null;
		int id = (Integer) icon.get("id");
		// Sections are matched by id; an id not found in gridData skips the move and the file
		// write.
		for (int i = 0; i < Value.gridData.size(); i++) {

			if (Value.gridData.get(i).getID() == id) {
				section = Value.gridData.get(i);
				break;
			}
		}
		if (section != null) {

			Value.gridData.remove(section);
			int size = Value.gridData.size();
			Log.e(TAG, "msg" + size);
			Log.i(TAG, "msg  json ::  " + Value.toJsonStringFromGridData());
			Value.delData.add(section);
			Util.writeFile(
					new Gson().toJson(Value.delData,
							new TypeToken<List<Section>>() {
							}.getType()), Util.appDataFilePath, Util.currentCityKey
							+ "_del.txt");

		}

		for (int i = 0; i < Value.listData.size(); i++) {

			if (Value.listData.get(i).getID() == id) {
				Value.listData.get(i).setChoice(0);
				break;
			}
		}

		// 计算相关页数
		Configure.countPages = (listItems.size() / PAGE_SIZE) + 1;
		// Deleting from the last page needs no shifting, so only that page is refreshed.
		if (pageId == Configure.countPages - 1) {

			list.get(pageId).remove(icon);
			Message msg = new Message();
			msg.what = 1;
			msg.arg1 = pageId;
			handler.sendMessage(msg);

		} else if (pageId < Configure.countPages - 1) {
			/**
			 * 删除当前的这个应用，向前推一个
			 */
			list.get(pageId).remove(icon);
			// Each later page's first item moves to the end of the page before it; deleting on
			// page 0 of three pages moves page 1's first item onto page 0 and page 2's first item
			// onto page 1.
			for (int i = pageId; i < Configure.countPages; i++) {

				if (i == Configure.countPages - 1) {

					// When the final page is left empty, its list entry, grid and view are removed
					// together and the previous page is refreshed.
					if (list.get(i).size() == 0) {
						list.remove(i);
						gridviews.remove(i);
						lst_views.removeViewAt(i);

						Message msg = new Message();
						msg.what = 1;
						msg.arg1 = i - 1;
						handler.sendMessage(msg);

					}

				} else {
					list.get(i).add(list.get(i).size(),
							list.get(i + 1).remove(0));
				}
				Message msg = new Message();
				msg.what = 1;
				msg.arg1 = i;
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * Runs when a drag crosses into the previous page. The dragged item is swapped into slot 0 of
	 * the current page, and slot 0 is then traded with the previous page's last visible cell, so
	 * the dragged item becomes the last cell of the previous page and that cell's item moves here.
	 */
	public void changePagePre(int dragPosition) {
		final int curScreen1 = lst_views.getCurScreen();
		if (lst_views.getCurScreen() > 0) {
			lst_views.snapToScreen(curScreen1 - 1);
			this.dragPosition = dragPosition;
			direct = 1;
			// Both fields now point at the previous page's grid, so touches forwarded in drag case
			// 8 go there.
			nowDragGrid = preDragGrid = gridviews.get(curScreen1 - 1);

			if (dragPosition != 0) {
				Map<String, Object> obj1 = list.get(curScreen1).get(dragPosition);
				Map<String, Object> obj2 = list.get(curScreen1).get(0);
				list.get(curScreen1).remove(0);
				list.get(curScreen1).add(0, obj1);
				list.get(curScreen1).remove(dragPosition);
				list.get(curScreen1).add(dragPosition, obj2);
			}

			// The last visible position stands for the previous page's final cell.
			int prePageLast = preDragGrid.getLastVisiblePosition();// 最后一个item

			// 转移最后一个数据到下一页中第一个位置上
			Map<String, Object> nowPageMap = list.get(curScreen1).get(0);
			Map<String, Object> prePageMap = list.get(curScreen1 - 1).get(prePageLast);
			list.get(curScreen1).remove(0);

			list.get(curScreen1).add(0, prePageMap);
			list.get(curScreen1 - 1).remove(prePageLast);
			list.get(curScreen1 - 1).add(prePageLast, nowPageMap);

			int[] location = new int[2];

			// The previous page's last cell is made visible and its window position passed to
			// dragOverPage so the drag continues on that grid; the boolean tells it whether that
			// page is the one the drag started on.
			View preDragGridLast = preDragGrid.getChildAt(prePageLast);
			preDragGridLast.setVisibility(View.VISIBLE);

			preDragGridLast.getLocationInWindow(location);
			preDragGrid.dragOverPage(preDragGrid, prePageLast, location[0], location[1], firstDragScreen == curScreen1 - 1, direct);

			// The current page's hidden drop cell now holds the item moved in from the previous
			// page, so it is shown again.
			IconAdapter adapter = (IconAdapter) (gridviews.get(curScreen1).getAdapter());
			adapter.showDropItem(true);
			adapter.notifyDataSetChanged();

		}
	}

	/**
	 * Mirror of changePagePre for the next page: the dragged item is swapped into the current
	 * page's last visible slot, then traded with the next page's first item. Nothing happens on
	 * the last page.
	 */
	public void changePageNext(int dragPosition) {
		final int curScreen2 = lst_views.getCurScreen();
		if (lst_views.getCurScreen() < lst_views.getChildCount() - 1) {
			nextDragGrid = gridviews.get(curScreen2 + 1);
			direct = -1;// 向右移动 同时 无限向左移动

			// If the next grid has exactly one child, the drag does not cross over.
			if (nextDragGrid.getChildCount() != 1) {
				// 下一页上还有应用
				nowDragGrid = nextDragGrid;
				lst_views.snapToScreen(curScreen2 + 1);
				this.dragPosition = dragPosition;

				// The last visible position stands for the current page's final cell.
				int prePageLast = gridviews.get(curScreen2).getLastVisiblePosition();// 最后一个item
				if (dragPosition != prePageLast) {
					Map<String, Object> obj1 = list.get(curScreen2).get(dragPosition);
					Map<String, Object> obj2 = list.get(curScreen2).get(prePageLast);
					list.get(curScreen2).remove(prePageLast);
					list.get(curScreen2).add(prePageLast, obj1);
					list.get(curScreen2).remove(dragPosition);
					list.get(curScreen2).add(dragPosition, obj2);
				}
				// 转移数据
				Map nowPageMap = list.get(curScreen2).get(prePageLast);
				Map nextPageMap = list.get(curScreen2 + 1).get(0);
				Log.i(TAG, "nowPageMap=" + nowPageMap.get("title"));
				Log.i(TAG, "nextPageMap=" + nextPageMap.get("title"));
				list.get(curScreen2).remove(prePageLast);
				list.get(curScreen2).add(prePageLast, nextPageMap);
				list.get(curScreen2 + 1).remove(0);
				list.get(curScreen2 + 1).add(0, nowPageMap);

				int[] location = new int[2];
				View preDragGridLast = nextDragGrid.getChildAt(0);
				preDragGridLast.setVisibility(View.VISIBLE);
				preDragGridLast.getLocationInWindow(location);
				nextDragGrid.dragOverPage(nextDragGrid, 0, location[0], location[1], firstDragScreen == curScreen2 + 1,
						direct);
				IconAdapter adapter = (IconAdapter) (gridviews.get(curScreen2)
						.getAdapter());
				adapter.showDropItem(true);
				adapter.notifyDataSetChanged();

			}
		}
	}

	/**
	 * Undoes a forward page move when the drag comes back: only direct -1 is handled, which trades
	 * the current page's first item with the previous page's last item again. direct is reset to 0
	 * in every case.
	 */
	public void changePageBack() {
		if (direct == -1) {
			int curScreen2 = lst_views.getCurScreen();

			int prePageLast = gridviews.get(curScreen2 - 1)
					.getLastVisiblePosition();// 最后一个item

			// 转移最后一个数据到下一页中第一个位置上
			Map<String, Object> nowPageMap = list.get(curScreen2).get(0);
			Map<String, Object> prePageMap = list.get(curScreen2 - 1).get(
					prePageLast);
			list.get(curScreen2).remove(0);

			list.get(curScreen2).add(0, prePageMap);
			list.get(curScreen2 - 1).remove(prePageLast);
			list.get(curScreen2 - 1).add(prePageLast, nowPageMap);

			// Swapping the item at the saved dragPosition with the last cell puts the dragged item
			// back where it started.
			Map<String, Object> obj1 = list.get(curScreen2 - 1).get(
					dragPosition);
			// 从拖动的位置到最后位置的转移
			Map<String, Object> obj2 = list.get(curScreen2 - 1).get(prePageLast);
			list.get(curScreen2 - 1).remove(prePageLast);
			list.get(curScreen2 - 1).add(prePageLast, obj1);
			list.get(curScreen2 - 1).remove(dragPosition);
			list.get(curScreen2 - 1).add(dragPosition, obj2);
			IconAdapter adapter = (IconAdapter) (gridviews
					.get(curScreen2 - 1).getAdapter());
			adapter.notifyDataSetChanged();

		} else if (direct == 1) {

		}
		direct = 0;
	}

	/**
	 * Builds page i and wraps its DragGrid in a new RelativeLayout, which also replaces the linear
	 * field. Cell width is (screen width minus both padding dimensions minus 30dp) / 2; a 1080 px
	 * screen, paddings totalling 40 px and 30dp at density 3 (90 px) give (1080 - 40 - 90) / 2 =
	 * 475 px.
	 */
	public RelativeLayout addGridView(int i) {
		// 得到要添加控件的layout
		linear = new RelativeLayout(this);
		gridview = (DragGrid) mInflater.inflate(R.layout.scrollitem, null);
		int screenWidth = AndroidUtil.getScreenWidth(context);
		float itemWidth = context.getResources().getDimension(R
				.dimen.dimens_grid_item_padding_right) + context
				.getResources().getDimension(R.dimen.dimens_grid_item_padding_left);
		int margin = AndroidUtil.dip2px(context, 30.0F);
		int newWidth = (int) (screenWidth - itemWidth - margin) / 2;
		L.i(TAG, "---> screenWidth:" + screenWidth + ",newWidth:" + newWidth);
		// The grid's page id is its page index.
		gridview.setPageId(i);
		// The adapter takes list.get(i), so initData must have built page i before this call.
		gridview.setAdapter(new IconAdapter(list.get(i), newWidth));
		gridview.setSelector(R.anim.grid_light);
		// 添加控件
		gridview.setPageListener(new G_PageListener() {
			public void page(int cases, int page, int x, int y, int action, int dragPosition) {
				switch (cases) {
					case 1:
						// 开始拖动，显示删除区域
						changeingPostion = true;
						enterAnimation();
						// Remembers the starting page for the firstDragScreen checks in
						// changePagePre and changePageNext.
						firstDragScreen = lst_views.getCurScreen();
						break;
					case 2:// 鼠标在删除位置
						delImage.setBackgroundResource(R.drawable.del_check);
						// Configure.isDelDark records whether the finger is over the delete area.
						Configure.isDelDark = true;
						break;
					case 3:// 鼠标不在删除位置
						delImage.setBackgroundResource(R.drawable.del);
						Configure.isDelDark = false;
						break;
					// A drop without delete hides the delete bar and saves both the page order and
					// gridData, the latter as city_<cityKey>.txt.
					case 4:
						exitAnimation();
						Util.SaveUserData(list);
						Util.writeFile(Value.toJsonStringFromGridData(), Util.appDataFilePath, "city_" + Util.currentCityKey + ".txt");
						break;
					case 5:// 删除集合数据，删除到删除的操作
						// The delete runs first, so the city file written next no longer contains
						// the removed section.
						exitAnimationAndDelete();
						Log.e(TAG, "msg  write before  json =   " + Value.toJsonStringFromGridData());
						Util.writeFile(Value.toJsonStringFromGridData(), Util.appDataFilePath, "city_" + Util.currentCityKey + ".txt");
						Log.i(TAG, "msg write after file json =  " + Util.readFile(Util.appDataFilePath, "city_" + Util.currentCityKey + ".txt"));
						break;
					case 6:

						changePagePre(dragPosition);
						break;
					case 7:
						changePageNext(dragPosition);
						break;
					case 8:
						// nowDragGrid must already have been set by case 6 or 7; before any page
						// change it is still null.
						nowDragGrid.virtualTouchEvent(x, y, action);
						break;
					case 9:
						changePageBack();

						break;
					default:
						break;
				}
			}
		});

		gridview.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Map<String, Object> map = (Map<String, Object>) parent
						.getAdapter().getItem(position);
				// Every map must carry an Integer type; the add tile stores 0 and sections store
				// their own type.
				int type = (Integer) map.get("type");
				onItemClickWithLoaded(map, type);
			}
		});

		// Grids are appended in call order, so addGridView must be called with i = 0, 1, 2 in
		// sequence for gridviews.get(i) to be this grid.
		gridviews.add(gridview);
		linear.addView(gridviews.get(i), param);
		return linear;
	}

	/**
	 * Type 0, the add tile, opens the add flow; any other type rebuilds a Section from the map
	 * keys set in refalseGridView and passes it with pfid to Jump.
	 */
	public void onItemClickWithLoaded(Map<String, Object> map, int type) {
		Log.d(TAG, "--->>>type:" + type);
		if (type == 0) {
			getGameData();
		} else {
			Log.d(TAG, "--->>>type map:" + JSON.toJSONString(map));
			Section section = new Section();
			section.setApiUrl((String) map.get("apiUrl"));
			section.setLinkUrl((String) map.get("linkUrl"));
			// The Integer casts need id and topID in the map; the add tile has no topID, but it is
			// type 0 and never reaches this branch.
			section.setID((Integer) map.get("id"));
			section.setTopID((Integer) map.get("topID"));
			section.setType(type);
			section.setTitle((String) map.get("title"));
			section.setImageUrl((String) map.get("Url"));
			section.setBgColor((String) map.get("color"));
			section.setPower((String) map.get("power"));
			section.setYypdid((String) map.get("yypdid"));
			Jump(section, pfid);
		}

	}

	/**
	 * Shows the delete bar and slides it in when a drag starts, always resetting it to the plain
	 * delete image first.
	 */
	public void enterAnimation() {

		delImage.setBackgroundResource(R.drawable.del);
		delImage.setVisibility(View.VISIBLE);
		up = AnimationUtils.loadAnimation(this, R.anim.del_up);
		delImage.startAnimation(up);

	}

	/**
	 * Visibility is set to GONE right after the slide-out starts.
	 */
	public void exitAnimation() {
		down = AnimationUtils.loadAnimation(this, R.anim.del_down);
		delImage.startAnimation(down);
		delImage.setVisibility(View.GONE);
	}

	/**
	 * Splits listItems into ceil(n / 8) pages, so 18 items give pages of 8, 8 and 2. New pages are
	 * appended without clearing list, so callers clear it first, as refalseGridView does.
	 */
	public void initData() {
		Configure.countPages = (int) Math.ceil(listItems.size() / (float) PAGE_SIZE);
		for (int i = 0; i < Configure.countPages; i++) {
			list.add(new ArrayList<Map<String, Object>>());
			for (int j = i * PAGE_SIZE; j < ((i + 1) * PAGE_SIZE > listItems.size() ? listItems.size() : (i + 1) * PAGE_SIZE); j++) {

				list.get(i).add(listItems.get(j));
			}
		}
	}

	/**
	 * 缩小消失的动画效果
	 */
	public void animationDelete(View view) {

		// Shrinks the view to nothing around its centre over one second; fillAfter keeps it at
		// zero size once the animation ends.
		AnimationSet set = new AnimationSet(true);
		ScaleAnimation scale = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		scale.setDuration(1000);
		set.setFillAfter(true);
		set.setFillBefore(false);
		set.addAnimation(scale);
		view.startAnimation(set);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed and routed to pressAgainExit; every other key goes to the
		// default handling.
		boolean issuccess = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			pressAgainExit();
		} else {
			issuccess = super.onKeyDown(keyCode, event);
		}
		return issuccess;
	}

	/***************************************************************************
	 * 标题：按一次退出该平台 功能：按一次退出该平台 描述：按一次退出该平台 返回：
	 **************************************************************************/
	private void pressAgainExit() {
		// A second back press while Exit still reports isExit calls ConnectOP exit, closes the
		// database helper, saves the pages, unregisters the home receiver and ends the process;
		// the first press shows a toast and arms the window.
		if (exit.isExit()) {
			ConnectOP.getInstance(getApplicationContext()).exit();
			DBHelperMethod.getInstance(this).closeDBHelper();
			// 保存数据
			Util.SaveUserData(list);

			unregisterReceiver(homereceviver);
			finish();
			// finish is asynchronous, so the process ends before onDestroy runs and its preference
			// writes do not happen on this path.
			System.exit(0);
		} else {
			Toast.makeText(getApplicationContext(), "再按一次退出平台", Toast.LENGTH_SHORT).show();
			exit.doExitInOneSecond();
		}

	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onDestroy() {
		// Saves night mode and the background choice for setMainBackground on the next launch and
		// removes PREF_VEDIO_TIMESTART.
		Util.writeSharedPreferencesValue(ctx, "isNight",
				String.valueOf(Value.isNight));
		Util.writeSharedPreferencesValue(ctx, "runImage",
				String.valueOf(Value.runImage));
		Log.v("ondestroy", String.valueOf(Value.runImage));
		mEditor.remove("PREF_VEDIO_TIMESTART");
		mEditor.commit();
		// Value.runImage is reset only after it has been written, so the stored choice is the
		// user's.
		Value.runImage = 1003;
		unregisterReceiver(msgChangeBrodcast);
		unregisterReceiver(homereceviver);
		StackUtils.remove(this);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For request code 1 with RESULT_OK, sets num to 0 on items of type "private" in the last
		// built grid, skipping its final cell, then asks the handler to refresh page 0, since
		// sendEmptyMessage leaves arg1 at 0.
		if (resultCode == RESULT_OK && requestCode == 1) {
			int count = gridview.getAdapter().getCount();
			for (int i = 0; i < count - 1; i++) {
				Map<String, Object> map = (Map<String, Object>) gridview.getAdapter().getItem(i);
				Object type = map.get("type");
				if ("private".equals(type)) {
					map.put("num", 0);
				}
			}
			handler.sendEmptyMessage(1);
		}
	}

	/**
	 * Names shorter than 8 characters stay on one line, exactly 8 split into 4 and 4, and longer
	 * names split after 6, so a 10-character name becomes 6 characters, a newline, then 4.
	 */
	public String setTitle(String name) {
		String title;
		if (name.length() < 8) {
			title = name;
		} else if (name.length() == 8) {
			title = name.substring(0, 4) + "\n" + name.substring(4);
		} else {
			title = name.substring(0, 6) + "\n" + name.substring(6);
		}
		return title;
	}

	/**
	 * On what 1 the adapter of page arg1 is refreshed; an index with no grid throws inside the try
	 * and is only printed.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
			int ii = msg.arg1;

			if (what == 1) {
				try {
					((IconAdapter) (gridviews.get(ii).getAdapter()))
							.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * Scales the page label out, sets it to page + 1 when that ends, then scales it back in; page
	 * 0 is shown as 1.
	 */
	public void setCurPage(int page) {
		Animation a = AnimationUtils.loadAnimation(ctx, R.anim.scale_in);
		a.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				pageTextView.setText((page + 1) + "");
				pageTextView
						.startAnimation(AnimationUtils
								.loadAnimation(ctx,
										R.anim.scale_out));
			}
		});
		pageTextView.startAnimation(a);
	}

	/**
	 * Returns an integer from Min to Max inclusive by rounding, so the ends get half the weight of
	 * inner values: Random(0, 2) yields 0 and 2 about 25% each and 1 about 50%.
	 */
	public int Random(int Min, int Max) {
		return (int) Math.round(Math.random() * (Max - Min) + Min);
	}


	/***************************************************************************
	 * 标题：消息改变。 功能：消息改变。 描述：消息改变。 返回：
	 **************************************************************************/
	class MsgChangeBrodcast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The same two actions as the filter in registerMsgChangeBrodcast; either one
			// refreshes the badge.
			if (intent.getAction().equals("com.dornedex.traffic.service.PushMesssageService.msg_change")
					|| intent.getAction().equals("com.dornedex.traffic.service.JPushMesssage.msg_change")) {
				setView();
			}

		}
	}

	/**
	 * Shows the no_permit layout in a plain AlertDialog; the layout is set on the window after
	 * show. The login button opens UserLogin with currentpage set to i and dismisses the dialog,
	 * and cancel closes it.
	 */
	private void noPermitDialog(final int i) {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.no_permit);
		Button ok = (Button) window.findViewById(R.id.permit_login);
		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, UserLogin.class);
				intent.putExtra("currentpage", i);
				startActivity(intent);
				dialog.dismiss();
			}
		});
		// Only i == 2 replaces the body text with the longer notice.
		if (i == 2) {
			TextView tv = (TextView) window.findViewById(R.id.tvcontent);
			tv.setText(R.string.user_notice_dialog_more);
		}
		Button cancel = (Button) window.findViewById(R.id.permit_quit);
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}


}
