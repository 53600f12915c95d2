package com.dj.zigonglanternfestival.info;

public class CommonToMoveCarDialogEntity extends CommonDialogEntity {

	private String totleTimes;

	public String getTotleTimes() {
		return totleTimes;
	}

	public void setTotleTimes(String totleTimes) {
		this.totleTimes = totleTimes;
	}
}
