// Stand-in for the UpYun block-upload result listener.
package com.upyun.block.api.listener;

public interface CompleteListener {
	/** isComplete 为 true 时 result 是服务器的回答；否则 error 说明原因 */
	void result(boolean isComplete, String result, String error);
}
