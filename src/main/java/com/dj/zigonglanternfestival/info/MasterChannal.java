package com.dj.zigonglanternfestival.info;

import java.io.Serializable;
import java.util.ArrayList;

public class MasterChannal implements Serializable {

	private String state;
	private ArrayList<MasterChannalInner> list;

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public ArrayList<MasterChannalInner> getList() {
		return list;
	}

	public void setList(ArrayList<MasterChannalInner> list) {
		this.list = list;
	}

	public static class MasterChannalInner implements Serializable {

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
