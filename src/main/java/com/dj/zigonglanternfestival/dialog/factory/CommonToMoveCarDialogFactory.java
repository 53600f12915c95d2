/*
 * Copies title, content, both button labels and the total-times value from a
 * CommonToMoveCarDialogEntity into a new content entity. It then wraps that, with the entity's
 * context and click handler, in a CommonToMoveCarDialog. Labels are copied as given, with no
 * fallback.
 */
package com.dj.zigonglanternfestival.dialog.factory;

import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialogFactory;
import com.dj.zigonglanternfestival.dialog.abs.impl.CommonToMoveCarDialog;
import com.dj.zigonglanternfestival.info.CommonDialogShowContentEntity;
import com.dj.zigonglanternfestival.info.CommonToMoveCarDialogEntity;

public class CommonToMoveCarDialogFactory extends AbsCommonDialogFactory {

	private CommonToMoveCarDialogEntity rEntity;

	public CommonToMoveCarDialogFactory(CommonToMoveCarDialogEntity rEntity) {
		this.rEntity = rEntity;
	}

	/**
	 * Holds the most recently built dialog and is overwritten by each createDialog call; nothing
	 * in this class reads it back.
	 */
	private CommonToMoveCarDialog cDialog;

    @Override
    public AbsCommonDialog createDialog() {
        CommonDialogShowContentEntity cEntity = new CommonDialogShowContentEntity();
        cEntity.setTitleStr(rEntity.getTitleStr());
        cEntity.setContentStr(rEntity.getContentStr());
        cEntity.setNoStr(rEntity.getNoStr());
        cEntity.setYesStr(rEntity.getYesStr());
        cEntity.setTotleTimes(rEntity.getTotleTimes());
        cDialog = new CommonToMoveCarDialog(rEntity.getContext(), cEntity, rEntity.getaClick());
        return cDialog;
    }
}
