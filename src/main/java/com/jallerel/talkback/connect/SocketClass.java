/*
 * Keeps one TCP connection to a message server and turns framed XMessage packets into listener
 * callbacks. SocketConnect opens the socket on a background thread, first closing the instance
 * Command.socketClass holds. It then publishes this instance there, reports CONNECT_SUCCESS and
 * starts the reader thread. The reader answers heartbeat packets itself and passes every other cmd
 * and payload to the MessageListener; sendData serializes objects with fastjson and writes them.
 * Writes from both threads lock this instance, and closeSocket sets isStop and drops the listener
 * so its own I/O errors go unreported.
 */
package com.jallerel.talkback.connect;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.jallerel.talkback.command.Command;
import com.jallerel.talkback.data.CMD;
import com.jallerel.talkback.data.XMessage;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

public class SocketClass {

    /**
     * Invoked on the connect and reader threads and, after a failed send, on the sender's thread.
     * cmd is a CMD code and data is the raw payload text, null for connection events.
     */
    public interface MessageListener {
        public void onProcessMessage(int cmd, String data);
    }

    private MessageListener messageListener;
    public Socket client;// 客户端Socket对象
    InputStream in; // 输入流对象
    OutputStream out;// 输出流对象
    String site;
    int port;
    int oo = 0;
    public String TAG = "SocketClass";
    /**
     * Set by closeSocket and cleared when this same instance reconnects; while it is true,
     * connection failures are not reported.
     */
    public boolean isStop = false;
    /**
     * 连接服务器
     */
    public void SocketConnect(final String site, final int port, final MessageListener msgListener) {
        this.site = site;
        this.port = port;
        this.messageListener = msgListener;

        Thread t = new Thread() {
            @Override
            public void run() {
                try {
                    SocketAddress socketAddress = new InetSocketAddress(site, port);
                    // Only one connection is kept process-wide, so the previous global instance is
                    // closed first. If that instance is this one, closeSocket has just set isStop
                    // and nulled the listener, so both are restored for this call.
                    if (Command.socketClass != null) {
                        Command.socketClass.closeSocket();
                        if (Command.socketClass == SocketClass.this) {
                            isStop = false;
                            messageListener = msgListener;
                        }
                    }
                    client = new Socket();
                    // Waits at most 10000 ms (10 s) for the connect; a timeout throws and goes to
                    // the failure branch.
                    client.connect(socketAddress, 10000);
                    out = client.getOutputStream();
                    in = client.getInputStream();
                    Command.socketClass = SocketClass.this;
                    if (messageListener != null) {
                        messageListener.onProcessMessage(CMD.CONNECT_SUCCESS, null);
                    }
                    // The reader starts only after the streams are assigned, since getMessage
                    // reads from in.
                    thread.start();
                } catch (Exception e) {
                    Log.d(TAG, "connection fail,ip:" + site + ", port:" + port + "  e = " + e);
                    if (client != null) {
                        try {
                            client.close();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                    // A failure caused by closeSocket has set isStop, so it is not reported as
                    // CONNECT_FAILD.
                    if (!isStop) {
                        if (messageListener != null) {
                            messageListener.onProcessMessage(CMD.CONNECT_FAILD, null);
                        }
                    }
                    e.printStackTrace();

                }
            }
        };
        t.start();
    }

    public boolean isSocketConnected() {
        if (client == null || !client.isConnected() || client.isClosed()) {
            Log.e(TAG, "server not connect");
            return false;
        }
        return true;
    }

    /**
     * Does nothing when not connected, so messages sent before the connect finishes or after a
     * drop are lost without notice. Null data is sent with a null payload.
     */
    public void sendData(int uid, int cmd, Object data) {
        if (!isSocketConnected()) {
            return;
        }
        String jsonData = null;
        if (data != null) {
            jsonData = JSON.toJSONString(data);
        }
        Log.i(TAG, "k_test send cmd:" + cmd + " data:" + jsonData);
        XMessage message;
        message = new XMessage(uid, cmd, jsonData);

        try {
            // Locks the same monitor as the heartbeat reply in the reader thread, so the two
            // threads cannot mix parts of two frames in the stream.
            synchronized (this) {
                out.write(message.getBytes());
                out.flush();
            }
        } catch (IOException e) {
            // A write error is reported only if it left the socket unusable and closeSocket was
            // not the cause.
            if (!isSocketConnected()) {
                if(!isStop){
                    if (messageListener != null) {
                        messageListener.onProcessMessage(CMD.CONNECT_FAILD, null);
                    }
                }
            }
            e.printStackTrace();
        }
    }

    Thread thread = new Thread(new Runnable() {
        public void run() {

            Log.i(TAG, "start read message");
            // The loop ends once client is closed. Each error closes it, so a read failure reports
            // once and then the thread exits.
            while (isSocketConnected()) {
                try {
                    Log.e(TAG,
                            "reconnection 11 isSocketConnected="
                                    + isSocketConnected());
                    // createByInputStream blocks until a full frame arrives. Closing the socket in
                    // closeSocket makes the blocked read throw.
                    XMessage message = getMessage();
                    int cmd = message.getCmd();
                    if(cmd==CMD.HEARTBEAT){
                        // 心跳包，原样回应
                        System.out.println("收到心跳包");
                        synchronized (SocketClass.this) {
                            // The reply is an XMessage built with no arguments, written under the
                            // same lock as sendData.
                            out.write(new XMessage().getBytes());
                            out.flush();
                        }
                    }else {
                        String data = message.getData();
                        // With no listener, non-heartbeat messages are still read and then
                        // discarded, so the stream stays aligned on frame boundaries.
                        if (messageListener == null) {
                            continue;
                        }

                        // A listener exception is logged and swallowed, so one bad message does
                        // not end the read loop.
                        try {
                            messageListener.onProcessMessage(cmd, data);
                        } catch (Exception e) {
                            Log.e(TAG, "process message error, cmd:" + cmd, e);
                        }
                    }


                }
                catch (Exception e) {
                    Log.e(TAG, "reconnection 11 start 连接服务器失败");
                    e.printStackTrace();
                    if (client != null) {
                        try {
                            client.close();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                    if (!isSocketConnected()) {
                        if (!isStop) {
                        }
                    }
                    // After closeSocket, isStop is true and the listener is null, so a read error
                    // caused by stopping stays silent.
                    if (!isStop)
                        if (messageListener != null) {
                            messageListener.onProcessMessage(CMD.CONNECT_FAILD, null);
                        }
                    e.printStackTrace();
                }
            }
        }
    });
    private XMessage getMessage() throws IOException {
        return XMessage.createByInputStream(in);
    }

    /**
     * The listener is cleared and isStop set before closing, so the errors this close triggers in
     * the reader and connect threads have nothing to notify. The streams are closed before the
     * socket, and each close failure is only printed.
     */
    public void closeSocket() {
        messageListener = null;
        isStop = true;
        Log.i(TAG, "k_test closeSocket  messageListener = " + messageListener + "  isStop = " + isStop);
        if (client != null) {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                client.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public MessageListener getMessageListener() {
        return messageListener;
    }

    /**
     * Replaces the listener without touching isStop, so after closeSocket, failures stay
     * unreported even with a new listener.
     */
    public void setMessageListenerl(MessageListener messageListener) {
        this.messageListener = messageListener;
    }
}
