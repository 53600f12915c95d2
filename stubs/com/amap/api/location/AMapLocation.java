// Stand-in for an AMap location fix: an Android Location with an error code and the address found for it.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
	static final int LOCATION_SUCCESS = 0;
	/** 没有任何定位来源给出位置 */
	static final int ERROR_CODE_FAILURE_LOCATION = 4;
	static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;
	static final int LOCATION_TYPE_GPS = 1;
	static final int LOCATION_TYPE_NETWORK = 2;

	private int errorCode = LOCATION_SUCCESS;
	private String errorInfo = "success";
	private int locationType;
	private String province = "";
	private String city = "";
	private String district = "";
	private String address = "";
	private String cityCode = "";

	public AMapLocation(Location fix) {
		super(fix);
		locationType = "gps".equals(fix.getProvider()) ? LOCATION_TYPE_GPS : LOCATION_TYPE_NETWORK;
		// 高德的定位结果总带着附加信息（desc 等）
		if (getExtras() == null) {
			setExtras(new android.os.Bundle());
		}
	}

	public AMapLocation(int errorCode, String errorInfo) {
		super("lbs");
		this.errorCode = errorCode;
		this.errorInfo = errorInfo;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorInfo() {
		return errorInfo;
	}

	public AMapLocException getAMapException() {
		return new AMapLocException(errorCode);
	}

	public int getLocationType() {
		return locationType;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getAddress() {
		return address;
	}

	public String getCityCode() {
		return cityCode;
	}

	void setAddress(String province, String city, String district, String address, String cityCode) {
		this.province = province == null ? "" : province;
		this.city = city == null ? "" : city;
		this.district = district == null ? "" : district;
		this.address = address == null ? "" : address;
		this.cityCode = cityCode == null ? "" : cityCode;
	}
}
