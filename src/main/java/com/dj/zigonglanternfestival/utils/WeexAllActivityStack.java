/*
 * Keeps a static registry of open Activities keyed by string, so screens can be found, refreshed
 * or closed from other code. Lookups take any stored key that contains the given fragment, not
 * only an equal one, and return the first hit in HashMap iteration order. put and remove must be
 * called as screens open and close. finishActivity both finishes the matched Activity and drops
 * its entry, while the bulk variants finish everything and then clear the whole map.
 */
package com.dj.zigonglanternfestival.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.dj.zigonglanternfestival.weex.activity.IndexActivity;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 获取所有的avtivity
 * 
 * 
 */
public class WeexAllActivityStack {
    private static final String TAG = WeexAllActivityStack.class.getSimpleName();
    public static HashMap<String, Activity> stacks = new HashMap<String, Activity>();

    /**
     * 根据key获取activity
     * 
     * @param ckey
     * @return
     */
    public static Activity getActivityByKey(String ckey) {
        // Because keys are matched by substring, a short ckey can match several entries, and which
        // one comes back depends on HashMap order; a null ckey throws from contains.
        if (stacks != null) {
            Iterator<Map.Entry<String, Activity>> iter = stacks.entrySet()
                    .iterator();
            while (iter.hasNext()) {
                Map.Entry<String, Activity> entry = iter.next();
                String key = entry.getKey();
                L.i(TAG, "--->>>key:" + key);
                if (key.contains(ckey)) {
                    L.i(TAG, "--->>>key:" + key + ",android cKey:"
                            + ckey);
                    Activity value = entry.getValue();
                    L.i(TAG, "--->>>key:=============== \n val:"
                            + value.toString());
                    return value;
                }
            }
        }
        return null;
    }

    /**
     * 根据key获取包含它的完整key
     * 
     * @param ckey
     * @return
     */
    public static String getActivityReturnKey(String ckey) {
        // Walks the map in the same order as getActivityByKey, so with no change in between it
        // returns the key of the same entry that method found.
        if (stacks != null) {
            Iterator<Map.Entry<String, Activity>> iter = stacks.entrySet()
                    .iterator();
            while (iter.hasNext()) {
                Map.Entry<String, Activity> entry = iter.next();
                String key = entry.getKey();
                L.i(TAG, "--->>>key:" + key);
                if (key.contains(ckey)) {
                    return key;
                }
            }
        }
        return null;
    }

    /**
     * 刷新界面
     * 
     * @param ckey
     */
    public static void refershActivity(String ckey) {
        try {
            // A missing key gives null and a non-IndexActivity entry fails the cast; either
            // exception is caught and printed, and nothing is refreshed.
            IndexActivity activity = (IndexActivity) getActivityByKey(ckey);
            activity.refershCurrentPage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭Activity
     */
    public static void finishActivity(String ckey) {
        try {
            L.i(TAG, "--->>>key finishActivity ckey yb:" + ckey);
            // One key or a "|"-separated list; for example, "a|b" finishes the entries
            // matching "a" and "b".
            if (!TextUtils.isEmpty(ckey)) {
                String[] split = ckey.split("\\|");
                if (split != null && split.length > 0) {
                    for (int i = 0; i < split.length; i++) {
                        L.i(TAG, "--->>>key finishActivity split[i]:"
                                + split[i]);
                        Activity activity = getActivityByKey(split[i]);
                        try {
                            // If no entry matches, activity is null and this throws; the inner
                            // catch skips the removal and the loop goes on to the next key.
                            activity.finish();
                            String key = getActivityReturnKey(split[i]);
                            if (stacks != null && !TextUtils.isEmpty(key)) {
                                stacks.remove(key);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * add Activity，add到Map里
     * 
     * @param key
     * @param activity
     */
    public static void put(String key, Activity activity) {
        // An existing key is overwritten; the earlier Activity stays open but is no longer
        // tracked.
        stacks.put(key, activity);
    }

    /**
     * delete Activity，map里删除
     * 
     * @param key
     */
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
            // Activities already finishing are not finished again; every entry is dropped by
            // clear() afterwards regardless.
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
            // The excluded Activity is kept open, but clear() below still removes it from the map,
            // so it must be put again to be tracked.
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
