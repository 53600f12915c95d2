package com.dornedex.traffic.entity;

import java.io.Serializable;

/**
 * 预约详情
 *
 */
public class MyBookDetails implements Serializable{
	
//	yyh	String	预约号
//	hphm	String	号牌号码
//	yycjc	String	预约车检场
//	yysj	String	预约时间
//	yyzt	String	预约状态
//	uid	String	用户ID
//	dz	String	地址
//	xq	String	小区
//	dhhm	String	电话号码
//	plzt	String	排队状态
//	jcjg	String	检测结果
	
	private String yyh;// 预约号
	/**
	 * Every field is a String and null until set; setters store values as given, with no trimming,
	 * date parsing or validation.
	 */
	private String hphm;// 号牌号码
	private String yycjc;// 预约车检场
	private String yysj;// 预约时间
	private String yyzt;// 预约状态
	private String uid;// 用户ID
	private String dz;// 地址
	private String xq;// 小区
	private String dhhm;// 电话号码
	private String plzt;// 排队状态
	private String jcjg;// 检测结果
	
	
	public String getYyh() {
		return yyh;
	}
	public void setYyh(String yyh) {
		this.yyh = yyh;
	}
	public String getHphm() {
		return hphm;
	}
	public void setHphm(String hphm) {
		this.hphm = hphm;
	}
	public String getYycjc() {
		return yycjc;
	}
	public void setYycjc(String yycjc) {
		this.yycjc = yycjc;
	}
	public String getYysj() {
		return yysj;
	}
	public void setYysj(String yysj) {
		this.yysj = yysj;
	}
	/**
	 * yyzt and plzt are separate state fields; setting one never changes the other.
	 */
	public String getYyzt() {
		return yyzt;
	}
	public void setYyzt(String yyzt) {
		this.yyzt = yyzt;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getDz() {
		return dz;
	}
	public void setDz(String dz) {
		this.dz = dz;
	}
	public String getXq() {
		return xq;
	}
	public void setXq(String xq) {
		this.xq = xq;
	}
	public String getDhhm() {
		return dhhm;
	}
	public void setDhhm(String dhhm) {
		this.dhhm = dhhm;
	}
	public String getPlzt() {
		return plzt;
	}
	public void setPlzt(String plzt) {
		this.plzt = plzt;
	}
	public String getJcjg() {
		return jcjg;
	}
	public void setJcjg(String jcjg) {
		this.jcjg = jcjg;
	}
	
}
