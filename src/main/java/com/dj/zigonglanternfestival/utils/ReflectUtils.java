/*
 * Forwards a few actions to classes looked up by name at run time, which leaves this module with
 * no compile-time dependency on them. Each method resolves a class with Class.forName, finds a
 * declared method by its name and exact parameter types, and invokes it with the Class object as
 * the receiver. The call only succeeds when the target is static, because invoke ignores the
 * receiver for static methods. Any failure, such as the class being absent from the build, is
 * printed and swallowed, so callers get no signal that nothing happened.
 */
package com.dj.zigonglanternfestival.utils;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * Description：反射
 */

public class ReflectUtils {

    /**
     * The service_uid is logged and passed on unchanged; a null value is forwarded as null.
     */
    public static void JsCallLocalStartAddFriend(Context mContext, String service_uid) {
        try {
            L.i("","--->>>service_uid:" + service_uid);
            Class<?> mClass = Class.forName("com.dalvebex.panda.utils.ReflectMappingUtils");
            // getDeclaredMethod needs the exact parameter types, so a change to the target's
            // signature makes this throw NoSuchMethodException, which is caught below.
            Method method = mClass.getDeclaredMethod("JsCallLocalStartAddFriend", Context.class, String.class);
            method.invoke(mClass, mContext, service_uid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //-----------------------主播聊天--------------------------------------------------
    public static void jumpToSingleChatActivity(Context mContext,String uid) {
        try {
            Class<?> mClass = Class.forName("com.dalvebex.panda.utils.ReflectMappingUtils");
            // The target method name differs from this wrapper's name, so a rename on either side
            // must keep this string in step.
            Method method = mClass.getDeclaredMethod("JumpToSingleChatActivityByUid", Context.class,String.class);
            method.invoke(mClass, mContext,uid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    ///-----------------------取消消息通知-------------------
    public static void cancleChannelMessageNotify() {
        try {
            Class<?> mClass = Class.forName("com.dalvebex.panda.utils.ReflectMappingUtils");
            // Looks up a no-argument method, so invoke is given nothing after the receiver.
            Method method = mClass.getDeclaredMethod("cancleChannelMessageNotify");
            method.invoke(mClass);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void wxLogin(Context mContext){
        try {
            // Resolved from a different class than the three methods above; if that class is
            // missing, the ClassNotFoundException is printed and the call silently does nothing.
            Class<?> mClass = Class.forName("com.dornedex.traffic.wxapi.WxHelper");
            Method method = mClass.getDeclaredMethod("wxLogin", Context.class);
            method.invoke(mClass, mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void wxExit(Context mContext){
        try {
            // Same lookup as wxLogin, so both break together if that class or its Context-taking
            // signatures change.
            Class<?> mClass = Class.forName("com.dornedex.traffic.wxapi.WxHelper");
            Method method = mClass.getDeclaredMethod("wxExit", Context.class);
            method.invoke(mClass, mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
