/*
 * Opens the car violation list for the id found after "mycarid="; the context must be an Activity.
 */
package com.dj.zigonglanternfestival.urlintercept;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dj.zigonglanternfestival.utils.Utils;

public class MyCarIllegalStrategy extends UrlInterceptStrategy {

	@Override
	public void urlIntercept(String url, Context context) {
		String myCarId = getMyCarId(url);
		Utils.startUnLoginIllegalListActivity((Activity) context, myCarId);
	}

	private String getMyCarId(String text) {
		if (!TextUtils.isEmpty(text)) {
			String[] myCarIds = text.split("mycarid=");
			if (myCarIds != null && myCarIds.length > 1) {
				// Text after the first marker up to any second one, trailing parameters included;
				// empty when the url is empty or lacks the marker.
				return myCarIds[1];
			}
		}
		return "";
	}
}
