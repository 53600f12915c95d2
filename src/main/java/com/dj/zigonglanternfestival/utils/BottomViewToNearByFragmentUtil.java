/*
 * Builds a bottom popup that shows a list of entries as swipeable pages of up to 8 grid cells,
 * with one indicator dot per page. The constructor does all the work: it inflates the layout,
 * splits the list into pages, gives each page its own grid adapter and wraps the result in a
 * PopupWindow. showPopwindow and closePopWindow toggle it against the parent view. The page
 * listener keeps pageItem and the dot images in step. A cell click reads pageItem, closes the
 * popup and reports the cell's position within its page plus that page index to the registered
 * listener.
 */
package com.dj.zigonglanternfestival.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.info.TalkMorePopViewEntity;
import com.dj.zigonglanternfestival.ui.MyViewPager;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class BottomViewToNearByFragmentUtil {

    private PopupWindow popupWindow;
    private View view;
    private GridView mGridView;
    private Context mContext;
    private MyViewPager mViewPager;
    private View parent;
    private List<TalkMorePopViewEntity> list;
    /**
     * Index of the page whose dot is highlighted; the page listener changes it and click callbacks
     * report it as pageNumber.
     */
    private int pageItem = 0;
    /**
     * One dot layout per page, in the same order as views, so a page index picks its dot.
     */
    private ArrayList<LinearLayout> image_list = new ArrayList<>();

    private LayoutInflater inflater;
    private LinearLayout ll_flag;
    /**
     * POINT_WIDTH is converted from dip to pixels, but MARGIN_SPACE is passed to setMargins as raw
     * pixels.
     */
    private static final int POINT_WIDTH = 7;// 点的宽度
    private static final int MARGIN_SPACE = 8;// 点的间隔
    private List<View> views = new ArrayList<>();

    /**
     * With a null or empty list no pages are built and no pager adapter is set, but the popup is
     * still created.
     */
    public BottomViewToNearByFragmentUtil(Context context, View parent, List<TalkMorePopViewEntity> list) {
        this.mContext = context;
        this.parent = parent;
        this.list = list;
        initView();
    }

    private void initView() {
        view = View.inflate(mContext, R.layout.layout_more_popwindow, null);
        initViews(view);
        initPopwindow(view);
    }

    private void initViews(View view) {

        mGridView = (GridView) view.findViewById(R.id.gridView);
        mViewPager = (MyViewPager) view.findViewById(R.id.viewpager);
        mViewPager.setLineNum(2);
        ll_flag = (LinearLayout) view.findViewById(R.id.ll_flag);
        inflater = LayoutInflater.from(mContext);

        // The page listener is attached before the adapter, and it only touches dots once
        // image_list has entries.
        setViewPagerPageClick(mViewPager);

        if (list != null && list.size() > 0) {
            // 每页显示8个
            for (int i = 0; i < (list.size() - 1) / 8 + 1; i++) {
                LinearLayout point = (LinearLayout) inflater.inflate(R.layout.layout_point_new, null);
                ImageView point_iv = (ImageView) point.findViewById(R.id.iv);

                // Dots are shown only when there is more than one page. With 8 or fewer entries
                // the single dot is GONE, but it is still added to image_list so the page
                // listener's indexes stay valid.
                if (list.size() > 8) {
                    point_iv.setVisibility(View.VISIBLE);
                    int width = AndroidUtil.dip2px(mContext, POINT_WIDTH);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
                    params.setMargins(MARGIN_SPACE, MARGIN_SPACE, MARGIN_SPACE, MARGIN_SPACE);
                    point_iv.setLayoutParams(params);
                    // The first dot starts highlighted to match the initial pageItem of 0.
                    if (i == 0) {
                        point_iv.setBackgroundResource(R.drawable.icon_print_110);
                    } else {
                        point_iv.setBackgroundResource(R.drawable.icon_print_100);
                    }
                } else {
                    point_iv.setVisibility(View.GONE);
                }

                ll_flag.addView(point);
                image_list.add(point);
                View vs = inflater.inflate(R.layout.gridview_gift_view_new, null);
                // The end index is clamped to the list size: for 17 entries page 2 covers indexes
                // 16 to 17. subList is a view of the caller's list, so that list should not be
                // structurally changed afterwards.
                initViewGridAdapter(mContext, vs, list.subList(i * 8,
                        (i * 8 + 8) > list.size() ?
                                list.size() : (i * 8 + 8)));
                views.add(vs);
            }
            mViewPager.setAdapter(new MyPagerAdapter(views));
        }
    }

    private List<Adapter> adapters = new ArrayList<>();

    private void initViewGridAdapter(Context context, View view, List<TalkMorePopViewEntity> listMore) {
        Log.i("infos", "url   -- > 22  showPopMyMessage()   " + listMore.size());

        GridView mListView = (GridView) view.findViewById(R.id.gridview);
        mListView.setBackgroundColor(Color.WHITE);
        // Each page gets its own adapter over its sublist, so positions inside it run 0 to 7
        // within the page, not across the whole list.
        NearByBottomAdapter adapter = new NearByBottomAdapter(context, R.layout.item_more_popwidow, listMore);
        adapters.add(adapter);
        mListView.setAdapter(adapter);
    }

    private void setViewPagerPageClick(ViewPager mViewPager) {
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (image_list != null && image_list.size() > 0) {
                    image_list.get(pageItem).findViewById(R.id.iv).setBackgroundResource(R.drawable.icon_print_100);
                    image_list.get(position).findViewById(R.id.iv).setBackgroundResource(R.drawable.icon_print_110);
                    pageItem = position;
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
    }

    /**
     * Serves prebuilt page views that live as long as the adapter. Each view is its own key, so
     * isViewFromObject compares by identity.
     */
    class MyPagerAdapter extends PagerAdapter {

        private List<View> views = new ArrayList<>();

        private MyPagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing by position from the same list means the same view object is added back if
            // that page is instantiated again.
            container.removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
        }
    }

    private void initPopwindow(View vMyCard) {

        // Full width and content height; the popup is focusable, so it takes key input while
        // shown.
        popupWindow = new PopupWindow(vMyCard, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // The empty background drawable, together with outside touch, lets taps outside the popup
        // dismiss it; on older Android versions a popup without a background does not dismiss this
        // way.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);

    }

    /**
     * Does nothing when no popup exists; otherwise anchors it at the bottom center of the parent's
     * window.
     */
    public void showPopwindow() {
        if (popupWindow != null) {
            popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    public void closePopWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public boolean isShow() {
        return popupWindow != null && popupWindow.isShowing();
    }

    class NearByBottomAdapter extends QuickAdapter<TalkMorePopViewEntity> {

        public NearByBottomAdapter(Context context, int layoutResId, List<TalkMorePopViewEntity> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(BaseAdapterHelper helper, final TalkMorePopViewEntity item) {
            // The position is relative to this page's sublist, so the listener needs pageNumber to
            // find the entry in the full list: page 1, position 2 is entry 1 * 8 + 2 = 10.
            final int position = helper.getPosition();
            ImageView ic = (ImageView) helper.getView(R.id.item_image);
            TextView tv_content = (TextView) helper.getView(R.id.item_text);

            LinearLayout ll_item = (LinearLayout) helper.getView(R.id.ll_item);

                // A local image URL takes precedence; the remote img_url is used only when it is
                // empty.
                if (!TextUtils.isEmpty(item.getLocal_ima_url())) {
                    GlideImageLoaderUtils.squarePandaImageLoader(context,item.getLocal_ima_url(),ic);
                } else {
                    GlideImageLoaderUtils.squarePandaImageLoader(context,item.getImg_url(),ic);
                }
            if (!TextUtils.isEmpty(item.getTitle())) {
                tv_content.setText(item.getTitle());
            }

            ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is dismissed even when no listener is set, and before the listener
                    // runs.
                    closePopWindow();
                    if (mListener != null) {
                        Log.i("infos", "isFragment --->    position: " + position + "  pageItem : " + pageItem);
                        mListener.onClickItemFromPop(position, item, pageItem);
                    }
                }
            });
        }
    }

    /**
     * The listener is read at click time, so it can be set any time after construction.
     */
    public void setComtomsBottomViewListener(ComtomsBottomViewListener l) {
        this.mListener = l;
    }

    private ComtomsBottomViewListener mListener;

    public interface ComtomsBottomViewListener {
        void onClickItemFromPop(int position, TalkMorePopViewEntity item, int pageNumber);
    }
}
