/*
 * Marker strings that name kinds of URL. The factory matches them with String.contains, so a
 * marker hits anywhere in a URL. The first fifteen are the factory's keys and the last four are
 * not registered there. Overlaps matter to any contains check: SHOP_URL_INTERCEPT occurs inside
 * EXIT_XMXING_NET, MY_WALLET and SHARE, and TALK_TOPIC_MORE_AND_CONTENT_WAP occurs inside
 * TRAFFIC_REPORT_AND_QUIKE_REQUEST_WAP.
 */
package com.dj.zigonglanternfestival.urlintercept;

public class UrlInterceptType {
    //拨打电话
    public static final String CALL_PHONE = "tel:";
    //我的车辆违章
    public static final String MY_CAR_ID = "mycarid=";
    //移动车管
    public static final String TRAFFIC_OPRATION ="action=jgyw";
    //语音频道
    public static final String VOICE_CHANNAL ="action=yypd";
    //话题列表进入话题内容
    public static final String TALK_CHANNAL ="action=htlb";
    /**
     * Shares the "action=" prefix with TALK_CHANNAL, so only the text after it tells the two
     * apart.
     */
    public static final String TALK_CHANNAL_CONTENT ="action=htxx";
    //微信授权
    public static final String EXIT_XMXING_NET ="exit.lantern.example";
    //获取个人信息
    public static final String GET_USER_ID ="yjhmak=";
    //我的驾照驾照违章查询
    public static final String MY_DRIVER_ID ="mydriverid=";
    //我的钱包
    public static final String MY_WALLET ="mywallet.lantern.example";
    //话题问答完成
    public static final String ZTZT_WC ="ztzt=wc";
    //分享拦截
    public static final String SHARE ="share.lantern.example";
    //抽奖
    public static final String LOTTERY ="finish_userinfo_lottery";
    //奖励问答
    public static final String REWARD ="action=faq";
    //搬客支付完成
    public static final String BANKE_PAY_FINISH ="#tfbank.finish.lantern";

    //商城地址拦截
    public final static String  SHOP_URL_INTERCEPT = "lantern.example";

    //判断添加TOken
    public final static String  INTRANET_TEST_ADD_TOKEN = "192.168.0";
    //话题Wap
    public final static String TALK_TOPIC_MORE_AND_CONTENT_WAP = "203.0.113";


    //路况上报，快速请求, 移动车管
    public final static String TRAFFIC_REPORT_AND_QUIKE_REQUEST_WAP = "203.0.113.10";
}
