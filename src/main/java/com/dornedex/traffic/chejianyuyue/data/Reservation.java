/*
 * Serializable bean for one booking. DBHelperMethod.getListReservation fills every field except
 * state from a yuyue row, and lbsInsert takes the same values as separate arguments.
 */
package com.dornedex.traffic.chejianyuyue.data;

import java.io.Serializable;

public class Reservation implements Serializable {
	private static final long serialVersionUID = 1L;
	private String cphm;//车牌号码
	/**
	 * Key for every update, delete and upsert in DBHelperMethod; rows with a blank value are
	 * skipped on read.
	 */
	private String yyh;//预约号
	private String xq;//星期
	private String date;//日期
	private String time;//时间
	private String cjcmc;//车检场名称
	private String dhhm;//电话号码
	private String cjcid;//车检场id
	private String dz;//地址
	/**
	 * Not stored in the yuyue table, so objects read from it leave this null.
	 */
	private String state;
	/**
	 * Copied from the commentstate column, which updateYuyuePj sets to 1.
	 */
	private int commentstate;
	public String getCphm() {
		return cphm;
	}
	public void setCphm(String cphm) {
		this.cphm = cphm;
	}
	
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getYyh() {
		return yyh;
	}
	public void setYyh(String yyh) {
		this.yyh = yyh;
	}
	public String getXq() {
		return xq;
	}
	public void setXq(String xq) {
		this.xq = xq;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getCjcmc() {
		return cjcmc;
	}
	public void setCjcmc(String cjcmc) {
		this.cjcmc = cjcmc;
	}
	public String getDhhm() {
		return dhhm;
	}
	public void setDhhm(String dhhm) {
		this.dhhm = dhhm;
	}
	public String getCjcid() {
		return cjcid;
	}
	public void setCjcid(String cjcid) {
		this.cjcid = cjcid;
	}
	public String getDz() {
		return dz;
	}
	public void setDz(String dz) {
		this.dz = dz;
	}
	public int getCommentstate() {
		return commentstate;
	}
	public void setCommentstate(int commentstate) {
		this.commentstate = commentstate;
	}
}
