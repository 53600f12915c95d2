package com.dj.zigonglanternfestival.info;

import java.io.Serializable;

public class BaseWebViewEntity implements Serializable {

	private String type;
	private String state;
	private String service_uid;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getService_uid() {
		return service_uid;
	}

	public void setService_uid(String service_uid) {
		this.service_uid = service_uid;
	}
}
