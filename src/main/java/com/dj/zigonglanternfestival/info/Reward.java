package com.dj.zigonglanternfestival.info;

import java.io.Serializable;

public class Reward implements Serializable {

	private String name;
	private String type;
	private String icon_url;
	private int localIconId;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIcon_url() {
		return icon_url;
	}

	public void setIcon_url(String icon_url) {
		this.icon_url = icon_url;
	}

	public int getLocalIconId() {
		return localIconId;
	}

	public void setLocalIconId(int localIconId) {
		this.localIconId = localIconId;
	}
}
