package com.dj.zigonglanternfestival.info;

import java.io.Serializable;
import java.util.ArrayList;

public class GGEntity implements Serializable {

	private String state;
	private ArrayList<SingerGGEntity> data;

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public ArrayList<SingerGGEntity> getData() {
		return data;
	}

	public void setData(ArrayList<SingerGGEntity> data) {
		this.data = data;
	}

	public static class SingerGGEntity implements Serializable {

		private String zw;
		private ArrayList<GGList> list;

		public String getZw() {
			return zw;
		}

		public void setZw(String zw) {
			this.zw = zw;
		}

		public ArrayList<GGList> getList() {
			return list;
		}

		public void setList(ArrayList<GGList> list) {
			this.list = list;
		}
	}
}
