package com.dj.zigonglanternfestival.info;

import java.io.Serializable;

public class ReportInfoEntify implements Serializable {

	private String title;
	private int type;
	private int local_icon;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getLocal_icon() {
		return local_icon;
	}

	public void setLocal_icon(int local_icon) {
		this.local_icon = local_icon;
	}
}
