/*
 * Lists booking details from cjOrdersuccessData and the cphm extra as seven title-and-value rows
 * in a ListView through CJOrderSuccessAdapter. The OK and back buttons share one handler. With
 * isSelf true the screen just closes; otherwise CjMainActivity opens with the url extra.
 */
package com.dornedex.traffic.chejianyuyue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dornedex.traffic.CommomActivity;
import com.dornedex.traffic.R;
import com.dornedex.traffic.adapter.CJOrderSuccessAdapter;
import com.dornedex.traffic.chejianyuyue.data.CjOrdersuccessData;

import java.util.ArrayList;
import java.util.HashMap;

public class CjSuccessCredentiaActivity extends CommomActivity implements
		View.OnClickListener {
	private static String TAG =  CjSuccessCredentiaActivity.class.getCanonicalName() ;
	
	private ListView list_cgyynsjc;
	/**
	 * Rows for the adapter, in display order; each map has a title key with a fixed label and a
	 * value key with the matching booking field.
	 */
	private ArrayList<HashMap<String, String>> listDate = new ArrayList<HashMap<String, String>>();
	private CjOrdersuccessData cjOrdersuccessData;
	private String cphm;
	private boolean isSelf = false;

	private String testurl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cj_succeed_credential);
		
		Bundle b = getIntent().getExtras();
		if(b != null){
			cjOrdersuccessData = (CjOrdersuccessData) b.getSerializable("cjOrdersuccessData");
			cphm = b.getString("cphm");
			// isSelf defaults to false, which is what arrives from CjOrderSuccessActivity because
			// it never sets the key.
			isSelf = b.getBoolean("isSelf", false);
			testurl = b.getString("url");
		}
		findViewById(R.id.order_success_ok).setOnClickListener(this);
		findViewById(R.id.cj_title_back).setOnClickListener(this);
		findViewById(R.id.cj_title_refresh).setVisibility(View.INVISIBLE);
		
		list_cgyynsjc = (ListView) findViewById(R.id.list_cgyynsjc);
		
		initDate();
	}
	
	/**
	 * Needs cjOrdersuccessData to have been passed in, since every row after the first reads from
	 * it.
	 */
	private void initDate(){
		
		 HashMap<String, String> hm0 = new HashMap<String, String>();
		 hm0.put("title", "\u8f66\u724c\u53f7\u7801\uff1a");
		 hm0.put("value", cphm);
		 listDate.add(hm0);
					
		 
		 HashMap<String, String> hm1 = new HashMap<String, String>();
		 hm1.put("title", "\u9884\u7ea6\u65f6\u95f4\uff1a");
		 // Joins three fields into one value: date, then xq in parentheses, then time; for date D,
		 // xq X and time T the row reads D(X)T.
		 hm1.put("value", cjOrdersuccessData.getDate() +"("+ cjOrdersuccessData.getXq()+")"+ cjOrdersuccessData.getTime());
		 listDate.add(hm1);
		 
		 
		 HashMap<String, String> hm2 = new HashMap<String, String>();
		 hm2.put("title", "\u9884\u7ea6\u53f7\uff1a");
		 hm2.put("value", cjOrdersuccessData.getYyh());
		 listDate.add(hm2);
		 
		 HashMap<String, String> hm3 = new HashMap<String, String>();
		 hm3.put("title", "\u68c0\u9a8c\u573a\u540d\u79f0\uff1a");
		 hm3.put("value", cjOrdersuccessData.getCjcmc());
		 listDate.add(hm3);
		 
		 HashMap<String, String> hm4 = new HashMap<String, String>();
		 hm4.put("title", "\u68c0\u9a8c\u573a\u5730\u5740\uff1a");
		 hm4.put("value", cjOrdersuccessData.getDz());
		 listDate.add(hm4);
		 
		 
		 HashMap<String, String> hm5 = new HashMap<String, String>();
		 hm5.put("title", "\u68c0\u9a8c\u573a\u7535\u8bdd\uff1a");
		 hm5.put("value", cjOrdersuccessData.getDhhm());
		 listDate.add(hm5);
		 
		 HashMap<String, String> hm6 = new HashMap<String, String>();
		 hm6.put("title", "\u9884\u7ea6\u72b6\u6001\uff1a");
		 hm6.put("value", cjOrdersuccessData.getState());
		 listDate.add(hm6);
		 
		 // The adapter is attached only after all seven rows are added, so the list shows them in
		 // the order they were appended.
		 CJOrderSuccessAdapter cjosa = new CJOrderSuccessAdapter(this, listDate);
		 list_cgyynsjc.setAdapter(cjosa);
		 
		 ((TextView) findViewById(R.id.cj_title_txt)).setText("\u4ee5\u4e0b\u4e3a\u60a8\u7684\u9884\u7ea6\u4fe1\u606f");
		 
		 
	}

	@Override
	public void onClick(View v) {
		Intent intent=null;
		switch(v.getId()){
		case R.id.order_success_ok:
		// Both buttons fall through to the same block.
		case R.id.cj_title_back:{
			if(isSelf){
				//自主预约凭证	
				finish();
			}else{
				// CjMainActivity starts with the stored url and a fixed pfid, which its onCreate
				// copies into Value.Pfid; unlike the isSelf branch, this screen is not finished
				// and stays on the back stack.
				intent = new Intent();
    			intent.setClass(CjSuccessCredentiaActivity.this, CjMainActivity.class);
    			intent.putExtra("url", testurl);
    			intent.putExtra("pfid", "48");
    			startActivity(intent);
			}
			break;
			}
		}
		
	}
}
