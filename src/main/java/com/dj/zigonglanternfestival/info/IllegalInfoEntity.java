package com.dj.zigonglanternfestival.info;

import java.io.Serializable;

public class IllegalInfoEntity implements Serializable {

	private String wzsj;
	private String wzdd;
	private String wzxw;
	private String fkje;
	private String jf;
	private String a;
	private String b;

	public String getWzsj() {
		return wzsj;
	}

	public void setWzsj(String wzsj) {
		this.wzsj = wzsj;
	}

	public String getWzdd() {
		return wzdd;
	}

	public void setWzdd(String wzdd) {
		this.wzdd = wzdd;
	}

	public String getWzxw() {
		return wzxw;
	}

	public void setWzxw(String wzxw) {
		this.wzxw = wzxw;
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

	public String getA() {
		return a;
	}

	public void setA(String a) {
		this.a = a;
	}

	public String getB() {
		return b;
	}

	public void setB(String b) {
		this.b = b;
	}
}
