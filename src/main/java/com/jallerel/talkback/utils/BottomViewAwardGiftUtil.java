/*
 * Shows a bottom sheet where the user picks a gift from pages of up to eight items and a quantity,
 * then hands both to an AwardGiftlistener when the give button is tapped. The constructor builds
 * the sheet, its paged grid and dot indicators first, then the quantity popup, whose list offers
 * an "other" row for typing a number plus preset quantities from viewList. One shared onClick
 * dispatches by view id, and the plus, minus and popup controls are only wired up after a paid
 * gift is tapped. Free gifts show a cooldown countdown that a Handler runnable refreshes every
 * second from a static map of last-send times, and the loop is stopped when the sheet is
 * dismissed.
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

public class BottomViewAwardGiftUtil implements View.OnClickListener{
	/**
	 * Offsets in dip used by showPopMyMessage; the width is halved there, so the popup sits 20 dip
	 * from the left and 30 dip from the bottom.
	 */
	private static final int EXTRA_WIDTH = 40;
	private static final int EXTRA_HEIGHT = 30;
	private static final String TAG = BottomViewAwardGiftUtil.class.getSimpleName();
	BottomView bv;
	Handler handler;
	LayoutInflater inflater;
	LinearLayout ll_point;
	WrapContentHeightViewPager viewpager;
	TextView tv_integal,tv_give_gift;
	private TextView id_gift_number_tv;
	/**
	 * One dot indicator per page, indexed the same as the pager pages.
	 */
	ArrayList<LinearLayout> image_list = new ArrayList<LinearLayout>();
	/**
	 * Page views handed to MyPagerAdapter, one GridView layout per group of eight gifts.
	 */
	ArrayList<View> list = new ArrayList<View>();
	/**
	 * One grid adapter per page in page order, so onPageSelected can look up the adapter by page
	 * index.
	 */
	ArrayList<GiftItemAdapter> list_adapter = new ArrayList<GiftItemAdapter>();
	/**
	 * Index of the dot currently drawn as selected; onPageSelected resets it before moving the
	 * highlight.
	 */
	int pageItem= 0;
	/**
	 * Starts as the first gift and is replaced when a grid item is tapped; the give button reads
	 * it.
	 */
	Gift gift;//记录当前选取的礼物
	private PopupWindow popupWindow;
	private View bottomPopWindowListView;

	private LinearLayout ll_number_gift;
	/**
	 * w and h hold the screen size; the myMsg and myNumber fields hold the measured natural sizes
	 * of the popup and the quantity area.
	 */
	private int w, h;
	private int myMsgWidth;
	private int myMsgHeight;
	private int myNumberWidth;
	private int myNumberHeight;
	private EditText id_gift_number_et;
	/**
	 * Quantity as text, starting at "1"; preset picks, plus/minus and the give button update it,
	 * and an empty value makes the give button send nothing.
	 */
	private String listNumber ="1";

	private ImageView id_gift_subtract_iv;

	private ImageView id_gift_add_iv;

	private Context context;
	private List<GiftViewEntity.GiftVieItemwEntity> viewList;

	private AwardGiftlistener giftlistener;
	/**
	 * True while the typed-quantity EditText is in use, so giving also closes the keyboard.
	 */
	private boolean flag = false;

	public BottomViewAwardGiftUtil() {
	}

	/**
	 * The order matters: the sheet must exist before initPopWindow, because the popup code reads
	 * ll_number_gift; the context must be an Activity, since getScreenSize casts it.
	 */
	public BottomViewAwardGiftUtil(Context context, Handler handler, List<GiftViewEntity.GiftVieItemwEntity> viewList, List<Gift> list, final AwardGiftlistener giftlistener) {
		this.context = context;
		this.handler = handler;
		this.viewList = viewList;
		getGiftBottomView(context, list, giftlistener);
		initPopWindow(context);
	}

	/**
	 * Needs a non-empty gift list, because the first gift becomes the default selection. The sheet
	 * is shown at once with the quantity controls gray and without listeners, and the one-second
	 * countdown loop is started at the end.
	 */
	public void getGiftBottomView(Context context, List<Gift> list, final AwardGiftlistener giftlistener) {
		this.giftlistener = giftlistener;
		if (TalkOP.getInstance(context.getApplicationContext()).getRoomData()!=null) {
			// Replaces the static default cooldown with the room's value when room data is
			// available.
			free_gift_interval = TalkOP.getInstance(context.getApplicationContext()).getRoomData().getFree_gift_interval();
		}
		gift = list.get(0);
		bv=new BottomView(context,  R.style.BottomViewTheme_Defalut, R.layout.bottom_view_gift);
		bv.setAnimation(R.style.BottomToTopAnim);
		bv.showBottomView(true);
		bv.setOnDismissListenrer(new DialogInterface.OnDismissListener() {
			@Override public void onDismiss(DialogInterface dialog) {
				// The runnable reposts itself, so removing it here is the only thing that ends the
				// refresh loop.
				handler.removeCallbacks(runnable);
			}
		});
		tv_integal = (TextView) bv.getView().findViewById(R.id.tv_integal);
		tv_integal.setVisibility(View.GONE);
		id_gift_number_tv = (TextView) bv.getView().findViewById(R.id.id_gift_number_tv);
		id_gift_subtract_iv = (ImageView) bv.getView().findViewById(R.id.id_gift_subtract_iv);
		ll_number_gift = (LinearLayout) bv.getView().findViewById(R.id.ll_number_gift);
		// Quantity controls start disabled; coinLessYhanZreo enables them once a paid gift is
		// tapped.
		id_gift_subtract_iv.setOnClickListener(null);
		id_gift_subtract_iv.setBackgroundResource(R.drawable.id_gift_subtract_gray);
		id_gift_number_et =  (EditText) bv.getView().findViewById(R.id.id_gift_number_et);
		id_gift_number_et.setVisibility(View.GONE);
		id_gift_number_tv.setTextColor(context.getResources().getColor(R.color.gary));
		ll_number_gift.setOnClickListener(null);
		getMeasuNumberSpecSize(ll_number_gift);
		id_gift_add_iv = (ImageView) bv.getView().findViewById(R.id.id_gift_add_iv);
		id_gift_add_iv.setOnClickListener(null);
		id_gift_add_iv.setBackgroundResource(R.drawable.id_gift_add_gray);
		tv_give_gift = (TextView) bv.getView().findViewById(R.id.tv_give_gift);
		tv_give_gift.setText("求打赏");
		tv_give_gift.setOnClickListener(BottomViewAwardGiftUtil.this);
		ll_point = (LinearLayout) bv.getView().findViewById(R.id.ll_print);
		viewpager = (WrapContentHeightViewPager) bv.getView().findViewById(R.id.viewpager);
		viewpager.setLineNum(2);
		inflater= LayoutInflater.from(context);
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override public void onPageSelected(int arg0) {
				// Clears the highlight on the new page if the selected gift is not on it, then
				// moves the dot from the old page to the new one.
				list_adapter.get(arg0).changebackground();
				image_list.get(pageItem).findViewById(R.id.iv).setBackgroundResource(R.drawable.icon_print_100);
				image_list.get(arg0).findViewById(R.id.iv).setBackgroundResource(R.drawable.icon_print_110);
				pageItem = arg0;
			}
			@Override public void onPageScrolled(int arg0, float arg1, int arg2) {}
			@Override public void onPageScrollStateChanged(int arg0) {}
		});

		ll_point.removeAllViews();
		this.list.clear();
		// Page count is (n-1)/8+1: 17 gifts give 16/8+1 = 3 pages, and 8 gifts give 1 page.
		for (int i = 0; i < (list.size()-1)/8 + 1; i++) {
			LinearLayout point = (LinearLayout) inflater.inflate(R.layout.layout_point, null);
			ImageView point_iv = (ImageView) point.findViewById(R.id.iv);
			if(i == 0){
				point_iv.setBackgroundResource(R.drawable.icon_print_110);
			}else{
				point_iv.setBackgroundResource(R.drawable.icon_print_100);
			}
			ll_point.addView(point);
			image_list.add(point);

			View view = inflater.inflate(R.layout.gridview_gift_view, null);
			// Slices up to eight gifts per page; for 17 gifts, page 2 covers indices 16 to
			// min(24,17), so just one gift.
			List<Gift>  list_tmp = list.subList(i*8, ((i*8)+8) > list.size() ? list.size() :((i*8)+8));
			initViewGridadapter(context, view, list_tmp, giftlistener);
			this.list.add(view);
		}
		viewpager.setAdapter(new MyPagerAdapter(this.list));
		// First countdown tick runs one second after the sheet is built.
		handler.postDelayed(runnable, 1000);
	}

	/**
	 * Registers the adapter in list_adapter before it is attached, keeping its index equal to the
	 * page index.
	 */
	private void initViewGridadapter(Context context, View view, List<Gift> list, AwardGiftlistener giftlistener) {
		GridView gv = (GridView) view.findViewById(R.id.gridview);
		GiftItemAdapter ga = new GiftItemAdapter(context, list, giftlistener);
		list_adapter.add(ga);
		gv.setAdapter(ga);
	}

	public void initPopWindow(Context context) {
		getScreenSize();

		initPopWindow();

	}

	/**
	 * Inflates the quantity popup, wires its fixed quantity views, measures it, then fills its
	 * list and creates the PopupWindow.
	 */
	private void initPopWindow() {
		bottomPopWindowListView = View.inflate(context, R.layout.dialog_mycard, null);

		initPopView(bottomPopWindowListView);

		getMeasuMsgSpecSize(bottomPopWindowListView);

		initViews(bottomPopWindowListView);
	}

	private void initViews(View bottomPopWindowListView) {

		ListView mListView = (ListView) bottomPopWindowListView.findViewById(R.id.gift_list);
		// The preset list is only filled and made visible when viewList is non-null.
		if (viewList != null) {
			mListView.setVisibility(View.VISIBLE);
			mListView.setAdapter(new GiftNumberAdapter());
			setItemClick(mListView);
		}
		createGiftNumberChoosePopWindow();
	}

	/**
	 * A focusable, outside-touchable window with a background drawable, so tapping outside closes
	 * it.
	 */
	private PopupWindow createGiftNumberChoosePopWindow() {
		popupWindow = new PopupWindow(bottomPopWindowListView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		int[] location = new int[2];
		ll_number_gift.getLocationOnScreen(location);
		return popupWindow;
	}

	/**
	 * UNSPECIFIED specs let the view report its natural size, which is stored in myMsgWidth and
	 * myMsgHeight.
	 */
	private void getMeasuMsgSpecSize(View popView) {
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		popView.measure(w, h);
		myMsgHeight = popView.getMeasuredHeight();
		myMsgWidth = popView.getMeasuredWidth();
	}

	/**
	 * Same measuring for the quantity area, stored in myNumberWidth and myNumberHeight.
	 */
	private void getMeasuNumberSpecSize(View popView) {
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		popView.measure(w, h);
		myNumberHeight = popView.getMeasuredHeight();
		myNumberWidth = popView.getMeasuredWidth();
	}

	private void getScreenSize() {
		// 获取屏幕尺寸
		Display mDisplay = ((Activity) context).getWindowManager().getDefaultDisplay();
		w = mDisplay.getWidth();
		h = mDisplay.getHeight();
	}
	/**
	 * Sets this class as the click listener for the "other" view and each fixed quantity view in
	 * the popup layout.
	 */
	private void initPopView(View popView) {
		View mTv_other_number = popView.findViewById(R.id.other_numer);
		mTv_other_number.setOnClickListener(this);
		View mTv_1314 = popView.findViewById(R.id.dialog_number_1314);
		mTv_1314.setOnClickListener(this);
		View mTv_520 = popView.findViewById(R.id.dialog_number_520);
		mTv_520.setOnClickListener(this);
		View mTv_188 = popView.findViewById(R.id.dialog_number_188);
		mTv_188.setOnClickListener(this);
		View mTv_66 = popView.findViewById(R.id.dialog_number_66);
		mTv_66.setOnClickListener(this);
		View mTv_30 = popView.findViewById(R.id.dialog_number_30);
		mTv_30.setOnClickListener(this);
		View mTv_10 = popView.findViewById(R.id.dialog_number_10);
		mTv_10.setOnClickListener(this);
		View mTv_1 = popView.findViewById(R.id.dialog_number_1);
		mTv_1.setOnClickListener(this);
	}

	/**
	 * Only sets text; tv_integal is hidden when the sheet is built.
	 */
	public void setIntegal(int integal) {
		if(tv_integal!=null)
			tv_integal.setText("我的金币:  " + integal);
	}

	/**
	 * Returns the EditText contents while the text view is hidden, otherwise num; an empty num
	 * gives "".
	 */
	private String getGiftNumber(String num) {
		if(!TextUtils.isEmpty(num)){
			if(id_gift_number_tv.getVisibility() == View.GONE){
				return id_gift_number_et.getText().toString();
			}
			return num;
		}
		return "";
	}

	/**
	 * Row 0 is the "other quantity" row, and row n maps to viewList[n-1], matching
	 * GiftNumberAdapter's layout.
	 */
	private void setItemClick(ListView listView) {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Switches to typed input: enables plus/minus, shows the EditText reset to "1"
				// with the cursor at the end, and opens the keyboard.
				if(position == 0){
					jedgeAdd_subtract_Pic(false);
					closePopWindow();
					flag = true;
					id_gift_number_et.setVisibility(View.VISIBLE);
					id_gift_number_tv.setVisibility(View.GONE);
					id_gift_number_et.setText("1");
					id_gift_number_et.setSelection(id_gift_number_et.getText().length());
					ll_number_gift.setOnClickListener(null);
					openKeyBord(id_gift_number_et);
				} else {
					// A preset row shows the fixed text view, stores the preset number in
					// listNumber and closes the keyboard.
					id_gift_number_et.setVisibility(View.GONE);
					id_gift_number_tv.setVisibility(View.VISIBLE);
					jedgeAdd_subtract_Pic(false);
					listNumber = getGiftNumber(viewList.get(position-1).getNum());
					id_gift_number_tv.setText(listNumber);
					closePopWindow();
					KeyBoardUtils.closeKeybord(id_gift_number_et, context);
					flag = false;
				}
			}
		});
	}

	/**
	 * Forces the soft keyboard up and then requests focus on the field.
	 */
	private void openKeyBord(EditText id_gift_number_et){
 		InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
 		imm.showSoftInput(id_gift_number_et, InputMethodManager.SHOW_FORCED);
 		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY );
 		id_gift_number_et.requestFocus(id_gift_number_et.getText().length());
 		Log.i("infos","KeyBoardUtils.openKeyBord  --- >");
		
	}

	 class GiftNumberHolder{
		TextView tv_gift_number_josn;
		TextView tv_gift_implication_josn;
		View view_line;
	}

	private class GiftNumberAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Adds one row for "other quantity" ahead of the presets, so an empty viewList still
			// shows that one row.
			return viewList.size() == 0 ? 1 :viewList.size() + 1;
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
			GiftNumberHolder holder;
			if (convertView == null) {
				holder = new GiftNumberHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.gift_number_item, null);
				holder.tv_gift_number_josn = (TextView)convertView.findViewById(
						R.id.tv_gift_number_josn);
				holder.tv_gift_implication_josn = (TextView)convertView.findViewById(
						R.id.tv_gift_implication_josn);
				holder.view_line = convertView.findViewById(R.id.view_line);
				convertView.setTag(holder);
			} else {
				holder = (GiftNumberHolder) convertView.getTag();
			}
			// Row 0 has no number; among the preset rows, only the last hides its divider line.
			if (position == 0) {
				holder.tv_gift_number_josn.setText("");
				holder.tv_gift_implication_josn.setText("其他数量");
			} else {
				int pos = position - 1;
				GiftViewEntity.GiftVieItemwEntity dialogEntity = viewList.get(pos);
				holder.tv_gift_number_josn.setText(dialogEntity.getNum());
				holder.tv_gift_implication_josn.setText(dialogEntity.getContent());
				if (pos == viewList.size() - 1) {
					holder.view_line.setVisibility(View.GONE);
				} else {
					holder.view_line.setVisibility(View.VISIBLE);
				}
			}

			return convertView;
		}

	}

	@Override
	public void onClick(View v) {
		// Dispatches on view id; plus, minus and the quantity area only reach this code while
		// their listeners are set by jedgeAdd_subtract_Pic(false) or coinLessYhanZreo.
		int id = v.getId();
		// Increments whichever field is visible: with listNumber "5", the text shows "6" and
		// listNumber becomes "6", because the post-increment returns the value before it is bumped
		// again.
		if (id == R.id.id_gift_add_iv) {  //++
			if (id_gift_number_et.getVisibility() == View.VISIBLE){
				String text =  id_gift_number_et.getText().toString();
				if(!TextUtils.isEmpty(text)){
					int number = Integer.parseInt(text);
					number ++;
					id_gift_number_et.setText(number+"");
					id_gift_number_et.setSelection(id_gift_number_et.length());
					listNumber =(number++)+"";
				}
			} else {
				if(!TextUtils.isEmpty(listNumber)){
					int number = Integer.parseInt(listNumber);
					number ++;
					id_gift_number_tv.setText(number+"");
					listNumber =(number++)+"";
				}
			}
		} else if (id == R.id.id_gift_subtract_iv) {
			if (id_gift_number_et.getVisibility() == View.VISIBLE){
				String text =  id_gift_number_et.getText().toString();
				if(!TextUtils.isEmpty(text)){
					int number = Integer.parseInt(text);
					if(number>1){
						number --;
						id_gift_number_et.setText(number+"");
						id_gift_number_et.setSelection(id_gift_number_et.length());
						listNumber =(number--)+"";
					}
				}
			} else {
				if(!TextUtils.isEmpty(listNumber)){
					int number = Integer.parseInt(listNumber);
					if(number>1){
						number --;
						id_gift_number_tv.setText(number+"");
						listNumber =(number--)+"";
					}
				}
			}
		} else if (id == R.id.tv_give_gift) {
			if(gift!=null){
				if(id_gift_number_tv.getVisibility() == View.GONE){  //editText
					listNumber = id_gift_number_et.getText().toString();
					if(!TextUtils.isEmpty(listNumber)){
						int listNumberInt = Integer.parseInt(listNumber);
						if(listNumberInt<=0){
							ToastUtil.makeText(context, "礼品数至少为1！", Toast.LENGTH_SHORT).show();
							return;
						}
					}
				}
				if(!TextUtils.isEmpty(listNumber)){
					int number = Integer.parseInt(listNumber);
					giftlistener.onclickItemAwardGive(gift, number, bv);
				}
			}
			// Closes the keyboard after giving only if typed input was opened from the popup.
			if(flag){
				KeyBoardUtils.closeKeybord(id_gift_number_et, context);
			}
		} else if (id == R.id.ll_number_gift) {
			showPopMyMessage();
		}
	}

	/**
	 * Dismisses only when showing, so calling it with no popup open does nothing.
	 */
	private void closePopWindow() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * Toggles the popup: a second tap closes it; otherwise it is placed at the window's
	 * bottom-left with dip offsets converted to pixels, and any exception is printed.
	 */
	private void showPopMyMessage() {
		try {
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			} else {

				int dY = AndroidUtil
						.dip2px(context, EXTRA_HEIGHT);
				int dX = AndroidUtil
						.dip2px(context, EXTRA_WIDTH/2);
				popupWindow.showAtLocation(ll_number_gift, Gravity.BOTTOM | Gravity.LEFT,
						dX, dY);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	
	/**
	 * Free gifts (integral 0 or less) force the quantity to "1" in the text view, disable the
	 * popup and plus/minus, and show gray text. Paid gifts enable the popup and plus/minus, and
	 * show orange text.
	 */
	private void coinLessYhanZreo() {
		if(gift.getIntegral()<=0){
			KeyBoardUtils.closeKeybord(id_gift_number_et, context);
			id_gift_number_et.setVisibility(View.GONE);
			id_gift_number_tv.setVisibility(View.VISIBLE);
			ll_number_gift.setOnClickListener(null);
			jedgeAdd_subtract_Pic(true);
			// The text view was made visible just above, so this check takes the else branch.
			if(id_gift_number_tv.getVisibility() == View.GONE){
				id_gift_number_et.setText("1");
			} else{
				id_gift_number_tv.setText("1");
			}
			listNumber = "1";
			id_gift_number_tv.setTextColor(context.getResources().getColor(R.color.gary));
		}else{
			ll_number_gift.setOnClickListener(BottomViewAwardGiftUtil.this);
			jedgeAdd_subtract_Pic(false);
			id_gift_number_tv.setTextColor(context.getResources().getColor(R.color._orange));
		}
	}

	/**
	 * true disables plus and minus with gray icons; false enables them with normal icons and
	 * resets a visible EditText to "1".
	 */
	private void jedgeAdd_subtract_Pic(boolean subtract){
		if(subtract){
			id_gift_add_iv.setOnClickListener(null);
			id_gift_subtract_iv.setOnClickListener(null);
			id_gift_subtract_iv.setBackgroundResource(R.drawable.id_gift_subtract_gray);
			id_gift_add_iv.setBackgroundResource(R.drawable.id_gift_add_gray); 
		} else {
			if (id_gift_number_et.getVisibility() == View.VISIBLE){
				id_gift_number_et.setText("1");
			}
			id_gift_add_iv.setOnClickListener(BottomViewAwardGiftUtil.this);
			id_gift_subtract_iv.setOnClickListener(BottomViewAwardGiftUtil.this);
			id_gift_subtract_iv.setBackgroundResource(R.drawable.id_gift_subtract);
			id_gift_add_iv.setBackgroundResource(R.drawable.id_gift_add); 
		}
	}


	/**
	 * Adapter for one page of up to eight gifts; ll_item_temp holds the item on this page that
	 * currently carries the selection background.
	 */
	public class GiftItemAdapter extends BaseAdapter{
		Context context;
		List<Gift> list;
		AwardGiftlistener giftlistener;
		LinearLayout ll_item_temp;
		int mCount= 0;  
		public GiftItemAdapter(Context context,List<Gift> list, AwardGiftlistener giftlistener){
			this.context = context;
			this.list = list;
			Log.i("ttt", "htmk-==json:"+ JSON.toJSONString(list));
			this.giftlistener = giftlistener;
		}
		@Override
		public int getCount() {
			return (list == null) ? 0 : list.size();
		}  
		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
			// The highlight below is only set or cleared when the position equals the grid's child
			// count at the time of the call.
			final int childCount = paramViewGroup.getChildCount();  
			Log.i("ttt", "htmk-=paramInt="+paramInt+"  paramViewGroup.getChildCount() "+paramViewGroup.getChildCount());
			ViewHolder holder = null;  
			View convertView = paramView;
			if (convertView == null) {  
				holder = new ViewHolder();  
				convertView = LayoutInflater.from(context).inflate(R.layout.item_give_gift, null);  
				holder.iv = (ImageView) convertView.findViewById(R.id.iv_url);  
				holder.count_down_time = (TextView) convertView.findViewById(R.id.count_down_time);  
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_title);  
				holder.tv_number = (TextView) convertView.findViewById(R.id.tv_coin);  
				holder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);  
				holder.iv_coin = (ImageButton) convertView.findViewById(R.id.iv_coin);  
				convertView.setTag(holder);  
			} else{  
				holder = (ViewHolder) convertView.getTag();  
			}  
			// This local gift shadows the outer field; the click handler copies it into the outer
			// selection.
			final Gift gift = list.get(paramInt);
			GlideImageLoaderUtils.squarePandaImageLoader(context, gift.getPic_url(), holder.iv);
			holder.tv_name.setText(gift.getName());
			int integal = gift.getIntegral();
			if(integal<=0){
				holder.tv_number.setText("免费");
				holder.iv_coin.setVisibility(View.GONE);
			} else{
				holder.tv_number.setText(""+gift.getIntegral());
				holder.iv_coin.setVisibility(View.VISIBLE);
			}
			// Registers free gifts with the countdown loop and removes recycled views now showing
			// paid gifts, so the runnable never writes into them.
			dealCountDown(holder.count_down_time, gift);

			final ViewHolder holder2 = holder; 
			holder.ll_item.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					// Highlights the tapped item, closes the popup, makes this gift the selection,
					// updates the quantity controls, then clears the previous highlight on this
					// page.
					v.setBackgroundResource(R.drawable.background_item_give_gift);
					closePopWindow();
					BottomViewAwardGiftUtil.this.gift = gift;
					coinLessYhanZreo();
					if(ll_item_temp!=null && ll_item_temp!=v){
						Log.i("ttt", "k_test -==ll_item_temp:" + ll_item_temp);
						ll_item_temp.setBackgroundColor(Color.parseColor("#00000000"));
					}
					ll_item_temp = holder2.ll_item;
				}
			});

			if (childCount == paramInt) {  
				// Matches the selection by gift id rather than object identity.
				if(BottomViewAwardGiftUtil.this.gift!=null && BottomViewAwardGiftUtil.this.gift.getGift_id()==gift.getGift_id() ){
					ll_item_temp = holder.ll_item; 
					holder.ll_item.setBackgroundResource(R.drawable.background_item_give_gift);
				}else {
					holder.ll_item.setBackgroundColor(Color.parseColor("#00000000"));
				}
			}  
			return  convertView;  
		}
		class ViewHolder {  
			TextView tv_name; //名称
			ImageView iv; //图片
			TextView tv_number; //积分
			LinearLayout ll_item;  //礼品项
			ImageButton iv_coin;  //金币
			TextView count_down_time; //免费礼物CD
		}  

		/**
		 * Uses List.contains, which relies on Gift equality, to clear this page's highlight when
		 * the selection lives on another page.
		 */
		void changebackground(){
			if(!list.contains(BottomViewAwardGiftUtil.this.gift)){
				if(ll_item_temp!=null){
					ll_item_temp.setBackgroundColor(Color.parseColor("#00000000"));
				}

			}
		}
	}

	/**
	 * Pages are built in advance; instantiateItem adds the stored view, destroyItem removes it,
	 * and the view itself is used as the page key.
	 */
	public class MyPagerAdapter extends PagerAdapter{ 
		public List<View> mListViews; 

		public MyPagerAdapter(List<View> mListViews) { 
			this.mListViews = mListViews;//构造方法，参数是我们的页卡，这样比较方便。 
		} 

		@Override 
		public boolean isViewFromObject(View arg0, Object arg1) { 
			return arg0==arg1; 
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
	// 每秒刷新免费礼物的倒计时
	private Runnable runnable = new Runnable() {  
		@Override  
		public void run() {  
			// Locks textViews, which dealCountDown also changes under the same lock.
			synchronized (textViews) {  
				for (Map.Entry<TextView,Integer> entry : textViews.entrySet()) {
					entry.getKey().setText(dealTime(BottomViewAwardGiftUtil.free_gift_last_send_map.get(entry.getValue())));
				}  
			}  

			// Reposting every 1000 ms keeps the loop running until onDismiss removes it.
			handler.postDelayed(this, 1000);  
		}  
	};  

	/**
	 * Static, so every instance shares it: last-send time in milliseconds keyed by gift id.
	 */
	static Map<Integer,Long> free_gift_last_send_map = new HashMap<Integer,Long>();
	/**
	 * In seconds; getGiftBottomView overwrites it from room data when that is present.
	 */
	static int free_gift_interval = 40;//免费礼品CD
	Map<TextView,Integer> textViews= new HashMap<TextView,Integer>();
	/**
	 * For a free gift, ensures a start time exists, registers the label and shows the current
	 * remaining time; for a paid gift, unregisters the label.
	 */
	public void dealCountDown(TextView count_down_time,final Gift gift) {
		if(gift.getIntegral()<=0){//免费礼品
			// A missing time, or one earlier than Command.joinChannelTime, is raised to the join
			// time, so the cooldown counts from joining the channel at the earliest.
			if(free_gift_last_send_map.get(gift.getGift_id())==null ||free_gift_last_send_map.get(gift.getGift_id()) <Command.joinChannelTime ) {
				free_gift_last_send_map.put(gift.getGift_id(), Command.joinChannelTime);
			}
			synchronized (textViews) {  
				textViews.put(count_down_time,gift.getGift_id()); 
			}  
			count_down_time.setText(dealTime(free_gift_last_send_map.get(gift.getGift_id())));
		} else{//收费礼品
			synchronized (textViews) {  
				textViews.remove(count_down_time); 
			}  
		}
	}

	/**
	 * With a 40 s interval and a time 12.5 s ago, diff is 12500 and the result is 40-12 = "28s";
	 * an elapsed time of 0 or less, or at least the interval, returns "".
	 */
	private String dealTime(Long time) {
		String  s= "";
		if(time!=null){
			long now = System.currentTimeMillis();
			if(now-time>0 && now-time<free_gift_interval*1000){
				long diff = now-time;
				s = (free_gift_interval-diff/1000)+"s";
			}
		}
		return s;
	} 

	/**
	 * Static, so other classes can record a send time for a gift id without an instance.
	 */
	public static void updateLastTime(int key,long joinTime) {
		free_gift_last_send_map.put(key,joinTime);
	}

	/**
	 * @return 更新剩余时间，<=0 表示可以直接送出，>0,表示剩余时间秒
	 */
	public int canGiveFreeGift(Gift gift) {
		// Paid gifts return 0. For free gifts, elapsed 39999 ms gives 40-39 = 1, while 40000 ms or
		// more gives 0; a missing or pre-join time counts from Command.joinChannelTime.
		int s = 0;
		if (gift.getIntegral() <= 0) {
			long time = 0;
			if (free_gift_last_send_map.get(gift.getGift_id()) != null && free_gift_last_send_map.get(gift.getGift_id()) >= Command.joinChannelTime) {
				time = free_gift_last_send_map.get(gift.getGift_id());
			} else {
				time = Command.joinChannelTime;
			}
			long now = System.currentTimeMillis();
			if(now-time>0 && now-time<free_gift_interval*1000){
				long diff = now-time;
				s = (int) (free_gift_interval-diff/1000);
			}
		}
		return s;
	}

	/**
	 * Called from the give button with the selected gift, a quantity parsed from listNumber, and
	 * this sheet's BottomView.
	 */
	public interface AwardGiftlistener{
		public void onclickItemAwardGive(Gift gift, int number,BottomView bottomView);
	}
}
