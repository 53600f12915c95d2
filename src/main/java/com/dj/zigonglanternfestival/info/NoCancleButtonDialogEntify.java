package com.dj.zigonglanternfestival.info;

public class NoCancleButtonDialogEntify extends CommonDialogEntity {

	private String clickButtonStr;

	public String getClickButtonStr() {
		return clickButtonStr;
	}

	public void setClickButtonStr(String clickButtonStr) {
		this.clickButtonStr = clickButtonStr;
	}
}
