package com.dornedex.traffic.entity;

import java.io.Serializable;

/**
 * 处罚决定书详情
 */
public class DecInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String state;
	private String msg;
	private String jdsbh;
	private String dsr;// 当事人
	private String dabh;// 档案编号
	private String hphm;
	private String hpzl;
	private String wfsj;
	private String wfdz;
	private String wfxw;
	private String fkje;
	private String wfjfs;// 违法记分数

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

	public String getJdsbh() {
		return jdsbh;
	}

	public void setJdsbh(String jdsbh) {
		this.jdsbh = jdsbh;
	}

	public String getDsr() {
		return dsr;
	}

	public void setDsr(String dsr) {
		this.dsr = dsr;
	}

	public String getDabh() {
		return dabh;
	}

	public void setDabh(String dabh) {
		this.dabh = dabh;
	}

	public String getHphm() {
		return hphm;
	}

	public void setHphm(String hphm) {
		this.hphm = hphm;
	}

	public String getHpzl() {
		return hpzl;
	}

	public void setHpzl(String hpzl) {
		this.hpzl = hpzl;
	}

	public String getWfsj() {
		return wfsj;
	}

	public void setWfsj(String wfsj) {
		this.wfsj = wfsj;
	}

	public String getWfdz() {
		return wfdz;
	}

	public void setWfdz(String wfdz) {
		this.wfdz = wfdz;
	}

	public String getWfxw() {
		return wfxw;
	}

	public void setWfxw(String wfxw) {
		this.wfxw = wfxw;
	}

	public String getFkje() {
		return fkje;
	}

	public void setFkje(String fkje) {
		this.fkje = fkje;
	}

	public String getWfjfs() {
		return wfjfs;
	}

	public void setWfjfs(String wfjfs) {
		this.wfjfs = wfjfs;
	}
}
