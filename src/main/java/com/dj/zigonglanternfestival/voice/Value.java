/*
 * Process-wide holder of static constants, mutable global settings and small helpers for the voice
 * and chat code. The storage paths are built once, when the class is first loaded, from the
 * external storage directory. Screen keeps its default size until setScreen copies in the real
 * display metrics. Many fields are public and non-final, so any class can reassign them and every
 * reader sees the latest value.
 */
package com.dj.zigonglanternfestival.voice;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

public class Value {
    public static String TAG = "Value";
    public static String wstitle;
    public static String THUMB_PIC = "thumb.jpg";
    public static String THUMB_VOICE = "thumb.aac";
    public static String THUMB_VIDEO = "thumb.mp4";
    public static String FILE_PATH = "";
    /**
     * VOICE_DIR and TEMP_FILE_DIR end in a slash so that a file name can be appended by plain
     * concatenation, as VoiceLoader does.
     */
    public static String VOICE_DIR = Environment.getExternalStorageDirectory() + "/panda/voice/";
    public static String TEMP_FILE_DIR = Environment.getExternalStorageDirectory() + "/panda/temp_file/";
    public static String PHOTO_TEMP = Environment.getExternalStorageDirectory() + "/panda/pic/photo_temp.jpg";
    public static String UPLOAD_PIC_MORE = Environment.getExternalStorageDirectory() + "/panda/pic/uppic_temp";
    public static String UPLOAD_PIC_Temp = Environment.getExternalStorageDirectory() + "/panda/pic/uppic_temp.jpg";


    public static String PREFERENCES = "remember";
    public static String LISTENMODE = "listenmode";
    public static int CALLBACK_CREATE_LETTER = 3;
    public static int CALLBACK_MUCVIDEO = 4;
    public static String delimiter = "@@@@";
    public static boolean connectionWifiLock = true;
    public static boolean connectionWakeLock = false;
    /**
     * Mutable globals that any class may assign; readers see these initial values until something
     * changes them.
     */
    public static String session = "0";
    public static int callOnCount = 0;
    public static int wsid = 0;
    public static String SessionId;
    public static int banben = 5;
    public static boolean bAddItem = false;
    public static boolean bChooseCity = false;
    public static final String USER_FRIENDS = "user_friends";
    public static final String CHAT_MSG_RECIEVER = "com.dalvebex.panda.chat.MyChatListener.chat_msg_reciever";
    public static final String MSG_CHANGE = "com.dalvebex.panda.service.PushMesssageService.msg_change";
    public static final long MESSAGE_SUB_TIME = 5 * 60 * 1000;// 300000
    public static final long SEND_LOCATION_TIME = 30 * 1000;// 30000
    public static final long GET_FIXDE_CHANNEL_DELAYED = 60 * 1000;// 60000
    public static final String USER_PREFERENCES = "WEIBO_USER_PREFERENCES";
    public static int di_info = 0;
    public static int vi_info = 0;
    public static int dl_expires = 0;

    public static final String BROADCAST_PLAY = "BroadCastServiceMediaPlayerPlay";
    public static final int NO_FRIEND_INFOS = 1001;
    public static int ALL_FRIENDS = 0;
    public static int REQUEST_FRIENDS = 1;

    /**
     * Constants only, with no fields or behaviour; inserting or reordering entries changes their
     * ordinals.
     */
    public static enum SCREEN_TYPE {
        ABOUT_T, AV_QUEUE_T, CHAT_T, CHAT_QUEUE_T, CODECS_T, CONTACTS_T, DIALER_T, FILETRANSFER_QUEUE_T, FILETRANSFER_VIEW_T, HOME_T, IDENTITY_T, INTERCEPT_CALL_T, GENERAL_T,
        MESSAGING_T, NATT_T, NETWORK_T, PRESENCE_T, QOS_T, SETTINGS_T, SECURITY_T, SPLASH_T, TAB_CONTACTS, TAB_HISTORY_T,
        TAB_INFO_T, TAB_ONLINE, TAB_MESSAGES_T, AV_T, FRIEND_T, ADD_FRIEND_T, REQUEST_FRIEND_T, FRIEND_DETAIL, CHAT_REC,
        CHAT_VIDEO_PLAY, CHAT_VIDEO_VIEW, CHAT_PIC_VIEW, CHAT_PIC_OPE, CHAT_FILE_SEL, MUC_CHAT, SETTING_S,
        PoliceGPSLocation_T
    }

    public enum RECIEVER_TYPE {
        NEW_FRIEND, NEW_FRIENDS_REQUEST, NEW_FRIENDS_RECEIVER, DELETE_NEW_FRIEND_REQUEST,
        REQUEST_FRIEND_TIMEOUT, REPEAT_REQUEST_FRIEND, FRIEND_AGREE,
        REJECT_FRIEND, REJECT_FRIEND_SUC, AGREE_FRIEND_SUC, REQUEST_FRIEND_SUC, QUERY_FRIEND,
        DELETE_FRIEND_SUC, CREATE_GROUP_SUC, AREAD_FRIEND, REMOVE_GROUP_USER_SUC,
        REMOVE_GROUP_USER_FAIL, OTHER_REMOVE_YOU, CHANNEL_LIST_CHANGE,
        JOIN_GROUP_SUC, GET_GROUP_INFO, EXIT_GROUP_SUC, EXIT_GROUP_FAIL,
        ADD_GROUP_USER_SUC, ADD_GROUP_USER_FAIL, OTHER_JOIN_GROUP, OTHER_EXIT_GROUP,
        REPORT_RETURN, RECIEVE_MESSAGE, FRIEND_HOLD_MIC, FRIEND_FREE_MIC, CHANNEL_NUM_CHANGE, SEND_MSG_FAIL_NO_FRIEND, SEND_PERSSION_FAILED
    }

    /**
     * Copies widthPixels and heightPixels of the default display into Screen. Until this runs,
     * Screen reports 480 by 800.
     */
    public static void setScreen(WindowManager windowManager) {
        DisplayMetrics metric = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metric);
        Screen.width = metric.widthPixels;
        Screen.height = metric.heightPixels;
    }

    public static class Screen {
        public static int width = 480; // default value
        public static int height = 800;
    }

    public static final class COMM {
        public static String FIELD_POSITION = "field_position";
        public static String SEND_TYPE = "send_type";
    }

    /**
     * Returns -1 if the package lookup throws NameNotFoundException, otherwise this app's
     * versionCode.
     */
    public static int getVerCode(Context context) {
        int verCode = -1;
        try {
            verCode = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.getMessage());
        }
        return verCode;
    }

    /**
     * Same lookup as getVerCode, but the result is an empty string when the package is not found.
     */
    public static String getVerName(Context context) {
        String verName = "";
        try {
            verName = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.getMessage());
        }
        return verName;
    }

    /**
     * Any non-null value is cast to String, so passing another type throws ClassCastException.
     */
    public static String replaceNull(Object o) {
        return o == null ? "" : (String) o;
    }
    /**
     * Scales Math.random, which is in [0,1), to [Min,Max) and rounds it, so both ends can come out
     * but each is half as likely as an inner value. With Min 1 and Max 3, 1 comes from [1,1.5), 2
     * from [1.5,2.5) and 3 from [2.5,3).
     */
    public static int Random(int Min, int Max)
    {
        return (int)Math.round(Math.random() * (Max - Min) + Min);
    }

    public static String Pfid;
}
