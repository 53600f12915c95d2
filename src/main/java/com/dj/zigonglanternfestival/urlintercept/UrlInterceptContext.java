/*
 * Routes an intercepted url: the factory's strategy for it runs when one exists, and otherwise
 * WebViewUtils loads the url into the given WebView.
 */
package com.dj.zigonglanternfestival.urlintercept;

import android.content.Context;
import android.webkit.WebView;

import com.dj.zigonglanternfestival.utils.WebViewUtils;

/**
 * 
 * @Description Context角色
 * 类似于一个控制台，协调各个策略，使它们协调一致的完成它们共同的任务
 */
public class UrlInterceptContext {

	public void urlIntercept(WebView webView, String url, Context context) {
		// 如果返回为null则走默认策略
		UrlInterceptStrategy urlInterceptStrategy = UrlInterceptFactory.getInstance().create(url);
		if (urlInterceptStrategy != null) {
			urlInterceptStrategy.urlIntercept(url, context);
		} else {
			WebViewUtils.loadUrl(webView, url, context);
		}
	}
}
