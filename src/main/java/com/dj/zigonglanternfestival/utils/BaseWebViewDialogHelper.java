/*
 * Counts how often a helper is built for the Config.BIND_INFO URL. On every fifth such build it
 * shows a share dialog whose confirm and cancel handlers do nothing.
 */
package com.dj.zigonglanternfestival.utils;

import android.content.Context;
import android.text.TextUtils;

import com.dj.zigonglanternfestival.config.ShareConfig;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.ShareNoCancleButtonDialogFactory;
import com.dj.zigonglanternfestival.info.ShareNoCancleButtonDialogEntify;

/**
 * 类描述：WebView 弹出窗口
 */
public class BaseWebViewDialogHelper {

    /**
     * Static, so the count is shared by all instances and lasts as long as the process.
     */
    private static int number = 0;

    private Context mContext;
    public BaseWebViewDialogHelper(Context context, String url) {
        this.mContext = context;

        if(!TextUtils.isEmpty(url) && url.equals(Config.BIND_INFO)){
            number ++;
        }
        // Checked on every construction but moved only on a match: four matching URLs leave it at
        // 4, and the fifth reaches 5, shows the dialog and resets it to 0. Other URLs leave it
        // unchanged.
        if(number == 5){
            showConstomShareDialog();
            number = 0;
        }
    }

    /**
     * 自定义分享页面
     */
    private void showConstomShareDialog() {
        ShareNoCancleButtonDialogEntify nEntify = new ShareNoCancleButtonDialogEntify();
        nEntify.setTitleStr("分享至");
        nEntify.setContext(mContext);
        nEntify.setContentStr("分享成功，可到钱包领取积分");
        nEntify.setShareTitle("处理违章，就用熊猫驾信");
        nEntify.setShareContent("四川省交警总队合作，足不出户轻松处理。");
        nEntify.setShareImageUrl(ShareConfig.IMAGE_URL_BDJDC);
        nEntify.setShareWapLink(ShareConfig.WAP_LINK_CKWZTP);
        nEntify.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
            @Override
            public void confirmClick() {
            }

            @Override
            public void cancelClick() {
            }
        });
        ShareNoCancleButtonDialogFactory factory = new ShareNoCancleButtonDialogFactory(nEntify);
        factory.createDialog().show();
    }
}
