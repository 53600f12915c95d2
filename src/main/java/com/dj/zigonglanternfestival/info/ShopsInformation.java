package com.dj.zigonglanternfestival.info;

import java.io.Serializable;

public class ShopsInformation implements Serializable {

	private String state;
	private ShopsDetailedInformation data;

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public ShopsDetailedInformation getData() {
		return data;
	}

	public void setData(ShopsDetailedInformation data) {
		this.data = data;
	}

	public static class ShopsDetailedInformation extends GGList {

		private String id;
		private String mc;
		private String dz;
		private String dh;
		private String zstp;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getMc() {
			return mc;
		}

		public void setMc(String mc) {
			this.mc = mc;
		}

		public String getDz() {
			return dz;
		}

		public void setDz(String dz) {
			this.dz = dz;
		}

		public String getDh() {
			return dh;
		}

		public void setDh(String dh) {
			this.dh = dh;
		}

		public String getZstp() {
			return zstp;
		}

		public void setZstp(String zstp) {
			this.zstp = zstp;
		}
	}
}
