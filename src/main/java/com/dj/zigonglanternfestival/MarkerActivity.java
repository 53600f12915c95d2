/*
 * Shows the channels passed in through the intent as markers on an AMap map, with a custom info
 * window that opens the matching channel screen. onCreate runs in a fixed order: mapView.onCreate,
 * then the image loader, the intent data, map setup (init) and finally addMarkers, which needs
 * both aMap and chnnels to be ready. A marker's snippet holds its channel id, and getInfoWindow
 * uses it to find the ChannelInfo again. Location fixes arrive through onLocation and are stored
 * in latitude and longitude, which the locate button and JumpToActivity read later.
 */
package com.dj.zigonglanternfestival;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.InfoWindowAdapter;
import com.amap.api.maps.AMap.OnInfoWindowClickListener;
import com.amap.api.maps.AMap.OnMapClickListener;
import com.amap.api.maps.AMap.OnMapLoadedListener;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.info.ChannelInfo;
import com.dj.zigonglanternfestival.info.ChannelItemInfo;
import com.dj.zigonglanternfestival.utils.AMapLocationUtils;
import com.dj.zigonglanternfestival.utils.AMapLocationUtils.CallLocation;
import com.dj.zigonglanternfestival.utils.BaseWebViewUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.utils.Util;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;

public class MarkerActivity  extends BaseActivity implements OnMapLoadedListener,OnClickListener,InfoWindowAdapter,
OnMarkerClickListener,OnInfoWindowClickListener,OnMapClickListener,CallLocation{
	/**
	 * Channel list read from the "chnnels" extra; it stays null when the intent has no extras, and
	 * then no markers are added and no info window is filled in.
	 */
	private ArrayList<ChannelInfo> chnnels;
	private String TAG="AllChannelActivity";
	/**
	 * Static, so it is shared by every instance; initImageLoader rebuilds it on each onCreate, and
	 * getInfoWindow passes it to ImageLoader.
	 */
	public static DisplayImageOptions options;
	private ImageButton location_ib;
	private double latitude;
	private double longitude;
	private static final float ZOOM_VIEW =15f;
	private static final float ZOOM_VIEW_TO_MIN =13f;
	/**
	 * Static, so the zoom toggle state outlives this activity and carries over to the next
	 * instance in the same process.
	 */
	private static boolean ISCLICK=true; 
	private LatLng zigongLatLng;
	private String cityId;
	private Context context;
	private Marker clickMarker;
	private MapView mapView;
	private AMap aMap;
	private UiSettings mUiSettings;// 地图UI上的所有手势及按钮控件
	/**
	 * Stays true until the first location fix; while it is true, latitude and longitude still hold
	 * their default 0 and are not saved by JumpToActivity.
	 */
	private Boolean first=true;
	private Handler mHandler=new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		setContentView(R.layout.activity_marker);
		mapView=(MapView)findViewById(R.id.marker_mv);
		// The MapView must receive onCreate before init calls mapView.getMap().
		mapView.onCreate(savedInstanceState);
		initImageLoader();
		initData();
		init();
		AMapLocationUtils.getInstance(this).setCallLocation(this);
		// Runs after init because addMarkers calls aMap.clear() and would fail while aMap is still
		// null.
		addMarkers();
	}
	private void initData(){
		Bundle b=getIntent().getExtras(); //得到传过来的bundle
		if(b!=null){
			chnnels=(ArrayList<ChannelInfo>) getIntent().getExtras().getSerializable("chnnels");
			cityId=getIntent().getExtras().getString("city_id");
		}
	}

	/**
	 * Clears the map, reapplies the location style, then adds a marker per channel. jd, wd, type
	 * and id are reset for each channel, so an empty field becomes 0 or "".
	 * A non-numeric field throws NumberFormatException.
	 */
	private void addMarkers(){
		aMap.clear();
		int type=0;
		double jd=0;
		double wd=0;
		MyLocationStyle myLocationStyle;
		myLocationStyle = new MyLocationStyle();
		Resources res=getResources();
		Bitmap bmp=BitmapFactory.decodeResource(res, R.drawable.zigong_my_car_new);
		Bitmap mBitmap = 
				Bitmap.createScaledBitmap(bmp, 90,90, true);
		BitmapDescriptor bd=BitmapDescriptorFactory.fromBitmap(mBitmap);
		myLocationStyle.myLocationIcon(bd);
		myLocationStyle.strokeColor(Color.parseColor("#2e98df"));
		myLocationStyle.radiusFillColor(Color.parseColor("#32e2f1fb"));
		aMap.setMyLocationStyle(myLocationStyle);
		String id="";
		if(chnnels!=null&&chnnels.size()>0){
			for (ChannelInfo in : chnnels) {
				jd=0;wd=0;type=0;id="";
				if(!isStringNull(in.getJd())){
					// A value such as "104.77" parses to 104.77, while whitespace or letters
					// throw.
					jd=Double.parseDouble(in.getJd());
				}
				if(!isStringNull(in.getWd())){
					wd=Double.parseDouble(in.getWd());
				}
				if(!isStringNull(in.getTagid())){
					type=Integer.parseInt(in.getTagid());
					Log.d("", "-->type:"+type);
				}
				if(!isStringNull(in.getChannelid())){
					id=in.getChannelid();
				}
				L.d(TAG, "channelid:>>"+in.getChannelid());
				addFilterMarker(type,jd,wd,in.getTitle(),id);
			}
		}
	}
	/**
	 * The position is built as LatLng(longitude, latitude), so the channel's wd value becomes the
	 * marker latitude and jd the longitude. The snippet carries the channel id for getInfoWindow,
	 * and period carries the tag type.
	 */
	private synchronized void addFilterMarker(int type, double latitude, double longitude,String title ,String id) {
		MarkerOptions options = new MarkerOptions();
		options.position(new LatLng(longitude, latitude));
		options.title(title);
		options.snippet(id);
		options.period(type);
		// Types 1 and 3 use the same icon; any other value, including the 0 left by an empty
		// tagid, falls through to the talk icon.
		if (type == 1) {
			Resources res=getResources();
			Bitmap bmp=BitmapFactory.decodeResource(res, R.drawable.zigong_rongcheng);
			BitmapDescriptor bd=BitmapDescriptorFactory.fromBitmap(bmp);
			options.icon(bd);
		} else if (type == 2) {
			Resources res=getResources();
			Bitmap bmp=BitmapFactory.decodeResource(res, R.drawable.zigong_radio);
			BitmapDescriptor bd=BitmapDescriptorFactory.fromBitmap(bmp);
			options.icon(bd);
		}else if(type==3){
			Resources res=getResources();
			Bitmap bmp=BitmapFactory.decodeResource(res, R.drawable.zigong_rongcheng);
			BitmapDescriptor bd=BitmapDescriptorFactory.fromBitmap(bmp);
			options.icon(bd);
		}else{
			Resources res=getResources();
			Bitmap bmp=BitmapFactory.decodeResource(res, R.drawable.map_talk_icon);
			BitmapDescriptor bd=BitmapDescriptorFactory.fromBitmap(bmp);
			options.icon(bd);
		}
		aMap.addMarker(options);
	}
	/**
	 * Only null and the empty string count as empty, so " " passes and then reaches parseDouble or
	 * parseInt.
	 */
	private boolean isStringNull(String str){
		return str == null || str.equals("");
	}
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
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
	
	private void init() {
		Log.i(TAG, "init\ufffd\ufffd\u02bc");
		// Guarded so the map is set up only once; later calls leave the existing aMap as it is.
		if (aMap == null) {
			aMap = mapView.getMap();
			mUiSettings = aMap.getUiSettings();
			mUiSettings.setZoomControlsEnabled(false);
			setUpMap();
			HashMap<String, String> map=Util.getSharedPreferencesMap(context);
			String latitude=map.get("latitude");
			String longitude=map.get("longitude");
			// Moves to the position saved in shared preferences at zoom 13, but only when both
			// values are present and non-empty; a non-numeric value throws NumberFormatException.
			if(latitude!=null && longitude!=null && !"".equals(latitude)&&!"".equals(longitude)){
				double dLatitude=Double.parseDouble(latitude);
				double dLongitude=Double.parseDouble(longitude);
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(dLatitude,dLongitude),ZOOM_VIEW_TO_MIN));
			}
		}
	}

	private void setUpMap() {
		MyLocationStyle myLocationStyle;
		myLocationStyle = new MyLocationStyle();
		Resources res=getResources();
		Bitmap bmp=BitmapFactory.decodeResource(res, R.drawable.zigong_my_car_new);
		Bitmap mBitmap = 
				Bitmap.createScaledBitmap(bmp, 90,90, true);
		BitmapDescriptor bd=BitmapDescriptorFactory.fromBitmap(mBitmap);
		myLocationStyle.myLocationIcon(bd);
		myLocationStyle.strokeColor(Color.parseColor("#2e98df"));
		myLocationStyle.radiusFillColor(Color.parseColor("#32e2f1fb"));
		aMap.setMyLocationStyle(myLocationStyle);
		aMap.setMyLocationRotateAngle(180);
		// setMyLocation runs one second later on the main thread through mHandler.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				setMyLocation();
			}
		}, 1000);
		aMap.setOnMapLoadedListener(this);
		aMap.setOnMarkerClickListener(this);// 设置点击marker事件监听器
		aMap.setOnInfoWindowClickListener(this);// 设置点击infoWindow事件监听器
		aMap.setInfoWindowAdapter(this);// 设置自定义显示infoWindow内容
		aMap.setOnMapClickListener(this);
	}
	private void setMyLocation(){
		// Hides the built-in locate button only when a network is up; without one, isNetWorkLink
		// shows the error toast and the button is left as it is.
		if(isNetWorkLink()){
			mUiSettings.setMyLocationButtonEnabled(false);
		}
	}
	/**
	 * Returns false when there is no active network or it is not available, and shows a toast as a
	 * side effect.
	 */
	private boolean isNetWorkLink() {
		boolean bFlag = true;
		/*
		 * 检测是否联网
		 */
		final ConnectivityManager conManager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo networkinfo = conManager.getActiveNetworkInfo();
		if (networkinfo == null || !networkinfo.isAvailable()) {
			ToastUtil.makeText(context, R.string.app_network_error, Toast.LENGTH_SHORT).show();
			bFlag = false;
		}
		return bFlag;
	}
	@Override
	public void initView(View mBaseView) {
		super.initView(mBaseView);
		setTitle("话题");
		location_ib=(ImageButton)findViewById(R.id.location_ib);
		location_ib.setOnClickListener(this);
	}
	@Override
	public void onMapClick(LatLng arg0) {
		// clickMarker is set only by onMarkerClick, so a map tap before any marker tap does
		// nothing.
		if(clickMarker!=null){
			clickMarker.hideInfoWindow();
		}
	}
	@Override
	public void onInfoWindowClick(Marker arg0) {

	}


	@Override
	public boolean onMarkerClick(Marker marker) {
		clickMarker=marker;
		marker.showInfoWindow();
		aMap.animateCamera(CameraUpdateFactory.changeLatLng(marker.getPosition()));
		// Returning true marks the click as handled, after the info window is shown and the camera
		// is centred on the marker.
		return true;
	}
	@Override
	public View getInfoContents(Marker arg0) {
		return null;
	}
	@Override
	public View getInfoWindow(final Marker marker) {
		View infoWindow= getLayoutInflater().inflate(R.layout.zigong_denghui_infowindow_lay, null);  
		TextView name=(TextView) infoWindow.findViewById(R.id.name);
		Button enter=(Button) infoWindow.findViewById(R.id.enter);
		ImageView channeltubiao=(ImageView) infoWindow.findViewById(R.id.image_tubiao);
		TextView view=(TextView) infoWindow.findViewById(R.id.address);
		RelativeLayout address_lay=(RelativeLayout) infoWindow.findViewById(R.id.address_lay);
		address_lay.setVisibility(View.VISIBLE);

		if(chnnels!=null){
			for(final ChannelInfo info : chnnels){
				String snippet=marker.getSnippet();
				String title=info.getTitle();
				String iconUrl=info.getIcon_url();
				String currentId=info.getChannelid();
				L.d(TAG, "--->>>"+"currentId:"+currentId+","+"snippet:"+snippet);
				// The first channel whose id equals the snippet wins; any later channel with the
				// same id is never reached.
				if(currentId!=null&&currentId.equals(snippet)){
					ImageLoader.getInstance().displayImage(ZiGongConfig.BASEURL+iconUrl, channeltubiao, options);
					name.setText(title);
					address_lay.setVisibility(View.GONE);
					enter.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							JumpToActivity(info);
						}
					});
					break;
				}
			}
		}
		return infoWindow;
	}
	/**
	 * Sets up the global ImageLoader singleton: two threads, FIFO order, a 100-file disc cache
	 * with MD5 names, and rounded 10px corners with a default avatar for stub, empty and failed
	 * images.
	 */
	private void initImageLoader() {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.discCacheFileCount(100).threadPoolSize(2)
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.memoryCache(new WeakMemoryCache()).build();
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.huati_touxiang_default)
				.showImageForEmptyUri(R.drawable.huati_touxiang_default)
				.showImageOnFail(R.drawable.huati_touxiang_default)
				.cacheInMemory(false).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY)
				.displayer(new RoundedBitmapDisplayer(10))
				.build();
		ImageLoader.getInstance().init(config);
	}
	/**
	 * 打开相应的Activity
	 * @param info
	 */
	private void JumpToActivity(ChannelInfo info){
		// The template must be a numeric string, or parseInt throws before any screen opens.
		int Template = Integer.parseInt(info.getTemplate());
		if (Template == 5 ) {
			// Reads the first list item's address, so a template 5 channel must have at least one
			// list entry.
			if(info.getList().get(0).getAddress()!=null&&!info.getList().get(0).getAddress().equals("")){
				Intent startIntent = new Intent();
				startIntent.setClass(context , VideoViewActivity.class);
				startIntent.putExtra("address",info.getList().get(0).getAddress());
				startActivity(startIntent);
			}else{
				ToastUtil.makeText(context, "暂无相关内容", Toast.LENGTH_SHORT).show();
			}
		} else if(Template == 6) {
			// Saves the last fix only after onLocation has run at least once, so the 0,0 defaults
			// are never stored.
			if(!first){
				Util.savePosition(context,latitude,longitude);
			}
			Intent startIntent = new Intent();
			startIntent.setClass(context , RadioActivity.class);
			startIntent.putExtra("title", info.getTitle());
			startIntent.putExtra("data", info.getList());
			startIntent.putExtra("cityid", cityId);
			startIntent.putExtra("template",info.getTemplate());
			startActivity(startIntent);
		}else if(Template == 7){
			Intent startIntent = new Intent();
			startIntent.setClass(context , RongchengTransportationManagerEActivity.class);
			startIntent.putExtra("channelInfo", info);
			startActivity(startIntent);
		}else if(Template == 10){
			Intent startIntent = new Intent();
			startIntent.setClass(context , TalkActivity.class);
			startIntent.putExtra("pageId", info.getPageid());
			startIntent.putExtra("title", info.getTitle());
			startActivity(startIntent);
		}else if(Template == 98){
			// Templates 98 and 99 open the same web view with the channel's wap_url and short
			// title, differing only in showBottom.
			startBaseWebView(info,false);
		}else if(Template == 99){
			startBaseWebView(info,true);
		}else{
			if(!first){
				Util.savePosition(context,latitude,longitude);
			}
			Intent startIntent = new Intent();
			startIntent.setClass(context , ChannelListActivity.class);
			startIntent.putExtra("title",info.getTitle());
			startIntent.putExtra("data", info.getList());
			startIntent.putExtra("cityid", cityId);
			startIntent.putExtra("template",info.getTemplate());
			startIntent.putExtra("channelInfo", info);
			startActivity(startIntent);
		}

	}
	private void startBaseWebView(ChannelInfo info,boolean showBottom) {
		BaseWebViewUtils.startBaseWebViewActivity(context, info.getWap_url(),
				info.getShort_title(), showBottom, BaseWebViewActivity.class.getCanonicalName());
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.location_ib:
			// Toggles between the two zoom levels: the first press centres the fix at zoom 15, the
			// next at 13, and so on.
			if(ISCLICK){
				Log.i(TAG, String.valueOf(latitude));
				Log.i(TAG, String.valueOf(longitude));
				aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), ZOOM_VIEW));
			}else{
				aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), ZOOM_VIEW_TO_MIN));
			}
			ISCLICK=!ISCLICK;
			break;
			
		default:
			break;
		}
	}
	@Override
	public void onMapLoaded() {

	}
	private void moveMyCamera() {
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), ZOOM_VIEW_TO_MIN));
	}
	@Override
	public void onLocation(AMapLocation aLocation) {
		latitude = aLocation.getLatitude();
		longitude = aLocation.getLongitude();
		if (first.booleanValue()) {
			moveMyCamera();
			first = false;
		}
		
	}
}
