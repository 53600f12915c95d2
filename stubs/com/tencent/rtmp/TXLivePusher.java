// Stand-in for the Tencent live-video pusher (no camera or encoder): a started push ends at once with a network-disconnect event.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePusher {
	private ITXLivePushListener listener;

	public TXLivePusher(Context context) {
	}

	public static int[] getSDKVersion() {
		return new int[] { 0, 0, 0 };
	}

	public void setConfig(TXLivePushConfig config) {
	}

	public void setPushListener(ITXLivePushListener listener) {
		this.listener = listener;
	}

	public void setVideoQuality(int quality) {
	}

	public void startCameraPreview(TXCloudVideoView view) {
	}

	public void stopCameraPreview(boolean clearLastFrame) {
	}

	/** 返回 0 表示已开始；随后回报 PUSH_ERR_NET_DISCONNECT */
	public int startPusher(String url) {
		final ITXLivePushListener l = listener;
		if (l != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Bundle b = new Bundle();
					b.putString(TXLiveConstants.EVT_DESCRIPTION, "no live-video engine");
					l.onPushEvent(TXLiveConstants.PUSH_ERR_NET_DISCONNECT, b);
				}
			});
		}
		return 0;
	}

	public void stopPusher() {
	}

	public boolean isPushing() {
		return false;
	}
}
