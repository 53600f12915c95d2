package com.dj.zigonglanternfestival.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.RadioActivity;
import com.dj.zigonglanternfestival.info.ChannelItemInfo;

import java.util.List;

/**
 * 电台列表。正在播放的一行显示状态和控制按钮：
 * radio_button_status 0 加载中，1 播放中，2 已停止（暂停、停止或关闭）
 */
public class RadioAdapter extends BaseAdapter {
	private Context context;
	private List<ChannelItemInfo> listData;
	private int playItem = -1;
	private int radio_button_status = 0;

	public RadioAdapter(Context context, List<ChannelItemInfo> listData) {
		this.context = context;
		this.listData = listData;
	}

	public void setPlayItem(int playItem) {
		this.playItem = playItem;
	}

	public void setRadio_button_status(int radio_button_status) {
		this.radio_button_status = radio_button_status;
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_radio, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.name);
		TextView status = (TextView) convertView.findViewById(R.id.radio_status_tv);
		Button pause = (Button) convertView.findViewById(R.id.radio_pause_btn);
		Button next = (Button) convertView.findViewById(R.id.radio_next_btn);
		name.setText(listData.get(position).getTitle());
		if (position != playItem) {
			convertView.setBackgroundResource(R.drawable.zigong_listview_selector);
			status.setVisibility(View.GONE);
			pause.setVisibility(View.GONE);
			next.setVisibility(View.GONE);
			return convertView;
		}
		convertView.setBackgroundResource(R.color.listview_select_color);
		status.setVisibility(View.VISIBLE);
		next.setVisibility(View.VISIBLE);
		if (radio_button_status == 0) {
			status.setText("正在加载…");
		} else if (radio_button_status == 1) {
			status.setText("正在播放");
		} else {
			status.setText("已停止");
		}
		pause.setVisibility(radio_button_status == 1 ? View.VISIBLE : View.GONE);
		pause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((RadioActivity) context).pause();
			}
		});
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((RadioActivity) context).playNext(position + 1);
			}
		});
		return convertView;
	}
}
