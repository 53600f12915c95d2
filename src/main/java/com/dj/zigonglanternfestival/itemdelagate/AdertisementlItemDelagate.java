/*
 * Renders one home-page row in a multi-type RecyclerView built on the com.zhy ItemViewDelegate
 * API. The adapter asks isForViewType whether an entity has type "100009", inflates
 * home_page_layout5 for it, and then calls convert to bind the row. convert first shows or hides
 * the title header, with a "more" button, and then binds a single ad image whose tap opens the
 * entity's web link.
 */
package com.dj.zigonglanternfestival.itemdelagate;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.info.MyVioceChannelListEntity;
import com.dj.zigonglanternfestival.utils.AndroidUtil;
import com.dj.zigonglanternfestival.utils.BaseWebViewUtils;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.Utils;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class AdertisementlItemDelagate implements ItemViewDelegate<MyVioceChannelListEntity.LBEntity> {

    private Context context;

    public AdertisementlItemDelagate(Context context){

        this.context = context;
    }
    @Override
    public int getItemViewLayoutId() {
        return R.layout.home_page_layout5;
    }

    @Override
    public boolean isForViewType(MyVioceChannelListEntity.LBEntity item, int position) {
        // Calls equals on the type string, so each entity must carry a non-null type.
        return item.getHt_type().equals("100009");
    }

    @Override
    public void convert(ViewHolder helper, MyVioceChannelListEntity.LBEntity lb, int position) {
        //中间标题部分
        if (lb.getHead_title() != null){
            // The header is shown only when the head title is non-null; the else branch hides it
            // so that a recycled row does not keep an earlier item's header.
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
        setVoiceChannelViewData5(helper, lb);

    }

    private void setVoiceChannelViewData5(ViewHolder helper, final MyVioceChannelListEntity.LBEntity lb) {

        final ImageView img = helper.getView(R.id.ad_img);
        if (lb.getImg_url() != null){
            L.d("infos", "setVoiceChannelViewData5 -->  !!!!null");
            //动态设置图片高度
            img.getLayoutParams().height = AndroidUtil.dip2px(context, 80.0F);
            // The height is set to 80dp in pixels before Glide loads, so the row has the same
            // height whatever the image's own size.
            GlideImageLoaderUtils.longPandaimageColorLoader(context, lb.getImg_url(), img);
            helper.setOnClickListener(R.id.ad_img, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the link with an empty title, false and null for the remaining
                    // arguments.
                    BaseWebViewUtils.startBaseWebViewActivity(context ,lb.getWap_link(), "", false, null);
                }
            });
        }else {
            // Clearing the image and its listener stops a recycled holder from showing, or
            // opening, a previous item's ad when this entity has no image.
            img.setImageDrawable(null);
            img.setOnClickListener(null);
        }
    }


    /**
     * 中间标题更多按钮跳转事件
     */
    private void moreButtonClickOperation(MyVioceChannelListEntity.LBEntity lb) {

        // Passes the whole entity, with an empty string, so the jump target is decided by the
        // entity's own fields.
        Utils.jumpActivity(context, "", lb);
    }
}
