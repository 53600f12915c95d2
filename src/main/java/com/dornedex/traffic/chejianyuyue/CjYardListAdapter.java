/*
 * Backs a list of vehicle inspection yards, turning each VehicleInspectionYard into one row that
 * shows its name, line count, total and remaining capacity, distance, review count and a picture.
 * getView inflates a row layout only when no recycled view is given and caches the child views in
 * a ViewHolder kept as the view's tag. The image is handed to the supplied ImageLoader with the
 * shared options and listener, so it loads apart from the text binding.
 */
package com.dornedex.traffic.chejianyuyue;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornedex.traffic.R;
import com.dornedex.traffic.chejianyuyue.data.VehicleInspectionYard;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class CjYardListAdapter extends BaseAdapter {

	private Context context;
	private ImageLoader imageLoader;
	private ImageLoadingListener animateFirstListener;
	private DisplayImageOptions options;
	private List<VehicleInspectionYard> list;

	/**
	 * The list is kept as given and read on every getCount, getItem and getView call; the loader,
	 * listener and options are shared by all rows.
	 */
	public CjYardListAdapter(Context context, ArrayList<VehicleInspectionYard> list, ImageLoader imageLoader, ImageLoadingListener animateFirstListener, DisplayImageOptions options) {
		super();
		this.context = context;
		this.list = list;
		this.imageLoader = imageLoader;
		this.animateFirstListener = animateFirstListener;
		this.options = options;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	/**
	 * The row position doubles as the item id.
	 */
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled convertView already carries its ViewHolder tag, so inflating and findViewById
		// run only for new rows.
		if (convertView == null) {
			ViewHolder viewholder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.cj_yard_item, null);
			viewholder.cj_img = (ImageView) convertView.findViewById(R.id.yard_item_img);
			viewholder.yardname = (TextView) convertView.findViewById(R.id.yard_item_name);
			viewholder.checkline = (TextView) convertView.findViewById(R.id.yard_item_line);
			viewholder.totle = (TextView) convertView.findViewById(R.id.yard_item_totle);
			viewholder.remain = (TextView) convertView.findViewById(R.id.yard_item_remain);
			viewholder.distance = (TextView) convertView.findViewById(R.id.yard_item_distance);
			viewholder.judge = (TextView) convertView.findViewById(R.id.yard_item_judge);
			convertView.setTag(viewholder);
		}
		ViewHolder viewholder = (ViewHolder) convertView.getTag();
		viewholder.yardname.setText(list.get(position).getYardname());
		viewholder.checkline.setText(list.get(position).getCheckline() + "条");
		viewholder.totle.setText(list.get(position).getTotle() + "辆");
		String temp = list.get(position).getRemain() + "辆";
		SpannableString ss = new SpannableString(temp);
		ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#ff8111"));
		// Only the number before the unit is colored orange, e.g. a remain of 12 gives "12辆" and
		// indexOf returns 2, so the span covers "12".
		ss.setSpan(span, 0, temp.indexOf("辆"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		viewholder.remain.setText(ss);
		viewholder.distance.setText(list.get(position).getJl());
		viewholder.judge.setText(list.get(position).getJudge() + "人评价");
		// Every bind issues a new display request for this ImageView, so a recycled row gets the
		// current yard's image rather than the previous one.
		imageLoader.displayImage(list.get(position).getYardimg(), viewholder.cj_img, options, animateFirstListener);

		return convertView;
	}

	/**
	 * Caches one row's child views so rebinding skips the lookups.
	 */
	class ViewHolder {
		TextView checkline;
		TextView totle;
		TextView remain;
		TextView distance;
		TextView judge;
		TextView yardname;
		ImageView cj_img;
	}

}
