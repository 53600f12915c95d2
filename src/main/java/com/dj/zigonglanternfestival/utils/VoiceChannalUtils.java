/*
 * Calls two voice-room operations in other classes by reflection: reading the current room number
 * and leaving the room. Each method catches any exception and prints it.
 */
package com.dj.zigonglanternfestival.utils;

import android.content.Context;

import java.lang.reflect.Method;

public class VoiceChannalUtils {
    /**
     * 获取当前主播的房间号（yyid）
     * @param context
     * @return
     */
    public static String getCurrentYyid(Context context){
        String ret = null;
        try{
            Class cls = Class.forName("com.dalvebex.panda.utils.Utils");
            Method staticMethod = cls.getDeclaredMethod("getCurrentYyid", Context.class);
            // The result is cast to String. A missing class or method, or a failed cast, is
            // caught, and null is returned.
            ret = (String) staticMethod.invoke(cls, context);
        }catch(Exception e){
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 退出房间
     * @param context
     */
    public static void exitRoom(Context context){

        try{
            Class cls = Class.forName("com.dalvebex.panda.utils.VoiceChatUtils");
            Method staticMethod = cls.getDeclaredMethod("exitRoom", Context.class);
            // A failure here only prints, so the caller cannot tell whether the room was left.
            staticMethod.invoke(cls,context);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
