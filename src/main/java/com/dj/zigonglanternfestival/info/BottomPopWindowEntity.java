package com.dj.zigonglanternfestival.info;

import java.io.Serializable;

public class BottomPopWindowEntity implements Serializable {

	private String itemTitle;
	private String type;

	public BottomPopWindowEntity() {
	}

	public BottomPopWindowEntity(String itemTitle) {
		this.itemTitle = itemTitle;
	}

	public BottomPopWindowEntity(String itemTitle, String type) {
		this.itemTitle = itemTitle;
		this.type = type;
	}
	public String getItemTitle() {
		return itemTitle;
	}

	public void setItemTitle(String itemTitle) {
		this.itemTitle = itemTitle;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
