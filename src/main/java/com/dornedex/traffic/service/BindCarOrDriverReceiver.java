/*
 * Restarts the push-message polling: any broadcast this receiver gets is logged and then starts
 * PushMesssageService, whose onCreate begins the hourly fetch loop when the service is first
 * created.
 */
package com.dornedex.traffic.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dornedex.traffic.utils.Log;

public class BindCarOrDriverReceiver extends BroadcastReceiver{
	
	private static final String TAG = "BindCarOrDriverReceiver"; 
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(TAG,"com.dornedex.traffic.service.BindCarOrDriverReceiver");
		
		// No getInfo extra is set, so if the service is already running its onStartCommand starts
		// no extra fetch.
		Intent intentService = new Intent(context,PushMesssageService.class);
		context.startService(intentService);
	}
}
