/*
 * Renders a row of up to three tappable images (type "100008", home_page_layout4) in the
 * multi-type home list. convert shows or hides the title header and its "more" button, then
 * setVoiceChannelViewData4 binds the images from the entity's list. The method first clears all
 * three slots and then fills only as many as the list has entries. Each filled slot shares one
 * listener that opens the web link of the matching list entry.
 */
package com.dj.zigonglanternfestival.itemdelagate;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.info.MyVioceChannelListEntity;
import com.dj.zigonglanternfestival.utils.BaseWebViewUtils;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.Utils;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class CharShopItemDelagate implements ItemViewDelegate<MyVioceChannelListEntity.LBEntity> {

    private Context context;

    public CharShopItemDelagate(Context context){

        this.context = context;
    }
    @Override
    public int getItemViewLayoutId() {
        return R.layout.home_page_layout4;
    }

    @Override
    public boolean isForViewType(MyVioceChannelListEntity.LBEntity item, int position) {
        // Calls equals on the type string, so each entity must carry a non-null type.
        return item.getHt_type().equals("100008");
    }

    @Override
    public void convert(ViewHolder helper, MyVioceChannelListEntity.LBEntity lb, int position) {
        //中间标题部分
        if (lb.getHead_title() != null){
            // The header is shown only for a non-null head title and is hidden otherwise, so a
            // recycled row does not keep an earlier header.
            helper.setVisible(R.id.middle_title_layout, true);
            helper.setText(R.id.head_title, lb.getHead_title());
            //设置小标题左边图片
            GlideImageLoaderUtils.longPandaimageColorLoader(context, lb.getHead_img(), (ImageView) helper.getView(R.id.head_title_img));
            helper.setOnClickListener(R.id.id_more_btn, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    moreButtonClickOperation(lb);
                }
            });

        }else {
            helper.setVisible(R.id.middle_title_layout, false);
        }

        // 设置广告图片内容
        setVoiceChannelViewData4(helper, lb);
    }

    /**
     * 第四种图：最多三张可点击的图片
     */
    private void setVoiceChannelViewData4(ViewHolder helper, final MyVioceChannelListEntity.LBEntity lb){

        // A single listener serves all three images. It maps the tapped view's id to index 0, 1 or
        // 2 and reads the list when the tap happens.
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.img1) {
                    BaseWebViewUtils.startBaseWebViewActivity(context, lb.getType4_lists2().get(0).getWap_link(), "", false, null);
                } else if (id == R.id.img2) {
                    BaseWebViewUtils.startBaseWebViewActivity(context, lb.getType4_lists2().get(1).getWap_link(), "", false, null);
                } else if (id == R.id.img3) {
                    BaseWebViewUtils.startBaseWebViewActivity(context, lb.getType4_lists2().get(2).getWap_link(), "", false, null);
                }
            }
        };

        ((ImageView) helper.getView(R.id.img1)).setImageDrawable(null);
        ((ImageView) helper.getView(R.id.img2)).setImageDrawable(null);
        ((ImageView) helper.getView(R.id.img3)).setImageDrawable(null);
        // Along with the three image clears above, resetting the listeners means a recycled holder
        // that held more images than this entity has will not show or open stale entries.
        helper.setOnClickListener(R.id.img1, null);
        helper.setOnClickListener(R.id.img2, null);
        helper.setOnClickListener(R.id.img3, null);
        // A null list leaves all three slots blank and not clickable.
        if (lb.getType4_lists2() != null ) {
            // Each slot is bound only when the list is long enough, so the listener never reads
            // past the end. For example, with size 2, img1 and img2 are filled and clickable, and
            // img3 stays blank. Entries beyond the third are ignored.
            if (lb.getType4_lists2().size() > 0) {
                GlideImageLoaderUtils.longPandaimageColorLoader(context, lb.getType4_lists2().get(0).getImg_url(), (ImageView) helper.getView(R.id.img1));
                helper.setOnClickListener(R.id.img1, l);
            }
            if (lb.getType4_lists2().size() > 1) {
                GlideImageLoaderUtils.longPandaimageColorLoader(context, lb.getType4_lists2().get(1).getImg_url(), (ImageView) helper.getView(R.id.img2));
                helper.setOnClickListener(R.id.img2, l);
            }
            if (lb.getType4_lists2().size() > 2) {
                GlideImageLoaderUtils.longPandaimageColorLoader(context, lb.getType4_lists2().get(2).getImg_url(), (ImageView) helper.getView(R.id.img3));
                helper.setOnClickListener(R.id.img3, l);
            }
        }
    }



    /**
     * 中间标题更多按钮跳转事件
     */
    private void moreButtonClickOperation(MyVioceChannelListEntity.LBEntity lb) {

        // Passes the whole entity, with an empty string, to the shared jump helper.
        Utils.jumpActivity(context, "", lb);

    }
}
