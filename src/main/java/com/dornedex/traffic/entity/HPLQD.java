package com.dornedex.traffic.entity;

import java.util.ArrayList;

/**
 * 号牌领取地点
 *
 */
public class HPLQD {
	private String state;
	private String msg;
	private ArrayList<HPLQDS> data;
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public ArrayList<HPLQDS> getData() {
		return data;
	}
	public void setData(ArrayList<HPLQDS> data) {
		this.data = data;
	}
	public static class HPLQDS {
		private String hplqdmc;
		private String hplqddm;
		public String getHplqdmc() {
			return hplqdmc;
		}
		public void setHplqdmc(String hplqdmc) {
			this.hplqdmc = hplqdmc;
		}
		public String getHplqddm() {
			return hplqddm;
		}
		public void setHplqddm(String hplqddm) {
			this.hplqddm = hplqddm;
		}
	}
}
