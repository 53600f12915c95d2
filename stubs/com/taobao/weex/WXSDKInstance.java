// Stand-in for a Weex SDK page instance: renders nothing, reports an empty page to its render listener and holds its modules.
package com.taobao.weex;

import java.util.HashMap;
import java.util.Map;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import com.taobao.weex.common.WXModule;

public class WXSDKInstance {
	private static final String TAG = "WXSDKInstance";
	private final Context context;
	private final Map<String, WXModule> modules = new HashMap<String, WXModule>();
	private IWXRenderListener renderListener;

	public WXSDKInstance(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public void registerRenderListener(IWXRenderListener listener) {
		renderListener = listener;
	}

	/** template 是页面的 JS；没有 JS 引擎，页面是一个空视图 */
	public void render(String pageName, String template, Map<String, Object> options, String jsonInitData) {
		Log.i(TAG, "render " + pageName + " (" + (template == null ? 0 : template.length()) + " chars)");
		showEmptyPage();
	}

	public void renderByUrl(String pageName, String url, Map<String, Object> options, String jsonInitData) {
		Log.i(TAG, "renderByUrl " + pageName + " " + url);
		showEmptyPage();
	}

	private void showEmptyPage() {
		if (renderListener != null) {
			renderListener.onViewCreated(this, new FrameLayout(context));
			renderListener.onRenderSuccess(this, 0, 0);
		}
	}

	/** 组件发给页面的事件；没有 JS 引擎，只记日志 */
	public void fireEvent(String ref, String type, Map<String, Object> data) {
		Log.i(TAG, "event " + type + " from " + ref + ": " + data);
	}

	WXModule getModule(String name) throws Exception {
		WXModule module = modules.get(name);
		if (module == null) {
			module = WXSDKEngine.createModule(this, name);
			if (module != null) {
				modules.put(name, module);
			}
		}
		return module;
	}

	public void destroy() {
		modules.clear();
		renderListener = null;
	}
}
