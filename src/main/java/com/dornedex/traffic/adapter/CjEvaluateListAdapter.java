/*
 * Binds a list of EvaluateData records to list rows that show a vehicle name, an evaluation time,
 * a star rating, the evaluation text and an optional reply. getView inflates a row only when no
 * recycled view is passed in. It stores the row's five widgets in a ViewHolder set as the view's
 * tag, then fills them from the record at that position. The caller's list is read directly, so
 * row count and content follow that list.
 */
package com.dornedex.traffic.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dornedex.traffic.R;
import com.dornedex.traffic.chejianyuyue.data.EvaluateData;

import java.util.ArrayList;

public class CjEvaluateListAdapter extends BaseAdapter{
	
	Context context;
	String TAG = this.getClass().getName();
	ArrayList<EvaluateData> list;
	
	public CjEvaluateListAdapter(Context context, ArrayList<EvaluateData> list) {
		this.context = context;
		this.list = list;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Holds a row's widgets so that a recycled row skips the findViewById lookups; one instance
	 * lives in each inflated row's tag.
	 */
	class ViewHolder{
		TextView cv_car_name_textview;	//车辆名称
		TextView cv_evaluate_time_textview;
		RatingBar cv_evaluate_ratingbar;
		TextView cv_evaluate_context;
		TextView cv_evaluate_reply;
	}
	
	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			/**
			 * 实例化布局文件
			 */
			ViewHolder viewholder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.cj_vi_evaluate_info_item, null);
			viewholder.cv_car_name_textview = (TextView)convertView.findViewById(R.id.cv_car_name_textview);
			viewholder.cv_evaluate_time_textview = (TextView) convertView.findViewById(R.id.cv_evaluate_time_textview);
			viewholder.cv_evaluate_ratingbar = (RatingBar)convertView.findViewById(R.id.cv_evaluate_ratingbar);
			viewholder.cv_evaluate_context = (TextView)convertView.findViewById(R.id.cv_evaluate_context);
			viewholder.cv_evaluate_reply = (TextView) convertView.findViewById(R.id.cv_evaluate_reply);
			convertView.setTag(viewholder);
		}
		
		/**
		 * 获取布局文件
		 */
		ViewHolder viewholder = (ViewHolder) convertView.getTag();
		EvaluateData info = list.get(position);
		
		viewholder.cv_car_name_textview.setText(info.getPjhp());
		viewholder.cv_evaluate_time_textview.setText(info.getPjsj());
		
		Log.i(TAG,"info.getPjdj()="+info.getPjdj());
		// The rating string becomes a star count. Null, empty or the literal text "null" leave 0
		// stars, while "4" gives 4 stars. Any other text must be a decimal integer for
		// Integer.valueOf to accept it.
		int startNum = 0;
		if (info.getPjdj() != null && !info.getPjdj().equals("null") && !info.getPjdj().equals("")) {
			startNum = Integer.valueOf(info.getPjdj());
		}
		viewholder.cv_evaluate_ratingbar.setRating(startNum);
		
		viewholder.cv_evaluate_context.setText(info.getPjnr());
		viewholder.cv_evaluate_reply.setText(info.getHfnr());
		
		// Both branches set the visibility because a recycled row may still be hidden from an
		// earlier record that had no reply.
		if (info.getHfnr() == null || info.getHfnr().equals("")) {
			viewholder.cv_evaluate_reply.setVisibility(View.GONE);
		} else {
			viewholder.cv_evaluate_reply.setVisibility(View.VISIBLE);
		}
		
		/**
		 * 显示布局文件
		 */
		return convertView;
	}
}
