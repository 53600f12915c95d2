package com.photoselector.model;

import java.io.Serializable;

/**
 * 本地视频：文件路径和时长（毫秒）
 */
public class Vedio implements Serializable {

	private String path;
	private long duration;

	public Vedio(String path, long duration) {
		this.path = path;
		this.duration = duration;
	}

	public String getPath() {
		return path;
	}

	public long getDuration() {
		return duration;
	}
}
