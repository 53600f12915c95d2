/*
 * Builds and runs a bottom-sheet gift picker. Gifts are paged eight per grid into a ViewPager with
 * a dot indicator, and there is a quantity row with plus and minus buttons, a popup of preset
 * quantities whose first entry switches to a free-typed EditText, and a send button that reports
 * the selected gift and count through Giftlistener. Gifts with integral <= 0 are free and show a
 * cooldown countdown; a runnable posted on the supplied handler redraws it every second from the
 * build of the sheet until it is dismissed. The constructor must build the sheet before the popup,
 * because the popup setup reads ll_number_gift and casts the context to Activity. Last-send times
 * are kept in a static map, so every instance shares them.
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
 * A single instance is the click listener for the add, subtract, send and quantity-row views and
 * for the preset entries in the popup, and onClick dispatches on the view id.
 */
public class BottomViewGiftUtil implements View.OnClickListener {


	LayoutInflater inflater;
	LinearLayout ll_point;

	BottomView bv;
	Gift gift;
	TextView tv_integal;
	WrapContentHeightViewPager viewpager;
	private ViewGroup tv_rechange;
	TextView tv_give_gift;
	private Context context;
	private static final String TAG = BottomViewGiftUtil.class.getSimpleName();
	Handler handler;
	private ImageView id_gift_subtract_iv;
	private TextView id_gift_number_tv;
	private ImageView id_gift_add_iv;
	private EditText id_gift_number_et;
	private LinearLayout ll_number_gift;

	private View bottomPopWindowListView;
	private PopupWindow popupWindow;
	private int myNumberHeight;
	private int myNumberWidth;

	private int myMsgHeight;
	private int myMsgWidth;

	private int w;
	private int h;
	/**
	 * Offsets in dp from the bottom-left corner used when showing the quantity popup; the width is
	 * reduced by 20, so the popup sits 20 dp in and 30 dp up.
	 */
	private static final int EXTRA_HEIGHT = 30;
	private static final int EXTRA_WIDTH = 40;

	private List<GiftViewEntity.GiftVieItemwEntity> viewList;
	/**
	 * Quantity chosen, as a decimal string, that the send button parses; it starts at "1" and
	 * becomes "" only if an empty preset is read.
	 */
	private String listNumber="1";
	private Giftlistener giftlistener;
	/**
	 * True while the free-typed quantity EditText is active, so sending also hides the keyboard.
	 */
	private boolean flag = false ;

	public BottomViewGiftUtil() {
	}

	/**
	 * Requires a non-empty list_json (its first element becomes the initial selection), a non-null
	 * handler, and a context that is an Activity, because getScreenSize casts it.
	 */
	public BottomViewGiftUtil(Context context, Handler handler, List<GiftViewEntity.GiftVieItemwEntity> viewList, 
			List<Gift> list_json,int integral,Giftlistener giftlistener) {
		this.context = context;
		this.handler = handler;
		this.viewList = viewList;
		getGiftBottomView(context, list_json,integral,giftlistener);
		initPopWindow(context);
	}

	//获取底部的第一个dialog
	public void getGiftBottomView(Context context, List<Gift> list_json,int integral, Giftlistener giftlistener) {
		this.giftlistener = giftlistener;
		//每日免费礼物赠送时间间隔
		if (TalkOP.getInstance(context.getApplicationContext()).getRoomData() != null) {
			free_gift_interval = TalkOP.getInstance(context.getApplicationContext()).getRoomData().getFree_gift_interval();
		}
		// The first gift starts out selected; an empty list throws IndexOutOfBoundsException here.
		gift = list_json.get(0);
		bv = new BottomView(context, R.style.BottomViewTheme_Defalut,R.layout.bottom_view_gift);
		bv.setAnimation(R.style.BottomToTopAnim);
		bv.showBottomView(true);
		bv.setOnDismissListenrer(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// The runnable reposts itself on each tick, so removing it on dismiss is the only
				// thing that stops the polling.
				handler.removeCallbacks(runnable);
			}
		});
		tv_integal = (TextView) bv.getView().findViewById(R.id.tv_integal);
		
		id_gift_number_tv = (TextView) bv.getView().findViewById(R.id.id_gift_number_tv);
		id_gift_subtract_iv = (ImageView) bv.getView().findViewById(R.id.id_gift_subtract_iv);
		ll_number_gift = (LinearLayout) bv.getView().findViewById(R.id.ll_number_gift);
		// Quantity controls start disabled, with no listeners, gray icons and gray text, until a
		// gift cell is tapped and coinLessYhanZreo enables them for paid gifts.
		id_gift_subtract_iv.setOnClickListener(null);
		id_gift_subtract_iv.setBackgroundResource(R.drawable.id_gift_subtract_gray);
		id_gift_number_et = (EditText) bv.getView().findViewById(R.id.id_gift_number_et);
		id_gift_number_et.setVisibility(View.GONE);
		id_gift_number_tv.setTextColor(context.getResources().getColor(R.color.gary));
		
		ll_number_gift.setOnClickListener(null);
		// Measures the quantity row with unconstrained specs and stores the result in
		// myNumberHeight and myNumberWidth.
		getMeasuNumberSpecSize(ll_number_gift);
		
		id_gift_add_iv = (ImageView) bv.getView().findViewById(R.id.id_gift_add_iv);
		id_gift_add_iv.setOnClickListener(null);
		id_gift_add_iv.setBackgroundResource(R.drawable.id_gift_add_gray);
		
		tv_rechange = (ViewGroup) bv.getView().findViewById(R.id.tv_rechange);
		tv_rechange.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bv.dismissBottomView();
				// Closes the sheet before handing control to the listener's recharge action.
				giftlistener.onclickItemGoto();
			}
		});
		
		tv_give_gift = (TextView) bv.getView().findViewById(R.id.tv_give_gift);
		tv_give_gift.setOnClickListener(this);
		
		
		ll_point = (LinearLayout) bv.getView().findViewById(R.id.ll_print);
		// 实例化布局对象
		viewpager = (WrapContentHeightViewPager) bv.getView().findViewById(R.id.viewpager);
		viewpager.setLineNum(2);
		inflater = LayoutInflater.from(context);
		// 监听事件
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			/**
			 * 获取当前界面是那个界面，并将该界面的点高亮显示，其余则设置为暗色
			 */
			@Override
			public void onPageSelected(int position) {
				// The new page's adapter clears its highlight if the selected gift is not on that
				// page. The dot at the old pageItem is then dimmed and the new one lit.
				list_adapter.get(position).changebackground();
				image_list.get(pageItem).findViewById(R.id.iv).setBackgroundResource(R.drawable.icon_print_100);
				image_list.get(position).findViewById(R.id.iv).setBackgroundResource(R.drawable.icon_print_110);
				pageItem = position;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		tv_integal.setText("我的金币:  " + integral + "");
		ll_point.removeAllViews();
		// Clears the dot row and page list before rebuilding them from list_json.
		list.clear();
		// Page count is the ceiling of size/8: 17 gifts give 16/8+1 = 3 pages, and 8 gifts give
		// 7/8+1 = 1 page.
		for (int i = 0; i < (list_json.size() - 1) / 8 + 1; i++) {
			LinearLayout mHeadContainer = (LinearLayout) inflater.inflate(R.layout.layout_point, null);
			ImageView point_iv = (ImageView) mHeadContainer.findViewById(R.id.iv);
			if (i == 0) {
				point_iv.setBackgroundResource(R.drawable.icon_print_110);
			} else {
				point_iv.setBackgroundResource(R.drawable.icon_print_100);
			}
			ll_point.addView(mHeadContainer);
			image_list.add(mHeadContainer);
			// 绑定数据到view中
			View view = inflater.inflate(R.layout.gridview_gift_view, null);
			// Each page takes gifts i*8 up to i*8+8, clamped to the size; with 17 gifts, page 2
			// gets only index 16.
			initViewGridadapter(context, view, list_json.subList(i * 8, i * 8 + 8 > list_json.size() ? list_json.size() : i * 8 + 8), giftlistener);
			list.add(view);
		}
		viewpager.setAdapter(new MyPagerAdapter(list));
		// 开启轮询
		handler.postDelayed(runnable, 1000);
	}

	/**
	 * Adapters are appended in page order, so list_adapter.get(position) in onPageSelected matches
	 * the ViewPager page.
	 */
	private void initViewGridadapter(Context context, View view, List<Gift> subList, Giftlistener giftlistener) {
		GridView gridView = (GridView) view.findViewById(R.id.gridview);
		GiftItemAdapter adapter = new GiftItemAdapter(context, subList, giftlistener);
		list_adapter.add(adapter);
		gridView.setAdapter(adapter);
	}

	/**
	 * Reads the screen size and then builds the quantity popup from the context field set by the
	 * constructor.
	 */
	public void initPopWindow(Context context) {
		
		getScreenSize();
		initPopWindow();
	}
	
	private void initPopWindow() {
		bottomPopWindowListView = View.inflate(context, R.layout.dialog_mycard, null);
		initPopView(bottomPopWindowListView);
		// Stores the measured popup size in myMsgHeight and myMsgWidth.
		getMeasuMsgSpecSize(bottomPopWindowListView);
		initViews(bottomPopWindowListView);
	}
	
	private void initViews(View view) {
		ListView mListView = (ListView) view.findViewById(R.id.gift_list);
		// The preset list is filled only when viewList is not null; the popup window itself is
		// created in either case.
		if (viewList != null) {
			mListView.setVisibility(View.VISIBLE);
			mListView.setAdapter(new GiftNumberAdapter());
			setItemClick(mListView);
		}
		
		createGiftNumberChoosePopWindow();
	}
	
	private PopupWindow createGiftNumberChoosePopWindow() {
		popupWindow = new PopupWindow(bottomPopWindowListView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());// 位于弹窗外点击消失
		popupWindow.setOutsideTouchable(true);
		int[] location = new int[2];
		ll_number_gift.getLocationOnScreen(location);
		return popupWindow;
	}
	
	private void getMeasuMsgSpecSize(View view) {
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		view.measure(w, h);
		myMsgHeight = view.getMeasuredHeight();
		myMsgWidth = view.getMeasuredWidth();
	}
	
	private void getMeasuNumberSpecSize(View view) {
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		view.measure(w, h);
		myNumberHeight = view.getMeasuredHeight();
		myNumberWidth = view.getMeasuredWidth();
	}
	
	private void getScreenSize() {
		// Throws ClassCastException if the stored context is not an Activity.
		Display mDisplay = ((Activity) context).getWindowManager().getDefaultDisplay();
		w = mDisplay.getWidth();
		h = mDisplay.getHeight();
	}
	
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

	public void setIntegal(int integal) {
		if (tv_integal != null) {
			tv_integal.setText("我的金币:  " + integal + "");
		}
	}
	
	/**
	 * Returns "" for empty input. When the TextView is hidden (free-typed mode), it returns the
	 * EditText text instead of str.
	 */
	private String getGiftNumber(String str) {
		if (!TextUtils.isEmpty(str)) {
			if (id_gift_number_tv.getVisibility() == View.GONE) {
				return id_gift_number_et.getText().toString();
			}
			return str;
		}
		return "";
	}
	
	private void setItemClick(ListView mListView) {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the "other quantity" row that GiftNumberAdapter puts first, so
				// preset entries are at position - 1 in viewList.
				if (position == 0) {
					// The EditText is still hidden at this point, so enabling the buttons doesn't
					// reset its text; the text is set to "1" explicitly below.
					jedgeAdd_subtract_Pic(false);
					closePopWindow();
					flag = true;
					id_gift_number_et.setVisibility(View.VISIBLE);
					id_gift_number_tv.setVisibility(View.GONE);
					id_gift_number_et.setText("1");
					id_gift_number_et.setSelection(id_gift_number_et.getText().length());
					// While typing, the quantity row ignores taps, so the popup can't reopen;
					// tapping a paid gift restores the listener.
					ll_number_gift.setOnClickListener(null);
					openKeyBord(id_gift_number_et);
				} else {
					id_gift_number_et.setVisibility(View.GONE);
					id_gift_number_tv.setVisibility(View.VISIBLE);
					jedgeAdd_subtract_Pic(false);
					// The TextView was made visible above, so getGiftNumber returns the preset's
					// own number; picking the entry at viewList index 2 with num "188" sets
					// listNumber to "188".
					listNumber = getGiftNumber(viewList.get(position - 1).getNum());
					id_gift_number_tv.setText(listNumber);
					closePopWindow();
					KeyBoardUtils.closeKeybord(id_gift_number_et, context);
					flag = false;
				}
			}
		});
	}
	
	//打开键盘
	private void openKeyBord(EditText mEditText) {
		// Shows the soft keyboard for the EditText and also toggles soft input, then asks for
		// focus.
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(mEditText, InputMethodManager.HIDE_NOT_ALWAYS);
		imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS,
				InputMethodManager.HIDE_IMPLICIT_ONLY);
		mEditText.requestFocus(id_gift_number_et.getText().length());
		Log.i("infos", "KeyBoardUtils.openKeyBord  --- >");
	}
	
	/**
	 * onclickItemGive receives the selected gift, the parsed count and the sheet, which stays
	 * open, so the receiver decides whether to dismiss it. onclickItemGoto runs after the sheet
	 * has already been dismissed.
	 */
	public interface Giftlistener {
		void onclickItemGive(Gift gift,int number,BottomView bv);
		void onclickItemGoto();
	}

	/**
	 * 获取当前的viewpager是第几页
	 */
	int pageItem = 0;
	/**
	 * Dot indicator containers in page order, indexed by pageItem and the ViewPager position.
	 */
	ArrayList<LinearLayout> image_list = new ArrayList<>();
	ArrayList<View> list = new ArrayList<>();//当前的页卡
	/**
	 * One GiftItemAdapter per page, in page order.
	 */
	ArrayList<GiftItemAdapter> list_adapter = new ArrayList<>();

	// 轮询
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Locks on the same map that dealCountDown locks when it registers or removes
			// countdown views.
			synchronized (textViews) {
				for (Map.Entry<TextView, Integer> entry : textViews.entrySet()) {
					// Redraws each registered TextView from its gift id's last-send time; dealTime
					// yields "" once the cooldown has passed or when no time is recorded.
					entry.getKey().setText(dealTime(free_gift_last_send_map.get(entry.getValue())));
				}
			}
			handler.postDelayed(this, 1000);
		}
	};


	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Add branch. In typed mode it starts from the EditText, otherwise from listNumber.
		// listNumber ends equal to the shown value: from "5" the view shows 6, number becomes 7,
		// and listNumber is "6". parseInt throws on text that is not an integer.
		if (id == R.id.id_gift_add_iv) {
			//TextView与EditText切换
			if (id_gift_number_et.getVisibility() == View.VISIBLE) {
				String str = id_gift_number_et.getText().toString();
				if (!TextUtils.isEmpty(str)) {
					int number = Integer.parseInt(str);
					number += 1;
					id_gift_number_et.setText(number+"");
					id_gift_number_et.setSelection(id_gift_number_et.length());
					number += 1;
					listNumber = number - 1 + "";
				}
			} else if (!TextUtils.isEmpty(listNumber)) {
				int number = Integer.parseInt(listNumber);
				number +=1;
				id_gift_number_tv.setText(number+"");
				number += 1;
				listNumber = number - 1 + "";
			}
		} else if (id == R.id.id_gift_subtract_iv) {
			//TextView与EditText切换
			if (id_gift_number_et.getVisibility() == View.VISIBLE) {
				String str = id_gift_number_et.getText().toString();
				if (!TextUtils.isEmpty(str)) {
					int number = Integer.parseInt(str);
					// Subtract stops at 1, so "1" stays "1". From "3" the view shows 2, number
					// drops to 1, and listNumber is stored as "2".
					if (number > 1) {
						number -= 1;
						id_gift_number_et.setText(number+"");
						id_gift_number_et.setSelection(id_gift_number_et.length());
						number -= 1;
						listNumber = number + 1 + "";
					}
				}
			} else if (!TextUtils.isEmpty(listNumber)) {
				int number = Integer.parseInt(listNumber);
				if (number > 1) {
					number -=1;
					id_gift_number_tv.setText(number+"");
					number -= 1;
					listNumber = number + 1 + "";
				}
			}
		} else if (id == R.id.tv_give_gift) {
			// 赠送礼物
			if (gift != null) {
				//TextView与EditText切换
				if (id_gift_number_tv.getVisibility() == View.GONE) {
					// In typed mode the EditText text becomes the count; zero or a negative value
					// shows a toast and returns before anything is sent.
					listNumber = id_gift_number_et.getText().toString();
					if (!TextUtils.isEmpty(listNumber)) {
						int num = Integer.parseInt(listNumber);
						if (num <= 0) {
							ToastUtil.makeText(context, "礼品数至少为1！", Toast.LENGTH_SHORT).show();
							return;
						}
					}
				}
				// Empty text leaves listNumber "", and then nothing is sent.
				if (!TextUtils.isEmpty(listNumber)) {
					int number = Integer.parseInt(listNumber);
					giftlistener.onclickItemGive(gift,number,bv);
				}
			}
			// Hides the keyboard whenever typed mode was entered, even if nothing was sent.
			if (flag) {
				KeyBoardUtils.closeKeybord(id_gift_number_et, context);
			}
		} else if (id == R.id.ll_number_gift) {
			// The quantity row toggles the preset popup.
			showPopMyMessage();
		}
	}

	private void closePopWindow() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
	
	/**
	 * Dismisses the popup if it is showing, otherwise shows it at the bottom-left of the window
	 * offset by the converted EXTRA values. Any exception thrown is printed and swallowed, so the
	 * tap then has no effect.
	 */
	private void showPopMyMessage() {
		try {
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			} else {
				int dY = AndroidUtil.dip2px(context, EXTRA_HEIGHT);
				int dX = AndroidUtil.dip2px(context, EXTRA_WIDTH - 20);
				popupWindow.showAtLocation(ll_number_gift, Gravity.LEFT|Gravity.BOTTOM, dX, dY);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Runs when a gift cell is tapped. A free gift forces the count to 1, leaves typed mode, and
	 * disables the quantity row and buttons with gray text. A paid gift enables the row and
	 * buttons and shows the count in orange.
	 */
	private void coinLessYhanZreo() {
		if (gift.getIntegral() <= 0) {
			KeyBoardUtils.closeKeybord(id_gift_number_et, context);
			//TextView与EditText切换
			id_gift_number_et.setVisibility(View.GONE);
			id_gift_number_tv.setVisibility(View.VISIBLE);
			ll_number_gift.setOnClickListener(null);
			
			jedgeAdd_subtract_Pic(true);
			if (id_gift_number_tv.getVisibility() == View.GONE) {
				id_gift_number_et.setText("1");
			} else {
				id_gift_number_tv.setText("1");
			}
			
			listNumber = "1";
			id_gift_number_tv.setTextColor(context.getResources().getColor(R.color.gary));
		} else {
			ll_number_gift.setOnClickListener(this);
			jedgeAdd_subtract_Pic(false);
			id_gift_number_tv.setTextColor(context.getResources().getColor(R.color._orange));
		}
	}
	
	/**
	 * true disables plus and minus with gray icons; false enables them and, when the EditText is
	 * visible, resets it to "1".
	 */
	private void jedgeAdd_subtract_Pic(boolean isShow) {
		//TextView与EditText切换
		if (isShow) {
			id_gift_add_iv.setOnClickListener(null);
			id_gift_subtract_iv.setOnClickListener(null);
			id_gift_subtract_iv.setBackgroundResource(R.drawable.id_gift_subtract_gray);
			id_gift_add_iv.setBackgroundResource(R.drawable.id_gift_add_gray);
		} else {
			if (id_gift_number_et.getVisibility() == View.VISIBLE) {
				id_gift_number_et.setText("1");
			}
			id_gift_add_iv.setOnClickListener(this);
			id_gift_subtract_iv.setOnClickListener(this);
			id_gift_subtract_iv.setBackgroundResource(R.drawable.id_gift_subtract);
			id_gift_add_iv.setBackgroundResource(R.drawable.id_gift_add);
 		}
	}

	/**
	 * Pages are views inflated in advance. instantiateItem adds the view and returns it as its own
	 * key, which is why isViewFromObject compares by identity.
	 */
	public class MyPagerAdapter extends PagerAdapter {

		/**
		 * 界面列表
		 */
		public List<View> mListViews;
		public MyPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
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
	 * Grid adapter for one page of up to eight gifts; ll_item_temp remembers the highlighted cell
	 * on this page only.
	 */
	public class GiftItemAdapter extends BaseAdapter {

		List<Gift> list;
		LinearLayout ll_item_temp;
		int mCount  = 0;

		class ViewHolder {
			ImageView iv;
			TextView tv_name;
			TextView tv_number;
			TextView count_down_time;
			LinearLayout ll_item;
			ImageButton iv_coin;
		}

		Context context;
		Giftlistener giftlistener;

		public GiftItemAdapter(Context context, List<Gift> list, Giftlistener giftlistener) {
			this.context = context;
			this.list = list;
			Log.i("ttt", "htmk-==json:" + JSON.toJSONString(list));
			this.giftlistener = giftlistener;
		}

		public int getCount() {
			return list == null ? 0 : list.size();
		}

		public Object getItem(int paramInt) {
			return list.get(paramInt);
		}

		public long getItemId(int paramInt) {
			return paramInt;
		}

		public View getView(int paramInt, View view, ViewGroup paramViewGroup) {
			ViewHolder holder;
			Log.i("ttt", "htmk-=paramInt=" + paramInt+"  paramViewGroup.getChildCount() "+paramViewGroup.getChildCount());
			if (view == null) {
				holder = new ViewHolder();
				view = LayoutInflater.from(context).inflate(R.layout.item_give_gift, null);
				holder.iv = (ImageView) view.findViewById(R.id.iv_url);
				holder.count_down_time = (TextView) view.findViewById(R.id.count_down_time);
				holder.tv_name = (TextView) view.findViewById(R.id.tv_title);
				holder.tv_number = (TextView) view.findViewById(R.id.tv_coin);
				holder.ll_item = (LinearLayout) view.findViewById(R.id.ll_item);
				holder.iv_coin = (ImageButton) view.findViewById(R.id.iv_coin);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			// Kept final so the cell's click listener selects exactly this gift.
			final Gift gift = list.get(paramInt);


			GlideImageLoaderUtils.squarePandaImageLoader(context,gift.getPic_url(),holder.iv);
			
			holder.tv_name.setText(gift.getName());

			// Free gifts are labelled as such and hide the coin icon.
			if (gift.getIntegral() <= 0) {
				holder.tv_number.setText("免费");
				holder.iv_coin.setVisibility(View.GONE);
			} else {
				holder.tv_number.setText(gift.getIntegral() + "");
				holder.iv_coin.setVisibility(View.VISIBLE);
			}
			// Rows are recycled, so a paid gift's call removes the reused TextView from the
			// countdown map and stops it showing another gift's timer.
			dealCountDown(holder.count_down_time, gift);
			final ViewHolder holder1 = holder;
			holder.ll_item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap highlights the cell, closes the popup, makes this the selected gift,
					// updates the quantity controls, and then clears the previous highlight on the
					// same page.
					v.setBackgroundResource(R.drawable.background_item_give_gift);
					closePopWindow();
					// give_gift
					BottomViewGiftUtil.this.gift = gift;
					coinLessYhanZreo();
					if (ll_item_temp != null && ll_item_temp != v) {
						Log.i("ttt", "k_test -==ll_item_temp:" + ll_item_temp);
						ll_item_temp.setBackgroundColor(Color.parseColor("#00000000"));
					}
					ll_item_temp = holder1.ll_item;
				}
			});
			// The selection background is set only when the grid's current child count equals this
			// position, that is, when the row is being appended in order; other calls keep the
			// recycled view's background.
			if (paramViewGroup.getChildCount() == paramInt) {
				// Compares by gift id, so when the sheet opens, the first cell of page 0
				// (list_json.get(0)) is highlighted.
				if (BottomViewGiftUtil.this.gift != null && BottomViewGiftUtil.this.gift.getGift_id() == gift.getGift_id()) {
					// 选中
					ll_item_temp = holder.ll_item;
					holder.ll_item.setBackgroundResource(R.drawable.background_item_give_gift);
				} else {
					// 未选中
					holder.ll_item.setBackgroundColor(Color.parseColor("#00000000"));
				}
			}

			return view;
		}

		/**
		 * Relies on Gift equality through contains. When the selected gift is on another page, it
		 * clears this page's highlight, so at most one page shows a selection after a swipe.
		 */
		void changebackground() {
			if (!list.contains(BottomViewGiftUtil.this.gift)) {
				if (ll_item_temp != null)
					ll_item_temp.setBackgroundColor(Color.parseColor("#00000000"));
			}

		}
	}

	/**
	 * Maps each visible countdown TextView to its gift id for the polling runnable; access is
	 * synchronized on the map itself.
	 */
	Map<TextView, Integer> textViews = new HashMap<>();

	/**
	 * For a free gift, seeds the last-send time with Command.joinChannelTime when none is recorded
	 * or the recorded one is earlier, so the cooldown counts from whichever is later. With a 40 s
	 * interval, joining at T shows a falling count until T+40 s.
	 */
	public void dealCountDown(TextView textView, Gift gift) {
		if (gift.getIntegral() <= 0) {
			// 如果礼物是免费礼物
			if (free_gift_last_send_map.get(gift.getGift_id()) == null ||
					free_gift_last_send_map.get(gift.getGift_id()) < Command.joinChannelTime) {
				free_gift_last_send_map.put(gift.getGift_id(), Command.joinChannelTime);
			}
			synchronized (textViews) {
				textViews.put(textView, gift.getGift_id());
			}
			textView.setText(dealTime(free_gift_last_send_map.get(gift.getGift_id())));
		} else {
			synchronized (textViews) {
				textViews.remove(textView);
			}
		}
	}
	//处理时间，显示剩余时间格式
	private String dealTime(Long time) {

		// Returns "" for a null time, a time not in the past, or an elapsed interval. With a 40 s
		// interval and 12.5 s elapsed, 12500/1000 = 12, giving "28s".
		String s = "";
		if (time == null) {
			return s;
		} else {
			long now = System.currentTimeMillis();
			if (now - time > 0 && (now - time) < free_gift_interval * 1000)
				return (free_gift_interval - (now - time) / 1000) + "s";
		}
		return s;
	}
	/**
	 * Static, so recorded send times outlive the sheet, and reopening it resumes the same
	 * cooldowns.
	 */
	static Map<Integer, Long> free_gift_last_send_map = new HashMap<>();
	/**
	 * Default cooldown in seconds, used until room data supplies one.
	 */
	static int free_gift_interval = 40;

	/**
	 * Overwrites the stored time for the gift without comparing it with the existing one; the
	 * countdown reads it on its next tick.
	 */
	public static void updateLastTime(int gift_id,long time) {
		free_gift_last_send_map.put(gift_id,time);
	}
	/**
	 * 判断能否赠送礼物
	 * @param gift 礼品对象
	 * @return 剩余等待秒数，0 表示可以赠送
	 */
	public int canGiveFreeGift(Gift gift) {
		int free_left_sed;
		long last_time;
		// Paid gifts never wait.
		if (gift.getIntegral() > 0) {
			// 如果礼物不是免费礼物
			return 0;
		}
		// Uses the later of the join time and the recorded send time, like dealCountDown, but
		// without writing to the map.
		if (free_gift_last_send_map.get(gift.getGift_id()) == null ||
				free_gift_last_send_map.get(gift.getGift_id()) < Command.joinChannelTime) {
			last_time = Command.joinChannelTime;
		} else {
			last_time = free_gift_last_send_map.get(gift.getGift_id());
		}
		free_left_sed = 0;
		long now = System.currentTimeMillis();
		// Remaining whole seconds: with a 40 s interval and 39.9 s elapsed, 40 - 39 = 1. Returns 0
		// once the full interval has passed or when the base time is not in the past.
		if (now - last_time > 0 && (now - last_time) < free_gift_interval * 1000) {
			free_left_sed = (int) (free_gift_interval - (now - last_time) / 1000);
		}
		return free_left_sed;
	}

	/**
	 * Row 0 is always the "other quantity" entry and presets follow, shifted by one, so the count
	 * is viewList.size() + 1, which is also 1 when viewList is empty.
	 */
	private class GiftNumberAdapter extends BaseAdapter{

		@Override
		public int getCount() {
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
			GiftNumberHolder mGiftNumberHolder = null;
			if (convertView == null) {
				mGiftNumberHolder = new GiftNumberHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.gift_number_item, null);
				mGiftNumberHolder.tv_gift_number_josn = (TextView) convertView.findViewById(R.id.tv_gift_number_josn);
				mGiftNumberHolder.tv_gift_implication_josn = (TextView) convertView.findViewById(R.id.tv_gift_implication_josn);
				mGiftNumberHolder. view_line = convertView.findViewById(R.id.view_line);
				convertView.setTag(mGiftNumberHolder);
			} else {
				mGiftNumberHolder = (GiftNumberHolder) convertView.getTag();
			}
			
			if (position == 0) {
				mGiftNumberHolder.tv_gift_number_josn.setText("");
				mGiftNumberHolder.tv_gift_implication_josn.setText("其他数量");
			} else {
				int pos = position - 1;
				GiftViewEntity.GiftVieItemwEntity mGiftViewEntity = viewList.get(pos);
				mGiftNumberHolder.tv_gift_number_josn.setText(mGiftViewEntity.getNum());
				mGiftNumberHolder.tv_gift_implication_josn.setText(mGiftViewEntity.getContent());
				// Hides the divider under the last preset row only.
				if (pos == viewList.size() - 1) {
					mGiftNumberHolder.view_line.setVisibility(View.GONE);
				} else {
					mGiftNumberHolder.view_line.setVisibility(View.VISIBLE);
				}
			}
			
			return convertView;
		}
		
	}
	
	/**
	 * Caches the number, meaning and divider views of a quantity row in the row's tag.
	 */
	class GiftNumberHolder {
		TextView tv_gift_number_josn;
		TextView tv_gift_implication_josn;
		View view_line;
	}
}
