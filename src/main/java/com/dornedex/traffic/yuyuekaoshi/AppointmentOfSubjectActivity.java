/*
 * Shows the bookable time rows from the HTML passed in by the previous screen. onCreate parses the
 * "html" extra with Jsoup and takes the hidden __VIEWSTATE and __EVENTVALIDATION from the form
 * that posts to kmyy.aspx. It turns each row of the rqtable table into an OrderOperate and hands
 * the list and both hidden values to OrderOperateAdapter.
 */
package com.dornedex.traffic.yuyuekaoshi;

import com.dj.zigonglanternfestival.config.ZiGongConfig;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dornedex.traffic.Jsoup.OrderOperate;
import com.dornedex.traffic.R;
import com.dornedex.traffic.adapter.OrderOperateAdapter;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 驾校预约考试科目选择界面
 * 
 * 
 */
public class AppointmentOfSubjectActivity extends Activity implements
		View.OnClickListener {
	private ImageButton back_order;
	private ListView listview;
	private OrderOperateAdapter adapter;
	private RelativeLayout refresh_order;
	private String res = null;
	private String __EVENTVALIDATION = "";
	private String BeforeUrl = ZiGongConfig.SERVER + "/kmyy.aspx";
	private String SubjectUrl = ZiGongConfig.SERVER + "/kmyy2.aspx";
	private String __VIEWSTATE = "";
	private String __EVENTTARGET = "next";
	private String yyrs = "";
	private String bkcc = "1";
	private List<OrderOperate> list = new ArrayList<OrderOperate>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String html = getIntent().getStringExtra("html");

		setContentView(R.layout.subject_order);
		init();

		Document doc = Jsoup.parse(html);
		Element et = doc.getElementById("rqtable");
		// If several forms post to kmyy.aspx, each one overwrites the two values, so the last one
		// wins; with none, they stay empty strings.
		Elements e = doc.getElementsByAttributeValue("action", "kmyy.aspx");
		for (Element element : e) {
			__VIEWSTATE = element.getElementById("__VIEWSTATE").attr("value");
			__EVENTVALIDATION = element.getElementById("__EVENTVALIDATION")
					.attr("value");
			System.out.println("__VIEWSTATE---------------------------------->:"
					+ __VIEWSTATE);
			System.out
					.println("  __EVENTVALIDATION>>>>>>>>>>>>>>>>>>>>>>>>>>>:"
							+ __EVENTVALIDATION);
		}
		// A page without the rqtable table yields an empty list rather than a failure.
		Elements trs = et != null ? et.select("tr") : new Elements();

		// 跳过表头行
		for (int i = 1; i < trs.size(); i++) {

			// Row 0 is the header and is skipped. Each later row must have at least four cells,
			// read in order as time, total, booked and remaining.
			OrderOperate op = new OrderOperate();
			Elements tds = trs.get(i).select("td");
			op.setOrdertime(tds.get(0).text());
			op.setOrder_sum(tds.get(1).text());
			op.setHave_orderd(tds.get(2).text());
			op.setRemain(tds.get(3).text());
			list.add(op);
		}

		// The adapter gets the rows and both hidden values as parsed here, and this screen never
		// refreshes them.
		adapter = new OrderOperateAdapter(AppointmentOfSubjectActivity.this,
				list, __VIEWSTATE, __EVENTVALIDATION);
		listview.setAdapter(adapter);

	}

	private void init() {
		back_order = (ImageButton) this.findViewById(R.id.back_order);
		back_order.setOnClickListener(this);
		listview = (ListView) this.findViewById(R.id.subject_order_listview);
		refresh_order = (RelativeLayout) this.findViewById(R.id.refresh_order);
		refresh_order.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.back_order:
			this.finish();
			break;
		case R.id.refresh_order:
			if (adapter != null) {
				// Refresh only redraws the existing rows; nothing is fetched again, so the data
				// stays that of the page passed in.
				adapter.notifyDataSetChanged();
				listview.postInvalidate();
			}

			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The screen closes only when a launched activity returns request code 8 with result code
		// 88; any other result leaves it open.
		if (requestCode == 8 && resultCode == 88) {
			this.finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
