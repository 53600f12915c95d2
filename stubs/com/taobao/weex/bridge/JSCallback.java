// Stand-in for the Weex SDK callback through which a module answers the page.
package com.taobao.weex.bridge;

public interface JSCallback {
	/** 回答一次，回调随后失效 */
	void invoke(Object data);

	/** 回答，回调仍可再用 */
	void invokeAndKeepAlive(Object data);
}
