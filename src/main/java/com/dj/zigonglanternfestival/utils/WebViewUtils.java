/*
 * Prepares WebViews for the app's pages: it sizes the view, applies shared settings, and for URLs
 * on the app's own hosts appends token, version, devices, djkey, city and city_code query
 * parameters before loading. A URL containing "force_share" is not loaded at once. Instead, a
 * WeChat share dialog is built from AllShareContentUtils content and the static illegalInfoEntity,
 * and the page loads only after the share callback reports state 1. That field must be set before
 * such a URL is loaded, and the Context passed in must be an Activity for the dialog callbacks to
 * work.
 */
package com.dj.zigonglanternfestival.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.config.ShareConfig;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.ShareNoCancleButtonWeiXinDialogFactory;
import com.dj.zigonglanternfestival.info.IllegalInfoEntity;
import com.dj.zigonglanternfestival.info.ShareContentEntity;
import com.dj.zigonglanternfestival.info.ShareNoCancleButtonDialogEntify;

import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * 显示html
 * 
 * 
 */
public class WebViewUtils {
    private static final String TAG = WebViewUtils.class.getSimpleName();

    /**
     * 设置webView的高度
     * 
     * @param wv
     * @param context
     * @param isShowBottom
     */
    public static void setWebViewHeight(WebView wv, Context context,
            boolean isShowBottom) {
        // Both branches compute the same value: with a 1920 px screen, a 72 px status bar and
        // dip2px giving 150 px for 50dp, h is 1920 - 150 - 72 = 1698 px whatever isShowBottom is.
        int h;// 定义高度
        int statusBarHeight = AndroidUtil.getStatusBarHeight(context);
        if (isShowBottom) {
            h = AndroidUtil.getScreenHeight(context)
                    - AndroidUtil.dip2px(context, 50F) - statusBarHeight;
        } else {
            h = AndroidUtil.getScreenHeight(context)
                    - AndroidUtil.dip2px(context, 50F) - statusBarHeight;
        }
        L.d("", "--->>>h:" + h + ",statusBarHeight:" + statusBarHeight);
        // The cast requires the WebView's parent to be a LinearLayout; any other layout params
        // type throws ClassCastException here.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) wv
                .getLayoutParams();
        linearParams.height = h;
        wv.setLayoutParams(linearParams);
    }

    /**
     * Violation record read only by the force_share path; when it is null that path shows no
     * dialog and loads nothing.
     */
    public static IllegalInfoEntity illegalInfoEntity;

    /**
     * 加载url
     * @param view
     * @param url
     * @param context
     */
    public static void loadUrl(WebView view, String url, final Context context) {
        // Settings are applied on every call, before the URL is rewritten or chosen.
        setWebViewCommonSetting(view);
        // Only URLs on the recognised hosts get the token and other query parameters; all other
        // URLs load unchanged.
        if (isAppServerUrl(url)) {
            url = InterceptAndAppendTokenAndDjkey(url, context.getApplicationContext()).toString();
        }
        L.i(TAG, "--->>url wap:" + url);
        // The check runs on the whole URL after rewriting, so the marker may sit in the path or
        // the query.
        if (url.contains("force_share")) {
            forceWeixinShareSuccessScanIllegalImage(context, view, url);
        } else {
            view.loadUrl(url);
        }
        L.i(TAG, "--->>>url wap:" + url);
    }

    private static boolean isAppServerUrl(String url) {
        // getHost() returns null for relative or hostless strings, so those are never rewritten.
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.US);
        // The suffix includes the leading dot, so sub.app-server.example matches but
        // xapp-server.example does not.
        if (host.equals("app-server.example")
                || host.endsWith(".app-server.example")) {
            return true;
        }
        // A hostname containing letters or other non-digit characters stops here; only dotted
        // numeric hosts are checked against the intranet prefix and the fixed hosts below.
        if (!host.matches("[0-9.]+")) {
            return false;
        }
        return host.equals(ZiGongConfig.SERVER_HOST) || host.startsWith("192.168.0") || host.equals("203.0.113.17")
                || host.equals("203.0.113.2");
    }

    /**
     * 强制分享到微信群看违章图片
     * 
     * @param context
     * @param view
     * @param url
     */
    private static void forceWeixinShareSuccessScanIllegalImage(
            final Context context, final WebView view, final String url) {
        // Without this share configuration no dialog is shown and the URL is not loaded.
        ShareContentEntity sEntity = AllShareContentUtils.getInstance()
                .getForce_weixin_share_success_scan_illegal_image();
        if (sEntity == null) {
            L.i(TAG, "--->>>ShareContentEntity NUll");
        } else {
            // 默认分享的文字
            String contentStr = sEntity.getDialogContent();
            // 分享的标题
            String shareTitle = sEntity.getShareTitle();

            String shareContent = "";
            String shareImageUrl = "";
            List<ShareContentEntity> shareContentEntities = AllShareContentUtils
                    .getInstance().getShare_list();
            // One share text and image are picked at random; with three entries nextInt(3) yields
            // index 0, 1 or 2. With a null or empty list both stay empty strings.
            if (shareContentEntities != null && shareContentEntities.size() > 0) {
                Random rand = new Random();
                int randPosition = rand.nextInt(shareContentEntities.size());
                ShareContentEntity shareContentEntity = shareContentEntities
                        .get(randPosition);

                shareContent = shareContentEntity.getShareContent();
                shareImageUrl = shareContentEntity.getShare_image_url();
                
                L.i(TAG, "--->>>shareContent:" + shareContent
                        + ",shareImageUrl:" + shareImageUrl);
            }

            if (illegalInfoEntity != null) {
                String wzsj = illegalInfoEntity.getWzsj();
                String wzdd = illegalInfoEntity.getWzdd();
                String wzxw = illegalInfoEntity.getWzxw();
                String fkje = illegalInfoEntity.getFkje();
                String jf = illegalInfoEntity.getJf();

                L.i(TAG, "--->>>wzsj:" + wzsj + ",wzdd:" + wzdd
                        + ",wzxw:" + wzxw + ",fkje:" + fkje + ",jf:" + jf);

                // Null or empty fields become empty strings; the others are percent-encoded with
                // the platform default charset by the one-argument URLEncoder.encode.
                wzsj = TextUtils.isEmpty(wzsj) ? "" : URLEncoder.encode(wzsj);
                wzdd = TextUtils.isEmpty(wzdd) ? "" : URLEncoder.encode(wzdd);
                wzxw = TextUtils.isEmpty(wzxw) ? "" : URLEncoder.encode(wzxw);
                fkje = TextUtils.isEmpty(fkje) ? "" : URLEncoder.encode(fkje);
                jf = TextUtils.isEmpty(jf) ? "" : URLEncoder.encode(jf);

                // 分享的地址
                StringBuilder wapLinkCKWZSB = new StringBuilder(
                        ShareConfig.WAP_LINK_CKWZTP_SUCCESS);
                // Produces
                // WAP_LINK_CKWZTP_SUCCESS?wfsj=..&wfdz=..&wfxw=..&fkje=..&jf=..&a=..&b=..; the a
                // and b values are appended as returned, without encoding.
                wapLinkCKWZSB.append("?wfsj=").append(wzsj)
                        .append("&wfdz=").append(wzdd).append("&wfxw=")
                        .append(wzxw).append("&fkje=").append(fkje)
                        .append("&jf=").append(jf).append("&a=")
                        .append(illegalInfoEntity.getA()).append("&b=")
                        .append(illegalInfoEntity.getB());

                ShareNoCancleButtonDialogEntify nEntify = new ShareNoCancleButtonDialogEntify();
                nEntify.setTitleStr(context.getResources().getString(
						R.string.share_to));
                nEntify.setContext(context);
                nEntify.setContentStr(contentStr);
                nEntify.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {

                    // Confirm closes the hosting screen; context must be an Activity or this cast
                    // throws.
                    @Override
                    public void confirmClick() {
                        ((Activity) context).finish();
                    }

                    @Override
                    public void cancelClick() {

                    }
                });
                // 分享的配置
                nEntify.setShareTitle(shareTitle);
                nEntify.setShareContent(shareContent);
                nEntify.setShareImageUrl(shareImageUrl);
                nEntify.setShareWapLink(wapLinkCKWZSB.toString());
                nEntify.setoShareOperation(new OnekeyShare.OnProceedShareOperation() {

                    @Override
                    public void onShare(int state) {
                        // State 1 loads the original URL in the WebView; any other state closes
                        // the Activity without loading it.
                        if(state==1){
                            view.loadUrl(url);
                        }else{
                            ((Activity) context).finish();
                        }
                    }
                });
                
                
                
                new ShareNoCancleButtonWeiXinDialogFactory(nEntify)
                        .createDialog().show();
            }

        }

    }

    private static void setWebViewCommonSetting(WebView webView) {
        // 启用DOM存储
        webView.getSettings().setDomStorageEnabled(true);
        // Despite the method name, passing true turns zoom support and pinch zoom on; the
        // on-screen zoom buttons stay hidden either way.
        setNoZoom(true, webView);
        // 启用js
        webView.getSettings().setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes each load fetch from the network rather than the WebView cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAllowFileAccess(true);
        CookieManager.getInstance().setAcceptCookie(true);
    }

    /**
     * 设置缩放
     * 
     * @param isZoom
     * @param webView
     */
    private static void setNoZoom(boolean isZoom, WebView webView) {
        webView.getSettings().setBuiltInZoomControls(isZoom);
        webView.getSettings().setSupportZoom(isZoom);
        webView.getSettings().setDisplayZoomControls(false);
    }

    /**
     * 拦截并且加入token和djkey
     * 
     * @param url
     * @param context
     */
    private static StringBuilder InterceptAndAppendTokenAndDjkey(String url,
            Context context) {
        StringBuilder sb = new StringBuilder(url);
        appendToken(context, sb);
        appendDjkey(context, sb);
        appendOtherData(context, sb);
        return sb;
    }

    private static StringBuilder appendToken(Context context, StringBuilder sb) {
        String url = sb.toString();
        String token = SharedPreferencesUtil.getString(
                "WEIBO_TOKEN", "");
        // version and devices are added only together with token, so a URL already carrying token=
        // gets none of the three; the substring test also matches names ending in token=, such as
        // xtoken=.
        if (!url.contains("token=")) {
            if (url.contains("?")) {
                sb.append("&token=" + token + "&version="
                        + Utils.getVerName(context) + "&devices=" + "1");
            } else {
                sb.append("?token=" + token + "&version="
                        + Utils.getVerName(context) + "&devices=" + "1");
            }
        }
        return sb;
    }

    /**
     * 加入djkey
     * 
     * @param context
     * @param sb
     * @return
     */
    private static StringBuilder appendDjkey(Context context, StringBuilder sb) {

        String url = sb.toString();
        // Any exception from getDjkey or the encoding is printed and the djkey is skipped, but the
        // builder is still returned for the next step.
        try {
            String djkey = Utils.getDjkey();
            if (!url.contains("djkey=")) {
                if (url.contains("?")) {
                    sb.append("&djkey=" + URLEncoder.encode(djkey, "utf-8"));
                } else {
                    sb.append("?djkey=" + URLEncoder.encode(djkey, "utf-8"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sb;

    }

    /**
     * 加入一些其它数据到url后面，city,citycode
     * 
     * @param context
     * @param sb
     * @return
     */
    private static StringBuilder appendOtherData(Context context, StringBuilder sb) {

        // The URL is read once before both parameters, so the ? or & choice for city_code uses the
        // string from before city was appended.
        String url = sb.toString();
        try {
            String city = SharedPreferencesUtil
                    .getString("CITYNAME");
            if (!url.contains("city=")) {
                if (url.contains("?")) {
                    sb.append("&city=" + URLEncoder.encode(city, "utf-8"));
                } else {
                    sb.append("?city=" + URLEncoder.encode(city, "utf-8"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each parameter has its own try block, so a failure while adding city still lets
        // city_code be appended.
        try {
            String city_code = SharedPreferencesUtil
                    .getString("pfid");
            if (!url.contains("city_code=")) {
                if (url.contains("?")) {
                    sb.append("&city_code=" + URLEncoder.encode(city_code, "utf-8"));
                } else {
                    sb.append("?city_code=" + URLEncoder.encode(city_code, "utf-8"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sb;

    }
}
