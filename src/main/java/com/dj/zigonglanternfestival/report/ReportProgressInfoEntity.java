package com.dj.zigonglanternfestival.report;

/**
 * 举报进度中的一步
 */
public class ReportProgressInfoEntity {

	private String title;
	private String time;
	private String content;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
