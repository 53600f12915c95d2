/*
 * Builds a CompanyVipDialog from a CommonDialogEntity using the same label rules as
 * CommonDialogFactory's no-argument createDialog. A null or empty button label becomes a fixed
 * default, and title, content and the more-content text are copied over. The dialog receives the
 * entity's context and click handler, and every call creates a new one.
 */
package com.dj.zigonglanternfestival.dialog.factory;

import android.text.TextUtils;

import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialogFactory;
import com.dj.zigonglanternfestival.dialog.abs.impl.CompanyVipDialog;
import com.dj.zigonglanternfestival.info.CommonDialogEntity;
import com.dj.zigonglanternfestival.info.CommonDialogShowContentEntity;

public class CompanyVipDialogFactory extends AbsCommonDialogFactory {

    private CommonDialogEntity commonDialogEntity;

    public CompanyVipDialogFactory(CommonDialogEntity commonDialogEntity) {
        this.commonDialogEntity = commonDialogEntity;
    }

    @Override
    public AbsCommonDialog createDialog() {
        CommonDialogShowContentEntity cEntity = new CommonDialogShowContentEntity();
        cEntity.setTitleStr(commonDialogEntity.getTitleStr());
        cEntity.setContentStr(commonDialogEntity.getContentStr());
        // Null and "" both count as missing here, giving "取消" for the cancel label; the confirm
        // label below falls back to "确认" the same way.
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
        // The more-content text is copied as given, with no fallback value.
        cEntity.setCommonMoreContentStr(commonDialogEntity.getCommonMoreContentStr());
        CompanyVipDialog cDialog = new CompanyVipDialog(commonDialogEntity.getContext(), cEntity, commonDialogEntity.getaClick());
        return cDialog;
    }
}
