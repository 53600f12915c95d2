/*
 * Fetches the user's bound vehicle data over HTTPS and shows one tab per car, titled with its
 * getHphm value, with a shared HTML notice below. The response is parsed into pamvm. A "true"
 * state sends message 1 to handle, which builds titles, sets up the pager and tabs, and wires the
 * submit button, in that order. Any other state shows the server's message and closes the screen.
 * Confirming the submit dialog opens NewIllegalListActivity with the car on the current tab.
 */
package com.dornedex.traffic;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.astuetz.PagerSlidingTabStrip;
import com.dornedex.traffic.common.Value;
import com.dornedex.traffic.entity.CarData;
import com.dornedex.traffic.entity.PartyAndMotorVehicleMessage;
import com.dornedex.traffic.publish.NewIllegalListActivity;
import com.dornedex.traffic.utils.DialogBoxUtil;
import com.dornedex.traffic.utils.Log;
import com.dornedex.traffic.view.BaseFragment;
import com.dj.zigonglanternfestival.https.utils.HttpsPostFromServer;
import com.dj.zigonglanternfestival.utils.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class PartyAndMotorVehicleMessageActivity extends FragmentActivity{
	private static final String TAG = PartyAndMotorVehicleMessageActivity.class.getSimpleName();
	private Context context;
	private SharedPreferences mPrefs;
	private String userName;
	private String passWord;
	private PagerSlidingTabStrip tabs;
	private DisplayMetrics dm;
	private LinearLayout father_ll;
	private PartyAndMotorVehicleMessage pamvm;
	private Button mvy_submit;
	private TextView part_msg_tv;
	private String url = Value.BASEURL_HTTPS + "/get_bind_info.php";
	/**
	 * Starts empty so the adapter reports zero pages until setTitle fills it; its length is the
	 * page count.
	 */
	private String[] titles = new String[0];
	/**
	 * Created on the main thread while the activity is constructed, so the view setup it triggers
	 * runs there.
	 */
	private Handler handle = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// setTitle has to come first because the adapter set in initThisView reads titles.
				// setListenner has to follow initThisView, which assigns mvy_submit.
				setTitle();
				initThisView();
				setListenner();
				break;
			default:
				break;
			}
		};
	};
	
	private void initThisView() {
		// dm has to be set before setTabsValue, which converts its dp and sp sizes to pixels with
		// it.
		dm = this.getResources().getDisplayMetrics();  
	    ViewPager pager = (ViewPager) findViewById(R.id.pager);  
	    tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
	    pager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
	    tabs.setViewPager(pager);
	    setTabsValue();
	    
	    // father_ll was hidden in initLayoutView and only appears here, once the data has loaded.
	    father_ll.setVisibility(View.VISIBLE);
	    
	    Log.i(TAG, "--->>>charSequence getJsrdata："+pamvm.getJsrdata());
	    part_msg_tv = (TextView) this.findViewById(R.id.part_msg_tv);
	    CharSequence charSequence;
		// API 24 added the overload with flags; passing 0 asks for the legacy parsing mode, the
		// same behaviour as the older single-argument call.
		if(Build.VERSION.SDK_INT >= 24){
	    	Log.i(TAG, "--->>>charSequence1");
	    	charSequence = Html.fromHtml(pamvm.getJsrdata(), 0);
	    }else{
	    	Log.i(TAG, "--->>>charSequence2");
	    	charSequence = Html.fromHtml(pamvm.getJsrdata());
	    }
	    part_msg_tv.setText(charSequence);
	    Log.i(TAG, "--->>>charSequence"+charSequence);
	    
	    mvy_submit = (Button) findViewById(R.id.mvy_submit);
	}
	
	private void setListenner() {
		mvy_submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogBoxUtil.dialogNoticeInfo(context, "业务办理承诺书", 
						context.getResources().getString(R.string.ywblcls),new DialogBoxUtil.CommonDialogClick(){
					     @Override
					     public void confirmClick() {
					    	 // With no cars there is no page to read, so confirming does nothing.
					    	 if (pamvm.getCardata().isEmpty()) {
					    		 return;
					    	 }
					    	 Intent intent = new Intent(context, NewIllegalListActivity.class);
					    	 // The pager index picks the car because the pages and the titles
					    	 // follow cardata order one to one.
					    	 intent.putExtra("carData", (Serializable)(pamvm.getCardata().get(((ViewPager) findViewById(R.id.pager)).getCurrentItem())));
					     	 startActivity(intent);
		            	}
	            	    @Override
					    public void cancelClick() {
		    	
		                }
		    	});
			}
		});
		
	}

	private void setTitle() {
		// titles[i] holds the getHphm value of car i, and this array sets both the tab labels and
		// the page count.
		ArrayList<CarData> als = pamvm.getCardata();
		titles = new String[als.size()];
		for (int i = 0; i < als.size(); i++) {
			titles[i] = als.get(i).getHphm();
		}
	}

	private void setTabsValue() {  
		//        设置Tab是自动填充满屏幕的  
	    tabs.setShouldExpand(true);  
	    //        设置Tab的分割线是透明的  
	    tabs.setDividerColor(Color.TRANSPARENT);  
	    //        设置Tab底部线的高度  
	    tabs.setUnderlineHeight((int) TypedValue.applyDimension(  
	            TypedValue.COMPLEX_UNIT_DIP, 1, dm));  
	    //        设置Tab Indicator的高度  
	    tabs.setIndicatorHeight((int) TypedValue.applyDimension(  
	            TypedValue.COMPLEX_UNIT_DIP, 4, dm));  
	    //        设置Tab标题文字的大小  
	    tabs.setTextSize((int) TypedValue.applyDimension(  
	            TypedValue.COMPLEX_UNIT_SP, 16, dm));  
	    //        设置Tab Indicator的颜色  
	    tabs.setIndicatorColor(Color.parseColor("#05A0F3"));  
	    //        设置Tab文字的颜色（所用的PagerSlidingTabStrip版本不分选中与否）
	    tabs.setTextColor(Color.parseColor("#05A0F3"));
	    //        取消点击Tab时的背景色  
	    tabs.setTabBackground(0);
	}
	
	/**
	 * Builds count new fragments, each bound to the car at the same index in cardata.
	 */
	private ArrayList<Fragment> createFragment(int count){
     	ArrayList<Fragment> fragments = new ArrayList<Fragment>();
     	for (int i = 0; i < count; i++) {
     		BaseFragment f = new BaseFragment();
     		f.setFragmentView(pamvm.getCardata().get(i));
     		fragments.add(f);
     	}
     	return fragments;
     }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// Both values default to empty strings when nothing is stored under these keys.
		mPrefs = getSharedPreferences("WEIBO_USER_PREFERENCES",Context.MODE_PRIVATE);
		userName = mPrefs.getString("WEIBO_PHONE", "");
		passWord = mPrefs.getString("WEIBO_PASSWORD", "");
		Log.d(TAG, ",userName:"+userName);
		setContentView(R.layout.activity_part_and_motor_vehicle_message);
		// initLayoutView runs before initData, so father_ll is already hidden before any response
		// can arrive.
		initLayoutView();
		initData();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void initLayoutView() {
		ImageButton style_setting_back = (ImageButton)findViewById(R.id.style_setting_back);
		style_setting_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d(TAG,"-->back");
				finish();
			}
		});
		father_ll = (LinearLayout) findViewById(R.id.father_ll);
		father_ll.setVisibility(View.GONE);
	}
	private void initData(){
		// Only state 1 from the listener is handled; any other state leaves the content hidden.
		HttpsPostFromServer post = new HttpsPostFromServer(context, url, null, true);
		post.setStateListener(new HttpsPostFromServer.VerCodeStateListener() {
			@Override
			public void state(int state, String json) {
				switch (state) {
				case 1:
					try {
						parseGetData(json);
					} catch (Exception e) {
						// Any exception from parseGetData ends up here, including a response with
						// no state field. It shows a toast and leaves the screen open with its
						// content hidden.
						ToastUtil.makeText(context, "解析错误！", Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
					break;
				}
			}
		});
		post.execute();
	}

	private void parseGetData(String json) {
		pamvm = JSON.parseObject(json, PartyAndMotorVehicleMessage.class);
		String mState = pamvm.getState();
		final String msg = pamvm.getMsg();
		// Only the exact string "true" counts as success.
		if(mState.equals("true")){
			handle.sendEmptyMessage(1);
		}
		else{
			// The toast and finish are posted through handle, so they run on the thread that owns
			// it.
			handle.post(new Runnable(){
				@Override
				public void run() {
					Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
					finish();
				}
			});
		}
	}
	
	public class MyPagerAdapter extends FragmentPagerAdapter {  
		  
        public MyPagerAdapter(FragmentManager fm) {  
            super(fm);  
        }  
  
        @Override  
        public CharSequence getPageTitle(int position) {  
            return titles[position];  
        }  
  
        @Override  
        public int getCount() {  
            return titles.length;  
        }  
  
        @Override  
        public Fragment getItem(int arg0) {  
        	// Each call builds a fresh fragment list for all titles and returns the one at arg0.
        	// FragmentPagerAdapter calls getItem only when it does not already hold a fragment for
        	// that position.
        	return createFragment(titles.length).get(arg0);  
        }  
    } 
}
