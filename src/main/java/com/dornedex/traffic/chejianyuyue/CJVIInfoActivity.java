/*
 * Shows the detail page of one inspection site. The list screen passes extras, and the stored
 * phone and password are read to build the request. AsyncData fetches the record on a background
 * thread and Gson parses it into idata. onPostExecute then either restores the retry panel or
 * reveals the content: info rows, rating, map image, summary, image pager and nearby companies.
 * The views must be looked up in initView and waitLoadingInit before the task is started, because
 * every later fill step writes into those fields. Clicks on the title bar, map, summary toggle and
 * bottom toolbar open other screens or re-render the summary.
 */
package com.dornedex.traffic.chejianyuyue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dornedex.traffic.CommomActivity;
import com.dornedex.traffic.NewsPicActivity;
import com.dornedex.traffic.R;
import com.dornedex.traffic.chejianyuyue.data.CJVIInfoData;
import com.dornedex.traffic.chejianyuyue.data.Periphery;
import com.dornedex.traffic.chejianyuyue.data.VehicleInspectionYard;
import com.dornedex.traffic.chejianyuyue.view.NewViewPager;
import com.dornedex.traffic.chejianyuyue.view.OnPhotoItemClick;
import com.dornedex.traffic.common.Value;
import com.dornedex.traffic.utils.HttpUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Is its own click listener for the title buttons, map block, evaluate block, "more" toggle and
 * bottom toolbar; onClick tells them apart by view id.
 */
public class CJVIInfoActivity extends CommomActivity implements
		View.OnClickListener 
{
	private static String TAG=CJVIInfoActivity.class.getCanonicalName();
	
	/**
	 * Opened in onCreate with MODE_PRIVATE and used only to read phone and pass, which default to
	 * "" when nothing is stored.
	 */
	private SharedPreferences mPrefs;
	private String phone;
	private String pass;
	
	private ScrollView mainScrollView;//主ScrollView
	
	private RelativeLayout cj_vi_bottom_tool_layout;//底部工具栏
	
	private LinearLayout cj_vi_empty;
	
	private RelativeLayout mapLayout;//地图 布局
	private ImageView mapiView;//地图图片
	private TextView maptView;//地域
	
	private LinearLayout moreLayout;//更多 布局
	private ImageView moreiView;//更多 图标
	private TextView moretView;//更多 文本
	
	private LinearLayout mapll;//地址位置显示
	
	private LinearLayout evaluateLayout;//评价布局
	private RatingBar ratingBar;//星级按钮
	private TextView ratingTextView;//评价分数
	private TextView evaluateTextView;//评价人数
	
	private LinearLayout peripheryLayout;
	private LinearLayout.LayoutParams layoutParams;
	
	private ImageButton backButton;//后退按钮
	private ImageButton evaluate;//评价按钮
	private Button previousButton;//底部导航栏的上一步按钮
	private Button reservationButton;//底部导航栏预约按钮
	/**
	 * Stays null until a response parses; onPostExecute shows the content only when it is
	 * non-null, and the reservation click reads its name.
	 */
	private CJVIInfoData idata;//
	private String strTime;//选择的日期时间 
	private TextView titleView;//头部的标题
	private TextView factoryNametView;
	/**
	 * Parcelable handed over by the list screen; the map click forwards it unchanged instead of
	 * idata.
	 */
	private VehicleInspectionYard itemlistData;//首页列表页没有更改之前的对象
	
	private TextView iBtView;
	private TextView iCtView;
	private TextView iDtView;
	private TextView iEtView;
	private TextView iFtView;
	private TextView iGtView;
	private TextView iHtView;
	
	
	private TextView sDtView;//简介
	//图片
	private View pageControl;//自定义page
	private ImageButton imgButton1,imgButton2,imgButton3,imgButton4,imgButton5;
	private NewViewPager imgPager;
	private ImageView cj_vi_no_vpager_image;
	/**
	 * Index of the page shown in imgPager, kept by onPageSelected; starts at 0 to match
	 * setCurrentItem(0).
	 */
	private int currImgIndex = 0;
	/**
	 * Filled by splitting idata.getTp() on commas; each entry becomes one pager page and the whole
	 * array goes to the full-screen viewer.
	 */
	private String aImgUrl[];//图片地址
	/**
	 * The "" defaults hold only when no extras arrive at all; Bundle.getString returns null for a
	 * key that is missing from a bundle that does exist.
	 */
	private String url = "";
	private String pfid = "";
	private String cjcid = "";
	private String title = "" ;
	
	/**
	 * Replaced by idata.getZbqxc() after loading; getView reads items from it by position.
	 */
	private ArrayList<Periphery> listData = new ArrayList<Periphery>();
	/**
	 * Gets one background layout per inflated nearby-company row in getView.
	 */
	private ArrayList<LinearLayout> bLayout= new ArrayList<LinearLayout>();
	
	//加载失败相关处理控件
		private ProgressBar progress;
		private ImageView addpic;
		private TextView info_title;
		private Button refesh_ago;//重新加载
		private LinearLayout cj_vi_add;
			
	
    //UNIL图片加载
	private ImageLoader imageLoader;
	private ImageLoadingListener animateFirstListener;
	private DisplayImageOptions options,options1;
	// ==============================================
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cj_vi_info);
		// The phone and password read here are sent as query parameters on every AsyncData
		// request.
		mPrefs=getSharedPreferences("WEIBO_USER_PREFERENCES", MODE_PRIVATE);
		phone=mPrefs.getString("WEIBO_PHONE", "");
		pass=mPrefs.getString("WEIBO_PASSWORD", "");
		
		//将传递过来的数据存入  url cjcid title
		Bundle b=this.getIntent().getExtras();
		if (b!=null) {
			url=b.getString("url");
			pfid=b.getString("pfid");
			cjcid=b.getString("cjcid");
			title=b.getString("title");
			strTime=b.getString("time");//接收时间
			// May be null when the caller did not supply it; only the map click uses it.
			itemlistData=b.getParcelable("itemlistData");//列表页数据
		}
		Log.i(TAG, "url:"+url+"\npfid:"+pfid+"\ncjcid:"+cjcid+"\ntitle:"+title);

		imageLoader = ImageLoader.getInstance();
		animateFirstListener = new AnimateFirstDisplayListener();
		
		// The small placeholder set is used for the map image and the nearby-company icons.
		// RoundedBitmapDisplayer(0) draws with a corner radius of zero.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.tupianjiazaiz)
				.showImageForEmptyUri(R.drawable.tupianjiazaiz)
				.showImageOnFail(R.drawable.tupianjiazaiz).cacheInMemory(true)
				.cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(0))
				.build();
		// The large placeholder set is used only for the gallery pages in InitImgViewPager.
		options1 = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.bigpicnormal)
				.showImageForEmptyUri(R.drawable.bigpicnormal)
				.showImageOnFail(R.drawable.bigpicnormal).cacheInMemory(true)
				.cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(0))
				.build();
		//控件初始化
		CJVIInfoActivity.this.initView();
		// Content and toolbar stay hidden until onPostExecute has a parsed idata, so none of the
		// fill methods run against empty data.
		mainScrollView.setVisibility(View.GONE);
		cj_vi_bottom_tool_layout.setVisibility(View.GONE);
		// Must run before the task starts, since onPostExecute and the retry button use the
		// progress and error views found here.
		waitLoadingInit();
		//异步加载数据
		new AsyncData().execute();
	}

	/**
	 * 初始化页面控件
	 */
	private void initView()
	{
		mainScrollView = (ScrollView) CJVIInfoActivity.this
				.findViewById(R.id.cj_vi_main_scrollview);
		titleView = (TextView) CJVIInfoActivity.this
				.findViewById(R.id.cj_title_txt);
		// Title and factory name both show the extra "title" right away, before any server data
		// arrives.
		titleView.setText(title);
		factoryNametView = (TextView) CJVIInfoActivity.this
				.findViewById(R.id.cj_vi_factory_name_textview);
		factoryNametView.setText(title);
		backButton = (ImageButton) CJVIInfoActivity.this
				.findViewById(R.id.cj_title_back);
		backButton.setOnClickListener(this);
		// The title bar's refresh button is given a comment icon and acts as the evaluate entry in
		// onClick.
		evaluate=(ImageButton) CJVIInfoActivity.this.findViewById(R.id.cj_title_refresh);
		evaluate.setImageResource(R.drawable.cj_vi_comment);
		evaluate.setOnClickListener(this);
		
		previousButton = (Button) CJVIInfoActivity.this
				.findViewById(R.id.cj_vi_previous_button);
		previousButton.setOnClickListener(this);
		reservationButton = (Button) CJVIInfoActivity.this
				.findViewById(R.id.cj_vi_reservation_button);
		reservationButton.setOnClickListener(this);
		
		imgPager = (NewViewPager) findViewById(R.id.cj_vi_pic_vpager);
		
		cj_vi_bottom_tool_layout = (RelativeLayout) findViewById(R.id.cj_vi_bottom_tool_layout);
		cj_vi_no_vpager_image=(ImageView) findViewById(R.id.cj_vi_no_vpager_image);
		
		initInfoView();
		initMapView();//初始化地图控件
		initEvaluateView();//初始化评价控件
		initSummaryView();//初始化简介控件
		initMoreView();//初始化更多控件
		
		initPeripheryView();
		InitImgPageControlView();
	}

	
	/**
	 * Page dots 1 to 5 each jump the pager to a fixed index from 0 to 4. All start gray, and
	 * InitImgViewPager lights the first when there is more than one image.
	 */
	private void InitImgPageControlView() {
		pageControl = findViewById(R.id.cj_vi_page_control_layout);
		imgButton1 = (ImageButton) findViewById(R.id.cj_vi_page_img1);
		imgButton2 = (ImageButton) findViewById(R.id.cj_vi_page_img2);
		imgButton3 = (ImageButton) findViewById(R.id.cj_vi_page_img3);
		imgButton4 = (ImageButton) findViewById(R.id.cj_vi_page_img4);
		imgButton5 = (ImageButton) findViewById(R.id.cj_vi_page_img5);
		imgButton1.setOnClickListener(new ImgPageOnClickListener(0));
		imgButton2.setOnClickListener(new ImgPageOnClickListener(1));
		imgButton3.setOnClickListener(new ImgPageOnClickListener(2));
		imgButton4.setOnClickListener(new ImgPageOnClickListener(3));
		imgButton5.setOnClickListener(new ImgPageOnClickListener(4));
		imgButton1.setBackgroundResource(R.drawable.gray_circle);
		imgButton2.setBackgroundResource(R.drawable.gray_circle);
		imgButton3.setBackgroundResource(R.drawable.gray_circle);
		imgButton4.setBackgroundResource(R.drawable.gray_circle);
		imgButton5.setBackgroundResource(R.drawable.gray_circle);

	}
	/**
	 * 初始化评价控件
	 */
	private void initEvaluateView()
	{
		ratingBar=(RatingBar) CJVIInfoActivity.this.findViewById(R.id.cj_vi_ratingbar);//星级按钮
		ratingTextView=(TextView) CJVIInfoActivity.this.findViewById(R.id.cj_vi_rating_textview);//评价分数
		evaluateTextView=(TextView) CJVIInfoActivity.this.findViewById(R.id.cj_vi_evaluate_textview);//评价人数
		
		evaluateLayout=(LinearLayout) CJVIInfoActivity.this.findViewById(R.id.cj_vi_evaluate_layout);//评价布局
		evaluateLayout.setOnClickListener(this);
	}
	/**
	 * 初始化地图控件
	 */
	private void initMapView()
	{
		maptView=(TextView) CJVIInfoActivity.this.findViewById(R.id.cj_vi_map_name_textview);
		mapiView=(ImageView) CJVIInfoActivity.this.findViewById(R.id.cj_vi_map_imageview);
		mapll=(LinearLayout) CJVIInfoActivity.this.findViewById(R.id.cj_vi_map_imageview_linerlayout);
		mapll.setOnClickListener(this);
	}
	/**
	 * 初始化更多控件
	 */
	private void initMoreView()
	{
		moreLayout=(LinearLayout) CJVIInfoActivity.this.findViewById(R.id.cj_vi_more_layout);
		moreLayout.setOnClickListener(this);
		moretView=(TextView) CJVIInfoActivity.this.findViewById(R.id.more_textview);
		moreiView=(ImageView) CJVIInfoActivity.this.findViewById(R.id.more_imageview);
	}
	
	/**
	 * The retry button switches the panel back to its loading state: picture and button hidden,
	 * progress shown, text set to the loading message. It then runs a fresh AsyncData, so a failed
	 * load can be repeated any number of times.
	 */
	private void waitLoadingInit(){
		addpic=(ImageView) findViewById(R.id.addpic);
		progress=(ProgressBar) findViewById(R.id.progress);
		cj_vi_add=(LinearLayout) findViewById(R.id.cj_vi_add);
		cj_vi_empty=(LinearLayout) findViewById(R.id.cj_vi_empty);
		
		info_title=(TextView) findViewById(R.id.info_title);
		refesh_ago=(Button) findViewById(R.id.refesh_ago);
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
	/**
	 * 数据查询的异步类
	 */
	private class AsyncData extends AsyncTask<String, Void, String>
	{
		/**
		 * 服务器交换数据
		 */
		@Override
		protected String doInBackground(String... params)
		{
			// Query is cjcid, phone and the URI-encoded password appended to the base address in
			// Value.cjurl.
			StringBuffer sbUrl=new StringBuffer(Value.cjurl);
			sbUrl.append("/api_new/info.php?cjcid="+cjcid);
			sbUrl.append("&phone="+phone);
			sbUrl.append("&pass="+Uri.encode(pass));
			// 日志中不输出密码
			Log.e(TAG, "sbUrl:"+sbUrl.substring(0, sbUrl.indexOf("&pass=")));
			// The raw response string is returned to onPostExecute whether or not it parsed.
			String result=HttpUtils.doGetNoPass(sbUrl.toString());
			if ((result != "网络异常?")
					&& (result != "暂时没有消息!")
					&& (result != "用户名或密码错误?")
					&& (result != "未获到数据！")
					&& (result != "404")) {
				try {
					Gson gson = new Gson();
					// Any exception from Gson or from the getPjf log line is printed and
					// swallowed. On the first load idata then stays null, which onPostExecute
					// treats as the empty case. AsyncTask makes fields set here visible in
					// onPostExecute.
					idata = gson.fromJson(result,
							new  TypeToken<CJVIInfoData>() {
					}.getType());
					Log.i(TAG, "jf:"+idata.getPjf());
				}catch (Exception e) {
					e.printStackTrace();
				}

			}
			return result;
		}
		/*
			在异步任务执行之前执行
		 */
		@Override
		protected void onPreExecute() {
			
		}
		/*处理服务器返回结果
		 */
		@Override
		protected void onPostExecute(String result)
		{
			try {
				// A JSON body whose "state" is not true stops here with its "msg" in a toast.
				// Responses that are not JSON, or that lack either key, throw JSONException, which
				// is printed, and handling goes on below.
				JSONObject jObject = new JSONObject(result);
				String status = jObject.getString("state");
				String msg = jObject.getString("msg");
				// Boolean.parseBoolean is true only for "true" in any case, so a state of "1" or
				// "ok" takes this failure path.
				if (!Boolean.parseBoolean(status)) {
					Toast.makeText(CJVIInfoActivity.this, msg, Toast.LENGTH_SHORT)
							.show();
					return;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if ("error".equals(result)
					|| result == null
					|| "".equals(result)
					|| (result == "未获到数据！")
					|| (result == "用户名或密码错误?")
					|| (result == "网络异常?")
					|| (result == "404")) {
				// Error path: shows the centered network toast and puts the panel back into retry
				// mode, which is the reverse of what the retry button did.
				Log.i(TAG, result);
				Toast toast = Toast.makeText(CJVIInfoActivity.this,"网络异常，请检查网络！",Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				
				cj_vi_add.setVisibility(View.VISIBLE);
				progress.setVisibility(View.GONE);
				refesh_ago.setVisibility(View.VISIBLE);
				info_title.setText("网络异常，请检查网络！");
				addpic.setVisibility(View.VISIBLE);
			} else {
				Log.i(TAG, result);
				// A response that arrived but did not parse leaves idata null, and the empty-state
				// layout is shown instead of the content.
				if (idata != null){
					mainScrollView.setVisibility(View.VISIBLE);
					cj_vi_bottom_tool_layout.setVisibility(View.VISIBLE);
					cj_vi_add.setVisibility(View.GONE);
					// Fill order is info, summary, images, then nearby companies; each step reads
					// idata, which is non-null in this branch.
					CJVIInfoActivity.this.initInfoData();//加载详情数据
					CJVIInfoActivity.this.initSummaryData();
					CJVIInfoActivity.this.InitImgViewPager();//初始化图片区域
					
					//加载周边企业
					listData=idata.getZbqxc();
					// When the list is null or empty, the whole nearby-company section
					// (cv_periphery_zbqxc) is hidden instead of being left with no rows.
					if(listData != null && listData.size() > 0){
						CJVIInfoActivity.this.initPeripheryData();
					}else {
						Log.i(TAG, "listData.size()=========="+(listData == null ? 0 : listData.size()));
						if (listData == null || listData.size() == 0) {
							findViewById(R.id.cv_periphery_zbqxc).setVisibility(View.GONE);
						}
					}
				} else {
					cj_vi_empty.setVisibility(View.VISIBLE);
					cj_vi_add.setVisibility(View.GONE);
				}
			}

		}
	}
	
	/**
	 * 处理ViewPager图片数据
	 */
	private void InitImgViewPager(){
		// The dots start hidden, and only a gallery of two or more images reaches the default case
		// that shows them.
		pageControl.setVisibility(View.GONE);
		// With no image string the pager and dots are hidden and a single placeholder image is
		// shown.
		if (null!=idata.getTp()&&!"".equals(idata.getTp())) {
			
			ArrayList<View> views = new ArrayList<View>();
			// 如果大于1张图片则显示线条,否则隐藏
			aImgUrl = idata.getTp().split(",");
			// The cases fall through on purpose. For 3 images, case 3 hides dot 4, case 4 hides
			// dot 5, and default lights dot 1 and shows the dots. Two images also hide dot 3. One
			// image breaks out with the dots still hidden. Five or more go straight to default
			// with all five dots visible.
			switch (aImgUrl.length) {
			case 0:
			
			case 1:
				break;
			case 2:
				imgButton3.setVisibility(View.GONE);
			case 3:
				imgButton4.setVisibility(View.GONE);
			case 4:
				imgButton5.setVisibility(View.GONE);
			default:
				imgButton1.setBackgroundResource(R.drawable.white_circle);
				pageControl.setVisibility(View.VISIBLE);
			}
			LayoutInflater mLi = LayoutInflater.from(this);
			for (String iUrl : aImgUrl) {
				
				
				// Each URL gets its own inflated page; images load asynchronously into it with
				// options1 and the fade-in listener.
				View pageSubView = mLi.inflate(R.layout.viewpager_image_view, null);
				
				ImageView iView=(ImageView) pageSubView.findViewById(R.id.cj_vi_sub_imageview);
				
				Log.i(TAG, "url:"+iUrl);
				imageLoader.displayImage(iUrl, iView, options1,
						animateFirstListener);
				
				views.add(pageSubView);
				
			}
			MyPagerAdapter adapter = new MyPagerAdapter(views);

			imgPager.setAdapter(adapter);
			imgPager.setCurrentItem(0);
			imgPager.setOnPageChangeListener(new ImgOnPageChangeListener());
			// A tap on the pager opens the full-screen viewer with every URL and the page
			// currently shown.
			imgPager.setmItemClick(new OnPhotoItemClick() {
				@Override
				public void onItemClick() {
					Log.i("==========",
							"====image======onClick==========");
					Intent intent = new Intent(CJVIInfoActivity.this, NewsPicActivity.class);
					intent.putExtra("imageUrlList", aImgUrl);
					intent.putExtra("mediaIndex", currImgIndex);
					startActivity(intent);
				}
			});
		}else {
			imgPager.setVisibility(View.GONE);
			pageControl.setVisibility(View.GONE);
			cj_vi_no_vpager_image.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Fades an image in over 500 ms the first time its URI finishes loading. The static
	 * synchronized list is shared by every listener instance, so an image already seen in this
	 * process appears without animation.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// Null bitmaps are ignored and not recorded, so a failed URI still fades in on a later
			// successful load.
			if (loadedImage != null) {
				Log.i(TAG, "========onLoadingComplete============");
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
	/**
	 * 初始化车检云约信息控件
	 */
	private void initInfoView()
	{
		// These seven rows are filled in initInfoData, in order, from name, opening hours, vehicle
		// types, line count, daily capacity, parking capacity and violation fields of idata.
		iBtView=(TextView) CJVIInfoActivity.this.findViewById(R.id.cv_if_b_text);
		iCtView=(TextView) CJVIInfoActivity.this.findViewById(R.id.cv_if_c_text);
		iDtView=(TextView) CJVIInfoActivity.this.findViewById(R.id.cv_if_d_text);
		iEtView=(TextView) CJVIInfoActivity.this.findViewById(R.id.cv_if_e_text);
		iFtView=(TextView) CJVIInfoActivity.this.findViewById(R.id.cv_if_f_text);
		iGtView=(TextView) CJVIInfoActivity.this.findViewById(R.id.cv_if_g_text);
		iHtView=(TextView) CJVIInfoActivity.this.findViewById(R.id.cv_if_h_text);
	}
	/**
	 * 简介
	 */
	private void initSummaryView()
	{
		sDtView=(TextView) CJVIInfoActivity.this.findViewById(R.id.cv_if_context);
	}
	
	/**
	 * 设置页面不自动移到最底部
	 */
	private void disableAutoScrollToBottom() {
		mainScrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
		mainScrollView.setFocusable(true);
		mainScrollView.setFocusableInTouchMode(true);
		mainScrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.requestFocusFromTouch();
				return false;
			}
		});
	}
	
	/**  
     * 初始化周边企业布局控件
     */
    private void initPeripheryView()
    {
    	peripheryLayout=(LinearLayout) CJVIInfoActivity.this.findViewById(R.id.cv_periphery_list_layout);
    }
    /**
     * 初始化详情数据
     */
    private void initInfoData()
    {
    	//加载地图
    	int width=1024;
    	// The map width is the screen width minus 20, capped at 1024. A 720-pixel screen gives
    	// 700, and a 1080-pixel screen gives 1060, which is capped to 1024.
    	if ((Value.Screen.width-20)<=1024) {
    		width=Value.Screen.width-20;
		}
    	// The static map request uses idata.getWzzb() as the marker position, a height of 160 and
    	// zoom 13. It loads with the small placeholder set.
    	String mapUrl=com.dj.zigonglanternfestival.config.ZiGongConfig.SERVER+"/staticimage?markers="+idata.getWzzb()+"&width="+width+"&height=160&zoom=13&markerStyles=s,A,0xff0000";
    	Log.i(TAG, "mapUrl="+mapUrl);
    	imageLoader.displayImage(mapUrl, mapiView, options,
					animateFirstListener);
    	//地址
    	maptView.setText(idata.getDz());
    	//设置信息选项的福值
    	iBtView.setText(idata.getCjcmc());
    	iCtView.setText(idata.getGasj());
    	iDtView.setText(idata.getJccllx());
    	iEtView.setText(idata.getJcxts());
    	iFtView.setText(idata.getRjcnl());
    	iGtView.setText(idata.getTcrl());
    	iHtView.setText(idata.getClwf());
    	
    	//星级 评价
    	ratingBar.setNumStars(5);
    	if (null!=idata.getPjf()) {
    		ratingBar.setRating(Float.parseFloat(idata.getPjf()));
        	ratingTextView.setText(idata.getPjf()+"分");
        	evaluateTextView.setText(idata.getPjrs()+"人评价");
		}else {
			// With no score the bar shows zero, the score text and the "more" arrow are hidden,
			// and the reviewer line shows the no-rating message.
			ratingBar.setRating(0);
			ratingTextView.setVisibility(View.GONE);
        	evaluateTextView.setText("暂无评价");
        	findViewById(R.id.cj_vi_evaluate_more).setVisibility(View.GONE);
		}
    	
    	
    	
    	
    }
    /**
     * 初始化摘要
     */
    private void initSummaryData()
    {
    	if (null!=idata.getCjcjs()) {
    		boolean bCrop=false;
    		// The 100-character limit is measured on the raw HTML string, tags included, not on
    		// the text that is displayed.
    		if (idata.getCjcjs().length()<=100) {
    			bCrop=true;
			}else {
				bCrop=false;
			}
    		if (bCrop) {
    			moreLayout.setVisibility(View.GONE);
    			sDtView.setText(Html.fromHtml(idata.getCjcjs()));
			}else {
				// isWhole is flipped by the "more" click, which then calls this method again; true
				// shows the full HTML with the collapse label and an up arrow.
				if (isWhole) {
					moreLayout.setVisibility(View.VISIBLE);
					moretView.setText("收起");
					moreiView.setImageResource(R.drawable.arrow_up);
					sDtView.setText(Html.fromHtml(idata.getCjcjs()));
				} else {
					moreLayout.setVisibility(View.VISIBLE);
	    			moretView.setText("更多");
	    			moreiView.setImageResource(R.drawable.arrow_down);
	    			// Collapsed text is HTML converted to plain text and cut to at most 99
	    			// characters, which drops the markup styling. A 250-character summary shows
	    			// 99; a 40-character result is shown whole.
	    			String summary = Html.fromHtml(idata.getCjcjs()).toString();
					sDtView.setText(summary.subSequence(0, Math.min(99, summary.length())));
				}
			}
		}else {
			moreLayout.setVisibility(View.GONE);
		}
    	
    }
    //判断是否点击了更多
  	private boolean isWhole=false;
    
    /** 
     * 获取布局 
     * @param position    子项位置 
     * @return 子项视图
     */  
    public View getView(int position)  
    {  
        // 初始化结果  
        final Periphery item = listData.get(position);  
        //程序运行时动态添加LinearLayout  
        View vg = LayoutInflater.from(this).inflate(R.layout.cj_vi_ppy_listview_item, null);  
        //内容不设背景色的LinearLayout则无法换背景色
        final LinearLayout bLay=(LinearLayout) vg.findViewById(R.id.ppy_bcolor_change);
        bLayout.add(bLay);
		//初始化变量 完善资料
		ImageView icon = (ImageView) vg.findViewById(R.id.cv_img_icon_view);

		TextView name = (TextView) vg.findViewById(R.id.cv_depot_name_tv);

		TextView location = (TextView) vg.findViewById(R.id.cv_address_textview);

		TextView qualification = (TextView) vg.findViewById(R.id.cv_qualification_textview);
		TextView phone = (TextView) vg.findViewById(R.id.cv_phone_textview);

		SpannableStringBuilder style = new SpannableStringBuilder(item.getLxdh());

		// start skips the first of the two spaces added below. If the phone text is 8 chars, start
		// is 9; appending "  2.5km" makes the length 15, so indices 9 to 14 (the second space and
		// "2.5km") are colored.
		int start = style.length() + 1;
		//在联系电话后面拼接距离
		style.append("  "+item.getJl());
		int end = style.length();

		//设置指定位置textview的前景颜色
		style.setSpan(new ForegroundColorSpan(Color.parseColor("#ff8111")),start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

		//赋值
		name.setText(item.getQxcmc());
		location.setText(item.getDz());
		phone.setText(style);
		qualification.setText(item.getWxzz());
		// The icon uses the small placeholder set, so missing or failed images show the same stub
		// as the map.
		imageLoader.displayImage(item.getTp(), icon, options,animateFirstListener);
        return vg;  
    }
    

	/** 
     * 给周边企业布局添加子项视图 
     */  
    private void initPeripheryData()  
    {   
        // 遍历 给布局增加子项视图  
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);  
        // Rows are added in list order at full width. Each call appends to the rows already in the
        // layout.
        for (int i = 0; i < listData.size(); ++i)  
        {  
                peripheryLayout.addView(getView(i), layoutParams);  
        }  
          
    }
	
	/**
	 * Sums the heights of all adapter items measured with an unspecified size, then adds the
	 * dividers and 50 extra pixels. For example, 3 items of 100 px with a 2 px divider give 300 +
	 * 4 + 50 = 354. The result is written into the ListView's current LayoutParams and returned;
	 * with no adapter it returns 0 and changes nothing.
	 */
	public int setListViewHeight(ListView listView) 
	{    
        // 获取ListView对应的Adapter    
        ListAdapter listAdapter = listView.getAdapter();   
        if (listAdapter == null) 
        {    
            return 0;    
        }    
    
        int totalHeight = 0;    
        int len = listAdapter.getCount();
        for (int i = 0; i < len; i++)
        { // listAdapter.getCount()返回数据项的数目
	        View listItem = listAdapter.getView(i, null, listView);
	        listItem.measure(0,0);
	        Log.i(TAG, "item"+i+":"+listItem.getMeasuredHeight());
	        totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        Log.i(TAG, "len:"+listAdapter.getCount());
        ViewGroup.LayoutParams params = listView.getLayoutParams();
	    params.height = totalHeight	+ (listView.getDividerHeight() * (listAdapter.getCount() - 1))+50;
	    return params.height;
	}

	@Override
	public void onClick(View v) {
		// The back case falls through into previous, so both close the screen; the title comment
		// button and the evaluate block share one branch in the same way.
		switch (v.getId()) {
		case R.id.cj_title_back:
			//后退
		case R.id.cj_vi_previous_button:
			//上一步
			finish();
			break;
		case R.id.cj_title_refresh:
		case R.id.cj_vi_evaluate_layout:
			//评价
			Intent iCe =new Intent();
			iCe.setClass(this, CJVIEvaluateActivity.class);
			iCe.putExtra("url", url);
			iCe.putExtra("pfid", pfid);
			iCe.putExtra("cjcid", cjcid);
			startActivity(iCe);
			break;
		case R.id.cj_vi_map_imageview_linerlayout:
			Intent intent = new Intent();
			// The location screen gets a one-element list holding the list-page record, plus url,
			// pfid, the chosen time and a "flag" extra.
			intent.setClass(CJVIInfoActivity.this, CJVIYLocationActivity.class);
			//将数据给修改成 首页列表没有修改之前的数据
			ArrayList<VehicleInspectionYard> listData = new ArrayList<VehicleInspectionYard>();
			listData.add(itemlistData);
			intent.putParcelableArrayListExtra("listData",listData);
			intent.putExtra("url",url);
			intent.putExtra("pfid",pfid);
			intent.putExtra("time",strTime);//将时间存入intent中
			intent.putExtra("flag","flag");
			startActivity(intent);
			Log.i(TAG,"mapiView点击。。。。。。。。。。。。。");
			break;
		case R.id.cj_vi_more_layout:
			//更多
			 isWhole=!isWhole;
			 this.initSummaryData();
			break;
		case R.id.cj_vi_reservation_button:
			//预约
			Intent iCa =new Intent();
			iCa.setClass(this, ChooseAppointmentDateActivity.class);
			iCa.putExtra("url", url);
			iCa.putExtra("pfid", pfid);
			iCa.putExtra("cjcid", cjcid);
			iCa.putExtra("strTime", strTime);
			// The name is read from idata, so this depends on a completed load.
			iCa.putExtra("name", idata.getCjcmc());
			startActivity(iCa);
			break;
		}
		
	}

	/**
	 * Holds a fixed page index from 0 to 4 and moves the pager there; the page-change listener
	 * then updates the dots.
	 */
	public class ImgPageOnClickListener implements
			android.view.View.OnClickListener {
		private int index = 0;

		public ImgPageOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			Log.i(TAG, "index:" + index);
			imgPager.setCurrentItem(index);
		}

	}
	// 定义ViewPager的页面改变监听类
	public class ImgOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			Log.i(TAG, "arg0:" + position + "currImgIndex:" + currImgIndex);
			imgButton1.setBackgroundResource(R.drawable.gray_circle);
			imgButton2.setBackgroundResource(R.drawable.gray_circle);
			imgButton3.setBackgroundResource(R.drawable.gray_circle);
			imgButton4.setBackgroundResource(R.drawable.gray_circle);
			imgButton5.setBackgroundResource(R.drawable.gray_circle);
			switch (position) {
			case 0:
				imgButton1.setBackgroundResource(R.drawable.white_circle);
				break;
			case 1:
				imgButton2.setBackgroundResource(R.drawable.white_circle);
				break;
			case 2:
				imgButton3.setBackgroundResource(R.drawable.white_circle);
				break;
			case 3:
				imgButton4.setBackgroundResource(R.drawable.white_circle);
				break;
			default:
				imgButton5.setBackgroundResource(R.drawable.white_circle);
				break;

			}
			currImgIndex = position;
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

	}
	/**
	 * Serves a fixed list of prebuilt page views. Each page is added to the container on
	 * instantiateItem and removed on destroyItem. The view itself is returned as the page key,
	 * which isViewFromObject matches by identity; no state is saved.
	 */
	public class MyPagerAdapter extends PagerAdapter {

		public List<View> mListViews;

		public MyPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mListViews.get(position));
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

	}
	
}
