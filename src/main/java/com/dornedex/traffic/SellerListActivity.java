package com.dornedex.traffic;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ListView;

import com.dornedex.traffic.adapter.SellerAdapter;
import com.dornedex.traffic.common.Value;

/**
 * 商家列表（数据由AsyncSeller放在Value.SellerListData），可拨打商家电话
 */
public class SellerListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seller_list);
		setTitle(getIntent().getStringExtra("title"));
		ListView listView = (ListView) findViewById(R.id.seller_list_lv);
		SellerAdapter adapter = new SellerAdapter(this, listView, Value.SellerListData);
		adapter.setCellPhoneListener(new SellerAdapter.CellPhoneListener() {
			@Override
			public void cellPhone(String phone) {
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
			}
		});
		listView.setAdapter(adapter);
	}
}
