package com.dj.zigonglanternfestival.info;

import android.text.Spanned;

public class CommonDialogShowContentEntity extends CommonDialogEntity {

	private String checkBoxContentStr;
	private boolean checked;
	private Spanned moreContentSpanned;
	private String totleTimes;

	public String getCheckBoxContentStr() {
		return checkBoxContentStr;
	}

	public void setCheckBoxContentStr(String checkBoxContentStr) {
		this.checkBoxContentStr = checkBoxContentStr;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public Spanned getMoreContentSpanned() {
		return moreContentSpanned;
	}

	public void setMoreContentSpanned(Spanned moreContentSpanned) {
		this.moreContentSpanned = moreContentSpanned;
	}

	public String getTotleTimes() {
		return totleTimes;
	}

	public void setTotleTimes(String totleTimes) {
		this.totleTimes = totleTimes;
	}
}
