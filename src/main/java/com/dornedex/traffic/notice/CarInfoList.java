package com.dornedex.traffic.notice;

import java.io.Serializable;
import java.util.List;

/**
 * 机动车违法记录列表
 */
public class CarInfoList implements Serializable {
	private static final long serialVersionUID = 1L;

	private String state;
	private String msg;
	private List<CarInfo> list;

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

	public List<CarInfo> getList() {
		return list;
	}

	public void setList(List<CarInfo> list) {
		this.list = list;
	}
}
