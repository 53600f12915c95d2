package com.dj.zigonglanternfestival.urlintercept;

import android.app.Activity;
import android.content.Context;

/**
 * 网页（如微信授权完成后）要求退出：关闭当前网页
 */
public class ExitXmXingNetStrategy extends UrlInterceptStrategy {

	@Override
	public void urlIntercept(String url, Context context) {
		// context must be an Activity, because it is cast in order to close the page.
		((Activity) context).finish();
	}
}
