package com.dornedex.traffic.entity;

/**
 * 拖车信息的一行
 */
public class TrailerInfomationItem {
	private String title;
	private String value;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
