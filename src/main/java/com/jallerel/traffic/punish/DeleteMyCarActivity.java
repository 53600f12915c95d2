/*
 * Fetches the user's bound cars with the stored phone and password, shows them as checkable rows,
 * and then fetches subscription data for those cars. Delete counts the checked cars and shows a
 * confirmation, with a warning when a checked car has a subscription. On confirm it posts the
 * checked cars as JSON to the delete endpoint. On success it toasts and finishes, and it clears
 * the local car data when every car was removed. The car list, the check flags and the parsed
 * response are shared fields that these callbacks read in sequence.
 */
package com.jallerel.traffic.punish;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.jallerel.traffic.info.MyCarInfo;
import com.jallerel.traffic.punish.utils.BindCarYZMThread;
import com.dornedex.traffic.utils.SHA256;
import com.jallerel.traffic.punish.utils.SelfConfig;
import com.jallerel.traffic.punish.utils.SelfHelpPunishConfig;
import com.jallerel.traffic.punish.utils.Util;
import com.jallerel.traffic.punish.view.manager.BaseActivity;
import com.dj.zigonglanternfestival.dialog.PublicLoadingDialog;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.CommonDialogFactory;
import com.dj.zigonglanternfestival.info.CommonDialogEntity;
import com.dj.zigonglanternfestival.info.SubscriptionMessageEntity;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明:   删除我的车辆
 */
public class DeleteMyCarActivity extends BaseActivity implements View.OnClickListener {

	private String TAG="DeleteMyCarActivity";
	private Dialog loadingDialog;
	private JSONObject jsonString;
	private Dialog dialog;
	protected static final int GET_DRIVING_INFOS = 1;
	private SubscriptionMessageEntity sEntity;
	protected static final int DELETE = 0;
	private String deleteUrl="/user_api/api1/delete_binding_cars.php";
	
	
	
	/**
	 * Runs the post-response steps on the thread that created the handler. GET_DRIVING_INFOS
	 * builds the car view and only then starts the subscription request; DELETE toasts and closes
	 * the screen.
	 */
	private Handler handler =new Handler(){
		public void handleMessage(android.os.Message msg) {
			int what = msg.what;
			if(what==DELETE){
				ToastUtil.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
				finish();
			}else if(what ==GET_DRIVING_INFOS){
				addMyCarChild();
				getSubscriptionCarList();
			}
		}
	};
	
	
	
	
	
	
	private int MY_CAR_CHECK_NUMBER = 0 ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The loading dialog stays up across both requests. It is dismissed in the subscription
		// callback or on the bound-car failure paths.
		showLoadingDialog();
		initData();
		
	}
	
	/**显示进度对话框**/
	private void showLoadingDialog(){
		loadingDialog = PublicLoadingDialog.createLoadingDialog(context);
		loadingDialog = PublicLoadingDialog.createLoadingDialog(context, "加载中...");
		loadingDialog.show();
	}
	private void cancleLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	


	private void initData() {
		HashMap<String, String> map = Util.getSharedPreferencesMap(context);
		String username = map.get("userName").trim();
		// The password is hashed with SHA256 for this request; requestServer sends it trimmed but
		// unhashed.
		String pwd = SHA256.Encrypt(map.get("passWord").trim(), null);
		
		List<BasicNameValuePair> parm = new ArrayList<BasicNameValuePair>();

		parm.add(new BasicNameValuePair("phone", username));
		parm.add(new BasicNameValuePair("pass", pwd));
		String url=SelfHelpPunishConfig.BASEURL+"/user_api/api1/have_binding_information.php";
		HttpGetFromServer hpGetFromServer = new HttpGetFromServer(context,url, false, context.getResources().getString(R.string.get_driving_and_car_infos), parm);
		hpGetFromServer.setStateListener(new HttpGetFromServer.VerCodeStateListener() {

			@Override
			public void state(int state, String json) {
				try {
					// State 0 parses the raw text into jsonString, and state 1 acts on that stored
					// object. State 1 therefore depends on a state 0 call having come first; a
					// null jsonString is treated as a load failure.
					switch (state) {
					case 1:
						try {					
							if(jsonString != null){
								if ("false".equals(jsonString.get("state"))) {
									ToastUtil.makeText(context, jsonString.get("msg").toString(), Toast.LENGTH_SHORT).show();
									cancleLoadingDialog();
									finish();
								} else {
									// car_infoList is the model the views, the check flags and the
									// delete request all work from.
									car_infoList = (ArrayList<MyCarInfo>) JSON.parseArray(jsonString.getString("car_info"), MyCarInfo.class);
									
									
									
									Message msg = new Message();
									msg.what=GET_DRIVING_INFOS;
									handler.sendMessage(msg);
								}
							} else {
								ToastUtil.makeText(context, context.getResources().getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
								cancleLoadingDialog();
								finish();
							}
							
							
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						break;
					case 0:
						try {
							jsonString = new JSONObject(json);
						} catch (JSONException e) {
							e.printStackTrace();
							jsonString = null;
						}
						
						
						
						break;
					default:
						break;
					}
				} catch (Exception e) {
					// Any other exception only toasts and leaves the loading dialog showing.
					ToastUtil.makeText(context, context.getResources().getString(R.string.app_load_data_fail),Toast.LENGTH_SHORT).show();
				}
			}
		}); 
		hpGetFromServer.execute(new String[] {});
	}
	
	
	/** 请求订阅信息*/
	private void getSubscriptionCarList() {
			String urlHost = SelfHelpPunishConfig.BASEURL + "/user_api/xxdy/sfdy.php";
			List<BasicNameValuePair> parm = new ArrayList<BasicNameValuePair>();
			parm.add(new BasicNameValuePair("token",
					SharedPreferencesUtil.getString("WEIBO_TOKEN")));
			HttpGetFromServer server = new HttpGetFromServer(context, urlHost, false, parm);
			server.setStateListener(new HttpGetFromServer.VerCodeStateListener() {

				@Override
				public void state(int state, String json) {

					try {
						switch (state) {
						case 1:
							if (!TextUtils.isEmpty(json)) {

								// The raw response is cached under "sfdy" before parsing, so it is
								// stored even when parsing later fails.
								saveUrl(json);
								parseJSON(json, context);
								
							}

							break;

						default:
							break;

						}

						// Runs for every state that completes without an exception, and ends the
						// loading shown in onCreate.
						cancleLoadingDialog();
					} catch (Exception e) {
						ToastUtil.makeText(context, context.getResources().getString(R.string.app_load_data_fail),Toast.LENGTH_SHORT).show();
					}
				}
			});

			server.execute(new String[] {});
	}
	
	
	
	/**解析服务器端获取的订阅数据
	 * @param info
	 * @param context
	 */
	protected void parseJSON(String info, Context context) {
		try {
			com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(info);
			
			// sEntity is set only when state is "true"; otherwise it stays null, and
			// isSubscriptionMessage then returns false.
			if (jsonObject.getString("state").equals("true")) {
				 sEntity = JSON.parseObject(info, SubscriptionMessageEntity.class);
			} else {
				ToastUtil.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			ToastUtil.makeText(context, "数据解析错误！", Toast.LENGTH_SHORT).show();
		}
	}
	
	
	/**该车是否是订阅了服务的 
	 * 
	 * @param sEntity 服务器下载的车辆数据
	 * @return
	 */
	private boolean isSubscriptionMessage(SubscriptionMessageEntity sEntity) {
		if (sEntity == null) {
			return false;
		}
		ArrayList<SubscriptionMessageEntity.Cars> als = sEntity.getData();
		if (als == null || als.size() <=0) {
			return false;
		}
		for (SubscriptionMessageEntity.Cars car : als) {
			for (MyCarInfo info : car_infoList) {
				// The match is a substring test on checked cars only. For example, car_num
				// "AB12345" with clhp "B12345" counts as subscribed. The first match returns true.
				if(info.isCheck()&&info.car_num.contains(car.getClhp())){
					return true;
				}
			}
		}
		return false;
	}


	/**保存网络请求到的数据 
	 * 
	 * @param json
	 */
	protected void saveUrl(String json) {
		SharedPreferencesUtil.saveString("sfdy", json);
	}
	
	
	private LinearLayout  myView;
	private ArrayList<MyCarInfo> car_infoList;
	

	@Override
	protected void onResume() {
		super.onResume();
		
		
	}

	private void addMyCarChild(){
		LayoutInflater flater = LayoutInflater.from(this);
		// A fresh layout is inflated on each call, so rebuilding after a change never duplicates
		// rows.
		myView = (LinearLayout) flater.inflate(R.layout.dl_delete_my_car, null);
		LinearLayout dl_delete_my_car_ll = (LinearLayout) myView.findViewById(R.id.dl_delete_my_car_ll);
		
		if (car_infoList != null) { // 显示车辆信息
			for (int i = 0; i < car_infoList.size(); i++) {
				LinearLayout carItemView = (LinearLayout) flater.inflate(R.layout.bind_car_item, null);
				TextView car_no = (TextView) carItemView.findViewById(R.id.car_no);
				TextView car_type = (TextView) carItemView.findViewById(R.id.car_type);
				final CheckBox isCheck =  (CheckBox) carItemView.findViewById(R.id.checkBox1);
				car_no.setText(car_infoList.get(i).car_num);
				car_type.setText(car_infoList.get(i).car_typezh);

				final int pos = i;
				carItemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Tapping the row toggles the box, which also fires the change listener
						// below. Both write the same flag, so the model matches the box whether
						// the row or the box is tapped.
						isCheck.setChecked(!isCheck.isChecked());
						car_infoList.get(pos).setCheck(isCheck.isChecked());
					}
				});
				isCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton arg0, boolean isCheck) {
						car_infoList.get(pos).setCheck(isCheck);
					}
				});
				dl_delete_my_car_ll.addView(carItemView);
			}
		}
		// This replaces the whole content view with the built car list.
		setContentView(myView);
		setTitle("车辆列表");
	}

	@Override
	public void initView(View view) {
		super.initView(view);

		dl_delete_my_car_btn_cacle = (Button) findViewById(R.id.dl_delete_my_car_btn_cacle);
		dl_delete_my_car_btn_delete = (Button) findViewById(R.id.dl_delete_my_car_btn_delete);

	}

	@Override
	public void setListener() {
		super.setListener();

		dl_delete_my_car_btn_cacle.setOnClickListener(this);
		dl_delete_my_car_btn_delete.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		int id = arg0.getId();
		if (id == R.id.dl_delete_my_car_btn_cacle) {
			finish();
		} else if (id == R.id.dl_delete_my_car_btn_delete) {
			isChoose();
		}

	}

	/** 删除车辆信息 */
	private void deleteMyCar() {
		// 删除内存里面的车辆

		Iterator<MyCarInfo> iterator = car_infoList.iterator();
		while (iterator.hasNext()) {
			if (iterator.next().isCheck()) {
				iterator.remove();
			}
		}
		addMyCarChild();

	}

	/**
	 * 是否选择车辆
	 * 
	 */
	private void isChoose() {
		// The count is reset on each press, so earlier presses do not add up.
		MY_CAR_CHECK_NUMBER = 0 ;
		for (MyCarInfo myCarInfo : car_infoList) {
			if (myCarInfo.isCheck()) {
				MY_CAR_CHECK_NUMBER ++ ;
			}
		}

		// With no car checked, only a toast appears and no request is made.
		if (MY_CAR_CHECK_NUMBER == 0) {
			ToastUtil.makeText(context, getResources().getString(R.string.delete_car_no_cheoose_prop), Toast.LENGTH_SHORT).show();
			return;
		} else {
			CommonDialogEntity commonDialogEntity = new CommonDialogEntity();
			commonDialogEntity.setTitleStr("提示");
			// Only this branch's content can include the subscription warning; see
			// getShosDialogContent.
			if(com.dj.zigonglanternfestival.utils.Util.jedgePandaOrTraffic()){
				commonDialogEntity.setContentStr(getShosDialogContent(true));
			
			}else{
				commonDialogEntity.setContentStr(getShosDialogContent(false));
			}
			commonDialogEntity.setContext(context);
			commonDialogEntity.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
				@Override
				public void confirmClick() {
					requestServer();
				}
				@Override
				public void cancelClick() {
				}
			
			});
			CommonDialogFactory cFactory = new CommonDialogFactory(commonDialogEntity);
			dialog = cFactory.createDialog();
			dialog.show();
		}
	}
	
	
	/** 获取删除车辆对话框的 内容部分文字 
	 * @param isTraffic */
	private String getShosDialogContent(boolean isTraffic) {
		if (isTraffic) {
			// Warns only when sEntity holds data and a checked car matches a subscribed plate.
			if (isSubscriptionMessage(sEntity)) {
				return "您选择的车辆中有订阅服务，若删除，该车辆的订阅服务将终止，你确定要删除吗? ";
			} else {
				return getResources().getString(R.string.delete_car_msg);
			}

		} else {
			return getResources().getString(R.string.delete_car_msg);
		}
	}
	
	private void requestServer() {
		String url=SelfHelpPunishConfig.BASEURL+deleteUrl;
		HashMap<String, String> map = Util.getSharedPreferencesMap(context);
		String username = map.get("userName").trim();
		String pwd = map.get("passWord").trim();		

		List<BasicNameValuePair> parm = new ArrayList<BasicNameValuePair>();
		parm.add(new BasicNameValuePair("phone", username));
		parm.add(new BasicNameValuePair("pass", pwd));
		// getJsonStr also rebuilds isCheckedCarList, which isDeleteAll reads later, so this call
		// must come before the response arrives.
		String Car_info = getJsonStr();
		Log.d(TAG, "Car_info:"+Car_info);
		parm.add(new BasicNameValuePair("car_info",Car_info));
		
		HttpGetFromServer hpGetFromServer = new HttpGetFromServer(context,url, true, "正在删除...", parm);
		hpGetFromServer.setStateListener(new HttpGetFromServer.VerCodeStateListener() {

			@Override
			public void state(int state, String json) {
				try {
					switch (state) {
					case 1:
						try {
							if(jsonString != null){
								if ("false".equals(jsonString.get("state"))) {
									ToastUtil.makeText(context, jsonString.get("msg").toString(), Toast.LENGTH_SHORT).show();
								} else {
									
									Message msg = new Message();
									msg.what = DELETE;
									// Sends DELETE to the handler, which shows the success toast
									// and finishes the activity.
									handler.sendEmptyMessage(DELETE);
									Util.sendBroadCast(context);
									
									// When every car was checked, the local car data and car flag
									// are cleared as well.
									if (isDeleteAll()) {
										Util.cleanCarInfo(context);//清除本地车辆
										boolean ret = Util.cleanCarFlag(context);
										Log.d(TAG, "delete ret："+ret);
									}
									resetBindCarThread();
								}
								
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						break;
					case 0:
						try {
							jsonString = new JSONObject(json);
						} catch (JSONException e1) {
							e1.printStackTrace();
							jsonString = null;
						}
						break;
					default:
						break;
					}
				} catch (Exception e) {
					ToastUtil.makeText(context, context.getResources().getString(R.string.app_load_data_fail),Toast.LENGTH_SHORT).show();
				}
			}
			/**重置绑定车辆时间*/
			private void resetBindCarThread() {
				// Resets the bind-car code timer in SelfConfig and in BindCarYZMThread after a
				// successful delete.
				SelfConfig.yzmTimeBindCar = 0;
				BindCarYZMThread.resetBindCarThread();
			}
		});
		hpGetFromServer.execute(new String[] {});
	}
	

	private ArrayList<MyCarInfo> isCheckedCarList;
	
	private boolean isDeleteAll() {
		// Compares the checked count with the total. For example, 3 checked out of 3 loaded
		// returns true, while 2 out of 3 returns false.
		if (isCheckedCarList.size() == car_infoList.size()) return true;
		return false;
	}
	/**选中要删除的车辆**/
	private String getJsonStr() {
		// The list is rebuilt on each call, so it always holds only the cars checked at the moment
		// of the request.
		isCheckedCarList = new ArrayList<MyCarInfo>();
		for (MyCarInfo myCarInfo : car_infoList) {
			if(myCarInfo.isCheck()){
				isCheckedCarList.add(myCarInfo);
			}
		}
		return JSON.toJSONString(isCheckedCarList);
		}
	
	private Button dl_delete_my_car_btn_cacle;
	private Button dl_delete_my_car_btn_delete;

	private Dialog deldialog;
}
