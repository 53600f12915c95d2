/*
 * Wraps one CLSBDH record with a state and msg pair. The record's four fields are plain strings,
 * stored and returned as given without checks.
 */
package com.dornedex.traffic.entity;

import java.io.Serializable;

/**
 * 通过车辆识别代号获取车辆信息
 *
 */
public class JCCLSBDH implements Serializable{
//	data	string	返回数据
//	clpp1	string	车辆型号
//	zzg	string	整备质量
//	zzcmc	string	整车等级
//	cllx	string	车辆类型代码
	private String state;
	private String msg;
	/**
	 * A single object, not a list; it stays null until setData runs.
	 */
	private CLSBDH data;
	
	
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

	public CLSBDH getData() {
		return data;
	}

	public void setData(CLSBDH data) {
		this.data = data;
	}

	/**
	 * Because this is a non-static inner class, instances need an enclosing JCCLSBDH, and Java
	 * serialization writes that outer object with them. The lowercase accessor names give bean
	 * properties clpp1, zzg, zzcmc and cllx.
	 */
	public class CLSBDH implements Serializable{
		private String clpp1;// 车辆型号
		private String zzg;// 整备质量
		private String zzcmc;// 整车等级
		private String cllx;// 车辆类型代码
		public String getClpp1() {
			return clpp1;
		}

		public void setClpp1(String clpp1) {
			this.clpp1 = clpp1;
		}

		public String getZzg() {
			return zzg;
		}

		public void setZzg(String zzg) {
			this.zzg = zzg;
		}

		public String getCllx() {
			return cllx;
		}

		public void setCllx(String cllx) {
			this.cllx = cllx;
		}

		public String getZzcmc() {
			return zzcmc;
		}

		public void setZzcmc(String zzcmc) {
			this.zzcmc = zzcmc;
		}
	}
}
