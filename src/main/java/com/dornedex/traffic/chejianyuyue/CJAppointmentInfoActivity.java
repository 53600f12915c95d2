/*
 * Shows a vehicle-inspection booking that was just made, as a two-page pager: page 0 lists the
 * booking details and page 1 shows the inspection result. Everything shown comes from the
 * launching intent's extras, and cjOrdersuccessData is used without a null check, so the caller
 * must always supply it. initView runs initDate to fill the detail rows before building the list
 * adapter, then picks the result page's content from the record's jczt value. Pager swipes and
 * header taps both apply the same highlight colours to the two tab headers, and the back button
 * either finishes or starts CjMainActivity, depending on isSelf.
 */
package com.dornedex.traffic.chejianyuyue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dornedex.traffic.CommomActivity;
import com.dornedex.traffic.R;
import com.dornedex.traffic.adapter.AppointmentResultViewPagerAdapter;
import com.dornedex.traffic.adapter.CJOrderSuccessAdapter;
import com.dornedex.traffic.chejianyuyue.data.CjOrdersuccessData;
import com.dornedex.traffic.view.MyAppInfoViewPager;

import java.util.ArrayList;
import java.util.HashMap;

public class CJAppointmentInfoActivity extends CommomActivity implements View.OnClickListener{
	private TextView mCheckResultText,mAppointmentInfoText;
	private LinearLayout mCheckResultLayout,mAppointmentInfoLayout;
	private MyAppInfoViewPager mViewPager;
	private Context mContext;
	/**
	 * Defaults to false when the extra is absent, and this selects the back button branch that
	 * starts CjMainActivity.
	 */
	private boolean isSelf = false;
	/**
	 * Not used here except to be passed back to CjMainActivity as its "url" extra.
	 */
	private String testurl;
	private String cphm;//车牌号
	/**
	 * Must arrive as the "cjOrdersuccessData" serializable extra, because initView and initDate
	 * read from it directly.
	 */
	private CjOrdersuccessData cjOrdersuccessData;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cj_appointment_info_layout);
		mContext = this;
		initView();
	}

	//初始化组件
	private void initView() {
		// With no extras at all, every field keeps its default (null or false).
		Bundle b = getIntent().getExtras();
		if (b != null) {
			cjOrdersuccessData = (CjOrdersuccessData) b.getSerializable("cjOrdersuccessData");
			cphm = b.getString("cphm");
			isSelf = b.getBoolean("isSelf",false);
			testurl = b.getString("url");
		}
		mAppointmentInfoText = (TextView) findViewById(R.id.appointment_info_textview);
		mCheckResultText = (TextView) findViewById(R.id.check_result_textview);
		
		mAppointmentInfoLayout = (LinearLayout) findViewById(R.id.appointment_info_layout);
		mCheckResultLayout = (LinearLayout) findViewById(R.id.check_result_layout);
		
		mViewPager = (MyAppInfoViewPager) findViewById(R.id.my_appointment_info_viewpager);
		findViewById(R.id.cj_title_back).setOnClickListener(this);
		((TextView)findViewById(R.id.cj_title_txt)).setText("我的预约");
		findViewById(R.id.cj_title_refresh).setVisibility(View.GONE);
		ImageButton imgBtn = (ImageButton) findViewById(R.id.cj_title_refresh);
		imgBtn.setImageResource(R.drawable.cj_yard_distribution);
		imgBtn.setOnClickListener(this);
		mAppointmentInfoText.setOnClickListener(this);
		mCheckResultText.setOnClickListener(this);
		ArrayList<View> mListViews = new ArrayList<View>();
		// Both pages are inflated with no parent and are attached later by the pager adapter.
		View appointInfoView = LayoutInflater.from(mContext).inflate(R.layout.appoint_info_viewpager_item_layout, null);
		View checkResultView = LayoutInflater.from(mContext).inflate(R.layout.check_result_layout, null);
		// Must run before the adapter is created, since it fills listDate; running it a second
		// time would append five duplicate rows.
		initDate();
		ListView listview = (ListView) appointInfoView.findViewById(R.id.viewpager_item_listview);
		CJOrderSuccessAdapter cjosa = new CJOrderSuccessAdapter(this, listDate);
		listview.setAdapter(cjosa);
		// A jczt of "2" or "3" selects one of the two result texts; any other value, including
		// null, shows the no-data layout instead.
		String state = cjOrdersuccessData.getJczt();
		((TextView)appointInfoView.findViewById(R.id.order_success_note)).setText(cphm+"已成功预约车检!");
		if ("2".equals(state)) {
			((TextView)checkResultView.findViewById(R.id.check_result_textview)).setText("车检不合格");
		} else if ("3".equals(state)) {
			((TextView)checkResultView.findViewById(R.id.check_result_textview)).setText("车检合格");
		} else {
			checkResultView.findViewById(R.id.has_data_layout).setVisibility(View.GONE);
			checkResultView.findViewById(R.id.no_data_layout).setVisibility(View.VISIBLE);
		}
		
		// Insertion order sets the page indexes: 0 is booking info and 1 is the result, and both
		// onPageSelected and onClick depend on that order.
		mListViews.add(appointInfoView);
		mListViews.add(checkResultView);
		mViewPager.setAdapter(new AppointmentResultViewPagerAdapter(mListViews));
		mViewPager.setCurrentItem(0);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Highlights the header of the selected page with sky_blue text and sky_blue_o
				// background, and resets the other header to black on button_content.
				if (position == 0) {
					mAppointmentInfoText.setTextColor(getResources().getColor(R.color.sky_blue));
					mCheckResultText.setTextColor(getResources().getColor(R.color.black));
					mAppointmentInfoLayout.setBackgroundColor(getResources().getColor(R.color.sky_blue_o));
					mCheckResultLayout.setBackgroundColor(getResources().getColor(R.color.button_content));
				} else if (position == 1) {
					mCheckResultText.setTextColor(getResources().getColor(R.color.sky_blue));
					mAppointmentInfoText.setTextColor(getResources().getColor(R.color.black));
					mCheckResultLayout.setBackgroundColor(getResources().getColor(R.color.sky_blue_o));
					mAppointmentInfoLayout.setBackgroundColor(getResources().getColor(R.color.button_content));
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		
	}
	
	/**
	 * Built by the field initializer before onCreate runs, so initDate can add to it; each entry
	 * is a map with "title" and "value" keys, as consumed by CJOrderSuccessAdapter.
	 */
	private ArrayList<HashMap<String, String>> listDate = new ArrayList<HashMap<String, String>>();
	private void initDate() {
		HashMap<String, String> hm1 = new HashMap<String, String>();
		hm1.put("title", "预约时间：");
		// Joins date, weekday and time as date(xq)time; for example date "D", xq "W" and time "T"
		// give "D(W)T".
		hm1.put("value",
				cjOrdersuccessData.getDate() + "(" + cjOrdersuccessData.getXq()
						+ ")" + cjOrdersuccessData.getTime());
		listDate.add(hm1);

		HashMap<String, String> hm2 = new HashMap<String, String>();
		hm2.put("title", "预约号：");
		hm2.put("value", cjOrdersuccessData.getYyh());
		listDate.add(hm2);

		HashMap<String, String> hm3 = new HashMap<String, String>();
		hm3.put("title", "检测场名称：");
		hm3.put("value", cjOrdersuccessData.getCjcmc());
		listDate.add(hm3);

		HashMap<String, String> hm4 = new HashMap<String, String>();
		hm4.put("title", "检测场地址：");
		hm4.put("value", cjOrdersuccessData.getDz());
		listDate.add(hm4);

		HashMap<String, String> hm5 = new HashMap<String, String>();
		hm5.put("title", "检测场电话：");
		hm5.put("value", cjOrdersuccessData.getDhhm());
		listDate.add(hm5);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.cj_title_back:
			// When true, this screen simply finishes. Otherwise it starts CjMainActivity with the
			// saved url and a fixed pfid of "48", and this activity stays on the back stack.
			if (isSelf) {
				finish();
			} else {
				Intent intent = new Intent();
				intent.setClass(mContext, CjMainActivity.class);
				intent.putExtra("url", testurl);
				intent.putExtra("pfid", "48");
				startActivity(intent);
			}
			break;
		// Applies the same styling as onPageSelected before switching pages, so the headers are
		// correct even when the pager is already on that page.
		case R.id.check_result_textview:
			mCheckResultText.setTextColor(getResources().getColor(R.color.sky_blue));
			mAppointmentInfoText.setTextColor(getResources().getColor(R.color.black));
			mCheckResultLayout.setBackgroundColor(getResources().getColor(R.color.sky_blue_o));
			mAppointmentInfoLayout.setBackgroundColor(getResources().getColor(R.color.button_content));
			mViewPager.setCurrentItem(1);
			break;
		case R.id.appointment_info_textview:
			mAppointmentInfoText.setTextColor(getResources().getColor(R.color.sky_blue));
			mCheckResultText.setTextColor(getResources().getColor(R.color.black));
			mAppointmentInfoLayout.setBackgroundColor(getResources().getColor(R.color.sky_blue_o));
			mCheckResultLayout.setBackgroundColor(getResources().getColor(R.color.button_content));
			mViewPager.setCurrentItem(0);
			break;
		}
	}
}
