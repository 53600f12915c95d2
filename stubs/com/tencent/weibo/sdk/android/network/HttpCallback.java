// Stand-in for the Tencent Weibo SDK request callback.
package com.tencent.weibo.sdk.android.network;

public interface HttpCallback {
	void onResult(Object object);
}
