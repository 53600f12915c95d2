/*
 * Chooses between publishing and playing a stream, and forwards lifecycle calls to whichever
 * presenter it created. initData must run first, to store the activity, view, URLs, user id and
 * isPush flag. startLive then builds a LivePublisherPresenter, which takes the push URL, play URL
 * and camera flag, or a LivePlayPresenter, which takes only the play URL, and starts it. Every
 * other method branches on the same isPush flag, so it reaches only the presenter that startLive
 * built.
 */
package com.jallerel.talkback.live.mvp;

import android.app.Activity;

import com.dj.zigonglanternfestival.utils.L;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class LivePresenter {

    private static final String TAG =LivePresenter.class.getSimpleName();

    private String pushUrl;
    private String play_url;
    private int userId;

    private Activity context;
    private TXCloudVideoView txCloudVideoView;
    private boolean isPush;
    private boolean mFrontCamera;

    private LivePublisherPresenter livePublisherPresenter;
    private LivePlayPresenter livePlayPresenter;

    /**
     * Null before startLive, and always null for the mode not chosen.
     */
    public LivePublisherPresenter getLivePublisherPresenter() {
        return livePublisherPresenter;
    }

    public LivePlayPresenter getLivePlayPresenter() {
        return livePlayPresenter;
    }

    public void initData(Activity context, TXCloudVideoView txCloudVideoView, boolean isPush, boolean mFrontCamera, String pushUrl, String play_url, int userId) {

        this.context = context;
        this.txCloudVideoView = txCloudVideoView;
        this.isPush = isPush;
        this.mFrontCamera = mFrontCamera;
        this.pushUrl = pushUrl;
        this.play_url = play_url;
        this.userId = userId;
    }

    public void startLive() {

        L.i(TAG, "--->>>startLive isPush:" + isPush);

        // Each call builds a new presenter and replaces the stored reference; the earlier
        // presenter is not stopped here.
        if (isPush) {

            livePublisherPresenter = new LivePublisherPresenter(context, txCloudVideoView, mFrontCamera, pushUrl, play_url, userId);

            livePublisherPresenter.startPublisher();

        } else {

            livePlayPresenter = new LivePlayPresenter(context, txCloudVideoView, play_url, userId);

            livePlayPresenter.startPlay();

        }
    }

    public void stopLive() {

        // If this or a lifecycle method runs before startLive, the presenter is null; the
        // NullPointerException is caught and printed, so the call has no effect.
        try {
            L.i(TAG, "--->>>stopLive isPush:" + isPush);

            if (isPush) {

                livePublisherPresenter.stopPublisher();

            } else {

                livePlayPresenter.stopPlay();

            }

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public void onPause() {

        try {

            if (isPush) {

                livePublisherPresenter.onPause();

            } else {

                livePlayPresenter.onPause();
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public void onResume() {

        try {

            if (isPush) {

                livePublisherPresenter.onResume();

            } else {

                livePlayPresenter.onResume();

            }

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public void onStop() {

        try {
            if (isPush) {

                livePublisherPresenter.onStop();

            } else {

                livePlayPresenter.onStop();
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public void onDestory() {

        try {
            if (isPush) {

                livePublisherPresenter.onDestory();

            } else {

                livePlayPresenter.onDestory();
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }
}
