/*
 * Gathers constants used across the talkback module: the preference file name and its keys, API
 * paths, broadcast action names, user-facing error texts and a few mutable runtime settings. No
 * logic runs here except the copying of the two base URLs from ZiGongConfig when the class is
 * loaded. The API paths begin with a slash and only form a full address when joined to a base such
 * as BASEURL.
 */
package com.jallerel.talkback.command;

import com.dj.zigonglanternfestival.config.ZiGongConfig;

/**
 * Function：配置界面上配置数据存储等
 */
public class ConfigInfo {

    /**
     * Every broadcast action string below begins with this same package text, which keeps them
     * distinct from actions used by other apps.
     */
    public static final String myPackage = "com.jallerel.talkback";

    /**
     * 数据存储所用的XML文件
     */
    public static final String USER_PREFERENCES = "Panda_DATA";
    /**
     * 配置文件中数据
     */
    public static final String url_get_scroll_channel = "/api/pd/channel_slide_list.php";//滑动页类别接口
    public static final String url_pdgg = "/api/pd/pdgg.php";//频道公告接口
    public static final String url_isShowOldMsgBt = "/api/pd/sfxslsjl2.php";
    public static final String url_channel_old_msg = "/api/pd/pdlsltwzjl.php";
    public static final String url_change_channel_data = "/api/pd/updatepd.php";

    /**
     * Keys for values kept in the preference store. Changing one of these strings means entries
     * saved under the old text are no longer found through the new key.
     */
    public static final String ISLOGIN = "login";
    public static final String SCROLL_CHANNEL_IDS = "SCROLL_CHANNEL_IDS";
    public static final String PREF_FIRST = "CHANNEL_FIRST";
    public static final String PREF_USERNAME = "WEIBO_USERNAME";
    public static final String PREF_PASSWORD = "WEIBO_PASSWORD";
    /**
     * The stored key text is USER_ID, not a phone-related name. Match this string, not the field
     * name, when reading existing data.
     */
    public static final String PREF_PHONE = "USER_ID";
    // 频道用户信息
    public static final String PREF_UID = "CHANNEL_UID";
    public static final String PREF_AGE = "CHANNEL_AGE";
    public static final String PREF_SEX = "CHANNEL_SEX";
    public static final String PREF_SIGNATURE = "CHANNEL_SIGNATURE";
    public static final String PREF_HEADICON = "CHANNEL_HEADICON";
    public static final String PREF_INVITE_CODE = "WEIBO_INVITE_CODE";

    /**
     * Copied once when ConfigInfo is first loaded, so a later reassignment of the ZiGongConfig
     * field is not seen here.
     */
    public static String BASEURL = ZiGongConfig.BASEURL;
    public static String BASEURL_VOICE = ZiGongConfig.BASEURL_VOICE;

    /**
     * Non-final defaults for the socket server. Any code can overwrite them, and later readers get
     * the last value written.
     */
    public static String CONNECT_IP = "192.168.0.58";
    public static int PORT = 9817;

    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String DESC = "desc";
    public static final String PROVINCE = "province";
    public static final String CITY = "city";
    public static final String DISTRICT = "district";
    public static final String BAIDU_UID = "baidu_uid";
    public static final String SD = "sd";
    /**
     * A mutable static starting at 100, shared by every reader in the process.
     */
    public static int MaxIntegral = 100;// 最大积分

    /**
     * 广播类型常量
     */
    public static final class BROADCAST_TYPE {
        /**
         * Sender and receiver must use exactly the same action string for an intent to match, so
         * renaming any value here needs both sides updated.
         */
        public static final String NOTIFY_SB_JOIN_ROOM = "com.jallerel.talkback.notify_sb_join_room";// 有人加入房间
        public static final String NOTIFY_SB_EXIT_ROOM = "com.jallerel.talkback.notify_sb_exit_room";// 有人退出
        public static final String KICK_OUT_USER_SUC = "com.jallerel.talkback.kick_out_user_suc";//踢出自己
        public static final String NOTIFY_USER_OUT_ROOM = "com.jallerel.talkback.notify_user_out_room";//用户下麦

        public static final String INPUT_CONTENT_SUC = "com.jallerel.talkback.input_content_suc";
        public static final String DELETE_CHANNEL_CONTENT = "com.jallerel.talkback.delete_channel_content";
        public static final String DELETE_CONTENT_FAIL = "com.jallerel.talkback.delete_content_fail";
        public static final String DELETE_CONTENT_SUC = "com.jallerel.talkback.delete_content_suc";
        public static final String RECIEVE_CHANNEL_MSG = "com.jallerel.talkback.recieve_channel_msg";
        public static final String UPDATA_CHANNEL_MSG_LIST = "com.jallerel.talkback.updata_channel_msg_list";

        public static final String NOTIFY_GIFT_LIST = "com.jallerel.talkback.notify_gift_list";
        public static final String NOTIFY_GIVE_GIFT = "com.jallerel.talkback.notify_give_gift";

        public static final String NOTIFY_GIVE_GIFT_FAILED = "com.jallerel.talkback.notify_give_gift_failed";//赠送礼物失败广播

        public static final String NOTIFY_GIVE_GIFT_SUC = "com.jallerel.talkback.notify_give_gift_suc";//赠送礼物成功广播

        public static final String ROOM_LIST_DATA = "com.jallerel.talkback.room_list_data";

        public static final String RECIEVE_CHANNEL_MUSIC_CHANGE = "com.jallerel.talkback.recieve_channel_music_change";
        public static final String RECIEVE_CHANNEL_MUSIC_PLAY_CALL = "com.jallerel.talkback.recieve_channel_music_play_call";
        public static final String RECIEVE_CHANNEL_MUSIC_STOP_CALL = "com.jallerel.talkback.recieve_channel_music_stop_call";
        //通知刷新积分的广播
        public static final String NOTIFY_FLUSH_INTEGAL = "com.jallerel.talkback.notify_flush_integal";
        public static final String ROOM_USER_LOCATION = "com.jallerel.talkback.room_user_location";

    }

    /**
     * Apart from HTTP_ERROR_CODE_404, which is a status code string, these are Chinese texts for
     * display to the user.
     */
    public static final class HTTPRETURN {
        public static final String HTTPERROR = "未获到数据！";
        public static final String COMMHTTPERRORS = "网络异常,在设置中切换其他网络试试!";
        public static final String HTTP_ERROR_CODE_404 = "404";
        public static final String HTTP_ERROR_DOMAIN = "域名";
        public static final String HTTP_ERROR_401 = "用户名或密码错误?";
        public static final String HTTP_ERROR_400 = "暂时没有消息!";
        public static final String HTTP_ERROR_MSG_DEL = "消息已经被删?";
    }

    /**
     * 程序是否作debug
     */
    public static boolean isDebug = true;
    /**
     * 定义频道内左边显示专属特效是否已经全部出来  避免出现挤在一起
     */
    public static boolean isLeftAnimatorItemFullyComeOut = true;


}
