/*
 * Builds a NoCancleButtonDialog from a NoCancleButtonDialogEntify. Title and content are copied,
 * and the entity's single button text goes into the yes label. No cancel label is set on the
 * content entity.
 */
package com.dj.zigonglanternfestival.dialog.factory;

import android.text.TextUtils;

import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialogFactory;
import com.dj.zigonglanternfestival.dialog.abs.impl.NoCancleButtonDialog;
import com.dj.zigonglanternfestival.info.CommonDialogShowContentEntity;
import com.dj.zigonglanternfestival.info.NoCancleButtonDialogEntify;

public class NoCancleButtonDialogFactory extends AbsCommonDialogFactory {

	private NoCancleButtonDialogEntify nEntify;
	/**
	 * 默认点击按钮
	 */
	private static final String DEFAULT_CLICK_BUTTON_STR = "确定";

	public NoCancleButtonDialogFactory(NoCancleButtonDialogEntify nEntify) {
		this.nEntify = nEntify;
	}

    @Override
    public AbsCommonDialog createDialog() {
        CommonDialogShowContentEntity cEntity = new CommonDialogShowContentEntity();
        cEntity.setTitleStr(nEntify.getTitleStr());
        cEntity.setContentStr(nEntify.getContentStr());
        String currentClickButtonStr = nEntify.getClickButtonStr();
        // Null or empty button text falls back to DEFAULT_CLICK_BUTTON_STR, so the yes label
        // handed to the dialog is never null or empty.
        if (!TextUtils.isEmpty(currentClickButtonStr)) {
            cEntity.setYesStr(currentClickButtonStr);
        } else {
            cEntity.setYesStr(DEFAULT_CLICK_BUTTON_STR);
        }
        NoCancleButtonDialog cDialog = new NoCancleButtonDialog(nEntify.getContext(), cEntity, nEntify.getaClick());
        return cDialog;
    }
}
