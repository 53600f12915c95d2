/*
 * Starts the one-key move car feature by calling a static startOneKeyMoveCar(Activity) through
 * reflection, on a class looked up by name. If the class or method is absent, or the call throws,
 * the exception is printed and nothing else happens.
 */
package com.dj.zigonglanternfestival.helper;

import android.app.Activity;

import java.lang.reflect.Method;

public class OneKeyMoveCarHelper {

    public static void startOneKeyMoveCar(Activity activity) {
        try {
            Class clz = Class.forName("com.dalvebex.panda.utils.OneKeyMoveCarUtils");
            Method method = clz.getDeclaredMethod("startOneKeyMoveCar", Activity.class);
            method.invoke(clz, activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
