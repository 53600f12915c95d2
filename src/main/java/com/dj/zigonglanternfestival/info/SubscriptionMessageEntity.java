package com.dj.zigonglanternfestival.info;

import java.io.Serializable;
import java.util.ArrayList;

public class SubscriptionMessageEntity implements Serializable {

	private ArrayList<Cars> data;

	public ArrayList<Cars> getData() {
		return data;
	}

	public void setData(ArrayList<Cars> data) {
		this.data = data;
	}

	public static class Cars implements Serializable {

		private String clhp;

		public String getClhp() {
			return clhp;
		}

		public void setClhp(String clhp) {
			this.clhp = clhp;
		}
	}
}
