// Stand-in for the Weex SDK component base class: a native view that a page places, sets attributes on and gets events from.
package com.taobao.weex.ui.component;

import java.util.Map;

import android.content.Context;
import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;

public abstract class WXComponent<T extends View> {
	private final WXSDKInstance instance;
	private final WXDomObject dom;
	private T hostView;

	public WXComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
		this.instance = instance;
		this.dom = dom;
	}

	protected abstract T initComponentHostView(Context context);

	/** 组件的视图，第一次取时创建 */
	public T getHostView() {
		if (hostView == null) {
			hostView = initComponentHostView(instance.getContext());
		}
		return hostView;
	}

	public String getRef() {
		return dom == null ? null : dom.getRef();
	}

	public void fireEvent(String type, Map<String, Object> params) {
		instance.fireEvent(getRef(), type, params);
	}
}
