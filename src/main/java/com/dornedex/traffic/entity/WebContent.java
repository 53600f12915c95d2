package com.dornedex.traffic.entity;

import java.io.Serializable;

/**
 * 新闻正文
 */
public class WebContent implements Serializable {
	private static final long serialVersionUID = 1L;

	private String title;
	private String web_url;
	private String auther_name;
	private String content;
	private String date;
	private String[] media;// 正文中的图片地址

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getWeb_url() {
		return web_url;
	}

	public void setWeb_url(String web_url) {
		this.web_url = web_url;
	}

	public String getAuther_name() {
		return auther_name;
	}

	public void setAuther_name(String auther_name) {
		this.auther_name = auther_name;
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

	public String[] getMedia() {
		return media;
	}

	public void setMedia(String[] media) {
		this.media = media;
	}
}
