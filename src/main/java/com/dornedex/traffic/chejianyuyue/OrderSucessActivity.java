package com.dornedex.traffic.chejianyuyue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dornedex.traffic.CommomActivity;
import com.dornedex.traffic.R;
import com.dornedex.traffic.adapter.CJOrderSuccessAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 预约成功：列出预约信息，确定后回到车检预约首页
 */
public class OrderSucessActivity extends CommomActivity implements View.OnClickListener {

	private ArrayList<HashMap<String, String>> listDate = new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cj_succeed_credential);

		Intent intent = getIntent();
		addRow("车牌号码：", intent.getStringExtra("cphm"));
		addRow("预约时间：", intent.getStringExtra("ordertime"));
		addRow("预约号：", intent.getStringExtra("ordernum"));
		addRow("检验场名称：", intent.getStringExtra("czname"));
		addRow("检验场地址：", intent.getStringExtra("czaddress"));
		addRow("检验场电话：", intent.getStringExtra("czphone"));

		((TextView) findViewById(R.id.cj_title_txt)).setText("预约成功");
		findViewById(R.id.cj_title_refresh).setVisibility(View.INVISIBLE);
		findViewById(R.id.cj_title_back).setOnClickListener(this);
		findViewById(R.id.order_success_ok).setOnClickListener(this);
		((ListView) findViewById(R.id.list_cgyynsjc)).setAdapter(new CJOrderSuccessAdapter(this, listDate));
	}

	private void addRow(String title, String value) {
		HashMap<String, String> hm = new HashMap<String, String>();
		hm.put("title", title);
		hm.put("value", value);
		listDate.add(hm);
	}

	@Override
	public void onClick(View v) {
		// 回到已打开的车检预约首页，它的url、pfid不变
		Intent intent = new Intent(this, CjMainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		finish();
	}
}
