/*
 * Streams a list of radio channels with one MediaPlayer inside a foreground service whose
 * notification carries play, next and close buttons. onStartCommand must run first: it stores the
 * channel list, the selected index and the title, and builds the notification that every later
 * handler updates. Control requests arrive as BROADCAST_PLAY_TO_SERVICE broadcasts from the
 * notification buttons or other screens, and each state change is announced on BROADCAST_PLAY. The
 * static playItem and radio_button_status are shared with other classes; radio_button_status is 0
 * while a stream loads, 1 once it plays and 2 after a pause, a stop, a call or a failure.
 */
package com.dj.zigonglanternfestival.custom;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.RadioActivity;
import com.dj.zigonglanternfestival.custom.BrocastReceiverData.TYPE;
import com.dj.zigonglanternfestival.info.ChannelItemInfo;
import com.dj.zigonglanternfestival.utils.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;

public class BroadCastService extends Service {
	private static String TAG = "BroadCastService";
	private MediaPlayer mPlayer = null;
	private String url = null;
	/**
	 * Index of the current channel in itemList, or -1 when none is selected; it is static so other
	 * screens can read it, and onDestroy resets it to -1.
	 */
	public static int playItem = -1;
	/**
	 * Built in onStartCommand; the prepare listener, the handler and the call listener all write
	 * to it, so none of them may run before that.
	 */
	public Notification downloadNotification;
	private ArrayList<ChannelItemInfo> itemList;
	/**
	 * Besides reporting state, this value decides whether handler message 2 may show the playing
	 * icon.
	 */
	public static int radio_button_status = 0;
	public static int channelId = -1;
	private String title;

	/**
	 * Returns null because the service is only started, never bound.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Creates the player and registers the call listener and the control receiver; onDestroy
	 * undoes all three.
	 */
	@Override
	public void onCreate() {
		Log.i(TAG, "service==onCreate");
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer.reset();
			mPlayer = null;
		}
		mPlayer = new MediaPlayer();
		mPlayer.setOnPreparedListener(new OnPreparedListener() {

			// Fires when prepareAsync finishes: it starts the stream, sets status 1 and re-posts
			// the notification, so opening it passes the new status to RadioActivity.
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();
				Intent intent = new Intent(BrocastReceiverData.BROADCAST_PLAY);
				intent.putExtra("type", TYPE.LOAD_SUCCESS);
				sendBroadcast(intent);
				radio_button_status = 1;
				changeNotificationIntent();
				startForeground(1, downloadNotification);
			}
		});

		mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			// Returning true marks the error as handled, so MediaPlayer does not go on to call a
			// completion listener.
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				onLoadFailed();
				return true;
			}
		});

		TelephonyManager manager = (TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE);
		manager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		//广播接收者
		IntentFilter intentFilter = new IntentFilter(BrocastReceiverData.BROADCAST_PLAY_TO_SERVICE);
		registerReceiver(PlayStatusReceiver, intentFilter);
		super.onCreate();
	}
	
	// 根据电话状态来判断是否需要停止播放，暂停播放。
	private PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
		// Set when a call interrupts loading or playback, so only that is restarted afterwards.
		private boolean pausedByCall = false;

		// Ringing and off-hook are handled the same way; only a return to idle restarts play, and
		// only when pausedByCall shows that the call interrupted it. Example: the user paused
		// (status 2), then a call rings, so pausedByCall stays false and hanging up leaves the
		// stream paused.
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
				if (pausedByCall) {
					pausedByCall = false;
					// play resets and prepares the channel again, so the stream starts loading
					// anew rather than resuming where it paused.
					play(playItem);
					changeNotificationIntent();
					startForeground(1, downloadNotification);
				}
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				if (radio_button_status != 2) {
					pausedByCall = true;
				}
				pause();
				radio_button_status = 2;
				changeNotificationIntent();
				startForeground(1, downloadNotification);
				break;

			case TelephonyManager.CALL_STATE_RINGING:
				if (radio_button_status != 2) {
					pausedByCall = true;
				}
				pause();
				radio_button_status = 2;
				changeNotificationIntent();
				startForeground(1, downloadNotification);
				break;
			}
			super.onCallStateChanged(state, incomingNumber);
		}
	};

	// 定义广播接收者，用于接收远程视图的播放，暂停等
	BroadcastReceiver PlayStatusReceiver = new BroadcastReceiver() {
		// Dispatches on the TYPE in the "type" extra; after each action it posts message 1 or 2 to
		// mhandler, so the notification icon and title are redrawn on the main looper.
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i(TAG, "BroadcastAction" + intent.getAction());
			if (BrocastReceiverData.BROADCAST_PLAY_TO_SERVICE.equals(intent
					.getAction())) { // 处理点击播放列表播放请求
				TYPE type = (TYPE) intent.getSerializableExtra("type");
				if (type == TYPE.PLAY) {
					// Only PLAY takes the index from the intent; a missing extra gives -1, and
					// then play only broadcasts and loads nothing.
					playItem = intent.getIntExtra("playItem", -1);
					play(playItem);
					mhandler.sendEmptyMessage(2);
				} 
				else if (type == TYPE.PLAY_NEXT) {
					playNext();
					mhandler.sendEmptyMessage(2);
				} 
				else if (type == TYPE.PAUSE) {
					pause();
					mhandler.sendEmptyMessage(1);
				} 
				else if (type == TYPE.STOP) {
					stop();
					mhandler.sendEmptyMessage(1);
				} 
				else if (type == TYPE.CLOSE) {
					close();
				} 
				else if (type == TYPE.NOTIFICATION_PLAY) {
					// Toggles the notification button: a playing stream stops, while any other
					// state, including loading or paused, starts the current channel again from
					// scratch.
					if (mPlayer != null && mPlayer.isPlaying()) {
						stop();
						mhandler.sendEmptyMessage(1);
					}
					else {
						play(playItem);
						mhandler.sendEmptyMessage(2);
					}
				}
			}
		}
	};

	// 1：显示为未播放状态；2：显示为播放中状态
	private Handler mhandler = new Handler() {
		// Message 1 shows the play icon and message 2 the pause icon; both reread the title at
		// itemList[playItem], so playItem must be a valid index. Message 2 is dropped while status
		// is 2: if play fails at once, onLoadFailed sets 2 and posts 1, and the 2 the receiver
		// sends afterwards is ignored, leaving the play icon.
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				downloadNotification.contentView.setImageViewResource(R.id.start_play, R.drawable.start_play);
				downloadNotification.contentView.setTextViewText(R.id.content, itemList.get(playItem).getTitle());
				changeNotificationIntent();
				startForeground(1, downloadNotification);
			} 
			else if (msg.what == 2 && radio_button_status != 2) {
				downloadNotification.contentView.setImageViewResource(R.id.start_play, R.drawable.pause_play);
				downloadNotification.contentView.setTextViewText(R.id.content, itemList.get(playItem).getTitle());
				changeNotificationIntent();
				startForeground(1, downloadNotification);
			}
		}
	};

	// 判断网络是否连接，没有连接的话提醒
	private boolean isNetWorkLink() {
		// Reports false and shows a toast when there is no active network or it is not available.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = cm.getActiveNetworkInfo();
		if (net == null || !net.isAvailable()) {
			ToastUtil.makeText(this, R.string.app_network_error, Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	// 定义远程视图。
	private void setNotification() {
		// 定义notification显示内容，标题图标
		downloadNotification.contentView = new RemoteViews(getPackageName(), R.layout.notification_content_view);
		// Needs itemList and a valid playItem, so it can run only after onStartCommand has stored
		// them.
		downloadNotification.contentView.setTextViewText(R.id.title, "熊猫驾信-" + title);
		downloadNotification.contentView.setTextViewText(R.id.content, itemList.get(playItem).getTitle());

		// 定义点击关闭按钮意图
		Intent nextIntent;
		nextIntent = new Intent(BrocastReceiverData.BROADCAST_PLAY_TO_SERVICE);
		nextIntent.putExtra("type", TYPE.CLOSE);
		nextIntent.putExtra("playItem", playItem);
		// The three button intents share one action and differ only in extras, which PendingIntent
		// matching ignores, so the distinct request codes 0, 1 and 2 keep them apart.
		PendingIntent closePendingIntent = PendingIntent.getBroadcast(this, 0, nextIntent, 0);
		downloadNotification.contentView.setOnClickPendingIntent(R.id.close_play, closePendingIntent);

		// 定义点击下一个按钮意图
		nextIntent = new Intent(BrocastReceiverData.BROADCAST_PLAY_TO_SERVICE);
		nextIntent.putExtra("type", TYPE.PLAY_NEXT);
		nextIntent.putExtra("playItem", playItem);
		PendingIntent nextPendingIntent = PendingIntent.getBroadcast(this, 1, nextIntent, 1);
		downloadNotification.contentView.setOnClickPendingIntent(R.id.next_play, nextPendingIntent);

		// 定义点击中间播放按钮意图
		nextIntent = new Intent(BrocastReceiverData.BROADCAST_PLAY_TO_SERVICE);
		nextIntent.putExtra("type", TYPE.NOTIFICATION_PLAY);
		nextIntent.putExtra("playItem", playItem);
		PendingIntent playPendingIntent = PendingIntent.getBroadcast(this, 2, nextIntent, 2);
		downloadNotification.contentView.setOnClickPendingIntent(R.id.start_play, playPendingIntent);

		// 点击通知时打开电台页面
		Intent mIntent = new Intent(this, RadioActivity.class);
		mIntent.putExtra("title", title);
		mIntent.putExtra("data", itemList);
		mIntent.putExtra("playItem", playItem);	//播放主动播放节目位置
		mIntent.putExtra("radio_button_status", radio_button_status);
		// FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent, so the
		// activity opens with the latest index and status.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 1, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		downloadNotification.contentIntent = contentIntent;
	}
	
	// 定义点击启动广播的意图，以便改变其notification显示状态
	private void changeNotificationIntent() {
		// Rebuilds only the content intent from setNotification, so opening the notification hands
		// RadioActivity the current playItem and radio_button_status; it is called before each
		// startForeground that follows a state change.
		Intent mIntent = new Intent(this, RadioActivity.class);
		mIntent.putExtra("title", title);
		mIntent.putExtra("data", itemList);
		mIntent.putExtra("playItem", playItem);	//播放主动播放节目位置
		mIntent.putExtra("radio_button_status", radio_button_status);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 1, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		downloadNotification.contentIntent = contentIntent;
	}

	// 暂停播放
	public void pause() {
		Log.i(TAG, "go==pause");
		if (mPlayer != null) {
			// While the stream is still loading pause() is not allowed; reset() drops the loading.
			if (mPlayer.isPlaying()) {
				mPlayer.pause();
			} else {
				mPlayer.reset();
			}
		}
		// Status 2 is set even when there is no player, so message 2 and the call listener treat
		// the stream as stopped.
		radio_button_status = 2;
		Intent intent = new Intent(BrocastReceiverData.BROADCAST_PLAY);
		intent.putExtra("type", TYPE.PAUSE);
		intent.putExtra("playItem", playItem);
		sendBroadcast(intent);
	}

	//停止
	public void stop(){
		Log.i(TAG, "go==stop");
		radio_button_status = 2;
		if(mPlayer!=null){
			// A stopped player cannot restart without preparing again, which play() does by
			// resetting first. While the stream is still loading, reset() drops the loading.
			if (mPlayer.isPlaying()) {
				mPlayer.stop();
			} else {
				mPlayer.reset();
			}
		}
		Intent intent = new Intent(BrocastReceiverData.BROADCAST_PLAY);
		intent.putExtra("type", TYPE.STOP);
		intent.putExtra("playItem", playItem);
		sendBroadcast(intent);
	}
	
	// 关闭广播
	public void close() {
		// Announces CLOSE before stopSelf, so listeners hear it while the service still exists;
		// player cleanup happens in onDestroy.
		Log.i(TAG, "go==close");
		Intent intent = new Intent(BrocastReceiverData.BROADCAST_PLAY);
		intent.putExtra("type", TYPE.CLOSE);
		intent.putExtra("playItem", playItem);
		sendBroadcast(intent);

		stopSelf();
	}

	// Loading or playback failed: return to the stopped state and tell the UI.
	private void onLoadFailed() {
		mPlayer.reset();
		radio_button_status = 2;
		Intent intent = new Intent(BrocastReceiverData.BROADCAST_PLAY);
		intent.putExtra("type", TYPE.STOP);
		intent.putExtra("playItem", playItem);
		sendBroadcast(intent);
		// Posting message 1 redraws the notification with the play icon and the current title.
		mhandler.sendEmptyMessage(1);
	}

	// 播放下一个节目
	public void playNext() {
		Log.i(TAG, "go==playNext");
		radio_button_status = 0;
		// Advances with wrap-around: with three channels, index 2 becomes 3, which is out of
		// range, so it wraps to 0; from -1 it moves to 0.
		playItem = playItem + 1;
		if (playItem >= itemList.size()) {
			playItem = 0;
		}
		// Broadcasts the new index before loading, so listeners update even if the address turns
		// out to be empty.
		Intent intent = new Intent(BrocastReceiverData.BROADCAST_PLAY);
		intent.putExtra("type", TYPE.PLAY_NEXT);
		intent.putExtra("playItem", playItem);
		sendBroadcast(intent);

		if (itemList != null && itemList.size() > 0) {
			url = itemList.get(playItem).getAddress();
			if (url != null && !url.equals("")) {
				if (mPlayer != null) {
					mPlayer.reset();
				}
				try {
					mPlayer.setDataSource(url);
					// prepareAsync() returns at once; onPrepared starts the stream and failures
					// return the player to the stopped state.
					mPlayer.prepareAsync();
				} catch (IllegalStateException e) {
					e.printStackTrace();
					onLoadFailed();
				} catch (IOException e) {
					e.printStackTrace();
					onLoadFailed();
				}
			}
			else {
				// An empty address leaves status at 0 and the player reset; no STOP is broadcast.
				ToastUtil.makeText(BroadCastService.this, "暂无相关电台广播", Toast.LENGTH_SHORT).show();
				if (mPlayer != null) {
					mPlayer.reset();
				}
			}
		}
	}

	// 播放url为地址的广播
	public void play(final int playItem) {
		Log.i(TAG, "go==play");
		radio_button_status = 0;
		Intent intent = new Intent(BrocastReceiverData.BROADCAST_PLAY);
		intent.putExtra("type", TYPE.PLAY);
		intent.putExtra("playItem", playItem);
		sendBroadcast(intent);

		// Loads only an index inside the list; -1 or an out-of-range value still sends the PLAY
		// broadcast but starts nothing.
		if (playItem != -1 && itemList != null && itemList.size() > 0 && playItem < itemList.size()) {
			url = itemList.get(playItem).getAddress();
			if (url != null && !url.equals("")) {
				if (mPlayer != null) {
					mPlayer.reset();
				}
				try {
					// The reset above returns the player to idle, which setDataSource requires; a
					// failure here is handled like a load error.
					mPlayer.setDataSource(url);
					mPlayer.prepareAsync();
				} catch (IllegalStateException e) {
					e.printStackTrace();
					onLoadFailed();
				} catch (IOException e) {
					e.printStackTrace();
					onLoadFailed();
				}
			}
			else {
				ToastUtil.makeText(BroadCastService.this, "暂无相关电台广播", Toast.LENGTH_SHORT).show();
				if (mPlayer != null) {
					mPlayer.reset();
				}
			}
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i(TAG, "go==onStartCommand");
		Log.i(TAG, "service==onStartCommand");
		// A null intent carries no channel list, so the service stops instead of running without
		// one.
		if (intent == null) {
			stopSelf();
			return START_NOT_STICKY;
		}
		itemList = (ArrayList<ChannelItemInfo>) intent.getSerializableExtra("data");
		playItem = intent.getIntExtra("playItem", -1);
		title = intent.getStringExtra("title");
		Log.i(TAG, "title==" + title);
		// A new notification is built on each start, so starting again with another list replaces
		// the title, the buttons' extras and the content intent.
		downloadNotification = new Notification(R.drawable.broadcast_start, "启动广播台", System.currentTimeMillis());
		setNotification(); // 显示notification
		// The service goes to the foreground before play() starts loading the stream.
		startForeground(1, downloadNotification);
		play(playItem); // 播放网络广播
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		// Stops and releases the player, clears the shared index, removes the foreground
		// notification, and unregisters the receiver and the call listener that onCreate set up.
		Log.i(TAG, "go==onDestroy");
		super.onDestroy();
		if (mPlayer != null) {
			if (mPlayer.isPlaying()) {
				mPlayer.stop();
			}
			mPlayer.release();
		}
		playItem = -1;
		stopForeground(true);
		unregisterReceiver(PlayStatusReceiver);
		TelephonyManager manager = (TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE);
		manager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
	}
}
