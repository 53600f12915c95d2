/*
 * Builds a fixed four-row news page from a list of articles, giving each row one of four layouts:
 * a picture item, a coloured-block item, a large single item or a pair of small side-by-side
 * items. getView passes each position to setListView, which uses the mode in type to map the row
 * to fixed article indexes 0 to 5 and to the matching builder. Each builder inflates a new view,
 * fills it from the article at its index and sets a click that passes the article id to the
 * listener from setOnItemListener. The static Value.isNight flag picks the colour scheme each time
 * a view is built.
 */
package com.dornedex.traffic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dornedex.traffic.R;
import com.dornedex.traffic.common.Value;
import com.dornedex.traffic.entity.Articles;
import com.dornedex.traffic.imageloader.ImageLoader;
import com.dornedex.traffic.utils.TimeUtil;

import java.util.ArrayList;

public class NewsAdapter extends BaseAdapter {
	/**
	 * Articles are read by index, and every builder reads only indexes below the list size, so a
	 * short list gives blank rows instead of failing.
	 */
	private ArrayList<Articles> newsList;
	Context context;
	/**
	 * Layout mode 0, 1 or 2 for setListView, where any other value makes it return null; setType
	 * takes effect on the next getView calls.
	 */
	private int type;
	/**
	 * Called directly from every item click handler, so it must be set before a filled item is
	 * tapped.
	 */
	private ItemListener itemListener;
	ListView listview;
	private ImageLoader mImageLoader;
	public void setType(int type){
		this.type=type;
	}

	@Override
	public int getCount() {
		// The row count is fixed at four, matching the four positions each setListView mode
		// handles, whatever the list size.
		return 4;
	}
	public NewsAdapter(Context context,ListView listview,ArrayList<Articles> list,int type){
		this.context=context;
		this.listview = listview;
		this.type=type;
		this.newsList=list;
		mImageLoader = ImageLoader.getInstance(context);
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is built on every call and convertView is not reused, so each row reflects
		// the current type and night mode.
		return setListView(position, type);
	}
	public void setOnItemListener(ItemListener itemListener){
		this.itemListener=itemListener;
	}
	/**
	 * Picture row for article i: it queues the article's pic URL on the shared ImageLoader for the
	 * ImageView and, in day mode only, paints the image background with the article colour, which
	 * must be a string Color.parseColor accepts.
	 */
	private View imageView(final int i) {
		View view=LayoutInflater.from(context).inflate(R.layout.item_image, null);
		ImageView news_image = (ImageView) view.findViewById(R.id.news_image);
		TextView news_title = (TextView) view
				.findViewById(R.id.news_title);
		int index = newsList.size();
		String title;
		final String newsID;
		// When i is past the end of the list, the inflated view is returned empty and with no
		// click listener.
		if(index>i){
			newsID=newsList.get(i).getId();
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 itemListener.OnItemClick(newsID);
					
				}
			});
			// Titles longer than 24 characters are cut to their first 24, so a 30-character title
			// shows characters 0 to 23.
			if(newsList.get(i).getTitle().length()>24){
				title=newsList.get(i).getTitle().substring(0, 24);
			}else{
				title=newsList.get(i).getTitle();
			}
			mImageLoader.addTask(newsList.get(i).getPic(), news_image,"0");
			if(!Value.isNight){
			news_image.setBackgroundColor(Color.parseColor(newsList.get(i).getColor()));
			}
			news_title.setText(title);
		}
		return view;
	}
	/**
	 * Coloured-block row: text colours are set first so they apply even when i is out of range,
	 * and the block gets a fixed dark background at night or the article's own colour by day.
	 */
	private View colorView(final int i) {
		View view=LayoutInflater.from(context).inflate(R.layout.item_color, null);
		TextView news_title = (TextView) view.findViewById(R.id.news_color_title);
		TextView news_prompt = (TextView) view.findViewById(R.id.news_color_prompt);
		if(Value.isNight){
			news_title.setTextColor(0xff4a494a);
			news_prompt.setTextColor(0xff4a494a);
		}else{
			news_title.setTextColor(0xffffffff);
			news_prompt.setTextColor(0xffffffff);
		}
		int index = newsList.size();
		String title;
		String prompt;
		final String newsID;
		if(index>i){
			if(Value.isNight){
				view.setBackgroundColor(0xff181418);
			}else{
				view.setBackgroundColor(Color.parseColor(newsList.get(i).getColor()));
			}
			newsID=newsList.get(i).getId();
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 itemListener.OnItemClick(newsID);
					
				}
			});
			if(newsList.get(i).getTitle().length()>24){
				title=newsList.get(i).getTitle().substring(0, 24);
			}else{
				title=newsList.get(i).getTitle();
			}
			news_title.setText(title);
			// Author name and the date formatted by TimeUtil, joined by one space.
			prompt = newsList.get(i).getAuther_name()+" "+TimeUtil.getDate(newsList.get(i).getDate());
			news_prompt.setText(prompt);
		}
		return view;
	}

	/**
	 * Large row for article i, using fixed per-mode background and text colours instead of the
	 * article colour.
	 */
	private View bigView(final int i) {
		View view=LayoutInflater.from(context).inflate(R.layout.item_big, null);
		TextView news_title = (TextView) view.findViewById(R.id.news_big_title);
		TextView news_prompt = (TextView) view.findViewById(R.id.news_big_prompt);
		System.out.println("bigView:"+Value.isNight);
		if(Value.isNight){
			view.setBackgroundColor(0xff181418);
			news_title.setTextColor(0xff4a494a);
			news_prompt.setTextColor(0xff4a494a);
		}else{
			view.setBackgroundColor(0xffffffff);
			news_title.setTextColor(0xff000000);
			news_prompt.setTextColor(0xff999999);
		}
		int index = newsList.size();
		String title;
		String prompt;
		final String newsID;
		if(index>i){
			newsID=newsList.get(i).getId();
			 view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 itemListener.OnItemClick(newsID);
					
				}
			});
			if(newsList.get(i).getTitle().length()>24){
				title=newsList.get(i).getTitle().substring(0, 24);
			}else{
				title=newsList.get(i).getTitle();
			}
			news_title.setText(title);
			prompt = newsList.get(i).getAuther_name()+" "+TimeUtil.getDate(newsList.get(i).getDate());
			news_prompt.setText(prompt);
		}
		 return view;
	}

	/**
	 * Two-cell row with article i on the left and ii on the right, each checked against the list
	 * size on its own, so with five articles smallView(4, 5) fills only the left cell.
	 */
	private View smallView(final int i, final int ii) {
		View view=LayoutInflater.from(context).inflate(R.layout.item_small, null);
		final View left_view = view.findViewById(R.id.news_left_view);
		final View right_view = view.findViewById(R.id.news_right_view);
		TextView left_title = (TextView) view.findViewById(R.id.news_left_title);
		TextView left_prompt = (TextView) view
				.findViewById(R.id.news_left_prompt);
		TextView right_prompt = (TextView) view
				.findViewById(R.id.news_right_prompt);
		TextView right_title = (TextView) view
				.findViewById(R.id.news_right_title);
		
		String left_prompt_str = "";
		String left_title_str = "";
		String right_prompt_str = "";
		String right_title_str = "";
		final String left_newsID;
		final String right_newsID;
		if(newsList.size()>i){
			left_newsID=newsList.get(i).getId();
			left_view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					 itemListener.OnItemClick(left_newsID);
				}
			});
			// Small cells use a tighter limit: titles over 18 characters are cut to 16, so a
			// 20-character title shows 16 and an 18-character title shows whole.
			if(newsList.get(i).getTitle().length()>18){
				left_title_str=newsList.get(i).getTitle().substring(0, 16);
			}else{
				left_title_str=newsList.get(i).getTitle();
			}
			left_title.setText(left_title_str);
			left_prompt_str = newsList.get(i).getAuther_name()+" "+TimeUtil.getDate(newsList.get(i).getDate());
			left_prompt.setText(left_prompt_str);
		}
		if(newsList.size()>ii){
			right_newsID=newsList.get(ii).getId();
			right_view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					itemListener.OnItemClick(right_newsID);
				}
			});
			if(newsList.get(ii).getTitle().length()>18){
				right_title_str=newsList.get(ii).getTitle().substring(0, 16);
			}else{
				right_title_str=newsList.get(ii).getTitle();
			}
			right_title.setText(right_title_str);
			right_prompt_str = newsList.get(ii).getAuther_name()+" "+TimeUtil.getDate(newsList.get(ii).getDate());
			right_prompt.setText(right_prompt_str);
		}
				
		// Colours for both cells and the divider with id line are applied whether or not either
		// cell received an article.
		if(Value.isNight){
			view.setBackgroundColor(0xff181418);
			view.findViewById(R.id.line).setBackgroundColor(0xff4a494a);
			left_title.setTextColor(0xff4a494a);
			right_title.setTextColor(0xff4a494a);
			right_prompt.setTextColor(0xff4a494a);
			left_prompt.setTextColor(0xff4a494a);
		}else{
			view.setBackgroundColor(0xffffffff);
			view.findViewById(R.id.line).setBackgroundColor(0xffcacaca);
			left_title.setTextColor(0xff000000);
			right_title.setTextColor(0xff4a494a);
			right_prompt.setTextColor(0xff999999);
			left_prompt.setTextColor(0xff999999);
		}
		return view;
	}

	/**
	 * Fixed row plans: mode 0 is picture-or-colour(0), small(1,2), big(3), small(4,5); mode 1 is
	 * small(0,1), picture-or-colour(2), small(3,4), big(5); mode 2 is picture-or-colour(0),
	 * small(1,2), small(3,4), big(5). Each mode uses articles 0 to 5 once.
	 */
	private View setListView(int position, int type) {
		int index = 0;
		View view = null;
		switch (type) {
		case 0:
			index = position;
			switch (index) {
			case 0:
				// The picture layout is chosen only when article 0 exists and has a non-null,
				// non-empty pic; otherwise the coloured block is used, which stays blank for an
				// empty list.
				if (newsList.size() > 0&&newsList.get(0).getPic()!=null&&!newsList.get(0).getPic().equals("")) {
					view = imageView(0);
				} else {
					view = colorView(0);
				}
				break;
			case 1:
				 view = smallView(1, 2);
				break;
			case 2:
				view = bigView(3);
				break;
			case 3:
				 view = smallView(4, 5);
				break;
			}
			break;
		case 1:
			index = position;
			switch (index) {
			case 0:
				view = smallView(0, 1);
				break;
			case 1:
				if (newsList.size() > 2&&newsList.get(2).getPic()!=null&&!newsList.get(2).getPic().equals("")) {
					view = imageView(2);
				} else {
					view = colorView(2);
				}
				break;
			case 2:
				 view = smallView(3, 4);
				break;
			case 3:
				view = bigView(5);
				break;
			}
			break;
		case 2:
			index = position;
			switch (index) {
			case 0:
				if (newsList.size() > 0&&newsList.get(0).getPic()!=null&&!newsList.get(0).getPic().equals("")) {
					view = imageView(0);
				} else {
					view = colorView(0);
				}
				break;

			case 1:
				 view = smallView(1, 2);
				break;
			case 2:
				 view = smallView(3, 4);
				break;
			case 3:
				view = bigView(5);
				break;
			}
			break;
		}
		return view;
	}
	/**
	 * Implemented by the host to react to a tapped article, given its id.
	 */
	public interface ItemListener{
		public  void OnItemClick(String newsID);
	}
	 public interface ItemImageListener{
		    public void Imageloader(ImageView mImageView,String url);
	 }
}
