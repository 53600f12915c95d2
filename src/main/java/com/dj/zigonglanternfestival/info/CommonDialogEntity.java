/*
 * Bundles the title, text, button labels, click callback, context and share arguments for a common
 * dialog. The fields are public and can be set directly or through the setters.
 */
package com.dj.zigonglanternfestival.info;

import android.content.Context;
import android.text.Spanned;

import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;

public class CommonDialogEntity {
    /**
     * Starts with a preset title, while every other field starts null. Calling setTitleStr(null)
     * replaces the title with null rather than restoring the preset.
     */
    public String titleStr ="提示";
	public String contentStr;
	public AbsCommonDialog.AbsCommonDialogClick aClick;
	/**
	 * Holds this Context reference for as long as the entity is kept.
	 */
	public Context context;
    public String YesStr;
    public String noStr;
    public Spanned commonMoreContentStr;
    public ShareArgsEntity mShareArgsEntity;

    public void setShareArgsEntity(ShareArgsEntity shareArgsEntity) {
        this.mShareArgsEntity = shareArgsEntity;
    }

    public ShareArgsEntity getShareArgsEntity() {
        return mShareArgsEntity;
    }

    public Spanned getCommonMoreContentStr() {
        return commonMoreContentStr;
    }

    public void setCommonMoreContentStr(Spanned commonMoreContentStr) {
        this.commonMoreContentStr = commonMoreContentStr;
    }

    public String getNoStr() {
        return noStr;
    }

    public void setNoStr(String noStr) {
        this.noStr = noStr;
    }

    public String getYesStr() {
        return YesStr;
    }

    /**
     * Writes the capitalised YesStr field; the accessor names follow that spelling.
     */
    public void setYesStr(String yesStr) {
        YesStr = yesStr;
    }

    public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public AbsCommonDialog.AbsCommonDialogClick getaClick() {
		return aClick;
	}

	public void setaClick(AbsCommonDialog.AbsCommonDialogClick aClick) {
		this.aClick = aClick;
	}
	public String getContentStr() {
		return contentStr;
	}
	public void setContentStr(String contentStr) {
		this.contentStr =contentStr;
	}
	public String getTitleStr() {
		return titleStr;
	}
	public void setTitleStr(String titleStr) {
		this.titleStr = titleStr;
	}
}
