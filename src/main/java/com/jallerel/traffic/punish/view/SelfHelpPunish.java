/*
 * Shows a two-tab pager for the user's bindings: tab 0 holds the driving licence (its details, a
 * form to bind one, or a retry page) and tab 1 holds the bound cars with an add-car entry. init
 * inflates the layout, places the tab selector under the saved page and calls initData. initData
 * either asks the server for the user's licence and car lists or skips the request when nothing is
 * bound, and each handled outcome posts GET_DRIVING_INFOS so that handler builds the pages. The
 * Next button and the add-car entry send further requests whose listeners leave the reply in the
 * shared jsonString field and post to mHandler, which opens the matching binding screen. The
 * selected page lives in a static field across instances, and typed form input is cached in
 * ConfigInfo between onPause and onDestroy.
 */
package com.jallerel.traffic.punish.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallerel.traffic.gson.GsonTools;
import com.jallerel.traffic.info.CarInfo;
import com.jallerel.traffic.info.DrivingInfo;
import com.jallerel.traffic.info.MyCarInfo;
import com.jallerel.traffic.info.NoBindCarInfo;
import com.jallerel.traffic.punish.BindCarActivity;
import com.jallerel.traffic.punish.BindDrivingLicenceActivity;
import com.jallerel.traffic.punish.BindMotorVehicleActivity;
import com.jallerel.traffic.punish.BindMotorVehicleNoCar;
import com.jallerel.traffic.punish.CommonDialog;
import com.jallerel.traffic.punish.DeleteMyCarActivity;
import com.jallerel.traffic.punish.MyCarInfoActivity;
import com.jallerel.traffic.punish.R;
import com.jallerel.traffic.punish.constant.Constant;
import com.jallerel.traffic.punish.network.HttpGetFromServer;
import com.jallerel.traffic.punish.utils.ConfigInfo;
import com.dornedex.traffic.utils.SHA256;
import com.jallerel.traffic.punish.utils.SelfHelpPunishConfig;
import com.jallerel.traffic.punish.utils.Util;
import com.jallerel.traffic.punish.view.manager.BaseView;
import com.jallerel.traffic.removebind.RemoveBindActivity;
import com.dj.zigonglanternfestival.utils.ContactInformationUpdateUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hooks into BaseView through init, setListener and onClick; every clickable view built here
 * registers this object, so onClick tells them apart by view id.
 */
public class SelfHelpPunish extends BaseView{
	
	private static final int MYCARINFOS = 1;
	/**
	 * The only message handler acts on; it makes handler call initViewPager.
	 */
	protected static final int GET_DRIVING_INFOS = 2;
	/**
	 * Number of tabs, set to 2 in init; it divides the screen width in tabStripe and
	 * onPageSelected, so it must be set before tabStripe runs or the integer division throws.
	 */
	private int titleConunt;
	private ViewPager pager;
	/**
	 * Static, so a newly built view opens on the page that setTAG or the last onPause of any
	 * instance left here.
	 */
	private static int currentPage = 0;
	/**
	 * Current x offset in pixels of the selector image matrix; onPageSelected compares it with the
	 * tab start to decide whether to reset the matrix.
	 */
	private int left;
	private int imgWidth;
	private ImageView selector;
	/**
	 * Page views in the order initMyLicence then initMyCar add them; MyPagerAdapter looks them up
	 * by position, so index 0 is the licence page.
	 */
	private List<View> pagers;
	private PagerAdapter pagerAdapter;
	private TextView tcText;
	private TextView fcText;
	private EditText fileNumber;
	private EditText fullName;
	private EditText driveLicense;
	private ImageButton dl_add_my_car_father_ib_delete;
	private RelativeLayout layout_2;
	private static final String TAG = "SelfHelpPunish";
	private String isWho;
	/**
	 * Reply of the latest request, shared by all three request listeners: code 0 writes it and
	 * code 1 or mHandler reads it afterwards.
	 */
	private JSONObject jsonString;
	/**
	 * Filled from the driver_info array of the binding reply; empty means no licence details were
	 * received, which chooses the form or retry page and makes the add-car entry open
	 * BindCarActivity.
	 */
	private ArrayList<DrivingInfo> driver_infoList = new ArrayList<DrivingInfo>();
	private ArrayList<MyCarInfo> car_infoList = new ArrayList<MyCarInfo>();
	/**
	 * Index of the page the selector was last animated to; it is the start point of the next
	 * TranslateAnimation.
	 */
	private int current = 0;

	public SelfHelpPunish(Context context, Bundle bundles) {
		super(context, bundles);
	}
	
	/**
	 * Picks the starting tab from the caller's tag: "IS_BIND_CAR" gives page 1, "IS_BIND_DRIVING"
	 * page 0; null, empty or other tags keep the stored page.
	 */
	public void setTAG(String tag){
		this.isWho = tag;
		Log.d(TAG, "isWho1:"+ isWho);
		if (isWho != null && !isWho.equals("")) {
			if (isWho.equals("IS_BIND_CAR")) {
				currentPage = 1;
			} else if (isWho.equals("IS_BIND_DRIVING")) {
				currentPage = 0;
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Log.i(TAG, "onResume");
	}
	@Override
	public void onPause() {
		super.onPause();
		// Remembers the visible tab in the static field so the next init and initViewPager reopen
		// it.
		currentPage = pager.getCurrentItem();
		Log.i(TAG, "onPause");
		saveInputDate();
	}

	/**
	 * Copies whatever the licence form holds into ConfigInfo caches; each field is null unless the
	 * form page was built, hence the checks.
	 */
	private void saveInputDate() {
		if (driveLicense != null) {
			String drive_license = driveLicense.getText().toString();
			ConfigInfo.CACHE_JZSH = drive_license;
		}
		if (fileNumber != null) {
			String file_num = fileNumber.getText().toString();
			ConfigInfo.CACHE_DABH = file_num;
		}
		if (fullName != null) {
			String full_name = fullName.getText().toString();
			ConfigInfo.CACHE_XM = full_name;
		}
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i(TAG, "onDestroy");
		// Drops the cached form input, so it survives pausing but not destruction of this view.
		cleanInputData();
	}

	private void cleanInputData() {
		ConfigInfo.CACHE_JZSH = null;
		ConfigInfo.CACHE_DABH = null;
		ConfigInfo.CACHE_XM = null;
	}

	/**
	 * Runs on the thread that created this view; what 1 continues after a successful licence
	 * binding step, what 2 after a successful car lookup.
	 */
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			if (msg.what==1) {
				Log.i(TAG, "msg==1");
				doWhenReturnFromServe_ClickNextButton();
			} else if (msg.what == 2) {
				// 获取我的车辆信息
				try {
					
					// Parses car_info of the get_cars_by_driver reply; a non-empty list goes to
					// BindMotorVehicleActivity with the step_key, null or empty goes to
					// BindMotorVehicleNoCar.
					ArrayList<NoBindCarInfo> noBindCarList = (ArrayList<NoBindCarInfo>) GsonTools.getNoBindCarInfos(jsonString.getString("car_info"));
					if (noBindCarList != null && noBindCarList.size() > 0) {
						Intent intent1 = new Intent();
						intent1.setClass(context, BindMotorVehicleActivity.class);
						intent1.putExtra("no_bind_car", noBindCarList);
						intent1.putExtra("step_key", jsonString.get("step_key").toString());
						context.startActivity(intent1);
					} else {
						Intent intent = new Intent();
						intent.setClass(context, BindMotorVehicleNoCar.class);
						context.startActivity(intent);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
		}
	};
	
	/**
	 * Reads the binding reply in jsonString: a finished binding shows the server message, stores
	 * the licence number and reloads everything; otherwise it opens BindDrivingLicenceActivity
	 * with the licence number, candidate cars, step_key and driver phone.
	 */
	private void doWhenReturnFromServe_ClickNextButton() {
		Log.i(TAG, "doWhenReturnFromServe_ClickNextButton");
		try {
			String binding_end = jsonString.get("binding_end").toString();
			Log.i(TAG, "binding_end=="+binding_end);
			// Only the exact text "true" ends the binding; any other value continues to the next
			// binding screen.
			if (binding_end != null && binding_end.equals("true")) {
				//绑定结束
				String msg = jsonString.get("msg").toString();
				Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
				// 保存信息
				Util.saveDrivingLienseInfoToSharedPreferences(context, driveLicense.getText().toString());
				// Re-running initData fetches the new binding state and rebuilds both pages.
				initData();
			} else {
				String drive_info = jsonString.get("driver_info").toString();
				String car_info = jsonString.get("car_info").toString();
				Log.i(TAG, "drive_info=="+drive_info);
				Log.i(TAG, "car_info=="+car_info);
				Gson gson = new Gson();
				// TypeToken lets Gson build a list of CarInfo from the JSON array text; the cast
				// relies on Gson returning an ArrayList for a List type.
				ArrayList<CarInfo> carInfoList = (ArrayList<CarInfo>)gson.fromJson(car_info, new TypeToken<List<CarInfo>>()
				{
				}.getType());
				// driver_info is itself a JSON object text, so it is parsed again to read
				// driver_phone.
				String driver_phone = new JSONObject(drive_info).get("driver_phone").toString();
				String step_key = jsonString.get("step_key").toString();
				Log.i(TAG, "carInfoList.size=="+carInfoList.size());
				Log.i(TAG, "carInfoList=="+carInfoList.toString());
				
				if (carInfoList.size() > 0) {
					Log.i(TAG, "carInfoList.get(0)=="+carInfoList.get(0).getCar_num());
				}
				Intent intent = new Intent();
				intent.setClass(context, BindDrivingLicenceActivity.class);
				intent.putExtra("driveLicence", driveLicense.getText().toString());
				intent.putExtra("carInfo",carInfoList);
				intent.putExtra("step_key", step_key);
				intent.putExtra("driver_phone", driver_phone);
				
				context.startActivity(intent);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Places the selector under the starting tab: with a 1080 px screen, two tabs and a 100 px
	 * image, page 0 gives (540 - 100) / 2 = 220 and page 1 gives 220 + 540 = 760.
	 */
	private void tabStripe() {
		Bitmap bitmap = BitmapFactory.decodeResource(
				context.getResources(),
				R.drawable.id_category_selector);
		imgWidth = bitmap.getWidth();
		// The bitmap is decoded only to learn its width for centring within a tab.
		left = (Constant.WIN_WIDTH / titleConunt - imgWidth)
				/ 2 + currentPage * Constant.WIN_WIDTH / titleConunt;
		Matrix matrix = new Matrix();
		matrix.postTranslate(left, 0);
		selector = (ImageView) findViewById(R.id.ii_category_selector);
		selector.setImageMatrix(matrix);
	}

	private void initTitle() {
		fcText = (TextView) findViewById(R.id.ii_category_fc);
		tcText = (TextView) findViewById(R.id.ii_category_tc);
	}

	/**
	 * Only null and "" count as empty; a value of spaces passes the check.
	 */
	private boolean isStringNull(String str){
		if (str == null || str.equals("")) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Validates the licence form, then posts phone, password, licence number, file number and name
	 * to the first binding step; the listener decides between an error message and mHandler what
	 * 1.
	 */
	private void doWhenClickNextButton() {
		final String drive_license = driveLicense.getText().toString();
		final String file_num = fileNumber.getText().toString();
		final String full_name = fullName.getText().toString();
		// Fields are checked in screen order and only the first missing one is reported in a
		// toast.
		if (  isStringNull(drive_license) ) {
			Toast.makeText(context, "请填写驾驶证号", Toast.LENGTH_SHORT).show();
		} else if ( isStringNull(file_num) ) {
			Toast.makeText(context, "请填写档案编号", Toast.LENGTH_SHORT).show();
		} else if ( isStringNull(full_name)) {
			Toast.makeText(context, "请填写姓名", Toast.LENGTH_SHORT).show();
		} else {
			String url = SelfHelpPunishConfig.BASEURL + "/user_api/api1/binding_driver_information_one.php";
			HashMap<String, String> map = Util.getSharedPreferencesMap(context);
			final String username = map.get("userName").trim();
			String pwd = map.get("passWord").trim();
			
			List<BasicNameValuePair> parm = new ArrayList<BasicNameValuePair>();
			BasicNameValuePair phone = new BasicNameValuePair("phone",
					username);
			BasicNameValuePair pass = new BasicNameValuePair("pass", pwd);
			// 驾驶证
			BasicNameValuePair driving_license = new BasicNameValuePair(
					"driving_license", drive_license);
			// 档案编号
			BasicNameValuePair file_number = new BasicNameValuePair(
					"file_number", file_num);
			// 真实姓名
			BasicNameValuePair full_name2 = new BasicNameValuePair("full_name",
					full_name);
			parm.add(phone);
			parm.add(pass);
			parm.add(driving_license);
			parm.add(file_number);
			parm.add(full_name2);
			Log.e("SelfHelpPunish", "urlString====="
					+ url);
			Log.e("SelfHelpPunish", "username====="
					+ username);
			// The third argument is the progress text shown while the request runs.
			HttpGetFromServer hpGetFromServer = new HttpGetFromServer(context,
					url, "请稍候...", parm);
			hpGetFromServer
			.setStateListener(new HttpGetFromServer.VerCodeStateListener() {

				@Override
				public void state(int code, String str) {
					// Code 0 delivers the response body and code 1 marks the end; code 1 relies on
					// code 0 having parsed jsonString first.
					switch (code) {
					// 请求成功~
					case 0:
						try {
							jsonString = new JSONObject(str);
						} catch (JSONException e) {
							e.printStackTrace();
							// A body that is not JSON leaves jsonString null, which makes code 1
							// do nothing.
							jsonString = null;
						}
						Log.e("SelfHelpPunish",
								"jsonString====="
										+ String.valueOf(jsonString));
						break;
						// 请求结束~
					case 1:
						if (jsonString != null) {
							try {
								// state must equal the string "false" for the error branch; any
								// other value takes the success branch.
								if ("false".equals(jsonString
										.get("state"))) {
									String msg = jsonString.get("msg").toString();
									// Messages containing the driver/owner phrase are shown in a
									// dialog whose buttons do nothing beyond closing; other errors
									// are toasts.
									if (msg != null && msg.indexOf("驾驶人和车辆所有人") >= 0) {
										
										CommonDialog dialog = new CommonDialog(context, msg, CommonDialog.OK, new CommonDialog.CommonDialogClick() {
											
											@Override
											public void confirmClick() {
											}
											
											@Override
											public void cancelClick() {
											}
										});
										dialog.show();
									} else {
										Toast.makeText(context,
												msg,
												Toast.LENGTH_SHORT)
												.show();
									}
								} else {
									// Continues on mHandler rather than inside this listener.
									mHandler.sendEmptyMessage(1);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
						break;
					}
				
				}	
			});
			hpGetFromServer.execute();
		}

	}
	
	@Override
	protected void init() {
		Log.i(TAG, "init");
		titleConunt = 2 ;
		showView = (ViewGroup) View.inflate(context, R.layout.dl_self_help_punish, null);
		pager = (ViewPager) findViewById(R.id.ii_viewpager);
		Log.i(TAG, "currentPage"+currentPage);
		tabStripe();
		initTitle();
		initData();
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		int id = v.getId();
		// Tab titles switch pages; onPageSelected then moves the selector.
		if (id == R.id.ii_category_fc) {
			pager.setCurrentItem(0);
		} else if (id == R.id.ii_category_tc) {
			pager.setCurrentItem(1);
		} else if (id == R.id.dl_btn_next) {
			doWhenClickNextButton();
		} else if (id == R.id.di_add_my_car_ll) {
			// With licence details on record the server is asked for the driver's cars; without
			// them the user is sent to BindCarActivity.
			if (driver_infoList != null && driver_infoList.size() > 0) {
				doWhenClickAddCar_alreadyBindLiscence();
			} else {
				intent.setClass(context, BindCarActivity.class);
				context.startActivity(intent);
				
			}
		} else if (id == R.id.dl_add_my_car_father_ib_delete) {
			intent.setClass(context, DeleteMyCarActivity.class);
			context.startActivity(intent);
		} else if (id == R.id.id_cd_tv) {
			ContactInformationUpdateUtils.startChengDuContactInformationUpdateWap(context);
		} else if (id == R.id.id_fcd_tv) {
			ContactInformationUpdateUtils.startNotChengDuContactInformationUpdateWap(context);
		}
	}

	/**
	 * Posts phone and password to get_cars_by_driver; a "false" state shows the message and opens
	 * BindMotorVehicleNoCar, any other state hands jsonString to mHandler what 2.
	 */
	private void doWhenClickAddCar_alreadyBindLiscence() {
		String url = SelfHelpPunishConfig.BASEURL + "/user_api/api1/get_cars_by_driver.php";
		HashMap<String, String> map = Util.getSharedPreferencesMap(context);
		final String username = map.get("userName").trim();
		String pwd = map.get("passWord").trim();
		
		List<BasicNameValuePair> parm = new ArrayList<BasicNameValuePair>();
		BasicNameValuePair phone = new BasicNameValuePair("phone", username);
		BasicNameValuePair pass = new BasicNameValuePair("pass", pwd);
		
		parm.add(phone);
		parm.add(pass);
		Log.e(TAG, "urlString=====" + url);
		Log.e(TAG, "username=====" + username);
		HttpGetFromServer hpGetFromServer = new HttpGetFromServer(context,
				url, "正在获取车辆信息...", parm);
		hpGetFromServer
		.setStateListener(new HttpGetFromServer.VerCodeStateListener() {

			@Override
			public void state(int code, String str) {
				switch (code) {
				// 请求成功~
				case 0:
					try {
						jsonString = new JSONObject(str);
					} catch (JSONException e) {
						e.printStackTrace();
						jsonString = null;
					}
					Log.e(TAG,"jsonString=====" + String.valueOf(jsonString));
					break;
					// 请求结束~
				case 1:
					if (jsonString != null) {
						try {
							// Compared as the string "false", as in the other listeners.
							if ("false".equals(jsonString.get("state"))) {
								
								Toast.makeText(context,
										jsonString.get("msg").toString(),
										Toast.LENGTH_SHORT).show();
								Intent intent = new Intent();
								intent.setClass(context, BindMotorVehicleNoCar.class);
								context.startActivity(intent);
							} else {
								mHandler.sendEmptyMessage(2);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
					break;
				}
			}	
		});
		hpGetFromServer.execute();
	}

	@Override
	protected void setListener() {
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				fcText.setTextColor(Color.BLACK);
				tcText.setTextColor(Color.BLACK);
				switch (position) {
				default:
					// Selecting the page that is already recorded skips the animation.
					if (currentPage != position) {
						// When the matrix still holds a page-1 offset (for example 760 > 0 * 540
						// after starting on page 1 with current at 0), it is reset to the page-0
						// offset 220 so the animation deltas start from tab 0.
						if (left > current * Constant.WIN_WIDTH
								/ titleConunt) {

							Matrix matrix = new Matrix();
							left = (Constant.WIN_WIDTH / titleConunt - imgWidth) / 2;
							matrix.postTranslate(left, 0);
							selector.setImageMatrix(matrix);
						}
						// Moves the selector from the current tab start to the chosen one, for
						// example 0 to 540 px when going from page 0 to page 1 on a 1080 px
						// screen.
						Animation animation = new TranslateAnimation(
								current * Constant.WIN_WIDTH
										/ titleConunt, position
										* Constant.WIN_WIDTH
										/ titleConunt, 0, 0);
						animation.setDuration(300);
						// Keeps the selector at the end position after the 300 ms animation
						// instead of snapping back.
						animation.setFillAfter(true);
						selector.startAnimation(animation);
					}
					current = position;
					currentPage = pager.getCurrentItem();
					Log.i(TAG, "currentPage"+currentPage);
					Log.i(TAG, "Config.WIN_WIDTH1"+Constant.WIN_WIDTH);
					break;
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		fcText.setOnClickListener(this);
		tcText.setOnClickListener(this);
	}
	/**
	 * Runs initViewPager on the creating thread's looper, after the current call returns.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_DRIVING_INFOS:
				initViewPager();
				break;
			default:
				break;
			}

		};
	};

	/**
	 * Skips the network when neither a car nor a licence is bound; otherwise fetches the bound
	 * licence details and cars, and every handled result ends in a GET_DRIVING_INFOS message.
	 */
	private void initData() {
		if (!Util.isBindCar(context) && !Util.isBindDrivingLicence(context)) {
			Message msg = new Message();
			msg.what = GET_DRIVING_INFOS;
			handler.sendMessage(msg);
		} else{
			// 得到用户名密码
			HashMap<String, String> map = Util.getSharedPreferencesMap(context);
			final String username = map.get("userName").trim();
			String pwd = map.get("passWord").trim();
			// The password is SHA256-processed before sending for this request only.
			pwd = SHA256.Encrypt(pwd, null);

			List<BasicNameValuePair> parm = new ArrayList<BasicNameValuePair>();
			BasicNameValuePair phone = new BasicNameValuePair("phone", username);
			BasicNameValuePair pass = new BasicNameValuePair("pass", pwd);

			parm.add(phone);
			parm.add(pass);

			String url = SelfHelpPunishConfig.BASEURL
					+ "/user_api/api1/have_binding_information.php";
			HttpGetFromServer hpGetFromServer = new HttpGetFromServer(
					context,
					url,
					context.getResources().getString(
							R.string.get_driving_and_car_infos), parm);
			hpGetFromServer
					.setStateListener(new HttpGetFromServer.VerCodeStateListener() {

						@Override
						public void state(int code, String str) {
							// Code 0 carries the body, 1 marks the end, 2 reports a failed
							// request; each path still builds the pages, falling back to the form
							// or retry views.
							switch (code) {
							// 请求成功~
							case 0:
								try {
									jsonString = new JSONObject(str);
								} catch (JSONException e) {
									jsonString = null;
									Message msg = new Message();
									msg.what = GET_DRIVING_INFOS;
									handler.sendMessage(msg);
									e.printStackTrace();
								}
								break;
							// 请求结束~
							case 1:
								// A null jsonString here means the body did not parse; the pages
								// are built from the lists as they stand.
								if (jsonString == null) {
									Message msg = new Message();
									msg.what = GET_DRIVING_INFOS;
									handler.sendMessage(msg);
								} else {
									try {
										if ("false".equals(jsonString
												.get("state"))) {

											Toast.makeText(
													context,
													jsonString.get("msg")
															.toString(),
													Toast.LENGTH_SHORT).show();
											Message msg = new Message();
											msg.what = GET_DRIVING_INFOS;
											handler.sendMessage(msg);

										} else {
											// GsonTools turns each array text into lists; if
											// either getString throws, the lists keep their
											// previous contents.
											driver_infoList = (ArrayList<DrivingInfo>) GsonTools
													.getInfo(jsonString
															.getString("driver_info"));
											car_infoList = (ArrayList<MyCarInfo>) GsonTools
													.getMyCarInfos(jsonString
															.getString("car_info"));
											Message msg = new Message();
											msg.what = GET_DRIVING_INFOS;
											handler.sendMessage(msg);
										}
									} catch (JSONException e) {
										Message msg = new Message();
										msg.what = GET_DRIVING_INFOS;
										handler.sendMessage(msg);
										e.printStackTrace();
									}
								}
								break;
							// 请求失败
							case 2: {
								Message msg = new Message();
								msg.what = GET_DRIVING_INFOS;
								handler.sendMessage(msg);

								break;
							}
							}

						}
					});
			hpGetFromServer.execute();
		}
	}
	
	/**
	 * Rebuilds the page views from the current lists, installs a fresh adapter and restores the
	 * stored page.
	 */
	private void initViewPager() {
		pagers = new ArrayList<View>();
		initPagers();
		pagerAdapter = new MyPagerAdapter();
		pager.setAdapter(pagerAdapter);
		Log.d(TAG, "isWho:" + isWho);
		// Jumps to the page chosen by setTAG or saved in onPause.
		pager.setCurrentItem(currentPage);
		Log.i(TAG, "currentPage"+currentPage);
	}
	private class MyPagerAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			// Fixed at two pages, so only the first two entries of pagers are ever shown.
			return 2;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Reuses the view already built for that position instead of inflating a new one.
			View view = pagers.get(position);
			container.addView(view);
			return view;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(pagers.get(position));
		}
		
	}
	/**
	 * Licence first, car second, which matches tab indices 0 and 1.
	 */
	private void initPagers() {
		initMyLicence();
		initMyCar();
	}

	/**
	 * Shows a retry page when a car is bound but no car data arrived; otherwise lists the cars
	 * followed by the add-car block.
	 */
	private void initMyCar() {
		layout_2 = (RelativeLayout)View.inflate(context, R.layout.dl_my_car_father, null);
		LinearLayout layout_add_pos = (LinearLayout)layout_2.findViewById(R.id.car_root);
		if (Util.isBindCar(context) && (car_infoList == null || car_infoList.size()<=0)) {
			Log.d(TAG, "网络或者其他原因,未获取数据 ");
			View view = View.inflate(context, R.layout.dl_no_result, null);
			Button retry = (Button)view.findViewById(R.id.retry);
			retry.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					initData();
					
				}
			});
			ImageView img = (ImageView)view.findViewById(R.id.dl_no_result_iv);
			// Util.appName picks the failure image; other app names leave the image without a
			// background.
			if (Util.appName.equals("Panda")) {
				img.setBackgroundResource(R.drawable.no_network);
			} else if (Util.appName.equals("TrafficCommon")) {
				img.setBackgroundResource(R.drawable.public_service_get_data_fail);
			}
			
			pagers.add(view);
		} else {
			// Car rows go in before the add-car block so the block ends up last in car_root.
			addMyCarChildOne(layout_add_pos);
			addMyCarChildTwo(layout_2);
		}
	}

	/**
	 * Appends the add-car and contact-update entries, shows the delete button only when cars
	 * exist, then adds the car page and one more view to pagers.
	 */
	private void addMyCarChildTwo(RelativeLayout layout) {
		LinearLayout childLayout2 = (LinearLayout)View.inflate(context, R.layout.dl_add_my_car, null);
		setChindListner(childLayout2);
		LinearLayout layout_add_pos = (LinearLayout)layout.findViewById(R.id.car_root);
		dl_add_my_car_father_ib_delete = (ImageButton) layout.findViewById(R.id.dl_add_my_car_father_ib_delete);
		dl_add_my_car_father_ib_delete.setOnClickListener(this);
		//成都人口信息
		View id_cd_tv = childLayout2.findViewById(R.id.id_cd_tv);
		id_cd_tv.setOnClickListener(this);
		//非成都人口信息 
		View id_fcd_tv = childLayout2.findViewById(R.id.id_fcd_tv);
		id_fcd_tv.setOnClickListener(this);
		layout_add_pos.addView(childLayout2);
		// The delete button's background differs by app name; other names keep its layout
		// background.
		if (car_infoList != null && car_infoList.size()>0) {
			dl_add_my_car_father_ib_delete.setVisibility(View.VISIBLE);
			if (Util.appName.equals("Panda")) {
				dl_add_my_car_father_ib_delete.setBackgroundResource(R.drawable.my_car_delete_panda_selector);
			} else if (Util.appName.equals("TrafficCommon")) {
				dl_add_my_car_father_ib_delete.setBackgroundResource(R.drawable.my_car_delete_traffic_selector);
				Log.d(TAG, "TRAFFICCOMMON delete");
			}
		} else {
			dl_add_my_car_father_ib_delete.setVisibility(View.GONE);
		}
		
		pagers.add(layout);
		View view = View.inflate(context, R.layout.dl_my_car_child, null);
		pagers.add(view);
	}

	/**
	 * Adds one row per car with its number and type name; tapping a row opens MyCarInfoActivity
	 * with that car's number and type code.
	 */
	private void addMyCarChildOne(LinearLayout layout_add_pos) {
		for (MyCarInfo myCar : car_infoList) {
			Log.d(TAG, "car_num:"+myCar.car_num);
			Log.d(TAG, "car_typezh:"+myCar.car_type);
			Log.d(TAG, "car_typezh:"+myCar.car_typezh);
			LinearLayout childLayout = (LinearLayout) View.inflate(context, R.layout.dl_my_car_child, null);
			TextView tv_my_car_name = (TextView)childLayout.findViewById(R.id.tv_my_car_name);
			TextView tv_my_car_class = (TextView)childLayout.findViewById(R.id.tv_my_car_class);
			tv_my_car_name.setText(myCar.car_num);
			tv_my_car_class.setText(myCar.car_typezh);
			
			RelativeLayout msg_item_layout = (RelativeLayout)childLayout.findViewById(R.id.msg_item_layout);
			// Copied into final locals so each click listener keeps its own car.
			final String  car_no = myCar.car_num ;
			final String  car_type = myCar.car_type ;
			msg_item_layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent();
					intent.setClass(context, MyCarInfoActivity.class);
					intent.putExtra("car_no", car_no);
					intent.putExtra("car_type", car_type);
					context.startActivity(intent);
				}
			});
			
			layout_add_pos.addView(childLayout);
		}
	}

	/**
	 * Chooses the licence page: details plus an unbind button when driver info exists, the binding
	 * form when no licence is bound, and a retry page when a licence is bound but no details
	 * arrived.
	 */
	private void initMyLicence() {
		Log.i(TAG, "initMyLicence");
		if (driver_infoList != null && driver_infoList.size() > 0) {
			Log.d(TAG, "driver_infoList size:"+driver_infoList.size());
			LinearLayout layout = (LinearLayout)View.inflate(context, R.layout.dl_my_car_info_father, null);
			LinearLayout root = (LinearLayout)layout.findViewById(R.id.root);
			for (DrivingInfo info : driver_infoList) {
				LinearLayout childLayout = (LinearLayout) View.inflate(context, R.layout.dl_my_car_info_child, null);
				TextView tv_my_car_info_key = (TextView)childLayout.findViewById(R.id.tv_my_car_info_key);
				TextView tv_my_car_info_value = (TextView)childLayout.findViewById(R.id.tv_my_car_info_value);
				tv_my_car_info_key.setText(info.name);
				tv_my_car_info_value.setText(info.value);
				root.addView(childLayout);
			}
			LinearLayout dl_my_driver_remove_bind = (LinearLayout)View.inflate(context,R.layout.dl_my_driver_remove_bind, null);
			Button my_submit = (Button)dl_my_driver_remove_bind.findViewById(R.id.my_submit);
			// Only TrafficCommon gets the drawable selector; all other app names use the head
			// colour.
			if (Util.appName.equals("TrafficCommon")) {
				my_submit.setBackgroundResource(R.drawable.dd_traffic_common_btn_selecter);
			} else {
				my_submit.setBackgroundResource(R.color.head_color);
			}
			my_submit.setText("解绑驾证");
			my_submit.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, RemoveBindActivity.class);
					context.startActivity(intent);					
				}
			});
			layout.addView(dl_my_driver_remove_bind);
			pagers.add(layout);
		}else if (!Util.isBindDrivingLicence(context)) {
			Log.d(TAG, "driver_infoList size is null");
			View view = View.inflate(context, R.layout.dl_no_bind_driving_license,null);
			SubmitButton dl_btn_next = (SubmitButton) view.findViewById(R.id.dl_btn_next);
			dl_btn_next.setText("下一步");
			dl_btn_next.setOnClickListener(this);
			//成都人口信息
			View id_cd_tv = view.findViewById(R.id.id_cd_tv);
			id_cd_tv.setOnClickListener(this);
			//非成都人口信息 
			View id_fcd_tv = view.findViewById(R.id.id_fcd_tv);
			id_fcd_tv.setOnClickListener(this);
			
			driveLicense = (EditText) view
					.findViewById(R.id.dl_et_drivelicense_number);
			fileNumber = (EditText) view
					.findViewById(R.id.dl_et_files_number);
			fullName = (EditText) view.findViewById(R.id.dl_et_name);
			
			// Refills input cached by saveInputDate so a pause does not lose typed text.
			if (!TextUtils.isEmpty(ConfigInfo.CACHE_JZSH)) {
				driveLicense.setText(ConfigInfo.CACHE_JZSH);
			}
			if (!TextUtils.isEmpty(ConfigInfo.CACHE_DABH)) {
				fileNumber.setText(ConfigInfo.CACHE_DABH);
			}
			if (!TextUtils.isEmpty(ConfigInfo.CACHE_XM)) {
				fullName.setText(ConfigInfo.CACHE_XM);
			}
			pagers.add(view);
		}else {
			Log.d(TAG, "网络或者其他原因,未获取数据 ");
			View view = View.inflate(context, R.layout.dl_no_result, null);
			Button retry = (Button)view.findViewById(R.id.retry);
			retry.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Retry repeats the whole fetch, which rebuilds both pages through
					// initViewPager.
					initData();
				}
			});
			ImageView img = (ImageView)view.findViewById(R.id.dl_no_result_iv);
			if (Util.appName.equals("Panda")) {
				img.setBackgroundResource(R.drawable.no_network);
			} else if (Util.appName.equals("TrafficCommon")) {
				img.setBackgroundResource(R.drawable.public_service_get_data_fail);
			}
			pagers.add(view);
		}
	}

	/**
	 * Routes taps on the add-car entry to onClick, where di_add_my_car_ll is handled.
	 */
	private void setChindListner(LinearLayout add) {
		View di_add_my_car_ll = add.findViewById(R.id.di_add_my_car_ll);
		di_add_my_car_ll.setOnClickListener(this);
		
	}
	
}
