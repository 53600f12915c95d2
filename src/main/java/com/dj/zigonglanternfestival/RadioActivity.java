/*
 * Shows the channel list passed in the launching intent and drives playback in BroadCastService
 * through broadcasts. A row tap either starts the service with the whole list and the chosen
 * index, or sends STOP when the same row is tapped again while the status is not 2. The service
 * reports back on another action, and the receiver updates radio_button_status, playItem and
 * lastPlayItme before refreshing the adapter. initData restores the service's static playItem and
 * status when the running service plays the same list, and it must run before initThisView, which
 * binds the adapter it builds.
 */
package com.dj.zigonglanternfestival;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.dj.zigonglanternfestival.adapter.RadioAdapter;
import com.dj.zigonglanternfestival.custom.BroadCastService;
import com.dj.zigonglanternfestival.custom.BrocastReceiverData;
import com.dj.zigonglanternfestival.custom.MyListView;
import com.dj.zigonglanternfestival.info.ChannelItemInfo;

import java.util.ArrayList;
import java.util.List;

public class RadioActivity extends BaseActivity {
	private String TAG = "RadioActivity";
	private ArrayList<ChannelItemInfo> itemList;// 获取电台信息
	private RadioAdapter adapter;
	private MyListView listView;
	private String title;
	/**
	 * Status as set in this class: 0 after a PLAY or PLAY_NEXT report, 1 after LOAD_SUCCESS, and 2
	 * after PAUSE, STOP or CLOSE.
	 */
	private int radio_button_status = 0;
	/**
	 * Row that a repeat tap will stop; -1 means no row matches, so any tap starts playback.
	 */
	private int lastPlayItme = -1;
	/**
	 * Index sent to the service and shown as playing by the adapter; -1 when none.
	 */
	private int playItem = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_radio);
		IntentFilter filter = new IntentFilter();
        filter.addAction("com.dj.zigonglanternfestival.customBroadCastServiceMediaPlayerPlay");
        // The receiver field is initialised before onCreate runs, so it is non-null here;
        // onDestroy unregisters it.
        registerReceiver(PlayStatusReceiver, filter);
		initData();
		initThisView();
		registerListener();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(PlayStatusReceiver); 
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		Log.i(TAG, "go==onNewIntent");
		super.onNewIntent(intent);
		// Replacing the stored intent lets initData read the new title and list instead of the
		// original launch extras.
		setIntent(intent);
		initData();
		initThisView();
	}

	@SuppressWarnings("unchecked")
	private void initData() {
		Log.i(TAG, "go==initData");
		// Reset first so that a list which the service is not playing shows no playing row and
		// status 0.
		radio_button_status = 0;
		playItem = -1;
		title = getIntent().getStringExtra("title");
		// Unchecked cast; the extra is expected to hold an ArrayList of ChannelItemInfo.
		itemList = (ArrayList<ChannelItemInfo>) getIntent().getSerializableExtra("data");
		if (itemList != null && itemList.size() > 0) {
			// Restore the playing state when the running service plays this channel
			if (itemList.get(0).getChannelid() != null&&
					itemList.get(0).getChannelid().equals(String.valueOf(BroadCastService.channelId))
							&& isServiceRunning(this, "com.dj.zigonglanternfestival.custom.BroadCastService")){				
				playItem = BroadCastService.playItem;
				radio_button_status = BroadCastService.radio_button_status;
			}
			adapter = new RadioAdapter(this, itemList);
			adapter.setRadio_button_status(radio_button_status);
			adapter.setPlayItem(playItem);
		} else {
			// A null adapter leaves the list empty and makes the receiver ignore every report.
			adapter = null;
			Log.i(TAG, "go==List=null");
		}
		Log.i(TAG, "radio_button_status==" + radio_button_status);
		Log.i(TAG, "radio_button_status==" + BroadCastService.radio_button_status);
		Log.i(TAG, "radio_button_status==" + BroadCastService.radio_button_status);
		// Keeping lastPlayItme equal to a restored playItem means a tap on that row sends STOP
		// rather than restarting.
		lastPlayItme = playItem;
	}

	private void initThisView() {
		listView = (MyListView) findViewById(R.id.channelListView);
		setTitle(title);
		listView.setAdapter(adapter);
	}

	private void startRadioService() {
		Intent intent = new Intent(this, BroadCastService.class);
		// The service gets the full list plus the index, so each tap restarts it with everything
		// it needs.
		intent.putExtra("data", itemList);
		intent.putExtra("playItem", playItem);
		intent.putExtra("title", title);
		startService(intent);
	}

	/**
	 * Each control method sends one broadcast on the same action, carrying a TYPE and a row index.
	 */
	private void play(int playItem) {
		Intent intent = new Intent("com.dj.zigonglanternfestival.MediaPlayerPlayToServic");
		intent.putExtra("type", BrocastReceiverData.TYPE.PLAY);
		intent.putExtra("playItem", playItem);
		sendBroadcast(intent);
	}

	public void playNext(int nextItem) {
		Intent intent = new Intent("com.dj.zigonglanternfestival.MediaPlayerPlayToServic");
		intent.putExtra("type", BrocastReceiverData.TYPE.PLAY_NEXT);
		intent.putExtra("playItem", nextItem);
		sendBroadcast(intent);
	}

	public void pause() {
		Intent intent = new Intent("com.dj.zigonglanternfestival.MediaPlayerPlayToServic");
		intent.putExtra("type", BrocastReceiverData.TYPE.PAUSE);
		intent.putExtra("playItem", playItem);
		sendBroadcast(intent);
	}

	public void stop() {
		Intent intent = new Intent("com.dj.zigonglanternfestival.MediaPlayerPlayToServic");
		intent.putExtra("type", BrocastReceiverData.TYPE.STOP);
		intent.putExtra("playItem", playItem);
		sendBroadcast(intent);
	}

	public void close() {
		// stopService is only called while the service appears among the running services.
		if (isServiceRunning(this, "com.dj.zigonglanternfestival.custom.BroadCastService")) {
			Log.i(TAG, "isServiceRunning=false");
			Intent intent = new Intent(RadioActivity.this, BroadCastService.class);
			stopService(intent);
		}
	}

	private void registerListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
				// Example: row 3 plays with status 0 and lastPlayItme 3; tapping row 3 sends STOP
				// and clears lastPlayItme, so the next tap on row 3 starts it again. With status
				// 2, a tap on the same row starts playback.
				if (lastPlayItme == pos && radio_button_status != 2) {
					stop();
					lastPlayItme = -1;
				} else {
					Log.i(TAG, "isServiceRunning=false");
					playItem = pos;
					startRadioService();
					// This records which channel list the service plays, so a later initData can
					// match it. A first item without a channel id records -1, which matches none.
					String channelid = itemList.get(0).getChannelid();
					// Integer.parseInt throws NumberFormatException if the channel id is not
					// numeric.
					BroadCastService.channelId = channelid == null ? -1 : Integer.parseInt(channelid);
					lastPlayItme = pos;
				}
			}
		});
	}

	public boolean isServiceRunning(Context mContext, String className) {
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		// Only up to 30 running services are checked, so a match beyond them reads as not running.
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(30);
		if (serviceList.size() > 0) {
			for (int i = 0; i < serviceList.size(); i++) {
				if (serviceList.get(i).service.getClassName().equals(className) == true) {
					isRunning = true;
					break;
				}
			}
			return isRunning;
		}
		// An empty service list means nothing is running.
		return false;
	}

	BroadcastReceiver PlayStatusReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i(TAG, "BroadcastAction" + intent.getAction());
			if ("com.dj.zigonglanternfestival.customBroadCastServiceMediaPlayerPlay".equals(intent.getAction())) {
				BrocastReceiverData.TYPE type = (BrocastReceiverData.TYPE) intent.getSerializableExtra("type");
				// Reports that arrive while no adapter exists are dropped without changing any
				// state.
				if (adapter == null) {
					return;
				}
				if (type == BrocastReceiverData.TYPE.LOAD_SUCCESS) {
					// Load success changes only the status and keeps the current playItem.
					radio_button_status = 1;
					adapter.setRadio_button_status(radio_button_status);
					adapter.notifyDataSetChanged();
				} else if (type == BrocastReceiverData.TYPE.PLAY) {
					// PLAY and PLAY_NEXT take the index from the service, defaulting to -1, and
					// make it the row a repeat tap stops.
					playItem = intent.getIntExtra("playItem", -1);
					radio_button_status = 0;
					adapter.setRadio_button_status(radio_button_status);
					adapter.setPlayItem(playItem);
					adapter.notifyDataSetChanged();
					lastPlayItme = playItem;
				} else if (type == BrocastReceiverData.TYPE.PLAY_NEXT) {
					playItem = intent.getIntExtra("playItem", -1);
					radio_button_status = 0;
					adapter.setRadio_button_status(radio_button_status);
					adapter.setPlayItem(playItem);
					adapter.notifyDataSetChanged();
					lastPlayItme = playItem;
				} else if (type == BrocastReceiverData.TYPE.PAUSE) {
					// PAUSE, STOP and CLOSE all set status 2 and clear lastPlayItme, so the next
					// tap on any row starts playback.
					playItem = intent.getIntExtra("playItem", -1);
					radio_button_status = 2;
					adapter.setRadio_button_status(radio_button_status);
					adapter.setPlayItem(playItem);
					adapter.notifyDataSetChanged();
					lastPlayItme = -1;
				} else if (type == BrocastReceiverData.TYPE.STOP) {
					playItem = intent.getIntExtra("playItem", -1);
					radio_button_status = 2;
					adapter.setRadio_button_status(radio_button_status);
					adapter.setPlayItem(playItem);
					adapter.notifyDataSetChanged();
					lastPlayItme = -1;
				} else if (type == BrocastReceiverData.TYPE.CLOSE) {
					playItem = intent.getIntExtra("playItem", -1);
					radio_button_status = 2;
					adapter.setRadio_button_status(radio_button_status);
					adapter.setPlayItem(playItem);
					adapter.notifyDataSetChanged();
					lastPlayItme = -1;
				}
			}

		}
	};
}
