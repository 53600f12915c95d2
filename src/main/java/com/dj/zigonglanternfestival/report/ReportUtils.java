/*
 * Asks another module, looked up by class name through reflection, whether a driving licence is
 * bound. It answers false if the class or method cannot be found, the call fails, or any other
 * exception is thrown.
 */
package com.dj.zigonglanternfestival.report;

import android.content.Context;

import java.lang.reflect.Method;

public class ReportUtils {
    public static boolean getIsBindDrivingLicence(Context context){
        boolean result=false;
        try {
            Class<?> myClass = Class .forName("com.jallerel.traffic.punish.utils.Util");
            Method g = myClass.getDeclaredMethod("isBindDrivingLicence", new Class[] {Context.class });
            result = (boolean) g.invoke(myClass,context);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return  result;
    }
}
