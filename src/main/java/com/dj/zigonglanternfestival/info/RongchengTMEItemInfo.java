package com.dj.zigonglanternfestival.info;

import java.io.Serializable;

public class RongchengTMEItemInfo implements Serializable {

	private String channelid;
	private String title;

	public String getChannelid() {
		return channelid;
	}

	public void setChannelid(String channelid) {
		this.channelid = channelid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
