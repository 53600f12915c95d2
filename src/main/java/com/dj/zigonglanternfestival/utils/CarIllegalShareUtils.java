/*
 * Shows a share dialog for a looked-up traffic violation record. Share text comes from
 * AllShareContentUtils, and the violation fields come from the static
 * WebViewUtils.illegalInfoEntity. If either source is null, nothing is shown. The fields are
 * URL-encoded into a query on a fixed link, and confirming the dialog finishes the calling
 * Activity.
 */
package com.dj.zigonglanternfestival.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.config.ShareConfig;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.ShareNoCancleButtonDialogFactory;
import com.dj.zigonglanternfestival.info.ShareContentEntity;
import com.dj.zigonglanternfestival.info.ShareNoCancleButtonDialogEntify;

import java.net.URLEncoder;

public class CarIllegalShareUtils {

    /**
     * context must be an Activity, because the confirm callback casts it. The dialog is shown
     * directly, so the call belongs on the UI thread.
     */
    public static void shareWechatMoments(final Context context) throws Resources.NotFoundException {

        L.d("infos", "navigation_back -->onClick 66666");
        final ShareContentEntity sEntity = AllShareContentUtils.getInstance().getCheck_the_illegal_images_close();
        // Missing share content is only logged; the method returns without any dialog.
        if (sEntity == null) {
            L.d("infos", "navigation_back -->onClick 7777");
        } else {
            String shareTitle = sEntity.getShareTitle();
            String shareContent = sEntity.getShareContent();
            String contentStr = sEntity.getDialogContent();
            L.d("infos", "navigation_back -->onClick 8888");
            // Relies on illegalInfoEntity having been filled elsewhere beforehand; when it is
            // null, no dialog appears.
            if (WebViewUtils.illegalInfoEntity != null) {
                L.d("infos", "navigation_back -->onClick 9999");
                String wzsj = WebViewUtils.illegalInfoEntity.getWzsj();
                String wzdd = WebViewUtils.illegalInfoEntity.getWzdd();
                String wzxw = WebViewUtils.illegalInfoEntity.getWzxw();
                String fkje = WebViewUtils.illegalInfoEntity.getFkje();
                String jf = WebViewUtils.illegalInfoEntity.getJf();
                L.i("infos", "--->>>wzsj:" + wzsj + ",wzdd:" + wzdd
                        + ",wzxw:" + wzxw + ",fkje:" + fkje + ",jf:" + jf);
                // Each text field is URL-encoded, and a null or empty field becomes an empty
                // value; a and b are appended as-is. The single-argument URLEncoder.encode uses
                // the platform default charset and encodes a space as '+'.
                String shareWapLink = ShareConfig.WAP_LINK_CKWZTP_SUCCESS + "?"
                        + "wfsj=" + (!TextUtils.isEmpty(wzsj) ? URLEncoder.encode(wzsj) : "")
                        + "&wfdz=" + (!TextUtils.isEmpty(wzdd) ? URLEncoder.encode(wzdd) : "")
                        + "&wfxw=" + (!TextUtils.isEmpty(wzxw) ? URLEncoder.encode(wzxw) : "")
                        + "&fkje=" + (!TextUtils.isEmpty(fkje) ? URLEncoder.encode(fkje) : "")
                        + "&jf=" + (!TextUtils.isEmpty(jf) ? URLEncoder.encode(jf) : "")
                        + "&a=" + WebViewUtils.illegalInfoEntity.getA()
                        + "&b=" + WebViewUtils.illegalInfoEntity.getB();
                String shareImageUrl = ShareConfig.IMAGE_URL_CKWZTP;

                ShareNoCancleButtonDialogEntify nEntify = new ShareNoCancleButtonDialogEntify();
                nEntify.setTitleStr(context.getResources().getString(R.string.share_to));
                nEntify.setContext(context);
                nEntify.setItemClickIsFinishActivity(true);
                nEntify.setContentStr(contentStr);
                nEntify.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
                    @Override
                    public void confirmClick() {
                        // Confirming finishes the host Activity unless ActivityUtils reports it as
                        // already finishing.
                        if (!ActivityUtils.activityIsFinish(context)) {
                            ((Activity) context).finish();
                        }
                    }

                    @Override
                    public void cancelClick() {

                    }
                });
                nEntify.setShareTitle(shareTitle);
                nEntify.setShareContent(shareContent);
                nEntify.setShareImageUrl(shareImageUrl);
                nEntify.setShareWapLink(shareWapLink);
                // The share status code passed back here is ignored.
                nEntify.setoShareOperation(new OnekeyShare.OnProceedShareOperation() {
                    @Override
                    public void onShare(int statuCode) {
                    }
                });
                ShareNoCancleButtonDialogFactory factory = new ShareNoCancleButtonDialogFactory(nEntify);
                // The dialog is built from the fully populated entity and shown right away.
                factory.createDialog().show();
            }
        }
    }
}
