package com.jallerel.traffic.info;

import java.io.Serializable;

public class NoBindCarInfo implements Serializable {

	private String car_num;
	private String car_type;
	private boolean check;

	public String getCar_num() {
		return car_num;
	}

	public void setCar_num(String car_num) {
		this.car_num = car_num;
	}

	public String getCar_type() {
		return car_type;
	}

	public void setCar_type(String car_type) {
		this.car_type = car_type;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
