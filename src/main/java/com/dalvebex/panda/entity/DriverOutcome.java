package com.dalvebex.panda.entity;

import java.io.Serializable;

public class DriverOutcome implements Serializable {

	private String jdsbh;
	private String clsj;
	private String wfdd;
	private String wfxw;
	private String cljgmc;
	private String wfjfs;

	public String getJdsbh() {
		return jdsbh;
	}

	public void setJdsbh(String jdsbh) {
		this.jdsbh = jdsbh;
	}

	public String getClsj() {
		return clsj;
	}

	public void setClsj(String clsj) {
		this.clsj = clsj;
	}

	public String getWfdd() {
		return wfdd;
	}

	public void setWfdd(String wfdd) {
		this.wfdd = wfdd;
	}

	public String getWfxw() {
		return wfxw;
	}

	public void setWfxw(String wfxw) {
		this.wfxw = wfxw;
	}

	public String getCljgmc() {
		return cljgmc;
	}

	public void setCljgmc(String cljgmc) {
		this.cljgmc = cljgmc;
	}

	public String getWfjfs() {
		return wfjfs;
	}

	public void setWfjfs(String wfjfs) {
		this.wfjfs = wfjfs;
	}
}
