/*
 * Ignores the url and opens the personal info screen; the context must be an Activity for the
 * cast.
 */
package com.dj.zigonglanternfestival.urlintercept;

import android.app.Activity;
import android.content.Context;

import com.dj.zigonglanternfestival.utils.Utils;

public class LotteryStrategy extends UrlInterceptStrategy {

	@Override
	public void urlIntercept(String url, Context context) {
		Utils.startPersonInfoFragment((Activity) context);
	}

}
