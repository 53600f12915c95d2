/*
 * Serializable bean of five string fields with plain getters and setters. Nothing here parses or
 * checks values, so counts such as the total and the remaining amount stay as text, and callers
 * must convert them before doing arithmetic.
 */
package com.dornedex.traffic.Jsoup;

import java.io.Serializable;

public class OrderOperate implements Serializable{
	
	private String ordertime ; //" 订车时间　,
	private String order_sum ; //" 订单总数　,
	private String have_orderd ; //" 已订　,
	private String remain ; //" 剩余　,
	private String operate ; //" 操作"
	public String getOrdertime() {
		return ordertime;
	}
	public void setOrdertime(String ordertime) {
		this.ordertime = ordertime;
	}
	public String getOrder_sum() {
		return order_sum;
	}
	public void setOrder_sum(String order_sum) {
		this.order_sum = order_sum;
	}
	public String getHave_orderd() {
		return have_orderd;
	}
	public void setHave_orderd(String have_orderd) {
		this.have_orderd = have_orderd;
	}
	public String getRemain() {
		return remain;
	}
	public void setRemain(String remain) {
		this.remain = remain;
	}
	public String getOperate() {
		return operate;
	}
	public void setOperate(String operate) {
		this.operate = operate;
	}
	
	

}
