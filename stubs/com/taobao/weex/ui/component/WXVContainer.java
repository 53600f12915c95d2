// Stand-in for the Weex SDK container component that holds child components.
package com.taobao.weex.ui.component;

import android.view.ViewGroup;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;

public abstract class WXVContainer<T extends ViewGroup> extends WXComponent<T> {
	public WXVContainer(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
		super(instance, dom, parent);
	}
}
