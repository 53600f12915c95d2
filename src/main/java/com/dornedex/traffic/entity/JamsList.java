/*
 * Wraps a list of JamsDetail entries; the list reference is stored and returned as given and stays
 * null until set.
 */
package com.dornedex.traffic.entity;

import java.io.Serializable;
import java.util.List;

public class JamsList implements Serializable{
	private List<JamsDetail> datalist;

	public List<JamsDetail> getDatalist() {
		return datalist;
	}

	public void setDatalist(List<JamsDetail> datalist) {
		this.datalist = datalist;
	}

}
