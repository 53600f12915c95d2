/*
 * Turn-by-turn navigation screen on the AMap navigation SDK: it plans a driving route to a
 * destination passed in as intent extras, then starts guidance. onCreate reads the destination,
 * sets up the view, voice and GPS, and calls calculateRoute. The first call waits for a location
 * fix; onLocation stores that fix as the start point and calls calculateRoute again. The SDK's
 * route callbacks close the progress dialog and, on success, start emulated or GPS guidance
 * depending on the "isemulator" extra. A settings panel lets the user pick one driving strategy,
 * and closing it saves the choice and replans. Navigation, GPS and speech are torn down in
 * onDestroy.
 */
package com.dj.zigonglanternfestival.navi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.AMapNaviViewOptions;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviLatLng;
import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.utils.AMapLocationUtils;
import com.dj.zigonglanternfestival.utils.Log;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as the navigation view's listener, the navigation SDK's listener, and the receiver of
 * location fixes from AMapLocationUtils.
 */
public class SimpleNaviActivity extends Activity implements AMapNaviViewListener,
				AMapNaviListener,AMapLocationUtils.CallLocation{
	
	private static final String TAG="SimpleNaviActivity";
	private AMapNaviView mAmapAMapNaviView;
	private ProgressDialog mProgressDialog;
	private AMapNavi mAmapNavi;
	private Bundle savedInstanceState;
	private NaviLatLng mEndPoint;
	/**
	 * Defaults to emulated guidance and stays true unless the intent extras contain "isemulator"
	 * set to false.
	 */
	private boolean mIsEmulatorNavi = true;
    /**
     * True until the first location fix is handled, which gates both onLocation and the waiting
     * branch of calculateRoute.
     */
    private boolean isFrist = true;
	/**
	 * Placeholder start point until onLocation replaces it with the first fix.
	 */
	private NaviLatLng mStartPoint = new NaviLatLng(30.58782578010000000,104.05506966330000000);
	/**
	 * Driving routes are planned from these lists, so mStartPoints stays empty until the first fix
	 * arrives.
	 */
	private ArrayList<NaviLatLng> mStartPoints = new ArrayList<NaviLatLng>();
	private ArrayList<NaviLatLng> mEndPoints = new ArrayList<NaviLatLng>();
	private ProgressDialog mGPSProgressDialog;
	/**
	 * Only BY_MY_POSITION is ever assigned here, so the first planning always waits for a location
	 * fix.
	 */
	private int mStartPointMethod = BY_MY_POSITION;//起点确定方式：当前位置，地图选点
	
	private static final int BY_MY_POSITION = 0; 
	private static final int BY_MAP_POSITION = 1; 
	
	private boolean mIsGetGPS = false;
	
	private int mTravelMethod = DRIVER_NAVI_METHOD;
	
	private static final int NAVI_METHOD = 0;
	private static final int ROUTE_METHOD = 1;
	private static final int GPSNO = 0;
	private static final int CALCULATEERROR = 1;
	private static final int CALCULATESUCCESS = 2;
	private static final int DRIVER_NAVI_METHOD = 0;
	private static final int WALK_NAVI_METHOD = 1;
	private int mNaviMethod;
	
	/**
	 * A value of 0 for either coordinate is treated as "no destination given".
	 */
	private float toJD=0;//目的地经度
	private float toWD=0;//目的地纬度
	
	RadioButton yunduCheckBox;
	RadioButton gaosuCheckBox;
	RadioButton shoufeiCheckBox;
	RadioButton suduCheckBox;
	
	/**
	 * Read only by calculateDriverRoute; set from saved preferences in initView and from the
	 * settings panel when it closes.
	 */
	private int strategy=AMapNavi.DrivingDefault;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept because guidance starts later, from the route-success callback, which passes this
		// bundle to init.
		this.savedInstanceState = savedInstanceState;
		setContentView(R.layout.activity_simplenavi);
		mAmapAMapNaviView = (AMapNaviView) findViewById(R.id.simplenavimap);
		mAmapAMapNaviView.onCreate(savedInstanceState);
		
		// initData must run before calculateRoute so that mEndPoints holds the destination when
		// planning starts.
		initData();
		
		initView();
		initTTS();
		
		initNavi();
		calculateRoute();
		
	}
	
	private void initData(){
		toJD = this.getIntent().getFloatExtra("JD", 0);
		toWD = this.getIntent().getFloatExtra("WD", 0);
		
		Log.d(TAG, "toJD:"+toJD+"-toWD:"+toWD);
		// On a missing coordinate this returns with mEndPoints empty, yet onCreate still goes on
		// to calculateRoute.
		if(toJD==0||toWD==0){
			ToastUtil.makeText(this,"目的的经纬度为空", Toast.LENGTH_SHORT).show();
			return;
		}
		mEndPoint = new NaviLatLng(toWD,toJD);
		mEndPoints.add(mEndPoint);   
	}
	
	private int calculateDriverRoute() {
		int code;
		// Waypoints are null; the boolean only maps to CALCULATESUCCESS or CALCULATEERROR, and the
		// planned route itself is reported through onCalculateRouteSuccess or
		// onCalculateRouteFailure.
		boolean isCalculate = AMapNavi.getInstance(this).calculateDriveRoute(mStartPoints, mEndPoints, null,
				strategy );
		Log.d(TAG, "isCalculate:"+isCalculate);
		if (isCalculate) {
			code = CALCULATESUCCESS;
		}else{
			code = CALCULATEERROR;
		}
		return code;
	}
	
	
	
	/**
	 * Walking variant that plans between the single start and end points and maps the result to
	 * the same codes.
	 */
	private int calculateWalkRoute() {
		int code;
		boolean isCalculate = AMapNavi.getInstance(this).calculateWalkRoute(
				mStartPoint, mEndPoint);
		Log.d(TAG, "isCalculate:"+isCalculate);
		if (isCalculate) {
			code = CALCULATESUCCESS;
		}else{
			code = CALCULATEERROR;
		}
		return code;
	}
	
	
	/**
	 * With BY_MY_POSITION the route is not planned here until a location fix arrives. onLocation
	 * sets mIsGetGPS and calls back in. The else branch clears the flag again; once the first fix
	 * has arrived, later calls plan with that start point.
	 */
	private void calculateRoute(){
		if(mStartPointMethod == BY_MY_POSITION && !mIsGetGPS && isFrist){
			AMapLocationUtils.getInstance(this).setCallLocation(this);
			showGPSProgressDialog();
		}else{
			mIsGetGPS = false;
			// Only the driving case sends a planning request; any other mTravelMethod falls
			// through to the dialog.
			switch (mTravelMethod) {
			case DRIVER_NAVI_METHOD:
				int driverIndex = calculateDriverRoute();
				if (driverIndex == CALCULATEERROR) {
					showToast("路线计算失败,检查参数情况");
					return;
				}else if(driverIndex == GPSNO){
					return;
				}
				break;
			default:
				break;
			}
			// Reached only when the request was accepted; an error has already returned with a
			// toast and no dialog.
			showProgressDialog();
		}
	}
	
	private void initNavi() {
		mAmapNavi = AMapNavi.getInstance(this);
		// The startGPS result is only logged; planning does not depend on it.
		boolean isOpenGPS = mAmapNavi.startGPS();
		Log.d(TAG, "isOpenGPS:"+isOpenGPS);
	}
	/**
	 * 初始化语音引擎
	 */
	private void initTTS() {
		TTSController ttsManager = TTSController.getInstance(this);
		ttsManager.init();
		// initView, which runs just before this, has already set this activity as the navigation
		// listener on the same instance.
		AMapNavi.getInstance(this).setAMapNaviListener(ttsManager);
	}
	
	private void initView() {
		// 获得导航界面的配置项
		AMapNaviViewOptions viewOptions = mAmapAMapNaviView.getViewOptions();
		// 显示设置菜单按钮
		viewOptions.setSettingMenuEnabled(true);
		// 设置导航界面配置
		mAmapAMapNaviView.setViewOptions(viewOptions);
		
		yunduCheckBox =((RadioButton)findViewById(R.id.yunduCheckBox1));
		shoufeiCheckBox=((RadioButton)findViewById(R.id.shoufeiCheckBox1));
		
		gaosuCheckBox=((RadioButton)findViewById(R.id.gaosuCheckBox1));
		suduCheckBox=((RadioButton)findViewById(R.id.suduCheckBox1));
		HashMap<String, String>map=Util.getSharedPreferencesMap(this);
		String isGaoSu = map.get("GAOSU_SETING");
		String isYunDu = map.get("YUNDU_SETING");
		String isShouFei = map.get("SHOUFEI_SETING");
		
		//设置默认的路线策略
		if(isGaoSu!=null && "1".equals(isGaoSu)){
			gaosuCheckBox.setChecked(true);
			strategy=AMapNavi.DrivingNoExpressways;
		}else if(isYunDu != null && "1".equals(isYunDu)){
			yunduCheckBox.setChecked(true);
			strategy=AMapNavi.DrivingAvoidCongestion;
		}else if(isShouFei!=null && "1".equals(isShouFei)){
			shoufeiCheckBox.setChecked(true);
			strategy=AMapNavi.DrivingSaveMoney;
		}else{
			suduCheckBox.setChecked(true);
		}
		
		// Each listener keeps the four buttons exclusive by unchecking the others. Those unchecks
		// fire the other listeners with arg1 false, which only set isChangeSet, so the calls do
		// not cascade.
		gaosuCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				isChangeSet=true;
				if(arg1){
					suduCheckBox.setChecked(false);
					shoufeiCheckBox.setChecked(false);
					yunduCheckBox.setChecked(false);
				}
			}
		});
		suduCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				isChangeSet=true;
				if(arg1){
					shoufeiCheckBox.setChecked(false);
					gaosuCheckBox.setChecked(false);
					yunduCheckBox.setChecked(false);
				}
			}
		});
		shoufeiCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				isChangeSet=true;
				if(arg1){
					suduCheckBox.setChecked(false);
					gaosuCheckBox.setChecked(false);
					yunduCheckBox.setChecked(false);
				}
			}
		});
		yunduCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				isChangeSet=true;
				if(arg1){
					suduCheckBox.setChecked(false);
					shoufeiCheckBox.setChecked(false);
					gaosuCheckBox.setChecked(false);
				}
			}
		});
		// Closing the panel rebuilds strategy from whichever button is checked. Checking the
		// congestion option, for example, gives DrivingAvoidCongestion and saves GAOSU "0",
		// SHOUFEI "0", YUNDU "1". It then replans, but only if a button changed since the panel
		// opened.
		findViewById(R.id.cancle_show_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			
				findViewById(R.id.setingLayout).setVisibility(View.GONE);
				if(isChangeSet){
					// The speed option has no branch below, so it maps to DrivingDefault with
					// every saved flag "0".
					strategy = AMapNavi.DrivingDefault;
					String isGaoSu="0";
					String isYunDu="0";
					String isShouFei="0";
					if(yunduCheckBox.isChecked()){
						strategy = AMapNavi.DrivingAvoidCongestion;
						isYunDu="1";
					}else if(shoufeiCheckBox.isChecked()){
						strategy = AMapNavi.DrivingSaveMoney;
						isShouFei="1";
					}else if(gaosuCheckBox.isChecked()){
						strategy = AMapNavi.DrivingNoExpressways;
						isGaoSu="1";
					}
					
					Log.i(TAG, "strategy=="+strategy);
					Util.saveNaviConfig(SimpleNaviActivity.this, isGaoSu, isShouFei, isYunDu);
					
					// isFrist is already false by now, so this goes straight to planning with the
					// current start point.
					calculateRoute();
				}
				isChangeSet=false;
			}
		});
		AMapNavi.getInstance(this).setAMapNaviListener(this);
	}
	/**
	 * Set by any radio button change and cleared when the panel closes, whether through this
	 * button or the back key.
	 */
	boolean isChangeSet=false;
	
	
	/**
	 * 显示Toast
	 * 
	 * @param info
	 */
	private void showToast(String info) {
		ToastUtil.makeText(this,info, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 处理传过来的bundle。
	 */
	private void processBundle(Bundle bundle) {
		// Without extras the emulator default is kept.
		if (bundle != null) {
			mIsEmulatorNavi = bundle.getBoolean("isemulator", true);
		}
	}
	/**
	 * 初始化AmapNaviView，并设置参数，包括语音、路线等。
	 */
	private void init(Bundle savedInstanceState) {
		// Runs only after a successful route calculation, because startNavi follows the route just
		// planned.
		mAmapAMapNaviView.setAMapNaviViewListener(this);
		// 音量键控制媒体音量
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		TTSController.getInstance(this).startSpeaking();
		// 开始导航，模拟导航时先设置行车速度
		if (mIsEmulatorNavi) {//模拟导航
			// The emulator speed is set before startNavi so the simulated run uses it from the
			// start.
			AMapNavi.getInstance(this).setEmulatorNaviSpeed(100);
			AMapNavi.getInstance(this).startNavi(AMapNavi.EmulatorNaviMode);
		} else {//实时导航
			AMapNavi.getInstance(this).startNavi(AMapNavi.GPSNaviMode);
		}
	}
	
	@Override
	public void onNaviCancel() {
		// Closing the navigation view ends the activity, and onDestroy then stops navigation, GPS
		// and speech.
		finish();
	}
	
	@Override
	public void onNaviSetting() {
		// The view's setting menu, enabled in initView, opens the strategy panel; its cancel
		// button applies the choice.
		findViewById(R.id.setingLayout).setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onNaviMapMode(int isLock) {
	}
	
	@Override
	public void onNaviTurnClick() {
	}
	
	@Override
	public void onNextRoadClick() {
	}
	
	@Override
	public void onScanViewButtonClick() {
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The navigation view needs each lifecycle call forwarded, here and in onResume, onPause
		// and onDestroy.
		mAmapAMapNaviView.onSaveInstanceState(outState);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onResume() {
		super.onResume();
		mAmapAMapNaviView.onResume();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onPause() {
		super.onPause();
		mAmapAMapNaviView.onPause();

        Log.d(TAG, "onPause");
	}

    private void stopMyNavi() {
        // Stops guidance, releases the navigation instance, stops GPS and stops speech.
        AMapNavi.getInstance(this).stopNavi();
        AMapNavi.getInstance(this).destroy();
        AMapNavi.getInstance(this).stopGPS();
        TTSController.getInstance(this).stopSpeaking();
    }
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		mAmapAMapNaviView.onDestroy();
       // 停止导航、定位和语音播报
        stopMyNavi();
	}
	
	
	@Override
	public void onInitNaviFailure() {
	}
	
	@Override
	public void onInitNaviSuccess() {
	}
	
	@Override
	public void onStartNavi(int type) {
	}
	
	@Override
	public void onTrafficStatusUpdate() {
	}
	
	@Override
	public void onLocationChange(AMapNaviLocation location) {
	}
	
	@Override
	public void onGetNavigationText(int type, String text) {
	}
	
	@Override
	public void onEndEmulatorNavi() {
	}
	
	@Override
	public void onArriveDestination() {
	}
	@Override
	public void onArrivedWayPoint(int wayID) {
	}

	@Override
	public void onCalculateRouteFailure(int arg0) {
		// A failure only closes the dialog; no message is shown and guidance does not start.
		Log.d(TAG, "onCalculateRouteFailure");
		dissmissProgressDialog();
	}

	@Override
	public void onCalculateRouteSuccess() {
		Log.d(TAG, "onCalculateRouteSuccess");
		dissmissProgressDialog();
		// Every successful calculation, including a replan after a strategy change, leads to init
		// and so to another startNavi call.
		setNavi();
	}

	private void setNavi() {
		 // 获得Intent中bundle数据
        Bundle bundle = getIntent().getExtras();
        // 处理bundle
        processBundle(bundle);

        init(savedInstanceState);
	}
	
	@Override
	public void onGpsOpenStatus(boolean enabled) {
	}
	@Override
	public void onNaviInfoUpdated(AMapNaviInfo naviInfo) {
	}
	
	@Override
	public void onReCalculateRouteForTrafficJam() {
	}
	@Override
	public void onReCalculateRouteForYaw() {
	}
	
	private void showProgressDialog() {
		// A single dialog instance is reused; its message and style are set again on each show.
		if (mProgressDialog == null){
			mProgressDialog = new ProgressDialog(this);
		}
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setCancelable(true);
		mProgressDialog.setMessage("线路规划中");
		mProgressDialog.show();
	}
	
	private void dissmissProgressDialog(){
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}
	
	private void setTextDescription(TextView textView,String description) {
		textView.setText(description);
	}

	private void showGPSProgressDialog() {
		if (mGPSProgressDialog == null){
			mGPSProgressDialog = new ProgressDialog(this);
		}
		mGPSProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mGPSProgressDialog.setIndeterminate(false);
		mGPSProgressDialog.setCancelable(true);
		mGPSProgressDialog.setMessage("定位中...");
		mGPSProgressDialog.show();
	}
	
	private void dissmissGPSProgressDialog(){
		if (mGPSProgressDialog != null) {
			mGPSProgressDialog.dismiss();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			
			// While the panel is open, back closes it without applying changes. The radio buttons
			// keep their new state, but strategy and the saved preferences are left as they were.
			if(findViewById(R.id.setingLayout).getVisibility()==View.VISIBLE){
				findViewById(R.id.setingLayout).setVisibility(View.GONE);
				isChangeSet=false;
			}else{
				finish();
			}
			break;

		default:
			return super.onKeyDown(keyCode, event);
		}
		// Returns true for back, so it never reaches the default handling.
		return true;
	}

	@Override
	public void onLocation(AMapLocation location) {
		// Only the first fix is used; later location callbacks are ignored because isFrist is now
		// false.
		if(isFrist ){
			isFrist=false;
			mIsGetGPS = true;
			mStartPoint = new NaviLatLng(location.getLatitude(), location.getLongitude());
			mStartPoints.clear();
			mStartPoints.add(mStartPoint);
			dissmissGPSProgressDialog();
			// With isFrist cleared, this call takes the planning branch and uses the new start
			// point.
			calculateRoute();
		}
	}
}
