/*
 * Lists Seller entries in phone_cell rows, showing name, location and phone number, with the icon
 * loaded through ImageLoader. Tapping a non-empty phone number opens a confirmation AlertDialog,
 * and confirming passes the number to the CellPhoneListener registered through
 * setCellPhoneListener. The row count and the items come straight from the list given to the
 * constructor.
 */
package com.dornedex.traffic.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dornedex.traffic.R;
import com.dornedex.traffic.entity.Seller;
import com.dornedex.traffic.imageloader.ImageLoader;

import java.util.List;

public class SellerAdapter extends BaseAdapter {

	Context context;
	List<Seller> listData;
	ListView listview;
	/**
	 * Shared loader obtained from ImageLoader.getInstance; it receives one load task per bound
	 * row.
	 */
	private ImageLoader mImageLoader;
	/**
	 * Must be set through setCellPhoneListener before a user confirms a call, because the dialog's
	 * positive button calls it without a null check.
	 */
	private CellPhoneListener cellPhoneListener;
	
	public SellerAdapter(Context context, ListView listview, List<Seller> listData){
		
		this.listData = listData;
		this.context = context;
		this.listview = listview;
		mImageLoader = ImageLoader.getInstance(this.context);
	}
	
	@Override
	public int getCount() {
		// listData must be non-null, since its size is read directly.
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Item ids are the row positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A layout is inflated only when no recycled view is passed in; the holder is rebuilt with
		// findViewById on every call rather than stored as a tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.phone_cell, null);
		}
		final Seller item = listData.get(position);
		
		ListHolder holder = new ListHolder();
		holder.icon = (ImageView) convertView.findViewById(R.id.mark_icon);
		holder.name = (TextView) convertView.findViewById(R.id.mark_name);
		holder.location = (TextView) convertView.findViewById(R.id.mark_location);
		holder.phone = (TextView) convertView.findViewById(R.id.mark_phone);

		holder.name.setText(item.getName());
		holder.location.setText(item.getLocation());
		holder.phone.setText(item.getPhone());
		// The listener is replaced on every bind, so it captures the current row's item.
		holder.phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A null or empty phone number makes the tap do nothing.
				if(item.getPhone() != null&&!item.getPhone().equals("")){
					new AlertDialog.Builder(context)
					.setTitle("提示")
					.setMessage("您将拨打电话:"+item.getPhone())
					.setIcon(R.drawable.alert_dialog_icon)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog,
										int which) {
									cellPhoneListener.cellPhone(item.getPhone());
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog,
										int which) {
								}
							}).create().show();
				}
				
			}
		});
		
		
		
		// Queues the icon load into this row's icon view on every bind.
		mImageLoader.addTask(item.getImageUrl(), holder.icon, "0");
		
		return convertView;
	}
	
	public void setCellPhoneListener(CellPhoneListener cellPhoneListener){
		this.cellPhoneListener = cellPhoneListener;
	}
	
	public interface CellPhoneListener{
		public void cellPhone(String phone);
	}
	
	/**
	 * Holds the four views of one row and is used only inside getView.
	 */
	public class ListHolder {
		public ImageView icon;
		public TextView name;
		public TextView location;
		public TextView phone;
		
	}

}
