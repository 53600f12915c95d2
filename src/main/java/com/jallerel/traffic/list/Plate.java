package com.jallerel.traffic.list;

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

	public String getValue() {
		return value;
	}
}
