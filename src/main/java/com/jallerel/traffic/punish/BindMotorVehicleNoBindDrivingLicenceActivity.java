/*
 * Binds a motor vehicle whose owner's driving licence is not yet bound, with a tick box to also
 * bind the licence identified by sfzmhm. onCreate reads the intent extras first, because building
 * the layout needs car_num, sfzmhm and skip_captcha, then looks up views and wires the send-code
 * and bind buttons. Sending a code goes through Send_YZM and binding through BindCar, and both are
 * handed mHandler. In the handler, message 1 chains into message 2, which restarts the countdown
 * thread and registers MyBroadcastReceiver, whose ticks update the send button; message 3 finishes
 * the flow. The isFirst flag mirrors the tick box and decides whether binding asks for
 * confirmation first.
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

import com.jallerel.traffic.bind.BindCar;
import com.jallerel.traffic.info.CarInfo;
import com.jallerel.traffic.punish.utils.BindCarYZMThread;
import com.jallerel.traffic.punish.utils.SelfConfig;
import com.jallerel.traffic.punish.utils.SelfHelpPunishConfig;
import com.jallerel.traffic.punish.utils.Util;
import com.jallerel.traffic.punish.view.SubmitButton;
import com.jallerel.traffic.punish.view.manager.BaseActivity;
import com.jallerel.traffic.sendyzm.Send_YZM;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.CommonDialogFactory;
import com.dj.zigonglanternfestival.info.CommonDialogEntity;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.ToastUtil;

import java.util.ArrayList;

public class BindMotorVehicleNoBindDrivingLicenceActivity extends BaseActivity {
	private String TAG = "BindMotorVehicleNoBindDrivingLicenceActivity";
	private String car_num, car_type, sfzmhm, sjhm,sjhm_jsz,step_key;
	private String phone;
	private String skip_captcha;///是否需要输入验证码、1不需要，其他都需要
	private Button sendBtn;
	private CheckBox isCheck;
	private EditText txt_yzm_short;
	private BindCarYZMThread yzmThread;
	private MyBroadcastReceiver receiver;
	private String send_type = "1";// 1：机动车备案的手机；2：驾驶证的手机
	private int SEND_YZM_COUNT =120;
	private boolean isRegister = false;// 是否注册了广播 true--已经注册了
	/**
	 * Created with no Looper argument while the activity is built, so it is bound to that thread
	 * and its messages run there, where touching views is allowed.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) { // 发送短信成功
				Log.i(TAG, "msg==1");
				ToastUtil.makeText(BindMotorVehicleNoBindDrivingLicenceActivity.this, "验证码已发送", Toast.LENGTH_SHORT).show();
				// Send success goes straight into the countdown branch, so both cases share one
				// restart sequence.
				mHandler.sendEmptyMessage(2);
			} else if (msg.what == 2) { // 发送按钮开始倒计时
				L.d(TAG, "--->>>phone:"+phone);
				// The order matters: the previous countdown thread is flagged to stop before a new
				// one starts and the receiver is replaced.
				stopThread();//先停止,再启动
				setGetYZMView();
				startYZMThread();
				registerYZMReceiver();
			} else if (msg.what == 3) { //绑定车辆成功
				Log.i(TAG, "msg==3");
				ToastUtil.makeText(getApplicationContext(), "绑定成功", Toast.LENGTH_LONG).show();
				Intent intent = new Intent(BindMotorVehicleNoBindDrivingLicenceActivity.this,
						MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				BindMotorVehicleNoBindDrivingLicenceActivity.this.finish();
				// These run after finish(), which only schedules teardown, so the context is still
				// usable. The licence number is saved only when the sync box is ticked.
				Util.saveCarInfoToSharedPreferences(context, car_num);
				if (isCheck.isChecked()) {
					Util.saveDrivingLienseInfoToSharedPreferences(context, sfzmhm);
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		setContentView();
		initThisView();
		// 注册短信拦截，需在initThisView()之后
		Util.regisetSmsIntercept(context, txt_yzm_short);
		registerListener();
		setYzm();
	}
	
	/**
	 * A value of "0" re-enables the button with its original label; any other value, e.g. "45",
	 * shows "45秒" and blocks taps until the countdown broadcasts 0.
	 */
	private void setShowView(String yzm) {
		if ("0".equals(yzm)) {
			sendBtn.setText("发送验证码");
			sendBtn.setClickable(true);
		} else {
			sendBtn.setText(yzm + "秒");
			sendBtn.setClickable(false);
		}
	}

	/**
	 * Restores the button when the screen is opened while the shared SelfConfig countdown value is
	 * not 60. For example, at 37 it shows "37秒" and re-registers the receiver so later ticks keep
	 * arriving.
	 */
	private void setYzm() {
		// 倒计时仍在进行时，恢复显示并注册广播
		if (SelfConfig.yzmTimeBindCar != 60) {
			setShowView("" + SelfConfig.yzmTimeBindCar);
			registerYZMReceiver();
		}
	}

	/**
	 * Inflates the layout by hand so the licence field and the synced-licence row can be filled
	 * before the view becomes content. The call with myView is the framework overload, not this
	 * private method.
	 */
	private void setContentView() {
		LayoutInflater flater = LayoutInflater.from(this);
		RelativeLayout myView = (RelativeLayout) flater.inflate(R.layout.activity_bind_motor_vehicle_no_bind_driving_licence, null);
		LinearLayout car_item_root = (LinearLayout) myView.findViewById(R.id.relative2);
		EditText txt_drivelicense = (EditText) myView.findViewById(R.id.txt_drivelicense);
		txt_drivelicense.setText("川"+car_num);
		
		SynchBindDriver(flater, myView, car_item_root);
		setContentView(myView);
	}
	
	private void SynchBindDriver(LayoutInflater flater, RelativeLayout myView,
			LinearLayout car_item_root) {
		LinearLayout carItemView = (LinearLayout) flater.inflate(R.layout.bind_car_item, null);
		LinearLayout car_item = (LinearLayout)carItemView.findViewById(R.id.linear3);
		// The row is removed from its inflated parent because a view can have only one parent;
		// addView at the end would throw otherwise.
		carItemView.removeView(car_item);
		TextView car_no = (TextView) car_item.findViewById(R.id.car_no);
		TextView car_type = (TextView) car_item.findViewById(R.id.car_type);
		isCheck = (CheckBox) car_item.findViewById(R.id.checkBox1);
		car_no.setText(sfzmhm);
		car_type.setVisibility(View.GONE);
		// isFirst is already true here because field initializers run before onCreate.
		isCheck.setChecked(isFirst);
		car_item.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				isCheck.setChecked(!isCheck.isChecked());  
                isFirst=isCheck.isChecked();  
			}
		});
		// When no code is needed, the whole send-code area is hidden.
		if (skip_captcha != null && skip_captcha.equals("1")) {
        	LinearLayout btn_send = (LinearLayout) myView.findViewById(R.id.relative3);
        	btn_send.setVisibility(View.GONE);
		}
		// The parameter shadows the isCheck field. Both this listener and the row click keep
		// isFirst equal to the box state.
		isCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {  
            public void onCheckedChanged(CompoundButton arg0, boolean isCheck)  
            {
            	isFirst = isCheck;
            }  
        });  
		car_item_root.addView(car_item);
	}

	/**
	 * Any extra may be null. Later code null-checks skip_captcha, sjhm and sjhm_jsz, but car_num
	 * is concatenated as is.
	 */
	private void initData() {
		skip_captcha = getIntent().getStringExtra("skip_captcha");
		car_num = getIntent().getStringExtra("car_num");
		car_type = getIntent().getStringExtra("car_type");
		sfzmhm = getIntent().getStringExtra("sfzmhm");
		sjhm = getIntent().getStringExtra("sjhm");
		sjhm_jsz = getIntent().getStringExtra("sjhm_jsz");
		step_key = getIntent().getStringExtra("step_key");
		Log.e(TAG, "handleMessage_skip_captcha=====" + skip_captcha);
		Log.e(TAG, "handleMessage_car_num=====" + car_num);
		Log.e(TAG, "handleMessage_car_type=====" + car_type);
		Log.e(TAG, "handleMessage_sfzmhm=====" + sfzmhm);
		Log.e(TAG, "handleMessage_sjhm=====" + sjhm);
		Log.e(TAG, "handleMessage_step_key=====" + step_key);
	}

	/**
	 * This must run after setContentView, since findViewById searches the content view.
	 */
	private void initThisView() {
		EditText text = (EditText) findViewById(R.id.txt_drivelicense);
		sendBtn = (Button) findViewById(R.id.btn_send_short);
		txt_yzm_short = (EditText) findViewById(R.id.txt_yzm_short);
	}

	private void registerListener() {
		SubmitButton bindBtn = (SubmitButton) findViewById(R.id.btn_save);
		bindBtn.setText("绑定");
		bindBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String yzm = txt_yzm_short.getText().toString();
				// This empty check comes before the skip_captcha branch and is skipped when
				// skip_captcha is "1", so no code is needed then.
				if (TextUtils.isEmpty(yzm) && !"1".equals(skip_captcha)) {
					ToastUtil.makeText(context, "请输入验证码", Toast.LENGTH_SHORT).show();
				} else {
					// If isFirst is true, the bind runs directly; the last argument to bindCar is
					// "1" when the box is ticked and "0" otherwise.
					if (isFirst) {
						BindCar bind = new BindCar(BindMotorVehicleNoBindDrivingLicenceActivity.this, mHandler);
						String url = SelfHelpPunishConfig.BASEURL + "/user_api/api1/binding_car.php";
						if (skip_captcha != null && skip_captcha.equals("1")) {
				        	if (isCheck.isChecked()) {
								bind.bindCar(null,step_key, null, url,"1");
							} else {
								bind.bindCar(null,step_key, null, url,"0");
							}
						}else{
							// The code is reread here; it cannot be empty at this point, because
							// the outer check already stopped an empty code when skip_captcha is
							// not "1".
							yzm = txt_yzm_short.getText().toString();
							if (yzm == null || (yzm!=null && yzm.equals(""))) {
								ToastUtil.makeText(BindMotorVehicleNoBindDrivingLicenceActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
							}else{
								if (isCheck.isChecked()) {
									bind.bindCar(yzm,step_key, null, url,"1");
								} else {
									bind.bindCar(yzm,step_key, null, url,"0");
								}
							}
						}
						
					}else{
						// The licence-sync box is unticked, so a warning is shown. Confirming
						// binds with whatever code is typed, passing null when the field is empty.
						CommonDialogEntity nEntity = new CommonDialogEntity();
						nEntity.setTitleStr("温馨提示");
						nEntity.setContentStr("未同步绑定车主驾驶证，将无法进行网上自助处罚");
						nEntity.setContext(context);
						nEntity.setNoStr("取消");
						nEntity.setYesStr("继续绑定");
						nEntity.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
							
							@Override
							public void confirmClick() {
								String yzm = txt_yzm_short.getText().toString();
								if (!TextUtils.isEmpty(yzm)) {
									bindCar(yzm);
								}else{
									bindCar(null);
								}

								// Both buttons reset isFirst to true, so a later tap on bind goes
								// straight to BindCar without this prompt.
								isFirst = true;
							}
							
							@Override
							public void cancelClick() {
								isFirst = true;
								
							}
						});
						CommonDialogFactory factory = new CommonDialogFactory(nEntity);
						factory.createDialog().show();
						
					}
				}
			}
		});

		Button btn_send = (Button) findViewById(R.id.btn_send_short);
		btn_send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// This condition reduces to sjhm being non-null and non-empty.
				if (sjhm != null && (sjhm == null || !sjhm.equals(""))) {
					final ArrayList<CarInfo> myCarList = new ArrayList<CarInfo>();
					CarInfo info = new CarInfo();
					info.setCar_phone(sjhm);
					myCarList.add(info);
					// The licence phone is offered only when the box is ticked and the number
					// differs. For example, with sjhm "A" and sjhm_jsz "B" ticked, the list is [A,
					// B]; with both "A", the list is just [A].
					if (isCheck.isChecked() && sjhm_jsz!=null && !sjhm_jsz.equals("") && !sjhm_jsz.equals(sjhm)) {
						CarInfo info_jsz = new CarInfo();
						info_jsz.setCar_phone(sjhm_jsz);
						myCarList.add(info_jsz);//如果两手机号码不同时，才添加第二项
					}
					
					CommonDialog dialog = new CommonDialog(BindMotorVehicleNoBindDrivingLicenceActivity.this,
							"确认在车管所备案的手机号", myCarList,CommonDialog.OKCANCLE, new CommonDialog.CommonDialogClick() {
								@Override
								public void confirmClick() {
									Send_YZM send = new Send_YZM(
											BindMotorVehicleNoBindDrivingLicenceActivity.this,
											mHandler);
									String url = SelfHelpPunishConfig.BASEURL + "/user_api/api1/phone_code_bind_car.php";
									BindMotorVehicleNoBindDrivingLicenceActivity.this.phone = sjhm_jsz;//这一句是为了验证码倒计时使用
									// The selected entry decides send_type. Picking B in [A, B]
									// gives "2"; picking A gives "1". If sjhm_jsz is null, equals
									// returns false, so the type is "1".
									if (myCarList.get(CommonDialog.selectedIndex).getCar_phone().equals(sjhm_jsz)) {
										send_type = "2";
									}else{
										send_type = "1";
									}
									for (CarInfo c : myCarList) {
										Log.d("", "--->>>c.getCar_phone:"+c.getCar_phone()+",sjhm_jsz:"+sjhm_jsz);
									}
									send.SendYZM(null, null, step_key, send_type, url);
								}
								@Override
								public void cancelClick() {
								}
					});
					dialog.show();
				} else {
					Log.i(TAG, "sjhm==null");
					CommonDialog dialog = new CommonDialog(BindMotorVehicleNoBindDrivingLicenceActivity.this,
							"您的机动车尚未登记联系人电话，请到车管所进行联系方式备案",
							CommonDialog.OK, new CommonDialog.CommonDialogClick() {
								@Override
								public void confirmClick() {
								}
								@Override
								public void cancelClick() {
								}
					});
					dialog.show();
				}
			}
		});

	}

	/**
	 * Declared here, but it is initialized before onCreate runs, like every field initializer.
	 */
	private boolean isFirst = true;
	/**
	 * 绑定车辆，验证码为空时不传验证码
	 * @param yzm
	 */
	private void bindCar(String yzm){
		BindCar bind = new BindCar(BindMotorVehicleNoBindDrivingLicenceActivity.this, mHandler);
		String url = SelfHelpPunishConfig.BASEURL + "/user_api/api1/binding_car.php";
		if (isCheck.isChecked()) {
			if (!TextUtils.isEmpty(yzm)) {
				bind.bindCar(yzm,step_key, null, url,"1");
			}else{
				bind.bindCar(null,step_key, null, url,"1");
			}
		} else {
			if (!TextUtils.isEmpty(yzm)) {
				bind.bindCar(yzm,step_key, null, url,"0");
			}else{
				bind.bindCar(null,step_key, null, url,"0");
			}
		}
	}
	
	@Override
	public void initView(View view) {
		super.initView(view);
		setTitle("绑定机动车");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Util.unRegisetSmsIntercept(context);
		// isRegister guards against unregistering a receiver that was never registered, and the
		// catch absorbs any remaining failure during teardown.
		if (receiver != null && isRegister) {
			try {
				unregisterReceiver(receiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 停止发送验证码倒计时线程
	private void stopThread() {
		// The static flag reaches any running BindCarYZMThread. The calling thread, here the
		// handler's thread, then blocks for 1200 ms before the caller starts a new thread.
		BindCarYZMThread.isStop = true;
		try {
			Thread.sleep(1200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	// 倒计时期间发送按钮不可点击
	private void setGetYZMView() {
		sendBtn.setClickable(false);
	}

	// 发送验证码倒计时
	private void startYZMThread() {
		// The phone is stored in the shared config before the thread starts, so the value is in
		// place before the thread runs.
		SelfConfig.Phone_Bind_Driving = phone;//将手机号存放在总体的配置中
		yzmThread = new BindCarYZMThread(this);
		yzmThread.start();
	}

	// 开启广播，接收验证码倒计时结果
	private void registerYZMReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("receiver.com.jallerel.traffic.punish.bind.motor.vehicle.no.bind.driving.licence.activity");
		// Any earlier receiver is unregistered before it is replaced, so at most one instance from
		// this activity stays registered.
		if (receiver != null && isRegister) {
			unregisterReceiver(receiver);
		}
		receiver = new MyBroadcastReceiver();
		registerReceiver(receiver, filter);
		isRegister = true;
	}

	/**
	 * 接收验证码倒计时秒数的广播
	 */
	public class MyBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The seconds arrive as an int under SelfConfig.VALUE_YZM_BIND_CAR and are shown
			// through setShowView, where 0 re-enables sending.
			int yzm = intent.getExtras().getInt(SelfConfig.VALUE_YZM_BIND_CAR);
			setShowView("" + yzm);
		}
	}
}
