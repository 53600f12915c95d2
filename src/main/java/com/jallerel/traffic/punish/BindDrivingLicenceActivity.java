/*
 * Binds a driving licence to the signed-in account with an SMS verification code, optionally also
 * binding the cars passed in the intent. initData reads the intent extras, setContentView builds
 * one checkable row per car, and initThisView picks either the short or the long code field and
 * send button depending on whether cars exist. Sending a code collects the registered phones of
 * the checked cars plus the licence's phone, lets the user pick one, and calls Send_YZM with
 * mHandler. Handler message 2 starts a countdown thread whose broadcasts update the send button.
 * Binding posts the code, step_key and the selected cars as JSON, and handler message 3 saves the
 * licence, saves the car and closes the screen.
 */
package com.jallerel.traffic.punish;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.jallerel.traffic.info.BindCarInfo;
import com.jallerel.traffic.info.CarInfo;
import com.jallerel.traffic.punish.utils.BindDrivingYZMThread;
import com.jallerel.traffic.punish.utils.SelfConfig;
import com.jallerel.traffic.punish.utils.SelfHelpPunishConfig;
import com.jallerel.traffic.punish.utils.Util;
import com.jallerel.traffic.punish.view.SubmitButton;
import com.jallerel.traffic.punish.view.manager.BaseActivity;
import com.jallerel.traffic.sendyzm.Send_YZM;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.CommonDialogFactory;
import com.dj.zigonglanternfestival.info.CommonDialogEntity;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定驾驶证
 */
public class BindDrivingLicenceActivity extends BaseActivity {     

	private String TAG = "BindDrivingLicenceActivity";

	private JSONObject jsonString;

	private EditText txt_yzm;

	private ArrayList<CarInfo> myCarList;

	private String driveLicence;// 驾驶证号

	private String step_key;

	private Button sendBtn;

	private MyBroadcastReceiver receiver; //接收验证码倒计时的广播

	/**
	 * Not read anywhere in this class; the countdown is driven by BindDrivingYZMThread and
	 * SelfConfig.
	 */
	private int SEND_YZM_COUNT = 60 * 2;

	private BindDrivingYZMThread yzmThread;

	private boolean isHaveSelectCar = false; //是否有选中的车辆
	private String slectCar;  //选中的车
	private String driver_phone;  //驾驶证登记的手机号
	private String phone;  //要发送的手机号码，之前记录

	private boolean isRegister = false; //是否注册了广播监听

	/**
	 * Every row starts checked with this value, and afterwards it holds the state of the most
	 * recently toggled row, not of all rows; a false value makes the bind button warn before
	 * binding.
	 */
	private boolean isFirst = true; //当前是否已勾选
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData must run first because setContentView reads myCarList, and initThisView must
		// run before the next three calls because they use txt_yzm and sendBtn.
		initData();
		setContentView();
		initThisView();
		Util.regisetSmsIntercept(context, txt_yzm);
		registerListener();
		setYzm();
	}

	/**
	 * 设置验证码，防止拖后台时的验证码
	 */
	private void setYzm() {
		// Any value other than 60 is taken to mean a countdown from an earlier visit is still
		// running, so the button shows the remaining seconds and the receiver is registered again
		// to keep getting ticks.
		if (SelfConfig.yzmTimeBindDriving != 60) { // 标示已经发送验证码了
			setShowView(SelfConfig.yzmTimeBindDriving + "");
			registerYZMReceiver();
		}
	}

	@Override
	public void initView(View view) {
		super.initView(view);
		setTitle("绑定驾驶证");
	}

	private void setContentView() {
		LayoutInflater flater = LayoutInflater.from(this);
		final RelativeLayout myView = (RelativeLayout) flater.inflate(
				R.layout.activity_bind_driving_licence, null);
		
		LinearLayout car_item_root = (LinearLayout)myView.findViewById(R.id.relative2);
		// With no cars, the car section is hidden and only the licence and code fields remain.
		if(myCarList != null && myCarList.size() > 0){
			for (int i = 0; i < myCarList.size(); i++) {
				LinearLayout car_item_son = (LinearLayout) flater.inflate(R.layout.bind_car_item, null);
				final LinearLayout car_item = (LinearLayout)car_item_son.findViewById(R.id.linear3);
				// The inner row is detached from its inflated parent because a view can have only
				// one parent and it is added to car_item_root below.
				car_item_son.removeView(car_item);
				TextView car_no = (TextView)car_item.findViewById(R.id.car_no);
				TextView car_type = (TextView)car_item.findViewById(R.id.car_type);
				final CheckBox isCheck = (CheckBox)car_item.findViewById(R.id.checkBox1);
				// All rows start checked (isFirst is true at build time), and the model is set to
				// match, so the send and bind flows see every car as selected until the user
				// unticks one.
				isCheck.setChecked(isFirst);
				myCarList.get(i).setCheck(isFirst);
				car_no.setText(myCarList.get(i).getCar_num());
				car_type.setText(myCarList.get(i).getCar_typezh());
				
				final int pos = i;
				car_item.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// setChecked also fires the OnCheckedChangeListener below, so the model
						// and flags are updated twice with the same value.
						isCheck.setChecked(!isCheck.isChecked());
						isFirst = isCheck.isChecked();
						myCarList.get(pos).setCheck(isCheck.isChecked());
						isHaveSelectCar = isCheck.isChecked();
					}
				});
				isCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isCheck) {
						myCarList.get(pos).setCheck(isCheck);
						isFirst = isCheck;
						isHaveSelectCar = isCheck;
					}
				});
				car_item_root.addView(car_item);
			}
		}else{
			Log.i(TAG, "noLicence");
			myView.findViewById(R.id.relative33332).setVisibility(View.GONE);
		}
		setContentView(myView);
	}

	private void initData() {
		driveLicence = getIntent().getStringExtra("driveLicence");
		Log.i(TAG, "driveLicence=="+driveLicence);
		myCarList = (ArrayList<CarInfo>) getIntent().getSerializableExtra("carInfo");
		step_key = getIntent().getStringExtra("step_key");
		driver_phone = getIntent().getStringExtra("driver_phone");
	}

	private void initThisView() {
		EditText txt_drivelicense = (EditText) findViewById(R.id.txt_drivelicense);
		txt_drivelicense.setText(driveLicence);
		LinearLayout relative3 = (LinearLayout)findViewById(R.id.relative3); //有车
		LinearLayout relative4 = (LinearLayout)findViewById(R.id.relative4); //没车
		// Whether cars exist decides which of the two code field and send button pairs the rest of
		// the class uses.
		if(myCarList != null && myCarList.size() > 0){
			relative3.setVisibility(View.VISIBLE);
			relative4.setVisibility(View.GONE);
			sendBtn = (Button) findViewById(R.id.btn_send_short);
			txt_yzm = (EditText)findViewById(R.id.txt_yzm_short);
		}else{
			relative3.setVisibility(View.GONE);
			relative4.setVisibility(View.VISIBLE);
			sendBtn = (Button) findViewById(R.id.btn_send_long);
			txt_yzm = (EditText)findViewById(R.id.txt_yzm_long);
		}
	}

	/**
	 * 点击绑定的时候的操作
	 */
	private void doWhenClickBindBtn() {
		ArrayList<BindCarInfo> selectList = new ArrayList<BindCarInfo>();
		if(myCarList != null && myCarList.size() > 0){
			for (CarInfo info : myCarList) {
				if(info.isCheck()){
					BindCarInfo temp =  new BindCarInfo();
					// The first character of the plate is dropped, e.g. a plate of 7 characters is
					// sent as its last 6; slectCar ends up as the last checked car.
					temp.setCar_num(info.getCar_num().substring(1, info.getCar_num().length()));
					temp.setCar_type(info.getCar_type());
					selectList.add(temp);
					slectCar = info.getCar_num();
				}
			}
		}
		// With no checked cars, or no cars at all, this yields an empty JSON array "[]", and the
		// bind still goes ahead.
		String car_info = JSON.toJSONString(selectList);
		Log.i(TAG, "car_info=="+car_info);
		bindCar(car_info);
	}

	private void registerListener() {
		SubmitButton bindBtn = (SubmitButton) findViewById(R.id.btn_save);
		bindBtn.setText("绑定");
		
		bindBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String code = txt_yzm.getText().toString();
				if (TextUtils.isEmpty(code)) {
					ToastUtil.makeText(context, "请输入验证码", Toast.LENGTH_SHORT).show();
				} else {
					// isFirst false means the last toggled row was unticked, so a warning dialog
					// asks before binding; both of its buttons set isFirst back to true.
					if(isFirst){
						doWhenClickBindBtn();
					}else{
						CommonDialogEntity nEntity = new CommonDialogEntity();
						nEntity.setTitleStr("温馨提示");
						nEntity.setContentStr("未同步绑定名下车辆，将无法进行网上自助处罚");
						nEntity.setContext(context);
						nEntity.setNoStr("取消");
						nEntity.setYesStr("继续绑定");
						nEntity.setaClick(new AbsCommonDialog.AbsCommonDialogClick(){
							
							@Override
							public void confirmClick() {
								doWhenClickBindBtn();
								isFirst = true;
							}

							@Override
							public void cancelClick() {
								isFirst = true;
							}
						});
						CommonDialogFactory factory = new CommonDialogFactory(nEntity);
						AbsCommonDialog dialog = factory.createDialog();
						dialog.show();
					}
				}
			}
		});

		/**
		 * 发送手机验证码
		 */
		sendBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				L.d(TAG, "--->>>sendBtn");
				ArrayList<CarInfo> phoneSelectList = new ArrayList<CarInfo>();
				ArrayList<CarInfo> phoneSelectListBack = new ArrayList<CarInfo>();
				// Recomputed on each send so it reflects the current checkboxes; it also decides
				// later whether a car is saved locally after a successful bind.
				isHaveSelectCar = false;
				if(myCarList != null && myCarList.size() > 0)
				for (CarInfo info : myCarList) {
					if(info.isCheck()){
						// Only checked cars with a non-empty phone are offered, and each phone at
						// most once; for example, two checked cars with the same phone add only
						// the first car.
						if(info.getCar_phone() != null && !(info.getCar_phone()).equals("")){
							boolean isHave = false;
							for (CarInfo temp : phoneSelectList) {
								if(temp.getCar_phone() != null && temp.getCar_phone().equals(info.getCar_phone())){
									isHave = true;
									break;
								}
							}
							Log.d(TAG,"isHave:"+isHave);
							if(!isHave){
								Log.d(TAG,"info.getCar_phone:"+info.getCar_phone());
								phoneSelectList.add(info);
							}
						}
						
						// Set for any checked car, even one without a phone, so a checked car with
						// no phone leads to the "no registered phone" dialog, not to the driver
						// phone.
						isHaveSelectCar = true;
						slectCar = info.getCar_num();
					}
				}
				L.d(TAG, "--->>>isHaveSelectCar:"+isHaveSelectCar);
				if(isHaveSelectCar){
					// Taken together, this condition is true exactly when at least one distinct
					// car phone was found.
					if(phoneSelectList != null && (phoneSelectList == null || phoneSelectList.size()>0)){
					for (CarInfo info : phoneSelectList) {
						// For each distinct car phone that differs from driver_phone, a phone-only
						// entry holding driver_phone is queued; e.g. car phones A and D with
						// driver phone D give [carA, carD, D].
						if(!info.getCar_phone().equals(driver_phone)){
							CarInfo ifo = new CarInfo();
							ifo.setCar_phone(driver_phone);
							phoneSelectListBack.add(ifo);
							L.d(TAG, "--->>>phoneSelectListBack driver_phone:"+driver_phone);
						}
					}
					CopyPhoneSelectListBackToPhoneSelectList(phoneSelectList,
							phoneSelectListBack);
					final ArrayList<CarInfo> temp = phoneSelectList;
					final CommonDialog dialog = new CommonDialog(
							BindDrivingLicenceActivity.this,
							"确认在车管所备案的手机号", phoneSelectList,CommonDialog.OKCANCLE,
							new CommonDialog.CommonDialogClick() {
								@Override
								public void confirmClick() {
									// CommonDialog.selectedIndex is read from the class, not from
									// this dialog; a phone-only entry has no car number or type,
									// so those go to SendYZM as null.
									CarInfo info = temp.get(CommonDialog.selectedIndex);
									// Kept so startYZMThread can publish the phone once the code
									// has been sent.
									phone = info.getCar_phone();
									Send_YZM send = new Send_YZM(
											BindDrivingLicenceActivity.this, mHandler);
									String url = SelfHelpPunishConfig.BASEURL
											+ "/user_api/api1/binding_driver_information_two.php";
									send.SendYZM(info.getCar_num(),
											info.getCar_type(), step_key, null, url);
								}

								@Override
								public void cancelClick() {
								}
							});
					dialog.show();
					}else{
						final CommonDialog dialog = new CommonDialog(
								BindDrivingLicenceActivity.this.context,
								"您的机动车尚未登记联系人电话，请到车管所进行联系方式备案",
								CommonDialog.OK, new CommonDialog.CommonDialogClick() {

									@Override
									public void cancelClick() {
									}

									@Override
									public void confirmClick() {
									}
								});
						dialog.show();
					
					}
				}else{
					// Taken together, this condition is true when driver_phone is non-null and
					// non-empty; the dialog then offers only that phone.
					if(driver_phone != null && (driver_phone == null || !driver_phone.equals(""))){
						final ArrayList<CarInfo> carInfoList = new ArrayList<CarInfo>();
						CarInfo info = new CarInfo();
						info.setCar_phone(driver_phone);
						carInfoList.add(info);
						new CommonDialog(
								BindDrivingLicenceActivity.this,
								"确认在车管所备案的手机号", carInfoList,CommonDialog.OKCANCLE,
								new CommonDialog.CommonDialogClick() {
									@Override
									public void confirmClick() {
										CarInfo info = carInfoList.get(CommonDialog.selectedIndex);
										phone = info.getCar_phone();
										Send_YZM send = new Send_YZM(
												BindDrivingLicenceActivity.this, mHandler);
										String url = SelfHelpPunishConfig.BASEURL
												+ "/user_api/api1/binding_driver_information_two.php";
										send.SendYZM(info.getCar_num(),
												info.getCar_type(), step_key, null, url);
									}

									@Override
									public void cancelClick() {
									}
								}).show();
					}else{
						final CommonDialog dialog = new CommonDialog(
								BindDrivingLicenceActivity.this.context,
								"您的驾驶证尚未登记联系人电话，请到车管所进行联系方式备案",
								CommonDialog.OK, new CommonDialog.CommonDialogClick() {

									@Override
									public void cancelClick() {
									}

									@Override
									public void confirmClick() {
									}
								});
						dialog.show();
					}
				}
			}
		});
	}
	
	/**
	 * 把备选的对话框里面的值放到主对话框里面
	 * @param phoneSelectList
	 * @param phoneSelectListBack
	 */
	private void CopyPhoneSelectListBackToPhoneSelectList(
			ArrayList<CarInfo> phoneSelectList,
			ArrayList<CarInfo> phoneSelectListBack) {
		L.d(TAG, "--->>>infoBack1");
		// Appends in order, so driver-phone entries follow the car entries and the dialog's
		// indexes match that order.
		for (CarInfo infoBack : phoneSelectListBack) {
			L.d(TAG, "--->>>infoBack2");
			phoneSelectList.add(infoBack);
		}
	}

	private void bindCar(String carInfo) {
		String url = SelfHelpPunishConfig.BASEURL
				+ "/user_api/api1/binding_driver_information_three.php";
		// The account name and password stored on the device are sent with the code, so a user
		// must be signed in before this screen can bind.
		HashMap<String, String> map = Util.getSharedPreferencesMap(context);
		String username = map.get("userName").trim();
		String pwd = map.get("passWord").trim();
		
		String code = txt_yzm.getText().toString();
		
		// Checked again here because doWhenClickBindBtn can also be reached from the warning
		// dialog.
		if(code == null || code.equals("")){
			ToastUtil.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
		}else{
			List<BasicNameValuePair> parm = new ArrayList<BasicNameValuePair>();
			parm.add(new BasicNameValuePair("phone", username));
			parm.add(new BasicNameValuePair("pass", pwd));
			parm.add(new BasicNameValuePair("code", code));
			parm.add(new BasicNameValuePair("step_key", step_key));
			parm.add(new BasicNameValuePair("car_info", carInfo));
			
			Log.e(TAG, "urlString=====" + url);
			Log.e(TAG, "username=====" + username);
			Log.i(TAG, "code=="+code);
			HttpGetFromServer hpGetFromServer = new HttpGetFromServer(context, url,
					true, "正在绑定...", parm);
			
			hpGetFromServer
					.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
						@Override
						public void state(int state, String json) {
							try {
								switch (state) {
								// State 0 parses the response into jsonString and state 1 acts on
								// it. If parsing fails, jsonString is null and nothing is shown.
								case 0:
									try {
										jsonString = new JSONObject(json);
									} catch (JSONException e1) {
										e1.printStackTrace();
										jsonString = null;
									}
									Log.e(TAG, "jsonString=====" + String.valueOf(jsonString));
									break;
								case 1:
									if (jsonString != null) {
										try {
											// The server's "state" value is compared as the string
											// "false"; any other value is treated as success and
											// posts message 3.
											if ("false".equals(jsonString.get("state"))) {
												ToastUtil.makeText(
														context,
														jsonString.get("msg")
																.toString(),
														Toast.LENGTH_SHORT).show();
											} else {
												mHandler.sendEmptyMessage(3);
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
									break;
								default:
									break;
								}
							} catch (Exception e) {
								// 处理结果时出现其它异常，提示加载失败
								ToastUtil.makeText(
										context,
										context.getResources().getString(
												R.string.app_load_data_fail),
										Toast.LENGTH_SHORT).show();
							}
						}
					});
			// Runs the request with no extra arguments; results arrive through the state listener
			// above.
			hpGetFromServer.execute(new String[0]);
		}
	}
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
		Util.unRegisetSmsIntercept(context);
    	// Only unregisters when registerYZMReceiver has run; the catch keeps a failed unregister
    	// from breaking teardown.
    	if (receiver != null && isRegister) {
    		try {
    			unregisterReceiver(receiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }

	/**
	 * Created when the activity is created, so it runs on the main thread and can touch views;
	 * message 1 chains to 2 to start the countdown and message 3 finishes a successful bind.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				Log.i(TAG, "msg==1");
				ToastUtil.makeText(BindDrivingLicenceActivity.this, "验证码已发送",
						Toast.LENGTH_SHORT).show();
				mHandler.sendEmptyMessage(2);
			} else if (msg.what == 2) {
				L.d(TAG, "--->>>phone:"+phone);
				/*
				 * 开始倒数计时，并启动获取验证码TextView的广播
				 */
				stopThread(); //先结束之前的线程
				setGetYZMView();
				startYZMThread();
				registerYZMReceiver();
			} else if (msg.what == 3) {
				Log.i(TAG, "msg==3");
				ToastUtil.makeText(getApplicationContext(), "绑定成功", Toast.LENGTH_SHORT).show();
				// finish() only schedules closing, so the saves below still run.
				finish();
				//保存驾驶证信息，如果当前有选中车，则把车信息保存到本地
				Util.saveDrivingLienseInfoToSharedPreferences(context, driveLicence);
				// isHaveSelectCar is only set by the send flow or by toggling a row, so slectCar
				// is the car last recorded there or by doWhenClickBindBtn.
				if(isHaveSelectCar){
					// Saved without its province character, as the personal centre's car list holds it.
					Util.saveCarInfoToSharedPreferences(context, slectCar.substring(1));
				}
			}
		}
	};

	/**
	 * 根据剩余秒数更新发送验证码按钮，为0时恢复可点击
	 * @param mm
	 */
	private void setShowView(String mm) {
		// The countdown receiver sends the seconds left; "0" re-enables sending, any other value
		// shows e.g. "45秒" and blocks clicks.
		if("0".equals(mm)){
			sendBtn.setText("发送验证码");
			sendBtn.setClickable(true);
		}else{
			sendBtn.setText(mm+"秒");
			sendBtn.setClickable(false);
		}
	}

	private void stopThread(){
		// A static flag, so it stops any BindDrivingYZMThread that reads it; the calling thread
		// then waits 1.2 s before returning.
		BindDrivingYZMThread.isStop = true;
		try {
			Thread.sleep(1200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}		
	}
	
    private void setGetYZMView(){
    	sendBtn.setClickable(false);
    } 
    
    
    private void startYZMThread(){
    	// The phone is published through a static field before the thread starts, so that field
    	// must be set first.
    	SelfConfig.Phone_Bind_Driving = phone;
    	yzmThread = new BindDrivingYZMThread(this);
    	yzmThread.start();
    }
    
    
    
    private void registerYZMReceiver(){
    	IntentFilter filter = new IntentFilter();
    	filter.addAction("receiver.com.jallerel.traffic.punish.bind.driving.licence.activity");
    	// Any earlier receiver is unregistered first so that repeated sends or setYzm never leave
    	// two receivers registered.
    	if (receiver != null && isRegister) {
    		unregisterReceiver(receiver);
    	}
    	receiver = new MyBroadcastReceiver();
		BindDrivingLicenceActivity.this.registerReceiver(receiver,filter);
		isRegister = true;
   }
    
    public class MyBroadcastReceiver extends BroadcastReceiver {
      	 @Override
      	 public void onReceive(Context context, Intent intent) {
      		// The remaining seconds come as an int extra under SelfConfig.VALUE_YZM_BIND_DRIVING
      		// and are shown on the send button.
      		int yzm = intent.getExtras().getInt(SelfConfig.VALUE_YZM_BIND_DRIVING);
      		  setShowView(yzm+"");
      	 }
   }
}
