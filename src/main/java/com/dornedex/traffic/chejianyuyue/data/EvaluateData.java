/*
 * Serializable bean of five String values with getters and setters and no other logic; each value
 * stays null until it is set.
 */
package com.dornedex.traffic.chejianyuyue.data;

import java.io.Serializable;

public class EvaluateData implements Serializable {
	/**
	 * Fixed so serialized copies stay readable after unrelated changes to the class.
	 */
	private static final long serialVersionUID = 1L;
	private String pjhp;//评价号牌
	private String pjsj;//评价时间
	private String pjdj;//评价等级
	private String pjnr;//评价内容
	private String hfnr;//回复内容
	public String getPjhp() {
		return pjhp;
	}
	public void setPjhp(String pjhp) {
		this.pjhp = pjhp;
	}
	public String getPjsj() {
		return pjsj;
	}
	public void setPjsj(String pjsj) {
		this.pjsj = pjsj;
	}
	public String getPjdj() {
		return pjdj;
	}
	public void setPjdj(String pjdj) {
		this.pjdj = pjdj;
	}
	public String getPjnr() {
		return pjnr;
	}
	public void setPjnr(String pjnr) {
		this.pjnr = pjnr;
	}
	public String getHfnr() {
		return hfnr;
	}
	public void setHfnr(String hfnr) {
		this.hfnr = hfnr;
	}
	
}
