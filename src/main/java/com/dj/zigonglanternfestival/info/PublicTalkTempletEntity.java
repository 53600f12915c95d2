package com.dj.zigonglanternfestival.info;

import java.io.Serializable;

public class PublicTalkTempletEntity implements Serializable {

	private String text;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
