package com.dornedex.traffic.publish.bean;

/**
 * 一条违法记录
 *
 */
public class IllegalEntity {
	private String wfsj;// 违法时间
	private String wfdz;// 违法地点
	private String wfxw;// 违法行为
	private String cjjgmc;// 采集机关名称
	private String sfkcl;// 是否可处理
	private String clbj;// 处理标记
	private String wztpdz;// 违章图片地址
	private String clsj;// 处理时间
	private String jdsbh;// 决定书编号
	private String fkje;// 罚款金额
	private String jf;// 记分
	private String xh;// 序号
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
	public String getCjjgmc() {
		return cjjgmc;
	}
	public void setCjjgmc(String cjjgmc) {
		this.cjjgmc = cjjgmc;
	}
	public String getSfkcl() {
		return sfkcl;
	}
	public void setSfkcl(String sfkcl) {
		this.sfkcl = sfkcl;
	}
	public String getClbj() {
		return clbj;
	}
	public void setClbj(String clbj) {
		this.clbj = clbj;
	}
	public String getWztpdz() {
		return wztpdz;
	}
	public void setWztpdz(String wztpdz) {
		this.wztpdz = wztpdz;
	}
	public String getClsj() {
		return clsj;
	}
	public void setClsj(String clsj) {
		this.clsj = clsj;
	}
	public String getJdsbh() {
		return jdsbh;
	}
	public void setJdsbh(String jdsbh) {
		this.jdsbh = jdsbh;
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
	public String getXh() {
		return xh;
	}
	public void setXh(String xh) {
		this.xh = xh;
	}
}
