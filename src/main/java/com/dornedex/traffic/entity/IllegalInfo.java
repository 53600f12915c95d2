/*
 * Plain holder for one record with four text fields and two int amounts. It has no validation and
 * does not implement Serializable.
 */
package com.dornedex.traffic.entity;

public class IllegalInfo {

	private String wfsj;// 违法时间
	private String wfdz;// 违法地址
	private String wfnr;// 违法内容
	private String jkbj;// 缴款标记
	/**
	 * Both int fields default to 0, so an unset amount cannot be told apart from an explicit zero.
	 */
	private int fkje;// 罚款金额
	private int wfjfs;// 违法扣分数

	public String getWfsj() {
		return wfsj;
	}

	public void setWfsj(String wfsj) {
		this.wfsj = wfsj;
	}

	public String getWfdz() {
		return wfdz;
	}

	public void setWfdz(String wfdz) {
		this.wfdz = wfdz;
	}

	public String getWfnr() {
		return wfnr;
	}

	public void setWfnr(String wfnr) {
		this.wfnr = wfnr;
	}

	public String getJkbj() {
		return jkbj;
	}

	public void setJkbj(String jkbj) {
		this.jkbj = jkbj;
	}

	public int getFkje() {
		return fkje;
	}

	public void setFkje(int fkje) {
		this.fkje = fkje;
	}

	public int getWfjfs() {
		return wfjfs;
	}

	public void setWfjfs(int wfjfs) {
		this.wfjfs = wfjfs;
	}
}
