/*
 * Lazily parses the JSON stored under "all_share_content" into an AllShareContent and caches it,
 * so nothing is re-read once cached. When nothing is stored or parsing fails, it throws
 * NullPointerException, which callers must handle.
 */
package com.dj.zigonglanternfestival.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.info.AllShareContent;

public class AllShareContentUtils {

    private static AllShareContent allShareContent;

    public static AllShareContent getInstance() {
        try {
            if (null == allShareContent && !TextUtils.isEmpty(SharedPreferencesUtil.getString("all_share_content"))) {
                allShareContent = JSON.parseObject(SharedPreferencesUtil.getString("all_share_content"), AllShareContent.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (null == allShareContent) {
            throw new NullPointerException();
        }

        return allShareContent;
    }
}
