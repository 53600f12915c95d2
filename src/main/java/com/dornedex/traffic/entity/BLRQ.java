package com.dornedex.traffic.entity;

/**
 * 办理日期
 *
 */
public class BLRQ {
//	sjlb	String	时间列表，以“|”分隔
	private String state;
	private String msg;
	private String sjlb;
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
	public String getSjlb() {
		return sjlb;
	}
	public void setSjlb(String sjlb) {
		this.sjlb = sjlb;
	}
}
