// Stand-in for the Tencent live-video player (no native player): a started stream ends at once with a network-disconnect event.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {
	public static final int PLAY_TYPE_LIVE_RTMP = 0;
	public static final int PLAY_TYPE_LIVE_FLV = 1;
	public static final int PLAY_TYPE_VOD_FLV = 2;
	public static final int PLAY_TYPE_VOD_HLS = 3;
	public static final int PLAY_TYPE_VOD_MP4 = 4;

	private ITXLivePlayListener listener;

	public TXLivePlayer(Context context) {
	}

	public void setPlayerView(TXCloudVideoView view) {
	}

	public void setPlayListener(ITXLivePlayListener listener) {
		this.listener = listener;
	}

	public void enableHardwareDecode(boolean enable) {
	}

	public void setRenderRotation(int rotation) {
	}

	public void setRenderMode(int mode) {
	}

	public void setConfig(TXLivePlayConfig config) {
	}

	/** 返回 0 表示已开始；随后回报 PLAY_ERR_NET_DISCONNECT */
	public int startPlay(String url, int playType) {
		final ITXLivePlayListener l = listener;
		if (l != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Bundle b = new Bundle();
					b.putString(TXLiveConstants.EVT_DESCRIPTION, "no live-video engine");
					l.onPlayEvent(TXLiveConstants.PLAY_ERR_NET_DISCONNECT, b);
				}
			});
		}
		return 0;
	}

	public boolean isPlaying() {
		return false;
	}

	public int stopPlay(boolean clearLastFrame) {
		return 0;
	}

	public void pause() {
	}

	public void resume() {
	}
}
