package com.dj.zigonglanternfestival.info;

import java.io.Serializable;

public class SmallAppEntity implements Serializable {

	private String title;
	private String img_url;
	private String js_url;
	private String zip_url;
	private String version;
	private String loaclPath;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getJs_url() {
		return js_url;
	}

	public void setJs_url(String js_url) {
		this.js_url = js_url;
	}

	public String getZip_url() {
		return zip_url;
	}

	public void setZip_url(String zip_url) {
		this.zip_url = zip_url;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getLoaclPath() {
		return loaclPath;
	}

	public void setLoaclPath(String loaclPath) {
		this.loaclPath = loaclPath;
	}
}
