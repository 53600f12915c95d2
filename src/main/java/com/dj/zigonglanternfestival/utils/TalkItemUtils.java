package com.dj.zigonglanternfestival.utils;

import com.dj.zigonglanternfestival.info.TalkInfo;

/**
 * 打开话题详情时传递的话题数据（由跳转处设置，详情页读取）
 */
public class TalkItemUtils {
	public static TalkInfo info;
}
