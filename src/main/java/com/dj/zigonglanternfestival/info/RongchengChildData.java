package com.dj.zigonglanternfestival.info;

import java.io.Serializable;
import java.util.ArrayList;

public class RongchengChildData implements Serializable {

	private String state;
	private String msg;
	private String page_num;
	private ArrayList<RongchengChildContent> data;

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

	public String getPage_num() {
		return page_num;
	}

	public void setPage_num(String page_num) {
		this.page_num = page_num;
	}

	public ArrayList<RongchengChildContent> getData() {
		return data;
	}

	public void setData(ArrayList<RongchengChildContent> data) {
		this.data = data;
	}
}
