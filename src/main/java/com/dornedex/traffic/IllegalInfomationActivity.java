/*
 * Shows a confirmation screen of driver and vehicle details from a CarInfo extra, and on
 * confirmation fetches the list of violations for that plate. onCreate reads apiUrl, type, carNum
 * and the CarInfo from the launching Intent before initView fills the text views, so both the
 * labels and the later request depend on those extras. The confirm button runs beSure, which
 * either opens ErrorActivity when the count field is zero or less, or starts AsyncData. AsyncData
 * posts to the server on a background thread with credentials from shared preferences. It then
 * parses the JSON into an Illegals object and, back on the main thread, opens
 * IllegalInformationListActivity or ErrorActivity depending on its state.
 */
package com.dornedex.traffic;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dornedex.traffic.entity.CarInfo;
import com.dornedex.traffic.entity.Illegals;
import com.dornedex.traffic.utils.HttpUtils;
import com.dornedex.traffic.utils.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * 电子眼查询信息确认界面
 */

public class IllegalInfomationActivity extends CommomActivity {
	
	private ProgressDialog progressDialog;	
	private TextView ownerName;//车主姓名
	private TextView ownerCard;//车主身份证
	private TextView carModel;//准驾车型
	private TextView personState;//驾驶人状态
	private TextView points;//累计积分
	private TextView vehicleType;//号牌种类
	private TextView vehicleNumber;//号牌号码
	private TextView vehicleOwner;//所有人
	private TextView numberElectronicEye;//电子眼数量
	private TextView vehicleLx;//车辆类型
	private TextView vehicleState;//驾驶证状态
	private Button determine;//确定，前往下一步
	private Button illegalBack;//返回按钮
	private View back;//查寻电子眼--确认返回
	
    private String type;
    private String carNum;
    private String apiUrl;
    /**
     * Starts as an empty CarInfo but is replaced in onCreate by the serialized object from the
     * extras; every getter call in initView and beSure reads that replacement.
     */
    private CarInfo mInfo = new CarInfo();
    /**
     * Holds the stored user name and password that AsyncData sends with each request.
     */
    private SharedPreferences mPrefs;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.illegal_query_information_confirmed);
		
		apiUrl = getIntent().getStringExtra("apiUrl");
		
		Bundle bundle = getIntent().getExtras();
		// The extras must carry a CarInfo under "minfo"; initView calls its getters directly, so a
		// missing entry fails there.
		mInfo = (CarInfo)bundle.getSerializable("minfo");
		type = bundle.getString("type");
		carNum =  bundle.getString("carNum");
		
		// Opened before initView, so mPrefs is already set by the time any confirm click can start
		// AsyncData.
		mPrefs = getSharedPreferences("WEIBO_USER_PREFERENCES", MODE_PRIVATE);
		initView();
	}
	
	private void initView(){
		//返回按钮
		back = findViewById(R.id.quit_car_infomation_confirme);	
		back.setOnClickListener(new View.OnClickListener() {	
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//确定按钮
		determine = (Button)findViewById(R.id.determine);
		determine.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//前往下一步
				beSure();
			}
		});
		//返回按钮
		illegalBack = (Button)findViewById(R.id.illegal_back);
		illegalBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		ownerName = (TextView)findViewById(R.id.owner_name);//车主姓名
		ownerCard = (TextView)findViewById(R.id.owner_identity_card);//车主身份证
		carModel = (TextView)findViewById(R.id.per_drive);//准驾车型 
		personState = (TextView)findViewById(R.id.per_state);//驾驶人状态 
		points = (TextView)findViewById(R.id.points);//累计积分   
		vehicleType = (TextView)findViewById(R.id.per_plate_type);//号牌种类
		vehicleNumber = (TextView)findViewById(R.id.per_license_plate_number);//号牌号码
		vehicleOwner = (TextView)findViewById(R.id.owner);//所有人
		numberElectronicEye = (TextView)findViewById(R.id.number_electronic_eye);//电子眼数量 
		vehicleLx = (TextView)findViewById(R.id.this_vehicle_type);//车辆类型    
		vehicleState = (TextView)findViewById(R.id.per_vehicle_status);//驾驶证状态
		
		
		ownerName.setText(mInfo.getXm());//车主姓名
		ownerCard.setText(mInfo.getSfzmhm());//车主身份证
		carModel.setText(mInfo.getZjcx());//准驾车型 
		personState.setText(mInfo.getJsrzt());//驾驶人状态 
		points.setText(mInfo.getLjjf());//累计积分    
		vehicleType.setText(mInfo.getType());//号牌种类
		vehicleNumber.setText(mInfo.getNum());//号牌号码
		vehicleOwner.setText(mInfo.getCar_owner());//所有人
		numberElectronicEye.setText(mInfo.getCount());//电子眼数量
		vehicleLx.setText(mInfo.getCllx());//车辆类型  
		vehicleState.setText(mInfo.getJszzt());//驾驶证状态
	    
	}

	/*
	 * 点击确定事件
	 */
	private void beSure(){
		Log.i("dff",mInfo.getCar_owner());
		// The count text is parsed as a decimal integer: "0" goes to ErrorActivity and "3" starts
		// the query; text that is not a number throws NumberFormatException here.
		if(Integer.parseInt(mInfo.getCount()) <= 0){
			Intent intent = new Intent(this, ErrorActivity.class);
			intent.putExtra("error", "没有可处理的电子眼违法信息！");
			startActivity(intent);
		}else{
		   // A new task is created on each click, since an AsyncTask instance can only be executed
		   // once.
		   AsyncData mAsyncData = new AsyncData();
		   mAsyncData.execute();
		}
	}
	
	/*
	 * 处理违法列表
	 */
	class AsyncData extends AsyncTask<String, Void, String>{
		
		/**
		 * Starts as an empty Illegals so onPostExecute has an object to read even when parsing is
		 * skipped or fails.
		 */
		private Illegals illegals = new Illegals();
		
		@Override
		protected String doInBackground(String... params) {
		    // Builds, for example, apiUrl +
		    // "/api_punish/license_violation_punish_list.php?type=<encoded type>&num=<encoded
		    // carNum>", with both values passed through Util.encodeUrl.
		    StringBuffer url = new StringBuffer(apiUrl);
		    	url.append("/api_punish/license_violation_punish_list.php?");
		    	url.append("type=");
		    	url.append(Util.encodeUrl(type));
		    	url.append("&");
		    	url.append("num=");
		    	url.append(Util.encodeUrl(carNum));
		    	Log.i("tou","url"+url);
		    	// Missing preferences give empty strings, which are still passed to
		    	// HttpUtils.doPost.
		    	String basicName = mPrefs.getString("WEIBO_USERNAME","");
		    	String basicPassword = mPrefs.getString("WEIBO_PASSWORD","");
				String str = HttpUtils.doPost(url.toString(), basicName, basicPassword, null);
				
				if("网络异常?" != str && "暂时没有消息!" != str && "用户名或密码错误?" != str && "未获到数据！" != str && "404" != str)
				try {
					    Log.i("tou","result"+str);
					    //解析违法信息实体
					    Gson gson = new Gson();
					    // A parse failure is only logged and leaves illegals as it was; the raw
					    // response is still returned so onPostExecute can decide what to show.
					    illegals = gson.fromJson(str, new TypeToken<Illegals>(){}.getType()); 					    
					} catch (Exception e) {
						try {
							e.printStackTrace();
						} catch (Exception e2) {
							e2.printStackTrace();
						}
					}
				return str;
		}
         
		@Override
		protected void onPreExecute() {
			// Runs on the main thread before doInBackground; the dialog cannot be cancelled, so
			// the screen stays blocked until onPostExecute dismisses it.
			progressDialog = new ProgressDialog(IllegalInfomationActivity.this);
			progressDialog.setMessage("正在查询中...");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
		
		@Override
		protected void onPostExecute(String result) {
			progressDialog.dismiss();
			// Null, empty, "error" and the listed server messages all end in the same network
			// toast with no navigation.
			if ("error".equals(result) || result == null || "".equals(result)
					|| result == "未获到数据！" || result == "用户名或密码错误?" || result == "网络异常?" || result == "404") {
				Toast toast = Toast.makeText(IllegalInfomationActivity.this, "网络异常，请检查网络！",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			} else {
					   //如果处理业务成功信息，并且跳转到违法信息列表界面
						if(illegals.getState().equals("1")){
							    Intent intent = new Intent(IllegalInfomationActivity.this, IllegalInformationListActivity.class);
								Bundle mBundle = new Bundle();
								mBundle.putString("type", type);
								mBundle.putString("apiUrl", apiUrl);
								mBundle.putString("carNum", carNum);
								// Illegals travels as a Serializable extra, and the list screen
								// reads it under the same "illegals" key, along with type, apiUrl
								// and carNum.
								mBundle.putSerializable("illegals", illegals);
								intent.putExtras(mBundle);
								// Finishing first removes this confirmation screen, so going back
								// from the list does not return here.
								IllegalInfomationActivity.this.finish();
								IllegalInfomationActivity.this.startActivity(intent);
						}else{
								Intent intent = new Intent(IllegalInfomationActivity.this, ErrorActivity.class);
								intent.putExtra("error", illegals.getMsg());
								startActivity(intent);
						}				
			}
		}		
		
	}
	
	
     
}
