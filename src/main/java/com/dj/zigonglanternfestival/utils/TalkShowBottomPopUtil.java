/*
 * Calls showBottomPop(int, Context, OnBottomPopClickListener) on a talk-module class that is
 * looked up by name at run time, so this module needs no compile-time link to it. Any failure is
 * printed and ignored, and no popup appears.
 */
package com.dj.zigonglanternfestival.utils;

import android.content.Context;

import com.dj.zigonglanternfestival.dao.OnBottomPopClickListener;

import java.lang.reflect.Method;

/**
 * 通过反射调用 Talk 模块的 showBottomPop
 *
 */
public class TalkShowBottomPopUtil {
	
	public static void showBottomPop(final int bottomPushInfoType ,
			final Context context, final OnBottomPopClickListener onBottomPopClickListener){
		try {
			Class<?> talkBottomClass = Class.forName("com.jallerel.talkback.bottom.dialog.ShowBottomPopUtil");
			Method showMethod = talkBottomClass.getDeclaredMethod("showBottomPop", int.class , Context.class , OnBottomPopClickListener.class);
			// A new instance is created for each call, which needs an accessible no-argument
			// constructor.
			showMethod.invoke(talkBottomClass.newInstance() ,bottomPushInfoType,  context, onBottomPopClickListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
