package com.dj.zigonglanternfestival.info;

import java.io.Serializable;

public class MemberEntity implements Serializable {

	private String state;
	private String msg;
	private String is_vip;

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

	public String getIs_vip() {
		return is_vip;
	}

	public void setIs_vip(String is_vip) {
		this.is_vip = is_vip;
	}
}
