/*
 * Flat record of one accident entry, made of twenty String fields, including id and carTypeNum,
 * plus three boolean flags. Every setter stores its argument unchanged and every getter returns
 * it, so no field is trimmed, parsed or checked. Because nothing in the class links fields to one
 * another, callers keep any consistency between them.
 */
package com.dornedex.traffic.entity;

import java.io.Serializable;

public class MinorAccident implements Serializable {
	/**
	 * Has no default, so it stays null until setId is called.
	 */
	private String id;
	private String cllx;
	private String sgsj;
	private String sgdd;
	private String dsry;
	/**
	 * jszh2 is declared before jszh1, which has no effect; each of the three numbered fields is
	 * read and written on its own.
	 */
	private String jszh2;
	private String dsrb;
	private String jszh1;
	private String jszh3;
	private String dhhm;
	private String pzbw;
	private String sgjj;
	private String sgqj;
	private String cppzbwzp;
	private String cpsgjjzp;
	private String cpsgqjzp;
	private String bjzt;
	private String cphm;
	private String dsrj;
	/**
	 * part, recent and all default to false and are not linked. Setting one does not clear the
	 * others, so more than one can be true at the same time.
	 */
	private boolean part;
	private boolean recent;
	private boolean all;
	/**
	 * Held as a String next to cllx; neither value is derived from the other here.
	 */
	private String carTypeNum;

	public String getDsrj() {
		return dsrj;
	}

	public void setDsrj(String dsrj) {
		this.dsrj = dsrj;
	}

	public String getJszh1() {
		return jszh1;
	}

	public void setJszh1(String jszh1) {
		this.jszh1 = jszh1;
	}

	public String getCphm() {
		return cphm;
	}

	public void setCphm(String cphm) {
		this.cphm = cphm;
	}

	public String getCllx() {
		return cllx;
	}

	public void setCllx(String cllx) {
		this.cllx = cllx;
	}

	public String getSgsj() {
		return sgsj;
	}

	public void setSgsj(String sgsj) {
		this.sgsj = sgsj;
	}

	public String getSgdd() {
		return sgdd;
	}

	public void setSgdd(String sgdd) {
		this.sgdd = sgdd;
	}

	public String getDsry() {
		return dsry;
	}

	public void setDsry(String dsry) {
		this.dsry = dsry;
	}

	public String getJszh2() {
		return jszh2;
	}

	public void setJszh2(String jszh2) {
		this.jszh2 = jszh2;
	}

	public String getDsrb() {
		return dsrb;
	}

	public void setDsrb(String dsrb) {
		this.dsrb = dsrb;
	}

	public String getJszh3() {
		return jszh3;
	}

	public void setJszh3(String jszh3) {
		this.jszh3 = jszh3;
	}

	public String getDhhm() {
		return dhhm;
	}

	public void setDhhm(String dhhm) {
		this.dhhm = dhhm;
	}

	public String getPzbw() {
		return pzbw;
	}

	public void setPzbw(String pzbw) {
		this.pzbw = pzbw;
	}

	public String getSgjj() {
		return sgjj;
	}

	public void setSgjj(String sgjj) {
		this.sgjj = sgjj;
	}

	public String getSgqj() {
		return sgqj;
	}

	public void setSgqj(String sgqj) {
		this.sgqj = sgqj;
	}

	public String getCppzbwzp() {
		return cppzbwzp;
	}

	public void setCppzbwzp(String cppzbwzp) {
		this.cppzbwzp = cppzbwzp;
	}

	public String getCpsgjjzp() {
		return cpsgjjzp;
	}

	public void setCpsgjjzp(String cpsgjjzp) {
		this.cpsgjjzp = cpsgjjzp;
	}

	public String getCpsgqjzp() {
		return cpsgqjzp;
	}

	public void setCpsgqjzp(String cpsgqjzp) {
		this.cpsgqjzp = cpsgqjzp;
	}

	public String getBjzt() {
		return bjzt;
	}

	public void setBjzt(String bjzt) {
		this.bjzt = bjzt;
	}

	/**
	 * The boolean getters use the is prefix, so JavaBeans introspection exposes them as properties
	 * named part, recent and all.
	 */
	public boolean isPart() {
		return part;
	}

	public void setPart(boolean part) {
		this.part = part;
	}

	public boolean isRecent() {
		return recent;
	}

	public void setRecent(boolean recent) {
		this.recent = recent;
	}

	public boolean isAll() {
		return all;
	}

	public void setAll(boolean all) {
		this.all = all;
	}

	public String getCarTypeNum() {
		return carTypeNum;
	}

	public void setCarTypeNum(String carTypeNum) {
		this.carTypeNum = carTypeNum;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
