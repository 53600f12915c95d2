/*
 * Shows a single-choice list of channels inside the common dialog and publishes the chosen entry
 * through a static field. The constructor inflates a list into the dialog's extra-view container
 * and attaches an adapter that paints the selected row with a pressed drawable and the others
 * white. After layout it preselects index 0. Each tap updates the adapter's selected index,
 * redraws the rows and stores the tapped entry in NORMAL_CHANNEL.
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
import com.dj.zigonglanternfestival.info.OtherChannelEntity;
import com.dj.zigonglanternfestival.utils.ImageLoaderOptions;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/***
 * 选择版块的界面
 *
 */
public class SelectOtherChannalDialog extends CommonDialog implements AdapterView.OnItemClickListener {

    private ArrayList<BaseAdapterHelper> checkItemViews = new ArrayList<BaseAdapterHelper>();
    private List<OtherChannelEntity.OtherEntity> lbs;

    private LinearLayout id_common_need_add_view_ll;
    private ListView mListView;

    public SelectOtherChannalDialog(Context context, CommonDialogShowContentEntity cEntity, AbsCommonDialog.AbsCommonDialogClick aClick, List<OtherChannelEntity.OtherEntity> lbs) {
        super(context, cEntity, aClick);
        this.lbs = lbs;
        initView();
        setAdapter();
    }

    /**
     * initView must run before setAdapter, which uses the mListView found here.
     */
    private void initView() {
        id_common_need_add_view_ll = (LinearLayout) findViewById(R.id.id_common_need_add_view_ll);
        id_common_need_add_view_ll.setVisibility(View.VISIBLE);
        View selectListView = getLayoutInflater().inflate(R.layout.select_listview, null);
        mListView = (ListView) selectListView.findViewById(R.id.select_listView);
        id_common_need_add_view_ll.addView(selectListView);
    }

    private void setAdapter() {
        quickAdapter = new SelectChannalAdapter(context, R.layout.item_selece_channal, lbs);
        mListView.setAdapter(quickAdapter);
        mListView.setOnItemClickListener(this);
        // Posted so it runs after the list has laid out its first rows; before that, getChildAt(0)
        // would return null. The first row is highlighted directly, then index 0 is recorded in
        // the adapter and NORMAL_CHANNEL, and the redraw repaints every row from the adapter's
        // state.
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
        // Adapter state is set first, then notifyDataSetChanged re-runs convert on visible rows so
        // only the tapped row keeps the pressed drawable.
        quickAdapter.setSelectedPosition(position);
        quickAdapter.notifyDataSetChanged();
        setCheckItemBackgroudByPosition(position);

        saveChannalInfo(position);
    }

    /**
     * Scans indices 0 to lbs.size()-1 and passes the one equal to position to saveChannalInfo; an
     * index outside the list matches nothing.
     */
    private void setCheckItemBackgroudByPosition(int position) {
        for (int currentPosition = 0; currentPosition < lbs.size(); currentPosition++) {
            if (currentPosition == position) {
                saveChannalInfo(currentPosition);
            }
        }
    }
    /**
     * Last chosen channel; static, so it keeps its value after the dialog closes and is shared by
     * every instance.
     */
    public static OtherChannelEntity.OtherEntity NORMAL_CHANNEL = null;
    private void saveChannalInfo(int currentPosition) {
        // A null or empty list leaves the previous value untouched; otherwise currentPosition must
        // lie within lbs.
        if (lbs != null && lbs.size() > 0) {
            NORMAL_CHANNEL = lbs.get(currentPosition);
        }
    }

    private class SelectChannalAdapter extends QuickAdapter<OtherChannelEntity.OtherEntity> {

        /**
         * -1 matches no row, so every row is white until a selection is set.
         */
        private int selectedPosition = -1;

        public SelectChannalAdapter(Context context, int layoutResId,
                                    List<OtherChannelEntity.OtherEntity> data) {
            super(context, layoutResId, data);
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        @Override
        protected void convert(BaseAdapterHelper helper, OtherChannelEntity.OtherEntity item) {
            int position = helper.getPosition();
            TextView item_text_channal = helper.getView(R.id.item_text_channal);
            ImageView imageView = helper.getView(R.id.item_iv_head_huati);
            ImageLoader.getInstance().displayImage(item.getTb(), imageView, ImageLoaderOptions.getGGOptions(context));
            item_text_channal.setText(item.getMc());
            // Recycled helpers are reused for several positions, so the contains check keeps each
            // helper listed once.
            if (!checkItemViews.contains(helper)) {
                checkItemViews.add(helper);
            }
            setItemView(helper, position);
        }

        private void setItemView(BaseAdapterHelper helper, int position) {
            ViewGroup fatherView = helper.getView(R.id.father_ll);
            // Every row gets a background on each bind, because a recycled row view may still
            // carry the highlight from a previous position.
            if (selectedPosition == position) {
                fatherView.setBackgroundResource(R.drawable.belowview_button_press_at_new);
            } else {
                fatherView.setBackgroundColor(Color.WHITE);
            }
        }
    } ;
    private SelectChannalAdapter quickAdapter;

}
