/*
 * Looks up a plate-selection record. The button handler checks that both input fields are filled,
 * sends them encrypted as one "data" form field to the xxcx.php endpoint, and parses the reply in
 * the HTTP callback. The callback stores the reply's payload in the data field and posts SUCCESS
 * or NO_DATA to the handler. The handler reads that field back and either fills the result panel
 * or shows the empty panel.
 */
package com.dornedex.traffic.selfhelp.choosenumber;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dornedex.traffic.BaseActivity;
import com.dornedex.traffic.R;
import com.dornedex.traffic.common.Value;
import com.dornedex.traffic.entity.CXJG;
import com.dornedex.traffic.listener.EditTextChangedListener;
import com.dornedex.traffic.utils.DesUtil;
import com.dornedex.traffic.utils.HttpPostFromServer;
import com.dornedex.traffic.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.message.BasicNameValuePair;

/**
 * 选号信息查询
 */
public class ChooseMsgQueryActivity extends BaseActivity{

	private EditText choose_msg_query_et1; //车辆识别号/车架号
	private EditText choose_msg_query_et2; //证件号
	private TextView choose_msg_query_address_tv;
	private TextView choose_msg_query_number_tv;

	private TextView choose_msg_query_btn;
	private String hphm;  //号牌号码
	private String startTime;
	private String endTime;

	private static final int SUCCESS = 0;
	private static final int NO_DATA = 1;
	private TextView notify_tv;
	/**
	 * Original text of notify_tv with its "111" and "222" placeholders, captured once so that each
	 * later query fills the placeholders in the untouched text rather than in a previous result.
	 */
	private String notifyTemplate;
	/**
	 * Pipe-separated payload written by the HTTP callback and read by the handler; SUCCESS is only
	 * posted once it is non-null and non-empty.
	 */
	private String data;
	private View choose_msg_query_ll2;
	private View choose_msg_query_ll3;
	private String url = Value.baseurl + "/zzbh/xxcx.php";
	private String TAG = ChooseMsgQueryActivity.class.getSimpleName();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_msg_query_layout);
		// Uses choose_msg_query_btn, so initView must have assigned it before this runs.
		setListenner();
	}

	@Override
	protected void initView() {
		super.initView();
		setTitle("选号信息查询");
		choose_msg_query_et1 = (EditText) findViewById(R.id.choose_msg_query_et1);
		choose_msg_query_et1.addTextChangedListener(new EditTextChangedListener(choose_msg_query_et1, EditTextChangedListener.EditTextType.uppercase));
		choose_msg_query_et2 = (EditText) findViewById(R.id.choose_msg_query_et2);
		choose_msg_query_address_tv = (TextView) findViewById(R.id.choose_msg_query_address_tv);
		choose_msg_query_number_tv = (TextView) findViewById(R.id.choose_msg_query_number_tv);
		choose_msg_query_btn = (TextView) findViewById(R.id.choose_msg_query_btn);
		notify_tv = (TextView) findViewById(R.id.notify_tv);
		choose_msg_query_ll3 = findViewById(R.id.choose_msg_query_ll3);
		choose_msg_query_ll2 = findViewById(R.id.choose_msg_query_ll2);
		
	}

	private void setListenner(){
		
		choose_msg_query_btn.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//车架号
				String cjh = choose_msg_query_et1.getText().toString();
				//证件号
				String zjh = choose_msg_query_et2.getText().toString();
				// The checks run in order, so with both fields empty only the vehicle-number
				// prompt shows and no request is sent.
				if (TextUtils.isEmpty(cjh)) {
					Toast.makeText(mContext, "请输入车辆识别代号或车架号", Toast.LENGTH_SHORT).show();
				}else if(TextUtils.isEmpty(zjh)){
					Toast.makeText(mContext, "请输入证件号码", Toast.LENGTH_SHORT).show();
				}else {
					HashMap<Object, Object> map = new HashMap<Object, Object>();
					map.put("cjh", cjh);
					map.put("zjh", zjh);
					ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
					// Both inputs travel only inside this single encrypted "data" value; the map
					// goes to DesUtil rather than being sent as separate fields.
					BasicNameValuePair valuePair = new BasicNameValuePair("data", DesUtil.getEncryptDESStr(map));
					params.add(valuePair);
					HttpPostFromServer post = new HttpPostFromServer(mContext,url, params);
					post.setStateListener(new HttpPostFromServer.VerCodeStateListener() {

						@Override
						public void state(int state, String json) {
							try {
								Log.d(TAG, "json:"+json);
								switch (state) {
								// Only state 1 is handled; any other state falls through the
								// switch, so the panels stay as they were.
								case 1:
									CXJG cxjg = JSON.parseObject(json, CXJG.class);
									String mState = cxjg.getState();
									String msg = cxjg.getMsg();
									data = cxjg.getData();
									// A non-"0" state posts NO_DATA and also shows the server's
									// msg as a long toast; a "0" state with an empty payload shows
									// the empty panel without a toast.
									if(mState.equals("0")){
										if (data != null && !data.equals("")) {
											handler.sendEmptyMessage(SUCCESS);
										}else{
											handler.sendEmptyMessage(NO_DATA);
										}
									}else {
										handler.sendEmptyMessage(NO_DATA);
										Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
									}
									break;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						}

					});

					post.execute();
				}
			}
		});
		
	}
	
	
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {
			case SUCCESS:
				// Example: "A12345|t1|t2" splits into three parts, giving hphm "A12345", startTime
				// "t1" and endTime "t2", and the number shows as "川A12345"; any other part count
				// leaves the screen unchanged.
				String[] da = data.split("\\|");
				if (da != null && !da.equals("") && da.length == 3) {
					hphm = da[0];
					startTime = da[1];
					endTime = da[2];
					choose_msg_query_ll2.setVisibility(View.VISIBLE);
					choose_msg_query_ll3.setVisibility(View.GONE);
					choose_msg_query_number_tv.setText("川"+hphm.toUpperCase());
					if (notifyTemplate == null) {
						notifyTemplate = notify_tv.getText().toString();
					}
					String s1 = notifyTemplate.replace("111", startTime);
					String s2 = s1.replace("222", endTime);
					notify_tv.setText(s2);
				}
				break;
			case NO_DATA:
				// Hides the result panel so a result from an earlier query is not left showing.
				choose_msg_query_ll2.setVisibility(View.GONE);
				choose_msg_query_ll3.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		};
	};


}
