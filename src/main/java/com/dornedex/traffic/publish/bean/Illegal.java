package com.dornedex.traffic.publish.bean;

import java.util.List;

/**
 * 绑定车辆的违法信息，每辆车一项
 *
 */
public class Illegal {
	private String state;
	private String msg;
	private List<IllegalAllData> data;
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
	public List<IllegalAllData> getData() {
		return data;
	}
	public void setData(List<IllegalAllData> data) {
		this.data = data;
	}
}
