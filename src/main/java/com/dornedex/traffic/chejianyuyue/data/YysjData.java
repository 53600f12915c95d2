/*
 * Serializable bean of four String values with getters and setters only.
 */
package com.dornedex.traffic.chejianyuyue.data;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and any change to the
 * class breaks reading older serialized copies.
 */
public class YysjData implements Serializable {
	private String yysjd;
	private String yyzs;
	private String yyys;
	private String kyys;
	public String getYysjd() {
		return yysjd;
	}
	public void setYysjd(String yysjd) {
		this.yysjd = yysjd;
	}
	public String getYyzs() {
		return yyzs;
	}
	public void setYyzs(String yyzs) {
		this.yyzs = yyzs;
	}
	public String getYyys() {
		return yyys;
	}
	public void setYyys(String yyys) {
		this.yyys = yyys;
	}
	public String getKyys() {
		return kyys;
	}
	public void setKyys(String kyys) {
		this.kyys = kyys;
	}

}
