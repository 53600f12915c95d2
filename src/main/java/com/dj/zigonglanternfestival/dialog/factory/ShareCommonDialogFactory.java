/*
 * Builds a ShareCommonDialog from a ShareCommonDialogEntity. Only title and content are copied,
 * and both button labels are fixed strings. The whole entity is also passed to the dialog
 * alongside its context and click handler.
 */
package com.dj.zigonglanternfestival.dialog.factory;

import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialogFactory;
import com.dj.zigonglanternfestival.dialog.abs.impl.ShareCommonDialog;
import com.dj.zigonglanternfestival.info.CommonDialogShowContentEntity;
import com.dj.zigonglanternfestival.info.ShareCommonDialogEntity;

/**
 * 可分享的通用弹出框
 */
public class ShareCommonDialogFactory extends AbsCommonDialogFactory {

	private ShareCommonDialogEntity nEntity;

	public ShareCommonDialogFactory(ShareCommonDialogEntity nEntity) {
		this.nEntity = nEntity;
	}

    @Override
    public AbsCommonDialog createDialog() {
        CommonDialogShowContentEntity cEntity = new CommonDialogShowContentEntity();
        cEntity.setTitleStr(nEntity.getTitleStr());
        cEntity.setContentStr(nEntity.getContentStr());
        // Both labels are hard-coded, so callers cannot change them through this factory.
        cEntity.setYesStr("进入频道");
        cEntity.setNoStr("取消");
        ShareCommonDialog cDialog = new ShareCommonDialog(nEntity.getContext(), cEntity, nEntity.getaClick(), nEntity);
        return cDialog;
    }
}
