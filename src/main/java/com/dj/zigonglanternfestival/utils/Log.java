package com.dj.zigonglanternfestival.utils;

/**
 * 日志工具类 通过控制isDug开关进行测试日志的开开关闭
 */
public class Log {
    // 是否开启调试日志
    public static boolean isDug = true;

    // Log.i日志
    public static void i(String tag, String msg) {
        // isDug is public and mutable, so any caller can silence every method here at runtime.
        // While it is false, nothing reaches android.util.Log.
        if (isDug)
            android.util.Log.i(tag, msg);
    }

    // Log.i日志
    public static void i(String msg) {
        // The single-argument forms always log under the tag "jallerel".
        if (isDug)
            android.util.Log.i("jallerel", msg);
    }

    // Log.d日志
    public static void d(String tag, String msg) {
        if (isDug)
            android.util.Log.d(tag, msg);
    }

    // Log.d日志
    public static void d(String msg) {
        if (isDug)
            android.util.Log.d("jallerel", msg);
    }

    // Log.e日志
    public static void e(String tag, String msg) {
        if (isDug)
            android.util.Log.e(tag, msg);
    }

    // Log.e日志
    public static void e(String msg) {
        if (isDug)
            android.util.Log.e("jallerel", msg);
    }

    // Log.v日志
    public static void v(String tag, String msg) {
        if (isDug)
            android.util.Log.v(tag, msg);
    }

    // Log.v日志
    public static void v(String msg) {
        if (isDug)
            android.util.Log.v("jallerel", msg);
    }

    // Log.w日志
    public static void w(String tag, String msg) {
        if (isDug)
            android.util.Log.w(tag, msg);
    }

    // Log.w日志
    public static void w(String msg) {
        if (isDug)
            android.util.Log.w("jallerel", msg);
    }
}
