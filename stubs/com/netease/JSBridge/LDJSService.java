// Stand-in for the netease JSBridge service: registers plugins and runs the calls that the page's JavaScript makes.
package com.netease.JSBridge;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;

/**
 * 网页中的调用：LDJSBridge.call(插件名, 方法名, 参数对象, 回调函数)，它打开
 * ldjsbridge://插件名/方法名?callbackId=…&params=…（参数为 URI 编码的 JSON）。
 * WebViewClient 把这种地址交给 handleURLFromWebview；onWebPageFinished 往页面里注入 LDJSBridge。
 */
public class LDJSService {
	public static final String SCHEME = "ldjsbridge";
	private static final String TAG = "LDJSService";
	private static final String BRIDGE_JS = "(function(){if(window.LDJSBridge)return;var n=0,c={};"
			+ "window.LDJSBridge={call:function(p,m,a,f){var id='';if(f){id='cb'+(++n);c[id]=f;}"
			+ "window.location.href='" + SCHEME + "://'+p+'/'+m+'?callbackId='+id+'&params='"
			+ "+encodeURIComponent(JSON.stringify(a||{}));},"
			+ "callback:function(id,r){var f=c[id];if(f){delete c[id];f(r);}}};})();";

	private final Map<String, LDJSPlugin> plugins = new HashMap<String, LDJSPlugin>();
	private final WebView webView;

	public LDJSService(WebView webView, final Activity activity) {
		this.webView = webView;
		LDJSPlugin.webView = webView;
		LDJSPlugin.activityInterface = new LDJSActivityInterface() {
			@Override
			public Activity getActivity() {
				return activity;
			}
		};
	}

	public void registerPlugin(String name, LDJSPlugin plugin) {
		plugins.put(name, plugin);
	}

	/** 页面加载完后注入 LDJSBridge */
	public void onWebPageFinished() {
		webView.evaluateJavascript(BRIDGE_JS, null);
	}

	/** 执行一个 ldjsbridge:// 调用；不是这种地址或没有这个插件时返回 false */
	public boolean handleURLFromWebview(String url) {
		if (url == null || !url.startsWith(SCHEME + ":")) {
			return false;
		}
		Uri uri = Uri.parse(url);
		LDJSPlugin plugin = plugins.get(uri.getHost());
		String path = uri.getPath();
		String method = path == null ? "" : path.replaceFirst("^/", "");
		if (plugin == null) {
			Log.w(TAG, "no plugin for " + url);
			return false;
		}
		try {
			String params = uri.getQueryParameter("params");
			JSONObject json = params == null || params.length() == 0 ? new JSONObject() : new JSONObject(params);
			return plugin.execute(method, new LDJSParams(json),
					new LDJSCallbackContext(uri.getQueryParameter("callbackId"), webView));
		} catch (Exception e) {
			Log.e(TAG, "call failed: " + url, e);
			return false;
		}
	}
}
