/*
 * Builds a CommonDialog from the CommonDialogEntity given at construction. It copies that entity's
 * fields into a fresh CommonDialogShowContentEntity, then passes it, the entity's context and its
 * click handler to the dialog constructor. The no-argument createDialog replaces a null or empty
 * button label with a fixed default. The two-string overload takes both labels from its caller as
 * they are. Each call makes a new content entity and a new dialog, and the factory keeps no
 * reference to either.
 */
package com.dj.zigonglanternfestival.dialog.factory;

import android.text.TextUtils;

import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialogFactory;
import com.dj.zigonglanternfestival.dialog.abs.impl.CommonDialog;
import com.dj.zigonglanternfestival.info.CommonDialogEntity;
import com.dj.zigonglanternfestival.info.CommonDialogShowContentEntity;

public class CommonDialogFactory extends AbsCommonDialogFactory {

    /**
     * Only the reference is stored, so this entity is read again on every create call rather than
     * captured when the factory is built.
     */
    private CommonDialogEntity commonDialogEntity;

    public CommonDialogFactory(CommonDialogEntity commonDialogEntity) {
        this.commonDialogEntity = commonDialogEntity;
    }

    @Override
    public AbsCommonDialog createDialog() {
        CommonDialogShowContentEntity cEntity = new CommonDialogShowContentEntity();
        cEntity.setTitleStr(commonDialogEntity.getTitleStr());
        cEntity.setContentStr(commonDialogEntity.getContentStr());
        // TextUtils.isEmpty treats null and "" alike, so either falls back to "取消". The confirm
        // label below falls back to "确认" by the same rule.
        if (!TextUtils.isEmpty(commonDialogEntity.getNoStr())) {
            cEntity.setNoStr(commonDialogEntity.getNoStr());
        } else {
            cEntity.setNoStr("取消");
        }
        if (!TextUtils.isEmpty(commonDialogEntity.getYesStr())) {
            cEntity.setYesStr(commonDialogEntity.getYesStr());
        } else {
            cEntity.setYesStr("确认");
        }
        cEntity.setCommonMoreContentStr(commonDialogEntity.getCommonMoreContentStr());
        CommonDialog cDialog = new CommonDialog(commonDialogEntity.getContext(), cEntity, commonDialogEntity.getaClick());
        return cDialog;
    }

    /**
     * Unlike createDialog(), this overload does not copy the more-content text and applies no
     * defaults, so a null or empty label reaches the dialog unchanged.
     */
    public AbsCommonDialog createDialog(String NoStr, String YesStr) {
        CommonDialogShowContentEntity cEntity = new CommonDialogShowContentEntity();
        cEntity.setTitleStr(commonDialogEntity.getTitleStr());
        cEntity.setContentStr(commonDialogEntity.getContentStr());
        cEntity.setNoStr(NoStr);
        cEntity.setYesStr(YesStr);
        CommonDialog cDialog = new CommonDialog(commonDialogEntity.getContext(), cEntity, commonDialogEntity.getaClick());
        return cDialog;
    }
}
