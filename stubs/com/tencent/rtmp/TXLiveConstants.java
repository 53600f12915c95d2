// Stand-in for the Tencent live-video constants (events, render modes, status keys).
package com.tencent.rtmp;

public class TXLiveConstants {
	public static final int RENDER_MODE_FULL_FILL_SCREEN = 0;
	public static final int RENDER_MODE_ADJUST_RESOLUTION = 1;
	public static final int RENDER_ROTATION_PORTRAIT = 0;

	public static final int PLAY_EVT_PLAY_BEGIN = 1;
	public static final int PLAY_EVT_PLAY_END = 2;
	public static final int PLAY_ERR_NET_DISCONNECT = -1;
	public static final int PUSH_EVT_PUSH_BEGIN = 11;
	public static final int PUSH_ERR_NET_DISCONNECT = -11;
	public static final int PUSH_WARNING_HW_ACCELERATION_FAIL = 12;

	public static final String EVT_DESCRIPTION = "EVT_DESCRIPTION";
	public static final String NET_STATUS_CPU_USAGE = "CPU_USAGE";
	public static final String NET_STATUS_VIDEO_WIDTH = "VIDEO_WIDTH";
	public static final String NET_STATUS_VIDEO_HEIGHT = "VIDEO_HEIGHT";
	public static final String NET_STATUS_NET_SPEED = "NET_SPEED";
	public static final String NET_STATUS_NET_JITTER = "NET_JITTER";
	public static final String NET_STATUS_VIDEO_FPS = "VIDEO_FPS";
	public static final String NET_STATUS_AUDIO_BITRATE = "AUDIO_BITRATE";
	public static final String NET_STATUS_CODEC_CACHE = "CODEC_CACHE";
	public static final String NET_STATUS_CACHE_SIZE = "CACHE_SIZE";
	public static final String NET_STATUS_CODEC_DROP_CNT = "CODEC_DROP_CNT";
	public static final String NET_STATUS_DROP_SIZE = "DROP_SIZE";
	public static final String NET_STATUS_VIDEO_BITRATE = "VIDEO_BITRATE";
	public static final String NET_STATUS_SERVER_IP = "SERVER_IP";
}
