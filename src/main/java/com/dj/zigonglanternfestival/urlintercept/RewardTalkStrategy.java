/*
 * Takes the tag id after "action=faq&id=" and opens the nearby screen with a GGList of channel
 * type "106" that carries the id as its tag type; a missing id does nothing.
 */
package com.dj.zigonglanternfestival.urlintercept;

import android.content.Context;
import android.text.TextUtils;

import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.utils.Utils;

/**
 * 
 * 解析标签ID并跳转到对应频道
 * 
 */
public class RewardTalkStrategy extends ConcreteUrlInterceptStrategy {

	@Override
	public void urlIntercept(String url, Context context) {
		String id = getTalkContent(url);
		if (!TextUtils.isEmpty(id)) {
			// 业务逻辑 bean 
			GGList ggList = new GGList();
			// 频道定义
			ggList.setHt_type("106");
			// tag 类型，用于跳转和传值
			ggList.setTag_type(id);
			// 跳转业务
			Utils.startNearByFragment(context, "", ggList);
		}
	}

	/**
	 * 获取 标签ID
	 * 
	 * @param text
	 * @return
	 */
	private static String getTalkContent(String text) {
		if (text != null) {
			String[] s1 = text.split("action=faq&id=");
			if (s1 != null && s1.length > 1) {
				// Keeps any text that follows the id, such as "&x=1".
				return s1[1];
			}
		}
		return null;
	}
}
