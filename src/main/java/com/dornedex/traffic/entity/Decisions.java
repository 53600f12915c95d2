package com.dornedex.traffic.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 处罚决定书列表
 */
public class Decisions implements Serializable {
	private static final long serialVersionUID = 1L;

	private String state;
	private String msg;
	private List<Decision> list;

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

	public List<Decision> getList() {
		return list;
	}

	public void setList(List<Decision> list) {
		this.list = list;
	}
}
