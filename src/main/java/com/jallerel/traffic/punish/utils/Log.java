/*
 * Wraps android.util.Log so that each call is forwarded only while isDug is true; each level has a
 * tag overload and a message-only overload.
 */
package com.jallerel.traffic.punish.utils;

public final class Log {

    /**
     * Public and checked on every call, so setting it to false at runtime silences all of these
     * methods at once, and setting it back to true restores them.
     */
    public static boolean isDug = true;
    
    /**
     * Forwards tag and message unchanged; the tag overloads of the other levels follow the same
     * pattern.
     */
    public static void i(String tag, String message) {
    	if(isDug)
    		 android.util.Log.i(tag, message);
    }

    /**
     * The single-argument overloads always log under the tag "jallerel".
     */
    public static void i(String message) {
    	
        if(isDug)
            android.util.Log.i("jallerel", message);
    }

    public static void d(String tag, String message) {
    	
        if(isDug)
            android.util.Log.d(tag, message);
    }

    public static void d(String message) {
    	
        if(isDug)
            android.util.Log.d("jallerel", message);
    }

    public static void e(String tag, String message) {
    	
       if(isDug)
            android.util.Log.e(tag, message);
    }

    public static void e(String message) {
    	
       if(isDug)
            android.util.Log.e("jallerel", message);
    }

    public static void v(String tag, String message) {
    	
        if(isDug)
            android.util.Log.v(tag, message);
    }

    public static void v(String message) {
    	
        if(isDug)
            android.util.Log.v("jallerel", message);
    }

    public static void w(String tag, String message) {
    	
       if(isDug)
            android.util.Log.w(tag, message);
    }

    public static void w(String message) {
    	
       if(isDug)
            android.util.Log.w("jallerel", message);
    }
}
