/*
 * Holds one plate number string with a getter and setter.
 */
package com.dornedex.traffic.selfhelp.choosenumber;

public class HPHM {
	private String HPHM;

	public String getHPHM() {
		return HPHM;
	}

	public void setHPHM(String hPHM) {
		HPHM = hPHM;
	}
	
}
