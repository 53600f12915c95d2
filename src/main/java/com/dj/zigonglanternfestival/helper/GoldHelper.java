/*
 * Shows a confirm dialog telling the user they do not have enough gold coins. The dialog is built
 * through CommonDialogFactory from a CommonDialogEntity. Confirming opens the gold recharge web
 * page in the base web view; cancelling triggers no action of its own.
 */
package com.dj.zigonglanternfestival.helper;

import android.content.Context;

import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.CommonDialogFactory;
import com.dj.zigonglanternfestival.info.CommonDialogEntity;
import com.dj.zigonglanternfestival.utils.BaseWebViewUtils;

public class GoldHelper {

    public static void showPayGoldDialog(final Context context) {
        CommonDialogEntity entity = new CommonDialogEntity();
        entity.setContext(context);
        entity.setContentStr("当前金币不足,请前往充值\n");
        entity.setNoStr("取消");
        entity.setYesStr("前往");
        entity.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
            @Override
            public void confirmClick() {
                // The page opens with the title "金币". The false flag and the null last argument
                // are passed straight to BaseWebViewUtils.
                BaseWebViewUtils.startBaseWebViewActivity(context, ZiGongConfig.BASEURL + "/wap/gold/index.php", "金币", false, null);
            }

            @Override
            public void cancelClick() {

            }
        });
        CommonDialogFactory cdf = new CommonDialogFactory(entity);
        cdf.createDialog().show();
    }
}
