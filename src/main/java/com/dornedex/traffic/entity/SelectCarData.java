package com.dornedex.traffic.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 已登记的车辆
 */
public class SelectCarData {
	private int count;
	private String msg;
	private ArrayList<SelectCarList> list;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public ArrayList<SelectCarList> getList() {
		return list;
	}

	public void setList(ArrayList<SelectCarList> list) {
		this.list = list;
	}
}
