package com.dj.zigonglanternfestival.info;

import java.io.Serializable;

public class DialogEntity implements Serializable {

	private String content;
	private boolean show;

	public DialogEntity() {
	}

	public DialogEntity(String content, boolean show) {
		this.content = content;
		this.show = show;
	}
	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public boolean isShow() {
		return show;
	}

	public void setShow(boolean show) {
		this.show = show;
	}
}
