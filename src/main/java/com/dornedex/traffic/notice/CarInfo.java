package com.dornedex.traffic.notice;

import java.io.Serializable;

/**
 * 机动车违法记录
 */
public class CarInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String wfsj;
	private String wfdz;
	private String fkje;
	private String wfxw;
	private String jf;
	private String remark_text;
	private String remark_link;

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

	public String getFkje() {
		return fkje;
	}

	public void setFkje(String fkje) {
		this.fkje = fkje;
	}

	public String getWfxw() {
		return wfxw;
	}

	public void setWfxw(String wfxw) {
		this.wfxw = wfxw;
	}

	public String getJf() {
		return jf;
	}

	public void setJf(String jf) {
		this.jf = jf;
	}

	public String getRemark_text() {
		return remark_text;
	}

	public void setRemark_text(String remark_text) {
		this.remark_text = remark_text;
	}

	public String getRemark_link() {
		return remark_link;
	}

	public void setRemark_link(String remark_link) {
		this.remark_link = remark_link;
	}
}
