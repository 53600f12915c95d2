// Stand-in for the Renren SDK (the service is not reached): publishing a status only logs it.
package com.renren.api.connect.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.renren.api.connect.android.status.StatusSetRequestParam;

public class Renren {
	public Renren(String apiKey, String secret, String appId, Context context) {
	}

	public void publishStatus(Activity activity, StatusSetRequestParam param) {
		Log.i("Renren", "not published: " + param.getStatus());
	}
}
