/*
 * Holds a state and msg pair plus a list of CCLB records, each with five String fields. All values
 * are stored and returned exactly as given, with no parsing or validation.
 */
package com.dornedex.traffic.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 车承信息
 *
 */
public class CCXX implements Serializable{
//	data	Array	[车承记录]
//	CCXH	String	车承序号
//	YYYSL	String	已运营数量
//	SJ_Q	String	起始时间
//	SJ_Z	String	终止时间
//	ZL	String	最大载起
	private String state;
	private String msg;
	/**
	 * Stays null until setData is called, so getData can return null. The setter keeps the
	 * caller's list reference, and the getter hands that same list back.
	 */
	private ArrayList<CCLB> data;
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
	public ArrayList<CCLB> getData() {
		return data;
	}
	public void setData(ArrayList<CCLB> data) {
		this.data = data;
	}
	/**
	 * Because this is a non-static inner class, a CCLB can only be created through a CCXX
	 * instance, as in outer.new CCLB(). Java serialization writes that enclosing CCXX along with
	 * each record.
	 */
	public class CCLB implements Serializable{
		private String CCXH;
		private String YYYSL;
		private String SJ_Q;
		private String SJ_Z;
		private String ZL;
		public String getSJ_Q() {
			return SJ_Q;
		}
		public void setSJ_Q(String sJ_Q) {
			SJ_Q = sJ_Q;
		}
		public String getSJ_Z() {
			return SJ_Z;
		}
		public void setSJ_Z(String sJ_Z) {
			SJ_Z = sJ_Z;
		}
		public String getZL() {
			return ZL;
		}
		public void setZL(String zL) {
			ZL = zL;
		}
		public String getCCXH() {
			return CCXH;
		}
		public void setCCXH(String cCXH) {
			CCXH = cCXH;
		}
		public String getYYYSL() {
			return YYYSL;
		}
		public void setYYYSL(String yYYSL) {
			YYYSL = yYYSL;
		}
		
	}
}
