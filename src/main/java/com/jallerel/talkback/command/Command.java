/*
 * Holds process-wide static state and timing constants shared across the talkback code.
 * SocketClass writes socketClass here when a connection succeeds, replacing whatever was stored
 * before.
 */
package com.jallerel.talkback.command;

import com.jallerel.talkback.connect.SocketClass;
import com.jallerel.talkback.data.UserData;

import java.net.DatagramSocket;

public class Command {

    public static SocketClass socketClass;
    public static UserData localUserData;
    public static DatagramSocket udpSocket;
    public static String udpSocketIp;
    public static int udpSocketPort;
    public static int yport = 13467;//语音服务器端口
    /**
     * 最小回到聊天界面的时间
     */
    public static final long INTERVAL_TIMER = 3 * 1000;
    /**
     * 记住在聊天界面的长度
     */
    public static final int CHAT_SHOW_NUM = 100;
    public static long canPraiseTime = 180;//点赞时长间隔
    /**
     * In milliseconds: 60 * 1000 = 60000, one minute.
     */
    public static long SHOW_CHAT_TIME_LAG = 60 * 1000;
    /**
     * 进入房间的时间
     */
    public static long joinChannelTime;
    /**
     * 进入房间的时间间隔
     */
    public static long joinChannelTimeLong = 0;

    public enum ActionStrKey {

    }
}
