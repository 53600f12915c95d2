/*
 * Turns a local video path into a date/report/vedio/<phone>_<millis><ext> upload name, using
 * nothing from the local path except its extension.
 */
package com.dj.zigonglanternfestival.upyun.impl;

import com.dj.zigonglanternfestival.upyun.BaseHttpUrl;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.TimeUtils;

import java.io.File;
import java.util.Date;
import java.util.Random;

public class ConcreteVideoUpdateHttpUrl extends BaseHttpUrl {

	@Override
	public String getHttpUrl(String path) {
		Random r = new Random();
		// The argument must contain a dot: "/x/clip.3gp" yields ".3gp", while no dot makes
		// substring(-1) throw, and null throws as well.
		path = TimeUtils.formateDateOne(new Date())
				+ "/report/vedio"
				+ File.separator
				+ SharedPreferencesUtil.getString("WEIBO_PHONE",
						"" + r.nextInt(100))
				+ "_"
				+ System.currentTimeMillis()
				+ path.substring(path.lastIndexOf("."));
		return path;
	}
}
