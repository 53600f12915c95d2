package com.dornedex.traffic.entity;

import java.util.LinkedList;

/**
 * 绑定车辆及其违法记录
 *
 */
public class ItemCarInfo {
	private String hphm;// 号牌号码
	private LinkedList<Outcome> data;// 违法记录
	public String getHphm() {
		return hphm;
	}
	public void setHphm(String hphm) {
		this.hphm = hphm;
	}
	public LinkedList<Outcome> getData() {
		return data;
	}
	public void setData(LinkedList<Outcome> data) {
		this.data = data;
	}
}
