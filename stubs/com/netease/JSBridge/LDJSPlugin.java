// Stand-in for the netease JSBridge plugin base class: a plugin answers the page's calls in execute.
package com.netease.JSBridge;

import org.json.JSONException;

import android.webkit.WebView;

public class LDJSPlugin {
	/** 当前网页的 WebView 与其 Activity，由 LDJSService 设置 */
	public static WebView webView;
	public static LDJSActivityInterface activityInterface;

	/**
	 * 网页调用本插件的 realMethod 时执行，结果经 callbackContext 回给网页。
	 * 返回 false 表示不认识这个方法。
	 */
	public boolean execute(String realMethod, LDJSParams args, LDJSCallbackContext callbackContext) throws JSONException {
		return false;
	}
}
