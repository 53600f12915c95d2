/*
 * Shows push messages stored in a local database in a paged list of ten rows per page. Each page
 * is read on a worker thread, and a Handler then updates the views on the main thread. The first
 * page fills al and creates the adapter, and later pages land in otherAls and are appended.
 * isHavePage, set from the size of each query result, decides whether the list footer may ask for
 * another page. A broadcast receiver puts newly pushed messages at the top of the list, and each
 * load or arrival marks the stored messages read on a background thread. A tap opens the message's
 * web address, and a long press deletes the message from both the list and the database.
 */
package com.dornedex.traffic;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dornedex.traffic.adapter.PublicPushMessageAdapter;
import com.dornedex.traffic.database.PushMessageDbMethod;
import com.dornedex.traffic.jiguang.MyPushMsg;
import com.dornedex.traffic.view.NotificationManagerUtil;
import com.dj.zigonglanternfestival.dialog.PublicLoadingDialog;
import com.dj.zigonglanternfestival.utils.BaseWebViewUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.tandong.sa.view.AutoReFreshListView;

import java.util.ArrayList;

public class SystenMsgActiviaty extends
		BaseActivity implements PublicPushMessageAdapter.OnMessageClickListener ,PublicPushMessageAdapter.OnMessageLongClickListener
{
	private static final String TAG = SystenMsgActiviaty.class.getSimpleName();

	
	/**
	 * what value the worker thread sends to handler once a page query has returned.
	 */
	private static final int QUERYPUSHMESSAGESUCCESS = 0;// 查询推送消息数据成功
	private Context context;
	/**
	 * Zero-based page index; the query offset is page*10, so page 2 reads rows 20 to 29.
	 */
	private int page = 0;
	/**
	 * al is the first page and backs the adapter; otherAls holds only the most recently fetched
	 * later page, which the handler appends.
	 */
	private ArrayList<MyPushMsg> al,otherAls;
	private AutoReFreshListView listView;
	private View relative_nomessage;
	/**
	 * True when the last query returned a full page of ten rows.
	 */
	private boolean isHavePage = true;
	private PublicPushMessageAdapter adapter;
	/**
	 * It is false and never set in this class, so ShowDialog creates no dialog and pd stays null.
	 */
	private boolean IS_SHOW_DIALOG =false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system);
		context = this;

		// The first page query starts before the receiver is registered, so a broadcast that
		// arrives before adapter exists is not inserted.
		initData();
		registerBDReceiver();
		cancleBDPushNotify();
		//把未读的状态改为已读
		updatePushMessageState();
	}
	
	/**
	 * Appends four fixed sample messages to al, so al must already be non-null.
	 */
	private void addTestData(){
		MyPushMsg msg1 = new MyPushMsg();
		msg1.setCreate_ts("2017-06-30 17:10");
		msg1.setImg_title("风景观赏的自然风光、景物，包括自然景观和人文景观。");
		msg1.setContent("中国园林网6月30日消息：1997年7月1日，是一个永远被历史铭记的日子。这一天，位于湾仔区西部的香港会展中心会场上空，五星红旗迎风展起；这一天，经历了百年沧桑的香港终于回到祖国母亲的怀抱；这一天，全国人民喜笑颜开、欢呼雀跃……");
		msg1.setHead_url("http://img15.3lian.com/2016/h1/124/171.jpg");

		msg1.setAlert("样式1");

		MyPushMsg msg2 = new MyPushMsg();
		msg2.setCreate_ts("2017-06-20 13:15");
		msg2.setImg_title("风景指的是供观赏的自然风光、景物人文景观。");
		msg2.setContent("中国园林网6月30日消息：1997年7月1日，是一个永远被历史铭记的日子。这一天，位于湾仔区西部的香港会展中心会场上空，五星红旗迎风展起；这一天，经历了百年沧桑的香港终于回到祖国母亲的怀抱；这一天，全国人民喜笑颜开、欢呼雀跃……");

		msg2.setLink_title("【点击查看】");
		msg2.setWap_url("http://news.yuanlin.com/detail/2017630/256175.htm");
		
		msg2.setAlert("样式2");

		msg2.setHead_url("http://img15.3lian.com/2016/h1/124/171.jpg");

		MyPushMsg msg3 = new MyPushMsg();
		msg3.setCreate_ts("2017-06-10 17:50");
		msg3.setImg_title("风景指物，包括自然景观和人文景观。");
		msg3.setContent("中国园林网6月30日消息：1997年7月1日，是一个永远被历史铭记的日子。这一天，位于湾仔区西部的香港会展中心会场上空，五星红旗迎风展起；这一天，经历了百年沧桑的香港终于回到祖国母亲的怀抱；这一天，全国人民喜笑颜开、欢呼雀跃……");
		
		msg3.setAlert("样式3");

		msg3.setHead_url("http://img15.3lian.com/2016/h1/124/171.jpg");
		msg3.setImg_url("http://tupian.enterdesk.com/2013/mxy/12/28/1/3.jpg");

		MyPushMsg msg4 = new MyPushMsg();
		msg4.setCreate_ts("2017-01-05 05:15");
		msg4.setImg_title("风景指的是供观。");
		msg4.setContent("中国园林网6月30日消息：1997年7月1日，是一个永远被历史铭记的日子。这一天，位于湾仔区西部的香港会展中心会场上空，五星红旗迎风展起；这一天，经历了百年沧桑的香港终于回到祖国母亲的怀抱；这一天，全国人民喜笑颜开、欢呼雀跃……");
		msg4.setAlert("样式4");

		msg4.setHead_url("http://img15.3lian.com/2016/h1/124/171.jpg");

		msg4.setLink_title("【点击查看444】");
		msg4.setWap_url("http://news.yuanlin.com/detail/2017630/256175.htm");
		
		msg4.setImg_url("http://tupian.enterdesk.com/2013/mxy/12/28/1/3.jpg");
		
		
		al.add(msg1);
		al.add(msg2);
		al.add(msg3);
		al.add(msg4);
	}

	private void updatePushMessageState() {
		new Thread(){
			@Override
			public void run() {
				// Runs on its own thread so the database write stays off the main thread.
				PushMessageDbMethod.updateReportPushMessageState();
			}
		}.start();
	}

	/**
	 * FUNCTION list添加监听
	 */
	private void setListener() {
		listView.setDivider(null);
		listView.setOnLoadListener(new AutoReFreshListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// page is increased before initData so the worker reads the next offset.
				page++;
				initData();
			}
		});
		// Only loading more at the bottom is enabled, with no pull-to-refresh.
		listView.setCanRefresh(false);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Makes getIntent return the new intent rather than the one that first started the
		// activity.
		setIntent(intent);

		Log.d(TAG, "-->onNewIntent");
		// Clearing page, al and adapter makes the worker load page 0 into a new list and the
		// handler build a new adapter instead of appending.
		page = 0;
		al = null;
		adapter = null;
		initData();
		updatePushMessageState();
	}

	@Override
	protected void initView() {
		super.initView();
		setTitle("消息中心");

		listView = (AutoReFreshListView) findViewById(R.id.zigong_road_traffic_prompt_lv);
		relative_nomessage = findViewById(R.id.message_empty);
		((TextView) findViewById(R.id.empty_text)).setText("暂无记录");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The load-more listener is set again on each resume, replacing the previous one.
		setListener();
	}

	private void cancleBDPushNotify() {
		NotificationManagerUtil noUtil = new NotificationManagerUtil(context);
		noUtil.cancleNotify();
	}

	/**
	 * 注册后台推送消息广播接收器
	 */
	private void registerBDReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.dornedex.traffic.service.JPushMesssage.msg_change");
		registerReceiver(receiver, filter);
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			if (arg1.getAction().equals("com.dornedex.traffic.service.JPushMesssage.msg_change")) {
				MyPushMsg msg = (MyPushMsg) arg1.getSerializableExtra("msg");
				// While the first page is still loading, adapter is null and the pushed message is
				// not added to the list.
				if (msg!=null&&adapter!=null) {
					adapter.add(0, msg);
				}
				// Marks messages read again because the user is already on this screen.
				updatePushMessageState();
			}
		}
	};

	private void initData() {
		ShowDialog();
		new getBDPushMsgThread().start();
	}

	/**
	 * FUNCTION 显示正在加载数据动画
	 */
	private void ShowDialog()
	{
		if(IS_SHOW_DIALOG){
			pd = PublicLoadingDialog.createLoadingDialog(context);
			pd.show();
		}
	}

	private class getBDPushMsgThread extends Thread{
		@Override
		public void run() {
			super.run();
			// A null al means this is the first page since creation or since onNewIntent.
			if (al==null) {
				al=PushMessageDbMethod.queryMyPushMsgsByLimitAndOffset(10, page*10);
				isHavePageData(al);
			}else {
				otherAls=PushMessageDbMethod.queryMyPushMsgsByLimitAndOffset(10, page*10);
				isHavePageData(otherAls);
			}

			// The footer is a view, so its state is set on the UI thread.
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					setFootViewShow();
				}
			});
			Message message = new Message();
			message.what = QUERYPUSHMESSAGESUCCESS;
			handler.sendMessage(message);
		}
	}
	
	private Dialog pd;
	/**
	 * Created during activity construction on the main thread, so handleMessage runs there and may
	 * touch views.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case QUERYPUSHMESSAGESUCCESS:

				if(pd!=null&&pd.isShowing()){
					pd.cancel();
				}
				// Only al, the first page, decides between the list and the empty view.
				if (al != null && al.size() > 0) {
					relative_nomessage.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					
					// The first delivery wraps al in a new adapter, and later deliveries append
					// the page in otherAls.
					if(adapter==null){
						adapter = new PublicPushMessageAdapter(context,R.layout.item_special, al,SystenMsgActiviaty.this,SystenMsgActiviaty.this);
						listView.setAdapter(adapter);
					}else {
						adapter.addAll(otherAls);
					}
				} else {
					relative_nomessage.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				}
				// Ends the footer's loading state so another load-more can start.
				listView.onLoadMoreComplete();
				break;
			default:
				break;
			}

		};
	};
	
	
	/**
	 * FUNCTION 设置footview在满足条件的情况下，是否显示出来
	 * */
	private void setFootViewShow() {
		if (isHavePage)
			listView.setCanLoadMore(true);
		else
			listView.setCanLoadMore(false);
	}
	
	private void isHavePageData(ArrayList<MyPushMsg> al){

		L.i(TAG,"--->>>al size:"+(al!=null?al.size():"NULL"));
		
		// Exactly ten rows means more may follow: 10 allows another load and 7 ends paging. When
		// the total is a multiple of ten, one extra load returns nothing.
		if (al != null && al.size()==10)
			isHavePage = true;
		else
			isHavePage = false;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate.
		unregisterReceiver(receiver);
	}

	@Override
	public void onMessageClick(MyPushMsg msg) {
		// Messages without a web address do nothing when tapped.
		if (!TextUtils.isEmpty(msg.getWap_url())) {
			BaseWebViewUtils.startBaseWebViewActivity(context, msg.getWap_url(),"",false,null);
		}
	}

	@Override
	public void onMessageLongClick(MyPushMsg msg) {
		if (adapter!=null) {
			// The message is removed from the visible list first, and then its row is deleted by
			// id on the main thread.
			adapter.remove(msg);
		}
		PushMessageDbMethod.deleteMessageById(msg.getId());
		ToastUtil.makeText(context, "删除成功",Toast.LENGTH_SHORT).show();
	}
}
