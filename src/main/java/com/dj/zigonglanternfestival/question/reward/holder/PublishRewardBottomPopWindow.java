/*
 * Builds a popup that shows a grid of reward-type choices, optionally with the user's gold
 * balance, and reports the chosen item to a listener. The constructor inflates the layout, fills
 * it from the entity, then sets it as content; filling has to come after inflation because it
 * writes into the cached views. The inner adapter holds one selected position and draws that cell
 * as pressed. Both the initial default match and each user tap update that position and call the
 * listener, and a tap also closes the window.
 */
package com.dj.zigonglanternfestival.question.reward.holder;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.info.BottomPopWindowEntity;
import com.dj.zigonglanternfestival.info.PublishRewardBottomPopWindowEntity;
import com.dj.zigonglanternfestival.utils.GridViewUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.dalvebex.panda.views.DashedImagView;

import java.util.ArrayList;
import java.util.List;

/**
 * 悬赏页面，选择悬赏类型的底部弹窗
 */
public class PublishRewardBottomPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {
    private static final String TAG = PublishRewardBottomPopWindow.class.getSimpleName();
    private PublishRewardBottomPopWindowAdapter adapter;
    private static final int NUM_COLUMNS = 3;
    private Activity activity;
    private float item_width;
    private TextView id_bottom_pop_title;
    private GridView id_bottom_pop_gv;
    private DashedImagView id_bottom_pop_div;
    private ViewGroup id_bottom_pop_my_gold;
    private TextView id_bottom_pop_my_gold_tv;
    private OnItemClickPublishRewardBottomPopWindowListener listener;
    private String defaultRewardTypeTitle;

    /**
     * The listener and default title are stored before setViewData runs because default selection
     * may call the listener during construction, before the window is ever shown.
     */
    public PublishRewardBottomPopWindow(Activity activity, PublishRewardBottomPopWindowEntity popWindowEntity, float item_width, OnItemClickPublishRewardBottomPopWindowListener listener, String defaultRewardTypeTitle) {
        setFocusable(true);
        setTouchable(true);
        // A non-null background is what lets the outside-touch and back-key settings dismiss the
        // window on older platform versions.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        this.activity = activity;
        this.item_width = item_width;
        this.listener = listener;
        this.defaultRewardTypeTitle = defaultRewardTypeTitle;
        ViewGroup converView = initView();
        setViewData(popWindowEntity);
        setContentView(converView);
        // WRAP_CONTENT on both axes lets the grid width set in setViewData decide the popup size.
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    /**
     * A null entity leaves the inflated layout untouched, and a null item list leaves the grid
     * with no adapter and no click handling.
     */
    private void setViewData(PublishRewardBottomPopWindowEntity popWindowEntity) {
        if (popWindowEntity != null) {
            // The divider and the gold row share one visibility and are shown only when the gold
            // text is non-empty.
            if (!TextUtils.isEmpty(popWindowEntity.getMyGold())) {
                setMyGoldViewVisible(View.VISIBLE);
            } else {
                setMyGoldViewVisible(View.GONE);
            }
            String title = popWindowEntity.getTitle();
            if (!TextUtils.isEmpty(title)) {
                id_bottom_pop_title.setText(title);
            }
            //数量
            String myGold = popWindowEntity.getMyGold();
            notifyGaldNumber(myGold);
            //数据
            ArrayList<BottomPopWindowEntity> items = popWindowEntity.getItems();
            if (items != null) {
                adapter = new PublishRewardBottomPopWindowAdapter(activity, R.layout.item_publish_reward_bottom_pop_window, items);
                id_bottom_pop_gv.setAdapter(adapter);
                id_bottom_pop_gv.setOnItemClickListener(this);
                // Default selection has to run after the adapter is created, since it calls
                // adapter.setSelect.
                setGridViewDefaultSelectPosition(items);
                // The grid is sized for min(items, 3) cells: two items give a width for two cells,
                // while five items still give a width for three.
                if (items.size() < 3) {
                    GridViewUtils.setGridViewWidthBasedOnChildren(id_bottom_pop_gv, items.size());
                } else {
                    GridViewUtils.setGridViewWidthBasedOnChildren(id_bottom_pop_gv, 3);
                }
            }
        }
    }

    private void notifyGaldNumber(String myGold) {
        if (!TextUtils.isEmpty(myGold)) {
            id_bottom_pop_my_gold_tv.setText(myGold);
        }
    }

    /**
     * Scans every item for a title equal to defaultRewardTypeTitle. Each match selects it,
     * refreshes the grid and fires the listener, so with duplicate titles the last match stays
     * selected and the listener hears each one. With no match, the adapter keeps its initial
     * position 0, so the first cell is drawn pressed without any callback.
     */
    private void setGridViewDefaultSelectPosition(ArrayList<BottomPopWindowEntity> items) {
        //设置默认选项
        int selectPosition = 0;
        for (int i = 0; i < items.size(); i++) {
            BottomPopWindowEntity bottomPopWindowEntity = items.get(i);
            String itemTitle = bottomPopWindowEntity.getItemTitle();
            L.i(TAG, "--->>>itemTitle:" + itemTitle + ",defaultRewardTypeTitle:" + defaultRewardTypeTitle);
            if (itemTitle.equals(defaultRewardTypeTitle)) {
                selectPosition = i;
                L.i(TAG, "--->>>selectPosition：" + selectPosition);
                adapter.setSelect(selectPosition);
                adapter.notifyDataSetChanged();
                callBackOnItemClick(bottomPopWindowEntity, selectPosition);
            }
        }
    }

    private ViewGroup initView() {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup converView = (ViewGroup) inflater.inflate(R.layout.layout_publish_reward_bottom_pop_window, null);
        id_bottom_pop_title = (TextView) converView.findViewById(R.id.id_bottom_pop_title);
        id_bottom_pop_gv = (GridView) converView.findViewById(R.id.id_bottom_pop_gv);
        id_bottom_pop_div = (DashedImagView) converView.findViewById(R.id.id_bottom_pop_div);
        id_bottom_pop_my_gold = (ViewGroup) converView.findViewById(R.id.id_bottom_pop_my_gold);
        id_bottom_pop_my_gold_tv = (TextView) converView.findViewById(R.id.id_bottom_pop_my_gold_tv);
        return converView;
    }

    //是否显示剩余币数
    private void setMyGoldViewVisible(int visible) {
        id_bottom_pop_div.setVisibility(visible);
        id_bottom_pop_my_gold.setVisibility(visible);
    }

    /**
     * Clears the held activity so the popup no longer references the screen.
     */
    public void onDestory() {
        activity = null;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The listener receives the entity and position before the highlight moves and the window
        // closes.
        BottomPopWindowEntity entity = (BottomPopWindowEntity) parent.getItemAtPosition(position);
        callBackOnItemClick(entity, position);
        adapter.setSelect(position);
        adapter.notifyDataSetChanged();
        dismiss();
    }

    private void callBackOnItemClick(BottomPopWindowEntity entity, int position) {
        if (listener != null) {
            listener.onItemClick(entity, position);
        }
    }


    public interface OnItemClickPublishRewardBottomPopWindowListener {

        void onItemClick(BottomPopWindowEntity entity, int position);
    }

    private class PublishRewardBottomPopWindowAdapter extends QuickAdapter<BottomPopWindowEntity> {
        /**
         * Starts at 0, so the first cell is highlighted until setSelect is called.
         */
        private int selectPosition;

        public PublishRewardBottomPopWindowAdapter(Context context, int layoutResId, List data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(BaseAdapterHelper helper, BottomPopWindowEntity item) {
            TextView itemTitle = helper.getView(R.id.id_item_publish_reward_bottom_pop_tv);
            setTextViewWidth(itemTitle);
            itemTitle.setText(item.getItemTitle());
            // Selection is shown through the pressed state, and every other cell is explicitly
            // unpressed because recycled views may still carry an earlier state.
            if (helper.getPosition() == selectPosition) {
                itemTitle.setPressed(true);
            } else {
                itemTitle.setPressed(false);
            }


        }

        private void setTextViewWidth(TextView itemTitle) {
            L.i(TAG, "--->>>item_width:" + item_width);
            ViewGroup.LayoutParams params = itemTitle.getLayoutParams();
            // The float width is truncated to an int, so 120.7 becomes 120; every cell gets this
            // same width.
            params.width = (int) item_width;
            itemTitle.setLayoutParams(params);
        }

        /**
         * Only stores the index; callers must call notifyDataSetChanged afterwards for the grid to
         * redraw.
         */
        public void setSelect(int position) {
            selectPosition = position;
        }
    }
}
