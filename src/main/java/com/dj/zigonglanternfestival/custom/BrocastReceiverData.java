/*
 * Holds the two broadcast action names that link the radio service with its controls, and the TYPE
 * values carried in the "type" extra of those broadcasts.
 */
package com.dj.zigonglanternfestival.custom;

public class BrocastReceiverData {
	//服务发出的播放状态广播
	public static final String BROADCAST_PLAY="com.dj.zigonglanternfestival.customBroadCastServiceMediaPlayerPlay";
	//发给服务的播放控制广播
	public static final String BROADCAST_PLAY_TO_SERVICE="com.dj.zigonglanternfestival.MediaPlayerPlayToServic";
	//1. load_success：当加载网络节目成功后发送播放广播请求
	//2. play：       播放音乐
	//3. pause：      暂停播放
	//4. close：      关闭音乐
	//5. notification：前台服务的播放暂停
	public static enum TYPE{
		LOAD_SUCCESS,PLAY,PLAY_NEXT,PAUSE,CLOSE,NOTIFICATION_PLAY,STOP
	}
}
