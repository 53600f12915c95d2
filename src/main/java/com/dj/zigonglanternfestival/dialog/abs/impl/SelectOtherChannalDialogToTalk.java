/*
 * Shows a single-choice channel list inside the common dialog and publishes the chosen entry and
 * its index through static fields. The constructor inflates the list into the extra-view
 * container, applies the base selection style, attaches the adapter and sizes the list to its
 * rows. After layout it always preselects index 0, overwriting any earlier saved position. Each
 * tap sets the adapter's selected index, redraws the rows and saves the tapped entry.
 */
package com.dj.zigonglanternfestival.dialog.abs.impl;

import android.content.Context;
import android.graphics.Color;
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
public class SelectOtherChannalDialogToTalk extends CommonDialog implements AdapterView.OnItemClickListener {

    private ArrayList<BaseAdapterHelper> checkItemViews = new ArrayList<BaseAdapterHelper>();
    private List<JumpChannels> lbs;

    private LinearLayout id_common_need_add_view_ll;
    private ListView mListView;

    public SelectOtherChannalDialogToTalk(Context context, CommonDialogShowContentEntity cEntity, AbsCommonDialog.AbsCommonDialogClick aClick, List<JumpChannels> lbs) {
        super(context, cEntity, aClick);
        this.lbs = lbs;
        initView();
        setAdapter();
    }

    /**
     * initView must precede setAdapter, which uses the mListView found here.
     */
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
        // Posted so it runs once the list has laid out rows and getChildAt(0) can be non-null. Row
        // 0 is highlighted directly, index 0 is stored in the adapter and the static fields, and
        // the redraw repaints each row from that index.
        mListView.post(new Runnable() {
            @Override
            public void run() {
                if (mListView.getChildAt(0) != null) {
                    mListView.getChildAt(0).setBackgroundResource(R.drawable.belowview_button_press_at_new);
                }
                quickAdapter.setSelectedPosition(0);
                saveChannalInfo(0);
                quickAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The selected index is set before notifyDataSetChanged, so convert paints the tapped row
        // pressed and the rest white.
        quickAdapter.setSelectedPosition(position);
        quickAdapter.notifyDataSetChanged();
        setCheckItemBackgroudByPosition(position);
        saveChannalInfo(position);
    }

    /**
     * Passes position to saveChannalInfo only when it lies in 0..lbs.size()-1; onItemClick saves
     * it again right after.
     */
    private void setCheckItemBackgroudByPosition(int position) {
        for (int currentPosition = 0; currentPosition < lbs.size(); currentPosition++) {
            if (currentPosition == position) {
                saveChannalInfo(currentPosition);
            }
        }
    }


    /**
     * Static, so the last choice and its index stay readable after the dialog closes; a new dialog
     * resets them to index 0 once it lays out.
     */
    public static JumpChannels NORMAL_CHANNEL = null;
    public static int NORMAL_POSITION = 0;
    private void saveChannalInfo(int currentPosition) {
        // A null or empty list keeps the previous values; otherwise currentPosition must be a
        // valid index.
        if (lbs != null && lbs.size() > 0) {
            NORMAL_CHANNEL = lbs.get(currentPosition);

            NORMAL_POSITION = currentPosition;
        }
    }

    private class SelectChannalAdapter extends QuickAdapter<JumpChannels> {

        /**
         * -1 matches no row until the posted runnable sets 0.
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
            // A recycled helper may be bound to several positions; the check keeps it listed once.
            if (!checkItemViews.contains(helper)) {
                checkItemViews.add(helper);
            }
            setItemView(helper, position);
        }

        private void setItemView(BaseAdapterHelper helper, int position) {
            ViewGroup fatherView = helper.getView(R.id.father_ll);
            // Each bind sets a background, so a recycled row never keeps a stale highlight.
            if (selectedPosition == position) {
                fatherView.setBackgroundResource(R.drawable.belowview_button_press_at_new);
            } else {
                fatherView.setBackgroundColor(Color.WHITE);
            }
        }
    } ;
    private SelectChannalAdapter quickAdapter;

}
