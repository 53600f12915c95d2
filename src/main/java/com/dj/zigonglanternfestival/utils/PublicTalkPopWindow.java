/*
 * Builds a popup for choosing either a post template or a set of tags, and reports choices through
 * OnClickPopCallBack. TYPE_QUESTION inflates a template list, capped at half the display height
 * and shown at the bottom; any other type inflates a tag grid dropped below clickView. In grid
 * mode each tap toggles a tag id in ints, tagDefultId and the static TAG_ENTITY_LIST, redraws the
 * grid and calls onFinish. Dismissal then sends the collected entities and ids through
 * onLoadingList.
 */
package com.dj.zigonglanternfestival.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.info.PublicTalkTagEntity;
import com.dj.zigonglanternfestival.info.PublicTalkTempletEntity;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class PublicTalkPopWindow {

	private String TAG = "PublicTalkPopWindow";
	private int[] location;
	private Context mContext;
	private PopupWindow popupWindow;
	public static final int TYPE_CLASSIFY = 0;
	public static final int TYPE_QUESTION = 1;
	private int type;
	private ListView select_listView;
	private GridView select_gridview;
	private View clickView;
	private MyListViewAdapter adapter;
	private MyTempletListAdapter adapters;
	private List<PublicTalkTempletEntity> templetList;
	private List<PublicTalkTagEntity> list;
	private OnClickPopCallBack callBack;
	private TextView mTextView;
	private List<String> tagDefultId;
	private  String defultTagId;

	/**
	 * Only this constructor sets windowHeight, half the display height (e.g. 960 on a 1920-pixel
	 * display), which setListViewMaxHeight uses in TYPE_QUESTION mode.
	 */
	public PublicTalkPopWindow(Context context,int type,View clickView,List<PublicTalkTempletEntity> templetList) {
		this.mContext =context;
		this.type =type;
		this.clickView =clickView;
		this.templetList =templetList;
		WindowManager manager=(WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
		windowHeight = manager.getDefaultDisplay().getHeight()/2;

		initPopWindow();
	}


	/**
	 * ids are the preselected tag ids; this same list object has ids added and removed as tags are
	 * toggled. Row 0 of list is treated as a header. windowHeight stays 0, which grid mode never
	 * reads.
	 */
	public PublicTalkPopWindow(Context context,int type,View clickView,List<PublicTalkTagEntity> list,List<String> ids) {
		this.mContext =context;
		this.type =type;
		this.clickView =clickView;
		this.list =list;
		this.tagDefultId =ids;

		initPopWindow();
	}

	/**
	 * The view gets its adapter before its height is capped and before it is wrapped in the
	 * window.
	 */
	private void initPopWindow() {
		if(type == TYPE_QUESTION){
			View view = LayoutInflater.from(mContext).inflate(R.layout.public_listview,null);
			select_listView = (ListView) view.findViewById(R.id.select_listView);
			setAdapter();
			setListViewMaxHeight();
			setPopWindow(view);
		}else{
			View view = LayoutInflater.from(mContext).inflate(R.layout.public_gridview,null);
			select_gridview = (GridView) view.findViewById(R.id.gridview);
			setAdapter();
			setListViewMaxHeight();
			setPopWindow(view);
		}

	}


	private int windowHeight;
	/**
	 * Acts only in TYPE_QUESTION mode. A list taller than windowHeight is clamped to it (e.g. 1200
	 * against 960 gives a fixed 960), and a shorter one wraps its content. Either way it is pinned
	 * to the bottom of its RelativeLayout parent.
	 */
	private void setListViewMaxHeight(){

		Log.i("infos","setListViewMaxHeight -->  kaishi");

		int listHeight ;
		if(type == TYPE_QUESTION){
			listHeight = ListViewInnerListViewUtils.getListViewHeight(select_listView,mContext);
		}else{
			return ;
		}
		Log.i("infos","setListViewMaxHeight -->  listHeight:  "+listHeight +"  ,windowHeight:  "+windowHeight );
		RelativeLayout.LayoutParams params = null;
		if (listHeight > windowHeight) {
			listHeight = windowHeight;
			params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,listHeight);
		}else{
			params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		}
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		select_listView.setLayoutParams(params);


	}

	/**
	 * Grid mode makes the window the screen height minus 50dp and the status bar, e.g. 1920 − 150
	 * − 72 = 1698 pixels; list mode fills the screen. Outside touch, focus and a background
	 * drawable let a touch outside or the back key close it. A click on the root view closes it
	 * too.
	 */
	private void setPopWindow(View v) {
		if(type == TYPE_CLASSIFY){
			int dy = AndroidUtil.dip2px(mContext, 50);
			int statusBarHeight1 = AndroidUtil.getPandaStatusBarHeight(mContext);

			popupWindow = new PopupWindow(v,ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtil.getScreenHeight(mContext) - dy - statusBarHeight1);
			int height = popupWindow.getHeight();
			Log.i("infos", "popupWindow -->0  "+AndroidUtil.getScreenHeight(mContext)+"  ,dy :  "+dy +" , height: "+height+ "  ,statusBarHeight1: "+statusBarHeight1);
		}else{
			popupWindow = new PopupWindow(v,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		// 半透明黑色背景
		ColorDrawable drawable = new ColorDrawable(0x80000000);
		popupWindow.setBackgroundDrawable(drawable);

		Log.i("infos", "popupWindow -->1  ");
		location = new int[2];
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closePopWindow();
			}
		});
	}

	/**
	 * In list mode a tap stores the template in the static TEMPLET_ENTITY, closes the window, then
	 * calls onFinish with a null tag.
	 */
	private void setAdapter() {
		if(type == TYPE_QUESTION){
			adapters = new MyTempletListAdapter(mContext, R.layout.item_listview, templetList);
			select_listView.setAdapter(adapters);
			select_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					String textString = templetList.get(position).getText();
					TEMPLET_ENTITY = templetList.get(position);
					closePopWindow();
					if(callBack != null){
						callBack.onFinish(null,TEMPLET_ENTITY);
					}

				}
			});
		}else if(type == TYPE_CLASSIFY){
			adapter = new MyListViewAdapter(mContext, R.layout.item_gridview_public_talk, list);
			select_gridview.setAdapter(adapter);
			select_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					/**
					 * 跳过首项标题
					 * **/
					if(position >0){
						// A tag already in ints is removed from ints, tagDefultId and
						// TAG_ENTITY_LIST, and isDelete is set; otherwise it is added to all three
						// and isDelete is cleared. isDelete tells the adapter whether to merge
						// tagDefultId into ints on the redraw that follows.
						PublicTalkTagEntity entity = list.get(position);
						Log.i("infos", "onLoadingList --> tagid onitem : "+ints.toString());
						if(ints.contains(list.get(position).getTag_id())){
							isDelete = true;
							tagDefultId.remove(list.get(position).getTag_id());
							ints.remove(list.get(position).getTag_id());
							TAG_ENTITY_LIST.remove(entity);
						}else{
							isDelete = false;
							ints.add(list.get(position).getTag_id());
							tagDefultId.add(list.get(position).getTag_id());
							TAG_ENTITY_LIST.add(entity);
						}

						adapter.notifyDataSetChanged();
						TAG_ENTITY = list.get(position);
						if(callBack != null){
							callBack.onFinish(TAG_ENTITY,null);
						}
					}

				}
			});
		}
	}
	/**
	 * Both are shared with MyListViewAdapter. ints holds the tag ids drawn as selected and is
	 * filled from tagDefultId whenever rows bind while isDelete is false.
	 */
	private boolean isDelete = false;
	private List<String> ints = new ArrayList<String>();
	/**
	 * Grid mode drops the window below clickView; list mode centres it at the bottom of
	 * clickView's window. On dismissal, only grid mode reports, passing the static TAG_ENTITY_LIST
	 * and ints. This class never clears that list, so it keeps selections from earlier windows.
	 */
	public void showPopWindow(){
		if(popupWindow != null){
			if(type == TYPE_CLASSIFY){
				popupWindow.showAsDropDown(clickView);
			}else{
				popupWindow.showAtLocation(clickView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,0);
			}
		}
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				android.util.Log.e("infos", "onLoadingList -->window  "+ ints.toString());
				if(type == TYPE_CLASSIFY){
					if(callBack != null){
						callBack.onLoadingList(TAG_ENTITY_LIST, ints);
					}
				}
			}
		});
	}
	public void closePopWindow(){
		if(popupWindow != null && popupWindow.isShowing()){
			popupWindow.dismiss();
		}
	}

	/** 标签帖子选择的   记录用 */
	public static PublicTalkTagEntity TAG_ENTITY = null;
	/** 公共帖子选择图文的 记录用*/
	public static PublicTalkTempletEntity TEMPLET_ENTITY =null;
	/** 标签帖子选择 标签列表的 记录用*/
	public static List<PublicTalkTagEntity> TAG_ENTITY_LIST =new ArrayList<PublicTalkTagEntity>();

	/**
	 * In grid mode onFinish gets the tag with a null template; in list mode it gets the template
	 * with a null tag. onLoadingList fires only when a grid window is dismissed.
	 */
	public interface OnClickPopCallBack{
		void onFinish(PublicTalkTagEntity tagEntity,PublicTalkTempletEntity templetEntity);
		void onLoadingList(List<PublicTalkTagEntity> list,List<String>ids);
	}

	public void setOnClickPopCallBack(OnClickPopCallBack onClickPopCallBack){
		this.callBack = onClickPopCallBack;

	}

	/**
	 * 公共适配器
	 *
	 */
	class MyTempletListAdapter extends QuickAdapter<PublicTalkTempletEntity> {

		public MyTempletListAdapter(Context context, int layoutResId, List<PublicTalkTempletEntity> data) {
			super(context, layoutResId, data);
		}

		@Override
		protected void convert(BaseAdapterHelper helper, final PublicTalkTempletEntity item) {
			TextView id_text = helper.getView(R.id.id_text);
			View list_line = helper.getView(R.id.list_line);
			id_text.setText(item.getText());

		}
	}
	/**
	 * 公共适配器
	 *
	 */
	class MyListViewAdapter extends QuickAdapter<PublicTalkTagEntity> {
		private int mPositionNew = 0;
		public MyListViewAdapter(Context context, int layoutResId, List<PublicTalkTagEntity> data) {
			super(context, layoutResId, data);
		}
		public void setPosition(int mPosition){
			mPositionNew = mPosition;
		}
		@Override
		protected void convert(BaseAdapterHelper helper, final PublicTalkTagEntity item) {
			// Row 0 is the "选择标签:" header, drawn with no background and black text. Other rows
			// show the tag name, and setItemView styles only those.
			TextView text_item_classify = helper.getView(R.id.text_item_classify);
			final int position =helper.getPosition();
			if(position == 0){
				text_item_classify.setText("选择标签:");
				text_item_classify.setBackgroundDrawable(null);
				text_item_classify.setTextColor(context.getResources().getColor(R.color.black));
			}else{
				text_item_classify.setText(item.getName());
			}
			setItemView(helper, position,item);

		}
		/**
		 * Unless the last tap removed a tag, each id in tagDefultId that matches a tag id in list
		 * from index 1 on is added to ints once. The row is then drawn with the orange border and
		 * colour when its id is in ints, and the gray ones otherwise.
		 */
		private void setItemView(BaseAdapterHelper helper ,int position ,PublicTalkTagEntity item ) {
			TextView text = helper.getView(R.id.text_item_classify);
			if(position != 0){
				Log.i("infos", "onLoadingList --> tagDefultId : "+ tagDefultId.toString() +"   , isDelete :  "+isDelete);
				if((!isDelete)){
					if((tagDefultId !=null)&&(tagDefultId.size() > 0)){
						for (String tagid : tagDefultId) {
							Log.i("infos", "onLoadingLists --> tagid : "+list.size() +"  ,tagids: "+tagid);
							for(int i = 1; i< list.size() ; i++){
								String tagd=list.get(i).getTag_id();
								Log.i("infos", "onLoadingLists --> tagid :11  "+tagd);
								if(tagd.equals(tagid)){
									if(!ints.contains(tagid)){
										ints.add(tagid);
										Log.i("infos", "onLoadingList --> tagid : "+ints.toString());
									}
								}
							}
						}
					}
				}
				if(ints.contains(item.getTag_id())){
					text.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.boder_orange));
					text.setTextColor(context.getResources().getColor(R.color.secelt_button_orange));
				}else{
					text.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.boder));
					text.setTextColor(context.getResources().getColor(R.color.secelt_button_gray));
				}
			}
		}

	}
}
