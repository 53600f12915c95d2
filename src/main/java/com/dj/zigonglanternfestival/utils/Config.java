/*
 * Holds app-wide constants: server paths (some already joined to ZiGongConfig.BASEURL, others
 * relative), storage and extra keys, jump-type codes and timing values. The fields url, BIND_INFO,
 * gz_url, qxgz_url and COUNT are non-final statics, so any code can reassign them, and the new
 * value is then seen process-wide.
 */
package com.dj.zigonglanternfestival.utils;

import com.dj.zigonglanternfestival.config.ZiGongConfig;

/**
 * 配置文件信息
 */
public class Config {

    public static final int MOVE_TIME = 300;

    /**
     * 是否使用原生视频录制回放
     */
    public static final boolean IS_USE_SYSTEM_VIDEO_RECORE_MACRO_PLAY = false;

    /**
     * Joined to BASEURL once at class initialization, so it does not follow later changes to
     * BASEURL. The path starts with a slash while BIND_INFO's does not, so whether the joined URL
     * has exactly one slash depends on how BASEURL ends.
     */
    public static String url = ZiGongConfig.BASEURL + "/user_api/zigong/get_all_channel_info.php";

    /**
     * 绑定信息
     */
    public static String BIND_INFO = ZiGongConfig.BASEURL + "wap/bind_info.php";
    /**
     * 我的车辆
     */
    public final static String MY_CAR_WAP_URL = "/wap/jgyw/wdcl.php";
    /**
     * 关注
     */
    public static String gz_url = "/user_api/zigong/follow_channel.php";
    /**
     * 取消关注
     */
    public static String qxgz_url = ZiGongConfig.BASEURL + "/user_api/zigong/unfollow_channel.php";
    /**
     * A relative path; callers must add the host themselves.
     */
    public static final String hd_url = "/api40/faq/create_answer.php";
    /**
     * Unlike hd_url, this path has no leading slash, so the caller's joining decides the
     * separator.
     */
    public static final String hf_url = "api40/ht/hf.php";

    /**
     * 用于快速点击的时间控制的值,3秒
     */
    public static final long CLICK_TIME = 3 * 1000;

    /**
     * 5 * 1000 = 5000, on the same scale as CLICK_TIME.
     */
    public static final int ANIMTOR_DELETE_TIME = 5 * 1000;
    /**
     * 缓存一个搜索历史的key
     */
    public static final String EARCH_CHAT_CACHE_LOCAL = "earch_chat_cache_local";
    /**
     * 用户缓存电话的key
     */
    public static final String TELEPHONE_STRING = "telephone_string";
    /**
     * Storage key; renaming the string means data saved under the old key is no longer found.
     */
    public static final String NEAR_BY_TO_CACHE = "near_by_to_cache";

    /**
     * Storage key; like the others, it must stay distinct so two kinds of cached data do not
     * overwrite each other.
     */
    public static final String CACHE_ADVERTISEMENT_JSON = "cache_advertisement_json";

    /**
     * Differs from TELEPHONE_STRING and TELEPHONE_CACHE_LOCAL only by its string value, so these
     * three keys must stay distinct.
     */
    public static final String TELEPHONE_CACHE = "telephone_cache";
    /**
     * 说明旧的Im界面还没有处理
     */
    public static final String NO_PROCESSED = "0";
    /**
     * 说明旧的Im界面已经处理了，改变位置到咨询界面
     */
    public static final String HAVE_PROCESSED = "1";
    /**
     * 用于存储缓存电话本数据的key
     */
    public static final String TELEPHONE_CACHE_LOCAL = "telephone_cache_local";
    /**
     * A mutable process-wide counter starting at 0, with no synchronization around it.
     */
    public static int COUNT = 0;

    /**
     * Key string for passing a video path.
     */
    public static final String NATIVE_VIDEO_PATH = "native_video_path";

    /**
     * 实名认证相关
     */
    public static final String TYPE_ID = "typeId";

    /**
     * Key string; keys are case-sensitive, and REPORT_PATH_SIZE below is the only one written in
     * upper case.
     */
    public static final String RESULT_PATH = "result_path";
    /**
     * 上报路径和个数
     */
    public static final String REPORT_PATH = "report_path";
    /**
     * 上报路径和个数
     */
    public static final String REPORT_PATH_SIZE = "REPORT_PATH_SIZE";
    /**
     * 上报路径和个数
     */
    public static final String REPORT_CAMERA_TYPE = "report_camera_type";
    /**
     * 数据类型，是照片还是视频
     */
    public static final String RESULT_TYPE = "result_type";
    /**
     * 匹配照片
     */
    public static final String RESULT_PHOTO = "result_photo";
    /**
     * 匹配vidio
     */
    public static final String RESULT_VIDIO = "result_vidio";
    /**
     * 上报界面的类型，照相部分
     */
    public static final String TYPE_REPORT_CAMERA_IMAGE = "type_report_camera_image";
    /**
     * 上报界面的类型，视频部分
     */
    public static final String TYPE_REPORT_CAMERA_VIDIO = "type_report_camera_vidio";
    /**
     * 内部跳转 微信分享判断
     **/
    public static final String WEIXIN_FORCE_SHARE_SUCCESS_DIALOG_URL = "force_share";
    /**
     * 跳转各种webview
     ***/
    public static final String JUMP_WAP = "0";
    /**
     * 活动频道
     **/
    public static final String JUMP_HTPD = "1";
    /**
     * 活动列表
     **/
    public static final String JUMP_HTLB = "3";
    /**
     * 一元频道
     **/
    public static final String JUMP_YYPD = "2";
    /**
     * 百度地图
     **/
    public static final String JUMP_BAIDU = "11";
    /**
     * Jump codes are Strings, so they match by text: "9" and "09" are different codes. Every code
     * in this group must stay unique.
     */
    public static final String JUMP_JGYW = "9";
    /**
     * QQ回调 回调给QQ 手机qq进群 和 微信进群使用这个跳转
     **/
    public static final String JUMP_QQ = "22";
    /**
     * 网页刷新回调的类型
     **/
    public static final String JUMP_CODE_CALLBACK = "124";
    /**
     * 指定的某个页面刷新
     **/
    public static final String JUMP_CODE = "114";
    /**
     * 金币兑换
     **/
    public static final String JUMP_JBSB = "102";
    /**
     * 我的钱包的界面 => 直播的房间界面
     **/
    public static final String JUMP_QB = "101";
    /**
     * 用于跳转错误界面
     **/
    public static final String JUMP_NO = "-1";
    /**
     * 一件理赔
     **/
    public static final String JUMP_YJLC = "103";
    /**
     * 违章捷报
     **/
    public static final String JUMP_WZJB = "104";
    /**
     * 路况上报
     **/
    public static final String JUMP_LKSB = "105";
    /**
     * 投诉先锋
     **/
    public static final String JUMP_TWXS = "106";
    /**
     * 帮助中心
     **/
    public static final String JUMP_HELP = "107";
    /**
     * 索要中的发帖
     **/
    public static final String JUMP_VEDIO = "108";
    /**
     * 追加索要奖励
     **/
    public static final String JUMP_ZJSYQ = "109";
    /**
     * 观看视频直播
     **/
    public static final String JUMP_VIDEO_LIVE = "110";

    /**
     * 微信小程序，通用，包括顶部导航栏的配置
     **/
    public static final String JUMP_XCX = "123";
    /**
     * 微信小程序 导航栏不包括在内  那个方法主要是指定指向某个界面，但是不要顶部导航栏
     **/
    public static final String JUMP_XCX_XX = "12301";
    /**
     * 所有的话题
     **/
    public static final String JUMP_ALL_TOPIC_LIST = "100006";
    /**
     * 索要回答
     **/
    public static final String JUMP_ANSWER_REWARE = "100007";
    /**
     * Part of the 100005 to 100009 series, with 100008 used by JUMP_SHOP, so the next unused code
     * in this series is "100010".
     */
    public static final String JUMP_ADVERTISING = "100009";
    /***
     * 商城
     * */
    public static final String JUMP_SHOP = "100008";
    /***
     * 一起语音聊天
     * */
    public static final String JUMP_TOGETHER_CHAT = "100005";

    /****
     * 以上是JumAbs支持的类型
     * ******/


    /******
     *
     * 以下是跳转的界面
     *
     * *****/
    /**
     * 交通违法查询
     */
    public static final String JUMP_TRAFFIC_ILLEGAL_QUERY = "10001";
    /**
     * 交通违法车辆管理
     */
    public static final String JUMP_TRAFFIC_SELF = "10002";
    /**
     * 交通违法缴费
     */
    public static final String JUMP_TRAFFIC_ILLEGAL_PAY = "10003";
    /**
     * 消息
     */
    public static final String JUMP_TRAFFIC_MESSAGE = "10004";

    /**
     * 车辆底部状态
     */
    public static final String BOTTOM_VIEW = "10000000000";
    /**
     * 60000, which read as milliseconds is one minute.
     */
    public static final int DELAY_MILLIS = 60000;

    /**
     * 判断是测试环境还是上线环境
     */
    public static final boolean isTest = false;
    /**
     * 默认标题
     */
    public static final String GG_DEFAULT_TITLE = "话题";


    /**
     * Both codes are Strings, not ints, so callers must compare them with equals.
     */
    public static final String GET_DJKEY_ENCODE = "404";

    public static final String GET_DJKEY_DEENCODE = "405";
    /**
     * 话题内容接口
     */

    public static final String topic_header_url = "/api40/ht/get_topic_header.php";

}
