package com.dornedex.traffic.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 办理地点
 *
 */
public class BLDD {
//	cgslb	Array	[车管所列表]
//	fjdm	String	分局代码
//	bldz	String	办理地址
	private String state;
	private String msg;
	private ArrayList<CGSLB> cgslb;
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
	public ArrayList<CGSLB> getCgslb() {
		return cgslb;
	}
	public void setCgslb(ArrayList<CGSLB> cgslb) {
		this.cgslb = cgslb;
	}
	/**
	 * Serializable: the list is handed on to the next screen as an Intent extra.
	 */
	public static class CGSLB implements Serializable {
		private static final long serialVersionUID = 1L;
		private String fjdm;
		private String bldz;
		public String getFjdm() {
			return fjdm;
		}
		public void setFjdm(String fjdm) {
			this.fjdm = fjdm;
		}
		public String getBldz() {
			return bldz;
		}
		public void setBldz(String bldz) {
			this.bldz = bldz;
		}
	}
}
