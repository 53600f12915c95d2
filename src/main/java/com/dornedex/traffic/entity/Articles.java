package com.dornedex.traffic.entity;

import java.io.Serializable;

/**
 * 新闻列表项
 */
public class Articles implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String pic;
	private String color;
	private String auther_name;
	private String date;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getAuther_name() {
		return auther_name;
	}

	public void setAuther_name(String auther_name) {
		this.auther_name = auther_name;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
