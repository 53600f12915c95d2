package com.dj.zigonglanternfestival.custom;

/**
 * detail.php 返回的文章内容
 */
public class WebContent {
	private String title;
	private String content;
	private String date;
	private String auther_name;
	private String[] media;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getAuther_name() {
		return auther_name;
	}

	public void setAuther_name(String auther_name) {
		this.auther_name = auther_name;
	}

	public String[] getMedia() {
		return media;
	}

	public void setMedia(String[] media) {
		this.media = media;
	}
}
