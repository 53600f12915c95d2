// Stand-in for the Weex SDK module base class: a module knows the page instance that calls it.
package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

public abstract class WXModule {
	public WXSDKInstance mWXSDKInstance;
}
