/*
 * Builds FaceIdentificationDialog instances from a RadioButtonDialogEntity, supplied either at
 * construction or later through setData. It remembers the last dialog built so callers can ask for
 * its checkbox state. Both create methods copy title, content, checkbox text, the initial checked
 * flag and both button labels. createMoreContentDialog also passes the spanned extra content. A
 * create method must run only after the entity is set, since the no-argument constructor leaves it
 * null and the first getter call would then throw NullPointerException.
 */
package com.dj.zigonglanternfestival.dialog.factory;

import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialogFactory;
import com.dj.zigonglanternfestival.dialog.abs.impl.FaceIdentificationDialog;
import com.dj.zigonglanternfestival.info.CommonDialogShowContentEntity;
import com.dj.zigonglanternfestival.info.RadioButtonDialogEntity;

public class FaceIdentificationDialogFactory extends AbsCommonDialogFactory {

	private RadioButtonDialogEntity rEntity;

	public FaceIdentificationDialogFactory(RadioButtonDialogEntity rEntity) {
		this.rEntity = rEntity;
	}

	/**
	 * Leaves the entity null, so setData has to be called before any create method.
	 */
	public FaceIdentificationDialogFactory() {
	}

	public void setData(RadioButtonDialogEntity rEntity) {
		this.rEntity = rEntity;
	}

	/**
	 * Public and overwritten by each create call, so isChecked always refers to the latest dialog
	 * only.
	 */
	public FaceIdentificationDialog cDialog;

    @Override
    public AbsCommonDialog createDialog() {
        CommonDialogShowContentEntity cEntity = new CommonDialogShowContentEntity();
        cEntity.setTitleStr(rEntity.getTitleStr());
        cEntity.setContentStr(rEntity.getContentStr());
        cEntity.setCheckBoxContentStr(rEntity.getCheckBoxContentStr());
        cEntity.setChecked(rEntity.isChecked());
        cEntity.setNoStr(rEntity.getNoStr());
        cEntity.setYesStr(rEntity.getYesStr());
        cDialog = new FaceIdentificationDialog(rEntity.getContext(), cEntity, rEntity.getaClick());
        return cDialog;
    }

    /**
     * Same as createDialog apart from the spanned more-content text copied from the entity.
     */
    public AbsCommonDialog createMoreContentDialog() {
        CommonDialogShowContentEntity cEntity = new CommonDialogShowContentEntity();
        cEntity.setTitleStr(rEntity.getTitleStr());
        cEntity.setContentStr(rEntity.getContentStr());
        cEntity.setCheckBoxContentStr(rEntity.getCheckBoxContentStr());
        cEntity.setChecked(rEntity.isChecked());
        cEntity.setNoStr(rEntity.getNoStr());
        cEntity.setYesStr(rEntity.getYesStr());
        cEntity.setMoreContentSpanned(rEntity.getMoreContentSpanned());
        cDialog = new FaceIdentificationDialog(rEntity.getContext(), cEntity, rEntity.getaClick());
        return cDialog;
    }

    /**
     * Returns false until a dialog has been built. After that it asks the latest dialog, whose
     * state can differ from the initial flag copied from the entity.
     */
    public boolean isChecked() {
        if (cDialog != null) {
            return cDialog.isChecked();
        } else {
            return false;
        }
    }
}
