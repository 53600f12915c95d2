/*
 * Keeps a second, separate static map of Activities keyed by string, with put, remove and
 * bulk-finish methods matching those in WeexAllActivityStack but no lookup by key fragment.
 */
package com.dj.zigonglanternfestival.utils;

import android.app.Activity;

import java.util.Collection;
import java.util.HashMap;

/**
 * 获取所有的avtivity
 * 
 * 
 */
public class WeexStack {
    private static final String TAG = WeexStack.class.getSimpleName();
    public static HashMap<String, Activity> stacks = new HashMap<String, Activity>();

    /**
     * add Activity，add到Map里
     * 
     * @param key
     * @param activity
     */
    public static void put(String key, Activity activity) {
        stacks.put(key, activity);
    }

    public static void remove(String key) {
        stacks.remove(key);
    }

    /**
     * 销毁所有的Activity
     */
    public static void destoryAllActivity() {
        Collection<Activity> cl = stacks.values();
        for (Activity activity : cl) {
            L.d("", "--->>>activity name:"
                    + activity.getClass().getSimpleName());
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        stacks.clear();

    }

    /**
     * 销毁所有的Activity,排除掉需要启动的Activity
     */
    public static void destoryAllActivity(String excludeCanonicalName) {
        Collection<Activity> cl = stacks.values();
        for (Activity activity : cl) {
            L.d("", "--->>>activity name:"
                    + activity.getClass().getSimpleName());
            // Both finish methods empty the map afterwards; in this variant the spared Activity is
            // left open but no longer tracked, so later calls will not finish it.
            if (!activity.getClass().getCanonicalName()
                    .equals(excludeCanonicalName)) {
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }

        }

        stacks.clear();

    }
}
