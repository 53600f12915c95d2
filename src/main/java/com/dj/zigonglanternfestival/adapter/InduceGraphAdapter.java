/*
 * Shows channel entries as rows of title, update time and a small head image, and highlights the
 * row whose numeric ccid matches selectItem. The constructor initializes the shared ImageLoader
 * singleton, so images load only after an instance exists. Callers steer the highlight by setting
 * selectItem and clickCount and then refreshing the list. Tapping a row's image opens
 * TrafficInducedMapActivity with the large image path.
 */
package com.dj.zigonglanternfestival.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.TrafficInducedMapActivity;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dornedex.traffic.Jsoup.AnimateFirstDisplayListener;
import com.dj.zigonglanternfestival.info.ChannelItemInfo;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class InduceGraphAdapter extends BaseAdapter {
	private String TAG = "ParingAdapter";
	/**
	 * -1 means no row is selected; any other value is compared with a ccid, not with a list
	 * position.
	 */
	private int selectItem = -1;
	/**
	 * Only the values 0 and 1 change row backgrounds in getView; any other value leaves them as
	 * they are.
	 */
	private int clickCount = 0;
	
	List<ChannelItemInfo> listData;
	Context context;
	
	private DisplayImageOptions options;
	
	public InduceGraphAdapter(Context context,List<ChannelItemInfo> tdlist) { 
		this.listData = tdlist;
		this.context = context;
		initImageLoader();
	}
	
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

	private void refreshCurrentPicture(ImageView currentPicture, String head_url) {
		// A missing path clears the image so a recycled row does not keep the previous row's
		// picture. Otherwise the server-relative path is appended to ZiGongConfig.BASEURL.
		if (head_url==null || head_url.equals("")) {
			currentPicture.setImageDrawable(null);
		} else {
			String url = ZiGongConfig.BASEURL + head_url;
			Log.i(TAG, "head_url == " + url);
			ImageLoader.getInstance().displayImage(url,currentPicture, options, new AnimateFirstDisplayListener());
		}
	}
	
	/**
	 * Runs on every construction and re-initializes the global ImageLoader. The disc cache is
	 * capped at 60 files named by MD5, only one size of each image is kept in memory, and images
	 * are cached in memory and on disc with a zero corner radius.
	 */
	public void initImageLoader() {

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(3) // 设置线程的优先级
				.denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new Md5FileNameGenerator())
				.discCacheFileCount(60).build(); // 将保存的时候的URI名称用MD5加密

		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
		.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
		.displayer(new RoundedBitmapDisplayer(0)) // 设置成圆角图片0
		.build();

		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);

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
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.zigong_induce_graph_info, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.updateTime = (TextView) convertView.findViewById(R.id.updateTime);
			holder.headPic = (ImageView) convertView.findViewById(R.id.headImage);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		final ChannelItemInfo info = listData.get(position);
		// With clickCount 0 the matching row gets the solid selection color and every other row
		// gets the selector; for example, selectItem 12 highlights the row whose ccid is "12".
		// With clickCount 1 only the matching row is reset to the selector. getCcid must parse as
		// an integer, or Integer.valueOf throws.
		if (clickCount == 0) {
			if (selectItem != -1 && selectItem == Integer.valueOf(info.getCcid())) {
				convertView.setBackgroundResource(R.color.listview_select_color);
			} else {
				convertView.setBackgroundResource(R.drawable.zigong_listview_selector);
			}
		} else if (clickCount == 1) {
			if (selectItem != -1 && selectItem == Integer.valueOf(info.getCcid())) {
				convertView.setBackgroundResource(R.drawable.zigong_listview_selector);
			}
		}
		Log.i(TAG, "InduceGraph_ccid==" + info.getCcid());
		Log.i(TAG, "InduceGraph_selectItem==" + selectItem);
		
		holder.name.setText(info.getTitle());
		holder.updateTime.setText(info.getUpdate_ts());
		refreshCurrentPicture(holder.headPic, info.getHead_small());
		
		holder.headPic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Rows without a large image ignore taps.
				if (info.getHead_big()==null||info.getHead_big().equals("")) return;
				Intent intent = new Intent(context, TrafficInducedMapActivity.class);
				intent.putExtra("url", info.getHead_big());
				intent.putExtra("title", info.getTitle());
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}
