/*
 * Feeds home-page entries into a RecyclerView through the multi-type adapter, where each
 * registered item delegate decides which entries it renders. The question-and-answer delegate is
 * kept in a field so its current position can be read back. The backing list is changed in place
 * rather than replaced.
 */
package com.dj.zigonglanternfestival.adapter;

import android.content.Context;

import com.dj.zigonglanternfestival.info.MyVioceChannelListEntity;
import com.dj.zigonglanternfestival.itemdelagate.AdertisementlItemDelagate;
import com.dj.zigonglanternfestival.itemdelagate.BottomViewItemDelagate;
import com.dj.zigonglanternfestival.itemdelagate.CharChannelItemDelagate;
import com.dj.zigonglanternfestival.itemdelagate.CharShopItemDelagate;
import com.dj.zigonglanternfestival.itemdelagate.QustionAnswerItemDelagate;
import com.dj.zigonglanternfestival.itemdelagate.TopciChannelItemDelagate;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;

public class HomePageRecycleViewAdapter extends MultiItemTypeAdapter<MyVioceChannelListEntity.LBEntity> {
    private static final String TAG = HomePageRecycleViewAdapter.class.getSimpleName();
    public static final int QUESTION_TYPE2 = 2;
    public static final int QUESTION_TYPE3 = 3;
    public static final int QUESTION_TYPE5 = 5;
    public static final int QUESTION_TYPE6 = 6;
    private QustionAnswerItemDelagate mItemDelagate;

    public HomePageRecycleViewAdapter(Context context, ArrayList<MyVioceChannelListEntity.LBEntity> data4) {
        super(context, data4);
        if(mItemDelagate == null)
            mItemDelagate = new QustionAnswerItemDelagate(context);
        // Six delegates are registered here; the base adapter asks them which one handles each
        // entry.
        addItemViewDelegate(new CharChannelItemDelagate(context));
        addItemViewDelegate(new TopciChannelItemDelagate(context));
        addItemViewDelegate(mItemDelagate);
        addItemViewDelegate(new CharShopItemDelagate(context));
        addItemViewDelegate(new AdertisementlItemDelagate(context));
        addItemViewDelegate(new BottomViewItemDelagate(context));
    }

    /**
     * Swaps the contents of the existing list so the adapter keeps the same reference. Nothing
     * happens if the base list is null. No change notification is sent, so callers must refresh
     * the view themselves.
     */
    public void replaceAll(ArrayList<MyVioceChannelListEntity.LBEntity> als) {
        if(getDatas()!=null) {
            getDatas().clear();
            getDatas().addAll(als);
        }
    }

    /**
     * Falls back to 0 when no question delegate exists.
     */
    public int getQustionPosition(){
        return mItemDelagate!=null?mItemDelagate.getPosition():0;
    }
}
