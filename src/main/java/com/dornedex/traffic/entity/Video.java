package com.dornedex.traffic.entity;

import java.io.Serializable;

/**
 * 路况视频
 */
public class Video implements Serializable {
	private static final long serialVersionUID = 1L;

	private String ID;
	private String title;
	private String dress;// 视频地址

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDress() {
		return dress;
	}

	public void setDress(String dress) {
		this.dress = dress;
	}
}
