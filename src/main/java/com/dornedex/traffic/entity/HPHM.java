/*
 * Holds a single String value with no validation; not Serializable.
 */
package com.dornedex.traffic.entity;

/**
 * 获取拟似号牌信息
 *
 */
public class HPHM {
//	data	String	号牌号码
	
	private String HPHM;

	public String getHPHM() {
		return HPHM;
	}

	public void setHPHM(String hPHM) {
		HPHM = hPHM;
	}
}
