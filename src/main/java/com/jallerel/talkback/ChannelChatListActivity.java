/*
 * Runs a channel chat screen. It seeds its list from a filtered copy of TalkOP's channel messages
 * and listens for broadcasts that add, delete or reload messages. Users compose text with
 * @-mentions, under a three-second send throttle, or image messages from the photo selector, the
 * gallery or the camera. Each sent message is added to the adapter at once; images are uploaded
 * asynchronously and then sent through TalkOP. Messages that arrive while the list scrolls are
 * held in waitMessageList and flushed when scrolling goes idle. The bottom input area switches
 * between the keyboard, the face panel and the grid panel. The receiver can be unregistered from
 * the back key, from finish or from onDestroy; the first two null the field so it is unregistered
 * only once.
 */
package com.jallerel.talkback;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.jallerel.talkback.adapter.ChannelChatListAdapterNew;
import com.jallerel.talkback.async.UploadImageAsync;
import com.jallerel.talkback.command.Command;
import com.jallerel.talkback.data.ChannelMessageInfo;
import com.jallerel.talkback.data.UserData;
import com.jallerel.talkback.function.TalkOP;
import com.jallerel.talkback.helper.ChannalChatListMentionHeaderViewHelper;
import com.jallerel.talkback.helper.ChatListInputMentionHelper;
import com.jallerel.talkback.utils.RationList;
import com.jallerel.talkback.utils.Util;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.face.FaceChatRelativeLayout;
import com.dj.zigonglanternfestival.info.EventBusEntity;
import com.dj.zigonglanternfestival.info.Reward;
import com.dj.zigonglanternfestival.info.RewardList;
import com.dj.zigonglanternfestival.urlintercept.ConcreteUrlInterceptStrategy;
import com.dj.zigonglanternfestival.utils.AsyncTaskUtils;
import com.dj.zigonglanternfestival.utils.BaseWebViewUtils;
import com.dj.zigonglanternfestival.utils.DateUtils;
import com.dj.zigonglanternfestival.utils.EditTextInputLimitUtils;
import com.dj.zigonglanternfestival.utils.GetAndroidInnerFileUtils;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.ImageFactory;
import com.dj.zigonglanternfestival.utils.JumpPublishTalkActivityUtil;
import com.dj.zigonglanternfestival.utils.KeyBoardUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.NoNickOrHeadDialogUtil;
import com.dj.zigonglanternfestival.utils.ObjectAnimatorUtil;
import com.dj.zigonglanternfestival.utils.ReflectUtils;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.TalkShowBottomPopUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.utils.TrafficIllegalReportUtils;
import com.dj.zigonglanternfestival.utils.Utils;
import com.dj.zigonglanternfestival.view.MyCustomInputInterceptLinearLayout;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 频道聊天列表界面
 */
public class ChannelChatListActivity extends BaseActivity implements
		OnClickListener {
	private String TAG = "ChannelChatListActivity";
	private ImageView iv_more, iv_pic,iv_smiling;
	private ImageButton iv_menu;
	private EditText et_text;
	private MyCustomInputInterceptLinearLayout id_et_text_ll;
	private ListView mListView;
	private TextView tv_send;
	private TextView title;
	private ImageView tv_room_name_pic;
	private View ll_facechoose,id_bottom_reward_gridview_rl;
	private GridView bottomRewardGridView;
	private FaceChatRelativeLayout faceRelativeLayout;
	private ChannelChatListAdapterNew mAdapter;
	/**
	 * Grid item type handled in disposeItemClick: it inserts a fixed host mention into the input
	 * field instead of opening another screen.
	 */
	public static final  int TYPE_ANTE_MASTER = 110;//主持人
	/**
	 * Only the first tap on the input container may open the bottom grid panel. It is never set
	 * back to true, so every later tap opens the keyboard.
	 */
	private boolean isFirstClick = true;
	private BroadcastReceiver broadcastReceiver;
	/**
	 * Time of the last accepted text send, in milliseconds. It starts at 0, so the first send
	 * always passes the 3-second check in onClick.
	 */
	private long lastSendTime;
	private LinearLayout ll_ed_layout, id_room_name_new;
	private boolean isShowOnlinePerson;
	private RewardList rewardList;
	private ObjectAnimator oa;
	private String roomName;
	private ReportAdapter reportAdapter; 
	private static final String REPORT = "100"; // 上报信息路况
	private static final String PIC_TYPE = "98";
	private static final String REPORT_ROAD = "101";
	private static final String PHOTO_TYPE = "99";
	private static final String HELP_AND_FEED = "97";
	private final int SEND_MSG = 2;
	private final int RECIEVE_MSG = 1;
	/**
	 * The UserListActivity mention picker also uses request code 1, so onActivityResult separates
	 * the two by result code.
	 */
	private int REQUESTCODE_SELECT_PHOTO = 1;
	private static Long currentTime = 1000L;
	/**
	 * Target path for the camera. It is static, so it is shared by every instance of this
	 * activity. createNewPhotoOutputUrl replaces it before each capture, and onCreate restores it
	 * from saved state.
	 */
	private static String outputUrl = Environment.getExternalStorageDirectory() + "/xiaoma_" + currentTime+".jpg";
	private static final int INPUT_MAX_LENGTH = 200; // 输入框最大输入字数限制
	int str_count = 0;
	
	/**
	 * Backing list handed to the adapter in setListAdapter. The delete broadcasts remove entries
	 * from it directly and then only notify the adapter.
	 */
	private RationList<ChannelMessageInfo> channelMessageList = new RationList<ChannelMessageInfo>();
	/**
	 * Messages received while isListScrolling is true. They are flushed in one batch when the
	 * scroll state returns to idle.
	 */
	private RationList<ChannelMessageInfo> waitMessageList = new RationList<ChannelMessageInfo>();
	private boolean isListScrolling = false;
	/**
	 * Selects which of the two room-name images is shown next on each message 7.
	 */
	private boolean isDan = true;
	private ChannalChatListMentionHeaderViewHelper mentionHeaderViewHelper;
	/**
	 * Message 7 swaps tv_room_name_pic between the empty and solid images, flips isDan, and hands
	 * this handler, 7 and 1000L back to ObjectAnimatorUtil.startRoomNameAnimator. This alternation
	 * continues while that helper delivers message 7. Every other what value is ignored.
	 */
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 7:
				if (isDan) {
					tv_room_name_pic.setImageResource(R.drawable.bellow_tv_empty_white);
					isDan = false;
					ObjectAnimatorUtil.startRoomNameAnimator(tv_room_name_pic, handler, 7, 1000L);
				} else {
					tv_room_name_pic.setImageResource(R.drawable.bellow_tv_soild_white);
					isDan = true;
					ObjectAnimatorUtil.startRoomNameAnimator(tv_room_name_pic, handler, 7, 1000L);
				}
				break;

			default:
				break;
			}
		}
	};
	/**
	 * Refreshed on every onResume. When noHeadOrNick is true, the send button shows this dialog
	 * instead of sending.
	 */
	NoNickOrHeadDialogUtil util;
	boolean noHeadOrNick;
	/**
	 * Camera output file. It is non-null only after createNewPhotoOutputUrl or a state restore. It
	 * decides whether outputUrl is saved, and sendPic deletes it after a successful upload of that
	 * same path.
	 */
	File file = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_channel_chat_list_layout);
		Log.i("infos", "ChannelChatListActivity . onCreate");
		
		isShowOnlinePerson = SharedPreferencesUtil.getBoolean("show_online_person", false);
		// A camera capture can outlive this instance. Restoring the path and file lets the
		// request-code-2 result find the photo and lets sendPic delete it afterwards.
		if (savedInstanceState != null && savedInstanceState.getString("outputUrl") != null) {
			outputUrl = savedInstanceState.getString("outputUrl");
			file = new File(outputUrl);
		}


		// Order matters. initData fills channelMessageList before initView builds the adapter over
		// it. The receiver is registered only once mAdapter exists, because onReceive uses it.
		initData();
		initView();
		initReceiver();
		// Paired with setCanAddMentionToList(true) in onDestroy, so the flag is off only while
		// this screen exists.
		TalkOP.getInstance(context).setCanAddMentionToList(false);
		mentionHeaderViewHelper = new ChannalChatListMentionHeaderViewHelper(this);
		mentionHeaderViewHelper.updateViewData();
		// Must follow initView, which looks up bottomRewardGridView.
		setGridViewAdapter();
		
		//将该频道item的消息标记为已读
		Utils.setChannelItemMessageClickIsOldMessageByChannelId(TalkOP.getInstance(context).getChannelId() + "", 0);
		//取消频道更新通知
		ReflectUtils.cancleChannelMessageNotify();
		
	}
	
	/**
	 * Reads "chatBType" from the intent's extras, so the intent must carry extras. Value 1 shows
	 * the face panel and hides the keyboard. Value 2 focuses the keyboard if the grid panel is
	 * already visible; otherwise it falls through to 3, which shows the grid panel and hides the
	 * face panel. A missing key reads as 0 and changes nothing.
	 */
	public void chatEditState (Intent intent)
	{
		int type = intent.getExtras().getInt("chatBType");
		switch (type)
		{
			case 1:
				// 显示表情面板
				et_text.requestFocus();
				iv_smiling.setBackgroundResource(R.drawable.chat_face_click);
				ll_facechoose.setVisibility(View.VISIBLE);
				KeyBoardUtils.closeKeybord(et_text, this);
				id_bottom_reward_gridview_rl.setVisibility(View.GONE);
				break;
			case 2:
				if (id_bottom_reward_gridview_rl.getVisibility() == View.VISIBLE)
				{
					ChatListInputMentionHelper.setSelectionPosition(et_text);
					requestFocus();
					break;
				}
				// 底部面板未显示时，继续执行显示底部面板
			case 3:
				// 显示底部功能面板
				ll_facechoose.setVisibility(View.GONE);
				iv_smiling.setBackgroundResource(R.drawable.channel_chat_smiling_icon);
				id_bottom_reward_gridview_rl.setVisibility(View.VISIBLE);
				break;
		}
		
	}
	
	/**
	 * Called from initView before setListAdapter. ListView on older platforms accepts header views
	 * only before setAdapter, and the header shifts every list position by one.
	 */
	private void addListViewHeader()
	{
		View view = getLayoutInflater().inflate(R.layout.item_more_message,
				null);
		mListView.addHeaderView(view);
		initMoreMessageView(view);
	}

	private void initMoreMessageView(View view) {
		TextView id_more_message_tv = (TextView) view
				.findViewById(R.id.id_more_message_tv);
		TalkOP.getInstance(
				getApplicationContext()).getButtonControl();
		// 显示更多消息
		id_more_message_tv.setVisibility(View.VISIBLE);
		id_more_message_tv.getPaint().setFlags(
				Paint.UNDERLINE_TEXT_FLAG);
		// The underlined "more messages" link opens the older-message web page through
		// startOldMsg.
		id_more_message_tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startOldMsg();
			}
		});
	}

	private void initReceiver() {
		broadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Five actions are handled: a new message, a successful delete, a delete by the
				// channel, a failed delete, and a full list reload.
				if (intent.getAction()
						.equals("com.jallerel.talkback.recieve_channel_msg")) {
					String json = intent.getStringExtra("data");
					try {
						// Malformed JSON throws, and the empty catch below drops that message
						// silently. A null parse result is also ignored.
						ChannelMessageInfo micInfo = JSON.parseObject(json,
								ChannelMessageInfo.class);
						if (micInfo != null) {
							dealNewMessage(micInfo);
							
							// Any open message dialog from the adapter is closed whenever a new
							// message arrives.
							if(mAdapter.getMsgDialog().isShowing()){
								mAdapter.getMsgDialog().dismiss();
							}
							
							// 更新@我的提醒
							if (TalkOP.getInstance(context)
									.isMentionMy(micInfo)
									&& mentionHeaderViewHelper != null)
							{
								mentionHeaderViewHelper
										.updateViewDataByChannelMessageInfo(micInfo);
							}

						}
					} catch (Exception e) {
					}
				} else if (intent.getAction().equals(
						"com.jallerel.talkback.delete_content_suc")) {
					String json = intent.getStringExtra("channelMessageInfo");
					if(json == null || json.equals("")){
					} else {
						ChannelMessageInfo channelMessageInfo = JSON.parseObject(json, ChannelMessageInfo.class);
						// Repeats remove until it returns false, so every entry equal to the
						// parsed message under ChannelMessageInfo.equals is dropped, including
						// duplicates.
						while(channelMessageList.remove(channelMessageInfo)) {}
						refreshDataOrSetAdapter();
						ToastUtil.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
					}
				} else if (intent.getAction().equals(
						"com.jallerel.talkback.delete_channel_content")) {
					String json = intent.getStringExtra("channelMessageInfo");
					if(json == null || json.equals("")){
					} else {
						ChannelMessageInfo channelMessageInfo = JSON.parseObject(json, ChannelMessageInfo.class);
						while(channelMessageList.remove(channelMessageInfo)) {}
						refreshDataOrSetAdapter();
					}
				} else if (intent.getAction().equals(
						"com.jallerel.talkback.delete_content_fail")) {
					refreshDataOrSetAdapter();
					ToastUtil.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
				} else if (intent.getAction().equals(
						"com.jallerel.talkback.updata_channel_msg_list")) {
					if(mAdapter != null){
						// Passes a clone of TalkOP's full list, so later changes to TalkOP's list
						// don't reach the adapter's copy. Unlike initData, this path keeps type-7
						// entries.
						mAdapter.refreshAll((List<ChannelMessageInfo>) TalkOP.getInstance(
								context).getChannelMessageList().clone());
					}
					
				}

			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.jallerel.talkback.recieve_channel_msg");
		filter.addAction("com.jallerel.talkback.updata_channel_msg_list");
		filter.addAction("com.jallerel.talkback.delete_content_suc");
		filter.addAction("com.jallerel.talkback.delete_channel_content");
		filter.addAction("com.jallerel.talkback.delete_content_fail");
		// From Tiramisu an export flag can be given; RECEIVER_NOT_EXPORTED limits these
		// actions to broadcasts from this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(broadcastReceiver, filter);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (file != null) {
			// Written only after a camera path exists. onCreate treats a missing key as "no
			// pending capture".
			outState.putString("outputUrl", outputUrl);
		}
	}

	private void refreshDataOrSetAdapter() {
		if(mAdapter != null){
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		L.d(TAG, "--->>>onPause");
		stopRoomNameBelowAnimator();
		KeyBoardUtils.closeKeybord(et_text, this);

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Recomputed on each resume, so a nick or avatar set on another screen unlocks sending
		// when the user returns.
		util = new NoNickOrHeadDialogUtil(context);
		noHeadOrNick = util.judgeHeadAndNick();

		// TalkOP.user_nick passes a name to this screen once. It is inserted at the cursor, then
		// cleared so a later resume does not insert it again. It must not be null, because trim is
		// called on it.
		String s = TalkOP.getInstance(context).user_nick;
		if (!TextUtils.isEmpty(s.trim())) {
			et_text.getText().insert(et_text.getSelectionStart(), s);
			TalkOP.getInstance(context).user_nick = "";
			et_text.requestFocus();
			// Shows the soft keyboard 500 ms later.
			et_text.postDelayed(new Runnable() {
				@Override
				public void run() {
					InputMethodManager inputManager = (InputMethodManager) et_text
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					inputManager.showSoftInput(et_text, 0);
				}

			}, 500);
		}

	}

	/**
	 * Called from the receiver. While the user is scrolling, new rows are queued so the list does
	 * not jump under their finger.
	 */
	private void dealNewMessage(ChannelMessageInfo channelMessageInfo) {
			if (isListScrolling) {
				waitMessageList.add(channelMessageInfo);
			} else {
				addMessageToAdapter(channelMessageInfo);
			}
	}

	/**
	 * Posts to the UI thread because it may be called off it. The list follows the new row only
	 * when it was already near the bottom. For example, with 40 rows after the add, a last visible
	 * position of 35 or more scrolls to position 39, while 20 leaves the view in place.
	 */
	public void addMessageToAdapter(final ChannelMessageInfo message) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(message != null){
					mAdapter.add(message);
					if (mListView.getLastVisiblePosition() >= mAdapter.getCount() - 5) {
						mListView.setSelection(mAdapter.getCount() - 1);
					}
				}
			}
		});
	}// end addMessageToAdapter

	public void addMessageToAdapter(final List<ChannelMessageInfo> messageList) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (messageList != null && messageList.size() > 0) {
					// Unlike the single-message version, the near-bottom test runs before addAll,
					// so a large batch cannot push the threshold out of reach.
					boolean isScoll = false;
					if (mListView.getLastVisiblePosition() >= mAdapter
							.getCount() - 5) {
						isScoll = true;
					}
					mAdapter.addAll(messageList);
					if (isScoll) {
						mListView.setSelection(mAdapter.getCount() - 1);
					}
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (broadcastReceiver != null) {
				try {
					// Unregistering can throw if the receiver is not registered, which is ignored.
					// Setting the field to null makes finish and onDestroy skip a second
					// unregister.
					unregisterReceiver(broadcastReceiver);
				} catch (Exception e) {

				} finally {
					broadcastReceiver = null;
				}
			}

		}
		return super.onKeyDown(keyCode, event);
	}

	private void initView() {
		bottomRewardGridView = (GridView) findViewById(R.id.id_bottom_reward_gv);
		id_bottom_reward_gridview_rl = findViewById(R.id.id_bottom_reward_gridview_rl);
		
		iv_more = (ImageView) findViewById(R.id.iv_more);
		tv_room_name_pic = (ImageView) findViewById(R.id.tv_room_name_pic);
		mListView = (ListView) findViewById(R.id.lv_chat_list);
		addListViewHeader();

		iv_pic = (ImageView) findViewById(R.id.iv_pic);
		iv_smiling = (ImageView) findViewById(R.id.iv_smiling);
		et_text = (EditText) findViewById(R.id.et_text);
		id_et_text_ll = (MyCustomInputInterceptLinearLayout) findViewById(R.id.id_et_text_ll);
		tv_send = (TextView) findViewById(R.id.tv_send);
		ll_facechoose = findViewById(R.id.ll_facechoose);
		faceRelativeLayout = (FaceChatRelativeLayout) findViewById(R.id.FaceRelativeLayout);
		id_room_name_new = (LinearLayout) findViewById(R.id.id_room_name_new);
		// Links the face panel to this input field.
		faceRelativeLayout.addEditText(et_text);

		title = (TextView) findViewById(R.id.navigation_title);
		
		ll_ed_layout = (LinearLayout) findViewById(R.id.ll_ed_layout);
		// The title and roomName are set only when TalkOP has room data; otherwise the title stays
		// as the layout defines it.
		if (TalkOP.getInstance(getApplicationContext()).getRoomData() != null) {
			title.setText(TalkOP.getInstance(getApplicationContext())
					.getRoomData().getName());
			roomName = TalkOP.getInstance(getApplicationContext()).getRoomData()
					.getName();
		}

		iv_menu = (ImageButton) findViewById(R.id.iv_menu);
		iv_menu.setOnClickListener(this);
		iv_more.setOnClickListener(this);
		setListAdapter();
		setListener();
	}

	private void setListener() {
		et_text.addTextChangedListener(new TextWatcher() {
			boolean b = false;

			@Override
			public void afterTextChanged(Editable s) {
				// ChatListInputMentionHelper.deleteSpanableString receives the edited text after
				// every change.
				ChatListInputMentionHelper.deleteSpanableString(s);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				if (s.length() > start) {
					b = s.charAt(start) == ' ';
				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Caps input at INPUT_MAX_LENGTH (200) through EditTextInputLimitUtils.
				inputMaxLengthLimit(s, count);

				// The send and more buttons swap only on edits at the start of the text. Typing
				// "a" into an empty field (start 0, before 0, count 1) shows send. Deleting the
				// last character (before 1, count 0, empty text) shows more again.
				if (before > count && s.length() <= 0 && start <= 0) {
					tv_send.setVisibility(View.GONE);
					iv_more.setVisibility(View.VISIBLE);
				} else if (before < count && s.length() > 0 && start <= 0) {
					tv_send.setVisibility(View.VISIBLE);
					iv_more.setVisibility(View.GONE);
				}

				// 输入的@前不是数字或字母时，打开用户列表选择@的人
				if (count == 1
						&& s.charAt(start) == '@'
						&& (s.length() == 1
								|| start == 0
								|| (!(s.charAt(start - 1) > 47 && s
										.charAt(start - 1) < 58)
										&& !(s.charAt(start - 1) > 64 && s
												.charAt(start - 1) < 91) && !(s
										.charAt(start - 1) > 96 && s
										.charAt(start - 1) < 123)))) {
					// The test above uses ASCII codes 48–57, 65–90 and 97–122. For example, "hi @"
					// opens the picker, while "abc@" does not. The text is passed to deleteAiTe
					// first. The result comes back through the USER_CLICK_OK branch of
					// onActivityResult.
					ChatListInputMentionHelper.deleteAiTe(et_text, s);
					KeyBoardUtils.closeKeybord(et_text, ChannelChatListActivity.this);
					Intent intent = new Intent(context, UserListActivity.class);
					startActivityForResult(intent, 1);
				}
			}
		});
		// 输入框点击
		et_text.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ChatListInputMentionHelper.setSelectionPosition(et_text);
			}
		});

		// id_et_text_ll
		id_et_text_ll.setLinearLayoutEnable(true);
		// The container starts enabled. requestFocus disables it once the keyboard has been
		// opened.
		id_et_text_ll.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// On the first tap, the grid panel opens if both panels are hidden. Every later
				// tap opens the keyboard.
				setBottomDialogViewVisible();
			}
		});
		
		findViewById(R.id.navigation_back).setOnClickListener(this);
		id_room_name_new.setOnClickListener(this);
		title.setOnClickListener(this);
		tv_send.setOnClickListener(this);
		iv_smiling.setOnClickListener(this);
		mListView.setOnScrollListener(new ListScrollListener());
		mListView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Closes the keyboard on the first touch of the list. Returning false leaves
				// scrolling and item clicks to the ListView.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					KeyBoardUtils.closeKeybord(et_text, ChannelChatListActivity.this);
					break;
				}
				return false;
			}
		});
	}
	
	private void setBottomDialogViewVisible()
	{
		if (isFirstClick)
		{
			isFirstClick = false;
			if (ll_facechoose.getVisibility() == View.GONE
					&& id_bottom_reward_gridview_rl.getVisibility() == View.GONE)
			{
				id_bottom_reward_gridview_rl.setVisibility(View.VISIBLE);
				KeyBoardUtils.closeKeybord(et_text, this);
			} else
			{
				requestFocus();
			}
		} else
		{
			requestFocus();
		}
	}
	

	/**
	 * Opens the keyboard, focuses the field and disables the container, so later taps reach the
	 * field itself.
	 */
	private void requestFocus()
	{
		KeyBoardUtils.openKeybord(et_text, this);
		et_text.requestFocus();
		id_et_text_ll.setLinearLayoutEnable(false);
	}
	
	class ListScrollListener implements OnScrollListener {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case OnScrollListener.SCROLL_STATE_IDLE: {
				// 触摸并抬起后
				isListScrolling = false;
				// The queue is cloned and cleared before flushing, so messages that arrive during
				// the flush go into the now-empty queue. An empty clone is ignored by
				// addMessageToAdapter.
				@SuppressWarnings("unchecked")
				List<ChannelMessageInfo> channelMessageInfos = (List<ChannelMessageInfo>) waitMessageList
						.clone();
				waitMessageList.clear();
				addMessageToAdapter(channelMessageInfos);

			}
				break;
			case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: {
				// 触摸滚动
				isListScrolling = true;
			}
				break;
			case OnScrollListener.SCROLL_STATE_FLING: {
				// 触摸后用力滑动
				isListScrolling = true;
			}
				break;

			default:
				break;
			}
		}
	}

	private void inputMaxLengthLimit(CharSequence s, int count) throws Resources.NotFoundException, NumberFormatException {
		int inputMaxLength = INPUT_MAX_LENGTH;
		EditTextInputLimitUtils.inPutLimit(et_text, inputMaxLength, s, count);
	}

	/**
	 * The adapter wraps the shared channelMessageList. It opens at the last row when initData
	 * found any messages.
	 */
	private void setListAdapter() {
		mAdapter = new ChannelChatListAdapterNew(context, channelMessageList, et_text);
		mListView.setAdapter(mAdapter);

		if (mAdapter.getCount() > 0) {
			mListView.setSelection(mAdapter.getCount() - 1);
		}
	}

	@SuppressWarnings("unchecked")
	private void initData() {
		// Works on a clone of TalkOP's list and copies every entry except those with type 7.
		RationList<ChannelMessageInfo> cml = (RationList<ChannelMessageInfo>) TalkOP.getInstance(getApplicationContext()).getChannelMessageList().clone();
		for(ChannelMessageInfo channelMessageInfo : cml){
			if(channelMessageInfo.getType() != 7){
				channelMessageList.add(channelMessageInfo);
			}
		}
		int size = channelMessageList.size();
		L.d(TAG, "--->>>size:" + size);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_send) { // 发送文本消息
			 
			// Brings the more button back, because typing hid it.
			if (iv_more.getVisibility() == View.GONE) {
				iv_more.setVisibility(View.VISIBLE);
			}
			long secondTime = System.currentTimeMillis();
			String str = et_text.getText().toString().trim();
			L.i(TAG, "--->>>et_text str:" + str);
			
			// The checks run in order: missing nick or avatar, then empty text, then the 3-second
			// throttle. Cancelling the dialog opens the personal info screen.
			if(noHeadOrNick){
				util.showDialog();
				util.setmOnClickChannleButtonListener(new NoNickOrHeadDialogUtil.OnClickChannleButtonListener() {
					@Override
					public void clickOK() {
						//do nothing
					}
					
					@Override
					public void clickCancel() {
						Utils.startPersonInfoFragment((Activity) context);
					}
				});
			} else if (TextUtils.isEmpty(str)) {
				ToastUtil.makeText(context, "发送内容不能为空!", Toast.LENGTH_SHORT).show();
				et_text.setText("");
			} else if (secondTime - lastSendTime > 3 * 1000) {//3秒限制
				if ((str != null && !str.equals(""))) {

					ChannelMessageInfo message = new ChannelMessageInfo();
					message.setMessage(str);
					message.setType(0);
					
					// Mention uids are read from et_text before it is cleared below. Once the
					// field is cleared, the mention information is gone.
					ArrayList<Integer> uids = ChatListInputMentionHelper.getMentionUids(et_text);
					if(uids != null && uids.size() > 0){
						L.i(TAG, "--->>>uids:" + uids.toString());
						message.setMentionUsers(uids);
						message.setIs_mention(1);
					}
					message.setChannel_id(TalkOP.getInstance(getApplicationContext()).getChannelId());
					message.setUserData(Command.localUserData);
					message.setCreate_ts(DateUtils.getFormatCurrentTime());
					// The message is shown locally at once as type 0, then announced on EventBus
					// and sent through TalkOP.
					mAdapter.add(message);
					mListView.setSelection(mAdapter.getCount() - 1);

					et_text.setText("");
					sendMessageDanku(message);
					TalkOP.getInstance(getApplicationContext()).sendChannelMessage(message);
				}
				
				lastSendTime = secondTime;
			}else{
				// The remaining wait is rounded for the toast. Elapsed time under one second
				// counts as one second; otherwise whole seconds are truncated. For example, 400 ms
				// gives 1 and the toast says 2 seconds, and 2500 ms gives 2 and the toast says 1.
				long time = Math.abs(((secondTime - lastSendTime < 1 * 1000) ? 1*1000 : secondTime - lastSendTime)  / 1000);
				ToastUtil.makeText(context, "发送弹幕消息过快，请" + (3 - time) + "秒后重试！", Toast.LENGTH_SHORT).show();
			}
		} else if (v.getId() == R.id.iv_smiling) { // 显示或隐藏表情页
			onFaceBGChange();
		} else if (v.getId() == R.id.iv_pic) { // 发送图片消息
			Intent localIntent = new Intent(this, PhotoSelectorActivity.class);
			// key_max 1 lets the selector return a single photo, and the result comes back with
			// REQUESTCODE_SELECT_PHOTO.
			localIntent.putExtra("key_max", 1);
			localIntent.putExtra(PhotoSelectorActivity.RETURNDATA, false);
			localIntent.putExtra("btn_text", "发送");
			startActivityForResult(localIntent, REQUESTCODE_SELECT_PHOTO);
			
			
			
		} else if (v.getId() == R.id.id_room_name_new || v.getId() == R.id.navigation_title) {

		} else if (v.getId() == R.id.lv_chat_list) {
			KeyBoardUtils.closeKeybord(et_text, ChannelChatListActivity.this);
		} else if (v.getId() == R.id.navigation_back) {
			finish();
		} else if (v.getId() == R.id.iv_menu) {
			KeyBoardUtils.closeKeybord(et_text, ChannelChatListActivity.this);
			// Closes the keyboard first so the bottom pop-up is not covered.
			TalkShowBottomPopUtil.showBottomPop(0, context, null);
		} else if (v.getId() == R.id.iv_more) {
			
			// The more button toggles the grid panel and always hides the face panel.
			ll_facechoose.setVisibility(View.GONE);
			iv_smiling.setBackgroundResource(R.drawable.channel_chat_smiling_icon);
			if (id_bottom_reward_gridview_rl.getVisibility() == View.GONE)
			{
				id_bottom_reward_gridview_rl.setVisibility(View.VISIBLE);
			} else
			{
				id_bottom_reward_gridview_rl.setVisibility(View.GONE);
			}
		}
	}	
	
	/**
	 * Subscribers on the default EventBus receive the sent text message inside an EventBusEntity
	 * of type 200000077.
	 */
	private void sendMessageDanku(ChannelMessageInfo message){
		EventBusEntity entity = new EventBusEntity();
        entity.setType(200000077);
        entity.setMessage(message);
        EventBus.getDefault().post(entity);
	}
	
	/**
	 * Builds the grid's two local entries. Their types "98" and "99" select openPicture and
	 * takePhoto in disposeItemClick.
	 */
	private List<Reward> getCacheData()
	{
		List<Reward> data = new ArrayList<Reward>();
		Reward r1 = new Reward();
		r1.setName("图片");
		r1.setLocalIconId(R.drawable.reward_pic);
		r1.setType("98");

		Reward r2 = new Reward();
		r2.setName("拍照");
		r2.setLocalIconId(R.drawable.reward_photo);
		r2.setType("99");

		data.add(r1);
		data.add(r2);
		return data;

	}
	
	/**
	 * A grid click marks the item as pressed, hides both panels, then dispatches on the item's
	 * type.
	 */
	private void setGridViewAdapter()
	{
		reportAdapter = new ReportAdapter(context,
				R.layout.item_reward, getCacheData());
		bottomRewardGridView.setAdapter(reportAdapter);
		bottomRewardGridView.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				Reward reward = (Reward) parent.getItemAtPosition(position);
				String type = reward.getType();
				reportAdapter.setSelectedPosition(position);
				reportAdapter.notifyDataSetChanged();
				judgeViewState();
				disposeItemClick(type, reward.getName());

			}

		});

	}

	private void judgeViewState()
	{
		ll_facechoose.setVisibility(View.GONE);
		id_bottom_reward_gridview_rl.setVisibility(View.GONE);
	}
	
	/**
	 * The type string is parsed with Integer.parseInt, so a non-numeric, non-empty type throws
	 * NumberFormatException. An empty type does nothing.
	 */
	private void disposeItemClick(String type, String name) {
		if (!TextUtils.isEmpty(type)) {
			int tType = Integer.parseInt(type);
			if (tType == 98) {
				// 图片
				openPicture();
			} else if (tType == 99) { // 拍照
				takePhoto();
			} else if (tType == 100) { // 上报路况
				KeyBoardUtils.closeKeybord(et_text, ChannelChatListActivity.this);
				Intent intent1 = new Intent(context, UserMapActivity.class);
				intent1.putExtra("isShowOnlinePerson", isShowOnlinePerson);
				intent1.putExtra("isShowReportView", true);
				intent1.putExtras(((Activity) context).getIntent());
				context.startActivity(intent1);
			} else if (tType == 101) { // 路况上报
				TrafficIllegalReportUtils.report((Activity)context);
				
			} else if (type.equals("107")) { // 帮助与反馈
				try {
					// The target screen is loaded by class name at run time. If the class is
					// absent, the exception is only printed.
					Intent intent = new Intent(context, Class.forName("com.dalvebex.panda.HelpAndFeedbackActivity"));
					startActivity(intent);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}

			} else if (tType == TYPE_ANTE_MASTER) {
				// Inserts a fixed UserData with nick "主持人" and uid 123123123 as a mention.
				UserData info = new UserData();
				info.setNick("主持人");
				info.setUid(123123123);
				ChatListInputMentionHelper.editTextAddFriendBySelectUserData(et_text, info);
			} else {
				// Requires rewardList with a non-empty page id. Type 7 passes "0" to the publish
				// screen; every other type passes "1".
				if (rewardList == null || TextUtils.isEmpty(rewardList.getPageid())) {

				} else {
					KeyBoardUtils.closeKeybord(et_text, ChannelChatListActivity.this);
					if (tType == 7) {
						Util.jumpPublishTalkActivityFromChannal(rewardList,
								name, context, "0");
					} else {
						Util.jumpPublishTalkActivityFromChannal(rewardList,
								name, context, "1");
					}
				}
			}
		}
	}
	
	private void openPicture(){
		// Gallery pick with request code 10. onActivityResult resolves the returned Uri to a file
		// path.
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 10);
	}
	
	private void takePhoto(){
		// A fresh file is created before the camera starts, so the capture is written to a new
		// timestamped path. The result returns with request code 2.
		createNewPhotoOutputUrl();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(outputUrl)));
        startActivityForResult(intent, 2);
	}
	
	private void showPicInPhotoAlbum(){
		// Sends a media-scanner broadcast for outputUrl so the gallery lists the captured photo.
		Intent intent2 = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        Uri uri = Uri.fromFile(new File(outputUrl));
        intent2.setData(uri);
        sendBroadcast(intent2);
	}
	
	private void createNewPhotoOutputUrl(){
		// The current time in the name makes each capture path unique. makeFileDirectory then sets
		// the file field to the same path.
		outputUrl = Environment.getExternalStorageDirectory() + "/xiaoma"+ System.currentTimeMillis() +".jpg";
		makeFileDirectory(outputUrl);
	}
	
	/**
	 * Creates an empty file at the path, not a directory. The file field is set even when creation
	 * fails, and the failure is only printed.
	 */
	private void makeFileDirectory(String outputUrl){
		try {
	        file = new File(outputUrl);
	        if (!file.exists())
	        {
	            file.createNewFile();
	        }
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is shared with the mention picker, so this branch also requires the photo
		// selector's result code.
		if (requestCode == REQUESTCODE_SELECT_PHOTO && resultCode == PhotoSelectorActivity.RESULT_PHOTO_SELECT) {
			selectPhotoResult(data);
		} else if (requestCode == 10 && resultCode == -1) {
			if (data == null) {
				return;
			}
			Uri uri = data.getData();
			if (uri == null || uri.equals("")) {
				return;
			}
			// This local variable shadows the field, so a gallery pick never changes the camera
			// path.
			String outputUrl = GetAndroidInnerFileUtils.getPath(context, uri);

			ChannelMessageInfo message = new ChannelMessageInfo();
			message.setMessage("file://" + outputUrl);
			message.setType(4);
			message.setUserData(Command.localUserData);
			message.setCreate_ts(DateUtils.getFormatCurrentTime());
			message.setChannel_id(TalkOP.getInstance(context).getChannelId());
			mAdapter.add(message);
			mListView.setSelection(mAdapter.getCount() - 1);
			// 上传并发送图片
			sendPic(outputUrl, message);
		} else if (requestCode == 2 && resultCode == -1) {
			// Works on the file at the static outputUrl. The gallery is told about the file either
			// way, but the message is sent only when compressRotateAndGenImage returns true.
			boolean isOk = ImageFactory.compressRotateAndGenImage(outputUrl);
			showPicInPhotoAlbum();
			if (isOk) {
				ChannelMessageInfo message = new ChannelMessageInfo();
				message.setMessage("file://" + outputUrl);
				message.setType(4);
				message.setUserData(Command.localUserData);
				message.setCreate_ts(DateUtils.getFormatCurrentTime());
				message.setChannel_id(TalkOP.getInstance(context).getChannelId());
				mAdapter.add(message);
				mListView.setSelection(mAdapter.getCount() - 1);
				// 上传并发送图片
				sendPic(outputUrl, message);
			}
		} else if (requestCode == Util.TALKPANDA_TALK_REQUEST_CODE) {
			if (resultCode == 2) {
				if (data != null) {
					JumpPublishTalkActivityUtil.jumpPublishTalkActivityToIllegal(data, context);
				}
			}
		}else if(resultCode == UserListActivity.USER_CLICK_OK){//选择了@某人
			UserData info = (UserData) data.getExtras().getSerializable("USER_DATA_CLICK_OK");
			ChatListInputMentionHelper.editTextAddFriendBySelectUserData(et_text, info);
		}

	}
	/**
	 * A null or empty URL clears the image, so a recycled grid cell does not show a stale icon.
	 * Otherwise the icon loads through GlideImageLoaderUtils.
	 */
	private void refreshCurrentPicture(ImageView currentPicture,
			String head_url) {
		if (head_url == null || head_url.equals("")) {
			currentPicture.setImageDrawable(null);
		} else {
			String url = head_url;
			GlideImageLoaderUtils.squarePandaImageLoader(context, url, currentPicture);
		}
	}

	@Override
	public void finish() {
		// Unregisters before the activity closes and sets the field to null, so onDestroy's null
		// check skips a second unregister.
		if (broadcastReceiver != null) {
			try {
				unregisterReceiver(broadcastReceiver);
			} catch (Exception e) {

			} finally {
				broadcastReceiver = null;
			}
		}
		super.finish();
	}

	private void startOldMsg() {
		// The URL is built from the local user's uid, the intercept token and the channel id, so
		// Command.localUserData must be set. The page opens only when room data exists; otherwise
		// the tap does nothing.
		String wapUrl = ZiGongConfig.TRAFFIC_BASE_OLG_MEASSGE
				+ "/wap/pd/list.php?userid="
				+ Command.localUserData
						.getUid()
				+ "&token="
				+ ConcreteUrlInterceptStrategy.getToken() + "&pdid="
				+ TalkOP.getInstance(getApplicationContext()).getChannelId();
		if (TalkOP.getInstance(getApplicationContext()).getRoomData() != null) {
			BaseWebViewUtils.startBaseWebViewActivity(ChannelChatListActivity.this, wapUrl, 
					TalkOP.getInstance(getApplicationContext()).getRoomData().getName(), false, null);
		}

	}
	
	private void starttestMsg () {
		String wapUrl = "http://203.0.113.80:8022/wap/pd/want_to_zhubo.php?token="
				+ ConcreteUrlInterceptStrategy.getToken();
		if (TalkOP.getInstance(getApplicationContext()).getRoomData() != null) {
			BaseWebViewUtils.startBaseWebViewActivity(ChannelChatListActivity.this, wapUrl, 
					TalkOP.getInstance(getApplicationContext()).getRoomData().getName(), false, null);
		}
	}
	
	

	/**
	 * Always hides the grid panel. Opening the face panel focuses the field but closes the
	 * keyboard, so the panel takes the keyboard's place. The smiley icon shows which state is
	 * active.
	 */
	private void onFaceBGChange() {
		id_bottom_reward_gridview_rl.setVisibility(View.GONE);
		if (ll_facechoose.getVisibility() == View.VISIBLE) {
			ll_facechoose.setVisibility(View.GONE);
			iv_smiling.setBackgroundResource(R.drawable.channel_chat_smiling_icon);
		} else {
			et_text.requestFocus();
			iv_smiling.setBackgroundResource(R.drawable.chat_face_click);
			ll_facechoose.setVisibility(View.VISIBLE);
			KeyBoardUtils.closeKeybord(et_text, this);
		}
	}
	
	private void selectPhotoResult(Intent intent) {
		Bundle bundle = intent.getExtras();
		List<PhotoModel> list = (List<PhotoModel>) bundle.getSerializable("PHOTORESULT");
		Log.i("infos", "selectPhotoResult0----?");
		if (list != null && !list.isEmpty()) {
			for (PhotoModel model : list) {
				String url = model.getOriginalPath();
				ChannelMessageInfo message = new ChannelMessageInfo();
				message.setMessage("file://" + url);
				message.setType(4);
				message.setUserData(Command.localUserData);
				message.setCreate_ts(DateUtils.getFormatCurrentTime());
				message.setChannel_id(TalkOP.getInstance(context).getChannelId());
				mAdapter.add(message);
				mListView.setSelection(mAdapter.getCount() - 1);
				// 上传并发送图片
				sendPic(url, message);
			}
		} else {
			ToastUtil.makeText(this, "没有图片", Toast.LENGTH_LONG).show();
		}
	}

	@SuppressLint("NewApi")
	private void sendPic(final String filePath, final ChannelMessageInfo message) {
		UploadImageAsync imageAsync = new UploadImageAsync(ChannelChatListActivity.this, filePath,
				new UploadImageAsync.LoadCallback() {
					@Override
					public void loadCall(boolean isSuc, String msg) {
						L.i(TAG, "--->>>msg:" + msg);
						if (isSuc) {
							saveUpyunImagePath(msg);
							// Only the camera file is deleted after upload. Gallery or selector
							// paths never match file, so those originals are kept.
							if (file != null && file.getPath().equals(filePath)) {
								deletePhotoImage();
							}
							TalkOP.getInstance(getApplicationContext())
									.sendChannelMessage(4, msg, "file://" + filePath);
						} else {
							ToastUtil.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
						}
					}
					
					private void saveUpyunImagePath(String msg) {
						message.setMessage(msg);
					}
				});
		AsyncTaskUtils.executeOnExecutor(imageAsync);
	}
	
	/**
	 * Removes the camera file if it still exists. Failures are only printed.
	 */
	private void deletePhotoImage(){
		try {
	        if (file != null && file.exists())
	        {
	            file.delete();
	        }
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		Log.i(TAG, "k_test  ev.getAction() = "+ev.getAction());
		// On any touch-down outside ll_ed_layout, the keyboard of the focused view is hidden. The
		// event is always passed on, so taps still reach their targets.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// 获得当前得到焦点的View  
            View v = getCurrentFocus();  
            Log.i(TAG, "k_test  ev.ll_ed_layout = "+isShouldHideKeyboard(ll_ed_layout, ev));
            
            if (isShouldHideKeyboard(ll_ed_layout, ev) && v != null) {  
                hideKeyboard(v.getWindowToken());  
            }  
		}
		return super.dispatchTouchEvent(ev);
	}
	
    /** 
     * 根据输入区域所在坐标和用户点击的坐标相对比，判断是否隐藏键盘，点击在输入区域内时不隐藏
     */  
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {  
        // Compares the touch point with the view's window rectangle using strict bounds, so a
        // touch exactly on an edge counts as outside. For example, a view at (0, 1700) sized
        // 1080×140 keeps the keyboard for y = 1750 but not for y = 1840. A null view returns
        // false.
        if (v != null) {  
            int[] l = { 0, 0 };  
            v.getLocationInWindow(l);  
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left  
                    + v.getWidth();  
            if (event.getX() > left && event.getX() < right  
                    && event.getY() > top && event.getY() < bottom) {  
                // 点击输入区域，忽略它。  
                return false;  
            } else {  
                return true;  
            }  
        }  
        return false;  
    }  
  
    private void hideKeyboard(IBinder token) {  
        // A null token does nothing. HIDE_NOT_ALWAYS leaves a keyboard that the user opened
        // explicitly on screen.
        if (token != null) {  
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);  
        }  
    }  
    
	private void stopRoomNameBelowAnimator() {
		// Cancels oa only if it exists and is still running.
		if (oa != null && oa.isRunning()) {
			oa.cancel();
		}
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		L.i(TAG, "--->>>onStop");
		// Clears focus before closing the keyboard, so returning to the screen does not reopen it
		// on the field.
		et_text.clearFocus();
		KeyBoardUtils.closeKeybord(et_text, this);
	}
	
	@Override
	protected void onDestroy()
	{
		L.i(TAG, "--->>>onDestroy");
		// The field is still set only if neither back nor finish unregistered it. An exception
		// from unregistering is ignored.
		if (broadcastReceiver != null) {
			try {
				unregisterReceiver(broadcastReceiver);
			} catch (Exception e) {

			} 
		}
		// Undoes the flag set in onCreate and clears the selected mention users, so another screen
		// does not inherit them.
		TalkOP.getInstance(context).setCanAddMentionToList(true);
		TalkOP.getInstance(context).clearMentionUsersList();//清空所选中的用户
		super.onDestroy();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// 滚动到最后一条消息
		mListView.post(new Runnable() {
			@Override
			public void run() {
				mListView.requestFocusFromTouch();
				mListView.setSelection(channelMessageList.size() - 1);
			}
		});
		
		// The new intent must carry extras for chatBType to be read.
		chatEditState(intent);
	}
	
	private class ReportAdapter extends QuickAdapter<Reward>
	{
		/**
		 * -1 means no grid item is selected. setSelectedPosition changes it, and convert shows the
		 * selected item as pressed.
		 */
		private int selectedPosition = -1;

		public ReportAdapter(Context context, int layoutResId, List<Reward> data)
		{
			super(context, layoutResId, data);
		}

		@Override
		protected void convert(BaseAdapterHelper helper, Reward item)
		{
			// 初始化GridView中的单个元素图片控件
			ImageView id_report_img_iv = helper
					.getView(R.id.id_item_report_img_iv);

			helper.getPosition();
			int localIconId = item.getLocalIconId();
			// A local icon id above 0 takes priority. Otherwise a non-empty icon URL is loaded;
			// with neither, the image is left untouched.
			if (localIconId > 0)
			{
				id_report_img_iv.setImageResource(localIconId);
			} else
			{
				if (!TextUtils.isEmpty(item.getIcon_url()))
				{
					refreshCurrentPicture(id_report_img_iv, item.getIcon_url());
				}
			}
			
			TextView id_report_title_iv = helper.getView(R.id.id_item_report_tv);
			if (!TextUtils.isEmpty(item.getName()))
			{
				id_report_title_iv.setText(item.getName());
			}

			// Sets the pressed state on every bind, so a recycled cell drops the highlight of its
			// previous position.
			if (selectedPosition == helper.getPosition())
			{
				id_report_img_iv.setPressed(true);
			} else
			{
				id_report_img_iv.setPressed(false);
			}
			
		}

		public void setSelectedPosition(int position)
		{
			selectedPosition = position;
		}

	}
	
}
