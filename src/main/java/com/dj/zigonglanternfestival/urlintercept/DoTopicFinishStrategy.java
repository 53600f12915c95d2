package com.dj.zigonglanternfestival.urlintercept;

import android.app.Activity;
import android.content.Context;

/**
 * 话题问答完成：返回成功结果并关闭当前网页
 */
public class DoTopicFinishStrategy extends UrlInterceptStrategy {

	@Override
	public void urlIntercept(String url, Context context) {
		Activity activity = (Activity) context;
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
