package com.dj.zigonglanternfestival.info;

import java.io.Serializable;
import java.util.ArrayList;

public class ShopsListEntity implements Serializable {

	private String state;
	private ArrayList<ShopsList> data;

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public ArrayList<ShopsList> getData() {
		return data;
	}

	public void setData(ArrayList<ShopsList> data) {
		this.data = data;
	}

	public static class ShopsList implements Serializable {

		private String id;
		private String jd;
		private String wd;
		private String tb;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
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

		public String getTb() {
			return tb;
		}

		public void setTb(String tb) {
			this.tb = tb;
		}
	}
}
