package com.dornedex.traffic.jiguang;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.dornedex.traffic.SystenMsgActiviaty;
import com.dornedex.traffic.database.PushMessageDbMethod;
import com.dornedex.traffic.utils.Util;
import com.dornedex.traffic.view.NotificationManagerUtil;
import com.dj.zigonglanternfestival.utils.L;

public class PushMessageDisposeNew {
	private static final String TAG = PushMessageDisposeNew.class
			.getSimpleName();
	private static NotificationManagerUtil noUtil;
	private static String customActivity;
	private static String content = null;
	private static String message_type = null;
	private static String title = null;
	private static String send_title = null;
	private static String alert = null;
	private static String action = "";

	private static void setReceiverActionAndCustomActivity(int mType) {
		if (mType == 7) {
			customActivity = SystenMsgActiviaty.class.getCanonicalName();
		} else {
			customActivity = "";
		}

		Log.d(TAG, "--->>>setReceiverActionAndCustomActivity action:"
				+ action + ",type:" + message_type);
	}

	private static void sendBroadCast(Context context, MyPushMsg pushMsg) {
		Intent intent = new Intent(
				"com.dornedex.traffic.service.JPushMesssage.msg_change");
		intent.putExtra("msg", pushMsg);
		context.sendBroadcast(intent);
	}

	/**
	 * 处理推送信息
	 * */
	public static void disposeData(Context context, MessageInfo infos) {

		Log.d(TAG, "--->>>infos:" + infos.getBody());

		setReceiverActionAndCustomActivity(infos.getMessage_type());

		if (infos.getMessage_type() == 7) {

			MyPushMsg pushMsg = JSON.parseObject(infos.getBody(),
					MyPushMsg.class);

			if (pushMsg != null) {
				long rowId = PushMessageDbMethod.insertPushMessage(infos);
				L.i(TAG, "--->>>rowId:" + rowId);
				if (rowId > 0) {
					pushMsg.setId((int) rowId);
					sendBroadCast(context, pushMsg);
					showNotify(context, pushMsg.getTitle(),
							pushMsg.getContent(),
							Util.getTopActivityName(context));
				}

			}
		}
	}

	private static void showNotify(Context context, String title, String alert,
			String topActivityName) throws NumberFormatException {

		// 当前界面不是消息页时才显示通知
		if (!topActivityName.equals(customActivity)) {
			if (noUtil == null) {
				noUtil = new NotificationManagerUtil(context);
			}
			noUtil.showNotify(alert, title);
		}

	}
}
