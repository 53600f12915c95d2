package com.dornedex.traffic.entity;

import java.io.Serializable;

/**
 * 新闻频道
 */
public class Channel implements Serializable {
	private static final long serialVersionUID = 1L;

	private String pk;

	public String getPk() {
		return pk;
	}

	public void setPk(String pk) {
		this.pk = pk;
	}
}
