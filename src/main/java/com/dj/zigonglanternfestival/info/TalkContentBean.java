package com.dj.zigonglanternfestival.info;

import java.io.Serializable;
import java.util.ArrayList;

public class TalkContentBean implements Serializable {

	private String state;
	private String msg;
	private String more;
	private String peek_over;
	private String is_display_best_button;
	private ArrayList<TalkReply> reply;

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

	public String getMore() {
		return more;
	}

	public void setMore(String more) {
		this.more = more;
	}

	public String getPeek_over() {
		return peek_over;
	}

	public void setPeek_over(String peek_over) {
		this.peek_over = peek_over;
	}

	public String getIs_display_best_button() {
		return is_display_best_button;
	}

	public void setIs_display_best_button(String is_display_best_button) {
		this.is_display_best_button = is_display_best_button;
	}

	public ArrayList<TalkReply> getReply() {
		return reply;
	}

	public void setReply(ArrayList<TalkReply> reply) {
		this.reply = reply;
	}
}
