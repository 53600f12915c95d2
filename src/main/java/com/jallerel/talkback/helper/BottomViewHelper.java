/*
 * Lazily builds a bottom pop-up list of menu entries with a cancel button, then returns the same
 * view and adapter on every later call.
 */
package com.jallerel.talkback.helper;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.jallerel.talkback.R;
import com.jallerel.talkback.adapter.BVAdapter;
import com.dj.zigonglanternfestival.info.DialogEntity;
import com.jallerel.talkback.view.BottomView;

import java.util.ArrayList;

public class BottomViewHelper {

    private BottomView bv;
    private BVAdapter bvAdapter;
    public BottomView getBottomViewPopWindow(Context context,ArrayList<DialogEntity> menus ,BVAdapter.CallItemClickListener listener){
        // The view is built only on the first call. Later calls return the cached view and ignore
        // their context, menus and listener, so a new menu needs a new helper.
        if(bv == null){
            bv = new BottomView(context, R.style.BottomViewTheme_Defalut, R.layout.bottom_view_channel);
            bv.setAnimation(R.style.BottomToTopAnim);
            bv.showBottomView(true);
            ListView lv_menu_list = (ListView)bv.getView().findViewById(R.id.lv_list);
            lv_menu_list.setSelector(android.R.color.transparent);
            bvAdapter = new BVAdapter(context, menus);
            lv_menu_list.setAdapter(bvAdapter);
            // The cancel button only dismisses the view. Because the view is cached, it can be
            // shown again later.
            bv.getView().findViewById(R.id.iv_bottom_view_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bv.dismissBottomView();
                }
            });
            bvAdapter.setCallItemClickListener(listener);
        }
        return bv;
    }

    public BVAdapter getAdapter(){
        // Returns null until getBottomViewPopWindow has been called once.
        if(bvAdapter != null){
            return bvAdapter;
        }else {
            return null;
        }
    }
}
