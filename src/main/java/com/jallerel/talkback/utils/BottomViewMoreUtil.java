/*
 * Builds and controls a bottom popup menu of "more" entries for the talk screen. The constructor
 * reads the screen size, inflates the popup layout, creates the PopupWindow and then fills a paged
 * grid. The list is cut into pages of eight entries; each page gets a GridView backed by a
 * MoreItemAdapter and a dot indicator, and MyPagerAdapter serves the page views to the ViewPager.
 * A page-change listener moves the highlighted dot and records the current page in pageItem.
 * dealItemClick combines pageItem with the item's position inside its page to pick a target
 * screen. The popup appears only when showAtLocation is called; every click path closes it after
 * starting its target.
 */
package com.jallerel.talkback.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jallerel.talkback.ChannelChatListActivity;
import com.jallerel.talkback.R;
import com.jallerel.talkback.RoomUserListActivity;
import com.jallerel.talkback.UserMapActivity;
import com.dj.zigonglanternfestival.info.SelfDriving;
import com.dj.zigonglanternfestival.info.TalkMorePopViewEntity;
import com.dj.zigonglanternfestival.ui.MyViewPager;
import com.dj.zigonglanternfestival.utils.AndroidUtil;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.Log;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.Utils;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class BottomViewMoreUtil {

    private static final String TAG =BottomViewMoreUtil.class.getSimpleName();
    private MyViewPager viewpager;
    private LinearLayout ll_flag;
    //定义一个容器装点元素
    private ArrayList<LinearLayout> image_list = new ArrayList<>();
    //new一个容器装viewpager的页面
    private List<View> views = new ArrayList<>();
    //提供LayoutInflater;
    private LayoutInflater inflater;
    //设置点元素的大小
    private static final int POINT_WIDTH = 7;
    //设置点之间的间隔
    private static final int MARGIN_SPACE = 8;
    private Context mContext;
    //当前选好的点的位置
    private int pageItem=0;
    private View parent;
    private PopupWindow popupWindow;
    private int myMsgHeight,myMsgWidth;
    private View vMyCard;
    private  int screenWidth,screenHeight;
    private boolean isHideOnlinePerson;
    private List<MoreItemAdapter>adapters =  new ArrayList<>();

    private List<TalkMorePopViewEntity> list;

    private LinearLayout dialog_more_ll;
    private MoreItemAdapter mMoreItemAdapter;
    private SelfDriving selfDriving;
    /**
     * The context must be an Activity, because getScreenSize casts it. selfDriving may be null and
     * is passed on to the map screen as is.
     */
    public BottomViewMoreUtil(Context context, List<TalkMorePopViewEntity> list,
                              View parent, boolean isHideOnlinePerson,SelfDriving selfDriving) {
        mContext=context;
        this.list=list;
        this.isHideOnlinePerson=isHideOnlinePerson;
        this.parent=parent;
        this.selfDriving=selfDriving;
        String Url = selfDriving != null?selfDriving.getAnno_url():"NULL";
        L.i("infos", "url   -- > 111  showPopMyMessage() selfDriving：" + Url);
        initPopWindow(context,parent);
    }

    /**
     * getScreenSize reads the mContext field, which the constructor sets before calling this
     * method.
     */
    private void initPopWindow(final Context mContext, View parent) {
        getScreenSize();
        initPopWindow(parent);
    }
    private void getScreenSize() {
        Display mDisplay = ((Activity) mContext).getWindowManager().getDefaultDisplay();
        screenWidth = mDisplay.getWidth();
        screenHeight = mDisplay.getHeight();
    }

    /**
     * 初始化
     * @param parent
     */
    private void initPopWindow( View parent)
    {
        // The card is measured and the PopupWindow created before initViews runs, so the popup
        // exists before any grid item can be clicked.
        vMyCard = View.inflate(mContext, R.layout.layout_more_popwindow, null);
        getMeasuMsgSpecSize(vMyCard);
        showPopMyMessage(parent, vMyCard);
        initViews(vMyCard);
    }

    /**
     * 设置viewpager 行数
     */
    private void setViewPagerHeight()
    {
        viewpager.setLineNum(2);
    }

    /**
     * 初始化 定义一个view的容器,装入viewpager的view
     */
    private void initViews(View view) {
        viewpager = (MyViewPager)view.findViewById(R.id.viewpager);
        setViewPagerHeight();
        ll_flag = (LinearLayout) view.findViewById(R.id.ll_flag);
        inflater = LayoutInflater.from(mContext);
        setViewPagerPageClick(viewpager);
        // The page count is the ceiling of list.size()/8. With 8 entries, (7/8)+1 = 1 page; with 9
        // entries, (8/8)+1 = 2 pages. An empty list still gives (-1/8)+1 = 1, because integer
        // division truncates toward zero, so one empty page is built.
        for (int i = 0; i < (list.size() - 1) / 8 + 1; i++) {
            //定义一个表示点的linearlayout
            LinearLayout point = (LinearLayout) inflater.inflate(R.layout.layout_point, null);
            ImageView point_iv = (ImageView) point.findViewById(R.id.iv);
            // Dots are shown only when there is more than one page. With eight or fewer entries
            // the single dot is GONE but is still added, so image_list indexes keep matching page
            // indexes.
            if(list.size()>8)
            {
                point_iv.setVisibility(View.VISIBLE);
                int width = AndroidUtil.dip2px(mContext, POINT_WIDTH);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
                // The margins are raw pixels, while the dot size is converted from dp.
                params.setMargins(8, 8, 8, 8);
                point_iv.setLayoutParams(params);
                // Page 0 starts highlighted, matching pageItem's initial value of 0.
                if(i==0)
                {
                    point_iv.setBackgroundResource(R.drawable.icon_print_110);
                }
                else {
                    point_iv.setBackgroundResource(R.drawable.icon_print_100);
                }
            }
            else {
                point_iv.setVisibility(View.GONE);
            }

            ll_flag.addView(point);
            image_list.add(point);
            View vs = inflater.inflate(R.layout.gridview_gift_view, null);
            // The end index is capped at list.size(). For example, with 11 entries page 1 covers
            // subList(8, 11).
            initViewGridAdapter(mContext, vs,list.subList(i * 8, i * 8 + 8 > list.size() ? list.size() : i * 8 + 8));
            views.add(vs);
        }

        // All page views are built up front; MyPagerAdapter only attaches and detaches them.
        viewpager.setAdapter(new MyPagerAdapter(views));
    }

    private void setViewPagerPageClick(MyViewPager viewpager) {
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // 该方法在新的页面被选中时调用
            @Override
            public void onPageSelected(int position) {
                // image_list is indexed by page, so the old page's dot is reset and the new page's
                // dot highlighted before pageItem moves. When the dots are hidden, only their
                // backgrounds change.
                image_list.get(pageItem).findViewById(R.id.iv).setBackgroundResource(R.drawable.icon_print_100);
                image_list.get(position).findViewById(R.id.iv).setBackgroundResource(R.drawable.icon_print_110);
                pageItem = position;
                Log.i("infos", "url   -- > 33  showPopMyMessage()   " + position);
            }

            // 该方法是在页面滚动状态改变时调用
            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });

    }

    private void initViewGridAdapter(Context context, View view, List<TalkMorePopViewEntity> subList) {
        Log.i("infos", "url   -- > 22  showPopMyMessage()   " + subList.size());
        GridView mListView = (GridView) view.findViewById(R.id.gridview);
        mListView.setBackgroundColor(Color.WHITE);
        MoreItemAdapter adapter = new MoreItemAdapter(context, R.layout.item_more_popwidow,subList);
        adapters.add(adapter);
        mListView.setAdapter(adapter);
    }


    /**
     * position is the index within the tapped page, not within the whole list, so the fixed
     * shortcuts are matched only when pageItem is 0. With isHideOnlinePerson false, positions 0, 1
     * and 2 open the map, the online user list and channel messages. With it true, the user-list
     * branch is skipped and position 1 opens channel messages. Any other position, and every item
     * on a later page, goes through jumpPandaUtilActivity.
     */
    private void dealItemClick(int position,TalkMorePopViewEntity item)
    {
        if(pageItem==0) {
            if (!isHideOnlinePerson) {
                if (position == 0) {
                    //地图
                    Intent intent = new Intent(mContext, UserMapActivity.class);
                    intent.putExtra("isShowOnlinePerson", isHideOnlinePerson);
                    Bundle bundle = new Bundle();
                    // selfDriving is stored as a Serializable under SELF_DRIVING_DATA_KEY and may
                    // be null.
                    bundle.putSerializable("SELF_DRIVING_DATA_KEY",selfDriving);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                    closePopWindow();
                }
                else if(position == 1)
                {
                    //在线用户
                    Intent mintent = new Intent(mContext, RoomUserListActivity.class);
                    mintent.putExtra("isShowOnlinePerson", isHideOnlinePerson);
                    mContext.startActivity(mintent);
                    closePopWindow();
                }
                else if (position == 2) {
                    //频道消息
                    Intent mintent = new Intent(mContext, ChannelChatListActivity.class);
                    mintent.putExtra("isShowOnlinePerson", isHideOnlinePerson);
                    mContext.startActivity(mintent);
                    closePopWindow();
                }
                else  {
                    jumpPandaUtilActivity(item);
                    closePopWindow();
                }


            } else {
                if (position == 0) {
                    //地图
                    Intent intent = new Intent(mContext, UserMapActivity.class);
                    intent.putExtra("isShowOnlinePerson", isHideOnlinePerson);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("SELF_DRIVING_DATA_KEY",selfDriving);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                    closePopWindow();
                } else if (position ==1) {
                    //频道消息
                    Intent mintent = new Intent(mContext, ChannelChatListActivity.class);
                    mintent.putExtra("isShowOnlinePerson", isHideOnlinePerson);
                    mContext.startActivity(mintent);
                    closePopWindow();
                }
                else  {
                    jumpPandaUtilActivity(item);
                    closePopWindow();
                }
            }
        }
        else
        {
            jumpPandaUtilActivity(item);
            closePopWindow();
        }
    }

    private void jumpPandaUtilActivity(TalkMorePopViewEntity item)
    {
        // The phone number stored under WEIBO_PHONE is passed with the entry to
        // Utils.jumpActivity, which decides the target.
        String ph = SharedPreferencesUtil.getString("WEIBO_PHONE");
        Utils.jumpActivity(mContext,ph,item);
    }

    @SuppressWarnings("deprecation")
	private void showPopMyMessage(View parent, View contentView) {
        // The popup spans the full width and wraps its content's height.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setFocusable(true);
        // Focusable, outside-touchable and a non-null background drawable together let a tap
        // outside the popup or the back key dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);


        int[] location = new int[2];
        parent.getLocationOnScreen(location);
    }


    class MoreItemAdapter extends QuickAdapter<TalkMorePopViewEntity> {

        public MoreItemAdapter(Context context, int layoutResId, List<TalkMorePopViewEntity> data){
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(BaseAdapterHelper helper,final TalkMorePopViewEntity item){
            // This is the index inside this page's subList. It is captured as final so the click
            // listener can use it.
            final int position = helper.getPosition();

            ImageView ic = helper.getView(R.id.item_image);
            TextView tv_content= helper.getView(R.id.item_text);
            LinearLayout ll_item= helper.getView(R.id.ll_item);
            // A local image path takes priority; img_url is used only when the local path is null
            // or empty.
            if(!TextUtils.isEmpty(item.getLocal_ima_url())){
                GlideImageLoaderUtils.squarePandaImageLoader(context, item.getLocal_ima_url(),ic);
            }else {
                GlideImageLoaderUtils.squarePandaImageLoader(context, item.getImg_url(),ic);
            }


            // An empty or null title leaves the text view unchanged.
            if(!TextUtils.isEmpty(item.getTitle())){
                tv_content.setText(item.getTitle());
            }

            ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dealItemClick(position, item);
                }
            });

        }




    }

    /**
     * Measures with UNSPECIFIED specs, so the card reports its natural size with no parent limit;
     * the results are stored in myMsgHeight and myMsgWidth.
     */
    private void getMeasuMsgSpecSize(View vMyCard) {
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        vMyCard.measure(w, h);
        myMsgHeight = vMyCard.getMeasuredHeight();
        myMsgWidth = vMyCard.getMeasuredWidth();
    }
    public void showAtLocation() {
        L.i(TAG,"--->>>showAtLocation");
        int maginBottom= AndroidUtil.dip2px(mContext,70);
        // Anchors the popup at the bottom centre of parent's window with zero offsets.
        popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
    public void closePopWindow() {
        L.i(TAG,"--->>>closePopWindow");
        if (popupWindow != null) {
			popupWindow.dismiss();
		}
    }

    /**
     * Returns false before the popup exists and after it has been dismissed.
     */
    public boolean isShow(){
        if(popupWindow !=null && popupWindow.isShowing()){
            return true;
        }else {
            return false;
        }
    }



    /**
     * Serves prebuilt views by page index. isViewFromObject compares identity because
     * instantiateItem returns the view itself as the page key.
     */
    public class MyPagerAdapter extends PagerAdapter {

        private List<View> mListViews;


        public MyPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;
        }


        @Override
        public int getCount() {
            return mListViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pairing removal here with addView in instantiateItem lets ViewPager reuse the same
            // View objects as pages scroll off and back.
            container.removeView(mListViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mListViews.get(position));
            return mListViews.get(position);
        }
    }
}
