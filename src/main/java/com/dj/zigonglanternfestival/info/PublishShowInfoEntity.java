package com.dj.zigonglanternfestival.info;

import java.io.Serializable;

public class PublishShowInfoEntity implements Serializable {

	private String state;
	private String msg;
	private String default_gold_count;
	private String gold_task_url;
	private String is_finish_task;
	private String user_gold_count;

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

	public String getDefault_gold_count() {
		return default_gold_count;
	}

	public void setDefault_gold_count(String default_gold_count) {
		this.default_gold_count = default_gold_count;
	}

	public String getGold_task_url() {
		return gold_task_url;
	}

	public void setGold_task_url(String gold_task_url) {
		this.gold_task_url = gold_task_url;
	}

	public String getIs_finish_task() {
		return is_finish_task;
	}

	public void setIs_finish_task(String is_finish_task) {
		this.is_finish_task = is_finish_task;
	}

	public String getUser_gold_count() {
		return user_gold_count;
	}

	public void setUser_gold_count(String user_gold_count) {
		this.user_gold_count = user_gold_count;
	}
}
