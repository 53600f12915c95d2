/*
 * Renders a channel row (type "100005", home_page_layout1) in the multi-type home list. convert
 * sets up the optional title header and its "more" button, then setVoiceChannelViewData1 fills the
 * image, name, intro, follower count and badge icons, and wires a row tap. The static getGzrs
 * helper formats the follower count and can be used without an instance.
 */
package com.dj.zigonglanternfestival.itemdelagate;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.info.MyVioceChannelListEntity;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.Utils;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.text.DecimalFormat;

public class CharChannelItemDelagate implements ItemViewDelegate<MyVioceChannelListEntity.LBEntity> {

    private Context context;


    private static final String TAG = "SlidingMeanActivity";

    public CharChannelItemDelagate(Context context){

        this.context = context;
    }
    @Override
    public int getItemViewLayoutId() {
        return R.layout.home_page_layout1;
    }

    @Override
    public boolean isForViewType(MyVioceChannelListEntity.LBEntity item, int position) {

        // Calls equals on the type string, so each entity must carry a non-null type.
        return item.getHt_type().equals("100005");
    }

    @Override
    public void convert(ViewHolder helper, MyVioceChannelListEntity.LBEntity s, int position) {

        //中间标题部分
        if (s.getHead_title() != null){
            // The header is shown only for a non-null head title; hiding it otherwise stops
            // recycled rows from keeping an earlier header.
            helper.setVisible(R.id.middle_title_layout, true);
            helper.setText(R.id.head_title, s.getHead_title());
            //设置小标题左边图片
            GlideImageLoaderUtils.longPandaimageColorLoader(context, s.getHead_img(), (ImageView) helper.getView(R.id.head_title_img));

            helper.setOnClickListener(R.id.id_more_btn, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    moreButtonClickOperation(s);
                }
            });

        }else {
            helper.setVisible(R.id.middle_title_layout, false);
        }

        // 设置频道内容数据
        setVoiceChannelViewData1(helper, s);

    }



    /**
     * 格式化关注量
     */
    public static String getGzrs(String gzrs) {
        // Counts below 10000 print as whole people and larger ones in units of ten thousand, using
        // one decimal place only when the count is not an exact multiple. For example, "9999"
        // gives "9999人", "30000" gives "3万人", "25000" gives "2.5万人", and "19999" gives 1.9999,
        // which rounds to "2.0万人". Empty or null input gives "0人". Non-numeric input makes
        // Integer.parseInt throw NumberFormatException.
        String str = null;
        Integer CONST = 10000;
        if (!TextUtils.isEmpty(gzrs)) {
            if (Integer.parseInt(gzrs) >= CONST) {// 关注人数达到1w
                if (Integer.parseInt(gzrs) % CONST != 0) {
                    DecimalFormat df = new DecimalFormat("0.0");
                    str = df.format(((double) Integer.parseInt(gzrs) / CONST)) + "万人";
                } else {
                    str = (Integer.parseInt(gzrs) / CONST) + "万人";
                }
            } else {
                str = Integer.parseInt(gzrs) + "" + "人";
            }
        } else {
            str = 0 + "人";
        }
        return str;
    }

    /**
     * 设置哪个声道横幕的内容数据
     */
    private void setVoiceChannelViewData1(final ViewHolder helper, final MyVioceChannelListEntity.LBEntity lb){

        // The top bold view appears only when there is no header, so exactly one of the two is
        // visible.
        helper.setVisible(R.id.top_bold, lb.getHead_title() == null);

        GlideImageLoaderUtils.longPandaimageColorLoader(context, lb.getTb(), (ImageView) helper.getView(R.id.big_img));

        if (lb.getMc() != null){
            // Names longer than 10 characters are cut to their first 10 and followed by "...". A
            // 12-character name therefore shows 10 characters and the ellipsis.
            helper.setText(R.id.channel_name, lb.getMc().length() > 10 ? lb.getMc().substring(0, 10) + "...": lb.getMc());
        }

        // 判断简介是否为空
        helper.setVisible(R.id.intro, !TextUtils.isEmpty(lb.getSm()));

        // The text is set even when the view is hidden, so a recycled row never keeps an old
        // intro.
        helper.setText(R.id.intro, TextUtils.isEmpty(lb.getSm()) ? "" : lb.getSm());

        helper.setText(R.id.person_num, getGzrs(lb.getGzzs()));

        // 热门播放
        helper.setVisible(R.id.hot_playing, lb.getIs_hot().equals("1"));

        // These flags are compared with "1" through equals on the returned string, so each getter
        // must return non-null.
        helper.setVisible(R.id.career_img, lb.getIs_official().equals("1"));

        helper.setVisible(R.id.sfmm_img, lb.getSfmm().equals("1"));

        // The tag is hidden only when the value is "0". Integer.valueOf then needs a numeric
        // string, and values 1 to 4 pick the new, hot, activity and recommend drawables. Any other
        // non-zero value leaves the view's current image in place.
        helper.setVisible(R.id.tag, !lb.getBq().equals("0"));

        switch (Integer.valueOf(lb.getBq())){
            case 1:
                helper.setImageResource(R.id.tag, R.drawable.mark_new);
                break;
            case 2:
                helper.setImageResource(R.id.tag, R.drawable.mark_hot);
                break;
            case 3:
                helper.setImageResource(R.id.tag, R.drawable.mark_activity);
                break;
            case 4:
                helper.setImageResource(R.id.tag, R.drawable.mark_recommend);
                break;
        }

        helper.setOnClickListener(R.id.id_char_channel_ll, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does not pass the entity itself. It builds a GGList with type "2" and the
                // channel's id, so the jump is resolved from that pair.
                GGList ggList = new GGList();
                ggList.setHt_type("2");
                ggList.setHt_id(lb.getId());
                Utils.jumpActivity(context, "", ggList);
            }
        });

    }

    /**
     * 中间标题更多按钮跳转事件
     */
    private void moreButtonClickOperation(MyVioceChannelListEntity.LBEntity lb) {

        // Passes the whole entity, with an empty string, to the shared jump helper.
        Utils.jumpActivity(context, "", lb);
    }
}
