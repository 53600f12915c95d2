/*
 * Plain holder for a number plate's type, number and serial number, with getters and setters that
 * do no checks; the fields are package-private, so code in the same package can also set them
 * directly.
 */
package com.dornedex.traffic.cjgyw;

public class NumePlate {
	/** 号牌种类 */
	String numeplate_type;
	/** 号牌号码 */
	String number;
	/* 标识码 */
	String serial_number;

	public String getSerial_number() {
		return serial_number;
	}

	public void setSerial_number(String hpzl) {
		this.serial_number = hpzl;
	}

	public String getNumeplate_type() {
		return numeplate_type;
	}

	public void setNumeplate_type(String numeplate_type) {
		this.numeplate_type = numeplate_type;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

}
