/*
 * A single-column pick list with a search box above it, built from an inflated layout that is
 * added as this view's child. Typing filters the shown rows to entries containing the query,
 * ignoring case, by swapping in a new adapter over a filtered copy; clearing the box restores the
 * full list. A tapped row is reported to the listener with its text and its index in the full
 * data, not its index in the filtered view.
 */
package com.jallerel.traffic.list;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jallerel.traffic.punish.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索列表选择 目前只有一列
 *
 */
public class SpinnerWithSearch extends LinearLayout{
	private EditText sreachEdit; //搜索框
	private ImageView sreachClear; //清除按钮
	private TextView titleView; //标题
	private String title; //标题
	
	private ListView spinnerList; //列表
	/**
	 * Holds the caller's list itself, not a copy, whether it comes from the constructor or from
	 * update.
	 */
	private ArrayList<String> datas=new ArrayList<String>(); //列表数据
	
	private Context mCtx; //context
	
	private SpinnerItemAdapter adapter;

	private OnSpinnerItemClickListener onSpinnerItemClickListener;
	
	
	public SpinnerWithSearch(Context context, AttributeSet attrs) {
		super(context, attrs);
		mCtx = context;
		initView();
	}
	
	public SpinnerWithSearch(Context context,ArrayList<String> listData){
		super(context);
		mCtx = context;
		datas = listData;
		initView();
		
	}
	
	
	/**
	 * Shows the full new list even if search text is still in the box; the next edit filters the
	 * new data.
	 */
	public void update(ArrayList<String> listData){
		datas=listData;
		adapter=new SpinnerItemAdapter(datas, mCtx);
		spinnerList.setAdapter(adapter);
	}
	
	private void initView() {
		//添加视图
		View v= LayoutInflater.from(mCtx).inflate(R.layout.self_help_punish_spinner_with_search, null);
		
		titleView=(TextView) v.findViewById(R.id.spinner_title);
		
		sreachEdit=(EditText) v.findViewById(R.id.search_edit_view);
		sreachClear=(ImageView) v.findViewById(R.id.search_button);
		spinnerList = (ListView) v.findViewById(R.id.spinner_listview);

		
		
		sreachEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Fires on every edit, so each keystroke rebuilds the adapter from the full data.
				doSearch(s.toString());
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		sreachClear.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clearing the text restores the full list and hides this button.
				sreachEdit.setText("");
				doSearch("");
			}
		});

		 
		spinnerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
	            // Reads the row from the current adapter, which may be filtered, then maps it back
	            // to the full list. The listener must be set before any tap, since it is called
	            // without a null check.
	            String context = (String) parent.getAdapter().getItem(position);  
	            onSpinnerItemClickListener.onItemClick(context, calculatePosition(context));
			}
		});
		
		adapter = new SpinnerItemAdapter(datas,mCtx);
		spinnerList.setAdapter(adapter);
		
		
		this.addView(v);
	}
	
	//计算选中位置
		private int calculatePosition(String context) {
			// Returns the index of the first equal entry in datas, or -1 if there is none. For
			// example, with datas ["A","B","C"] and the search "c" showing only "C", tapping row 0
			// reports position 2.
			int position=-1;
			for(int i=0;i<datas.size();i++){
				if(datas.get(i).equals(context)){
					position=i;
					break;
				}
			}
			return position;
		}
	//根据搜索条件进行搜索
	private void doSearch(String name){
		// A non-empty query shows the clear button and keeps entries that contain it, ignoring
		// case. An empty or null query shows all data and hides the button.
		if(name!=null&&!name.equals("")){
			sreachClear.setVisibility(View.VISIBLE);
			List<String> tem_search=new ArrayList<String>();
			for(String s:datas){
				if(s.toLowerCase().contains(name.toLowerCase())){
					tem_search.add(s);
				}
			}
			adapter=new SpinnerItemAdapter(tem_search, mCtx);
			spinnerList.setAdapter(adapter);
		}else {
			adapter=new SpinnerItemAdapter(datas, mCtx);
			spinnerList.setAdapter(adapter);
			
			sreachClear.setVisibility(View.GONE);
		}
		
	}
	
	
	public class SpinnerItemAdapter extends BaseAdapter{
		private List<String> list = new ArrayList<String>();
		private Context mctx;
		
		public SpinnerItemAdapter(List<String> list, Context mctx) {
			super();
			this.list = list;
			this.mctx = mctx;
		}

		@Override
		public int getCount() {
			// A null list is shown as empty.
			return list==null?0:list.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			SpinnerItem item = null;
			// Inflates a row only when no recycled view is given, and stores its TextView in the
			// tag so reused rows skip findViewById.
			if (convertView == null) {
				item = new SpinnerItem();
				convertView = View.inflate(mctx, R.layout.self_help_punish_spinner_item, null);
				item.name = (TextView)convertView.findViewById(R.id.item_text);		
				
				convertView.setTag(item);
			}
			item = (SpinnerItem)convertView.getTag();
			String name = list.get(position);
			
			item.name.setText(name);
			
			return convertView;
		}
		

		public class SpinnerItem {
			public TextView name;
		}
	}

	public OnSpinnerItemClickListener getOnSpinnerItemClickListener() {
		return onSpinnerItemClickListener;
	}

	public void setOnSpinnerItemClickListener(
			OnSpinnerItemClickListener onSpinnerItemClickListener) {
		this.onSpinnerItemClickListener = onSpinnerItemClickListener;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Also makes the title view visible; getTitle returns null until this is called.
	 */
	public void setTitle(String title) {
		this.title = title;
		titleView.setText(title);
		titleView.setVisibility(View.VISIBLE);
	}
}
