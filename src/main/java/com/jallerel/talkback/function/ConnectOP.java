/*
 * Holds one socket connection to the chat server and keeps the current user logged in over it.
 * connect() stores the site, port and password and opens a SocketClass that reports to
 * messageListener. On CONNECT_SUCCESS, login() sends USER_LOGIN and schedules handler message 2,
 * which retries the login after 30 s unless USER_LOGIN_SUC cancels it. On CONNECT_FAILD, message 1
 * is scheduled after 3 s; it reopens the socket when it is down and repeats every 30 s until a
 * success cancels it. Command.localUserData is shared static state that is filled lazily from the
 * callback and cleared by connect() and exit().
 */
package com.jallerel.talkback.function;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.jallerel.talkback.command.Command;
import com.jallerel.talkback.command.ConfigInfo;
import com.jallerel.talkback.connect.SocketClass;
import com.jallerel.talkback.data.CMD;
import com.jallerel.talkback.data.LoginUserData;
import com.jallerel.talkback.data.UserData;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.Utils;

import java.util.ArrayList;

public class ConnectOP {

    /**
     * Single instance, created on the first getInstance call from the application context, so it
     * never holds on to an Activity.
     */
    public static ConnectOP connectOP;
    private Context context;

    /**
     * 连接单例
     */
    public static ConnectOP getInstance(Context context) {
        if (connectOP == null)
            connectOP = new ConnectOP(context.getApplicationContext());
        return connectOP;
    }

    private ConnectOP(Context context) {
        this.context = context;
        mPrefs = context.getSharedPreferences("Panda_DATA", Context.MODE_PRIVATE);
        editor = mPrefs.edit();
    }

    public static final String USER_TYPE = "USER_TYPE";
    private static final String TAG = ConnectOP.class.getSimpleName();
    private SocketClass socketClass;
    /**
     * Set by exit() and cleared by connect(). While it is true, the reconnect check leaves the
     * socket closed.
     */
    private boolean isExit = false;
    private String site;
    private String password;
    private int userid;
    private int port;
    private SharedPreferences mPrefs;
    private SharedPreferences.Editor editor;
    private ConnectCallBack callBack;
    private ArrayList<ReceiveListener> receiveListeners = new ArrayList<>();
    /**
     * Message 1 is the reconnect check and message 2 is the login retry. The no-argument Handler
     * is bound to the Looper of the thread that first calls getInstance.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://断开重连
                    // Reopens only when the socket is down and exit() has not been called. The old
                    // socket is closed first so that two are never left open.
                    if (!isConnected() && !isExit) {
                        if (socketClass != null)
                            socketClass.closeSocket();
                        socketClass = new SocketClass();
                        socketClass.SocketConnect(site, port, messageListener);
                    }
                    // Reschedules itself every time, so once started the check runs at 3 s, 33 s,
                    // 63 s and so on after a failure, until CONNECT_SUCCESS removes the pending
                    // message.
                    handler.sendEmptyMessageDelayed(1, 30000);//循环监测
                    break;
                case 2://重新登录
                    // Fires only if no USER_LOGIN_SUC arrived within 30 s. login() then schedules
                    // the next retry, so attempts continue every 30 s until one succeeds.
                    login(password);
                    break;
            }
        }
    };
    /**
     * Each action gets its built-in handling first and is then passed to every registered
     * listener, including the actions already handled above.
     */
    private SocketClass.MessageListener messageListener = new SocketClass.MessageListener() {

        @Override
        public void onProcessMessage(int action, String data) {
            Log.i(TAG, "k_test receive cmd:" + action + " data:" + data);
            switch (action) {
                case CMD.USER_LOGIN_SUC:
                    if (handler.hasMessages(2))//已经登录则清除重新登录标识
                        handler.removeMessages(2);
                    break;
                case CMD.CONNECT_FAILD:
                    reconnect();
                    break;
                case CMD.CONNECT_SUCCESS:
                    if (handler.hasMessages(1))//已经在连接则清除标识，重复连接标识
                        handler.removeMessages(1);
                    // Removing message 1 stops the periodic reconnect loop until the next
                    // CONNECT_FAILD. Login reuses the password stored by connect().
                    login(password);
                    break;
                case CMD.USER_OTHER_LOGIN://挤出登录
                    if (callBack != null) {
                        callBack.onOtherLogin(context);
                    }
                    break;
                case CMD.NEW_SYSTEM_MSG://系统公告
                    if (callBack != null) {
                        callBack.onNewSystemMessage(context);
                    }
                    break;
            }
            // Listeners must not add or remove themselves inside onReceiveMsg, because the list is
            // being iterated here.
            if(receiveListeners != null && receiveListeners.size() > 0){
                for(ReceiveListener receiveListener:receiveListeners){
                    receiveListener.onReceiveMsg(action, data);
                }
            }
        }
    };

    /**
     * 登录
     * 可重复调用
     */
    public void login(String password) {
        Log.i(TAG, "k_test login ");
        // The user comes from Command.localUserData, or else from the callback. With no user, or a
        // negative uid, login() returns without sending anything.
        if (Command.localUserData == null && callBack != null)//聊天期间保留登录用户信息
            Command.localUserData = callBack.getUserData();
        Log.i(TAG, "k_test login Command.localUserData ==  " + Command.localUserData);
        if (Command.localUserData == null || Command.localUserData.getUid() < 0)
            return;
        LoginUserData idAndUserData = new LoginUserData();
        idAndUserData.setPassword(password);
        idAndUserData.setAppVersion(Utils.getVerName(context));
        idAndUserData.setPhoneType(2);
        idAndUserData.setUserData(Command.localUserData);

        Log.i(TAG, "k_test login idAndUserData ==  " + idAndUserData);

        // sendMsg drops the message when the socket is down. The retry below is still scheduled,
        // so the login is attempted again later.
        sendMsg(CMD.USER_LOGIN, idAndUserData);
        // Scheduled only when none is pending, so repeated login() calls keep a single retry in
        // flight.
        if (!handler.hasMessages(2))//重新登录
            handler.sendEmptyMessageDelayed(2, 30000);
    }

    public void connect(int userid, String password, String site, int port) {
        // Clears the exit flag and the cached user, so the next login fetches fresh user data from
        // the callback. Also writes the site and port into the ConfigInfo statics.
        isExit = false;
        this.password = password;
        this.site = site;
        this.userid = userid;
        this.port = port;
        ConfigInfo.CONNECT_IP = site;
        ConfigInfo.PORT = port;
        Command.localUserData = null;
        if (socketClass != null) {
            // Closing the previous socket before creating the new one means calling connect()
            // again never leaves two connections open.
            socketClass.closeSocket();
        }
        socketClass = new SocketClass();
        L.i(TAG, "k_test connection fail,ip:" + site + ", port:" + port);
        socketClass.SocketConnect(site, port, messageListener);
    }

    /**
     * 断开后延时重新连接
     */
    private void reconnect() {
        // Repeated CONNECT_FAILD events do not stack checks: only one pending message 1 exists at
        // a time, and it runs 3 s after the first failure.
        if (!handler.hasMessages(1))//断开重连
            handler.sendEmptyMessageDelayed(1, 3000);
    }

    /**
     * 数据监听
     */
    public void addReceiveListener(ReceiveListener receiveListener) {
        // Duplicates are ignored by equals(), so a listener added twice is called once per
        // message.
        if(!receiveListeners.contains(receiveListener))
            receiveListeners.add(receiveListener);
    }
    public void removeReceiveListener(ReceiveListener receiveListener){
        if(receiveListeners.contains(receiveListener))
            receiveListeners.remove(receiveListener);
    }
    public void clearReceiveListener() {
        receiveListeners.clear();
    }

    /**
     * Only the first call after connect() does anything. The uid for 1002 is read before
     * localUserData is cleared, and 1002 is sent before the socket is closed.
     */
    public void exit() {
        if (!isExit) {
            isExit = true;
            if (Command.localUserData == null && callBack != null)
                Command.localUserData = callBack.getUserData();
            final boolean sendLogout = isConnected() && Command.localUserData != null
                    && Command.localUserData.getUid() >= 0;
            final int uid = sendLogout ? Command.localUserData.getUid() : -1;
            Command.localUserData = null;
            if (socketClass != null) {
                socketClass.setMessageListenerl(null);
                // The socket is captured in a local so that the background thread logs out and
                // closes this socket, even if connect() replaces socketClass meanwhile.
                final SocketClass socket = socketClass;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (sendLogout)
                            socket.sendData(uid, CMD.USER_EXIT, "");
                        socket.closeSocket();
                    }
                }).start();
            }
        }
    }

    public boolean isConnected() {
        // Returns false before any connect() call.
        return socketClass != null ? socketClass.isSocketConnected() : false;
    }

    /**
     * 发送消息
     */
    public void sendMsg(final int action, final Object data) {
        // The message is silently dropped when the socket is down or no valid user is available.
        // The uid is read now, but socketClass is read when the thread runs.
        if (isConnected()) {//已连接
            if (Command.localUserData == null && callBack != null)
                Command.localUserData = callBack.getUserData();
            if (Command.localUserData == null || Command.localUserData.getUid() < 0)
                return;
            final int uid = Command.localUserData.getUid();
            // A new thread is started for each send, which keeps socket writes off the main
            // thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    socketClass.sendData(uid, action, data);
                }
            }).start();
        }
    }

    public String getSite() {
        return site;
    }

    public int getPort() {
        return port;
    }

    public String getPassword() {
        return password;
    }


    public interface ReceiveListener {
        /**
         * 消息接收
         */
        void onReceiveMsg(int action, String data);
    }

    public void setConnectCallBack(ConnectCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Supplies the user used by login and sendMsg, and is told when this account is logged in
     * elsewhere or a system announcement arrives. Both notifications receive the application
     * context.
     */
    public interface ConnectCallBack {

        /**
         * 被挤出
         */
        void onOtherLogin(Context context);

        /**
         * 收到系统公告
         */
        void onNewSystemMessage(Context context);

        /**
         * 获取用户头像昵称
         */
        UserData getUserData();
    }

}
