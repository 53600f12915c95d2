/*
 * Shows the entries of a CarInfoList one per row, filling five text fields from getWfsj, getWfdz,
 * getFkje, getWfxw and getJf. Each row also has an optional remark block that shows the remark
 * text and, when a remark link is set, opens that link through PersonActivityJumpPandaVip on tap.
 * Child views are cached in a carHolder stored in each inflated row's tag.
 */
package com.dornedex.traffic.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornedex.traffic.R;
import com.dornedex.traffic.notice.CarInfo;
import com.dornedex.traffic.notice.CarInfoList;
import com.dornedex.traffic.utils.PersonActivityJumpPandaVip;

public class CarIllAdapter  extends BaseAdapter{

	private Context context;
	private CarInfoList listData;             
	
	/**
	 * Keeps the CarInfoList itself, and getList is called again on every count and bind, so
	 * changes show after notifyDataSetChanged.
	 */
	public CarIllAdapter(Context context, CarInfoList mInfo){
		this.context = context;
		this.listData = mInfo;
	}

	@Override
	public int getCount() {

		return  listData.getList().size();
	}

	@Override
	public Object getItem(int position) {
		return listData.getList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		carHolder carholder;
		if (convertView == null) {
			carholder = new carHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.carlist, null);
			carholder.time = (TextView) convertView
			.findViewById(R.id.time);
			carholder.tvsite = (TextView) convertView
			.findViewById(R.id.tvsite);
			carholder.tvmoney = (TextView) convertView
			.findViewById(R.id.tvmoney);
			carholder.tvcontent = (TextView) convertView
			.findViewById(R.id.tvcontent);
			carholder.tvscore = (TextView) convertView
			.findViewById(R.id.tvscore);
			carholder.more_dyxx = (TextView)convertView.findViewById(R.id.more_dyxx);
			carholder.ll_more = (LinearLayout)convertView.findViewById(R.id.ll_more);
			convertView.setTag(carholder);
		}
		// Read from the tag on both paths, so a newly inflated row gets the holder that was just
		// stored.
		carholder = (carHolder) convertView.getTag();

		carholder.time.setText(listData.getList().get(position)
				.getWfsj());
		carholder.tvsite.setText(listData.getList().get(position)
				.getWfdz());
		carholder.tvmoney.setText(listData.getList().get(position)
				.getFkje());
		carholder.tvcontent.setText(listData.getList().get(position)
				.getWfxw());
		carholder.tvscore.setText(listData.getList().get(position)
				.getJf());
		// Fixes the fine and score columns at exactly 120 pixels wide.
		carholder.tvmoney.setMinimumWidth(120);
		carholder.tvmoney.setMaxWidth(120);
		carholder.tvscore.setMinimumWidth(120);
		carholder.tvscore.setMaxWidth(120);
		
		CarInfo list = listData.getList().get(position);
		// First pass: the remark block shows only when there is remark text.
		if(!TextUtils.isEmpty(list.getRemark_text())){
			carholder.ll_more.setVisibility(View.VISIBLE);
			carholder.more_dyxx.setText(list.getRemark_text());
		}else{
			carholder.ll_more.setVisibility(View.GONE);
		}
		
		// The link check runs last and shows the block when a link is set. A remark with text but
		// no link stays shown, without a link.
		if(!TextUtils.isEmpty(list.getRemark_link())){
			carholder.ll_more.setVisibility(View.VISIBLE);
			final String url = list.getRemark_link();
			// The URL is captured for this bind, and the else branch below clears the listener, so
			// a recycled row never keeps a previous item's link.
			carholder.more_dyxx.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Casts the context to Activity, so the adapter must be built with an
					// Activity.
					PersonActivityJumpPandaVip.jumpPandaVipWap(url, ((Activity) context));
				}
			});
		}else{
			carholder.more_dyxx.setOnClickListener(null);
			// With neither a link nor text, the block stays hidden, as the first pass already
			// decided.
			if(TextUtils.isEmpty(list.getRemark_text())){
				carholder.ll_more.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	/**
	 * Per-row cache of child views, kept in the row's tag.
	 */
	class carHolder {
		TextView time;
		TextView tvsite;
		TextView tvmoney;
		TextView tvcontent;
		TextView tvscore;
		TextView more_dyxx;
		LinearLayout ll_more;
	}
}
