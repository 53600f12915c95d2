/*
 * Binds a list of scenic-spot records to list rows, showing name, formatted distance, address,
 * update time and a thumbnail loaded through the process-wide Universal Image Loader. The
 * constructor configures that loader. getView then binds the record at each position and picks a
 * row background from the selected id and the click counter. It also wires three click targets:
 * navigation, which first checks GPS and may raise a dialog, and the preview text and thumbnail,
 * which both open the picture screen. The setters only store values, so changes appear when rows
 * are next bound.
 */
package com.dj.zigonglanternfestival.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dj.zigonglanternfestival.NewPicActivity;
import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dornedex.traffic.Jsoup.AnimateFirstDisplayListener;
import com.dj.zigonglanternfestival.info.ChannelItemInfo;
import com.dj.zigonglanternfestival.navi.SimpleNaviActivity;
import com.dj.zigonglanternfestival.utils.Util;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.DecimalFormat;
import java.util.List;

public class ScenicAdapter extends BaseAdapter {

	private String TAG = "ParingAdapter";
	private DisplayImageOptions options;
	/**
	 * Holds a ccid value, not a list position; getView compares it with each record's ccid parsed
	 * as an integer, and -1 means no row is highlighted.
	 */
	private int selectItem = -1;
	/**
	 * Kept as a field so the dialog's own button listeners can reach and cancel the dialog that
	 * showOpenGpsDialog created.
	 */
	private AlertDialog dialog = null;
	List<ChannelItemInfo> listData;
	Context context;
	/**
	 * When set to 1, every bound thumbnail gets a light grey background and CENTER_INSIDE scaling;
	 * any other value leaves the thumbnail styling as inflated or as last set on a recycled row.
	 */
	private int showType = -1;

	/**
	 * Chooses the highlight mode in getView: 0 highlights the selected row and resets all others,
	 * 1 only resets the selected row, and any other value leaves backgrounds untouched.
	 */
	private int clickCount = 0 ; 
	
	public int getClickCount() {
		return clickCount;
	}

	public void setClickCount(int clickCount) {
		this.clickCount = clickCount;
	}

	public int getSelectItem() {
		return selectItem;
	}

	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	public ScenicAdapter(Context context, List<ChannelItemInfo> tdlist) {
		super();
		this.listData = tdlist;
		this.context = context;
        initImageLoader();
	}

	/**
	 * Initialises the process-wide ImageLoader singleton with a 60-file disc cache named by MD5
	 * and builds options that cache in memory and on disc; RoundedBitmapDisplayer(0) uses a zero
	 * corner radius, so images appear square.
	 */
	public void initImageLoader() {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.discCacheFileCount(60).build();
		options = new DisplayImageOptions.Builder().cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.displayer(new RoundedBitmapDisplayer(0)) // 设置成圆角图片
				.build();
		ImageLoader.getInstance().init(config);
	}
	
	private void refreshCurrentPicture(ImageView currentPicture,String head_url) {
		// A null or empty path clears the drawable so a recycled row does not keep the previous
		// record's thumbnail.
		if (null == head_url || head_url.equals("")) {
			currentPicture.setImageDrawable(null);
			return;
		}
		// Record paths are relative, so the configured base URL is prepended before loading.
		String url = ZiGongConfig.BASEURL + head_url;
		Log.i(TAG, "head_url == " + url);
		ImageLoader.getInstance().displayImage(url, currentPicture,
				options, new AnimateFirstDisplayListener());
	}
	
	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A recycled row keeps its Holder in the tag to avoid repeated view lookups, but still
		// carries the previous record's values, so every field below is rebound.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.zigong_scenic_info, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.distance = (TextView) convertView.findViewById(R.id.distance);
			holder.address = (TextView) convertView.findViewById(R.id.address);
			holder.updateTime = (TextView) convertView.findViewById(R.id.updateTime);
			holder.navigation = (Button) convertView.findViewById(R.id.navigation);
			holder.preview = (TextView) convertView.findViewById(R.id.preview);
			holder.headPic = (ImageView) convertView.findViewById(R.id.headImage);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final ChannelItemInfo info = listData.get(position);
		if(clickCount == 0){
			// The && short-circuits, so the ccid is parsed only when a selection exists; a
			// non-numeric ccid then throws NumberFormatException.
			if(selectItem!=-1&&selectItem==Integer.valueOf(info.getCcid())){
				convertView.setBackgroundResource(R.color.listview_select_color);
			}else{
				convertView.setBackgroundResource(R.drawable.zigong_listview_selector);
			}
		}else if(clickCount == 1){
			// Only the selected row is reset here; other rows keep whatever background the
			// recycled view last had.
			if(selectItem!=-1&&selectItem==Integer.valueOf(info.getCcid())){
				convertView.setBackgroundResource(R.drawable.zigong_listview_selector);
			}
		}
		if(showType ==1){
			
			holder.headPic.setBackgroundColor(Color.parseColor("#ebebeb"));
			holder.headPic.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
		holder.name.setText(info.getTitle());
		// The distance string is read as metres; a null or non-numeric value makes Float.valueOf
		// throw.
		float distance = Float.valueOf(info.getDistance());
		Log.i(TAG,"_getView_distance=="+distance);
		DecimalFormat df;
		String disStr;
		// Values of 1000 and above are shown in kilometres with one decimal, e.g. 1500 becomes
		// "1.5km"; smaller values are rounded to whole metres, e.g. 850 becomes "850m".
		if (distance >= 1000) {
			df = new   DecimalFormat( "########.0");
			disStr = df.format(distance/1000) + "km";
		}else {
			df = new   DecimalFormat( "########");   
			disStr = df.format(distance) + "m";
		}
		holder.distance.setText(disStr);
		holder.address.setText(info.getAddress());
		holder.updateTime.setText(info.getUpdate_ts());
		Log.i(TAG,"info.getHead_small()"+info.getHead_small() );
		refreshCurrentPicture(holder.headPic, info.getHead_small());
		holder.navigation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without GPS the dialog offers to switch it on, and navigation is not started on
				// this click.
				if (!Util.isGpsEnable(context)) {
					showOpenGpsDialog(context);
					return;
				}
				Intent intent = new Intent(context,SimpleNaviActivity.class);
				// REORDER_TO_FRONT brings an existing navigation activity forward instead of
				// stacking a new one.
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				Bundle bundle = new Bundle();
				bundle.putBoolean("isemulator", false);
				// Coordinates are added only when both strings are non-empty; otherwise the
				// navigation screen receives only the isemulator flag. Each is parsed with
				// Float.parseFloat, which throws on non-numeric text.
				if(info.getJd()!=null&&!info.getJd().equals("")&&info.getWd()!=null&&!info.getWd().equals("")){
					bundle.putFloat("JD", Float.parseFloat(info.getJd()));
					bundle.putFloat("WD", Float.parseFloat(info.getWd()));
				}
			    intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		
		// The preview link is shown only when the picture count parses to a number above zero.
		if(info.getPicnum()!=null && !info.getPicnum().equals("")&&Integer.valueOf(info.getPicnum())>0){
			
			holder.preview.setVisibility(View.VISIBLE);
		}else{
			holder.preview.setVisibility(View.GONE);
		}
		holder.preview.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, NewPicActivity.class);
				// type 1 asks the picture screen for the record's gallery by ccid, while the
				// thumbnail click below sends type 2 together with the large head image path.
				intent.putExtra("ccid",info.getCcid());
				intent.putExtra("type", 1);
				context.startActivity(intent);
			}
		});
		
		holder.headPic.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, NewPicActivity.class);
				intent.putExtra("ccid",info.getCcid());
				intent.putExtra("head_big", info.getHead_big());
				Log.i(TAG, "head_big=="+info.getHead_big());
				intent.putExtra("type",2);
				context.startActivity(intent);
			}
		});
	
		return convertView;
	}


	
	/**
	 * Stores the new dialog in the field before showing it; both buttons cancel it through that
	 * field, and the confirm button then calls Util.openGps.
	 */
	private void showOpenGpsDialog(final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("注意");
		builder.setMessage("需要打开GPS才能导航，现在打开GPS?");
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (ScenicAdapter.this.dialog.isShowing()) {
							ScenicAdapter.this.dialog.cancel();
						}
						Util.openGps(context);
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (ScenicAdapter.this.dialog.isShowing()) {
							ScenicAdapter.this.dialog.cancel();
						}
					}
				});
		dialog = builder.create();
		dialog.show();
	}

	public int getShowType() {
		return showType;
	}

	public void setShowType(int showType) {
		this.showType = showType;
	}
	
	
	
}
