/*
 * Handles the string list that PublishTalkActivity returns under the new_talk extra and opens a
 * share dialog for the new topic; it also launches that activity to publish a reward question. The
 * three result handlers read the same positional layout. Index 1 is the title and index 2 the
 * content. With five entries, index 3 is the image and index 4 the widget id; otherwise index 3 is
 * the widget id, and index 0 is never read. They differ only in which AllShareContentUtils entry
 * supplies the dialog text, and the channel-aware variant fills the channel title into that text
 * and shares with a to-channel button.
 */
package com.dj.zigonglanternfestival.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dj.zigonglanternfestival.PublishTalkActivity;
import com.dj.zigonglanternfestival.info.ShareContentEntity;

import java.util.List;

public class JumpPublishTalkActivityUtil {

    private static final String TAG = JumpPublishTalkActivityUtil.class.getSimpleName();

    /**
     * 跳转PublishTalkActivity获取返回数据之后操作
     *
     * @param data    返回数据
     * @param context 当前上下文
     */
    public static void jumpPublishTalkActivityFromResult(Intent data, Context context) {
        // The list is null when the extra is missing. A non-empty list needs at least four entries
        // because indices 1 to 3 are read; a list of size 2 throws IndexOutOfBoundsException at
        // get(2).
        List<String> getLists = data.getStringArrayListExtra("new_talk");
        android.util.Log.i(TAG, "data --->  " + getLists);
        if (getLists != null && getLists.size() > 0) {

            String titile = getLists.get(1);
            String content = getLists.get(2);
            String imageUrl = null;
            String page_widgetid = "";
            // Five entries means an image is present: [x, title, body, img, wid] gives imageUrl
            // img and page_widgetid wid. With four entries, imageUrl stays null.
            if (getLists.size() == 5) {
                imageUrl = getLists.get(3);
                page_widgetid = getLists.get(4);
            } else {
                page_widgetid = getLists.get(3);
            }

            // The dialog text comes from the normal publish-success entry. If that entry is
            // absent, no share dialog appears.
            ShareContentEntity sEntity = AllShareContentUtils.getInstance().getPublish_topic_succeed_normal();

            if (sEntity != null) {
                String contentStr = sEntity.getDialogContent();

                ShardSDKUtil.showShare(context, titile, content, imageUrl, page_widgetid, contentStr);
            }

        }
    }

    /**
     * 跳转PublishTalkActivity发布违法线索操作
     *
     * @param data
     * @param context
     */
    public static void jumpPublishTalkActivityToIllegal(Intent data, Context context) {
        List<String> getLists = data.getStringArrayListExtra("new_talk");
        android.util.Log.i(TAG, "data --->  " + getLists);
        if (getLists != null && getLists.size() > 0) {

            String titile = getLists.get(1);
            String content = getLists.get(2);
            String imageUrl = null;
            String page_widgetid = "";
            if (getLists.size() == 5) {
                imageUrl = getLists.get(3);
                page_widgetid = getLists.get(4);
            } else {
                page_widgetid = getLists.get(3);
            }

            // The only difference from jumpPublishTalkActivityFromResult is that the dialog text
            // comes from the no-operating-channel entry.
            ShareContentEntity sEntity = AllShareContentUtils.getInstance().getPublish_topic_succeed_question_no_yypd();

            if (sEntity != null) {
                String contentStr = sEntity.getDialogContent();

                ShardSDKUtil.showShare(context, titile, content, imageUrl, page_widgetid, contentStr);
            }

        }
    }

    /**
     * 跳转PublishTalkActivity获取返回数据之后操作
     *
     * @param data           返回数据
     * @param context        当前上下文
     * @param yypdid         运营频道id
     * @param yypd_title     运营频道标题
     */
    public static void jumpPublishTalkActivityFromResultToTalkActivity(Intent data, Context context, String yypdid, String yypd_title) {
        List<String> getLists = data.getStringArrayListExtra("new_talk");
        android.util.Log.i(TAG, "data --->  " + getLists);
        if (getLists != null && getLists.size() > 0) {

            String titile = getLists.get(1);
            String content = getLists.get(2);
            String imageUrl = null;
            final String page_widgetid;
            if (getLists.size() == 5) {
                imageUrl = getLists.get(3);
                page_widgetid = getLists.get(4);
            } else {
                page_widgetid = getLists.get(3);
            }

            // A null or empty yypdid falls back to the no-channel text and the plain share dialog.
            if (TextUtils.isEmpty(yypdid)) {
                ShareContentEntity sEntity = AllShareContentUtils.getInstance().getPublish_topic_succeed_question_no_yypd();
                if (sEntity != null) {
                    String contentStr = sEntity.getDialogContent();
                    ShardSDKUtil.showShare(context, titile, content, imageUrl, page_widgetid, contentStr);
                }
            } else {
                ShareContentEntity sEntity = AllShareContentUtils.getInstance().getPublish_topic_succeed_question_has_yypd();
                if (sEntity != null) {
                    // A trailing 频道 is dropped before substitution; yypd_title must be non-null
                    // here. replace removes every occurrence, not just the last, so 频道A频道 becomes
                    // A.
                    if(yypd_title.endsWith("频道")){
                        yypd_title =  yypd_title.replace("频道","");
                    }

                    String contentStr = sEntity.getDialogContent();

                    // {*} in the template marks where the channel title goes, and every occurrence
                    // is replaced.
                    if (contentStr.contains("{*}")) {
                        contentStr = contentStr.replace("{*}", yypd_title);
                    }

                    // yypdid is passed through so showShareByToButton receives the target channel
                    // id.
                    ShardSDKUtil.showShareByToButton(context, titile, content, imageUrl, page_widgetid, contentStr,yypdid);

                }
            }
        }
    }

    /**
     * 跳转发布提问页面
     *
     * @param context                      上下文
     * @param illegal_content              内容，不为空时 must_position 为 1
     * @param type                         跳转类型
     * @param webUrl                       详情页地址
     * @param is_publish_illegal_img_switch 图片上传开关
     */
    public static void jumpPublishRewardTalk(Context context, String illegal_content, int type, String webUrl, String is_publish_illegal_img_switch) {
        // must_position is 1 when illegal content is given and 0 otherwise, and the other extras
        // are passed on unchanged. The result returns with request code 1003 to the caller's
        // onActivityResult, and the cast requires context to be an Activity.
        Intent intent = new Intent(context, PublishTalkActivity.class);
        if (!TextUtils.isEmpty(illegal_content)) {
            intent.putExtra("must_position", "1");
        } else {
            intent.putExtra("must_position", "0");
        }
        intent.putExtra("illegal_content", illegal_content);
        intent.putExtra("reward_type_title", "发布提问");
        intent.putExtra("can_question_reward", "1");
        intent.putExtra("illegal_type", type);
        intent.putExtra("illegal_url", webUrl);
        intent.putExtra("is_publish_illegal_img_switch", is_publish_illegal_img_switch);
        ((Activity) context).startActivityForResult(intent, 1003);
    }


}
