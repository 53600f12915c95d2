/*
 * Builds a ShareNoCancleWeChatDialog from a ShareNoCancleButtonDialogEntify. It copies title and
 * content, sets the yes label to "取消", and passes the entity itself with its context and click
 * handler. A new dialog is made on each call.
 */
package com.dj.zigonglanternfestival.dialog.factory;

import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialogFactory;
import com.dj.zigonglanternfestival.dialog.abs.impl.ShareNoCancleWeChatDialog;
import com.dj.zigonglanternfestival.info.CommonDialogShowContentEntity;
import com.dj.zigonglanternfestival.info.ShareNoCancleButtonDialogEntify;

public class ShareNoCancleButtonWeiXinDialogFactory extends AbsCommonDialogFactory {

	private ShareNoCancleButtonDialogEntify nEntify;

	public ShareNoCancleButtonWeiXinDialogFactory(ShareNoCancleButtonDialogEntify nEntify) {
		this.nEntify = nEntify;
	}

    @Override
    public AbsCommonDialog createDialog() {
        CommonDialogShowContentEntity cEntity = new CommonDialogShowContentEntity();
        cEntity.setTitleStr(nEntify.getTitleStr());
        cEntity.setContentStr(nEntify.getContentStr());
        // Same single-label layout as ShareNoCancleButtonDialogFactory, but unlike its
        // createSpecialDialog this leaves the entity's share arguments untouched.
        cEntity.setYesStr("取消");
        ShareNoCancleWeChatDialog cDialog = new ShareNoCancleWeChatDialog(nEntify.getContext(), cEntity, nEntify.getaClick(), nEntify);
        return cDialog;
    }
}
