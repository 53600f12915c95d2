/*
 * Opens the dialer with the intercepted url as the phone Uri, without placing the call.
 */
package com.dj.zigonglanternfestival.urlintercept;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class CallPhoneStrategy extends UrlInterceptStrategy {

	@Override
	public void urlIntercept(String url, Context context) {
		// 拨打电话	
		Intent intent = new Intent(Intent.ACTION_DIAL,
				Uri.parse(url));
		// Lets the dial screen start even when the context is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

}
