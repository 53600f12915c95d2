/*
 * Shows a map screen with a sliding channel list. On start it fetches channel data from the server
 * and parses the JSON with Gson inside the main-thread handler. It then works out each item's
 * distance from the user, sorts the items and drops one marker per item on the map. Location fixes
 * arrive through activate and onLocationChanged; the first fix moves the camera, saves the
 * position and recomputes the distances. The list panel slides horizontally between a closed X and
 * an open X that are measured after layout. Tapping a visible row or a marker's info-window button
 * opens a detail screen, and a row of channel 5 opens a video instead.
 */
package com.dj.zigonglanternfestival;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dornedex.traffic.Jsoup.AnimateFirstDisplayListener;
import com.dj.zigonglanternfestival.custom.MyRelativeLayout;
import com.dj.zigonglanternfestival.info.ChannelInfo;
import com.dj.zigonglanternfestival.info.ChannelItemInfo;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.utils.Util;
import com.dj.zigonglanternfestival.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity itself is the map's location source and its map, marker and info-window listener,
 * so setUpMap registers this one object for all of those callbacks.
 */
@SuppressLint("HandlerLeak")
public class ZiGongLanternFestivalActivity extends Activity implements
		LocationSource, AMapLocationListener, AMap.OnMapLoadedListener,
		View.OnClickListener, AMap.InfoWindowAdapter, AMap.OnMarkerClickListener,
		AMap.OnInfoWindowClickListener, AMap.OnMapClickListener {
	private String TAG = "ZiGongLanternShowActivity";
	/**
	 * Zoom 15 is the closer view and 13 the wider one; the current-location button alternates
	 * between them, and camera moves on start use 13.
	 */
	private static final float ZOOM_VIEW = 15;
	private static final float ZOOM_VIEW_TO_MIN = 13;

	/**
	 * Last parsed server reply. The request callback writes it in state 0 and reads it in state 1,
	 * and mHandler also reads it. It is null after a parse failure.
	 */
	private JSONObject jsonString;

	private String city_id;
	private ProgressDialog dialog;
	/**
	 * Stays true until the first location fix. While true, distances use the saved position, and
	 * row or info-window taps skip saving latitude and longitude because those still hold their
	 * defaults.
	 */
	private Boolean first = true;
	/**
	 * Every channel from the server, including hidden ones whose show field is not "1"; the
	 * adapter and the row-click handler map visible positions onto this full list.
	 */
	private ArrayList<ChannelInfo> InfoList;
	private ListView channelListview;
	private OutcomeAdapter showChannelListAdapter;

	MyRelativeLayout channelList;
	private AMap aMap;
	private MapView mapView;
	private LocationManagerProxy mAMapLocationManager;
	/**
	 * Latest fix from onLocationChanged; both stay 0 until the first fix arrives.
	 */
	private double latitude;
	private double longitude;
	/**
	 * Built only when both jd and wd extras are non-empty, and used as the camera target when type
	 * is 2.
	 */
	private LatLng zigongLatLng;
	private UiSettings mUiSettings;
	/**
	 * Read from the intent: 1 centres the camera on the saved or live user position, 2 on
	 * zigongLatLng, and any other value leaves the camera where the map starts.
	 */
	private int type;
	private String jd, wd;        //地图中心点，接收过来的，
	private String title;
	private DisplayImageOptions options;
	private LocationSource.OnLocationChangedListener mListener;
	/**
	 * True while the panel sits at its open X; only changeChannelList(false) flips it.
	 */
	private boolean isShowChannelList;
	private int screenWidth;
	/**
	 * These are measured once after the first layout. channelList_x is the closed X, and
	 * channelList_x - channelList_width + channelBut_width is the open X.
	 */
	int channelList_width;
	int channelBut_width;
	float channelList_x;
	float channelList_y;
	/**
	 * Static, so the zoom toggle carries over to later instances of this activity; each tap on the
	 * location button flips it.
	 */
	private static boolean ISCLICK = true;
	/**
	 * Marker whose info window was last opened, kept so that a tap on empty map can hide it.
	 */
	private Marker clickMarker;
	/**
	 * Reset to false for each newly parsed list, so addAndSortChannelByDistance trims update_ts
	 * exactly once per list even though it also runs on the first fix.
	 */
	private boolean updateTsTrimmed;

	/**
	 * Receives what == 1 once a fetch succeeds, and also runs the delayed setMyLocation posted by
	 * setUpMap.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// A reply without a data field only shows a toast, and the earlier list and
				// markers stay as they were.
				if (!jsonString.isNull("data")) {
					try {
						String data = jsonString.get("data").toString();
						Gson gs = new Gson();
						InfoList = gs.fromJson(data,
								new TypeToken<List<ChannelInfo>>() {
								}.getType());
						// Distances and sorting run before the markers and the adapter are built,
						// so both see items already sorted by distance.
						updateTsTrimmed = false;
						addAndSortChannelByDistance();
						addMarkers();
						channelListview = (ListView) findViewById(R.id.channelListView);
						showChannelListAdapter = new OutcomeAdapter(
								ZiGongLanternFestivalActivity.this, InfoList);
						channelListview.setAdapter(showChannelListAdapter);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(ZiGongLanternFestivalActivity.this, "未获取信息",
							Toast.LENGTH_SHORT).show();
				}
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because Android rejects feature requests once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		type = getIntent().getExtras().getInt("type");
		city_id = getIntent().getStringExtra("CityId");
		Log.i(TAG, "CityId==" + city_id);

		jd = getIntent().getStringExtra("jd");
		wd = getIntent().getStringExtra("wd");
		title = getIntent().getStringExtra("title");
		// Both strings must be non-empty; LatLng takes latitude first, so wd is used as latitude
		// and jd as longitude.
		if (!(jd == null || jd.equals("")) && !(wd == null || wd.equals(""))) {
			zigongLatLng = new LatLng(Double.valueOf(wd), Double.valueOf(jd));
		}

		Log.i(TAG, "--super.onCreate");
		setContentView(R.layout.activity_zi_gong_lantern_festival);
		Log.i(TAG, "--setContentView");

		mapView = (MapView) findViewById(R.id.traffic_panda_map);
		Log.i(TAG, "--findViewById");

		// The MapView has to receive onCreate before init() asks it for its map.
		mapView.onCreate(savedInstanceState);

		Log.i(TAG, "--mapView.onCreate");
		// Sets up the image loader and starts the channel request, after which initView builds the
		// map and the list panel.
		initData();

		Log.i(TAG, "--initData");
		initView();

		Log.i(TAG, "--initView");

		registerListener();

		Log.i(TAG, "--registerListener");

	}

	@Override
	protected void onResume() {
		super.onResume();

		// MapView needs each Activity lifecycle call passed on to it, as done here and in the
		// methods below.
		mapView.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();

		mapView.onPause();

		// Stops location updates while paused. deactivate nulls the manager, so the next activate
		// builds a new one.
		deactivate();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		mapView.onSaveInstanceState(outState);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		mapView.onDestroy();

	}

	/**
	 * 停止定位
	 */
	@Override
	public void deactivate() {

		// With the listener cleared, onLocationChanged ignores any fix that arrives after
		// stopping.
		mListener = null;

		if (mAMapLocationManager != null) {

			mAMapLocationManager.removeUpdates(this);

			mAMapLocationManager.destroy();

		}

		mAMapLocationManager = null;
	}

	/**
	 * Must run before any displayImage call in refreshCurrentPicture. Images are cached only on
	 * disk, under file names taken from the MD5 of the URL, and a corner radius of 0 leaves them
	 * square.
	 */
	public void initImageLoader() {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.discCacheFileCount(60) // 缓存的文件数量
				.build();

		options = new DisplayImageOptions.Builder()
				.cacheInMemory(false) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在sd卡中
				.displayer(new RoundedBitmapDisplayer(0))
				.build(); // 构建完成

		ImageLoader.getInstance().init(config);
	}

	/**
	 * Sends device=1 and the app version, plus cityid when one is known. The listener receives the
	 * raw JSON in state 0, completion in state 1 and a network error in state 2. On completion
	 * with a usable reply it sends msgIndex to mHandler.
	 */
	public void getChannlInfo(String url, int msgIndex) {
		Log.i(TAG, "cityid==" + city_id);
		List<BasicNameValuePair> parm = new ArrayList<BasicNameValuePair>();
		parm.add(new BasicNameValuePair("device", "1"));
		parm.add(new BasicNameValuePair("version", Utils.getVerName(this)));
		if (city_id != null && !city_id.equals("")) {
			parm.add(new BasicNameValuePair("cityid", city_id));
		}

		Log.e(TAG, "urlString=====" + url);

		// Not cancelable, so the screen stays blocked until state 1 or state 2 dismisses it.
		dialog = new ProgressDialog(this);
		dialog.setMessage("正在加载信息...");
		dialog.setCancelable(false);
		dialog.show();
		HttpGetFromServer hpGetFromServer = new HttpGetFromServer(this, url, parm);
		hpGetFromServer
				.setStateListener(new HttpGetFromServer.VerCodeStateListener() {

					@Override
					public void state(int state, String json) {
						switch (state) {
							case 0:
								try {
									// If parsing fails, jsonString is cleared, so no earlier
									// response is used.
									jsonString = new JSONObject(json);
								} catch (JSONException e) {
									e.printStackTrace();
									jsonString = null;
								}
								Log.e(TAG, "jsonString=====" + jsonString);
								break;
							case 1:
								if (dialog != null) {
									dialog.dismiss();
								}

								if (jsonString != null) {
									try {
										// Matches only when the reply's state field is the string
										// "false"; the server's msg is then shown and nothing is
										// parsed.
										if ("false".equals(jsonString.get("state"))) {
											Toast.makeText(
													ZiGongLanternFestivalActivity.this,
													jsonString.get("msg").toString(),
													Toast.LENGTH_SHORT).show();
										} else {
											// For msgIndex 1, mHandler parses the data array into
											// InfoList.
											mHandler.sendEmptyMessage(msgIndex);
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								} else {
									Toast.makeText(ZiGongLanternFestivalActivity.this, "未获取信息",
											Toast.LENGTH_SHORT).show();
								}
								break;
							case 2:
								if (dialog != null) {
									dialog.dismiss();
								}

								Toast.makeText(
										ZiGongLanternFestivalActivity.this,
										"网络错误！", Toast.LENGTH_SHORT).show();
								break;
						}
					}
				});
		hpGetFromServer.execute();

	}

	/**
	 * The image loader is set up before the request because the adapter rows load icons through
	 * it.
	 */
	private void initData() {
		initImageLoader();
		isShowChannelList = false;
		String url = new StringBuilder().append(ZiGongConfig.BASEURL)
				.append("/user_api/zigong/get_channel_info.php").toString();
		getChannlInfo(url, 1);
	}

	private void initView() {
		// The intent title replaces both the panel label and the screen title, but only when it is
		// non-empty.
		if (!(title == null || title.equals(""))) {
			TextView channelListShowText = (TextView) findViewById(R.id.channelListShowText);
			TextView main_title = (TextView) findViewById(R.id.main_title);
			channelListShowText.setText(title);
			main_title.setText(title);
		}

		init();
		// init() has to run first so that aMap is non-null here.
		mUiSettings = aMap.getUiSettings();
		mUiSettings.setZoomControlsEnabled(false);
		channelList = (MyRelativeLayout) findViewById(R.id.channelList);
		final RelativeLayout changeShowList = (RelativeLayout) findViewById(R.id.changeShowList);
		final RelativeLayout mapBackground = (RelativeLayout) findViewById(R.id.mapBackground);
		channelListview = (ListView) findViewById(R.id.channelListView);

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) channelList.getLayoutParams();
		LinearLayout.LayoutParams clp = (LinearLayout.LayoutParams) changeShowList.getLayoutParams();
		RelativeLayout.LayoutParams mapLp = (RelativeLayout.LayoutParams) mapBackground.getLayoutParams();
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		// The panel takes two thirds of the screen plus 30 px; for example, a 1080 px screen gives
		// 720 + 30 = 750.
		lp.width = screenWidth * 2 / 3 + 30;
		// A negative right margin equal to the button width minus the panel width; with a 100 px
		// button and a 750 px panel that is -650.
		lp.rightMargin = clp.width - lp.width;
		// The map fills the screen minus the button strip, for example 1080 - 100 = 980.
		mapLp.width = screenWidth - clp.width;

		Log.i(TAG, "LayoutParams rightMargin" + lp.rightMargin);
		Log.i(TAG, "LayoutParams changButtonWidth" + clp.width);

		channelList.setLayoutParams(lp);
		mapBackground.setLayoutParams(mapLp);
		channelList.setVisibility(View.VISIBLE);

		// Each drag outcome from the panel is applied as follows. State 1 always ends closed,
		// state 2 always ends open, state 3 moves the panel by the drag delta x, and state 4
		// re-animates to the current state.
		channelList.leftRightMoverLister(screenWidth,
				new MyRelativeLayout.MoverOkListener() {

					@SuppressLint("NewApi")
					@Override
					public void onMoverOk(int state, float x) {
						// If open, the false call flips the state to closed; if already closed,
						// the true call only re-animates to the closed X.
						if (state == 1) {
							if (isShowChannelList) {
								changeChannelList(false);
							} else {
								changeChannelList(true);
							}
						} else if (state == 2) {
							if (!isShowChannelList) {
								changeChannelList(false);
							} else {
								changeChannelList(true);
							}

						} else if (state == 3) {
							// Dragging applies while the panel's X is not left of the open X;
							// otherwise it applies only when the delta x itself is at least that
							// open X value.
							if (channelList.getX() >= channelList_x
									- channelList_width + channelBut_width) {
								changeChannelListP(x);
							} else if (x >= channelList_x - channelList_width
									+ channelBut_width) {
								changeChannelListP(x);
							}
						} else if (state == 4) {
							changeChannelList(true);
						}
					}
				});
		// Runs once at the first layout and then removes itself, so the closed X and the width
		// stay at their first measured values.
		ViewTreeObserver vto = channelList.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@SuppressLint("NewApi")
			@Override
			public void onGlobalLayout() {
				channelList.getViewTreeObserver()
						.removeGlobalOnLayoutListener(this);
				channelList_width = channelList.getMeasuredWidth();
				channelList_x = channelList.getX();
				channelList_y = channelList.getY();
				Log.i("", "channelList_x===" + channelList_x);
			}
		});
		ViewTreeObserver vto1 = changeShowList.getViewTreeObserver();
		vto1.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@SuppressLint("NewApi")
			@Override
			public void onGlobalLayout() {
				changeShowList.getViewTreeObserver()
						.removeGlobalOnLayoutListener(this);
				channelBut_width = changeShowList.getMeasuredWidth();
				Log.i("", "channelBut_width===" + channelBut_width);

				// Gives the panel its horizontal range: the closed X is channelList_x and the open
				// X is channelList_x - channelList_width + channelBut_width. For example, 980 -
				// 750 + 100 = 330.
				channelList.setDirect(MyRelativeLayout.DIRECT_HORIZONTAL);
				channelList.inital(screenWidth, channelList_x, 0,
						channelList_x - channelList_width + channelBut_width, 0);
			}
		});
	}

	/**
	 * 注册控件点击监听
	 */
	private void registerListener() {
		ImageButton current_location = (ImageButton) findViewById(R.id.current_location);

		current_location.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i(TAG, "current_location");
				// A true flag zooms to 15 and a false one to 13, both centred on the last fix,
				// which is (0, 0) before any fix.
				if (ISCLICK) {
					Log.i(TAG, String.valueOf(latitude));
					Log.i(TAG, String.valueOf(longitude));
					aMap.moveCamera(CameraUpdateFactory
							.newLatLngZoom(new LatLng(latitude, longitude),
									ZOOM_VIEW));
				} else {
					aMap.moveCamera(CameraUpdateFactory
							.newLatLngZoom(new LatLng(latitude, longitude),
									ZOOM_VIEW_TO_MIN));
				}

				ISCLICK = !ISCLICK;
			}
		});

		RelativeLayout backLay = (RelativeLayout) findViewById(R.id.backLay);
		backLay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		RelativeLayout changeShowList = (RelativeLayout) findViewById(R.id.changeShowList);
		changeShowList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The toggle button hands the slide to the panel's own animation.
				channelList.excuteAnimation(false);
			}
		});

		channelListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Maps the visible row onto InfoList by skipping hidden channels. With show values
				// [1, 0, 1], row 1 goes through i=0 (shown), i=1 (hidden, so position becomes 2)
				// and i=2 (shown), and it lands on index 2.
				for (int i = 0; i <= position; i++) {
					ChannelInfo l = InfoList.get(i);
					if (l.getShow()==null || !l.getShow().equals("1")) {
						position++;
					}
				}

				ChannelInfo cInfo = InfoList.get(position);
				Intent startIntent;
				// Channel 5 plays a video from the first item's address; an empty item list or a
				// blank address gives a toast instead.
				if (Integer.valueOf(cInfo.getChannelid()) == 5) {
					if (cInfo.getList().isEmpty() || cInfo.getList().get(0).getAddress() == null||cInfo.getList().get(0).getAddress().equals("")) {
						Toast.makeText(ZiGongLanternFestivalActivity.this,
								"暂无相关内容", Toast.LENGTH_SHORT).show();
					} else {
						startIntent = new Intent();
						startIntent.setClass(ZiGongLanternFestivalActivity.this,
								VideoViewActivity.class);
						startIntent.putExtra("address", cInfo.getList().get(0).getAddress());
						startActivity(startIntent);
					}
				} else {
					// The position is saved only once a real fix has replaced the default 0
					// values.
					if (!first) {
						Util.savePosition(ZiGongLanternFestivalActivity.this, latitude,
								longitude);
					}

					startIntent = new Intent();
					startIntent.setClass(ZiGongLanternFestivalActivity.this,
							ChannelListActivity.class);

					// Passes the channel's whole item list, its title, the city id and the
					// template to the list screen.
					startIntent.putExtra("title", cInfo.getTitle());
					startIntent.putExtra("data", cInfo.getList());
					startIntent.putExtra("cityid", city_id);
					startIntent.putExtra("template", cInfo.getTemplate());

					startActivity(startIntent);

				}
			}
		});
	}

	/**
	 * 拖动时平移频道列表
	 */
	@SuppressLint("NewApi")
	private void changeChannelListP(float x) {
		// Adds the drag delta to the current X without clamping; the bounds are checked in the
		// state 3 branch of onMoverOk.
		RelativeLayout channelList = (RelativeLayout) findViewById(R.id.channelList);
		channelList.setX(channelList.getX() + x);
	}

	/**
	 * 以动画展开或收起频道列表
	 */
	@SuppressLint("NewApi")
	private void changeChannelList(boolean recovery) {
		// With recovery true the state is kept and the panel only animates back to the X for that
		// state.
		if (!recovery) {
			isShowChannelList = !isShowChannelList;
		}
		RelativeLayout channelList = (RelativeLayout) findViewById(R.id.channelList);
		RelativeLayout changeShowList = (RelativeLayout) findViewById(R.id.changeShowList);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) channelList
				.getLayoutParams();
		changeShowList.getWidth();
		if (isShowChannelList) {
			// The translation delta is the target X minus the current X; for example, an open X of
			// 330 with the panel at 900 gives -570.
			TranslateAnimation translateAnimation = new TranslateAnimation(0, channelList_x - channelList_width + channelBut_width
					- channelList.getX(), 0, 0);
			translateAnimation.setDuration(300);
			translateAnimation.setRepeatCount(0);
			// Fill after keeps the end frame visible until the end listener moves the view for
			// real.
			translateAnimation.setFillAfter(true);
			translateAnimation.setFillEnabled(true);
			channelList.startAnimation(translateAnimation);
			translateAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// The animation is first swapped for a zero translation, and then setX puts
					// the view at the target. This way the filled offset is not applied on top of
					// the new X.
					TranslateAnimation anim = new TranslateAnimation(0, 0, 0, 0);
					channelList.setAnimation(anim);
					channelList.setX(channelList_x - channelList_width + channelBut_width);
				}
			});
		} else {
			TranslateAnimation translateAnimation = new TranslateAnimation(0, channelList_x
					- channelList.getX(), 0, 0);
			translateAnimation.setDuration(300);
			translateAnimation.setRepeatCount(0);
			translateAnimation.setFillAfter(true);
			translateAnimation.setFillEnabled(false);
			channelList.startAnimation(translateAnimation);
			translateAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					TranslateAnimation anim = new TranslateAnimation(0, 0, 0, 0);
					channelList.setAnimation(anim);
					channelList.setX(channelList_x);
				}
			});
		}
	}

	/**
	 * 初始化AMap对象
	 */
	private void init() {
		Log.i(TAG, "init\ufffd\ufffd\u02bc");
		// Only the first call builds the map, so the camera set-up below happens once.
		if (aMap == null) {

			aMap = mapView.getMap();

			setUpMap();
			HashMap<String, String> map = Util.getSharedPreferencesMap(this);
			String latitude = map.get("latitude");
			String longitude = map.get("longitude");
			Log.i(TAG, "firstPos(" + latitude + "," + longitude + ")");


			// Type 1 starts at the position saved in preferences, when both values are present.
			// Type 2 starts at the point given in the intent.
			if (type == 1) {
				if (latitude != null && longitude != null
						&& !"".equals(latitude) && !"".equals(longitude)) {
					double dLatitude = Double.parseDouble(latitude);
					double dLongitude = Double.parseDouble(longitude);
					aMap.animateCamera(CameraUpdateFactory
							.newLatLngZoom(new LatLng(dLatitude, dLongitude),
									ZOOM_VIEW_TO_MIN));
				}
			} else if (type == 2) {
				if (zigongLatLng != null) {
					aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
							zigongLatLng, ZOOM_VIEW_TO_MIN));
				}
			}

		}
		Log.i(TAG, "init\ufffd\ufffd\ufffd\ufffd");
	}

	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {
		Log.i(TAG, "setUpMap");
		MyLocationStyle myLocationStyle = new MyLocationStyle();

		Resources res = getResources();
		Bitmap bmp = BitmapFactory.decodeResource(res,
				R.drawable.zigong_my_car_new);
		// The location icon is scaled to 90 by 90 pixels.
		Bitmap mBitmap = Bitmap.createScaledBitmap(bmp, 90, 90, true);
		BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(mBitmap);
		myLocationStyle.myLocationIcon(bd);
		myLocationStyle.strokeColor(Color.parseColor("#2e98df"));
		myLocationStyle.radiusFillColor(Color.parseColor("#32e2f1fb"));

		aMap.setMyLocationStyle(myLocationStyle);
		aMap.setMyLocationRotateAngle(180);
		aMap.setLocationSource(this);// 设置定位监听

		// Enabling the location layer waits 1000 ms. The posted task runs after onCreate returns,
		// by which time initView has assigned mUiSettings, which setMyLocation uses.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				setMyLocation();
			}

		}, 1000);

		aMap.setOnMapLoadedListener(this);// 设置amap加载成功事件监听器

		aMap.setOnMarkerClickListener(this);// 设置点击marker事件监听器
		aMap.setOnInfoWindowClickListener(this);// 设置点击infoWindow事件监听器
		aMap.setInfoWindowAdapter(this);// 设置自定义InfoWindow样式

		aMap.setOnMapClickListener(this);
		aMap.setOnMarkerClickListener(this);

		Log.i(TAG, "setUpMap\ufffd\ufffd\ufffd\ufffd");
	}

	private void setMyLocation() {

		// The location layer is turned on only while a network is active; otherwise isNetWorkLink
		// shows a toast and the layer stays off.
		if (isNetWorkLink() == true) {
			mUiSettings.setMyLocationButtonEnabled(false);//是否显示定位按钮
			aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位

		}
	}

	private boolean isNetWorkLink() {
		boolean result = false;
		// ConnectivityManager就是用于网络管理的类
		ConnectivityManager manager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// 获取连接对象
		NetworkInfo networkinfo = manager.getActiveNetworkInfo();
		// A missing active network or one that is not available counts as offline.
		if (networkinfo == null || !networkinfo.isAvailable()) {
			result = false;
			Toast.makeText(ZiGongLanternFestivalActivity.this, "网络异常，请检查网络是否连接",
					Toast.LENGTH_SHORT).show();
		} else {
			result = true;
		}
		return result;

	}

	/**
	 * 往地图上添加marker
	 */
	private synchronized void addMarker(int type, double latitude,
										double longitude, String title, int id) {
		MarkerOptions options = new MarkerOptions();
		// Callers pass jd as latitude and wd as longitude, so the point is built as (wd, jd),
		// which is latitude then longitude.
		options.position(new LatLng(longitude, latitude));
		options.title(title);
		// The snippet holds the item's ccid and the period holds its type, so getInfoWindow can
		// find the item again from the marker.
		options.snippet(String.valueOf(id));
		options.period(type);

		Log.i(TAG, "addMarkers.type == " + type);

		// Types 1 to 4 each pick their own icon, anchored at the icon's bottom-left corner; any
		// other type keeps the map's default marker icon.
		if (type == 1) {
			// 车位类型
			Log.i(TAG, "addMarkers.latitude== " + latitude + "  longitude=="
					+ longitude);

			Resources res = getResources();
			Bitmap bmp = BitmapFactory.decodeResource(res, R.drawable.parking);
			BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(bmp);

			options.icon(bd);
			options.anchor(0, 1);
		} else if (type == 2) {
			// 景点类型
			Resources res = getResources();
			Bitmap bmp = BitmapFactory.decodeResource(res, R.drawable.scenic);
			BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(bmp);
			options.icon(bd);
			options.anchor(0, 1);
		} else if (type == 3) {
			// 诱导屏类型
			Resources res = getResources();
			Bitmap bmp = BitmapFactory.decodeResource(res, R.drawable.induce);
			BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(bmp);
			options.icon(bd);
			options.anchor(0, 1);
		} else if (type == 4) {
			// 站点类型
			Resources res = getResources();
			Bitmap bmp = BitmapFactory.decodeResource(res,
					R.drawable.zigong_station);
			BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(bmp);
			options.icon(bd);
			options.anchor(0, 1);
		}

		aMap.addMarker(options);
	}

	/**
	 * 往地图上添加marker
	 */
	private void addMarkers() {
		// Clearing first removes the markers of an earlier fetch; the location style from setUpMap
		// is then applied again.
		aMap.clear();
		MyLocationStyle myLocationStyle = new MyLocationStyle();

		Resources res = getResources();
		Bitmap bmp = BitmapFactory.decodeResource(res,
				R.drawable.zigong_my_car_new);
		Bitmap mBitmap = Bitmap.createScaledBitmap(bmp, 90, 90, true);
		BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(mBitmap);
		myLocationStyle.myLocationIcon(bd);
		myLocationStyle.strokeColor(Color.parseColor("#2e98df"));
		myLocationStyle.radiusFillColor(Color.parseColor("#32e2f1fb"));

		aMap.setMyLocationStyle(myLocationStyle);

		for (ChannelInfo cInfo : InfoList) {
			// Channel 5 items get no markers, because that channel opens a video instead.
			if (Integer.valueOf(cInfo.getChannelid()) != 5) {
				for (ChannelItemInfo l : cInfo.getList()) {
					int type = 0;
					double jd = 0;
					double wd = 0;
					// A missing channelid gives type 0, and missing coordinates stay 0.
					if (!isStringNull(l.getChannelid())) {
						type = Integer.valueOf(l.getChannelid());
					}

					if (!isStringNull(l.getJd())) {
						jd = Double.valueOf(l.getJd());
					}
					if (!isStringNull(l.getWd())) {
						wd = Double.valueOf(l.getWd());
					}

					// The ccid is parsed without a blank check, unlike the fields above.
					int id = Integer.valueOf(l.getCcid());
					addMarker(type, jd, wd, l.getTitle(), id);
				}
			}
		}
	}

	/**
	 * Treats null and "" the same way.
	 */
	private boolean isStringNull(String str) {
		if (str == null || str.equals("")) {
			return true;
		}

		return false;
	}

	/**
	 * These android.location callbacks are left empty; only the AMapLocation overload does any
	 * work.
	 */
	public void onLocationChanged(Location location) {

	}

	public void onProviderDisabled(String provider) {

	}

	public void onProviderEnabled(String provider) {

	}

	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onMapClick(LatLng latLng) {
		// Hides only the last opened window; before any marker tap there is nothing to hide.
		if(clickMarker!=null){
			clickMarker.hideInfoWindow();
		}
	}

	@Override
	public void onInfoWindowClick(Marker marker) {

	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		Log.i(TAG, "msg==onMarkerClick");
		// Returning true consumes the tap, so the map does none of its own handling; this code
		// shows the window and centres the camera itself.
		clickMarker = marker;
		clickMarker.showInfoWindow();
		aMap.animateCamera(CameraUpdateFactory.changeLatLng(marker
				.getPosition()));
		return true;
	}

	@Override
	public View getInfoContents(Marker marker) {
		// Returning null here means the map uses only the complete view that getInfoWindow builds.
		return null;
	}

	@Override
	public View getInfoWindow(final Marker marker) {
		Log.i(TAG, "msg==getInfoWindow");
		View infoWindow = getLayoutInflater().inflate(
				R.layout.zigong_denghui_infowindow_lay,
				null);

		TextView name = (TextView) infoWindow.findViewById(R.id.name);
		Button enter = (Button) infoWindow.findViewById(R.id.enter);
		TextView address = (TextView) infoWindow.findViewById(R.id.address);

		for (ChannelInfo cInfo : InfoList) {
			// Finding a match needs the item's own channelid, stored as the period, to equal its
			// parent channel's channelid.
			if (Integer.valueOf(cInfo.getChannelid()).equals(marker.getPeriod())) {

				for (final ChannelItemInfo l : cInfo.getList()) {
					if (Integer.valueOf(l.getCcid()).equals(
							Integer.valueOf(marker.getSnippet()))) {
						name.setText(Html.fromHtml(l.getTitle()));
						// The address row is hidden when the address is blank.
						if (l.getAddress() == null||l.getAddress().equals("")) {
							RelativeLayout address_lay = (RelativeLayout) infoWindow.findViewById(R.id.address_lay);
							address_lay.setVisibility(View.GONE);
						} else {
							address.setText(l.getAddress());
						}

						// Final copies for the button listener, which runs after this loop has
						// finished.
						final ChannelInfo info = cInfo;
						final int startCCId = Integer.valueOf(l.getCcid());
						enter.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (!first) {
									Util.savePosition(
											ZiGongLanternFestivalActivity.this,
											latitude, longitude);
								}
								Intent startIntent = new Intent();
								startIntent
										.setClass(
												ZiGongLanternFestivalActivity.this,
												ChannelListActivity.class);
								startIntent.putExtra("data", info.getList());
								startIntent.putExtra("title", info.getTitle());
								// Passes the tapped item's ccid so that the list screen can select
								// that item.
								startIntent.putExtra("selectItem", startCCId);
								startIntent.putExtra("cityid", city_id);
								startIntent.putExtra("template", info.getTemplate());
								startActivity(startIntent);
							}
						});
						// Both breaks stop at the first matching item and channel.
						break;
					}
				}
				break;
			}
		}

		Log.i(TAG, "msg==getInfoWindow_over");

		return infoWindow;
	}

	@Override
	public void onClick(View view) {
		view.getId();
	}

	@Override
	public void onMapLoaded() {
		Log.i(TAG, "-----------");
	}

	@Override
	public void onLocationChanged(AMapLocation alocation) {
		Log.i(TAG, "onLocationChanged");

		// mListener is non-null only between activate and deactivate, so fixes outside that window
		// are dropped.
		if (mListener != null && alocation != null) {
			latitude = alocation.getLatitude();
			longitude = alocation.getLongitude();
			// Only the first fix moves the camera, saves the position and recomputes the
			// distances; later fixes just update latitude and longitude.
			if (first) {
				moveMyCamera();
				first = false;

				Util.savePosition(ZiGongLanternFestivalActivity.this, latitude,
						longitude);
				addAndSortChannelByDistance();
			}
			Log.i(TAG, "onLocationChanged_Pos" + String.valueOf(latitude) + ","
					+ String.valueOf(longitude));
		}
	}

	private void moveMyCamera() {
		// On the first fix, type 1 goes to the live position and type 2 goes back to the intent
		// point.
		if (type == 1) {
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
					latitude, longitude), ZOOM_VIEW_TO_MIN));
		} else if (type == 2) {
			if (zigongLatLng != null) {
				aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
						zigongLatLng, ZOOM_VIEW_TO_MIN));
			}
		}
	}

	/**
	 * 启动定位
	 */
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		mListener = listener;
		// Creates the manager only once per activation; deactivate nulls it again.
		if (mAMapLocationManager == null) {

			mAMapLocationManager = LocationManagerProxy.getInstance(this);
			// 网络定位，最短间隔2000毫秒，距离间隔10米
			mAMapLocationManager.requestLocationUpdates(
					"lbs", 2000, 10, this);
			Log.i(TAG, "activate");
		}

	}

	/**
	 * head_url is a path relative to BASEURL. When it is empty no load starts, and the view shows
	 * the layout's default icon.
	 */
	private void refreshCurrentPicture(ImageView currentPicture, String head_url) {
		if (!(head_url == null || head_url.equals(""))) {
			String url = new StringBuilder().append(ZiGongConfig.BASEURL)
					.append(head_url).toString();
			ImageLoader.getInstance().displayImage(
					url,
					currentPicture,
					options,
					new AnimateFirstDisplayListener());
		} else {
			// Cancelling stops a pending load for a recycled row view from overwriting this
			// default icon later.
			ImageLoader.getInstance().cancelDisplayTask(currentPicture);
			currentPicture.setImageResource(R.drawable.scenic);
		}
	}

	/**
	 * Runs when a list is parsed and again on the first fix. Each item gets its distance and, once
	 * per list, a trimmed update_ts. Each channel's items are then sorted by distance.
	 */
	private synchronized void addAndSortChannelByDistance() {
		// 频道数据尚未加载
		if (InfoList == null) {
			return;
		}
		// Reads and sets the flag before the loops, so only the first call for a list trims. For
		// example, a 13-character update_ts becomes 10 characters, and a later call leaves it at
		// 10.
		boolean trimUpdateTs = !updateTsTrimmed;
		updateTsTrimmed = true;
		//遍历每个频道
		for (ChannelInfo cInfo:InfoList) {
			//遍历频道上的全部内容
			for (ChannelItemInfo l : cInfo.getList()) {
				double jd = 0;
				double wd = 0;

				//set channel新点距离
				if (!isStringNull(l.getJd())) {
					jd = Double.valueOf(l.getJd());
				}
				if (!isStringNull(l.getWd())) {
					wd = Double.valueOf(l.getWd());
				}
				// Built as (wd, jd), the same order addMarker ends up with, so distances match the
				// marker points.
				LatLng channelpos = new LatLng(wd, jd);
				LatLng myPos = new LatLng(latitude, longitude);

				// Before the first fix the saved position is preferred; if none is saved, myPos
				// stays at (0, 0).
				if (first) {
					HashMap<String, String> map = Util.getSharedPreferencesMap(this);
					String latitude = map.get("latitude");
					String longitude = map.get("longitude");
					Log.i(TAG, "test_firstPos(" + latitude + "," + longitude
							+ ")");
					if (latitude != null && longitude != null
							&& !"".equals(latitude) && !"".equals(longitude)) {
						double dLatitude = Double.parseDouble(latitude);
						double dLongitude = Double.parseDouble(longitude);
						myPos = new LatLng(dLatitude, dLongitude);
					}
				}

				Log.i(TAG, "test_addAndSortChannelByDistance_channelPos("
						+ channelpos.latitude + "," + channelpos.longitude + ")");
				Log.i(TAG, "test_addAndSortChannelByDistance_myPos("
						+ myPos.latitude + "," + myPos.longitude + ")");

				// calculateLineDistance returns the straight-line distance in metres, and it is
				// stored as a string.
				l.setDistance(String.valueOf(AMapUtils.calculateLineDistance(
						channelpos, myPos)));
				Log.i(TAG, "test_addAndSortChannelByDistance_distance"
						+ l.getDistance());

				//set新点更新时间
				if (trimUpdateTs && !(l.getUpdate_ts() == null || l
						.getUpdate_ts().equals(""))) {
					// Drops the last three characters of update_ts once for each fetched list.
					l.setUpdate_ts(l.getUpdate_ts().substring(0,
							l.getUpdate_ts().length() - 3));
				}
			}

			// Items are sorted unless sort_by_distance is exactly "0"; a null value also sorts.
			if (!(cInfo.getSort_by_distance() !=null && cInfo.getSort_by_distance().equals("0"))) {
				Collections.sort(cInfo.getList(), new Comparator<ChannelItemInfo>() {
							@Override
							public int compare(ChannelItemInfo lhs,
											   ChannelItemInfo rhs) {
								double distance_lhs = 0, distance_rhs = 0;

								// A blank distance counts as 0, so such items sort to the front.
								if (!isStringNull(lhs.getDistance())) {
									distance_lhs = Double.valueOf(lhs
											.getDistance());
								}

								if (!isStringNull(rhs.getDistance())) {
									distance_rhs = Double.valueOf(rhs
											.getDistance());
								}
								// The distances are compared as doubles, so any difference
								// orders the items.
								int result = Double.compare(distance_lhs, distance_rhs);
								Log.i(TAG, "Collections.sort" + lhs.getDistance()
										+ "," + rhs.getDistance());
								Log.i(TAG, "Collections.sort" + result);
								return result;
							}
						});
			}
		}
	}

	/**
	 * Shows only channels whose show field is "1". Each method below maps a visible position onto
	 * the full list by skipping hidden channels, in the same way as the row-click handler.
	 */
	public class OutcomeAdapter extends BaseAdapter {
		List<ChannelInfo> listData;
		Context context;

		public OutcomeAdapter(Context context, List<ChannelInfo> tdlist) {
			this.listData = tdlist;
			this.context = context;
		}

		@Override
		public int getCount() {
			// Counts only visible channels; for show values [1, 0, 1] the count is 2.
			int count = 0;
			for(ChannelInfo l:listData){
				if (l.getShow()!=null && l.getShow().equals("1")) {
					count++;
				}
			}
			Log.i(TAG, "Test_count==" + count);
			return count;
		}

		@Override
		public Object getItem(int position) {
			for (int i = 0; i <= position; i++) {
				ChannelInfo l = listData.get(i);
				if (l.getShow()==null || !l.getShow().equals("1")) {
					position++;
				}
			}
			Log.i(TAG, "Test_getItem_position==" + position);
			return listData.get(position);
		}

		@Override
		public long getItemId(int position) {
			for (int i = 0; i <= position; i++) {
				ChannelInfo l = listData.get(i);
				if (l.getShow()==null || !l.getShow().equals("1")) {
					position++;
				}
			}
			Log.i(TAG, "Test_getItemIdposition==" + position);
			// Returns the index in the full list, not the visible row.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			for (int i = 0; i <= position; i++) {
				ChannelInfo l = listData.get(i);
				if (l.getShow()==null || !l.getShow().equals("1")) {
					position++;
				}
			}

			OutcomeHolder holder;
			// The first use of a row view inflates it and stores its child views in a holder tag;
			// recycled views reuse that holder.
			if (convertView == null) {
				holder = new OutcomeHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.zigong_show_list_info, null);
				holder.channelImage = (ImageView) convertView
						.findViewById(R.id.channelImage);

				holder.showChannelName = (TextView) convertView
						.findViewById(R.id.name);
				holder.short_title = (TextView) convertView
						.findViewById(R.id.short_title);
				convertView.setTag(holder);
			} else {
				holder = (OutcomeHolder) convertView.getTag();
			}

			ChannelInfo info = listData.get(position);
			holder.short_title.setText(info.getShort_title());
			holder.showChannelName.setText(info.getTitle());
			// Loads the icon relative to BASEURL, or shows the default drawable when no icon path
			// is given.
			refreshCurrentPicture(holder.channelImage,
					info.getIcon_url());

			return convertView;
		}
	}

	/**
	 * Holds the row's child views so getView does not search for them again on reuse.
	 */
	class OutcomeHolder {
		ImageView channelImage;
		TextView showChannelName;
		TextView short_title;
	}

}
