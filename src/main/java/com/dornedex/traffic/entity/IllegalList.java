package com.dornedex.traffic.entity;

import java.io.Serializable;

/**
 * 车检预约前的违法记录
 */
public class IllegalList implements Serializable {
	private static final long serialVersionUID = 1L;

	private String wfsj;
	private String wfxw;
	private String wfdz;
	private String fkje;
	private String jf;

	public String getWfsj() {
		return wfsj;
	}

	public void setWfsj(String wfsj) {
		this.wfsj = wfsj;
	}

	public String getWfxw() {
		return wfxw;
	}

	public void setWfxw(String wfxw) {
		this.wfxw = wfxw;
	}

	public String getWfdz() {
		return wfdz;
	}

	public void setWfdz(String wfdz) {
		this.wfdz = wfdz;
	}

	public String getFkje() {
		return fkje;
	}

	public void setFkje(String fkje) {
		this.fkje = fkje;
	}

	public String getJf() {
		return jf;
	}

	public void setJf(String jf) {
		this.jf = jf;
	}
}
