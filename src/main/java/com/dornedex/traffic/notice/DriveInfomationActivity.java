/*
 * Shows one driving-licence query result that DrivingLicenseInquiryActivity passes in its Intent
 * extras: the parsed DRLInfo under "dinfo", a tip text under "tishi", and the name, ID number and
 * file number the user typed under "name", "sfzh" and "dabh". onCreate reads the extras, binds the
 * views, fills them and wires two buttons. The bottom button forwards the violation list to
 * IllegalInfoActivity when the list has entries, and closes the screen otherwise.
 */
package com.dornedex.traffic.notice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornedex.traffic.IllegalInfoActivity;
import com.dornedex.traffic.R;
import com.dornedex.traffic.entity.DriverIllegalInfo;

import java.util.ArrayList;

public class DriveInfomationActivity extends Activity{
	
	/**
	 * These view fields are named after layout ids, which do not always match the DRLInfo field
	 * they show; for example, endclear shows qfrq and govsend shows fzjg.
	 */
	TextView yxqz;
	TextView dabh;
	
	TextView zjcx;
	TextView ljjf;
	TextView zt;
	TextView cclzrq;
	TextView sfzmhm ;
	TextView lasttry;
	TextView govsend;
	TextView endclear;
	/**
	 * These are the values the user typed on the inquiry screen, shown instead of the matching
	 * DRLInfo fields and passed on to IllegalInfoActivity.
	 */
	private String mName;
	private String mIDCard;
	private String mDocumentCode;
	private TextView xm;
	private LinearLayout tishill;
	private TextView tishicontent;
	
	DRLInfo dInfo ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driving_infomation);
		Bundle bundle = getIntent().getExtras();
		// getExtras() must be non-null here. If "dinfo" is absent the whole block below is
		// skipped, so no view is filled and neither button gets a listener.
		dInfo = (DRLInfo) bundle.getSerializable("dinfo");
		if(dInfo != null){
			mName = bundle.getString("name");
			mIDCard = bundle.getString("sfzh");
			mDocumentCode = bundle.getString("dabh");
			
			tishill = (LinearLayout) findViewById(R.id.tishill);
			tishicontent = (TextView) findViewById(R.id.tishicontent);
			
			sfzmhm = (TextView) findViewById(R.id.sfzmhm);
			xm = (TextView) findViewById(R.id.xm);
			dabh = (TextView) findViewById(R.id.dabh);
			endclear = (TextView) findViewById(R.id.endclear);   
			zt = (TextView) findViewById(R.id.zt);
			zjcx = (TextView) findViewById(R.id.zjcx);
			ljjf = (TextView) findViewById(R.id.ljjf);
			lasttry = (TextView) findViewById(R.id.lasttry);
			yxqz = (TextView) findViewById(R.id.yxqz);
			cclzrq = (TextView) findViewById(R.id.cclzrq);
			govsend = (TextView) findViewById(R.id.govsend);
			
			xm.setText(mName);
			endclear.setText(dInfo.getQfrq());
			govsend.setText(dInfo.getFzjg());
			lasttry.setText(dInfo.getSyrq());
			sfzmhm.setText(mIDCard);
			dabh.setText(mDocumentCode);
			zjcx.setText(dInfo.getZjcx());
			ljjf.setText(dInfo.getLjjf());
			zt.setText(dInfo.getZt());
			yxqz.setText(dInfo.getYxqz());
			cclzrq.setText(dInfo.getCclzrq());
			
			// The sender stores the tip with putSerializable, so it is read with get(). The key
			// must be present, because toString() is called on the result.
			String tishi = bundle.get("tishi").toString();
			tishicontent.setText(tishi);
			// The tip row is made visible only for non-empty text; otherwise it keeps the
			// visibility set in the layout.
			if(tishi != null && tishi.length() > 0){
				tishill.setVisibility(View.VISIBLE);
			}
			
			
			findViewById(R.id.dinfo_back_btn).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					DriveInfomationActivity.this.finish();
				}
			});
			
			// The list is final so the click handler can capture it, and the same list is
			// forwarded under the key "dInfo", with a capital I.
			final ArrayList<DriverIllegalInfo>info = dInfo.getData();
			
			Button button = (Button)findViewById(R.id.illegal_search_or_back_btn);
			button.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(info!= null && info.size() >= 1){
						Intent in = new Intent();
						in.putExtra("name", mName);
						in.putExtra("dabh", mDocumentCode);
						in.putExtra("sfzh", mIDCard);
						in.putExtra("dInfo", info);
						in.setClass(DriveInfomationActivity.this, IllegalInfoActivity.class);
						startActivity(in);
					}else
						finish();
				}
			});
			
			
			// This uses the same null-or-empty test as the click handler, so the label "返回" always
			// pairs with finish() and "违法信息查看" with opening the violation list.
			if(info== null || info.size() < 1){
				findViewById(R.id.no_illegal_recoder_layout).setVisibility(View.VISIBLE);
				button.setText("返回");
			}else{
				findViewById(R.id.no_illegal_recoder_layout).setVisibility(View.GONE);
				button.setText("违法信息查看");
			}
		}
	}
	
	private void setDInfoData(){
		if(dInfo != null ){
			endclear.setText(dInfo.getQfrq());
			govsend.setText(dInfo.getFzjg());
			lasttry.setText(dInfo.getSyrq());
			sfzmhm.setText(mIDCard);
			dabh.setText(mDocumentCode);
			zjcx.setText(dInfo.getZjcx());
			ljjf.setText(dInfo.getLjjf());
			zt.setText(dInfo.getZt());
			yxqz.setText(dInfo.getYxqz());
			cclzrq.setText(dInfo.getCclzrq());
		}
	}
}
