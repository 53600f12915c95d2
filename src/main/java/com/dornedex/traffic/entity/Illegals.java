/*
 * Groups a List of Illegal entries with a state and msg pair and several other String fields.
 * Nothing here keeps num in step with the list size.
 */
package com.dornedex.traffic.entity;

import java.io.Serializable;
import java.util.List;

public class Illegals implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Java serialization of this object succeeds only if every element in the list is
	 * serializable; otherwise it throws NotSerializableException.
	 */
	private List<Illegal> list;
	private String num;
	private String type;
	private String state;
	private String msg;
	/**
	 * These values are held as text, so callers must parse them before doing any numeric
	 * comparison or arithmetic.
	 */
	private String bkwsblts;
	private String kwsblts;
	private String zts;

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public List<Illegal> getList() {
		return list;
	}

	public void setList(List<Illegal> list) {
		this.list = list;
	}

	public String getZts() {
		return zts;
	}

	public void setZts(String zts) {
		this.zts = zts;
	}

	public String getKwsblts() {
		return kwsblts;
	}

	public void setKwsblts(String kwsblts) {
		this.kwsblts = kwsblts;
	}

	public String getBkwsblts() {
		return bkwsblts;
	}

	public void setBkwsblts(String bkwsblts) {
		this.bkwsblts = bkwsblts;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

}
