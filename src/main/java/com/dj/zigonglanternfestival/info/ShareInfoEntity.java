package com.dj.zigonglanternfestival.info;

import java.io.Serializable;

public class ShareInfoEntity implements Serializable {

	private int imageResId;
	private String title;

	public ShareInfoEntity() {
	}

	public ShareInfoEntity(int imageResId, String title) {
		this.imageResId = imageResId;
		this.title = title;
	}
	public int getImageResId() {
		return imageResId;
	}

	public void setImageResId(int imageResId) {
		this.imageResId = imageResId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
