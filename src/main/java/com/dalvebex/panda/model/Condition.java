package com.dalvebex.panda.model;

public class Condition {

	private int lkid;
	private String cyh;
	private int lklx;
	private String gps;
	private String picurl;
	private String video_url;
	private int pls;
	private int zs;
	private String sbsj;
	private double distance;
	private String address;
	private String page_widgetid;
	private String tx;

	public int getLkid() {
		return lkid;
	}

	public void setLkid(int lkid) {
		this.lkid = lkid;
	}

	public String getCyh() {
		return cyh;
	}

	public void setCyh(String cyh) {
		this.cyh = cyh;
	}

	public int getLklx() {
		return lklx;
	}

	public void setLklx(int lklx) {
		this.lklx = lklx;
	}

	public String getGps() {
		return gps;
	}

	public void setGps(String gps) {
		this.gps = gps;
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

	public int getPls() {
		return pls;
	}

	public void setPls(int pls) {
		this.pls = pls;
	}

	public int getZs() {
		return zs;
	}

	public void setZs(int zs) {
		this.zs = zs;
	}

	public String getSbsj() {
		return sbsj;
	}

	public void setSbsj(String sbsj) {
		this.sbsj = sbsj;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPage_widgetid() {
		return page_widgetid;
	}

	public void setPage_widgetid(String page_widgetid) {
		this.page_widgetid = page_widgetid;
	}

	public String getTx() {
		return tx;
	}

	public void setTx(String tx) {
		this.tx = tx;
	}

	public Condition() {
	}

	public Condition(int lkid, String cyh, int lklx, String gps, String picurl, String video_url, int pls, int zs, String sbsj, double distance, String address, String page_widgetid, String tx) {
		this.lkid = lkid;
		this.cyh = cyh;
		this.lklx = lklx;
		this.gps = gps;
		this.picurl = picurl;
		this.video_url = video_url;
		this.pls = pls;
		this.zs = zs;
		this.sbsj = sbsj;
		this.distance = distance;
		this.address = address;
		this.page_widgetid = page_widgetid;
		this.tx = tx;
	}

}
