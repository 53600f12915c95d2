/*
 * Binds question-and-answer rows of a RecyclerView list by claiming entries whose type code is
 * "100007" and filling the layout from the entry's TalkInfo. convert shows or hides the section
 * header, then setVoiceChannelViewData3 sets the avatar, title, reward badge, reply and like
 * counts, and an action label chosen by the type_right code. One click listener, shared by two
 * areas, opens the talk detail with a peek mode in a Bundle and records the tapped row's position,
 * which getPosition returns; that field is shared by every row this delegate instance binds.
 */
package com.dj.zigonglanternfestival.itemdelagate;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.adapter.TalkAdapter;
import com.dj.zigonglanternfestival.face.FaceConversionUtil;
import com.dj.zigonglanternfestival.face.FaceTextView;
import com.dj.zigonglanternfestival.info.MyVioceChannelListEntity;
import com.dj.zigonglanternfestival.info.TalkInfo;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.RewardTitleImageUtil;
import com.dj.zigonglanternfestival.utils.Utils;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class QustionAnswerItemDelagate implements ItemViewDelegate<MyVioceChannelListEntity.LBEntity> {

    private Context context;
    private static final String TAG = "SlidingMeanActivity";

    public QustionAnswerItemDelagate(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.home_page_layout3;
    }

    @Override
    public boolean isForViewType(MyVioceChannelListEntity.LBEntity item, int position) {
        // Uses String.equals on the entry's type, so the type must be non-null or this throws a
        // NullPointerException; only exactly "100007" selects this layout.
        return item.getHt_type().equals("100007");
    }

    /**
     * Layout position of the row last tapped on its answer area or card; it stays 0 until the
     * first tap and is overwritten by each later tap from any row.
     */
    private int currrentPosition;

    public int getPosition() {
        return currrentPosition;
    }

    @Override
    public void convert(final ViewHolder helper, final MyVioceChannelListEntity.LBEntity lb, int position) {
        // A non-null head title shows the header block, whose more button forwards this entry;
        // otherwise the header is hidden so a recycled holder does not keep an earlier row's
        // header.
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
        setVoiceChannelViewData3(helper, talkInfo);
    }

    /**
     * Requires talkInfo and its user to be non-null, and answer_count, peek_count and type_right
     * to parse as integers, since Integer.valueOf throws NumberFormatException otherwise.
     */
    private void setVoiceChannelViewData3(final ViewHolder helper, final TalkInfo talkInfo) {

            GlideImageLoaderUtils.circlePandaImageLoader(context, talkInfo.getUser().getTouxiang(), (ImageView) helper.getView(R.id.user_img));
            FaceTextView faceTitleText = helper.getView(R.id.title);
            faceTitleText.setText(talkInfo.getTitle(), "1");
            ImageView imageView = helper.getView(R.id.image_title);
            // Runs before the title text is read back below, so the check that follows sees the
            // text as it is after this call.
            RewardTitleImageUtil.setImageTitleState(talkInfo.getGold_count(), imageView, faceTitleText);
            String content = faceTitleText.getText().toString();
            L.i("infos", "setVoiceChannelViewData3 --->  content.length " + content.length() + " ， content = " + content);
            if (!TextUtils.isEmpty(content)) {
                FaceConversionUtil.getInstace().getExpressionString(context, content, "2");
                faceTitleText.append(talkInfo.getTitle());
            } else {
                faceTitleText.setText(talkInfo.getTitle(), "1");
            }
            FaceTextView faceContentText = helper.getView(R.id.reply_text);
            faceContentText.setText(talkInfo.getReplytotal(), "1");
            helper.setText(R.id.admire_text, talkInfo.getLikes_count());
            if ("1".equals(talkInfo.getLiked())) {
                helper.getView(R.id.imageView3).setBackgroundResource(R.drawable.praise_ok);
            } else {
                helper.getView(R.id.imageView3).setBackgroundResource(R.drawable.pride);
            }
            // Counts above 99 are capped for display, so "150" becomes "99+" while "42" stays
            // "42".
            String count1;
            if (Integer.valueOf(talkInfo.getAnswer_count()) > 99) {
                count1 = "99+";
            } else {
                count1 = talkInfo.getAnswer_count();
            }
            String count2;
            if (Integer.valueOf(talkInfo.getPeek_count()) > 99) {
                count2 = "99+";
            } else {
                count2 = talkInfo.getPeek_count();
            }
            L.i(TAG, "--->>>count1:" + count1 + ",count2:" + count2);
            // Codes 2 and 5 use the answer count with the lighting icon, 3 uses the peek count
            // with the eyes icon, and 6 uses the peek count and hides the icon; a count of "0"
            // gives the bare label with a trailing space. Other codes leave the label and icon as
            // this holder last had them.
            switch (Integer.valueOf(talkInfo.getType_right())) {
                case 2:
                    helper.getView(R.id.answer_img).setVisibility(View.VISIBLE);
                    if (talkInfo.getAnswer_count().equals("0")) {
                        helper.setText(R.id.answer_text, "抢答 ");
                    } else {
                        helper.setText(R.id.answer_text, "抢答 " + count1);
                    }
                    helper.setImageResource(R.id.answer_img, R.drawable.lighting);
                    break;
                case 3:
                    helper.getView(R.id.answer_img).setVisibility(View.VISIBLE);
                    if (talkInfo.getPeek_count().equals("0")) {
                        helper.setText(R.id.answer_text, "偷看 ");
                    } else {
                        helper.setText(R.id.answer_text, "偷看 " + count2);
                    }
                    helper.setImageResource(R.id.answer_img, R.drawable.eyes);
                    break;
                case 5:
                    helper.getView(R.id.answer_img).setVisibility(View.VISIBLE);
                    if (talkInfo.getAnswer_count().equals("0")) {
                        helper.setText(R.id.answer_text, "补答 ");
                    } else {
                        helper.setText(R.id.answer_text, "补答 " + count1);
                    }
                    helper.setImageResource(R.id.answer_img, R.drawable.lighting);
                    break;
                case 6:
                    if (talkInfo.getPeek_count().equals("0")) {
                        helper.setText(R.id.answer_text, "限时免费偷看 ");
                    } else {
                        helper.setText(R.id.answer_text, "限时免费偷看 " + count2);
                    }
                    helper.getView(R.id.answer_img).setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            // Tapping the card sends CONTENT_PEEK -1 unless type_right is 6, while tapping the
            // answer area sends type_right itself. For example, type_right 3 gives -1 from the
            // card and 3 from the answer area, and type_right 6 gives 6 from both.
            View.OnClickListener l = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int contentPeek;
                    if(view.getId() == R.id.layout3 && Integer.valueOf(talkInfo.getType_right()) != 6){
                        contentPeek = -1;
                    }else{
                        contentPeek = Integer.valueOf(talkInfo.getType_right());
                    }
                    Bundle bundle = new Bundle();
                    bundle.putInt("CONTENT_PEEK", contentPeek);
                    bundle.putBoolean("CONTENT_PEEK_STATE", true);
                    TalkAdapter.startTalkContentActivityAndBound(context, talkInfo, "提问悬赏", null, bundle);
                    // Taken from the holder when the tap happens, so it reflects where the row
                    // sits then rather than the position passed to convert.
                    currrentPosition = helper.getLayoutPosition();
                }
            };
            helper.setOnClickListener(R.id.answer_layout, l);
            helper.setOnClickListener(R.id.layout3, l);
    }

    private void moreButtonClickOperation(MyVioceChannelListEntity.LBEntity gglList){
        Utils.jumpActivity(context,"",gglList);
    }

}
