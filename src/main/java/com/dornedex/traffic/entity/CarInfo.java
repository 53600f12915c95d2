package com.dornedex.traffic.entity;

import java.io.Serializable;

/**
 * 机动车及驾驶人查询结果
 */
public class CarInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String state;
	private String msg;
	private String type;// 号牌种类
	private String num;// 号牌号码
	private String xm;// 姓名
	private String sfzmhm;// 身份证明号码
	private String zjcx;// 准驾车型
	private String jsrzt;// 驾驶人状态
	private String ljjf;// 累计积分
	private String car_owner;// 所有人
	private String count;// 电子眼数量
	private String cllx;// 车辆类型
	private String jszzt;// 驾驶证状态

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

	public String getXm() {
		return xm;
	}

	public void setXm(String xm) {
		this.xm = xm;
	}

	public String getSfzmhm() {
		return sfzmhm;
	}

	public void setSfzmhm(String sfzmhm) {
		this.sfzmhm = sfzmhm;
	}

	public String getZjcx() {
		return zjcx;
	}

	public void setZjcx(String zjcx) {
		this.zjcx = zjcx;
	}

	public String getJsrzt() {
		return jsrzt;
	}

	public void setJsrzt(String jsrzt) {
		this.jsrzt = jsrzt;
	}

	public String getLjjf() {
		return ljjf;
	}

	public void setLjjf(String ljjf) {
		this.ljjf = ljjf;
	}

	public String getCar_owner() {
		return car_owner;
	}

	public void setCar_owner(String car_owner) {
		this.car_owner = car_owner;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getCllx() {
		return cllx;
	}

	public void setCllx(String cllx) {
		this.cllx = cllx;
	}

	public String getJszzt() {
		return jszzt;
	}

	public void setJszzt(String jszzt) {
		this.jszzt = jszzt;
	}
}
