/*
 * Runs the screen for one voice channel: four speaking seats (seat 0 is the host seat), a
 * scrolling banner of pinned topics, floating channel messages and bottom pop-up menus for seat
 * actions. Room events arrive through the TalkOP callback object and are turned into Message codes
 * on the handler, so every view change runs on the looper that created the activity. initData
 * either joins a channel from the launching intent or reattaches to the session TalkOP already
 * holds. The inRoom flag, the shared TalkOP instance and the static Command.localUserData decide
 * which actions and menu entries are allowed. onCreate must build the views before initData runs,
 * because initData writes to them and may start the connection.
 */
package com.jallerel.talkback;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.CycleInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jallerel.talkback.adapter.BVAdapter;
import com.dornedex.traffic.utils.HttpPostAsync;
import com.jallerel.talkback.barragenew.DanmakuViewNew;
import com.jallerel.talkback.command.Command;
import com.jallerel.talkback.command.ConfigInfo;
import com.jallerel.talkback.command.PublicDialog;
import com.jallerel.talkback.data.ApplyJoinUser;
import com.jallerel.talkback.data.ChannelMessageInfo;
import com.dj.zigonglanternfestival.info.DialogEntity;
import com.jallerel.talkback.data.DywzpdxxMsg;
import com.jallerel.talkback.data.GiveGift;
import com.jallerel.talkback.data.ReGiftData;
import com.jallerel.talkback.data.RoomData;
import com.jallerel.talkback.data.SpeakSeat;
import com.jallerel.talkback.data.UserData;
import com.jallerel.talkback.function.TalkOP;
import com.jallerel.talkback.helper.BottomViewHelper;
import com.jallerel.talkback.helper.ChatListInputMentionHelper;
import com.jallerel.talkback.helper.ChatListMentionCacheHelper;
import com.jallerel.talkback.utils.ChannalViewSetUtils;
import com.jallerel.talkback.utils.Util;
import com.jallerel.talkback.view.BottomView;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.dialog.PublicLoadingDialog;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.abs.impl.SelectOtherChannalDialog;
import com.dj.zigonglanternfestival.info.CommonDialogShowContentEntity;
import com.dj.zigonglanternfestival.info.EventBusEntity;
import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.info.OtherChannelEntity;
import com.dj.zigonglanternfestival.utils.BaseWebViewUtils;
import com.dj.zigonglanternfestival.utils.EditTextUtils;
import com.dj.zigonglanternfestival.utils.ImageViewPriviewUtils;
import com.dj.zigonglanternfestival.utils.JumpPublishTalkActivityUtil;
import com.dj.zigonglanternfestival.utils.KeyBoardUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.NoNickOrHeadDialogUtil;
import com.dj.zigonglanternfestival.utils.ObjectAnimatorUtil;
import com.dj.zigonglanternfestival.utils.PrivacySettingUtils;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.utils.Utils;
import com.dj.zigonglanternfestival.utils.VipViewUtils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.message.BasicNameValuePair;

/**
 * Serves as the click listener for every clickable view it sets up in initView, and as the item
 * listener for the bottom menu, so both dispatchers must agree on view ids and menu labels.
 */
public class TalkActivity extends BaseTalkActivity implements View.OnClickListener, BVAdapter.CallItemClickListener {
	public static final String SELF_DRIVING_DATA_KEY = "SELF_DRIVING_DATA_KEY";
	public static final String SHOW_ONLINE_PERSON = "show_online_person";

	/**
	 * Shown in the room only; clicking it opens the channel message panel instead of a menu.
	 */
	private LinearLayout layout_more;//更多
	private ImageView iv_room_name_below;//房间下面箭头图片
	private ImageView iv_back;//返回
	private ImageView iv_menu;//频道 右上角 更多;
	private TextView tv_manage;//管理模块
	private TextView id_gz_tv;//关注
	private LinearLayout layout_play;
	private TextView tv_play;
	private ImageView tv_master_title;
	private ImageView iv_play;
	private LinearLayout layout_speak;
	private TextView tv_speak;
	private ImageView iv_speak;
	/** 申请用户信息弹框 */
	private View id_notify_rl;

	/**
	 * The per-seat view arrays below all have length 4 and are indexed by seat id; each handler
	 * case checks the id against iv_talk.length before indexing.
	 */
	private ImageView[] iv_talk = new ImageView[4];
	private ImageView[] iv_gift = new ImageView[4];
	private ImageView[] iv_talk_no_speak = new ImageView[4];
	/**
	 * Three ripple rings per seat; ring k of seat s is iv_talk_ripple[s][k], and each ring plays
	 * its own shared AnimationSet.
	 */
	private ImageView[][] iv_talk_ripple = new ImageView[4][3];
	/**
	 * Holds 1 while a seat's ripple should be running and 0 after it is cancelled; the delayed
	 * starts in showWaveAnimation check it so a cancel within 800 ms stops the later rings from
	 * starting.
	 */
	private int[] iv_talk_ripple_show = new int[4];
	private TextView[] tv_talk_nick = new TextView[4];
	private ImageView[] iv_talk_nick = new ImageView[4];
	private ImageView[] id_panda_service = new ImageView[4];
	private ImageView[] id_vip_view = new ImageView[4];
	private View[] id_video_live_view = new View[4];

	private TalkOP talkOP;
	private LinearLayout layout_title;
	private TextView tv_room_name;
	private TextView tv_room_num;
	/** 房间 用户加入退出加入frament容器 */
	private LinearLayout tv_room_join_exit_layout;
	/** 用户加入退出显示用户的nick */
	private TextView tv_room_join_exit_name;
    private View room_join_exit_iv; //用户加入退出显示的图片icon

	/** 房间 用户加入退出 显示 动作（进入频道 退出频道 或者上麦下麦） */
	private TextView tv_room_join_exit_action;

	private View bt_talk_tool; // 工具按钮
	/** 分享按钮区域 */
	private View layout_share;
	/**
	 * Time in milliseconds of the last sent floating message; it starts at 0, so the first send
	 * always passes the 3-second throttle in onClick.
	 */
	private long firstTime=0;

	private String TAG = TalkActivity.class.getSimpleName();
	private LinearLayout ll_talk_content;

	/** 频道广告 或者 置顶消息 */
	private LinearLayout ll_topic_title;
	private RelativeLayout rl_network;
	private ImageView iv_network;
	private BottomViewHelper bottomViewHelper;
	private BottomView bv;
	/**
	 * Seat id of the menu that is open now; onCallItemClick applies the chosen action to this
	 * seat, and it is -1 for menus that belong to no seat.
	 */
	private int speakSeatId;
	/**
	 * Labels of the open bottom menu; onCallItemClick indexes this list with the clicked position,
	 * so it must match the order in which the items were added.
	 */
	private ArrayList<DialogEntity> menus = new ArrayList<DialogEntity>();
	private AnimationDrawable animation_iv;
	/**
	 * Becomes true on join success or on reattach, and false on connect or join failure; while it
	 * is false, onClick handles only back and the menu button, and onCallItemClick refuses every
	 * entry except exit.
	 */
	private boolean inRoom = false;
	/** 是否查看包含查看过在线头像 */
	boolean isHideOnlinePerson=true;
	DisplayImageOptions options;
	private boolean noHeadOrNick;
	/** 麦位上用户的uid */
	private int seatUserId;
	/** 弹框 */
	private Dialog progressDialog;
	/** 自己所在的麦位 */
	private SpeakSeat selfSpeakSeat;
	private SharedPreferences mPrefs;
	private SharedPreferences.Editor editor;

	private Context context;
	/** 动画时间  */
	private int ANIMATIONEACHOFFSET = 400;
	/** 判断是否是开关可以修改 */
	private boolean isPass = false;
	private GridView more_grid_view;
	/** 键盘 */
	private EditText id_input_et;
	/** 发送 */
	private TextView id_send_tv;
	/** 右侧箭头动画视图 */
	private View ic_right_iv;
	/** 键盘 关闭按钮 */
	private View id_cancle_ll;
	/** 动画布局 */
	RelativeLayout contextView;
	/** 频道id */
	private int channelId=-1;
	/** 头像和昵称检查弹框 */
	NoNickOrHeadDialogUtil util;
	/** 频道密码 */
	private static String channelPassword;
	/** 点击频道需要密码 就不需要 密码了 客户端进入频道传了 密码 */
	private static boolean notNeedPass;
	// 弹幕开关
	private View id_barrage_rl;
	private View id_barrage_view, id_input_view;
	private DanmakuViewNew danmakuViewNew;
	/** 广告 或 置顶消息view */
	private LinearLayout id_vertical_advertisement_animator_father_ll;
	private LinearLayout id_vertical_advertisement_animator_ll;
	/** 频道历史消息 */
	private ListView lv_zhibolistivew;
	private HeaderAdvertisementVerticalAnimatorHelper mHeaderAdvertisementVerticalAnimatorHelper;
	/**
	 * Every thread-sensitive UI update goes through here as a message code. The helpers below
	 * (showDialog, showToast, changeUI, changeSpeakSeatUI, changeBanSeatUI and so on) only build a
	 * Message, so TalkOP callbacks can call them from any thread.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			L.i(TAG, "--->>>msg.what:" + msg.what);
			switch (msg.what)
			{
			// Loading dialog with the text in msg.obj; any dialog already showing is dismissed
			// first, so only one exists.
			case 1:
				if (progressDialog != null && progressDialog.isShowing())
				{
					progressDialog.dismiss();
				}
				progressDialog = PublicLoadingDialog.createLoadingDialog(TalkActivity.this, msg.obj.toString());
				try
				{
					progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
					{

						@Override
						public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2)
						{
							// Back while the dialog is up: in a room it only closes the dialog.
							// Otherwise the activity finishes and the room is left on a new
							// thread, with the callback cleared first so no further events reach
							// the finished screen. Returning false still lets the dialog handle
							// the key itself.
							if (keyCode == KeyEvent.KEYCODE_BACK)
							{
								if (inRoom)
								{
									dismissDialog();
								} else
								{
									dismissDialog();
									finish();
									new Thread()
									{
										@Override
										public void run()
										{
											if (talkOP != null)
											{
												talkOP.setCallBack(null);
												talkOP.exitRoom();
											}
										}
									}.start();

								}
							}
							return false;
						}
					});

					progressDialog.show();
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				break;
			case 2:
				try
				{
					ToastUtil.makeText(TalkActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				break;
			// Refreshes the header and all seats from msg.obj, but only when TalkOP already holds
			// room data; otherwise the message is dropped.
			case 3:
				RoomData roomData = (RoomData) msg.obj;
				if (talkOP == null)
				{
					talkOP = TalkOP.getInstance(TalkActivity.this);
				}
				if (talkOP.getRoomData() == null)
				{
					break;
				} else
				{
					// 设置主持人或客服视图数据
					setMasterOrServiceViewData(roomData);
					tv_room_name.setText(roomData.getName());
					tv_room_num.setText("在线：" + roomData.getOnlineNum() + "人");
					setSpeakSeat(roomData.getSpeakers());
				}
				break;

			// Sent by dismissDialog 100 ms after the request; it also removes any queued code 15,
			// so that close-if-not-joined step cannot run after the dialog is gone.
			case 4:
				if (handler.hasMessages(15))
				{
					handler.removeMessages(15);
				}
				if (progressDialog != null && progressDialog.isShowing())
				{
					progressDialog.dismiss();
				}
				break;
			// Someone took a seat. The seat must carry a user and an id from 0 to 3. Seat 0 also
			// shows the host badge, and the join banner is played only when the seated user is not
			// the local user.
			case 5:
				// 上麦
				SpeakSeat speakSeat = (SpeakSeat) msg.obj;
				if (speakSeat == null || speakSeat.getUserData() == null || speakSeat.getId() < 0 || speakSeat.getId() >= iv_talk.length)
				{
					break;
				}
				setItemCommonViewData(speakSeat.getId(), speakSeat);
				setItemImageViewData(iv_talk[speakSeat.getId()], speakSeat.getUserData().getAvatar());
				if (speakSeat.getId() == 0)
				{
					setMasterImageViewVisible(View.VISIBLE);
				}
				if (speakSeat.isBanSpeak())
				{
					iv_talk_no_speak[speakSeat.getId()].setVisibility(View.VISIBLE);
				} else
				{
					iv_talk_no_speak[speakSeat.getId()].setVisibility(View.GONE);
				}
				if (speakSeat.getUserData().getUid() != Command.localUserData.getUid())
				{
					setRoomJoinExitName(speakSeat.getUserData().getNick());
					tv_room_join_exit_action.setText("已上麦");
					animaIn();
				}
				break;
			// msg.obj is the seat index the local user just left. The placeholder image is chosen
			// from TalkOP's current seat state in this order: guest seat, sealed seat, host seat
			// 0, ordinary empty seat. If the lookup throws, speakSeat1 stays null and only the
			// index-based choice applies.
			case 6:
				// 下麦
				setBannedState(View.GONE);
				int speakSeatId = (Integer) msg.obj;
				iv_gift[(Integer) msg.obj].setTag("");
				iv_gift[(Integer) msg.obj].setVisibility(View.INVISIBLE);
				ImageLoader.getInstance().cancelDisplayTask(iv_talk[speakSeatId]);

				SpeakSeat speakSeat1 = null;
				try
				{
					speakSeat1 = TalkOP.getInstance(context).getRoomData().getSpeakers()[speakSeatId];
				} catch (Exception e)
				{

				}

				if (speakSeat1 != null && speakSeat1.isSetGuest())
				{
					setIv_talkImage(iv_talk[speakSeatId], R.drawable.ic_guests_position);
				} else if (speakSeat1 != null && speakSeat1.isBanSeat())
				{
					setIv_talkImage(iv_talk[speakSeatId], R.drawable.channel_talk_seat_seal_bg);
				} else if (speakSeatId == 0)
				{
					// 设置主持人头像视图不可见
					setMasterImageViewVisible(View.INVISIBLE);
					setIv_talkImage(iv_talk[speakSeatId], R.drawable.channel_talk_seat_compere_bg);
				} else
				{
					setIv_talkImage(iv_talk[speakSeatId], R.drawable.channel_talk_seat_add_bg);
				}
				changeSpeakUi(false);
				break;
			// A user joined. Users whose vip_type parses to a number above 0 get no join banner,
			// because isVipUser returns true for them; the online count is still refreshed.
			case 7:
				// 有人进来
				try
				{
					UserData joinData = (UserData) msg.obj;
					tv_room_num.setText("人数：" + talkOP.getRoomData().getOnlineNum() + "人");
					if (!isVipUser(joinData))
					{
						setRoomJoinExitName(joinData.getNick());
						tv_room_join_exit_action.setText("进入频道");
                        animaIn();
					}
				} catch (Exception e)
				{
					e.printStackTrace();
				}

				break;
			case 8:
				// 有人出去
				try
				{
					UserData exitData = (UserData) msg.obj;
					tv_room_num.setText("人数：" + talkOP.getRoomData().getOnlineNum() + "人");
					setRoomJoinExitName(exitData.getNick());
					tv_room_join_exit_action.setText("退出频道");
					animaIn();// 用户退出 上下麦，走默认 动画
				} catch (Exception e)
				{
					e.printStackTrace();
				}

				break;
			// A seat was vacated. It uses the same placeholder order as code 6 but reads the state
			// from the seat object in the message, and plays the "left the mic" banner only when
			// that object still carries the user.
			case 9:
				SpeakSeat leaveSeat = (SpeakSeat) msg.obj;
				if (leaveSeat == null || leaveSeat.getId() < 0 || leaveSeat.getId() >= iv_talk.length)
				{
					break;
				}
				setItemCommonViewData(leaveSeat.getId(), null);
				if (leaveSeat.isSetGuest())
				{
					setIv_talkImage(iv_talk[leaveSeat.getId()], R.drawable.ic_guests_position);
				} else if (leaveSeat.isBanSeat())
				{
					setIv_talkImage(iv_talk[leaveSeat.getId()], R.drawable.channel_talk_seat_seal_bg);
				} else if (leaveSeat.getId() == 0)
				{
					setIv_talkImage(iv_talk[0], R.drawable.channel_talk_seat_compere_bg);
					// 设置主持人头像视图不可见
					setMasterImageViewVisible(View.INVISIBLE);
				} else
				{
					setIv_talkImage(iv_talk[leaveSeat.getId()], R.drawable.channel_talk_seat_add_bg);
				}
				iv_gift[leaveSeat.getId()].setTag("");
				iv_gift[leaveSeat.getId()].setVisibility(View.INVISIBLE);
				if (leaveSeat.getUserData() != null)
				{
					setRoomJoinExitName(leaveSeat.getUserData().getNick());
					tv_room_join_exit_action.setText("已下麦");
					animaIn();
				}
				ImageLoader.getInstance().cancelDisplayTask(iv_talk[leaveSeat.getId()]);
				break;
			// Join succeeded: marks the screen in the room, records the join time, clears the
			// loading dialog and redraws everything. It stops the no-network animation, enables
			// the play and speak buttons, and adds the @-mention messages cached for this room id.
			case 10:
				inRoom = true;
				showToast("加入频道成功");
				// 保存加入频道成功的时间
				Command.joinChannelTimeLong = System.currentTimeMillis();
				dismissDialog();
				reSetAllView();
				changeUI(talkOP.getRoomData());
				updateTopicAndGg();
				/* 主持人进入频道时保存频道名称 */
				if (talkOP != null && talkOP.getRoomData() != null && talkOP.getRoomData().getMaster().contains(Command.localUserData.getUid()))
				{
					roomName = talkOP.getRoomData().getName();
					SharedPreferencesUtil.saveString(SAVE_ROOM_NAME, roomName);
					long FirstTime = SharedPreferencesUtil.getLong("FirstTimeJoinRoom");
					long cutTimeLong = System.currentTimeMillis() / 1000;
					// 超过600秒则保存最新进入时间
					if (cutTimeLong - FirstTime > 600)
					{
						FirstTime = cutTimeLong;
						SharedPreferencesUtil.saveLong("FirstTimeJoinRoom", FirstTime);
					}
				} else
				{
					Log.i(TAG, "--->>>不是主持人！");
				}

				rl_network.setVisibility(View.GONE);
				if (animation_iv != null && animation_iv.isRunning())
				{
					animation_iv.stop();
				}
				layout_play.setEnabled(true);
				layout_speak.setEnabled(true);
				PrivacySettingUtils.LocationUpdate(TalkActivity.this, "two_page_is_save", null);
				// 添加缓存中的@消息
				if (TalkOP.getInstance(context).getRoomData() != null)
				{
					TalkOP.getInstance(context).addMentionUsersMessagesToList(
							ChatListMentionCacheHelper.getChatListMentionByCache(context, String.valueOf(TalkOP.getInstance(context).getRoomData().getRoomId())));
				}

				break;
			case 11:
				int id = (Integer) msg.obj;
				if (id >= 0 && id < tv_talk_nick.length)
				{
					setItemCommonViewData((Integer) msg.obj, null);
				}
				break;
			// A host invited the local user to a seat; msg.obj is the seat id. Confirming calls
			// requestTalk for that seat, and cancelling does nothing.
			case 12:
				// 请求上麦（主持人请求别人上麦）
				final int seatId = (Integer) msg.obj;
				Dialog dialog = PublicDialog.createDialog(getApplicationContext(), "主持人邀请你上麦", true, new PublicDialog.OnBtnClick()
				{
					@Override
					public void onClickOK()
					{
						talkOP.requestTalk(getApplicationContext(), seatId, true);
					}

					@Override
					public void onClickCancel()
					{
					}
				});
				/* 强制让dialog在应用最前 */
				dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
				dialog.show();
				break;
			// true shows the open-microphone look for the speak button; false shows the muted look
			// in grey (#9e9e9e).
			case 13:
				if ((Boolean) msg.obj)
				{
					iv_speak.setImageResource(R.drawable.channel_talk_speak_open_bg_new);
					tv_speak.setText("上麦");
					tv_speak.setTextColor(getResources().getColor(R.color.ggfw_step_color));
				} else
				{
					iv_speak.setImageResource(R.drawable.channel_talk_speak_closed_bg_new);
					tv_speak.setText("禁言");
					tv_speak.setTextColor(Color.parseColor("#9e9e9e"));
				}
				break;
			case 15:
				if (progressDialog.isShowing())
				{
					progressDialog.dismiss();
				}
				// Runs only when the loading step is not cancelled by code 4. If the join has not
				// completed by then, the callback is cleared and the activity closes.
				if (!inRoom)
				{
					talkOP.setCallBack(null);
					finish();
				}
				break;
			case 16:
				// msg.obj is the topic JSON from getTopic. If parsing fails, a JSON-error toast is
				// shown and the previous topic stays on screen, because setTopicView is not
				// called.
				try
				{
					dywzpdxxMsg = JSON.parseObject(msg.obj.toString(), DywzpdxxMsg.class);
				} catch (Exception e)
				{
					Util.toastJsonError(context);
					break;
				}
				setTopicView(dywzpdxxMsg);
				break;
			// A seat was sealed or unsealed; only the seat image changes, using the same
			// placeholder order as the leave cases.
			case 17:

				// 封麦
				SpeakSeat cSeat = (SpeakSeat) msg.obj;
				if (cSeat != null && cSeat.getId() >= 0 && cSeat.getId() < iv_talk.length)
				{
					if (cSeat.isSetGuest())
					{
						setIv_talkImage(iv_talk[cSeat.getId()], R.drawable.ic_guests_position);
					} else if (cSeat.isBanSeat())
					{
						setIv_talkImage(iv_talk[cSeat.getId()], R.drawable.channel_talk_seat_seal_bg);
					} else if (cSeat.getId() == 0)
					{
						setIv_talkImage(iv_talk[0], R.drawable.channel_talk_seat_compere_bg);
						// 设置主持人头像视图不可见
						setMasterImageViewVisible(View.INVISIBLE);
					} else
					{
						setIv_talkImage(iv_talk[cSeat.getId()], R.drawable.channel_talk_seat_add_bg);
					}
				}
				break;

			// Shows or hides the seat's muted mark. A newly muted seat also loses its speaking
			// ripple.
			case 18:
				SpeakSeat dSeat = (SpeakSeat) msg.obj;
				// 禁言
				if (dSeat != null && dSeat.getId() >= 0 && dSeat.getId() < iv_talk_no_speak.length)
				{
					if (dSeat.isBanSpeak())
					{
						iv_talk_no_speak[dSeat.getId()].setVisibility(View.VISIBLE);
						cancalWaveAnimation(dSeat.getId());
					} else
					{
						iv_talk_no_speak[dSeat.getId()].setVisibility(View.GONE);
					}
				}
				break;

			case 19:
				// 申请用户信息提醒
				applys = JSON.parseArray(msg.obj.toString(), ApplyJoinUser.class);
				if (applys.size() > 0)
				{
					id_notify_rl.setVisibility(View.VISIBLE);
				} else
				{
					id_notify_rl.setVisibility(View.GONE);
				}
				break;
			// Each arrow swing ends by posting this code again after 1 s, so the loop keeps
			// running until stopArrowAnimator removes the pending message.
			case 20:
				// 右侧箭头动画
				startArrowAnimator(ic_right_iv);
				break;
			case 21:
				// 频道名称箭头动画
				if (isDan)
				{
					iv_room_name_below.setImageResource(R.drawable.bellow_tv_empty);
					isDan = false;
					ObjectAnimatorUtil.startRoomNameAnimator(iv_room_name_below,handler,21,1000L);
				} else
				{
					iv_room_name_below.setImageResource(R.drawable.bellow_tv_solid);
					isDan = true;
					ObjectAnimatorUtil.startRoomNameAnimator(iv_room_name_below,handler,21,1000L);
				}
				break;
			case 56:
				getTopic();
				break;
            // msg.obj is the seat index whose user may be moved to another channel.
            case 55:
                int speadId = (int) msg.obj;
                showOtherChannelDialog(speadId);
                break;
            default:
				break;
			}

		}
	};
	private List<ApplyJoinUser> applys;

	/**
	 * Lifecycle entry point for the channel screen.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Keeps the screen on for as long as the channel is open.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		context = TalkActivity.this;
		setContentView(R.layout.activity_talk_channel);
		// The cached channel list must be parsed before any move-to-channel dialog opens, because
		// that dialog receives the list.
		String json = SharedPreferencesUtil.getString(OTHER_CHANNEL_LIST, "");
		getData(json);
		initView();
		mHeaderAdvertisementVerticalAnimatorHelper = new HeaderAdvertisementVerticalAnimatorHelper();
		// Created after initView, because it needs the history ListView.
		danmakuViewNew = new DanmakuViewNew(context, lv_zhibolistivew);
		initReceiver();
		initImageLoader();
		judgeGuideIsShow();
		initData();
		// Registered last; onDestroy unregisters it, and events arrive in onEventMainThread.
		EventBus.getDefault().register(this);
	}

	/**
	 * Turns on the guide overlay only when the cached "is_official" preference is exactly "1".
	 */
	private void judgeGuideIsShow() {
		String is_official = SharedPreferencesUtil.getString("is_official", "0");
		if (!TextUtils.isEmpty(is_official)) {
			if (is_official.equals("1")) {
				setGuideResId(R.layout.layout_common_ydy_channle);
			}
		}
	}

	/**
	 * Reusing the activity for a new channel needs setIntent first; otherwise initData would read
	 * the old extras.
	 */
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		setIntent(intent);
		initData();
	}

	private BroadcastReceiver phoneReceiver;
	/**
	 * Leaves the channel screen as soon as the phone rings or a call is answered; the idle state
	 * is ignored. onDestroy unregisters the receiver.
	 */
	private void initReceiver()
	{
		phoneReceiver = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE); // TelephonyManager
																														// 获取电话通讯服务的句柄
				int state = telephony.getCallState();
				switch (state)
				{
				// 电话等待接听
				case TelephonyManager.CALL_STATE_RINGING:
					finish();
					break;
				// 电话接听
				case TelephonyManager.CALL_STATE_OFFHOOK:
					finish();
					break;
				// 电话挂机
				case TelephonyManager.CALL_STATE_IDLE:
					break;
				}
			}
		};
		IntentFilter filter = new IntentFilter("android.intent.action.PHONE_STATE");
		registerReceiver(phoneReceiver, filter);
	}

	/**
	 * Swings the view 20 px along X with a one-cycle sine interpolator, so it goes right, back
	 * through rest, left and back. With a repeat count of 2 it plays three 500 ms cycles, about
	 * 1.5 s, then onAnimationEnd posts code 20 to start again after 1 s.
	 */
	private void startArrowAnimator(View view)
	{
		ObjectAnimator oa = ObjectAnimator.ofFloat(view, "TranslationX", 0.0f, 20.0f);
		oa.setRepeatCount(2);
		oa.setInterpolator(new CycleInterpolator(1.0f));
		oa.setDuration(500);
		oa.start();
		oa.addListener(new Animator.AnimatorListener()
		{

			@Override
			public void onAnimationStart(Animator arg0)
			{

			}

			@Override
			public void onAnimationRepeat(Animator arg0)
			{

			}

			@Override
			public void onAnimationEnd(Animator arg0)
			{
				handler.sendEmptyMessageDelayed(20, 1000);
			}

			@Override
			public void onAnimationCancel(Animator arg0)
			{

			}
		});
	}

	private void stopArrowAnimator()
	{
		if (handler.hasMessages(20))
		{
			handler.removeMessages(20);
		}
	}
	private void stopRoomNameBelowAnimator()
	{
		if (handler.hasMessages(21))
		{
			handler.removeMessages(21);
		}
	}

	/**
	 * Rechecks the avatar and nickname on every resume, because judgeSeatHavePerson and show()
	 * rely on noHeadOrNick.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		util = new NoNickOrHeadDialogUtil(context);
		noHeadOrNick = util.judgeHeadAndNick();
		startArrowAnimator(ic_right_iv);
		String s = TalkOP.user_nick;
		// TalkOP.user_nick holds text waiting to be inserted at the cursor. It is cleared after
		// insertion so it is used once, and the keyboard is opened 500 ms later, after focus has
		// settled.
		if (!TextUtils.isEmpty(s)) {
			id_input_et.getText().insert(id_input_et.getSelectionStart(), s);
			TalkOP.user_nick = "";
			id_input_et.requestFocus();
			final Timer timer = new Timer();
			// Kept so that closeTimer in onDestroy can cancel the pending keyboard task.
			mTimer = timer;
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					timer.cancel();
					InputMethodManager inputManager =
							(InputMethodManager) id_input_et.getContext()
									.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.showSoftInput(id_input_et, 0);
				}
			}, 500);
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		stopArrowAnimator();
		stopRoomNameBelowAnimator();
	}

	/**
	 * Chooses between joining and reattaching. A fresh join happens when TalkOP has no room, or
	 * when the intent names a channel (id 0 or above) different from the current room. Otherwise
	 * the screen rebuilds itself from TalkOP's live state without reconnecting.
	 */
	private void initData()
	{
		mPrefs = getSharedPreferences("Panda_DATA", Context.MODE_PRIVATE);
		editor = mPrefs.edit();
		Intent intent = getIntent();
		if (intent != null)
		{
			channelId = intent.getIntExtra("channelId", -1);
		}
		Log.i(TAG, "k_test channelId == " + channelId);

		if (TalkOP.getInstance(this).getRoomData() == null || (channelId >= 0 && channelId != TalkOP.getInstance(this).getRoomData().getRoomId()))
		{
			if (intent != null)
			{
				// A join needs a "uid" extra, and both uid and channelId above 0. A channelId of 0
				// passes the outer test but fails here, so it ends in the error toast and
				// finish().
				if (intent.hasExtra("uid"))
				{
					int uid = intent.getIntExtra("uid", -1);
					/* 在还没有进入房间的情况下，显示当前最后的状态 */
					for (ImageView iv : iv_gift)
					{
						iv.setTag("");
						iv.setVisibility(View.INVISIBLE);
					}

					// Leaves any previous room before joining, with its callback cleared so old
					// events cannot reach this screen.
					if (TalkOP.getInstance(this).getRoomData() != null)
					{
						TalkOP.getInstance(this).setCallBack(null);
						TalkOP.getInstance(this).exitRoom();
					}
					if (uid > 0 && channelId > 0)
					{
						String nick = intent.getStringExtra("nick");
						String avatar = intent.getStringExtra("avatar");
						String age = intent.getStringExtra("age");
						String sex = intent.getStringExtra("sex");
						String signature = intent.getStringExtra("signature");
						// Missing age and sex get the defaults "0" and "99", so the parseInt calls
						// below see numbers in those cases.
						if (age == null || age.equals(""))
						{
							age = "0";
						}
						if (sex == null || sex.equals(""))
						{
							sex = "99";
						}
						notNeedPass = intent.getBooleanExtra("notNeedPass", false);
						channelPassword = intent.getStringExtra("password");
						isPass = intent.getBooleanExtra("isPass", false);
						if (isPass)
						{
							id_gz_tv.setVisibility(View.GONE);
						}
						if (nick == null)
						{
							nick = "";
						}
						if (avatar == null)
						{
							avatar = "";
						}
						// Saves the profile into "Panda_DATA", then rebuilds
						// Command.localUserData, which the rest of the screen compares seat uids
						// against.
						editor.putString("CHANNEL_UID", "" + uid);
						editor.putString("WEIBO_USERNAME", nick);
						editor.putString("CHANNEL_HEADICON", avatar);
						editor.putString("CHANNEL_AGE", age);
						editor.putString("CHANNEL_SEX", sex);
						editor.putString("CHANNEL_SIGNATURE", signature);
						editor.commit();
						Command.localUserData = new UserData();
						Command.localUserData.setUid(uid);
						Command.localUserData.setNick(nick);
						Command.localUserData.setAvatar(avatar);
						Command.localUserData.setSignature(signature);
						// 设置定位是否开启
						Command.localUserData.setShareGPS(PrivacySettingUtils.isLocationUpdate());
						Command.localUserData.setSex(Integer.parseInt(sex));
						Command.localUserData.setAge(Integer.parseInt(age));
						// 存贮用户类型
						Command.localUserData.setUser_type(SharedPreferencesUtil.getString("USER_TYPE"));
						// 保存用户vip类型
						Command.localUserData.setVip_type(SharedPreferencesUtil.getString("VIP_TYPE"));
                        reSetAllView();
                        connect();
					} else
					{
						ToastUtil.makeText(this, "用户或频道信息错误", Toast.LENGTH_SHORT).show();
						finish();
					}

				} else
				{
					ToastUtil.makeText(this, "用户或频道信息错误", Toast.LENGTH_SHORT).show();
					finish();
				}
			} else
			{
				ToastUtil.makeText(this, "用户或频道信息错误", Toast.LENGTH_SHORT).show();
				finish();
			}
		} else
		{
			// Reattach path: the connection is already up, so the callback is taken over and the
			// UI is restored from TalkOP's play, record and seat state.
			inRoom = true;
			channelId = TalkOP.getInstance(this).getRoomData().getRoomId();
			talkOP = TalkOP.getInstance(this);
			talkOP.setCallBack(callBack);
			changeUI(TalkOP.getInstance(this).getRoomData());
			layout_play.setEnabled(true);
			layout_speak.setEnabled(true);
			changePlayUi(talkOP.isPlay());
			changeMsgGift();
			if (talkOP.isRecord())
			{
				changeSpeakUi(true);
			} else if (talkOP.getSpeakId() >= 0)
			{
				changeSpeakUi(false);
				// Disables the speak button when the seat TalkOP marks as the local user's really
				// holds the local user and that seat is muted.
				if (talkOP.getSpeakId() < (talkOP.getRoomData().getSpeakers().length) && talkOP.getRoomData().getSpeakers()[talkOP.getSpeakId()] != null
						&& talkOP.getRoomData().getSpeakers()[talkOP.getSpeakId()].getUserData() != null && talkOP.getRoomData().getSpeakers()[talkOP.getSpeakId()].getUserData().getUid() == Command.localUserData.getUid() && talkOP.getRoomData().getSpeakers()[talkOP.getSpeakId()].isBanSpeak())
				{
					layout_speak.setEnabled(false);
				}
			}

            updateTopicAndGg();
		}
	}

	private void changeMsgGift()
	{
		handler.sendEmptyMessage(22);// 改变用户的礼物列表
	}

	/**
	 * Puts every control back to its pre-join state: topics and banner hidden, microphone shown
	 * off, playback shown on, bottom menu closed and gift icons gone.
	 */
	private void reSetAllView() {
		ll_talk_content.setVisibility(View.INVISIBLE);
		changeSpeakUi(false);
		changePlayUi(true);
		id_vertical_advertisement_animator_father_ll.setVisibility(View.INVISIBLE);
		resetBottomView();
		if (this.iv_gift != null) {
			for (ImageView imageView : this.iv_gift) {
				if (imageView != null) {
					imageView.setVisibility(View.GONE);
				}
			}
		}
	}

	private void resetBottomView() {
		if (bv != null)
		{
			bv.dismissBottomView();
		}
	}

	/**
	 * Called on every onCreate. The display options make the default seat avatar serve as
	 * placeholder, empty-URI image and failure image, and cache avatars in memory and on disk.
	 */
	public void initImageLoader()
	{
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new Md5FileNameGenerator()).discCacheFileCount(60).build();
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.channel_talk_seat_person_default).showImageForEmptyUri(R.drawable.channel_talk_seat_person_default).showImageOnFail(R.drawable.channel_talk_seat_person_default).cacheInMemory(true).cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(0)).build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * The callback is attached before connect so the join result reaches this screen. The call
	 * waits 1 s after the loading dialog is posted; onStop's removeCallbacksAndMessages also drops
	 * this runnable if it is still pending.
	 */
	private void connect()
	{
		showDialog("正在进入频道...");
		handler.postDelayed(new Runnable()
		{

			@Override
			public void run()
			{
				talkOP = TalkOP.getInstance(TalkActivity.this);
				talkOP.setCallBack(callBack);
				talkOP.connect(channelId, channelPassword, notNeedPass, isPass);
			}
		}, 1000);
	}

	private String roomName;

	public static final String SAVE_ROOM_NAME = "room_name";
	boolean isDan = true;

	/**
	 * Binds all views and listeners. The play and speak buttons stay disabled until the join
	 * succeeds or initData reattaches.
	 */
	private void initView()
	{
		layout_more = (LinearLayout) findViewById(R.id.layout_more);

		iv_room_name_below= (ImageView) findViewById(R.id.iv_room_name_icon);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_menu = (ImageView) findViewById(R.id.iv_menu_channel);
		tv_manage = (TextView) findViewById(R.id.tv_manage);
		id_gz_tv = (TextView) findViewById(R.id.id_gz_tv);;
		layout_play = (LinearLayout) findViewById(R.id.layout_play);;
		tv_play = (TextView) findViewById(R.id.tv_play);

		tv_master_title = (ImageView)findViewById(R.id.tv_master_title);

		iv_play = (ImageView) findViewById(R.id.iv_play);;
		layout_speak = (LinearLayout) findViewById(R.id.layout_speak);
		setBannedState(View.GONE);

		tv_speak = (TextView) findViewById(R.id.tv_speak);
		id_notify_rl = findViewById(R.id.id_notify_rl);
		iv_speak = (ImageView) findViewById(R.id.iv_speak);
		iv_talk[0] = (ImageView) findViewById(R.id.iv_talk_0);;
		iv_talk[1] = (ImageView) findViewById(R.id.iv_talk_1);;
		iv_talk[2] = (ImageView) findViewById(R.id.iv_talk_2);;
		iv_talk[3] = (ImageView) findViewById(R.id.iv_talk_3);;
		iv_talk_no_speak[0] = (ImageView) findViewById(R.id.iv_talk_0_no_speak);
		iv_talk_no_speak[1] = (ImageView) findViewById(R.id.iv_talk_1_no_speak);
		iv_talk_no_speak[2] = (ImageView) findViewById(R.id.iv_talk_2_no_speak);
		iv_talk_no_speak[3] = (ImageView) findViewById(R.id.iv_talk_3_no_speak);
		iv_gift[0] = (ImageView) findViewById(R.id.iv_talk_0_gift);
		iv_gift[1] = (ImageView) findViewById(R.id.iv_talk_1_gift);
		iv_gift[2] = (ImageView) findViewById(R.id.iv_talk_2_gift);
		iv_gift[3] = (ImageView) findViewById(R.id.iv_talk_3_gift);
		iv_talk_ripple[0][0] = (ImageView) findViewById(R.id.iv_talk_ripple_01);
		iv_talk_ripple[0][1] = (ImageView) findViewById(R.id.iv_talk_ripple_02);
		iv_talk_ripple[0][2] = (ImageView) findViewById(R.id.iv_talk_ripple_03);
		iv_talk_ripple[1][0] = (ImageView) findViewById(R.id.iv_talk_ripple_11);
		iv_talk_ripple[1][1] = (ImageView) findViewById(R.id.iv_talk_ripple_12);
		iv_talk_ripple[1][2] = (ImageView) findViewById(R.id.iv_talk_ripple_13);
		iv_talk_ripple[2][0] = (ImageView) findViewById(R.id.iv_talk_ripple_21);
		iv_talk_ripple[2][1] = (ImageView) findViewById(R.id.iv_talk_ripple_22);
		iv_talk_ripple[2][2] = (ImageView) findViewById(R.id.iv_talk_ripple_23);
		iv_talk_ripple[3][0] = (ImageView) findViewById(R.id.iv_talk_ripple_31);
		iv_talk_ripple[3][1] = (ImageView) findViewById(R.id.iv_talk_ripple_32);
		iv_talk_ripple[3][2] = (ImageView) findViewById(R.id.iv_talk_ripple_33);
		tv_talk_nick[0] = (TextView) findViewById(R.id.tv_talk_0);
		tv_talk_nick[1] = (TextView) findViewById(R.id.tv_talk_1);
		tv_talk_nick[2] = (TextView) findViewById(R.id.tv_talk_2);
		tv_talk_nick[3] = (TextView) findViewById(R.id.tv_talk_3);
		iv_talk_nick[0] = (ImageView) findViewById(R.id.iv_talk_nick_0);
		iv_talk_nick[1] = (ImageView) findViewById(R.id.iv_talk_nick_1);
		iv_talk_nick[2] = (ImageView) findViewById(R.id.iv_talk_nick_2);
		iv_talk_nick[3] = (ImageView) findViewById(R.id.iv_talk_nick_3);;
		// Seat 0 reuses the host title image as its service badge, so badge updates for seat 0 and
		// setMasterImageViewVisible act on the same view.
		id_panda_service[0] = tv_master_title;
		id_panda_service[1] = (ImageView) findViewById(R.id.id_panda_service_01);;
		id_panda_service[2] = (ImageView) findViewById(R.id.id_panda_service_02);;
		id_panda_service[3] = (ImageView) findViewById(R.id.id_panda_service_03);;

		id_vip_view[0] = (ImageView) findViewById(R.id.id_vip_view_00);;
		id_vip_view[1] = (ImageView) findViewById(R.id.id_vip_view_01);;
		id_vip_view[2] = (ImageView) findViewById(R.id.id_vip_view_02);;
		id_vip_view[3] = (ImageView) findViewById(R.id.id_vip_view_03);;

		id_video_live_view[0] = findViewById(R.id.id_video_live_view_00);;
		id_video_live_view[1] = findViewById(R.id.id_video_live_view_01);;
		id_video_live_view[2] = findViewById(R.id.id_video_live_view_02);;
		id_video_live_view[3] = findViewById(R.id.id_video_live_view_03);;

		layout_title = (LinearLayout) findViewById(R.id.layout_title);;
		ll_talk_content = (LinearLayout) findViewById(R.id.ll_talk_content);
		tv_room_name = (TextView) findViewById(R.id.tv_room_name);;
		tv_room_num = (TextView) findViewById(R.id.tv_room_num);
		tv_room_join_exit_layout = (LinearLayout) findViewById(R.id.tv_room_join_exit_layout);
		tv_room_join_exit_name = (TextView) findViewById(R.id.tv_room_join_exit_name);
        room_join_exit_iv = findViewById(R.id.room_join_exit_iv);
		tv_room_join_exit_action = (TextView) findViewById(R.id.tv_room_join_exit_action);
		bt_talk_tool = findViewById(R.id.bt_talk_tool);
		layout_share = findViewById(R.id.layout_share);;
		ll_topic_title = (LinearLayout) findViewById(R.id.ll_topic_title);
		rl_network = (RelativeLayout) findViewById(R.id.rl_network);
		iv_network = (ImageView) findViewById(R.id.iv_network);

		// 弹幕点击View
		id_barrage_rl = findViewById(R.id.id_barrage_rl);
		// 弹幕开关view
		id_barrage_view = findViewById(R.id.id_barrage_view);
		// 键盘
		id_input_view = findViewById(R.id.id_input_view);
		// 取消
		id_cancle_ll = findViewById(R.id.id_cancle_ll);
		// 键盘输入框
		id_input_et = (EditText) findViewById(R.id.id_input_et);
		/** 更多 拍照 等 */
		more_grid_view = (GridView) findViewById(R.id.more_grid_view);
		// 发送
		id_send_tv = (TextView) findViewById(R.id.id_send_tv);
		// 右侧箭头动画视图
		ic_right_iv = findViewById(R.id.ic_right_iv);
		// 动画布局
		contextView = (RelativeLayout) findViewById(R.id.rl_anim);
		//弹幕点击
		id_barrage_rl.setOnClickListener(this);
		// 发送监听
		id_send_tv.setOnClickListener(this);
		// 键盘下拉监听
		id_cancle_ll.setOnClickListener(this);
		// 广告 或 置顶消息view
		id_vertical_advertisement_animator_father_ll = (LinearLayout)findViewById(R.id.id_vertical_advertisement_animator_father_ll);
		id_vertical_advertisement_animator_father_ll.setOnClickListener(this);

		//频道历史消息
		lv_zhibolistivew = (ListView) findViewById(R.id.lv_zhibolistivew);

		// Colours the send button by whether the trimmed text is empty, and opens the user picker
		// when a single '@' is typed.
		id_input_et.addTextChangedListener(new TextWatcher() {
			private boolean spaceTyped = false;
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				int len = 0;
				if (s != null && !TextUtils.isEmpty(s.toString().trim())) {
					len = s.length();
				}
				if (len > 0) {
					id_send_tv.setBackgroundResource(R.drawable.button_noborder_selector);
				} else {
					id_send_tv.setBackgroundResource(R.drawable.offline_cancle_selector);
				}
				// The character ranges are '0'-'9', 'A'-'Z' and 'a'-'z'. An '@' typed after a
				// letter or digit, such as in "abc@", is left as plain text; one at the start or
				// after a space, as in "hi @", is deleted and the picker opens with request code
				// 1. onActivityResult then inserts the chosen user through USER_CLICK_OK.
				if(count == 1 && s.charAt(start) == '@'){
					// @前面不是字母或数字时才打开用户选择
					if (s.length() == 1 || start == 0 || (!(s.charAt(start - 1) > '/' && s.charAt(start - 1) < ':')
							&& !(s.charAt(start - 1) > '@' && s.charAt(start - 1) < '[')
							&& !(s.charAt(start - 1) > '`' && s.charAt(start - 1) < '{'))) {
						ChatListInputMentionHelper.deleteAiTe(id_input_et, s);//删除这个@
						KeyBoardUtils.closeKeybord(id_input_et,context);
						Intent intent = new Intent(context, UserListActivity.class);
						startActivityForResult(intent, 1);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
				if (s.length() > start) {
					spaceTyped = s.charAt(start) == ' ';
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Every edit is handed to the mention helper.
				ChatListInputMentionHelper.deleteSpanableString(editable);

			}
		});

		id_input_et.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Clicking the field lets the mention helper adjust the cursor position.
				ChatListInputMentionHelper.setSelectionPosition(id_input_et);
			}
		});


		ic_right_iv.setOnClickListener(this);

		iv_back.setOnClickListener(this);
		iv_menu.setOnClickListener(this);
		id_gz_tv.setOnClickListener(this);
		tv_manage.setOnClickListener(this);
		iv_talk[0].setOnClickListener(this);
		iv_talk[1].setOnClickListener(this);
		iv_talk[2].setOnClickListener(this);
		iv_talk[3].setOnClickListener(this);

		layout_play.setOnClickListener(this);
		layout_speak.setOnClickListener(this);

		layout_more.setOnClickListener(this);

		layout_play.setEnabled(false);
		layout_speak.setEnabled(false);

		layout_title.setOnClickListener(this);
		bt_talk_tool.setOnClickListener(this);

		layout_share.setOnClickListener(this);

		// The three ring animations are built once and shared by all seats; showWaveAnimation
		// starts them staggered on each seat's rings.
		aniSet1 = getNewAnimationSet();
		aniSet2 = getNewAnimationSet();
		aniSet3 = getNewAnimationSet();

	}

    private static final String OTHER_CHANNEL_LIST = "otherChannleList";
    List<OtherChannelEntity.OtherEntity> list;
    private OtherChannelEntity mOtherChannelEntity;

    /**
     * The JSON is the cached channel list; an empty string leaves list null, and that null is what
     * the move-to-channel dialog receives.
     */
    private void getData(String json) {
        if (!TextUtils.isEmpty(json)) {
            parseData(json);
        }

    }

    private void parseData(String json) {
        mOtherChannelEntity = JSONObject.parseObject(json, OtherChannelEntity.class);
        list = mOtherChannelEntity.getList();
    }

	/**
	 * @param speakSeatId
	 * @param menus
	 *            显示pop
	 */
	private void initBottomView(int speakSeatId, ArrayList<DialogEntity> menus)
	{
		this.speakSeatId = speakSeatId;
		this.menus.clear();
		if (menus != null)
		{
			this.menus.addAll(menus);
		}
		if (this.menus == null || this.menus.size() <= 0)
		{
			return;
		}
		if (bv == null)
		{
			bottomViewHelper = new BottomViewHelper();
			bv = bottomViewHelper.getBottomViewPopWindow(this, this.menus, this);
		} else
		{
			bv.show(true);
		}
	}

	/**
	 * Join/leave banner: it slides up 50 px and fades in over 500 ms, and animaOut starts 1500 ms
	 * after the start. It therefore stays fully visible from 500 to 1500 ms and is gone by 2000
	 * ms.
	 */
	@SuppressLint("NewApi")
	private void animaIn()
	{
		AnimatorSet s2 = new AnimatorSet();
		s2.playTogether(ObjectAnimator.ofFloat(tv_room_join_exit_layout, "translationY", new float[] { 50.0F, 0.0F }), ObjectAnimator.ofFloat(tv_room_join_exit_layout, "alpha", new float[] { 0.0F, 1.0F }));
		s2.setDuration(500);
		s2.start();
		handler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				animaOut();
			}
		}, 1500);
	}

	@SuppressLint("NewApi")
	private void animaOut()
	{
		AnimatorSet s2 = new AnimatorSet();
		s2.playTogether(ObjectAnimator.ofFloat(tv_room_join_exit_layout, "translationY", new float[] { 0.0F, -50.0F }), ObjectAnimator.ofFloat(tv_room_join_exit_layout, "alpha", new float[] { 1.0F, 0.0F }));
		s2.setDuration(500);
		s2.start();
	}

	/**
	 * TalkOP reports room events here. Each method either posts a handler code or uses
	 * runOnUiThread or handler.post, so none of them touches views directly.
	 */
	private TalkOP.TalkCallBack callBack = new TalkOP.TalkCallBack()
	{

		@Override
		public void onUserChange(RoomData roomData)
		{
			changeUI(roomData);
		}

		@Override
		public void onRequestTalkSuc(SpeakSeat speakSeat)
		{
			// 请求发言成功
			selfSpeakSeat = selfSpeakSeat;
			// Shows and enables the speak button once the local user holds a seat, and then
			// redraws that seat through code 5.
			handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					setBannedState(View.VISIBLE);
					layout_speak.setEnabled(true);

				}
			});
			changeSpeakUi(true);
			changeSpeakSeatUI(true, speakSeat);
		}

		@Override
		public void onDownTalkSuc(int speakSeatId)
		{
			Message msg = new Message();
			msg.what = 6;
			msg.obj = speakSeatId;
			handler.sendMessage(msg);
		}

		@Override
		public void onRequestTalkFail(String msg)
		{
			// 请求发言失败
			showToast(msg);
		}

		@Override
		public void onJoinRoomSuc(RoomData roomData)
		{
			// 加入房间成功
			handler.sendEmptyMessage(10);
		}

		// On a failed join, the screen closes at once and the room is left on a separate thread.
		// The callback is cleared before finish(), so later events are ignored.
		@Override
		public void onJoinRoomFaild(String msg)
		{
			// 加入房间失败
			inRoom = false;
			dismissDialog();
			showToast(msg);
			talkOP.setCallBack(null);
			finish();
			new Thread()
			{
				@Override
				public void run()
				{
					if (talkOP != null)
					{
						talkOP.exitRoom();
					}
				}
			}.start();
		}

		@Override
		public void onGetRoomUsersSuc(List<UserData> userDatas)
		{
			// 获得房间内人员列表成功

		}

		@Override
		public void onGetRoomUsersFaild(String msg)
		{
			// 获得房间内人员列表失败
		}

		@Override
		public void onConnectSuc()
		{
		}

		// Shows the no-network area and starts the frame animation loaded as its background; join
		// success (code 10) hides the area and stops the animation.
		@Override
		public void onConnectFaild()
		{
			inRoom = false;
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					// 尝试重连失败
					changeSpeakUi(false);
					rl_network.setVisibility(View.VISIBLE);
					iv_network.setBackgroundResource(R.drawable.animation_list_no_network);
					animation_iv = (AnimationDrawable) iv_network.getBackground();
					if (!animation_iv.isRunning())
					{
						animation_iv.start();
					}
				}
			});
		}

		@Override
		public void onNotifySbJoinRoom(UserData userData)
		{
			// 有人加入房间
			changeForJoinUI(true, userData);
		}

		@Override
		public void onNotifySbExitRoom(UserData userData)
		{
			// 有人离开房间
			changeForJoinUI(false, userData);
		}

		@Override
		public void onNotifySbTakeSeat(SpeakSeat speakSeat)
		{
			// 有人上麦
			changeSpeakSeatUI(true, speakSeat);
		}

		@Override
		public void onNotifySbLeaveSeat(SpeakSeat speakSeat)
		{
			// 有人下麦
			changeSpeakSeatUI(false, speakSeat);
		}

		@Override
		public void onBanSpeakSuc(SpeakSeat speakSeat)
		{
			// 禁言成功
			changeBanSpeakUI(speakSeat);
		}

		@Override
		public void onBanSpeakFaild(String msg)
		{
			showToast(msg);
		}

		@Override
		public void onKickOutUserSuc(UserData userData)
		{
			if (userData != null)
			{
				showToast("踢出" + userData.getNick() + "成功");
			}
			// 踢出房间 成功
		}

		@Override
		public void onKickOutUserFaild(String msg)
		{
			showToast(msg);
			// 踢出房间 失败
		}

		@Override
		public void onSetLeaveSeatSuc(SpeakSeat speakSeat)
		{
			// 设置下麦 成功
			showToast("下麦成功");
		}

		@Override
		public void onSetLeaveSeatFaild(String msg)
		{
			showToast(msg);
			// 设置下麦 失败
		}

		@Override
		public void onBanSeatFaild(String msg)
		{
			showToast(msg); // 封麦 失败
		}

		@Override
		public void onBanSeatSuc(SpeakSeat speakSeat)
		{
			changeBanSeatUI(speakSeat); // 封麦 成功
		}

		@Override
		public void onNotifySetLeaveSeatOther(SpeakSeat speakSeat)
		{
			// 通知别的人被下麦
			if (speakSeat == null)
			{
				return;
			}
			if (speakSeat.getUserData() == null)
			{
				return;
			}
			showToast(speakSeat.getUserData().getNick() + "被下麦");
		}

		@Override
		public void onNotifySetLeaveSeat(String msg)
		{
			// 通知自己被下麦
			showToast(msg);
		}

		@Override
		public void onNotifyKickOutOther(UserData userData)
		{
			// 通知有人被踢 出房间
			showToast(userData.getNick() + "被踢出频道");
		}

		@Override
		public void onNotifyKickOut(String msg)
		{
			// 通知自己被踢 出房间
			showToast(msg);
			finish();
		}

		@Override
		public void onNotifyBanSpeakOther(SpeakSeat speakSeat)
		{
			// 别人被禁言的消息
			changeBanSpeakUI(speakSeat);
		}

		// The local user was muted. The mark goes on the seat TalkOP reports as the user's own;
		// banSpeak ignores an id outside 0-3.
		@Override
		public void onNotifyBanSpeak(String msg)
		{
			// 通知自己被禁言 //限制发言
			showToast(msg);
			int id = talkOP.getSpeakId();
			banSpeak(id);
		}

		@Override
		public void onNotifyBanSeat(SpeakSeat speakSeat)
		{
			// 通知 上麦 被封麦位
			changeBanSeatUI(speakSeat);
		}

		@Override
		public void onRelieveBanSpeakFaild(String msg)
		{
			// 解除禁言 失败
			showToast(msg);
		}

		@Override
		public void onRelieveBanSpeakSuc(SpeakSeat speakSeat)
		{
			// 解除禁言 成功
			showToast("解除禁言成功");
			changeBanSpeakUI(speakSeat);
		}

		@Override
		public void onRelieveBanSeatFaild(String msg)
		{
			// 解除封麦 失败
			showToast(msg);
		}

		@Override
		public void onRelieveBanSeatSuc(SpeakSeat speakSeat)
		{
			// 解除封麦 成功
			showToast("解除禁封麦成功");
			changeBanSeatUI(speakSeat);
		}

		// Redraws the seat's muted mark, and also re-enables the speak button when the unmuted
		// seat belongs to the local user.
		@Override
		public void onNotifyRelieveBanSpeak(SpeakSeat speakSeat)
		{
			// 别人解除了禁言
			changeBanSpeakUI(speakSeat);

			relieveBanSpeak(speakSeat);
		}

		@Override
		public void onNotifyRelieveBanSeat(SpeakSeat speakSeat)
		{
			// 通知解除封麦
			changeBanSeatUI(speakSeat);
		}

		// The host closed the channel. The room is left on a separate thread, and the callback is
		// cleared before finish().
		@Override
		public void onNotifyFinish(String msg)
		{
			// 主持人设置解散房间，通知其它人
			new Thread()
			{
				@Override
				public void run()
				{
					if (talkOP != null)
					{
						talkOP.exitRoom();
					}
				}
			}.start();
			showToast(msg);
			talkOP.setCallBack(null);

			finish();
		}

		@Override
		public void changeNick(int speakSeatId)
		{

			Message msgMessage = new Message();
			msgMessage.what = 11;
			msgMessage.obj = speakSeatId;
			handler.sendMessage(msgMessage);
		}

		@Override
		public void onNotifyRequestTalk(int seatId)
		{
			// 通知请求上麦
			Message msgMessage = new Message();
			msgMessage.what = 12;
			msgMessage.obj = seatId;
			handler.sendMessage(msgMessage);
		}

		@Override
		public void onNotifyRefreshTopic(int channelId)
		{
			// 通知刷新话题
			updateTopicAndGg();
		}

		@Override
		public void onNotifyRefreshTalking(int seatId, boolean isTalking)
		{
			changgeSeatTalking(seatId, isTalking);
		}

		@Override
		public void onNotifyHeadsetOn(final boolean isOn)
		{
			handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					if (isOn)
					{
						layout_play.setEnabled(false);
						changePlayUi(false);
					} else
					{
						layout_play.setEnabled(true);
						if (talkOP.isPlay())
						{
							changePlayUi(true);
						}
					}
				}
			});
		}

		@Override
		public void onNotifyChannelMessage(final ChannelMessageInfo channelMessageInfo) {
			// Waits 1 s, then adds the message to the floating display only when its type is 0 or
			// 7 and its text is not empty.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (channelMessageInfo != null
							&& (channelMessageInfo.getType() == 0 || channelMessageInfo.getType() == 7)
							&& !TextUtils.isEmpty(channelMessageInfo.getMessage()))
					{
						// 添加弹幕
						danmakuViewNew.addChannelMessageInfoToEnd(channelMessageInfo);
					}
				}
			}, 1000);
		}

		@Override
		public void onNotifyGiveGift(GiveGift giveGift) {

		}

		@Override
		public void onNotifyGiveGiftSuc(GiveGift giveGift) {

		}

		@Override
		public void onNotifyGiveGiftFailed(int give_uid, int type) {

		}

		@Override
		public void onNotifyIntegal(int integal)
		{
			handler.sendEmptyMessage(24);
		}

        @Override
        public void onNotifyToStopVideo() {

        }

        @Override
        public void onNotifyAwardGift(ReGiftData reGiftData) {

        }
    };

	/** 每圈轨迹上有3个波纹 */
	private AnimationSet aniSet1;
	private AnimationSet aniSet2;
	private AnimationSet aniSet3;

	/**
	 * Posts pageid=channelId to the top-topics endpoint. A state of 1 forwards the JSON to code
	 * 16; a state of 0 shows the returned text as a toast.
	 */
	private void getTopic()
	{
		String url = ZiGongConfig.TRAFFIC_BASE_OLG_MEASSGE + "/api/yypd/top_topics.php";
		BasicNameValuePair dywzpdxxPair = new BasicNameValuePair("pageid", channelId + "");
		List<BasicNameValuePair> list = new ArrayList<>();
		list.add(dywzpdxxPair);
		HttpPostAsync httpPostAsync = new HttpPostAsync(url, list);
		httpPostAsync.setDataStateListener(new HttpPostAsync.PostDataStateListener()
		{

			@Override
			public void state(int postres, String json)
			{
				switch (postres)
				{
				case 0:
					Log.d(TAG, "json数据0" + json);
					showToast(json);
					break;

				case 1:
					Log.d(TAG, "json数据1" + json);
					Message msgMessage = new Message();
					msgMessage.what = 16;
					msgMessage.obj = json;
					handler.sendMessage(msgMessage);
					break;

				}
			}

		});
		httpPostAsync.execute();
	}

	/**
	 * Builds one ripple ring: it scales 1.0 to 1.36 around its centre while fading 1.0 to 0.1 and
	 * repeats forever. The set's 1200 ms duration also applies to the alpha part, which has no
	 * duration of its own.
	 */
	private AnimationSet getNewAnimationSet()
	{
		AnimationSet as = new AnimationSet(true);
		ScaleAnimation sa = new ScaleAnimation(1.0f, 1.36f, 1.0f, 1.36f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		sa.setDuration(ANIMATIONEACHOFFSET * 3);
		sa.setRepeatCount(-1);
		AlphaAnimation aniAlp = new AlphaAnimation(1.0f, 0.1f);
		aniAlp.setRepeatCount(-1);
		as.setDuration(ANIMATIONEACHOFFSET * 3);
		as.addAnimation(sa);
		as.addAnimation(aniAlp);
		return as;
	}

	/**
	 * @param seatIndex
	 *            显示说话或者唱歌 波纹效果
	 */
	private void showWaveAnimation(final int seatIndex)
	{
		if (seatIndex < 0 || seatIndex >= iv_talk_ripple.length)
		{
			return;
		}
		iv_talk_ripple_show[seatIndex] = 1;
		iv_talk_ripple[seatIndex][0].startAnimation(aniSet1);
		handler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				if (iv_talk_ripple_show[seatIndex] != 1)
				{
					return;
				}
				iv_talk_ripple[seatIndex][1].startAnimation(aniSet2);
			}
		}, ANIMATIONEACHOFFSET);
		handler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				if (iv_talk_ripple_show[seatIndex] != 1)
				{
					return;
				}
				iv_talk_ripple[seatIndex][2].startAnimation(aniSet3);
			}
		}, ANIMATIONEACHOFFSET * 2);
	}

	/**
	 * @param seatIndex
	 *            停止说话 或者 唱歌 时波纹效果
	 */
	private void cancalWaveAnimation(final int seatIndex)
	{
		if (seatIndex < 0 || seatIndex >= iv_talk_ripple.length)
		{
			return;
		}
		iv_talk_ripple_show[seatIndex] = 0;
		stopWaveAnimation(iv_talk_ripple[seatIndex][0], 0);
		stopWaveAnimation(iv_talk_ripple[seatIndex][1], 0);
		stopWaveAnimation(iv_talk_ripple[seatIndex][2], 0);
	}

	/**
	 * If clearAnimation throws, it retries every 100 ms, up to five attempts (index 0 to 4).
	 */
	private void stopWaveAnimation(final ImageView imageView, final int index)
	{
		if (index < 5)
		{
			try
			{
				imageView.clearAnimation();
			} catch (Exception e)
			{
				handler.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						stopWaveAnimation(imageView, index + 1);
					}
				}, 100);
			}
		}
	}

	private Timer mTimer;

	/**
	 * Cancels and purges the keyboard timer from onResume; errors are only printed.
	 */
	private void closeTimer()
	{
		try
		{
			if (mTimer != null)
			{
				mTimer.cancel();
				mTimer.purge();
				mTimer = null;
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private DywzpdxxMsg dywzpdxxMsg;

	private void updateTopicAndGg()
	{
		getTopic();
	}

	private void setRoomJoinExitName(String nick)
	{
		tv_room_join_exit_name.setText(nick);
        room_join_exit_iv.setVisibility(View.VISIBLE);
	}

	/**
	 * Hosts and service users see the tool button. Everyone else loses the tool, applicant notice
	 * and manage views, and the online-person flag is stored for the chat list to read.
	 */
	private void setMasterOrServiceViewData(RoomData roomData)
	{
		if(isMasterOrService(roomData)){
			/*主持人------客服显示按钮，其他时候都隐藏*/
			bt_talk_tool.setVisibility(View.VISIBLE);
			isHideOnlinePerson=false;
			SharedPreferencesUtil.saveBoolean(SHOW_ONLINE_PERSON,isHideOnlinePerson);
		}else{
			isHideOnlinePerson=true;
			SharedPreferencesUtil.saveBoolean(SHOW_ONLINE_PERSON,isHideOnlinePerson);
			bt_talk_tool.setVisibility(View.GONE);
			id_notify_rl.setVisibility(View.GONE);
			tv_manage.setVisibility(View.GONE);
		}
	}

	/**
	 * Host membership is read from TalkOP's current room data, service membership from the
	 * roomData argument; either one is enough.
	 */
	private boolean isMasterOrService(RoomData roomData) {
		return (talkOP.getRoomData().getMaster() != null && talkOP.getRoomData().getMaster().contains(Command.localUserData.getUid())
                || (roomData.getServiceUsers() != null && roomData.getServiceUsers().contains(Command.localUserData.getUid())));
	}

	/**
	 * Shows the topic banner only when state equals "true" and the data list is not empty. Each
	 * item becomes a GGList that the vertical animator cycles through, and the list is kept in
	 * mGGLists so onStart can restart the animation.
	 */
	private void setTopicView(final DywzpdxxMsg dywzpdxxMsg)
	{
		if (dywzpdxxMsg != null && dywzpdxxMsg.getState().equals("true") && dywzpdxxMsg.getData() != null && dywzpdxxMsg.getData().size() > 0)
		{
			ll_talk_content.setVisibility(View.VISIBLE);
			ll_topic_title.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{

					// Adds the channel id with the correct separator: "x" becomes "x?pageid=5",
					// and "x?a=1" becomes "x?a=1&pageid=5".
					String newUrl = "";
					if (!dywzpdxxMsg.getWap_url_more().contains("?"))
					{
						newUrl = dywzpdxxMsg.getWap_url_more() + "?pageid=" + channelId;
					} else
					{
						newUrl = dywzpdxxMsg.getWap_url_more() + "&pageid=" + channelId;
					}
					BaseWebViewUtils.startCommonBaseWebViewActivity(context, newUrl);
				}
			});
			ArrayList<GGList> gglists = new ArrayList<>();
			ArrayList<DywzpdxxMsg.DataBean> data = dywzpdxxMsg.getData();
			for(DywzpdxxMsg.DataBean dataBean : data){
				GGList ggList = new GGList();
				ggList.setCreate_ts(dataBean.getCreate_ts());
				ggList.setContent(dataBean.getContent());
				ggList.setImg_url(dataBean.getPic());
				ggList.setTitle(dataBean.getTitle());
				ggList.setHt_id(dataBean.getPage_widgetid());
				ggList.setWap_link(dataBean.getWap_url());
				ggList.setMoveType(dataBean.getType());
				gglists.add(ggList);
			}
			mGGLists = gglists;
			/*开始动画显示*/
			if(mHeaderAdvertisementVerticalAnimatorHelper != null){
				mHeaderAdvertisementVerticalAnimatorHelper.startAnimator(context,Command.localUserData.getUid(),
						id_vertical_advertisement_animator_father_ll,gglists);
			}

		} else
		{
			if(mHeaderAdvertisementVerticalAnimatorHelper != null){
				mHeaderAdvertisementVerticalAnimatorHelper.hideFatherView(id_vertical_advertisement_animator_father_ll);
				mHeaderAdvertisementVerticalAnimatorHelper.stopAnimator();
			}
			ll_talk_content.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Hides the speak button and clears queued floating messages before TalkOP reconnects, so
	 * nothing from the old session lingers.
	 */
	private void refreshChannel() {
		setBannedState(View.GONE);
		danmakuViewNew.cleanDeque();
		showDialog("正在频道刷新...");
		talkOP.refreshConnect();
	}

	/**
	 * True only when vip_type parses to an integer above 0. "2" is VIP, while "0", null and
	 * non-numeric text are not, because the parse exception is caught.
	 */
	private boolean isVipUser(UserData joinData)
	{
		if (joinData != null)
		{
			String vp = joinData.getVip_type();
			try
			{
				int vipType = Integer.parseInt(vp);
				if (vipType > 0)
				{
					return true;
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return false;
	}
    private ArrayList<GGList> mGGLists = new ArrayList<>();

    /**
     * id is a seat index. On confirm, the channel chosen in
     * SelectOtherChannalDialog.NORMAL_CHANNEL is read; the seat's current user is moved there only
     * if the seat is still occupied and the channel id is not empty.
     */
    private void showOtherChannelDialog(final int id)
    {
        CommonDialogShowContentEntity cEntity = new CommonDialogShowContentEntity();
		cEntity.setTitleStr("选择频道");
		cEntity.setCommonMoreContentStr(null);
		cEntity.setContentStr(null);
		cEntity.setCheckBoxContentStr(null);
		SelectOtherChannalDialog dialog = new SelectOtherChannalDialog(context, cEntity, new AbsCommonDialog.AbsCommonDialogClick() {
            @Override
            public void confirmClick() {
                OtherChannelEntity.OtherEntity entity = SelectOtherChannalDialog.NORMAL_CHANNEL;

                if (talkOP.getRoomData() == null) {
					ToastUtil.makeText(context, context.getResources().getString(R.string.app_network_error), Toast.LENGTH_SHORT).show();
                } else {
                    if ((talkOP.getRoomData().getSpeakers()[id].getUserData()) != null && !TextUtils.isEmpty(entity.getId())) {
                        int pdId = Integer.parseInt(entity.getId());
                        seatUserId = talkOP.getRoomData().getSpeakers()[id].getUserData().getUid();
                        TalkOP.getInstance(context).moveUserToOther(seatUserId, pdId);
                    } else {
						ToastUtil.makeText(context, "该用户已下麦!", Toast.LENGTH_SHORT).show();
                    }
                }

            }

            @Override
            public void cancelClick() {

            }
        }, list);
        dialog.show();
    }

	/**
	 * 设置一个位置item数据
	 * @param position
     */
	private void setItemCommonViewData(int position, SpeakSeat speakSeat) {
		//设置用户类型图标
		ChannalViewSetUtils.setTrafficIconAndBindDriverIconByUserType(iv_talk_nick[position],speakSeat == null ? null :speakSeat.getUserData());
		//设置 nick
		setNick(tv_talk_nick[position], speakSeat);

		//设置 客服 和 熊猫的回答 图片
		ChannalViewSetUtils.setPandaServiceOrMasterImageViewVisible(context,speakSeat == null ? null :speakSeat.getUserData(),
				id_panda_service[position],"TYPE_SHOW_BG_SOLID");

		/*设置Vip图片*/
		VipViewUtils.setVipViewType(id_vip_view[position],speakSeat != null && speakSeat.getUserData() != null ? speakSeat.getUserData().getVip_type() : null);
	}

	private void setNick(TextView textView,SpeakSeat speakSeat){
		String nick = "";
		if(speakSeat != null && speakSeat.getUserData() != null){
			nick = speakSeat.getUserData().getNick();
		}
		if(textView != null){
			textView.setText(nick);
		}
	}

	/**
	 * 设置主持人视图可见性
	 */
	private void setMasterImageViewVisible(int visible)
	{
		UserData masterUserData = null ;

		try{
			masterUserData = TalkOP.getInstance(context).getRoomData().getSpeakers()[0].getUserData();
		}catch(Exception e){

		}

		ChannalViewSetUtils.setPandaServiceOrMasterImageViewVisible(context,masterUserData,
				tv_master_title,"TYPE_SHOW_BG_SOLID");
	}

	/**
	 * Menu items are recognised by comparing their label with string resources, so a label change
	 * in resources changes the dispatch. Exit works anywhere; every other action requires inRoom
	 * and acts on speakSeatId.
	 */
	@Override
	public void onCallItemClick(int position)
	{
		bv.dismissBottomView();
		if (position >= menus.size())
		{
			return;
		}
		String s_menu = menus.get(position).getContent();
		if(s_menu.equals(getResources().getString(R.string.exit))){
			exitRoom();
		}else if(!inRoom){
			ToastUtil.makeText(this, "请检查网络！稍后重试", Toast.LENGTH_SHORT).show();
		}else if(s_menu.equals(getResources().getString(R.string.down_mic))){
			// 设置下麦
			talkOP.setLeaveSeat(speakSeatId);
		}else if(s_menu.equals(context.getResources().getString(R.string.join_other_channal))){
        }else if(s_menu.equals(getResources().getString(R.string.relieve_ban_seat))){
			talkOP.relieveBanSeat(speakSeatId);
		}else if(s_menu.equals(getResources().getString(R.string.ban_seat))){
			// 设置封麦
			talkOP.banSeat(speakSeatId);
		}else if(s_menu.equals(getResources().getString(R.string.string_guests_position))){
			// 设置嘉宾麦
			talkOP.setGuests(speakSeatId);
		}else if(s_menu.equals(getResources().getString(R.string.string_cancle_guests_position))){
			// 取消嘉宾麦
			talkOP.cancleSetGuests(speakSeatId);
		}else if(s_menu.equals(getResources().getString(R.string.go_out))){
			// 踢出频道
			showKickOutDialog(speakSeatId);
		}else if(s_menu.equals(getResources().getString(R.string.relieve_ban_speak))){
			// 解除禁言
			talkOP.relieveBanSpeak(speakSeatId);
		}else if(s_menu.equals(getResources().getString(R.string.ban_speak))){
			// 设置禁言
			talkOP.banSpeak(speakSeatId);
		}else if(s_menu.equals(getResources().getString(R.string.request_other_talk))){
			// 邀请别人上麦
			Intent intent = new Intent(this, RoomUserListActivity.class);
			intent.putExtra("isChoose", true);
			intent.putExtra("peakerId", speakSeatId);
			startActivityForResult(intent, 10);
		}else if(s_menu.equals(getResources().getString(R.string.complain))){
			// Reporting is blocked while the adapter's countdown after joining is above 0;
			// otherwise the report-reason menu (flag 7) opens.
			if(bottomViewHelper.getAdapter().getCountDown()>0){
				showToast("加入频道"+ Command.canPraiseTime+"s后才能举报");
			}else{
				showBottomPop(speakSeatId, 7);
			}
		}else if(s_menu.equals(getResources().getString(R.string.down_mic_self))){
			// 自己下麦
			talkOP.downTalk(speakSeatId);
		}else if(s_menu.equals(getResources().getString(R.string.take_seat))){
			// 请求上麦
			talkOP.masterRequestTalk(speakSeatId);
		} else if(s_menu.equals(getResources().getString(R.string.music))){
			//跳转到音乐列表
			Intent intent = new Intent(this,MusicListActivity.class);
			startActivity(intent);
		} else if (s_menu.equals(getResources().getString(R.string.input_barrage))) {
			//判断是否有头像和昵称
			NoNickOrHeadDialogUtil util = new NoNickOrHeadDialogUtil(context);
			boolean noHeadOrNick = util.judgeHeadAndNick();
			if (noHeadOrNick) {
				util.showDialog();
				util.setmOnClickChannleButtonListener(new NoNickOrHeadDialogUtil.OnClickChannleButtonListener() {
					@Override
					public void clickOK() {

					}

					@Override
					public void clickCancel() {
						Utils.startPersonInfoFragment(((Activity) context));
					}
				});
			}else {
				id_input_et.requestFocus();
				// 唤起键盘
				KeyBoardUtils.openKeybord(id_input_et, context);
				// 显示输入布局
				id_input_view.setVisibility(View.VISIBLE);
				id_barrage_view.setVisibility(View.GONE);
				// The last seat stops taking clicks while the input layout is open;
				// closeBottomView and hideInputView restore the listener.
				iv_talk[3].setOnClickListener(null);
			}
		}else if(s_menu.equals(getResources().getString(R.string.string_delete_image))){
			//删除主播单独修改的频道图片，
			String channalId = ""  +TalkOP.getInstance(TalkActivity.this).getChannelId();
			ImageViewPriviewUtils.isSetChannalImageByMaster(this, channalId, "", true, null);
		}else if(s_menu.equals(getResources().getString(R.string.string_update_image))){
			//修改主播单独修改的频道图片，
			Intent localIntent = new Intent(context, PhotoSelectorActivity.class);
			localIntent.putExtra("key_max", 1);
			localIntent.putExtra(PhotoSelectorActivity.RETURNDATA, false);
			localIntent.putExtra("btn_text", "发送");
			startActivityForResult(localIntent, 6);
		}else if(s_menu.equals(getResources().getString(R.string.refresh_channel))){
			refreshChannel();
		}else if(s_menu.equals(getResources().getString(R.string.cancel))){

		}
	}

	/**
	 * Clears the callback and closes the screen first, then leaves the room on a separate thread
	 * so the exit call does not block the UI.
	 */
	private void exitRoom()
	{
		talkOP.setCallBack(null);
		finish();
		new Thread()
		{
			@Override
			public void run()
			{
				if (talkOP != null)
				{
					talkOP.exitRoom();
				}
			}
		}.start();
	}

	/**
	 * The nick falls back to "用户" when the seat or its user cannot be read. Confirming kicks by
	 * seat id, not by uid, so the kick hits whoever is on that seat when the button is pressed.
	 */
	public void showKickOutDialog(final int speakId)
	{
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.kick_out_dialog);
		TextView tv_title_text = (TextView) window.findViewById(R.id.tv_title_text);
		TextView btn_ok = (TextView) window.findViewById(R.id.tv_ok);
		TextView btn_cancel = (TextView) window.findViewById(R.id.tv_cancel);
		String nick = "用户";
		try
		{
			nick = talkOP.getRoomData().getSpeakers()[speakId].getUserData().getNick();
		} catch (Exception e)
		{
			Log.e(TAG, e.toString());
		}
		tv_title_text.setText("你确定将" + nick + "踢出频道吗？\n被踢出后，10分钟内不得再次进入频道。");
		btn_ok.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				// 踢出人员
				talkOP.kickOutBySeatId(speakId);
				dialog.dismiss();
			}
		});

		btn_cancel.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				dialog.dismiss();
			}
		});
	}

	/**
	 * Safe to call from callbacks because it only posts code 1 to the handler.
	 */
	public void showDialog(String text)
	{
		Message message = new Message();
		message.what = 1;
		message.obj = text;
		handler.sendMessage(message);
	}

	public void dismissDialog()
	{
		// Delayed 100 ms; code 4 also removes any pending code 15.
		handler.sendEmptyMessageDelayed(4, 100);
	}

	public void showToast(String text)
	{
		Message message = new Message();
		message.what = 2;
		message.obj = text;
		handler.sendMessage(message);
	}

	//启动消息面板
	private void startChatListActivity() {

		Intent intent1 = new Intent(this, ChannelChatListActivity.class);
		intent1.putExtra("isShowOnlinePerson",isHideOnlinePerson);
		startActivity(intent1);
		KeyBoardUtils.closeKeybord(id_input_et,context);
	}

	/* 	隐藏输入框布局 */
	private void hideInputView() {
		if (id_input_view.getVisibility() == View.VISIBLE) {
			id_input_view.setVisibility(View.GONE);
			id_barrage_view.setVisibility(View.VISIBLE);
			iv_talk[3].setOnClickListener(this);
		}
	}

	/**
	 * Used by both the back button and the back key; it leaves the room the same way exitRoom
	 * does.
	 */
	private void jumpLastActivity() {
		exitRoom();
		finish();
		hideInputView();
	}

	@Override
	public void onClick(View v)
	{
		// Before joining, only back and the channel menu respond; all other clicks are ignored.
		if (!inRoom)
		{
			if(v.getId() == R.id.iv_back){
				jumpLastActivity();
			}else if (v.getId() == R.id.iv_menu_channel)
			{
				showBottomPop(-1, 0);
			}
		} else
		{
			if (v.getId() == R.id.iv_back)
			{
				jumpLastActivity();
			} else if (v.getId() == R.id.iv_menu_channel)
			{
				showBottomPop(-1, 0);
			} else if (v.getId() == R.id.layout_play)
			{
				// Disabled during the toggle to block repeated taps; the UI is flipped first, then
				// TalkOP's play state.
				layout_play.setEnabled(false);
				if (talkOP.isPlay())
				{
					/*设置听音乐状态，不能频繁的点*/
					changePlayUi(false);
					talkOP.setPlay(false);
				} else
				{
					changePlayUi(true);
					talkOP.setPlay(true);

				}
				layout_play.setEnabled(true);
			}else if (v.getId() == R.id.layout_more)
			{

				//启动频道详情页面
				startChatListActivity();

			} else if (v.getId() == R.id.layout_speak)
			{

				// If TalkOP is recording, this mutes; otherwise clickTakeSpeack returns false when
				// the local user has no seat, and a toast says so.
				layout_speak.setEnabled(false);
				if (talkOP.isRecord())
				{
					// 不允许发言

					talkOP.clickNoSpeack();
					changeSpeakUi(false);
				} else
				{
					// 允许发言

					if (talkOP.clickTakeSpeack())
					{
						changeSpeakUi(true);
					} else
					{
						showToast("你没在麦上");
					}
				}
				layout_speak.setEnabled(true);
			} else if (v.getId() == R.id.iv_talk_0)
			{
				judgeSeatHavePerson(0);
			} else if (v.getId() == R.id.iv_talk_1)
			{
				judgeSeatHavePerson(1);
			} else if (v.getId() == R.id.iv_talk_2)
			{
				judgeSeatHavePerson(2);
			} else if (v.getId() == R.id.iv_talk_3)
			{
				judgeSeatHavePerson(3);
			} else if (v.getId() == R.id.layout_share)
			{
			} else if (v.getId() == R.id.bt_talk_tool)
			{
				// 工具菜单
				showBottomPop(-1, 9);
			} else if (v.getId() == R.id.ll_talk_content)
			{
				// 干预跳转
				if (dywzpdxxMsg != null && dywzpdxxMsg.getData() != null)
				{
					GGList ggList = new GGList();
					// Each pass overwrites the same three fields, so after the loop they hold the
					// values of data item 2.
					for (int i = 0; i < 3; i++)
					{
						ggList.setHt_id(dywzpdxxMsg.getData().get(i).getPage_widgetid());
						ggList.setHt_type("1");
						ggList.setTitle(dywzpdxxMsg.getData().get(i).getTitle());
					}
					Utils.jumpActivity(this, Command.localUserData.getUid() + "", ggList);
				}
			} else if (v.getId() == R.id.id_barrage_rl) {
				//判断是否有头像和昵称
				NoNickOrHeadDialogUtil util = new NoNickOrHeadDialogUtil(context);
				boolean noHeadOrNick = util.judgeHeadAndNick();
				if (noHeadOrNick) {
					util.showDialog();
					util.setmOnClickChannleButtonListener(new NoNickOrHeadDialogUtil.OnClickChannleButtonListener() {
						@Override
						public void clickOK() {

						}

						@Override
						public void clickCancel() {
							Utils.startPersonInfoFragment(((Activity) context));
						}
					});
				}else {
					// 显示输入布局
					showInputLayout();
					id_input_et.requestFocus();
					// 唤起键盘
					KeyBoardUtils.openKeybord(id_input_et, context);
				}

			} else if (v.getId() == R.id.id_cancle_ll) {
				// 取消布局 键盘
				closeBottomView();
			}else if (v.getId() == R.id.id_send_tv) {
				// 发送
                String content = id_input_et.getText().toString().trim();
				long secondTime = System.currentTimeMillis();
				// Allows one send every 3000 ms. For a refusal, a gap under 1000 ms counts as
				// 1000. Examples: gap 1500 gives 3 - 1 = 2 seconds to wait, gap 2500 gives 1, gap
				// 300 gives 2.
				if((secondTime - firstTime) > 3000){
					if (!TextUtils.isEmpty(content)) {
						//内容不为空，本地显示弹幕
						showDanmaku(content);
						ChannelMessageInfo channelMessageInfo = createChannelMessageInfo(content);
						talkOP.sendChannelMessage(channelMessageInfo);
						id_input_et.getText().clear();
						EditTextUtils.forceGetFocus(id_input_et);
						firstTime = secondTime;
						// 主持人回到外面时候显示talk_tool
						if(isMasterOrService(talkOP.getRoomData())){
							bt_talk_tool.setVisibility(View.VISIBLE);
						}
					}else {
						ToastUtil.makeText(context,"请输入弹幕内容！",Toast.LENGTH_SHORT).show();
					}
				}else{
					long time = Math.abs((secondTime - firstTime<1000)?1000:secondTime-firstTime);
					ToastUtil.makeText(context,"发送弹幕消息过快，请" + (3 - time / 1000) + "秒后重试！",Toast.LENGTH_SHORT).show();
				}

			}else if (v.getId() == R.id.ic_right_iv) {
				//频道详情
				startChatListActivity();
			}
		}
	}

	@NonNull
	private ChannelMessageInfo createChannelMessageInfo(String content) {
		int roomId = TalkOP.getInstance(context).getRoomData().getRoomId();
		ChannelMessageInfo channelMessageInfo = new ChannelMessageInfo(roomId, 0, content);
		UserData userData = new UserData();
		String nick = SharedPreferencesUtil.getString("WEIBO_USERNAME");
		L.i(TAG,"--->>>nick:"+nick);
		userData.setNick(nick);
		channelMessageInfo.setUserData(userData);
		ArrayList<Integer> uids = ChatListInputMentionHelper.getMentionUids(id_input_et);
		if (uids != null && uids.size()>0) {
			L.i(TAG,"--->>>uids:"+uids.toString());
			channelMessageInfo.setMentionUsers(uids);
			channelMessageInfo.setIs_mention(1);
		}
		return channelMessageInfo;
	}

	private void closeBottomView() {
		id_input_view.setVisibility(View.GONE);
		id_barrage_view.setVisibility(View.VISIBLE);
		/* 点击弹幕 */
		iv_talk[3].setOnClickListener(TalkActivity.this);
		KeyBoardUtils.closeKeybord(id_input_et, context);
	}

	private void showInputLayout() {
		id_input_view.setVisibility(View.VISIBLE);
		more_grid_view.setVisibility(View.GONE);
		id_barrage_view.setVisibility(View.GONE);
		iv_talk[3].setOnClickListener(null);
	}

	/**
	 * A user without an avatar or nickname may still open the menu of an occupied seat, but an
	 * empty or missing seat shows the profile prompt instead. Users with a complete profile always
	 * go to requestTalkSeat.
	 */
	private void judgeSeatHavePerson(int seatId) {
		if (noHeadOrNick) {
			SpeakSeat seat = talkOP.getRoomData().getSpeakers()[seatId];
			if (seat != null) {
				if (seat.getUserData() != null) {
					requestTalkSeat(seatId);
				}else {
					show();
				}
			}else {
				show();
			}
		}else {
			requestTalkSeat(seatId);
		}
	}

	/**
	 * 弹幕发送消息
	 * @param msg
	 */
	private ChannelMessageInfo showDanmaku(String msg)
	{
        UserData ud = new UserData();
		ud.setAvatar(SharedPreferencesUtil.getString("WEIBO_HEADICON"));
		String vipType = SharedPreferencesUtil.getString("VIP_TYPE");
		String nick = SharedPreferencesUtil.getString("WEIBO_USERNAME");
		ud.setNick(nick);
		ud.setVip_type(vipType);
		ChannelMessageInfo channelMessageInfo = new ChannelMessageInfo();
		channelMessageInfo.setType(0);
		channelMessageInfo.setMessage(msg);
		channelMessageInfo.setUserData(ud);

		danmakuViewNew.addChannelMessageInfoToEnd(channelMessageInfo);
		return channelMessageInfo;
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Request codes: 6 is the channel photo picker, 10 is the pick-user-to-invite list, and
		// TALKPANDA_TALK_REQUEST_CODE handles a result of 2. The mention picker started with code
		// 1 is recognised by its result code USER_CLICK_OK whatever the request code.
		if (requestCode == 6 && resultCode == PhotoSelectorActivity.RESULT_PHOTO_SELECT)
		{
			selectPhotoResult(data);
		} else if (requestCode == 10)
		{
			// 请求其他人上麦
			if (resultCode == RESULT_OK)
			{
				if (data != null)
				{
					int choose_uid = data.getIntExtra("choose_uid", -1);
					int speakerId = data.getIntExtra("speakerId", -1);
					// Both extras default to -1, and the invitation goes out only when both are
					// present.
					if (choose_uid != -1 && speakerId != -1)
					{
						talkOP.requestOtherTalk(speakerId, choose_uid);
					}
				}
			}
		}else if(requestCode == Util.TALKPANDA_TALK_REQUEST_CODE) {
			//动态违规跳转处理
			if (resultCode == 2) {
				if (data != null) {
					JumpPublishTalkActivityUtil.jumpPublishTalkActivityToIllegal(data, context);
				}
			}
		}else if (resultCode == UserListActivity.USER_CLICK_OK){
			UserData info = ((UserData) data.getExtras().getSerializable("USER_DATA_CLICK_OK"));
			ChatListInputMentionHelper.editTextAddFriendBySelectUserData(id_input_et,info);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 更换频道图片
	 *
	 * @param intent
	 */
	private void selectPhotoResult(Intent intent)
	{
		// Only the first selected photo is used, because the loop breaks after one upload; an
		// empty or missing list shows "没有图片".
		List<PhotoModel> photoModels = (List<PhotoModel>) intent.getExtras().getSerializable("PHOTORESULT");
		if (photoModels != null && !photoModels.isEmpty())
		{
			for (PhotoModel photoModel : photoModels)
			{
				String url = photoModel.getOriginalPath();
				//更改频道的图片
				String channalId = ""  +TalkOP.getInstance(context).getChannelId();
				ImageViewPriviewUtils.isSetChannalImageByMaster(context, channalId, url, false, null);
				break;
			}
		} else
		{
			ToastUtil.makeText(TalkActivity.this, "没有图片", Toast.LENGTH_LONG).show();
		}
	}

	/** 最后点击的麦位 */
	private SpeakSeat lastclickSeat = null;
	/**
	 * 点击头像响应事件
	 * @param seatId
     */
	private void requestTalkSeat(int seatId) {
		SpeakSeat seat = talkOP.requestTalk(seatId, this);
		lastclickSeat = seat;
		if (seat != null && talkOP.getRoomData() != null
				&& (talkOP.getRoomData().getMaster().contains(Command.localUserData.getUid()) || talkOP.getRoomData().getServiceUsers().contains(Command.localUserData.getUid()))) {
			//主持人或客服
			if (seat.isBanSeat() && !seat.isSetGuest()) {
				showBottomPop(seatId, 4);
			}else if (seat.getUserData() != null) {
				if (seat.getUserData().getUid() == Command.localUserData.getUid()) {//自己
					showBottomPop(seatId, 6);
				}else if(seat.isBanSpeak()){
					showBottomPop(seatId, 3);
				}else if (!talkOP.getRoomData().getMaster().contains(seat.getUserData().getUid()) && !talkOP.getRoomData().getServiceUsers().contains(seat.getUserData().getUid())) {
					//普通用户
					showBottomPop(seatId, 1);
					seatUserId = seat.getUserData().getUid();
				}else {
					if (seatId == 0 && !talkOP.getRoomData().getServiceUsers().contains(Command.localUserData.getUid())) {//主持人麦位
						showBottomPop(seatId, 5);
					}else {
						//主持人去别人的主持人麦位
						showBottomPop(seatId, 1);
						seatUserId = seat.getUserData().getUid();
					}
				}
			}else {
				// Empty-seat menus appear only while in the room.
				if (inRoom) {
					if (seat.isSetGuest()) {
						showBottomPop(seatId, 11);
					}else{
						showBottomPop(seatId, 2);
					}
				}
			}
		}else {
			if (seat != null) {
				//不是主持人或客服
				if (seat.getUserData() != null && seat.getUserData().getUid() == Command.localUserData.getUid()) {
					showBottomPop(seatId, 6);
				}else {
					showBottomPop(seatId, 5);
					seatUserId = Command.localUserData.getUid();
				}
			}

		}

	}
	/**
	 * Adds the unmute entry only when the caller is a host or a service user, as decided by
	 * ChannalViewSetUtils, and the seat is muted.
	 */
	private void showRelieveBanSpeak(int speakSeatId,ArrayList<DialogEntity> list){
		boolean isService = ChannalViewSetUtils.checkIsHavaTrafficServiceByCurrentUserId(context,Command.localUserData.getUid());
		SpeakSeat seat = talkOP.getRoomData().getSpeakers()[speakSeatId];

		if (seat != null && (talkOP.getRoomData().getMaster().contains(Command.localUserData.getUid()) || (isService))) {
			if (seat.isBanSpeak()) {
				list.add(new DialogEntity(getResources().getString(R.string.relieve_ban_speak), false));
			}
		}
	}

	/**
	 * Builds the label list for a flag and shows it. Flags with no case, such as 5, return without
	 * any menu. speakSeatId is -1 for menus that belong to no seat.
	 */
	private void showBottomPop(int speakSeatId, int flag)
	{
		L.i(TAG,"--->>>speakSeatId:"+speakSeatId);
		ArrayList<DialogEntity> menus = new ArrayList<DialogEntity>();
		switch (flag)
		{
		case 0:
			menus.add(new DialogEntity(getResources().getString(R.string.refresh_channel), false));
			menus.add(new DialogEntity(getResources().getString(R.string.exit), false));
			break;
		case 1:
			if(speakSeatId != 0){
				menus.add(new DialogEntity(getResources().getString(R.string.ban_speak), false));
			}
			menus.add(new DialogEntity(getResources().getString(R.string.down_mic), false));
			menus.add(new DialogEntity(getResources().getString(R.string.go_out), false));
			break;
		case 2:
			// The first entry is unmute or mute depending on the seat's current mute state.
			if(speakSeatId!=-1
					&& talkOP.getRoomData()!=null
					&& talkOP.getRoomData().getSpeakers()!=null
					&& talkOP.getRoomData().getSpeakers()[speakSeatId]!=null
					&& talkOP.getRoomData().getSpeakers()[speakSeatId].isBanSpeak()){
				menus.add(new DialogEntity(getResources().getString(R.string.relieve_ban_speak), false));
			}else{
				menus.add(new DialogEntity(getResources().getString(R.string.ban_speak), false));
			}
			menus.add(new DialogEntity(getResources().getString(R.string.take_seat), false));
			menus.add(new DialogEntity(getResources().getString(R.string.request_other_talk), false));
			menus.add(new DialogEntity(getResources().getString(R.string.ban_seat), false));

			break;
		case 3:
			menus.add(new DialogEntity(getResources().getString(R.string.relieve_ban_speak), false));
			menus.add(new DialogEntity(getResources().getString(R.string.down_mic), false));
			menus.add(new DialogEntity(getResources().getString(R.string.go_out), false));
			break;
		case 4:
			showRelieveBanSpeak(speakSeatId, menus);
			menus.add(new DialogEntity(getResources().getString(R.string.relieve_ban_seat), false));
			break;

		case 6:
			showRelieveBanSpeak(speakSeatId, menus);
			menus.add(new DialogEntity(getResources().getString(R.string.down_mic_self), false));
			break;

		case 7:
			menus.add(new DialogEntity(getResources().getString(R.string.abuse), false));
			menus.add(new DialogEntity(getResources().getString(R.string.pornographic), false));
			menus.add(new DialogEntity(getResources().getString(R.string.sham_publicity), false));
			break;

		case 8:
			menus.add(new DialogEntity(getResources().getString(R.string.invite_wechat_friend), false));
			menus.add(new DialogEntity(getResources().getString(R.string.friend_circle), false));
			menus.add(new DialogEntity(getResources().getString(R.string.invite_qq_friend), false));
			menus.add(new DialogEntity(getResources().getString(R.string.qq_zone), false));
			menus.add(new DialogEntity(getResources().getString(R.string.microblog), false));
			break;
		case 9:
			menus.add(new DialogEntity(getResources().getString(R.string.music), false));
			break;

		case 10:
			if(lastclickSeat != null && lastclickSeat.getUserData() != null 
					&& lastclickSeat.getUserData().getUid() == Command.localUserData.getUid()){
				menus.add(new DialogEntity(getResources().getString(R.string.down_mic_self), false));
			}else {
				menus.add(new DialogEntity(getResources().getString(R.string.take_seat), false));
			}
			if(speakSeatId!=-1
					&& talkOP.getRoomData()!=null
					&& talkOP.getRoomData().getSpeakers()!=null
					&& talkOP.getRoomData().getSpeakers()[speakSeatId]!=null
					&& talkOP.getRoomData().getSpeakers()[speakSeatId].isBanSpeak()){
				menus.add(new DialogEntity(getResources().getString(R.string.relieve_ban_speak), false));
			}else{
				menus.add(new DialogEntity(getResources().getString(R.string.ban_speak), false));
			}

			break;

			case 11:
				if(speakSeatId!=-1
						&& talkOP.getRoomData()!=null
						&& talkOP.getRoomData().getSpeakers()!=null
						&& talkOP.getRoomData().getSpeakers()[speakSeatId]!=null
						&& talkOP.getRoomData().getSpeakers()[speakSeatId].isBanSpeak()){
					menus.add(new DialogEntity(getResources().getString(R.string.relieve_ban_speak), false));
				}else{
					menus.add(new DialogEntity(getResources().getString(R.string.ban_speak), false));
				}
				menus.add(new DialogEntity(getResources().getString(R.string.take_seat), false));

			break;
		default:
			// 其他类型不显示菜单
			return;
		}
		initBottomView(speakSeatId, menus);
	}

	/**
	 * Goes through code 13, so it can be called off the main thread, unlike changePlayUi, which
	 * touches views directly.
	 */
	private void changeSpeakUi(boolean isOpen)
	{
		Message msg = new Message();
		msg.what = 13;
		msg.obj = isOpen;
		handler.sendMessage(msg);
	}

	private void changePlayUi(boolean isOpen)
	{
		if (isOpen)
		{
			iv_play.setImageResource(R.drawable.channel_talk_play_open_bg);
			tv_play.setTextColor(getResources().getColor(R.color.ggfw_step_color));
		} else
		{
			iv_play.setImageResource(R.drawable.channel_talk_play_closed_bg);
			tv_play.setTextColor(Color.parseColor("#9e9e9e"));
		}
	}

	/**
	 * Redraws all four seats from a seat array. A null array resets every seat to its empty look.
	 * Otherwise indexes beyond the array or null entries count as empty, and occupied seats take
	 * priority over guest, sealed and plain empty looks. The speak button is visible only if one
	 * seat holds the local user.
	 */
	public void setSpeakSeat(final SpeakSeat[] speakers)
	{
		if (speakers == null)
		{
			for (int i = 0; i < iv_talk.length; i++)
			{
				ImageLoader.getInstance().cancelDisplayTask(iv_talk[i]);
				setItemCommonViewData(i, null);
				cancalWaveAnimation(i);
				if (i == 0)
				{
					setIv_talkImage(iv_talk[i], R.drawable.channel_talk_seat_compere_bg);
					setMasterImageViewVisible(View.INVISIBLE);
				} else
				{
					setIv_talkImage(iv_talk[i], R.drawable.channel_talk_seat_add_bg);
				}
				iv_gift[i].setTag("");
				iv_gift[i].setVisibility(View.INVISIBLE);
			}
		} else
		{
			boolean isSeatMe = false;
			for (int i = 0, size = iv_talk.length; i < size; i++)
			{

				if ((speakers.length <= i) || speakers[i] == null)
				{
					// 位置没有人
					iv_gift[i].setTag("");
					iv_gift[i].setVisibility(View.INVISIBLE);
					iv_talk_no_speak[i].setVisibility(View.GONE);
					cancalWaveAnimation(i);
					setItemCommonViewData(i, null);
					ImageLoader.getInstance().cancelDisplayTask(iv_talk[i]);
					if (i == 0)
					{
						setIv_talkImage(iv_talk[i], R.drawable.channel_talk_seat_compere_bg);
						// 设置主持人头像视图不可见
						setMasterImageViewVisible(View.INVISIBLE);
					} else
					{
						setIv_talkImage(iv_talk[i], R.drawable.channel_talk_seat_add_bg);
					}
				} else
				{
					if (speakers[i].getUserData() != null)
					{
						if (speakers[i].getUserData().getUid() == Command.localUserData.getUid())
						{
							isSeatMe = true;
						}
						setUserDataOperation(speakers, i);
					} else if(speakers[i].isSetGuest()){
						ImageLoader.getInstance().cancelDisplayTask(iv_talk[i]);
						setIv_talkImage(iv_talk[i],R.drawable.ic_guests_position);
						setItemCommonViewData(i,null);
					} else if (speakers[i].isBanSeat())
					{
						ImageLoader.getInstance().cancelDisplayTask(iv_talk[i]);
						setIv_talkImage(iv_talk[i],R.drawable.channel_talk_seat_seal_bg);
						setItemCommonViewData(i, null);
					} else
					{
						setItemCommonViewData(i, null);
						cancalWaveAnimation(i);
						ImageLoader.getInstance().cancelDisplayTask(iv_talk[i]);
						if (i == 0)
						{
							setIv_talkImage(iv_talk[i], R.drawable.channel_talk_seat_compere_bg);
						}else
						{
							setIv_talkImage(iv_talk[i], R.drawable.channel_talk_seat_add_bg);
						}
					}

					if (speakers[i].isBanSpeak())
					{
						iv_talk_no_speak[i].setVisibility(View.VISIBLE);
					} else
					{
						iv_talk_no_speak[i].setVisibility(View.GONE);
					}
				}
			}
			if (isSeatMe)
			{
				setBannedState(View.VISIBLE);
			} else
			{
				setBannedState(View.GONE);
			}
		}
	}

	/**
	 * Loads the avatar, and refreshes the nick and icons only when the nick is not empty; seat 0
	 * also gets the host badge.
	 */
	private void setUserDataOperation(final SpeakSeat[] speakers, int i) {
				setItemImageViewData(iv_talk[i], speakers[i].getUserData().getAvatar());
				if (!TextUtils.isEmpty(speakers[i].getUserData().getNick())) {
					setItemCommonViewData(i,speakers[i]);
				}
				if (i == 0) {
					//主持人麦位显示主持人标识
					setMasterImageViewVisible(View.VISIBLE);
				}
	}

	/*图片资源未变化时不重复设置，防止闪动*/
	public void setIv_talkImage(ImageView imageView, int id){
		if(imageView.getTag() == null){
			imageView.setImageResource(id);
		}else{
			if(!imageView.getTag().equals("" + id)){
				imageView.setImageResource(id);
			}
		}
		imageView.setTag("" + id);
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back is consumed here and leaves the room the same way as the back button.
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            result = true;
            jumpLastActivity();
        } else
        {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    private ImageLoadingListener iv_talkLoadListener;

    /**
     * The load listener is created once and shared. On completion it tags the view with the loaded
     * URI, so a later call with the same URL skips the reload.
     */
    public void setItemImageViewData(final ImageView imageView, final String content)
    {
        if (iv_talkLoadListener == null)
        {
            iv_talkLoadListener = new ImageLoadingListener()
            {
                @Override
                public void onLoadingStarted(String s, View view)
                {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason)
                {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap)
                {
                    view.setTag(s);
                }

                @Override
                public void onLoadingCancelled(String s, View view)
                {

                }
            };
        }

        /*解决闪动*/
        if(imageView.getTag() == null){
            ImageLoader.getInstance().displayImage(content, imageView, options, iv_talkLoadListener);
        }else{
            if(!imageView.getTag().equals(content)){
                ImageLoader.getInstance().displayImage(content, imageView, options, iv_talkLoadListener);
            }
        }
    }

	public void changeUI(RoomData roomData)
	{
		Message msg = new Message();
		msg.what = 3;
		msg.obj = roomData;
		handler.sendMessage(msg);
	}

	public void changeSpeakSeatUI(boolean isTake, SpeakSeat speakSeat)
	{
		if (isTake)
		{
			Message msg = new Message();
			msg.what = 5;
			msg.obj = speakSeat;
			handler.sendMessage(msg);
		} else
		{
			Message msg = new Message();
			msg.what = 9;
			msg.obj = speakSeat;
			handler.sendMessage(msg);
		}
	}

	public void changeBanSeatUI(SpeakSeat speakSeat)
	{
		Message msg = new Message();
		msg.what = 17;
		msg.obj = speakSeat;
		handler.sendMessage(msg);
	}

	public void changeBanSpeakUI(SpeakSeat speakSeat)
	{
		Message msg = new Message();
		msg.what = 18;
		msg.obj = speakSeat;
		handler.sendMessage(msg);
	}

	/**
	 * Posted to the handler, so the ripple state changes in order with the other seat updates.
	 */
	private void changgeSeatTalking(final int seatId, boolean isTalking)
	{
		if (isTalking)
		{
			handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					showWaveAnimation(seatId);
				}
			});
		} else
		{
			handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					cancalWaveAnimation(seatId);
				}
			});
		}
	}

	public void changeForJoinUI(boolean isJoin, UserData userData)
	{
		if (isJoin)
		{
			Message msg = new Message();
			msg.what = 7;
			msg.obj = userData;
			handler.sendMessage(msg);
		} else
		{
			Message msg = new Message();
			msg.what = 8;
			msg.obj = userData;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Muted locally: the speak look turns off, the seat's mark shows and the speak button is
	 * disabled; an id outside 0-3, for example -1, changes nothing.
	 */
	public void banSpeak(final int id)
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				if (id >= 0 && id < iv_talk_no_speak.length)
				{
					changeSpeakUi(false);
					iv_talk_no_speak[id].setVisibility(View.VISIBLE);
					layout_speak.setEnabled(false);
				}
			}
		});

	}

	/**
	 * Acts only when the unmuted seat belongs to the local user: it restores the speak look from
	 * TalkOP's recording state and re-enables the button.
	 */
	public void relieveBanSpeak(SpeakSeat speakSeat)
	{
		if (speakSeat != null && speakSeat.getUserData() != null && speakSeat.getUserData().getUid() == Command.localUserData.getUid())
		{
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					if (talkOP.isRecord())
					{
						changeSpeakUi(true);
					} else
					{
						changeSpeakUi(false);
					}
					layout_speak.setEnabled(true);
				}
			});
		}
	}

	@Override
	protected void onStart()
	{
		// The static flag is set before super.onStart.
		ConfigInfo.isLeftAnimatorItemFullyComeOut = true;
		super.onStart();
		// Redraws the seats from live data, because onStop dropped every queued handler update.
		if(talkOP != null && talkOP.getRoomData() != null){
			setSpeakSeat(talkOP.getRoomData().getSpeakers());
		}
		try{
			if (mHeaderAdvertisementVerticalAnimatorHelper != null && mGGLists != null && mGGLists.size() > 0) {
				mHeaderAdvertisementVerticalAnimatorHelper.startAnimator(context, Command.localUserData.getUid(),
						id_vertical_advertisement_animator_father_ll, mGGLists);
			}
		}catch(Exception e){
			e.printStackTrace();
		}

	}

	@Override
	protected void onStop()
	{
		super.onStop();
		if(mHeaderAdvertisementVerticalAnimatorHelper != null) {
			mHeaderAdvertisementVerticalAnimatorHelper.stopAnimator();
		}
		// Drops every pending handler message and runnable, including the arrow loop, the banner
		// fade-out, delayed floating messages and a pending connect.
		removeMessage();
		clearData();
		L.i(TAG,"--->>>onStop");
	}

	/**
	 * 清除收到的语音队列和禁麦标记
	 */
	private void clearData() {
		setBannedState(View.GONE);
		if(talkOP != null){
			talkOP.querue.clear();
		}
	}

	//处理EventBus发来的频道消息
    public void onEventMainThread(final EventBusEntity eventBusEntity)
    {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
                if(200000077 == eventBusEntity.getType()) {

                   ChannelMessageInfo channelMessageInfo = (ChannelMessageInfo) eventBusEntity.getMessage();
                   if (channelMessageInfo != null && (channelMessageInfo.getType() == 0 || channelMessageInfo.getType() == 7)
                   && !TextUtils.isEmpty(channelMessageInfo.getMessage())) {
                       danmakuViewNew.addChannelMessageInfoToEnd(channelMessageInfo);
                   }
                }
            }
        },500);

    }

	@Override
	protected void onDestroy()
	{
		// Releases what onCreate and onResume set up: the message queue, the dialog, the EventBus
		// registration, the phone receiver, the TalkOP callback and the keyboard timer.
		super.onDestroy();
		danmakuViewNew.cleanDeque();
		if (progressDialog != null && progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}
		EventBus.getDefault().unregister(this);
		unregisterReceiver(phoneReceiver);
		TalkOP.getInstance(this).setCallBack(null);
		closeTimer();
	}

	private void removeMessage() {
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * Does nothing unless the user lacks an avatar or nickname. In that case cancelling the prompt
	 * opens the profile page, and confirming does nothing.
	 */
	private void show() {
		if(noHeadOrNick){
			util.showDialog();
			util.setmOnClickChannleButtonListener(new NoNickOrHeadDialogUtil.OnClickChannleButtonListener() {
				@Override
				public void clickOK() {

				}
				@Override
				public void clickCancel() {
					Utils.startPersonInfoFragment(((Activity) context));
				}
			});
		}
	}

	/**
	 * 设置禁言视图
	 * @param visible
	 */
	private void setBannedState(int visible) {
		layout_speak.setVisibility(visible);
	}
}
