/*
 * Shows a dialog that puts a five-entry share grid into a container in the base CommonDialog
 * layout. When an entry is tapped, the dialog closes and the stored share data goes to
 * ShardSDKUtil for the chosen target. The constructor copies the share fields out of the
 * ShareCommonDialogEntity, builds the entry list, inflates the grid and binds it. Grid position is
 * the only link between the list and the dispatch switch, so the entry order in initData and the
 * case numbers in shareOperation must change together.
 */
package com.dj.zigonglanternfestival.dialog.abs.impl;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.custom.MyGridView;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.info.CommonDialogShowContentEntity;
import com.dj.zigonglanternfestival.info.ShareCommonDialogEntity;
import com.dj.zigonglanternfestival.info.ShareInfoEntity;
import com.dj.zigonglanternfestival.utils.ActivityUtils;
import com.dj.zigonglanternfestival.utils.ShardSDKUtil;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.ArrayList;

/**
 * 分享底部按钮的Dialog
 * <p>
 * 公用的分享对话框，在布局中添加分享平台的GridView。
 */
public class ShareCommonDialog extends CommonDialog implements AdapterView.OnItemClickListener {
    private String TAG = ShareNoCancleButtomDialog.class.getSimpleName();
    private MyGridView myGridView; // 分享的账户GirdView
    private ArrayList<ShareInfoEntity> shares; // 数据源
    private String shareTitle; // 分享标题
    private String shareContent; // 分享内容
    private String shareWapLink; // 分享链接
    private String shareImageUrl; // 分享的图片
    private LinearLayout id_common_need_add_view_ll; // 需要添加的ViewLinearLayout
    /**
     * Read from the entity once at construction and handed to each ShardSDKUtil call.
     */
    private OnekeyShare.OnProceedShareOperation oShareOperation;// 分享操作接口
    private String topicId;
    String content = "分享成功后，可以到钱包->赚取积分->每日任务中领取积分！";
    private ShareCommonDialogEntity nEntify;


    /**
     * Order matters: nEntify must be set before initData reads it, and initView must assign
     * myGridView before setAdapter binds to it. A null nEntify fails in getShareData. Share values
     * are read only here, so later changes to the entity do not affect a tap, except the finish
     * flag.
     */
    public ShareCommonDialog(Context context, CommonDialogShowContentEntity cEntity, AbsCommonDialog.AbsCommonDialogClick aClick,
                             ShareCommonDialogEntity nEntify) {
        super(context, cEntity, aClick);
        this.nEntify = nEntify;
        initData();
        initView();
        setAdapter();
    }

    /**
     * Each entry's index is the position that shareOperation switches on. For example, index 2
     * ("QQ") is sent with QQ.NAME.
     */
    private void initData() {
        getShareData();
        shares = new ArrayList<>();
        shares.add(new ShareInfoEntity(R.drawable.wechat, "微信"));
        shares.add(new ShareInfoEntity(R.drawable.friend_circle, "朋友圈"));
        shares.add(new ShareInfoEntity(R.drawable.qq, "QQ"));
        shares.add(new ShareInfoEntity(R.drawable.qq_zone, "空间"));
        shares.add(new ShareInfoEntity(R.drawable.microblog, "微博"));
    }

    private void getShareData() {
        shareTitle = nEntify.getShareTitle();
        shareContent = nEntify.getShareContent();
        shareImageUrl = nEntify.getShareImageUrl();
        shareWapLink = nEntify.getShareWapLink();
        topicId = nEntify.getTopicId();
        oShareOperation = nEntify.getoShareOperation();
    }

    /**
     * Needs id_common_need_add_view_ll in the base layout. Because layout_share is inflated
     * without a parent, its root gets the container's default layout params when added.
     */
    private void initView() {
        id_common_need_add_view_ll = (LinearLayout) findViewById(R.id.id_common_need_add_view_ll);
        id_common_need_add_view_ll.setVisibility(View.VISIBLE);

        View shareGridView = getLayoutInflater().inflate(R.layout.layout_share, null);

        myGridView = (MyGridView) shareGridView.findViewById(R.id.id_share_gv);

        id_common_need_add_view_ll.addView(shareGridView); // 添加到XMl中定义好的LinerLayout
    }

    /**
     * The drawable is set as the image view's background, not its image source.
     */
    private void setAdapter() {
        myGridView.setAdapter(new QuickAdapter<ShareInfoEntity>(context, R.layout.item_share, shares) {

            @Override
            protected void convert(BaseAdapterHelper helper, ShareInfoEntity item) {
                ImageView headImageView = helper.getView(R.id.id_head_iv);
                headImageView.setBackgroundResource(item.getImageResId());

                TextView titleTextView = (TextView) helper.getView(R.id.id_content_tv);
                titleTextView.setText(item.getTitle());
            }
        });
        myGridView.setOnItemClickListener(this);
    }

    /**
     * Dismiss runs first, then the share, then the optional finish of the host Activity.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dismiss();
        shareOperation(position);
        isFinishActivity();
    }

    /**
     * The host is closed only when the flag is set and ActivityUtils.activityIsFinish returns
     * false. Context must then be an Activity, or the cast throws ClassCastException.
     */
    private void isFinishActivity() {
        if (nEntify.isItemClickIsFinishActivity()) {
            if (!ActivityUtils.activityIsFinish(context)) {
                ((Activity) context).finish();
            }
        }
    }

    /**
     * Positions 0, 1 and 4 use the static showShare, and 2 and 3 use the instance method
     * customShareQQAndQzon. Any other position shares nothing.
     */
    private void shareOperation(int position) {
        switch (position) {
            case 0:
                ShardSDKUtil.showShare(context, shareTitle, shareContent, shareImageUrl, topicId, shareWapLink,
                        Wechat.NAME, oShareOperation);// 微信分享
                break;
            case 1:
                ShardSDKUtil.showShare(context, shareContent, shareTitle, shareImageUrl, topicId, shareWapLink,
                        WechatMoments.NAME, oShareOperation);// 朋友圈分享
                break;
            case 2:
                ShardSDKUtil.getInstance().customShareQQAndQzon(context, shareTitle, shareContent, shareImageUrl, topicId,
                        shareWapLink, QQ.NAME, oShareOperation);// QQ消息
                break;
            case 3:
                ShardSDKUtil.getInstance().customShareQQAndQzon(context, shareTitle, shareContent, shareImageUrl, topicId,
                        shareWapLink, QZone.NAME, oShareOperation);// QQ空间
                break;
            case 4:
                ShardSDKUtil.showShare(context, shareTitle, shareContent, shareImageUrl, topicId, shareWapLink,
                        SinaWeibo.NAME, oShareOperation);// 微博分享
                break;
        }
    }
}
