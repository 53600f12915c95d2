/*
 * Shows a map of road-condition reports around the user and lets the user submit a new report with
 * a photo or a video. onCreate centres the camera on coordinates cached in shared preferences and
 * starts a one-shot location client. The first successful fix draws the car marker and posts
 * handler message 1, which requests conditions around the camera centre and repeats every 60 s.
 * Server replies arrive in onRefresh by task id and rebuild, extend or update listConditions and
 * the markers in roadUpdateMakerList, which getInfoWindow finds by the lkid stored in each marker
 * title. A report passes through capture (request 162), preview (request 163), media upload and
 * submission.
 */
package com.dornedex.traffic;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.InfoWindowAdapter;
import com.amap.api.maps.AMap.OnInfoWindowClickListener;
import com.amap.api.maps.AMap.OnMapLoadedListener;
import com.amap.api.maps.AMap.OnMapTouchListener;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.dornedex.traffic.entity.Video1;
import com.dj.zigonglanternfestival.PicPreviewActivity;
import com.dj.zigonglanternfestival.ReportCameraActivity;
import com.dj.zigonglanternfestival.ShowImgsActivity;
import com.dj.zigonglanternfestival.dialog.PublicLoadingDialog;
import com.dj.zigonglanternfestival.dialog.RoadConditionWindowReport;
import com.dj.zigonglanternfestival.info.ClickIllegalReport;
import com.dj.zigonglanternfestival.info.ClickTakePic;
import com.dj.zigonglanternfestival.upyun.impl.ConcreteImageReportHttpUrl;
import com.dj.zigonglanternfestival.upyun.impl.ConcreteVideoUpdateHttpUrl;
import com.dj.zigonglanternfestival.utils.AMapLocationUtils;
import com.dj.zigonglanternfestival.utils.AMapLocationUtils.CallLocation;
import com.dj.zigonglanternfestival.utils.AndroidUtil;
import com.dj.zigonglanternfestival.utils.BottomViewToNearByFragmentUtil;
import com.dj.zigonglanternfestival.utils.FileUpdataUpYunUtils;
import com.dj.zigonglanternfestival.utils.ImageLoaderOptions;
import com.dj.zigonglanternfestival.utils.ImageUpdateUpYunUtils;
import com.dj.zigonglanternfestival.utils.Log;
import com.dj.zigonglanternfestival.utils.QuPaiVideoUtils;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.StringUtil;
import com.dj.zigonglanternfestival.utils.TimeUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.utils.TrafficIllegalReportUtils;
import com.dj.zigonglanternfestival.utils.UpdataUpYunListener;
import com.dj.zigonglanternfestival.utils.Utils;
import com.valmera.smallvideo.util.EditorResult;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.dalvebex.panda.e.EnumConditionType;
import com.dalvebex.panda.logic.Refresh;
import com.dalvebex.panda.logic.Requests;
import com.dalvebex.panda.model.Condition;
import com.dalvebex.panda.model.ResponseBase;
import com.dalvebex.panda.model.ResponseReportCondition;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * The activity itself is the listener for view clicks, the report dialog callbacks, map events,
 * both location sources and the Requests callbacks (Refresh), so every callback runs against the
 * same shared fields below.
 */
public class ReportActivity extends Activity implements OnClickListener,
		ClickTakePic, ClickIllegalReport, OnMapTouchListener, CallLocation,
		OnMapLoadedListener, OnMarkerClickListener, InfoWindowAdapter,
		OnInfoWindowClickListener, Refresh, AMapLocationListener {

	/**
	 * Marker icon sizes in dp, converted with dip2px before the bitmaps are scaled: 35 for report
	 * points and 40 for the car marker.
	 */
	public static final int REPORT_PIOINT_WIDTH = 35;
	public static final int REPORT_PIOINT_HEIGHT = 35;
	public static final int MAP_CAR_WIDTH = 40;
	public static final int MAP_CAR_HEIGHT = 40;

	MapView mMapView;

	ImageButton roomin;
	ImageButton roomout;
	ImageView traffic_report;
	ImageButton current_location;
	CheckBox traffic_map_cb_vedio;

	ImageButton btn_home;

	DisplayImageOptions options;

	BottomViewToNearByFragmentUtil mPop;

	private ImageView imgHalfTrans;

	private TextView id_text_title;

	/**
	 * Stays "" when the intent has no REPORT_TITLE extra, which makes setTitleView fall back to
	 * the string resource.
	 */
	private String title = "";

	public static final String REPORT_TITLE = "REPORT_TITLE";

	Context context;
	boolean ISTILT, IS_ANIMATION, ISCLICK;
	boolean isTouch;
	/**
	 * Zero means no known position: onClick refuses to report or recentre when either value is
	 * exactly 0, as happens with the "0.0" default read in onCreate. Both are overwritten by each
	 * successful fix and read again when a photo report is submitted.
	 */
	double latitude, longitude;

	AMap aMap;
	UiSettings mUiSettings;
	/**
	 * Zoom levels: 11 for the video checkbox view, 19 at start-up, 18 when recentring, and 13 as
	 * the threshold in isRequestServerDateByZoom.
	 */
	private static final float ZOOM_VIEW_VEDIO = 11;

	private static final float ZOOM_VIEW = 19;

	private static final float REQUEST_SERVER_DATE_ZOOM = 13;

	private static final float ZOOM_VIEW_TO_MIN = 18;

	private MarkerOptions markerOption;
	HashMap<Integer, Marker> map;

	Marker myLocation;
	AMapLocationClient mlocationClient;
	/**
	 * The marker whose info window was last opened. The close button hides its window, and task
	 * 203 compares its title with the supported lkid.
	 */
	Marker currentInfoWindowMarker;
	/**
	 * The last view built by getInfoWindow; task 203 writes the new support count into it.
	 */
	View currentInfoWindowView;

	/**
	 * Loading dialog created once by updateRoad and reused. It is handed to the upload utilities
	 * and dismissed by onRefresh for every task except 202.
	 */
	Dialog updatedialog;
	
	
	/**
	 * Set in ImageOrVideoPreview when the recorder returns and read again when the preview
	 * returns, both to upload the video and to derive its thumbnail, so it must survive between
	 * the two results.
	 */
	private String updateRoadVideoPath;

	/**
	 * Markers for road conditions only (not the car). Task 202 removes and clears them all before
	 * adding the new set, and isRequestServer scans them for an open info window.
	 */
	ArrayList<Marker> roadUpdateMakerList = new ArrayList<Marker>();
	/**
	 * Report category chosen in the dialog. It is stored before capture starts and sent with the
	 * submission after the upload completes.
	 */
	private int typeId = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report);
		// context must be set before initView, since setTitleView reads resources through it.
		context = this;
		// Runs before initView because setTitleView reads the title it fills in.
		getIntentData();
		registerNetWorkChange();
		initView(savedInstanceState);
		isFrist = true;
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.traffic_common_tx)
				.showImageForEmptyUri(R.drawable.traffic_common_tx)
				.showImageOnFail(R.drawable.traffic_common_tx).cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY)
				.displayer(new RoundedBitmapDisplayer(10)).build();
		// A stored value that is not a number makes parseDouble throw here. With nothing stored,
		// both fields become 0 and the report and recentre buttons stay disabled until a fix
		// arrives.
		latitude = Double.parseDouble(SharedPreferencesUtil.getString("latitude", "0.0"));
		longitude = Double.parseDouble(SharedPreferencesUtil.getString("longitude", "0.0"));
		// Needs aMap, which initView has just obtained. The camera is centred on the cached
		// position because setCameraMove reads the latitude and longitude fields.
		setCameraMove(ZOOM_VIEW, 0, 0);
		fristLocation();
	}
	
	private void getIntentData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			title = bundle.getString(REPORT_TITLE);
		}
	}

	/**
	 * Requests a single high-accuracy fix with address. Its callback is onLocationChanged, which
	 * stops and destroys this client after the first answer.
	 */
	private void fristLocation(){
		mlocationClient = new AMapLocationClient(context);
		
		AMapLocationClientOption mLocationOption = null;
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setNeedAddress(true);
        mLocationOption.setOnceLocation(true);
        mlocationClient.setLocationListener(this);
        mLocationOption.setLocationMode(AMapLocationMode.Hight_Accuracy);
        mLocationOption.setInterval(2000);
        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.startLocation();
		
	}

	private void initView(Bundle savedInstanceState) {
		setTitleView();
		btn_home = (ImageButton) findViewById(R.id.btn_home);
		btn_home.setOnClickListener(this);

		traffic_report = (ImageView) findViewById(R.id.traffic_report);
		traffic_report.setOnClickListener(this);
		current_location = (ImageButton) findViewById(R.id.current_location);
		current_location.setOnClickListener(this);
		traffic_map_cb_vedio = (CheckBox) findViewById(R.id.traffic_map_cb_vedio);
		traffic_map_cb_vedio.setOnClickListener(this);

		roomin = (ImageButton) findViewById(R.id.roomin);
		roomin.setOnClickListener(this);
		roomout = (ImageButton) findViewById(R.id.roomout);
		roomout.setOnClickListener(this);


		imgHalfTrans = (ImageView) findViewById(R.id.trafficmap_img_halftrans);

		// The MapView needs the activity lifecycle forwarded to it: onCreate here, with the rest
		// in onResume, onPause, onSaveInstanceState and onDestroy. The null check wires the map
		// listeners only once.
		mMapView = (MapView) findViewById(R.id.map);
		mMapView.onCreate(savedInstanceState);
		if (aMap == null) {
			aMap = mMapView.getMap();
			setUpMap();
		}
	}

	private void setTitleView() {
		id_text_title = (TextView) findViewById(R.id.id_text_title);
		if (! TextUtils.isEmpty(title) ) {
			id_text_title.setText(title);
		}else{
			id_text_title.setText(context.getResources().getString(R.string.road_report));
		}
	}

	/**
	 * Registers this activity for marker clicks, info windows (getInfoWindow builds the bubble)
	 * and touches (onTouch detects drags). The built-in zoom controls are off because roomin and
	 * roomout replace them.
	 */
	private void setUpMap() {
		aMap.setOnMapLoadedListener(this);

		aMap.setOnMarkerClickListener(this);
		aMap.setOnInfoWindowClickListener(this);
		aMap.setInfoWindowAdapter(this);

		aMap.getUiSettings().setCompassEnabled(false);
		aMap.getUiSettings().setScaleControlsEnabled(true);

		aMap.setOnMapTouchListener(this);


		mUiSettings = aMap.getUiSettings();
		mUiSettings.setZoomControlsEnabled(false);
	}

	/**
	 * The shared AMapLocationUtils instance delivers positions to onLocation only while this
	 * activity is started. onStop sets its callback back to null.
	 */
	protected void onStart() {
		super.onStart();
		AMapLocationUtils.getInstance(context).setCallLocation(this);
	}

	protected void onStop() {
		super.onStop();
		AMapLocationUtils.getInstance(context).setCallLocation(null);
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerNetWorkChange in onCreate.
		unRegisterNetWorkChange();
		// Drops the pending 60 s refresh message and any delayed toast, which ends the refresh
		// loop.
		handler.removeCallbacksAndMessages(null);
		if (null != mlocationClient) {
			mlocationClient.stopLocation();
			mlocationClient.onDestroy();
			mlocationClient = null;
		}
		if (aMap != null) {
			mMapView.onDestroy();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (aMap != null) {
			mMapView.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (aMap != null) {
			mMapView.onPause();
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (aMap != null) {
			mMapView.onSaveInstanceState(outState);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_home:
			this.finish(); 
			break;
		case R.id.traffic_report:
			// Either coordinate equal to 0 is treated as no fix. For example, the cached default
			// 0.0 with no location yet shows the failure toast instead of the dialog.
			if (!( latitude == 0 || longitude == 0 ) ) {
				ShowRoadUpdateDialog();
			} else {
				ToastUtil.makeText(context, "定位失败，当前网络信号较差，请稍后再试!",
						Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.current_location:
			if (!( latitude == 0 || longitude == 0 ) ) {
				// Recentres at zoom 18 on the last fix held in latitude and longitude.
				setCameraMove(ZOOM_VIEW_TO_MIN, 0, 0);
				current_location
						.setImageResource(R.drawable.navi_idle_gps_locked);
				ISTILT = false;
				IS_ANIMATION = true;
				isTouch = true;
			} else {
				ToastUtil.makeText(context, "正在获取位置…",
						Toast.LENGTH_LONG).show();
				// After 20 s, shows the failure toast only if the connectivity receiver last
				// reported no usable network; it does not check again whether a fix has arrived.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (!isNetWorkLink) {
							ToastUtil.makeText(context, "定位失败，当前网络信号较差，请稍后再试!",
									Toast.LENGTH_LONG).show();
						}
					}
				}, 20000);
			}
			break;
		case R.id.traffic_map_cb_vedio:
			// Moves the camera without animation to zoom 11 around the current coordinates.
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), ZOOM_VIEW_VEDIO));
			break;
		case R.id.roomin:
			// roomin zooms the camera out one level over 200 ms and roomout zooms it in. Zooming
			// keeps the camera target, so the reload that follows at once queries the same centre.
			aMap.animateCamera(CameraUpdateFactory.zoomOut(), 200, null);
			requestRoadUpdate();
			break;
		case R.id.roomout:
			aMap.animateCamera(CameraUpdateFactory.zoomIn(), 200, null);
			requestRoadUpdate();
			break;
		}
	}

	/**
	 * True only when the zoom field is above 13; for example 13 gives false and 14 gives true.
	 */
	private boolean isRequestServerDateByZoom(){
		if (zoom <=REQUEST_SERVER_DATE_ZOOM ) {
			return false;
		}
		return true;
	}
	/**
	 * Cancels any pending condition request first, so only the reply for the latest camera centre
	 * is handled. Results come back in onRefresh as task 202, and any exception from the request
	 * is printed and swallowed.
	 */
	private void requestRoadUpdate() {
		if (isRequestServer()) {
			Requests.cancleRoadConditions();
			try {
				Requests.requestListRoadConditions(this, aMap.getCameraPosition().target.latitude, aMap.getCameraPosition().target.longitude, context);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	// No refresh while an info window of a road condition marker is open
	private boolean isRequestServer(){
		boolean isR = true;
		// An empty list allows the request. A 202 reply removes every condition marker, which
		// would also remove the one whose window is open.
		if (roadUpdateMakerList != null && roadUpdateMakerList.size()>0) {
			for (Marker m : roadUpdateMakerList) {
				if (m.isInfoWindowShown()) {
					isR = false;
					break;
				}
			}
		}
		return isR;
	}

	/**
	 * Opens the report popup with this activity as both the take-picture and the illegal-report
	 * listener, hides the illegal-report section, and shows the half-transparent overlay until the
	 * popup is dismissed.
	 */
	private void ShowRoadUpdateDialog() {
		View vReport = View.inflate(context,
				R.layout.dialog_report_common, null);

		RoadConditionWindowReport roadConditionWindowReport = new RoadConditionWindowReport(
				context, vReport, this, this);
		LinearLayout layout = (LinearLayout) vReport
				.findViewById(R.id.diareport_ll_illegal_report);
		vReport.findViewById(R.id.rl_title).setBackgroundResource(
				R.drawable.rootblock_add_toolbar_bg);
		layout.setVisibility(View.GONE);

		imgHalfTrans.setVisibility(View.VISIBLE);
		roadConditionWindowReport.showAtLocation(traffic_report, Gravity.CENTER,
				0, 0);
		roadConditionWindowReport
				.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						imgHalfTrans.setVisibility(View.GONE);
					}
				});
	}

	@Override
	public void onClickIllegalReport() {
		// Hands the illegal-report flow to TrafficIllegalReportUtils with this activity.
		TrafficIllegalReportUtils.report((Activity) context);
	}

	@Override
	public void onClickTakePic(int typeID) {
		// Kept for the later submission. Type 0 opens the camera without a mode extra, a positive
		// type adds the image-mode extra, and a negative type launches nothing. Both launches use
		// request 162, so ImageOrVideoPreview receives the result.
		typeId = typeID;
		Intent intentCamera = new Intent(context, ReportCameraActivity.class);
		intentCamera.putExtra("typeId", typeId);
		if (typeId == 0) {
			startActivityForResult(intentCamera, 162);
		} else if (typeId > 0) {
			intentCamera.putExtra("report_camera_type",
					"type_report_camera_image");
			startActivityForResult(intentCamera, 162);
		}

	}

	@Override
	public void onClickTakeNoPic(int typeID) {
		// The video recorder also answers on 162. ImageOrVideoPreview tells the two apart by the
		// REPORT_PHONE extra, which only the photo path sets to true.
		typeId = typeID;
		QuPaiVideoUtils.startRecordActivity(context, 162);
	}

	/**
	 * setCameraMove's parameter of the same name shadows this field, so calls to it leave the
	 * field unchanged.
	 */
	private float zoom;
	/**
	 * The camera centre comes from the latitude and longitude fields, so callers must update those
	 * first. Every call passes tilt and bearing 0.
	 */
	private void setCameraMove(float zoom, float tilt, float bearing) {
		CameraPosition cp = new CameraPosition(new LatLng(latitude, longitude),
				zoom, tilt, bearing);
		CameraUpdate cu = CameraUpdateFactory.newCameraPosition(cp);
		aMap.animateCamera(cu);
	}

	@Override
	public void onLocation(AMapLocation aMapLocation) {
		Log.e("AmapError", "location Error, ErrCode: "
				+ null + aMapLocation);
		if (null != aMapLocation) {
			if (aMapLocation.getErrorCode() == 0) {
				aMapLocation.getLocationType();
				latitude = aMapLocation.getLatitude();
				longitude = aMapLocation.getLongitude();
				setMyLocation(latitude, longitude);
				if (isFrist) {
					handler.sendEmptyMessageDelayed(1, 1000);
					isFrist = false;
				}
				aMapLocation.getAccuracy();
				SimpleDateFormat df = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				Date date = new Date(aMapLocation.getTime());
				df.format(date);

				Log.e("AmapError", "location Error, latitude:" + latitude
						+ ", longitude:" + longitude);

			} else {
				Log.e("AmapError", "location Error, ErrCode:"
						+ aMapLocation.getErrorCode() + ", errInfo:"
						+ aMapLocation.getErrorInfo());
			}
			
		}
	}

	/**
	 * Removes the previous car marker before adding the new one, so at most one exists. The
	 * "mylocation" title is how onMarkerClick recognises it. Nothing is drawn while aMap is null.
	 */
	public void setMyLocation(double latitude, double longitude) {

		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.position(new LatLng(latitude, longitude));
		Bitmap bmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.my_car_new);
		Bitmap mBitmap = Bitmap.createScaledBitmap(bmp,
				AndroidUtil.dip2px(context, MAP_CAR_WIDTH),
				AndroidUtil.dip2px(context, MAP_CAR_HEIGHT), true);
		BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(mBitmap);
		markerOptions.icon(bd);
		if (aMap != null) {
			if (myLocation != null) {
				myLocation.remove();
			}
			myLocation = aMap.addMarker(markerOptions);
			myLocation.setTitle("mylocation");

		}

	}

	/**
	 * isNetWorkLink starts true and changes only through netWorkReceiver; the delayed toast in
	 * onClick reads it. isFrist stays true until the first successful fix.
	 */
	boolean isNetWorkLink = true;
	boolean isFrist = true;
	private ConnectivityManager connectivityManager;
	private NetworkInfo info;

	/**
	 * Registered on this activity in onCreate and unregistered in onDestroy. Unregistering a
	 * receiver that is not registered throws IllegalArgumentException, so the two calls must stay
	 * paired.
	 */
	protected void registerNetWorkChange() {
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		context.registerReceiver(netWorkReceiver, mFilter);
	}

	protected void unRegisterNetWorkChange() {
		context.unregisterReceiver(netWorkReceiver);
	}

	@Override
	public void onMapLoaded() {
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		if (!TextUtils.isEmpty(marker.getTitle()) && marker.getTitle().equals("mylocation")) {
			return true;
		}
		currentInfoWindowMarker = marker;
		marker.showInfoWindow();
		aMap.animateCamera(CameraUpdateFactory.changeLatLng(marker.getPosition()));
		return false;
	}

	// Parses "(lng,lat)" into a LatLng
	public static LatLng getLatLngByFormatedStr(String str){
		str=str.replace("(", "");
		str=str.replace(")", "");
		String[] ls = str.split("[,]");
		LatLng latlng = new LatLng(Double.valueOf(ls[1]),
				Double.valueOf(ls[0]));
		return latlng;
	}
	
	/**
	 * The GPS string is parsed before the type check, so a malformed position throws even for an
	 * unknown type. An unknown lklx returns null and adds no marker. The title holds the lkid that
	 * getInfoWindow parses back.
	 */
	private Marker addMarker(Condition condition){
		MarkerOptions options = new MarkerOptions();
		LatLng latlng = getLatLngByFormatedStr(condition.getGps());
		options.position(latlng);
		options.title(String.valueOf(condition.getLkid()));
		EnumConditionType et = EnumConditionType.getEnumById(condition.getLklx() );
		if (et == null) {
			return null;
		}
		Bitmap bmp ;
		// The icon follows the media: the picture icon when picurl is set, otherwise the video
		// icon when video_url is set, otherwise the plain icon.
		if ( ! TextUtils.isEmpty(condition.getPicurl())) {
			bmp = BitmapFactory.decodeResource(getResources(), et.getImgMapIcon() );
		} else if (! TextUtils.isEmpty(condition.getVideo_url())) {
			bmp = BitmapFactory.decodeResource(getResources(), et.getVedioMapIcon() );
		} else {
			bmp = BitmapFactory.decodeResource(getResources(), et.getOtherMapIcon() );
		}
		Bitmap mBitmap = Bitmap.createScaledBitmap(bmp,
				AndroidUtil.dip2px(context, REPORT_PIOINT_WIDTH),
				AndroidUtil.dip2px(context, REPORT_PIOINT_HEIGHT), true);
		BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(mBitmap);
		options.icon(bd);
		// Anchors the bottom-left corner of the icon at the reported point.
		options.anchor(0, 1);
		options.draggable(true);
		Marker marker = aMap.addMarker(options);
		// Tracked so that the next 202 refresh can remove the marker.
		roadUpdateMakerList.add(marker);
		return marker;
	}

	/**
	 * Each call flips isclick. When it becomes false, one play marker per mListData entry is added
	 * and stored by index in map. When it becomes true, those markers are removed. The checkbox
	 * background then shows which state is active.
	 */
	private void addMarkersToMap() {
		isclick = !isclick;
		for (int i = 0; i < mListData.size(); i++) {
			markerOption = new MarkerOptions();
			markerOption.position(new LatLng(Double.valueOf(mListData.get(i)
					.getLatitude()), Double.valueOf(mListData.get(i)
					.getLongitude())));
			markerOption.title(mListData.get(i).getTitle()).snippet(
					mListData.get(i).getAdress());
			markerOption
					.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.vic_video_point_play));
			markerOption.period(mListData.get(i).getId());

			if (isclick) {
				Marker marker = map.get(i);
				marker.remove();
				marker = null;
				map.remove(marker);
			} else {
				Marker marker = aMap.addMarker(markerOption);
				map.put(i, marker);

			}
		}
		if (isclick) {
			traffic_map_cb_vedio.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.city_vedio_light_normal));
		} else {
			traffic_map_cb_vedio.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.city_vedio_light_pressed));
		}
	}

	/**
	 * Starts true, so the first addMarkersToMap call flips it to false and adds markers.
	 */
	private boolean isclick = true;

	private List<Video1> mListData = new ArrayList<Video1>();
	// Refreshes the road conditions once a minute
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Message 1 is first posted 1 s after the first fix. Each handling requests
				// conditions and posts itself again 60 s later, so one loop runs until onDestroy
				// removes the messages.
				requestRoadUpdate();
				handler.sendEmptyMessageDelayed(1, 60000);
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Replaced wholesale by task 202, appended by 201 and changed in place by 203. getInfoWindow
	 * looks up conditions here by lkid.
	 */
	private List<Condition> listConditions = new ArrayList<Condition>();

	@Override
	public View getInfoContents(Marker marker) {
		// Returns null because getInfoWindow supplies the whole bubble.
		return null;
	}
	
	/**
	 * Linear search that returns the first condition with a matching lkid, or null if none
	 * matches. Any exception during the scan is printed and also yields null.
	 */
	private Condition getConditionById(int id) {
		try{
			for (Condition condition : listConditions) {
				if (condition.getLkid() == id) {
					return condition;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return null;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
	}

	/**
	 * Splits on a literal '|', escaped because split takes a regex. For example, "a.mp4|a.jpg"
	 * gives ["a.mp4","a.jpg"]. Null or empty input returns null, and a value without '|' gives a
	 * one-element array.
	 */
	private String[] parseVideoUrl(String videoUrl){
		String[] strUrl = null; 
		if (! TextUtils.isEmpty(videoUrl)) {
			strUrl = videoUrl.split("\\|" );
			return strUrl;
		}
		return strUrl;
	}
	
	@Override
	public View getInfoWindow(final Marker marker) {
		// The marker title is the lkid set by addMarker. If no condition in listConditions matches
		// it, null is returned.
		final Condition condition = getConditionById( Integer.parseInt(marker.getTitle()) ); 
		if (condition == null) {
			return null;
		}
		View infoContent = ((Activity) context).getLayoutInflater().inflate(
				R.layout.dialog_conditioninfo_common, null);
		
		TextView txtUploaderName = (TextView) infoContent.findViewById(R.id.diaconditioninfo_txt_uploadername);
		TextView txtType = (TextView) infoContent.findViewById(R.id.diaconditioninfo_txt_type);
		TextView txtTime = (TextView) infoContent.findViewById(R.id.diaconditioninfo_txt_uploadtime);
		TextView txtComCount = (TextView) infoContent.findViewById(R.id.diaconditioninfo_txt_comcount); 
				TextView txtSupportCount = (TextView) infoContent.findViewById(R.id.diaconditioninfo_txt_supportcount); 
				TextView txtDistance = (TextView) infoContent.findViewById(R.id.diaconditioninfo_txt_distance);
		TextView txtAddress = (TextView) infoContent.findViewById(R.id.diaconditioninfo_txt_address);
		
		ImageView imgClose = (ImageView) infoContent.findViewById(R.id.diaconditioninfo_img_close);
		ImageView imgComment = (ImageView) infoContent.findViewById(R.id.diaconditioninfo_img_comment);
		ImageView imgSupport = (ImageView) infoContent.findViewById(R.id.diaconditioninfo_img_support);
		ImageView imgCondition = (ImageView) infoContent.findViewById(R.id.diaconditioninfo_img_condition);
		ImageView imgConditionType = (ImageView) infoContent.findViewById(R.id.diaconditioninfo_img_type);
		ImageView uprepetHead = (ImageView) infoContent.findViewById(R.id.diaconditioninfo_img_uploaderavatar);
		
		txtUploaderName.setText(condition.getCyh());
		txtComCount.setText(String.valueOf(condition.getPls()));
				txtSupportCount.setText(String.valueOf(condition.getZs()));
		txtType.setText(Utils.parseTitle(EnumConditionType.getEnumById(condition.getLklx()).toString()));
		txtTime.setText( TimeUtil.getSpokenTimeToNow(TimeUtil.getMillByString((condition.getSbsj()))) + "发布" );
		// The distance is truncated to an int and passed as text; for example, 1234.8 becomes
		// "1234".
		String juli=Utils.getCalculateDistance((int) condition.getDistance()
				+ "");
		txtDistance.setText("距离"+juli);
		txtAddress.setText(condition.getAddress());
		
		// One listener instance serves all four views. It keeps the condition and the
		// support-count view of this bubble.
		ConditionInfoOnClickListener conditionInfoOnClickListener = new ConditionInfoOnClickListener(condition,txtSupportCount);
		txtAddress.setOnClickListener(conditionInfoOnClickListener);
		imgComment.setOnClickListener(conditionInfoOnClickListener);
		imgSupport.setOnClickListener(conditionInfoOnClickListener);
		imgClose.setOnClickListener(conditionInfoOnClickListener);
		
		// The video url holds "video|thumbnail"
		if ( ! TextUtils.isEmpty(condition.getPicurl())) {
			imgConditionType.setImageResource(EnumConditionType.getEnumById(condition.getLklx()).getInfoIcon());
			ImageLoader.getInstance().displayImage(condition.getPicurl(), imgCondition, ImageLoaderOptions.getGGOptions(context));
		} else if (! TextUtils.isEmpty(condition.getVideo_url())) {
			String[] strPath = parseVideoUrl(condition.getVideo_url()); 
			imgConditionType.setImageResource(EnumConditionType.getEnumById(condition.getLklx()).getInfoIcon());
			// The thumbnail is loaded only when the video URL split gives a non-empty second part.
			if (strPath != null && !TextUtils.isEmpty(strPath[1])) {
				ImageLoader.getInstance().displayImage(strPath[1], imgCondition, ImageLoaderOptions.getGGOptions(context));
			}
			
		} else {
			imgCondition.setImageResource(EnumConditionType.getEnumById(condition.getLklx()).getInfoIcon());
		} 
		
		// Opens the image viewer with the picture URL or, for a video, its thumbnail. Conditions
		// with neither open nothing.
		imgCondition.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intentImg = new Intent(context, ShowImgsActivity.class);
				if ( ! TextUtils.isEmpty(condition.getPicurl()) ) {
					intentImg.putExtra(ShowImgsActivity.INTENT_KEY_SHOWIMGS_IMGURLS, new String[]{condition.getPicurl()} );
					startActivity(intentImg);
					
				} else if (! TextUtils.isEmpty(condition.getVideo_url())) {
					String[] strPath = parseVideoUrl(condition.getVideo_url());
					if (strPath != null && ! TextUtils.isEmpty(strPath[1]) ) {
						intentImg.putExtra(ShowImgsActivity.INTENT_KEY_SHOWIMGS_IMGURLS, new String[]{strPath[1]} );
						startActivity(intentImg);
					}
				}
			}
		});
		
        if ( ! TextUtils.isEmpty(condition.getTx()) ) {
        	// Uses the rounded avatar options built in onCreate.
        	ImageLoader.getInstance().displayImage(condition.getTx(), uprepetHead, options);
		} else {
			uprepetHead.setImageResource(R.drawable.icon_defaultavatar);
		}
		// Kept so that task 203 can update the support count while this bubble is open.
		currentInfoWindowView = infoContent;
		return infoContent;
	}
	
	/**
	 * Only the close view is handled. It hides the window of currentInfoWindowMarker, which is the
	 * marker last clicked and so the one showing this bubble.
	 */
	private class ConditionInfoOnClickListener implements OnClickListener{

		private Condition condition;
		private TextView txtSupportCount;
		
		
		
		public ConditionInfoOnClickListener(Condition condition,
				TextView txtSupportCount) {
			this.condition = condition;
			this.txtSupportCount = txtSupportCount;
		}



		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.diaconditioninfo_img_close: {
				currentInfoWindowMarker.hideInfoWindow();
				break;
			}
			}
		}
	}
	
	/**
	 * params[0] is the raw response text, params[1] the parsed ResponseBase, and params[2] the
	 * request parameters (read by task 203). The upload dialog is closed for every task except the
	 * road-condition refresh 202. Only NumberFormatException is caught here.
	 */
	@Override
	public void onRefresh(int taskId, Object... params) {
		try {
			// The cast runs before the switch, so params[1] must be a ResponseBase for every task.
			ResponseBase responseBase = (ResponseBase) params[1];
			if (taskId != 202 && updatedialog != null && updatedialog.isShowing()) {
				updatedialog.dismiss();
			}
			switch (taskId) {
			case 201: {
				ToastUtil.makeText(context, "感谢您的上报" , Toast.LENGTH_SHORT).show();
				// The new report is built locally with zero comments and supports, the current
				// time, distance 0.0 and the coordinates cached in shared preferences. It is added
				// to the list and the map, so it appears before the next refresh.
				ResponseReportCondition responseCondition = JSON.parseObject(params[0].toString() , ResponseReportCondition.class);
				Condition condition = new Condition(responseCondition.getLkid(), responseCondition.getCyh(), Integer.valueOf(responseCondition.getLklx()),
						StringUtil.getFomartedStrLngLat(SharedPreferencesUtil.getDouble("latitude"), SharedPreferencesUtil.getDouble("longitude")),
						responseCondition.getPicurl(), responseCondition.getVideo_url(), 0, 0, 
						TimeUtil.getStringFormatByMill(System.currentTimeMillis()), 0.0, responseCondition.getAddress(), responseCondition.getPage_widgetid(), responseCondition.getTx());
				android.util.Log.w("infos", "Integer.parseInt(responseCondition.getLklx()-->  " + Integer.parseInt(responseCondition.getLklx()));
				if (listConditions == null) {
					listConditions = new ArrayList<Condition>();
				}
				listConditions.add(condition);
				addMarker(condition);
				break;
			}
			case 202: {
				// Replaces the list first, then removes every old condition marker and adds one
				// per entry. addMarker skips entries of unknown type.
				listConditions = JSON.parseArray(responseBase.getData().toString() , Condition.class);
				if (roadUpdateMakerList != null && roadUpdateMakerList.size() > 0) {
					for (Marker marker : roadUpdateMakerList) {
						marker.remove();
					}
					roadUpdateMakerList.clear();
				}
				for (int i = 0; i < listConditions.size(); i ++) {
					addMarker(listConditions.get(i));
				}
				break;
			}
			case 203: {
				ToastUtil.makeText(context, responseBase.getMsg() , Toast.LENGTH_SHORT).show();
				HashMap<String, Object> requestParams = (HashMap<String, Object>) params[2];
				// The supported lkid comes from the request parameters. If no entry matches,
				// supportCount stays 0.
				int conditionId = Integer.parseInt(requestParams.get("Lkid").toString());
				int supportCount = 0;
				for (int i = 0; i < listConditions.size(); i++) {
					if (listConditions.get(i).getLkid() == conditionId) {
						supportCount = listConditions.get(i).getZs() + 1;
						listConditions.get(i).setZs(supportCount);
						break;
					}
				}
				
				// Updates the open bubble only when it belongs to the supported condition;
				// otherwise the next getInfoWindow shows the updated count from the list.
				if (Integer.parseInt(currentInfoWindowMarker.getTitle()) == conditionId) {
					TextView txtComCount = (TextView) currentInfoWindowView.findViewById(R.id.diaconditioninfo_txt_supportcount);
					txtComCount.setText( String.valueOf(supportCount) );
				}
				break;
			}
			default:
				break;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} 
	}
	
	
	@Override
	public void onPrepare(int taskId) {
	}
	
	@Override
	public void onFaild(int taskId, ResponseBase responseBase) {
		try {
			// Shows the server message. Any exception while building the toast is printed and
			// swallowed.
			ToastUtil.makeText(context, responseBase.getMsg() , Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private BroadcastReceiver netWorkReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					ConnectivityManager.CONNECTIVITY_ACTION)) {

				connectivityManager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				info = connectivityManager.getActiveNetworkInfo();

				// No active network info, or an unavailable one, counts as no connection.
				if (info != null && info.isAvailable()) {
					info.getTypeName();
					isNetWorkLink = true;
				} else {
					isNetWorkLink = false;
				}
			}

		}
	};

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		Log.e("AmapError", "location Error, ErrCode: "
				+ null + aMapLocation);
		if (null != aMapLocation) {
			if (aMapLocation.getErrorCode() == 0) {
				aMapLocation.getLocationType();
				latitude = aMapLocation.getLatitude();
				longitude = aMapLocation.getLongitude();
				setMyLocation(latitude, longitude);
				if (isFrist) {
					handler.sendEmptyMessageDelayed(1, 1000);
					isFrist = false;
				}
				aMapLocation.getAccuracy();
				SimpleDateFormat df = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				Date date = new Date(aMapLocation.getTime());
				df.format(date);

				Log.e("AmapError", "location Error, latitude:" + latitude
						+ ", longitude:" + longitude);

			} else {
				Log.e("AmapError", "location Error, ErrCode:"
						+ aMapLocation.getErrorCode() + ", errInfo:"
						+ aMapLocation.getErrorInfo());
			}
		}

		// The client is one-shot. It is stopped, destroyed and dropped after the first callback, whether or
		// not the fix succeeded. Later positions arrive only through onLocation while the activity
		// is started.
		if (null != mlocationClient) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
            mlocationClient = null;
        }
	
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Capture results (162) reach the preview only with RESULT_OK.
		if (requestCode == 162) {
			Activity context = (Activity) this.context;
			if (resultCode == context.RESULT_OK) {
				ImageOrVideoPreview(data);

			}
		}
		// Preview results (163) are passed on whatever the result code, because code 177 there
		// asks for a retake.
		if ( requestCode == 163) {
			updateImageOrVideoOrResetExecute(resultCode, data);
		}
	}
	
	
	/**
	 * REPORT_PHONE set to true means the camera saved a photo at PATH_TEMPPIC. Anything else is
	 * read as a recorder result: its video path is kept for the upload, and its screenshot is
	 * previewed, but only when one exists. Both branches start the preview with 163 and a
	 * result_type tag that the preview sends back.
	 */
	private void ImageOrVideoPreview(Intent data){
			boolean isReportImage = false;
		if (data != null) {
			Bundle b = data.getExtras();
			if (b != null) {
				isReportImage = b.getBoolean("REPORT_PHONE", false);
			}
			Intent intentPre = new Intent(context, PicPreviewActivity.class);
			if (!isReportImage) {
				EditorResult result = new EditorResult(data);
				updateRoadVideoPath  = result.getPath();
				String videoImgPath = result.getScreenshot();
				if (!TextUtils.isEmpty(videoImgPath)) {
					intentPre.putExtra("report_path", videoImgPath);
					intentPre.putExtra("result_type", "result_vidio");
					intentPre.putExtra("native_video_path", updateRoadVideoPath);
					startActivityForResult(intentPre, 163);
				}
			} else {
				intentPre.putExtra("report_path", ReportCameraActivity.PATH_TEMPPIC);
				intentPre.putExtra("result_type", "result_photo");
				startActivityForResult(intentPre, 163);
			}
			
		}
	}
	/**
	 * Creates the loading dialog on first use and shows it. The same instance goes to the upload
	 * utilities and is dismissed by onRefresh.
	 */
	private void updateRoad() {
		if (updatedialog == null)
			updatedialog = PublicLoadingDialog.createLoadingDialog(context,
					"正在上传…");
		updatedialog.show();
	}

	private void updateImageOrVideoOrResetExecute(int resultCode, Intent data){
		if (data != null) {
			Bundle b = data.getExtras();
			if (b != null) {
				String resurtType = b.getString("result_type");
				Activity context = (Activity) this.context;
				// A photo is uploaded from PATH_TEMPPIC. The upload callback then submits it with
				// the device id, typeId, the coordinates held when the callback runs, and the
				// returned URL. The reply arrives as task 201.
				if (resultCode == context.RESULT_OK && resurtType.equals("result_photo")) {
					updateRoad();
					ImageUpdateUpYunUtils.uploadImage(this,
							ReportCameraActivity.PATH_TEMPPIC, new ConcreteImageReportHttpUrl(),
							new UpdataUpYunListener() {
								@Override
								public void onImageUpdateUpYun(String url) {
									Requests.requestSubmitRoadCondition(context,
											ReportActivity.this,
											AndroidUtil.getDeviceId(context), typeId,
											latitude, longitude, true, url);
								}
							}, updatedialog);
				} else if (resultCode == context.RESULT_OK && resurtType.equals("result_vidio")) {
					updateRoad();
					// Upload the video first, then its thumbnail, then submit both
					FileUpdataUpYunUtils.uploadFile(ReportActivity.this, updateRoadVideoPath, new ConcreteVideoUpdateHttpUrl(),
							new UpdataUpYunListener() {
								@Override
								public void onImageUpdateUpYun(final String video_url) {
									String videoImgPath = Utils.getVideoThumnail(context, updateRoadVideoPath);
									ImageUpdateUpYunUtils.uploadImage(ReportActivity.this,
											videoImgPath,
											new ConcreteImageReportHttpUrl(),
											new UpdataUpYunListener() {
												@Override
												public void onImageUpdateUpYun(String video_thumbnail) {
														Requests.requestSubmitRoadCondition(context,
																ReportActivity.this, typeId,
																video_url, video_thumbnail);
												}
											}, updatedialog);
								}
							}, updatedialog);
				} else if (resultCode == 177) {
					Intent intentCamera = new Intent(context,
							ReportCameraActivity.class);
					intentCamera.putExtra("report_camera_type",
							"type_report_camera_image");
					intentCamera.putExtra("result_type", resurtType);
					startActivityForResult(intentCamera, 162);
				}
			}
		}
	}
	
	
	private long down_time;
	private long up_time;
	// A press longer than 300 ms (map drag) reloads the road conditions
	@Override
	public void onTouch(MotionEvent motionEvent) {
		switch (motionEvent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			down_time = System.currentTimeMillis();
			break;
		case MotionEvent.ACTION_UP:
			up_time = System.currentTimeMillis();
			// A quick tap stays under the limit, so tapping a marker does not reload. For example,
			// a press down at 1000 ms and up at 1450 ms lasts 450 ms, which is more than 300, so a
			// reload is requested.
			if ((up_time - down_time) > 300) {
				requestRoadUpdate();
			}
			break;
		default:
			break;
		}

	}

}
