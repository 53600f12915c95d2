/*
 * Adds a grid of channels to a CommonDialog and lets the user pick one. The picked entry gets an
 * orange border and a visible check view, and it is stored in the static MASTRT_CHANNAL for other
 * code to read. The super constructor builds the base dialog first; then initData loads the list
 * from ImageViewPriviewUtils, initView inserts the grid, and setAdapter binds it. checkImageViews
 * collects each row helper the adapter binds, so the selection can be redrawn across all of them.
 */
package com.dj.zigonglanternfestival.dialog.abs.impl;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.custom.MyGridView;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.info.CommonDialogShowContentEntity;
import com.dj.zigonglanternfestival.info.MasterChannal;
import com.dj.zigonglanternfestival.info.MasterChannal.MasterChannalInner;
import com.dj.zigonglanternfestival.ui.CircleImageView;
import com.dj.zigonglanternfestival.utils.ImageLoaderOptions;
import com.dj.zigonglanternfestival.utils.ImageViewPriviewUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ChannalShareDialog extends CommonDialog implements AdapterView.OnItemClickListener {
    private static final String TAG = ChannalShareDialog.class.getSimpleName();

    /**
     * Static, so it outlives the dialog and keeps the last selected channel. It is set only in
     * saveChannalInfo.
     */
    public static MasterChannalInner MASTRT_CHANNAL = null;
    private LinearLayout id_common_need_add_view_ll;

    private MyGridView myGridView;

    /**
     * Read only when the last item binds, to draw the default selection. Taps on the grid do not
     * change it.
     */
    private int SELECT_POSITION = 0;// 默认选中第一个

    private ArrayList<MasterChannal.MasterChannalInner> masterChannal;

    /**
     * A helper's index in this list is compared with the grid position in
     * setCheckItemBackgroudByPosition. That mapping relies on rows first being bound in position
     * order.
     */
    private ArrayList<BaseAdapterHelper> checkImageViews = new ArrayList<BaseAdapterHelper>();

    public ChannalShareDialog(Context context, CommonDialogShowContentEntity cEntity, AbsCommonDialogClick aClick) {
        super(context, cEntity, aClick);

        initData();
        initView();
        setAdapter();
    }


    /**
     * masterChannal may be null; the message then prints NULL instead of a size.
     */
    private void initData() {
        masterChannal = ImageViewPriviewUtils.getInstance().getMasterChannalList();
        L.i(TAG, "--->>>checkImageViews size:" + (masterChannal != null ? masterChannal.size() : "NULL"));
    }

    /**
     * The extra-view container from the base layout is made visible, and the share grid layout is
     * inflated into it.
     */
    private void initView() {
        id_common_need_add_view_ll = (LinearLayout) findViewById(R.id.id_common_need_add_view_ll);
        id_common_need_add_view_ll.setVisibility(View.VISIBLE);
        View view = getLayoutInflater().inflate(R.layout.layout_share, null);
        myGridView = (MyGridView) view.findViewById(R.id.id_share_gv);
        id_common_need_add_view_ll.addView(view);
    }

    private void setAdapter() {
        // convert binds each row: the round image loads from getTb through ImageLoader, and the
        // text comes from getMc.
        myGridView.setAdapter(new QuickAdapter<MasterChannalInner>(context, R.layout.item_channal_share, masterChannal) {
            @Override
            protected void convert(BaseAdapterHelper helper, MasterChannalInner item) {
                CircleImageView headImageView = helper.getView(R.id.id_head_iv);
                ImageLoader.getInstance().displayImage(item.getTb(), headImageView, ImageLoaderOptions.getGGOptions(context));
                TextView textView = helper.getView(R.id.id_content_tv);
                textView.setText(item.getMc());

                if (!checkImageViews.contains(helper))
                    checkImageViews.add(helper);

                // By the time the last position binds, every earlier row has a stored helper, so
                // the default selection can be drawn over all of them. With 4 channels, binding
                // position 3 applies SELECT_POSITION 0.
                if (helper.getPosition() == (masterChannal.size() - 1))
                    setCheckItemBackgroudByPosition(SELECT_POSITION);
            }
        });
        myGridView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        setCheckItemBackgroudByPosition(position);
    }

    /**
     * Walks every collected helper. The one whose index equals position gets the orange border and
     * a visible check view, and its channel is saved. All others get a transparent white border
     * and a hidden check view. A position beyond the list highlights nothing and saves nothing.
     */
    private void setCheckItemBackgroudByPosition(int position) {
        L.i(TAG, "--->>>checkImageViews size:" + checkImageViews.size());
        for (int currentPosition = 0; currentPosition < checkImageViews.size(); currentPosition++) {
            BaseAdapterHelper helper = checkImageViews.get(currentPosition);
            CircleImageView headImageView = (CircleImageView) helper.getView(R.id.id_head_iv);
            View id_head_check_iv = helper.getView(R.id.id_head_check_iv);
            if (currentPosition == position) {
                headImageView.setBorderColorResource(R.color.orange);
                id_head_check_iv.setVisibility(View.VISIBLE);

                saveChannalInfo(currentPosition);
            } else {
                headImageView.setBorderColorResource(R.color.transparent_white);
                id_head_check_iv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Guards against a null or empty list. currentPosition is an index into checkImageViews,
     * applied to the channel list.
     */
    private void saveChannalInfo(int currentPosition) {
        if (masterChannal != null && masterChannal.size() > 0) {
            MASTRT_CHANNAL = masterChannal.get(currentPosition);
        }

    }

}
