package com.alibaba.weex.commons.util;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;

public class MyUtils {

    /**
     * Returns the name of the current process.
     * @param context
     * @return the process name, or an empty string if it is not found
     */
    public static String getAppProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> infos = mActivityManager.getRunningAppProcesses();
        // Matches the running process by pid. If no entry matches, the result is an empty string.
        for (ActivityManager.RunningAppProcessInfo appProcessInfo : infos) {
            if(appProcessInfo.pid == pid){
                return appProcessInfo.processName;
            }
        }
        return "";
    }
    /**
     * Replaces every "." in the given name with "_".
     * @param pgName
     * @return the processed name, or an empty string if the input is empty
     */
    public static String dealProcessName(String pgName){
        Log.i("infos","---> yb pgName: 00");
        // Null and empty input both give "". Only dots are replaced: "a.b:c" becomes "a_b:c".
        if(!TextUtils.isEmpty(pgName)){
            Log.i("infos","---> yb pgName: 11");
            if (pgName.contains(".")) {
                Log.i("infos","---> yb pgName: 22");
                pgName = pgName.replace(".", "_");
                Log.i("infos","---> yb pgName: 33 name:"+pgName);
            }
        }
        else{
            pgName="";
        }
        return pgName;

    }
}
