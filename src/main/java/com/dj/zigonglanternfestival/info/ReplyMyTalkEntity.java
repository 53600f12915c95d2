package com.dj.zigonglanternfestival.info;

import java.io.Serializable;
import java.util.ArrayList;

public class ReplyMyTalkEntity implements Serializable {

	private String state;
	private String msg;
	private ArrayList<MyData> data;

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

	public ArrayList<MyData> getData() {
		return data;
	}

	public void setData(ArrayList<MyData> data) {
		this.data = data;
	}

	public static class MyData implements Serializable {

		private String content;
		private String page_widgetid;
		private String pic;
		private String reply;
		private String title;

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getPage_widgetid() {
			return page_widgetid;
		}

		public void setPage_widgetid(String page_widgetid) {
			this.page_widgetid = page_widgetid;
		}

		public String getPic() {
			return pic;
		}

		public void setPic(String pic) {
			this.pic = pic;
		}

		public String getReply() {
			return reply;
		}

		public void setReply(String reply) {
			this.reply = reply;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}
	}
}
