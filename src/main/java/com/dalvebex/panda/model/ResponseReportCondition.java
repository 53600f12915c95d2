package com.dalvebex.panda.model;

public class ResponseReportCondition {

	private int lkid;
	private String lklx;
	private String cyh;
	private String address;
	private String picurl;
	private String video_url;
	private String tx;
	private String page_widgetid;

	public int getLkid() {
		return lkid;
	}

	public void setLkid(int lkid) {
		this.lkid = lkid;
	}

	public String getLklx() {
		return lklx;
	}

	public void setLklx(String lklx) {
		this.lklx = lklx;
	}

	public String getCyh() {
		return cyh;
	}

	public void setCyh(String cyh) {
		this.cyh = cyh;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPicurl() {
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public String getVideo_url() {
		return video_url;
	}

	public void setVideo_url(String video_url) {
		this.video_url = video_url;
	}

	public String getTx() {
		return tx;
	}

	public void setTx(String tx) {
		this.tx = tx;
	}

	public String getPage_widgetid() {
		return page_widgetid;
	}

	public void setPage_widgetid(String page_widgetid) {
		this.page_widgetid = page_widgetid;
	}
}
