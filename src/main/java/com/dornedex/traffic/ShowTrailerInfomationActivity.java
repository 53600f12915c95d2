/*
 * Shows one trailer record passed in by the caller as a list of title/value rows. initData reads
 * the Serializable "minfo" extra and turns seven of its fields into TrailerInfomationItem rows in
 * a fixed order. initViews then hands that list to a TrailerAdapter for the ListView. initData
 * must run first because the adapter receives tList as it stands. Both the toolbar back view and
 * the back button simply close the screen.
 */
package com.dornedex.traffic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.dornedex.traffic.adapter.TrailerAdapter;
import com.dornedex.traffic.entity.TrailerInfomation;
import com.dornedex.traffic.entity.TrailerInfomationItem;

import java.util.ArrayList;
import java.util.List;

public class ShowTrailerInfomationActivity extends CommomActivity {

	private List<TrailerInfomationItem> tList = new ArrayList<TrailerInfomationItem>();
	private View back;
	private Button backBtn;
	private ListView trInfoListView;
	private TrailerInfomation tInfomation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.trailer_infomation);
		initData();
		initViews();
	}

	private void initData() {
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// Assumes the starting Intent has extras holding a TrailerInfomation under "minfo". If
		// there are no extras, extras is null and this line throws.
		tInfomation = (TrailerInfomation) extras.getSerializable("minfo");
		// The order of these adds is the order the rows appear in the list.
		tList.add(initTrailerInfomationItem("日        期：", tInfomation.getCreat_time()));
		tList.add(initTrailerInfomationItem("车辆号牌：", tInfomation.getCar_license()));
		tList.add(initTrailerInfomationItem("号牌种类：", tInfomation.getCar_type()));
		tList.add(initTrailerInfomationItem("违法地点：", tInfomation.getIllegal_location()));
		tList.add(initTrailerInfomationItem("存放地点：", tInfomation.getStorage_sites()));
		tList.add(initTrailerInfomationItem("拖车类型：", tInfomation.getTrailer_type()));
		tList.add(initTrailerInfomationItem("处理手续：", tInfomation.getNecessary_for_processing()));

	}

	private TrailerInfomationItem initTrailerInfomationItem(String title,String value) {
		TrailerInfomationItem trInfo = new TrailerInfomationItem();
		trInfo.setTitle(title);
		trInfo.setValue(value);
		return trInfo;
	}
	
	private void initViews(){
		trInfoListView = (ListView) this.findViewById(R.id.trailer_infomation_list);
		TrailerAdapter adapter = new TrailerAdapter(this,trInfoListView,tList);
		trInfoListView.setAdapter(adapter);
		
		back = findViewById(R.id.trailer_infomation_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShowTrailerInfomationActivity.this.finish();
			}
		});
		backBtn = (Button) findViewById(R.id.show_infomation_back);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShowTrailerInfomationActivity.this.finish();
			}
		});
	}

}
