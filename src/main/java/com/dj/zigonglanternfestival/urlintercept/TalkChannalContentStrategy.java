/*
 * Opens a topic post. The post id after "htxx&id=" goes into a GGList with channel type "1", which
 * Utils.jumpActivity receives. A missing id does nothing.
 */
package com.dj.zigonglanternfestival.urlintercept;

import android.content.Context;
import android.text.TextUtils;

import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.utils.Utils;

public class TalkChannalContentStrategy extends ConcreteUrlInterceptStrategy {

	@Override
	public void urlIntercept(String url, Context context){
		String id = getTalkContent(url);
		if (!TextUtils.isEmpty(id)) {
			// 业务逻辑 bean 
			GGList ggList = new GGList();
			// 频道定义
			ggList.setHt_type("1");
			// 帖子ID
			ggList.setHt_id(id);
			// 跳转业务
			Utils.jumpActivity(context, "", ggList);
		}
	}

	/**
	 * 获取 帖子ID 
	 * 
	 * @param text
	 * @return
	 */
	private static String getTalkContent(String text) {
		if (text != null) {
			String[] s1 = text.split("htxx&id=");
			if (s1 != null && s1.length > 1) {
				// Any parameters that follow the id stay in the returned text.
				return s1[1];
			}
		}
		return null;
	}
}
