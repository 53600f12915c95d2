/*
 * Tracks open activities in a static list so removeAll can finish every one not already finishing.
 * The list itself shrinks only through remove.
 */
package com.dornedex.traffic.utils;

import android.app.Activity;

import java.util.ArrayList;

/** 活动栈 */
public class StackUtils {

  private static ArrayList<Activity> activitys = new ArrayList<Activity>();

  /** 加入Activity */
  public static final void add(Activity activity) {
    activitys.add(activity);
  }

  /** 移除Activity */
  public static final void remove(Activity activity) {
    activitys.remove(activity);
  }

  /** 结束所有未结束的Activity */
  public static final void removeAll() {
    for (Activity a : activitys) {
      if (!a.isFinishing()) a.finish();
    }
  }
}
