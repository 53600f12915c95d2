package com.dj.zigonglanternfestival.info;

import java.io.Serializable;
import java.util.ArrayList;

public class GroupChannelInfo implements Serializable {

	private String title;
	private String cityid;
	private ArrayList<ChannelInfo> project_info;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCityid() {
		return cityid;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	public ArrayList<ChannelInfo> getProject_info() {
		return project_info;
	}

	public void setProject_info(ArrayList<ChannelInfo> project_info) {
		this.project_info = project_info;
	}
}
