/*
 * Handles broadcasts from the JPush SDK and routes them by action. A registration broadcast stores
 * the registration ID under JPUSH_UID. A custom-message broadcast triggers a push-message fetch
 * through dealMessage and login, but only when a user phone is saved. Notification, open,
 * rich-push and connection broadcasts are only logged, and printBundle turns every extra into log
 * text before any branch runs.
 */
package com.dornedex.traffic.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.dornedex.traffic.jiguang.GetPushMessage;
import com.dornedex.traffic.utils.SharedPreferencesUtil;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JiguangMessageReceiver extends BroadcastReceiver {
	private static final String TAG = "JiguangMessageReceiver";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.i(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

		// Each action is compared by calling equals on the constant, so a null action falls
		// through to the final else branch instead of throwing.
		if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
			String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
			Log.i(TAG, "[MyReceiver] \u63a5\u6536Registration Id : " + regId);
			// Only a non-empty ID overwrites JPUSH_UID, so a blank registration broadcast keeps
			// the ID saved earlier.
			if (regId != null && !regId.equals("")) 
				SharedPreferencesUtil.saveString("JPUSH_UID", regId);
			
		} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
			String messages = bundle.getString("cn.jpush.android.MESSAGE");
			Log.i(TAG, "[MyReceiver] \u63a5\u6536\u5230\u63a8\u9001\u4e0b\u6765\u7684\u81ea\u5b9a\u4e49\u6d88\u606f: EXTRA_MESSAGE \uff1a "+ messages);
			Log.i(TAG, "[MyReceiver] \u63a5\u6536\u5230\u63a8\u9001\u4e0b\u6765\u7684\u81ea\u5b9a\u4e49\u6d88\u606f: EXTRA_EXTRA \uff1a "+ bundle.getString("cn.jpush.android.EXTRA"));
			// The message body is only logged; what follows does not depend on its content.
			dealMessage(context, bundle);
			
		} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
			
			Log.i(TAG, "[MyReceiver] \u63a5\u6536\u5230\u63a8\u9001\u4e0b\u6765\u7684\u901a\u77e5");
			int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
			Log.i(TAG, "[MyReceiver] \u63a5\u6536\u5230\u63a8\u9001\u4e0b\u6765\u7684\u901a\u77e5\u7684ID: " + notifactionId);
			
		} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
			Log.i(TAG, "[MyReceiver] \u7528\u6237\u70b9\u51fb\u6253\u5f00\u4e86\u901a\u77e5");

		} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
			Log.i(TAG, "[MyReceiver] \u7528\u6237\u6536\u5230\u5230RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

		} else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
			// The flag defaults to false when the extra is absent.
			boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
			Log.w(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
		} else {
			Log.i(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}
	
	/**
	 * Ignores the bundle and just runs login, so every custom message causes the same fetch.
	 */
	private void dealMessage(Context context, Bundle bundle) {
		login(context);
	}

	/**
	 * Builds one log line per key. The notification ID and the connection flag are read with their
	 * own types, int and boolean, rather than as strings.
	 */
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\n EXTRA_NOTIFICATION_ID key:" + key + ", value:" + bundle.getInt(key));
				
			} else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
					sb.append("\n EXTRA_CONNECTION_CHANGE key:" + key + ", value:" + bundle.getBoolean(key));
				
			} else if (key.equals("cn.jpush.android.EXTRA")) {
				// An empty EXTRA is skipped. Otherwise each JSON key is appended as its own line;
				// for example, {"a":"1"} gives "key:cn.jpush.android.EXTRA, value: [a - 1]".
				if (bundle.getString("cn.jpush.android.EXTRA").isEmpty()) {
					Log.i(TAG, "This message has no Extra data");
					continue;
				}

				try {
					JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
					Iterator<String> it = json.keys();

					while (it.hasNext()) {
						String myKey = it.next().toString();
						sb.append("\nkey:" + key + ", value: [" + myKey + " - " +json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					// Malformed EXTRA JSON adds nothing for that key, and the remaining keys are
					// still printed.
					Log.e(TAG, "Get message extra JSON error!");
				}

			} else {
					sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}
	

	/**
	 * Reads the stored phone and fetches push messages, with null as the second argument, only
	 * when the phone is non-empty, i.e. a user has logged in.
	 */
	private void login(Context context) {
		String username = SharedPreferencesUtil.getString("WEIBO_PHONE", "");
		String password = SharedPreferencesUtil.getString("WEIBO_PASSWORD", "");
		if(!username.equals("")){
			GetPushMessage.getPushMessages(context, null); 
		}
	}
}
