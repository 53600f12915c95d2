package com.valmera.info;

/**
 * 拥堵路段上的上报者，tx为其头像地址
 */
public class JamInfoEntity {
	private String tx;

	public String getTx() {
		return tx;
	}

	public void setTx(String tx) {
		this.tx = tx;
	}
}
