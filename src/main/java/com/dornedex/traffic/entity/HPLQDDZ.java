package com.dornedex.traffic.entity;

/**
 * 号牌领取地点地址
 *
 */
public class HPLQDDZ {
//	data	String	领取地点地址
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
