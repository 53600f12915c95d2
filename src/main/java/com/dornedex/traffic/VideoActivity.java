/*
 * Lists the videos held in Value.videoList and opens a tapped one through VideoViewActivity,
 * passing its address under "address". A tap is refused with a toast while fewer than two minutes
 * have passed since a start time stored in preferences; a stored value of 0 means no wait applies.
 * The click listener reads items from listData by position.
 */
package com.dornedex.traffic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dornedex.traffic.adapter.VideoItemAdapter;
import com.dornedex.traffic.common.Value;
import com.dornedex.traffic.entity.Video;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class VideoActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private static final String TAG = "vedio";
	public List<Video> listData = new ArrayList<Video>();
	private Context mContext;
	private ListView listview;

	private VideoItemAdapter adapter;

	ProgressDialog dialog;
	private TextView title;
	private View btnBack;
	private LayoutInflater mInflater;
	private FrameLayout part;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInflater = LayoutInflater.from(this);

		part = (FrameLayout) mInflater.inflate(R.layout.video_name_items, null);
		setContentView(part);
		mContext = this;

		// The field initializer's empty list is replaced by the shared list itself, so a null
		// Value.videoList would fail at the size log below.
		listData = Value.videoList;

		// The preferences only supply the start time read in onItemClick.
		mPrefs = getSharedPreferences("WEIBO_USER_PREFERENCES", MODE_PRIVATE);
		mEditor = mPrefs.edit();
		Log.d("vedio", "listData siez:" + listData.size());
		listview = (ListView) findViewById(R.id.video_names_list);
		adapter = new VideoItemAdapter(this, listview, listData);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);

		btnBack = findViewById(R.id.video_btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				VideoActivity.this.finish();
			}
		});
		title = (TextView) findViewById(R.id.video_list_title);
		title.setText("视频列表");

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private SharedPreferences mPrefs;
	SharedPreferences.Editor mEditor;

	@Override
	public void onClick(View view) {

	}

	@Override
	public void onItemClick(AdapterView<?> view, View arg, int position,
			long arg3) {
		// A missing key reads as 0, which skips the wait and opens the video at once.
		long timestart = mPrefs.getLong("PREF_VEDIO_TIMESTART", 0);
		long timeend = System.currentTimeMillis();
		Log.d(TAG, "timeend - timestart:" + (timeend - timestart)
				+ "---timestart:" + timestart + "---timeend:" + timeend);
		if (timestart != 0) {
			// 120000 ms is two minutes; with timestart 1,000,000 and now 1,090,000 the gap is
			// 90,000, so the tap is refused.
			if ((timeend - timestart) < 120000) {
				Toast.makeText(getApplicationContext(), "为保证视频观看通畅，请2分钟后再观看",
						Toast.LENGTH_LONG).show();
			} else {
				Video video = listData.get(position);
				Intent i = new Intent(VideoActivity.this,
				VideoViewActivity.class);
				// VideoViewActivity 读取的是 "address"
				i.putExtra("address", video.getDress());
				startActivity(i);
			}
		} else {
			// position is used directly as an index into listData.
			Video video = listData.get(position);
			Intent i = new Intent(VideoActivity.this,
			VideoViewActivity.class);
			i.putExtra("address", video.getDress());
			startActivity(i);

			Log.d(TAG, "getdress:" + video.getDress());
			Log.d(TAG, "getID:" + video.getID());
			Log.d(TAG, "getTitle:" + video.getTitle());
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}

}
