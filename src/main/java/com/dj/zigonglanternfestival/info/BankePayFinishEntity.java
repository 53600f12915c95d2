package com.dj.zigonglanternfestival.info;

import java.io.Serializable;

public class BankePayFinishEntity implements Serializable {

	private String orderNumber;

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}
}
