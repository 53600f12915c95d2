/*
 * Shows traffic-jam snapshots as swipeable pages. onCreate reads a serialized JamsList and a start
 * position from the launching intent. init then builds one page view per list entry, showing its
 * place, time and image, and a ViewPager adapter serves those prebuilt views. Each page image is
 * fetched on its own background thread, which stores the bitmap in imageCache and sends it through
 * a main-thread Handler. That Handler binds the bitmap to the ImageView carried in the message.
 * The close button and each page's back button end the activity.
 */
package com.dornedex.traffic.ydkb;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornedex.traffic.R;
import com.dornedex.traffic.entity.JamsDetail;
import com.dornedex.traffic.entity.JamsList;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SnapshotDetailActivity extends Activity implements View.OnClickListener {

	List<JamsDetail> list;
	ViewPager mPager;
	private int position;
	private ArrayList<View> viewsList = new ArrayList<View>();
	ImageButton quit_cabinet_login;
	private Button jams_return_back;
	/**
	 * Keyed by image URL. Synchronized because download threads write to it while the main thread
	 * reads it; soft references let the runtime reclaim bitmaps under memory pressure.
	 */
	private Map<String, SoftReference<Bitmap>> imageCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
	Handler handler;
	Bitmap bitmap;
	JamsList jamslist;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.jams_snapshot);
	    Intent intent = getIntent();
	    Bundle bundle = intent.getExtras();
	    // The caller must supply both a serializable "jamslist" extra and an int "position";
	    // without an extras bundle, this line throws.
	    jamslist = (JamsList) bundle.getSerializable("jamslist");
	    list = jamslist.getDatalist();
	    for (int i = 0; i < list.size(); i++) {
	    	Log.i("imgurl-------------------==", "url=============" + list.get(i).getTp());
	    }
	    position = (Integer)bundle.getInt("position");
		
        // Pages must exist before the adapter is set, because getCount and instantiateItem read
        // viewsList directly.
        init();
        mPager = (ViewPager) findViewById(R.id.jams_view_pager);
        mPager.setAdapter(new MyPagerAdapter());
        // The index matches the order of list, since init adds exactly one view per entry, in list
        // order.
        mPager.setCurrentItem(position);
        
        quit_cabinet_login = (ImageButton) findViewById(R.id.quit_cabinet_login);
	    quit_cabinet_login.setOnClickListener(this);
    }
	
	public void init() {
		for (int i = 0; i < list.size(); i++) {
			View pagerItem = View.inflate(this, R.layout.snap_pager_item, null);
			TextView jams_place = (TextView) pagerItem.findViewById(R.id.jams_place);
			jams_place.setText(list.get(i).getLd());
			TextView jams_time = (TextView) pagerItem.findViewById(R.id.jams_time);
			jams_time.setText(list.get(i).getSj());
			final ImageView jams_place_img = (ImageView) pagerItem.findViewById(R.id.jams_place_img);
			Button jams_return_back = (Button) pagerItem.findViewById(R.id.jams_return_back);
			
			jams_return_back.setOnClickListener(new View.OnClickListener (){

				@Override
				public void onClick(View v) {
					finish();
				}
				
			});
			
			viewsList.add(pagerItem);
			load_img(list.get(i).getTp(), jams_place_img);
				
		}

	}

	public void load_img(final String imgurl, final ImageView jams_place_img) {
		// load local big img
		if (imageCache.containsKey(imgurl)) {
			// A cached entry can hold a reference the runtime has already cleared; get then
			// returns null and the view is left unchanged here.
			SoftReference<Bitmap> softReference = imageCache.get(imgurl);
			bitmap = softReference.get();
			if (bitmap != null) {
				jams_place_img.setImageBitmap(bitmap);
			}
			// download online big img
		} else {
			// Created on the thread calling load_img (the main thread, via onCreate), so
			// handleMessage runs where views may be touched. The field is replaced on each call,
			// but the message itself carries its target view, so whichever handler receives it
			// updates the right page.
			handler = new Handler() {
				public void handleMessage(android.os.Message msg) {
					Map<String, Object> map = (Map<String, Object>) msg.obj;
					Bitmap bitmap = (Bitmap) map.get("bitmap");
					ImageView jams_place_img = (ImageView) map.get("view");
					jams_place_img.setImageBitmap(bitmap);
				};
			};

		}
		new Thread() {
			public void run() {
				HttpURLConnection connection = null;
				InputStream in = null;
				try {
					URL url = new URL(imgurl);
					connection = (HttpURLConnection) url
							.openConnection();
					in = connection.getInputStream();
					Bitmap bitmap = BitmapFactory.decodeStream(in);
					// Stores the decoded bitmap under its URL, so a later load_img call for the
					// same URL finds it in the cache.
					imageCache.put(imgurl, new SoftReference<Bitmap>(bitmap));
					Message msg = handler.obtainMessage();
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("bitmap", bitmap);
					map.put("view", jams_place_img);
					msg.obj = map;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Closes the stream before disconnecting, whether the download succeeded or
					// threw.
					try {
						if (in != null) {
							in.close();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (connection != null) {
						connection.disconnect();
					}
				}
			};
		}.start();
	}
	
	/**
	 * Serves the views prebuilt in init instead of inflating them on demand; each page's key
	 * object is the view itself, which isViewFromObject compares by identity.
	 */
	private class MyPagerAdapter extends PagerAdapter {
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(viewsList.get(position));
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		public int getCount() {
			return viewsList.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(viewsList.get(position), 0);
			// Returns the same view it adds, so destroyItem and isViewFromObject can treat the
			// view as the page key.
			return viewsList.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

	}


	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		
		case R.id.quit_cabinet_login:
		    finish();
		    break;
		}
		
	}

}
