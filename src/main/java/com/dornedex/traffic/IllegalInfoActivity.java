/*
 * Lists the violation records passed in under the "dInfo" extra and shows the total fine and total
 * points deducted for them. Both back controls close the screen.
 */
package com.dornedex.traffic;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dornedex.traffic.adapter.IllegalInfoAdapter;
import com.dornedex.traffic.entity.DriverIllegalInfo;

import java.util.ArrayList;

public class IllegalInfoActivity extends Activity implements View.OnClickListener {
	private ListView listView;
	private IllegalInfoAdapter mAdapter;
	private ArrayList<DriverIllegalInfo> mList;
	private TextView mFkjeText, mKfText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.illegal_info_layout);
		// The extra must be a Serializable ArrayList of DriverIllegalInfo; if it is absent the
		// list is null, the adapter receives null and both totals stay 0.
		mList = (ArrayList<DriverIllegalInfo>) getIntent().getSerializableExtra(
				"dInfo");
		mFkjeText=(TextView) findViewById(R.id.all_fund);
		mKfText=(TextView) findViewById(R.id.all_score);
		
		findViewById(R.id.dinfo_back).setOnClickListener(this);
		findViewById(R.id.dinfo_back_btn).setOnClickListener(this);

		listView = (ListView) findViewById(R.id.illegal_info_listview);
		mAdapter = new IllegalInfoAdapter(this, mList);
		listView.setAdapter(mAdapter);
		
		int fkje=0;
		int kf=0;
		
		// Each record's fine and points strings are parsed with Integer.valueOf and summed; for
		// example, records with fine "200"/points "3" and "50"/"2" give 250 and 5. A non-numeric
		// or null value throws and stops onCreate.
		if(mList!=null){
			for(DriverIllegalInfo info:mList){
				fkje+=Integer.valueOf(info.getFkje_dut());
				kf+=Integer.valueOf(info.getCjfs());
			}
		}
		
		if(fkje>=0){
			mFkjeText.setText(String.valueOf(fkje));
		}
		if(kf>=0){
			mKfText.setText(String.valueOf(kf));
		}

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.dinfo_back:
		case R.id.dinfo_back_btn:
			finish();
			break;

		default:
			break;
		}
	}
}
