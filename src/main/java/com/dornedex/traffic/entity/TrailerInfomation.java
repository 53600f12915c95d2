/*
 * Holds one record of nine String fields, each stored and returned as given with no parsing.
 * Values such as creat_time therefore keep whatever text was set.
 */
package com.dornedex.traffic.entity;

import java.io.Serializable;

/**
 * 挂车信息
 *
 */
public class TrailerInfomation implements Serializable {

	/**
	 * Fixed at 1L, so Java serialization uses this version instead of one computed from the class
	 * shape. Streams written before a field change can still be read, as long as the changes
	 * remain serialization-compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String creat_time;// 添加时间
	private String car_license;// 车牌号码
	private String car_type;// 车辆类型
	private String illegal_location;// 违法地点
	private String storage_sites;// 存放地点
	private String trailer_type;// 挂车品牌型号
	private String necessary_for_processing;// 办理手续
	/**
	 * return_status and error_msg are independent strings; nothing here sets one based on the
	 * other.
	 */
	private String return_status;// 办理状态
	private String error_msg;// 返回消息

	/**
	 * The underscore names carry through to JavaBeans properties, so getCreat_time yields a
	 * property named creat_time, which matches the field name.
	 */
	public String getCreat_time() {
		return creat_time;
	}

	public void setCreat_time(String creat_time) {
		this.creat_time = creat_time;
	}

	public String getCar_license() {
		return car_license;
	}

	public void setCar_license(String car_license) {
		this.car_license = car_license;
	}

	public String getCar_type() {
		return car_type;
	}

	public void setCar_type(String car_type) {
		this.car_type = car_type;
	}

	public String getIllegal_location() {
		return illegal_location;
	}

	public void setIllegal_location(String illegal_location) {
		this.illegal_location = illegal_location;
	}

	public String getStorage_sites() {
		return storage_sites;
	}

	public void setStorage_sites(String storage_sites) {
		this.storage_sites = storage_sites;
	}

	public String getTrailer_type() {
		return trailer_type;
	}

	public void setTrailer_type(String trailer_type) {
		this.trailer_type = trailer_type;
	}

	public String getNecessary_for_processing() {
		return necessary_for_processing;
	}

	public void setNecessary_for_processing(String necessary_for_processing) {
		this.necessary_for_processing = necessary_for_processing;
	}

	public String getReturn_status() {
		return return_status;
	}

	public void setReturn_status(String return_status) {
		this.return_status = return_status;
	}

	public String getError_msg() {
		return error_msg;
	}

	public void setError_msg(String error_msg) {
		this.error_msg = error_msg;
	}
}
