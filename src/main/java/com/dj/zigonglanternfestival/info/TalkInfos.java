package com.dj.zigonglanternfestival.info;

import java.io.Serializable;

public class TalkInfos implements Serializable {

	private String state;
	private String msg;
	private String yypdid;
	private TalkInfo data;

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

	public String getYypdid() {
		return yypdid;
	}

	public void setYypdid(String yypdid) {
		this.yypdid = yypdid;
	}

	public TalkInfo getData() {
		return data;
	}

	public void setData(TalkInfo data) {
		this.data = data;
	}
}
