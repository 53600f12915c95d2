/*
 * Buffers incoming chat messages and feeds them to a ListView through DanmakuViewNewAdapter,
 * refreshing the list at most once per 500 ms. addChannelMessageInfoToEnd turns the message text
 * into a spannable with face expressions and passes the item to notifyRefreshListView, which
 * queues it. doRefreshListView moves the queue into the list it shares with the adapter, notifies
 * the adapter, and schedules a Timer task. That task posts REFRESH_LISTVIEW to mHandler, which
 * calls doRefreshListView again. When a tick finds nothing new, the lock is released and the Timer
 * is cancelled, so the next message refreshes the list at once.
 */
package com.jallerel.talkback.barragenew;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ListView;

import com.jallerel.talkback.data.ChannelMessageInfo;
import com.dj.zigonglanternfestival.face.FaceChatConversionUtil;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class DanmakuViewNew {

	private static final String TAG = DanmakuViewNew.class.getSimpleName();

	private static final int UPDAT_WALL_TIME_TIMER_TASK = 1;// 更新墙上的时间
	private static final int TIMEOUT_INVITE = 2;// 通话邀请超时
	private static final int REFRESH_LISTVIEW = 5;
	/**
	 * Delay of each Timer tick, and so the shortest gap between two list refreshes.
	 */
	private static final int MINFRESHINTERVAL = 500; // millis

	private Context context;
	private ListView zhibolistivew;
	private DanmakuViewNewAdapter mChatMsgListAdapter;

	private boolean mBoolRefreshLock = false; // 已经在延迟刷新的等待中
	private boolean mBoolNeedRefresh = false;// 是否需要刷新, 默认为false
	/**
	 * Everything queued here is moved into the shown list by a single addAll on the next refresh.
	 */
	private ArrayList<ChannelMessageInfo> mTmpChatList = new ArrayList<ChannelMessageInfo>(); // 谈话内容缓存队列
	private TimerTask mTimerTask = null; // 延迟刷新任务

	private Timer mTimer = null;
	private long mSecond = 0; // 上墙视频时长
	private String formatTime; // 上墙视频当前时长
	/**
	 * This same list instance is handed to the adapter. Adding to it and then notifying makes rows
	 * appear, and the adapter trims it from the front.
	 */
	private ArrayList<ChannelMessageInfo> mArrayListChatEntity = new ArrayList<ChannelMessageInfo>(); // 谈话内容

	public DanmakuViewNew(Context context, ListView zhibolistivew) {
		this.context = context;
		this.zhibolistivew = zhibolistivew;
		mChatMsgListAdapter = new DanmakuViewNewAdapter(context, zhibolistivew,
				mArrayListChatEntity);
		zhibolistivew.setAdapter(mChatMsgListAdapter);
	}

	/**
	 * 更新上墙视频长度
	 */
	private void updateWallTime() {
		// Example: mSecond 3725 gives hr 1, min 2, sec 5, so "01:02:05". With mSecond 125 the hour
		// string is "00", so the result is just "02:05".
		long hr = mSecond / 3600; // time hour
		long min = (mSecond % 3600) / 60;
		long sec = (mSecond % 3600) % 60;
		String strhr = (hr < 10) ? "0" + hr : "" + hr;
		String strmin = (min < 10) ? "0" + min : "" + min;
		String strsec = (sec < 10) ? "0" + sec : "" + sec;

		if (strhr.equals("00")) {
			formatTime = strmin + ":" + strsec;
		} else {
			formatTime = strhr + ":" + strmin + ":" + strsec;
		}
	}

	/**
	 * to refresh chat list
	 * 
	 * @param entity
	 */
	private void notifyRefreshListView(ChannelMessageInfo entity) {
		// The flag is set before the lock check. If a tick is already pending, the item waits in
		// mTmpChatList and that tick flushes it, because mBoolNeedRefresh is true.
		mBoolNeedRefresh = true;
		mTmpChatList.add(entity);
		if (!mBoolRefreshLock) {
			doRefreshListView();
		}
	}

	/**
	 * 500ms刷新一次显示数据
	 */
	private void doRefreshListView() {
		// Trace: a message at 0 ms flushes at once and schedules a tick for 500 ms. Messages at
		// 100 and 300 ms only queue. The 500 ms tick flushes both and schedules another tick. The
		// 1000 ms tick finds nothing, so it unlocks and cancels the Timer.
		if (mBoolNeedRefresh) {
			// 1.锁定，等待下次定时刷新
			mBoolRefreshLock = true;
			mBoolNeedRefresh = false;

			// 2.刷新聊天界面内容
			mArrayListChatEntity.addAll(mTmpChatList);
			mTmpChatList.clear();
			mChatMsgListAdapter.notifyDataSetChanged();

			// Cancelling the previous task keeps at most one pending tick.
			if (mTimerTask != null) {
				mTimerTask.cancel();
			}
			mTimerTask = new TimerTask() {
				@Override
				public void run() {
					// Rather than touching the list here on the Timer thread, the task hands the
					// refresh to the Handler's thread.
					mHandler.sendEmptyMessage(REFRESH_LISTVIEW);
				}
			};
			// The Timer is recreated on demand because the idle branch cancels it and sets it to
			// null. A cancelled java.util.Timer cannot schedule again.
			if (mTimer == null) {
				mTimer = new Timer();
			}
			mTimer.schedule(mTimerTask, MINFRESHINTERVAL);
		} else {
			mBoolRefreshLock = false;
			if (mTimer != null) {
				mTimer.cancel();
				mTimer = null;
			}
		}
	}

	/**
	 * The no-looper Handler constructor binds to the looper of the thread that constructs this
	 * object. Refresh ticks run there.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {

			switch (msg.what) {
			case UPDAT_WALL_TIME_TIMER_TASK:
				updateWallTime();
				break;

			case TIMEOUT_INVITE:
				String id = msg.obj + "";
				break;

			case REFRESH_LISTVIEW:
				doRefreshListView();
				break;

			default:
				break;
			}

			return false;
		}
	});

	/**
	 * 清除内存缓存
	 */
	public void cleanDeque() {

		if (mTmpChatList != null) {
			mTmpChatList.clear();
		}

		if (mArrayListChatEntity != null) {
			mArrayListChatEntity.clear();
			// Notifying the adapter also runs its trim and scroll-to-end step on the now empty
			// list.
			mChatMsgListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 收到ChannelMessageInfo，添加表情解析后的spannableStringBuilder
	 */
	public void addChannelMessageInfoToEnd(ChannelMessageInfo item) {

		String message = item.getMessage();
		// Null or empty text returns here, so such items are never parsed, queued or shown.
		if (TextUtils.isEmpty(message)) {
			return;
		}

		SpannableStringBuilder contentSpannableStringBuilder = FaceChatConversionUtil
				.getInstace().getChatExpressionString(context, message);
		// The parsed spannable is stored on the item, and the adapter displays it from there.
		item.setMessageSpannableStringBuilder(contentSpannableStringBuilder);

		// 发送给adapter进行处理
		notifyRefreshListView(item);
	}

	/**
	 * Each run adds one to mSecond, the count that updateWallTime formats.
	 */
	private class VideoTimerTask extends TimerTask {
		VideoTimerTask() {
			super();
		}

		@Override
		public void run() {
			Log.i(TAG, "timeTask ");
			mSecond++;
		}
	}
}
