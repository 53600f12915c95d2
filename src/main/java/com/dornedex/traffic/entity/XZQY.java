package com.dornedex.traffic.entity;

import java.util.ArrayList;

/**
 * 行政区域
 *
 */
public class XZQY {
	private String state;
	private String msg;
	private ArrayList<XZQYS> data;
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
	public ArrayList<XZQYS> getData() {
		return data;
	}
	public void setData(ArrayList<XZQYS> data) {
		this.data = data;
	}
	public static class XZQYS {
		private String xzqhmc;
		public String getXzqhmc() {
			return xzqhmc;
		}
		public void setXzqhmc(String xzqhmc) {
			this.xzqhmc = xzqhmc;
		}
	}
}
