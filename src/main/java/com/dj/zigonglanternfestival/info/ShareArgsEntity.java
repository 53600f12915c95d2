package com.dj.zigonglanternfestival.info;

import java.io.Serializable;

public class ShareArgsEntity implements Serializable {

	private String type;

	public ShareArgsEntity() {
	}

	public ShareArgsEntity(String type) {
		this.type = type;
	}
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
