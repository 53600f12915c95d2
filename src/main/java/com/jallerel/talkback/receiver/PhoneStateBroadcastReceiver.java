/*
 * Pauses voice talk during a phone call and restores it afterwards. On a phone-state broadcast it
 * reads the current call state from TelephonyManager. When a call is active and the user is in a
 * channel, it stores that channel's id, password and no-password flag in static fields and leaves
 * the room. When the phone goes idle, it relaunches TalkActivity with the stored values plus
 * profile data from shared preferences. The fields are static so the saved state survives even if
 * each broadcast is handled by a different receiver object.
 */
package com.jallerel.talkback.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.jallerel.talkback.TalkActivity;
import com.jallerel.talkback.command.ConfigInfo;
import com.jallerel.talkback.function.TalkOP;

public class PhoneStateBroadcastReceiver extends BroadcastReceiver {
    private String TAG = "PhoneStateBroadcastReceiver";
    //是否需要重新加入频道
    static private boolean needRejoin = false;
    //是否无需密码
    static private boolean notNeedPass = false;
    //频道密码
    static private String password = "";
    //加入频道id
    static private int channelId;

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)){
            doReceivePhone(context,intent);
        }

    }

    public void doReceivePhone(Context context, Intent intent){
        String phoneNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
        TelephonyManager telephony = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        // The state comes from TelephonyManager, not from the broadcast extras, so it reflects the
        // phone at the moment this runs.
        int state = telephony.getCallState();
        switch(state){
            // There is no break here: RINGING falls through into the OFFHOOK case, so a ringing
            // phone already leaves the channel.
            case TelephonyManager.CALL_STATE_RINGING:{
                //响铃时
            }
            case TelephonyManager.CALL_STATE_OFFHOOK:{
                Log.i(TAG, "[Broadcast]通话中=" + phoneNumber);
                // One call can send both a RINGING and an OFFHOOK broadcast. needRejoin makes the
                // second one skip this block, so the values saved before exitRoom are kept.
                if(TalkOP.getInstance(context).getChannelId() > 0 && !needRejoin){
                    needRejoin = true;
                    //注意在通话中退出频道会保存，记住状态
                    notNeedPass = TalkOP.getInstance(context).isNotNeedPass();
                    password = TalkOP.getInstance(context).getPassword();
                    channelId = TalkOP.getInstance(context).getChannelId();
                    TalkOP.getInstance(context).exitRoom();
                }
                break;
            }
            case TelephonyManager.CALL_STATE_IDLE:{
                //在空闲时返回
                Log.i(TAG, "[Broadcast]电话挂断=" + phoneNumber);
                // A rejoin happens only if an earlier broadcast recorded an exit. An idle
                // broadcast with no prior call does nothing.
                if(needRejoin){
                    needRejoin = false;
                    // The server address and port come from ConfigInfo constants, not from the
                    // room that was left.
                    jumpToTalkChannel(context, channelId, ConfigInfo.CONNECT_IP,
                            ConfigInfo.PORT, password, notNeedPass);
                }
                break;
            }
        }
    }

    public void jumpToTalkChannel(Context context, int roomid, String tcp_service_ip, int tcp_service_port, String password, boolean notNeedPass){

        SharedPreferences mPrefs = context.getSharedPreferences("Panda_DATA", Context.MODE_PRIVATE);

        // Missing keys fall back to "-1" or "0". A stored value that is not numeric makes
        // Integer.parseInt throw NumberFormatException.
        int uid = Integer.parseInt(mPrefs.getString("CHANNEL_UID", "-1"));
        String nick = mPrefs.getString("WEIBO_USERNAME", "-1");
        String avatar = mPrefs.getString("CHANNEL_HEADICON", "-1");
        int age = Integer.parseInt(mPrefs.getString("CHANNEL_AGE", "0"));
        int sex = Integer.parseInt(mPrefs.getString("CHANNEL_SEX", "0"));
        String signature = mPrefs.getString("CHANNEL_SIGNATURE", "");

        Intent intent = new Intent(context, TalkActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is needed to start an Activity from a receiver's Context, which
        // is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("channelId", roomid);
        intent.putExtra("uid", uid);
        intent.putExtra("nick", nick);
        intent.putExtra("avatar", avatar);
        intent.putExtra("signature", signature);
        // age and sex are put as String extras, not ints.
        intent.putExtra("age", "" + age);
        intent.putExtra("sex", "" + sex);
        intent.putExtra("password", password);
        intent.putExtra("notNeedPass", notNeedPass);
        intent.putExtra("tcp_service_ip", tcp_service_ip);
        intent.putExtra("tcp_service_port", tcp_service_port);
        context.startActivity(intent);
    }

}
