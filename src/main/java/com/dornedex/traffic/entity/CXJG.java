package com.dornedex.traffic.entity;

/**
 * 查询结果
 *
 */
public class CXJG {
//	data	String	号牌号码|起始时间|终止时间
	private String state;
	private String msg;
	private String data;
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
	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}
}
