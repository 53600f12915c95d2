package com.dornedex.traffic.entity;

import com.dornedex.traffic.publish.bean.IllegalEntity;

/**
 * 一条违法记录，带号牌号码与号牌种类
 *
 */
public class Outcome extends IllegalEntity {
	private String hphm;// 号牌号码
	private String hpzl;// 号牌种类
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
}
