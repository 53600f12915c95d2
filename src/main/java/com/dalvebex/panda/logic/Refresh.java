package com.dalvebex.panda.logic;

import com.dalvebex.panda.model.ResponseBase;

/**
 * 网络请求的回调，taskId区分请求
 */
public interface Refresh {

	/** 请求开始 */
	void onPrepare(int taskId);

	/**
	 * 请求成功，params依次为：服务器返回的json、解析出的ResponseBase、请求参数
	 */
	void onRefresh(int taskId, Object... params);

	/** 请求失败或服务器返回state为false */
	void onFaild(int taskId, ResponseBase response);
}
