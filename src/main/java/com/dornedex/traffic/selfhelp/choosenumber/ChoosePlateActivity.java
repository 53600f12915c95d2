/*
 * Shows the candidate plate numbers passed in as JSON, lets the user pick one and hands it on.
 * initData parses the "hphmJson" extra, keeps at most 50 entries and binds them to the grid. A
 * grid tap records selectedHphm and redraws so the adapter highlights it, and the next button
 * saves the pick under "xqhp" and opens the confirmation screen. Each resume restarts the
 * inherited countdown, which on expiry or back opens SelfMadePlateActivity.
 */
package com.dornedex.traffic.selfhelp.choosenumber;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dornedex.traffic.R;
import com.dornedex.traffic.entity.HPHM;
import com.dornedex.traffic.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class ChoosePlateActivity extends ChooseNumberBaseActivity implements View.OnClickListener {
	private TextView countOperationTv;// 操作倒计时
	private GridView gv_hp;
	private Button bt_next ;
	private List<HPHM> hphmList;

	private String TAG = "ChoosePlateActivity";
	private HphmAdapter hphmAdapter;
	private String selectedHphm;
	/**
	 * This private field hides the base class's public handler, so the inherited countdown keeps
	 * posting on the base-class handler, not this one.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				break;
			}
		};
	};



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_plate);
		loadView();
		initData();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	private void loadView(){
		countOperationTv = (TextView) findViewById(R.id.car_operation_countdown_tv);
		gv_hp = (GridView) findViewById(R.id.gv_hp);
		bt_next = (Button) findViewById(R.id.bt_next);
		bt_next.setOnClickListener(this);
	}
	

	private void initData() {
		setTitle("机动车自助选号");
		String json = getIntent().getStringExtra("hphmJson");
		hphmList = JSON.parseArray(json, HPHM.class);

		// 最多只显示前50个号码
		if (hphmList.size() > 50) {
			List<HPHM> hphms = new ArrayList<HPHM>();
			// Example: 73 parsed entries leave the first 50; the list is refilled in place, so
			// hphmList stays the same object the adapter receives.
			for (int i = 0; i < hphmList.size() && i < 50; i++) {
				hphms.add(hphmList.get(i));
			}
			hphmList.clear();
			hphmList.addAll(hphms);
		}

		setGvAdapter();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		executeTimeTask(new ChooseNumberBaseActivity.TimeOutCallBack() {

			@Override
			public void timeout(int to) {
				countOperationTv.setText("操作倒计时:剩余" + to + "秒");
			}
		}, SelfMadePlateActivity.class);
	}
	//加载界面适配器
	public void setGvAdapter(){
		hphmAdapter = new HphmAdapter(this, hphmList);
		gv_hp.setAdapter(hphmAdapter);
		gv_hp.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Log.i(TAG, "onItemClick = " + hphmList.get(position).getHPHM());
				selectedHphm = hphmList.get(position).getHPHM();
				// Redraws every cell so the new pick turns red and the previous one returns to
				// blue.
				hphmAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_next:
				if(selectedHphm==null || selectedHphm.equals("")){
					Toast.makeText(this,"请点击选择您心仪的号牌",Toast.LENGTH_SHORT).show();
					return;
				}
				// ChoosePlateComplateActivity later reads this "xqhp" key to show the chosen
				// number.
				SharedPreferencesUtil.saveString("xqhp",selectedHphm);
				Intent intent = new Intent(this,ConfirmChoosePlateActivity.class);
				startActivity(intent);
				break;

			default:
				break;
		}
	}

	public class HphmAdapter extends BaseAdapter {
		private List<HPHM> list;
		private Context context;

		public HphmAdapter(Context context, List<HPHM> list) {
			this.list = list;
			this.context = context;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return this.list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every item reports id 0; the click handler goes by position instead.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Hoder hoder = null;
			if (convertView == null) {
				convertView = LinearLayout.inflate(context, R.layout.item_hphm, null);
				hoder = new Hoder();

				hoder.tv_hphm = (TextView) convertView.findViewById(R.id.tv_hphm);
				convertView.setTag(hoder);
			} else {
				hoder = (Hoder) convertView.getTag();
			}

			// Compares against the activity's selectedHphm, so the adapter itself holds no
			// selection state.
			if(list.get(position).getHPHM().equals(selectedHphm)){
				hoder.tv_hphm.setBackgroundResource(R.color.item_hphm_red);
			}else{
				hoder.tv_hphm.setBackgroundResource(R.color.item_hphm_blue);
			}
			String hp = list.get(position).getHPHM();
			StringBuffer sb = new StringBuffer(hp);
			// Example: "A12345" becomes "A.12345" and then "川A.12345"; each number needs at least
			// one character or insert(1) throws.
			sb.insert(1, ".");
			sb.insert(0, "川");
			hoder.tv_hphm.setText(sb.toString());
			return convertView;
		}

		public class Hoder {
			TextView tv_hphm;
		}
	}

}
