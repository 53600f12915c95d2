/*
 * Binds topic rows of a RecyclerView list by claiming entries whose type code is "100006" and
 * filling the layout from the entry's TalkInfo. convert handles the optional section header, then
 * setVoiceChannelViewData2 picks a picture layout from the number of pictures and sets the author
 * name, avatar and page title line. Tapping the card builds a new entry from the talk's page
 * widget id and page title and hands it to Utils.jumpActivity.
 */
package com.dj.zigonglanternfestival.itemdelagate;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.face.FaceTextView;
import com.dj.zigonglanternfestival.info.MyVioceChannelListEntity;
import com.dj.zigonglanternfestival.info.TalkInfo;
import com.dj.zigonglanternfestival.info.TalkPic;
import com.dj.zigonglanternfestival.utils.AndroidUtil;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.Utils;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class TopciChannelItemDelagate implements ItemViewDelegate<MyVioceChannelListEntity.LBEntity> {

    private Context context;
    private static final String TAG = TopciChannelItemDelagate.class.getSimpleName();

    public TopciChannelItemDelagate(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.home_page_layout2;
    }

    @Override
    public boolean isForViewType(MyVioceChannelListEntity.LBEntity item, int position) {
        // Needs a non-null type code; only exactly "100006" selects this layout.
        return item.getHt_type().equals("100006");
    }

    @Override
    public void convert(final ViewHolder helper, final MyVioceChannelListEntity.LBEntity lb, int position) {
        // A non-null head title shows the section header with a more button bound to this entry;
        // otherwise the header is hidden so a recycled holder drops an earlier row's header.
        if (lb.getHead_title() != null) {
            helper.setVisible(R.id.middle_title_layout, true);
            helper.setText(R.id.head_title, lb.getHead_title());
            GlideImageLoaderUtils.longPandaimageColorLoader(context, lb.getHead_img(), (ImageView) helper.getView(R.id.head_title_img));
            helper.setOnClickListener(R.id.id_more_btn, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    moreButtonClickOperation(lb);
                }
            });
        } else {
            helper.setVisible(R.id.middle_title_layout, false);
        }
        final TalkInfo talkInfo = lb.getTalkInfo();
        setVoiceChannelViewData2(helper, talkInfo);
    }

    private void setVoiceChannelViewData2(ViewHolder helper, final TalkInfo talkInfo) {
        FaceTextView faceText = helper.getView(R.id.title);
        faceText.setText(talkInfo.getTitle(), "1");
        // Three or more pictures show a strip built from the first three pictures' URLs, with a
        // wrap-content title. One or two pictures show only the first picture's icon on the left
        // and fix the title height at 50dp. A null or empty list hides both and lets the title
        // wrap. Pictures beyond the third are not shown.
        if (talkInfo.getPic() != null && talkInfo.getPic().size() > 0) {
            if (talkInfo.getPic().size() >= 3) {
                ViewGroup.LayoutParams layoutParams = faceText.getLayoutParams();
                faceText.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                helper.setVisible(R.id.left_img, false);
                helper.setVisible(R.id.img_layout, true);
                GlideImageLoaderUtils.longPandaimageColorLoader(context, talkInfo.getPic().get(0).getUrl(), (ImageView) helper.getView(R.id.img1));
                GlideImageLoaderUtils.longPandaimageColorLoader(context, talkInfo.getPic().get(1).getUrl(), (ImageView) helper.getView(R.id.img2));
                GlideImageLoaderUtils.longPandaimageColorLoader(context, talkInfo.getPic().get(2).getUrl(), (ImageView) helper.getView(R.id.img3));
            } else {
                faceText.getLayoutParams().height = AndroidUtil.dip2px(context, 50);
                helper.setVisible(R.id.left_img, true);
                helper.setVisible(R.id.img_layout, false);
                GlideImageLoaderUtils.longPandaimageColorLoader(context, talkInfo.getPic().get(0).getIcon(), (ImageView) helper.getView(R.id.left_img));
            }
        } else {
            faceText.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            helper.setVisible(R.id.left_img, false);
            helper.setVisible(R.id.img_layout, false);
        }
        // Requires a non-null user on the talk.
        helper.setText(R.id.user_name, talkInfo.getUser().getName());
        GlideImageLoaderUtils.circlePandaImageLoader(context, talkInfo.getUser().getTouxiang(), (ImageView) helper.getView(R.id.user_img));
        final String title = talkInfo.getPage_title();
        L.i(TAG, "--->>>title:" + title);
        helper.setText(R.id.read_num, title);
        // The target entry carries type "1", the talk's page widget id as ht_id and the same page
        // title shown in read_num, so the jump goes to the talk's page rather than to this row's
        // own entry.
        helper.setOnClickListener(R.id.layout2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyVioceChannelListEntity.LBEntity lbs = new MyVioceChannelListEntity.LBEntity();
                lbs.setHt_id(talkInfo.getPage_widgetid());
                lbs.setHt_type("1");
                lbs.setTitle(title);
                Utils.jumpActivity(context, null, lbs);
            }
        });
    }

    /**
     * Logs the entry's type and id, then forwards the entry with an empty second argument.
     */
    private void moreButtonClickOperation(MyVioceChannelListEntity.LBEntity gglList) {
        L.i("", "--->>>moreButtonClickOperation htType:" + gglList.getHt_type() + ",ht_id:" + gglList.getHt_id());
        Utils.jumpActivity(context, "", gglList);
    }
}
