package com.dj.zigonglanternfestival.info;

import java.io.Serializable;

public class TalkUser implements Serializable {

	private String userid;
	private String name;
	private String touxiang;
	private String user_type;
	private String vip_type;
	private String is_custom_service;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTouxiang() {
		return touxiang;
	}

	public void setTouxiang(String touxiang) {
		this.touxiang = touxiang;
	}

	public String getUser_type() {
		return user_type;
	}

	public void setUser_type(String user_type) {
		this.user_type = user_type;
	}

	public String getVip_type() {
		return vip_type;
	}

	public void setVip_type(String vip_type) {
		this.vip_type = vip_type;
	}

	public String getIs_custom_service() {
		return is_custom_service;
	}

	public void setIs_custom_service(String is_custom_service) {
		this.is_custom_service = is_custom_service;
	}
}
