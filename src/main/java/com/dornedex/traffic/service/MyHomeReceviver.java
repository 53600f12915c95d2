package com.dornedex.traffic.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dornedex.traffic.common.ConfigInfo;
import com.dornedex.traffic.utils.Log;
import com.dornedex.traffic.utils.Util;

/**
 * 监听Home键（关闭系统对话框广播），离开前保存主界面数据
 */
public class MyHomeReceviver extends BroadcastReceiver {
	private static final String TAG = "MyHomeReceviver";
	private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
	private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())
				&& SYSTEM_DIALOG_REASON_HOME_KEY.equals(intent
						.getStringExtra(SYSTEM_DIALOG_REASON_KEY))) {
			Log.d(TAG, "home key");
			Util.SaveUserData(ConfigInfo.homelist);
		}
	}
}
