// Stand-in for the Weex SDK render listener: told when a page's view is made, rendered or failed.
package com.taobao.weex;

import android.view.View;

public interface IWXRenderListener {
	void onViewCreated(WXSDKInstance instance, View view);

	void onRenderSuccess(WXSDKInstance instance, int width, int height);

	void onRefreshSuccess(WXSDKInstance instance, int width, int height);

	void onException(WXSDKInstance instance, String errCode, String msg);
}
