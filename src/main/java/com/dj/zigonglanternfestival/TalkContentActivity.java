/*
 * Shows one topic's detail page: a header built from the shared TalkItemUtils.info object and a
 * reply list that is loaded from a per-topic database cache, then fetched from the server.
 * onCreate reads the extras, builds the views, shows any cached replies and always starts one
 * server fetch. Every network callback hands its result to mHandler, which merges the replies
 * through TalkContentMergeEngine and pushes them to the adapter in setListViewAdapter. Replies
 * sent from EditSendMsgFragment return through REPLY_SUCCESS to replySuccessOperation, which
 * updates the counts, the cache and the header. Report clicks go through a confirm dialog to a
 * separate request.
 */
package com.dj.zigonglanternfestival;

import android.app.Dialog;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.adapter.TalkContentAdapter;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.database.DBHelperMethod;
import com.dj.zigonglanternfestival.dialog.PublicLoadingDialog;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.CommonDialogFactory;
import com.dj.zigonglanternfestival.fragment.EditSendMsgFragment;
import com.dj.zigonglanternfestival.info.CommonDialogEntity;
import com.dj.zigonglanternfestival.info.EventBusEntity;
import com.dj.zigonglanternfestival.info.PageInfo;
import com.dj.zigonglanternfestival.info.TalkContentBean;
import com.dj.zigonglanternfestival.info.TalkInfo;
import com.dj.zigonglanternfestival.info.TalkReply;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.talk.list.presentor.TalkContentHeaderView;
import com.dj.zigonglanternfestival.talk.list.presentor.TalkContentMergeEngine;
import com.dj.zigonglanternfestival.utils.KeyBoardUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.TalkItemUtils;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.utils.Util;
import com.tandong.sa.view.AutoReFreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/********************************************************************** 
 * 帖子详情Activity <br>
 *         {@link TalkItemUtils}
 **********************************************************************/
public class TalkContentActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener,OnOperationEventListener {
	/**
	 * Intent extra key for the int stored in peekOrAnswerType. A value of 6 adds peek_free to the
	 * detail request, and a value of 2 makes a successful reply post an EventBus event.
	 */
	public static final String CONTENT_PEEK = "CONTENT_PEEK";
	/**
	 * Intent extra key for the boolean peekState. It defaults to false and is passed only to the
	 * header presenter.
	 */
	public static final String CONTENT_PEEK_STATE = "CONTENT_PEEK_STATE";
	
	private boolean peekState;
	private int peekOrAnswerType;
	
	
	/** 语音加载 */
	private View mVoiceLoading;
	/** 语音录制 */
	private View mVoiceRcding;
	private View voiceMain;
//	录音时间过短
	private View mVoiceTooshort;
	private View mDeleteVoice;
	private View mChatPopup;
	private TextView voice_text;
	private int voicePlaying = -1;

	/**
	 * Handler message id posted 800 ms after a too-short recording to hide the warning.
	 * onToutchDown removes it so that a pending hide cannot close a newer recording popup.
	 */
	private static final int VOICE_TOO_SHORT = 69636;
	/**
	 * Result ids map to fetch types: type 0 (pull refresh) posts REFRESH_DATA_FINISH, type 1 (load
	 * more) posts LOAD_DATA_FINISH, and type 2 (initial load or reload, and also the cache path)
	 * posts REFRESH.
	 */
	private static final int LOAD_DATA_FINISH = 10;
	private static final int REFRESH_DATA_FINISH = 11;
	private static final int REFRESH = 12;
	/**
	 * Ids that repertClickOperation posts with the report outcome: server message, parse exception
	 * or network error.
	 */
	private static final  int WHAT_REPORT_RETURN = 0x11001;
	private static final  int WHAT_REPORT_EXECEPTION = 0x11002;
	private static final  int WHAT_REPORT_ERROR = 0x11003;
	private static final int REPLY_FAIL = 10000;
	/**
	 * Posted with the final sent text as obj; the handler turns it into a local reply object.
	 */
	private static final int REPLY_SUCCESS = 11111;
	/**
	 * Shared by the callbacks of both the detail and the publish requests. State 0 stores the
	 * parsed body here and state 1 reads it back, so the two states must arrive in that order for
	 * the same request.
	 */
	private JSONObject jsonString;
	private Dialog dialog;
	private Context context;
	private AutoReFreshListView mListView;
	private RelativeLayout reloadLayout;
	private AnimationDrawable animationDrawable;
	private ImageView dl_loading_iv;

	private TextView dl_loading_tv;
	private View trafficmeasures_view;

	private PageInfo pageInfo;

	private boolean isShowBackIc;// 是否显示左上角的返回按钮
	private String title;// 标题
	/**
	 * Name shown in the reply hint "回复" + username, unless it matches the logged-in user.
	 */
	String username;// 用户名

	private String tag = "TalkContentActivity";
	private ArrayList<TalkReply> replyList;
	private String TAG = "TalkContentActivity";
	/**
	 * Topic id taken from the extra (default 1). It is sent as topicid and also forms the cache
	 * key suffix.
	 */
	private int page_widgetid = 1;
	/**
	 * Smallest reply id from the last successful fetch. Load more sends it as minid, and -1 means
	 * the request asks for the first page.
	 */
	private int minId = -1;// the min reply widgetId
	/**
	 * Cache key, given the topic id as a suffix in getIntenteData; for example, id 42 gives
	 * "TalkContentActivity42", so each topic has its own cache row.
	 */
	private String dbtag = "TalkContentActivity";
	/**
	 * Set to true once the cache produced content. A failed type 2 load then keeps the cached list
	 * instead of showing the reload screen.
	 */
	private boolean ishavedata = false;

	private TalkContentAdapter talkContentAdapter = null;
	/**
	 * Server flag; "0" turns off load more in setFootViewShow and any other value turns it on.
	 */
	private String more = "0";
	private RelativeLayout reply_fragment;// 回复界面
	/**
	 * Created when the field is initialised, so getIntenteData can set its id and send type before
	 * initReplyFragment attaches it.
	 */
	private EditSendMsgFragment fragment = new EditSendMsgFragment();// 回复对象
	private TalkContentBean mTalkContentBean;
	// 编辑框
	EditText message_text;
	/**
	 * Logged-in phone. The report dialog compares it with the reported userId so that a user
	 * cannot report their own post.
	 */
	String user = "";
	// 最佳答案按钮是否显示
	private String is_display_best_button = "0";

	/**
	 * The order is required: getIntenteData sets listViewHeaderTalkInfo and isShowBackIc, initView
	 * assigns mListView and reply_fragment, initListView adds the header that needs both, and
	 * startAnimation shows the loader before the cache path posts REFRESH, which hides it. The
	 * final type 2 fetch runs whether or not the cache held data.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_talk_content);
		user = SharedPreferencesUtil.getString("WEIBO_PHONE");
		getIntenteData();
		initView();
		initListView();
		startAnimation();
		getCacheData();
		// 必定刷新一次
		getNewData(page_widgetid, -1, 2, ishavedata);
	}

	private TalkContentHeaderView talkContentHeaderView = null;
	/**
	 * The same reference as TalkItemUtils.info, so changes to answer count, reply total and reply
	 * list made here are visible to anything else that holds that object.
	 */
	private TalkInfo listViewHeaderTalkInfo;

	// 初始化ListView头部
	private void setHeadView() {
		ViewGroup headerView = (ViewGroup) LayoutInflater.from(context)
				.inflate(
						R.layout.layout_activity_talk_content_listview_header,
						null);
		mListView.addHeaderView(headerView);

		talkContentHeaderView = new TalkContentHeaderView(headerView, context,
				reply_fragment, new TalkContentHeaderView.OnGetAnswerAndReplyData() {

					@Override
					public void onGetAnswerAndReply() {
						refresh();
					}
				},peekOrAnswerType,peekState);

		talkContentHeaderView.setListViewHeader(listViewHeaderTalkInfo);

	}

	/**
	 * Reads the bundle extras, then lets a non-empty PageInfo title, title colour and background
	 * colour override them. Header types "2" and "5" set the fragment's send type to "1", and
	 * notifyListViewHeader later reads that value to mark the topic as answered.
	 */
	private void getIntenteData() {
		Intent intent = getIntent();
		Bundle b = intent.getExtras();
		if (b != null) {
			isShowBackIc = b.getBoolean("is_show_back_ic", false);
			username = b.getString("user_name");
			title = b.getString("title");
			 peekOrAnswerType = b.getInt(CONTENT_PEEK);
			 peekState = b.getBoolean(CONTENT_PEEK_STATE,false);	
			
			 L.d(TAG, "--->>>title2:" + title +" ,peekOrAnswerType = "+peekOrAnswerType +"  ,peekState= "+peekState);

			setTitle(title);
		}
		// Read outside the bundle check so that the default of 1 still applies when there are no
		// extras.
		page_widgetid = getIntent().getIntExtra("page_widgetid", 1);
		dbtag += page_widgetid;
		pageInfo = (PageInfo) getIntent().getSerializableExtra("pageinfo");
		if (pageInfo != null) {
			if (!TextUtils.isEmpty(pageInfo.getTitle())) {
				setTitle(pageInfo.getTitle());
			}
			if (!TextUtils.isEmpty(pageInfo.getTitle_color())) {
				setTitleColor(pageInfo.getTitle_color());
			}
			if (!TextUtils.isEmpty(pageInfo.getTitle_background_color())) {
				setTitleBackground(pageInfo.getTitle_background_color());
				setNavigationBackground(pageInfo.getTitle_background_color());
				setRightBackBackground(pageInfo.getTitle_background_color());
			}
		}
		// Must be non-null when this activity starts, because the next statement reads its
		// type_right directly.
		listViewHeaderTalkInfo = TalkItemUtils.info;
		fragment.setPage_widgetid(page_widgetid);
		if (!TextUtils.isEmpty(listViewHeaderTalkInfo.getType_right())
				&& (listViewHeaderTalkInfo.getType_right().equals("2") || listViewHeaderTalkInfo
						.getType_right().equals("5"))) {
			fragment.setSendType("1");
		}
	}

	/**
	 * method desc：获取缓存数据
	 */
	private void getCacheData() {
		String jsonStr = DBHelperMethod.queryNews(dbtag);
		if (!TextUtils.isEmpty(jsonStr)) {
			try {
				mTalkContentBean = JSON.parseObject(jsonStr,
						TalkContentBean.class);
				if (mTalkContentBean != null) {
					replyList = mTalkContentBean
							.getReply();
					is_display_best_button = mTalkContentBean
							.getIs_display_best_button();
					  is_display_best_button = TextUtils.isEmpty(is_display_best_button)?"0":is_display_best_button;
 
					L.d("infos",
							"infos -->getCacheData  is_display_best_button: "
									+ is_display_best_button);
				}
			} catch (Exception e) {
				e.printStackTrace();
				replyList = (ArrayList<TalkReply>) JSON.parseArray(jsonStr,
						TalkReply.class);
			}
			// Set even if parsing produced a null list. REFRESH with a null obj only calls
			// showList.
			ishavedata = true;
			oneJumpActivityOrGetCacheData(replyList);
		}
	}

	@Override
	public void initView(View mBaseView) {
		super.initView(mBaseView);
		moreMenu.setVisibility(View.INVISIBLE);
		showBackListGone();
	}

	private void setTitle() {
		try {
			Bundle b = getIntent().getExtras();
			if (b != null) {
				title = b.getString("title");
				L.d(TAG, "--->>>title2:" + title);
				setTitle(title);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 从网络获取数据 *
	 * 
	 * @param page_widgetid
	 * @param minId
	 * @param type
	 * @param ishavedata
	 */
	private void getNewData(final int page_widgetid, int minId,
			final int type, final boolean ishavedata) {
		String url = ZiGongConfig.BASEURL + "/api40/ht/get_topic_detail.php";
		// Stays 0 if the package lookup fails; the request still goes out with version "0".
		int versionCode = 0;
		try {
			versionCode = this.getPackageManager().getPackageInfo(
					this.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		List<org.apache.http.message.BasicNameValuePair> pair = new ArrayList<org.apache.http.message.BasicNameValuePair>();
		pair.add(new BasicNameValuePair("topicid", "" + page_widgetid));
		pair.add(new BasicNameValuePair("device", "1"));
		pair.add(new BasicNameValuePair("version", String
				.valueOf(versionCode)));
		Log.i(TAG, "page_widgetid==" + page_widgetid+ "  " + listViewHeaderTalkInfo.getType_right());
		// Adds peek_free with an empty value when the header type is "6" or the extra type is 6.
		if ("6".equals(listViewHeaderTalkInfo.getType_right())||peekOrAnswerType == 6) {
			pair.add(new BasicNameValuePair("peek_free", ""));
		}
		// Only load more passes a real minId; refresh and the initial load pass -1 and so request
		// the newest replies.
		if (minId != -1) {
			pair.add(new BasicNameValuePair("minid", "" + minId));
		}
		HttpGetFromServer fromServer = new HttpGetFromServer(this, url, pair);
		fromServer
				.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
					@Override
					public void state(int state, String json) {
						try {
							Log.i(TAG, "json==" + json);
							switch (state) {
							// State 0 only parses the body. A parse failure leaves jsonString
							// null, and state 1 then reports "获取数据失败".
							case 0:
								jsonString = null;
								try {
									jsonString = new JSONObject(json);
								} catch (JSONException e) {
									e.printStackTrace();
								} catch (com.alibaba.fastjson.JSONException e) {
									e.printStackTrace();
								}
								break;
							case 1:
								if (jsonString == null) {
									setFootViewShow();

									doWhenGetDataError(type, "获取数据失败",
											ishavedata);
									break;
								} else {
									try {
										// The state is compared with the string "false"; every
										// other value goes to the success branch.
										if ("false".equals(jsonString
												.get("state"))) {
											doWhenGetDataError(type,
													jsonString.get("msg")
															.toString(),
													ishavedata);
											break;
										} else {
											String data = null;
											// The local list shadows the field, so the field
											// replyList changes only inside mHandler on the main
											// thread.
											ArrayList<TalkReply> replyList = null;
											// more is updated before setFootViewShow below, so the
											// footer matches this response.
											if (!jsonString.isNull("more")) {
												more = jsonString
														.getString("more");
												if (null != talkContentAdapter)
													talkContentAdapter
															.setMore(more);
											}

											// Stored in the static peek_over; showList later
											// passes it to the header.
											if (!jsonString
													.isNull("peek_over")) {
												peek_over = jsonString
														.getString("peek_over");

											}
											Log.i(tag,
													"====327===is_display_best_button===="
															+ is_display_best_button);
											if (!jsonString
													.isNull("is_display_best_button")) {
												is_display_best_button = jsonString
														.getString("is_display_best_button");
												Log.i(tag,
														"====327===is_display_best_button===="
																+ is_display_best_button);
											}
											// If reply is absent, both data and replyList stay
											// null, and the handler leaves the current list
											// unchanged.
											if (!jsonString.isNull("reply")) {
												data = jsonString
														.getString("reply");

												Log.i(tag, "====328======="
														+ data);
												replyList = (ArrayList<TalkReply>) JSON
														.parseArray(data,
																TalkReply.class);
											}
											Log.i(TAG, "data==" + data);
											setFootViewShow();
											// The return value is ignored; the call stores the
											// minimum id into the field minId for the next load
											// more.
											getMinId(replyList);
											// Types 0 and 2 overwrite the cache with the raw reply
											// array. Type 1 leaves the cache alone, so the cache
											// holds only the newest page plus locally added
											// replies.
											if (type == 0) {
												DBHelperMethod.insertNews(
														dbtag, data);
												Message _Msg = mHandler
														.obtainMessage(
																REFRESH_DATA_FINISH,
																replyList);
												mHandler.sendMessage(_Msg);
											} else if (type == 1) {
												Message _Msg = mHandler
														.obtainMessage(
																LOAD_DATA_FINISH,
																replyList);
												mHandler.sendMessage(_Msg);
											} else if (type == 2) {
												DBHelperMethod.insertNews(
														dbtag, data);
												oneJumpActivityOrGetCacheData(replyList);
											}
										}
									} catch (Exception e) {
										setFootViewShow();
										e.printStackTrace();
									}
								}
								break;
							case 2:
								doWhenGetDataError(type,
										getResources()
												.getString(
														R.string.app_network_error),
										ishavedata);
								break;
							default:
								break;

							}
						} catch (Resources.NotFoundException e) {
							e.printStackTrace();
							doWhenGetDataError(type,
									getResources()
											.getString(
													R.string.app_network_error),
									ishavedata);
						}
					}

				});
		fromServer.execute();
	}

	/**
	 * Sends the list through mHandler as REFRESH, so the cache path and the type 2 fetch both use
	 * the same display code.
	 */
	private void oneJumpActivityOrGetCacheData(ArrayList<TalkReply> replyList) {
		Message _Msg = mHandler.obtainMessage(REFRESH, replyList);
		mHandler.sendMessage(_Msg);
	}

	/**
	 * For types 0 and 1, posts the finish message with a null obj so the list's spinner completes
	 * without changing the data, then shows a toast. Type 2 shows the reload screen only when no
	 * cached data exists.
	 */
	private void doWhenGetDataError(int type, String msg, boolean ishavedata) {
		if (type == 0) {
			Message _Msg = mHandler.obtainMessage(REFRESH_DATA_FINISH, null);
			mHandler.sendMessage(_Msg);
			ToastUtil.makeText(context, msg, Toast.LENGTH_SHORT).show();
		} else if (type == 1) {
			Message _Msg = mHandler.obtainMessage(LOAD_DATA_FINISH, null);
			mHandler.sendMessage(_Msg);
			ToastUtil.makeText(context, msg, Toast.LENGTH_SHORT).show();
		} else if (type == 2) {
			LoadingDataFail(ishavedata);
		}
		setFootViewShow();
	}

	/**
	 * 设置 FootView 是否显示
	 */
	private void setFootViewShow() {
		Log.i(TAG, "setFootViewShow");
		if (more.equals("0")) {
			mListView.setCanLoadMore(false);
			Log.d(TAG, "setCanLoadMore(false)");
		} else {
			mListView.setCanLoadMore(true);
		}

	}

	/**
	 * Scans all ids as integers and keeps the smallest; for ids "30", "28" and "29" it stores and
	 * returns 28. An empty or null list returns -1 and leaves the field unchanged.
	 */
	private int getMinId(ArrayList<TalkReply> list) {
		if (list != null && list.size() > 0) {
			minId = Integer.parseInt(list.get(0).getPage_widgetid());
			for (TalkReply info : list) {
				if (Integer.parseInt(info.getPage_widgetid()) < minId) {
					minId = Integer.parseInt(info.getPage_widgetid());
				}
			}
			return minId;
		}
		return -1;
	}

	/**
	 * Refresh asks for the newest page with type 0. Load more sends the current minId with type 1,
	 * so each new page starts below the oldest reply already shown.
	 */
	private void initListView() {
		mListView.setDivider(null);
		mListView.setOnRefreshListener(new AutoReFreshListView.OnRefreshListener() {

			public void onRefresh() {
			 
				getNewData(page_widgetid, -1, 0, ishavedata);

			}
		});

		mListView.setOnLoadListener(new AutoReFreshListView.OnLoadMoreListener() {
			public void onLoadMore() {
				 
				getNewData(page_widgetid, minId, 1, ishavedata);

			}
		});
		mListView.setOnItemClickListener(this);
		setHeadView();
	}

	/**
	 * method desc：初始化 最下面的编辑框回复框
	 */
	private void initReplyFragment() {
		if (fragment == null)
			fragment = new EditSendMsgFragment();

		pulishListener = new EditSendMsgFragment.EidtSendMsgFragmentListener() {

			@Override
			public void sendButtonClick(String sendMsg, EditText text) {
				publishReply(sendMsg, text);
			}

			@Override
			public void onSendMsgStatusChange(boolean status) {
				// Scrolls the list to position 1 when the send status changes.
				mListView.setSelection(1);
			}

			@Override
			public void onSendMsgSelectChange(int type) {
				closeReplyFragment();
			}

			@Override
			public void onReplySuccessOperation(TalkReply newReply) {
				replySuccessOperation(newReply);
			}
		};
		fragment.setListener(pulishListener);
		fragment.setOnTouchMoveListener(onTouchMoveListener);
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.replace(R.id.reply_fragment, fragment);
		ft.commit();
	}

	private EditSendMsgFragment.EidtSendMsgFragmentListener pulishListener;

	/**
	 * Empty text shows a toast. Missing stored phone or password opens a login activity loaded by
	 * class name. Otherwise it shows the loading dialog, which is cancelled only in callback
	 * states 1 and 2, and posts the reply to the URL the fragment selects.
	 */
	private void publishReply(String msg, final EditText text) {

		if (msg == null || msg.equals("")) {
			ToastUtil.makeText(context, "请输入回复内容", Toast.LENGTH_SHORT)
					.show();
		} else {
			HashMap<String, String> map = Util.getSharedPreferencesMap(context);
			final String phone = map.get("userName");
			final String pass = map.get("passWord");
			final String userName = SharedPreferencesUtil
					.getString("WEIBO_USERNAME");
			if (phone == null || phone.equals("") || pass == null
					|| pass.equals("")) {
				try {
					Class<?> cls = Class
							.forName("com.dornedex.traffic.LoginActivity");
					Intent intent = new Intent(context, cls);
					context.startActivity(intent);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			} else {
				// 正确获取了数据
				dialog.show();
				int versionCode = 0;
				try {
					versionCode = this.getPackageManager().getPackageInfo(
							this.getPackageName(), 0).versionCode;
				} catch (PackageManager.NameNotFoundException e1) {
					e1.printStackTrace();
				}
				String url = fragment.getRequstUrlAndSendType();
				// isHF records whether this send used the hf.php endpoint; replySuccessOperation
				// then leaves answer_count unchanged and only raises replytotal.
				if (url.equals(ZiGongConfig.BASEURL + "api40/ht/hf.php")) {
					isHF = true;
				} else {
					isHF = false;
				}
				List<BasicNameValuePair> pair = new ArrayList<BasicNameValuePair>();
				// Reads message_text's hint, so message_text must already be set by
				// setReplyEditTextNameStr, which runs when the adapter is first created.
				final String finalSendContent = getSendContent(msg, userName);
				pair.add(new BasicNameValuePair("content",
						finalSendContent));
				pair.add(new BasicNameValuePair(
						"page_widgetid", "" + page_widgetid));
				pair.add(new BasicNameValuePair("topicid", ""
						+ page_widgetid));
				pair.add(new BasicNameValuePair("phone", phone
						+ ""));
				pair.add(new BasicNameValuePair("pass", pass
						+ ""));
				pair.add(new BasicNameValuePair("device", "1"));
				pair.add(new BasicNameValuePair("version",
						String.valueOf(versionCode)));

				Log.i(TAG, "detail_url==" + url);
				Log.i(TAG, "publish+content=" + msg);
				Log.i(TAG, "publish+page_widgetid=" + page_widgetid);
				Log.i(TAG, "publish+phone=" + phone);
				HttpGetFromServer fromServer = new HttpGetFromServer(this, url,
						pair);
				fromServer
						.setStateListener(new HttpGetFromServer.VerCodeStateListener() {

							@Override
							public void state(int state, String json) {
								try {
									Log.i(TAG, "json==" + json);
									switch (state) {

									case 0:
										jsonString = null;
										try {
											try {
												jsonString = new JSONObject(
														json);
											} catch (JSONException e) {
												e.printStackTrace();
											}
										} catch (com.alibaba.fastjson.JSONException e) {
											e.printStackTrace();
										}
										break;
									case 1:
										dialog.cancel();
										// With an unparsed body, the dialog closes and no message
										// is shown.
										if (jsonString != null) {
											try {
												if ("false"
														.equals(jsonString
																.get("state"))) {
													ToastUtil
															.makeText(
																	context,
																	jsonString
																			.get("msg")
																			.toString(),
																	Toast.LENGTH_SHORT)
															.show();
												} else {
													// On success, the input is cleared and REPLY_SUCCESS
													// is posted with the exact text sent, so the local
													// copy matches the server content.
													ToastUtil
															.makeText(
																	context,
																	jsonString
																			.get("msg")
																			.toString(),
																	Toast.LENGTH_SHORT)
															.show();
													text.setText("");
													Message msgs = new Message();
													msgs.obj = finalSendContent;
													msgs.what = REPLY_SUCCESS;
													mHandler.sendMessage(msgs);
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
										break;
									case 2:
										dialog.cancel();
										ToastUtil
												.makeText(
														context,
														getResources()
																.getString(
																		R.string.app_network_error),
														Toast.LENGTH_SHORT)
												.show();
										break;
									default:
										break;

									}
								}  catch (Resources.NotFoundException e) {
									e.printStackTrace();
									ToastUtil
											.makeText(
													context,
													getResources()
															.getString(
																	R.string.app_network_error),
													Toast.LENGTH_SHORT)
											.show();
								}
							}
						});
				fromServer.execute();
			}
		}
	}

	/**
	 * 获取发送的内容 *
	 * 
	 * @param msg
	 * @param userName
	 * @return
	 */
	private String getSendContent(String msg, String userName) {
		String sendContent;
		String hide = "";
		if (!TextUtils.isEmpty(message_text.getHint())) {
			hide = message_text.getHint().toString();
		}
		if (!TextUtils.isEmpty(hide)) {
			sendContent = userName + message_text.getHint() + "：" + msg;
		} else {
			sendContent = msg;
		}
		return sendContent;
	}

	/**
	 * Static, so the last fetched peek_over value is shared by every instance of this activity.
	 */
	public static String peek_over = "";

	private void openReplyFragment() {
		reply_fragment.setVisibility(View.VISIBLE);
	}

	private void closeReplyFragment() {

		reply_fragment.setVisibility(View.GONE);
	}

	/**
	 * The animation is started through post so that it runs after the image view is attached; a
	 * start called directly during onCreate may not animate.
	 */
	private void startAnimation() {
		trafficmeasures_view.setVisibility(View.VISIBLE);
		reloadLayout.setVisibility(View.GONE);
		dl_loading_tv.setVisibility(View.VISIBLE);
		dl_loading_iv.setImageResource(R.drawable.trafficmeasures_loading);
		animationDrawable = (AnimationDrawable) dl_loading_iv.getDrawable();
		dl_loading_iv.post(new Runnable() {
			@Override
			public void run() {
				animationDrawable.start();
			}
		});
		animationDrawable.setOneShot(false);
	}

	/**
	 * With cached data on screen, a failed load changes nothing visible and the loader keeps
	 * running until showList stops it.
	 */
	private void LoadingDataFail(boolean ishavedata) {
		if (!ishavedata) {
			trafficmeasures_view.setVisibility(View.VISIBLE);
			reloadLayout.setVisibility(View.VISIBLE);
			dl_loading_iv
					.setImageResource(R.drawable.trafficmeasures_loading_fail);
			dl_loading_tv.setVisibility(View.GONE);
			// 停止加载和旋转小人
			if (animationDrawable.isRunning()) {
				animationDrawable.stop();
			}
		}
	}

	/**
	 * 回复成功对底部栏进行恢复，
	 * 
	 * 在聊吧界面回复
	 */
	public void replySuccessOperation(TalkReply newReply) {

		L.i(TAG, "--->>>newReply getType2:" + newReply.getType());
		// 底部回复数+1

		try {
			if (listViewHeaderTalkInfo.getAnswer_count().equals("")) {
				listViewHeaderTalkInfo.setAnswer_count("0");
			}
			if (!isHF)
				listViewHeaderTalkInfo
						.setAnswer_count(""
								+ (Integer.parseInt(listViewHeaderTalkInfo
										.getAnswer_count()) + 1));
			else {
				listViewHeaderTalkInfo
						.setAnswer_count(""
								+ (Integer.parseInt(listViewHeaderTalkInfo
										.getAnswer_count())));
			}
			listViewHeaderTalkInfo.setReplytotal(""
					+ (Integer.parseInt(listViewHeaderTalkInfo.getReplytotal()) + 1));
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// 回复成功写入缓存
		updateNewReplyDataToCache(newReply);

		// 1.刷新 ListView hearder 回复数要刷新2.并且要回复内容要+1
		replyList = TalkContentMergeEngine.ConvertAnswerOrReply(replyList,
				newReply, listViewHeaderTalkInfo.getAnswer_count(),
				listViewHeaderTalkInfo.getReplytotal());

		// 把数据同步到talkaCtivity 那个类
		notifyFrontTalkActivity(newReply);

		// 给 ListViewAdapter
		setListViewAdapter();

		mListView.setSelection(1);

		fragment.clearMessage();

		closeReplyFragment();

		notifyListViewHeader();
	}

	/**
	 * 回复成功存储到缓存
	 */
	private void updateNewReplyDataToCache(TalkReply newReply) {
		String jsonStr = DBHelperMethod.queryNews(dbtag);
		if (!TextUtils.isEmpty(jsonStr)) {

			L.i(TAG, "---->updateNewReplyDataToCache jsonstr= "
					+ jsonStr);
			ArrayList<TalkReply> dbReplyList = (ArrayList<TalkReply>) JSON
					.parseArray(jsonStr, TalkReply.class);

			if (dbReplyList != null) {
				dbReplyList.add(0, newReply);
				DBHelperMethod.insertNews(dbtag, JSON.toJSONString(dbReplyList));
			}
		}
		EditText text = (EditText) reply_fragment
				.findViewById(R.id.message_text);

		KeyBoardUtils.closeKeybord(text, context);

		//通知更新回复数
		L.i(TAG, "----->> updateNewReplyDataToCache peekOrAnswerType = "+peekOrAnswerType);
		//问大家的类型，才有回复数
		if(peekOrAnswerType == 2){		
			L.i(TAG, "----->> updateNewReplyDataToCache peekOrAnswerType =HomePageRecycleViewAdapter.QUESTION_TYPE2");
			EventBusEntity eventBusEntity = new EventBusEntity();
			eventBusEntity.setType(1);
			EventBus.getDefault().post(eventBusEntity);
			L.i(TAG, "----->> updateNewReplyDataToCache peekOrAnswerType 0000");
		}else if(peekOrAnswerType == 6){//偷看的类型
		}

	}

	/**
	 * 同步回复或答案数据 * <br>
	 * 把数据同步到talkaCtivity 那个类
	 * 
	 * @param newReply
	 */
	private void notifyFrontTalkActivity(TalkReply newReply) {
		if (replyList != null && replyList.size() > 0) {
			listViewHeaderTalkInfo.getReply().add(0, newReply);
		} else {
			listViewHeaderTalkInfo.setReply(replyList);
		}

		L.i(TAG,
				"--->>>getType_right:" + listViewHeaderTalkInfo.getType_right());

	}

	/**
	 * setListViewAdapter ListView 适配器初始化
	 */
	private void setListViewAdapter() {
		L.i(
				TAG,
				"--->>>talkContentAdapter replyList size:"
						+ (replyList != null ? replyList.size() : "NULL!"));
		L.i(TAG, "--->>>talkContentAdapter replyList hashCode:"
				+ replyList.hashCode());
		if (talkContentAdapter == null) {
			L.i(TAG, "--->>>talkContentAdapter");
			talkContentAdapter = new TalkContentAdapter(replyList, this,
					is_display_best_button);
			talkContentHeaderView.setOnOperationEventListener(this);
			talkContentAdapter.setReply_fragment(reply_fragment);
			talkContentAdapter.setTalkInfo(listViewHeaderTalkInfo);
			talkContentAdapter.setOnOperationEventListener(this);
			mListView.setAdapter(talkContentAdapter);
			mListView.setOnItemClickListener(this);
			setReplyEditTextNameStr();
		} else {
			talkContentAdapter.setIs_display_best_button(is_display_best_button);
			talkContentAdapter.setReplys(replyList);
			talkContentAdapter.notifyDataSetChanged();
			talkContentHeaderView.setOnOperationEventListener(this);

			L.i(TAG, "--->>>talkContentAdapter notifyDataSetChanged");
		}

		// 隐藏画布线
		talkContentHeaderView.notifyHeaderLineViewVisibie(replyList);

		setLastActivityReplyData();
	}

	/**
	 * Gives the header info the same list reference that the adapter shows.
	 */
	private void setLastActivityReplyData() {
		listViewHeaderTalkInfo.setReply(replyList);
	}

	/**
	 * 回复输入框的名字变动 *
	 */
	private void setReplyEditTextNameStr() {
		message_text = (EditText) talkContentAdapter.getReply_fragment()
				.findViewById(R.id.message_text);
		if (noIsSelf(username) && message_text != null) {
			talkContentAdapter.getReply_fragment().setVisibility(View.VISIBLE);
			message_text.setHint("回复" + username);
		}

	}

	/**
	 * ListView头设置 ：
	 * 
	 * <br/>
	 * 1.发送类型为 1 时标记为已回答 <br/>
	 * 2.否则刷新评论数
	 */
	private void notifyListViewHeader() {
		L.i(TAG, "--->>>notifyListViewHeader");

		if (fragment.getSendType().equals("1")) {
			// 1.前端说： 是的 : '1
			talkContentHeaderView.notifyListViewHeaderIsAlreadyAnswer();
		} else {
			// 2. 回复数
			try {
				int newComentsCount = Integer.parseInt(listViewHeaderTalkInfo
						.getComments_count());
				talkContentHeaderView
						.notifyListViewHeaderCommentsCount(newComentsCount);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 刷新
	 */
	private void refresh() {
		getNewData(page_widgetid, -1, 0, ishavedata);
	}

	/**
	 * 显示列表并停止加载动画
	 */
	private void showList() {
		mListView.setVisibility(View.VISIBLE);
		trafficmeasures_view.setVisibility(View.GONE);
		// 停止加载和旋转小人
		if (animationDrawable.isRunning()) {
			animationDrawable.stop();
		}
		if (talkContentHeaderView != null) {
			L.d(TAG, "---->>> showList 00");
			talkContentHeaderView.setPeek_over(peek_over);

		}
	}

	/**
	 * Handles the reloadLayout click, the only view given this listener here; it repeats the
	 * initial type 2 load with the loader showing.
	 */
	public void onClick(View arg0) {
		startAnimation();
		getNewData(page_widgetid, -1, 2, ishavedata);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,
			long arg3) {
		Log.d(TAG, "-->onItemClick2");
		fragment.setViewVisible();
		TalkReply info = (TalkReply) arg0.getAdapter().getItem(position);
		if (info == null) {
			return;
		}
		name = info.getName();
		if (noIsSelf(name)) {
			talkContentAdapter.getReply_fragment().setVisibility(View.VISIBLE);
		} else {
			talkContentAdapter.getReply_fragment().setVisibility(View.GONE);
		}
		message_text.setHint("回复" + name);
	}

	/**
	 * Returns false for an empty name or one equal to the stored WEIBO_USERNAME.
	 */
	private boolean noIsSelf(String name) {
		return !TextUtils.isEmpty(name)
				&& !SharedPreferencesUtil.getString("WEIBO_USERNAME").equals(
						name);
	}

	String name;

	@Override
	public void finish() {
		Log.d(TAG, "-->finish");
		super.finish();
	}

	@Override
	public void OnClickOperation(View view, Map<String, Object> values,
			int type, final String userId) {
		if (type == 1) {// 点举报
			SharedPreferences sp = context.getSharedPreferences(
					"WEIBO_USER_PREFERENCES",
					Context.MODE_PRIVATE);
			String phone = sp.getString("WEIBO_PHONE", "");
			if (TextUtils.isEmpty(phone)) {
				try {
					Class<?> cls = Class
							.forName("com.dornedex.traffic.LoginActivity");
					Intent intent = new Intent(context, cls);
					context.startActivity(intent);
				} catch (Exception e) {
				}
			} else {
				final String pageid = (String) view.getTag();
				Log.w(TAG, "pageid    ---->    :   " + pageid);
				CommonDialogEntity commonDialogEntity = new CommonDialogEntity();
				commonDialogEntity.setTitleStr("提示");
				commonDialogEntity.setContext(this);
				commonDialogEntity.setContentStr("您确定要举报该信息吗？");
				commonDialogEntity
						.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
							@Override
							public void confirmClick() {
								if (user.equals(userId)) {
									ToastUtil.makeText(TalkContentActivity.this,"不能举报自己!",Toast.LENGTH_LONG).show();
								} else {
									ToastUtil.makeText(TalkContentActivity.this,"感谢您的举报",Toast.LENGTH_LONG).show();
									repertClickOperation(pageid);
								}
							}

							@Override
							public void cancelClick() {

							}
						});

				CommonDialogFactory factory = new CommonDialogFactory(
						commonDialogEntity);
				factory.createDialog().show();
			}
		}
	}

	/**
	 * Sends the report with the stored phone and password. getBoolean throws when state is missing
	 * or not boolean, which routes the callback to WHAT_REPORT_EXECEPTION instead of
	 * WHAT_REPORT_RETURN.
	 */
	private void repertClickOperation(String pageid) {
		SharedPreferences sp = context.getSharedPreferences(
				"WEIBO_USER_PREFERENCES", Context.MODE_PRIVATE);
		String phone = sp.getString("WEIBO_PHONE", "");
		String password = sp.getString("WEIBO_PASSWORD", "");
		int versionCode = 0;
		try {
			versionCode = this.getPackageManager().getPackageInfo(
					this.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		list.add(new BasicNameValuePair("page_widgetid", ""
				+ pageid));
		list.add(new BasicNameValuePair("phone", phone));
		list.add(new BasicNameValuePair("pass", password));
		list.add(new BasicNameValuePair("device", "1"));
		list.add(new BasicNameValuePair("version", String
				.valueOf(versionCode)));
		HttpGetFromServer get = new HttpGetFromServer(this,
				ZiGongConfig.BASEURL + "/user_api/zigong/complaints.php", list);
		get.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
			@Override
			public void state(int state, String str) {
				switch (state) {
				case 1:
					try {
						JSONObject jsonobject = new JSONObject(str);
						jsonobject.getBoolean("state");
						Message msg = mHandler.obtainMessage(WHAT_REPORT_RETURN,
								jsonobject.getString("msg"));
						mHandler.sendMessage(msg);
					} catch (Exception e) {
						try {
							mHandler.sendEmptyMessage(WHAT_REPORT_EXECEPTION);
							e.printStackTrace();
						} catch (Exception ex) {
							ex.printStackTrace();
							ToastUtil
									.makeText(
											context,
											context.getResources().getString(
													R.string.app_network_error),
											Toast.LENGTH_SHORT).show();
						}
					}
					break;
				case 2:
					try {
						mHandler.sendEmptyMessage(WHAT_REPORT_ERROR);
					} catch (Exception e) {
						e.printStackTrace();
						ToastUtil
								.makeText(
										context,
										context.getResources().getString(
												R.string.app_network_error),
										Toast.LENGTH_SHORT).show();
					}
					break;
				}
			}
		});
		get.execute();
	}

	/**
	 * Created during field initialisation on the main thread, so network callbacks reach the views
	 * through it. The refresh and load branches apply data only after the adapter exists, so the
	 * first adapter always comes from the REFRESH branch.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int msgId = msg.what;
			L.i(TAG, "--->>>msgId:" + msgId);
			if (msgId == REFRESH_DATA_FINISH) {
				// 刷新
				if (talkContentAdapter != null) {
					if (msg.obj != null) {
						replyList = (ArrayList<TalkReply>) msg.obj;
						replyList = TalkContentMergeEngine
								.ConvertNewTalkReplysWhenRefreshByReplyList(
										replyList, null,
										listViewHeaderTalkInfo
												.getAnswer_count(),
										listViewHeaderTalkInfo.getReplytotal());
						setListViewAdapter();
					}
				}
				mListView.onRefreshComplete();
				showList();
			} else if (msgId == LOAD_DATA_FINISH) {
				// 加载
				if (talkContentAdapter != null) {
					if (msg.obj != null) {
						ArrayList<TalkReply> currentReplyList = (ArrayList<TalkReply>) msg.obj;
						// Load more merges the new page into the existing list instead of
						// replacing it, using the header's answer and reply totals.
						replyList = TalkContentMergeEngine
								.ConvertNewTalkReplysWhenLoadMoreByReplyList(
										replyList, currentReplyList,
										listViewHeaderTalkInfo
												.getAnswer_count(),
										listViewHeaderTalkInfo.getReplytotal());
						setListViewAdapter();

						L.i(TAG, "--->>>replyList size:"
								+ replyList.size() + ",currentReplyList size:"
								+ currentReplyList.size());

					}
				}
				mListView.onLoadMoreComplete();
				showList();
			} else if (msgId == REFRESH) {
				// 直接从缓存载入数据
				if (msg.obj != null) {
					replyList = (ArrayList<TalkReply>) msg.obj;
					replyList = TalkContentMergeEngine
							.ConvertNewTalkReplysWhenRefreshByReplyList(
									replyList, null, listViewHeaderTalkInfo
											.getAnswer_count(),
									listViewHeaderTalkInfo.getReplytotal());
					setListViewAdapter();
				}
				showList();
			} else if (msgId == REPLY_SUCCESS) {
				// 回复为编写成功的新数据
				TalkReply newReply = fragment
						.createNewLocalBaseTalkReplyData((String) msg.obj);
				replySuccessOperation(newReply);

			}else if(msgId== VOICE_TOO_SHORT){
				mChatPopup.setVisibility(View.GONE);
	    		mVoiceTooshort.setVisibility(View.GONE);
	    		voiceMain.setVisibility(View.VISIBLE);
	    		mDeleteVoice.setVisibility(View.GONE);
			}
		}
	};

	private boolean isHF = true;

	// region <发送语音>
	EditSendMsgFragment.OnTouchMoveListener onTouchMoveListener = new EditSendMsgFragment.OnTouchMoveListener() {
		
		@Override
		public void onUpMoveOut() {
			mDeleteVoice.setVisibility(View.VISIBLE);
    		voiceMain.setVisibility(View.GONE);
		}
		
		@Override
		public void onToutchUp() {
			
			mChatPopup.setVisibility(View.GONE);
			mDeleteVoice.setVisibility(View.GONE);
    		voiceMain.setVisibility(View.VISIBLE);
			voice_text.setText("手指上滑，取消发送");
		}
		
		@Override
		public void onToutchDown() {
			
			mChatPopup.setVisibility(View.VISIBLE);
       		mVoiceLoading.setVisibility(View.VISIBLE);
    		mVoiceRcding.setVisibility(View.GONE);
    		mDeleteVoice.setVisibility(View.GONE);
    		mVoiceTooshort.setVisibility(View.GONE);
    		voiceMain.setVisibility(View.VISIBLE);
    		if (mHandler.hasMessages(VOICE_TOO_SHORT)) {
				mHandler.removeMessages(VOICE_TOO_SHORT);
			}
    		// Shows the loading panel for 300 ms, then switches to the recording indicator.
    		mHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					mVoiceLoading.setVisibility(View.GONE);
		    		mVoiceRcding.setVisibility(View.VISIBLE);
				}
			}, 300);
		}
		
		@Override
		public void onVoiceTooShort() {
			mChatPopup.setVisibility(View.VISIBLE);
    		mVoiceRcding.setVisibility(View.VISIBLE);
    		mVoiceTooshort.setVisibility(View.VISIBLE);
            mVoiceLoading.setVisibility(View.GONE);
			voiceMain.setVisibility(View.GONE);
            mDeleteVoice.setVisibility(View.GONE);
            mHandler.sendEmptyMessageDelayed(VOICE_TOO_SHORT, 800);
		}
		
		@Override
		public void onVoiceTime(int paramInt) {
			// Counts down from 60 seconds; for example, paramInt 45 shows "还可以说15秒".
			voice_text.setText("还可以说"+(60-paramInt)+"秒");
		}
		
		@Override
		public void onDownMoveIn() {
			mDeleteVoice.setVisibility(View.GONE);
    		voiceMain.setVisibility(View.VISIBLE);
		}
	};

	public void initVoice() {
		voiceMain = findViewById(R.id.voice_main);
		mDeleteVoice = findViewById(R.id.del_re);
		mChatPopup = findViewById(R.id.rcChat_popup);
		
		mVoiceLoading = findViewById(R.id.voice_rcd_hint_loading);
		mVoiceRcding = findViewById(R.id.voice_rcd_hint_rcding);
		mVoiceTooshort = findViewById(R.id.voice_rcd_hint_tooshort);
		voice_text = (TextView) findViewById(R.id.voice_text);
	}

	// 初始化视图
	private void initView() {
		
		navigation_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finishActivity();
			}
		});

		mListView = (AutoReFreshListView) findViewById(R.id.trafficmeasures_lv);
		mListView.setVisibility(View.GONE);
		mListView.setSelector(R.drawable.zigong_list_item_selector);

		trafficmeasures_view = findViewById(R.id.trafficmeasures_view);
		reloadLayout = (RelativeLayout) findViewById(R.id.relative_reload);
		dl_loading_iv = (ImageView) findViewById(R.id.dl_loading_iv);
		dl_loading_tv = (TextView) findViewById(R.id.dl_loading_tv);
		reply_fragment = (RelativeLayout) findViewById(R.id.reply_fragment);
		reloadLayout.setOnClickListener(this);
		initReplyFragment();
		closeReplyFragment();
		dialog = PublicLoadingDialog.createLoadingDialog(this, "发送中...");
		initVoice();

		// 是否显示返回箭头
		if (isShowBackIc) {
			setBackListVisible();
			// Opens TalkActivity for the topic's page, passing its page id and page name, then
			// closes this page; it refuses with a toast if either value is empty.
			id_jump_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 页面名称

					if (listViewHeaderTalkInfo == null
							|| TextUtils.isEmpty(listViewHeaderTalkInfo
									.getPdmc())
							|| TextUtils.isEmpty(listViewHeaderTalkInfo
									.getPageid())) {
						ToastUtil.makeText(context, "数据错误！",
								Toast.LENGTH_SHORT).show();
					} else {
						Intent intent = new Intent(TalkContentActivity.this,
								TalkActivity.class);
						intent.putExtra("pageId",
								listViewHeaderTalkInfo.getPageid());
						intent.putExtra("title",
								listViewHeaderTalkInfo.getPdmc());
						TalkContentActivity.this.startActivity(intent);
						TalkContentActivity.this.finish();
					}
				}
			});
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean isConsume = false; // 是否屏蔽掉 BACK 键

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			isConsume = true;

			finishActivity();
		} else {
			isConsume = super.onKeyDown(keyCode, event);
		}
		return isConsume;
	}

	/**
	 * Stops voice playback, returns INTENT_REFRESH_TALK_CONTENT_RESURT_CODE so that TalkActivity
	 * can refresh, finishes, and closes the keyboard.
	 */
	private void finishActivity() {
		if (talkContentAdapter != null) {
			talkContentAdapter.closeVoicePlay();
		}
		Intent startIntent = new Intent();
		startIntent.setClass(TalkContentActivity.this, TalkActivity.class);
		setResult(TalkActivity.INTENT_REFRESH_TALK_CONTENT_RESURT_CODE, startIntent);
		finish();
		L.d(TAG, "--->>>onKeyDown TalkContentActivity");

		EditText text = (EditText) reply_fragment
				.findViewById(R.id.message_text);

		KeyBoardUtils.closeKeybord(text, context);
	}

	/**
	 * Stops any reply voice playback when the page leaves the foreground.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		if (talkContentAdapter != null) {
			talkContentAdapter.closeVoicePlay();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		L.i(TAG, "--->>>requestCode:" + requestCode);
		fragment.processVideo(requestCode, resultCode, data);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
