package com.dj.zigonglanternfestival.info;

import java.io.Serializable;
import java.util.List;

public class OtherChannelEntity implements Serializable {

	private List<OtherEntity> list;

	public List<OtherEntity> getList() {
		return list;
	}

	public void setList(List<OtherEntity> list) {
		this.list = list;
	}

	public static class OtherEntity implements Serializable {

		private String id;
		private String mc;
		private String tb;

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

		public String getTb() {
			return tb;
		}

		public void setTb(String tb) {
			this.tb = tb;
		}
	}
}
