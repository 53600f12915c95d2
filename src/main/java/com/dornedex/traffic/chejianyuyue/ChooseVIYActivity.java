/*
 * Shows a paged list of vehicle inspection yards fetched from a server and lets the user filter it
 * by date and change its sort order. onCreate reads location and account values from shared
 * preferences and starts AsyncData, which builds a GET URL from them and from the chosen date,
 * sort index and page. It parses the JSON response and, in onPostExecute, puts the yards into
 * listData and binds a new CjYardListAdapter. Pull-to-refresh, reaching the last row, a popup pick
 * and the retry button each start another AsyncData. The fields cj_flag, isChoeseTimeItem and page
 * carry state from a request to its completion. Tapping a row opens the yard's detail screen, and
 * the title-bar button opens a location screen with the whole list.
 */
package com.dornedex.traffic.chejianyuyue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dornedex.traffic.CommomActivity;
import com.dornedex.traffic.R;
import com.dornedex.traffic.TrafficApp;
import com.dornedex.traffic.chejianyuyue.data.VehicleInspectionYard;
import com.dornedex.traffic.common.Value;
import com.dornedex.traffic.utils.HttpUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车检场列表
 */
public class ChooseVIYActivity extends CommomActivity implements View.OnClickListener{
	private static String TAG = ChooseVIYActivity.class.getCanonicalName();
	
	/**
	 * True once a date has been picked from the popup. The next request then adds yyrq and does
	 * not rebuild aTime from the response. onPostExecute resets it after every response.
	 */
	boolean isChoeseTimeItem = false;
	
	private ImageLoadingListener animateFirstListener;
	private ImageLoader imageLoader ;
	private DisplayImageOptions options;
	
	private ImageButton back,cj_refresh;
	private RelativeLayout cTimeButton,cSortButton;// 车检场搜索条件
	private TextView cj_txt;
	private Button cj_timebt,cj_sortbt;// 车检场搜索条件
	private ListView myListView;//上拉刷新
	private PullToRefreshListView mPullRefreshListView;//上拉刷新控件
	private LinearLayout cj_vi_empty,cj_vi_add;
	private SharedPreferences sp;
	private SharedPreferences mPrefs;
	private TrafficApp app;
	private RelativeLayout listFooter;
	//经纬度
	private double longitude;
	private double latitude;
	private WindowManager.LayoutParams wlp;
	
	//手机号码
	private String phone;
	//密码
	private String pass;
	private String url = "";
	private String pfid = "";
	//城市
	private String xzqf = "";
	//认证key
	private String step_key = "";
	//搜索时间、搜索条件
	private String[] aTime,aSort = {"默认排序","距离排序","评价排序"};
	//PopupWindow宽度
	private int popWidth = 0;
	//搜索时间、排序条件
	private String cTime = "",cSort = "";
	//选择的排序条件序号
	private int px = 0;
	/**
	 * Page number sent when loading more. It becomes 2 after a full load and grows by one after
	 * each load-more that returned rows.
	 */
	private int page = 1;
	/**
	 * Set by checkFreshTime and cleared by its timer thread two seconds later; while set, refresh
	 * and load-more requests are ignored.
	 */
	private boolean freshing = false;//刷新标示
	
	//等待页面控件
	private ImageView addpic;
	private ProgressBar progress;
	private Button refesh_ago;
	private TextView info_title;
	private PopupWindow popupWindow;
	
	private CjYardListAdapter adapter;
	
	//车检场列表
	private ArrayList<VehicleInspectionYard> listData;
	
	/**
	 * Handles message 1, posted by checkFreshTime's thread after two seconds. It ends the
	 * pull-to-refresh indicator and removes the load-more footer if that footer is on screen.
	 */
	private Handler  handler=new Handler() {
		
        public void handleMessage(Message msg) {
            if (1 == msg.what) {
            	mPullRefreshListView.onRefreshComplete();
                if ( (listFooter != null) && listFooter.isShown())
                    myListView.removeFooterView(listFooter);
            }
        }
    };
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.cj_choose_yard);
		
		mPrefs = getSharedPreferences("WEIBO_USER_PREFERENCES", MODE_PRIVATE);
        app = (TrafficApp) getApplication();
    	sp = getSharedPreferences("WEIBO_USER_PREFERENCES", MODE_PRIVATE);
    	// A missing key yields "0", so 0.0. A stored value that is not a number makes parseDouble
    	// throw.
    	latitude = Double.parseDouble(sp.getString("latitude", "0"));
    	longitude = Double.parseDouble(sp.getString("longitude", "0"));
    	
		phone = mPrefs.getString("WEIBO_PHONE", "");
		pass = mPrefs.getString("WEIBO_PASSWORD", "");
		pfid = mPrefs.getString("WEIBO_PFID", "");
		xzqf = mPrefs.getString("WEIBO_XZQF","");
		step_key = mPrefs.getString("WEIBO_STEP_KEY", "");
    	
    	//声明图片异步加载
		imageLoader = ImageLoader.getInstance();
        // Fades each image in only the first time its URI is shown, tracked across all instances.
        animateFirstListener = new AnimateFirstDisplayListener();
        //选项配置
        options = new DisplayImageOptions.Builder()
        							.showStubImage(R.drawable.tupianjiazaiz)
									.showImageForEmptyUri(R.drawable.tupianjiazaiz)
									.showImageOnFail(R.drawable.tupianjiazaiz)
									.cacheInMemory(true)
									.cacheOnDisc(true)
									.displayer(new RoundedBitmapDisplayer(0))
									.build();
        
        //实例化列表
        listData = new ArrayList<VehicleInspectionYard>();
		// 实例化控件
		initView();
		
		// 获取窗口属性
		wlp = getWindow().getAttributes();
		
		// First load: cj_flag and loadMore are both false, so onPreExecute shows the loading
		// panel.
		new AsyncData().execute();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 服务器未加载数据前开始加载图片设置
	 */
	private void waitLoadingInit() {
		addpic = (ImageView)findViewById(R.id.addpic);
		progress = (ProgressBar)findViewById(R.id.progress);
		cj_vi_add = (LinearLayout)findViewById(R.id.cj_vi_add);
		info_title = (TextView)findViewById(R.id.info_title);
		refesh_ago = (Button)findViewById(R.id.refesh_ago);
		// Retry button on the error panel: it switches the panel back to its loading look and
		// issues a full request.
		refesh_ago.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addpic.setVisibility(View.GONE);
				progress.setVisibility(View.VISIBLE);
				info_title.setText("加载中...");
				refesh_ago.setVisibility(View.GONE);
				new AsyncData().execute();
			}
		});
	}
	
	// 实例化控件
	public void initView() {
		/**
		 * 页面开始加载中控件
		 */
		waitLoadingInit();
		
		// 空列表提示
		cj_vi_empty = (LinearLayout) this.findViewById(R.id.cj_vi_empty);
		// 返回按钮
		back = (ImageButton) findViewById(R.id.cj_title_back);
		back.setOnClickListener(this);
		
		// 加载更多footer
		listFooter = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.refresh_footer,null);
		
		//车检场第一个按钮
		cTimeButton = (RelativeLayout) findViewById(R.id.cj_time);
		cj_timebt = (Button) findViewById(R.id.cj_timebt);
		cTimeButton.setOnClickListener(this);
		cTimeButton.setTag("Time");
		//车检场title
		cj_txt = (TextView)findViewById(R.id.cj_title_txt);
		cj_txt.setText("选择车检场");
		//车检场第二个按钮
		cSortButton = (RelativeLayout) findViewById(R.id.cj_sort);
		cj_sortbt = (Button) findViewById(R.id.cj_sortbt);
		cSortButton.setOnClickListener(this);
		cSortButton.setTag("Sort");
		//车检场位置分布
		cj_refresh = (ImageButton) findViewById(R.id.cj_title_refresh);
		cj_refresh.setImageResource(R.drawable.cj_yard_distribution);
		cj_refresh.setOnClickListener(this);
		
		// 上拉刷新
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// A pull sets cj_flag, so the current rows stay visible and the panels are left alone. If
		// checkFreshTime refuses, no request is made, and the earlier timer's message still ends
		// the indicator.
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if(checkFreshTime()){
					String label = DateUtils.formatDateTime(
							getApplicationContext(), System.currentTimeMillis(),
							DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
					// Update the LastUpdatedLabel
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
							label);
					cj_flag = true;
					new AsyncData().execute();
				}
			}
		
		});
		
		mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
					@Override
					public void onLastItemVisible() {
						cj_vi_add.setVisibility(View.GONE);
						// Loads more only when the row count is a multiple of 20. For example, 40
						// rows requests the next page, while 37 rows does not.
						if(checkFreshTime()&&(listData.size() % 20 == 0)){
							myListView.addFooterView(listFooter);
							AsyncData more = new AsyncData();
							more.loadMore = true;
							more.execute();
						}
					}
				});
		
		//ListView实例化
		myListView = mPullRefreshListView.getRefreshableView();
		myListView.setScrollBarStyle(ListView.SCROLLBARS_OUTSIDE_OVERLAY);
		
		//注册 上下文菜单
		this.registerForContextMenu(myListView);
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent iCv = new Intent();
				iCv.setClass(ChooseVIYActivity.this, CJVIInfoActivity.class);
				iCv.putExtra("url",url);
				iCv.putExtra("pfid",pfid);
				iCv.putExtra("time", cTime);
				// The refreshable list's header takes position 0, so tapped row n maps to listData
				// index n - 1.
				iCv.putExtra("cjcid", listData.get(position - 1).getCjcid());
				iCv.putExtra("title", listData.get(position - 1).getYardname());
				iCv.putExtra("itemlistData", (Parcelable) listData.get(position - 1));
				startActivity(iCv);
			}
		});
		
		// Starts on the first sort option, matching px = 0.
		cSort = aSort[0];
		cj_sortbt.setText(cSort);
	}
	
	/**
	 * Returns false if a previous call's two-second window is still open. Otherwise it sets
	 * freshing and starts a thread that sleeps 2000 ms, posts message 1 and clears freshing. As a
	 * result, pulls and last-row loads start at most one request per two seconds.
	 */
	private boolean checkFreshTime(){
		if(freshing){
			return false;
		}
		freshing = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(2000);
					handler.sendEmptyMessage(1);
					freshing = false;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
		return true;
	}
	
	/**
	 * Set only by pull-to-refresh. While true, onPreExecute keeps the list and onPostExecute does
	 * not switch the loading, empty or list panels.
	 */
	protected boolean cj_flag = false;
	
	/**
	 * 初始PopupWindow 并显示
	 * 
	 * @param id
	 * @param datas
	 */
	private void initPopWindow(View id, String[] datas,int flag) {
		LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
		View view = inflater.inflate(R.layout.popupwindow, null);
		ListView listView = (ListView) view.findViewById(R.id.pop_list);

		Log.i(TAG, "datas:" + (datas == null ? 0 : datas.length));

		if (datas != null && datas.length >= 1) {
			// 设置适配器
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					R.layout.popupwindow_item, R.id.pop_list_item_txt, datas);

			listView.setAdapter(adapter);// 设置适配器

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long rowId) {

					// id is one of the two RelativeLayout buttons passed by onClick, and its id
					// decides which field the pick updates.
					RelativeLayout clickedView = (RelativeLayout) id;
					switch (clickedView.getId()) {
					case R.id.cj_time:
						cTime = datas[position];
						isChoeseTimeItem = true;
						Log.i(TAG, "time-click1:" + cTime);
						cj_timebt.setText(cTime);
						break;
						
					case R.id.cj_sort:
						cj_sortbt.setText(datas[position]);
						cSort = datas[position];
						px = position;
						Log.i(TAG, "sort-click");
						break;
						
					default:
						break;
					}
					// Any pick starts a full request, which sends page 1 and clears the current
					// rows.
					new AsyncData().execute();
					if (popupWindow.isShowing())
						popupWindow.dismiss();
				}
			});

			// Matches the popup's width to the button it drops from.
			popWidth = id.getWidth();
			popupWindow = new PopupWindow(view, popWidth,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOutsideTouchable(false);// 可否点击以为的区域
			popupWindow.setFocusable(true);// 设置可获得焦点
			
			if(flag == 1){
				popupWindow.showAsDropDown(id,10,-3);// 在id下方显示popwindow
			}else{
				popupWindow.showAsDropDown(id,-10,-3);// 在id下方显示popwindow
			}

			// Restores full window brightness however the popup closes.
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					wlp.alpha = 1f;
					getWindow().setAttributes(wlp);
				}
			});
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cj_time:
			//时间菜单
			initPopWindow(cTimeButton, aTime,1);
			// Dims the window behind the popup; the popup's dismiss listener restores it.
			wlp.alpha = 0.5f;
			getWindow().setAttributes(wlp);
			break;
		case R.id.cj_sort:
			initPopWindow(cSortButton, aSort,2);
			wlp.alpha = 0.5f;
			getWindow().setAttributes(wlp);
			break;
		case R.id.cj_title_back:
			finish();
			break;
		case R.id.cj_title_refresh:
			//车检场位置分布
			if(listData == null || listData.size() <1){
				Toast.makeText(this, "暂无记录", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent = new Intent();
			intent.setClass(this, CJVIYLocationActivity.class);
			intent.putParcelableArrayListExtra("listData", listData);
			intent.putExtra("url",url);
			intent.putExtra("pfid",pfid);
			intent.putExtra("time", cTime);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Caller sets loadMore before execute(). doInBackground fills newData, which onPostExecute
	 * then reads on the main thread.
	 */
	private class AsyncData extends AsyncTask<String, Void, String> {
		boolean loadMore = false;
		private ArrayList<VehicleInspectionYard> newData;
		@Override
		protected String doInBackground(String... params) {
			
			//封装url
			StringBuffer sbUrl = new StringBuffer(Value.cjurl);
			// Only pass is URI-encoded; the other values are appended as they are.
			sbUrl.append("/api_new/list.php?pfid=" + pfid);
			if (isChoeseTimeItem)// 预约日期筛选
				sbUrl.append("&yyrq=" + cTime);
			
			sbUrl.append("&px=" + px);
			// A full load always asks for page 1; only load-more uses the page field.
			sbUrl.append("&page=" + (loadMore ? page : 1));
			// wzzb carries longitude first, then latitude, joined by a comma.
			sbUrl.append("&wzzb=" + longitude + ","+ latitude);
			Log.d(TAG, "--->>>locData.longitude:" + longitude);
			Log.d(TAG, "--->>>locData.latitude:" + latitude);
			sbUrl.append("&phone=" + phone);
			sbUrl.append("&pass=" + Uri.encode(pass));
			sbUrl.append("&step_key=" + step_key);
			sbUrl.append("&xzqf=" + xzqf);
			
			// 日志中不输出账号信息
			Log.e(TAG, "sbUrl:" + sbUrl.substring(0, sbUrl.indexOf("&phone=")));

			//请求服务器
			String result = HttpUtils.doGetNoPass(sbUrl.toString());
			
			Log.d(TAG, "result:" + result);
			
			//解析车检场列表数据
			if (result != "网络异常?" && result != "暂时没有消息!" && result != "用户名或密码错误?" && result != "未获到数据！" && result != "404") {
				try {
					JSONObject jObject = new JSONObject(result);
					final String status = jObject.getString("state");
					final String msg = jObject.getString("msg");
					String datas = jObject.getString("list");

					// Rebuilds the date menu only when no date filter was applied, so a filtered
					// response does not replace the server's date list.
					if (!isChoeseTimeItem) {
						JSONArray jarray = jObject.getJSONArray("time");

						aTime = new String[jarray.length()];
						for (int i = 0; i < jarray.length(); i++) {
							 Log.d(TAG, "--->>>arraytime" + jarray.getString(i));
							 aTime[i] = jarray.getString(i);
						}

					}

					// An empty list or "[]" leaves newData null, and onPostExecute then keeps the
					// existing rows.
					if (datas != null && !datas.equals("") && !datas.equals("[]")) {
						Gson gson = new Gson();
						newData = gson.fromJson(datas,new TypeToken<List<VehicleInspectionYard>>() {}.getType());
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			} 
			return result;
		}
		
		@Override
		protected void onPreExecute() {
			// Only full loads from onCreate, the retry button or a popup pick clear the rows and
			// show the loading panel. Pulls and load-more keep the list on screen.
			if(!cj_flag && !loadMore){
				listData.clear();
				if (adapter != null) adapter.notifyDataSetChanged();
				mPullRefreshListView.setVisibility(View.GONE);
				cj_vi_add.setVisibility(View.VISIBLE);
				cj_vi_empty.setVisibility(View.GONE);
				progress.setVisibility(View.VISIBLE);
				addpic.setVisibility(View.GONE);
				refesh_ago.setVisibility(View.GONE);
				info_title.setText("加载中...");
			}
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				JSONObject jObject = new JSONObject(result);
				final String status = jObject.getString("state");
				final String msg = jObject.getString("msg");
				
				// parseBoolean accepts only "true", ignoring case. For example, "1" or "false"
				// shows msg, shows the retry panel and ends the request here.
				if(!Boolean.parseBoolean(status)){
					Toast.makeText(ChooseVIYActivity.this, msg, Toast.LENGTH_SHORT).show();
					if(!cj_flag){
						progress.setVisibility(View.GONE);
						refesh_ago.setVisibility(View.VISIBLE);
						info_title.setText(msg);
						addpic.setVisibility(View.VISIBLE);
					}
					cj_flag = false;
					isChoeseTimeItem = false;
					mPullRefreshListView.onRefreshComplete();
					return;
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (!"error".equals(result) && result != null && !"".equals(result) && result != "未获到数据！" && result != "用户名或密码错误?" && result != "网络异常?" && result != "404") {
				// With no date chosen, the first server date becomes the shown one. For example,
				// aTime {"A","B"} puts "A" on the button and in cTime.
				if(!isChoeseTimeItem && aTime != null && aTime.length > 0){
					cTime = aTime[0];
					cj_timebt.setText(cTime);
				}
				
				if (newData != null) {
					// Load-more appends; a full load replaces listData with the parsed list
					// itself.
					if (loadMore) listData.addAll(newData); else listData = newData;
				}
				if (listData != null && listData.size() > 0){
					// A new adapter resets scrolling, so the first visible row is saved and
					// restored for load-more.
					int first = myListView.getFirstVisiblePosition();
					adapter = new CjYardListAdapter(ChooseVIYActivity.this,
							listData, imageLoader, animateFirstListener,options);
					myListView.setAdapter(adapter);
					if (loadMore) myListView.setSelection(first);
					// Trace: a full load sets page 2. A load-more of page 2 that returns rows sets
					// 3, and one that returns none stays at 2.
					page = !loadMore ? 2 : (newData != null ? page + 1 : page);
					if(!cj_flag ){
						cj_vi_empty.setVisibility(View.GONE);
						cj_vi_add.setVisibility(View.GONE);
						myListView.setVisibility(View.VISIBLE);
						mPullRefreshListView.setVisibility(View.VISIBLE);
					}
				}else{
					// No rows after a full load shows the empty-list panel.
					if(!cj_flag ){
						mPullRefreshListView.setVisibility(View.GONE);
						cj_vi_empty.setVisibility(View.VISIBLE);
						cj_vi_add.setVisibility(View.GONE);
					}
				}

			} else {
				System.out.println(result);
				Toast toast = Toast.makeText(ChooseVIYActivity.this,"网络异常，请检查网络！", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				if(!cj_flag){
					mPullRefreshListView.setVisibility(View.GONE);
					cj_vi_add.setVisibility(View.VISIBLE);
					progress.setVisibility(View.GONE);
					refesh_ago.setVisibility(View.VISIBLE);
					info_title.setText("网络异常，请检查网络！");
					addpic.setVisibility(View.VISIBLE);
				}
			}
			// Clears the per-request flags so the next request starts as a full, unfiltered one.
			cj_flag = false;
			isChoeseTimeItem = false;
			mPullRefreshListView.onRefreshComplete();
		}

	}
	
	/**
	 * 图片首次显示时淡入
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static, so every listener instance shares it. It holds each URI already faded in.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
		
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				System.out.println("========onLoadingComplete============");
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// Runs a 500 ms fade only on the first successful load of each URI.
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
	
}
