/*
 * Shows the fields of one penalty decision from a serialized DecInfo passed under the "dInfo"
 * extra, and opens PayActivity from the pay view. onCreate loads dInfo before initView, which
 * reads every field straight into its TextView. The back view just finishes, with no result set.
 */
package com.dornedex.traffic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dornedex.traffic.entity.DecInfo;

/***
 * 处罚决定书信息界面
 * 
 */
public class PenaltyDecisionInformationActivity extends CommomActivity {

	private View back;
	private View pay;
	private TextView jdsbh;
	private TextView dsr;
	private TextView dabh;
	private TextView hphm;
	private TextView hpzl;
	private TextView wfsj;
	private TextView wfdz;
	private TextView wfxw;
	private TextView fkje;
	private TextView wfjfs;
	private DecInfo dInfo;
	private String apiUrl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		apiUrl=getIntent().getStringExtra("apiUrl");
		setContentView(R.layout.penalty_decision_information);
		// dInfo must be set here, before initView, because initView dereferences it for every
		// field.
		dInfo = (DecInfo) this.getIntent().getExtras().getSerializable("dInfo");
		initView();
	}

	private void initView(){
		back = findViewById(R.id.penalty_decision_infomation_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the decision document screen, no result code is set before finishing.
				finish();
			}
		});
		
		pay = findViewById(R.id.pay_to_money);
		pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(PenaltyDecisionInformationActivity.this, PayActivity.class);
				intent.putExtra(apiUrl, apiUrl);
				startActivity(intent);
			}
		});
		
		jdsbh = (TextView)findViewById(R.id.pen_dec_bh);
		dsr = (TextView)findViewById(R.id.pen_dec_penalized);
		dabh = (TextView)findViewById(R.id.pen_dec_file_namber);
		hphm = (TextView)findViewById(R.id.pen_dec_license);
		hpzl = (TextView)findViewById(R.id.pen_dec_license_type);
		wfsj = (TextView)findViewById(R.id.pen_dec_time);
		wfdz = (TextView)findViewById(R.id.pen_dec_place);
		wfxw = (TextView)findViewById(R.id.pen_dec_context);
		fkje = (TextView)findViewById(R.id.pen_dec_money);
		wfjfs = (TextView)findViewById(R.id.pen_dec_prompt);
		jdsbh.setText(dInfo.getJdsbh());
		dsr.setText(dInfo.getDsr());
		dabh.setText(dInfo.getDabh());
		hphm.setText(dInfo.getHphm());
		hpzl.setText(dInfo.getHpzl());
		wfsj.setText(dInfo.getWfsj());
		wfdz.setText(dInfo.getWfdz());
		wfxw.setText(dInfo.getWfxw());
		fkje.setText(dInfo.getFkje());
		// The points line wraps the raw points value, so a value of 3 becomes "记3分。".
		StringBuffer wfjf=new StringBuffer("记");
		wfjf.append(dInfo.getWfjfs());
		wfjf.append("分。");
		wfjfs.setText(wfjf.toString());
	}
}
