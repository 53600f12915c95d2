package com.dalvebex.panda.model;

/**
 * 服务器返回的通用结构：state为"true"/"false"，msg为提示，data为数据
 */
public class ResponseBase {
	private String state;
	private String msg;
	private Object data;

	public ResponseBase() {
	}

	public ResponseBase(String state, String msg) {
		this.state = state;
		this.msg = msg;
	}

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

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
