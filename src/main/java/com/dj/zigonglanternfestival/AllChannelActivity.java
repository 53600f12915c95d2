/*
 * Shows the app's channel catalogue next to a map of its points, fetching the catalogue from the
 * server and caching it locally. A cached copy is loaded into the handler first and refreshed
 * quietly in the background; with no cache, the same request runs with a loading dialog. The
 * handler parses the response into groupChannelInfoList, computes and sorts distances, fills
 * whichever list views apply, flattens all channels into chnnels and chnnels_gz, and redraws the
 * map markers. Clicks on lists, markers and info windows open a target screen chosen by the
 * channel's template number, and the row adapter can send a follow request that updates the row in
 * place. Location updates feed the distance calculation, and only the first fix moves the camera
 * and re-sorts.
 */
package com.dj.zigonglanternfestival;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.dj.zigonglanternfestival.database.DBHelperMethod;
import com.dj.zigonglanternfestival.info.ChannelInfo;
import com.dj.zigonglanternfestival.info.ChannelItemInfo;
import com.dj.zigonglanternfestival.info.Constant;
import com.dj.zigonglanternfestival.info.GroupChannelInfo;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.ui.PublicLoadingDialog;
import com.dj.zigonglanternfestival.utils.BaseWebViewUtils;
import com.dj.zigonglanternfestival.utils.DensityUtils;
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
import java.util.concurrent.Executors;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class AllChannelActivity extends Activity implements LocationSource,
		AMapLocationListener, AMap.OnMapLoadedListener, View.OnClickListener,
		AMap.InfoWindowAdapter, AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener, AMap.OnMapClickListener {

	/**
	 * Endpoint that GZChannal posts to from the follow button; public static so other screens can
	 * read it.
	 */
	public static String gz_url = ZiGongConfig.BASEURL
			+ "/user_api/zigong/follow_channel.php";
	public static String qxgz_url = ZiGongConfig.BASEURL
			+ "/user_api/zigong/unfollow_channel.php";
	/**
	 * Endpoint for the full channel catalogue, requested by getChannlInfo with the map position
	 * and the stored credentials.
	 */
	public static String url = ZiGongConfig.BASEURL + "/user_api/zigong/get_all_channel_info.php";
	/**
	 * Loading dialog from the most recent getChannlInfo call; each call replaces it, and the
	 * response callback dismisses it.
	 */
	private Dialog dialog;
	private ExpandableListView channelListview;
	private OutcomeAdapter showChannelListAdapter;
	/**
	 * Copy of groupChannelInfoList that keeps only channels whose show flag is "1"; the expandable
	 * adapter holds this same list object, so it is refreshed in place and never reassigned once
	 * the adapter exists.
	 */
	private ArrayList<GroupChannelInfo> showGroupChannelInfoList;
	/**
	 * Last parsed server or cache response; the HTTP callback writes it and the handler reads it,
	 * so the handler only ever sees the newest payload.
	 */
	private JSONObject jsonString;
	private MapView mapView;
	private AMap aMap;
	/**
	 * Display options built in initImageLoader and used by refreshCurrentPicture; static, so every
	 * instance shares the last value built.
	 */
	public static DisplayImageOptions options;
	private LocationManagerProxy mAMapLocationManager;
	private LocationSource.OnLocationChangedListener mListener;
	MyRelativeLayout channelList;
	private UiSettings mUiSettings;
	private boolean isShowChannelList;
	int channelBut_width;
	int channelList_width;
	float channelList_x;
	float channelList_y;
	/**
	 * Unfiltered catalogue as parsed; the source of markers, chnnels and the data passed on to
	 * other screens.
	 */
	private ArrayList<GroupChannelInfo> groupChannelInfoList;
	private OutcomeAdapter1 showChannelListAdapter1;
	private ListView channelListView_1;
	/**
	 * Latest fix from onLocationChanged; stays 0 until the first fix arrives.
	 */
	private double latitude;
	private  double longitude;
	private ImageView search_iv, map_iv;
	private ImageButton navigation_back;
	private LatLng zigongLatLng;
	private int screenWidth;
	/**
	 * Request coordinates from the launching intent; onCreate defaults them and builds
	 * zigongLatLng as LatLng(wd, jd), so wd is used as latitude and jd as longitude.
	 */
	private String jd = "";
	private String wd = "";
	/**
	 * Camera mode: 1 follows the user's own position and 2 centres on zigongLatLng; a missing or
	 * zero extra becomes 1.
	 */
	private int type;
	private Context context;
	private boolean islogin;
	private String phone;
	private String pass;
	private int typeId;
	private String TAG = "AllChannelActivity";
	/**
	 * True until the first location fix; while true, distances use the position saved in shared
	 * preferences, and the click handlers skip saving the current position.
	 */
	private Boolean first = true;
	private static final float ZOOM_VIEW = 15F;
	private static final float ZOOM_VIEW_TO_MIN = 13F;
	/**
	 * Toggles the zoom used by the current-location button; static, so the toggle state outlives
	 * this activity instance.
	 */
	private static boolean ISCLICK = true;
	/* 当前展开的group，为-1时，表示没有展开的项。 */
	private int currentDex = -1;
	/**
	 * Database key under which the raw catalogue JSON is cached and read back in initData.
	 */
	private String channelType = TAG + "3";
	/**
	 * chnnels is every channel of every group, flattened; chnnels_gz is the subset whose sfgz is
	 * "1"; the other two are rebuilt for each filter click.
	 */
	private ArrayList<ChannelInfo> chnnels,chnnels_gz,chnnels_st, chnnels_lb;	//所有频道
	private View new_server_channel;
	private ListView new_server_channel_lv;
	private Marker clickMarker;
	private ImageButton gzlb_ib;
	/**
	 * Identity marker of the list whose update_ts values have already been shortened, so a second
	 * distance pass over the same list object does not cut them again.
	 */
	private ArrayList<GroupChannelInfo> trimmedTsList;

	/**
	 * Runs on the main thread, so list views and the map can be touched here; message 1 is sent
	 * both for cached data and for fresh server data.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			final int channel_message_list = 1;
			switch (msg.what) {
				case channel_message_list:
					if (jsonString != null && !jsonString.isNull("data")) {
						try {
							String data = jsonString.get("data").toString();
							// Gson refuses GGList's subclasses (fields redeclared): parsed as FilterChannelActivity does
							groupChannelInfoList = (ArrayList<GroupChannelInfo>) com.alibaba.fastjson.JSON.parseArray(data, GroupChannelInfo.class);
							// Distances are filled in and item lists sorted before the
							// show-filtered copy is made, so the copy inherits the distances and
							// the order.
							addAndSortChannelByDistance();
							// A single group is shown as a flat list of its channels, with no
							// group headers; two or more groups use the expandable list.
							if (groupChannelInfoList.size() == 1) {
								showChannelListAdapter1 = new OutcomeAdapter1(
										groupChannelInfoList.get(0),
										AllChannelActivity.this);
								channelListView_1
										.setAdapter(showChannelListAdapter1);
								channelListView_1.setVisibility(View.VISIBLE);
								channelListview.setVisibility(View.GONE);

							} else {
								// The first load creates the adapter and opens group 0; later
								// loads refresh the shared list in place, so the adapter keeps its
								// reference and the expanded state survives.
								if (showChannelListAdapter == null) {
									showGroupChannelInfoList = copyShowGroupChannelInfoList(groupChannelInfoList);
									showChannelListAdapter = new OutcomeAdapter(
											AllChannelActivity.this,
											showGroupChannelInfoList);
									channelListview
											.setAdapter(showChannelListAdapter);
									if (showGroupChannelInfoList.size() > 0) {
										channelListview.expandGroup(0);
									}
								} else {
									if (showGroupChannelInfoList == null) {
										showGroupChannelInfoList = new ArrayList<GroupChannelInfo>();
									}
									showGroupChannelInfoList.clear();
									showGroupChannelInfoList
											.addAll(copyShowGroupChannelInfoList(groupChannelInfoList)); // 实际刷新数据
									showChannelListAdapter.notifyDataSetChanged();
								}

								channelListview.setVisibility(View.VISIBLE);
								channelListView_1.setVisibility(View.GONE);

							}

							// Rebuilt on every load so that chnnels and chnnels_gz match the
							// newest catalogue; a null or empty sfgz counts as not followed.
							if (null != groupChannelInfoList) {
								chnnels = new ArrayList<>();
								chnnels_gz = new ArrayList<>();
								String sfgz;
								for (GroupChannelInfo ginfo : groupChannelInfoList) {
									ArrayList<ChannelInfo> infos = ginfo.getProject_info();
									for (ChannelInfo info : infos) {
										chnnels.add(info);
										sfgz = info.getSfgz();
										if (null != sfgz && !sfgz.equals("") && info.getSfgz().equals("1")) {		//已关注
											chnnels_gz.add(info);
										}
									}
								}
							}
							// A fresh adapter each time, because chnnels is a new list object; the
							// markers are redrawn from the same list right after.
							NewChannelAdapter newAdapter = new NewChannelAdapter(chnnels);
							new_server_channel_lv.setAdapter(newAdapter);
							addNewMarkers();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						Toast.makeText(AllChannelActivity.this, "未获取信息",
								Toast.LENGTH_SHORT).show();
					}
					break;
			}

		};
	};

	/**
	 * Deep-copies the groups through a JSON round trip, so removing hidden channels from the copy
	 * leaves groupChannelInfoList, and therefore the markers and the flat list, untouched.
	 */
	public ArrayList<GroupChannelInfo> copyShowGroupChannelInfoList(
			ArrayList<GroupChannelInfo> groupChannelList) {
		ArrayList<GroupChannelInfo> copy = new ArrayList<GroupChannelInfo>(com.alibaba.fastjson.JSON.parseArray(
				com.alibaba.fastjson.JSON.toJSONString(groupChannelList), GroupChannelInfo.class));
		// The index only advances when an item is kept, because remove shifts later items down;
		// for show values "1","0","1", index 0 is kept, index 1 is removed, and the former third
		// item is then checked at index 1.
		for (GroupChannelInfo groupChannelInfo : copy) {
			int i = 0;
			// 只保留 show 为 "1" 的频道
			while (i < groupChannelInfo.getProject_info().size()) {
				if (groupChannelInfo.getProject_info().get(i).getShow() != null
						&& groupChannelInfo.getProject_info().get(i).getShow()
						.equals("1")) {
					i++;
				} else {
					groupChannelInfo.getProject_info().remove(i);
				}
			}

		}
		return copy;
	}

	/**
	 * Order matters: the window feature must be requested before content is set, mapView.onCreate
	 * must run before initView asks it for the map, the credentials must be read before initData
	 * sends them, and views must exist before listeners attach.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		super.onCreate(savedInstanceState);

		// getExtras() is read without a null check, so callers must always supply an extras
		// bundle.
		type = getIntent().getExtras().getInt("type");
		if (type == 0) {
			type = 1;
		}
		jd = getIntent().getStringExtra("jd");
		wd = getIntent().getStringExtra("wd");
		// Missing or empty coordinates fall back to fixed defaults so the request parameters and
		// zigongLatLng are never empty.
		if (null == jd || jd.equals("")) {
			jd = "104.0614610241";
		}
		if (null == wd || wd.equals("")) {
			wd = "30.6738143701";
		}
		zigongLatLng = new LatLng(Double.valueOf(wd), Double.valueOf(jd));

		getSPData();

		Log.i(TAG, "--super.onCreate");
		setContentView(R.layout.activity_all_channel);
		Log.i(TAG, "--setContentView");
		mapView = (MapView) findViewById(R.id.traffic_panda_map);
		Log.i(TAG, "--findViewById");
		mapView.onCreate(savedInstanceState);
		Log.i(TAG, "--mapView.onCreate");
		Log.i(TAG, "--initData");
		initView();
		Log.i(TAG, "--initView");
		registerListener();
		Log.i(TAG, "--registerListener");
		initData();
	}

	/**
	 * Loads stored credentials and login state; islogin stays false when the stored "login" value
	 * is empty.
	 */
	private void getSPData() {
		HashMap<String, String> info_map = Util.getSharedPreferencesMap(context);
		phone = info_map.get("userName");					//用户名
		pass = info_map.get("passWord");					//密码
		if(!info_map.get("login").equals("")){
			islogin = Boolean.parseBoolean(info_map.get("login"));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	/**
	 * Stopping location updates here means onLocationChanged stops until the map activates the
	 * source again.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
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
	 * LocationSource callback: drops the map's listener and releases the location manager, so a
	 * later activate builds a fresh one.
	 */
	@Override
	public void deactivate() {
		mListener = null;
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destroy();
		}
		mAMapLocationManager = null;
	}

	/**
	 * Configures the shared image loader with an MD5-named disk cache of at most 60 files and
	 * disk-only caching; it must run before any adapter calls refreshCurrentPicture.
	 */
	public void initImageLoader() {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).threadPriority(3)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.discCacheFileCount(60).build();
		options = new DisplayImageOptions.Builder().cacheInMemory(false)
				.cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(0))
				.build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Sends the catalogue request with the current coordinates, device flag, app version and
	 * credentials; msgIndex is the handler message sent on success.
	 */
	public void getChannlInfo(String url, final int msgIndex, boolean dialogShow) {
		List<BasicNameValuePair> parm = new ArrayList<BasicNameValuePair>(); // 参数
		parm.add(new BasicNameValuePair("jd", jd));
		parm.add(new BasicNameValuePair("wd", wd));
		parm.add(new BasicNameValuePair("device", "1"));
		parm.add(new BasicNameValuePair("version", Utils.getVerName(this)));
		parm.add(new BasicNameValuePair("phone", phone));
		parm.add(new BasicNameValuePair("pass", pass));
		// The dialog is created on every call but shown only when dialogShow is true, so a
		// background refresh stays invisible.
		dialog = PublicLoadingDialog.createLoadingDialog(context);
		if (dialogShow) {
			dialog.show();
		}
		HttpGetFromServer hpGetFromServer = new HttpGetFromServer(this, url, parm);
		hpGetFromServer.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
			@Override
			public void state(int what, String jsonStr) {
				// State 0 carries the body and is parsed first; state 1 then relies on jsonString
				// from that step; state 2 is a network failure.
				switch (what) {
					case 0:
						try {
							jsonString = new JSONObject(jsonStr);
						} catch (JSONException e1) {
							// Setting null on a parse failure makes state 1 skip both the cache
							// write and the handler message.
							jsonString = null;
							e1.printStackTrace();
						}
						break;
					case 1:
						if (dialog != null) {
							dialog.dismiss();
						}
						if (jsonString != null) {
							try {
								// A server "state" of "false" only shows the server's msg; any
								// other value caches the raw body under channelType and sends the
								// message to the handler.
								boolean isSuccess = "false".equals(jsonString.get("state"));
								if (isSuccess) {
									Toast.makeText(AllChannelActivity.this, jsonString.get("msg").toString(), Toast.LENGTH_SHORT).show();
								} else {
									DBHelperMethod.insertNews(channelType, jsonStr);
									mHandler.sendEmptyMessage(msgIndex);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						break;

					case 2:
						if (dialog != null) {
							dialog.dismiss();
						}
						Toast.makeText(AllChannelActivity.this, "网络错误！",
								Toast.LENGTH_SHORT).show();
						break;
				}
			}
		});
		hpGetFromServer.executeOnExecutor(Executors.newCachedThreadPool());

	}

	/**
	 * Cached JSON, when present, is shown at once and then refreshed without a dialog; with an
	 * empty cache the user waits behind the dialog.
	 */
	private void initData() {
		initImageLoader();
		isShowChannelList = false;
		String jsonData = DBHelperMethod.queryNews(channelType);
		if (jsonData != null && !jsonData.equals("")) {

			try {
				jsonString = new JSONObject(jsonData);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			mHandler.sendEmptyMessage(1);
			getChannlInfo(url, 1, false);

		} else {
			getChannlInfo(url, 1, true);
		}
	}

	/**
	 * Sets up the map first, since mUiSettings comes from aMap, then finds the list views and the
	 * header views of the new channel panel.
	 */
	private void initView() {
		init();

		mUiSettings = aMap.getUiSettings();//实例化UiSettings类对象
		mUiSettings.setZoomControlsEnabled(false);
		channelList = (MyRelativeLayout) findViewById(R.id.channelList);
		RelativeLayout changeShowList = (RelativeLayout) findViewById(R.id.changeShowList);
		RelativeLayout mapBackground = (RelativeLayout) findViewById(R.id.mapBackground);
		channelListview = (ExpandableListView) findViewById(R.id.channelListView);
		channelListView_1 = (ListView) findViewById(R.id.channelListView_1);
		channelListview.setGroupIndicator(null);

		new_server_channel = findViewById(R.id.new_server_channel);
		new_server_channel_lv = (ListView) new_server_channel.findViewById(R.id.new_server_channel_lv);
		search_iv = (ImageView) new_server_channel.findViewById(R.id.search_iv);
		search_iv.setVisibility(View.GONE);
		map_iv = (ImageView) new_server_channel.findViewById(R.id.map_iv);
		navigation_back = (ImageButton) new_server_channel.findViewById(R.id.navigation_back);
		// 我的关注频道分类
		gzlb_ib = (ImageButton) new_server_channel.findViewById(R.id.gzlb_ib);

		new_server_channel.setVisibility(View.VISIBLE);

	}

	/**
	 * Attaches every click and expand handler; each handler reads data fields that the handler
	 * fills later, so clicks before the first load see empty or null data.
	 */
	private void registerListener() {
		map_iv.setOnClickListener(this);
		search_iv.setOnClickListener(this);
		navigation_back.setOnClickListener(this);

		ImageButton current_location = (ImageButton) findViewById(R.id.current_location);

		current_location.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Log.i(TAG, "current_location");
				// Each press alternates between zoom 15 and zoom 13 around the last fix; before
				// any fix this is LatLng(0, 0).
				if (ISCLICK) {
					Log.i(TAG, String.valueOf(latitude));
					Log.i(TAG, String.valueOf(longitude));
					aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
							new LatLng(latitude, longitude), ZOOM_VIEW));
				} else {
					aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
							new LatLng(latitude, longitude), ZOOM_VIEW_TO_MIN));
				}
				ISCLICK = !ISCLICK;
			}
		});
		RelativeLayout backLay = (RelativeLayout) (findViewById(R.id.backLay));
		backLay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AllChannelActivity.this.finish();
			}
		});
		RelativeLayout changeShowList = (RelativeLayout) (findViewById(R.id.changeShowList));
		changeShowList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				channelList.excuteAnimation(false);

			}
		});

		// Keeps at most one group open: expanding a new group collapses the previously expanded
		// one recorded in currentDex.
		channelListview.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				if (currentDex >= 0 && currentDex != groupPosition
						&& channelListview.isGroupExpanded(currentDex)) {
					channelListview.collapseGroup(currentDex);
				}
				currentDex = groupPosition;
			}
		});
		// Positions refer to showGroupChannelInfoList because that is the list behind the
		// expandable adapter; indexing groupChannelInfoList here would give the wrong channel once
		// hidden channels have been removed.
		channelListview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
										int groupPosition, int childPosition, long id) {

				ChannelInfo info = showGroupChannelInfoList.get(groupPosition)
						.getProject_info().get(childPosition);
				// Template numbers select the target screen: 5 video, 6 radio, 7 and 10 their own
				// screens, 98 and 99 a web page without or with the bottom bar, anything else the
				// generic channel list.
				int Template = Integer.parseInt(info.getTemplate());
				if (Template == 5) {

					// Template 5 plays the address of the channel's first list item and shows a
					// toast when it is null or empty; the list must have at least one item.
					if (info.getList().get(0).getAddress() == null
							|| info.getList().get(0).getAddress().equals("")) {
						Toast.makeText(AllChannelActivity.this, "暂无相关内容",
								Toast.LENGTH_SHORT).show();
					} else {
						Intent startIntent = new Intent();
						startIntent.setClass(AllChannelActivity.this,
								VideoViewActivity.class);
						startIntent.putExtra("address", info.getList().get(0)
								.getAddress());
						startActivity(startIntent);
					}
				} else if (Template == 6) {
					// The current position is saved for the next screen only after a real fix;
					// before that the saved value from an earlier session is kept.
					if (!first) {
						Util.savePosition(AllChannelActivity.this, latitude, longitude);
					}
					Intent startIntent = new Intent();
					startIntent.setClass(AllChannelActivity.this,
							RadioActivity.class);
					startIntent.putExtra("title", info.getTitle());
					startIntent.putExtra("data", info.getList());
					startIntent.putExtra("cityid",
							showGroupChannelInfoList.get(groupPosition)
									.getCityid());
					startIntent.putExtra("template", info.getTemplate());
					startActivity(startIntent);
				} else if (Template == 7) {
					Intent startIntent = new Intent();
					startIntent.setClass(AllChannelActivity.this,
							RongchengTransportationManagerEActivity.class);
					startIntent
							.putExtra("channelInfo", info);
					startActivity(startIntent);
				} else if (Template == 10) {
					Intent startIntent = new Intent();
					startIntent.setClass(AllChannelActivity.this, TalkActivity.class);
					Log.i("============", "=======pageId=======" + info.getPageid());
					startIntent.putExtra("pageId", info.getPageid());
					startIntent.putExtra("title", info.getTitle());
					startActivity(startIntent);
				} else if (Template == 98) {
					startBaseWebView(info, false);
				} else if (Template == 99) {
					startBaseWebView(info, true);
				} else {
					if (!first) {
						Util.savePosition(AllChannelActivity.this, latitude, longitude);
					}

					Intent startIntent = new Intent();
					startIntent.setClass(AllChannelActivity.this,
							ChannelListActivity.class);
					startIntent.putExtra("title", info.getTitle());
					startIntent.putExtra("data", info.getList());
					startIntent.putExtra("cityid",
							showGroupChannelInfoList.get(groupPosition)
									.getCityid());
					startIntent.putExtra("template", info.getTemplate());
					startIntent.putExtra("channelInfo", info);
					startActivity(startIntent);

				}
				return true;
			}
		});

		// Used when the catalogue has exactly one group, so the city id always comes from group 0.
		channelListView_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				ChannelInfo info = (ChannelInfo) parent.getAdapter().getItem(
						position);
				int Template = Integer.parseInt(info.getTemplate());
				if (Template == 5) {
					if (info.getList().get(0).getAddress() == null
							|| info.getList().get(0).getAddress().equals("")) {
						Toast.makeText(AllChannelActivity.this, "暂无相关内容",
								Toast.LENGTH_SHORT).show();
					} else {
						Intent startIntent = new Intent();
						startIntent.setClass(AllChannelActivity.this,
								VideoViewActivity.class);
						startIntent.putExtra("address", info.getList().get(0)
								.getAddress());
						startActivity(startIntent);
					}

				} else if (Template == 6) {
					if (!first) {
						Util.savePosition(AllChannelActivity.this, latitude, longitude);
					}
					Intent startIntent = new Intent();
					startIntent.setClass(AllChannelActivity.this,
							RadioActivity.class);
					startIntent.putExtra("title", info.getTitle());
					startIntent.putExtra("data", info.getList());
					startIntent.putExtra("cityid",
							groupChannelInfoList.get(0).getCityid());
					startIntent.putExtra("template", info.getTemplate());
					startActivity(startIntent);

				} else if (Template == 7) {
					Intent startIntent = new Intent();
					startIntent.setClass(AllChannelActivity.this,
							RongchengTransportationManagerEActivity.class);
					startIntent
							.putExtra("channelInfo", info);
					startActivity(startIntent);
				} else if (Template == 10) {
					Intent startIntent = new Intent();
					startIntent.setClass(AllChannelActivity.this, TalkActivity.class);
					startIntent.putExtra("pageId", info.getPageid());
					startIntent.putExtra("title", info.getTitle());
					startActivity(startIntent);
				} else if (Template == 98) {
					startBaseWebView(info, false);
				} else if (Template == 99) {
					startBaseWebView(info, true);
				} else {
					if (!first) {
						Util.savePosition(AllChannelActivity.this, latitude, longitude);
					}

					Intent startIntent = new Intent();
					startIntent.setClass(AllChannelActivity.this,
							ChannelListActivity.class);
					startIntent.putExtra("title", info.getTitle());
					startIntent.putExtra("data", info.getList());
					startIntent.putExtra("cityid",
							groupChannelInfoList.get(0).getCityid());
					startIntent.putExtra("template", info.getTemplate());
					startIntent.putExtra("channelInfo", info);
					startActivity(startIntent);

				}
			}
		});

		// Rows of the new panel are the flat chnnels list, dispatched through JumpToActivity.
		new_server_channel_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
				ChannelInfo info = (ChannelInfo) parent.getAdapter().getItem(position);
				JumpToActivity(info);
			}
		});

		// Passes the followed subset, credentials and the full catalogue to the followed-channels
		// screen; chnnels_gz is null until the first load completes.
		gzlb_ib.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					Intent intent = new Intent(AllChannelActivity.this.context, MyGZChannelListActivity.class);
					intent.putExtra("chnnels_gz",chnnels_gz);
					intent.putExtra("userName",phone);
					intent.putExtra("passWord",pass);
					intent.putExtra("group_channel_info_list",groupChannelInfoList);
					startActivity(intent);
			}
		});

	}
	/**
	 * Shared dispatch for the flat panel and marker info windows; the same template rules as the
	 * list handlers apply, with the city id always taken from the first group.
	 */
	private void JumpToActivity(ChannelInfo info){
		int Template = Integer.parseInt(info.getTemplate());
		if (Template == 5) {
			if (info.getList().get(0).getAddress() == null
					|| info.getList().get(0).getAddress().equals("")) {
				Toast.makeText(AllChannelActivity.this, "暂无相关内容",
						Toast.LENGTH_SHORT).show();
			} else {
				Intent startIntent = new Intent();
				startIntent.setClass(AllChannelActivity.this,
						VideoViewActivity.class);
				startIntent.putExtra("address", info.getList().get(0)
						.getAddress());
				startActivity(startIntent);
			}

		} else if (Template == 6) {
			if (!first) {
				Util.savePosition(AllChannelActivity.this, latitude, longitude);
			}
			Intent startIntent = new Intent();
			startIntent.setClass(AllChannelActivity.this,
					RadioActivity.class);
			startIntent.putExtra("title", info.getTitle());
			startIntent.putExtra("data", info.getList());
			startIntent.putExtra("cityid",
					groupChannelInfoList.get(0).getCityid());
			startIntent.putExtra("template", info.getTemplate());
			startActivity(startIntent);

		} else if (Template == 7) {
			Intent startIntent = new Intent();
			startIntent.setClass(AllChannelActivity.this,
					RongchengTransportationManagerEActivity.class);
			startIntent
					.putExtra("channelInfo", info);
			startActivity(startIntent);
		} else if (Template == 10) {
			Intent startIntent = new Intent();
			startIntent.setClass(AllChannelActivity.this, TalkActivity.class);
			startIntent.putExtra("pageId", info.getPageid());
			startIntent.putExtra("title", info.getTitle());
			startActivity(startIntent);
		} else if (Template == 98) {
			startBaseWebView(info, false);
		} else if (Template == 99) {
			System.out.println("Template =="+Template);
			startBaseWebView(info, true);
		} else {
			if (!first) {
				Util.savePosition(AllChannelActivity.this, latitude, longitude);
			}
			System.out.println("Template =="+Template);

			Intent startIntent = new Intent();
			startIntent.setClass(AllChannelActivity.this,
					ChannelListActivity.class);
			startIntent.putExtra("title", info.getTitle());
			startIntent.putExtra("data", info.getList());
			startIntent.putExtra("cityid",
					groupChannelInfoList.get(0).getCityid());
			startIntent.putExtra("template", info.getTemplate());
			startIntent.putExtra("channelInfo", info);
			startActivity(startIntent);

		}
	}



	/**
	 * Shifts the channel panel horizontally by x pixels relative to its current position.
	 */
	@SuppressLint("NewApi")
	private void changeChannelListP(float x) {
		RelativeLayout channelList = (RelativeLayout) findViewById(R.id.channelList);

		channelList.setX(channelList.getX() + x);

	}

	/**
	 * Opens the web screen on the channel's wap_url; showBottom is true only for template 99.
	 */
	private void startBaseWebView(ChannelInfo info, boolean showBottom) {
		BaseWebViewUtils.startBaseWebViewActivity(context, info.getWap_url(), info.getTitle(), showBottom, BaseWebViewActivity.class.getCanonicalName());
	}

	/**
	 * recovery true re-applies the current shown or hidden state without toggling it, and false
	 * flips it first.
	 */
	@SuppressLint("NewApi")
	private void changeChannelList(boolean recovery) {
		if (!recovery) {
			isShowChannelList = !isShowChannelList;
		}
		RelativeLayout channelList = (RelativeLayout) findViewById(R.id.channelList);
		RelativeLayout changeShowList = (RelativeLayout) findViewById(R.id.changeShowList);
		RelativeLayout.LayoutParams  layoutParams = (RelativeLayout.LayoutParams)	channelList.getLayoutParams();
		int layer = changeShowList.getWidth();

		// Shown position is channelList_x - channelList_width + channelBut_width; for example x 0,
		// panel width 300 and button width 60 give -240, leaving only the 60 px button strip
		// visible.
		if (isShowChannelList) {
			Animation translateAnimation = new TranslateAnimation(0,
					(channelList_x - channelList_width + channelBut_width)
							- channelList.getX(), 0, 0);
			translateAnimation.setDuration(300);
			translateAnimation.setRepeatCount(0); // 動畫重複次數

			translateAnimation.setFillAfter(true);
			translateAnimation.setFillEnabled(true);
			channelList.startAnimation(translateAnimation); // 啟動動畫
			translateAnimation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation arg0) {

				}

				@Override
				public void onAnimationRepeat(Animation arg0) {

				}

				// After the slide, the panel's real X is set and the fill-after translation is
				// replaced by a zero one, so the offset is not applied twice.
				@Override
				public void onAnimationEnd(Animation arg0) {
					TranslateAnimation anim = new TranslateAnimation(0, 0, 0, 0);
					channelList.setAnimation(anim);
					channelList.setX(channelList_x - channelList_width
							+ channelBut_width);

				}
			});
		} else {
			Animation translateAnimation = new TranslateAnimation(0,
					channelList_x - channelList.getX(), 0, 0);
			translateAnimation.setDuration(300);
			translateAnimation.setRepeatCount(0); // 動畫重複次數

			translateAnimation.setFillAfter(true);
			translateAnimation.setFillEnabled(false);
			channelList.startAnimation(translateAnimation); // 啟動動畫
			translateAnimation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation arg0) {

				}

				@Override
				public void onAnimationRepeat(Animation arg0) {

				}

				@Override
				public void onAnimationEnd(Animation arg0) {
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
		// Runs once per map instance; the map settings and the initial camera are only applied the
		// first time aMap is fetched.
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();

			// 进入界面定位到上次的位置
			HashMap<String, String> info_map = Util.getSharedPreferencesMap(AllChannelActivity.this);
			String latitude = info_map.get("latitude");
			String longitude = info_map.get("longitude");
			Log.i(TAG, "firstPos(" + latitude + "," + longitude + ")");
			// Type 1 animates to the position saved in a previous session, if any; type 2 jumps to
			// the fixed point from the intent or its defaults.
			if (type == 1) {
				if (latitude != null && longitude != null && !"".equals(latitude)
						&& !"".equals(longitude)) {
					double dLatitude = Double.parseDouble(latitude);
					double dLongitude = Double.parseDouble(longitude);
					aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
							dLatitude, dLongitude), ZOOM_VIEW_TO_MIN));
				}
			} else if (type == 2) {
				aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(zigongLatLng,
						ZOOM_VIEW_TO_MIN));
			}
		}
		Log.i(TAG, "init\ufffd\ufffd\ufffd\ufffd");

	}

	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {
		Log.i(TAG, "setUpMap");

		// 自定义系统定位小蓝点

		MyLocationStyle myLocationStyle = new MyLocationStyle();

		Resources res = getResources();

		Bitmap mBitmap = BitmapFactory.decodeResource(res,
				R.drawable.zigong_my_car_new);

		// The location icon is scaled to 90x90 pixels before being wrapped as a map bitmap.
		Bitmap bmp = Bitmap.createScaledBitmap(mBitmap, 90, 90, true);
		BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(bmp);

		myLocationStyle.myLocationIcon(bd);

		myLocationStyle.strokeColor(Color.parseColor("#2e98df"));

		myLocationStyle.radiusFillColor(Color.parseColor("#32e2f1fb"));

		aMap.setMyLocationStyle(myLocationStyle);
		aMap.setMyLocationRotateAngle(180);
		aMap.setLocationSource(this);
		// Turning on the location layer is delayed by one second and goes through the network
		// check in setMyLocation.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() { // 延迟1秒执行
				setMyLocation();
			}
		}, 1000);
		aMap.setOnMapLoadedListener(this);
		aMap.setOnMarkerClickListener(this);
		aMap.setOnInfoWindowClickListener(this);
		aMap.setInfoWindowAdapter(this);
		aMap.setOnMapClickListener(this);
		aMap.setOnMarkerClickListener(this);
		Log.i(TAG, "setUpMap\ufffd\ufffd\ufffd\ufffd");

	}

	/**
	 * The location layer is enabled only when a network is active; otherwise isNetWorkLink shows a
	 * toast and the blue dot stays off.
	 */
	private void setMyLocation() {
		if (isNetWorkLink()) {
			mUiSettings.setMyLocationButtonEnabled(false);
			aMap.setMyLocationEnabled(true);
		}
	}

	/**
	 * Returns true only for a non-null, available active network, and shows a toast on every
	 * failed check.
	 */
	private boolean isNetWorkLink() {

		boolean netWorkState = false;
			ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkinfo = manager.getActiveNetworkInfo();

			if (networkinfo == null || !networkinfo.isAvailable()) {
				Toast.makeText(this, "网络异常，请检查网络是否连接", Toast.LENGTH_SHORT).show();
			} else {// 当前网络可用
				netWorkState = true;
			}
		return netWorkState;
	}

	/**
	 * Callers pass jd as latitude and wd as longitude, so the LatLng below becomes (wd, jd), the
	 * same order used elsewhere in this class.
	 */
	private synchronized void addMarker(int type, double latitude,
			double longitude, String title, int id) {
		MarkerOptions options = new MarkerOptions();

		LatLng latLng = new LatLng(longitude, latitude);
		options.position(latLng);
		options.title(title);
		// The snippet carries the numeric id as text, and getInfoWindow matches markers back to
		// channels through it; period stores the type on the marker.
		options.snippet(String.valueOf(id));
		options.period(type);

		Log.i(TAG, "addMarkers.title == " + title);
		Log.i(TAG, "addMarkers.type == " + type);
		// Types 1, 2, 3, 4, 6, 7 and 10 each pick an icon; any other type sets no icon, so the
		// library's default marker is drawn.
		if (type == 1) {
			Log.i(TAG, "addMarkers.latitude== " + latitude + "  longitude=="
					+ longitude);
			Resources res = getResources();
			Bitmap bmp = BitmapFactory.decodeResource(res,
					R.drawable.parking);
			BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(bmp);
			options.icon(bd);

		} else if (type == 2) {
			Resources res = getResources();
			Bitmap bmp = BitmapFactory.decodeResource(res,
					R.drawable.scenic);
			BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(bmp);
			options.icon(bd);

		} else if (type == 3) {
			Resources res = getResources();
			Bitmap bmp = BitmapFactory.decodeResource(res,
					R.drawable.induce);
			BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(bmp);
			options.icon(bd);

		} else if (type == 4) {
			Resources res = getResources();
			Bitmap bmp = BitmapFactory.decodeResource(res,
					R.drawable.zigong_station);
			BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(bmp);
			options.icon(bd);

		} else if (type == 6) {
			Resources res = getResources();
			Bitmap bmp = BitmapFactory.decodeResource(res,
					R.drawable.zigong_radio);
			BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(bmp);
			options.icon(bd);
		} else if (type == 7) {
			Resources res = getResources();
			Bitmap bmp = BitmapFactory.decodeResource(res,
					R.drawable.zigong_rongcheng);
			BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(bmp);
			options.icon(bd);

		} else if (type == 10) {
			Resources res = getResources();
			Bitmap bmp = BitmapFactory.decodeResource(res,
					R.drawable.map_talk_icon);
			BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(bmp);
			options.icon(bd);
		}

		// Anchors the icon at its horizontal centre and near its bottom edge, so the point of the
		// pin sits on the coordinate.
		options.anchor(0.5f, 0.9625f);

		aMap.addMarker(options);

	}

	/**
	 * 添加 新 marker
	 */
	private synchronized void addNewMarker(int type, double latitude,double longitude, String title, int id) {
		MarkerOptions options = new MarkerOptions();
		LatLng latLng = new LatLng(longitude, latitude);
		options.position(latLng);
		options.title(title);
		options.snippet(String.valueOf(id));
		options.period(type);
		if (type == 1) {
			Resources res = getResources();
			Bitmap bmp = BitmapFactory.decodeResource(res,
					R.drawable.zigong_rongcheng);
			BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(bmp);
			options.icon(bd);

		} else if (type == 2) {
			Resources res = getResources();
			Bitmap bmp = BitmapFactory.decodeResource(res,
					R.drawable.zigong_radio);
			BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(bmp);
			options.icon(bd);

		} else if (type == 3) {
			Resources res = getResources();
			Bitmap bmp = BitmapFactory.decodeResource(res,
					R.drawable.zigong_rongcheng);
			BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(bmp);
			options.icon(bd);

		} else {
			Resources res = getResources();
			Bitmap bmp = BitmapFactory.decodeResource(res,
					R.drawable.map_talk_icon);
			BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(bmp);
			options.icon(bd);
		}
		aMap.addMarker(options);

	}

	/**
	 * 加marker图标
	 */
	private void addMarkers() {
		// Clearing the map removes all earlier markers, and the location style is then applied
		// again exactly as in setUpMap.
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
		for (GroupChannelInfo groupChannelInfo : groupChannelInfoList) {
			for (ChannelInfo info : groupChannelInfo.getProject_info()) {
				int Template = Integer.parseInt(info.getTemplate());
				if (Template != 5) {
					for (ChannelItemInfo in : info.getList()) {
						int type = 0;
						double jd = 0;
						double wd = 0;
						if (!isStringNull(info.getTemplate()))
							type = Integer.parseInt(info.getTemplate());
						if (!isStringNull(in.getJd()))
							jd = Double.parseDouble(in.getJd());
						if (!isStringNull(in.getWd()))
							wd = Double.parseDouble(in.getWd());
						int id = Integer.parseInt(in.getCcid());
						addMarker(type, jd, wd, in.getTitle(), id);
					}

				}
			}
		}
	}

	/**
	 * 加新频道marker图标
	 */
	private void addNewMarkers(){

		aMap.clear();
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		Resources res = getResources();
		Bitmap mBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(res,
				R.drawable.zigong_my_car_new), 90, 90, true);
		BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(mBitmap);
		myLocationStyle.myLocationIcon(bd);

		myLocationStyle.strokeColor(Color.parseColor("#2e98df"));
		myLocationStyle.radiusFillColor(Color.parseColor("#32e2f1fb"));
		aMap.setMyLocationStyle(myLocationStyle);
		// Declared outside the loop, so a channel with an empty value reuses the previous
		// channel's value: if channel A has jd 104.1 and channel B's jd is empty, B is placed at
		// 104.1.
		double jd = 0,wd = 0;
		int type = 0,id = 0;
		if (null != chnnels && chnnels.size() > 0) {
			for (ChannelInfo in : chnnels) {
				if (!isStringNull(in.getJd()))
					jd = Double.parseDouble(in.getJd());
				if (!isStringNull(in.getWd()))
					wd = Double.parseDouble(in.getWd());
				if (!isStringNull(in.getTagid()))
					type = Integer.parseInt(in.getTagid());
				if (!isStringNull(in.getChannelid()))
					id = Integer.parseInt(in.getChannelid());
				addNewMarker(type, jd, wd, in.getTitle(), id);
			}
		}
	}

	/**
	 * True for null or the empty string; whitespace counts as a value.
	 */
	private boolean isStringNull(String str){
		return str == null || str.equals("") ? true : false;
	}

	/**
	 * Platform location callbacks required by the interface; the AMap-specific onLocationChanged
	 * further down is the one that does the work.
	 */
	@Override
	public void onLocationChanged(Location arg0) {

	}

	@Override
	public void onProviderDisabled(String arg0) {

	}

	@Override
	public void onProviderEnabled(String arg0) {

	}

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {

	}


	/**
	 * Tapping the map closes the info window of the marker tapped last.
	 */
	@Override
	public void onMapClick(LatLng arg0) {
		if (clickMarker != null) {
			clickMarker.hideInfoWindow();
		}

	}

	@Override
	public void onInfoWindowClick(Marker arg0) {

	}

	/**
	 * Returning true consumes the tap, so the info window is shown and the camera is centred here
	 * instead of by the default handling.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		Log.i(TAG, "msg==onMarkerClick");
		clickMarker = marker;
		marker.showInfoWindow();
		aMap.animateCamera(CameraUpdateFactory.changeLatLng(marker.getPosition()));
		return true;
	}

	/**
	 * Returning null here, together with the non-null getInfoWindow, means the custom layout
	 * replaces the whole window.
	 */
	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	/**
	 * Builds a new window on every call and fills it from the channel whose channelid equals the
	 * marker's snippet; with no match the name stays unset and the address row stays visible.
	 */
	@Override
	public View getInfoWindow(Marker marker) {

		View infoWindow = getLayoutInflater().inflate(
				R.layout.zigong_denghui_infowindow_lay, null);
		TextView name = (TextView) infoWindow.findViewById(R.id.name);
		Button enter = (Button) infoWindow.findViewById(R.id.enter);
		TextView view1 = (TextView) infoWindow.findViewById(R.id.address);
		RelativeLayout address_lay = (RelativeLayout) infoWindow
				.findViewById(R.id.address_lay);
		address_lay.setVisibility(View.VISIBLE);
		if (null != chnnels ){
			for (final ChannelInfo info : chnnels){
				String channelId = info.getChannelid();
				// Empty channel ids are skipped before parsing; both ids are compared as integers,
				// so "007" matches a snippet of "7".
				if (!channelId.equals("") && Integer.parseInt(channelId) ==  Integer.parseInt(marker.getSnippet()) ) {
					name.setText(info.getShort_title());
					address_lay.setVisibility(View.GONE);

					enter.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							JumpToActivity(info);
						}
					});
				}
			}
			return infoWindow;
		}

		return infoWindow;
	}


	/**
	 * Click handler for the panel header: map_iv opens the marker screen with all channels and the
	 * first group's city id, and navigation_back closes this screen.
	 */
	@Override
	public void onClick(View view) {
		int i = view.getId();
		if (i == R.id.search_iv) {
			Toast.makeText(context, "search_iv", Toast.LENGTH_SHORT).show();

		} else if (i == R.id.map_iv) {
			Intent intent = new Intent(context, MarkerActivity.class);
			intent.putExtra("chnnels", chnnels);
			intent.putExtra("city_id", groupChannelInfoList.get(0).getCityid());
			startActivity(intent);

		} else if (i == R.id.navigation_back) {
			finish();
		}
	}

	@Override
	public void onMapLoaded() {
		Log.i(TAG, "-----------");

	}

	/**
	 * 定位成功后回调函数
	 */
	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		Log.i(TAG, "onLocationChanged");
		if (mListener != null && aLocation != null) {

			latitude = aLocation.getLatitude();
			longitude = aLocation.getLongitude();

			if (first) {
				moveMyCamera();
				first = false;

				Util.savePosition(this, latitude, longitude);
				addAndSortChannelByDistance();
			}
			Log.i(TAG, "onLocationChanged_Pos" + latitude + "," + longitude);
		}
	}

	/**
	 * Type 1 centres on the new fix at zoom 13; type 2 keeps the fixed point and ignores the fix.
	 */
	private void moveMyCamera() {
		Log.d(TAG, "-->type:" + type + ",latitude:" + latitude + ",longitude:"
				+ longitude);
		if (type == 1) {
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
					latitude, longitude), ZOOM_VIEW_TO_MIN));
		} else if (type == 2) {
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(zigongLatLng,
					ZOOM_VIEW_TO_MIN));
		}
	}

	/**
	 * LocationSource entry point; the null check keeps repeated activations from registering a
	 * second set of updates.
	 */
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		mListener = listener;
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy.getInstance(this);
			// 网络定位，最短间隔2000毫秒，距离间隔10米
			mAMapLocationManager.requestLocationUpdates(
					"lbs", 2000, 10, this);
			Log.i(TAG, "activate");

		}
	}

	/**
	 * Resolves the relative icon path against the server base URL; a null or empty path leaves
	 * whatever the view already shows.
	 */
	private void refreshCurrentPicture(ImageView iv, String head_url) {
		if (head_url != null && !head_url.equals("")) {
			String url = ZiGongConfig.BASEURL + head_url;
			Log.i(TAG, "head_url == " + url);
			ImageLoader.getInstance().displayImage(url, iv, options,
					new AnimateFirstDisplayListener());
		}
	}

	/**
	 * View references for one row of NewChannelAdapter, also handed to GZChannal so a follow
	 * result can restyle its row.
	 */
	public class ViewHolder {
		private TextView abstract_tv;
		private TextView attention_tv;
		private ImageView channel_iv;
		private ImageView channel_recommend_iv;	//推荐频道标示
		private TextView distance_tv;
		private TextView lable_tv;
		private TextView short_title_tv;
		private TextView title_tv;
	}

	class ChannelViewHolder1 {
		ImageView channelImage;
		TextView short_title, showChannelName;
	}

	/**
	 * Flat adapter over the single group's channel list, used when the catalogue has exactly one
	 * group; it reads the unfiltered list, so hidden channels appear here too.
	 */
	public class OutcomeAdapter1 extends BaseAdapter {

		private GroupChannelInfo groupChannelInfo;
		private Context context;
		private ArrayList<ChannelInfo> al;

		public OutcomeAdapter1(GroupChannelInfo groupChannelInfo,
							   Context context) {
			super();
			this.groupChannelInfo = groupChannelInfo;
			this.context = context;
			al = groupChannelInfo.getProject_info();
		}

		@Override
		public int getCount() {
			return al.size();
		}

		@Override
		public Object getItem(int position) {
			return al.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ChannelViewHolder1 channelViewHolder;

			if (convertView == null) {
				channelViewHolder = new ChannelViewHolder1();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.zigong_show_list_info, null);
				channelViewHolder.channelImage = (ImageView) convertView
						.findViewById(R.id.channelImage);
				channelViewHolder.showChannelName = (TextView) convertView
						.findViewById(R.id.name);
				channelViewHolder.short_title = (TextView) convertView
						.findViewById(R.id.short_title);
				convertView.setTag(channelViewHolder);
			} else {
				channelViewHolder = (ChannelViewHolder1) convertView.getTag();

			}
			ChannelInfo channelInfo = al.get(position);
			channelViewHolder.short_title.setText(channelInfo.getShort_title());
			channelViewHolder.showChannelName.setText(channelInfo.getTitle());
			refreshCurrentPicture(channelViewHolder.channelImage,
					channelInfo.getIcon_url());
			Log.d(TAG, "-->channelInfo.getIcon_url():"+channelInfo.getIcon_url());

			return convertView;
		}

	}

	/**
	 * Two-level adapter over showGroupChannelInfoList; it keeps the list reference it was given,
	 * so the handler must update that same object and call notifyDataSetChanged.
	 */
	public class OutcomeAdapter extends BaseExpandableListAdapter {

		private Context context;
		private List<GroupChannelInfo> groupChannelList;

		public OutcomeAdapter(Context context,
							  List<GroupChannelInfo> groupChannelList) {
			this.context = context;
			this.groupChannelList = groupChannelList;
		}

		@Override
		public int getGroupCount() {

			Log.d(TAG, "getGroupCount:" + groupChannelList.size());
			return groupChannelList.size();
		}

		@Override
		public Object getGroup(int groupPosition) {

			return groupChannelList.get(groupPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {

			return groupPosition;
		}

		@Override
		public int getChildrenCount(int groupPosition) {

			return groupChannelList.get(groupPosition).getProject_info().size();
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {

			return groupChannelList.get(groupPosition).getProject_info()
					.get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {

			return childPosition;
		}

		/**
		 * Ids are plain positions, so they stay stable only while the group and child order does
		 * not change between refreshes.
		 */
		@Override
		public boolean hasStableIds() {

			return true;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
								 View convertView, ViewGroup parent) {
			GroupChannelViewHolder channelViewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.group_channel_list_item, null);
				channelViewHolder = new GroupChannelViewHolder();
				channelViewHolder.tv_group_title = (TextView) convertView
						.findViewById(R.id.tv_group_title);
				channelViewHolder.group_chanel_list_item_ll = convertView
						.findViewById(R.id.group_chanel_list_item_ll);
				convertView.setTag(channelViewHolder);
			} else {
				channelViewHolder = (GroupChannelViewHolder) convertView
						.getTag();
			}
			channelViewHolder.tv_group_title.setText(groupChannelList.get(
					groupPosition).getTitle());
			Log.d(TAG, "groupChannelList size:" + groupChannelList.size());
			return convertView;

		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
								 boolean isLastChild, View convertView, ViewGroup parent) {
			Log.d(TAG, "-->getChildView");
			ChannelViewHolder channelViewHolder;

			if (convertView == null) {
				channelViewHolder = new ChannelViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.zigong_show_list_info, null);
				channelViewHolder.channelImage = (ImageView) convertView
						.findViewById(R.id.channelImage);
				channelViewHolder.showChannelName = (TextView) convertView
						.findViewById(R.id.name);
				channelViewHolder.short_title = (TextView) convertView
						.findViewById(R.id.short_title);
				convertView.setTag(channelViewHolder);
			} else {
				channelViewHolder = (ChannelViewHolder) convertView.getTag();

			}
			ChannelInfo channelInfo = groupChannelList.get(groupPosition)
					.getProject_info().get(childPosition);
			channelViewHolder.short_title.setText(channelInfo.getShort_title());
			channelViewHolder.showChannelName.setText(channelInfo.getTitle());
			refreshCurrentPicture(channelViewHolder.channelImage,
					channelInfo.getIcon_url());
			Log.d(TAG, "-->channelInfo.getIcon_url()2:"+channelInfo.getIcon_url());
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {

			return true;
		}

		class ChannelViewHolder {
			ImageView channelImage;
			TextView short_title, showChannelName;
		}

		class GroupChannelViewHolder {
			public TextView tv_group_title;
			public View group_chanel_list_item_ll;
		}
	}

	/**
	 * Writes the straight-line distance from the user to every item, then sorts each channel's
	 * items nearest first unless its sort flag is "0"; called after each load and again on the
	 * first fix.
	 */
	private synchronized void addAndSortChannelByDistance() {
		if (groupChannelInfoList == null) {
			return;
		}
		// True only when this list object has not been processed yet, so the update_ts trim runs
		// once per parsed catalogue and not again on the first location fix.
		boolean trimTs = trimmedTsList != groupChannelInfoList;
		trimmedTsList = groupChannelInfoList;
		for (GroupChannelInfo groupChannelInfo : groupChannelInfoList) {
			for (ChannelInfo info : groupChannelInfo.getProject_info()) {
				for (ChannelItemInfo in : info.getList()) {
					double jd = 0;
					double wd = 0;
					if (!isStringNull(in.getJd()))
						jd = Double.valueOf(in.getJd());
					if (!isStringNull(in.getWd()))
						wd = Double.valueOf(in.getWd());

					LatLng channelpos = new LatLng(wd, jd);
					LatLng myPos = new LatLng(latitude, longitude);
					// Before the first fix, the position saved from an earlier session is used
					// when there is one; with nothing saved, the reference point stays at the
					// still-zero latitude and longitude fields.
					if (first) {

						HashMap<String, String> info_map = Util.getSharedPreferencesMap(this);
						String latitude = info_map.get("latitude");
						String longitude = info_map.get("longitude");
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
							+ channelpos.latitude + "," + channelpos.longitude
							+ ")");
					Log.i(TAG, "test_addAndSortChannelByDistance_myPos("
							+ myPos.latitude + "," + myPos.longitude + ")");
					String distance = String.valueOf(AMapUtils.calculateLineDistance(channelpos, myPos));
					in.setDistance(distance);
					Log.i(TAG, "test_addAndSortChannelByDistance_distance" + in.getDistance());
					// Drops the last three characters once; for example "abc123" becomes "abc".
					if (trimTs && in.getUpdate_ts() != null && !in.getUpdate_ts().equals("")) {
						in.setUpdate_ts(in.getUpdate_ts().substring(0, in.getUpdate_ts().length() - 3));

					}
				}
				// A null sort flag or any value other than "0" sorts ascending; items with an
				// empty distance count as 0 and therefore come first.
				if (info.getSort_by_distance() == null
						|| !info.getSort_by_distance().equals("0")) {
					Collections.sort(info.getList(),
							new Comparator<ChannelItemInfo>() {
								@Override
								public int compare(ChannelItemInfo arg0,
												   ChannelItemInfo arg1) {
									double distance_0 = 0;
									double distance_1 = 0;
									if (!isStringNull(arg0.getDistance()))
										distance_0 = Double.valueOf(arg0.getDistance());
									if (!isStringNull(arg1.getDistance()))
										distance_1 = Double.valueOf(arg1.getDistance());
									int temp = Double.compare(distance_0, distance_1);
									Log.i(TAG, "Collections.sort"
											+ arg0.getDistance() + ","
											+ arg1.getDistance());
									Log.i(TAG, "Collections.sort" + temp);
									return temp;
								}
							});
				}

			}
		}
	}

	/**
	 * 新版（NewChannelAdapter）
	 */
	public class NewChannelAdapter extends BaseAdapter {
		private ArrayList<ChannelInfo> chnnels;

		public NewChannelAdapter(ArrayList<ChannelInfo> chnnels) {
			this.chnnels = chnnels;
		}

		@Override
		public int getCount() {
			return chnnels.size();
		}

		@Override
		public Object getItem(int position) {
			return chnnels.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ChannelInfo info = chnnels.get(position);
			// A new row view and holder are inflated for every call; convertView is not reused.
			final ViewHolder holder = new ViewHolder();

			View view = ViewGroup.inflate(AllChannelActivity.this, R.layout.item_server_channel, null);

			holder.short_title_tv = (TextView) view.findViewById(R.id.short_title_tv);
			holder.lable_tv = (TextView) view.findViewById(R.id.lable_tv);
			holder.distance_tv = (TextView) view.findViewById(R.id.distance_tv);
			holder.channel_iv = (ImageView) view.findViewById(R.id.channel_iv);
			holder.title_tv = (TextView) view.findViewById(R.id.title_tv);
			holder.abstract_tv = (TextView) view.findViewById(R.id.abstract_tv);
			holder.attention_tv = (TextView) view.findViewById(R.id.attention_tv);
			holder.channel_recommend_iv = (ImageView) view.findViewById(R.id.channel_recommend_iv);

			view.setTag(holder);

			String types = info.getType();
			// typeId is a shared field, reset to 0 for each row before it selects the badge below;
			// a non-numeric type would throw.
			typeId = 0;
			if (null != types && !"".equals(types)) {
				typeId = Integer.parseInt(types);
			}

			String st = info.getShort_title();
			if (null != st && !st.equals("")) {
				holder.short_title_tv.setText(st);
				holder.short_title_tv.setClickable(true);
				holder.short_title_tv.setVisibility(View.VISIBLE);
			}else {
				holder.short_title_tv.setClickable(false);
				holder.short_title_tv.setVisibility(View.INVISIBLE);
			}

			String tagName = info.getTag_name();
			if (null != tagName && !tagName.equals("")) {
				holder.lable_tv.setVisibility(View.VISIBLE);
				holder.lable_tv.setText(tagName);
				holder.lable_tv.setClickable(true);
			}else {
				holder.lable_tv.setClickable(false);
				holder.lable_tv.setVisibility(View.INVISIBLE);
			}

			String tagColor = info.getTag_color();
			GradientDrawable gd;
			if (null != tagColor && !tagColor.equals("")) {
				// A colour without '#' gets one prefixed, so "ff0000" becomes "#ff0000"; the label
				// background must be a GradientDrawable for the cast to succeed.
				if (!tagColor.contains("#")) {
					StringBuffer sb = new StringBuffer(tagColor);
					sb.insert(0,"#");
					gd = (GradientDrawable) holder.lable_tv.getBackground();
					gd.setStroke(DensityUtils.dp2px(context, 1), Color.parseColor(sb.toString()));
					gd.setColor(Color.parseColor(sb.toString()));
				}else {
					gd = (GradientDrawable) holder.lable_tv.getBackground();
					gd.setStroke(DensityUtils.dp2px(context, 1), Color.parseColor(tagColor));
					gd.setColor(Color.parseColor(tagColor));
				}
			}

			if (null != info.getDistance() && !info.getDistance().equals("")) {
				holder.distance_tv.setText(Util.distanceChange(info.getDistance()));
			}
			refreshCurrentPicture(holder.channel_iv, info.getIcon_url());

			if (null != info.getTitle() && !info.getTitle().equals("")) {
				holder.title_tv.setText(info.getTitle());
			}

			if (null != info.getJianjie() && !info.getJianjie().equals("")) {
				holder.abstract_tv.setText(info.getJianjie());
			}

			// Badge ranges: 1 to 99, 100 to 199, and 200 or more each pick their own image; 0 or
			// negative leaves the badge as the layout defines it.
			if (typeId >= 1 && typeId <= 99) {
				holder.channel_recommend_iv.setVisibility(View.VISIBLE);
				holder.channel_recommend_iv.setBackgroundResource(R.drawable.xinjing);
			}
			if (typeId >= 100 && typeId <= 199) {
				holder.channel_recommend_iv.setVisibility(View.VISIBLE);
				holder.channel_recommend_iv.setBackgroundResource(R.drawable.remen);
			}
			if (typeId >= 200) {
				holder.channel_recommend_iv.setVisibility(View.VISIBLE);
				holder.channel_recommend_iv.setBackgroundResource(R.drawable.recommend);
			}

			String sfgz = info.getSfgz();
			// Only a logged-in user with sfgz "1" sees the followed style; every other case shows
			// the follow prompt.
			if (islogin) {
				if (null != sfgz && !sfgz.equals("")) {
					if (sfgz.equals("0")) { // 0/未关注
						Util.setTextStyle(holder.attention_tv, "+关注", R.drawable.boder_jgz, getResources().getColor(R.color.orange));
					}else if (sfgz.equals("1")) {// 1/已关注
						Util.setTextStyle(holder.attention_tv, "已关注", R.drawable.boder_ygz, Color.GRAY);
					}
				}else {
					Util.setTextStyle(holder.attention_tv, "+关注", R.drawable.boder_jgz, getResources().getColor(R.color.orange));
				}

			}else { // 未登录
				Util.setTextStyle(holder.attention_tv, "+关注", R.drawable.boder_jgz, getResources().getColor(R.color.orange));
			}


			holder.attention_tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// 未登录时跳转登录页
					if (!islogin) {
						try {
							Intent intent = new Intent(context, Class.forName("com.dornedex.traffic.LoginActivity"));
							startActivity(intent);
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
							Toast.makeText(context, "登录类名错误！", Toast.LENGTH_SHORT).show();
						}
					}else {
						if (null != info.getSfgz() && !info.getSfgz().equals("")) {
							if (info.getSfgz().equals("0")) {// 0/未关注
								GZChannal(info, holder, gz_url);
							}
						}else {
							Toast.makeText(context, "服务器返回的是否关注字段为空!", Toast.LENGTH_SHORT).show();
						}
					}
				}
			});

			//点击查看是否有符合条件的频道
			holder.short_title_tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					// Collects every channel sharing this row's short title; the filter screen
					// gets the title, the followed subset, the full catalogue, credentials and
					// coordinates.
					chnnels_st = new ArrayList<>();
					for (ChannelInfo st : chnnels) {
						if (info.getShort_title().equals(st.getShort_title())) {
							chnnels_st.add(st);
						}
					}

					Intent intent = new Intent(context, FilterChannelActivity.class);
					intent.putExtra("chnnels_gz", chnnels_gz);
					intent.putExtra("group_channel_info_list", groupChannelInfoList);
					intent.putExtra("userName",phone);
					intent.putExtra("passWord",pass);
					intent.putExtra("login", islogin);
					intent.putExtra("jd", jd);
					intent.putExtra("wd", wd);
					if (null != chnnels_st && chnnels_st.size() >0 ) {
						intent.putExtra("title", chnnels_st.get(0).getShort_title());
					}

					startActivity(intent);
					Constant.TITLE_TYPE = "short_title";
				}
			});

			//点击查看是否有符合条件的频道
			holder.lable_tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					// The title sent on is the clicked channel's tag name whenever any channel
					// matches, which always includes the clicked one.
					chnnels_lb = new ArrayList<>();
					for (ChannelInfo lb : chnnels) {
						if (info.getTag_name().equals(lb.getTag_name())) {
							chnnels_lb.add(info);
						}
					}

					Intent intent = new Intent(context, FilterChannelActivity.class);
					intent.putExtra("chnnels_gz", chnnels_gz);
					intent.putExtra("group_channel_info_list", groupChannelInfoList);
					intent.putExtra("userName",phone);
					intent.putExtra("passWord",pass);
					intent.putExtra("login", islogin);
					intent.putExtra("jd", jd);
					intent.putExtra("wd", wd);
					if (null != chnnels_lb && chnnels_lb.size() > 0) {
						intent.putExtra("title", chnnels_lb.get(0).getTag_name());
					}

					startActivity(intent);
					Constant.TITLE_TYPE = "lablew";
				}
			});


			return view;
		}
	}

	/**
	 * Posts the credentials and channel id to mUrl; on a "true" state it marks the row followed,
	 * sets sfgz to "1" and appends the channel to chnnels_gz so the followed list stays current
	 * without reloading.
	 */
	private void GZChannal(final ChannelInfo info, final ViewHolder holder, String mUrl){

		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		list.add(new BasicNameValuePair("phone", phone));
		list.add(new BasicNameValuePair("pass", pass));
		list.add(new BasicNameValuePair("channelid", info.getChannelid()));
		HttpPostFromServer server = new HttpPostFromServer(context, mUrl, true, list);
		server.setStateListener(new HttpPostFromServer.VerCodeStateListener() {

			@Override
			public void state(int what, String jsonstring) {
				// Only the success code is handled; other states from the request leave the row
				// unchanged.
				if (what == HttpPostFromServer.HTTPPOST_SUCCESS) {
					try {
						String state = "";
						String msg = "";
						JSONObject o = new JSONObject(jsonstring);
						if(!o.isNull("state")){
							state = o.getString("state");
						}
						if(!o.isNull("msg")){
							msg = o.getString("msg");
						}

						if (state.equals("true")) {
							Util.setTextStyle(holder.attention_tv, "已关注", R.drawable.boder_ygz, Color.GRAY);
							info.setSfgz("1");
							chnnels_gz.add(info);
						} else {
							Toast.makeText(context,msg, Toast.LENGTH_SHORT).show();
							return;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		server.execute();
	}
}
