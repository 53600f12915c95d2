package com.dj.zigonglanternfestival;

import android.view.View;

import java.util.Map;

/**
 * 话题详情里的操作回调（type 1 为举报）
 */
public interface OnOperationEventListener {
	void OnClickOperation(View view, Map<String, Object> values, int type, String userId);
}
