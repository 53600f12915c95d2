/*
 * Shows a single-choice list of entries inside the common dialog and publishes the chosen entry
 * and its index through static fields. Unlike the channel dialogs, it selects index 0
 * synchronously in setAdapter, with no posted runnable. It can also swap in a new list through
 * notifyNewData. Every selection goes through setSelectByPosition, which updates the adapter,
 * redraws the rows and saves the choice.
 */
package com.dj.zigonglanternfestival.dialog.abs.impl;

import android.content.Context;
import android.graphics.Color;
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
import com.dj.zigonglanternfestival.info.SelfDriving;
import com.dj.zigonglanternfestival.info.SelfDrivingIQueEntity;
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
public class SelectSelfDrivingIQueDialog extends CommonDialog implements AdapterView.OnItemClickListener {

    private ArrayList<BaseAdapterHelper> checkItemViews = new ArrayList<BaseAdapterHelper>();
    private List<SelfDriving> lbs;

    private LinearLayout id_common_need_add_view_ll;
    private ListView mListView;

    public SelectSelfDrivingIQueDialog(Context context, CommonDialogShowContentEntity cEntity, AbsCommonDialog.AbsCommonDialogClick aClick, List<SelfDriving> lbs) {
        super(context, cEntity, aClick);
        this.lbs = lbs;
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

    public void notifyNewData(SelfDrivingIQueEntity selfDrivingIQueEntity) {
        // lbs is reassigned before the selection is reset because saveChannalInfo reads lbs;
        // otherwise NORMAL_CHANNEL would come from the old list.
        this.lbs = selfDrivingIQueEntity.getList();
        // replaceAll swaps the adapter's data and refreshes it, so the height is measured
        // afterwards against the new rows.
        quickAdapter.replaceAll(lbs);
        setSelectByPosition(0);
        ListViewInnerListViewUtils.setListViewHeightBasedOnChildren(mListView, context);
    }

    private void setAdapter() {
        quickAdapter = new SelectChannalAdapter(context, R.layout.item_selece_channal, lbs);
        mListView.setAdapter(quickAdapter);
        ListViewInnerListViewUtils.setListViewHeightBasedOnChildren(mListView, context);
        mListView.setOnItemClickListener(this);
        // Selection is set without waiting for layout: the adapter only records the index, and the
        // highlight appears when the rows are bound.
        setSelectByPosition(0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        setSelectByPosition(position);
    }

    /**
     * Single path for initial, refreshed and tapped selections; adapter state is set before the
     * redraw so convert paints the new row.
     */
    private void setSelectByPosition(int position) {
        quickAdapter.setSelectedPosition(position);
        quickAdapter.notifyDataSetChanged();
        saveChannalInfo(position);
    }


    /**
     * Static, so the last choice stays readable after the dialog closes and is shared with any
     * other instance.
     */
    public static SelfDriving NORMAL_CHANNEL = null;
    public static int NORMAL_POSITION = 0;

    private void saveChannalInfo(int currentPosition) {
        // A null or empty list leaves the earlier values; for example, notifyNewData with an empty
        // list keeps the previous entry. A non-empty list needs currentPosition in range.
        if (lbs != null && lbs.size() > 0) {
            NORMAL_CHANNEL = lbs.get(currentPosition);
            NORMAL_POSITION = currentPosition;
            Log.i("infos", "NORMAL_POSITION  ----  ＞１１　" + currentPosition);
        }
    }

    private class SelectChannalAdapter extends QuickAdapter<SelfDriving> {

        /**
         * -1 matches no row until setSelectByPosition runs in setAdapter.
         */
        private int selectedPosition = -1;

        public SelectChannalAdapter(Context context, int layoutResId,
                                    List<SelfDriving> data) {
            super(context, layoutResId, data);
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        @Override
        protected void convert(BaseAdapterHelper helper, SelfDriving item) {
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

    public static final int DEFAULT_POSITION = 0;

}
