package com.jallerel.talkback.data;

/**
 * 客户端消息
 */

public class CMD {

    

    //连接成功
    public static final int CONNECT_SUCCESS = 100000001;
    //连接失败
    public static final int CONNECT_FAILD = 100000002;





    //发送心跳
    public static final int HEARTBEAT = 9999;
    //收到心跳回应
    public static final int HEARTBEAT_ACK = 9998;




    //加入房间 request
    public static final int JOIN_ROOM = 1;
    //加入房间 response suc
    public static final int JOIN_ROOM_SUC = 2;
    //加入房间 response faild
    public static final int JOIN_ROOM_FAILD = 3;




    //获取房间用户 request
    public static final int GET_ROOM_USERS = 4;
    //获取房间用户 response suc
    public static final int GET_ROOM_USERS_SUC = 5;
    //获取房间用户 response faild
    public static final int GET_ROOM_USERS_FAILD = 6;




    //通知上座 request
    public static final int REQUEST_TALK = 7;
    //通知上座 response suc
    public static final int REQUEST_TALK_SUC = 8;
    //通知上座 response faild
    public static final int TAKE_SEAT_FAIL = 9;





    //通知下座 request
    public static final int DOWN_TALK = 10;
    //通知下座 response suc
    public static final int DOWN_TALK_SUC = 11;





    //退出房间 request
    public static final int EXIT_ROOM = 12;






    //更新房间名 和 活动内容
    public static final int ROOM_INFO_UPDATE = 13;






    //通知有人进入房间
    public static final int NOTIFY_SB_JOIN_ROOM = 15;
    //通知有人退出房间
    public static final int NOTIFY_SB_EXIT_ROOM = 16;
    //通知有人上座
    public static final int NOTIFY_SB_TAKE_SEAT = 17;
    //通知有人下座
    public static final int NOTIFY_SB_LEAVE_SEAT = 18;







    //请求定位
    public static final int SEND_LOCATION = 20;
    //定位
    public static final int QUEST_LOCATION = 21;
    //用户位置
    public static final int USER_LOCATION = 22;
    //退出定位
    public static final int EXIT_LOCATION = 23;








    //禁言 request
    public static final int BAN_SPEAK = 28;
    //禁言 response suc
    public static final int BAN_SPEAK_SUC = 29;
    //禁言 response faild
    public static final int BAN_SPEAK_FAILD = 30;






    //踢人 request
    public static final int KICK_OUT_USER = 31;
    //踢人 response suc
    public static final int KICK_OUT_USER_SUC = 32;
    //踢人 response faild
    public static final int KICK_OUT_USER_FAILD = 33;







    //强制让他下座
    public static final int SET_LEAVE_SEAT = 34;
    //强制让他下座回应
    public static final int SET_LEAVE_SEAT_SUC = 35;
    //强制让他下座异常回应
    public static final int SET_LEAVE_SEAT_FAILD = 36;






    //禁麦
    public static final int BAN_SEAT = 25;
    //通知禁麦成功
    public static final int BAN_SEAT_SUC = 26;
    //通知禁麦异常
    public static final int BAN_SEAT_FAILD = 27;





    //通知禁麦
    public static final int NOTIFY_BAN_SEAT = 37;



    //通知踢人
    public static final int NOTIFY_KICK_OUT = 38;




    //通知其他人有踢人
    public static final int NOTIFY_KICK_OUT_OTHER = 39;




    //通知禁言
    public static final int NOTIFY_BAN_SPEAK = 40;




    //通知其他人有禁言
    public static final int NOTIFY_BAN_SPEAK_OTHER = 41;




    //通知他下座
    public static final int NOTIFY_SET_LEAVE_SEAT = 42;




    //通知有人他下座
    public static final int NOTIFY_SET_LEAVE_SEAT_OTHER = 43;




    //强制让他解除禁麦
    public static final int RELIEVE_BAN_SEAT = 44;
    //强制让他解除禁麦回应
    public static final int RELIEVE_BAN_SEAT_SUC = 45;
    //强制让他解除禁麦异常回应
    public static final int RELIEVE_BAN_SEAT_FAILD = 46;




    //强制让他解禁言
    public static final int RELIEVE_BAN_SPEAK = 47;
    //强制让他解禁言 回应
    public static final int RELIEVE_BAN_SPEAK_SUC = 48;
    //强制让他解禁言 异常回应
    public static final int RELIEVE_BAN_SPEAK_FAILD = 49;





    //通知解除禁麦
    public static final int NOTIFY_RELIEVE_BAN_SEAT = 50;




    //通知解除禁言
    public static final int NOTIFY_RELIEVE_BAN_SPEAK = 51;




    //通知正在说话
    public static final int NOTIFY_SB_IN_TALKING = 52;





    //要求他人上麦
    public static final int REQUEST_OTHER_TALK = 53;




    //刷新topic
    public static final int REFRESH_TOPIC = 54;



    //通知正静音已说话
    public static final int NOTIFY_SB_IN_SILENCE = 55;



    //查询设备参数
    public static final int QUERY_DEVICE_PARAMETERS = 56;
    //主机参数回应
    public static final int ANSWER_DEVICE_PARAMETERS = 57;




    //发送消息
    public static final int SEND_MESSAGE = 58;






    //获取音乐列表
    public static final int GET_MUSIC_LIST = 59;


    //音乐列表回复
    public static final int MUSIC_LIST = 60;











    //播放音乐播放
    public static final int PLAY_MUSIC = 61;


    //播放音乐回复
    public static final int PLAY_MUSIC_CALL_BACK = 62;






    //停止音乐
    public static final int STOP_MUSIC = 63;


    //停止音乐回复
    public static final int STOP_MUSIC_CALL_BACK = 64;





    //设置音乐音量
    public static final int SET_MUSIC_VOLUME = 65;





    //赠送礼物
    public static final int GIVE_GIFT = 66;
    public static final int GIVE_GIFT_FAILED = 67;
    public static final int GIVE_GIFT_SUC = 68;

    //通知赠送礼物
    public static final int NOTIFY_GIVE_GIFT = 69;

    //获取已赠送礼物
    public static final int GET_GIVE_GIFT_LIST = 70;




    //删除频道消息
    public static final int DELETE_CHANNEL_MESSAGE = 71;
    public static final int DELETE_CHANNEL_MESSAGE_BACK_SUC = 72;
    public static final int DELETE_CHANNEL_MESSAGE_BACK_FAILED = 73;





    //剩余积分
    public static final int REMAINING_INTEGRAL = 74;
    //获取剩余积分
    public static final int GET_REMAINING_INTEGRAL = 75;





    //更新用户信息
    public static final int UPDATE_USER_INFO = 76;






    //移动到别的房间
    public static final int MOVE_USER_TO_OTHER = 77;
    public static final int MOVE_USER_TO_OTHER_SUC = 78;
    public static final int MOVE_USER_TO_OTHER_FAILED = 79;






    //发送@消息
    public static final int SEND_MENTION_MESSAGE = 80;


    //开启直播
    public static final int OPEN_LIVE = 81;
    //关闭直播
    public static final int CLOSE_LIVE = 82;
    //通知所有人开启直播
    public static final int NOTIFY_OPEN_LIVE = 83;
    //通知所有人关闭直播
    public static final int NOTIFY_CLOSE_LIVE = 84;
    //正在直播
    public static final int OPEN_LIVE_SUC = 85;
    //未授权不能直播
    public static final int OPEN_LIVE_FAILED = 86;
    //主持人或副贸关闭直播
    public static final int CLOSE_LIVE_BACK = 87;
    //主持人或副贸邀请直播
    public static final int INVITE_OPEN_LIVE = 88;
    //主持人或副贸邀请直播授权回复
    public static final int INVITE_OPEN_LIVE_BACK = 89;
    //通知被邀请直播
    public static final int NOTIFY_INVITE_OPEN_LIVE = 90;
    //通知其他直播停止直播
    public static final int STOP_OTHER_LIVE = 91;
    //停止直播
    public static final int STOP_LIVE = 92;
    //更新 直播 切换按钮
    public static final int SWITH_LIVE_BUTTON = 93;
    //指定嘉宾位置
    public static final int SET_GUESTS_POSITION = 94;
    //指定嘉宾通知
    public static final int NOTIFY_SET_GUESTS_POSITION = 95;
    //取消指定嘉宾
    public static final int CANCLE_SER_GUESTS_POSITION = 96;
    //通知取消指定嘉宾
    public static final int NOTIFY_CANCLE_SER_GUESTS_POSITION = 97;
    //请求上麦
    public static final int REQUEST_GEIT = 98;
    //请求上麦回复
    public static final int REQUEST_GEIT_RETURB = 99;




    //系统消息-直接显示
    public static final int SYSTEM_MSG = 100;
    //系统消息-弹出
    public static final int SYSTEM_MSG_CALL = 101;






    //PC中间件 添加用户
    public static final int USER_LOGIN = 1001;
    //PC中间件 用户登录成功
    public static final int USER_LOGIN_SUC = 1004;
    //PC中间件 用户相同登录
    public static final int USER_OTHER_LOGIN = 1003;
    //PC中间件 用户退出
    public static final int USER_EXIT = 1002;







    public static final int GET_ONLINE_USER = 8002;





    //通知收到新系统消息
    public static final int NEW_SYSTEM_MSG = 8001;
}
