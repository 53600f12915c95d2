/*
 * Serializable holder for one record's values, all kept as Strings except a list of Periphery
 * entries. It has no logic beyond getters and setters, so numeric-looking values such as counts or
 * scores must be parsed by whoever reads them. Every field stays null until its setter runs.
 */
package com.dornedex.traffic.chejianyuyue.data;

import java.io.Serializable;
import java.util.ArrayList;

public class CJVIInfoData implements Serializable {
	/**
	 * Fixed stream version; changing it makes previously serialized instances fail to deserialize
	 * with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Kept beside msg as a plain String; nothing here checks or interprets its value.
	 */
	private String status;
	private String msg;//服务器返回结果
	private String cjcmc;//车检场名称
	private String tp;//图片
	private String dz;//地址
	private String sscgs;
	private String gasj;
	private String jccllx;//检测车辆类型
	private String jcxts;//检测线条数
	private String rjcnl;//日检车能力
	private String tcrl;//停车容量
	private String clwf;
	private String wzzb;//位置坐标
	/**
	 * Serializes together with this object because Periphery is itself Serializable; it stays
	 * null, not empty, until setZbqxc is called.
	 */
	private ArrayList<Periphery> zbqxc;//周边汽修厂
	private String cjcjs;//车检场介绍
	private String dhhm;//电话号码
	private String pjf;//平均分
	private String pjrs;//评价人数
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getCjcmc() {
		return cjcmc;
	}
	public void setCjcmc(String cjcmc) {
		this.cjcmc = cjcmc;
	}
	public String getTp() {
		return tp;
	}
	public void setTp(String tp) {
		this.tp = tp;
	}
	public String getDz() {
		return dz;
	}
	public void setDz(String dz) {
		this.dz = dz;
	}
	public String getSscgs() {
		return sscgs;
	}
	public void setSscgs(String sscgs) {
		this.sscgs = sscgs;
	}
	public String getGasj() {
		return gasj;
	}
	public void setGasj(String gasj) {
		this.gasj = gasj;
	}
	public String getJccllx() {
		return jccllx;
	}
	public void setJccllx(String jccllx) {
		this.jccllx = jccllx;
	}
	public String getJcxts() {
		return jcxts;
	}
	public void setJcxts(String jcxts) {
		this.jcxts = jcxts;
	}
	public String getRjcnl() {
		return rjcnl;
	}
	public void setRjcnl(String rjcnl) {
		this.rjcnl = rjcnl;
	}
	public String getTcrl() {
		return tcrl;
	}
	public void setTcrl(String tcrl) {
		this.tcrl = tcrl;
	}
	public String getClwf() {
		return clwf;
	}
	public void setClwf(String clwf) {
		this.clwf = clwf;
	}
	public String getWzzb() {
		return wzzb;
	}
	public void setWzzb(String wzzb) {
		this.wzzb = wzzb;
	}
	public String getCjcjs() {
		return cjcjs;
	}
	public void setCjcjs(String cjcjs) {
		this.cjcjs = cjcjs;
	}
	public String getDhhm() {
		return dhhm;
	}
	public void setDhhm(String dhhm) {
		this.dhhm = dhhm;
	}
	public String getPjf() {
		return pjf;
	}
	public void setPjf(String pjf) {
		this.pjf = pjf;
	}
	public String getPjrs() {
		return pjrs;
	}
	public void setPjrs(String pjrs) {
		this.pjrs = pjrs;
	}
	/**
	 * Returns the stored list itself, so a caller that adds or removes entries changes this
	 * object's list.
	 */
	public ArrayList<Periphery> getZbqxc() {
		return zbqxc;
	}
	/**
	 * Keeps the caller's reference rather than copying it, so later changes to that list show up
	 * here.
	 */
	public void setZbqxc(ArrayList<Periphery> zbqxc) {
		this.zbqxc = zbqxc;
	}
	
}
