/*
 * Wraps exactly one ESCXXS record with a state and msg pair. Unlike a list response, data holds a
 * single object, not a collection, and stays null until setData runs. Every record field is a
 * plain String that is set and read without checks.
 */
package com.dornedex.traffic.entity;

import java.io.Serializable;

/**
 * 二手车信息
 *
 */
public class ESCXX implements Serializable{

//	data	Diction	二手车记录
//	CLSBDH	String	车辆识别代号
//	CLPP1	String	厂牌中文名
//	FDJH	String	发动机号
//	CLLX	String	车辆类型
//	SYR	String	所有人
//	YXBJ	String	营运标记
//	YXBJ1	String	营运标记1
//	FPBH	String	发票编号
//	XH	String	序号
//	HPZL	String	号牌种类
//	HPHM	String	号牌号码
//	SFXH	String	是否现行
//	XHPHM	String	现行号牌号码
//	XSYR	String	现所有人
	private String state;
	private String msg;
	private ESCXXS data;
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
	public ESCXXS getData() {
		return data;
	}
	public void setData(ESCXXS data) {
		this.data = data;
	}
	/**
	 * Because this is a non-static inner class, each ESCXXS needs an enclosing ESCXX to be
	 * created, and Java serialization carries that enclosing object with it.
	 */
	public class ESCXXS implements Serializable {
		private String CLSBDH;
		private String CLPP1;
		private String FDJH;
		private String CLLX;
		private String SYR;
		private String YXBJ;
		private String YXBJ1;
		private String FPBH;
		private String XH;
		private String HPZL;
		private String HPHM;
		private String SFXH;
		/**
		 * XHPHM and XSYR are separate fields from HPHM and SYR, so setting one of a pair leaves
		 * the other unchanged.
		 */
		private String XHPHM;
		private String XSYR;
		/**
		 * The accessor names keep the field's capitals. Since their first two letters are
		 * uppercase, JavaBeans introspection reports properties such as CLSBDH and XH unchanged
		 * instead of lowercasing them.
		 */
		public String getCLSBDH() {
			return CLSBDH;
		}
		public void setCLSBDH(String cLSBDH) {
			CLSBDH = cLSBDH;
		}
		public String getCLPP1() {
			return CLPP1;
		}
		public void setCLPP1(String cLPP1) {
			CLPP1 = cLPP1;
		}
		public String getFDJH() {
			return FDJH;
		}
		public void setFDJH(String fDJH) {
			FDJH = fDJH;
		}
		public String getCLLX() {
			return CLLX;
		}
		public void setCLLX(String cLLX) {
			CLLX = cLLX;
		}
		public String getSYR() {
			return SYR;
		}
		public void setSYR(String sYR) {
			SYR = sYR;
		}
		public String getYXBJ() {
			return YXBJ;
		}
		public void setYXBJ(String yXBJ) {
			YXBJ = yXBJ;
		}
		public String getYXBJ1() {
			return YXBJ1;
		}
		public void setYXBJ1(String yXBJ1) {
			YXBJ1 = yXBJ1;
		}
		public String getFPBH() {
			return FPBH;
		}
		public void setFPBH(String fPBH) {
			FPBH = fPBH;
		}
		public String getXH() {
			return XH;
		}
		public void setXH(String xH) {
			XH = xH;
		}
		public String getHPZL() {
			return HPZL;
		}
		public void setHPZL(String hPZL) {
			HPZL = hPZL;
		}
		public String getHPHM() {
			return HPHM;
		}
		public void setHPHM(String hPHM) {
			HPHM = hPHM;
		}
		public String getSFXH() {
			return SFXH;
		}
		public void setSFXH(String sFXH) {
			SFXH = sFXH;
		}
		public String getXHPHM() {
			return XHPHM;
		}
		public void setXHPHM(String xHPHM) {
			XHPHM = xHPHM;
		}
		public String getXSYR() {
			return XSYR;
		}
		public void setXSYR(String xSYR) {
			XSYR = xSYR;
		}
		
	}
	
}
