package com.dj.zigonglanternfestival.info;

import java.io.Serializable;

public class TrafficNoticeCarNumberEntity implements Serializable {

	private String hpcode;
	private String hpname;

	public String getHpcode() {
		return hpcode;
	}

	public void setHpcode(String hpcode) {
		this.hpcode = hpcode;
	}

	public String getHpname() {
		return hpname;
	}

	public void setHpname(String hpname) {
		this.hpname = hpname;
	}
}
