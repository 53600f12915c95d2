/*
 * Builds a bottom panel for choosing a gift or reward: a paged grid of gifts (eight per page), a
 * quantity box with plus, minus and a popup of preset counts, a text field, and a give button that
 * hands the choice to a Giftlistener. The constructor builds the panel first and the popup second,
 * because the popup setup reads ll_number_gift and casts the context to Activity. Grid clicks set
 * the shared field gift, and quantity controls keep listNumber as a decimal string. The give
 * handler parses listNumber on send. Free gifts have a cooldown kept in the static
 * free_gift_last_send_map, and a runnable repaints registered countdown labels from it once a
 * second.
 */
package com.jallerel.talkback.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.jallerel.talkback.R;
import com.jallerel.talkback.command.Command;
import com.jallerel.talkback.data.Gift;
import com.jallerel.talkback.function.TalkOP;
import com.jallerel.talkback.view.BottomView;
import com.jallerel.talkback.view.WrapContentHeightViewPager;
import com.dj.zigonglanternfestival.info.GiftViewEntity;
import com.dj.zigonglanternfestival.utils.AndroidUtil;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.KeyBoardUtils;
import com.dj.zigonglanternfestival.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Gift 和 reward 公用
 */
public class BottomViewGiftAndRewardUtil implements View.OnClickListener {
    /**
     * Bottom offset in dp for the quantity popup; showPopMyMessage converts it with
     * AndroidUtil.dip2px before placing the window.
     */
    private static final int EXTRA_HEIGHT = 30;
    private static final String TAG = BottomViewGiftAndRewardUtil.class.getSimpleName();
    private static final int EXTRA_WIDTH = 40;
    /**
     * Currently selected gift. It starts as the first entry of gift_list, is replaced by each grid
     * click, and is read by the give handler, by changebackground and by the highlight step in
     * getView.
     */
    Gift gift;
    /**
     * Used to post the countdown runnable every 1000 ms; the panel's dismiss listener removes it
     * from this handler.
     */
    Handler handler;
    private LinearLayout ll_number_gift;
    private ViewGroup tv_rechange;
    TextView tv_give_gift;
    private EditText id_reward_edittext;
    WrapContentHeightViewPager viewpager;
    LayoutInflater inflater;
    TextView tv_integal;
    private ImageView id_gift_add_iv,
    id_gift_subtract_iv;
    private TextView id_gift_number_tv;
    private EditText id_gift_number_et;
    LinearLayout ll_point;
    /**
     * One page-indicator dot per grid page, indexed by page number, so onPageSelected can swap the
     * icons of the old and new page.
     */
    ArrayList<LinearLayout> image_list = new ArrayList<LinearLayout>();
    /**
     * One inflated grid view per page of eight gifts, shared with MyPagerAdapter as its page list.
     */
    ArrayList<View> list = new ArrayList<View>();
    /**
     * Grid adapters in page order; the index matches image_list and list, so a page number selects
     * its adapter.
     */
    ArrayList<GiftItemAdapter> list_adapter = new ArrayList<BottomViewGiftAndRewardUtil.GiftItemAdapter>();
    /**
     * Index of the page whose dot is currently drawn as selected; updated after each page change.
     */
    int pageItem = 0;
    // 送礼物就用   给打赏用  没有 isMaster
    private boolean isMaster = true;
    /**
     * Chosen quantity as text. Preset picks, plus/minus and custom entry all write it, and the
     * give handler parses it.
     */
    private String listNumber = "1"; // 显示弹出框返回的数字

    /**
     * Set when the custom-count row opened the keyboard and cleared by a preset pick; the give
     * handler then closes the keyboard if it is set.
     */
    private boolean flag = false; //数字是不是需要在键盘关闭的 标示
    /**
     * 免费礼物上次购买的时间
     */
    static Map<Integer, Long> free_gift_last_send_map = new HashMap<Integer, Long>();
    /**
     * 免费礼物的冷却时间
     */
    static int free_gift_interval = 40;
    /**
     * Countdown labels on screen mapped to the gift id they show. Both the runnable and
     * dealCountDown take the lock on this map before iterating or changing it.
     */
    Map<TextView, Integer> textViews = new HashMap<TextView, Integer>();

    BottomView bv;
    /**
     * Preset quantities for the popup list; row 0 of that list is the custom entry, so preset i
     * appears at row i + 1.
     */
    private List<GiftViewEntity.GiftVieItemwEntity> viewList;
    /**
     * Natural size of the popup content, filled by getMeasuMsgSpecSize from an unconstrained
     * measure pass.
     */
    private int myMsgWidth;
    private int myMsgHeight;
    private PopupWindow popupWindow;
    private Context context;
    private View bottomPopWindowListView;
    /**
     * Screen height and width from getScreenSize.
     */
    private int h;
    private int w;

    /**
     * Sets no context, handler or views; getGiftBottomView and the popup setup must run before any
     * click or count method is used.
     */
    public BottomViewGiftAndRewardUtil() {
        super();
    }

    /**
     * The context must be an Activity, because getScreenSize casts it. gift_list must hold at
     * least one gift. isShow shows the panel at once and starts the countdown loop. When isMaster
     * is true, countdown labels are not filled.
     */
    public BottomViewGiftAndRewardUtil(Context context, Handler handler, //
                                       List<GiftViewEntity.GiftVieItemwEntity> viewList, List<Gift> gift_list, int my_coin, //
                                       Giftlistener giftlistener, boolean isShow, boolean isMaster) {
        super();
        this.context = context;
        this.handler = handler;
        this.viewList = viewList;
        this.isMaster = isMaster;
        getGiftBottomView(context, gift_list, my_coin, giftlistener, isShow);
        // Must run after getGiftBottomView: createGiftNumberChoosePopWindow reads ll_number_gift,
        // which only exists once the panel is inflated.
        initPopWindow(context);
    }

    /**
     * 创建底部的礼物选择窗口。
     *
     * @param context
     * @param gift_list
     * @param mycoin
     * @param giftlistener
     * @param isShow       显示底部窗口用
     */
    public void getGiftBottomView(Context context, List<Gift> gift_list, int mycoin, final Giftlistener giftlistener, final boolean isShow) {
        this.giftlistener = giftlistener;
        // The room's interval overrides the static default of 40 seconds. Because the field is
        // static, the new value applies to every instance.
        if (TalkOP.getInstance(context.getApplicationContext()).getRoomData() != null)
            free_gift_interval = TalkOP.getInstance(context.getApplicationContext()).getRoomData().getFree_gift_interval();
        // Preselects the first gift so the grid highlights it on first layout. An empty list
        // throws here.
        gift = gift_list.get(0);
        bv = new BottomView(context, R.style.BottomViewTheme_Defalut, R.layout.bottom_view_gift_and_reward);
        bv.setAnimation(R.style.BottomToTopAnim);// 设置任何动画效果
        // Only a shown panel gets the dismiss listener, and removing the callback there is what
        // ends the once-a-second countdown loop.
        if (isShow) {
            bv.showBottomView(true);
            bv.setOnDismissListenrer(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    handler.removeCallbacks(runnable);
                }
            });
        }
        tv_integal = (TextView) bv.getView().findViewById(R.id.tv_integal);

        id_gift_number_tv = (TextView) bv.getView().findViewById(R.id.id_gift_number_tv);
        id_gift_subtract_iv = (ImageView) bv.getView().findViewById(R.id.id_gift_subtract_iv);
        ll_number_gift = (LinearLayout) bv.getView().findViewById(R.id.ll_number_gift);
        // Plus, minus and the number box start disabled and grey; coinLessYhanZreo enables them
        // once a paid gift is clicked.
        id_gift_subtract_iv.setOnClickListener(null);
        id_gift_subtract_iv.setBackgroundResource(R.drawable.id_gift_subtract_gray);

        id_gift_number_et = (EditText) bv.getView().findViewById(R.id.id_gift_number_et);
        id_reward_edittext = (EditText) bv.getView().findViewById(R.id.id_reward_edittext);
        id_gift_number_et.setVisibility(View.GONE);
        id_gift_number_tv.setTextColor(context.getResources().getColor(R.color.gary));
        ll_number_gift.setOnClickListener(null);
        // Measures the number box with no size limits to get its natural width and height into
        // myNumberHeight and myNumberWidth.
        getMeasuNumberSpecSize(ll_number_gift);
        id_gift_add_iv = (ImageView) bv.getView().findViewById(R.id.id_gift_add_iv);
        id_gift_add_iv.setOnClickListener(null);
        id_gift_add_iv.setBackgroundResource(R.drawable.id_gift_add_gray);

        tv_rechange = (ViewGroup) bv.getView().findViewById(R.id.tv_rechange);
        // The recharge tap closes the panel only when this object showed it, then defers to the
        // listener.
        tv_rechange.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isShow)
                    bv.dismissBottomView();
                //充值界面
                giftlistener.onclickItemGoto();
            }
        });
        tv_give_gift = (TextView) bv.getView().findViewById(R.id.tv_give_gift);
        tv_give_gift.setOnClickListener(this);


        ll_point = (LinearLayout) bv.getView().findViewById(R.id.ll_print);
        viewpager = (WrapContentHeightViewPager) bv.getView().findViewById(R.id.viewpager);
        viewpager.setLineNum(2);
        inflater = LayoutInflater.from(context);
        // On each page change, the new page's adapter clears a stale highlight and the dot icons
        // move. Example: going from page 0 to page 1 sets dot 0 to icon_print_100 and dot 1 to
        // icon_print_110, and pageItem becomes 1.
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {             //选择图标的改变
                list_adapter.get(arg0).changebackground();
                image_list.get(pageItem).findViewById(R.id.iv).setBackgroundResource(R.drawable.icon_print_100);
                image_list.get(arg0).findViewById(R.id.iv).setBackgroundResource(R.drawable.icon_print_110);
                pageItem = arg0;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        this.tv_integal.setText("我的金币:  " + mycoin);

        // Clears the dots and page views before rebuilding. image_list and list_adapter are
        // appended to below without being cleared here.
        ll_point.removeAllViews();
        this.list.clear();

        // Page count is (size - 1) / 8 + 1. For example, 17 gifts give 16 / 8 + 1 = 3 pages,
        // covering indexes 0–7, 8–15 and 16; the subList end is capped at size, so the last page
        // holds one gift.
        for (int i = 0; i < (gift_list.size() - 1) / 8 + 1; i++) {
            LinearLayout temp = (LinearLayout) inflater.inflate(R.layout.layout_point, null);
            ImageView iv = (ImageView) temp.findViewById(R.id.iv);
            if (i == 0)
                iv.setBackgroundResource(R.drawable.icon_print_110);
            else
                iv.setBackgroundResource(R.drawable.icon_print_100);
            ll_point.addView(temp);
            image_list.add(temp);
            View mView = inflater.inflate(R.layout.gridview_gift_view, null);        //gridview左右翻页
            initViewGridadapter(context, mView, gift_list.subList(i * 8, i * 8 + 8 > gift_list.size() ? gift_list.size() : i * 8 + 8), giftlistener);

            list.add(mView);
        }
        // The adapter keeps the same list object, so the views added above are the pages it
        // serves.
        MyPagerAdapter adapter = new MyPagerAdapter(list);
        viewpager.setAdapter(adapter);

        // 每秒刷新免费礼物的倒计时. Only when the panel is shown (isShow): its dismiss listener is
        // what stops the loop, and with isShow false the panel is never shown nor dismissed.
        if (isShow)
            handler.postDelayed(runnable, 1000);

    }

    /**
     * Reschedules itself on every run; only removeCallbacks in the dismiss listener ends it, so it
     * is only started when isShow installs that listener.
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // The lock is shared with dealCountDown, so labels are not added or removed while this
            // loop walks the map.
            synchronized (textViews) {
                for (Map.Entry<TextView, Integer> entry : textViews.entrySet()) {
                    // A gift with no recorded time, or one whose cooldown is over, gives an empty
                    // string, which blanks the label.
                    entry.getKey()
                            .setText(dealTime(free_gift_last_send_map.get(entry.getValue())));
                }
            }
            // Reposts itself every second until the panel's dismiss listener removes it.
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Creates one adapter per page and appends it to list_adapter right away, so its index equals
     * the page index used by onPageSelected.
     */
    private void initViewGridadapter(final Context context, View view, List<Gift> subList, Giftlistener giftlistener) {
        GridView gridview = (GridView) view.findViewById(R.id.gridview);
        GiftItemAdapter adapter = new GiftItemAdapter(context, subList, giftlistener);
        list_adapter.add(adapter);
        gridview.setAdapter(adapter);

    }

    /**
     * Adapter for one page of the gift grid. ll_item_temp remembers the item on this page that was
     * last highlighted, so a later click or page change can clear it.
     */
    public class GiftItemAdapter extends BaseAdapter {
        int mCount = 0;
        Context context;
        List<Gift> list;
        Giftlistener giftlistener;
        LinearLayout ll_item_temp;

        public GiftItemAdapter(Context context, List<Gift> list, Giftlistener giftlistener) {
            super();
            this.context = context;
            this.list = list;
            Log.i("ttt", "htmk-==json:" + JSON.toJSONString(list));
            this.giftlistener = giftlistener;
        }

        @Override
        public int getCount() {
            // A null list shows an empty page instead of throwing.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int arg0) {
            return list.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(final int paramInt, View paramView, ViewGroup paramViewGroup) {
            Log.i("ttt", "htmk-=paramInt=" + paramInt + "  paramViewGroup.getChildCount() " + paramViewGroup.getChildCount());
            ViewHolder viewHolder;
            // Rows are inflated once and then reused through the ViewHolder tag, so every field
            // below must be set again for each position.
            if (paramView == null) {
                viewHolder = new ViewHolder();
                paramView = LayoutInflater.from(context).
                        inflate(R.layout.item_give_gift, null);
                viewHolder.iv = (ImageView) paramView.findViewById(R.id.iv_url);
                viewHolder.count_down_time = (TextView) paramView.findViewById(R.id.count_down_time);
                viewHolder.tv_name = (TextView) paramView.findViewById(R.id.tv_title);
                viewHolder.tv_number = (TextView) paramView.findViewById(R.id.tv_coin);
                viewHolder.ll_item = (LinearLayout) paramView.findViewById(R.id.ll_item);
                viewHolder.iv_coin = (android.widget.ImageButton) paramView.findViewById(R.id.iv_coin);
                paramView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) paramView.getTag();
            }
            final Gift gift = list.get(paramInt);
            GlideImageLoaderUtils.squarePandaImageLoader(context, gift.getPic_url(), viewHolder.iv);
            viewHolder.tv_name.setText(gift.getName());
            // An integral of zero or less marks a free gift: it shows "免费" and hides the coin
            // icon. Every other gift shows its price with the icon.
            if (gift.getIntegral() <= 0) {
                viewHolder.tv_number.setText("免费");
                viewHolder.iv_coin.setVisibility(View.GONE);
            } else {
                viewHolder.tv_number.setText("" + gift.getIntegral());
                viewHolder.iv_coin.setVisibility(View.VISIBLE);
            }
            // Countdowns are attached only when isMaster is false. With isMaster true, the label
            // keeps whatever text the layout or a reused row left.
            if (!isMaster) {
                dealCountDown(viewHolder.count_down_time, gift); // 判断是不是master 来显示 倒计时
            }
            final ViewHolder finalViewHolder = viewHolder;
            // A click highlights the tapped item, closes the quantity popup, makes this gift the
            // selection, and lets coinLessYhanZreo lock or unlock the quantity controls. It then
            // clears the previous highlight on this page.
            viewHolder.ll_item.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    arg0.setBackgroundResource(R.drawable.background_item_give_gift);
                    closePopWindow();
                    BottomViewGiftAndRewardUtil.this.gift = gift;
                    //判断金币为零不可以赠送
                    coinLessYhanZreo();
                    // Only this page's earlier item is cleared here; highlights on other pages are
                    // cleared by changebackground when the user pages there.
                    if (ll_item_temp != null && ll_item_temp != arg0) {
                        Log.i("ttt", "k_test -==ll_item_temp:" + ll_item_temp);
                        ll_item_temp.setBackgroundColor(Color.parseColor("#00000000"));
                    }
                    ll_item_temp = finalViewHolder.ll_item;
                }
            });
            // Highlight state is applied only when the grid holds exactly paramInt children. For
            // example, item 3 is styled while children 0–2 exist; calls at other times leave the
            // background as it was.
            if (paramViewGroup.getChildCount() == paramInt) {
                // Matched by gift id, so the preselected first gift is highlighted on the first
                // layout of page 0.
                if (BottomViewGiftAndRewardUtil.this.gift != null
                        && BottomViewGiftAndRewardUtil.this.gift.getGift_id() == gift.getGift_id()) {
                    ll_item_temp = viewHolder.ll_item;
                    viewHolder.ll_item.setBackgroundResource(R.drawable.background_item_give_gift);
                } else
                    viewHolder.ll_item.setBackgroundColor(Color.parseColor("#00000000"));
            }
            return paramView;
        }

        class ViewHolder {
            ImageView iv;
            TextView tv_name;
            TextView tv_number;
            TextView count_down_time;
            ImageButton iv_coin;
            LinearLayout ll_item;
        }

        /**
         * Called when this page becomes visible: if the selected gift is not in this page's list
         * (by List.contains), the item this page last highlighted is cleared.
         */
        void changebackground() {
            if (!list.contains(gift) && ll_item_temp != null) {
                ll_item_temp.setBackgroundColor(Color.parseColor("#00000000"));
            }
        }
    }

    /**
     * Serves prebuilt page views. Each view is added on instantiate, removed on destroy, and
     * returned as its own key, which is why isViewFromObject compares identity.
     */
    public class MyPagerAdapter extends PagerAdapter {
        public List<View> mListViews;

        public MyPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;
        }

        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        public int getCount() {
            return mListViews.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mListViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mListViews.get(position));
            return mListViews.get(position);
        }
    }

    /**
     * 打赏 or 增送礼物设置金币
     *
     * @param integal
     */
    public void setIntegal(int integal) {
        if (tv_integal != null)
            this.tv_integal.setText("我的金币:  " + integal);
    }

    /**
     * Callback for the panel: onclickItemGive receives the selected gift, the parsed quantity, the
     * panel and the trimmed text; onclickItemGoto is called by the recharge button.
     */
    public interface Giftlistener {

        /**
         * @param gift
         * @param number
         * @param bv
         * @param content 要发送的文字
         */
        void onclickItemGive(Gift gift, int number, BottomView bv,
                             String content);

        void onclickItemGoto();
    }

    private Giftlistener giftlistener;

    /**
     * Handles plus, minus, give and the number box. Plus and minus first check whether the custom
     * edit text is visible, to decide whether the count lives in the edit text or in listNumber.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Plus in custom mode increments the typed number; for example, "5" becomes "6" with the
        // cursor at the end. In preset mode listNumber goes from "10" to "11".
        if (id == R.id.id_gift_add_iv) {
            // 点击添加按钮
            if (id_gift_number_et.getVisibility() == View.VISIBLE) {  // 送礼物
                // 显示的edit ，那么topvies 必然隐藏了。
                String etGiftNumber = id_gift_number_et.getText().toString();
                if (!TextUtils.isEmpty(etGiftNumber)) {
                    // Text above 2147483647 is not an int: it is rejected with a toast, and plus
                    // does nothing at 2147483647.
                    int number;
                    try {
                        number = Integer.parseInt(etGiftNumber);
                    } catch (NumberFormatException e) {
                        ToastUtil.makeText(context, "礼品数过大！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (number < Integer.MAX_VALUE)
                        number++;
                    id_gift_number_et.setText("" + number);
                    id_gift_number_et.setSelection(id_gift_number_et.length());
                    listNumber = number + "";
                }
            } else {
                if (!TextUtils.isEmpty(listNumber)) {
                    // In preset mode listNumber holds a preset count or an earlier result of plus
                    // or minus.
                    int number = Integer.parseInt(listNumber);
                    number++;
                    id_gift_number_tv.setText("" + number);
                    listNumber = number + "";
                }
            }
        } else if (id == R.id.id_gift_subtract_iv) {
            // 点击减法按钮
            if (id_gift_number_et.getVisibility() == View.VISIBLE) { // 送礼物
                // 显示的edit ，那么topvies 必然隐藏了。
                String etGiftNumber = id_gift_number_et.getText().toString();
                // Minus stops at 1: a count of 1 stays unchanged and listNumber is left as is.
                if (!TextUtils.isEmpty(etGiftNumber)) {
                    int number;
                    try {
                        number = Integer.parseInt(etGiftNumber);
                    } catch (NumberFormatException e) {
                        ToastUtil.makeText(context, "礼品数过大！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (number > 1) {
                        number--;
                        id_gift_number_et.setText("" + number);
                        id_gift_number_et.setSelection(id_gift_number_et.length());
                        listNumber = number + "";
                    }
                }
            } else {
                if (!TextUtils.isEmpty(listNumber)) {
                    int number = Integer.parseInt(listNumber);
                    if (number > 1) {
                        number--;
                        id_gift_number_tv.setText(number + "");
                        listNumber = number + "";
                    }
                }
            }
        } else if (id == R.id.tv_give_gift) {
            // The trimmed text field must not be empty; otherwise only a toast is shown and
            // nothing is sent.
            if (!TextUtils.isEmpty(id_reward_edittext.getText().toString().trim())) {
                // 说话文字
                String content = id_reward_edittext.getText().toString().trim();
                if (gift != null) {
                    // A hidden text view means custom mode, so the count comes from the edit text.
                    // An empty edit text leaves listNumber empty, and the check below then sends
                    // nothing.
                    if (id_gift_number_tv.getVisibility() == View.GONE) { // 自定义 输入数字的
                        // In custom-number mode the count comes from the edit text. Zero or
                        // negative values, and values above the int range, are rejected with a
                        // toast.
                        listNumber = id_gift_number_et.getText().toString();
                        if (!TextUtils.isEmpty(listNumber)) {
                            int listNumberInt;
                            try {
                                listNumberInt = Integer.parseInt(listNumber);
                            } catch (NumberFormatException e) {
                                ToastUtil.makeText(context, "礼品数过大！", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (listNumberInt <= 0) {
                                ToastUtil.makeText(context, "礼品数至少为1！", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }

                    }
                    // Example: after picking a preset "520", listNumber is "520" and the listener
                    // gets number 520 together with the panel, so it can dismiss it.
                    if (!TextUtils.isEmpty(listNumber)) {
                        int number = Integer.parseInt(listNumber);
                        giftlistener.onclickItemGive(gift, number, bv, content);
                    }
                }
            } else
                ToastUtil.makeText(context, "话术内容不能为空", Toast.LENGTH_SHORT).show();
            // Runs after every give tap, whether or not anything was sent.
            if (flag) {
                // 如果打开了键盘就要让它消失
                KeyBoardUtils.closeKeybord(id_gift_number_et, context);
            }
        } else if (id == R.id.ll_number_gift) {
            // The number box toggles the preset popup; its listener is attached only while a paid
            // gift is selected.
            showPopMyMessage();
        }
    }

    /*******
     * 直播判斷是否能够赠送免费礼物
     *******/
    private void coinLessYhanZreo() {
        // A free gift is fixed at quantity 1: the edit text is hidden, plus, minus and the number
        // box are disabled, and the count shows in grey. A paid gift enables them and turns the
        // count orange.
        if (gift.getIntegral() <= 0) {
            KeyBoardUtils.closeKeybord(id_gift_number_et, context);
            id_gift_number_et.setVisibility(View.GONE);
            id_gift_number_tv.setVisibility(View.VISIBLE);
            ll_number_gift.setOnClickListener(null);
            jedgeAdd_subtract_Pic(true);
            // The text view was made visible just above, so the count shown is reset to "1"
            // through it.
            if (id_gift_number_tv.getVisibility() == View.GONE) {
                id_gift_number_et.setText("1");
            } else {
                id_gift_number_tv.setText("1");
            }
            // Resets the pending quantity to "1" so a later give sends 1 for a free gift.
            listNumber = "1";
            id_gift_number_tv.setTextColor(context.getResources().getColor(R.color.gary));
        } else {
            ll_number_gift.setOnClickListener(this);
            jedgeAdd_subtract_Pic(false);
            id_gift_number_tv.setTextColor(context.getResources().getColor(R.color._orange));
        }

    }

    /**
     * A true argument disables and greys both buttons. A false argument enables them and, when the
     * custom edit text is visible, also resets it to "1".
     */
    private void jedgeAdd_subtract_Pic(boolean isShow) {
        if (isShow) {
            // 设置为false
            id_gift_add_iv.setOnClickListener(null);
            id_gift_subtract_iv.setOnClickListener(null);
            id_gift_subtract_iv.setBackgroundResource(R.drawable.id_gift_subtract_gray);
            id_gift_add_iv.setBackgroundResource(R.drawable.id_gift_add_gray);
        } else {
            if (id_gift_number_et.getVisibility() == View.VISIBLE) { // 送礼物
                id_gift_number_et.setText("1");
            }
            id_gift_add_iv.setOnClickListener(this);
            id_gift_subtract_iv.setOnClickListener(this);
            id_gift_subtract_iv.setBackgroundResource(R.drawable.id_gift_subtract);
            id_gift_add_iv.setBackgroundResource(R.drawable.id_gift_add);
        }

    }

    /**
     * Uses the context stored by the constructor rather than the argument, so that field must
     * already be set.
     */
    public void initPopWindow(Context context) {
        getScreenSize();
        initPopWindow();
    }

    /**
     * 创建选择礼物数量的弹出框
     */
    private PopupWindow createGiftNumberChoosePopWindow() {
        // Focusable together with a background drawable and outside-touchable lets a back press or
        // an outside tap dismiss the popup.
        popupWindow = new PopupWindow(bottomPopWindowListView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // 点back键和其他地方使其消失,设置了这个才能触发OnDismisslistener ，设置其他控件变化等操作
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        int[] location = new int[2];
        ll_number_gift.getLocationOnScreen(location);
        return popupWindow;
    }

    private void initPopWindow() {
        // Order matters: the content is inflated, its buttons wired, measured and its list filled
        // before createGiftNumberChoosePopWindow wraps the same view.
        bottomPopWindowListView = View.inflate(context, R.layout.dialog_mycard, null);
        initPopView(bottomPopWindowListView);
        getMeasuMsgSpecSize(bottomPopWindowListView);
        initViews(bottomPopWindowListView);
    }

    private void initViews(View view) {
        ListView mListView = (ListView) view.findViewById(R.id.gift_list);
        // The preset list is filled only when viewList is non-null, since GiftNumberAdapter reads
        // viewList without a null check.
        if (viewList != null) {
            mListView.setVisibility(View.VISIBLE);
            mListView.setAdapter(new GiftNumberAdapter());
            setItemClick(mListView);
        }
        createGiftNumberChoosePopWindow();
    }

    /**
     * An UNSPECIFIED spec of 0 lets the view report the size it wants, with no parent limit.
     */
    private void getMeasuMsgSpecSize(View view) {
        // 临时尺寸
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(width, height);
        myMsgHeight = view.getMeasuredHeight();
        myMsgWidth = view.getMeasuredWidth();
    }

    private void getMeasuNumberSpecSize(View view) {
        // 临时尺寸
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(width, height);
        myNumberHeight = view.getMeasuredHeight();
        myNumberWidth = view.getMeasuredWidth();
    }

    private int myNumberHeight;

    private int myNumberWidth;

    /**
     * The cast requires the stored context to be an Activity.
     */
    private void getScreenSize() {
        Display mDisplay = ((Activity) context).getWindowManager()
                .getDefaultDisplay();
        w = mDisplay.getWidth();
        h = mDisplay.getHeight();
    }

    /**
     * Wires the preset buttons in the popup layout to this object's onClick.
     */
    private void initPopView(View view) {
        view.findViewById(R.id.other_numer).setOnClickListener(this);
        view.findViewById(R.id.dialog_number_1314).setOnClickListener(this);
        view.findViewById(R.id.dialog_number_520).setOnClickListener(this);
        view.findViewById(R.id.dialog_number_188).setOnClickListener(this);
        view.findViewById(R.id.dialog_number_66).setOnClickListener(this);
        view.findViewById(R.id.dialog_number_30).setOnClickListener(this);
        view.findViewById(R.id.dialog_number_10).setOnClickListener(this);
        view.findViewById(R.id.dialog_number_1).setOnClickListener(this);
    }

    /**
     * 刷新中间的礼物列表内容
     */
    private class GiftNumberAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Row 0 is the custom-count row, followed by one row per preset. For example, three
            // presets give four rows, and an empty list still gives the single custom row.
            return viewList.size() == 0 ? 1 : viewList.size() + 1;

        }

        @Override
        public Object getItem(int position) {
            return viewList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final GiftNumberHolder holder;

            if (convertView == null) {
                holder = new GiftNumberHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.gift_number_item, null);
                holder.tv_gift_number_josn = (TextView) convertView
                        .findViewById(R.id.tv_gift_number_josn);
                holder.tv_gift_implication_josn = (TextView) convertView
                        .findViewById(R.id.tv_gift_implication_josn);
                holder.view_line = convertView.findViewById(R.id.view_line);
                convertView.setTag(holder);
            } else {
                holder = (GiftNumberHolder) convertView.getTag();
            }

            // Row 0 has an empty number and the label "其他数量"; rows from 1 on read preset position
            // - 1.
            if (position == 0) {
                // 显示自定义
                holder.tv_gift_number_josn.setText("");
                holder.tv_gift_implication_josn.setText("其他数量");
            } else {
                int pos = position - 1;
                GiftViewEntity.GiftVieItemwEntity giftVieItemwEntity = viewList.get(pos);
                holder.tv_gift_number_josn.setText(giftVieItemwEntity.getNum());
                holder.tv_gift_implication_josn
                        .setText(giftVieItemwEntity.getContent());
                // The divider is hidden on the last preset row and shown on every other row, since
                // reused rows may carry either state.
                if (pos == (viewList.size() - 1)) {
                    //当列表显示最后一行的时候让灰色线隐藏
                    holder.view_line.setVisibility(View.GONE);
                } else {
                    holder.view_line.setVisibility(View.VISIBLE);
                }
            }

            return convertView;
        }

    }

    class GiftNumberHolder {
        TextView tv_gift_number_josn;
        TextView tv_gift_implication_josn;
        View view_line;
    }

    /**
     * An empty num gives "". Otherwise num is returned, unless the text view is hidden (custom
     * mode), in which case the edit text's content is returned. In setItemClick the text view has
     * just been made visible, so a preset "520" returns "520".
     */
    private String getGiftNumber(String num) {
        if (!TextUtils.isEmpty(num)) {
            if (id_gift_number_tv.getVisibility() == View.GONE) {
                num = id_gift_number_et.getText().toString();
            }
        } else {
            num = "";
        }
        return num;
    }

    /**
     * Row 0 switches to custom entry: edit text shown with "1", buttons enabled, number box
     * listener removed, keyboard opened and flag set. Any other row picks preset position - 1,
     * shows it in the text view, and closes the popup and keyboard.
     */
    private void setItemClick(ListView mListView) {
        mListView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    jedgeAdd_subtract_Pic(false);
                    //自定义
                    closePopWindow();
                    flag = true;
                    id_gift_number_et.setVisibility(View.VISIBLE);
                    id_gift_number_tv.setVisibility(View.GONE);
                    id_gift_number_et.setText("1");
                    id_gift_number_et.setSelection(id_gift_number_et.getText().length());
                    // While custom entry is active the popup cannot be reopened; clicking a paid
                    // gift reattaches the listener through coinLessYhanZreo.
                    ll_number_gift.setOnClickListener(null);
                    openKeyBord(id_gift_number_et);
                } else {
                    id_gift_number_et.setVisibility(View.GONE);
                    id_gift_number_tv.setVisibility(View.VISIBLE);
                    jedgeAdd_subtract_Pic(false);
                    listNumber = getGiftNumber(viewList.get(position - 1).getNum());
                    id_gift_number_tv.setText(listNumber);
                    closePopWindow();
                    KeyBoardUtils.closeKeybord(id_gift_number_et, context);
                    flag = false;
                }
            }
        });
    }

    /***
     * 打开键盘
     *
     * @param
     */
    private void openKeyBord(EditText mEditText) {
        // Requests the soft keyboard for the edit text and forces it open with toggleSoftInput,
        // then gives the field focus.
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        mEditText.requestFocus(id_gift_number_et.getText().length());
        Log.i("infos", "KeyBoardUtils.openKeyBord  --- >");
    }

    /**
     * 关闭弹出框
     */
    private void closePopWindow() {
        // Safe to call before the popup exists or while it is hidden, so grid clicks can call it
        // unconditionally.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /***
     * 显示
     */
    private void showPopMyMessage() {
        // Toggles the popup: a showing popup is dismissed; otherwise it opens anchored to the
        // bottom-left of the window, 20 dp in and EXTRA_HEIGHT dp up. Any exception during showing
        // is caught and printed, so a failure leaves the panel unchanged.
        try {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                int dY = AndroidUtil.dip2px(context, EXTRA_HEIGHT);
                int dX = AndroidUtil.dip2px(context, 20);
                popupWindow.showAtLocation(ll_number_gift, Gravity.BOTTOM | Gravity.LEFT,
                        dX, dY);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理倒计时
     */
    public void dealCountDown(TextView countDownTime, Gift gift) {
        // For a free gift, the last-send time is raised to at least Command.joinChannelTime, the
        // label is registered for the runnable, and it is painted once now. For a paid gift the
        // label is unregistered, since a reused row may have shown a free gift before.
        if (gift.getIntegral() <= 0) {
            if (free_gift_last_send_map.get(gift.getGift_id()) == null ||
                    free_gift_last_send_map.get(gift.getGift_id()) < Command.joinChannelTime)
                free_gift_last_send_map.put(gift.getGift_id(), Command.joinChannelTime);
            synchronized (textViews) {
                textViews.put(countDownTime, gift.getGift_id());
            }
            countDownTime
                    .setText(dealTime(free_gift_last_send_map.get(gift.getGift_id())));
        } else {
            synchronized (textViews) {
                textViews.remove(countDownTime);
            }
        }
    }

    /**
     * Returns the whole seconds left in the cooldown, followed by "s". With an interval of 40 and
     * a send 15 500 ms ago, (now - s) / 1000 is 15, so the result is "25s". A null time, a time in
     * the future, or one older than the interval gives "".
     */
    private String dealTime(Long s) {
        String time = "";
        if (s == null)
            return time;
        long now = System.currentTimeMillis();
        if (now - s > 0 && now - s < free_gift_interval * 1000)
            time = free_gift_interval - (now - s) / 1000 + "s";
        return time;
    }

    /**
     * 更新免费礼物上次赠送的时间
     *
     * @param gift_id
     * @param time
     */
    public static void updateLastTime(int gift_id, long time) {
        // The map is static, so a recorded time is seen by every instance and by the next panel
        // built.
        free_gift_last_send_map.put(gift_id, time);
    }

    /**
     * Returns the whole seconds before a free gift can be sent again, or 0 for a paid gift or an
     * ended cooldown. It uses the later of the recorded time and Command.joinChannelTime without
     * writing the map. Example: a last send 12 300 ms ago with an interval of 40 gives 40 - 12 =
     * 28.
     */
    public int canGiveFreeGift(Gift gift) {
        int time = 0;

        if (gift.getIntegral() > 0)
            time = 0;
        else {
            long last;
            if (free_gift_last_send_map.get(gift.getGift_id()) != null
                    && free_gift_last_send_map.get(gift.getGift_id()) >= Command.joinChannelTime)
                last = free_gift_last_send_map.get(gift.getGift_id());
            else
                last = Command.joinChannelTime;
            long now = System.currentTimeMillis();
            if (now - last > 0 && now - last < free_gift_interval * 1000)
                time = (int) (free_gift_interval - (now - last) / 1000);
        }
        return time;
    }
}
