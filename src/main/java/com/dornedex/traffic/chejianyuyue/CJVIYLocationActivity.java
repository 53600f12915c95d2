/*
 * Places the vehicle inspection yards passed in the extras as markers on a Baidu map, follows the
 * device's position, and on request draws a driving route from that position to a tapped yard.
 * onCreate turns each yard's coordinate string into a GeoPoint and hands the points and names to
 * MyOverlay. MyOverlay's popup callback wires a route button to startSearch and a name label to
 * the yard detail screen. The location listener keeps locData current and startSearch reads it as
 * the route start, while the search listener draws the result and onPause throws the search and
 * its overlays away.
 */
package com.dornedex.traffic.chejianyuyue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.dornedex.traffic.CommomActivity;
import com.dornedex.traffic.R;
import com.dornedex.traffic.TrafficApp;
import com.dornedex.traffic.chejianyuyue.MyOverlay.MyOverlayPopup;
import com.dornedex.traffic.chejianyuyue.data.MyBitmap;
import com.dornedex.traffic.chejianyuyue.data.VehicleInspectionYard;

import java.util.ArrayList;
import java.util.List;

/**
 * 车检场定位
 */
public class CJVIYLocationActivity extends CommomActivity implements
		OnClickListener {

	private TextView cj_title_txt;
	private ImageButton cj_turn_back, cj_loct_list;
	private ImageButton cj_title_refresh;
	private LinearLayout cj_vi_add;
	private MapView mMapView;
	private MyLocationOverlay myLocationOverlay;
	/**
	 * Null until the first route request; startSearch replaces it on each request and onPause
	 * clears it again.
	 */
	private MKSearch mSearch = null;
	private TrafficApp app;
	private MapController mMapController = null;
	/**
	 * Written only by the location listener and read by startSearch and the list button, so both
	 * use the latest fix received.
	 */
	LocationData locData = null;
	public RouteOverlay routeOverlay;
	public MySearchListener mySearchListener = new MySearchListener();
	public MyLocationListenner myListener = new MyLocationListenner();
	LocationClient mLocClient;
	PopupOverlay pop = null;
	boolean isFirstLoc = true;
	/**
	 * True when the extras contain "flag"; it hides the list button and makes a yard label just
	 * close this screen instead of opening the detail screen.
	 */
	private boolean fromflag = false;

	private String url, pfid, strTime;
	private ArrayList<VehicleInspectionYard> listData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cj_vi_yard_location);

		// These three lists stay index-aligned: entry k of each describes the same yard, so a
		// marker index from MyOverlay maps back to its yard through yardlist.
		List<GeoPoint> list = new ArrayList<GeoPoint>();
		List<String> namelist = new ArrayList<String>();
		final List<VehicleInspectionYard> yardlist = new ArrayList<VehicleInspectionYard>();

		Bundle bd = getIntent().getExtras();
		url = bd.getString("url");
		pfid = bd.getString("pfid");
		strTime = bd.getString("time");

		// The list button is the view with id cj_title_refresh, which is why onClick handles it
		// under that id.
		cj_loct_list = (ImageButton) findViewById(R.id.cj_title_refresh); 
		if (bd.containsKey("flag")) {
			fromflag = true;
			
			cj_loct_list.setVisibility(View.GONE);
		}
		
		listData = bd.getParcelableArrayList("listData");

		for (int i = 0; i < listData.size(); i++) {
			String point = listData.get(i).getWzzb();
			String name = listData.get(i).getYardname();
			// Yards with a null or empty wzzb are skipped, so a marker index can differ from the
			// yard's position in listData; yardlist covers that gap.
			if (point != null && !"".equals(point)) {
				// The string holds longitude first, then latitude: "116.40,39.91" gives
				// GeoPoint(39910000, 116400000) in microdegrees, with the int cast truncating
				// toward zero.
				String[] res = point.split(",");
				Double mLon1 = Double.parseDouble(res[0].trim());
				Double mLat1 = Double.parseDouble(res[1].trim());
				GeoPoint p1 = new GeoPoint((int) (mLat1 * 1E6),
						(int) (mLon1 * 1E6));
				list.add(p1);
				namelist.add(name);
				yardlist.add(listData.get(i));
			}
		}

		app = (TrafficApp) getApplication();
		// The map manager lives on the application object, so it is created once and reused by
		// later screens.
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(this);
			app.mBMapManager.init("YOUR_BAIDU_MAP_KEY", null);
		}

		cj_vi_add = (LinearLayout) findViewById(R.id.cj_vi_add);
		cj_title_txt = (TextView) findViewById(R.id.cj_title_txt);
		cj_title_txt.setText("选择车检场");
		cj_turn_back = (ImageButton) findViewById(R.id.cj_title_back);
		cj_turn_back.setOnClickListener(this);

		cj_loct_list.setImageResource(R.drawable.cj_title_list);
		
		cj_loct_list.setOnClickListener(this);

		mMapView = (MapView) findViewById(R.id.bmapView);
		mMapController = mMapView.getController();
		mMapController.enableClick(true);
		mMapController.setZoom(10);
		mMapView.setBuiltInZoomControls(true);
		// 定位初始化
		mLocClient = new LocationClient(this);
		locData = new LocationData();
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Asks for a fix every 5000 ms, and each fix reaches
		// MyLocationListenner.onReceiveLocation.
		option.setScanSpan(5000);
		mLocClient.setLocOption(option);
		mLocClient.start();
		mLocClient.requestLocation();
		myLocationOverlay = new MyLocationOverlay(mMapView);
		// This overlay only joins the map in onGetDrivingRouteResult, so the position marker shows
		// only together with a route.
		myLocationOverlay.setData(locData);
		
		
		Drawable mark = getResources().getDrawable(R.drawable.vic_point);// 得到需要标在地图上的资源
		final MyOverlay myoverlay = new MyOverlay(mark, mMapView, this,
				namelist,fromflag);
		// MyOverlay calls myPopup for a tapped marker with its point, the popup's button and
		// label, and the marker's index.
		myoverlay.ListenerMyView(new MyOverlayPopup() {

			@Override
			public void myPopup(final GeoPoint gp, ImageButton ib, TextView tv,final int i) {
				ib.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Shown while the route search runs; onGetDrivingRouteResult hides it
						// again once a result arrives.
						cj_vi_add.setVisibility(View.VISIBLE);
						startSearch(gp);
					}
				});
				
				tv.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View v) {
						// The detail screen gets the shared url, pfid and time plus the chosen
						// yard's cjcid, name and the yard itself, cast so the Parcelable overload
						// of putExtra is used.
						if(!fromflag){
							Intent iCv = new Intent();
							iCv.setClass(CJVIYLocationActivity.this,
									CJVIInfoActivity.class);
							iCv.putExtra("url", url);
							iCv.putExtra("pfid", pfid);
							iCv.putExtra("cjcid", yardlist.get(i).getCjcid());
							iCv.putExtra("title", yardlist.get(i).getYardname());
							iCv.putExtra("time", strTime);
							iCv.putExtra("itemlistData", (Parcelable) yardlist.get(i));
							startActivity(iCv);
						}

						// Runs in both cases, so with fromflag set the label just closes this
						// screen.
						finish();
						
					}
					
				});
				
			}
		}); 
		myoverlay.addHint(list);
		mMapView.getOverlays().add(myoverlay);
		
		
		myLocationOverlay.enableCompass();
		mMapView.refresh();
	}

	/**
	 * Destroys any earlier search and takes its route and location overlays off the map first, so
	 * at most one route is drawn, then starts a driving search from the current locData position
	 * to gp.
	 */
	private void startSearch(GeoPoint gp) {
		if (mSearch != null) {
			mMapView.getOverlays().remove(routeOverlay);
			mMapView.getOverlays().remove(myLocationOverlay);
			mSearch.destory();
		}
		mSearch = new MKSearch();
		mSearch.init(app.mBMapManager, mySearchListener);
		MKPlanNode start = new MKPlanNode();
		start.pt = new GeoPoint((int) (locData.latitude * 1e6),
				(int) (locData.longitude * 1e6));
		MKPlanNode end = new MKPlanNode();
		end.pt = gp;
		mSearch.setDrivingPolicy(0);
		// The call returns at once; the route arrives later in
		// mySearchListener.onGetDrivingRouteResult.
		mSearch.drivingSearch(null, start, null, end);
	}

	private void setMyZoom(double mylatitude, double mylongitude,
			double flatitude, double flongitude) {
		double dex;
		if (Math.abs(flatitude - mylatitude) > Math.abs(flongitude
				- mylongitude)) {
			dex = Math.abs(flatitude - mylatitude);
		} else {
			dex = Math.abs(flongitude - mylongitude);
		}

		if (dex > 1) {
			if (dex > 5) {
				mMapController.setZoom(6);
			} else {
				mMapController.setZoom(8);
			}
		} else {
			if (dex > 0.5) {
				mMapController.setZoom(9);
			} else if (dex > 0.08) {
				mMapController.setZoom(12);
			} else if (dex > 0.05) {
				mMapController.setZoom(14);
			} else {
				mMapController.setZoom(16);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cj_title_back:
			finish();
			break;
			
		// Passes the latest known position to ChooseVIYActivity and leaves this screen open
		// underneath.
		case R.id.cj_title_refresh:
			Intent iCv = new Intent();
			iCv.setClass(CJVIYLocationActivity.this,
			ChooseVIYActivity.class);
			iCv.putExtra("url", url);
			iCv.putExtra("pfid", pfid);
			iCv.putExtra("time", strTime);
			iCv.putExtra("latitude", locData.latitude);
			iCv.putExtra("longitude", locData.longitude);
			startActivity(iCv);
			break;

		default:
			break;
		}

	}

	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation arg0) {
			// A null fix is ignored and leaves locData and isFirstLoc unchanged.
			if (arg0 != null) {
				locData.latitude = arg0.getLatitude();
				locData.longitude = arg0.getLongitude();
				locData.accuracy = arg0.getRadius();
				locData.direction = arg0.getDerect();
				myLocationOverlay.setData(locData);
				mMapView.refresh();
				// Only the first fix moves the map; later fixes update the marker data but keep
				// whatever view the user has panned to.
				if (isFirstLoc) {
					mMapController.animateTo(new GeoPoint(
							(int) (locData.latitude * 1e6),
							(int) (locData.longitude * 1e6)));
				}
				isFirstLoc = false;
			}
		}

		@Override
		public void onReceivePoi(BDLocation arg0) {

		}

	}

	/**
	 * Only the driving route callback does anything; the other callbacks are empty.
	 */
	public class MySearchListener implements MKSearchListener {

		public void onGetAddrResult(MKAddrInfo res, int error) {

		}

		public void onGetBusDetailResult(MKBusLineResult res, int error) {

		}

		public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {
			if (res != null) {
				cj_vi_add.setVisibility(View.GONE);
				// The end marker is the back drawable with the text "a" drawn onto it by MyBitmap.
				Drawable drawableend = new BitmapDrawable(null,
						MyBitmap.drawTextToBitmap(CJVIYLocationActivity.this,
								R.drawable.back, "a"));
				routeOverlay = new RouteOverlay(CJVIYLocationActivity.this,
						mMapView);
				// Draws only the first route of the first plan in the result.
				routeOverlay.setData(res.getPlan(0).getRoute(0));
				routeOverlay.setEnMarker(drawableend);
				mMapView.getOverlays().add(myLocationOverlay);

				mMapView.getOverlays().add(routeOverlay);
				mMapView.refresh();
			}

		}

		public void onGetPoiDetailSearchResult(int type, int error) {

		}

		public void onGetPoiResult(MKPoiResult res, int type, int error) {

		}

		public void onGetShareUrlResult(MKShareUrlResult result, int type,
				int error) {

		}

		public void onGetSuggestionResult(MKSuggestionResult res, int error) {

		}

		public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {

		}

		public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {

		}

	}

	@Override
	protected void onPause() {
		// Drops the search and any drawn route when the screen leaves the foreground, so a new
		// route must be requested after returning.
		if (mSearch != null) {
			mMapView.getOverlays().remove(routeOverlay);
			mMapView.getOverlays().remove(myLocationOverlay);
			mSearch.destory();
			mSearch = null;

		}
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Stops the periodic fixes and detaches the listener before the map view is destroyed, so
		// no update reaches a destroyed map.
		if (mLocClient != null) {
			mLocClient.stop();
			mLocClient.unRegisterLocationListener(myListener);
		}
		mMapView.destroy();
		super.onDestroy();
	}

}
