package com.dornedex.traffic.entity;

import java.io.Serializable;

/**
 * 违法记录
 */
public class Illegal implements Serializable {
	private static final long serialVersionUID = 1L;

	private String xh;// 序号
	private String wfsj;// 违法时间
	private String wfdz;// 违法地点
	private String wfxw;// 违法行为
	private String fkje;// 罚款金额
	private String jf;// 记分
	private int wscl;// 网上处理：1可处理

	public String getXh() {
		return xh;
	}

	public void setXh(String xh) {
		this.xh = xh;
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

	public String getJf() {
		return jf;
	}

	public void setJf(String jf) {
		this.jf = jf;
	}

	public int getWscl() {
		return wscl;
	}

	public void setWscl(int wscl) {
		this.wscl = wscl;
	}
}
