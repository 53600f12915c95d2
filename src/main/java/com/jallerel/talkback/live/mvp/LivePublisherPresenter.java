/*
 * Publishes camera video to an RTMP URL with a TXLivePusher and, once the SDK reports that pushing
 * began, announces the live session to the room through TalkOP and EventBus. startPublisher first
 * applies fixed bitrate and audio settings in FixOrAdjustBitrate, then startPublishRtmp validates
 * the URL, sets the camera side, starts preview and push, and registers this object as listener.
 * onPushEvent turns the push-begin event into sendOpenPushLiveCMD and a network disconnect into
 * stopPublisher, which stops the pusher, resets and hides the capture view and sends the close
 * command. Event messages also go into a length-bounded text log kept in mLogMsg.
 */
package com.jallerel.talkback.live.mvp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.jallerel.talkback.R;
import com.jallerel.talkback.data.LiveInfo;
import com.jallerel.talkback.data.SpeakSeat;
import com.jallerel.talkback.function.TalkOP;
import com.dj.zigonglanternfestival.info.LiveState;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;

public class LivePublisherPresenter implements ITXLivePushListener {

    private static final String TAG = LivePublisherPresenter.class.getSimpleName();

    private View id_live_publisher_root_fl;

    private TXLivePusher mLivePusher;
    private TXLivePushConfig mLivePushConfig;
    /**
     * Starts false and is only ever set to false again, on a hardware-acceleration failure event.
     */
    private boolean mHWVideoEncode = false;

    private TXCloudVideoView mCaptureView;

    private String rtmpUrl;
    private boolean mVideoPublish;
    private String play_url;
    private int userId;
    private boolean mFrontCamera;

    /**
     * Seat index of userId, set when pushing begins and reused by the close command's LiveState;
     * -1 if no seat matches or pushing never began.
     */
    private int position = -1;


    /**
     * Rolling event log; appendEventLog trims it from the front whenever it is longer than
     * mLogMsgLenLimit (3000) characters.
     */
    StringBuffer mLogMsg = new StringBuffer("");
    private final int mLogMsgLenLimit = 3000;

    private LivePublisherSetting livePublisherSetting;

    private Context activity;

    public LivePublisherPresenter(Activity activity, TXCloudVideoView captureView, boolean mFrontCamera, String rtmpUrl, String play_url, int userId) {

        this.activity = activity;
        this.mCaptureView = captureView;
        this.mFrontCamera = mFrontCamera;
        this.rtmpUrl = rtmpUrl;
        this.play_url = play_url;
        this.userId = userId;

        mLivePusher = new TXLivePusher(this.activity);
        mLivePushConfig = new TXLivePushConfig();

        // Shares the same pusher, config and capture view that this presenter configures and
        // starts.
        livePublisherSetting = new LivePublisherSetting(activity, mLivePusher, mLivePushConfig, mCaptureView);

        id_live_publisher_root_fl = activity.findViewById(R.id.id_live_publisher_root_fl);
    }

    public boolean isPushing(){

        return mLivePusher.isPushing();
    }

    public LivePublisherSetting getLivePublisherSetting() {

        return livePublisherSetting;
    }

    public void showLivePushingSettingView() {
        if (id_live_publisher_root_fl != null) {
            id_live_publisher_root_fl.setVisibility(View.VISIBLE);

            if (livePublisherSetting != null) {
                livePublisherSetting.showFaceBeautyLayout();
            }
        }
    }

    public void startPublisher() {

        L.i(TAG, "--->>>startPublisher mFrontCamera:" + mFrontCamera);

        // startPublishRtmp later sets the custom mode type to 0, replacing the 1 set here, and
        // then applies the config to the pusher again.
        FixOrAdjustBitrate();

        startPublishRtmp();

    }

    /**
     * 停止推流
     */
    public void stopPublisher() {

        try {

            // Acts only while pushing, so repeat calls skip teardown and send no second close
            // command.
            if (mLivePusher != null && mLivePusher.isPushing()) {

                // The preview stops and the listener is detached before stopPusher, so no further
                // push events reach onPushEvent during shutdown.
                mLivePusher.stopCameraPreview(true);

                mLivePusher.setPushListener(null);

                mLivePusher.stopPusher();

                L.i(TAG, "--->>>stopPublisher true isPushing4:" + mLivePusher.isPushing());

                resetCaptureView();

                mCaptureView.setVisibility(View.GONE);

                id_live_publisher_root_fl.setVisibility(View.GONE);

                // Runs last, after the views are hidden; it tells TalkOP the session closed and
                // posts a closed LiveState.
                sendClosePushLiveCMD();

            } else {

                L.i(TAG, "--->>>stopPublisher false");
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    private void resetCaptureView() {
        //重置推流状态
        onResume();
        onStop();
        onDestory();
    }

    /**
     * 推流画质和码率的设置
     */
    public void FixOrAdjustBitrate() {

        L.i(TAG,"--->>>FixOrAdjustBitrate");

        // Without both config and pusher, nothing is configured and the pusher keeps its previous
        // settings.
        if (mLivePushConfig == null || mLivePusher == null) {
            return;
        }

        if (mLivePusher == null) {
            return;
        }

        int mCurrYuvHight = 0;

        //自定义的视频分辨率
        mLivePushConfig.setVideoResolution(mCurrYuvHight);

        //自动调整码率功能的设置
        boolean mCurrAutoAdj = true;

        // With auto-adjust on, the pusher may move the video bitrate between the minimum 500 and
        // maximum 1000 set below, starting from 700.
        mLivePushConfig.setAutoAdjustBitrate(mCurrAutoAdj);

        int mCurrMaxBitrate = 1000;
        int mCurrMinBitrate = 500;
        int mCurrVideoBitrate = 700;

        mLivePushConfig.setMaxVideoBitrate(mCurrMaxBitrate);
        mLivePushConfig.setMinVideoBitrate(mCurrMinBitrate);
        mLivePushConfig.setVideoBitrate(mCurrVideoBitrate);


        //自定义的视频画质模式和音频采样率的设置
        int minVideoModel = 1;

        // Audio is 44100 Hz mono, from the sample-rate and channel values set below.
        int minAudioSampleRate = 44100;

        int minAudioChannels = 1;

        mLivePushConfig.setCustomModeType(minVideoModel);

        mLivePushConfig.setAudioSampleRate(minAudioSampleRate);

        mLivePushConfig.setAudioChannels(minAudioChannels);

        mLivePusher.setVideoQuality(1);


        //最后的配置加载
        mLivePusher.setConfig(mLivePushConfig);
    }

    private boolean startPublishRtmp() {

        boolean result = true;

        L.i(TAG, "--->>>startPublishRtmp2");

        if (!TextUtils.isEmpty(rtmpUrl) && rtmpUrl.trim().toLowerCase().startsWith("rtmp://")) {

            mCaptureView.setVisibility(View.VISIBLE);

            int mCurrentCustomModeType = 0;

            mLivePushConfig.setFrontCamera(mFrontCamera);

            mLivePushConfig.setCustomModeType(mCurrentCustomModeType);

            mLivePusher.setConfig(mLivePushConfig);

            // The listener is registered before startPusher, so push events from the start reach
            // onPushEvent, including the begin event that opens the live session.
            mLivePusher.setPushListener(this);

            mLivePusher.startCameraPreview(mCaptureView);
            mLivePusher.startPusher(rtmpUrl.trim());

            // 记录SDK版本信息
            int[] ver = TXLivePusher.getSDKVersion();
            // The version goes into mLogMsg only when the SDK returns at least three parts.
            if (ver != null && ver.length >= 3) {
                mLogMsg.append(String.format("rtmp sdk version:%d.%d.%d ", ver[0], ver[1], ver[2]));
            }

            L.i(TAG, "--->>>rtmpUr3:" + rtmpUrl);

            appendEventLog(0, "点击推流按钮！");

        } else {

            // An invalid URL never starts the pusher, so no begin event arrives and no open
            // command is sent.
            mVideoPublish = false;

            Toast.makeText(activity.getApplicationContext(), "推流地址不合法，目前支持rtmp推流!", Toast.LENGTH_SHORT).show();

            result = false;
        }

        return result;
    }

    protected void appendEventLog(int event, String message) {
        String str = "receive event: " + event + ", " + message;
        Log.d(TAG, str);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss.SSS");
        String date = sdf.format(System.currentTimeMillis());
        // Example: at 3050 characters with the first line ending at index 40, characters 0 to 39
        // are dropped and the length is checked again. When the text starts with a newline (idx
        // 0), just that character goes, so the next pass finds the following line. The new entry
        // is added after trimming, so the log can exceed the limit by one entry.
        while (mLogMsg.length() > mLogMsgLenLimit) {
            int idx = mLogMsg.indexOf("\n");
            if (idx == 0) {
                idx = 1;
            }
            mLogMsg.delete(0, idx);
        }
        // Only the message and a local HH:mm:ss.SSS time are stored; the event code goes only to
        // the Log.d line above.
        mLogMsg.append("\n[" + date + "]" + message);

        L.i(TAG, "--->>>mLogMsg:" + mLogMsg);

    }

    protected String getNetStatusString(Bundle status) {
        // Lays out ten labelled values as three rows of three left-padded cells plus the server
        // address on a fourth line; onNetStatus is its only caller here.
        String str = String.format("%-14s %-14s %-12s\n%-14s %-14s %-12s\n%-14s %-14s %-12s\n%-14s",
                "CPU:" + status.getString(TXLiveConstants.NET_STATUS_CPU_USAGE),
                "RES:" + status.getInt(TXLiveConstants.NET_STATUS_VIDEO_WIDTH) + "*" + status.getInt(TXLiveConstants.NET_STATUS_VIDEO_HEIGHT),
                "SPD:" + status.getInt(TXLiveConstants.NET_STATUS_NET_SPEED) + "Kbps",
                "JIT:" + status.getInt(TXLiveConstants.NET_STATUS_NET_JITTER),
                "FPS:" + status.getInt(TXLiveConstants.NET_STATUS_VIDEO_FPS),
                "ARA:" + status.getInt(TXLiveConstants.NET_STATUS_AUDIO_BITRATE) + "Kbps",
                "QUE:" + status.getInt(TXLiveConstants.NET_STATUS_CODEC_CACHE) + "|" + status.getInt(TXLiveConstants.NET_STATUS_CACHE_SIZE),
                "DRP:" + status.getInt(TXLiveConstants.NET_STATUS_CODEC_DROP_CNT) + "|" + status.getInt(TXLiveConstants.NET_STATUS_DROP_SIZE),
                "VRA:" + status.getInt(TXLiveConstants.NET_STATUS_VIDEO_BITRATE) + "Kbps",
                "SVR:" + status.getString(TXLiveConstants.NET_STATUS_SERVER_IP));
        return str;
    }

    /**
     * 开播
     */
    private void sendOpenPushLiveCMD() {

        L.i(TAG, "--->>>sendOpenPushLiveCMD play_url:" + play_url);

        LiveInfo liveInfo = new LiveInfo();

        // The room uid of the pushing user, the same id used to find the seat position.
        liveInfo.setUid(userId);
        // The play URL, not the push URL, is sent, together with the same uid used for the seat
        // lookup.
        liveInfo.setLiveUrl(play_url);

        TalkOP.getInstance(activity).openLive(liveInfo);

        // The seat is looked up after openLive, and the open LiveState below carries the result.
        position = getLiveMicroPositionByLiveUserId(userId);

        postLiveState(true);

    }

    /**
     * 停播
     */
    private void sendClosePushLiveCMD() {

        L.i(TAG, "--->>>closePushLive play_url:" + play_url);

        LiveInfo liveInfo = new LiveInfo();

        liveInfo.setUid(userId);
        liveInfo.setLiveUrl(play_url);

        // The position is not looked up again, so the closed state carries the value found when
        // pushing began.
        TalkOP.getInstance(activity).closeLive(liveInfo);

        postLiveState(false);
    }

    @Override
    public void onPushEvent(int event, Bundle param) {
        String msg = param.getString("EVT_DESCRIPTION");
        //打印日志时间
        appendEventLog(event, msg);

        if (event < 0) {

            L.i(TAG, "--->>>onPushEvent event:" + param.getString("EVT_DESCRIPTION"));

        }

        switch (event) {
            // Shows the SDK's description and records hardware acceleration as off in the config.
            case TXLiveConstants.PUSH_WARNING_HW_ACCELERATION_FAIL:
                Toast.makeText(activity.getApplicationContext(), param.getString("EVT_DESCRIPTION"), Toast.LENGTH_SHORT).show();
                mHWVideoEncode = false;
                mLivePushConfig.setHardwareAcceleration(mHWVideoEncode);
                break;
            case TXLiveConstants.PUSH_EVT_PUSH_BEGIN:
                //推流成功
                sendOpenPushLiveCMD();

                break;
            case TXLiveConstants.PUSH_ERR_NET_DISCONNECT:
                // The disconnect goes through stopPublisher, which also sends the close command
                // and posts the closed state.
                stopPublisher();
                mVideoPublish = false;
                break;
        }
    }

    @Override
    public void onNetStatus(Bundle param) {
        String msg = param.getString("EVT_DESCRIPTION");

        L.i(TAG, "--->>>onNetStatus msg:" + msg);

        //打印日志信息
        String netMessage = getNetStatusString(param);

        L.i(TAG, "--->>>netMessage:" + netMessage);

    }

    public void onPause() {

        if (mCaptureView != null) {
            mCaptureView.onPause();
        }
    }

    public void onResume() {

        if (mCaptureView != null) {
            mCaptureView.onResume();
        }
    }

    public void onStop() {

        if (mCaptureView != null) {
            mCaptureView.onStop(true);
        }
    }

    public void onDestory() {

        if (mCaptureView != null) {
            mCaptureView.onDestroy();
        }
    }

    public int getPushLiveUserIdByRtmlUrl() {

        try {
            if (rtmpUrl != null) {


                String[] str1 = rtmpUrl.split("live/");

                if (str1 != null && str1.length > 1) {

                    String[] str2 = str1[1].split("\\?");

                    if (str2 != null && str2.length > 0) {

                        String str3[] = str2[0].split("_");

                        if (str3 != null && str3.length > 2) {

                            String userIdStr = str3[2];

                            int userId = Integer.parseInt(userIdStr);

                            return userId;
                        }
                    }
                }

            }

        } catch (Exception e) {

            e.printStackTrace();
        }

        return -1;
    }

    private void postLiveState(boolean openLiveState) {

        LiveState liveState = new LiveState();

        liveState.setPosition(position);

        liveState.setOpenLiveState(openLiveState);

        EventBus.getDefault().post(liveState);
    }

    /**
     * Returns the index of the first seat whose user uid equals currentUserId, or -1 when none
     * matches, the seat array is empty or the lookup throws.
     */
    private int getLiveMicroPositionByLiveUserId(int currentUserId) {

        try {

            SpeakSeat[] mSeats = TalkOP.getInstance(activity).getRoomData().getSpeakers();

            if (mSeats != null && mSeats.length > 0) {

                for (int i = 0; i < mSeats.length; i++) {

                    SpeakSeat seat = mSeats[i];

                    if (seat != null && seat.getUserData() != null && seat.getUserData().getUid() == currentUserId) {

                        return i;

                    }
                }
            }

        } catch (Exception e) {

            e.printStackTrace();
        }

        return -1;
    }
}
