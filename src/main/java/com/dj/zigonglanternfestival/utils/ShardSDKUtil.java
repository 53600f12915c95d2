/*
 * Drives ShareSDK sharing. The static showShare overloads either open an in-app share dialog
 * through the dialog factories, or fill the shared static OnekeyShare and show its platform panel.
 * customShareQQAndQzon instead shares straight to one platform, with this object as the callback
 * listener. Both paths go through setCommonShareParameters, which builds the link, image and
 * length-capped text and records the topic id in static state. The callbacks show a toast, report
 * success to the server through ShareSuccessRequest, and pass a state code (1 success, 2 cancel, 3
 * error) to the caller's OnProceedShareOperation.
 */
package com.dj.zigonglanternfestival.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.ShareCommonDialogFactory;
import com.dj.zigonglanternfestival.dialog.factory.ShareNoCancleButtonDialogFactory;
import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.info.ShareArgsEntity;
import com.dj.zigonglanternfestival.info.ShareCommonDialogEntity;
import com.dj.zigonglanternfestival.info.ShareContentEntity;
import com.dj.zigonglanternfestival.info.ShareNoCancleButtonDialogEntify;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * ShareSDK的分享
 */
public class ShardSDKUtil implements PlatformActionListener {
    /**
     * Preference key whose stored invite code is placed in the middle of the text built by
     * getShareText.
     */
    public static final String PREF_INVITE_CODE = "WEIBO_INVITE_CODE";
    public static String downloadUrl = "http://www.app-site.example/";
    public static String shareImageUrl = "http://www.app-site.example/img/xxs.png";
    /**
     * Shared by every panel share; each ShardSDKUtil(Context) call replaces it, so its settings
     * last only until the next such construction.
     */
    public static OnekeyShare oks;
    public static JSONObject jsonString;
    /**
     * Both caps apply only when the platform is WeChat Moments; see getShareContentByPlatform.
     */
    public static final int WECHAT_MOMENTS_SHARE_CONTENT_MAX_COUNT = 200; //微信朋友圈分享内容最大长度
    public static final int WECHAT_MOMENTS_SHARE_TITLE_MAX_COUNT = 150; //微信朋友圈分享标题最大长度
    public static String shareTopicWapUrl = ZiGongConfig.BASEURL + "/user_api/zigong/wap/share_topic_wap.php?topicid=";
    private static final String TAG = ShardSDKUtil.class.getSimpleName();
    /**
     * Holds the instance built by the latest panel-based showShare call.
     */
    public static ShardSDKUtil ssu = null;
    private Context context;
    /**
     * Written on every setCommonShareParameters call and read later by onComplete, so a success
     * report carries the topic of the most recently prepared share.
     */
    private static String topicId;
    /**
     * Only the nine-argument showShare writes this, and nothing clears it, so later shares still
     * report with the last entity passed there.
     */
    private static ShareArgsEntity mshareArgsEntity;
    /**
     * Set by customShareQQAndQzon and given the 1/2/3 result codes through callBackShareOperation;
     * when null, results are only shown as toasts.
     */
    private OnekeyShare.OnProceedShareOperation oShareOperation ;


    /**
     * Returns the holder's instance, built with the no-argument constructor, so it has no context
     * and leaves oks alone until customShareQQAndQzon supplies a context.
     */
    public static ShardSDKUtil getInstance(){
        return InnerShardSDKUtil.sUtil;
    }

    /**
     * Java initialises this holder class on first access, so the single instance is created on the
     * first getInstance call.
     */
    public static class InnerShardSDKUtil {
        static ShardSDKUtil sUtil = new ShardSDKUtil();
    }

    public ShardSDKUtil(){

    }

    /**
     * Initialises ShareSDK and SharedPreferencesUtil for this context and installs a fresh
     * OnekeyShare with SSO authorisation off; the link builder reads the stored phone through
     * SharedPreferencesUtil, so this must run before parameters are set.
     */
    public ShardSDKUtil(Context context) {
        this.context = context;
        ShareSDK.initSDK(context);

        oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();    //关闭sso授权
        SharedPreferencesUtil.initialize(context);

    }

    /**
     * Shows the common share dialog, whose confirm button opens channel yypdid, and passes the
     * share text and image to the factory in the entity. When the share reports state 2 (cancel),
     * the context is cast to Activity and finished, so callers must pass an Activity.
     */
    public static void showShareByToButton(final Context context, final String shareTitle, final String shareContent,
                                           final String shareImageUrl, String topicId, String showShareContent, final String yypdid) {
        final ShareCommonDialogEntity nEntify = new ShareCommonDialogEntity();
        nEntify.setTitleStr(context.getResources().getString(R.string.share_to));
        nEntify.setTitleStr(context.getResources().getString(R.string.share_to));
        nEntify.setContext(context);
        nEntify.setContentStr(showShareContent);
        nEntify.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
            @Override
            public void confirmClick() {
                //跳转到频道
                GGList ggList = new GGList();
                // Type "2" together with the channel id is the GGList handed to
                // Utils.jumpActivity.
                ggList.setHt_type("2");
                ggList.setHt_id(yypdid);
                Utils.jumpActivity(context, null, ggList);
            }

            @Override
            public void cancelClick() {
                //啥也不干
            }
        });
        nEntify.setoShareOperation(new OnekeyShare.OnProceedShareOperation() {
            @Override
            public void onShare(int state) {
                switch (state) {
                    case 2:
                        //分享取消时关闭当前Activity
                        ((Activity) context).finish();
                        break;
                }
            }
        });
        nEntify.setYesStr("进入频道");
        nEntify.setNoStr("取消");
        nEntify.setShareTitle(shareTitle);
        nEntify.setShareContent(shareContent);
        nEntify.setShareImageUrl(shareImageUrl);
        nEntify.setTopicId(topicId);
        ShareCommonDialogFactory factory = new ShareCommonDialogFactory(nEntify);
        factory.createDialog().show();
    }

    /**
     * Shows the no-cancel share dialog only when AllShareContentUtils holds a topic share entity,
     * taking the dialog body from it; if that entity is null nothing appears.
     */
    public static void showShare(final Context context, final String shareTitle, final String shareContent,
                                 final String shareImageUrl, String topicId) {
        ShareContentEntity sEntity = AllShareContentUtils.getInstance().getTopic_content_share();
        if(sEntity != null){
            final ShareNoCancleButtonDialogEntify nEntify = new ShareNoCancleButtonDialogEntify();
            nEntify.setTitleStr(context.getResources().getString(R.string.share_to));
            nEntify.setContext(context);
            nEntify.setContentStr(sEntity.getDialogContent());
            nEntify.setaClick(null);
            nEntify.setShareTitle(shareTitle);
            nEntify.setShareContent(shareContent);
            nEntify.setShareImageUrl(shareImageUrl);
            nEntify.setTopicId(topicId);
            ShareNoCancleButtonDialogFactory factory = new ShareNoCancleButtonDialogFactory(nEntify);
            factory.createDialog().show();
        }
    }


    /**
     * Same dialog as the previous overload, but the caller supplies the body text, so it is always
     * shown.
     */
    public static void showShare(final Context context, final String shareTitle, final String shareContent,
                                 final String shareImageUrl, String topicId , String showShareContent) {
        final ShareNoCancleButtonDialogEntify nEntify = new ShareNoCancleButtonDialogEntify();
        nEntify.setTitleStr(context.getResources().getString(R.string.share_to));
        nEntify.setContext(context);
        nEntify.setContentStr(showShareContent);
        nEntify.setaClick(null);
        nEntify.setShareTitle(shareTitle);
        nEntify.setShareContent(shareContent);
        nEntify.setShareImageUrl(shareImageUrl);
        nEntify.setTopicId(topicId);
        ShareNoCancleButtonDialogFactory factory = new ShareNoCancleButtonDialogFactory(nEntify);
        factory.createDialog().show();
    }

    /**
     * Shares through the OnekeyShare panel with platform preselected. A new ShardSDKUtil is built
     * first so oks is fresh before setCommonShareParameters writes title, text, links and image
     * into it; the caller's operation callback and topic id go to oks before show.
     */
    public static void showShare(final Context context, final String shareTitle, final String shareContent,
                                 final String shareImageUrl, String topicId, String shareWapLink, String platform, OnekeyShare.OnProceedShareOperation oShareOperation) {
        ssu = new ShardSDKUtil(context);
        //定义OnekeyShare的基本参数
        setCommonShareParameters(context, shareTitle, shareContent, shareImageUrl, topicId, shareWapLink, null, platform);

        oks.setSilent(false);
        oks.setPlatform(platform);
        oks.setOnProceedShareOperation(oShareOperation);
        oks.setTopicId(topicId);
        // 启动分享
        oks.show(context);
    }

    public static void showShare(final Context context, final String shareTitle, final String shareContent,
                                 final String shareImageUrl, String topicId, String shareWapLink, String platform, OnekeyShare.OnProceedShareOperation oShareOperation,ShareArgsEntity shareArgsEntity) {
        // onComplete later passes this to ShareSuccessRequest, where it decides the source
        // parameter.
        mshareArgsEntity = shareArgsEntity;           //用来设置是成功之后的接口判断条件

        ssu = new ShardSDKUtil(context);
        //定义OnekeyShare的基本参数
        setCommonShareParameters(context, shareTitle, shareContent, shareImageUrl, topicId, shareWapLink, null, platform);

        oks.setSilent(false);
        oks.setPlatform(platform);
        oks.setOnProceedShareOperation(oShareOperation);
        oks.setTopicId(topicId);
        oks.setShareArgsEntity(shareArgsEntity);
        // 启动分享
        oks.show(context);
    }


    /**
     * Shares directly to one platform without the panel, filling a fresh ShareParams instead of
     * oks. A platform that already holds a valid authorisation has its account removed first, so
     * each share authorises again. This instance becomes the listener, which is why context and
     * oShareOperation are stored before sharing.
     */
    public void customShareQQAndQzon(Context context, String title, String text,
                                     String imageUrl, String id, String shareWapLink, String platform, OnekeyShare.OnProceedShareOperation oShareOperation) {
        this.context = context;
        this.oShareOperation = oShareOperation;
        Platform.ShareParams qqParams = new Platform.ShareParams();
        setCommonShareParameters(context, title, text, imageUrl, id, shareWapLink, qqParams, platform);
        Platform share_qq = ShareSDK.getPlatform(context, platform);
        if (share_qq.isValid()) {
            share_qq.removeAccount(true);
        }
        share_qq.setPlatformActionListener(this); // 设置分享事件回调
        // 执行图文分享
        share_qq.share(qqParams);
    }

    /**
     * 设置分享的公共参数
     */
    private static void setCommonShareParameters(Context context, String shareTitle,
                                                 String shareContent, String shareImageUrl,
                                                 String topicId, String shareWapLink, Platform.ShareParams qqParams, String platform) {
        // Stored statically so onComplete can report the topic once the asynchronous share
        // finishes.
        ShardSDKUtil.topicId = topicId;
        String customShareWapLink = getShareWapLink(topicId, shareWapLink);
        String imageUrl = getImageUrl(shareImageUrl);
        L.i(TAG, "--->>>shareTitle:" + shareTitle);
        L.i(TAG, "--->>>shareImageUrl:" + imageUrl);
        L.i(TAG, "--->>>topicId:" + topicId);
        L.i(TAG, "--->>>shareWapLink:" + shareWapLink);
        L.i(TAG, "--->>>customShareWapLink:" + customShareWapLink);
        L.i(TAG, "--->>>platform:" + platform);

        // Content is capped at 200 and title at 150 characters for WeChat Moments only. For
        // example, a 250-character text becomes its first 200 characters; other platforms get it
        // unchanged.
        String newShareContent = getShareContentByPlatform(platform, shareContent, WECHAT_MOMENTS_SHARE_CONTENT_MAX_COUNT);
        String newShareTitle = getShareContentByPlatform(platform, shareTitle, WECHAT_MOMENTS_SHARE_TITLE_MAX_COUNT);

        L.i(TAG, "--->>>shareContent:" + shareContent);
        L.i(TAG, "--->>>newShareContent:" + newShareContent);
        // A null qqParams means the panel path, so values go into the shared oks, which must
        // already exist; otherwise they go into the direct-share params.
        if (qqParams == null) {
            // title标题
            oks.setTitle(newShareTitle);
            // titleUrl是标题的网络链接
            oks.setTitleUrl(customShareWapLink);
            // text是分享文本
            oks.setText(newShareContent);
            // 图片的网络地址
            oks.setImageUrl(imageUrl);

            // shareUrl
            oks.setUrl(customShareWapLink);
            // site是分享此内容的网站名称
            oks.setSite(context.getString(R.string.app_name));
            // siteUrl是分享此内容的网站地址
            oks.setSiteUrl(customShareWapLink);
        } else {
            // This branch takes the original title, while the text is the possibly trimmed one.
            qqParams.setTitle(shareTitle);
            qqParams.setTitleUrl(customShareWapLink);
            qqParams.setText(newShareContent);
            qqParams.setImageUrl(imageUrl);
            qqParams.setUrl(customShareWapLink);
            qqParams.setSite(context.getString(R.string.app_name));
            qqParams.setSiteUrl(customShareWapLink);

        }
    }

    /**
     * 微信朋友圈分享时截取内容长度
     */

    private static String getShareContentByPlatform(String platform, String shareContent, int maxLenght) {
        // When shareContent is empty the check stops before platform.equals, so platform may then
        // be null; otherwise platform must be non-null. Length is counted in Java chars.
        if(!TextUtils.isEmpty(shareContent)  && platform.equals(WechatMoments.NAME) && shareContent.length() > maxLenght){
            L.i(TAG, "--->>>shareContent:" + shareContent);
            shareContent = shareContent.substring(0, maxLenght);
        }
        return shareContent;
    }
    private static String getImageUrl(String imageUrl) {
        // Null or empty falls back to the shareImageUrl field.
        if (imageUrl == null || imageUrl.equals("")) {
            imageUrl = shareImageUrl;
        }
        return imageUrl;
    }

    /**
     * 获取分享链接
     */
    private static String getShareWapLink(String topicId, String shareWapLink) {
        String customShareWapLink = "";
        // A caller link gets the stored phone appended as xmyjh, joined by "&" if it already has a
        // query and by "?" otherwise. For example, a link ending "?x=1" gets "&xmyjh=" plus the
        // phone, which is "" when none is stored.
        if (!TextUtils.isEmpty(shareWapLink)) {
            if (shareWapLink.contains("?")) {
                shareWapLink += "&xmyjh=" + SharedPreferencesUtil.getString("WEIBO_PHONE");
            } else {
                shareWapLink += "?xmyjh=" + SharedPreferencesUtil.getString("WEIBO_PHONE");
            }
            customShareWapLink = shareWapLink;
        } else {
            if (topicId != null && !topicId.equals("")) {
                // shareTopicWapUrl already ends with "topicid=", so topic "42" yields that URL
                // plus "42&xmyjh=" and the phone.
                customShareWapLink = shareTopicWapUrl + topicId +"&xmyjh=" + SharedPreferencesUtil.getString("WEIBO_PHONE");
            } else {
                // With neither a link nor a topic id, the download page is shared without a phone
                // parameter.
                customShareWapLink = downloadUrl;
            }
        }
        return customShareWapLink;
    }

    /**
     * 获取分享内容
     */
    public static String getShareText(Context context) {
        String sharecontent = context.getResources().getString(R.string.sharecontent);
        String inviteCode = SharedPreferencesUtil.getString(ShardSDKUtil.PREF_INVITE_CODE);
        String sharecontent1 = context.getResources().getString(R.string.sharecontent1);

        // Built as the first resource, then the stored invite code, then the second resource; with
        // no stored code the middle part is the empty default.
        String text = sharecontent + inviteCode + sharecontent1;

        return text;
    }

    /**
     * 获取分享标题
     */
    public static String getShareTitle(Context context) {
        return context.getString(R.string.share);
    }

    // 接口实现 BEGIN ---------------------------------------
    @Override
    public void onCancel(Platform platform, int action) {
        // Once the stored context's activity is finished the callbacks do nothing, so no toast or
        // result reaches a closed screen.
        if (ActivityUtils.activityIsFinish(context)) {
            // activity finished , nothing to do
        } else {
            ToastUtil.makeText(context, "分享取消", Toast.LENGTH_SHORT).show();
            callBackShareOperation(2);
        }
    }

    @Override
    public void onComplete(Platform platform, int action,
                           HashMap<String, Object> data) {
        if (ActivityUtils.activityIsFinish(context)) {
            // activity finished , nothing to do
        } else {
            ToastUtil.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
            // Only success reports to the server, using the static topicId and mshareArgsEntity of
            // the latest prepared share, before signalling state 1.
            ShareSuccessRequest.getInstance().requestShareSuccess(context, platform, topicId,mshareArgsEntity);
            callBackShareOperation(1);
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        if (ActivityUtils.activityIsFinish(context)) {
            // activity finished , nothing to do
        } else {
            ToastUtil.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
            callBackShareOperation(3);
        }
    }

    /**
     *判断该平台有没有安装
     */
    public static boolean isInstall(Context context , String platform){
        Platform share = ShareSDK.getPlatform(context, platform);
        // Asks ShareSDK whether the platform's client is valid on this device.
        boolean isInstall = share.isClientValid();


        return isInstall;
    }


    // 接口实现 END ---------------------------------------

    private void callBackShareOperation(int state) {
        // Null when this instance never got an operation from customShareQQAndQzon.
        if (oShareOperation != null) {
            oShareOperation.onShare(state);
        }
    }
}
