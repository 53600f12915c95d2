package com.dornedex.traffic.publish.bean;

import java.util.List;

/**
 * 一辆车的违法记录
 *
 */
public class IllegalAllData {
	private String state;// "true" 有违法记录
	private String msg;
	private String hphm;// 号牌号码
	private String hpzl;// 号牌种类
	private List<IllegalEntity> illegal;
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
	public String getHphm() {
		return hphm;
	}
	public void setHphm(String hphm) {
		this.hphm = hphm;
	}
	public String getHpzl() {
		return hpzl;
	}
	public void setHpzl(String hpzl) {
		this.hpzl = hpzl;
	}
	public List<IllegalEntity> getIllegal() {
		return illegal;
	}
	public void setIllegal(List<IllegalEntity> illegal) {
		this.illegal = illegal;
	}
}
