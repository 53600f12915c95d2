package com.dornedex.traffic.entity;

import java.io.Serializable;

/**
 * 商家
 */
public class Seller implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private String location;
	private String phone;
	private String imageUrl;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
