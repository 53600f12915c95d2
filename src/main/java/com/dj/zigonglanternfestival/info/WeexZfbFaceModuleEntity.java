package com.dj.zigonglanternfestival.info;

import java.io.Serializable;

public class WeexZfbFaceModuleEntity implements Serializable {

	private String state;
	private String msg;
	private WeexZfbFaceModuleInfo data;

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

	public WeexZfbFaceModuleInfo getData() {
		return data;
	}

	public void setData(WeexZfbFaceModuleInfo data) {
		this.data = data;
	}
}
