package com.jallerel.traffic.info;

import java.io.Serializable;

/**
 * 已绑定的车辆（have_binding_information.php 的 car_info）
 */
public class MyCarInfo implements Serializable {

	public String car_num;
	public String car_type;
	public String car_typezh;
	private boolean check;

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
