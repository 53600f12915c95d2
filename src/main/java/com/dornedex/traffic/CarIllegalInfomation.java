/*
 * Queries traffic violation records for one vehicle and shows the total fine, the total points and
 * a list of records. onCreate takes the plate type, plate number and vehicle number from intent
 * extras and calls getdata. getdata encodes them with encodeUrl, posts them with the stored
 * credentials over HTTPS, and handles the reply in a state listener. State 2 shows a network
 * toast. State 1 parses the JSON into CarInfoList, then either fills the totals and list or opens
 * ErrorActivity with the server message and finishes.
 */
package com.dornedex.traffic;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dornedex.traffic.adapter.CarIllAdapter;
import com.dornedex.traffic.common.Value;
import com.dornedex.traffic.notice.CarInfo;
import com.dornedex.traffic.notice.CarInfoList;
import com.dornedex.traffic.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.https.utils.HttpsPostFromServer;
import com.dj.zigonglanternfestival.utils.ActivityUtils;
import com.dj.zigonglanternfestival.utils.AsyncTaskUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.google.gson.Gson;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 违章信息列表
 */
public class CarIllegalInfomation extends Activity {

	private Bundle bd;
	private TextView mAllFund;  //总罚款
	private TextView mAllScore;  //总扣分

	private ListView lv;
	private ProgressDialog pDialog;
	private String carkinds;
	private String carNum;
	private String vehicleNum;
	@SuppressWarnings("unused")
	private int num;

	// 车牌类型的选择
	private String carSpinnerSele;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_illegal_info);

		bd = getIntent().getExtras();
		// Without extras only a toast is shown; the list, dialog and query are skipped, but the
		// back button below is still wired.
		if (bd == null) {
			Toast.makeText(this, "获得信息失败！", Toast.LENGTH_SHORT).show();
		} else {
			lv = (ListView) this.findViewById(R.id.list);
			// All three extras must be present, since encodeUrl calls matches on each value and
			// throws on null.
			carkinds = bd.getString("carkinds");
			L.i("", "--->>>CarIllegalInfomation carkinds:" + carkinds);
			carNum = bd.getString("carNum");
			vehicleNum = bd.getString("vehicleNum");

			pDialog = new ProgressDialog(this);
			pDialog.setTitle("提示");
			pDialog.setMessage("查询中,请稍候...");
			mAllFund = (TextView) this.findViewById(R.id.all_fund);
			mAllScore = (TextView) this.findViewById(R.id.all_loss_score);
			
			getdata();
		}

		ImageButton mvy_back_btn = (ImageButton) this.findViewById(R.id.mvy_back_btn);
		mvy_back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	// 获取数据
	private void getdata() {
		// The dialog is shown only while the activity is alive and not already showing it.
		if (!ActivityUtils.activityIsFinish(this) && !pDialog.isShowing()) {
			pDialog.show();
		}
		
		// The phone is read from the "USER_ID" key, while the password uses the same
		// "WEIBO_PASSWORD" key as the other screens.
		String phone = SharedPreferencesUtil.getString("USER_ID", "");
		String pass = SharedPreferencesUtil.getString("WEIBO_PASSWORD","");
		
		String urlString = Value.BASEURL_HTTPS + "public_search_wfxx.php"; 
        Map<String, String> bodyMap = new HashMap<String, String>();
        bodyMap.put("hpzl", encodeUrl(carkinds));
        bodyMap.put("hpzm", encodeUrl(carNum));
        bodyMap.put("clsbm", encodeUrl(vehicleNum));
        bodyMap.put("panda_phone", phone);
        bodyMap.put("panda_pass", pass);
        
    	HttpsPostFromServer hpGetFromServer = new HttpsPostFromServer(CarIllegalInfomation.this, 
	    		urlString, bodyMap);
    	hpGetFromServer.setStateListener(new HttpsPostFromServer.VerCodeStateListener() {
            @Override
            public void state(int state, String msg) {
            	// State 1 carries the response body in msg and state 2 a network failure; any
            	// other state is ignored by this switch, so the dialog stays up.
            	switch(state) {
				case 2:
					if(pDialog.isShowing()) {
						pDialog.cancel();
					}
					Toast toast = Toast.makeText(CarIllegalInfomation.this, "网络异常，请检查网络！", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);
					toast.show();
					break;
				case 1:
					if(pDialog.isShowing()) {
						pDialog.cancel();
					}
	            	//解析Json数据
					try {
		                Gson gson = new Gson();
		                CarInfoList mInfo = gson.fromJson(msg, CarInfoList.class);
		                
		                // A null parse or a missing state field falls to the "no records" toast.
		                if(mInfo != null && !"".equals(mInfo) && mInfo.getState()!=null) {
		        			// Any server state other than "1" is treated as an error whose msg is
		        			// shown by ErrorActivity.
		        			if(mInfo.getState().equals("1")) {
		            			List<CarInfo> carInfo = mInfo.getList();
		            			
		            			int allFund = 0;
		            			int allScore = 0;
		            			
		            			// Sums fkje and jf as integers, skipping null or empty values;
		            			// records with fines "200" and "100" and points "3" and "" give
		            			// totals 300 and 3. A non-numeric value or a null list throws,
		            			// which the catch below turns into the "failed to get information"
		            			// toast.
		            			for(CarInfo car : carInfo) {
		            				String fK = car.getFkje();
		            				if(fK!=null && !"".equals(fK))
		            					allFund = allFund + Integer.parseInt(fK);
		            				String jF = car.getJf();
		            				if(jF!=null && !"".equals(jF))
		            					allScore = allScore + Integer.parseInt(jF);
		            			}
		            			
		            			mAllFund.setText(allFund +"");
		            			mAllScore.setText(allScore +"");
		            			
		            			// The adapter takes the whole CarInfoList rather than just the
		            			// summed records.
		            			CarIllAdapter ca = new CarIllAdapter(CarIllegalInfomation.this, mInfo);
		            			lv.setAdapter(ca);
		        			}else {
		    			   		Intent i = new Intent(CarIllegalInfomation.this, ErrorActivity.class);
					            i.putExtra("error", mInfo.getMsg());
					            startActivity(i);
					            finish();
		        			}
		            	}else {
		            		if(pDialog.isShowing()) {
		    					pDialog.cancel();
		    				}
		            		Toast.makeText(CarIllegalInfomation.this, 
		            					" 无记录！", Toast.LENGTH_SHORT).show();
		            	}
		            	
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(CarIllegalInfomation.this, "获得信息失败！", Toast.LENGTH_SHORT).show();
					}
					break;
            	}
            }  
        });
    	
    	AsyncTaskUtils.executeOnExecutor(hpGetFromServer);
	}
	
	private static String encodeUrl(String url) {
        // matches tests the whole string, so only a value that is exactly one CJK character skips
        // the loop and is sent unchanged.
        if(!url.matches("[\u4e00-\u9fa5]")){
            StringBuffer bf = new StringBuffer();
            char[] array = url.toCharArray();
            for(char c:array){
               Character c1 = c;
               // Characters in the CJK range are kept raw and all others are URL-encoded one at a
               // time; "A 1" becomes "A+1", because the encoder turns a space into "+".
               if(!c1.toString().matches("[\u4e00-\u9fa5]")){
                bf.append(URLEncoder.encode(c1.toString()));
               }else{
                bf.append(c1);
               }
            }
           url = bf.toString();
         }
        // Removes any spaces still left in the result.
        url = url.replace(" ","");
		return url;

	}
}
