package com.dj.zigonglanternfestival.info;

import java.io.Serializable;

public class ChannelItemInfo implements Serializable {

	private String ccid;
	private String channelid;
	private String title;
	private String address;
	private String jd;
	private String wd;
	private String distance;
	private String update_ts;
	private String have_content;
	private String head_big;
	private String head_small;
	private String picnum;
	private String tagid;

	public String getCcid() {
		return ccid;
	}

	public void setCcid(String ccid) {
		this.ccid = ccid;
	}

	public String getChannelid() {
		return channelid;
	}

	public void setChannelid(String channelid) {
		this.channelid = channelid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getJd() {
		return jd;
	}

	public void setJd(String jd) {
		this.jd = jd;
	}

	public String getWd() {
		return wd;
	}

	public void setWd(String wd) {
		this.wd = wd;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getUpdate_ts() {
		return update_ts;
	}

	public void setUpdate_ts(String update_ts) {
		this.update_ts = update_ts;
	}

	public String getHave_content() {
		return have_content;
	}

	public void setHave_content(String have_content) {
		this.have_content = have_content;
	}

	public String getHead_big() {
		return head_big;
	}

	public void setHead_big(String head_big) {
		this.head_big = head_big;
	}

	public String getHead_small() {
		return head_small;
	}

	public void setHead_small(String head_small) {
		this.head_small = head_small;
	}

	public String getPicnum() {
		return picnum;
	}

	public void setPicnum(String picnum) {
		this.picnum = picnum;
	}

	public String getTagid() {
		return tagid;
	}

	public void setTagid(String tagid) {
		this.tagid = tagid;
	}
}
