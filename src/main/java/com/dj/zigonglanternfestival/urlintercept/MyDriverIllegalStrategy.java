/*
 * Opens the driver violation list for the id found after "mydriverid="; the context must be an
 * Activity.
 */
package com.dj.zigonglanternfestival.urlintercept;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dj.zigonglanternfestival.utils.Utils;

public class MyDriverIllegalStrategy extends UrlInterceptStrategy {

	@Override
	public void urlIntercept(String url, Context context) {
		String myCarId = getMyDriverId(url);
		Utils.startMyDriverIllegalListActivity((Activity) context, myCarId);
	}

	private String getMyDriverId(String text) {
		if (!TextUtils.isEmpty(text)) {
			String[] myDriverIds = text.split("mydriverid=");
			if (myDriverIds != null && myDriverIds.length > 1) {
				// Text after the first marker up to any second one, trailing parameters included;
				// empty when the url is empty or lacks the marker.
				return myDriverIds[1];
			}
		}
		return "";
	}

}
