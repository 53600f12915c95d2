package com.dornedex.traffic.utils;

import android.content.Context;

import com.dj.zigonglanternfestival.info.VideoTalkInfo;

import org.json.JSONObject;

/**
 * 跳入频道辅助判断类
 */
public class JumpChannelJudge {
    private static final String TAG = JumpChannelJudge.class.getSimpleName();
    public static JSONObject jsonString;

    /**
     * 判断是否设置了头像昵称性别年龄
     * @return 始终返回true
     */
    public static boolean isSetHeadSexNichengAge(Context mCtx, final VideoTalkInfo videoTalkInfo) {

    	return true;
    }

    private static void MyAlertDialog(final Context mCtx, String msg, final VideoTalkInfo videoTalkInfo) {


    }

}
