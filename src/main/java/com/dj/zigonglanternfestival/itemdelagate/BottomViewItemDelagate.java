/*
 * Matches entities whose type is "10000000000" and inflates home_page_layout6 for them. Its
 * convert binds nothing, so the row shows the layout exactly as inflated.
 */
package com.dj.zigonglanternfestival.itemdelagate;

import android.content.Context;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.info.MyVioceChannelListEntity;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class BottomViewItemDelagate implements ItemViewDelegate<MyVioceChannelListEntity.LBEntity> {

    private Context context;

    public BottomViewItemDelagate(Context context){

        this.context = context;
    }
    @Override
    public int getItemViewLayoutId() {
        return R.layout.home_page_layout6;
    }

    @Override
    public boolean isForViewType(MyVioceChannelListEntity.LBEntity item, int position) {
        // The type must be non-null because equals is called on it.
        return item.getHt_type().equals("10000000000");
    }

    @Override
    public void convert(ViewHolder helper, MyVioceChannelListEntity.LBEntity s, int position) {

    }
}
