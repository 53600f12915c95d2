package com.dj.zigonglanternfestival.info;

import java.io.Serializable;

public class TalkPic implements Serializable {

	private String url;
	private String icon;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
}
