package com.dj.zigonglanternfestival.info;

import java.io.Serializable;

public class TrafficNoticeCarWfxw implements Serializable {

	private String code;
	private String name;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
