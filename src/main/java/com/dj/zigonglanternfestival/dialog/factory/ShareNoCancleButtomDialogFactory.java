/*
 * Builds a ChannalShareDialog from a CommonDialogEntity, copying only title and content. The
 * dialog gets the entity's context and click handler, and each call makes a new one.
 */
package com.dj.zigonglanternfestival.dialog.factory;

import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialogFactory;
import com.dj.zigonglanternfestival.dialog.abs.impl.ChannalShareDialog;
import com.dj.zigonglanternfestival.info.CommonDialogEntity;
import com.dj.zigonglanternfestival.info.CommonDialogShowContentEntity;

public class ShareNoCancleButtomDialogFactory extends AbsCommonDialogFactory {

	private CommonDialogEntity commonDialogEntity;

	public ShareNoCancleButtomDialogFactory(CommonDialogEntity commonDialogEntity) {
		this.commonDialogEntity = commonDialogEntity;
	}

    @Override
    public AbsCommonDialog createDialog() {
        CommonDialogShowContentEntity cEntity = new CommonDialogShowContentEntity();
        cEntity.setTitleStr(commonDialogEntity.getTitleStr());
        cEntity.setContentStr(commonDialogEntity.getContentStr());
        // Unlike CommonDialogFactory, any labels in the entity are ignored: the labels here are
        // always "取消" and "确认".
        cEntity.setNoStr("取消");
        cEntity.setYesStr("确认");
        ChannalShareDialog cDialog = new ChannalShareDialog(commonDialogEntity.getContext(), cEntity, commonDialogEntity.getaClick());
        return cDialog;
    }
}
