/*
 * Shows the channel's members on an AMap map as avatar markers, together with road-condition
 * reports and shop markers, and lets the user file a new road report by text, photo or video.
 * Member positions arrive by broadcast, are parsed on the main-thread handler and merged into
 * userMarkerMap. Road conditions and shops are requested for the camera centre after the first
 * bound location fix, then every minute, and again after a long touch on the map. Tapping a marker
 * opens a custom info window, chosen by which marker collection holds that marker, while the field
 * following (0, 1 or 2) decides whether location updates move the camera to the device or to the
 * chosen member. Reports go through camera and preview activities and upload helpers, and end in
 * onRefresh, which draws the new condition's marker.
 */
package com.jallerel.talkback;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.content.res.Resources.NotFoundException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.InfoWindowAdapter;
import com.amap.api.maps.AMap.OnCameraChangeListener;
import com.amap.api.maps.AMap.OnMapClickListener;
import com.amap.api.maps.AMap.OnMapTouchListener;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.jallerel.talkback.command.Command;
import com.jallerel.talkback.command.ConfigInfo;
import com.jallerel.talkback.data.LinearMapData;
import com.jallerel.talkback.data.MyLatLng;
import com.jallerel.talkback.data.RoomData;
import com.jallerel.talkback.data.SpeakSeat;
import com.jallerel.talkback.data.UserInfoEntity;
import com.jallerel.talkback.function.TalkOP;
import com.jallerel.talkback.presenter.UserMapLinearMapPersenter;
import com.jallerel.talkback.utils.Util;
import com.jallerel.talkback.view.CustomMapView;
import com.dj.zigonglanternfestival.PicPreviewActivity;
import com.dj.zigonglanternfestival.ReportCameraActivity;
import com.dj.zigonglanternfestival.ShopsInformationBusiness;
import com.dj.zigonglanternfestival.ShowImgsActivity;
import com.dj.zigonglanternfestival.common.ClickPraise;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.database.UserFriend;
import com.dj.zigonglanternfestival.dialog.PopWindowReport;
import com.dj.zigonglanternfestival.dialog.PublicLoadingDialog;
import com.dj.zigonglanternfestival.dialog.RoadConditionWindowReport;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog.AbsCommonDialogClick;
import com.dj.zigonglanternfestival.dialog.factory.NoCancleButtonDialogFactory;
import com.dj.zigonglanternfestival.info.ClickIllegalReport;
import com.dj.zigonglanternfestival.info.ClickTakePic;
import com.dj.zigonglanternfestival.info.NearByInfoEntity;
import com.dj.zigonglanternfestival.info.NoCancleButtonDialogEntify;
import com.dj.zigonglanternfestival.info.SelfDriving;
import com.dj.zigonglanternfestival.info.TalkMorePopViewEntity;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.upyun.impl.ConcreteImageReportHttpUrl;
import com.dj.zigonglanternfestival.upyun.impl.ConcreteVideoUpdateHttpUrl;
import com.dj.zigonglanternfestival.utils.AMapLocationUtils;
import com.dj.zigonglanternfestival.utils.AMapLocationUtils.CallLocation;
import com.dj.zigonglanternfestival.utils.AndroidUtil;
import com.dj.zigonglanternfestival.utils.BottomViewToNearByFragmentUtil;
import com.dj.zigonglanternfestival.utils.BottomViewToNearByFragmentUtil.ComtomsBottomViewListener;
import com.dj.zigonglanternfestival.utils.FileUpdataUpYunUtils;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.ImageUpdateUpYunUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.ObjectAnimatorUtil;
import com.dj.zigonglanternfestival.utils.ReflectCommentsUtils;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.StringUtil;
import com.dj.zigonglanternfestival.utils.TalkShowBottomPopUtil;
import com.dj.zigonglanternfestival.utils.TimeUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.utils.TrafficIllegalReportUtils;
import com.dj.zigonglanternfestival.utils.UpdataUpYunListener;
import com.dj.zigonglanternfestival.utils.Utils;
import com.nineoldandroids.animation.ObjectAnimator;
import com.dalvebex.panda.e.EnumConditionType;
import com.dalvebex.panda.logic.Refresh;
import com.dalvebex.panda.logic.Requests;
import com.dalvebex.panda.model.Condition;
import com.dalvebex.panda.model.ResponseBase;
import com.dalvebex.panda.model.ResponseReportCondition;

import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Implements LocationSource, so the map pulls fixes through activate and deactivate, and Refresh,
 * so road-condition request results arrive in onRefresh and onFaild; this one instance also serves
 * marker taps, map taps and info windows.
 */
public class UserMapActivity extends BaseActivity implements LocationSource, OnClickListener,
		OnMapClickListener, OnMarkerClickListener, InfoWindowAdapter,
		Refresh, ClickTakePic,ClickIllegalReport,ComtomsBottomViewListener{
	/**
	 * isFristLocation lets the location callback start marker polling exactly once; sfkysb is set
	 * in LoadView from the button-control value "1" and, together with isShowReportDialog, decides
	 * whether showReportDialog opens the report popup.
	 */
	private boolean isFristLocation = true,sfkysb=false;
	/**
	 * Latest fix from the location callback, kept static so it outlives this activity; initData
	 * and the locate button reuse it when it is already set.
	 */
	public static AMapLocation aMapLocation;
	/**
	 * Set true in onCreate and false in onDestroy.
	 */
	public static boolean isAction = false;
	/**
	 * Handler message that refreshes the road and shop markers and re-posts itself one minute
	 * later.
	 */
	public static final int GET_MAP_ALL_MARKER = 1001;

	/**
	 * Callback from the bottom popup; forwards straight to dealItemClick.
	 */
	@Override
	public void onClickItemFromPop(int positon, TalkMorePopViewEntity item, int pagePosition) {
		dealItemClick(positon, item, pagePosition);
	}
	/**
	 * 上报
	 */
	private void ShowRoadUpdateDialog(){
		// Inflates the shared report layout but hides its illegal-report row, so this popup offers
		// road reports alone.
		View vReport = View.inflate(context, R.layout.dialog_report, null);
		LinearLayout diareport_ll_illegal_report = (LinearLayout) vReport.findViewById(R.id.diareport_ll_illegal_report);
		diareport_ll_illegal_report.setVisibility(View.GONE);
		RoadConditionWindowReport popWindowReport =new RoadConditionWindowReport(context, vReport, this,this);
		// The half-transparent overlay is shown under the popup and hidden again by the dismiss
		// listener below.
		imgHalfTrans.setVisibility(View.VISIBLE);
		popWindowReport.showAtLocation(trafficmap_report, Gravity.CENTER, 0, 0);
		popWindowReport.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				imgHalfTrans.setVisibility(View.GONE);
			}
		});
	}
	/**
	 * 处理pop中条目的点击
	 * @param position  如果是附近频道，position为位置参数,如果是叨叨 这是第几颗叨叨的位置
	 * @param item
	 * @param pagePosition 如果是附近频道，这是第几页的fragment
	 */
	private void dealItemClick(int position, TalkMorePopViewEntity item, int pagePosition) {
		// Type "105" opens the local road report popup; every other type opens the nearby screen
		// with the item. getHt_type must not be null here, or equals is called on null.
		if (item.getHt_type().equals("105")) {
			ShowRoadUpdateDialog();
		} else {
			Utils.startNearByFragment(context, "", item);
		}
	}
	// 启动拍摄界面的请求码
	public static final int  REQUESTCODE_TAKEPIC = 162;
	// 预览界面要求重新拍摄时的结果码
	public static final int RESULT_TAKEPICAGAIN = 177;
	// 拍摄之后预览图片的请求码
	public static final int  REQUESTCODE_PREPIC = 163;
	/**
	 * Zoom level used whenever the camera is centred together with a zoom, unless self-driving
	 * data supplies its own.
	 */
	private float ZOOM = 16;
	private CustomMapView mapView;
	private CheckBox traffic;
	/**
	 * Set by activate and cleared by deactivate; fixes reach the map's location layer only while
	 * it is non-null.
	 */
	private LocationSource.OnLocationChangedListener mListener;
		private AMap aMap;
	/**
	 * Member markers keyed by uid; rebuilt from a clone on every position batch in
	 * addUserLocation.
	 */
	private HashMap<Integer, Marker> userMarkerMap = new HashMap<Integer, Marker>();
	/**
	 * Latest member positions from the broadcast; getSpeedByUid and setChannalUserImageByMarker
	 * read it too.
	 */
	private List<MyLatLng> myLatLngs;
	/**
	 * uid of the member shown in the bottom-left panel, -1 for none; set from the intent extra
	 * "uid" or by tapping a member marker.
	 */
	private int showUid = -1;
	/**
	 * Makes addUserLocation check for showUid's data on the first batch alone.
	 */
	private boolean isFirst = true;
	/**
	 * Makes the first finished camera change reapply ZOOM once.
	 */
	private boolean isLocationFirst = true;
	private ImageView iv_location_btn, iv_location_user,iv_room_name_pic,
			iv_back, iv_location_user_circle, ll_location_user_update_iv,id_jump_report_iv,id_travel_iv,id_channal_map_line,imgHalfTrans;
	private LinearLayout ll_location_user_update;
	private ViewGroup ll_location_user;
	private TextView id_travel_tv;
	private TextView id_user_sd_tv;
	/**
	 * pop所需的数据
	 */
	private List<TalkMorePopViewEntity> talkList;
	private NearByInfoEntity mEntity;
	private String roomName;
	private View id_channel_upload_distance_layout_iuclude;
	private BottomViewToNearByFragmentUtil mPop;
	private Resources res;
	private Context context;
	/**
	 * Marker whose info window onMarkerClick opened last; used to hide it and to match like
	 * results in onRefresh.
	 */
	private Marker currentInfoWindowMarker;
	/**
	 * View built for the last road-condition window, so a like result can update its count text in
	 * place.
	 */
	private View currentInfoWindowView;
	/**
	 * Conditions from the last list response, plus any appended after a successful report.
	 */
	private List<Condition> listConditions;
	/**
	 * Markers made by addMarker for road conditions; each title is the condition's lkid as a
	 * string.
	 */
	List<Marker> roadUpdateMakerList = new ArrayList<Marker>();
	private View trafficmap_report,id_travel_ll;
	private String TAG = UserMapActivity.class.getSimpleName();
	private String localMapImageUrl = "android.resource://com.dalvebex.panda/"+ R.drawable.talk_map;
	private String localOnLineImageUrl = "android.resource://com.dalvebex.panda/"+ R.drawable.talk_onlie;
	private String localChatListImageUrl = "android.resource://com.dalvebex.panda/"+ R.drawable.talk_channel_list;
	/**
	 * uids whose avatar bitmap has arrived; a uid is absent while its marker still shows the
	 * avatar-less view.
	 */
	private List<Integer> imageloadSucList = new ArrayList<Integer>();
	private String userInfoListUrl = ConfigInfo.BASEURL+ "/api30/yh/hqzw20xx.php";
	/**
	 * 0: camera follows nobody; 1: follows this device's fix; 2: follows the member showUid. Any
	 * map touch resets it to 0.
	 */
	private int following = 0;
	public static final String ISSHOWREPORTVIEW = "isShowReportView";
	private String userName = "";
	private SelfDriving selfDriving = null;
	/**
	 * When false, new fixes and member batches do not move the camera even while following;
	 * setSelfDrivingMap clears it and tapping the member panel sets it again.
	 */
	private boolean lastClickUser = true;
	/**
	 * Whether getDataFromService shows its loading indicator; cleared once cached data has been
	 * loaded.
	 */
	private boolean isShowCache = true;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				// msg.obj is the JSON string forwarded by the broadcast receiver; parsing and
				// marker work run here on the main thread.
				myLatLngs = JSON.parseArray(msg.obj.toString(),
						MyLatLng.class);
				dismissProgressDialog();
				// Marks that data arrived, so the pending timeout (what 3) no longer closes the
				// screen.
				islocation = true;
				addUserLocation(myLatLngs);
				break;
			case 3:
				// Posted 10 s after initData; finishes the activity only if no position batch has
				// been handled by then.
				if (!islocation) {
					ToastUtil.makeText(UserMapActivity.this, "获取数据失败！", Toast.LENGTH_SHORT).show();
					finish();
				}
				break;
			case 101:
				// Sent once nearby channel data is in talkList, from the cache or from the server.
				trafficmap_report.setOnClickListener(UserMapActivity.this);
				break;
			case 102:
				setDefaultLocation();
				break;
			case 5:
				finish();
				// 没有break，继续执行下一个case
				//动画结束才执行
			case 7:
				// Flips isDan to swap the room-name image between the empty and solid drawables,
				// then passes the view, this handler, what 7 and 1000 to the animator helper.
				if(isDan){
					iv_room_name_pic.setImageResource(R.drawable.bellow_tv_empty_white);
					isDan = false;
					ObjectAnimatorUtil.startRoomNameAnimator(iv_room_name_pic, handler, 7, 1000);
				}else{
					iv_room_name_pic.setImageResource(R.drawable.bellow_tv_soild_white);
					isDan = true;
					ObjectAnimatorUtil.startRoomNameAnimator(iv_room_name_pic, handler, 7, 1000);
				}
				break;
			case GET_MAP_ALL_MARKER:
				// Refreshes road and shop markers, then schedules the next run 60 000 ms later, so
				// the cycle keeps going until destoryHandler removes the message.
				getMapAllSortMarkerList();
				handler.sendEmptyMessageDelayed(GET_MAP_ALL_MARKER, 1 * 60 * 1000);
				break;
			}
		}

	};
	/**
	 * Picks which room-name drawable message 7 shows next.
	 */
	boolean isDan = true;
	private BroadcastReceiver broadcastReceiver;
	private Dialog updatedialog;
	/**
	 * Becomes true once the first member-position batch is handled; checked by the timeout
	 * message.
	 */
	private boolean islocation;
	/**
	 * Times of the last ACTION_DOWN and ACTION_UP on the map, compared in requestAllMarker.
	 */
	private long down_time, up_time;
	boolean isShowOnlinePerson;
	/**
	 * From the intent extra ISSHOWREPORTVIEW; together with sfkysb it opens the report popup at
	 * start.
	 */
	private boolean isShowReportDialog = false;
	/**
	 * Nickname, or fallback label, of the member whose info window loaded last.
	 */
	private String friend_name = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// context is this activity; several helpers below cast it back to Activity.
		context = UserMapActivity.this;
		res = this.getResources();
		setContentView(R.layout.activity_user_map);

		isShowOnlinePerson = SharedPreferencesUtil.getBoolean("show_online_person");

		// 获取地图控件引用
		mapView = (CustomMapView) findViewById(R.id.mapView);
		TextView tv_room_name = (TextView) findViewById(R.id.tv_room_name);
		LinearLayout layout1 = (LinearLayout) findViewById(R.id.id_room_name_new);
		setRoomName(tv_room_name);
		roomName = TalkOP.getInstance(this).getRoomData().getName();
		imgHalfTrans=(ImageView) findViewById(R.id.trafficmap_img_halftrans);
		
		findViewById(R.id.iv_user_list).setOnClickListener(this);
		// 在activity执行onCreate时执行mapView.onCreate(savedInstanceState)，创建地图
		mapView.onCreate(savedInstanceState);
		// Receives member positions: cancels the pending timeout (3) and message 2, forwards the
		// JSON as message 1 so all parsing happens on the main thread, and arms message 2 again.
		broadcastReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals(
						"com.jallerel.talkback.room_user_location")) {
					if (handler.hasMessages(3)) {
						handler.removeMessages(3);
					}
					if (handler.hasMessages(2)) {
						handler.removeMessages(2);
					}
					String json = intent.getStringExtra("json");
					Message msg = new Message();
					msg.what = 1;
					msg.obj = json;
					handler.sendMessage(msg);

					// Message 2 is re-armed 60 s after every batch.
					handler.sendEmptyMessageDelayed(2, 60 * 1000);

				}
			}
		};

		ImageButton ib_menu = (ImageButton) findViewById(R.id.iv_menu);
		ib_menu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TalkShowBottomPopUtil.showBottomPop(0,context, null);
			}
		});

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.jallerel.talkback.room_user_location");
		// Registered here and unregistered in onDestroy.
		registerReceiver(broadcastReceiver, filter);

		// Order matters: LoadView sets sfkysb and the views before initData may open the report
		// popup, getSelfDrivingData fills selfDriving before message 102 reads it, and initMap
		// creates aMap before initData moves the camera.
		LoadView();//初始化界面
		getSelfDrivingData();//获取自驾游数据

		initMap();

		// 获取定位信息
		initData();

		isAction = true;
		// Used by updateLinearMapData and by onDestroy.
		userMapLinearMapPersenter = new UserMapLinearMapPersenter(this);

		// After 1 s, message 102 centres the camera on the self-driving data or the stored
		// coordinates.
		handler.sendEmptyMessageDelayed(102, 1000);
	}
	/**
	 * 获取自驾游数据
	 */
	private void getSelfDrivingData(){
		try{
			// Reads the serializable "SELF_DRIVING_DATA_KEY" extra; an object of another type
			// throws ClassCastException, which is caught and leaves selfDriving null.
			Bundle bundle = getIntent().getExtras();
			if(bundle != null){
				selfDriving = (SelfDriving) bundle.getSerializable("SELF_DRIVING_DATA_KEY");
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * 先解析缓存数据，然后去服务器请求
	 */
	private void parseCecheData() {
		// A cached response fills the popup data at once; the server request still runs, without
		// its loading indicator in that case.
		String json = SharedPreferencesUtil.getString("near_by_to_cache");
		if (!TextUtils.isEmpty(json)) {
			mEntity = JSON.parseObject(json, NearByInfoEntity.class);
			talkList = mEntity.getData();
			isShowCache = false;
			handler.sendEmptyMessage(101);
		}
		getDataFromService(isShowCache);

	}

	private void getDataFromService(boolean isShow) {
		// POSTs with no parameters; on state 0 the body is parsed, cached under "near_by_to_cache"
		// and, when its state field is "true", loaded into talkList before message 101 is sent.
		String service_url = ZiGongConfig.BASEURL
				+ "/api40/road_condition/module.php";
		List<BasicNameValuePair> prams = new ArrayList<BasicNameValuePair>();
		HttpPostFromServer server = new HttpPostFromServer(context,
				service_url, isShow, prams);
		server.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
			@Override
			public void state(int state, String json) {
				JSONObject js = null;
				try {
					// The failure state shows a network error toast and returns; unlisted states
					// return without touching the cache.
					switch (state) {
					case 0:
						js = JSONObject.parseObject(json);
						break;
					case HttpPostFromServer.HTTPPOST_SUCCESS:
						break;
					case HttpPostFromServer.HTTPPOST_FAIL:
						ToastUtil
								.makeText(context,
										R.string.app_network_error,
										Toast.LENGTH_SHORT).show();
						return;
					default:
						return;
					}
					if (!TextUtils.isEmpty(json)) {

						// The response is cached before its state field is checked, so a reply
						// whose state is not "true" also replaces the cache.
						SharedPreferencesUtil.saveString(
								"near_by_to_cache", json);
						String jsState = js.getString("state");
						if (jsState != null && jsState.equals("true")) {
							mEntity = JSON.parseObject(json,NearByInfoEntity.class);
							talkList = mEntity.getData();
							handler.sendEmptyMessage(101);
						} else {
							ToastUtil.makeText(context,
									js.getString("msg").toString(),
									Toast.LENGTH_SHORT).show();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		server.execute();// 开始执行请求
	}

	/**
	 * 设置频道名
	 *
	 * @param tv_room_name
	 */
	private void setRoomName(TextView tv_room_name) {
		// Leaves the text view unchanged when there is no room data or the name is empty.
		if (TalkOP.getInstance(this).getRoomData() != null&& !TextUtils.isEmpty(TalkOP.getInstance(this).getRoomData().getName())) {
			tv_room_name.setText(TalkOP.getInstance(this).getRoomData().getName());
		}
	}
	/**
	 * 设置默认的位置
	 */
	private void setDefaultLocation() {
		// Self-driving data takes precedence; otherwise the camera animates to the stored
		// coordinates, or to the fallback strings 30.67 and 104.07 when none are stored, at ZOOM.
		if(selfDriving != null){
			setSelfDrivingMap();
		}else {
			double currentLatitude = Double.parseDouble(SharedPreferencesUtil.getString("latitude","30.67"));
			double currentLongitude = Double.parseDouble(SharedPreferencesUtil.getString("longitude", "104.07"));
			aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLatitude, currentLongitude), ZOOM));
			L.i(TAG,"--->>>animateCamera 1");
		}
	}

	/**
	 * Public wrapper around the base class's progress dialog.
	 */
	public void showDialog(String text) {
		showProgressDialog(text);
	}

	/**
	 * Returns a marker view at once, without the avatar, and starts a Glide load of the avatar.
	 * When the bitmap arrives its uid is recorded in imageloadSucList and, 200 ms later, the
	 * marker stored under that uid at that moment, if any, gets a new icon built by the
	 * three-argument overload. Looking the marker up by uid late means a marker created after the
	 * load started still receives the avatar.
	 */
	private View initNickBitmap(final int uid, final String nick,final boolean isSpeak, String url) {
		// Removing the uid marks the avatar as pending again until this new load delivers.
		if (imageloadSucList.contains(uid)) {
			// new Integer makes remove(Object) delete the value; remove(int) would delete the
			// element at index uid instead.
			imageloadSucList.remove(new Integer(uid));
		}
		View view = LayoutInflater.from(this).inflate(R.layout.item_location, null);
		if (isSpeak) {
			view.findViewById(R.id.item_user_speak).setVisibility(View.VISIBLE);
		} else {
			view.findViewById(R.id.item_user_speak).setVisibility( View.GONE);
		}

        Glide.with(this).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                if (!imageloadSucList.contains(uid)) {
                    imageloadSucList.add(uid);
                }
                // The marker is looked up when the runnable runs, not when the bitmap arrived.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        Marker marker = userMarkerMap.get(uid);
                        if (marker != null) {
                            View view = initNickBitmap(isSpeak, nick, resource);
                            marker.setIcon(BitmapDescriptorFactory.fromView(view));
                        }
                    }
                }, 200);

            }
        });

		return view;
	}

	/*
	 * 用已加载的头像bitmap生成用户marker的视图
	 */
	private View initNickBitmap(boolean isSpeak, String nick, Bitmap bitmap) {
		View view = LayoutInflater.from(this).inflate( R.layout.item_location, null);
		if (isSpeak) {
			view.findViewById(R.id.item_user_speak).setVisibility( View.VISIBLE);
		} else {
			view.findViewById(R.id.item_user_speak).setVisibility( View.GONE);
		}
		ImageView locatView = (ImageView) view.findViewById(R.id.item_location_iv);
		locatView.setImageBitmap(bitmap);

		return view;
	}

	/**
	 * Merges a new position batch into userMarkerMap. The old map is cloned and the live one
	 * cleared; each reported uid either reuses its old marker, which is moved and removed from the
	 * clone, or gets a new one. Whatever stays in the clone belongs to members missing from this
	 * batch and is taken off the map. Example: old markers for uids 4 and 9, batch with 9 and 12:
	 * 9 moves, 12 is added, 4 is removed.
	 */
	private void addUserLocation(Collection<MyLatLng> myLatLngs) {
		HashMap<Integer, Marker> hashMap = (HashMap<Integer, Marker>) userMarkerMap
				.clone();
		userMarkerMap.clear();
		Marker marker;
		for (MyLatLng myLatLng : myLatLngs) {
			Log.i(TAG, "myLatLng = " + myLatLng.getUid() + "  lat:"+ myLatLng.getLatitude());

			 // The device's own user is skipped; its position is shown through the location source
			 // instead.
			 if (myLatLng.getUid() == Command.localUserData .getUid()) {
				continue;
			}
			// A member counts as speaking when any seat in the room's speaker list holds a user
			// with the same uid.
			boolean isSpeak = false;
			RoomData data = TalkOP.getInstance(this).getRoomData();
			if (data != null && data.getSpeakers() != null) {
				for (SpeakSeat speakSeat : data.getSpeakers()) {
					if (speakSeat != null
							&& speakSeat.getUserData() != null
							&& speakSeat.getUserData().getUid() == myLatLng .getUid()) {
						isSpeak = true;
						break;
					}
				}
			}
			if (hashMap.get(myLatLng.getUid()) != null) {
				marker = hashMap.get(myLatLng.getUid());
				// Updates the speed text only while this marker's window is open; id_user_sd_tv
				// belongs to the most recently built member window.
				if (marker.isInfoWindowShown() && id_user_sd_tv != null) {
					id_user_sd_tv.setText(myLatLng.getSpeed());
				}
				marker.setPosition(new LatLng(myLatLng.getLatitude(), myLatLng.getLongitude()));

				// The snippet stores the speaking flag as "true" or "false". With the flag
				// unchanged, the icon is rebuilt only if the avatar has not arrived yet; with it
				// changed, the icon is rebuilt and the snippet updated, so the speaking badge
				// follows the seat list.
				if (marker.getSnippet().equals(isSpeak + "")) {
					if (imageloadSucList.contains(myLatLng.getUid())) {

					} else {
						View view = initNickBitmap(myLatLng.getUid(),
								myLatLng.getNick(), isSpeak,
								myLatLng.getAvatar());
						marker.setIcon(BitmapDescriptorFactory.fromView(view));
					}
				} else {
					View view = initNickBitmap(myLatLng.getUid(),
							myLatLng.getNick(), isSpeak, myLatLng.getAvatar());
					marker.setIcon(BitmapDescriptorFactory.fromView(view));
					marker.setSnippet(isSpeak + "");
				}

				// Taking the uid out of the clone keeps this marker from being removed after the
				// loop.
				hashMap.remove(myLatLng.getUid());
			} else {
				MarkerOptions markerOptions = new MarkerOptions();
				markerOptions.position(new LatLng(myLatLng.getLatitude(),
						myLatLng.getLongitude()));
				View view = initNickBitmap(myLatLng.getUid(), myLatLng.getNick(), isSpeak, myLatLng.getAvatar());
				markerOptions.icon(BitmapDescriptorFactory.fromView(view));
				// Centred anchor; the title holds the uid, which getInfoWindow,
				// setChannalUserImageByMarker and showUserListMarker parse back.
				markerOptions.anchor(0.5f, 0.5f);
				markerOptions.title("" + myLatLng.getUid());
				markerOptions.snippet(isSpeak + "");
				marker = aMap.addMarker(markerOptions);
			}

			userMarkerMap.put(myLatLng.getUid(), marker);
		}
		// Markers left in the clone belong to members absent from this batch.
		if (hashMap.size() > 0) {
			for (Marker m : hashMap.values()) {
				m.remove();
			}
		}
		boolean hasUserData = false;
		// On the first batch alone: when showUid came from the intent, the bottom-left panel shows
		// that member's avatar, or a toast says there is no position for them.
		if (showUid >= 0 && isFirst) {
			for (MyLatLng myLatLng : myLatLngs) {
				if (myLatLng.getUid() == showUid
						&& showUid != Command.localUserData.getUid()) {
					hasUserData = true;

					setLocationImageViewVisible(View.VISIBLE);
					iv_location_user.setVisibility(View.GONE);
					ll_location_user.setBackgroundResource(R.drawable.location_normal_usermap);

					GlideImageLoaderUtils.circlePersonImageLoader(context, myLatLng.getAvatar(), iv_location_user_circle);
					break;
				}
			}
			if (!hasUserData && showUid != Command.localUserData.getUid()) {
				showToast("没有该用户的位置信息");
			}

		}
		// While following a member (following 2) with lastClickUser set, the camera moves to that
		// member's marker on every batch.
		if (showUid >= 0 && showUid != Command.localUserData.getUid()) {

			Marker m = userMarkerMap.get(showUid);

			if (m != null && following == 2 && lastClickUser) {
				setAnimateCamera(m.getPosition());
			}
		}

		// Cleared after the first batch so the showUid check above runs once.
		isFirst = false;
	}

	/**
	 * Changes the centre only; the zoom stays as it is.
	 */
	private void setAnimateCamera(LatLng m) {
		aMap.animateCamera(CameraUpdateFactory.changeLatLng(m));
		L.i(TAG,"--->>>animateCamera 2");
	}

	/*
	 * 初始化页面上的点击
	 */
	private void LoadView() {
		// Binds the views and click listeners used by onClick; must run before the report popup or
		// the distance panel are touched.
		iv_room_name_pic = (ImageView) findViewById(R.id.tv_room_name_pic);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_location_btn = (ImageView) findViewById(R.id.iv_location_btn);
		id_channel_upload_distance_layout_iuclude = findViewById(R.id.id_channel_upload_distance_layout_iuclude);
		iv_location_user = (ImageView) findViewById(R.id.iv_location_user);
		id_channal_map_line = (ImageView) findViewById(R.id.id_channal_map_line);
		iv_location_user_circle = (ImageView) findViewById(R.id.iv_location_user_circle);
		ll_location_user_update = (LinearLayout) findViewById(R.id.ll_location_user_update);
		ll_location_user_update_iv = (ImageView) findViewById(R.id.ll_location_user_update_iv);
		id_jump_report_iv = (ImageView) findViewById(R.id.id_jump_report_iv);
		ll_location_user = (ViewGroup) findViewById(R.id.ll_location_user);
		traffic = (CheckBox) findViewById(R.id.traffic);

		id_travel_iv = (ImageView) findViewById(R.id.id_travel_iv);
		id_travel_tv = (TextView) findViewById(R.id.id_travel_tv);
		id_travel_ll = findViewById(R.id.id_travel_ll);
		
		trafficmap_report = findViewById(R.id.trafficmap_report);
		// The report button is shown only when the button-control object exists and its getSfkysb
		// value is "1"; sfkysb mirrors that visibility for showReportDialog.
		if(TalkOP.getInstance(getApplicationContext()).getButtonControl()!=null){
			if(TalkOP.getInstance(getApplicationContext()).getButtonControl()	.getSfkysb() != null && TalkOP.getInstance(getApplicationContext()).	getButtonControl().getSfkysb().equals("1") ) {
				trafficmap_report.setVisibility(View.VISIBLE);
				sfkysb=true;
			}else{
				trafficmap_report.setVisibility(View.GONE);
				sfkysb=false;
			}
		
		}else{
			trafficmap_report.setVisibility(View.GONE);
			sfkysb=false;
		}
		
		traffic.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		iv_location_btn.setOnClickListener(this);
		ll_location_user.setOnClickListener(this);
		trafficmap_report.setOnClickListener(this);
		id_channel_upload_distance_layout_iuclude.setOnClickListener(this);
	}
	/**
	 * Opens the road report popup 400 ms later when both sfkysb and the intent flag are set.
	 */
	private void showReportDialog(){
			if(  sfkysb &&isShowReportDialog){
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {

						showUpdateDialog();
					}
				}, 400);

			}
	}

	/**
	 * Reads intent options, positions the camera and starts the member-position load. With extra
	 * "uid" equal to the device user it follows the device (following 1); with another
	 * non-negative uid it follows that member (following 2); without "uid", a cached fix centres
	 * the camera. Then a loading dialog is shown, the 10 s timeout (message 3) is armed and member
	 * positions are requested.
	 */
	private void initData() {

		userName = SharedPreferencesUtil.getString("USER_ID");
		Bundle bundle1 = getIntent().getExtras();
		if (bundle1 != null) {
			isShowReportDialog = bundle1.getBoolean(ISSHOWREPORTVIEW, false);
			Log.i("infos","isShowReportDialog  -->  "+ isShowReportDialog + "  sfkysb-->  "+sfkysb);
			showReportDialog();
		}
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("uid")) {
			showUid = bundle.getInt("uid", -1);
			if (showUid == Command.localUserData.getUid()) {
				// 跟随自己
				following = 1;
				// Needs both a bound listener and a cached fix; otherwise location is restarted
				// and the user is asked to wait.
				if (mListener != null && aMapLocation != null) {
					mListener.onLocationChanged(aMapLocation);
					aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
							new LatLng(aMapLocation.getLatitude(),
									aMapLocation.getLongitude()), ZOOM));
					L.i(TAG,"--->>>animateCamera 3");
				} else {
					AMapLocationUtils.getInstance(this).init();
					ToastUtil.makeText(this, "请稍后...", Toast.LENGTH_LONG).show();
				}
				dismissProgressDialog();
			} else if (showUid >= 0) {
				// 跟随指定的人
				following = 2;
			}

		} else if (aMapLocation != null) {
			aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
					new LatLng(aMapLocation.getLatitude(), aMapLocation
							.getLongitude()), ZOOM));
			L.i(TAG,"--->>>animateCamera 4");
			if (mListener != null) {
				mListener.onLocationChanged(aMapLocation);
			}
		}

		showDialog("正在加载...");
		handler.sendEmptyMessageDelayed(3, 10 * 1000);
		// Paired with exitUsersLocation(0) in onDestroy; results come back through the broadcast
		// receiver.
		TalkOP.getInstance(this).requestUsersLocation(0);
	}
	/**
	 * 设置自驾游数据
	 */
	private void setSelfDrivingMap(){
		// Centres on the self-driving coordinates and zoom, keeping 30.67, 104.07 and ZOOM unless
		// all three strings are non-empty; getJd is read as longitude and getWd as latitude. It
		// then shows the entry view, adds a marker once the annotation image is cached, and clears
		// lastClickUser so following updates stop pulling the camera away. A string that fails to
		// parse throws, is caught, and skips every later step.
		try{
			if(selfDriving != null){
				String jd = selfDriving.getJd();
				String wd = selfDriving.getWd();
				String zoom = selfDriving.getZoom();
				L.i(TAG,"--->>>jd:"+jd+",wd:"+wd+",zoom:"+zoom);
				double currentLatitude = Double.parseDouble("30.67");
				double currentLongitude = Double.parseDouble("104.07");
				float mZoom = ZOOM;
				if(!TextUtils.isEmpty(jd) && !TextUtils.isEmpty(wd) && !TextUtils.isEmpty(zoom)){
					currentLongitude = Double.parseDouble(jd);
					currentLatitude = Double.parseDouble(wd);
					mZoom = Float.parseFloat(zoom);
				}
				L.i(TAG,"--->>>currentLatitude:"+currentLatitude+",currentLongitude:"+currentLongitude+",mZoom:"+mZoom);
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLatitude, currentLongitude), mZoom));

				setSelfDrivingView(selfDriving);
				GlideImageLoaderUtils.cacheBitmap(context, selfDriving.getAnno_url(), new GlideImageLoaderUtils.OnCacheBigmatSuccess() {
					@Override
					public void onResourceReady(Bitmap bitmap) {
						addSelfDrivingMarker(bitmap);
					}

					@Override
					public void onLoadFailed() {

					}
				});

				lastClickUser = false;
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Scales the cached image to 70 x 70 px, anchors its bottom-left corner on the point and adds
	 * it as a draggable marker; it is added to none of this class's marker collections.
	 */
	private void addSelfDrivingMarker(Bitmap bmp){
		try{
			MarkerOptions options = new MarkerOptions();
			options.position(new LatLng(Double.parseDouble(selfDriving.getWd()),Double.parseDouble(selfDriving.getJd())));

			Bitmap mBitmap = Bitmap.createScaledBitmap(bmp, 70, 70, true);
			BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(mBitmap);
			options.icon(bd);
			options.anchor(0, 1);
			options.draggable(true);

			aMap.addMarker(options);
		}catch (Exception e){
			e.printStackTrace();
		}

	}
	/**
	 * 设置自驾游入口视图
	 */
	private void setSelfDrivingView(SelfDriving selfDriving){
		// The entry view appears only with a marker URL; tapping it runs setSelfDrivingMap again.
		if(!TextUtils.isEmpty(selfDriving.getMarker_url())){
			id_travel_ll.setVisibility(View.VISIBLE);
			GlideImageLoaderUtils.circlePandaImageLoader(context, selfDriving.getMarker_url(), id_travel_iv);
			id_travel_ll.setOnClickListener(this);
		}else{
			id_travel_ll.setVisibility(View.GONE);
		}
	}
	/**
	 * 设置显示当前位置
	 */
	private void setMyLocation() {
		// With no network a toast is shown and the location layer stays as setUpMap left it.
		if (!isNetWorkLink()) {
			return;
		} else {
			aMap.setMyLocationEnabled(true);
		}
	}

	/**
	 * 是否有网络连接
	 *
	 * @return
	 */
	private boolean isNetWorkLink() {
		// Returns true when an active network exists and reports isAvailable; otherwise shows the
		// network error toast as a side effect.
		boolean result = false;
		ConnectivityManager manager = (ConnectivityManager) context .getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = manager.getActiveNetworkInfo();
		if (networkinfo != null && networkinfo.isAvailable()) {
			result = true;
		} else {
			ToastUtil.makeText(context, R.string.app_network_error, Toast.LENGTH_SHORT).show();
		}
		return result;
	}
	/*
	 * 初始化AMap对象
	 */
	private void initMap() {
		// Fetches aMap once, registers the location callback, UI settings and listeners, then
		// applies the location style in setUpMap.
		if (aMap == null) {
			aMap = mapView.getMap();
		}
		// On each fix: while the listener is bound, the fix goes to the location layer and into
		// the static field, and the first such fix starts marker polling. With following 1 and
		// lastClickUser the camera moves to the fix. The distance panel data is recalculated every
		// time.
		AMapLocationUtils.getInstance(this).setCallLocation(
				new CallLocation() {
					@Override
					public void onLocation(AMapLocation aMapLocation) {
						if (mListener != null) {
							mListener.onLocationChanged(aMapLocation);
							UserMapActivity.aMapLocation = aMapLocation;
							/*
							 * 第一次执行定位成功后
							 */
							if (isFristLocation) {
								getMarker();
								isFristLocation = false;
							}
						}

						if (following == 1 && lastClickUser) {
							setAnimateCamera(new LatLng(aMapLocation.getLatitude(),aMapLocation.getLongitude()));
						}

						updateLinearMapData();
					}
				});
		UiSettings mUiSettings = aMap.getUiSettings();
		mUiSettings.setCompassEnabled(true);
		mUiSettings.setZoomControlsEnabled(true);

		aMap.setOnMarkerClickListener(this);
		aMap.setOnMapClickListener(this);
		aMap.setInfoWindowAdapter(this);
		aMap.moveCamera(CameraUpdateFactory.zoomTo(ZOOM));
		setUpMap();

		// Any touch cancels following; touches are also timed so a long press refreshes the
		// markers.
		aMap.setOnMapTouchListener(new OnMapTouchListener() {
			@Override
			public void onTouch(MotionEvent arg0) {
				following = 0;
				requestAllMarker(arg0);
			}
		});

		aMap.setOnCameraChangeListener(new OnCameraChangeListener() {

			@Override
			public void onCameraChangeFinish(CameraPosition arg0) {

				// The first finished camera change reapplies ZOOM once, whatever an earlier move
				// set it to.
				if (isLocationFirst) {
					aMap.moveCamera(CameraUpdateFactory.zoomTo(ZOOM));
					isLocationFirst = false;
				}
			}

			@Override
			public void onCameraChange(CameraPosition arg0) {

			}
		});
	}

	/**
	 * 更新上报路况的距离信息视图数据
	 */
	private void updateLinearMapData(){
		// Starts empty; it is filled only when iv_location_user's tag holds the lkid of a known
		// condition, otherwise the presenter receives the empty object.
		LinearMapData linearMapData = new LinearMapData();

		LatLng latLng = getLatLngByLocationUserUpdateView();

		if(latLng != null){
			// The distance runs from the condition's GPS point to the stored coordinates, not to
			// the live fix.
			String longtude = SharedPreferencesUtil.getString("longitude", "104.07");
			String latitude = SharedPreferencesUtil.getString("latitude", "30.67");
			double mLongtude = Double.valueOf(longtude);
			double mLatitude = Double.valueOf(latitude);
			LatLng currentlatLng = new LatLng(mLatitude, mLongtude);

			if(iv_location_user.getTag() != null){
				int lkid = 0;

				try{
					// The tag is set to an int lkid in setUpdateImageByMarker; if unboxing fails,
					// lkid stays 0.
					lkid = (int) iv_location_user.getTag();
				}catch (Exception e){
					e.printStackTrace();
				}

				Condition condition = getClickUserUpdateCondition(listConditions,lkid);

				if(condition != null){
					String distance = getCalculateDistanceByLatLng(latLng, currentlatLng);
					linearMapData.setUpload_distance_content(distance);

					String headIcon = SharedPreferencesUtil.getString("CHANNEL_HEADICON");
					linearMapData.setHead_icon(headIcon);

					// The condition's lklx selects an EnumConditionType, whose solid icon and enum
					// name go into the panel data.
					int uploadIconResId = EnumConditionType.getEnumById(condition.getLklx()).getSolidIcon();
					linearMapData.setUpload_icon(uploadIconResId);

					EnumConditionType et = EnumConditionType.getEnumById(condition.getLklx());
					String uploadContent = et.name();
					linearMapData.setUpload_content(uploadContent);
				}

			}
		}
		userMapLinearMapPersenter.updateLinearMapData(linearMapData);
	}

	private UserMapLinearMapPersenter userMapLinearMapPersenter;
	/*
	 * 获取地图上显示的标记，并定时刷新
	 */
	private void getMarker() {
		// Called once, on the first bound fix; the refresh then repeats through message
		// GET_MAP_ALL_MARKER every 60 s.
		L.d(TAG,"--->>>getMarker");
		getMapAllSortMarkerList();
		handler.sendEmptyMessageDelayed(GET_MAP_ALL_MARKER, 1 * 60 * 1000);
	}
	/**
	 * Refreshes markers when a touch lasts over 300 ms from down to up: down at 10 000 ms and up
	 * at 10 450 ms triggers it, a 200 ms tap does not.
	 */
	private void requestAllMarker(MotionEvent arg0) {
		L.d(TAG,"--->>>getAction:"+arg0.getAction());
		switch (arg0.getAction()) {
			case MotionEvent.ACTION_DOWN:
				down_time = System.currentTimeMillis();
				break;
			case MotionEvent.ACTION_UP:
				up_time = System.currentTimeMillis();
				if (up_time - down_time > 300) {
					getMapAllSortMarkerList();
				}
				break;
		}
	}
	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {
		// Gives the location layer a car icon, a black 3 px stroke and an accuracy fill with alpha
		// 100 of 255, and makes this activity its location source, which leads the map to call
		// activate with its listener.
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory	.fromResource(R.drawable.my_car_channel));
		myLocationStyle.strokeColor(Color.BLACK);
		myLocationStyle.strokeWidth(3.0f);
		myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));
		aMap.setMyLocationStyle(myLocationStyle);
		aMap.setLocationSource(this);
		aMap.setMyLocationEnabled(true);
		aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
		setMyLocation();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The map view needs each lifecycle call forwarded.
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		stopRoomNameBelowAnimator();
	}
	
	/**
	 * Cancels the animator only when one exists and is running.
	 */
	private void stopRoomNameBelowAnimator(){
		if(oa != null){
			if(oa.isRunning()){
				oa.cancel();
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Forwarded so the map view can save its own state.
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// on 'activity'Destroy()时也要调用activity的MapView的这个方法
		isAction = false;
		mapView.onDestroy();
		// Wrapped because unregisterReceiver throws IllegalArgumentException for a receiver that
		// is not registered.
		if (broadcastReceiver != null) {
			try {
				this.unregisterReceiver(broadcastReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		// Drops the location listener, stops the position feed started in initData and removes
		// pending refresh, position, timeout and message-5 entries.
		deactivate();
		TalkOP.getInstance(this).exitUsersLocation(0);
		destoryHandler();
		ShopsInformationBusiness.getInstance().destoryDialog();

		userMapLinearMapPersenter.hideLinearMap();
	}

	/**
	 * Removes queued messages with what GET_MAP_ALL_MARKER, 1, 3 and 5.
	 */
	private void destoryHandler() {
		if (handler.hasMessages(GET_MAP_ALL_MARKER)) {
			handler.removeMessages(GET_MAP_ALL_MARKER);
		}
		if (handler.hasMessages(1)) {
			handler.removeMessages(1);
		}
		if (handler.hasMessages(3)) {
			handler.removeMessages(3);
		}
		if (handler.hasMessages(5)) {
			handler.removeMessages(5);
		}
	}

	/**
	 * Called by the map after setLocationSource; storing the listener lets fixes reach the
	 * location layer.
	 */
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {

		Log.i("activate", "mListener  ==== ");

		mListener = listener;

	}

	/**
	 * Also called from onDestroy; afterwards no fix is forwarded and first-fix marker polling
	 * cannot start.
	 */
	@Override
	public void deactivate() {
		mListener = null;

	}


	
	/**
	 * The back button and back key first close the distance panel and stop the map view
	 * intercepting touches; the activity finishes only when the panel is already hidden.
	 */
	private void finishActivity()
	{
		if(id_channel_upload_distance_layout_iuclude.getVisibility()==View.VISIBLE)
		{
			id_channel_upload_distance_layout_iuclude.setVisibility(View.GONE);
			mapView.setIsIntercept(false);
		}else
		{
			finish();
		}
		
	}
	/**
	 * Dispatches by view id across the header buttons, the locate buttons, the traffic toggle, the
	 * report button, the distance panel and the self-driving entry.
	 */
	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.iv_back) {
			finishActivity();
		} else if (v.getId() == R.id.iv_user_list) {
			// Opening the member list also finishes this screen.
			Intent intent = new Intent(this, RoomUserListActivity.class);
			startActivity(intent);
			finish();
		} else if (v.getId() == R.id.iv_location_btn) {
			/*
			 * 把地图中心定位为用户的当前位置
			 */
			if (mListener != null && aMapLocation != null) {
				CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(
						new LatLng(aMapLocation.getLatitude(), aMapLocation
								.getLongitude()), ZOOM);
				aMap.animateCamera(cameraUpdate);

				L.i(TAG,"--->>>animateCamera 666");
			} else {
				AMapLocationUtils.getInstance(this).init();
				ToastUtil.makeText(this, "请稍后...", Toast.LENGTH_LONG).show();
			}
			// Set even when no fix exists yet, so the next fix moves the camera if lastClickUser
			// is set.
			following = 1;
		} else if (v.getId() == R.id.ll_location_user) {
			/*
			 * 把地图中心定位为某一指定用户的位置
			 */
			if (showUid >= 0 && showUid != Command.localUserData.getUid()) {
				Marker marker = userMarkerMap.get(showUid);
				if (marker != null) {
					setAnimateCamera(marker.getPosition());
					lastClickUser = true;
				}

			}
			// following becomes 2 even when no member is selected.
			following = 2;
		} else if (v.getId() == R.id.traffic) {
			/*
			 * 显示实时交通状况
			 */
			if (((CheckBox) v).isChecked()) {
				traffic.setBackgroundDrawable(getResources() .getDrawable(R.drawable.city_traffic_light_pressed_new));
			} else {
				traffic.setBackgroundDrawable(getResources() .getDrawable(R.drawable.city_traffic_light_normal_new));
			}
			// The background is swapped to match, and the traffic layer follows the checkbox's
			// checked state.
			aMap.setTrafficEnabled(((CheckBox) v).isChecked());

		} else if (v.getId() == R.id.trafficmap_report) {

					// Opens the full report popup, including the illegal-report row.
					ShowGPSDialog();


		} else if (v.getId() == R.id.id_jump_report_iv) {
			// Shows the distance panel and makes the map view intercept touches until the panel is
			// closed.
			mapView.setIsIntercept(true);
			id_channel_upload_distance_layout_iuclude.setVisibility(View.VISIBLE);
			updateLinearMapData();
		}else if (v.getId() == R.id.ll_location_user_update_iv) {
			// Centres on the condition whose lkid is in iv_location_user's tag; nothing happens
			// when it cannot be resolved.
			LatLng latLng = getLatLngByLocationUserUpdateView();
			
			if (latLng != null) {
				aMap.animateCamera(CameraUpdateFactory.changeLatLng(latLng));
				L.i(TAG,"--->>>animateCamera 7");
				
			}
			
		}else if (v.getId() == R.id.iv_location_user) {
			
			LatLng latLng = getLatLngByLocationUserUpdateView();
			
			if (latLng != null) {
				aMap.animateCamera(CameraUpdateFactory.changeLatLng(latLng));
				L.i(TAG,"--->>>animateCamera 8");
			}
			
		}else if(v.getId() == R.id.id_channel_upload_distance_layout_iuclude)
		{
			if(id_channel_upload_distance_layout_iuclude.getVisibility() == View.VISIBLE){
				id_channel_upload_distance_layout_iuclude.setVisibility(View.GONE);
				mapView.setIsIntercept(false);
			}
		}else if(v.getId() == R.id.id_travel_ll)
		{
			setSelfDrivingMap();
		}
	}
	/*
	 * 计算两个经纬度之间的距离，并转为字符串表示
	 */
	private String getCalculateDistanceByLatLng(LatLng start,LatLng end) {
		L.i(TAG,"--->>>start longitude:"+start.longitude+",latitude:"+start.latitude);
		L.i(TAG,"--->>>end longitude:"+end.longitude+",latitude:"+end.latitude);
		// Returns metres as a float, which is truncated to int and formatted: 1537.8 m becomes
		// 1537 and then "1km".
		float distance = AMapUtils.calculateLineDistance(start, end);

		return getCalculateDistanceByDistance((int) distance);
	}
	
	/**
	 * Resolves iv_location_user's tag (an lkid) to its condition and parses its GPS string;
	 * returns null when there is no tag, no match, or any step throws.
	 */
	private LatLng getLatLngByLocationUserUpdateView(){
		LatLng result = null;
		
		try{
			if(iv_location_user.getTag()!=null){
				int lkid = (int) iv_location_user.getTag();
				
				Condition condition = getClickUserUpdateCondition(listConditions, lkid);
				
				if(condition != null){
					LatLng latLngByFormatedStr = StringUtil.getLatLngByFormatedStr(condition.getGps());
					
					L.i(TAG,"--->>>condition longitude:"+latLngByFormatedStr.longitude+",latitude:"+latLngByFormatedStr.latitude);
					
					result = latLngByFormatedStr;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
	
		return result;
	}

	/**
	 * 获取附近频道数据
	 *
	 * @return
	 */
	private List<TalkMorePopViewEntity> getTestData() {
		// Returns talkList, or null when it is null or empty.
		return (talkList != null && talkList.size() > 0) ? talkList : null;
	}

	/**
	 * 显示没有gps信号的弹框
	 */
	private void showNoGPSDialog() {
		NoCancleButtonDialogEntify nEntify = new NoCancleButtonDialogEntify();
		nEntify.setTitleStr("提示");
		nEntify.setContext(context);
		nEntify.setContentStr("对不起，当前位置没有GPS信号，请确保您在室外！");

		nEntify.setaClick(new AbsCommonDialogClick() {
			@Override
			public void confirmClick() {
			}

			@Override
			public void cancelClick() {

			}
		});
		NoCancleButtonDialogFactory factory = new NoCancleButtonDialogFactory( nEntify);
		factory.createDialog().show();
	}

	/**
	 * A tap on the empty map hides the last opened info window.
	 */
	@Override
	public void onMapClick(LatLng paramLatLng) {
		L.i(TAG,"--->>>onMapClick");
		if (currentInfoWindowMarker != null) {
			currentInfoWindowMarker.hideInfoWindow();
		}
	}

	/**
	 * Opens the window, centres on the marker and updates the bottom-left panel; returning true
	 * stops the map's default marker handling.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		L.i(TAG,"--->>>onMarkerClick");
		currentInfoWindowMarker = marker;
		marker.showInfoWindow();

		aMap.animateCamera(CameraUpdateFactory.changeLatLng(marker.getPosition()));
		L.i(TAG,"--->>>animateCamera 9");
		// 设置频道用户头像
		setChannalUserImageByMarker(marker);

		return true;
	}

	/*
	 * 根据点击的marker设置频道界面的左下角头像信息
	 */
	private void setChannalUserImageByMarker(final Marker marker) {
		// Road markers are left to setUpdateImageByMarker. For other markers the title is parsed
		// as a uid; if that succeeds the member is followed (following 2) and, when present in
		// myLatLngs, their avatar is shown. Any exception is swallowed, and a failed parse leaves
		// showUid unchanged.
		try {
			if (isContainsUpdateImageMarker(marker)) {
				return;
			}
			showUid = Integer.parseInt(marker.getTitle());
			following = 2;
			for (MyLatLng myLatLng : myLatLngs) {
				if (myLatLng.getUid() == showUid) {
					setLocationImageViewVisible(View.VISIBLE);
					ll_location_user.setBackgroundResource(R.drawable.location_normal_usermap);
					iv_location_user.setVisibility(View.GONE);
					iv_location_user_circle.setVisibility(View.VISIBLE);

					GlideImageLoaderUtils.circlePersonImageLoader(context, myLatLng.getAvatar(), iv_location_user_circle);
					break;
				}
			}
		} catch (Exception e) {

		}
	}

	/**
	 * The panel and its divider line change visibility together here.
	 */
	private void setLocationImageViewVisible(int visible) {
		ll_location_user.setVisibility(visible);
		id_channal_map_line.setVisibility(visible);
	}

	/*
	 * 根据点击的路况marker设置频道界面的左下角上报图标
	 */
	private void setUpdateImageByMarker(Marker marker) {
		// Finds the condition whose lkid equals the marker title, stores that lkid in
		// iv_location_user's tag, shows its info icon and hides the jump-to-report view.
		// updateLinearMapData, getLatLngByLocationUserUpdateView and
		// setUploadImageAndJumpUpdateDistanceViewVisible all read that tag.
		try {
			if (roadUpdateMakerList.contains(marker)) {
				L.i(TAG,"--->>>111");
				Condition condition = null;

				for (int i = 0; i < listConditions.size(); i++) {
					condition = listConditions.get(i);

					String title = marker.getTitle();
					int lkid = condition.getLkid();
					L.i(TAG,"--->>>title:"+title+",lkid"+lkid);
					if (title.equals(lkid + "")) {
						setLocationImageViewVisible(View.VISIBLE);
						iv_location_user_circle.setVisibility(View.GONE);
						iv_location_user.setVisibility(View.VISIBLE);
						iv_location_user.setTag(condition.getLkid());
						iv_location_user.setOnClickListener(this);

						int uploadIconResId = EnumConditionType.getEnumById(condition.getLklx()).getInfoIcon();
						iv_location_user.setBackgroundResource(uploadIconResId);
						setJumpReportViewVisible(View.INVISIBLE);
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * 设置跳转到上报界面
	 *
	 * @param visible
	 */
	private void setJumpReportViewVisible(int visible) {
		// Re-registers the click listener on every call, so the view responds whenever it is
		// shown.
		id_jump_report_iv.setVisibility(visible);
		id_jump_report_iv.setOnClickListener(this);
	}

	/*
	 * 判断点击的marker是否是路况救助图标
	 */
	private boolean isContainsUpdateImageMarker(Marker marker) {
		// Road markers are told apart from member and shop markers solely by membership in
		// roadUpdateMakerList.
		return roadUpdateMakerList != null
				&& roadUpdateMakerList.contains(marker);
	}

	/**
	 * Returns null; the views come from getInfoWindow.
	 */
	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	/*
	 * 拆分视频地址，第二项为视频缩略图地址
	 */
	private String[] parseVideoUrl(String videoUrl) {
		// Splits on '|', escaped because split takes a regex; callers read index 1 as the
		// thumbnail URL, so "a.mp4|a.jpg" gives ["a.mp4", "a.jpg"]. Returns null for empty input.
		String[] strUrl = null;
		if (!TextUtils.isEmpty(videoUrl)) {
			strUrl = videoUrl.split("\\|");
		}
		return strUrl;
	}

	/*
	 * 根据路况id查找路况
	 */
	private Condition getConditionById(int id) {
		// Linear search by lkid; returns null when none matches.
		for (Condition condition : listConditions) {
			if (condition.getLkid() == id) {
				return condition;
			}
		}
		return null;
	}

	/*
	 * 显示路况marker的信息窗口
	 */
	private View showRoadUpdateMarker(Marker marker) {
		// Returns null when the title's lkid is not in listConditions.
		final Condition condition = getConditionById(Integer.parseInt(marker.getTitle()));
		if (condition == null) {
			return null;
		}
		View view = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_conditioninfo, null);

		TextView txtUploaderName = (TextView) view.findViewById(R.id.diaconditioninfo_txt_uploadername);
		TextView txtType = (TextView) view.findViewById(R.id.diaconditioninfo_txt_type);
		TextView txtTime = (TextView) view.findViewById(R.id.diaconditioninfo_txt_uploadtime);
		TextView txtComCount = (TextView) view.findViewById(R.id.diaconditioninfo_txt_comcount);
		TextView txtSupportCount = (TextView) view.findViewById(R.id.diaconditioninfo_txt_supportcount);
		TextView txtDistance = (TextView) view.findViewById(R.id.diaconditioninfo_txt_distance);
		TextView txtAddress = (TextView) view.findViewById(R.id.diaconditioninfo_txt_address);
		ImageView imgClose = (ImageView) view.findViewById(R.id.diaconditioninfo_img_close);
		ImageView imgComment = (ImageView) view.findViewById(R.id.diaconditioninfo_img_comment);
		ImageView imgSupport = (ImageView) view.findViewById(R.id.diaconditioninfo_img_support);
		ImageView imgCondition = (ImageView) view.findViewById(R.id.diaconditioninfo_img_condition);
		ImageView imgConditionType = (ImageView) view.findViewById(R.id.diaconditioninfo_img_type);
		ImageView imgUploaderAvatar = (ImageView) view.findViewById(R.id.diaconditioninfo_img_uploaderavatar);

		txtUploaderName.setText(condition.getCyh());
		txtComCount.setText(String.valueOf(condition.getPls()));
		txtSupportCount.setText(String.valueOf(condition.getZs()));
		txtType.setText(Utils.parseTitle(EnumConditionType.getEnumById(condition.getLklx()).toString()));
		// The upload time string is converted to milliseconds and shown as a time relative to now.
		txtTime.setText(TimeUtil.getSpokenTimeToNow(TimeUtil.getMillByString(condition.getSbsj())) + "发布");

		// getDistance is truncated to int metres and formatted by getCalculateDistanceByDistance.
		String distance = getCalculateDistanceByDistance((int) condition.getDistance());
		L.d(TAG, "juli:" + distance);
		txtDistance.setText("距离" + distance);
		txtAddress.setText(condition.getAddress());

		// One listener serves close, comment, address and like, and keeps the count view so a like
		// can update it.
		ConditionInfoOnClickListener clickListener = new ConditionInfoOnClickListener(condition, txtSupportCount);
		txtAddress.setOnClickListener(clickListener);
		imgComment.setOnClickListener(clickListener);
		imgSupport.setOnClickListener(clickListener);
		imgClose.setOnClickListener(clickListener);

		// 路况图片：有图片显示图片，有视频显示视频缩略图，否则显示类型图标
		if (!TextUtils.isEmpty(condition.getPicurl())) {
			imgConditionType.setImageResource(EnumConditionType.getEnumById(condition.getLklx()).getInfoIcon());
			GlideImageLoaderUtils.squarePandaImageLoader(context, condition.getPicurl(), imgCondition);
		} else if (!TextUtils.isEmpty(condition.getVideo_url())) {
			String[] strPath = parseVideoUrl(condition.getVideo_url());
			imgConditionType.setImageResource(EnumConditionType.getEnumById(condition.getLklx()).getInfoIcon());
			// Only the second part of the split video URL, when present and non-empty, is loaded
			// as the picture.
			if (strPath != null && !TextUtils.isEmpty(strPath[1])) {
				GlideImageLoaderUtils.squarePandaImageLoader(context, strPath[1], imgCondition);
			}
		} else {
			imgCondition.setImageResource(EnumConditionType.getEnumById(condition.getLklx()).getInfoIcon());
		}

		// Tapping the picture opens the image viewer with the photo URL or, for videos, the
		// thumbnail URL.
		imgCondition.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intentImg = new Intent(context, ShowImgsActivity.class);
				if (!TextUtils.isEmpty(condition.getPicurl())) {
					intentImg.putExtra(ShowImgsActivity.INTENT_KEY_SHOWIMGS_IMGURLS, new String[]{condition.getPicurl()});
					startActivity(intentImg);
				} else if (!TextUtils.isEmpty(condition.getVideo_url())) {
					String[] strPath = parseVideoUrl(condition.getVideo_url());
					if (strPath != null && !TextUtils.isEmpty(strPath[1])) {
						intentImg.putExtra(ShowImgsActivity.INTENT_KEY_SHOWIMGS_IMGURLS, new String[]{strPath[1]});
						startActivity(intentImg);
					}
				}
			}
		});

		if (!TextUtils.isEmpty(condition.getTx())) {
			GlideImageLoaderUtils.squarePandaImageLoader(context, condition.getTx(), imgUploaderAvatar);
		} else {
			imgUploaderAvatar.setImageResource(R.drawable.icon_defaultavatar);
		}

		// Kept so onRefresh can update the like count in this exact view.
		currentInfoWindowView = view;
		return view;
	}

	/**
	 * Picks the window by which collection holds the marker: member, road condition (which also
	 * updates the bottom-left panel) or shop; returns null for any other marker.
	 */
	@Override
	public View getInfoWindow(Marker marker) {
		View view = null;
		if (userMarkerMap.containsValue(marker)) {
			// 判断点击的marker是否在userMarkerMap包含
			view = showUserListMarker(marker);
		} else if(roadUpdateMakerList.contains(marker)){
			setUpdateImageByMarker(marker);
			view = showRoadUpdateMarker(marker);
		}else if(ShopsInformationBusiness.shopsMakerList.contains(marker)){//判断当前点击的是否是商户
			view = ShopsInformationBusiness.getInstance().showShopsMarker((Activity) context, marker);
		}


		return view;
	}

	/**
	 * Builds the member window and starts loading the profile; the view is returned at once
	 * showing the loading animation, and the listener fills it in when the request finishes.
	 */
	private View showUserListMarker(final Marker marker) {
		View view = this.getLayoutInflater().inflate(R.layout.dialog_user_map, null);

		final ImageView id_user_head_iv = (ImageView) view.findViewById(R.id.id_user_head_iv);
		final TextView id_user_name_tv = (TextView) view.findViewById(R.id.id_user_name_tv);
		final TextView id_user_jf_tv = (TextView) view.findViewById(R.id.id_user_jf_tv);
		final TextView id_user_pm_tv = (TextView) view.findViewById(R.id.id_user_pm_tv);
		final TextView text_my_friend = (TextView) view.findViewById(R.id.text_my_friend);
		// Stored in the field so addUserLocation can refresh the speed while this window is open.
		id_user_sd_tv = (TextView) view.findViewById(R.id.id_user_sd_tv);
		try {
			id_user_sd_tv.setText(getSpeedByUid(Integer.parseInt(marker.getTitle())));
		} catch (Exception e) {
		}
		final ImageView id_cancle_iv = (ImageView) view.findViewById(R.id.id_cancle_iv);
		final View id_user_rl = view.findViewById(R.id.id_user_rl);

		final View id_loading_rl = view.findViewById(R.id.id_loading_rl);
		final ImageView id_loading_iv = (ImageView) view.findViewById(R.id.id_loading_iv);
		final ImageView id_loading_iv_timeout = (ImageView) view.findViewById(R.id.id_loading_iv_timeout);

		final View id_sex_rl = view.findViewById(R.id.id_sex_rl);
		final ImageView id_sex_iv = (ImageView) view.findViewById(R.id.id_sex_iv);
		final TextView id_nl_tv = (TextView) view.findViewById(R.id.id_nl_tv);

		final TextView id_user_jrsj_tv = (TextView) view.findViewById(R.id.id_user_jrsj_tv);
		final TextView id_loading_text = (TextView) view.findViewById(R.id.id_loading_text);

		final TextView tv_greet_person = (TextView) view.findViewById(R.id.tv_greet_person);
		// 车辆品牌图标
		final ImageView iv_car_bmw=(ImageView)view.findViewById(R.id.iv_car_bmw);
		
		// The profile helper is looked up by reflection at click time; if its class or method is
		// absent the error is logged and the tap does nothing.
		id_user_head_iv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					Class cls = Class.forName("com.dalvebex.panda.utils.PersonInformationUtils");
					Method med = cls.getDeclaredMethod("getPersonInformationList",	new Class[]{Context.class, String.class});
					med.invoke(cls, new Object[]{context, marker.getTitle()});
				}catch (Exception e){
					e.printStackTrace();
					L.e("getPersonInformationList方法没找到！");
				}

			}
		});

		// The marker title is the member's uid, sent as the "userid" parameter.
		getUserinfoList(marker.getTitle(), new UserInfoLoadingFinishListener() {
			@Override
			public void loadStart() {
				startUserInfoLoading(id_loading_iv, id_loading_rl, id_user_rl);
			}

			@Override
			public void loadFinish(UserInfoEntity uie) {
				endUserInfoLoading(id_loading_iv, id_loading_rl, id_user_rl);

				
				Utils.startJumpActivityMethod(context, marker.getTitle(),tv_greet_person,uie.getNc());
				
				
			
				GlideImageLoaderUtils.squarePandaImageLoader(context, uie.getTouxiang(), id_user_head_iv);

				if(!TextUtils.isEmpty(uie.getCar_brand_url())){
					GlideImageLoaderUtils.circlePersonImageLoader(context, uie.getCar_brand_url(), iv_car_bmw);
					iv_car_bmw.setVisibility(View.VISIBLE);
				}else {
					iv_car_bmw.setVisibility(View.INVISIBLE);
				}
				// An empty nickname falls back to a label built from the marker's id.
				if (uie.getNc().length() > 0) {
					id_user_name_tv.setText(uie.getNc());
					friend_name = uie.getNc();
				} else {
					id_user_name_tv.setText("驾友" + marker.getId());
					friend_name = "驾友" + marker.getId();
				}
				
				id_user_jf_tv.setText(uie.getJf());
				id_user_pm_tv.setText(uie.getJfpm());
				id_user_jrsj_tv.setText(uie.getJrsj());
				id_nl_tv.setText(uie.getNl());

				// Values "1" and "0" pick the two sex drawables; anything else gets the neutral
				// one.
				if (uie.getXb().equals("1")) {/* 男 */
					id_sex_rl.setBackgroundResource(R.drawable.ic_sex_nan_bg);
					id_sex_iv.setBackgroundResource(R.drawable.ic_sex_nan);

				} else if (uie.getXb().equals("0")) {/* 女 */
					id_sex_rl.setBackgroundResource(R.drawable.ic_sex_nv_bg);
					id_sex_iv.setBackgroundResource(R.drawable.ic_sex_nv);

				} else {/* 未选择 */
					id_sex_rl.setBackgroundResource(R.drawable.ic_sex_zx_bg);
					id_sex_iv.setBackgroundResource(R.drawable.ic_sex_zx);
				}

				id_cancle_iv.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						marker.hideInfoWindow();
					}
				});
				id_user_rl.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				});

			}

			// Shows the error text and swaps the loading animation for the timeout image; the
			// profile card stays hidden.
			@Override
			public void loadError(String error) {
				id_loading_text.setText(error);
				id_loading_iv_timeout.setVisibility(View.VISIBLE);
				id_loading_iv.setVisibility(View.GONE);
			}

			// Expects id_loading_iv's background to be an AnimationDrawable; any other drawable
			// makes the cast throw ClassCastException.
			private void startUserInfoLoading(ImageView id_loading_iv, View id_loading_rl, View id_user_rl) {
				id_loading_rl.setVisibility(View.VISIBLE);
				id_user_rl.setVisibility(View.GONE);
				/* 动画图片的播放 */
				AnimationDrawable ad = (AnimationDrawable) id_loading_iv.getBackground();
				ad.start();
			}

			private void endUserInfoLoading(ImageView id_loading_iv, View id_loading_rl, View id_user_rl) {
				id_loading_iv.clearAnimation();
				id_loading_rl.setVisibility(View.GONE);
				id_user_rl.setVisibility(View.VISIBLE);
			}
		});

		view.setBackgroundResource(R.drawable.test);

		return view;
	}

	/**
	 * Shows the friend label when the title's uid is in the friend list, hides it otherwise; a
	 * failed parse is logged.
	 */
	private void showMyFriendText(Marker marker, TextView text_my_friend){
		try {
			if(UserFriend.isMyFirend(Integer.parseInt(marker.getTitle()))){
				text_my_friend.setVisibility(View.VISIBLE);
				text_my_friend.setText("我的好友");
			}else{
				text_my_friend.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			L.e("getPersonInformationList方法没找到！");
		}
	}

	/**
	 * Returns the first matching member's speed, or an empty string when the uid is not in
	 * myLatLngs.
	 */
	public String getSpeedByUid(int uid) {
		String speed = "";
		for (MyLatLng myLatLng : myLatLngs) {
			if (myLatLng.getUid() == uid) {
				speed = myLatLng.getSpeed();
				break;
			}
		}
		return speed;
	}

	/**
	 * Callbacks for getUserinfoList: loadStart before the request, loadFinish with a parsed entity
	 * whose state is "true", loadError on timeout.
	 */
	public interface UserInfoLoadingFinishListener {
		public void loadStart();

		public void loadFinish(UserInfoEntity uie);

		public void loadError(String error);
	}

	/**
	 * GETs the profile of userid together with the stored phone and password values. State 1
	 * parses and reports success, state 2 reports a timeout, and other states or a state field
	 * other than "true" notify nobody; a parse failure shows the JSON error toast.
	 */
	private void getUserinfoList(String userid, final UserInfoLoadingFinishListener userInfolistener) {

		if (userInfolistener != null) {
			userInfolistener.loadStart();
		}
		final List<BasicNameValuePair> parm = new ArrayList<BasicNameValuePair>();
		parm.add(new BasicNameValuePair("userid", userid));
		parm.add(new BasicNameValuePair("phone", SharedPreferencesUtil.getString("USER_ID")));
		parm.add(new BasicNameValuePair("pass",	SharedPreferencesUtil.getString("WEIBO_PASSWORD")));

		HttpGetFromServer hpGetFromServer = new HttpGetFromServer(context,
				userInfoListUrl, false, parm);
		hpGetFromServer.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
			@Override
			public void state(int state, String json) {
				switch (state) {
				case 1: // 数据加载成功
					if (!TextUtils.isEmpty(json)) {
						try {
							UserInfoEntity uie = JSON.parseObject(json,UserInfoEntity.class);
							if (uie.getState().equals("true")	&& userInfolistener != null) {
								userInfolistener.loadFinish(uie);
							}
						} catch (Exception e) {
							Util.toastJsonError(context);
						}
					}
					break;

				case 2: // 加载超时

					if (userInfolistener != null) {
						userInfolistener.loadError("加载超时");
					}

					break;
				}
			}
		});
		hpGetFromServer.execute();

	}

	private ObjectAnimator oa;

	/**
	 * Chooses the map icon by the condition's media: picture, video, or neither. The bitmap is
	 * scaled to 70 x 75 px, its bottom-left corner anchored, and the marker is titled with the
	 * lkid and added to roadUpdateMakerList. When lklx maps to no enum value, nothing is added and
	 * null is returned.
	 */
	private Marker addMarker(Condition condition) {
		MarkerOptions markerOption = new MarkerOptions();
		markerOption.position(StringUtil.getLatLngByFormatedStr(condition.getGps()));
		markerOption.title(condition.getLkid() + "");

		Bitmap bmp = null;
		Marker marker = null;

		EnumConditionType et = EnumConditionType.getEnumById(condition.getLklx());

		if (et != null) {
			if (!TextUtils.isEmpty(condition.getPicurl())) {
				bmp = BitmapFactory.decodeResource(res, et.getImgMapIcon());
			} else if (!TextUtils.isEmpty(condition.getVideo_url())) {
				bmp = BitmapFactory.decodeResource(res, et.getVedioMapIcon());
			} else {
				bmp = BitmapFactory.decodeResource(res, et.getOtherMapIcon());
			}

			Bitmap mBitmap = Bitmap.createScaledBitmap(bmp, 70, 75, true);
			BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(mBitmap);
			markerOption.icon(bd);
			markerOption.anchor(0, 1);
			markerOption.draggable(true);

			marker = aMap.addMarker(markerOption);

			roadUpdateMakerList.add(marker);

		}

		return marker;

	}

	/**
	 * params[1] is the response; params[0] is the raw JSON read for 201 and params[2] the request
	 * parameters read for 203. Any open upload dialog is closed first.
	 */
	@Override
	public void onRefresh(int taskId, Object... params) {
		ResponseBase response = (ResponseBase) params[1];
		if (updatedialog != null && updatedialog.isShowing()) {
			updatedialog.dismiss();
		}
		switch (taskId) {
		case 202:// 获取路况

			// Full replacement: every old road marker is removed, then one marker is added per
			// returned condition.
			listConditions = JSON.parseArray(response.getData().toString(), Condition.class);
			if (roadUpdateMakerList != null && roadUpdateMakerList.size() > 0) {
				for (Marker marker : roadUpdateMakerList) {
					marker.remove();
				}
				roadUpdateMakerList.clear();
			}

			for (int i = 0; i < listConditions.size(); i++) {
				addMarker(listConditions.get(i));
			}

			break;
		case 201:// 上报成功
			ToastUtil.makeText(context, "感谢您的上报", Toast.LENGTH_SHORT).show();
			// The new condition is rebuilt from the response plus the stored coordinates and the
			// current time, with zero counts, then appended and drawn without waiting for the next
			// refresh.
			ResponseReportCondition responseCondition = JSON.parseObject(params[0].toString(), ResponseReportCondition.class);
			Condition condition = new Condition(responseCondition.getLkid(),
					responseCondition.getCyh(),
					Integer.valueOf(responseCondition.getLklx()),		
				StringUtil.getFomartedStrLngLat(SharedPreferencesUtil.getDouble("latitude"), SharedPreferencesUtil.getDouble("longitude"))
					, responseCondition.getPicurl(),
					responseCondition.getVideo_url(), 0, 0,
					TimeUtil.getStringFormatByMill(System.currentTimeMillis()),0,
					responseCondition.getAddress(), responseCondition.getPage_widgetid(), responseCondition.getTx());

			if (listConditions == null) {
				listConditions = new ArrayList<Condition>();
			}
			listConditions.add(condition);
			addMarker(condition);
			// If the condition selected in the bottom-left panel is no longer in the list, its
			// views are hidden.
			setUploadImageAndJumpUpdateDistanceViewVisible(listConditions);


			break;

		case 203:// 点赞成功
			ToastUtil.makeText(context, response.getMsg(), Toast.LENGTH_SHORT).show();
			@SuppressWarnings("unchecked")
			HashMap<String, Object> requestParams = (HashMap<String, Object>) params[2];
			// The liked lkid comes from the request parameters; its count in listConditions goes
			// up by one, and stays 0 here when no condition matches.
			int conditionId = Integer.parseInt(requestParams.get("Lkid").toString());
			int supportCount = 0;
			for (int i = 0; i < listConditions.size(); i++) {
				if (listConditions.get(i).getLkid() == conditionId) {
					supportCount = listConditions.get(i).getZs() + 1;
					listConditions.get(i).setZs(supportCount);
					break;
				}
			}
			// The open window's count text changes only when the last opened marker's title is
			// that lkid.
			if (Integer.parseInt(currentInfoWindowMarker.getTitle())== conditionId) {
				TextView txtComCount = (TextView) currentInfoWindowView. findViewById(R.id.diaconditioninfo_txt_supportcount);
				txtComCount.setText(String.valueOf(supportCount));
			}
			break;
		}

	}

	/**
	 * Hides the report panel and the jump view when the lkid in iv_location_user's tag is missing
	 * from the list; nothing changes when there is no tag.
	 */
	private void setUploadImageAndJumpUpdateDistanceViewVisible(List<Condition> listConditions){
		
		try{
			//先判断上报图片是否存在，如果存在就显示，否则不显示
			if(iv_location_user.getTag()!=null){
				int clickLkid = (int) iv_location_user.getTag();
				
				boolean isExistUserUpdateView = isUserUpdateViewExistLkid(listConditions, clickLkid);
				
				//如果不存在就隐藏上报图片和跳转到上报图片的视图
				if(!isExistUserUpdateView){
					ll_location_user_update.setVisibility(View.INVISIBLE);
					setJumpReportViewVisible(View.INVISIBLE);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 判断点击的上报对应的路况是否存在
	 * @param listConditions
	 * @param clickLkid
	 * @return
	 */
	private boolean isUserUpdateViewExistLkid(List<Condition> listConditions,int clickLkid){
		// A null list counts as not containing the lkid.
		if(listConditions != null){
			for(Condition condition : listConditions){
				if(condition.getLkid() == clickLkid){
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * 获取点击的上报对应的路况
	 * @param listConditions
	 * @param clickLkid
	 * @return
	 */
	private Condition getClickUserUpdateCondition(List<Condition> listConditions,int clickLkid){
		// Same lookup as getConditionById, but on the given list and returning null for a null
		// list.
		if(listConditions != null){
			for(Condition condition : listConditions){
				if(condition.getLkid() == clickLkid){
					return condition;
				}
			}
		}
		return null;
	}

	@Override
	public void onPrepare(int taskId) {

	}

	/**
	 * Closes the upload dialog and shows the server message, or a generic failure toast when it is
	 * empty.
	 */
	@Override
	public void onFaild(int taskId, ResponseBase response) {
		if (updatedialog != null && updatedialog.isShowing()) {
			updatedialog.dismiss();
		}
		if (TextUtils.isEmpty(response.getMsg())) {
			ToastUtil.makeText(context, "操作失败", Toast.LENGTH_SHORT).show();
		} else {
			ToastUtil.makeText(context, response.getMsg(), Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Hands the illegal-report option to its helper with this activity.
	 */
	@Override
	public void onClickIllegalReport() {
		TrafficIllegalReportUtils.report((Activity)context);
	}

	/**
	 * Condition type of the report in progress; set by onClickTakePic and possibly replaced by the
	 * camera result.
	 */
	private int typeId = 1;
	/**
	 * 拍照 摄像
	 * @param type 
	 */
	@Override
	public void onClickTakePic(int type) {
		// Type 0 opens the camera with just typeId; a positive type adds the image-mode extra; a
		// negative type submits a text report at once with the stored coordinates and the channel
		// id.
		typeId = type;
		Intent intentCamera = new Intent(context, ReportCameraActivity.class);
		intentCamera.putExtra("typeId", type);
		if (typeId == 0) {
			intentCamera.putExtra("typeId", type);
			startActivityForResult(intentCamera, REQUESTCODE_TAKEPIC);//启动拍摄
		} else if (typeId > 0) {
			intentCamera.putExtra("report_camera_type", "type_report_camera_image");
			startActivityForResult(intentCamera, REQUESTCODE_TAKEPIC);//启动拍摄图片
		} else {//发表文字
			updateRoad();
			int pdid = TalkOP.getInstance(context).getChannelId();
			Requests.requestSubmitRoad(context, this, AndroidUtil.getDeviceId(context),
					typeId, SharedPreferencesUtil.getDouble("latitude"), 
					SharedPreferencesUtil.getDouble("longitude"), false, "" + pdid);
		}
	}
	
	/**
	 * Creates the upload dialog once and shows it; onRefresh and onFaild close it, and the upload
	 * helpers also receive it.
	 */
	private void updateRoad(){
		if (updatedialog == null) {
			updatedialog = PublicLoadingDialog.createLoadingDialog(context,"正在上传…");
		}
		updatedialog.show();
	}

	/**
	 * 获取距离的字符串格式的表示
	 *
	 * @param dis
	 * @return （米或公里的表示）
	 */
	public static String getCalculateDistanceByDistance(int dis) {
		// 0 to 999 gives metres, 1000 to 1 000 000 gives whole kilometres rounded down, and
		// anything else, negatives included, gives "1000+km": 850 gives "850m", 2500 gives "2km",
		// 1 000 001 gives "1000+km".
		String result = "";

		// 0m ~ 999m
		if (dis >= 0 && dis <= 999) {
			result = dis + "m";
		} else if (dis >= 1000 && dis <= 1000000) {
			int kM = dis / 1000;
			result = kM + "km";
		} else {
			result = "1000+km";
		}

		return result;
	}
	/**
	 * Video file from the last capture, read again in the upload step.
	 */
	private String updateRoadVideoPath;

	
	/**
	 * After capture, picks up a possibly changed type and the video path. A video path leads to a
	 * preview of its generated thumbnail with the video path attached; no path means a photo at
	 * the camera's temp path. If no thumbnail can be made, the preview starts without report_path.
	 */
	private void ImageOrVideoPreview(Intent data){
		if (data != null) {
			typeId = data.getIntExtra("intentkey_int_conditiontype",typeId);
			updateRoadVideoPath = data.getStringExtra("result_path");
			Intent intentPre = new Intent(context, PicPreviewActivity.class);
			if (!TextUtils.isEmpty(updateRoadVideoPath)) {
				String videoImgPath = getVideoThumnail(context, updateRoadVideoPath);
				if (!TextUtils.isEmpty(videoImgPath)) {
					intentPre.putExtra("report_path", videoImgPath);
					intentPre.putExtra("result_type","result_vidio");
					intentPre.putExtra("native_video_path",updateRoadVideoPath);
				}
			} else {
				intentPre.putExtra("report_path",ReportCameraActivity.PATH_TEMPPIC);
				intentPre.putExtra("result_type", "result_photo");
			}
			startActivityForResult(intentPre, REQUESTCODE_PREPIC);
		}
	}
	
	
	/**
	 * A successful capture leads to the preview; every preview result, whatever its code, goes to
	 * updateImageOrVideoOrResetExecute, which uploads or reopens the camera.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode ==REQUESTCODE_TAKEPIC) {	
			if (resultCode == Activity.RESULT_OK) {
				ImageOrVideoPreview(data);
			}
		}
		if (requestCode == REQUESTCODE_PREPIC) {
			updateImageOrVideoOrResetExecute(resultCode , data);
		}
	}
	
	/**
	 * 上传摄像或照片或者执行摄像逻辑操作
	 * @param resultCode
	 * @param data
	 */
	private void updateImageOrVideoOrResetExecute(int resultCode , Intent data){
		// Photo: uploads the temp picture, then submits the report with its URL and the stored
		// coordinates. Video: uploads the video, then its thumbnail, then submits both URLs, so
		// the submit waits on two uploads. RESULT_TAKEPICAGAIN reopens the camera with the same
		// result type.
		if (data != null) {
			Bundle b = data.getExtras();
			if (b != null) {
				String resurtType = b.getString("result_type");
				if (resultCode == Activity.RESULT_OK&& resurtType.equals("result_photo")) {
					updateRoad();
					ImageUpdateUpYunUtils.uploadImage(this,
							ReportCameraActivity.PATH_TEMPPIC,
							new ConcreteImageReportHttpUrl(),
							new UpdataUpYunListener() {
						@Override
						public void onImageUpdateUpYun(String url) {					
							Requests.requestSubmitRoadCondition(
									context,
									UserMapActivity.this,
									AndroidUtil.getDeviceId(context),
									typeId,
									Double.parseDouble(SharedPreferencesUtil.getString("latitude", "30.67")),
								    Double.parseDouble(SharedPreferencesUtil.getString("longitude", "104.07")),
								    true, url);	
						}
						},updatedialog);
				} else if (resultCode == Activity.RESULT_OK&& resurtType.equals("result_vidio")) {
					updateRoad();
					FileUpdataUpYunUtils.uploadFile(this,updateRoadVideoPath,
							new ConcreteVideoUpdateHttpUrl(),
							new UpdataUpYunListener() {	
								@Override
								public void onImageUpdateUpYun(final String video_url) {
									String videoImgPath = getVideoThumnail(context, updateRoadVideoPath);
									ImageUpdateUpYunUtils.uploadImage(UserMapActivity.this,
											videoImgPath,
											new ConcreteImageReportHttpUrl(),
											new UpdataUpYunListener() {
												@Override
												public void onImageUpdateUpYun(String video_thumbnail) {
													Requests.requestSubmitRoadCondition(context, UserMapActivity.this,
															typeId, video_url,	video_thumbnail);
												}
									}, updatedialog);
								}
							}, updatedialog);
				} else {
					if (resultCode == RESULT_TAKEPICAGAIN) {
						Intent intentCamera = new Intent(context,ReportCameraActivity.class);
						intentCamera.putExtra("result_type", resurtType);
						startActivityForResult(intentCamera, REQUESTCODE_TAKEPIC);
					}
				}
			}
		}
	}
	/**
	 * Makes a mini thumbnail and writes it as JPEG at quality 80 beside the video with the
	 * extension replaced, so /a/clip.mp4 gives /a/clip.jpg, and returns that path. If no frame can
	 * be read it toasts and returns an empty string; write errors are only logged and the path is
	 * still returned.
	 */
	@SuppressLint("NewApi")
	public static String getVideoThumnail(Context context, String path) {
		Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path,
				MediaStore.Video.Thumbnails.MINI_KIND);
		String vedioPic = "";
		if (bitmap == null || bitmap.getByteCount() == 0) {
			vedioPic = "";
			ToastUtil.makeText(context, "请重新拍摄", Toast.LENGTH_LONG).show();
		} else {
			vedioPic = path.substring(0, path.lastIndexOf(".")) + ".jpg";

			try {
				FileOutputStream fos = new FileOutputStream(vedioPic);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
				bitmap.recycle();
				fos.flush();
				fos.close();
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
		return vedioPic;
	}
	
	
	/**
	 * Refreshes road conditions and shops together, synchronized on this activity.
	 */
	private synchronized void getMapAllSortMarkerList(){
		requestRoadUpdate();
		requestShopsList();
	}
	/**
	 * 获取商户信息的列表
	 */
	private void requestShopsList(){
		L.d(TAG,"--->>>requestShopsList");
		if(isRequestServer()){
			// Shops come from the shared helper for the current channel id; the helper receives
			// aMap to draw on.
			ShopsInformationBusiness.getInstance().getShopsInfo(context,aMap,TalkOP.getInstance(context).getChannelId()+"");//获取商户信息
		}
	}
	/**
	 * Cancels any pending list request and asks for conditions around the current camera centre,
	 * unless a window is open.
	 */
	private void requestRoadUpdate(){
		try{
			if(isRequestServer()){
				Requests.cancleRoadConditions();
				Requests.requestListRoadConditions(this,
						aMap.getCameraPosition().target.latitude,aMap.getCameraPosition().target.longitude, context);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 判断是否需要请求服务器（有信息窗口正在显示时不请求）
	 */
	private boolean isRequestServer(){
		// A refresh replaces every road marker in onRefresh, so an open window would lose its
		// marker; both road and shop markers are checked.
		boolean needRequestServer = true;
		if(roadUpdateMakerList != null && roadUpdateMakerList.size() > 0){
			for(Marker m:roadUpdateMakerList){
				if(m.isInfoWindowShown()){
					needRequestServer = false;
					break;
				}
			}
		}

		// The shop marker list is a static field on the shop helper.
		if(ShopsInformationBusiness.shopsMakerList != null && ShopsInformationBusiness.shopsMakerList.size() > 0){
			for(Marker m:ShopsInformationBusiness.shopsMakerList){
				if(m.isInfoWindowShown()){
					needRequestServer = false;
					break;
				}
			}
		}

		return needRequestServer;
	}
	

	/**
	 * 没有登录拍摄
	 */
	@Override
	public void onClickTakeNoPic(int type) {
		showCameraDialog();
	}

	/**
	 * Notice dialog with no click handler.
	 */
	private void showCameraDialog() throws NotFoundException {
		String title = "提示",content = "在频道中不能使用摄像功能";
		NoCancleButtonDialogEntify commonDialogEntity = new NoCancleButtonDialogEntify();
		commonDialogEntity.setTitleStr(title);
		commonDialogEntity.setContentStr(content);
		commonDialogEntity.setContext(context);
		commonDialogEntity.setaClick(null);
		NoCancleButtonDialogFactory factory = new NoCancleButtonDialogFactory(
				commonDialogEntity);
		factory.createDialog().show();
	}

	/**
	 * Back is consumed and handled by finishActivity, so the first press closes the distance panel
	 * when it is open.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			finishActivity();
			return true;
			
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 路况详情信息窗口的点击监听
	 */
	private class ConditionInfoOnClickListener implements	android.view.View.OnClickListener {

		/**
		 * Condition shown in this window; topicPraise raises its getZs count locally after a
		 * successful like.
		 */
		private Condition condition;
		private TextView txtSupportCount;

		public ConditionInfoOnClickListener(Condition condition,
				TextView txtSupportCount) {
			this.condition = condition;
			this.txtSupportCount = txtSupportCount;
		}

		@Override
		public void onClick(View v) {
			// A like takes one of two paths: with no page_widgetid the road-condition like request
			// runs and its result lands in onRefresh under 203; otherwise topicPraise likes the
			// linked topic.
			int id = v.getId();
			if (id == R.id.diaconditioninfo_img_close) {// 关闭弹框
				if (currentInfoWindowMarker != null) {
					currentInfoWindowMarker.hideInfoWindow();
				}
			} else if (id == R.id.diaconditioninfo_img_comment) {// 评论
				jumpToGambitAndHideWindow();
			} else if (id == R.id.diaconditioninfo_txt_address) {// 跳转到具体的路况所在话题
				jumpToGambitAndHideWindow();
			} else if (id == R.id.diaconditioninfo_img_support) {// 点赞

				if (TextUtils.isEmpty(condition.getPage_widgetid())) {
					Requests.requestSupportCondition(UserMapActivity.this,
							condition.getLkid(), UserMapActivity.this);
				} else {
					topicPraise(condition, txtSupportCount);
				}
			}
		}

		/**
		 * 跳转到路况评论界面，并隐藏信息窗口
		 */
		private void jumpToGambitAndHideWindow() {
			// Opens the comments screen by reflection, then hides the open window.
			ReflectCommentsUtils.startCommentsActivityByReflect((Activity)context, condition);
			currentInfoWindowMarker.hideInfoWindow();
		}
	}

	/**
	 * Likes the topic whose id is the condition's page_widgetid. On success the condition's count
	 * is raised on the UI thread and written to the window's text view; failures only toast.
	 */
	private void topicPraise(final Condition condition,
			final TextView txtSupportCount) {
		ClickPraise praise = new ClickPraise(context);
		ClickPraise.ClickPraiseListener listener = new ClickPraise.ClickPraiseListener() {

			@Override
			public void clickSuccesss(String msg) {
				ToastUtil.makeText(context, msg, Toast.LENGTH_SHORT)
						.show();

				Activity activity = (Activity) context;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						condition.setZs(condition.getZs() + 1);
						txtSupportCount.setText(String.valueOf(condition.getZs()));
					}
				});
			}

			@Override
			public void clickFail(String msg) {
				ToastUtil.makeText(context, msg, Toast.LENGTH_SHORT)
						.show();
			}

			@Override
			public void clickNewError(String msg) {
				ToastUtil.makeText(context, msg, Toast.LENGTH_SHORT)
				.show();
			}

		};
		praise.setListener(listener);
		praise.setShowAnimatorView(false);
		praise.clickPraiseToTalk(Integer.parseInt(condition
				.getPage_widgetid()));
	}
	
	
	/**
	 * Opens the full report popup, centred, over the dim overlay, which the dismiss listener hides
	 * again.
	 */
	public  void ShowGPSDialog(){
		View vReport = View.inflate(context, R.layout.dialog_report, null);
		PopWindowReport popWindowReport =new PopWindowReport(context, vReport, this,this);
		imgHalfTrans.setVisibility(View.VISIBLE);
		int i=(int) ((((Activity) context).getWindowManager().getDefaultDisplay().getHeight()-trafficmap_report.getMeasuredHeight()*2)*0.5);
		popWindowReport.showAtLocation(trafficmap_report, Gravity.CENTER, 0, 0);
		popWindowReport.setOnDismissListener(new PopupWindow.OnDismissListener() {
	            @Override
	            public void onDismiss() {
	            	imgHalfTrans.setVisibility(View.GONE);
	            }
	        });
	}
	
	
	/**
	 * Same popup as ShowRoadUpdateDialog but keeps the illegal-report row visible; used when the
	 * intent asks for the report popup at start.
	 */
	private void showUpdateDialog() {
		View vReport = View.inflate(context, R.layout.dialog_report, null);
		RoadConditionWindowReport popWindowReport =new RoadConditionWindowReport(context, vReport, this,this);
		imgHalfTrans.setVisibility(View.VISIBLE);
		int i=(int) ((((Activity) context).getWindowManager().getDefaultDisplay().getHeight()-trafficmap_report.getMeasuredHeight()*2)*0.5);
		popWindowReport.showAtLocation(trafficmap_report, Gravity.CENTER, 0, 0);
		popWindowReport.setOnDismissListener(new PopupWindow.OnDismissListener() {
	            @Override
	            public void onDismiss() {
	            	imgHalfTrans.setVisibility(View.GONE);
	            }
	        });
	}
}
