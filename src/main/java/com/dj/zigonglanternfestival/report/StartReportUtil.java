/*
 * Routes the entry into traffic reporting through one static call, chosen by the
 * "traffic_report_msg" preference.
 */
package com.dj.zigonglanternfestival.report;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;

public class StartReportUtil {

    /**
     * 已阅读交通违法举报须知时打开举报页面，否则打开须知页面
     */

    public static void startReportActivity(Activity activity){
        // Defaults to false, so a fresh install shows the notice first;
        // TrafficIllegalReportInformsActivity sets it to true when its confirm button is tapped.
        boolean isRead=SharedPreferencesUtil.getBoolean("traffic_report_msg",false);
        Log.i("infos","StartReportUtil -->  isRead  "+isRead);
        if(isRead){
            Intent intent=new Intent(activity,TrafficReportsActivity_TrafficCommon.class);
            activity.startActivity(intent);
        }else{
            Intent intent=new Intent(activity,TrafficIllegalReportInformsActivity.class);
            activity.startActivity(intent);
        }
    }
}
