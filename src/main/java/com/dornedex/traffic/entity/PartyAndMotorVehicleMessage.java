package com.dornedex.traffic.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 当事人及绑定车辆信息
 */
public class PartyAndMotorVehicleMessage {
	private String state;
	private String msg;
	private String jsrdata;// 驾驶人信息（html）
	private ArrayList<CarData> cardata;

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getJsrdata() {
		return jsrdata;
	}

	public void setJsrdata(String jsrdata) {
		this.jsrdata = jsrdata;
	}

	public ArrayList<CarData> getCardata() {
		return cardata;
	}

	public void setCardata(ArrayList<CarData> cardata) {
		this.cardata = cardata;
	}
}
