package com.dj.zigonglanternfestival.info;

import java.io.Serializable;

public class PublicTalkTagEntity implements Serializable {

	private String tag_id;
	private String name;

	public String getTag_id() {
		return tag_id;
	}

	public void setTag_id(String tag_id) {
		this.tag_id = tag_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
