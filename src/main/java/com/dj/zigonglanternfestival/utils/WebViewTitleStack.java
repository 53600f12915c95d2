/*
 * Keeps one shared static map from URL to page title. add stores or overwrites a title, getTitle
 * finds a stored URL contained in the given one, and clean empties the map.
 */
package com.dj.zigonglanternfestival.utils;

import java.util.HashMap;
import java.util.Iterator;

public class WebViewTitleStack {

    private static final String TAG = WebViewTitleStack.class.getSimpleName();
    public static HashMap<String, String> stacks = new HashMap<String, String>();

    public static void add(String url, String title) {
        stacks.put(url, title);
        L.d(TAG, "--->>>add url:" + url + ",title:" + title);
    }

    public static String getTitle(String url) {
        Iterator iter = stacks.keySet().iterator();
        String ret = null;
        while (iter.hasNext()) {
            Object key = iter.next();
            if (url.contains((String) key)) {
                Log.i(TAG, "--->>>getTitle:" + stacks.get(key));
                return stacks.get(key);
            }
        }
        return ret;
    }

    public static void clean() {
        stacks.clear();
    }
}
