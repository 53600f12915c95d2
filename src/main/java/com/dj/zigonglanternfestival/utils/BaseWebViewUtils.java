/*
 * Starts BaseWebViewActivity, with each entry point putting a different set of extras on the
 * Intent. "url" is always set, plus some of "title", "showBottom", "backActivity", "finishType",
 * "last_class_name" and "wap_style". Extras an overload does not set are absent from the Intent,
 * so the activity sees them as missing.
 */
package com.dj.zigonglanternfestival.utils;

import android.content.Context;
import android.content.Intent;

import com.dj.zigonglanternfestival.BaseWebViewActivity;

/**
 * 类描述：BaseWebView启动入口
 */
public class BaseWebViewUtils {

    /**
     * 启动一个既不需要标题，也不需要底部菜单栏的普通的WebView
     */
    public static void startCommonBaseWebViewActivity(Context context, String wapUrl) {
        // Passes a null title and backActivity, with showBottom false.
        startBaseWebViewActivity(context,wapUrl,null,false, null);
    }

    public static void startBaseWebViewActivity(Context context, String wapUrl, String wapTitle, boolean showBottom, String backActivity) {

        Intent intent = new Intent(context, BaseWebViewActivity.class);
        intent.putExtra("url",wapUrl);
        intent.putExtra("title",wapTitle);
        intent.putExtra("showBottom", showBottom);
        intent.putExtra("backActivity", backActivity);
        context.startActivity(intent);
    }

    /**
     * Sets showBottom to false and adds finishType, but no title or backActivity.
     */
    public static void startBaseWebViewActivity(Context context, String wapUrl, String finishType) {

        Intent intent = new Intent(context, BaseWebViewActivity.class);
        intent.putExtra("url",wapUrl);
        intent.putExtra("showBottom", false);
        intent.putExtra("finishType", finishType);
        context.startActivity(intent);
    }

    /**
     * Same extras as the five-argument overload, plus "last_class_name".
     */
    public static void startBaseWebViewActivity(Context context, String wapUrl, String wapTitle, boolean showBottom, String backActivity, String lastClassName) {

        Intent intent = new Intent(context, BaseWebViewActivity.class);
        intent.putExtra("url",wapUrl);
        intent.putExtra("title",wapTitle);
        intent.putExtra("showBottom", showBottom);
        intent.putExtra("backActivity", backActivity);
        intent.putExtra("last_class_name", lastClassName);
        context.startActivity(intent);
    }

    /**
     * Marks the page with wap_style "wap_style_weixin" and leaves showBottom unset.
     */
    public static void startBaseWebViewActivityIsWeixinStyle(Context context, String wapUrl, String wapTitle, String backActivity) {

        Intent intent = new Intent(context, BaseWebViewActivity.class);
        intent.putExtra("url",wapUrl);
        intent.putExtra("title",wapTitle);
        intent.putExtra("backActivity", backActivity);
        intent.putExtra("wap_style", "wap_style_weixin");
        context.startActivity(intent);
    }
}
