/*
 * Serializable bean holding three string values, each with a plain getter and setter and no
 * validation, so it can be stored in any Serializable-based container.
 */
package com.dornedex.traffic.data;

import java.io.Serializable;

public class PersonCarInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String cllx;
	private String clhp;
	private String cjh;

	public String getCllx() {
		return cllx;
	}

	public void setCllx(String cllx) {
		this.cllx = cllx;
	}

	public String getClhp() {
		return clhp;
	}

	public void setClhp(String clhp) {
		this.clhp = clhp;
	}

	public String getCjh() {
		return cjh;
	}

	public void setCjh(String cjh) {
		this.cjh = cjh;
	}

}
