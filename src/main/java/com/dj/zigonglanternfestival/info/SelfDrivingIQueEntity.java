package com.dj.zigonglanternfestival.info;

import java.io.Serializable;
import java.util.List;

public class SelfDrivingIQueEntity implements Serializable {

	private List<SelfDriving> list;

	public List<SelfDriving> getList() {
		return list;
	}

	public void setList(List<SelfDriving> list) {
		this.list = list;
	}
}
