package com.dornedex.traffic.entity;

import java.util.ArrayList;

/**
 * 证件种类
 *
 */
public class ZJZL {
	private String state;
	private String msg;
	private ArrayList<ZJZLS> data;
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
	public ArrayList<ZJZLS> getData() {
		return data;
	}
	public void setData(ArrayList<ZJZLS> data) {
		this.data = data;
	}
	public static class ZJZLS {
		private String zjmc;
		private String zjlx;
		public String getZjmc() {
			return zjmc;
		}
		public void setZjmc(String zjmc) {
			this.zjmc = zjmc;
		}
		public String getZjlx() {
			return zjlx;
		}
		public void setZjlx(String zjlx) {
			this.zjlx = zjlx;
		}
	}
}
