package com.dornedex.traffic.jiguang;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送消息列表
 */
public class MessageInfoEntify {
	private String state;
	private ArrayList<MessageInfo> data;

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public ArrayList<MessageInfo> getData() {
		return data;
	}

	public void setData(ArrayList<MessageInfo> data) {
		this.data = data;
	}
}
