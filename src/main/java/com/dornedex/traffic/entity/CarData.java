package com.dornedex.traffic.entity;

import java.io.Serializable;

/**
 * 绑定车辆：号牌号码、号牌种类及其信息（HTML）
 *
 */
public class CarData implements Serializable {
	private static final long serialVersionUID = 1L;
	private String hphm;// 号牌号码
	private String hpzl;// 号牌种类
	private String data;// 车辆信息（HTML）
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
	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}
}
