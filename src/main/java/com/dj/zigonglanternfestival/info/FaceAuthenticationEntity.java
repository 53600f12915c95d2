package com.dj.zigonglanternfestival.info;

import java.io.Serializable;

public class FaceAuthenticationEntity implements Serializable {

	private String state;
	private String msg;

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
