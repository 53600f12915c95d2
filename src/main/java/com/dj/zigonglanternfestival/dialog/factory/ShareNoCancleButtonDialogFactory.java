/*
 * Builds share dialogs from one ShareNoCancleButtonDialogEntify, which each method passes whole to
 * the dialog it creates. createDialog and its listener overload both make a
 * ShareNoCancleButtomDialog, and the overload adds a grid item listener. createSpecialDialog makes
 * a ShareNoCancleWeChatAndFriendCircleDialog instead. All three set only title, content and a yes
 * label of "取消".
 */
package com.dj.zigonglanternfestival.dialog.factory;

import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialogFactory;
import com.dj.zigonglanternfestival.dialog.abs.impl.ShareNoCancleButtomDialog;
import com.dj.zigonglanternfestival.dialog.abs.impl.ShareNoCancleWeChatAndFriendCircleDialog;
import com.dj.zigonglanternfestival.info.CommonDialogShowContentEntity;
import com.dj.zigonglanternfestival.info.ShareArgsEntity;
import com.dj.zigonglanternfestival.info.ShareNoCancleButtonDialogEntify;

public class ShareNoCancleButtonDialogFactory extends AbsCommonDialogFactory {

	private ShareNoCancleButtonDialogEntify nEntify;

	public ShareNoCancleButtonDialogFactory(ShareNoCancleButtonDialogEntify nEntify) {
		this.nEntify = nEntify;
	}

    @Override
    public AbsCommonDialog createDialog() {
        CommonDialogShowContentEntity cEntity = new CommonDialogShowContentEntity();
        cEntity.setTitleStr(nEntify.getTitleStr());
        cEntity.setContentStr(nEntify.getContentStr());
        // The one label goes into the yes slot even though its text is "取消"; no cancel label is
        // set.
        cEntity.setYesStr("取消");
        ShareNoCancleButtomDialog cDialog = new ShareNoCancleButtomDialog(nEntify.getContext(), cEntity, nEntify.getaClick(), nEntify);
        return cDialog;
    }

    /**
     * Same content as createDialog(), plus mListener handed to the dialog for grid item clicks.
     */
    public AbsCommonDialog createDialog(ShareNoCancleButtomDialog.OnItemClickGridListener mListener) {
        CommonDialogShowContentEntity cEntity = new CommonDialogShowContentEntity();
        cEntity.setTitleStr(nEntify.getTitleStr());
        cEntity.setContentStr(nEntify.getContentStr());
        cEntity.setYesStr("取消");
        ShareNoCancleButtomDialog cDialog = new ShareNoCancleButtomDialog(nEntify.getContext(), cEntity, nEntify.getaClick(), nEntify, mListener);
        return cDialog;
    }

    public AbsCommonDialog createSpecialDialog() {
        CommonDialogShowContentEntity cEntity = new CommonDialogShowContentEntity();
        cEntity.setTitleStr(nEntify.getTitleStr());
        cEntity.setContentStr(nEntify.getContentStr());
        // Mutates the shared entity before building by replacing its share arguments with a new
        // ShareArgsEntity("1"). The entity keeps that value after this call, so dialogs later
        // built from it by this factory receive it too.
        nEntify.setShareArgsEntity(new ShareArgsEntity("1"));
        cEntity.setYesStr("取消");
        ShareNoCancleWeChatAndFriendCircleDialog cDialog = new ShareNoCancleWeChatAndFriendCircleDialog(nEntify.getContext(), cEntity, nEntify.getaClick(), nEntify);
        return cDialog;
    }
}
