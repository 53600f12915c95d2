/*
 * Runs a traffic-violation report form: the user photographs the offence, picks a plate type, an
 * offence type and a plate province, fills in a location and submits. onCreate reads intent
 * extras, binds views, fills the option lists from the intent, a preference cache or a server
 * request, and seeds the photo grid with a trailing add tile. Each returned photo is recompressed
 * on a worker thread and handed to mHandler, which rebuilds the grid from trafficPhotos so that
 * list stays index-aligned with the adapter's images. Submitting checks the agreement box, photos
 * and location, uploads every photo, and only after the last upload succeeds sends the form
 * fields, photo URLs and per-photo GPS strings to the submit URL; the server's answer comes back
 * through mHandler as a success dialog or a toast.
 */
package com.dj.zigonglanternfestival.report;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare.OnProceedShareOperation;

import com.amap.api.services.geocoder.GeocodeSearch;
import com.dj.zigonglanternfestival.BaseActivity;
import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.ReportCameraActivity;
import com.dj.zigonglanternfestival.config.NoticeConfig;
import com.dj.zigonglanternfestival.config.ShareConfig;
import com.dj.zigonglanternfestival.dialog.PublicLoadingDialog;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog.AbsCommonDialogClick;
import com.dj.zigonglanternfestival.dialog.factory.CommonDialogFactory;
import com.dj.zigonglanternfestival.dialog.factory.NoCancleButtonDialogFactory;
import com.dj.zigonglanternfestival.dialog.factory.ShareNoCancleButtonDialogFactory;
import com.dj.zigonglanternfestival.info.CommonDialogEntity;
import com.dj.zigonglanternfestival.info.DialogEntity;
import com.dj.zigonglanternfestival.info.NoCancleButtonDialogEntify;
import com.dj.zigonglanternfestival.info.ShareContentEntity;
import com.dj.zigonglanternfestival.info.ShareNoCancleButtonDialogEntify;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.report.FileUploadUtilsNew.OnUpLoadFileListener;
import com.dj.zigonglanternfestival.report.adapter.CitySelectsAdapter;
import com.dj.zigonglanternfestival.report.adapter.CitySelectsAdapter.CityInfo;
import com.dj.zigonglanternfestival.report.adapter.TrafficReportImageAdapter;
import com.dj.zigonglanternfestival.report.adapter.TrafficReportImageAdapter.OnImageDelete;
import com.dj.zigonglanternfestival.report.adapter.TrafficReportImageAdapter.ReportImage;
import com.dj.zigonglanternfestival.utils.ActivityUtils;
import com.dj.zigonglanternfestival.utils.AllShareContentUtils;
import com.dj.zigonglanternfestival.utils.ImageUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.LocationControllerUtil;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.TimeUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.utils.Util;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoPreviewActivity;
import com.upyun.block.api.listener.CompleteListener;
import com.upyun.block.api.listener.ProgressListener;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so one onClick switch serves every tappable view, including rows of
 * the person-info dialog, and OnImageDelete so the grid adapter can report a removed photo by its
 * position.
 */
@SuppressLint("ShowToast")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class TrafficReportsActivity extends BaseActivity implements OnClickListener, OnImageDelete {

	/**
	 * Preference key for the raw JSON array text of plate types, saved by initSpinner after a
	 * successful options request; initData parses it back when no intent extra supplied the list.
	 */
	public static final String PREF_PLATE_TYPE = "traffic_plate_type";
	/**
	 * Preference key for the raw JSON array text of offence types, saved and read the same way as
	 * the plate-type key.
	 */
	public static final String PREF_REBEL_RAW_TYPE = "rebel_raw_type";
	/**
	 * Type codes for getCustomDialog and getShowView: 1 builds the plate-type picker, and any
	 * other value builds the offence picker.
	 */
	private final static int SHOW_CAR_NUMBER_TYPE = 1;
	private final static int SHOW_ILLEGAL_ACTION_TYPE = 2;
	/**
	 * Delay in milliseconds before the WHAT_LOCATION message makes setLocationData copy the stored
	 * location into the form.
	 */
	private static final int TIME_LOCATION_DELATE = 500;
	private TextView tv_photo_tip, tv_photo_tip_two, tv_photo_tip_three;
	/**
	 * Handled only by the handler field, not by mHandler, so it cannot collide with the
	 * equal-valued codes on mHandler.
	 */
	private static final int WHAT_LOCATION = 1;
	/**
	 * mHandler codes sent by the photo worker threads: 85 feeds the grid flow; 86, 87 and 88 fill
	 * the three fixed photo slots.
	 */
	private static final int TAKEPHOTO_RESULT_TYPE = 85;
	public static final int TAKEPHOTO_RESULT_TYPE_ONE = 86;
	public static final int TAKEPHOTO_RESULT_TYPE_TWO = 87;
	public static final int TAKEPHOTO_RESULT_TYPE_THREE = 88;
	/**
	 * Plate province abbreviations; getCityInfos turns each into a CityInfo in this order, so
	 * positions in the picker equal indexes here.
	 */
	private static final String[] citys = { "川", "辽", "鲁", "蒙", "闽", "宁", "青", "琼", "赣", "桂", "贵", "黑", "沪", "吉", "冀", "晋",
			"京", "津", "藏", "鄂", "甘", "赣", "陕", "苏", "皖", "湘", "新", "渝", "豫", "粤", "云", "浙" };
	RelativeLayout rl_one, rl_two, rl_three;
	private static final String[] citys_one_key_move_car = { "川" };
	private TrafficReportImageAdapter adapter;
	/**
	 * Path of the most recent photo. The worker threads overwrite it after recompression, and
	 * mHandler then reads it on the main thread to build the TrafficPhotos entry, so the handler
	 * must run after the thread's write.
	 */
	private String capturePhotoPath;
	private String province, city, district, desc;

	private ImageView iv_photo_lpsi, iv_photo_lpsi_two, iv_photo_lpsi_three;// 显示图片
	/**
	 * A non-null bitmap marks its slot as filled; onClick uses this to choose preview instead of
	 * capture, and deleteImageFromRelativeLayout clears it again.
	 */
	private Bitmap bitmap1, bitmap2, bitmap3;// 图片bitmap
	TrafficPhotos photoa1, photoa2, photoa3;

	/**
	 * Request codes that route onActivityResult: the in-app camera, the three system-camera slots,
	 * and the preview screen that can report a deletion.
	 */
	private static int REQUESTCODE_TAKEPHOTO = 71561;
	private static int REQUESTCODE_TAKEPHOTO_ONE = 71560;
	private static int REQUESTCODE_TAKEPHOTO_TWO = 71568;
	private static int REQUESTCODE_TAKEPHOTO_THREE = 71569;
	private static int REQUESTCODE_PREVIEW_PICTURE = 209460;
	/**
	 * mHandler codes for the option lists arriving and for the submit request's success or
	 * failure.
	 */
	private static final int WHAT_GET_PLATE_TYPE = 51;
	private static final int WHAT_GET_REBEL_RAW_TYPE = 68;
	private static final int WHAT_SUBMIT_REPORT_SUCCESS = 17;
	private static final int WHAT_SUBMIT_REPORT_FAIL = 34;
	private static final String TAG = TrafficReportsActivity.class.getSimpleName();
	private Context context;
	private View relative_tojiaxin;
	private LinearLayout plate_type_lay, traffic_report_submit_layout, traffic_obtain_position_layout, rebel_raw_ll;
	private GridView traffic_report_gv;
	private TextView plate_type_tv, rebel_raw_tv;
	private ImageView plate_type_image, rebel_raw_iv, iv_topanda;
	private String[] myHbzls, myWfxws;
	/**
	 * dialog is the submit progress dialog shared by uploadImg and dissmissDialog;
	 * locationPressDialog shows while a location fetch is pending.
	 */
	private Dialog dialog, locationPressDialog;
	private TextView id_title_tv;
	private Dialog picPressDialog;
	private ImageButton report_obtain_btn;
	private EditText report_position_et, plate_code_et;
	private EditText report_person_name_et, report_person_phone_et, report_person_id_et;
	private Button traffic_report_submit_btn;
	private AlertDialog illegalDialog;
	private Dialog cndDialog, iaDialog;
	private EditText traffic_longitude_et, traffic_latitude_et, traffic_report_remark_et;
	/**
	 * Province picker; its selected CityInfo supplies the hpsf field when the report is submitted.
	 */
	private ListDialogFragments mListDialogFragment;
	private LinearLayout linearcarnum;
	private TextView txt_carnumber;
	private DPRelativeLayouts mRootLayout;
	private View include_move_the_car;
	private LinearLayout move_car_agreement;
	private CheckBox move_car_checkbox;
	private TextView move_car_text2;
	private ImageView move_car_image_background;
	private RelativeLayout id_delete_image_rl, id_delete_image_rl_two, id_delete_image_rl_three;
	private ImageView id_image_explain_iv;// 该变量用来控制图片在独家版和熊猫版上的不同展示效果
	private String exitNotifyMsg;// 再按一次退出
	private TextView id_image_explain_tv;// 上传icon说明
	private LinearLayout id_wfxw_ll;
	private GeocodeSearch geocodeSearch;
	private TrafficReportPopWindow mWindow;
	private boolean isFirst = true;
	/**
	 * Value of the jump_fragment_key extra; setGoneOrVisble compares it with one fragment class
	 * name.
	 */
	private String fragment = "";
	/**
	 * Main-thread handler used only for the delayed location step; all other messages go through
	 * mHandler.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_LOCATION:
				setLocationData();
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Setup order matters: parseData sets the title and texts that initLocalView applies, views
	 * must exist before setGoneOrVisble, initData and bindListener use them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Stored before any other step because dialogs, inflaters and resources below are all
		// reached through context.
		this.context = this;
		super.onCreate(savedInstanceState);
		parseData();
		setContentView(R.layout.activity_trafic_illegals);
		initLocalView();
		setGoneOrVisble();
		initData();
		bindListener();
		openGPS();
	}

	/**
	 * The banner view relative_tojiaxin is shown only when the launching intent named exactly this
	 * fragment class; a missing, empty or different value hides it.
	 */
	private void setGoneOrVisble() {
		if (!TextUtils.isEmpty(fragment)
				&& fragment.equals("com.dalvebex.panda.slidingmean.fragment.AllChanelFragment_New")) {
			setVisible();
		} else {
			setGone();
		}
	}

	private void initTrafficReportOption() {
		loadLocationInfo();
	}

	SharedPreferences sp;

	/**
	 * Reopens the user preferences and then refreshes the location fields. With isHasLoad true and
	 * an adapter image list that is null or empty, the activity finishes instead.
	 */
	protected void onStart() {
		super.onStart();
		sp = getSharedPreferences("WEIBO_USER_PREFERENCES", Context.MODE_PRIVATE);
		if (isHasLoad) {
			if ((adapter.getReportImages() == null) || (adapter.getReportImages().size() == 0)) {
				finish();
			} else {
				initTrafficReportOption();
			}
		} else {
			initTrafficReportOption();
		}
	};

	private boolean isHasLoad = false;
	private String getTitle = "";
	private String getNoticeUrl = "";
	private String getNoticeSubmitUrl = "";
	private String reportPosition;

	/**
	 * Reads the plate-type and offence-type arrays passed by the caller, which may be null, then
	 * sets the fixed report texts and, when extras exist, the fragment key.
	 */
	private void parseData() {
		L.d("", "--->>>111111");
		myHbzls = getIntent().getStringArrayExtra("myHbzls");
		myWfxws = getIntent().getStringArrayExtra("myWfxws");
		setDataByNoticeType();

		Bundle b = TrafficReportsActivity.this.getIntent().getExtras();
		if (b != null) {
			fragment = TrafficReportsActivity.this.getIntent().getExtras().getString("jump_fragment_key");
		}
	}

	/**
	 * Fixes the title, the options and submit URLs, the back-press hint and the text of the
	 * success dialog for the report form.
	 */
	private void setDataByNoticeType() {
		getTitle = "交通违法举报";
		getNoticeUrl = NoticeConfig.NOTICE_TITLE_REPORT_URL;
		getNoticeSubmitUrl = NoticeConfig.NOTICE_TITLE_REPORT_SUBMIT_URL;
		exitNotifyMsg = "再按一次退出举报";
		alertDialogTitle = "您的举报已受理，稍后给您回复处理情况。谢谢！";
	}

	/**
	 * Switches the layout into report mode: the move-car block is hidden while the photo grid,
	 * agreement row and offence row are shown, and the notify row loses its click handler.
	 */
	private void setViewDataByNoticeType() {
		id_image_explain_iv.setImageResource(R.drawable.traffic_report_tip);
		id_image_explain_tv.setText("上传的照片为同一车辆，可清晰的反映整个违法过程");
		include_move_the_car.setVisibility(View.GONE);
		traffic_report_gv.setVisibility(View.VISIBLE);
		move_car_agreement.setVisibility(View.VISIBLE);
		id_wfxw_ll.setVisibility(View.VISIBLE);
		traffic_report_submit_btn.setText("提交");
		traffic_report_remark_et.setHint("请输入备注信息");
		id_notify_ll.setOnClickListener(null);
		setCheckBoxClick();
	}

	/**
	 * Keeps defultIsCheck in step with the agreement box, since checkTrafficReportContent reads
	 * the field, not the view.
	 */
	private void setCheckBoxClick() {
		move_car_checkbox.setChecked(defultIsCheck);
		move_car_agreement.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the row toggles the box, which also fires onCheckedChanged below, so
				// both listeners end up writing the same value.
				move_car_checkbox.setChecked(!move_car_checkbox.isChecked());
				defultIsCheck = move_car_checkbox.isChecked();
				Log.i("infos", "defultIsCheck ---->   1  " + defultIsCheck);
			}
		});
		move_car_checkbox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Setting the state it already has does not raise a new change event, so this
				// cannot recurse.
				move_car_checkbox.setChecked(isChecked);
				defultIsCheck = isChecked;
				Log.i("infos", "defultIsCheck ---->   2  " + defultIsCheck);
			}
		});
	}

	/**
	 * 判断 checkBox状态 决定提交按钮
	 * 
	 * @param ischeck
	 */
	private void judgeCheckBoxState(boolean ischeck) {
		// Enabling also attaches this activity as the click listener and disabling removes it, so
		// a disabled button ignores taps by both routes.
		if (ischeck) {
			traffic_report_submit_btn.setEnabled(true);
			traffic_report_submit_btn.setOnClickListener(TrafficReportsActivity.this);
		} else {
			traffic_report_submit_btn.setEnabled(false);
			traffic_report_submit_btn.setOnClickListener(null);
		}
	}

	protected void onResume() {
		super.onResume();

	}

	private final String CHECKBOXSTATE = "checkboxstate";
	private List<CityInfo> cityInfos = new ArrayList<CitySelectsAdapter.CityInfo>();

	private void initData() {
		// getCityInfos refills and returns the same list instance held by cityInfos.
		cityInfos = getCityInfos();
		sp = getSharedPreferences("WEIBO_USER_PREFERENCES", Context.MODE_PRIVATE);
		SharedPreferencesUtil.initialize(this);

		adapter = new TrafficReportImageAdapter(TrafficReportsActivity.this);
		adapter.setOnImageDelete(this);
		// The grid list always starts with one placeholder whose isShowText is true: it is the add
		// tile that opens the camera, and trafficReportHandler keeps it last.
		ReportImage image = new ReportImage("", true, "");
		List<ReportImage> images = new ArrayList<TrafficReportImageAdapter.ReportImage>();
		trafficPhotos = new ArrayList<TrafficPhotos>();
		images.add(image);
		adapter.setReportImages(images);
		traffic_report_gv.setAdapter(adapter);
		traffic_report_gv.setSelector(android.R.color.transparent);

		// 取缓存的违法行为和号牌类型
		boolean isload = loadSelectTab();

		// Only when neither intent array was usable does the cache apply, and both cached entries
		// must be non-empty. Either way initSpinner still runs; its flag says whether data is
		// already on hand, which suppresses the loading and error feedback.
		if (!isload) {

			String reportTypeStr = SharedPreferencesUtil.getString(PREF_PLATE_TYPE);
			String rebelRaw = SharedPreferencesUtil.getString(PREF_REBEL_RAW_TYPE);
			if ((!TextUtils.isEmpty(reportTypeStr)) && (!TextUtils.isEmpty(rebelRaw))) {
				try {
					JSONArray array = new JSONArray(reportTypeStr);
					JSONArray rebelArray = new JSONArray(rebelRaw);
					myHbzls = jsonArrayToStringArray(array);
					myWfxws = jsonArrayToStringArray(rebelArray);
					cndDialog=getCustomDialog(SHOW_CAR_NUMBER_TYPE);
					iaDialog=getCustomDialog(SHOW_ILLEGAL_ACTION_TYPE);
					// The labels are not filled here; they are set when fresh lists arrive through
					// mHandler and loadSelectTab.
					initSpinner(true);
					System.out.println("has loaded");
				} catch (JSONException e) {
					// Malformed cached JSON is treated like an empty cache, so the request runs
					// with full error feedback.
					initSpinner(false);
					e.printStackTrace();
					System.out.println("jsonexception fail");
				}
			} else {
				initSpinner(false);
			}
		}

		// The adapter wraps the same cityInfos list, so the selection flags changed in
		// bindProvinceSpinerListener show up after notifyDataSetChanged.
		cityAdapter = new CitySelectsAdapter(this, cityInfos);
		mListDialogFragment.setAdapter(cityAdapter);
		// Preselects the first position that holds this abbreviation, which is index 0.
		mListDialogFragment.setSelectPosition(Arrays.asList(citys).indexOf("川"));

		dialogEntities = getDialogEntity();
	}

	/**
	 * Shows the first entry of each non-empty array as the default label and rebuilds that picker
	 * dialog. It returns true when either array had entries. For example, three plate types and a
	 * null offence array set the plate label, leave the offence label alone and return true, so
	 * initData skips the cache for both lists.
	 */
	private boolean loadSelectTab() {
		boolean isload = false;
		if ((myHbzls != null) && (myHbzls.length > 0)) {
			plate_type_tv.setText(myHbzls[0]);
			cndDialog=getCustomDialog(SHOW_CAR_NUMBER_TYPE);
			isload = true;
		}
		if ((myWfxws != null) && (myWfxws.length > 0)) {
			rebel_raw_tv.setText(myWfxws[0]);
			iaDialog=getCustomDialog(SHOW_ILLEGAL_ACTION_TYPE);
			isload = true;
		}
		return isload;
	}

	// 将对象转换成数组
	private String[] jsonArrayToStringArray(JSONArray jsonArray) throws JSONException {
		// Converts each element with getString, so a non-string element becomes its string form; a
		// JSONException propagates to the caller.
		String[] array = new String[jsonArray.length()];
		for (int i = 0; i < jsonArray.length(); i++) {
			array[i] = jsonArray.getString(i);
		}
		return array;
	}

	private boolean openGPS() {
		boolean isGpsEnable = Util.isGpsEnable(context);
		if (!isGpsEnable) {
		}
		return true;

	}

	/**
	 * The confirm button opens the system location-source settings screen; cancel does nothing.
	 */
	private void showIsOpenGPSDialog() {
		NoCancleButtonDialogEntify nEntity = new NoCancleButtonDialogEntify();
		nEntity.setContext(context);
		nEntity.setTitleStr("提示");
		nEntity.setContentStr("获取违法地点位置，需要开启GPS。");
		nEntity.setaClick(new AbsCommonDialogClick() {

			@Override
			public void confirmClick() {
				Intent myIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				startActivity(myIntent);
			}

			@Override
			public void cancelClick() {
			}
		});
		NoCancleButtonDialogFactory factory = new NoCancleButtonDialogFactory(nEntity);
		factory.createDialog().show();

	}

	/**
	 * Copies the stored longitude, latitude and address parts into fields. gps becomes
	 * "longitude,latitude". The coordinate and address inputs are filled only when both
	 * coordinates are non-empty, so an empty store leaves the form as it was.
	 */
	private void loadLocationInfo() {
		SharedPreferencesUtil.initialize(this);
		longitude = SharedPreferencesUtil.getString("longitude");
		latitude = SharedPreferencesUtil.getString("latitude");
		gps = longitude + "," + latitude;
		province = SharedPreferencesUtil.getString("province");
		city = SharedPreferencesUtil.getString("city");
		district = SharedPreferencesUtil.getString("district");
		desc = SharedPreferencesUtil.getString("desc");
		// Strips all whitespace from the stored address before it is shown and later submitted as
		// dz.
		desc = replaceSpace(desc);
		if (!(TextUtils.isEmpty(longitude)) && !(TextUtils.isEmpty(latitude))) {
			traffic_longitude_et.setText(longitude);
			traffic_latitude_et.setText(latitude);
			report_position_et.setText(desc);
		}
	}

	/**
	 * The \s* branch also matches empty runs, which replace to nothing, so every whitespace run is
	 * removed: "A 1\tB" becomes "A1B". str must be non-null, since Pattern.matcher throws
	 * NullPointerException on null.
	 */
	private String replaceSpace(String str) {
		Pattern p = Pattern.compile("\\s*|\t|\r|\n");
		Matcher m = p.matcher(str);
		String strNoBlank = m.replaceAll("");
		return strNoBlank;
	}

	private String latitude;
	private String longitude;
	private String alertDialogTitle;

	/**
	 * Binds the three fixed photo slots. Their delete buttons stay hidden until a photo fills the
	 * slot, and slot and delete taps both go to onClick.
	 */
	private void setMoveCarPhotoView() {
		rl_one = (RelativeLayout) findViewById(R.id.rl_one);
		rl_two = (RelativeLayout) findViewById(R.id.rl_two);
		rl_three = (RelativeLayout) findViewById(R.id.rl_three);
		id_delete_image_rl = (RelativeLayout) findViewById(R.id.id_delete_image_rl);
		id_delete_image_rl_two = (RelativeLayout) findViewById(R.id.id_delete_image_rl_two);
		id_delete_image_rl_three = (RelativeLayout) findViewById(R.id.id_delete_image_rl_three);
		iv_photo_lpsi = (ImageView) findViewById(R.id.iv_photo_lpsi);
		iv_photo_lpsi_two = (ImageView) findViewById(R.id.iv_photo_lpsi_two);
		iv_photo_lpsi_three = (ImageView) findViewById(R.id.iv_photo_lpsi_three);
		tv_photo_tip = (TextView) findViewById(R.id.tv_photo_tip);
		tv_photo_tip_two = (TextView) findViewById(R.id.tv_photo_tip_two);
		tv_photo_tip_three = (TextView) findViewById(R.id.tv_photo_tip_three);
		id_delete_image_rl.setVisibility(View.GONE);
		id_delete_image_rl_two.setVisibility(View.GONE);
		id_delete_image_rl_three.setVisibility(View.GONE);

		id_delete_image_rl.setOnClickListener(TrafficReportsActivity.this);
		id_delete_image_rl_two.setOnClickListener(TrafficReportsActivity.this);
		id_delete_image_rl_three.setOnClickListener(TrafficReportsActivity.this);

		rl_one.setOnClickListener(TrafficReportsActivity.this);
		rl_two.setOnClickListener(TrafficReportsActivity.this);
		rl_three.setOnClickListener(TrafficReportsActivity.this);
	}

	/**
	 * Finds and configures every form view. It must run after parseData because the title text
	 * comes from getTitle.
	 */
	private void initLocalView() {
		traffic_report_gv = (GridView) findViewById(R.id.traffic_report_gv);

		include_move_the_car = (View) findViewById(R.id.include_move_the_car);
		include_move_the_car.setVisibility(View.GONE);
		setMoveCarPhotoView();
		move_car_agreement = (LinearLayout) findViewById(R.id.move_car_agreement);
		move_car_checkbox = (CheckBox) findViewById(R.id.move_car_checkbox);

		move_car_text2 = (TextView) findViewById(R.id.move_car_text2);
		move_car_text2.setTextColor(Color.parseColor("#2CA7EA"));

		plate_type_lay = (LinearLayout) findViewById(R.id.plate_type_lay);
		plate_type_tv = (TextView) findViewById(R.id.plate_type_tv);
		plate_type_image = (ImageView) findViewById(R.id.plate_type_image);
		plate_code_et = (EditText) findViewById(R.id.plate_code_et);
		report_position_et = (EditText) findViewById(R.id.traffic_report_position_et);
		report_obtain_btn = (ImageButton) findViewById(R.id.traffic_obtain_position_btn);
		traffic_longitude_et = (EditText) findViewById(R.id.traffic_longitude_et);
		traffic_latitude_et = (EditText) findViewById(R.id.traffic_latitude_et);
		traffic_report_remark_et = (EditText) findViewById(R.id.traffic_report_remark_et);
		// Keeps the character counter in step with the remark field as the user types.
		traffic_report_remark_et.addTextChangedListener(textWatcher);
		traffic_report_submit_btn = (Button) findViewById(R.id.traffic_report_submit_btn);
		rebel_raw_ll = (LinearLayout) findViewById(R.id.rebel_raw_ll);
		rebel_raw_tv = (TextView) findViewById(R.id.rebel_raw_tv);
		rebel_raw_iv = (ImageView) findViewById(R.id.rebel_raw_iv);
		// Built once and reused: uploadImg shows it, and dissmissDialog or an upload failure hides
		// it.
		dialog = PublicLoadingDialog.createLoadingDialog(this, "正在提交..", true, null);
		mRootLayout = (DPRelativeLayouts) findViewById(R.id.traffic_report_relative_layout);
		traffic_report_submit_layout = (LinearLayout) findViewById(R.id.traffic_report_submit_layout);
		traffic_obtain_position_layout = (LinearLayout) findViewById(R.id.traffic_obtain_position_layout);
		linearcarnum = (LinearLayout) findViewById(R.id.linearcarnum);
		txt_carnumber = (TextView) findViewById(R.id.txt_carnumber);

		id_title_tv = (TextView) findViewById(R.id.id_title_tv);
		id_title_tv.setText(getTitle);
		setTitle(getTitle);
		setTrafficTitleColor();

		// Uses a different submit colour and back-button background when Util.jedgePandaOrTraffic
		// returns false.
		if (!Util.jedgePandaOrTraffic()) {
			traffic_report_submit_btn.setBackgroundColor(context.getResources().getColor(R.color.blue_colors));
			setNavigationBackground(context.getResources().getDrawable(R.drawable.selector_to_backs));
		}

		id_image_explain_iv = (ImageView) findViewById(R.id.id_image_explain_iv);

		// 把FIT_XY修改为FIT_START
		if (!Util.jedgePandaOrTraffic()) {
			id_image_explain_iv.setScaleType(ScaleType.FIT_START);
		}

		// 上传icon说明
		id_image_explain_tv = (TextView) findViewById(R.id.id_image_explain_tv);
		id_notify_ll = (View) findViewById(R.id.id_notify_ll);

		id_wfxw_ll = (LinearLayout) findViewById(R.id.id_wfxw_ll);

		// Size arguments read by ListDialogFragments for the province picker.
		Bundle bundle = new Bundle();
		bundle.putInt("setting_height", 350);
		bundle.putInt("setting_width", 300);

		mListDialogFragment = new ListDialogFragments();
		mListDialogFragment.setArguments(bundle);
		mListDialogFragment.setTitle("号牌号码");
		locationPressDialog = PublicLoadingDialog.createLoadingDialog(this, "定位进行中...");

		// 举报内容已输入文字数
		traffic_illegal_input_tv = (TextView) findViewById(R.id.traffic_illegal_input_tv);
		relative_tojiaxin = (View) findViewById(R.id.relative_tojiaxin);
		iv_topanda = (ImageView) findViewById(R.id.iv_topanda);

		move_car_text2.setOnClickListener(this);
		// Runs last because it needs id_notify_ll, id_wfxw_ll and the other views found above.
		setViewDataByNoticeType();

	}

	private void setVisible() {
		relative_tojiaxin.setVisibility(View.VISIBLE);
	}

	private void setGone() {
		relative_tojiaxin.setVisibility(View.GONE);
	}

	/**
	 * Routes taps of the plate, offence, location, submit and exit views to onClick, and wires the
	 * grid, the keyboard watcher and the province picker.
	 */
	private void bindListener() {
		plate_type_lay.setOnClickListener(this);
		plate_type_tv.setOnClickListener(this);
		report_obtain_btn.setOnClickListener(this);
		traffic_report_submit_btn.setOnClickListener(this);
		rebel_raw_ll.setOnClickListener(this);
		rebel_raw_tv.setOnClickListener(this);
		relative_tojiaxin.setOnClickListener(this);
		findViewById(R.id.quit_penalty_decision_p).setOnClickListener(this);
		findViewById(R.id.person_center_off_line_map).setOnClickListener(this);
		traffic_obtain_position_layout.setOnClickListener(this);

		// 输入的小写字母显示为大写
		plate_code_et.setTransformationMethod(new InputLowerToUppers());

		// 添加gridView的Item的点击事件
		traffic_report_gv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The add tile starts a new capture; any real photo opens the preview, where it
				// can be deleted.
				ReportImage image = (ReportImage) adapter.getItem(position);
				if (image.isShowText())// 当为加号时
				{
					capturePhoto();
				} else {
					priview(image);// 预览图片 删除图片
				}
			}

		});
		// 添加软键盘监听事件
		mRootLayout.setOnSoftKeyboardListener(new OnSoftKeyboardListeners() {
			// Created once per listener and used to ask whether an input field currently accepts
			// text.
			private InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

			@Override
			public void onShowSoftKeyboard() {
				// Either branch only makes the submit bar visible, so it stays shown whether the
				// keyboard opens or closes.
				Configuration configration = getResources().getConfiguration();
				if ((configration.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO)
						|| (manager.isAcceptingText())) {
					traffic_report_submit_layout.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onHideSoftKeyboard() {
				Configuration configration = getResources().getConfiguration();
				if ((configration.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES)
						|| (!manager.isAcceptingText())) {
					traffic_report_submit_layout.setVisibility(View.VISIBLE);
				}
			}
		});
		bindProvinceSpinerListener();
	}

	private void bindProvinceSpinerListener() {
		mListDialogFragment.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Single selection: every CityInfo flag is cleared before the chosen one is set,
				// and the picker closes before the list refreshes.
				CityInfo cityinfo = (CityInfo) cityAdapter.getItem(position);
				txt_carnumber.setText(cityinfo.getCity());
				mListDialogFragment.dismiss();
				for (CityInfo info : cityInfos) {
					info.setSelected(false);
				}
				cityinfo.setSelected(true);
				cityAdapter.notifyDataSetChanged();

			}
		});
		linearcarnum.setOnClickListener(this);
	}

	/**
	 * Names the file by the current time in milliseconds, e.g. <image cache dir>/<millis>.jpg. It
	 * uses shared storage when it is mounted and the app's internal files directory otherwise.
	 */
	private String getCapturePhotoSavePath() {
		String path = "";
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String dirPath = getImageCachePath();
			path = dirPath + File.separator + System.currentTimeMillis() + ".jpg";
		} else {
			path = getFilesDir() + File.separator + System.currentTimeMillis() + ".jpg";
		}
		return path;
	}

	/**
	 * Deletes plain files in the image cache directory, leaving subdirectories, and returns how
	 * many delete attempts it made.
	 */
	private int deleteImageCache() {
		String path = getImageCachePath();
		File dir = new File(path);
		int count = 0;
		if (dir.exists()) {
			File[] files = dir.listFiles();
			for (File file : files) {
				if (file.isFile()) {
					file.delete();
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * Creates the cache directory on first use so callers can write into the returned path
	 * directly.
	 */
	private String getImageCachePath() {
		String path = Environment.getExternalStorageDirectory().getPath() + File.separator + "panda" + File.separator
				+ "cache" + File.separator + "image";
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		return path;
	}

	/**
	 * Starts the system camera with EXTRA_OUTPUT set to a fresh path. The result carries no path,
	 * so savePhotoFileAndSubmit reads capturePhotoPath. Any exception while starting shows the
	 * camera-failure dialog.
	 */
	private void capturePhoto(int requestCode) {
		Log.d(TAG, "capturePhoto");
		try {
			capturePhotoPath = getCapturePhotoSavePath();
			Intent intent = new Intent();
			intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(capturePhotoPath)));
			startActivityForResult(intent, requestCode);
			Log.d(TAG, "capturePhoto222");
		} catch (Exception e) {
			Log.d(TAG, "capturePhoto333");
			showOpenCameraExceptionDialog();
		}
	}

	/**
	 * Starts the in-app camera screen, which returns its file path in the result_path extra
	 * handled by the REQUESTCODE_TAKEPHOTO branch. The move-car type value is passed along as
	 * is_move_car.
	 */
	private void capturePhoto() {
		Log.d(TAG, "capturePhoto");
		try {
			Intent intentCamera = new Intent(context, ReportCameraActivity.class);
			intentCamera.putExtra("result_type", "result_photo");
			intentCamera.putExtra("report_camera_type", "type_report_camera_image");
			intentCamera.putExtra("is_move_car", oneKeyMoveCarType);
			startActivityForResult(intentCamera, REQUESTCODE_TAKEPHOTO);
			Log.i(TAG, "capturePhoto222");
		} catch (Exception e) {
			Log.d(TAG, "capturePhoto333");
			showOpenCameraExceptionDialog();
		}
	}

	/**
	 * Informs the user that the camera could not open; confirming closes the whole activity.
	 */
	private void showOpenCameraExceptionDialog() {

		String title = context.getResources().getString(R.string.offline_open_wifi_title);
		String content = context.getResources().getString(R.string.open_camera_fail);

		NoCancleButtonDialogEntify nEntify = new NoCancleButtonDialogEntify();
		nEntify.setTitleStr(title);
		nEntify.setContentStr(content);
		nEntify.setContext(context);
		nEntify.setaClick(new AbsCommonDialogClick() {

			@Override
			public void confirmClick() {
				TrafficReportsActivity.this.finish();
			}

			@Override
			public void cancelClick() {
			}
		});
		NoCancleButtonDialogFactory factory = new NoCancleButtonDialogFactory(nEntify);
		factory.createDialog().show();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.plate_type_lay:
			break;
		case R.id.traffic_obtain_position_layout:
		case R.id.traffic_obtain_position_btn:
			// 获取位置坐标
			if (report_position_et.getText().toString().equals("")) {
				loadNetworkOrGpsLocation();
			} else {
				showYesOrNoAgainCollectionSites();
			}
			break;
		case R.id.traffic_report_submit_btn:
			// 如果采集的地点为空 不允许提交
			if (report_position_et.getText().toString().trim().equals("")) {
				ToastUtil.makeText(context, "采集地点为空，请获取采集地点", Toast.LENGTH_SHORT).show();
			} else {
				judgeSubmitOperation();
			}
			break;
		case R.id.plate_type_tv:
			// 显示号牌种类悬浮菜单
			if (cndDialog != null && !cndDialog.isShowing()) {
				cndDialog.show();
			}
			break;
		case R.id.rebel_raw_ll:
		case R.id.rebel_raw_tv:
			// 显示违法行为悬浮菜单
			if (iaDialog != null && !iaDialog.isShowing()) {
				iaDialog.show();
			}
			break;
		case R.id.move_car_text2:
			Intent intent = new Intent(TrafficReportsActivity.this, TrafficIllegalReportInformsActivity.class);
			intent.putExtra("show", true);
			startActivity(intent);
			break;
		case R.id.rl_one:

			// A filled slot opens the preview of the photo at capturePhotoPath; an empty slot
			// captures into that slot's request code.
			if (bitmap1 != null) {
				priview();
			} else {
				capturePhoto(REQUESTCODE_TAKEPHOTO_ONE);
			}
			break;
		case R.id.rl_two:
			if (bitmap2 != null) {
				priview();
			} else {
				capturePhoto(REQUESTCODE_TAKEPHOTO_TWO);
			}
			break;
		case R.id.rl_three:
			if (bitmap3 != null) {
				priview();
			} else {
				capturePhoto(REQUESTCODE_TAKEPHOTO_THREE);
			}
			break;
		case R.id.id_delete_image_rl:
			deleteImageFromRelativeLayout(0);
			break;
		case R.id.id_delete_image_rl_two:
			deleteImageFromRelativeLayout(1);
			break;
		case R.id.id_delete_image_rl_three:
			deleteImageFromRelativeLayout(2);
			break;
		case R.id.quit_penalty_decision_p:
			finish();
			break;
		case R.id.person_center_off_line_map:
			break;

		// Confirm button of the person-info dialog: upload starts only after the owner fields pass
		// validation.
		case R.id.report_ok:
			if (checkTrafficReportOwnerInfo()) {
				uploadImg();// 提交上传图片
			}
			break;
		case R.id.report_cancle:
			illegalDialog.dismiss();
			break;
		case R.id.linearcarnum:
			// 显示车牌悬浮菜单
			mListDialogFragment.show(getFragmentManager(), "mListDialogFragment");
			break;
		case R.id.iv_topanda:
		case R.id.relative_tojiaxin:
		case R.id.id_notify_ll:
			break;
		}
	}

	/**
	 * Restores the slot's placeholder image, hides its delete button, clears the bitmap so the
	 * next tap captures again, and drops that slot's TrafficPhotos entry. Values other than 0, 1
	 * and 2 change nothing.
	 */
	private void deleteImageFromRelativeLayout(int imageNumber) {
		if (imageNumber == 0) {
			iv_photo_lpsi.setImageResource(R.drawable.move_car_ones);
			id_delete_image_rl.setVisibility(View.GONE);
			bitmap1 = null;
			trafficPhotoMoveCar.remove(photoa1);
		} else if (imageNumber == 1) {
			iv_photo_lpsi_two.setImageResource(R.drawable.move_car_twos);
			id_delete_image_rl_two.setVisibility(View.GONE);
			bitmap2 = null;
			trafficPhotoMoveCar.remove(photoa2);
		} else if (imageNumber == 2) {
			iv_photo_lpsi_three.setImageResource(R.drawable.move_car_threes);
			id_delete_image_rl_three.setVisibility(View.GONE);
			bitmap3 = null;
			trafficPhotoMoveCar.remove(photoa3);
		}
	}

	/**
	 * 判断是否重新获取采集地点
	 */
	private void showYesOrNoAgainCollectionSites() {
		// Confirming refetches the location and overwrites the current field; cancelling keeps it.
		CommonDialogEntity commonDialogEntity = new CommonDialogEntity();
		commonDialogEntity.setTitleStr("提示");
		commonDialogEntity.setContentStr("是否重新获取采集地点？");
		commonDialogEntity.setContext(context);
		commonDialogEntity.setaClick(new AbsCommonDialogClick() {

			@Override
			public void confirmClick() {
				loadNetworkOrGpsLocation();
			}

			@Override
			public void cancelClick() {
			}
		});
		CommonDialogFactory commonDialogFactory = new CommonDialogFactory(commonDialogEntity);
		commonDialogFactory.createDialog().show();
	}

	/**
	 * 加载网络或者gps定位
	 */
	private void loadNetworkOrGpsLocation() {
		// Needs at least one of GPS or network location to be enabled; otherwise it only shows a
		// toast.
		if (!LocationControllerUtil.isOpenGPS(this) && !LocationControllerUtil.isOpenNetWork(this)) {
			ToastUtil.makeText(this, "请打开GPS或者网络进行定位操作", Toast.LENGTH_LONG).show();
		} else {
			locationPressDialog.setOnCancelListener(new OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
				}
			});
			locationPressDialog.show();
			// Shows the progress dialog now; after the 500 ms delay the handler calls
			// setLocationData, which fills the form from stored values and cancels the dialog.
			handler.sendEmptyMessageDelayed(WHAT_LOCATION, TIME_LOCATION_DELATE);// 开始定位
		}
	}

	private void judgeSubmitOperation() {
		// Uploads begin only when the agreement, photo and location checks all pass.
		if (checkTrafficReportContent()) {
			submit();
		}

	}

	private View id_notify_ll;

	private void submit() {
		// Goes straight to the upload; the owner-info check runs only on the person-info dialog's
		// confirm route.
		uploadImg();// 提交上传图片
	}

	/**
	 * Every call inflates a new picker and returns a new dialog, so assigning the result replaces
	 * the previous picker and its marks.
	 */
	private Dialog getCustomDialog(int type) {

		View view = getShowView(type);
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context,
				com.dj.zigonglanternfestival.R.style.Theme_Transparent));
		builder.setView(view);
		Dialog dialog = builder.create();
		return dialog;
	}

	/**
	 * Opens the preview for the single file at capturePhotoPath without expecting a result, so
	 * nothing can be deleted from this screen.
	 */
	private void priview() {
		ArrayList<PhotoModel> temp = new ArrayList<>();
		Bundle bundle = new Bundle();
		PhotoModel photoModel = new PhotoModel(capturePhotoPath, true);
		temp.clear();
		temp.add(photoModel);
		bundle.putSerializable("PHOTORESULT", temp);

		Intent intent = new Intent(this, PhotoPreviewActivity.class);
		intent.putExtras(bundle);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);

	}

	/**
	 * 预览图片 从gridview点击item进入
	 * 
	 * @param image
	 */
	private void priview(ReportImage image) {
		// Lists every grid image with a non-empty path, which skips the add tile, and tags each
		// with its identification so a deletion result can be matched back. Because the add tile
		// is last, the tapped image's adapter index is also its page in this list: for [A, B, +],
		// tapping B opens page 1.
		Bundle bundle = new Bundle();
		ArrayList<PhotoModel> temp = new ArrayList<>();
		for (ReportImage image_t : adapter.getReportImages()) {
			if (!TextUtils.isEmpty(image_t.getPath())) {
				PhotoModel model = new PhotoModel(image_t.getPath(), true);
				model.setUnique(image_t.getIdentification());
				temp.add(model);
			}
		}
		bundle.putSerializable("PHOTORESULT", temp);
		bundle.putInt("CURRENTPAGE", adapter.getReportImages().indexOf(image));
		Intent intent = new Intent(this, PhotoPreviewActivity.class);
		intent.putExtras(bundle);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivityForResult(intent, REQUESTCODE_PREVIEW_PICTURE);
	}

	private View getShowView(int type) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflates the dialog frame and empties the option container before adding one row per
		// entry.
		final View view = (View) inflater.inflate(R.layout.constom_item_dialogs, null);
		final LinearLayout father = (LinearLayout) view.findViewById(R.id.constom_item_dialog_content_father_ll);
		father.removeAllViews();
		TextView constom_item_dialog_title = (TextView) view.findViewById(R.id.constom_item_dialog_title);
		// For both pickers the first row starts marked and the last row hides its divider line.
		if (type == 1) {
			constom_item_dialog_title.setText("选择号牌种类");
			if ((myHbzls != null) && (!myHbzls.equals("")) && (myHbzls.length > 0)) {
				for (int i = 0; i < myHbzls.length; i++) {
					View child = (View) inflater.inflate(R.layout.constom_item_contents, null);
					final TextView constom_item_content_tv = (TextView) child
							.findViewById(R.id.constom_item_content_tv);
					View constom_item_v = (View) child.findViewById(R.id.constom_item_v);
					constom_item_content_tv.setText(myHbzls[i]);
					ImageView constom_item_content_iv = (ImageView) child.findViewById(R.id.constom_item_content_iv);
					if (i == 0) {
						constom_item_content_iv.setVisibility(View.VISIBLE);
					} else {
						constom_item_content_iv.setVisibility(View.GONE);
					}
					if (i == (myHbzls.length - 1)) {
						constom_item_v.setVisibility(View.GONE);
					}
					View constom_item_content_rl = (View) child.findViewById(R.id.constom_item_content_rl);
					constom_item_content_rl.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Acts only while the picker is showing; it closes the dialog, copies
							// the row text into the label and moves the mark.
							if ((cndDialog != null) && (cndDialog.isShowing())) {
								cndDialog.dismiss();
								String hpzl = constom_item_content_tv.getText().toString();
								plate_type_tv.setText(hpzl);
								// Rows were added in array order, so child j is the row for entry
								// j; every row whose text equals the chosen one gets the mark.
								for (int j = 0; j < myHbzls.length; j++) {
									if (myHbzls[j].equals(hpzl)) {
										father.getChildAt(j).findViewById(R.id.constom_item_content_iv)
												.setVisibility(View.VISIBLE);
									} else {
										father.getChildAt(j).findViewById(R.id.constom_item_content_iv)
												.setVisibility(View.GONE);
									}
								}
							}
						}
					});
					father.addView(child);
				}
			}
		} else {
			constom_item_dialog_title.setText("选择违法行为");
			if ((myWfxws != null) && (!myWfxws.equals("")) && (myWfxws.length > 0)) {
				for (int i = 0; i < myWfxws.length; i++) {
					View child = (View) inflater.inflate(R.layout.constom_item_contents, null);
					final TextView constom_item_content_tv = (TextView) child
							.findViewById(R.id.constom_item_content_tv);
					constom_item_content_tv.setText(myWfxws[i]);
					View constom_item_v = (View) child.findViewById(R.id.constom_item_v);
					ImageView constom_item_content_iv = (ImageView) child.findViewById(R.id.constom_item_content_iv);
					if (i == 0) {
						constom_item_content_iv.setVisibility(View.VISIBLE);
					} else {
						constom_item_content_iv.setVisibility(View.GONE);
					}
					if (i == (myWfxws.length - 1)) {
						constom_item_v.setVisibility(View.GONE);
					}
					View constom_item_content_rl = (View) child.findViewById(R.id.constom_item_content_rl);
					constom_item_content_rl.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Same selection logic as the plate picker, applied to the offence
							// label and list.
							if ((iaDialog != null) && (iaDialog.isShowing())) {
								iaDialog.dismiss();
								String wfxw = constom_item_content_tv.getText().toString();
								rebel_raw_tv.setText(wfxw);
								for (int j = 0; j < myWfxws.length; j++) {
									if (myWfxws[j].equals(wfxw)) {
										father.getChildAt(j).findViewById(R.id.constom_item_content_iv)
												.setVisibility(View.VISIBLE);
									} else {
										father.getChildAt(j).findViewById(R.id.constom_item_content_iv)
												.setVisibility(View.GONE);
									}
								}
							}
						}
					});
					father.addView(child);
				}
			}
		}
		return view;
	}

	/**
	 * 压缩拍摄的照片并通知处理结果
	 * 
	 * @param resultCode
	 * @param type
	 */
	private void savePhotoFileAndSubmit(final int resultCode, final int type) {
		// On a cancelled or failed capture it only dismisses a visible progress dialog, while the
		// activity is still alive, and returns.
		if (resultCode != Activity.RESULT_OK) {
			if (picPressDialog != null && !ActivityUtils.activityIsFinish(this) && picPressDialog.isShowing()) {
				picPressDialog.dismiss();
			}
			return;
		}

		if (picPressDialog == null) {
			picPressDialog = PublicLoadingDialog.createLoadingDialog(this, "正在处理...");
		}
		picPressDialog.show();
		// Recompresses off the main thread. The photo is decoded through ImageUtils with 900 as
		// its size argument; in portrait it is rewritten as JPEG at quality 80 under a new path
		// and the original is deleted, while in landscape capturePhotoPath keeps the original
		// file. If an exception is thrown, it is only printed and no message is sent.
		new Thread() {
			public void run() {
				try {
					File file = new File(capturePhotoPath);

					// 这里开始执行压缩操作，如果不压缩 ，生成的图片比较大
					Bitmap dBitmap = ImageUtils.getBitmapByByte(TrafficReportsActivity.this,
							TrafficReportsActivity.getBytes(capturePhotoPath), 900);
					Configuration config = TrafficReportsActivity.this.getResources().getConfiguration();
					if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
						capturePhotoPath = getCapturePhotoSavePath();
						File saveFile = new File(capturePhotoPath);
						BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(saveFile));
						dBitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
						dBitmap.recycle();
						bos.flush();
						bos.close();
						Log.d("xxx", "path:" + capturePhotoPath);
						file.delete();// 删除原图片
					}
					// Sends the slot code, so mHandler can build the TrafficPhotos entry on the
					// main thread from the updated capturePhotoPath.
					mHandler.sendEmptyMessage(type);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// In-app camera result: the same recompression as savePhotoFileAndSubmit, but the source
		// path comes from the result extra and the grid code is sent.
		if (requestCode == REQUESTCODE_TAKEPHOTO) {
			if (resultCode != Activity.RESULT_OK) {
				if (trafficPhotos != null && trafficPhotos.size() > 0) {
				}
				return;
			}
			if (picPressDialog == null) {
				picPressDialog = PublicLoadingDialog.createLoadingDialog(this, "正在处理...");
			}
			picPressDialog.show();
			new Thread() {
				public void run() {

					try {
						capturePhotoPath = data.getStringExtra("result_path");
						File file = new File(capturePhotoPath);

						// 这里开始执行压缩操作，如果不压缩 ，生成的图片比较大
						Bitmap dBitmap = ImageUtils.getBitmapByByte(TrafficReportsActivity.this,
								TrafficReportsActivity.getBytes(capturePhotoPath), 900);
						Configuration config = TrafficReportsActivity.this.getResources().getConfiguration();
						if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
							capturePhotoPath = getCapturePhotoSavePath();
							File saveFile = new File(capturePhotoPath);
							BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(saveFile));
							dBitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
							dBitmap.recycle();
							bos.flush();
							bos.close();
							Log.d("xxx", "path:" + capturePhotoPath);
							file.delete();// 删除原图片
						}

						mHandler.sendEmptyMessage(TAKEPHOTO_RESULT_TYPE);
					} catch (Exception e) {
						e.printStackTrace();
					}
				};
			}.start();

		}

		else if (requestCode == REQUESTCODE_TAKEPHOTO_ONE) {

			savePhotoFileAndSubmit(resultCode, TAKEPHOTO_RESULT_TYPE_ONE);

		} else if (requestCode == REQUESTCODE_TAKEPHOTO_TWO) {
			savePhotoFileAndSubmit(resultCode, TAKEPHOTO_RESULT_TYPE_TWO);
		} else if (requestCode == REQUESTCODE_TAKEPHOTO_THREE) {
			savePhotoFileAndSubmit(resultCode, TAKEPHOTO_RESULT_TYPE_THREE);
		} else if (requestCode == REQUESTCODE_PREVIEW_PICTURE) {
			// The preview screen names the deleted photo by its identification in the sdfsdfsdf
			// extra.
			if ((resultCode == PhotoPreviewActivity.RESULT_DELETE)) {
				String unique = data.getStringExtra("sdfsdfsdf");
				for (ReportImage image : adapter.getReportImages()) {
					if (image.getIdentification().equals(unique)) {
						// The index is taken before the image leaves the adapter list, so the same
						// position is removed from trafficPhotos and both lists stay aligned.
						// break ends the loop right after the list changes.
						trafficPhotos.remove(adapter.getReportImages().indexOf(image));
						adapter.getReportImages().remove(image);
						adapter.notifyDataSetChanged();
						break;
					}
				}
			}
		}
	}

	/**
	 * Reads the whole file through a 1000-byte buffer: a 2500-byte file takes reads of 1000, 1000
	 * and 500. On a missing file or read error it prints the exception and returns null.
	 */
	public static byte[] getBytes(String filePath) {
		byte[] buffer = null;
		try {
			File file = new File(filePath);
			FileInputStream fis = new FileInputStream(file);
			ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
			byte[] b = new byte[1000];
			int n;
			while ((n = fis.read(b)) != -1) {
				bos.write(b, 0, n);
			}
			fis.close();
			bos.close();
			buffer = bos.toByteArray();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return buffer;
	}

	/**
	 * Builds a new person-info dialog each time and keeps it in illegalDialog, which report_cancle
	 * and dissmissDialog close.
	 */
	private void ShowReportPersonInfoDialog() {
		View view = getShowReportPersonInfoView();
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context,
				com.dj.zigonglanternfestival.R.style.Theme_Transparent));
		builder.setView(view);
		illegalDialog = builder.create();
		illegalDialog.show();
	}

	/**
	 * Assigning these fields is what lets checkTrafficReportOwnerInfo and submitTrafficReportInfo
	 * tell whether the dialog was ever built.
	 */
	private View getShowReportPersonInfoView() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = (View) inflater.inflate(R.layout.report_person_messages, null);
		report_person_name_et = (EditText) view.findViewById(R.id.report_person_name_et);
		report_person_phone_et = (EditText) view.findViewById(R.id.report_person_phone_et);
		report_person_id_et = (EditText) view.findViewById(R.id.report_person_id_et);
		view.findViewById(R.id.report_ok).setOnClickListener(this);
		view.findViewById(R.id.report_cancle).setOnClickListener(this);
		return view;
	}

	/**
	 * Owner details are checked only when no driving licence is bound; a bound licence returns
	 * true at once. Without the dialog, a missing licence fails. The name must be non-empty CJK
	 * characters, the phone exactly 11 characters starting with 1 (13800000000 passes, 23800000000
	 * fails), the ID exactly 18 characters.
	 */
	private boolean checkTrafficReportOwnerInfo() {
		if (!ReportUtils.getIsBindDrivingLicence(this)) {
			if (report_person_name_et == null) {
				ToastUtil.makeText(this, "你还没有绑定驾驶证", Toast.LENGTH_LONG).show();
				return false;
			}
			String realname = report_person_name_et.getText().toString();
			String phonenumber = report_person_phone_et.getText().toString();
			String idcard = report_person_id_et.getText().toString();
			if (TextUtils.isEmpty(realname)) {
				ToastUtil.makeText(this, "请输入姓名!", Toast.LENGTH_LONG).show();
				return false;
			}
			// Accepts one or more characters in the range U+4E00 to U+9FA5 and nothing else, so
			// spaces or Latin letters fail.
			if (!realname.matches("^[\u4E00-\u9FA5]+$")) {
				ToastUtil.makeText(this, "请输入正确姓名!", Toast.LENGTH_LONG).show();
				return false;
			}
			if (TextUtils.isEmpty(phonenumber)) {
				ToastUtil.makeText(this, "请输入电话号码!", Toast.LENGTH_LONG).show();
				return false;
			}
			if (!phonenumber.startsWith("1") || (phonenumber.length() != 11)) {
				ToastUtil.makeText(this, "请输入正确电话号码!", Toast.LENGTH_LONG).show();
				return false;
			}
			if (TextUtils.isEmpty(idcard)) {
				ToastUtil.makeText(this, "请输入身份证号!", Toast.LENGTH_LONG).show();
				return false;
			}
			if (idcard.length() != 18) {
				ToastUtil.makeText(this, "请输入正确身份证号!", Toast.LENGTH_LONG).show();
				return false;
			}
		}
		return true;
	}

	private boolean defultIsCheck = false;

	/**
	 * 检查上传的数据
	 * 
	 * @return
	 */
	private boolean checkTrafficReportContent() {
		// Checks in order: agreement box, at least one photo, then a non-empty location; the first
		// failure shows its toast and returns false.
		if (!defultIsCheck) {
			ToastUtil.makeText(this, "请勾选《交通违法举报须知》", Toast.LENGTH_LONG).show();
		} else {
			if ((trafficPhotos == null) || (trafficPhotos.size() == 0)) {
				ToastUtil.makeText(this, "请上传照片!", Toast.LENGTH_LONG).show();
			} else if (TextUtils.isEmpty(report_position_et.getText())) {
				ToastUtil.makeText(this, "采集地点为空，请获取采集地点", Toast.LENGTH_LONG).show();
			} else {
				return true;
			}
		}
		return false;
	}

	private HttpGetFromServer get;
	private CitySelectsAdapter cityAdapter;
	/**
	 * One entry per real grid photo, in the same order as the adapter's images without the
	 * trailing add tile; onDelete and the preview deletion both rely on this alignment.
	 */
	private ArrayList<TrafficPhotos> trafficPhotos;
	/**
	 * Photos of the three fixed slots, created lazily by getMoveCarPhoto.
	 */
	private ArrayList<TrafficPhotos> trafficPhotoMoveCar;
	/**
	 * Remote URLs of the photos being uploaded, in the same order as the photos;
	 * submitTrafficReportInfo joins them with "|".
	 */
	private List<String> paths = new ArrayList<String>();
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String content = traffic_report_remark_et.getText().toString();
			if (!content.equals("")) {
				traffic_illegal_input_tv.setText("" + content.length());
			} else {
				traffic_illegal_input_tv.setText("0");
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	private TextView traffic_illegal_input_tv;
	/**
	 * Per-photo GPS strings of the current upload joined with ";"; uploadImg resets it.
	 */
	StringBuffer sb = new StringBuffer();
	/**
	 * Number of successful uploads in the current batch; the batch submits when it reaches the
	 * photo count.
	 */
	private int count = 0;
	/**
	 * Fallback coordinates written for a photo that has no GPS value of its own.
	 */
	private String gps = "0,0";// 采集的位置gps
	/**
	 * Code sent as type with the report and passed to the camera screen as is_move_car.
	 */
	private String oneKeyMoveCarType = "1";// 一键移车type后台的code值

	/**
	 * True only when an active network exists and reports itself available.
	 */
	private boolean checkConnectionInfo() {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		return ((manager.getActiveNetworkInfo() != null) && (manager.getActiveNetworkInfo().isAvailable()));
	}

	/**
	 * 上传文件
	 */
	private void uploadImg() {
		// The dialog opens before the network check so it also covers a failed check, which closes
		// it again.
		dialog.show();

		if (!checkConnectionInfo()) {
			ToastUtil.makeText(this, "请检查网络是否正常!", Toast.LENGTH_LONG).show();
			dialog.dismiss();
			return;
		}
		// Clears the URL list, GPS buffer and counter, so a retry after a failed batch starts from
		// zero instead of adding to the old values.
		paths.clear();
		sb = new StringBuffer();
		count = 0;
		judgeWhoUpLoad(trafficPhotos);
	}

	private void judgeWhoUpLoad(final List<TrafficPhotos> list) {
		SharedPreferences share = getSharedPreferences("WEIBO_USER_PREFERENCES", Context.MODE_PRIVATE);
		Log.i("infos", "noticeType   ---- > 11   " + list.size());
		for (final TrafficPhotos photo : list) {
			// A photo with GPS adds its value plus ";", one without adds the fallback with no
			// separator. For two photos "104.1,29.3" and "104.2,29.4" the buffer becomes
			// "104.1,29.3;104.2,29.4;", and submission drops the final character.
			sb.append((photo.getGps() == null ? gps : (photo.getGps() + ";")));
			// Uploads a downscaled copy produced by ImageUtils with 1024 as its size argument, not
			// the stored file itself.
			final String path = ImageUtils.getSmallImagePath(this, photo.getPath(), 1024);
			// Remote name: a date folder, then the stored phone number (or a random 0 to 99 when
			// none is stored), an underscore and the current milliseconds, as
			// <date>/<phone>_<millis>.jpg.
			final String filename = TimeUtil.formateDateOne(new Date()) + File.separator
					+ share.getString("WEIBO_PHONE", new Random().nextInt(100) + "") + "_"
					+ System.currentTimeMillis() + ".jpg";
			// Added before the upload finishes, in loop order, so the URL order follows the photo
			// order whatever order the uploads complete in.
			paths.add("http://img.example/" + filename);
			FileUploadUtilsNew.uploadImg(path, filename, new ProgressListener() {

				@Override
				public void transferred(long transferedBytes, long totalBytes) {
					System.out.println(transferedBytes + " --- " + totalBytes);

				}
			}, new CompleteListener() {

				@Override
				public void result(boolean isComplete, String result, String error) {
					// Each success adds one; the report is sent only when the count equals the
					// photo count, so with three photos the third success triggers it.
					if (isComplete) {
						count++;
						if (count == list.size()) {
							submitTrafficReportInfo();
						}
					} else {
						// A failure re-checks the network to choose between the network toast and
						// the retry toast, then closes the progress dialog.
						if (!checkConnectionInfo()) {
							ToastUtil.makeText(TrafficReportsActivity.this, "请检查网络是否正常!", Toast.LENGTH_LONG).show();
						} else {
							ToastUtil.makeText(TrafficReportsActivity.this, "图片上传失败，请重试", Toast.LENGTH_LONG).show();
						}
						dialog.dismiss();
					}
				}
			}, new OnUpLoadFileListener() {

				@Override
				public void onUpLoadFileException(Exception e) {
					e.printStackTrace();
					ToastUtil.makeText(TrafficReportsActivity.this, "图片上传失败，请重试", Toast.LENGTH_LONG).show();
					dialog.dismiss();
				}
			});
		}
	}

	/**
	 * Creates the slot photo list on first use and returns the same instance afterwards.
	 */
	private List<TrafficPhotos> getMoveCarPhoto() {
		if (trafficPhotoMoveCar == null) {
			trafficPhotoMoveCar = new ArrayList<TrafficPhotos>();
		}
		return trafficPhotoMoveCar;
	}

	/**
	 * Skips the dismiss once the activity is finishing. picPressDialog is created before any photo
	 * thread starts, so it exists when a photo message arrives.
	 */
	private void hidePressDialog() {
		if (!ActivityUtils.activityIsFinish(this)) {
			picPressDialog.dismiss();
		}
	}

	/**
	 * 提交举报信息：车牌、违法行为、违法地点、图片及举报人信息
	 */
	private void submitTrafficReportInfo() {
		// Asks the input method to hide the keyboard before the request starts.
		InputMethodManager isp = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (isp.isActive()) { // 如果开启
			isp.hideSoftInputFromWindow(new Binder(), InputMethodManager.HIDE_IMPLICIT_ONLY);
		}
		// Credentials come from the user preferences and default to empty strings when absent.
		String phone = sp.getString("WEIBO_PHONE", "");
		String pwd = sp.getString("WEIBO_PASSWORD", "");
		String plateCode = plate_code_et.getText().toString().trim().toUpperCase();
		String platetype = plate_type_tv.getText().toString();
		String rebelrawtype = rebel_raw_tv.getText().toString();
		String bz = traffic_report_remark_et.getText().toString();
		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		list.add(new BasicNameValuePair("phone", phone));
		list.add(new BasicNameValuePair("pass", pwd));
		list.add(new BasicNameValuePair("sheng", province));
		list.add(new BasicNameValuePair("shi", city));
		list.add(new BasicNameValuePair("xian", district));
		list.add(new BasicNameValuePair("dz", desc));
		list.add(new BasicNameValuePair("hphm", plateCode));
		list.add(new BasicNameValuePair("wfxw", rebelrawtype));
		list.add(new BasicNameValuePair("hbzl", platetype));
		list.add(new BasicNameValuePair("bz", bz));
		// The province code sent as hpsf is whatever the picker currently has selected.
		CityInfo cityinfo = (CityInfo) mListDialogFragment.getSelectItem();
		list.add(new BasicNameValuePair("hpsf", cityinfo.getCity()));
		Log.i(ListDialogFragments.TAG, "--->>>getCity:" + cityinfo.getCity());
		// Owner fields are sent only when no licence is bound and the person-info dialog was
		// built.
		if (!ReportUtils.getIsBindDrivingLicence(this) && report_person_name_et != null) {
			list.add(new BasicNameValuePair("xm", report_person_name_et.getText().toString().trim()));
			list.add(new BasicNameValuePair("lxdh", report_person_phone_et.getText().toString().trim()));
			list.add(new BasicNameValuePair("shz", report_person_id_et.getText().toString().trim()));
		}
		StringBuffer sb1 = new StringBuffer();
		for (String path : paths) {
			sb1.append(path + "|");
		}
		// Both buffers end with a separator, which substring removes: "a|b|" becomes "a|b". The
		// same GPS string is sent as both gdgps and zsgps.
		if (sb.length() > 0) {
			list.add(new BasicNameValuePair("gdgps", sb.toString().substring(0, sb.length() - 1)));

			list.add(new BasicNameValuePair("zsgps", sb.toString().substring(0, sb.length() - 1)));
		}
		if ((sb1.length() > 0)) {
			list.add(new BasicNameValuePair("pic_url", sb1.toString().substring(0, sb1.length() - 1)));
		}

		if (!TextUtils.isEmpty(oneKeyMoveCarType)) {
			list.add(new BasicNameValuePair("type", oneKeyMoveCarType));
		}
		System.out.println(sb1.toString() + "***");
		// Kept in a field so onDestroy can tear down the request's dialog.
		get = new HttpGetFromServer(this, getNoticeSubmitUrl, "", false, list, false);
		get.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
			private JSONObject object = null;

			@Override
			public void state(int state, String json) {

				System.out.println("json--" + json);
				try {

					// State 0 parses the response, state 1 reads msg and state from it, and state
					// 2 means the request failed. Any exception in these steps, including JSON
					// errors, is reported as a conversion failure.
					switch (state) {
					case 0:
						// 先解析返回数据，结果在状态1时处理
						object = new JSONObject(json);
						break;
					case 1:
						String message = object.getString("msg");
						if (object.getBoolean("state")) {
							Message msg = mHandler.obtainMessage(WHAT_SUBMIT_REPORT_SUCCESS, message);
							mHandler.sendMessage(msg);
						} else {
							submitFailOperation(object, message);
						}
						break;
					case 2:
						Message msg = mHandler.obtainMessage(WHAT_SUBMIT_REPORT_FAIL, "网络不给力，请稍候再试");
						mHandler.sendMessage(msg);

						break;
					}
				} catch (Exception e1) {
					e1.printStackTrace();
					Message msg = mHandler.obtainMessage(WHAT_SUBMIT_REPORT_FAIL, "返回信息转换异常");
					mHandler.sendMessage(msg);
				}

			}
		});
		get.execute(new String[0]);
	}

	/**
	 * Forwards only the message; the response object is not used.
	 */
	private void submitFailOperation(JSONObject jo, String message) {
		sendSubmitFailMessage(message);
	}

	private void sendSubmitFailMessage(String message) {
		Message msg = mHandler.obtainMessage(WHAT_SUBMIT_REPORT_FAIL, message);
		mHandler.sendMessage(msg);
	}

	/**
	 * Runs on the main thread and takes the option lists, the submit outcome and every processed
	 * photo; photo cases read capturePhotoPath as written by the worker thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// A new list replaces the picker, and loadSelectTab then resets both labels to the
			// first entries and rebuilds both dialogs.
			case WHAT_GET_PLATE_TYPE:
				myHbzls = (String[]) msg.obj;
				cndDialog = getCustomDialog(SHOW_CAR_NUMBER_TYPE);
				loadSelectTab();
				break;
			case WHAT_GET_REBEL_RAW_TYPE:// 得到违法行为
				myWfxws = (String[]) msg.obj;
				iaDialog = getCustomDialog(SHOW_ILLEGAL_ACTION_TYPE);
				loadSelectTab();
				break;
			case WHAT_SUBMIT_REPORT_SUCCESS:
				dissmissDialog();
				showSubmitSuccessDialog();
				break;
			case WHAT_SUBMIT_REPORT_FAIL:
				ToastUtil.makeText(TrafficReportsActivity.this, (String) msg.obj, Toast.LENGTH_LONG).show();
				dissmissDialog();
				break;
			// Slot one: the new entry takes its GPS from the stored "longitude,latitude" pair at
			// this moment, not from the time of capture, and the full-size file is decoded for
			// display.
			case TAKEPHOTO_RESULT_TYPE_ONE:
				trafficPhotoMoveCar = (ArrayList<TrafficPhotos>) getMoveCarPhoto();
				photoa1 = new TrafficPhotos(1, capturePhotoPath);
				photoa1.setGps(SharedPreferencesUtil.getString("longitude") + "," + SharedPreferencesUtil.getString("latitude"));
				trafficPhotoMoveCar.add(photoa1);
				bitmap1 = BitmapFactory.decodeFile(capturePhotoPath);
				iv_photo_lpsi.setImageBitmap(bitmap1);
				setMoveCarHandler(tv_photo_tip, id_delete_image_rl);
				break;
			case TAKEPHOTO_RESULT_TYPE:
				trafficReportHandler();
				break;

			case TAKEPHOTO_RESULT_TYPE_TWO:
				trafficPhotoMoveCar = (ArrayList<TrafficPhotos>) getMoveCarPhoto();
				photoa2 = new TrafficPhotos(1, capturePhotoPath);
				photoa2.setGps(SharedPreferencesUtil.getString("longitude") + "," + SharedPreferencesUtil.getString("latitude"));
				trafficPhotoMoveCar.add(photoa2);
				bitmap2 = BitmapFactory.decodeFile(capturePhotoPath);
				iv_photo_lpsi_two.setImageBitmap(bitmap2);
				setMoveCarHandler(tv_photo_tip_two, id_delete_image_rl_two);
				break;
			case TAKEPHOTO_RESULT_TYPE_THREE:
				trafficPhotoMoveCar = (ArrayList<TrafficPhotos>) getMoveCarPhoto();
				photoa3 = new TrafficPhotos(1, capturePhotoPath);
				photoa3.setGps(SharedPreferencesUtil.getString("longitude") + "," + SharedPreferencesUtil.getString("latitude"));
				trafficPhotoMoveCar.add(photoa3);
				bitmap3 = BitmapFactory.decodeFile(capturePhotoPath);
				iv_photo_lpsi_three.setImageBitmap(bitmap3);
				setMoveCarHandler(tv_photo_tip_three, id_delete_image_rl_three);
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Hides the progress dialog and the slot's hint text and shows its delete button, so the slot
	 * counts as filled.
	 */
	private void setMoveCarHandler(TextView tv, RelativeLayout rl) {
		hidePressDialog();
		setMoveCarBackgroundGone();
		tv.setVisibility(View.GONE);
		rl.setVisibility(View.VISIBLE);
	}

	/**
	 * Rebuilds the whole grid list from trafficPhotos. With grid [A, +] and a new photo B,
	 * trafficPhotos becomes [A, B]; the add tile is removed, the list is cleared, A and B are
	 * re-added and the tile is put back last, giving [A, B, +].
	 */
	private void trafficReportHandler() {
		hidePressDialog();
		if (null == trafficPhotos) {
			trafficPhotos = new ArrayList<TrafficPhotos>();
		}
		setMoveCarBackgroundGone();
		// The new photo's number is its 1-based position at the time it is added, so the third
		// photo gets 3.
		TrafficPhotos photoa = new TrafficPhotos(trafficPhotos.size() + 1, capturePhotoPath);
		photoa.setGps(SharedPreferencesUtil.getString("longitude") + "," + SharedPreferencesUtil.getString("latitude"));
		trafficPhotos.add(photoa);
		ReportImage image = adapter.getReportImages().remove((adapter.getReportImages().size()) - 1);
		adapter.getReportImages().clear();
		for (TrafficPhotos photo : trafficPhotos) {
			// Each rebuild gives every image a new identification: the sum of two random values
			// from 0 to 999999, so a value from 0 to 1999998.
			ReportImage image1 = new ReportImage(photo.getPath(), false, (new Random().nextInt(1000000) + new Random()
					.nextInt(1000000)) + "");
			image1.setGps(photo.getGps());
			adapter.getReportImages().add(image1);
		}
		adapter.getReportImages().add(image);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Shows the photo grid and hides the move-car slots.
	 */
	private void setMoveCarBackgroundGone() {
		traffic_report_gv.setVisibility(View.VISIBLE);
		include_move_the_car.setVisibility(View.GONE);
	}

	// 交通举报
	private void showSubmitSuccessDialog() {
		// Shows the acceptance text chosen in setDataByNoticeType; the dialog has no cancel
		// button.
		NoCancleButtonDialogEntify n = new NoCancleButtonDialogEntify();
		n.setTitleStr("提示");
		n.setContentStr(alertDialogTitle);
		n.setContext(this);
		n.setaClick(new AbsCommonDialogClick() {
			
			@Override
			public void confirmClick() {
				// When Util.jedgePandaOrTraffic returns true, confirming opens the share dialog;
				// otherwise it just closes the form.
				if(Util.jedgePandaOrTraffic()){
					showReportShareDialog();
				}else{
					finish();
				}
			}
			
			@Override
			public void cancelClick() {
				
			}
		});
		NoCancleButtonDialogFactory nFactory = new NoCancleButtonDialogFactory(n);
		nFactory.createDialog().show();
	}
	
 
	/**
	 * 初始化城市列表
	 * 
	 * @return
	 */
	private List<CityInfo> getCityInfos() {
		// Clears and refills the shared cityInfos list with every abbreviation unselected, then
		// returns that same instance.
		cityInfos.clear();
		for (String s : citys) {
			CityInfo cityinfo = new CityInfo(s, false);
			cityInfos.add(cityinfo);
		}
		return cityInfos;
	}

	/**
	 * 信息分享
	 */
	protected void showReportShareDialog() {
		// Without share content the method does nothing and the activity stays open.
		ShareContentEntity sEntity = AllShareContentUtils.getInstance().getReport_succeed();
		if(null!=sEntity){
 
			String contentStr =sEntity.getDialogContent();
			String shareTitle =sEntity.getShareTitle();
			String shareContent = sEntity.getShareContent();
			
			ShareNoCancleButtonDialogEntify nEntify = new ShareNoCancleButtonDialogEntify();
			nEntify.setTitleStr(context.getResources().getString(R.string.share_to));
			nEntify.setContext(context);
			nEntify.setContentStr(contentStr);
			nEntify.setShareTitle(shareTitle);
			nEntify.setShareContent(shareContent);
			nEntify.setShareImageUrl(ShareConfig.IMAGE_URL_BWMXW);
			nEntify.setShareWapLink(ShareConfig.WAP_LINK_BWMXW);
			nEntify.setoShareOperation(new OnProceedShareOperation() {
				
				@Override
				public void onShare(int shareType) {
					// Only share type 2 closes the activity; other types leave it open.
					switch (shareType) {
					case 2:
						TrafficReportsActivity.this.finish();
						break;

					default:
						break;
					}
				}
			});
			nEntify.setaClick(new AbsCommonDialogClick() {
				
				@Override
				public void confirmClick() {
					TrafficReportsActivity.this.finish();
				}
				
				@Override
				public void cancelClick() {
				}
			});
 
			ShareNoCancleButtonDialogFactory factory = new ShareNoCancleButtonDialogFactory(nEntify);
			
			factory.createDialog().show();
		}
	
}
	/**
	 * 再按一次退出举报
	 */
	Exits exit = new Exits();

	/**
	 * Back is always consumed here and goes to the press-again check; other keys follow the
	 * default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			pressAgainExit();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * The first press shows the hint and arms the Exits helper; a later press finishes only while
	 * exit.isExit() reports true.
	 */
	private void pressAgainExit() {
		if (exit.isExit()) {
			finish();
		} else {
			ToastUtil.makeText(getApplicationContext(), exitNotifyMsg, Toast.LENGTH_SHORT).show();
			exit.doExitInOneSecond();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		L.i(TAG, "--->>>TrafficReportsActivity onDestroy");
		handler.removeCallbacks(null);
		destroyAsyncTask();
	}

	/**
	 * Lets the submit request release its dialog when the activity goes away.
	 */
	private void destroyAsyncTask() {
		if (get != null) {
			get.destoryDialog();
		}

	}

	/**
	 * 设置位置信息
	 */
	public void setLocationData() {
		// Reads the stored address and coordinates and writes them into the form. Here gps becomes
		// "latitude,longitude", and it serves as the fallback for photos without their own GPS.
		province = SharedPreferencesUtil.getString("province");
		city = SharedPreferencesUtil.getString("city");
		district = SharedPreferencesUtil.getString("district");
		desc = SharedPreferencesUtil.getString("desc");
		String latitude = SharedPreferencesUtil.getString("latitude");
		String longitude = SharedPreferencesUtil.getString("longitude");
		Log.i("infos", "setLocationData  --> province:" + province + " ,city:" + city + " ,district:" + district + " ,desc:"
				+ desc + " ,latitude:" + latitude + " ,longitude:" + longitude);
		StringBuilder sb = new StringBuilder();
		sb.append(province);
		sb.append(city);
		sb.append(district);
		report_position_et.setText(desc);
		traffic_latitude_et.setText(latitude);
		traffic_longitude_et.setText(longitude);
		gps = latitude + "," + longitude;

		// Cancels the progress dialog that loadNetworkOrGpsLocation opened.
		if (locationPressDialog != null) {
			locationPressDialog.cancel();
		}
	}

	private ArrayList<DialogEntity> dialogEntities;

	/**
	 * Two notification choices, neither selected at the start.
	 */
	private ArrayList<DialogEntity> getDialogEntity() {
		ArrayList<DialogEntity> tempList = new ArrayList<DialogEntity>();
		tempList.add(new DialogEntity("短信通知车主", false));
		tempList.add(new DialogEntity("电话通知车主", false));
		return tempList;

	}

	private void dissmissDialog() {

		// Closes the submit progress dialog when it is showing, and the person-info dialog when
		// one was built.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}

		if (illegalDialog != null) {
			illegalDialog.dismiss();
		}
	}

	/**
	 * Posts the stored credentials to the options URL. A state of "true" with data caches the raw
	 * hbzl and wfxw texts, parses them and sends each array to mHandler; any missing part shows a
	 * data-error toast. isHaveData turns off the failure feedback when cached lists are already on
	 * screen.
	 */
	private void initSpinner(final boolean isHaveData) {
		final String url = getNoticeUrl;
		List<BasicNameValuePair> parm = new ArrayList<BasicNameValuePair>();
		final String phone = sp.getString("WEIBO_PHONE", "");
		String pwd = sp.getString("WEIBO_PASSWORD", "");
		parm.add(new BasicNameValuePair("phone", phone));
		parm.add(new BasicNameValuePair("pass", pwd));
		HttpPostFromServer post = new HttpPostFromServer(context, url, (!isHaveData), "加载中...", parm);
		post.setStateListener(new HttpPostFromServer.VerCodeStateListener() {

			@Override
			public void state(int state, String json) {

				switch (state) {
				case HttpPostFromServer.HTTPPOST_SUCCESS:
					try {
						JSONObject result = new JSONObject(json);
						if (!result.isNull("state")) {
							if (result.getString("state").equals("true")) {
								if (!result.isNull("data")) {
									JSONObject data = result.getJSONObject("data");
									if (!data.isNull("hbzl")) {
										String hbzl = data.getString("hbzl");
										SharedPreferencesUtil.saveString(PREF_PLATE_TYPE, hbzl);
										JSONArray array = new JSONArray(hbzl);
										myHbzls = null;
										myHbzls = new String[array.length()];
										for (int i = 0; i < array.length(); i++) {
											// A non-string element fails the cast, and the catch
											// below handles it like a parse error.
											myHbzls[i] = (String) array.get(i);
										}
										Message msg = mHandler.obtainMessage(WHAT_GET_PLATE_TYPE, myHbzls);
										mHandler.sendMessage(msg);
									} else {
										ToastUtil.makeText(context, "数据错误!", Toast.LENGTH_SHORT).show();
									}
									if (!data.isNull("wfxw")) {
										String wfxw = data.getString("wfxw");
										SharedPreferencesUtil.saveString(PREF_REBEL_RAW_TYPE, wfxw);
										JSONArray array = new JSONArray(wfxw);
										myWfxws = null;
										myWfxws = new String[array.length()];
										for (int i = 0; i < array.length(); i++) {
											myWfxws[i] = (String) array.get(i);
										}
										Message msg = mHandler.obtainMessage(WHAT_GET_REBEL_RAW_TYPE, myWfxws);
										mHandler.sendMessage(msg);
									} else {
										ToastUtil.makeText(context, "数据错误!", Toast.LENGTH_SHORT).show();
									}
								} else {
									ToastUtil.makeText(context, "数据错误!", Toast.LENGTH_SHORT).show();
								}
							} else if (!result.isNull("msg")) {
								ToastUtil.makeText(context, result.getString("msg"), Toast.LENGTH_SHORT).show();
							} else {
								ToastUtil.makeText(context, "数据错误!", Toast.LENGTH_SHORT).show();
							}
						} else {
							ToastUtil.makeText(context, "数据错误!", Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						// Parse errors reach the user only when no cached data is shown; otherwise
						// they are just printed.
						if (!isHaveData) {
							ToastUtil.makeText(
									context,
									context.getResources().getString(R.string.app_network_error),
									Toast.LENGTH_SHORT).show();
						}
						e.printStackTrace();
					}
					break;
				case HttpPostFromServer.HTTPPOST_FAIL:
					// Without cached data a failure shows MyDialogs with the returned text, and
					// its button closes the activity; nothing is shown once the activity is
					// finishing.
					if (!isHaveData) {
						if (!ActivityUtils.activityIsFinish(context)) {
							MyDialogs builder = new MyDialogs(TrafficReportsActivity.this,
							json);
							builder.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									TrafficReportsActivity.this.finish();
								}
							});
							builder.show();
						}
					}
					break;
				}
			}
		});
		post.execute(new String[0]);
	}

	/**
	 * Removes the same position from trafficPhotos and the adapter list; this relies on the two
	 * lists being aligned, with the add tile last and never deleted.
	 */
	@Override
	public void onDelete(int position) {
		trafficPhotos.remove(position);
		adapter.getReportImages().remove(position);
		adapter.notifyDataSetChanged();
	}

}
