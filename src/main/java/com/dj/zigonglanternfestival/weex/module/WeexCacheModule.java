/*
 * Lets Weex pages store and read strings through SharedPreferencesUtil. setWeexCache saves a value
 * under a key, and getWeexCache returns the value stored under that key.
 */
package com.dj.zigonglanternfestival.weex.module;

import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

public class WeexCacheModule extends WXModule {

    @WXModuleAnno(runOnUIThread = true)
    public Object getWeexCache(String key) {
        return  SharedPreferencesUtil.getString(key);
    }

    @WXModuleAnno(runOnUIThread = true)
    public void setWeexCache(String key, String vaule) {
        SharedPreferencesUtil.saveString(key, vaule);
    }

}
