/*
 * One entry of a JamsList. Its three String fields are stored and returned as given, and its
 * serialVersionUID is fixed at 1L.
 */
package com.dornedex.traffic.entity;

import java.io.Serializable;

public class JamsDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	private String ld;// 路段
	private String sj;// 数据上报时间
	private String tp;// 图片

	public String getLd() {
		return ld;
	}

	public void setLd(String ld) {
		this.ld = ld;
	}

	public String getSj() {
		return sj;
	}

	public void setSj(String sj) {
		this.sj = sj;
	}

	public String getTp() {
		return tp;
	}

	public void setTp(String tp) {
		this.tp = tp;
	}
}
