/*
 * Plays a stream from a URL into a TXCloudVideoView with a TXLivePlayer, and tells the rest of the
 * app through EventBus LiveState events when playback begins or ends. The constructor builds the
 * player and config once. startPlay validates the URL with checkPlayUrl, which also sets
 * mPlayType, then configures the player, registers this object as listener and starts it.
 * onPlayEvent reacts to the begin event by finding userId's speaker seat and posting an open
 * state, and to disconnect or end by calling stopPlay, which posts a closed state with the same
 * position. The lifecycle methods use mPlayType to choose between restarting live playback and
 * pausing or resuming the player.
 */
package com.jallerel.talkback.live.mvp;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.jallerel.talkback.R;
import com.jallerel.talkback.data.SpeakSeat;
import com.jallerel.talkback.function.TalkOP;
import com.dj.zigonglanternfestival.info.LiveState;
import com.dj.zigonglanternfestival.utils.L;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import de.greenrobot.event.EventBus;

public class LivePlayPresenter implements ITXLivePlayListener {

    private static final String TAG = LivePlayPresenter.class.getSimpleName();

    private View id_live_play_setting_root_fl;

    private TXLivePlayer mLivePlayer = null;

    private TXLivePlayConfig mPlayConfig;
    private int mCurrentRenderMode;
    private int mCurrentRenderRotation;
    private boolean mHWDecode = false;
    /**
     * Reassigned by checkPlayUrl on each startPlay; RTMP and FLV live are the only values this
     * class assigns.
     */
    private int mPlayType = TXLivePlayer.PLAY_TYPE_LIVE_RTMP;//默认直播

    private Activity activity;
    private TXCloudVideoView mPlayerView;
    private String playUrl;
    private int userId;

    /**
     * Index of userId's speaker seat, -1 until playback begins or when no seat matches; every
     * LiveState this class posts carries it.
     */
    private int position = -1;

    public LivePlayPresenter(Activity activity, TXCloudVideoView mPlayerView, String playUrl, int userId) {

        this.activity = activity;
        this.mPlayerView = mPlayerView;
        this.playUrl = playUrl;
        this.userId = userId;

        mCurrentRenderMode = TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION;
        mCurrentRenderRotation = TXLiveConstants.RENDER_ROTATION_PORTRAIT;

        mPlayConfig = new TXLivePlayConfig();

        // The field starts null, so a new player is created for every presenter.
        if (mLivePlayer == null) {
            mLivePlayer = new TXLivePlayer(activity);
        }

        // Gets the same player and config objects that startPlay later configures.
        livePaySetting = new LivePaySetting(this.activity, mLivePlayer, mPlayConfig);

        // Looked up in the activity's current layout; stopPlay hides this panel.
        id_live_play_setting_root_fl = this.activity.findViewById(R.id.id_live_play_setting_root_fl);
    }

    private LivePaySetting livePaySetting;

    public boolean isPlaying(){

        return mLivePlayer.isPlaying();
    }

    public boolean startPlay() {

        L.i(TAG,"--->>>startPlay playUrl：" + playUrl);

        boolean result = false;

        // If the URL is rejected, checkPlayUrl has already shown a toast, and startPlay returns
        // false without touching the player.
        if (checkPlayUrl(playUrl)) {

            mLivePlayer.setPlayerView(mPlayerView);

            mLivePlayer.setPlayListener(this);

            mLivePlayer.enableHardwareDecode(mHWDecode);
            mLivePlayer.setRenderRotation(mCurrentRenderRotation);
            mLivePlayer.setRenderMode(mCurrentRenderMode);

            mLivePlayer.setConfig(mPlayConfig);

            // This second setRenderMode replaces the mode set from mCurrentRenderMode above, so
            // playback fills the whole view.
            mLivePlayer.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);

            // A return of 0 means started. Any other code makes this method return false, and -2
            // also shows the toast below.
            int result_result = mLivePlayer.startPlay(playUrl, mPlayType);
            result = result_result == 0 ? true : false;

            if (result_result ==-2){

                Toast.makeText(activity.getApplicationContext(), "非腾讯云链接地址，若要放开限制，请联系腾讯云商务团队", Toast.LENGTH_SHORT).show();
            }
        }

        return result;
    }

    /**
     * 检查播放参数是否合法
     */
    private boolean checkPlayUrl(final String url) {
        //检测是否是直播地址
        //不能为空
        if (TextUtils.isEmpty(url) || (!url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("rtmp://"))) {
            Toast.makeText(activity.getApplicationContext(), "播放地址不合法，目前仅支持rtmp,flv,hls,mp4播放方式!", Toast.LENGTH_SHORT).show();
            return false;
        }

        //rtmp直播或http(s)的flv直播
        if (url.startsWith("rtmp://")) {
            mPlayType = TXLivePlayer.PLAY_TYPE_LIVE_RTMP;
        } else if ((url.startsWith("http://") || url.startsWith("https://"))
                && url.contains(".flv")) {
            mPlayType = TXLivePlayer.PLAY_TYPE_LIVE_FLV;
        } else {
            Toast.makeText(activity.getApplicationContext(), "播放地址不合法，直播目前仅支持rtmp,flv播放方式!", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * 停止拉流
     */
    public void stopPlay() {

        try {
            // Acts only while the player is playing, so a second call, for example from onStop
            // after a disconnect event, does nothing and posts no second closed state.
            if (mLivePlayer != null && mLivePlayer.isPlaying()) {

                L.i(TAG,"--->>>stopPlay true");

                id_live_play_setting_root_fl.setVisibility(View.GONE);

                mPlayerView.setVisibility(View.GONE);

                // The listener is detached first, so no further play events reach onPlayEvent
                // while the player stops.
                mLivePlayer.setPlayListener(null);
                mLivePlayer.stopPlay(true);

                // The closed state carries the seat position found when playback began, or -1 if
                // it never began.
                postLiveState(false);

            } else {

                L.i(TAG,"--->>>stopPlay false");
            }

        } catch (Exception e) {

            // Failures during shutdown are only printed, so lifecycle callers carry on.
            e.printStackTrace();
        }
    }

    public void onPause() {

        if (mPlayerView != null) {
            mPlayerView.onPause();
        }
    }

    public void onResume() {

        L.i(TAG,"--->>>onResume");

        // For the live types this class sets, resuming means calling startPlay again, which
        // re-validates the URL and re-attaches view and listener. VOD types would resume the
        // paused player instead.
        if (mPlayType != TXLivePlayer.PLAY_TYPE_VOD_FLV
                && mPlayType != TXLivePlayer.PLAY_TYPE_VOD_HLS
                && mPlayType != TXLivePlayer.PLAY_TYPE_VOD_MP4) {

            startPlay();

        } else if (mLivePlayer != null) {

            mLivePlayer.resume();

            L.i(TAG,"--->>>mLivePlayer.resume()");
        }

        if (mPlayerView != null) {
            mPlayerView.onResume();
        }
    }

    public void onStop() {

        if (mPlayType != TXLivePlayer.PLAY_TYPE_VOD_FLV
                && mPlayType != TXLivePlayer.PLAY_TYPE_VOD_HLS
                && mPlayType != TXLivePlayer.PLAY_TYPE_VOD_MP4) {
            // Live playback is stopped fully and its views hidden; the next onResume restarts it
            // through startPlay.
            stopPlay();

        } else if (mLivePlayer != null) {
            mLivePlayer.pause();
        }

        if (mPlayerView != null) {
            mPlayerView.onPause();
        }
    }

    public void onDestory() {

        if (mLivePlayer != null) {
            // Stops the player whether or not it is playing, and posts no LiveState, unlike
            // stopPlay.
            mLivePlayer.stopPlay(true);
        }

        if (mPlayerView != null) {
            mPlayerView.onDestroy();
        }
    }

    @Override
    public void onPlayEvent(int event, Bundle param) {

        L.i(TAG,"--->>>event:"+event);

        // Negative events other than disconnect are errors; only their description is logged.
        if (event < 0 && event != TXLiveConstants.PLAY_ERR_NET_DISCONNECT) {

            L.i(TAG,"--->>>onPlayEvent event:" + param.getString("EVT_DESCRIPTION"));

        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {//开始播放

            // The position is resolved once, when playback starts, and stopPlay reuses it for the
            // closed state.
            position = getLiveMicroPositionByLiveUserId(userId);

            postLiveState(true);
            L.i(TAG,"--->>>userId:" +userId + ",position：" + position);

        } else if (event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT || event == TXLiveConstants.PLAY_EVT_PLAY_END) {

            stopPlay();
        }
    }

    @Override
    public void onNetStatus(Bundle bundle) {

    }

    /**
     * name：recording_500000000_100000000_1492742575_10.flv
     * playUrl格式：rtmp://203.0.113.10/live/recording_500000000_100000000_1492742575_10.flv
     */
    private int getPlayLiveUserIdByPlayUrl(String rtmpUrl) {

        if (rtmpUrl != null) {
            try {

                // Example: for ".../live/recording_500000000_100000000_1492742575_10.flv", the
                // text after "live/" is split on dots, its first piece is split on underscores,
                // and index 2 gives 100000000. A missing "live/", fewer than three parts or a
                // non-numeric part returns -1.
                String[] str1 = rtmpUrl.split("live/");

                if (str1 != null && str1.length > 1) {

                    String[] str2 = str1[1].split("\\.");

                    if (str2 != null && str2.length > 0) {

                        String str3[] = str2[0].split("_");

                        if (str3 != null && str3.length > 2) {

                            String userIdStr = str3[2];

                            int userId = Integer.parseInt(userIdStr);

                            return userId;
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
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
     * Returns the index of the first seat whose user uid equals currentUserId. It returns -1 when
     * no seat matches, the seat array is null or empty, or the room lookup throws.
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
