package com.dornedex.traffic.entity;

import java.io.Serializable;

/**
 * 驾驶人违法记录
 */
public class DriverIllegalInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String wfsj;
	private String wfdz;
	private String wfnr;// 违法内容
	private String jkbj;// 缴款标记
	private String jdsbh;
	private String fkje_dut;// 罚款金额
	private String cjfs;// 记分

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

	public String getWfnr() {
		return wfnr;
	}

	public void setWfnr(String wfnr) {
		this.wfnr = wfnr;
	}

	public String getJkbj() {
		return jkbj;
	}

	public void setJkbj(String jkbj) {
		this.jkbj = jkbj;
	}

	public String getJdsbh() {
		return jdsbh;
	}

	public void setJdsbh(String jdsbh) {
		this.jdsbh = jdsbh;
	}

	public String getFkje_dut() {
		return fkje_dut;
	}

	public void setFkje_dut(String fkje_dut) {
		this.fkje_dut = fkje_dut;
	}

	public String getCjfs() {
		return cjfs;
	}

	public void setCjfs(String cjfs) {
		this.cjfs = cjfs;
	}
}
