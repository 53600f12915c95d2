/*
 * Shows one news article in a single-page ViewPager by loading a randomly chosen local HTML
 * template into a WebView and then injecting the article's title and body through javascript:
 * calls. onCreate reads the content id, and show builds the page and calls loadWebContent. Its
 * Handler re-posts every 100 ms until a template page has finished loading, then loadContent
 * starts AsyncAppData to fetch the article JSON. The result fills the template and queues the
 * article's images on WebImageLoader. It also stores the media list in the WebView's tag, so an
 * open_media link can open NewPicActivity on the tapped picture. The webs list, the LoadSuccess
 * map and the view tags all share one page index.
 */
package com.dj.zigonglanternfestival;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.custom.TimeUtil;
import com.dornedex.traffic.entity.WebContent;
import com.dj.zigonglanternfestival.imageloader.WebImageLoader;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.utils.Util;
import com.dj.zigonglanternfestival.utils.Value;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

@SuppressLint({ "SetJavaScriptEnabled", "HandlerLeak" })
public class NewsWebViewActivity extends Activity{
	
	 private String TAG = "NewsWebViewActivity";
	 private MyPagerAdapter myAdapter;
	 // One holder per page, appended in the order addViewToViewPager runs, so an index into this
	 // list equals that page's viewID.
	 private ArrayList<webViewHolder> webs = new ArrayList<webViewHolder>();
	 
	 private ViewPager  myViewPager;
	 private List<View> mListViews;
	 // Passed as the text size argument of insertContentText by both content loaders.
	 public static int contentTextSize = 18;
	 
	 // Set to true per viewID by onPageFinished; the Handler reads it to tell whether a template
	 // page has finished before it injects any content.
	 private Map<Integer, Boolean> LoadSuccess = new HashMap<Integer, Boolean>();

	 private WebImageLoader mWebImageLoader;
	 private int ccid = -1;//内容id
	 
		// Each entry is a template folder number under news_template_list. The holder's templet is
		// an index into this array, and loadContent passes the entry itself on, so indexes 1, 3
		// and 4 all give template 5.
		private int temp[] = new int[]{1, 5, 2, 5 , 5};//随机选择的模板
		
		/***标题颜色**/
		private String titleColor[] = new String[]{"#0269c8","#cd4e02","#a49601","#0d87c9","#0358a6","#caa302","#d11800","#d20702"};
		Handler handle = new Handler(){//等待模板页面加载完成后再加载内容
			public void dispatchMessage(Message msg) {
				
				int id;
				int tn;//模板类型
				WebView web;
				
				id = msg.arg1;
				tn = msg.arg2;
				web = (WebView)msg.obj;
				
				boolean isLoadSuccess = false;
				
				// The loop checks keys 0 to size-1, so content goes ahead once any page's template
				// has finished, not only page id's. Until then the same id, template index and
				// WebView are re-posted 100 ms later, with no limit on retries.
				if (LoadSuccess != null) {
					for (int j = 0; j < LoadSuccess.size(); j++) {
						if (LoadSuccess.get(j) != null && LoadSuccess.get(j) == true) {
							isLoadSuccess = true;
							break;
						}
					}
				}
				
				if(isLoadSuccess == false ){
					Message tempMsg = new Message();
					tempMsg.arg1 = id;
					tempMsg.arg2 = tn;
					tempMsg.obj = web;
					
					handle.sendMessageDelayed(tempMsg, 100);
				}
				else{
					loadContent(id, web, tn);
				}
			}
		};  

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	setContentView(R.layout.viewpager);
    	// A missing extra gives 0 as the content id, so the -1 initial value never survives
    	// onCreate.
    	ccid = this.getIntent().getIntExtra("ccid",0);
    	Log.i(TAG, "Web_onCreate_ccid============="+ccid);
		
	    mWebImageLoader = WebImageLoader.getInstance(this);
    	this.show();
	}
	
    public void show() {
    	myAdapter = new MyPagerAdapter();
    	myViewPager = (ViewPager)findViewById(R.id.news_viewpager);
        // 将要分页显示的View装入数组中
        mListViews = new ArrayList<View>();
         // Runs once, so the pager holds a single page with viewID 0.
         for (int i = 0; i<=0; i++) {
        	// Picks an index from 0 to 4 into temp; for example a draw of 7 gives 7 % 5 = 2, which
        	// is template 2.
        	int templet = Math.abs(new Random().nextInt())%temp.length; // 最大为temp.length-1
        	mListViews.add(addViewToViewPager(i, templet));
		}
  
        if(mListViews != null){
        	Log.i(TAG, "show_mListViews.size============="+mListViews.size());
        }
        	
        // 设置填充ViewPager页面的适配器
        myViewPager.setAdapter(myAdapter);
        myViewPager.setCurrentItem(0);
        
        // 设置一个监听器，当ViewPager中的页面改变时调用
        myViewPager.setOnPageChangeListener(new myOnPageChangeListener());
        
        getLayoutInflater();
        // Page 0 is requested here directly; any other page would be requested by onPageSelected
        // when it is first shown.
        loadWebContent(ccid,webs.get(0).web, webs.get(0).templet);        
    }
    
    // Inflates one page, configures its WebView, starts loading the chosen template from assets
    // and appends the holder to webs. viewID is stored as the tag of both the page view and the
    // WebView, and the WebViewClient keeps it to find the holder.
    private View addViewToViewPager(int viewID, int templet) {
    	
    	Log.i(TAG, "addViewToViewPager_viewID============="+viewID);
    	
    	webViewHolder webView = new webViewHolder();
    	LayoutInflater mInflater = LayoutInflater.from(this); 
    	webView.view = (FrameLayout)mInflater.inflate(R.layout.webviews,null);


    	webView.view.setTag(viewID);//利用view保存序号
    	
		webView.web = (WebView)webView.view.findViewById(R.id.webview);
		webView.loading = (LinearLayout)webView.view.findViewById(R.id.web_loading_view);
		webView.failure = (LinearLayout)webView.view.findViewById(R.id.web_load_failure_view);
		webView.templet = templet;
        webView.web.getSettings().setDatabaseEnabled(false);
        webView.web.getSettings().setSupportZoom(false);//禁止缩放
        webView.web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.viewSet = webView.view.findViewById(R.id.setting_layout);
        webView.web.setHorizontalScrollBarEnabled(false);
        webView.web.setTag(viewID);//利用webview保存序号
        webView.web.setVerticalScrollBarEnabled(true);
        webView.web.getSettings().setJavaScriptEnabled(true);
        webView.web.setScrollBarStyle(0);
        webView.web.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // The client keeps viewID so it can set LoadSuccess and toggle this page's loading view.
        webView.web.setWebViewClient(new HelloWebViewClient(viewID));
        //下载网页链接
        webView.web.setDownloadListener(new MyWebViewDownLoadListener());
        // A templet of 1 loads news_template_05/news_template.html from the app assets, since
        // temp[1] is 5.
        webView.web.loadUrl("file:///android_asset/html/news_template_list/news_template_0" + temp[templet] + "/news_template.html");
    	webView.loading.setVisibility(View.VISIBLE);
    	webs.add(webView);
    	
        // A transparent background lets the layout behind the WebView show through.
        webView.web.setBackgroundColor(0);  
        webView.web.getBackground().setAlpha(0);  
		return webView.view;// 返回要在ViewPager页面显示的View
    }

	@SuppressLint("NewApi")     
	private class HelloWebViewClient extends WebViewClient {
		
		int viewID;
		
		public HelloWebViewClient(int viewID) {
			super();
			this.viewID = viewID;
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.i(TAG, "Web_shouldOverrideUrlLoading_url============="+url);
			// Media links look like "page?_zkcmd=open_media&index=2". The query needs at least two
			// parameters, the first exactly "_zkcmd=open_media", and the second "index=N", the
			// position of the picture in the media list held in the tag.
			String[] ss = url.split("[?]");
			if(ss.length > 1){
				String[] s = ss[1].split("[&]");
				if(s.length > 1 && s[0].equals("_zkcmd=open_media")){
					// Only the part after '=' in the second parameter is used; the parameter's
					// name is never checked.
					s= s[1].split("[=]");
					if (s.length > 1){
						view.loadUrl("javascript:getimgarry()");
						Intent intent = new Intent(NewsWebViewActivity.this,NewPicActivity.class);
						// The tag must already hold the String[] media array set in onPostExecute;
						// before content arrives it still holds the Integer viewID.
						intent.putExtra("head_big", ((String[]) view.getTag())[Integer.parseInt(s[1])]);
						intent.putExtra("type", 2);
						startActivity(intent);
						return true;
					}
				}
			}
        	// A URL containing tel: is neither loaded nor handed off here, and true is still
        	// returned, so the WebView drops it.
        	if(url.indexOf("tel:")<0){//打电话的链接不在webview中加载
        		view.loadUrl(url);
        	}
        return true;
        }

		public  void onPageFinished (WebView view, String url){
			
			Log.i(TAG, "Web_onPageFinished_url============="+url);
			
			// Also runs for later navigations in this WebView, so once the template has finished
			// the flag stays true.
			LoadSuccess.put(viewID, true);
			
			// The webs index equals viewID; see addViewToViewPager.
			webViewHolder holder = webs.get(viewID);
			holder.loading.setVisibility(View.GONE);//加载完毕后滚动条消失
		}

		public  void onPageStarted  (WebView view, String url, Bitmap favicon){
			
			Log.i(TAG, "Web_onPageStarted_url============="+url);
			
			webViewHolder holder = webs.get(viewID);
			holder.loading.setVisibility(View.VISIBLE);//开始加载时显示滚动条
			
		}
		}

	// Does not load directly. It posts to the Handler after 100 ms so injection waits for a
	// finished template; tn is an index into temp.
	private void loadWebContent(int id,WebView web, int tn){
		Log.i(TAG, "Web_loadWebContent.id============="+id);
		Message msg = new Message();
		msg.arg1 = id;
		msg.arg2 = tn;
		msg.obj = web;
		handle.sendMessageDelayed(msg, 100);
	}
	
	private void loadContent(int id,WebView web, int tn){
		Log.i(TAG, "Web_loadContent_id============="+id);
		// Shows the template's spinner, passing half of Value.Screen.height, then fetches the
		// article with the template number temp[tn] instead of the index.
		web.loadUrl("javascript:showContentTextLoading('"+Value.Screen.height/2+"');");//旋转的小图片显示出来
		new AsyncAppData(web, id, temp[tn]).execute(new String[]{});
	}
	
	// Queues each image URL with its list position i as the index, tied to this WebView.
	public void loadWebPic(String[] urlList, WebView web){
		for (int i = 0; i < urlList.length; i++) {
			mWebImageLoader.addTask(urlList[i], i, web);
		}
	}
		
	// Requests the article JSON for the content id from the detail endpoint under
	// ZiGongConfig.BASEURL. Here tn is the template number 1, 2 or 5, not an index.
	class AsyncAppData extends HttpGetFromServer {
		public WebContent webContent;
		int id,tn;
		WebView web;
		public AsyncAppData(WebView web, int id, int tn) {
			super(NewsWebViewActivity.this, ZiGongConfig.BASEURL +  "/user_api/zigong/detail.php?&ccid=" + id,
				null);
			this.web = web;
			this.id = id;
			this.tn = tn;
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected void onPostExecute(String result) {
			
			// Any text that passes these checks is parsed as WebContent JSON.
			if("error".equals(result) == false && result != null && !"".equals(result )
					&& result != "未获到数据！" && result != "用户名或密码错误?"
					&& result != "网络异常,在设置中切换其他网络试试!" && result != "404"){
				webContent = JSON.parseObject(result, WebContent.class);
				
				Log.i(TAG, "Web_AsyncAppData_doInBackground_webContent.content============="+webContent.getContent());
				
				// Marked loaded before injection, so onPageSelected will not fetch this page
				// again.
				webViewHolder holder = webs.get(id);
				holder.bloaded=true;
				loadWebPic(webContent.getMedia(), web);
				
				//这里添加一个随机颜色
				Random random = new Random();
				int color = Math.abs(random.nextInt())%titleColor.length;
				
		        String content = webContent.getContent(); //，加载图片的地方必须换这张图片
		        System.out.println(content.indexOf("ent_loading"));
		        // Night-style image placeholders in the body are switched to the day ones:
		        // ent_loading_night becomes ent_loading.
		        content = content.replaceAll("ent_loading_night", "ent_loading");
				
				// Template 5 uses insertContentTitle; templates 1 and 2 use
				// insertContentTitleForNewTemple. Both get the date, escaped author, escaped
				// title, a random colour from titleColor and three empty strings.
				if (tn == 5) {
					  web.loadUrl("javascript:insertContentTitle('"+TimeUtil.getDate(webContent.getDate())+"','"+escapeJsString(webContent.getAuther_name())+"','" + escapeJsString(webContent.getTitle()) + "','"+ titleColor[color] + "','',"+"'','');");
				} else {
					web.loadUrl("javascript:insertContentTitleForNewTemple('"+TimeUtil.getDate(webContent.getDate())+"','"+escapeJsString(webContent.getAuther_name())+"','" + escapeJsString(webContent.getTitle()) + "','"+ titleColor[color] +"','',"+"'','');");
				}
				
				Log.v("content", content);
				// The body goes through getHtml so it fits inside one single-quoted JavaScript
				// string in the URL.
				web.loadUrl("javascript:insertContentText('"+ getHtml(content) +"','" + "','" + contentTextSize + "','0');");
				// Replaces the Integer viewID tag with the media array that
				// shouldOverrideUrlLoading later indexes.
				web.setTag(webContent.getMedia());//利用webview保存DATA值
			}
			else{
				webViewHolder holder = webs.get(id);
				// A failed fetch leaves bloaded false, so selecting the page again retries it.
				holder.failure.setVisibility(View.VISIBLE);
			}
			myAdapter.notifyDataSetChanged();
		}
	}
	
	//从本地文件加载页面内容
	class AsyncAppDataLoadText extends AsyncTask<Object, Void, String>{
		/**
		 * Set from doInBackground's params, which must be an Integer id, a WebView and an Integer
		 * template number, in that order.
		 */
		int id, tn;
		WebView web;

		
		public WebContent webContent;

		@Override
		protected String doInBackground(Object... params) {
			
			id = (Integer)params[0];
			web = (WebView)params[1];
			tn = (Integer)params[2];
			
			// Reads the file named after the id from Util.newsContentFilePath; for example id 12
			// reads 12.txt.
			String result = Util.readFile(Util.newsContentFilePath, id  + ".txt");
			Log.i(TAG, "Web_AsyncAppDataLoadText_doInBackground_newsContentFilePath============="+Util.newsContentFilePath);
			Log.i(TAG, "Web_AsyncAppDataLoadText_doInBackground_result============="+result);
			
			return result;
		}

		@Override
		protected void onPreExecute() {
			
		}
		
		protected void onPostExecute(String result) {
			
			if("error".equals(result) == false && result != null && !"".equals(result)){
				
				
				webContent = JSON.parseObject(result, WebContent.class);
				
				// A null parse result shows the failure view, and bloaded is set only after the
				// content has been injected.
				if(webContent != null){
					loadWebPic(webContent.getMedia(),web);
					
					//这里添加一个随机颜色
					Random random = new Random();
					int color = Math.abs(random.nextInt())%titleColor.length;
					
			        String content = webContent.getContent(); //，加载图片的地方必须换这张图片
			        content = content.replaceAll("ent_loading_night", "ent_loading");
					
					if (tn == 5) {
						
						web.loadUrl("javascript:insertContentTitle('"+TimeUtil.getDate(webContent.getDate())+"','"+escapeJsString(webContent.getAuther_name())+"','" + escapeJsString(webContent.getTitle()) + "','"+ titleColor[color] + "','',"+"'','');");
					} else {
						web.loadUrl("javascript:insertContentTitleForNewTemple('"+TimeUtil.getDate(webContent.getDate())+"','"+escapeJsString(webContent.getAuther_name())+"','" + escapeJsString(webContent.getTitle()) + "','"+ titleColor[color] +"','',"+"'','');");
					}
					
					web.loadUrl("javascript:insertContentText('"+ getHtml(content) +"','" + "','" + contentTextSize + "','0');");
					web.setTag(webContent.getMedia());//利用webview保存DATA值
					
					webViewHolder holder = webs.get(id);
					holder.bloaded=true;
				
				}
				else{
					webViewHolder holder = webs.get(id);
					holder.failure.setVisibility(View.VISIBLE);
				}
			}
			else{
				webViewHolder holder = webs.get(id);
				holder.failure.setVisibility(View.VISIBLE);
			}
			myAdapter.notifyDataSetChanged();
			
		}
	}
	
	// Flattens the body to one line for a single-quoted JavaScript string in a javascript: URL.
	// CR, LF and tab are dropped and backslashes are doubled before quotes are escaped, so the
	// added backslashes are not doubled again. Line separators are escaped and % becomes \x25, so
	// the URL carries no percent sequences. Example: it's 5% becomes it\'s 5\x25.
	public  String  getHtml(String content){

		String s1 = content.replaceAll("\r", "");  
		String s2 = s1.replaceAll("\n", "");
		String s3= s2.replaceAll("\t", "");
		s3 = s3.replaceAll("\\\\", "\\\\\\\\");
		String s4= s3.replaceAll("'", "\\\\'");
		s4 = s4.replace("\u2028", "\\u2028").replace("\u2029", "\\u2029").replace("%", "\\x25");
		return s4;
	}

	// Escapes one character at a time for a single-quoted JavaScript string. Unlike getHtml it
	// keeps line breaks as \r and \n, and it also escapes double quotes and writes '<' as \x3c;
	// O'Neil becomes O\'Neil. A null value returns null, which string concatenation in the callers
	// writes as the text null.
	private static String escapeJsString(String value) {
		if (value == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (char c : value.toCharArray()) {
			switch (c) {
			case '\\': sb.append("\\\\"); break;
			case '\'': sb.append("\\'"); break;
			case '"': sb.append("\\\""); break;
			case '\r': sb.append("\\r"); break;
			case '\n': sb.append("\\n"); break;
			case '%': sb.append("\\x25"); break;
			case '<': sb.append("\\x3c"); break;
			case '\u2028': sb.append("\\u2028"); break;
			case '\u2029': sb.append("\\u2029"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
    // Views and state for one page; templet is an index into temp, and bloaded turns true once
    // content has been fetched.
    public class webViewHolder {
    	public FrameLayout view;
    	public WebView web;
    	public LinearLayout loading;
    	public LinearLayout failure;
    	public View viewSet;
    	public int templet;
    	public boolean bloaded = false;//用来表示是否已加载
    	private ImageButton    goldfinger;
    }
    
	// Serves pages from mListViews. isViewFromObject can use identity because instantiateItem
	// returns the page view itself as the key.
	private class MyPagerAdapter extends PagerAdapter {
		
        public MyPagerAdapter() {
            super();
          }

        @Override  
        public int getCount() {  
                return mListViews.size();  
        }  
  
        @Override  
        public Object instantiateItem(View arg0, int arg1) {  // 将arg0中位于arg1位置的画面显示出来  
                 ((ViewPager) arg0).addView(mListViews.get(arg1),0);// 增加arg1指定的视图  
                
                 return mListViews.get(arg1);  
        }  
  
        @Override  
        public void destroyItem(View arg0, int arg1, Object arg2) {//移除一个画面  
                ((ViewPager) arg0).removeView(mListViews.get(arg1));//移除arg1指定的视图  
        }  
  
        @Override  
        public boolean isViewFromObject(View arg0, Object arg1) {//判断是否由对象生成界面  
                return (arg0 == arg1 );//arg0是View arg1是 mListViews.get(i)即当前View
        } 
 
        @Override  
        public void finishUpdate(View arg0) {}  
  
        @Override  
        public void restoreState(Parcelable arg0, ClassLoader arg1) {}  
  
        @Override  
        public Parcelable saveState() {return null;}  
  
        @Override  
        public void startUpdate(View arg0) {}     
    }  
	
	
	private class myOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override  
        public void onPageScrollStateChanged(int arg0) {
       
        }  

        @Override  
        public void onPageScrolled(int arg0, float arg1, int arg2) {  
        
        }  

        @Override  
        public void onPageSelected(int arg0) {
        	
        	// A page is fetched the first time it is shown, and selected again later if an earlier
        	// fetch failed.
        	if(webs.get(arg0).bloaded == false){//如果该页没有被加载
        		loadWebContent(arg0,webs.get(arg0).web, webs.get(arg0).templet);
        	}
        }

	}

	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	// Hands every download link to the system as an ACTION_VIEW intent instead of downloading
	// inside the app.
	private class MyWebViewDownLoadListener implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}
}
