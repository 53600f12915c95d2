/*
 * Runs one voice-chat channel session as a process-wide singleton, turning each server command (an
 * action code plus a JSON payload) into updates of cached room, seat, user, message and gift
 * state, then passing them on to a single TalkCallBack, app-wide broadcasts or EventBus. Outgoing
 * requests all go through sendMsg to ConnectOP. A session runs in order: getInstance, then connect
 * sends QUERY_DEVICE_PARAMETERS, the ANSWER_DEVICE_PARAMETERS reply triggers joinRoom, and
 * JOIN_ROOM_SUC stores roomData and starts audio. Audio goes through an AudioChannelHelper that
 * exists only between startPlayerAll and stopPlayerAll. A Handler serialises audio start/stop and
 * resends live-stream requests after 5 seconds, up to a shared limit, until the server replies.
 */
package com.jallerel.talkback.function;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dalravik.newbi.AudioCenter;
import com.dalravik.newbi.AudioChannelHelper;
import com.jallerel.talkback.UserMapActivity;
import com.jallerel.talkback.command.Command;
import com.jallerel.talkback.data.ButtonControl;
import com.jallerel.talkback.data.CMD;
import com.jallerel.talkback.data.ChannelButtonControl;
import com.jallerel.talkback.data.ChannelMessageInfo;
import com.jallerel.talkback.data.DeviceInfo;
import com.jallerel.talkback.data.Gift;
import com.jallerel.talkback.data.GiveGift;
import com.jallerel.talkback.data.InviteLive;
import com.jallerel.talkback.data.JoinRoom;
import com.jallerel.talkback.data.LiveInfo;
import com.jallerel.talkback.data.MusicListInfo;
import com.jallerel.talkback.data.MyLatLng;
import com.jallerel.talkback.data.ReGiftData;
import com.jallerel.talkback.data.RoomData;
import com.jallerel.talkback.data.SimpleMsg;
import com.jallerel.talkback.data.SpeakSeat;
import com.jallerel.talkback.data.UserData;
import com.jallerel.talkback.data.UserMoveChannel;
import com.jallerel.talkback.helper.ChatListMentionCacheHelper;
import com.jallerel.talkback.utils.BottomViewGiftAndRewardUtil;
import com.jallerel.talkback.utils.BottomViewGiftUtil;
import com.jallerel.talkback.utils.GiftImageLoaderUtil;
import com.jallerel.talkback.utils.RationList;
import com.jallerel.talkback.utils.Util;
import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.utils.DateUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.PrivacySettingUtils;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class TalkOP {

    private static final String TAG = TalkOP.class.getSimpleName();

    /**
     * Connection parameters saved by connect and replayed to joinRoom once the device-parameter
     * answer arrives, so a reconnect rejoins the same channel with the same password settings.
     */
    private int channelId;
    private String password;
    private boolean notNeedPass;
    private boolean isPass;
    private SharedPreferences mPrefs;
    private SharedPreferences.Editor editor;
    public static final String USER_TYPE = "USER_TYPE";
    /**
     * Milliseconds a live request waits before its handler message fires. If no matching server
     * reply has removed the message by then, the request is counted and resent.
     */
    private static final long LIVE_DELATE = 5000;//直播请求超时


    /**
     * Pending invitation from the latest NOTIFY_INVITE_OPEN_LIVE, stored with isClickLiveDialog
     * set to 1 before the state-3 event is posted, so the UI can read it when it reacts.
     */
    public InviteLive inviteLive=null;

    public static String user_nick = "";

    /**
     * The handler's "what" codes for live-request timeouts; 5, 6 and 7 stay clear of 2, 3 and 4,
     * which the same handler uses for audio start, mic start and mic stop.
     */
    public static final int OPEN_LIVE = 5;//开直播操作
    public static final int CLOSE_LIVE = 6;//关直播操作
    public static final int INVITE_OPEN_LIVE = 7;//邀请观众开直播操作
    /**
     * Attempt counter shared by all three live request kinds and kept across instances because it
     * is static. Worked trace: the first send runs at 1, the first timeout makes it 2 and resends,
     * the second makes it 3 and resends, the third makes it 4 and gives up and resets to 1. That
     * is three sends in total. A server reply that removes a pending message also resets it to 1.
     */
    private static int LIVE_COUNT = 1;//开直播请求计数
    private static final int MAX_LIVE_COUNT = 3;//开直播请求最大计数
    /**
     * Toast text shown only when every open-live attempt has timed out.
     */
    private String openLiveError="开直播失败！";
    private ArrayList<Integer> praiseUserList = new ArrayList<>();//直播点赞数统计

    /**
     * The one listener for room events. Every call site checks it for null, and it is set to null
     * after a kick-out so no later events reach the old screen.
     */
    private TalkCallBack callBack;

    /**
     * Singleton slot. exitRoom sets it to null, so the next getInstance builds a fresh object with
     * a new handler and headset receiver.
     */
    public static TalkOP talkOP;

    /**
     * Users currently in the room. The message listener replaces and edits it only inside
     * synchronized(userList).
     */
    private List<UserData> userList = new ArrayList<>();

    /**
     * True while the local mic is meant to be sending. The silence-detection callback reports
     * talking or silence only while this is set.
     */
    private boolean isRecord = false;
    /**
     * False after the user releases the mic by hand. That choice stops NOTIFY_RELIEVE_BAN_SPEAK
     * from reopening the mic on its own. A granted seat or clickTakeSpeack sets it back to true.
     */
    private boolean isSelfRecord = true;

    private Context context;

    private boolean isExit = false;
    /**
     * Whether the loudspeaker is on. It changes only through setPlay, and only while an
     * AudioChannelHelper exists.
     */
    private boolean isPlay = true;
    /**
     * Room snapshot from JOIN_ROOM_SUC or ROOM_INFO_UPDATE. It is null before joining and after
     * reset, and most request methods check for that.
     */
    public RoomData roomData;
    /**
     * Makes only the first successful join of this instance write Command.joinChannelTime. Later
     * rejoins after a reconnect keep the original time.
     */
    private boolean isFirst = true;

    public boolean isAttention = false;

    public String voice_title = "";

    /**
     * Index of the seat the local user holds, or -1 for none. It is set on REQUEST_TALK_SUC and
     * cleared by handler message 4 or by reset.
     */
    private int speakId = -1;
    public int getSpeakId() {
        return speakId;
    }

    /**
     * Device description returned for QUERY_DEVICE_PARAMETERS. It is handed to the
     * AudioChannelHelper when one is created and keeps its previous value if the answer is empty.
     */
    private DeviceInfo deviceInfo;
    private BroadcastReceiver headsetPlugReceiver;
    private AudioChannelHelper audioChannelHelper;
    private ChannelButtonControl buttonControl;
    /**
     * Last point balance pushed by the server through REMAINING_INTEGRAL.
     */
    private int remaining_integral;
    /**
     * Gifts sent or received during the session, in arrival order. getGive_gift_list_frist can
     * trim it to the newest two.
     */
    private List<GiveGift> give_gift_list = new ArrayList<>();

    /**
     * 存放频道消息
     */
    private RationList<ChannelMessageInfo> channelMessageList = new RationList<>();
    /**
     * 存放 @ 用户的消息
     */
    private ArrayList<ChannelMessageInfo> mentionUsersMessageList = new ArrayList<>();
    /**
     * 判断是否可以将接收到的@消息加入到@列表中
     */
    private boolean isCanAddMentionToList = true;
    /**
     * 频道@我消息列表最大值
     */
    public static final int METION_MAX_COUNT = 100;

    public ConcurrentLinkedQueue querue = new ConcurrentLinkedQueue();

    /**
     * Built only through getInstance, which passes the application context. The headset receiver
     * is registered here once per instance and unregistered in exitRoom.
     */
    private TalkOP(Context context) {
        this.context = context;
        mPrefs = context.getSharedPreferences("Panda_DATA", Context.MODE_PRIVATE);
        editor = mPrefs.edit();
        registerHeadsetPlugReceiver();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Codes 2, 3 and 4 move audio work out of the message listener onto this handler's
            // thread in arrival order. A join's start-playback message is therefore handled before
            // any later mic-start message, and startEncode relies on the helper that
            // startPlayerAll creates.
            switch (msg.what) {
                case 2:
                    startPlayerAll();
                    break;
                case 3:
                    startEncode();
                    ToastUtil.makeText(context, "上麦成功", Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    // stopEncode must run while speakId still holds the seat, because it only
                    // frees the mic when speakId is in range. Clearing speakId first would leave
                    // the mic open.
                    stopEncode();
                    startPlayAudio(speakId);
                    speakId = -1;
                    break;
                // This runs only if no OPEN_LIVE_SUC or OPEN_LIVE_FAILED reply removed the delayed
                // message. It counts the timeout and resends the same LiveInfo carried in msg.obj.
                case OPEN_LIVE:
                    LIVE_COUNT++;
                    if (LIVE_COUNT <= MAX_LIVE_COUNT) {
                        LiveInfo liveInfo=(LiveInfo)msg.obj;
                        openLive(liveInfo);
                    }else{
                        ToastUtil.makeText(context,openLiveError,Toast.LENGTH_SHORT).show();
                        LIVE_COUNT = 1;
                    }
                    L.i(TAG,"--->>>OPEN_LIVE OPEN_LIVE_COUNT:"+LIVE_COUNT);
                    break;
                // Same retry scheme for closing a live stream, but running out of attempts only
                // resets the counter and shows nothing.
                case CLOSE_LIVE:
                    LIVE_COUNT++;
                    if (LIVE_COUNT <= MAX_LIVE_COUNT) {
                        LiveInfo liveInfo=(LiveInfo)msg.obj;
                        closeLive(liveInfo);
                    } else {
                        LIVE_COUNT = 1;
                    }
                    L.i(TAG,"--->>>CLOSE_LIVE CLOSE_LIVE_COUNT:"+LIVE_COUNT);
                    break;
                // Retries the invitation until INVITE_OPEN_LIVE_BACK removes the pending message
                // or the attempts run out.
                case INVITE_OPEN_LIVE:
                    LIVE_COUNT++;
                    if (LIVE_COUNT <= MAX_LIVE_COUNT) {
                        InviteLive inviteLive = (InviteLive) msg.obj;
                        inviteOpenLive(inviteLive);
                    } else {
                        LIVE_COUNT = 1;
                    }
                    L.i(TAG,"--->>>INVITE_OPEN_LIVE INVITE_OPEN_LIVE_COUNT:"+LIVE_COUNT);
                    break;
            }
        }
    };


    /**
     * Added to ConnectOP by connect and removed by exitRoom. Each incoming action code selects one
     * case; several cases post UI work such as toasts and EventBus events through handler.
     */
    private ConnectOP.ReceiveListener messageListener = new ConnectOP.ReceiveListener() {

        @Override
        public void onReceiveMsg(int action, String json) {
            Log.i(TAG, "k_test receive cmd:" + action + " data:" + json);
            switch (action) {
                // The order matters: messages from an earlier room are cleared, roomData is parsed
                // before anything reads it, a zero location with the privacy share flag is sent,
                // audio start is queued, and then users, gifts and the callback follow.
                // getRoomUsers and getGiftList do nothing while roomData is null.
                case CMD.JOIN_ROOM_SUC:
                    if (isFirst) {
                        Command.joinChannelTime = System.currentTimeMillis();
                        isFirst = false;
                    }
                    synchronized (channelMessageList) {
                        channelMessageList.clear();
                    }
                    roomData = JSON.parseObject(json, RoomData.class);
                    sendLocation(0, 0, "0", PrivacySettingUtils.isLocationUpdate());
                    handler.sendEmptyMessage(2);
                    // The argument is ignored; the request uses roomData's room id.
                    getRoomUsers(0);
                    getGiftList();
                    if (callBack != null) {
                        callBack.onJoinRoomSuc(roomData);
                    }

                    // Location polling is requested only while the static UserMapActivity.isAction
                    // flag is set.
                    if (UserMapActivity.isAction) {
                        requestUsersLocation(0);
                    }

                    getAttentionState();
                    Log.i("infos", "isAttention    ------- >>>>>    1111");
                    break;
                case CMD.JOIN_ROOM_FAILD:
                    if (callBack != null) {
                        callBack.onJoinRoomFaild(JSON.parseObject(json, String.class));
                    }
                    break;
                // Replaces the whole cached list under its lock, then broadcasts the raw JSON so
                // other screens can parse their own copy.
                case CMD.GET_ROOM_USERS_SUC:
                    List<UserData> list_temp = JSON.parseArray(json, UserData.class);
                    synchronized (userList) {
                        userList.clear();
                        userList.addAll(list_temp);
                    }
                    Intent intent = new Intent("com.jallerel.talkback.room_list_data");
                    intent.putExtra("json", json);
                    context.sendBroadcast(intent);

                    if (callBack != null) {
                        callBack.onGetRoomUsersSuc(list_temp);
                    }
                    break;
                case CMD.GET_ROOM_USERS_FAILD:
                    if (callBack != null) {
                        callBack.onGetRoomUsersFaild(JSON.parseObject(json, String.class));
                    }
                    break;
                // Points the UDP audio target at the room's audio server and picks the port by
                // seat index. For example, seat 2 uses getAudioPorts()[2]. The seat is taken
                // locally and the mic started with message 3 only if the index also fits the
                // speaker array. An index outside the port array skips everything, including the
                // callback.
                case CMD.REQUEST_TALK_SUC:
                    SpeakSeat speakSeat = JSON.parseObject(json, SpeakSeat.class);
                    Command.udpSocketIp = roomData.getAudioServer();
                    if (speakSeat.getId() >= 0 && speakSeat.getId() < roomData.getAudioPorts().length) {
                        Command.udpSocketPort = roomData.getAudioPorts()[speakSeat.getId()];
                        if (speakSeat.getId() >= 0 && speakSeat.getId() < roomData.getSpeakers().length) {
                            speakId = speakSeat.getId();
                            Log.i(TAG,"speakId == "+speakId);
                            handler.sendEmptyMessage(3);
                            roomData.getSpeakers()[speakId] = speakSeat;
                        }
                        if (callBack != null) {
                            callBack.onRequestTalkSuc(JSON.parseObject(json, SpeakSeat.class));
                        }
                        // Winning a seat clears any earlier manual mic release.
                        isSelfRecord = true;

                    }

                    break;
                case CMD.TAKE_SEAT_FAIL:
                    if (callBack != null) {
                        callBack.onRequestTalkFail(JSON.parseObject(json, String.class));
                    }
                    break;
                // Frees the local seat, tells the callback which seat it was, clears the UDP
                // target, and queues message 4, which stops encoding and then resets speakId to
                // -1.
                case CMD.DOWN_TALK_SUC:
                    if (speakId >= 0 && speakId < roomData.getSpeakers().length) {
                        roomData.getSpeakers()[speakId].setUserData(null);
                        if (callBack != null) {
                            callBack.onDownTalkSuc(speakId);
                        }
                    }
                    Command.udpSocketIp = "";
                    Command.udpSocketPort = 0;
                    handler.sendEmptyMessage(4);
                    break;
                // Replaces the whole snapshot, so seat edits made locally since the last update
                // are dropped.
                case CMD.ROOM_INFO_UPDATE:
                    roomData = JSON.parseObject(json, RoomData.class);
                    if (callBack != null) {
                        callBack.onUserChange(roomData);
                    }
                    break;
                // Insertion is left to Util.addUser, which also receives the room's service-user
                // and master lists. The online count is bumped locally by one instead of being
                // re-fetched.
                case CMD.NOTIFY_SB_JOIN_ROOM:

                     final UserData joinUser = JSON.parseObject(json, UserData.class);
                    synchronized (userList) {
                        Util.addUser(joinUser, userList,roomData.getServiceUsers(), roomData.getMaster());
                    }

                    Intent intent11 = new Intent("com.jallerel.talkback.notify_sb_join_room");
                    intent11.putExtra("json", json);
                    context.sendBroadcast(intent11);

                    int c1 = getRoomData().getOnlineNum();
                    getRoomData().setOnlineNum(c1 + 1);
                    if (callBack != null) {
                        callBack.onNotifySbJoinRoom(joinUser);
                    }
                    break;
                // Walks backwards so removing an entry does not shift indices still to be visited.
                // Every entry with the leaving uid is removed, and the online count drops by one.
                case CMD.NOTIFY_SB_EXIT_ROOM:
                    final UserData exitUser = JSON.parseObject(json, UserData.class);
                    synchronized (userList) {
                        for (int i = userList.size() - 1; i >= 0; i--) {
                            if (userList.get(i) != null && userList.get(i).getUid() == exitUser.getUid()) {
                                userList.remove(i);
                            }
                        }
                    }

                    Intent intent1 = new Intent("com.jallerel.talkback.notify_sb_exit_room");
                    intent1.putExtra("json", json);
                    context.sendBroadcast(intent1);

                    int c = getRoomData().getOnlineNum();
                    getRoomData().setOnlineNum(c - 1);
                    if (callBack != null) {
                        callBack.onNotifySbExitRoom(exitUser);
                    }
                    break;
                // The seat object is replaced only when its id is in range. The callback is told
                // in every case.
                case CMD.NOTIFY_SB_TAKE_SEAT:
                    final SpeakSeat takeSeat = JSON.parseObject(json, SpeakSeat.class);
                    if (takeSeat.getId() >= 0 && takeSeat.getId() < roomData.getSpeakers().length) {
                        roomData.getSpeakers()[takeSeat.getId()] = takeSeat;
                    }
                    if (callBack != null) {
                        callBack.onNotifySbTakeSeat(takeSeat);
                    }
                    break;
                // Keeps the seat object and its ban flags but clears the occupant, then tells the
                // callback the seat is no longer talking so its indicator resets.
                case CMD.NOTIFY_SB_LEAVE_SEAT:
                    final SpeakSeat leaveSeat = JSON.parseObject(json, SpeakSeat.class);
                    if (leaveSeat.getId() >= 0 && leaveSeat.getId() < roomData.getSpeakers().length
                            && roomData.getSpeakers()[leaveSeat.getId()] != null) {
                        roomData.getSpeakers()[leaveSeat.getId()].setUserData(null);
                    }
                    if (callBack != null) {
                        callBack.onNotifySbLeaveSeat(leaveSeat);
                    }
                    // 刷新说话状态
                    if (callBack != null) {
                        callBack.onNotifyRefreshTalking(leaveSeat.getId(), false);
                    }
                    break;
                // Location data is not parsed here; it is broadcast as raw JSON for the map
                // screen.
                case CMD.USER_LOCATION:
                    Intent intent111 = new Intent("com.jallerel.talkback.room_user_location");
                    intent111.putExtra("json", json);
                    context.sendBroadcast(intent111);

                    break;
                // Ban and relieve replies all follow one pattern: replace the seat in range with
                // the server's version, then notify the callback.
                case CMD.BAN_SEAT_SUC:
                    final SpeakSeat ban_seat_seat = JSON.parseObject(json, SpeakSeat.class);
                    if (ban_seat_seat.getId() >= 0 && ban_seat_seat.getId() < roomData.getSpeakers().length) {
                        roomData.getSpeakers()[ban_seat_seat.getId()] = ban_seat_seat;
                    }
                    if (callBack != null) {
                        callBack.onBanSeatSuc(ban_seat_seat);
                    }
                    break;
                case CMD.BAN_SEAT_FAILD:
                    if (callBack != null) {
                        callBack.onBanSeatFaild(JSON.parseObject(json, String.class));
                    }
                    break;
                case CMD.BAN_SPEAK_SUC:
                    final SpeakSeat ban_speak_seat = JSON.parseObject(json, SpeakSeat.class);
                    if (ban_speak_seat.getId() >= 0 && ban_speak_seat.getId() < roomData.getSpeakers().length) {
                        roomData.getSpeakers()[ban_speak_seat.getId()] = ban_speak_seat;
                    }
                    if (callBack != null) {
                        callBack.onBanSpeakSuc(ban_speak_seat);
                    }
                    break;
                case CMD.BAN_SPEAK_FAILD:
                    if (callBack != null) {
                        callBack.onBanSpeakFaild(JSON.parseObject(json, String.class));
                    }
                    break;
                // The user list is not changed here; removal happens when the server sends
                // NOTIFY_SB_EXIT_ROOM.
                case CMD.KICK_OUT_USER_SUC:
                    final UserData kick_out_user = JSON.parseObject(json, UserData.class);
                    Intent kick_out_user_intent = new Intent("com.jallerel.talkback.kick_out_user_suc");
                    kick_out_user_intent.putExtra("json", json);
                    context.sendBroadcast(kick_out_user_intent);
                    if (callBack != null) {
                        callBack.onKickOutUserSuc(kick_out_user);
                    }
                    break;
                case CMD.KICK_OUT_USER_FAILD:
                    if (callBack != null) {
                        callBack.onKickOutUserFaild(JSON.parseObject(json, String.class));
                    }
                    break;
                case CMD.SET_LEAVE_SEAT_SUC:
                    final SpeakSeat set_leave_seat = JSON.parseObject(json, SpeakSeat.class);
                    if (callBack != null) {
                        callBack.onSetLeaveSeatSuc(set_leave_seat);
                    }
                    break;
                case CMD.SET_LEAVE_SEAT_FAILD:
                    if (callBack != null) {
                        callBack.onSetLeaveSeatFaild(JSON.parseObject(json, String.class));
                    }
                    break;
                case CMD.NOTIFY_BAN_SEAT:
                    final SpeakSeat notify_ban_seat_speakseat = JSON.parseObject(json, SpeakSeat.class);
                    if (roomData.getSpeakers().length > notify_ban_seat_speakseat.getId() && notify_ban_seat_speakseat.getId() >= 0) {
                        roomData.getSpeakers()[notify_ban_seat_speakseat.getId()] = notify_ban_seat_speakseat;
                    }
                    if (callBack != null) {
                        callBack.onNotifyBanSeat(notify_ban_seat_speakseat);
                    }
                    break;
                // The local user was kicked. The screen is told by broadcast, exitRoom runs on a
                // new thread so the listener does not block, the callback hears once more, and
                // then it is dropped so no later event reaches it.
                case CMD.NOTIFY_KICK_OUT:
                    final String notify_kick_out_string = JSON.parseObject(json, String.class);
                    Intent intentnotify = new Intent("com.jallerel.talkback.notify_user_out_room");
                    intentnotify.putExtra("data", notify_kick_out_string);
                    context.sendBroadcast(intentnotify);
                    new Thread() {
                        public void run() {
                            exitRoom();
                        }
                    }.start();

                    if (callBack != null) {
                        callBack.onNotifyKickOut(notify_kick_out_string);
                    }
                    callBack=null;
                    break;
                case CMD.NOTIFY_KICK_OUT_OTHER:
                    final UserData notify_kick_out_other_speakseat = JSON.parseObject(json, UserData.class);
                    if (callBack != null) {
                        callBack.onNotifyKickOutOther(notify_kick_out_other_speakseat);
                    }
                    break;
                // The mic is closed first, and then the user's own seat is marked as speech-banned
                // so the UI shows the ban.
                case CMD.NOTIFY_BAN_SPEAK:
                    final String notify_ban_speak_string = JSON.parseObject(json, String.class);
                    noSpeack();
                    if (speakId >= 0 && speakId < roomData.getSpeakers().length) {
                        if (roomData.getSpeakers()[speakId] != null) {
                            roomData.getSpeakers()[speakId].setBanSpeak(true);
                        }
                    }
                    if (callBack != null) {
                        callBack.onNotifyBanSpeak(notify_ban_speak_string);
                    }
                    break;
                case CMD.NOTIFY_BAN_SPEAK_OTHER:
                    final SpeakSeat notify_ban_speak_other_speakseat = JSON.parseObject(json, SpeakSeat.class);
                    if (roomData.getSpeakers().length > notify_ban_speak_other_speakseat.getId() && notify_ban_speak_other_speakseat.getId() >= 0) {
                        roomData.getSpeakers()[notify_ban_speak_other_speakseat.getId()] = notify_ban_speak_other_speakseat;
                    }
                    if (callBack != null) {
                        callBack.onNotifyBanSpeakOther(notify_ban_speak_other_speakseat);
                    }
                    break;
                // The server asked this user to leave the seat. Only DOWN_TALK is sent here; the
                // local seat, UDP and mic cleanup wait for DOWN_TALK_SUC.
                case CMD.NOTIFY_SET_LEAVE_SEAT:
                    final String notify_set_leave_seat_string = JSON.parseObject(json, String.class);
                    downTalk(speakId);
                    if (callBack != null) {
                        callBack.onNotifySetLeaveSeat(notify_set_leave_seat_string);
                    }
                    break;
                case CMD.NOTIFY_SET_LEAVE_SEAT_OTHER:
                    final SpeakSeat notify_set_leave_seat_other_speakseat = JSON.parseObject(json, SpeakSeat.class);
                    if (callBack != null) {
                        callBack.onNotifySetLeaveSeatOther(notify_set_leave_seat_other_speakseat);
                    }
                    break;
                case CMD.RELIEVE_BAN_SEAT_SUC:
                    final SpeakSeat relieve_ban_seat_suc_speakseat = JSON.parseObject(json, SpeakSeat.class);
                    if (relieve_ban_seat_suc_speakseat.getId() >= 0 && relieve_ban_seat_suc_speakseat.getId() < roomData.getSpeakers().length) {
                        roomData.getSpeakers()[relieve_ban_seat_suc_speakseat.getId()] = relieve_ban_seat_suc_speakseat;
                    }
                    if (callBack != null) {
                        callBack.onRelieveBanSeatSuc(relieve_ban_seat_suc_speakseat);
                    }
                    break;
                case CMD.RELIEVE_BAN_SEAT_FAILD:
                    final String relieve_ban_seat_faild_string = JSON.parseObject(json, String.class);
                    if (callBack != null) {
                        callBack.onRelieveBanSeatFaild(relieve_ban_seat_faild_string);
                    }
                    break;
                case CMD.RELIEVE_BAN_SPEAK_SUC:
                    final SpeakSeat relieve_ban_speak_suc_speakseat = JSON.parseObject(json, SpeakSeat.class);
                    if (relieve_ban_speak_suc_speakseat.getId() >= 0 && relieve_ban_speak_suc_speakseat.getId() < roomData.getSpeakers().length) {
                        roomData.getSpeakers()[relieve_ban_speak_suc_speakseat.getId()] = relieve_ban_speak_suc_speakseat;
                    }
                    if (callBack != null) {
                        callBack.onRelieveBanSpeakSuc(relieve_ban_speak_suc_speakseat);
                    }
                    break;
                case CMD.RELIEVE_BAN_SPEAK_FAILD:
                    final String relieve_ban_speak_faild_string = JSON.parseObject(json, String.class);
                    if (callBack != null) {
                        callBack.onRelieveBanSpeakFaild(relieve_ban_speak_faild_string);
                    }
                    break;
                case CMD.NOTIFY_RELIEVE_BAN_SEAT:
                    final SpeakSeat notify_relieve_ban_seat_string = JSON.parseObject(json, SpeakSeat.class);
                    if (notify_relieve_ban_seat_string.getId() >= 0 && notify_relieve_ban_seat_string.getId() < roomData.getSpeakers().length) {
                        roomData.getSpeakers()[notify_relieve_ban_seat_string.getId()] = notify_relieve_ban_seat_string;
                    }
                    if (callBack != null) {
                        callBack.onNotifyRelieveBanSeat(notify_relieve_ban_seat_string);
                    }
                    break;
                // When the lifted ban is on the local user's own seat, the mic reopens
                // automatically unless the user had released it by hand (isSelfRecord false).
                case CMD.NOTIFY_RELIEVE_BAN_SPEAK:
                    final SpeakSeat notify_relieve_ban_speak_string = JSON.parseObject(json, SpeakSeat.class);
                    if (notify_relieve_ban_speak_string.getId() >= 0 && notify_relieve_ban_speak_string.getId() < roomData.getSpeakers().length) {
                        roomData.getSpeakers()[notify_relieve_ban_speak_string.getId()] = notify_relieve_ban_speak_string;
                        // 允许我说话
                        if(notify_relieve_ban_speak_string.getUserData() != null && notify_relieve_ban_speak_string.getUserData().getUid() == Command.localUserData.getUid()) {
                            if(isSelfRecord) {
                                takeSpeack();
                            }
                        }
                    }
                    if (callBack != null) {
                        callBack.onNotifyRelieveBanSpeak(notify_relieve_ban_speak_string);
                    }
                    break;
                // Talking and silence notices only refresh the seat indicator; no state is stored.
                case CMD.NOTIFY_SB_IN_TALKING:
                    int seatId1=JSON.parseObject(json, Integer.class);
                    if (callBack != null) {
                        callBack.onNotifyRefreshTalking(seatId1, true);
                    }
                    break;
                case CMD.REQUEST_OTHER_TALK:
                    int seatid=JSON.parseObject(json, Integer.class);
                    if (callBack != null) {
                        callBack.onNotifyRequestTalk(seatid);
                    }
                    break;
                case CMD.REFRESH_TOPIC:
                    int channel_Id=JSON.parseObject(json, Integer.class);
                    if (callBack != null) {
                        callBack.onNotifyRefreshTopic(channel_Id);
                    }

                    break;
                case CMD.NOTIFY_SB_IN_SILENCE:
                    int seatId=JSON.parseObject(json, Integer.class);
                    if (callBack != null) {
                        callBack.onNotifyRefreshTalking(seatId, false);
                    }
                    break;
                // Second step of connecting: keep the reported device info unless the payload is
                // null or empty, then join with the parameters saved by connect. The same path
                // rejoins after reconnect or a new login.
                case CMD.ANSWER_DEVICE_PARAMETERS:
                    if (json != null) {
                        if (!json.equals("")) {
                            DeviceInfo deviceInfo = JSON.parseObject(json, DeviceInfo.class);
                            TalkOP.this.deviceInfo = deviceInfo;
                        }

                    }
                    joinRoom(channelId, password, notNeedPass);
                    break;
                // Incoming chat is added to the cached list, broadcast as raw JSON, and passed to
                // the callback.
                case CMD.SEND_MESSAGE:
                    ChannelMessageInfo mm = JSON.parseObject(json, ChannelMessageInfo.class);
                    addMessageToList(mm);
                    Intent intentww = new Intent("com.jallerel.talkback.recieve_channel_msg");
                    intentww.putExtra("data", json);
                    context.sendBroadcast(intentww);

                    if (callBack != null) {
                        callBack.onNotifyChannelMessage(mm);
                    }
                    break;
                // Music lists for other channels are dropped; only the current channelId is
                // broadcast.
                case CMD.MUSIC_LIST:
                    MusicListInfo musicListInfo = JSON.parseObject(json, MusicListInfo.class);
                    if (channelId == musicListInfo.getChannelId()) {
                        Intent intentmusic = new Intent("com.jallerel.talkback.recieve_channel_music_change");
                        intentmusic.putExtra("data", json);
                        context.sendBroadcast(intentmusic);
                    }
                    break;
                case CMD.PLAY_MUSIC_CALL_BACK:
                    String callState1 = JSON.parseObject(json, String.class);
                    Intent intentmusic = new Intent("com.jallerel.talkback.recieve_channel_music_play_call");
                    intentmusic.putExtra("data", callState1);
                    context.sendBroadcast(intentmusic);
                    break;
                case CMD.STOP_MUSIC_CALL_BACK:
                    String callState11 = JSON.parseObject(json, String.class);
                    Intent intentmusic1 = new Intent("com.jallerel.talkback.recieve_channel_music_stop_call");
                    intentmusic1.putExtra("data", callState11);
                    context.sendBroadcast(intentmusic1);
                    break;
                // The payload is a string "uid-type", split on the dash. For example "1024-3"
                // gives giveUid 1024 and failedType 3. Any payload that does not split into
                // exactly two parts is ignored.
                case CMD.GIVE_GIFT_FAILED:
                    String callState111 = JSON.parseObject(json, String.class);
                    if (callState111 != null && !callState111.equals("")) {
                        String[] ss = callState111.split("-");
                        if (ss != null && ss.length == 2) {
                            int giveUid = Integer.parseInt(ss[0]);
                            int failedType = Integer.parseInt(ss[1]);
                            giveGiftFailed(giveUid, failedType);
                            if (callBack != null) {
                                callBack.onNotifyGiveGiftFailed(giveUid, failedType);
                            }
                        }
                    }
                    break;
                // Local bookkeeping and the broadcast run before the callback, so the callback
                // sees the gift already in give_gift_list.
                case CMD.GIVE_GIFT_SUC:
                    GiveGift giveGift = JSON.parseObject(json, GiveGift.class);
                    giveGiftSuc(giveGift);
                    if (callBack != null) {
                        callBack.onNotifyGiveGiftSuc(giveGift);
                    }
                    break;
                case CMD.NOTIFY_GIVE_GIFT:
                    GiveGift giveGift1 = JSON.parseObject(json, GiveGift.class);
                    notifyGiveGift(giveGift1);
                    Log.e("ttt", "htmk-=callBack=" + callBack);
                    if (callBack != null) {
                        callBack.onNotifyGiveGift(giveGift1);
                    }
                    break;
                // onGiftList stores the raw JSON, not the parsed list.
                case CMD.GET_GIVE_GIFT_LIST:
                    Log.e("ttt", "htmk-=GET_GIVE_GIFT_LIST=");
                    JSON.parseArray(json, Gift.class);
                    onGiftList(json);
                    break;
                case CMD.DELETE_CHANNEL_MESSAGE:
                    onDeleteChannelMessage(json);
                    break;
                case CMD.DELETE_CHANNEL_MESSAGE_BACK_SUC:
                    onDeleteChannelMessageSuc(json);
                    break;
                case CMD.DELETE_CHANNEL_MESSAGE_BACK_FAILED:
                    ChannelMessageInfo callState1111111 = JSON.parseObject(json, ChannelMessageInfo.class);
                    onDeleteChannelMessageFailed(callState1111111);
                    break;
                case CMD.REMAINING_INTEGRAL:
                    int remaining_integral = JSON.parseObject(json, Integer.class);
                    setRemaining_integral(remaining_integral);
                    dealIntegal(remaining_integral);
                    if (callBack != null) {
                        callBack.onNotifyIntegal(remaining_integral);
                    }
                    break;
                // When the update is for the local user, the global Command.localUserData is
                // replaced. Cached chat messages by that user are then updated in every case.
                case CMD.UPDATE_USER_INFO:
                    UserData user = JSON.parseObject(json, UserData.class);
                    if (user.getUid() == Command.localUserData.getUid()) {
                        Command.localUserData = user;
                    }
                    upUserDataInMessage(user);
                    break;

                // Video is stopped through the callback before jumping, so the current screen
                // releases it before the new channel opens.
                case CMD.MOVE_USER_TO_OTHER:

                    if (callBack != null) {
                        callBack.onNotifyToStopVideo();
                    }
                    int cccid = JSON.parseObject(json, Integer.class);

                    moveToOther(context, cccid);
                    break;

                // Success and failure replies share one path: the server text is toasted on the
                // handler thread.
                case CMD.MOVE_USER_TO_OTHER_SUC:
                case CMD.MOVE_USER_TO_OTHER_FAILED:
                    try {
                        final String msg=JSON.parseObject(json, String.class);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.makeText(context,msg,Toast.LENGTH_LONG).show();
                            }
                        });
                    }catch(Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Parsing and mention handling are wrapped so a bad payload is only logged.
                case CMD.SEND_MENTION_MESSAGE:
                    try {
                        ArrayList<ChannelMessageInfo> channelMessageInfos= (ArrayList<ChannelMessageInfo>) JSON.parseArray(json, ChannelMessageInfo.class);
                        L.i(TAG,"--->>>channelMessageInfos size0:"+channelMessageInfos.size());
                        onReceiveMentionMessage(channelMessageInfos);
                    }catch(Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // A started stream is stored on the room with state 1 and posted on EventBus. The
                // live states in this file are 1 open, 2 closed, 3 invitation and 4 stop.
                case CMD.NOTIFY_OPEN_LIVE:
                    //直播开启通知
                    try {
                        LiveInfo liveInfo = JSON.parseObject(json, LiveInfo.class);
                        liveInfo.setState(1);
                        getInstance(context).getRoomData().setLiveInfo(liveInfo);
                        EventBus.getDefault().post(liveInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // The local channelId shadows the field, so the session's own channel id stays
                // unchanged. A new LiveInfo with state 2 and that id is posted after the room's
                // live info is cleared.
                case CMD.NOTIFY_CLOSE_LIVE:
                    //直播关闭通知
                    try {
                        int channelId = JSON.parseObject(json, Integer.class);
                        getInstance(context).getRoomData().setLiveInfo(null);
                        //发送关闭直播通知
                        LiveInfo liveInfo=new LiveInfo();
                        liveInfo.setState(2);
                        liveInfo.setChannelId(channelId);
                        EventBus.getDefault().post(liveInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // The reply cancels the pending open-live retry and resets the counter.
                case CMD.OPEN_LIVE_SUC://频道直播服务 开直播请求成功响应
                    L.i(TAG,"--->>>OPEN_LIVE_SUC");
                    try {
                        LiveInfo info1=JSON.parseObject(json,LiveInfo.class);
                        showToast("开直播成功!");
                        removeOpenLiveHandler();
                    }catch(Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // The retry is cancelled before the failure is shown, so a late timeout cannot
                // resend the request.
                case CMD.OPEN_LIVE_FAILED://频道直播服务 开直播请求失败响应
                    L.i(TAG,"--->>>OPEN_LIVE_FAILED");
                    try {
                        SimpleMsg open_live_simplemsg =JSON.parseObject(json,SimpleMsg.class);
                        removeOpenLiveHandler();
                        notifyOpenLiveFailMessage(open_live_simplemsg);
                    }catch(Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Any close reply cancels the close retry; its content is not checked.
                case CMD.CLOSE_LIVE_BACK://关闭直播服务 关闭直播请求成功响应
                    try {
                        SimpleMsg msg1=JSON.parseObject(json,SimpleMsg.class);
                        removeCloseLiveHandler();
                    }catch(Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case CMD.INVITE_OPEN_LIVE_BACK://频道直播服务 邀请观众说话/开直播请求响应
                    try {
                        SimpleMsg invite_open_live_simplemsg=JSON.parseObject(json,SimpleMsg.class);
                        inviteLiveOperation(invite_open_live_simplemsg);
                    }catch(Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // The invitation is kept in the public inviteLive field before the state-3 event
                // is posted, so handlers of that event can read it.
                case CMD.NOTIFY_INVITE_OPEN_LIVE://频道直播服务 邀请观众说话/开直播通知
                    try {
                        InviteLive invite_open_live =JSON.parseObject(json,InviteLive.class);
                        invite_open_live.setIsClickLiveDialog(1);
                        inviteLive = invite_open_live;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                LiveInfo info=new LiveInfo();
                                info.setState(3);
                                EventBus.getDefault().post(info);
                            }
                        });

                    }catch(Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case CMD.STOP_LIVE://频道直播服务 邀请观众下麦通知
                    try {
                        int to_uid=JSON.parseObject(json,Integer.class);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                LiveInfo info=new LiveInfo();
                                info.setState(4);
                                EventBus.getDefault().post(info);
                            }
                        });
                    }catch(Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // The button state is stored before the EventBus post, so subscribers calling
                // getButtonControl see the new value.
                case CMD.SWITH_LIVE_BUTTON:
                    try {
                        ButtonControl buttonControl=JSON.parseObject(json,ButtonControl.class);
                        setButtonControl(buttonControl);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                EventBus.getDefault().post(buttonControl);
                            }
                        });

                    }catch(Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Guest-seat replies toast only on failure; success changes nothing locally here.
                case CMD.NOTIFY_SET_GUESTS_POSITION:
                    try {
                        SimpleMsg simpleMsg=JSON.parseObject(json,SimpleMsg.class);
                        if(!simpleMsg.isSuc()){
                            showToast(simpleMsg.getMsg());
                        }
                    }catch(Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case CMD.NOTIFY_CANCLE_SER_GUESTS_POSITION:
                    try {
                        SimpleMsg simpleMsg=JSON.parseObject(json,SimpleMsg.class);
                        if(!simpleMsg.isSuc()){
                            showToast(simpleMsg.getMsg());
                        }
                    }catch(Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // 收到别人的打赏
                case CMD.REQUEST_GEIT_RETURB:
                    try {
                        ReGiftData reGiftData = JSON.parseObject(json, ReGiftData.class);
                        L.d("infos","REQUEST_GEIT_RETURB --> cmd 00");
                        if (callBack != null) {
                            L.d("infos","REQUEST_GEIT_RETURB --> cmd 11");
                            callBack.onNotifyAwardGift(reGiftData);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // After each login the device parameters are requested again. The answer leads to
                // joinRoom, so a new login also rejoins the saved channel.
                case CMD.USER_LOGIN_SUC:
                    Log.i(TAG, "k_test QUERY_DEVICE_PARAMETERS CONNECT_SUCCESS");
                    sendMsg(CMD.QUERY_DEVICE_PARAMETERS, AudioCenter.getInstance().getDeviceDesc());
                    if (callBack != null) {
                        callBack.onConnectSuc();
                    }
                    break;
                // Audio and room state are torn down (mic, channel, player, roomData, speakId)
                // before the callback hears of the failure.
                case CMD.CONNECT_FAILD:
                    reset();
                    if (callBack != null) {
                        callBack.onConnectFaild();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Posts through handler so the toast is created on the handler's thread, whichever thread
     * calls this.
     */
    private void showToast(final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.makeText(context,msg,Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 移除监听
     */
    private void removeOpenLiveHandler() {
        // The counter is reset only if a retry was actually pending, so a late duplicate reply
        // does not disturb an active retry of another kind.
        if(handler.hasMessages(OPEN_LIVE)){
            handler.removeMessages(OPEN_LIVE);
            LIVE_COUNT=1;
        }
    }
    /**
     * Toasts and posts the closed (state 2) event only when the reply is a failure with non-empty
     * text. A null reply or a failure with no text does nothing.
     */
    private void notifyOpenLiveFailMessage(final SimpleMsg open_live_simplemsg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (open_live_simplemsg != null) {
                    String msg = open_live_simplemsg.getMsg();
                    boolean isSuc = open_live_simplemsg.isSuc();
                    if (!isSuc && !TextUtils.isEmpty(msg)) {
                        showToast(msg);
                        LiveInfo info = new LiveInfo();
                        info.setState(2);
                        EventBus.getDefault().post(info);
                    }
                }
            }
        });
    }

    /**
     * 移除关直播监听
     */
    private void removeCloseLiveHandler() {
        if(handler.hasMessages(CLOSE_LIVE)){
            handler.removeMessages(CLOSE_LIVE);
            LIVE_COUNT=1;
        }
    }

    /**
     * 移除邀请开直播监听
     */
    private void removeInviteOpenLiveHandler() {
        if(handler.hasMessages(INVITE_OPEN_LIVE)){
            handler.removeMessages(INVITE_OPEN_LIVE);
            LIVE_COUNT=1;
        }
    }

    /**
     * 邀请直播情况下的消息反馈操作
     * @param invite_open_live_simplemsg
     */
    private void inviteLiveOperation(final SimpleMsg invite_open_live_simplemsg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                String msg= invite_open_live_simplemsg.getMsg();
                boolean isSuc= invite_open_live_simplemsg.isSuc();
                if(!isSuc&&!TextUtils.isEmpty(msg)){
                    showToast(msg);
                }
                removeInviteOpenLiveHandler();
            }
        });
    }

    /**
     * 通过反射调用跳转页面，进入指定频道
     */
    public void moveToOther(Context context, int channelId) {
        try {
            Class<?> threadClazz = Class.forName("com.PublicJumpMethod");
            Method method = threadClazz.getMethod("jumpActivity", Context.class, String.class, GGList.class);

            GGList ggList = new GGList();
            ggList.setHt_type("2");
            ggList.setHt_id(channelId + "");
            ggList.setNoShowJumpOtherChannelDialog(true);
            method.invoke(null, context, "", ggList);

            return;
        } catch (Exception e) {
            Log.e("onMoveUserToOther", "onMoveUserToOther异常");
            e.printStackTrace();
            return;
        }
    }


    /**
     * Calls remove until it reports nothing left, so every entry that remove matches is dropped,
     * not just the first. Other screens get the deletion by broadcast, and broadcast errors are
     * swallowed.
     */
    protected void onDeleteChannelMessage(String json) {
        ChannelMessageInfo channelMessageInfo = JSON.parseObject(json, ChannelMessageInfo.class);
        while (removeMessageFromList(channelMessageInfo)){
            // 删除相似消息
        }
        Intent delete_content_suc = new Intent("com.jallerel.talkback.delete_channel_content");
        delete_content_suc.putExtra("channelMessageInfo", json);
        try {
            context.sendBroadcast(delete_content_suc);
        } catch (Exception e) {

        }
    }
    /**
     * Incoming mention batches go to the front of the mention list, filtered to those naming this
     * user.
     */
    protected void onReceiveMentionMessage(ArrayList<ChannelMessageInfo> channelMessageInfos) {
        addMentionUsersMessagesToListByFirst(channelMessageInfos);//倒序
    }


    /**
     * Same local removal as a pushed delete, but broadcast under the success action that answers
     * this user's own delete request.
     */
    protected void onDeleteChannelMessageSuc(String json) {
        ChannelMessageInfo channelMessageInfo = JSON.parseObject(json, ChannelMessageInfo.class);
        while (removeMessageFromList(channelMessageInfo)){
            // 删除相似消息
        }
        Intent delete_content_suc = new Intent("com.jallerel.talkback.delete_content_suc");
        delete_content_suc.putExtra("channelMessageInfo", json);
        try {
            context.sendBroadcast(delete_content_suc);
        } catch (Exception e) {

        }
    }

    private void dealIntegal(int remaining_integral) {
        Intent flush_intent = new Intent("com.jallerel.talkback.notify_flush_integal");
        flush_intent.putExtra("integal", remaining_integral);
        try {
            context.sendBroadcast(flush_intent);
        } catch (Exception e) {

        }
    }

    /**
     * The failed message is not used; the broadcast carries no payload.
     */
    protected void onDeleteChannelMessageFailed(ChannelMessageInfo channelMessageInfo) {
        Intent delete_content_fail = new Intent("com.jallerel.talkback.delete_content_fail");
        context.sendBroadcast(delete_content_fail);
    }

    /**
     * Only sends the request. The local copy is removed when DELETE_CHANNEL_MESSAGE_BACK_SUC comes
     * back.
     */
    public void deleteChannelMessage(ChannelMessageInfo channelMessageInfo) {
        sendMsg(CMD.DELETE_CHANNEL_MESSAGE, channelMessageInfo);
    }

    /**
     * @param liveInfo 开直播
     */
    public void openLive(LiveInfo liveInfo) {
        sendMsg(CMD.OPEN_LIVE, liveInfo);
        Message msg=new Message();
        msg.obj = liveInfo;
        msg.what = OPEN_LIVE;
        handler.sendMessageDelayed(msg,LIVE_DELATE);
    }

    /**
     * @param liveInfo 关直播
     */
    public void closeLive(LiveInfo liveInfo) {
        sendMsg(CMD.CLOSE_LIVE, liveInfo);
        Message msg=new Message();
        msg.obj = liveInfo;
        msg.what = CLOSE_LIVE;
        handler.sendMessageDelayed(msg,LIVE_DELATE);
    }

    /**
     * @param otherUid 关闭其他用户直播
     */
    public void stopOtherLive(int otherUid) {
        L.i(TAG,"--->>>stopOtherLive otherUid:"+otherUid);
        sendMsg(CMD.STOP_OTHER_LIVE, otherUid);
    }

    /**
     * @param inviteLive 邀请观众说话/即上即下
     */
    public void inviteOpenLive(InviteLive inviteLive) {
        L.i(TAG,"--->>>inviteOpenLive otherUid:"+inviteLive.getToUid());
        sendMsg(CMD.INVITE_OPEN_LIVE, inviteLive);
        Message msg=new Message();
        msg.obj = inviteLive;
        msg.what = INVITE_OPEN_LIVE;
        handler.sendMessageDelayed(msg,LIVE_DELATE);
    }

    public void getAttentionState() {
    }


    /**
     * Creates the instance on first use with the application context, so the activity passed in is
     * not held. The live-request counter is reset at the same time.
     */
    public static TalkOP getInstance(Context context) {
        if (talkOP == null) {
            LIVE_COUNT = 1;
            talkOP = new TalkOP(context.getApplicationContext());
        }
        return talkOP;
    }

    /**
     * Saves the join parameters, starts listening, and asks for device parameters. Joining happens
     * only after the answer arrives, so joinRoom should not be called directly for the first join.
     */
    public void connect(int channelId, String password, boolean notNeedPass, boolean isPass) {
        this.channelId = channelId;
        this.password = password;
        this.notNeedPass = notNeedPass;
        this.isPass = isPass;
        ConnectOP.getInstance(context).addReceiveListener(messageListener);
        Log.i(TAG, "k_test QUERY_DEVICE_PARAMETERS connect");
        sendMsg(CMD.QUERY_DEVICE_PARAMETERS, AudioCenter.getInstance().getDeviceDesc());
    }

    /**
     * Tears down audio and room state, then restarts the device-parameter and join sequence with
     * the saved parameters. The listener stays registered.
     */
    private void reconnect() {
        reset();
        Log.i(TAG, "k_test QUERY_DEVICE_PARAMETERS reconnect");
        sendMsg(CMD.QUERY_DEVICE_PARAMETERS, AudioCenter.getInstance().getDeviceDesc());
    }

    /**
     * stopEncode runs first because it reads speakId and roomData, which are cleared at the end.
     * exitChannel is called only if a room was joined, and stopPlayerAll frees the helper and sets
     * it to null.
     */
    private void reset() {
        stopEncode();
        if (roomData != null) {
            if (audioChannelHelper != null) {
                audioChannelHelper.exitChannel();
            }
        }
        stopPlayerAll();
        roomData = null;
        speakId = -1;
    }

    // 重连
    public void refreshConnect() {
        reconnect();
    }

    /**
     * Only frees audio playback; the room and the listener stay as they are.
     */
    public void stop() {
        stopPlayerAll();
    }

    /**
     * 用户主动释放话筒
     */
    public void clickNoSpeack() {
        isSelfRecord = false;
        noSpeack();
    }

    /**
     * 用户主动点击话筒
     */
    public boolean clickTakeSpeack() {
        if (takeSpeack()) {
            isSelfRecord = true;
            return true;
        }
        return false;
    }

    /**
     * 系统发起的释放说话
     */
    public void noSpeack() {
        audioChannelHelper.noSpeack();
        setRecord(false);
    }

    /**
     * 系统发起的允许说话请求
     */
    public boolean takeSpeack() {
        if (roomData != null && speakId >= 0) {
            audioChannelHelper.takeSpeack();
            setRecord(true);
            return true;
        }
        return false;
    }

    public void setCallBack(TalkCallBack callBack) {
        this.callBack = callBack;
    }

    public TalkCallBack getCallBack() {
        return callBack;
    }

    /**
     * Receiver for every room event handled by the message listener. Methods are called from the
     * listener's thread unless the case posts through handler.
     */
    public interface TalkCallBack {
        void onUserChange(RoomData roomData);

        void onJoinRoomSuc(RoomData roomData);

        void onJoinRoomFaild(String string);

        void onGetRoomUsersSuc(List<UserData> result);

        void onGetRoomUsersFaild(String string);

        void onNotifySbJoinRoom(UserData result);

        void onNotifySbExitRoom(UserData result);

        void onNotifySbTakeSeat(SpeakSeat result);

        void onRequestTalkSuc(SpeakSeat result);

        void onRequestTalkFail(String string);

        void onDownTalkSuc(int speakerId);

        void onNotifySbLeaveSeat(SpeakSeat result);

        void onBanSeatSuc(SpeakSeat result);

        void onBanSeatFaild(String string);

        void onBanSpeakSuc(SpeakSeat result);

        void onBanSpeakFaild(String string);

        void onKickOutUserSuc(UserData result);

        void onKickOutUserFaild(String string);

        void onSetLeaveSeatSuc(SpeakSeat result);

        void onSetLeaveSeatFaild(String string);

        void onNotifyBanSeat(SpeakSeat result);

        void onNotifyKickOut(String result);

        void onNotifyKickOutOther(UserData result);

        void onNotifyBanSpeak(String result);

        void onNotifyBanSpeakOther(SpeakSeat result);

        void onNotifySetLeaveSeat(String result);

        void onNotifySetLeaveSeatOther(SpeakSeat result);

        void onRelieveBanSeatSuc(SpeakSeat result);

        void onRelieveBanSeatFaild(String string);

        void onRelieveBanSpeakSuc(SpeakSeat result);

        void onRelieveBanSpeakFaild(String string);

        void onNotifyRelieveBanSeat(SpeakSeat result);

        void onNotifyRelieveBanSpeak(SpeakSeat result);

        void onConnectSuc();

        void onConnectFaild();

        void onNotifyRefreshTalking(int seatId, boolean isTalking);

        void onNotifyChannelMessage(ChannelMessageInfo channelMessageInfo);

        void onNotifyRefreshTopic(int channle_id);

        void onNotifyRequestTalk(int seat_id);

        void onNotifyFinish(String msg);

        void onNotifyHeadsetOn(boolean bool);

        void onNotifyGiveGiftSuc(GiveGift giveGift);

        void onNotifyGiveGiftFailed(int giveUid, int failed_type);

        void onNotifyGiveGift(GiveGift giveGift);

        void onNotifyIntegal(int integal);

        void onNotifyToStopVideo();

        void onNotifyAwardGift( ReGiftData giftData);
        void changeNick(int seatId);
    }

    /**
     * Failure details go out as int extras, uid and failed_type.
     */
    private void giveGiftFailed(int uid, int failed_type) {
        Intent intentgiftlist = new Intent("com.jallerel.talkback.notify_give_gift_failed");
        intentgiftlist.putExtra("uid", uid);
        intentgiftlist.putExtra("failed_type", failed_type);
        context.sendBroadcast(intentgiftlist);
    }

    /**
     * The gift's last-use time is stamped in both bottom gift panels, the gift is appended to the
     * session list, and it is broadcast.
     */
    protected void giveGiftSuc(GiveGift giveGift) {
        BottomViewGiftUtil.updateLastTime(giveGift.getGift_id(), System.currentTimeMillis());
        BottomViewGiftAndRewardUtil.updateLastTime(giveGift.getGift_id(), System.currentTimeMillis());
        give_gift_list.add(giveGift);

        Intent intentgiftlist = new Intent("com.jallerel.talkback.notify_give_gift_suc");
        intentgiftlist.putExtra("gift", giveGift);
        context.sendBroadcast(intentgiftlist);
    }

    protected void notifyGiveGift(GiveGift giveGift) {
        give_gift_list.add(giveGift);
        Intent intentgiftlist = new Intent("com.jallerel.talkback.notify_give_gift");
        intentgiftlist.putExtra("gift", giveGift);
        context.sendBroadcast(intentgiftlist);
    }

    /**
     * The raw JSON is stored first, listeners are told, and then the list is read back from
     * storage to preload gift images. The images therefore follow what Util kept, not just the
     * argument.
     */
    protected void onGiftList(String giftList) {
        Util.setGiftData(context, giftList);

        Intent intentgiftlist = new Intent("com.jallerel.talkback.notify_gift_list");
        context.sendBroadcast(intentgiftlist);

        ArrayList<Gift> giftList2 = (ArrayList<Gift>) JSON.parseArray(Util.getGiftData(context), Gift.class);
        GiftImageLoaderUtil.getInstance(context).loadImageUrlList(giftList2);
    }

    /**
     * @param userid  要移动的用户id
     * @param channelId 目标频道
     */
    public void moveUserToOther(int userid, int channelId) {
        UserMoveChannel userMoveChannel = new UserMoveChannel();
        userMoveChannel.setUid(userid);
        userMoveChannel.setChannelId(channelId);
        sendMsg(CMD.MOVE_USER_TO_OTHER, userMoveChannel);
    }

    public void joinRoom(int roomId, String password, boolean notNeedPass) {
        JoinRoom joinRoom = new JoinRoom();
        joinRoom.setRoomId(roomId);
        joinRoom.setNotNeedPass(notNeedPass);
        joinRoom.setPassword(password);
        sendMsg(CMD.JOIN_ROOM, joinRoom);
    }

    /**
     * Unhooks the listener first so no command arrives mid-teardown, then drops the singleton,
     * pending queue, mention list and headset receiver. If a room was joined, the audio channel is
     * left, EXIT_ROOM is sent with the room id, playback is freed, and a closed-live event is
     * posted. Without a room only playback is freed.
     */
    public void exitRoom() {
        ConnectOP.getInstance(context).removeReceiveListener(messageListener);
        isExit = true;
        channelId = 0;
        talkOP = null;
        querue.clear();
        clearMentionUsersList();

        if (headsetPlugReceiver != null) {
            try {
                context.getApplicationContext().unregisterReceiver(headsetPlugReceiver);
            } catch (Exception e) {
            }
        }
        if (roomData == null) {
            stop();
        } else {
            if (audioChannelHelper != null) {
                audioChannelHelper.exitChannel();
            }
            ChatListMentionCacheHelper.saveChatListMentionToCache(context, String.valueOf(roomData.getRoomId()), mentionUsersMessageList);
            sendMsg(CMD.EXIT_ROOM, roomData.getRoomId());
            stop();
            closeLive();
        }

    }

    /**
     * Local only: posts the state-2 event without contacting the server, unlike
     * closeLive(LiveInfo).
     */
    private void closeLive() {
        LiveInfo info=new LiveInfo();
        info.setState(2);
        EventBus.getDefault().post(info);
    }

    /**
     * The roomId parameter is ignored; the joined room's id is used, and nothing is sent before
     * joining. The two location methods below follow the same rule.
     */
    public void getRoomUsers(int roomId) {
        if (roomData != null)
            sendMsg(CMD.GET_ROOM_USERS, roomData.getRoomId());
    }

    public void requestUsersLocation(int roomId) {
        if (roomData != null)
            sendMsg(CMD.QUEST_LOCATION, roomData.getRoomId());
    }

    public void exitUsersLocation(int roomId) {
        if (roomData != null)
            sendMsg(CMD.EXIT_LOCATION, roomData.getRoomId());
    }

    /**
     * Convenience overload with isTakeSeat false, so all local permission checks run.
     */
    public SpeakSeat requestTalk(int speakerId, Context context) {
        return requestTalk(context, speakerId, false);
    }

    /**
     * Returns the seat the UI should show a menu for, or null after sending a request or refusing
     * with a toast. isTakeSeat true sends at once with no checks. Otherwise: tapping your own seat
     * returns it. Masters and service users get seat 0 back if occupied, are refused if already
     * seated elsewhere, and otherwise fall through to the request; other seats are always
     * returned, created empty if missing, and never requested here. Regular users get occupied
     * seats back, are refused for banned, guest-only, already-seated or seat-0 cases, and
     * otherwise the request is sent.
     */
    public SpeakSeat requestTalk(Context context, int speakerId, boolean isTakeSeat) {
        if (roomData != null) {
            if (isTakeSeat) {
                sendMsg(CMD.REQUEST_TALK, speakerId);
            } else {
                // From here on toasts use the caller's context instead of the application context
                // set by getInstance.
                this.context = context;

                if (speakId == speakerId && speakerId >= 0) {
                    return roomData.getSpeakers()[speakerId];
                } else {
                    Log.i(TAG,"speakerId 000 == "+speakerId);

                    if (roomData.getMaster().contains(Command.localUserData.getUid())
                            || (roomData.getServiceUsers() != null && roomData.getServiceUsers().contains(Command.localUserData.getUid()))) {
                        if (speakerId == 0) {
                            if (roomData.getSpeakers()[speakerId] != null && roomData.getSpeakers()[speakerId].getUserData() != null) {
                                return roomData.getSpeakers()[speakerId];
                            }
                            if (speakId >= 0) {
                                ToastUtil.makeText(context, "你正在麦上", Toast.LENGTH_SHORT).show();
                                return null;
                            }
                        } else {
                            if (roomData.getSpeakers()[speakerId] != null) {
                                Log.i(TAG, roomData.getSpeakers()[speakerId].isBanSeat() + "");
                                return roomData.getSpeakers()[speakerId];
                            } else {
                                SpeakSeat sp = new SpeakSeat();
                                sp.setId(speakerId);
                                roomData.getSpeakers()[speakerId] = sp;
                                return sp;
                            }
                        }

                    } else {
                        if (roomData.getSpeakers()[speakerId] != null) {
                            if (roomData.getSpeakers()[speakerId].getUserData() != null) {
                                return roomData.getSpeakers()[speakerId];
                            }

                            if (roomData.getSpeakers()[speakerId].isBanSeat()&&(!roomData.getSpeakers()[speakerId].isSetGuest())) {
                                ToastUtil.makeText(context, "当前麦已被禁封", Toast.LENGTH_SHORT).show();
                                return null;
                            }

                            if (roomData.getSpeakers()[speakerId].isSetGuest() && !roomData.getGuestsList().contains(Command.localUserData.getUid())) {
                                ToastUtil.makeText(context, "你不是嘉宾，不能上该麦", Toast.LENGTH_SHORT).show();
                                return null;
                            }

                            if (speakId >= 0) {
                                ToastUtil.makeText(context, "你正在麦上", Toast.LENGTH_SHORT).show();
                                return null;
                            }

                            if (speakerId == 0) {
                                ToastUtil.makeText(context, "你不是主持人", Toast.LENGTH_SHORT).show();
                                return null;
                            }
                        } else {

                            if (speakId >= 0) {
                                ToastUtil.makeText(context, "你正在麦上", Toast.LENGTH_SHORT).show();
                                return null;
                            }
                            if (speakerId == 0) {
                                ToastUtil.makeText(context, "你不是主持人", Toast.LENGTH_SHORT).show();
                                return null;
                            }
                            Log.i(TAG,"speakerId 2222 == "+speakerId);
                        }
                        Log.i(TAG,"speakerId 3333 == "+speakerId);
                    }
                    sendMsg(CMD.REQUEST_TALK, speakerId);
                }
            }
        }
        return null;
    }

    // 管理员/主持人 抢麦
    public void masterRequestTalk(int speakerId) {
        if (roomData != null) {
            if (speakId >= 0) {
                ToastUtil.makeText(context, "你正在麦上", Toast.LENGTH_SHORT).show();
                return;
            }
            if (roomData.getSpeakers()[speakerId] != null && roomData.getSpeakers()[speakerId].isBanSeat()&&(!roomData.getSpeakers()[speakerId].isSetGuest())) {
                ToastUtil.makeText(context, "当前麦已被禁封", Toast.LENGTH_SHORT).show();
                return;
            }
            if (roomData.getSpeakers()[speakerId] != null && roomData.getSpeakers()[speakerId].getUserData() != null) {
                ToastUtil.makeText(context, "当前麦已被占用", Toast.LENGTH_SHORT).show();
                return;
            }
            if (roomData.getSpeakers()[speakerId] != null&&roomData.getSpeakers()[speakerId].isSetGuest()&&(!talkOP.getRoomData().getGuestsList().contains(Command.localUserData.getUid()))) {
                ToastUtil.makeText(context, "你不是嘉宾，不能上该麦", Toast.LENGTH_SHORT).show();
                return;
            }
            sendMsg(CMD.REQUEST_TALK, speakerId);

        }
    }

    // 管理员/主持人 请谁谁上麦
    public void requestOtherTalk(int speakerId, int uid) {
        sendMsg(CMD.REQUEST_OTHER_TALK, speakerId+"-"+uid);
    }

    // 下麦
    public void downTalk(int speakerId) {
        sendMsg(CMD.DOWN_TALK, speakerId);
        if (callBack != null) {
            callBack.changeNick(speakerId);
        }
    }

    public void setMusicVolume(double volume) {
        sendMsg(CMD.SET_MUSIC_VOLUME, volume);
    }


    /**
     * The local user's uid from Command.localUserData is always attached. The join path calls this
     * with zero coordinates and speed "0".
     */
    public void sendLocation(double latitude, double longitude, String speed, boolean isShareGPS) {
        MyLatLng latLng = new MyLatLng();
        latLng.setUid(Command.localUserData.getUid());
        latLng.setLatitude(latitude);
        latLng.setLongitude(longitude);
        latLng.setShareGPS(isShareGPS);
        latLng.setSpeed(speed);
        sendMsg(CMD.SEND_LOCATION, latLng);
    }

    public void setLeaveSeat(int seatId) {
        sendMsg(CMD.SET_LEAVE_SEAT, seatId);
    }

    // 管理员/主持人 禁封某个麦
    public void banSeat(int seatId) {
        sendMsg(CMD.BAN_SEAT, seatId);
    }

    // 管理员/主持人 封锁某个麦的话筒
    public void banSpeak(int seatId) {
        sendMsg(CMD.BAN_SPEAK, seatId);
    }

    public void relieveBanSpeak(int seatId) {
        sendMsg(CMD.RELIEVE_BAN_SPEAK, seatId);
    }

    public void relieveBanSeat(int seatId) {
        sendMsg(CMD.RELIEVE_BAN_SEAT, seatId);
    }

    /**
     * Refuses with a toast when the index is out of range or the seat is empty. Otherwise it kicks
     * the occupant by uid.
     */
    public void kickOutBySeatId(int seatId) {
        if (seatId >= 0 && seatId < roomData.getSpeakers().length) {
            if (roomData.getSpeakers()[seatId] != null && roomData.getSpeakers()[seatId].getUserData() != null) {
                sendMsg(CMD.KICK_OUT_USER, roomData.getSpeakers()[seatId].getUserData().getUid());
            } else {
                ToastUtil.makeText(context, "该麦没人", Toast.LENGTH_SHORT).show();
            }
        } else {
            ToastUtil.makeText(context, "没有该麦", Toast.LENGTH_SHORT).show();
        }
    }

    public void kickOutByUserId(int userId) {
        sendMsg(CMD.KICK_OUT_USER, userId);
    }

    /**
     * Uses the channelId saved by connect, not roomData's room id, though it still needs a joined
     * room.
     */
    public void getMusicList() {
        if (roomData != null) {
            sendMsg(CMD.GET_MUSIC_LIST, channelId);
        }
    }

    public void playMusic(int id) {
        if (roomData != null) {
            sendMsg(CMD.PLAY_MUSIC, id);
        }
    }

    public void stopMusic(int id) {
        if (roomData != null) {
            sendMsg(CMD.STOP_MUSIC, id);
        }
    }

    public void setGuests(int seatId) {
        sendMsg(CMD.SET_GUESTS_POSITION, seatId);
    }

    public void cancleSetGuests(int seatId) {
        sendMsg(CMD.CANCLE_SER_GUESTS_POSITION, seatId);
    }


    /**
     * Sends first, then fills the local copy with the local user and the current time and adds it
     * to the cached list, so one's own message shows without waiting for the server echo.
     */
    public void sendChannelMessage(ChannelMessageInfo channelMessageInfo) {
        if (roomData != null) {
            sendMsg(CMD.SEND_MESSAGE, channelMessageInfo);
            channelMessageInfo.setUserData(Command.localUserData);

            channelMessageInfo.setCreate_ts(DateUtils.getFormatCurrentTime());
            addMessageToList(channelMessageInfo);
        }
    }

    /**
     * Builds the message from the joined room id, type and text, then sends it and adds the same
     * local copy as the other overload.
     */
    public void sendChannelMessage(int type, String msg1, String location_path) {
        if (roomData != null) {
            ChannelMessageInfo msg = new ChannelMessageInfo(roomData.getRoomId(), type, msg1);
            sendMsg(CMD.SEND_MESSAGE, msg);
            msg.setUserData(Command.localUserData);

            msg.setCreate_ts(DateUtils.getFormatCurrentTime());
            msg.setMessage(msg1);
            addMessageToList(msg);
        }
    }

    public void getGiftList() {
        if (roomData != null) {
            sendMsg(CMD.GET_GIVE_GIFT_LIST, roomData.getRoomId());
        }
    }
    /**
     * The answer comes back as REMAINING_INTEGRAL, which updates the stored balance and broadcasts
     * it.
     */
    public void getRemainingIntegral() {
        if (roomData  != null) {
            sendMsg(CMD.GET_REMAINING_INTEGRAL, Command.localUserData.getUid());
        }
    }

    /**
     * Only the gift id is filled in on the Gift; the server resolves the rest. The sender is
     * always the local user and the channel is the joined room.
     */
    public void giveGift(int to_uid, int giftid, int giftnum) {
        if (roomData != null) {
            GiveGift giveGift = new GiveGift();
            giveGift.setChannel_id(roomData.getRoomId());
            giveGift.setFrom_uid(Command.localUserData.getUid());
            giveGift.setTo_uid(to_uid);
            Gift giftObj = new Gift();
            giftObj.setGift_id(giftid);
            giveGift.setGift(giftObj);
            giveGift.setGift_num(giftnum);
            sendMsg(CMD.GIVE_GIFT, giveGift);
        }
    }

    /**
     * 打赏一个礼物请求
     *
     * @param content
     * @param giftnum
     * @param gift
     */
    public void giveReward(String content, int giftnum, Gift gift) {
        if (roomData != null) {
            ReGiftData giftData = new ReGiftData();
            giftData.setContent(content);
            giftData.setCount(giftnum);
            giftData.setGift(gift);
            sendMsg(CMD.REQUEST_GEIT, giftData);
        }
    }

    /**
     * 打赏礼物请求
     * @param giftid
     * @param giftnum
     */
    public void awardGift(int giftid, int giftnum) {
        if (roomData != null) {
            GiveGift giveGift = new GiveGift();
            giveGift.setChannel_id(roomData.getRoomId());
            giveGift.setFrom_uid(Command.localUserData.getUid());
            Gift giftObj = new Gift();
            giftObj.setGift_id(giftid);
            giveGift.setGift(giftObj);
            giveGift.setGift_num(giftnum);
            sendMsg(CMD.REQUEST_GEIT, giveGift);
        }
    }
    /**
     * The helper is created once per room (stopPlayerAll clears it), with the silence callback
     * hooked up and the speaker muted if a wired headset is already in. Every call then runs init
     * and enterChannel with the room's audio server and ports, and re-applies isPlay. Trace:
     * headset in, so setPlay(false) sets isPlay false and the final setPlay(isPlay) keeps the
     * speaker off. Returns false without a room.
     */
    public boolean startPlayerAll() {
        if (roomData != null) {
            if (audioChannelHelper == null) {
                audioChannelHelper = new AudioChannelHelper(Command.localUserData.getUid(), context, deviceInfo);
                audioChannelHelper.setTalkingCallBack(new AudioCenter.Callback() {
                    @Override
                    public void onSilenceDetected(int silence) {
                        // Reports only while holding a mic and recording. A silence value of 0
                        // sends NOTIFY_SB_IN_SILENCE; any other value sends NOTIFY_SB_IN_TALKING.
                        // In both cases the local indicator for the same seat is refreshed too.
                        if (audioChannelHelper.getCurrent_mic() >= 0 && isRecord) {
                            if (silence == 0) {
                                sendMsg(CMD.NOTIFY_SB_IN_SILENCE, audioChannelHelper.getCurrent_mic());
                                // 刷新说话状态
                                if (callBack != null) {
                                    callBack.onNotifyRefreshTalking(audioChannelHelper.getCurrent_mic(), false);
                                }
                            } else {
                                sendMsg(CMD.NOTIFY_SB_IN_TALKING, audioChannelHelper.getCurrent_mic());
                                // 刷新说话状态
                                if (callBack != null) {
                                    callBack.onNotifyRefreshTalking(audioChannelHelper.getCurrent_mic(), true);
                                }
                            }
                        }
                    }
                });
                AudioManager localAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                boolean isOpen = localAudioManager.isWiredHeadsetOn();
                if (isOpen) {
                    setPlay(false);
                    if (callBack != null) {
                        callBack.onNotifyHeadsetOn(true);
                    }
                }
            }
            String stun_ip = roomData.getAudioServer();
            int[] ports = roomData.getAudioPorts();
            Log.i("info","=============================>>>>>===========================2:");
            audioChannelHelper.init();
            audioChannelHelper.enterChannel(stun_ip,ports);


            setPlay(isPlay);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Freeing and setting the field to null makes the next startPlayerAll build a new helper.
     */
    private void stopPlayerAll() {
        if (audioChannelHelper != null) {
            audioChannelHelper.free();
            audioChannelHelper = null;
        }
    }

    private boolean startPlayAudio(int speakSeatId) {

        return false;
    }

    /**
     * Takes the mic for speakId and marks recording. It returns false without touching audio when
     * there is no room or no seat, and it needs the helper created by startPlayerAll.
     */
    public boolean startEncode() {
        Log.i(TAG, "startEncode roomData speakId = " + speakId);
        if (roomData != null) {
            if (speakId >= 0) {
                audioChannelHelper.takeMic(speakId);
                setRecord(true);
            } else {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Acts only while holding a seat in range, which needs roomData to be non-null.
     * setRecord(false) runs before freeMic so the silence notice still names the mic being
     * released.
     */
    public void stopEncode() {
        if (speakId >= 0 && speakId < roomData.getSpeakers().length) {
            setRecord(false);
            if (audioChannelHelper != null) {
                audioChannelHelper.freeMic();
            }
        }
    }

    /**
     * Every outgoing command goes through the ConnectOP singleton for the current context.
     */
    public void sendMsg(int action, Object data) {
        ConnectOP.getInstance(context).sendMsg(action, data);
    }

    /**
     * On plug-in, remembers whether the speaker was on and mutes it. On unplug, turns it back on
     * only if it was on before. Trace: speaker on, plug in gives isOpenOld true and speaker off,
     * and unplug turns it on again. Speaker already off stays off after unplug.
     */
    private void registerHeadsetPlugReceiver() {
        headsetPlugReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
                    if (intent.hasExtra("state")) { //wired headset插入／拔出事件

                        if (intent.getIntExtra("state", 0) == 1) {//插入
                            isOpenOld = isPlay();
                            if (isOpenOld) {
                                setPlay(false);
                            }
                            if (callBack != null) {
                                callBack.onNotifyHeadsetOn(true);
                            }
                        } else if (intent.getIntExtra("state", 0) == 0) {//拔出
                            if (isOpenOld) {
                                setPlay(true);
                            }
                            if (callBack != null) {
                                callBack.onNotifyHeadsetOn(false);
                            }
                        }
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        context.getApplicationContext().registerReceiver(headsetPlugReceiver, intentFilter);
    }

    public boolean isRecord() {
        return isRecord;
    }

    /**
     * Turning recording off always tells the server and the UI that the helper's current mic is
     * silent. This needs a non-null helper, so it must not be called after stopPlayerAll.
     */
    public void setRecord(boolean isRecord) {
        this.isRecord = isRecord;
        if (!isRecord) {

            sendMsg(CMD.NOTIFY_SB_IN_SILENCE, audioChannelHelper.getCurrent_mic());
            if (callBack != null) {
                callBack.onNotifyRefreshTalking(audioChannelHelper.getCurrent_mic(), false);
            }
        }
    }

    public AudioChannelHelper getAudioChannelHelper() {
        return audioChannelHelper;
    }

    public ArrayList<Integer> getPraiseUserList() {
        return praiseUserList;
    }

    /**
     * Speaker state saved at headset plug-in, used to decide whether unplugging should turn it
     * back on.
     */
    private  boolean isOpenOld = false;

    public boolean isPlay() {
        return isPlay;
    }

    /**
     * Without a helper, nothing changes, not even the isPlay field. A choice made before audio
     * starts is therefore not kept.
     */
    public void setPlay(boolean isPlay) {
        if (getAudioChannelHelper() != null) {
            if (isPlay) {
                getAudioChannelHelper().OpenSpeaker(context);
            } else {
                getAudioChannelHelper().CloseSpeaker(context);
            }

            TalkOP.this.isPlay = isPlay;
        }
    }

    public RoomData getRoomData() {
        return roomData;
    }

    public int getChannelId() {
        return channelId;
    }

    public String getPassword() {
        return password;
    }

    public boolean isNotNeedPass() {
        return notNeedPass;
    }

    public boolean isPass() {
        return isPass;
    }

    public RationList<ChannelMessageInfo> getChannelMessageList() {
        return channelMessageList;
    }

    public ChannelButtonControl getButtonControl() {
        return buttonControl;
    }

    public void setButtonControl(ChannelButtonControl buttonControl) {
        this.buttonControl = buttonControl;
    }

    public int getRemaining_integral() {
        return remaining_integral;
    }

    public void setRemaining_integral(int remaining_integral) {
        this.remaining_integral = remaining_integral;
    }

    /**
     * Trims the stored list to its newest two entries and returns it. For example, with 5 gifts
     * only indexes 3 and 4 stay. The field becomes a subList view of the old list, so later adds
     * go through that view.
     */
    public List<GiveGift> getGive_gift_list_frist() {
        if (give_gift_list.size() > 2) {
            give_gift_list=give_gift_list.subList(give_gift_list.size() - 2,give_gift_list.size());
        }
        return give_gift_list;
    }

    public List<GiveGift> getGive_gift_list() {
        return give_gift_list;
    }


    /**
     * Removal uses equals, so only the first equal entry is removed.
     */
    public void removeGiveGift(GiveGift giveGift) {
        give_gift_list.remove(giveGift);
    }

    /**
     * Returns the live list, not a copy; the message listener changes it only while holding its
     * lock.
     */
    public List<UserData> getUserList() {
        return userList;
    }

    /**
     * Replaces the author data on every cached message by this uid, under the list lock. An
     * exception, for example from a message without user data, ends the loop early but is only
     * logged. The refresh broadcast is sent in every case.
     */
    private void upUserDataInMessage(UserData user) {
        synchronized (channelMessageList) {
            try {
                for (ChannelMessageInfo channelMessageInfo : channelMessageList) {
                    if (user.getUid() == channelMessageInfo.getUserData().getUid()) {
                        channelMessageInfo.setUserData(user);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Intent intentww = new Intent("com.jallerel.talkback.updata_channel_msg_list");
        context.sendBroadcast(intentww);
    }

    /**
     * Adds and removes on the channel list always lock the list itself, the same lock used when
     * clearing it on join and updating authors.
     */
    public boolean addMessageToList(ChannelMessageInfo message) {
        synchronized (channelMessageList) {
            return channelMessageList.add(message);
        }
    }

    public boolean removeMessageFromList(ChannelMessageInfo message) {
        synchronized (channelMessageList) {
            return channelMessageList.remove(message);
        }
    }


    /**
     * Inserts at the front with no size cap; null is ignored.
     */
    public void addMentionUserMessageToFirstList(ChannelMessageInfo mm) {
        synchronized (mentionUsersMessageList) {
            if (mm != null) {
                mentionUsersMessageList.add(0,mm);
            }
        }
    }
    /**
     * Appends in order until the list holds METION_MAX_COUNT and drops the rest. For example, with
     * 98 stored and 5 incoming, only the first 2 are added.
     */
    public void addMentionUsersMessagesToList(ArrayList<ChannelMessageInfo> channelMessageInfos) {
        synchronized (mentionUsersMessageList) {
            if (channelMessageInfos != null) {
                for (ChannelMessageInfo channelMessageInfo : channelMessageInfos) {
                    if (mentionUsersMessageList.size() < METION_MAX_COUNT)
                        mentionUsersMessageList.add(channelMessageInfo);
                }
                L.i(TAG,"--->>>channelMessageInfos size:"+channelMessageInfos.size());
            }
        }
    }
    /**
     * ArrayList 添加@通知的操作,同addMentionUsersMessagesToList不同，加到第0条记录
     * @param channelMessageInfos
     */
    public void addMentionUsersMessagesToListByFirst(ArrayList<ChannelMessageInfo> channelMessageInfos) {
        synchronized (mentionUsersMessageList) {
            if (channelMessageInfos != null&&isCanAddMentionToList()) {
                //倒序将消息加入到@列表中
                for (int i=channelMessageInfos.size()-1;i>=0;i--) {
                    L.i(TAG,"--->>>addMentionUsersMessagesToListByFirst i:"+i);
                    ChannelMessageInfo mm= channelMessageInfos.get(i);
                    //判断@我的消息
                    if(isMentionMy(mm)){
                        checkMetionListLimitMax(mentionUsersMessageList);
                        mentionUsersMessageList.add(0,mm);
                    }

                }

            }
        }
    }

    /**
     * 是否是@我的消息
     * @param mm
     * @return
     */
    public boolean isMentionMy(ChannelMessageInfo mm) {
        return isMention(mm)&&isExistMentionMy(mm);
    }

    /**
     * 检查@我消息列表最大值
     * @param mentionUsersMessageList
     */
    private void checkMetionListLimitMax(ArrayList<ChannelMessageInfo> mentionUsersMessageList) {
        // At or above the cap, the element at index 99 is removed; it is the last one when the
        // list holds exactly 100. This keeps the list at 100 after the next front insert.
        if (mentionUsersMessageList.size() >= METION_MAX_COUNT)
            mentionUsersMessageList.remove(METION_MAX_COUNT - 1);
    }

    /**
     * A message counts as a mention only when its is_mention value is exactly 1. A null message or
     * any exception yields false.
     */
    private boolean isMention(ChannelMessageInfo mm){
        try{
            if(mm!=null&&mm.getIs_mention()==1){
                return true;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Compares the string stored under the WEIBO_PHONE preference with each mentioned uid written
     * as decimal text. For example, a stored "1024" matches uid 1024. An empty or missing uid
     * list, or any exception, yields false.
     */
    private boolean isExistMentionMy(ChannelMessageInfo mm){
        try{
            if (mm != null) {
                String myUid = SharedPreferencesUtil.getString("WEIBO_PHONE");//当前用户uid
                ArrayList<Integer> mentionUids = mm.getMentionUsers();//当前@的用户列表
                if (mentionUids != null && mentionUids.size() > 0) {//当前@的用户列表存在
                    for (Integer mentionUid : mentionUids) {
                        if (myUid.equals(mentionUid+"")) {//列表中包含当前用户uid
                            return true;
                        }
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 频道@消息列表下一个未读消息
     * @return
     */
    public ChannelMessageInfo getFirstMentionUsersMessage() {
        synchronized (mentionUsersMessageList) {
            ChannelMessageInfo mm = null;
            if (mentionUsersMessageList.size() > 0) {
                mm = mentionUsersMessageList.get(0);
            }
            return mm;
        }
    }
    public boolean isCanAddMentionToList() {
        return isCanAddMentionToList;
    }

    /**
     * While this is false, incoming mention batches are not added to the list.
     */
    public void setCanAddMentionToList(boolean canAddMentionToList) {
        isCanAddMentionToList = canAddMentionToList;
    }
    /**
     * Removes the first equal entry and returns true, or logs and returns false when it is absent.
     */
    public boolean removeMentionUsersMessageBySelectChannelMessageInfo(ChannelMessageInfo channelMessageInfo) {
        synchronized (mentionUsersMessageList) {
            if (mentionUsersMessageList.contains(channelMessageInfo)) {
                return mentionUsersMessageList.remove(channelMessageInfo);
            }else{
                L.i(TAG,"--->>>不存在这条消息");
            }
        }
        return false;
    }
    public int getMentionUsersMessageListCount() {
        synchronized (mentionUsersMessageList) {
            return mentionUsersMessageList.size();
        }
    }
    /**
     * Empties the mention list under its lock; exitRoom calls this while tearing down.
     */
    public void clearMentionUsersList() {
        synchronized (mentionUsersMessageList) {
            mentionUsersMessageList.clear();
        }
    }

}
