package com.photoselector.model;

/**
 * 视频相册：名称、视频数、最近一个视频的路径（作封面）、是否为当前相册
 */
public class VedioAlbum {

	private String name;
	private int count;
	private String recent;
	private boolean isCheck;

	public VedioAlbum(String name, int count, String recent) {
		this.name = name;
		this.count = count;
		this.recent = recent;
	}

	public String getName() {
		return name;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getRecent() {
		return recent;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
}
