package com.dj.zigonglanternfestival.info;

import java.io.Serializable;

public class RongchengChildContent implements Serializable {

	private String ccid;
	private String title;
	private String content;
	private String update_ts;

	public String getCcid() {
		return ccid;
	}

	public void setCcid(String ccid) {
		this.ccid = ccid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUpdate_ts() {
		return update_ts;
	}

	public void setUpdate_ts(String update_ts) {
		this.update_ts = update_ts;
	}
}
