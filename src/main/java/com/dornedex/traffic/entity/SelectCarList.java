package com.dornedex.traffic.entity;

public class SelectCarList {
	private String hpzl;
	private String hphm;

	public String getHpzl() {
		return hpzl;
	}

	public void setHpzl(String hpzl) {
		this.hpzl = hpzl;
	}

	public String getHphm() {
		return hphm;
	}

	public void setHphm(String hphm) {
		this.hphm = hphm;
	}
}
