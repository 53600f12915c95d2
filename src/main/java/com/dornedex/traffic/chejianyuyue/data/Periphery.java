/*
 * Serializable bean of eight String values, used as the element type of CJVIInfoData's zbqxc list,
 * with plain getters and setters.
 */
package com.dornedex.traffic.chejianyuyue.data;

import java.io.Serializable;

public class Periphery implements Serializable {
	/**
	 * Must stay stable so that serialized CJVIInfoData lists containing these entries can still be
	 * deserialized.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * No field is checked or converted; values are stored exactly as set and are null by default.
	 */
	private String qxcid;
	private String qxcmc;
	private String wzzb;
	private String dz;
	private String wxzz;
	private String lxdh;
	private String tp;
	private String jl;
	public String getQxcid() {
		return qxcid;
	}
	public void setQxcid(String qxcid) {
		this.qxcid = qxcid;
	}
	public String getQxcmc() {
		return qxcmc;
	}
	public void setQxcmc(String qxcmc) {
		this.qxcmc = qxcmc;
	}
	public String getWzzb() {
		return wzzb;
	}
	public void setWzzb(String wzzb) {
		this.wzzb = wzzb;
	}
	public String getDz() {
		return dz;
	}
	public void setDz(String dz) {
		this.dz = dz;
	}
	public String getWxzz() {
		return wxzz;
	}
	public void setWxzz(String wxzz) {
		this.wxzz = wxzz;
	}
	public String getLxdh() {
		return lxdh;
	}
	public void setLxdh(String lxdh) {
		this.lxdh = lxdh;
	}
	public String getTp() {
		return tp;
	}
	public void setTp(String tp) {
		this.tp = tp;
	}
	public String getJl() {
		return jl;
	}
	public void setJl(String jl) {
		this.jl = jl;
	}
	
}
