// Stand-in for the netease JSBridge callback: answers one call of the page by running its JavaScript callback.
package com.netease.JSBridge;

import org.json.JSONObject;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

public class LDJSCallbackContext {
	private final String callbackId;
	private final WebView webView;

	public LDJSCallbackContext(String callbackId, WebView webView) {
		this.callbackId = callbackId;
		this.webView = webView;
	}

	/** 把结果交给网页里这次调用的回调：LDJSBridge.callback(id, 结果) */
	public void success(JSONObject message) {
		if (webView == null || callbackId == null || callbackId.length() == 0) {
			return;
		}
		final String js = "LDJSBridge.callback(" + JSONObject.quote(callbackId) + ","
				+ (message == null ? "{}" : message.toString()) + ")";
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				webView.evaluateJavascript(js, null);
			}
		});
	}
}
