package com.dornedex.traffic.entity;

/**
 * 确认号码
 *
 */
public class QRHM {
//	data	String	确认结果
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
