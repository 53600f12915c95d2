/*
 * Loads user evaluations for one inspection station (cjcid) from the server, one page at a time,
 * into a pull-to-refresh list. AsyncData builds the request from the shared fields page, cjcid,
 * phone and pass, and parses the JSON off the main thread. Back on the main thread it either shows
 * the empty/error panel or replaces or extends the list. Reaching the last item requests the next
 * page, but only when the list holds a whole number of 20-item pages and checkFreshTime allows it.
 * That check throttles loads to one per two seconds through the freshing flag. The retry button
 * re-runs the same request.
 */
package com.dornedex.traffic.chejianyuyue;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornedex.traffic.CommomActivity;
import com.dornedex.traffic.R;
import com.dornedex.traffic.adapter.CjEvaluateListAdapter;
import com.dornedex.traffic.chejianyuyue.data.EvaluateData;
import com.dornedex.traffic.common.Value;
import com.dornedex.traffic.utils.HttpUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 评价信息
 *
 */
public class CJVIEvaluateActivity extends CommomActivity {
	private static String TAG = CJVIEvaluateActivity.class.getCanonicalName();
	private ImageButton back, cj_title_refresh;
	private ImageView addpic;
	private RelativeLayout listFooter;
	private ArrayList<EvaluateData> listData;
	private ListView myListView;
	private Button refesh_ago;
	private ProgressBar progress;
	private LinearLayout ll,cj_vi_add;

	private TextView info_title,cj_title_txt;
	private ProgressDialog progressDialog;
	private PullToRefreshListView mPullRefreshListView;
	private LinearLayout cj_vi_empty;
	private SharedPreferences mPrefs;
	/**
	 * cjcid and url come from the intent extras; phone and pass come from shared preferences and
	 * fall back to "" when missing.
	 */
	private String cjcid, url, phone, pass;
	private CjEvaluateListAdapter cjela;
	/**
	 * One-based page number sent in the request; page 1 replaces the list, and any later page is
	 * appended to it.
	 */
	private int page = 1;
	/**
	 * True during the two-second window after a load-more, which blocks further load-mores.
	 */
	private boolean freshing = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPrefs = getSharedPreferences("WEIBO_USER_PREFERENCES", MODE_PRIVATE);
		setContentView(R.layout.cj_vi_evaluate_info);
		phone = mPrefs.getString("WEIBO_PHONE", "");
		pass = mPrefs.getString("WEIBO_PASSWORD", "");
		back = (ImageButton) findViewById(R.id.cj_title_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				CJVIEvaluateActivity.this.finish();
			}
		});
		Bundle b = getIntent().getExtras();
		if (b != null) {
			url = b.getString("url");
			cjcid = b.getString("cjcid");
		}
		// Footer that is shown while the next page loads; onPostExecute removes it whatever the
		// outcome.
		listFooter = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.refresh_footer, null);
		
		cj_title_txt = (TextView) findViewById(R.id.cj_title_txt);
		cj_title_txt.setText("所有用户评论信息");
		cj_title_refresh = (ImageButton) findViewById(R.id.cj_title_refresh);
		cj_title_refresh.setVisibility(View.INVISIBLE);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.cv_evaluate_listview);
		 mPullRefreshListView
	                .setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
	                    @Override
	                    public void onLastItemVisible() {
	                    	// 滑到最后一项且当前数据为整页时加载下一页
	                    	if(listData.size() % 20 == 0){
	                    		if (checkFreshTime()) {
	                    			myListView.addFooterView(listFooter);
	                    			page +=1;
	                                new AsyncData().execute();
	                    		}
	                    	}
	                    }
	                });
	        myListView = mPullRefreshListView.getRefreshableView();
			registerForContextMenu(myListView);
		// The empty-panel views are bound here, before the first task starts, because
		// onPostExecute writes to them.
		waitLoadingInit();
		ll = (LinearLayout) findViewById(R.id.ll);
		// The list container stays hidden until a result is accepted.
		ll.setVisibility(View.GONE);
		new AsyncData().execute();// 执行异步任务

	}
	/**
	 * 无网络显示
	 */
	private void waitLoadingInit() {
		cj_vi_empty = (LinearLayout) findViewById(R.id.cj_vi_empty);
		addpic = (ImageView) findViewById(R.id.addpic);
		progress = (ProgressBar) findViewById(R.id.progress);
		cj_vi_add = (LinearLayout) findViewById(R.id.cj_vi_add);
		info_title = (TextView) findViewById(R.id.info_title);
		refesh_ago = (Button) findViewById(R.id.refesh_ago);
		refesh_ago.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Puts the panel back into its loading look and fetches the current page again.
				addpic.setVisibility(View.GONE);
				progress.setVisibility(View.VISIBLE);
				info_title.setText("加载中...");
				refesh_ago.setVisibility(View.GONE);
				new AsyncData().execute();// 执行异步任务
			}
		});

	}
	/**
	 * Created on the main thread, so message 1 ends the pull-to-refresh state on the UI thread
	 * once the throttle window is over.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (1==msg.what) {
				mPullRefreshListView.onRefreshComplete();
			} 
		}
	};
	
	/**
	 * Returns false while a window is open; otherwise it opens a new two-second window and returns
	 * true.
	 */
	private boolean checkFreshTime(){
		boolean flag = true;
		if (freshing) {
			Log.i(TAG, "===================="+"你刷新速度太快了，休息一下！");
			flag = false;
		}else{
			freshing = true;
			new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                            // After two seconds, the refresh-complete message is posted and then
                            // the flag is cleared so another load can start.
                            Thread.sleep(2000);
                            handler.sendEmptyMessage(1);
                            freshing = false;
                    } catch (InterruptedException e) {
                            e.printStackTrace();
                    }
                }
			}).start();
		}
		return flag;
	}

	// 异步处理后台数据
		private class AsyncData extends AsyncTask<Integer, Void, String> {
			private String status;
			private String msg;
			ArrayList<EvaluateData> mListData=new ArrayList<EvaluateData>();

			// 异步任务后台执行操作
			@Override
			protected String doInBackground(Integer... params) {
				// The query holds cjcid, page, phone and pass, and only pass is URI-encoded.
				StringBuffer sbUrl = new StringBuffer(Value.cjurl);
				sbUrl.append("/api_new/appraisallist.php?cjcid=" + cjcid);
				sbUrl.append("&page="+page);
				sbUrl.append("&phone=" + phone);
				sbUrl.append("&pass=" + Uri.encode(pass));
				// 日志中不输出密码
				Log.e(TAG, "sbUrl:"+sbUrl.substring(0, sbUrl.indexOf("&pass=")));
				String result = HttpUtils.doGetNoPass(sbUrl.toString());
					Log.i(TAG, "result:"+result);
					if(result != "网络异常?" && result!="暂时没有消息!" && result!="用户名或密码错误?" && result!="未获到数据！"  && result!="404"){
						try {
							// 处理从服务器获取的JSON数据
							JSONObject jObject = new JSONObject(result);
							status = jObject.getString("state");
							msg = jObject.getString("msg");
							// A missing or "false" state skips the list, and onPostExecute then
							// takes its error branch.
							if (status != null && !status.equals("false")) {
								String listStr = jObject.getString("list");
								Log.i(TAG, "listStr:" + listStr);
								if (listStr != null && !listStr.equals("") ) {
									Gson gson = new Gson();
									// 把json转为列表数据
									mListData = gson.fromJson(listStr,
											new TypeToken<List<EvaluateData>>() {
											}.getType());
								}
								
							}

						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				
				return result;
			}

			@Override
			protected void onPreExecute() {
			}

			@Override
			protected void onPostExecute(String result) {
				// Runs before any branch, so the refresh spinner and the footer are cleared after
				// both success and failure.
				mPullRefreshListView.onRefreshComplete();
				Log.i(TAG, "listFooter.isShown()=="+listFooter.isShown());
				myListView.removeFooterView(listFooter);

				if ("error".equals(result) || null == result || "".equals(result) || status == null || status.equals("false") || result=="未获到数据！" || result=="用户名或密码错误?"|| result==null || result=="网络异常?" || result=="404") {
					System.out.println(result);
					Log.i(TAG, "msg==" + msg);
					Log.i(TAG, "msg==" + ("暂时没有评价数据!".equals(msg)));
					// This specific server msg means an empty station: the "暂无评论" empty view is
					// shown with no retry. Any other failure shows the server msg with the retry
					// button and image.
					if ("暂时没有评价数据!".equals(msg)) {
						progress.setVisibility(View.GONE);
						info_title.setText("暂无评论");
						refesh_ago.setVisibility(View.GONE);
						cj_vi_empty.setVisibility(View.VISIBLE);
					} else {
						progress.setVisibility(View.GONE);
						info_title.setText(msg);
						refesh_ago.setVisibility(View.VISIBLE);
						addpic.setVisibility(View.VISIBLE);
					}
					

				}else{
					ll.setVisibility(View.VISIBLE);
					// For example, if page 2 returns 20 items after a first page of 20, the list
					// grows to 40 and the next last-item event asks for page 3.
					if(page==1){
						listData=mListData;
						cjela = new CjEvaluateListAdapter(CJVIEvaluateActivity.this,listData);
						myListView.setAdapter(cjela);
					}else{
						if(mListData!=null){
							listData.addAll(mListData);
							cjela.notifyDataSetChanged();
						}
					}
				}
			}
		}
}
