package com.dornedex.traffic.utils;

/**
 * 开关日志管理
 * 
 */
public final class Log
{
    /**
     * Log日志总开关，默认打开<br>
     * 如果发布不需要日志，修改该属性为false<br>
     */
    public static boolean isDug = true;



    public static void i(String tag, String msg)
    {
        if (isDug)
            android.util.Log.i(tag, msg);
    }

    public static void i(String msg)
    {
        if (isDug)
            android.util.Log.i("jallerel", msg);
    }

    public static void d(String tag, String msg)
    {
        if (isDug)
            android.util.Log.d(tag, msg);
    }

    public static void d(String msg)
    {
        if (isDug)
            android.util.Log.d("jallerel", msg);
    }

    public static void e(String tag, String msg)
    {
        if (isDug)
            android.util.Log.e(tag, msg);
    }

    public static void e(String msg)
    {
        if (isDug)
            android.util.Log.e("jallerel", msg);
    }

    public static void v(String tag, String msg)
    {
        if (isDug)
            android.util.Log.v(tag, msg);
    }

    public static void v(String msg)
    {
        if (isDug)
            android.util.Log.v("jallerel", msg);
    }

    public static void w(String tag, String msg)
    {
        if (isDug)
            android.util.Log.w(tag, msg);
    }

    public static void w(String msg)
    {
        if (isDug)
            android.util.Log.w("jallerel", msg);
    }

}
