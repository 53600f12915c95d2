package com.dj.zigonglanternfestival.utils;

import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.text.TextUtils;

/**
 * 桌面快捷方式
 */
public class LauncherUtil {

	/**
	 * @return 已经固定在桌面上、标题为title的快捷方式存在时为true
	 */
	public static boolean isShortCutExist(Context context, String title) {
		ShortcutManager manager = (ShortcutManager) context.getSystemService(Context.SHORTCUT_SERVICE);
		if (manager == null) {
			return false;
		}
		for (ShortcutInfo info : manager.getPinnedShortcuts()) {
			if (info.getShortLabel() != null && TextUtils.equals(title, info.getShortLabel().toString())) {
				return true;
			}
		}
		return false;
	}
}
