package com.dornedex.traffic.entity;

/**
 * 号牌种类
 */
public class Plate {
	private String key;
	private String value;

	public Plate(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
