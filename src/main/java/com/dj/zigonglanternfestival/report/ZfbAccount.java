package com.dj.zigonglanternfestival.report;

import java.io.Serializable;

/**
 * 收款账号（服务器/支付宝返回的 userid、name）；type 0 为支付宝，1 为微信
 */
public class ZfbAccount implements Serializable {

	private String userid;
	private String name;
	private int type;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
