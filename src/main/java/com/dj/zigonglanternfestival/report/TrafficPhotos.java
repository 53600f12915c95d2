package com.dj.zigonglanternfestival.report;

/**
 * 举报拍摄的一张证据：类型（图片/视频）、本地路径、拍摄时间（服务器校正的毫秒）和拍摄时的经纬度
 */
public class TrafficPhotos {

	private int type;
	private String path;
	private long time;
	private String gps;

	public TrafficPhotos(int type, String path, long time) {
		this.type = type;
		this.path = path;
		this.time = time;
	}

	public int getType() {
		return type;
	}

	public String getPath() {
		return path;
	}

	public long getTime() {
		return time;
	}

	public String getGps() {
		return gps;
	}

	public void setGps(String gps) {
		this.gps = gps;
	}
}
