/*
 * Shows a single-choice channel list inside the common dialog and publishes the chosen entry and
 * its index through static fields. The constructor inflates the list into the dialog's extra-view
 * container, applies the base class's selection style, attaches the adapter and sizes the list.
 * After layout, the preselected row is the channel whose id equals topicid, or, with no topicid,
 * the index saved from an earlier pick. Taps update the adapter, redraw the rows and save the new
 * choice.
 */
package com.dj.zigonglanternfestival.dialog.abs.impl;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.info.CommonDialogShowContentEntity;
import com.dj.zigonglanternfestival.info.JumpChannels;
import com.dj.zigonglanternfestival.utils.ImageLoaderOptions;
import com.dj.zigonglanternfestival.utils.ListViewInnerListViewUtils;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/***
 * 选择版块的界面
 *
 */
public class SelectOtherChannalDialogToReward extends CommonDialog implements AdapterView.OnItemClickListener {

    private ArrayList<BaseAdapterHelper> checkItemViews = new ArrayList<BaseAdapterHelper>();
    private List<JumpChannels> lbs;
    private LinearLayout id_common_need_add_view_ll;
    private ListView mListView;
    /**
     * When non-empty, the initial selection is chosen by id instead of by the saved index.
     */
    private String topicid;

    public SelectOtherChannalDialogToReward(String topicid, Context context, CommonDialogShowContentEntity cEntity, AbsCommonDialog.AbsCommonDialogClick aClick, List<JumpChannels> lbs) {
        super(context, cEntity, aClick);
        this.lbs = lbs;
        this.topicid = topicid;
        initView();
        setAdapter();
    }

    private void initView() {
        id_common_need_add_view_ll = (LinearLayout) findViewById(R.id.id_common_need_add_view_ll);
        id_common_need_add_view_ll.setVisibility(View.VISIBLE);
        View selectListView = getLayoutInflater().inflate(R.layout.select_listview_to_talk, null);
        mListView = (ListView) selectListView.findViewById(R.id.select_listView);
        id_common_need_add_view_ll.addView(selectListView);

        setSelectOtherChannalDialogStyle();
    }


    private void setAdapter() {
        quickAdapter = new SelectChannalAdapter(context, R.layout.item_selece_channal, lbs);
        mListView.setAdapter(quickAdapter);
        // Runs after setAdapter so the height helper works on the adapter just set.
        ListViewInnerListViewUtils.setListViewHeightBasedOnChildren(mListView,context);
        mListView.setOnItemClickListener(this);
        mListView.post(new Runnable() {
            @Override
            public void run() {
                // Row 0 is highlighted directly even when another index is preselected; the redraw
                // below then paints each row from the adapter's selected index.
                if (mListView.getChildAt(0) != null) {
                    mListView.getChildAt(0).setBackgroundResource(R.drawable.belowview_button_press_at_new);
                }
                // Preselect the channel matching the topic id, otherwise the last saved position
                if (!TextUtils.isEmpty(topicid)) {
                    int topId = 0;
                    // The loop does not stop at a match, so with duplicate ids the last match
                    // wins; with no match, index 0 is used. Example: ids [a, b, a] with topicid a
                    // give 2.
                    for (int i = 0; i < lbs.size(); i++) {
                        if (lbs.get(i).getId().equals(topicid)) {
                            topId = i;
                        }
                    }
                    quickAdapter.setSelectedPosition(topId);
                    Log.i("infos", "NORMAL_POSITION  ----  ＞22　" + topId);
                    saveChannalInfo(topId);
                } else {
                    // NORMAL_POSITION is static and may have been saved against an earlier list.
                    // A position past the end of lbs falls back to 0.
                    int savedPosition = (lbs != null && NORMAL_POSITION < lbs.size()) ? NORMAL_POSITION : 0;
                    quickAdapter.setSelectedPosition(savedPosition);
                    Log.i("infos", "NORMAL_POSITION  ----  ＞22　" + savedPosition);
                    // Saving the clamped value also resets NORMAL_POSITION; for example, a stored
                    // 5 with a 3-item list becomes 0.
                    saveChannalInfo(savedPosition);
                }
                quickAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        quickAdapter.setSelectedPosition(position);
        quickAdapter.notifyDataSetChanged();
        setCheckItemBackgroudByPosition(position);
        saveChannalInfo(position);
    }

    /**
     * Passes position to saveChannalInfo only if it lies in 0..lbs.size()-1; onItemClick saves it
     * again right after.
     */
    private void setCheckItemBackgroudByPosition(int position) {
        for (int currentPosition = 0; currentPosition < lbs.size(); currentPosition++) {
            if (currentPosition == position) {
                saveChannalInfo(currentPosition);
            }
        }
    }


    /**
     * Static, so the choice and its index persist across dialog instances; NORMAL_POSITION is what
     * the next dialog without a topicid starts from.
     */
    public static JumpChannels NORMAL_CHANNEL = null;
    public static int NORMAL_POSITION = 0;

    private void saveChannalInfo(int currentPosition) {
        // A null or empty list keeps the previous values; otherwise currentPosition must be a
        // valid index into lbs.
        if (lbs != null && lbs.size() > 0) {
            NORMAL_CHANNEL = lbs.get(currentPosition);
            NORMAL_POSITION = currentPosition;
            Log.i("infos", "NORMAL_POSITION  ----  ＞１１　" + currentPosition);
        }
    }

    private class SelectChannalAdapter extends QuickAdapter<JumpChannels> {

        /**
         * -1 selects no row until the posted runnable sets one.
         */
        private int selectedPosition = -1;

        public SelectChannalAdapter(Context context, int layoutResId,
                                    List<JumpChannels> data) {
            super(context, layoutResId, data);
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        @Override
        protected void convert(BaseAdapterHelper helper, JumpChannels item) {
            int position = helper.getPosition();
            TextView item_text_channal = helper.getView(R.id.item_text_channal);
            ImageView imageView = helper.getView(R.id.item_iv_head_huati);
            ImageLoader.getInstance().displayImage(item.getTb(), imageView, ImageLoaderOptions.getGGOptions(context));
            item_text_channal.setText(item.getMc());
            // A recycled helper can be bound to several positions; the check keeps it listed once.
            if (!checkItemViews.contains(helper)) {
                checkItemViews.add(helper);
            }
            setItemView(helper, position);
        }

        private void setItemView(BaseAdapterHelper helper, int position) {
            ViewGroup fatherView = helper.getView(R.id.father_ll);
            // Each bind resets the background, so a recycled row view never keeps a stale
            // highlight.
            if (selectedPosition == position) {
                fatherView.setBackgroundResource(R.drawable.belowview_button_press_at_new);
            } else {
                fatherView.setBackgroundColor(Color.WHITE);
            }
        }
    }

    ;
    private SelectChannalAdapter quickAdapter;

}
