package com.dornedex.traffic.entity;

import java.io.Serializable;

/**
 * 处罚决定书
 */
public class Decision implements Serializable {
	private static final long serialVersionUID = 1L;

	private String jdsbh;// 决定书编号
	private String jkbj;// 缴款标记

	public String getJdsbh() {
		return jdsbh;
	}

	public void setJdsbh(String jdsbh) {
		this.jdsbh = jdsbh;
	}

	public String getJkbj() {
		return jkbj;
	}

	public void setJkbj(String jkbj) {
		this.jkbj = jkbj;
	}
}
