/*
 * Carries one driving-licence query result. Gson fills it from the server's JSON response, and it
 * then travels in a Bundle from DrivingLicenseInquiryActivity to DriveInfomationActivity, which
 * passes its violation list on to IllegalInfoActivity. Every scalar value is kept as a String,
 * including state, which the callers compare with "1" to choose between the detail screen and the
 * error screen.
 */
package com.dornedex.traffic.notice;

import com.dornedex.traffic.entity.DriverIllegalInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Gson maps JSON keys onto these fields by their exact names, since no annotation renames them, so
 * renaming a field leaves it null after parsing.
 */
public class DRLInfo implements Serializable{
	/**
	 * A fixed serialVersionUID keeps instances readable after they are serialized into a Bundle.
	 */
	private static final long serialVersionUID = 1L;
	// 成功状态值
	private String state;
	// 错误信息
	private String msg;
	// 档案编号
	private String dabh;
	// 累计积分
	private String ljjf;
	// 状态
	private String zt;
	// 准驾车型
	private String zjcx;
	// 有效期始
	private String yxqs;
	// 有效期止
	private String yxqz;
	// 初次领证日期
	private String cclzrq;
	// 上次提示日期
	private String syrq;
	// 签发机关
	private String fzjg;
	// 签发日期
	private String qfrq;
	// 证件号码
	private String sfzmhm;
	// 违法信息
	private ArrayList<DriverIllegalInfo> data;
	
	
	
	
	
	public String getSyrq() {
		return syrq;
	}
	public void setSyrq(String syrq) {
		this.syrq = syrq;
	}
	public String getFzjg() {
		return fzjg;
	}
	public void setFzjg(String fzjg) {
		this.fzjg = fzjg;
	}
	public String getQfrq() {
		return qfrq;
	}
	public void setQfrq(String qfrq) {
		this.qfrq = qfrq;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getSfzmhm() {
		return sfzmhm;
	}
	public void setSfzmhm(String sfzmhm) {
		this.sfzmhm = sfzmhm;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getDabh() {
		return dabh;
	}
	public void setDabh(String dabh) {
		this.dabh = dabh;
	}
	public String getLjjf() {
		return ljjf;
	}
	public void setLjjf(String ljjf) {
		this.ljjf = ljjf;
	}
	public String getZt() {
		return zt;
	}
	public void setZt(String zt) {
		this.zt = zt;
	}
	public String getZjcx() {
		return zjcx;
	}
	public void setZjcx(String zjcx) {
		this.zjcx = zjcx;
	}
	public String getYxqs() {
		return yxqs;
	}
	public void setYxqs(String yxqs) {
		this.yxqs = yxqs;
	}
	public String getYxqz() {
		return yxqz;
	}
	public void setYxqz(String yxqz) {
		this.yxqz = yxqz;
	}
	public String getCclzrq() {
		return cclzrq;
	}
	public void setCclzrq(String cclzrq) {
		this.cclzrq = cclzrq;
	}
	/**
	 * This is null when the response has no data key, and DriveInfomationActivity treats null and
	 * an empty list the same way.
	 */
	public ArrayList<DriverIllegalInfo> getData() {
		return data;
	}
	public void setData(ArrayList<DriverIllegalInfo> data) {
		this.data = data;
	}
	
}
