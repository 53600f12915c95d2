/*
 * Shows the signed-in user's list of replies, loaded page by page from a server and cached locally
 * under a fixed key. Startup shows any cached JSON at once, then requests page 1. Every request
 * runs through getData, which tags it as a pull refresh (0), a load-more (1) or an initial/reload
 * fetch (2). The tag decides which handler message updates the shared adapter list and how a
 * failure is shown. Tapping a row fetches that topic's header and opens TalkContentActivity. A
 * separate button starts the publish flow, sending the user to login or profile setup first when
 * needed.
 */
package com.dj.zigonglanternfestival;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.database.DBHelperMethod;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.CommonDialogFactory;
import com.dj.zigonglanternfestival.face.FaceConversionUtil;
import com.dj.zigonglanternfestival.info.CommonDialogEntity;
import com.dj.zigonglanternfestival.info.PageInfo;
import com.dj.zigonglanternfestival.info.ReplyMyTalkEntity;
import com.dj.zigonglanternfestival.info.ReplyMyTalkEntity.MyData;
import com.dj.zigonglanternfestival.info.TalkInfo;
import com.dj.zigonglanternfestival.info.TalkInfos;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.utils.TalkItemUtils;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.utils.Utils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.tandong.sa.view.AutoReFreshListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class ReplyMyTalkActivity extends BaseActivity implements
		OnItemClickListener, OnClickListener {
	/**
	 * Overwritten in onCreate by the "type" intent extra; sent unchanged as the "type" request
	 * parameter.
	 */
	private String mType = "1";
	/**
	 * Current page number; incremented by load-more, reset to 1 by refresh, and decremented again
	 * when a load-more fails, so the next attempt asks for the same page.
	 */
	private int pageId = 1;
	private PageInfo pageinfo;
	private Context context;
	private String url_talk = ZiGongConfig.BASEURL
			+ "/api40/ht/get_topic_header.php";
	private String url = ZiGongConfig.BASEURL
			+ "/user_api/zigong/get_my_topic_list_more.php";
	private ReplyMyTalkAdapter mAdapter;
	private View trafficmeasures_view;
	private AutoReFreshListView mListView;
	private RelativeLayout reloadlayout;
	private ImageView dl_loading_iv;
	private AnimationDrawable animationDrawable;
	private TextView dl_loading_tv;
	private RelativeLayout no_data_rl;
	private RelativeLayout fabiaoLayOut;
	private SharedPreferences sp;
	private String phone, password;
	private ImageButton advertisement_close_btn;
	private RelativeLayout advertisement_layout;
	private ImageView advertisement_iv;

	private static final int REFRESH_DATA_FINISH = 11;
	private static final int LOAD_DATA_FINISH = 10;
	private static final int REFRESH = 12;

	protected static final int NO_DATE = 13;
	/**
	 * Extra value for INTENT_OPERATION_TYPE that makes onNewIntent refresh from page 1 and scroll
	 * to the top.
	 */
	public static final int INTENT_REFRESH = 0x333333;
	public static final String INTENT_OPERATION_TYPE = "INTENT_OPERATION_TYPE";
	private String yypdid = "";
	private ArrayList<MyData> data;
	private String TAG = ReplyMyTalkActivity.class.getSimpleName();
	private String jsonStr;
	private int minId = -1;
	private int total;
	/**
	 * Key under which the last successful response JSON is cached in the local database; fixed to
	 * "6" in onCreate.
	 */
	private String dbtag = "";
	/**
	 * True when cached data was shown at startup; passed into getData so a failed first fetch
	 * keeps the cached list instead of showing the reload screen.
	 */
	private boolean ishaveata = false;
	protected DisplayImageOptions options;
	/**
	 * Runs all list and loading-view updates on the main thread, for messages posted from the
	 * network callbacks in getData and doWhenGetDataError.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			// Load-more result: appends the page to the adapter's list. A null obj means the
			// request failed, and the list is left as is.
			case LOAD_DATA_FINISH:
				if (mAdapter != null && msg.obj != null) {
					ArrayList<MyData> al = (ArrayList<MyData>) msg.obj;
					mAdapter.data.addAll(al);
					mAdapter.notifyDataSetChanged();

				}
				mListView.onLoadMoreComplete();
				showList();
				break;

			// Pull-refresh result: replaces the adapter's contents, or on failure (null obj) just
			// ends the refresh indicator.
			case REFRESH_DATA_FINISH:
				mListView.setVisibility(View.VISIBLE);
				if (mAdapter != null && msg.obj != null) {
					mAdapter.data.clear();
					mAdapter.data.addAll(((ArrayList<MyData>) msg.obj));
					mAdapter.notifyDataSetChanged();
				} else if (mAdapter == null) {
					// With no adapter yet, it is built on the current data field, and msg.obj is
					// not read here.
					mAdapter = new ReplyMyTalkAdapter(data);
					mListView.setAdapter(mAdapter);
				}
				mListView.onRefreshComplete();
				showList();

				break;
			// Server returned an empty list on the initial fetch: shows the empty view and hides
			// both the list and the loading view.
			case NO_DATE:
				no_data_rl.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
				trafficmeasures_view.setVisibility(View.GONE);
				if (animationDrawable.isRunning()) {
					animationDrawable.stop();
				}
				break;
			// Initial or cached load: shows the publish button only when the page info's can_send
			// equals "1", then fills the adapter if there are any items.
			case REFRESH:
				if (pageinfo != null) {
					if (pageinfo.getCan_send() != null
							&& !pageinfo.getCan_send().equals("")
							&& pageinfo.getCan_send().equals("1")) {
						fabiaoLayOut.setVisibility(View.VISIBLE);
					} else {
						fabiaoLayOut.setVisibility(View.GONE);
					}
				} else {
					fabiaoLayOut.setVisibility(View.GONE);
				}
				if (data != null && data.size() > 0) {
					if (mAdapter == null) {
						mAdapter = new ReplyMyTalkAdapter(data);
						mListView.setAdapter(mAdapter);
						// Replaces the toast listener set in initListView with this activity's
						// onItemClick; row taps are handled by each row's root view instead.
						mListView.setOnItemClickListener(ReplyMyTalkActivity.this);
					} else {
						mAdapter.data.clear();
						mAdapter.data.addAll(data);
						mAdapter.notifyDataSetChanged();
					}
				}
				showList();
				break;

			}
			// no adapter exists yet when the first load returned nothing
			if (mAdapter != null && mAdapter.data != null) {
				setFootViewShow(mAdapter.data);
			}
			// Any exception while reading title colors is swallowed, so the list update above is
			// never undone by a styling failure.
			try {
				if (!TextUtils.isEmpty(pageinfo.getTitle_color())) {
					setTitleColor(pageinfo.getTitle_color());
				}
				if (!TextUtils.isEmpty(pageinfo.getTitle_background_color())) {
					setTitleBackground(pageinfo.getTitle_background_color());
					setNavigationBackground(pageinfo
							.getTitle_background_color());
					setRightBackBackground(pageinfo
							.getTitle_background_color());
				}
			} catch (Exception e) {
			}
			// Set by onNewIntent so the list jumps to the first row once the refreshed data has
			// been applied.
			if (isStick && mListView != null) {
				mListView.setSelection(0);
				isStick = false;
			}
		}
	};
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_talk);

		initView();

		initListView();
		startAnimation();
		title = getIntent().getStringExtra("title");
		mType = getIntent().getStringExtra("type");
		total = getIntent().getIntExtra("total", 0);
		// The cache is read before any request, so saved content appears while the network call is
		// still running.
		dbtag = "6";

		jsonStr = DBHelperMethod.queryNews(dbtag);
		if (!TextUtils.isEmpty(jsonStr)) {
			ReplyMyTalkEntity rt = JSON.parseObject(jsonStr,
					ReplyMyTalkEntity.class);
			data = rt.getData();
			Message _Msg = new Message();
			_Msg.what = REFRESH;
			mHandler.sendMessage(_Msg);
			ishaveata = true;
		}
		// Must be set before initData, because getData reads the stored phone and password from
		// these preferences.
		sp = getSharedPreferences("WEIBO_USER_PREFERENCES", MODE_PRIVATE);
		initData();
		registerListener();

	}

	private void initData() {
		setTitle(title);
		// Page 1 with type 2, the initial fetch whose failure handling depends on whether cached
		// data was shown.
		getData(pageId, 2, ishaveata);
	}

	private void registerListener() {

		// Publish button: a user without a stored phone is sent to login, a user missing an avatar
		// or nickname gets a dialog, and anyone else goes straight to PublishTalkActivity.
		fabiaoLayOut.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				SharedPreferences sp = getSharedPreferences(
						"WEIBO_USER_PREFERENCES", MODE_PRIVATE);
				String phone = sp.getString("WEIBO_PHONE", "");
				if (TextUtils.isEmpty(phone)) {
					try {
						// The login screen is looked up by class name at runtime; if it cannot be
						// found or started, the exception is ignored and nothing happens on the
						// tap.
						Class<?> clazz = Class
								.forName("com.dornedex.traffic.LoginActivity");
						Intent localIntent = new Intent(
								ReplyMyTalkActivity.this, clazz);
						localIntent.putExtra("fromActivity",
								ReplyMyTalkActivity.class.getName());
						localIntent.putExtra("nextActivity",
								PublishTalkActivity.class.getName());
						localIntent.putExtra("pageid", pageId + "");
						localIntent.putExtra("must_position",
								pageinfo.getMust_position());
						startActivity(localIntent);
					} catch (Exception e) {
					}
				} else {
					String headIcon = sp.getString("WEIBO_HEADICON", "");
					String username = sp.getString("WEIBO_USERNAME", "");
					String content = "";
					// All three incomplete-profile cases show the same message; only a user with
					// both an avatar and a nickname stored reaches the publish screen.
					if (TextUtils.isEmpty(headIcon)
							&& TextUtils.isEmpty(username)) {
						content = "您尚未完善头像和昵称";
						showNoHeadOrUserName(content);
					} else if ((TextUtils.isEmpty(headIcon))) {
						content = "您尚未完善头像和昵称";
						showNoHeadOrUserName(content);
					} else if ((TextUtils.isEmpty(username))) {
						content = "您尚未完善头像和昵称";
						showNoHeadOrUserName(content);
					} else {
						Intent intent = new Intent(ReplyMyTalkActivity.this,
								PublishTalkActivity.class);
						intent.putExtra("pageid", pageId + "");
						intent.putExtra("must_position",
								pageinfo.getMust_position());
						startActivity(intent);

					}
				}

			}
		});
	}

	/**
	 * Shows a two-button prompt whose confirm action opens the personal info screen; cancel only
	 * closes it.
	 */
	private void showNoHeadOrUserName(String content) {
		CommonDialogEntity commonDialogEntity = new CommonDialogEntity();
		commonDialogEntity.setTitleStr("提示");
		commonDialogEntity.setContext(ReplyMyTalkActivity.this);
		commonDialogEntity.setContentStr(content);
		commonDialogEntity.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
			@Override
			public void confirmClick() {
				Utils.startPersonInfoFragment(ReplyMyTalkActivity.this);
			}

			@Override
			public void cancelClick() {
			}
		});
		new CommonDialogFactory(commonDialogEntity).createDialog("取消", "设置")
				.show();
	}

	/**
	 * Hides the base activity's more-menu button after the base view setup has run.
	 */
	public void initView(View mBaseView) {
		super.initView(mBaseView);
		moreMenu.setVisibility(View.INVISIBLE);
	}

	/**
	 * Fetches one page for the stored user and routes the outcome by type: 0 replaces the list, 1
	 * appends to it, 2 is the first or reload fetch. Responses of type 0 and 2 are written to the
	 * cache; load-more pages are not.
	 */
	private void getData(final int pageId, final int type,
			boolean ishavedata) {
		int versionCode = 0;
		try {
			versionCode = getPackageManager().getPackageInfo(getPackageName(),
					0).versionCode;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}

		List<BasicNameValuePair> pair = new ArrayList<BasicNameValuePair>();
		// Also stored in the phone field, which getTopicInfos later sends with each topic request.
		phone = sp.getString("WEIBO_PHONE", "");
		password = sp.getString("WEIBO_PASSWORD", "");
		pair.add(new BasicNameValuePair("phone", phone));// 手机号
		pair.add(new BasicNameValuePair("pass", password));
		pair.add(new BasicNameValuePair("type", mType));
		pair.add(new BasicNameValuePair("page", pageId + ""));

		HttpGetFromServer fromServer = new HttpGetFromServer(this, url, pair);
		fromServer.setStateListener(new HttpGetFromServer.VerCodeStateListener() {

			@Override
			public void state(int state, String json) {
				// State 2 is handled as a network failure and state 1 as a received response; any
				// other state is ignored.
				switch (state) {
				case 2:
					try {
						doWhenGetDataError(type, getResources().getString(
								R.string.app_network_error), ishavedata);
					} catch (Resources.NotFoundException e) {
						e.printStackTrace();
						doWhenGetDataError(type, getResources().getString(
								R.string.app_network_error), ishavedata);
					}
					break;
				case 1:
					try {
						// A null body or a state of "false" goes through the same failure path as
						// a network error, but with a different toast text.
						if (json == null) {
							doWhenGetDataError(type, "获取数据失败", ishavedata);
							return;
						}

						ReplyMyTalkEntity rt = JSON.parseObject(json,
								ReplyMyTalkEntity.class);
						try {

							if ("false".equals(rt.getState())) {
								doWhenGetDataError(type, rt.getMsg(),
										ishavedata);
								return;
							}
							data = rt.getData();

							if (type == 0) {

								Message _Msg = mHandler.obtainMessage(
										REFRESH_DATA_FINISH, data);
								mHandler.sendMessage(_Msg);
								DBHelperMethod.insertNews(dbtag,
										json.toString());
							} else if (type == 1) {

								Message _Msg = mHandler.obtainMessage(
										LOAD_DATA_FINISH, data);
								mHandler.sendMessage(_Msg);
							} else if (type == 2) {
								// An empty first page shows the no-data view; its JSON is still
								// cached so the next startup reads it, too.
								if (data != null && data.size() > 0) {
									Message _Msg = new Message();
									_Msg.what = REFRESH;
									mHandler.sendMessage(_Msg);
									DBHelperMethod.insertNews(dbtag,
											json.toString());
								} else {
									Message _Msg = new Message();
									_Msg.what = NO_DATE;
									mHandler.sendMessage(_Msg);
									DBHelperMethod.insertNews(dbtag,
											json.toString());
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							doWhenGetDataError(type, "获取数据失败", ishavedata);
						}
					} catch (Exception e) {
						e.printStackTrace();

						doWhenGetDataError(type, getResources().getString(
								R.string.app_network_error), ishavedata);
					}
					break;
				default:
					break;
				}
			}
		});
		fromServer.execute();
	}

	/**
	 * Failure handling mirrors the request type: refresh and load-more end their indicators and
	 * show a toast, while the first fetch shows the reload screen.
	 */
	private void doWhenGetDataError(int type, String msg, boolean ishavedata) {
		if (type == 0) {
			Message _Msg = mHandler.obtainMessage(REFRESH_DATA_FINISH, null);
			mHandler.sendMessage(_Msg);
			ToastUtil.makeText(context, msg, Toast.LENGTH_SHORT).show();
		} else if (type == 1) {
			// Undoes the increment made in onLoadMore; for example, a failed request for page 3
			// leaves pageId at 2, so the next scroll asks for page 3 again.
			pageId--;
			Message _Msg = mHandler.obtainMessage(LOAD_DATA_FINISH, null);
			mHandler.sendMessage(_Msg);
			ToastUtil.makeText(context, msg, Toast.LENGTH_SHORT).show();
		} else if (type == 2) {

			LoadingDataFail(ishavedata);
		}
	}

	/**
	 * Turns off load-more once the shown count equals the "total" extra from the launching intent.
	 * For example, with total 25, load-more stays on at 20 items and goes off at 25. With no extra
	 * the total is 0, so only an empty list turns it off.
	 */
	private void setFootViewShow(ArrayList<MyData> list) {
		Log.d(TAG, "setCanLoadMore(false) list size:" + list.size()
				+ ",total:" + total);
		if (list.size() == total) {
			mListView.setCanLoadMore(false);
		} else {
			mListView.setCanLoadMore(true);
		}
	}

	private void initListView() {
		mListView.setDivider(null);

		mListView
				.setOnRefreshListener(new AutoReFreshListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						Log.e("info", "onRefresh");
						Log.i("============", "=======onRefresh=======");
						// Reset then incremented, so a pull refresh always asks for page 1.
						pageId = 0;
						// 加载数据
						pageId++;
						getData(pageId, 0, ishaveata);
					}
				});
		mListView
				.setOnLoadListener(new AutoReFreshListView.OnLoadMoreListener() {
					@Override
					public void onLoadMore() {
						Log.e("info", "onLoad");
						Log.i("============", "=======OnLoadMoreListener=======");
						// 加载更多
						pageId++;
						getData(pageId, 1, ishaveata);
					}
				});
		// Temporary listener that toasts the tapped position; it is replaced when the REFRESH
		// message first builds the adapter.
		mListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						ToastUtil.makeText(context, "position:" + position,
								Toast.LENGTH_SHORT).show();
					}

				});

	}

	private void initView() {
		fabiaoLayOut = (RelativeLayout) findViewById((R.id.fabiaoLayOut));
		mListView = (AutoReFreshListView) findViewById(R.id.trafficmeasures_lv);
		mListView.setVisibility(View.GONE);
		mListView
				.setSelector(R.drawable.zigong_list_item_selector);
		trafficmeasures_view = findViewById(R.id.trafficmeasures_view);
		reloadlayout = (RelativeLayout) findViewById(R.id.relative_reload);
		dl_loading_iv = (ImageView) findViewById(R.id.dl_loading_iv);
		dl_loading_tv = (TextView) findViewById(R.id.dl_loading_tv);
		advertisement_close_btn = (ImageButton) findViewById(R.id.advertisement_close_btn);
		advertisement_layout = (RelativeLayout) findViewById(R.id.advertisement_layout);
		advertisement_iv = (ImageView) findViewById(R.id.advertisement_iv);

		advertisement_close_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				advertisement_layout.setVisibility(View.GONE);
			}
		});

		reloadlayout.setOnClickListener(this);
		no_data_rl = (RelativeLayout) findViewById((R.id.no_data_rl));

	}

	private void startAnimation() {
		trafficmeasures_view.setVisibility(View.VISIBLE);
		reloadlayout.setVisibility(View.GONE);
		dl_loading_tv.setVisibility(View.VISIBLE);
		dl_loading_iv
				.setImageResource(R.drawable.trafficmeasures_loading);

		// The drawable is read back from the view after the resource is set, and the same
		// reference is later stopped by showList, LoadingDataFail and the no-data case.
		animationDrawable = (AnimationDrawable) dl_loading_iv.getDrawable();

		// Started in a posted runnable so it begins after the view is attached to a window; an
		// AnimationDrawable started earlier, as in onCreate, may not run.
		dl_loading_iv.post(new Runnable() {
			@Override
			public void run() {
				animationDrawable.start();
			}
		});
		animationDrawable.setOneShot(false);
	}

	/**
	 * Shows the reload screen with the failure image only when no cached data is on screen; with a
	 * cached list the failure is silent.
	 */
	private void LoadingDataFail(boolean ishavedata) {
		if (!ishavedata) {
			trafficmeasures_view.setVisibility(View.VISIBLE);
			reloadlayout.setVisibility(View.VISIBLE);
			dl_loading_iv
					.setImageResource(R.drawable.trafficmeasures_loading_fail);
			dl_loading_tv.setVisibility(View.GONE);
			if (animationDrawable.isRunning()) {
				animationDrawable.stop();
			}
		}
	}

	/**
	 * Common end state for every successful or finished load: the list is shown, and the empty and
	 * loading views are hidden.
	 */
	private void showList() {
		no_data_rl.setVisibility(View.GONE);
		mListView.setVisibility(View.VISIBLE);
		trafficmeasures_view.setVisibility(View.GONE);
		if (animationDrawable.isRunning()) {
			animationDrawable.stop();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Log.d(TAG, "onItemClick");
	}

	@Override
	public void onClick(View arg0) {
		// Reload tap: restarts the spinner and repeats the initial-type fetch for the current
		// page.
		startAnimation();
		getData(pageId, 2, ishaveata);
	}

	/**
	 * Adapter over a list it keeps by reference; later results are copied into that same list by
	 * the handler rather than swapping in a new one.
	 */
	private class ReplyMyTalkAdapter extends BaseAdapter {

		private ArrayList<MyData> data;

		public ReplyMyTalkAdapter(ArrayList<ReplyMyTalkEntity.MyData> data) {
			// Image options used by getView are created here, so they exist before the first row
			// is bound.
			this.data = data;
			initImageLoader();

		}

		@Override
		public int getCount() {
			return (data != null ? data.size() : 0);
		}

		@Override
		public Object getItem(int position) {
			return (data != null ? data.get(position) : null);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Read before the view is recycled, so the click listener below captures this row's
			// item even when convertView comes from another position.
			final MyData md = data.get(position);
			if (convertView == null) {
				convertView = ViewGroup.inflate(context, R.layout.item_reply_my_talk, null);
				holder = new ViewHolder();

				holder.reply_tv = (TextView) convertView
						.findViewById(R.id.reply_tv);
				holder.title_tv = (TextView) convertView
						.findViewById(R.id.title_tv);
				holder.content_tv = (TextView) convertView
						.findViewById(R.id.content_tv);
				holder.reply_head_iv = (ImageView) convertView
						.findViewById(R.id.reply_head_iv);
				holder.root_ll = convertView.findViewById(R.id.root_ll);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}


			// The reply text goes through the face conversion helper, which returns a spannable
			// that is set directly on the text view.
			SpannableStringBuilder spannableString = FaceConversionUtil
					.getInstace().getExpressionString(
							ReplyMyTalkActivity.this, md.getReply(), "2");

			holder.reply_tv.setText(spannableString);
			holder.title_tv.setText(md.getTitle());
			holder.content_tv.setText(md.getContent());

			// The avatar view is hidden when there is no picture URL; a recycled row is set back
			// to visible when the new item has one.
			if (md.getPic() != null && !md.getPic().equals("")) {
				holder.reply_head_iv.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(md.getPic(),
						holder.reply_head_iv, options);
			} else {
				holder.reply_head_iv.setVisibility(View.GONE);
			}

			// A new listener is attached on every bind, so a recycled row opens the topic of the
			// item it now shows.
			holder.root_ll.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					getTopicInfos(md.getPage_widgetid());
				}
			});

			return convertView;
		}

	}

	private class ViewHolder {
		private TextView reply_tv, title_tv, content_tv;
		private View root_ll;
		private ImageView reply_head_iv;
	}

	/**
	 * Set by onNewIntent and cleared by the handler after it scrolls to the top.
	 */
	private boolean isStick = false;

	@Override
	protected void onNewIntent(Intent intent) {
		int operation = intent.getIntExtra(INTENT_OPERATION_TYPE, 0);
		switch (operation) {
		case INTENT_REFRESH:
			isStick = true;
			// A refresh requested by intent uses type 0 and passes false, so its data replaces the
			// list and any failure shows a toast.
			pageId = 1;
			getData(pageId, 0, false);
			break;

		default:
			break;
		}
	}

	/**
	 * Sets up the image loader each time an adapter is built: lower thread priority, a single
	 * cached size per image in memory, MD5-named disk files with at most 200 of them, and a
	 * default placeholder for loading, empty and failed images.
	 */
	public void initImageLoader() {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)// 线程执行的优先级
				.denyCacheImageMultipleSizesInMemory()

				.discCacheFileNameGenerator(new Md5FileNameGenerator())// 将保存的时候的URI名称用MD5加密

				.discCacheFileCount(200)// 最多200张图片

				.build();
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.zigong_speak_pictur_daulft)
				.showImageForEmptyUri(R.drawable.zigong_speak_pictur_daulft)
				.showImageOnFail(R.drawable.zigong_speak_pictur_daulft)
				.cacheInMemory(true).cacheOnDisc(true)
				.displayer(new RoundedBitmapDisplayer(0))
				.build();
		ImageLoader.getInstance().init(config);
	}

	public static final int REQUEST_PUBLISH = 0x22003;
	public static final int RESULT_TALKCONTENT_FINISH = 0x2233;
	public static final int REQUEST_REPLY = 0x11030;

	/**
	 * Posts the topic id and phone to the topic header API. On a "true" state it opens
	 * TalkContentActivity with the returned topic; otherwise it shows the server's message.
	 */
	private void getTopicInfos(final String page_widgetid) {
		List<BasicNameValuePair> pair = new ArrayList<BasicNameValuePair>();
		pair.add(new BasicNameValuePair("topicid", page_widgetid));
		// Uses the phone last read in getData, which has already run at least once by the time a
		// row can be tapped.
		pair.add(new BasicNameValuePair("phone", phone));
		HttpPostFromServer server = new HttpPostFromServer(context, url_talk,
				true, pair);
		server.setStateListener(new HttpPostFromServer.VerCodeStateListener() {

			@Override
			public void state(int state, String json) {
				switch (state) {
				case HttpPostFromServer.HTTPPOST_SUCCESS:
					try {
						TalkInfos tis = JSON.parseObject(json, TalkInfos.class);
						if (tis.getState().equals("true")) {
							TalkInfo data = tis.getData();
							yypdid = tis.getYypdid();
							Intent intent = new Intent(
									ReplyMyTalkActivity.this,
									TalkContentActivity.class);
							// The id is sent on as an int; if it does not parse, the
							// NumberFormatException below shows a load-failure toast instead of
							// opening the screen.
							intent.putExtra("page_widgetid", Integer
									.parseInt(page_widgetid));
							intent.putExtra("title", title);
							intent.putExtra("data", data);
							intent.putExtra("yypdid", yypdid);
							// TalkContentActivity takes the topic from TalkItemUtils.info.
							TalkItemUtils.info = data;
							startActivity(intent);

						} else {
							ToastUtil.makeText(context, tis.getMsg(), Toast.LENGTH_LONG).show();
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
						ToastUtil.makeText(
								context,
								context.getResources().getString(
										R.string.app_load_data_fail),
								Toast.LENGTH_SHORT).show();
					}
					break;
				default:
					break;
				}
			}
		});
		server.execute();
	}

}
