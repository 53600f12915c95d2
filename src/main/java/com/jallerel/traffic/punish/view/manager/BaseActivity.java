/*
 * A base activity that wraps each screen's content below a shared navigation bar. onCreate caches
 * the context, the global app name, and the user name and password stored in Util's shared
 * preferences. Either setContentView overload then inflates dl_base, appends the screen's view,
 * and calls initView and setListener, which find the back button and title and style them for the
 * running app. Subclasses extend initView to wire their own views, and they can call setTitle only
 * after setContentView has run. onPause and onResume report to MobclickAgent analytics.
 */
package com.jallerel.traffic.punish.view.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallerel.traffic.punish.R;
import com.dj.zigonglanternfestival.utils.AndroidUtil;
import com.jallerel.traffic.punish.utils.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 
 * 类名称: BaseActivity 
 * 类描述: 用来封装标题栏
 */
public class BaseActivity extends Activity {

	private static final String TAG = "BaseActivity";
	protected Context context;
	protected String appName;
	protected String userName, passWord;

	protected LinearLayout mBaseView;

	private ImageButton navigation_back;
	public TextView navigation_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before any content is set, so this call comes before
		// super.onCreate and before any setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		context = this;
		appName = Util.appName;
		Log.d(TAG, "appName:" + appName);
		
		// Subclasses build requests from these two fields, so the requests use the preference
		// values as they were when the activity was created.
		HashMap<String, String> map = Util.getSharedPreferencesMap(context);
		userName = map.get("userName");
		passWord = map.get("passWord");
		
	}

	// 友盟统计
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	// 友盟统计
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	//传入view
	@Override
	public void setContentView(View view) {
		// The screen's view is appended after dl_base's own children, so the navigation bar stays
		// first in the LinearLayout.
		mBaseView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dl_base, null);
		mBaseView.addView(view);
		super.setContentView(mBaseView);
		initView(mBaseView);
		setListener();
	}
	
	//传入integer值
	@Override
	public void setContentView(int layoutResID) {
		mBaseView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dl_base, null);
		// The layout is inflated with no parent, so the root's layout attributes are dropped and
		// addView applies the LinearLayout's default parameters.
		View parent = LayoutInflater.from(context).inflate(layoutResID, null);
		mBaseView.addView(parent);
		super.setContentView(mBaseView);
		// initView must run before setListener, because setListener dereferences navigation_back,
		// which initView assigns.
		initView(mBaseView);
		setListener();
	}

	public void setListener() {
		navigation_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	/**
	 * The back button and title are looked up through the activity window and the bar container
	 * through the passed view; both lookups work only because the view has just been set as
	 * content.
	 */
	public void initView(View mBaseView) {
		navigation_back = (ImageButton) findViewById(R.id.navigation_back);
		navigation_title = (TextView) findViewById(R.id.navigation_title);
		RelativeLayout dl_navigation_rl = (RelativeLayout) mBaseView.findViewById(R.id.dl_navigation_rl);
		
		setTitleAndBackButtonStyle(getApplicationContext(), navigation_back, dl_navigation_rl);
	}
	
	/**
	 * 
	 * @Title: setTitleAndBackButtonStyle 
	 * @Description: 根据项目来分别设置不同的标题栏和返回键的背景样式
	 * @param context
	 * @param navigation_back
	 * @param dl_navigation_rl
	 */
	public static void setTitleAndBackButtonStyle(Context context, ImageButton navigation_back, RelativeLayout dl_navigation_rl) {
		String appName = Util.appName;
		// Only TrafficCommon resizes the back button, to 30dp converted to pixels for both width
		// and height, with a 20-pixel left margin. The cast requires the button's parent to be a
		// RelativeLayout. Panda only swaps the bar color and the back icon, and any other name
		// leaves the bar as inflated.
		if(appName.equals("TrafficCommon")){
			dl_navigation_rl.setBackgroundResource(R.drawable.rootblock_add_toolbar_bg);
			navigation_back.setBackgroundResource(R.drawable.selector_to_back);
			
			//设置图标默认大小
			int imagePX = AndroidUtil.dip2px(context, 30f);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) navigation_back.getLayoutParams();
			layoutParams.width = imagePX;
			layoutParams.height = imagePX;
			layoutParams.setMargins(20, 0, 0, 0);
			navigation_back.setLayoutParams(layoutParams);
		}else if(appName.equals("Panda")){
			dl_navigation_rl.setBackgroundResource(R.color._orange);
			navigation_back.setImageResource(R.drawable.title_icon_back);
		}
	}

	/**
	 * Because this overload takes a String, a String argument resolves here instead of to
	 * Activity.setTitle(CharSequence), so the text goes to the custom bar rather than the window
	 * title.
	 */
	public void setTitle(String title) {
		navigation_title.setText(title);
	}

}
