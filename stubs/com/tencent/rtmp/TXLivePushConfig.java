// Stand-in for the Tencent live-video pusher settings.
package com.tencent.rtmp;

public class TXLivePushConfig {
	public void setVideoResolution(int resolution) {
	}

	public void setAutoAdjustBitrate(boolean enable) {
	}

	public void setMaxVideoBitrate(int kbps) {
	}

	public void setMinVideoBitrate(int kbps) {
	}

	public void setVideoBitrate(int kbps) {
	}

	public void setCustomModeType(int type) {
	}

	public void setAudioSampleRate(int rate) {
	}

	public void setAudioChannels(int channels) {
	}

	public void setFrontCamera(boolean front) {
	}

	public void setHardwareAcceleration(boolean enable) {
	}
}
