/*
 * Binds a list of topic replies into three row layouts (ordinary replies, answer rows with an
 * adopt button, and plain separator text), chosen by each reply's custom segmentation type string.
 * getView creates or reuses a view holder for that type, then a per-type binder fills in the
 * avatar, name, rich text, time, pictures, voice button and divider lines. Answer rows also read
 * the whole reply list and the header topic given through setTalkInfo to decide whether to offer
 * an adopt button; adopting posts to the server and redraws the list. One shared MediaPlayer and
 * one running AnimationDrawable, tracked by the playing row index, back voice playback for every
 * row until closeVoicePlay releases them.
 */
package com.dj.zigonglanternfestival.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dj.zigonglanternfestival.OnOperationEventListener;
import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.face.FaceConversionUtil;
import com.dj.zigonglanternfestival.face.FaceTextView;
import com.dj.zigonglanternfestival.info.TalkInfo;
import com.dj.zigonglanternfestival.info.TalkReply;
import com.dj.zigonglanternfestival.info.TalkVoice;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.talk.list.presentor.TalkUtils;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.PersonInfoViewSetUtils;
import com.dj.zigonglanternfestival.utils.PublishTalkContentColorSetOperation;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.TimeUtils;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.utils.Utils;
import com.dj.zigonglanternfestival.utils.VipViewUtils;
import com.dj.zigonglanternfestival.voice.VoiceLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class TalkContentAdapter extends BaseAdapter {

	/**
	 * Must stay equal to the number of CUSTOM_TYPE values, because getItemViewType returns them
	 * parsed as 0, 1 and 2 and ListView rejects a type at or above this count.
	 */
	public static final int GET_VIEW_TYPE_COUNT = 3;

	/**
	 * Type strings stored on each reply; getItemViewType parses them to ints, so "0", "1" and "2"
	 * double as the ListView view type indexes.
	 */
	public static final String CUSTOM_TYPE_COMMON = "0";
	public static final String CUSTOM_TYPE_REWARD = "1";
	public static final String CUSTOM_TYPE_SEGMENTATION_TEXTVIEW = "2";

	/**
	 * Reply type value that marks a reply as the adopted answer; any reply carrying it switches
	 * every answer row into its already-adopted display.
	 */
	public static final String EXIST_ALREADY_DOPTED = "2";


	/**
	 * Position of the row whose voice clip is playing, or -1 when none is; rebinding uses it so
	 * only that row keeps its animation running.
	 */
	private int voicePlaying = -1;

	/**
	 * A single player shared by all rows, so starting one clip stops the one before;
	 * closeVoicePlay nulls it and playMusic builds a new one on demand.
	 */
	private MediaPlayer mMediaPlayer = new MediaPlayer();

	private final String TAG = TalkContentAdapter.class.getSimpleName();

	private String userId = "";
	private AudioManager audioManager;
	private ArrayList<TalkReply> replys;
	private Context context;
	private VoiceLoader veloader;
	/**
	 * The animation last started by playAnimation, kept so it can be stopped when another row
	 * starts or when playback completes or fails.
	 */
	private AnimationDrawable animationDrawable;
	private RelativeLayout reply_fragment;
	private OnOperationEventListener mOnoperationEventListener;

	public void setOnOperationEventListener(
			OnOperationEventListener operationEventListener) {
		mOnoperationEventListener = operationEventListener;
	}


	/**
	 * Any value other than "0", including null or empty, shows the adopt button to the topic
	 * owner.
	 */
	private String is_display_best_button = "0";//话题详情：是否显示采纳按钮（为0时不显示）


	/**
	 * 判断是否存在已采纳的回复
	 */
	private boolean isExistAlreadyDopted() {
		if (replys != null && replys.size() > 0) {
			for (TalkReply talkReply : replys) {
				// Replies with a null or empty type are skipped rather than compared, so they
				// never count as adopted.
				if (!TextUtils.isEmpty(talkReply.getType())) {
					if (talkReply.getType().equals(EXIST_ALREADY_DOPTED)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Changes only future bindings; rows already on screen keep their button state until the list
	 * is redrawn.
	 */
	public void setIs_display_best_button(String is_display_best_button) {
		L.d("infos","infos ---> accept setIs_display_best_button "+is_display_best_button);
		this.is_display_best_button = is_display_best_button;
	}

	@Override
	public int getItemViewType(int position) {
		// Replies whose type is still null report type 0 here, the same type getView gives them
		// through setDefaultCustomType. A value that is not a number would make parseInt throw.
		if (replys != null && (!TextUtils.isEmpty(replys.get(position).getCustom_segmentation_type()))) {
			return Integer.parseInt(replys.get(position).getCustom_segmentation_type());
		}
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return GET_VIEW_TYPE_COUNT;
	}

	public ArrayList<TalkReply> getReplys() {
		return replys;
	}

	/**
	 * Only swaps the reference; the caller must still call notifyDataSetChanged for the ListView
	 * to redraw.
	 */
	public void setReplys(ArrayList<TalkReply> replys) {
		this.replys = replys;
	}

	public TalkContentAdapter(ArrayList<TalkReply> replys, Context context, String is_display_best_button) {
		Log.i(TAG, "--->>>TalkContentAdapter:replys size" + (replys != null ? replys.size() : 0));
		this.replys = replys;

		this.is_display_best_button = is_display_best_button;

		this.context = context;
		// Runs after context is assigned, because it asks that context for the audio service and
		// the voice loader.
		initVoice();

	}

	private void initVoice() {
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		veloader = VoiceLoader.getInstance(context);
	}

	public int getCount() {
		// A null list counts as empty; getItem and getView, by contrast, read the list directly
		// and need it to be set.
		return replys != null ? replys.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return replys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	/**
	 * Holder for the ordinary reply layout; it is cached as the row view's tag so recycled rows
	 * skip the findViewById lookups.
	 */
	private class TalkHolerCommon {
		public ImageView user_head_pic;
		public TextView userName;
		public GridView showPic;
		public FaceTextView content;
		public TextView writeTime;
		public RelativeLayout reportLayout;
		public ImageView voice_play_iv;
		public ImageView vip_type_view;
		public ImageView user_type_view;
		public TextView tv_channel_service;
		public View id_talk_answer_line;
		public View id_talk_answer_long_line;
	}

	/**
	 * Same views as the common holder plus the adopt label, inflated from the answer layout.
	 */
	private class TalkHolerAnswer {
		public ImageView user_head_pic;
		public TextView userName;
		public GridView showPic;
		public FaceTextView content;
		public TextView writeTime;
		public RelativeLayout reportLayout;
		public ImageView voice_play_iv;
		public ImageView vip_type_view;
		public ImageView user_type_view;
		public TextView tv_channel_service;
		public TextView id_accept_tv;
		public View id_talk_answer_line;
		public View id_talk_answer_long_line;
	}

	private class TalkHolderSegmentation {
		public TextView id_talk_content_list_segmentation;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {

		final TalkReply info = replys.get(position);

		// Runs before the switches below, because a switch on a null String would throw
		// NullPointerException; a null type becomes the common type.
		setDefaultCustomType(info);

		TalkHolerCommon talkHolderCommon = null;
		TalkHolerAnswer talkHolderAnswer = null;
		TalkHolderSegmentation talkHolderSegmentation = null;
		// On reuse the tag is cast by this row's type. That works because getItemViewType returns
		// the same number, so ListView only hands back a view inflated for the same type.
		if (convertView == null) {
			switch (info.getCustom_segmentation_type()) {
				case CUSTOM_TYPE_COMMON:
					talkHolderCommon = new TalkHolerCommon();
					convertView = initItemCommonConvertView(talkHolderCommon);
					convertView.setTag(talkHolderCommon);
					break;
				case CUSTOM_TYPE_REWARD:
					talkHolderAnswer = new TalkHolerAnswer();
					convertView = initItemAnawerConvertView(talkHolderAnswer);
					convertView.setTag(talkHolderAnswer);
					break;
				case CUSTOM_TYPE_SEGMENTATION_TEXTVIEW:
					talkHolderSegmentation = new TalkHolderSegmentation();
					convertView = initItemSegmentationConvertView(talkHolderSegmentation);
					convertView.setTag(talkHolderSegmentation);
					break;
			}

		} else {
			switch (info.getCustom_segmentation_type()) {
				case CUSTOM_TYPE_COMMON:
					talkHolderCommon = (TalkHolerCommon) convertView.getTag();
					break;
				case CUSTOM_TYPE_REWARD:
					talkHolderAnswer = (TalkHolerAnswer) convertView.getTag();
					break;
				case CUSTOM_TYPE_SEGMENTATION_TEXTVIEW:
					talkHolderSegmentation = (TalkHolderSegmentation) convertView.getTag();
					break;
			}
		}

		// Turns the type string into a small index, leaving -1 for any unknown value so that such
		// a row gets no data bound.
		byte viewType;
		switch (info.getCustom_segmentation_type()) {
			case CUSTOM_TYPE_COMMON:
				viewType = 0;
				break;
			case CUSTOM_TYPE_REWARD:
				viewType = 1;
				break;
			case CUSTOM_TYPE_SEGMENTATION_TEXTVIEW:
				viewType = 2;
				break;
			default:
				viewType = -1;
				break;
		}

		switch (viewType) {
			case 0:
				setCommonViewData(position, info, talkHolderCommon);
				break;
			case 1:
				setAnswerViewData(position, info, talkHolderAnswer);
				break;
			case 2:
				setSegmentationViewData(info, talkHolderSegmentation);
				break;
		}


		// Applied on every bind, whether the view is new or recycled, so every row gets the same
		// press feedback.
		convertView.setBackgroundResource(R.drawable.zigong_listview_selector);

		return convertView;
	}

	private void setDefaultCustomType(TalkReply info) {
		if (info != null && info.getCustom_segmentation_type() == null) {
			L.i(TAG, "--->>>setDefaultCustomType");
			info.setCustom_segmentation_type(CUSTOM_TYPE_COMMON);
		}
	}

	private void setCommonViewData(int position, final TalkReply info, TalkHolerCommon talkHolderCommon) {
		if (info != null) {
			VipViewUtils.setVipViewType(talkHolderCommon.vip_type_view, info.getVip_type());
			if (!TextUtils.isEmpty(info.getUser_type())) {
				// The type icon is updated only when a user type is present, so a recycled view
				// with an empty type keeps whatever icon it showed before.
				PersonInfoViewSetUtils.setPersonInfoViewIconByUserType(talkHolderCommon.user_type_view, context, info.getUser_type());
			}
			PersonInfoViewSetUtils.setPandaServiceOrMasterTextViewVisible(talkHolderCommon.tv_channel_service, context, info.getIs_custom_service(), info.getUser_type());
		}
		GlideImageLoaderUtils.circlePandaImageLoader(context, info.getTouxiang(), talkHolderCommon.user_head_pic);
		// A new listener is set on each bind so a recycled avatar opens the profile of the reply
		// now shown, not of the earlier one.
		talkHolderCommon.user_head_pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.startPersonInformationActivity(context, info.getUserid());
			}
		});
		talkHolderCommon.userName.setText(info.getName());
		// Null or empty content hides the text view, so rows with only a picture or voice leave no
		// blank line.
		if (info.getContent() != null && !info.getContent().equals("")) {
			talkHolderCommon.content.setVisibility(View.VISIBLE);
			setReplyText(talkHolderCommon.content, info);
		} else {
			talkHolderCommon.content.setVisibility(View.GONE);
		}
		talkHolderCommon.writeTime.setText(TimeUtils.convertDateStrToStr(info.getCreate_ts()));

		// The tag carries the reply id to the report listener, which receives the clicked view and
		// can read it back from there.
		talkHolderCommon.reportLayout.setTag(info.getPage_widgetid());

		voicePlay(talkHolderCommon.voice_play_iv, info, position);

		TalkUtils.showReplyPic(context, talkHolderCommon.showPic, info);

		// The user id passed here is the field set up at construction; the report click forwards
		// it together with the view.
		reportTalkOrReply(talkHolderCommon.reportLayout, userId);

		// Uses the row's position against the list size, so only the final row shows the long
		// divider.
		setLastShortLineAndLongLineViewVisible(talkHolderCommon.id_talk_answer_line,
				talkHolderCommon.id_talk_answer_long_line, position);

	}

	private void repertClickOperation(String pageid) {
		SharedPreferences sp = context.getSharedPreferences("WEIBO_USER_PREFERENCES", Context.MODE_PRIVATE);
		String phone = sp.getString("WEIBO_PHONE", "");
		String password = sp.getString("WEIBO_PASSWORD", "");

		int CurrentVersion = 0;

		try {
			CurrentVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

		params.add(new BasicNameValuePair("page_widgetid", "" + pageid));
		params.add(new BasicNameValuePair("phone", phone));
		params.add(new BasicNameValuePair("pass", password));
		params.add(new BasicNameValuePair("device", "1"));
		params.add(new BasicNameValuePair("version", String.valueOf(CurrentVersion)));
		HttpGetFromServer ga = new HttpGetFromServer(context,
				ZiGongConfig.BASEURL + "/user_api/zigong/complaints.php", params);

		ga.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
			public void state(int flag, String str) {
				switch (flag) {
					case 1:
						try {
							JSONObject jo = new JSONObject(str);
							boolean state = jo.getBoolean("state");
						} catch (Exception e) {
							try {
								e.printStackTrace();
							} catch (Exception ee) {
								ee.printStackTrace();
								ToastUtil.makeText(context, context.getResources().getString(R.string.app_network_error), Toast.LENGTH_SHORT).show();
							}
						}
						break;
				}
			}

		});

		ga.execute();
	}

	private void setAnswerViewData(int position, final TalkReply info, TalkHolerAnswer talkHolderAnswer) {
		if (info != null) {
			VipViewUtils.setVipViewType(talkHolderAnswer.vip_type_view, info.getVip_type());
			if (!TextUtils.isEmpty(info.getUser_type())) {
				PersonInfoViewSetUtils.setPersonInfoViewIconByUserType(talkHolderAnswer.user_type_view, context, info.getUser_type());
			}
			PersonInfoViewSetUtils.setPandaServiceOrMasterTextViewVisible(talkHolderAnswer.tv_channel_service, context, info.getIs_custom_service(), info.getUser_type());
		}
		GlideImageLoaderUtils.circlePandaImageLoader(context, info.getTouxiang(), talkHolderAnswer.user_head_pic);
		talkHolderAnswer.user_head_pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.startPersonInformationActivity(context, info.getUserid());
			}
		});
		talkHolderAnswer.userName.setText(info.getName());
		if (info.getContent() != null && !info.getContent().equals("")) {
			talkHolderAnswer.content.setVisibility(View.VISIBLE);
			setReplyText(talkHolderAnswer.content, info);
		} else {
			talkHolderAnswer.content.setVisibility(View.GONE);
		}
		talkHolderAnswer.writeTime.setText(TimeUtils.convertDateStrToStr(info.getCreate_ts()));

		talkHolderAnswer.reportLayout.setTag(info.getPage_widgetid());

		voicePlay(talkHolderAnswer.voice_play_iv, info, position);

		TalkUtils.showReplyPic(context, talkHolderAnswer.showPic, info);

		reportTalkOrReply(talkHolderAnswer.reportLayout, userId);

		// Runs for every answer row and decides the adopt label from the whole list's state, not
		// only this reply's.
		accept(talkHolderAnswer, info);

		setLastShortLineAndLongLineViewVisible(talkHolderAnswer.id_talk_answer_line,
				talkHolderAnswer.id_talk_answer_long_line, position);

		// Runs after the long/short line call, so its choice for the short line replaces the one
		// made just above for answer rows.
		setTalkAnswerShortLineViewVisible(talkHolderAnswer.id_talk_answer_line, position);

	}

	/**
	 * 设置最后短一行下划线 & 长一行下划线，
	 * 长一行下划线只显示当前列表中所有数组中最后一条记录，其他均不显示， 短一行所有数据均显示。
	 */
	private void setLastShortLineAndLongLineViewVisible(View id_talk_answer_line,
														View id_talk_answer_long_line, int currentPosition) {
		// An empty or null list leaves both lines as they were. Example: with 5 replies, position
		// 4 shows the long line and hides the short one, and positions 0 to 3 show the short line
		// only.
		if (replys != null && replys.size() > 0) {
			L.i(TAG, "--->>>currentPosition:" + currentPosition + ",replys.size():" + replys.size());
			if (currentPosition == replys.size() - 1) {
				id_talk_answer_long_line.setVisibility(View.VISIBLE);
				id_talk_answer_line.setVisibility(View.GONE);
			} else {
				id_talk_answer_long_line.setVisibility(View.GONE);
				id_talk_answer_line.setVisibility(View.VISIBLE);
			}
		}
	}

	private void setTalkAnswerShortLineViewVisible(View id_talk_answer_line, int currentPosition) {
		int position = getLastAnswerPosition();
		L.i(TAG, "--->>>setTalkAnswerLineViewVisible position:" + position);
		// With no answer rows the count is 0 and the short line is always shown. Example: two
		// answer rows give 2, so the row at position 2 hides its short line and the rest show it.
		if (position > 0) {
			if (position == currentPosition) {
				id_talk_answer_line.setVisibility(View.GONE);
			} else {
				id_talk_answer_line.setVisibility(View.VISIBLE);
			}
		} else {
			id_talk_answer_line.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Returns how many replies have the answer type, not an index; the caller compares that count
	 * with a row position.
	 */
	private int getLastAnswerPosition() {
		int position = 0;
		if (replys != null && replys.size() > 0) {
			for (TalkReply reply : replys) {
				if (!TextUtils.isEmpty(reply.getCustom_segmentation_type())
						&& reply.getCustom_segmentation_type().equals(CUSTOM_TYPE_REWARD)) {
					position++;
				}
			}
		}
		return position;
	}

	private void accept(TalkHolerAnswer talkHolderAnswer, TalkReply talkReply) {

		L.d("infos", "infos ---> accept 00  =    " + isExistAlreadyDopted());
		// Once any reply is adopted the list is locked: only the adopted reply shows a grey label
		// and its click listener is cleared, and all other answer rows hide the label.
		if (isExistAlreadyDopted()) {
			L.d("infos", "infos ---> accept 11  =    " + talkReply.getType());
			if ("2".equals(talkReply.getType())) {
				L.d("infos", "infos ---> accept 22  =    ");
				talkHolderAnswer.id_accept_tv.setVisibility(View.VISIBLE);
				talkHolderAnswer.id_accept_tv.setTextColor(context.getResources().getColor(R.color.gray));
				talkHolderAnswer.id_accept_tv.setText("已采用");
				talkHolderAnswer.id_accept_tv.setBackgroundResource(R.color.translucent_white);
				talkHolderAnswer.id_accept_tv.setOnClickListener(null);
			} else {
				L.d("infos", "infos ---> accept 33  =    ");
				talkHolderAnswer.id_accept_tv.setVisibility(View.GONE);
			}



		} else {
			L.d("infos", "infos ---> accept 44  =    ");
			// The stored phone value is compared with the topic author's user id to decide if the
			// viewer owns the topic. setTalkInfo must have been called before answer rows are
			// bound, because the header topic is read directly here.
			String myUserId = SharedPreferencesUtil.getString("WEIBO_PHONE");
			L.d("infos", "infos ---> accept 55  =    " + myUserId + " , is_display_best_button : = " + is_display_best_button);

			if (myUserId.equals(listViewHeaderTalkInfo.getUser().getUserid())) {
				// Visibility depends on the flag, but the label's text, colour, background and
				// click handler are always reset here. That clears the grey adopted look a
				// recycled view may still carry.
				if (!TextUtils.isEmpty(is_display_best_button) && is_display_best_button.equals("0")) {//为0时，隐藏采纳按钮
					L.d("infos", "infos ---> accept 66  =    ");
					talkHolderAnswer.id_accept_tv.setVisibility(View.GONE);
				} else {//其他情况，显示采纳按钮
					L.d("infos", "infos ---> accept 77  =    ");
					talkHolderAnswer.id_accept_tv.setVisibility(View.VISIBLE);
				}

				L.d("infos", "infos ---> accept 88  =    " );
				talkHolderAnswer.id_accept_tv.setTextColor(context.getResources().getColor(R.color.orange));
				talkHolderAnswer.id_accept_tv.setText("采用");
				talkHolderAnswer.id_accept_tv.setBackgroundResource(R.drawable.shape_message_list_nick_master_bg_hollow);
				// The listener captures this row's reply, so adopting sends that reply's id.
				talkHolderAnswer.id_accept_tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						adopt(talkReply);
					}
				});
			} else {//不是自己时，隐藏采纳按钮，无设置功能
				// Viewers who do not own the topic never see the adopt label.
				L.d("infos", "infos ---> accept 99  =    ");
				talkHolderAnswer.id_accept_tv.setVisibility(View.GONE);
			}

		}


	}

	/**
	 * Sends the header topic id and the chosen reply id to the best-answer endpoint; the response
	 * arrives through the state listener.
	 */
	private void adopt(final TalkReply talkReply) {

		String url = ZiGongConfig.BASEURL + "/api40/faq/best_answer.php";

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

		params.add(new BasicNameValuePair("topicid", listViewHeaderTalkInfo.getPage_widgetid()));
		params.add(new BasicNameValuePair("replyid", talkReply.getPage_widgetid()));

		HttpGetFromServer httpGetFromServer = new HttpGetFromServer(context, url, true, params);
		httpGetFromServer.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
			@Override
			public void state(int flag, String json) {
				switch (flag) {
					case 1:
						try {
							JSONObject jo = new JSONObject(json);
							// The state field is compared as a string. On success the reply is
							// marked adopted and the list redraws, so accept now locks every
							// answer row, and the header topic's type_right is set to "0".
							if (jo.getString("state").equals("true")) {
								talkReply.setType(EXIST_ALREADY_DOPTED);
								notifyDataSetChanged();
								listViewHeaderTalkInfo.setType_right("0");
							} else {
								// On a failed state the server's msg field is shown as the toast
								// text.
								ToastUtil.makeText(context, jo.getString("msg"), Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
							ToastUtil.makeText(context, context.getResources().getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
						}
						break;
					// Flag 2 shows the generic load-failure toast and leaves the reply unchanged.
					case 2:
						try {
							ToastUtil.makeText(context, context.getResources().getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
						} catch (Exception e) {
							e.printStackTrace();
							ToastUtil.makeText(context, context.getResources().getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
						}
						break;
				}
			}
		});
		httpGetFromServer.execute();
	}

	private void setSegmentationViewData(TalkReply info, TalkHolderSegmentation talkHolderSegmentation) {
		// Separator rows show only the reply's content text, with no avatar, time or listeners.
		talkHolderSegmentation.id_talk_content_list_segmentation.setText(info.getContent());
	}

	/**
	 * Header topic, used to check topic ownership and as the topic id when adopting.
	 */
	private TalkInfo listViewHeaderTalkInfo;

	public void setTalkInfo(TalkInfo talkInfo) {
		listViewHeaderTalkInfo = talkInfo;
	}

	private View initItemCommonConvertView(TalkHolerCommon talkHolderCommon) {
		View convertView;
		// Inflated with a null parent, so the list does not apply the root layout params from the
		// XML.
		convertView = LayoutInflater.from(context).inflate(R.layout.item_talk_common, null);
		talkHolderCommon.user_head_pic = (ImageView) convertView.findViewById(R.id.userHead);
		talkHolderCommon.userName = (TextView) convertView.findViewById(R.id.userName);
		talkHolderCommon.showPic = (GridView) convertView.findViewById(R.id.replayShowPic);
		talkHolderCommon.content = (FaceTextView) convertView.findViewById(R.id.replycontent);
		talkHolderCommon.writeTime = (TextView) convertView.findViewById(R.id.reply_time_tv);
		talkHolderCommon.reportLayout = (RelativeLayout) convertView.findViewById(R.id.report_layout);
		talkHolderCommon.voice_play_iv = (ImageView) convertView.findViewById(R.id.voice_play_iv);
		talkHolderCommon.vip_type_view = (ImageView) convertView.findViewById(R.id.id_vip_view);
		talkHolderCommon.user_type_view = (ImageView) convertView.findViewById(R.id.id_user_type_view);
		talkHolderCommon.tv_channel_service = (TextView) convertView.findViewById(R.id.tv_channel_service);
		talkHolderCommon.id_talk_answer_line = convertView.findViewById(R.id.id_talk_answer_line);
		talkHolderCommon.id_talk_answer_long_line = convertView.findViewById(R.id.id_talk_answer_long_line);
		return convertView;
	}

	private View initItemSegmentationConvertView(TalkHolderSegmentation talkHolderSegmentation) {
		View convertView = null;
		convertView = LayoutInflater.from(context).inflate(R.layout.item_talk_segmentation, null);
		talkHolderSegmentation.id_talk_content_list_segmentation = (TextView) convertView.findViewById(R.id.id_talk_content_list_segmentation);
		return convertView;
	}

	private View initItemAnawerConvertView(TalkHolerAnswer talkHolderAnswer) {
		View convertView = null;
		convertView = LayoutInflater.from(context).inflate(R.layout.item_talk_answer, null);
		talkHolderAnswer.user_head_pic = (ImageView) convertView.findViewById(R.id.userHead);
		talkHolderAnswer.userName = (TextView) convertView.findViewById(R.id.userName);
		talkHolderAnswer.showPic = (GridView) convertView.findViewById(R.id.replayShowPic);
		talkHolderAnswer.content = (FaceTextView) convertView.findViewById(R.id.replycontent);
		talkHolderAnswer.writeTime = (TextView) convertView.findViewById(R.id.reply_time_tv);
		talkHolderAnswer.reportLayout = (RelativeLayout) convertView.findViewById(R.id.report_layout);
		talkHolderAnswer.voice_play_iv = (ImageView) convertView.findViewById(R.id.voice_play_iv);
		talkHolderAnswer.vip_type_view = (ImageView) convertView.findViewById(R.id.id_vip_view);
		talkHolderAnswer.user_type_view = (ImageView) convertView.findViewById(R.id.id_user_type_view);
		talkHolderAnswer.tv_channel_service = (TextView) convertView.findViewById(R.id.tv_channel_service);
		talkHolderAnswer.id_accept_tv = (TextView) convertView.findViewById(R.id.id_accept_tv);
		talkHolderAnswer.id_talk_answer_line = convertView.findViewById(R.id.id_talk_answer_line);
		talkHolderAnswer.id_talk_answer_long_line = convertView.findViewById(R.id.id_talk_answer_long_line);
		return convertView;
	}

	private void setReplyText(FaceTextView content,

							  TalkReply info) throws Resources.NotFoundException {
		// Starts from the raw content and layers spans on it: first the appended name is coloured
		// orange, then the face converter turns emoticon codes into images.
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(info.getContent());

		PublishTalkContentColorSetOperation.getInstance(context.getResources().getColor(R.color.orange)).parsePublishTalkName(spannableStringBuilder, getAppendSendName(info));
		SpannableStringBuilder spannableString = FaceConversionUtil.getInstace().getExpressionString(context,
				spannableStringBuilder, "2");

		content.setText(spannableString);
	}

	public void setMore(String more) {
	}

	private void voicePlay(final ImageView voice_play_iv, final TalkReply info, final int position) {
		// Only the first voice entry is used, both for loading and for playback; rows without
		// voice hide the button.
		if (info.getVoice() != null && info.getVoice().size() > 0) {
			voice_play_iv.setVisibility(View.VISIBLE);
			int playPosition = -1;
			// A row is treated as playing only if its position matches voicePlaying. Any other row
			// stops its own animation and resets it to frame 0, so a recycled view does not keep
			// animating for a different reply.
			if (position == voicePlaying) {
				playPosition = 1;
			}
			if (playPosition == -1) {
				// The cast requires the voice button's drawable to be an AnimationDrawable.
				AnimationDrawable animationDrawable = (AnimationDrawable) voice_play_iv.getDrawable();
				if (animationDrawable.isRunning()) {
					animationDrawable.stop();
				}
				animationDrawable.selectDrawable(0);
			} else {
				playAnimation(voice_play_iv);
			}
			// A download task for the first voice URL is queued on every bind of this row.
			downLoadVoice(info);
			voice_play_iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TalkVoice tv = info.getVoice().get(0);
					// Playback needs the clip to be marked loaded; until then a click shows a
					// toast and nothing plays.
					if (tv.isbLoaded()) {
						playAnimation(voice_play_iv);
						// Stored before playback starts so that rows rebound while it plays keep
						// this row animating; playMusic resets it to -1 on completion or error.
						voicePlaying = position;
						playMusic(tv.getSouceUrl());
					} else {
						ToastUtil.makeText(TalkContentAdapter.this.context, "网络原因加载失败", Toast.LENGTH_SHORT).show();
					}

				}
			});
		} else {
			voice_play_iv.setVisibility(View.GONE);
		}
	}

	private void downLoadVoice(TalkReply info) {
		TalkVoice voice = info.getVoice().get(0);
		String voicseFileUrl = voice.getUrl();
		if (voicseFileUrl != null) {
			veloader.addTask(voicseFileUrl, info);
		}
	}

	private void playAnimation(ImageView voice_play_iv) {
		// Only one voice animation runs at a time; the previous one is stopped and reset to frame
		// 0 before the new row's drawable is started.
		if (animationDrawable != null && animationDrawable.isRunning()) {
			animationDrawable.stop();
			animationDrawable.selectDrawable(0);
		}
		animationDrawable = (AnimationDrawable) voice_play_iv.getDrawable();
		animationDrawable.start();
	}

	private void playMusic(String name) {
		Log.d(TAG, "-->name:" + name);
		try {
			// The player is rebuilt after closeVoicePlay has released and nulled it.
			if (mMediaPlayer == null) {
				mMediaPlayer = new MediaPlayer();
			}
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.stop();
			}
			// reset returns the player to its idle state, which setDataSource requires, whether
			// the earlier clip was stopped or had finished.
			mMediaPlayer.reset();
			mMediaPlayer.setDataSource(name);
			// prepare is synchronous and blocks the calling thread while the source loads.
			mMediaPlayer.prepare();
			mMediaPlayer.start();
			// On completion the playing index, the animation and the audio mode are all cleared.
			mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					voicePlaying = -1;
					animationDrawable.stop();
					animationDrawable.selectDrawable(0);
					audioManager.setMode(AudioManager.MODE_NORMAL);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			voicePlaying = -1;
			if (animationDrawable != null) {
				animationDrawable.stop();
				animationDrawable.selectDrawable(0);
			}
			ToastUtil.makeText(context, context.getResources().getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
		}
	}

	private void reportTalkOrReply(RelativeLayout layout, final String userId) {
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks do nothing until a listener is set; when one is, the clicked view (whose
				// tag holds the reply id) and operation code 1 are passed on.
				if (mOnoperationEventListener != null) {
					Log.e(TAG, "pageid reportTalkOrReply    ---->    :   " + v.getTag());
					mOnoperationEventListener.OnClickOperation(v, null, 1, userId);
				}
			}
		});
	}

	public RelativeLayout getReply_fragment() {
		return reply_fragment;
	}

	public void setReply_fragment(RelativeLayout reply_fragment) {
		this.reply_fragment = reply_fragment;
	}

	/**
	 * Releases the shared player and sets it to null; a later playMusic call creates a fresh one.
	 * voicePlaying is not reset here.
	 */
	public void closeVoicePlay() {
		if (mMediaPlayer != null) {
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.stop();
			}
			mMediaPlayer.release();
			mMediaPlayer = null;
		}

		if (animationDrawable != null) {
			if (animationDrawable.isRunning()) {
				animationDrawable.stop();
				animationDrawable.selectDrawable(0);
			}
		}
	}

	/**
	 * 将需要额外添加的文字 "@主持人" 信息写到此方法内即可
	 */
	private String getAppendSendName(TalkReply info) {
		return "";
	}
}
