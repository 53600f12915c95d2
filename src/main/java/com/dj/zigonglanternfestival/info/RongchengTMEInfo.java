package com.dj.zigonglanternfestival.info;

import java.io.Serializable;
import java.util.ArrayList;

public class RongchengTMEInfo implements Serializable {

	private String state;
	private String msg;
	private ArrayList<RongchengTMEItemInfo> data;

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

	public ArrayList<RongchengTMEItemInfo> getData() {
		return data;
	}

	public void setData(ArrayList<RongchengTMEItemInfo> data) {
		this.data = data;
	}
}
