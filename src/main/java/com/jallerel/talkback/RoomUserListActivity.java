/*
 * Shows the member list of the current talkback room and, depending on the "isChoose" intent
 * extra, either lets the user pick a member to return as an activity result or opens members' map
 * locations and lets masters and service users kick others. onCreate reads speak seats, masters
 * and service users from TalkOP's room data and registers a receiver for list, kick, join and exit
 * broadcasts. initData then shows a progress dialog, arms a 10-second timeout message and asks
 * TalkOP for the room users. The list arrives as a JSON broadcast forwarded to the handler, which
 * cancels the timeout and refills userList; UserAdapter holds that same list instance, so each
 * change is followed by notifyDataSetChanged.
 */
package com.jallerel.talkback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.jallerel.talkback.command.Command;
import com.jallerel.talkback.data.RoomData;
import com.jallerel.talkback.data.SpeakSeat;
import com.jallerel.talkback.data.UserData;
import com.jallerel.talkback.function.TalkOP;
import com.jallerel.talkback.utils.ChannalViewSetUtils;
import com.jallerel.talkback.utils.Util;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.ObjectAnimatorUtil;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.TalkShowBottomPopUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.utils.VipViewUtils;
import com.nineoldandroids.animation.ObjectAnimator;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class RoomUserListActivity extends BaseActivity {
	private String TAG = RoomUserListActivity.class.getSimpleName();
	private List<UserData> userList = new ArrayList<UserData>();
	private UserAdapter adapter;
	private ListView lv_user_list;
	/**
	 * Master uids from RoomData; used for kick-button visibility and passed to Util.addUser when
	 * someone joins.
	 */
	private List<Integer> mRoomMaster_uid;
	/**
	 * Service-user uids from RoomData; used alongside mRoomMaster_uid for the same checks.
	 */
	private List<Integer> serviceUsers;
	/**
	 * Set from the "isChoose" extra; in this mode tapping a row returns that user through
	 * setResult instead of opening the map.
	 */
	private boolean isChoose = false;
	/**
	 * Echoed back as "speakerId" in the choose result; stays -1 when the "peakerId" extra is
	 * absent.
	 */
	private int choosePeakerId = -1;
	private ImageView iv_back;
	private ImageView iv_map;
	private BroadcastReceiver broadcastReceiver;
	private ObjectAnimator oa;
	private ImageView iv_room_name_pic;
	/**
	 * Flipped on every message 7 so consecutive messages alternate between the empty and solid
	 * room-name images.
	 */
	private boolean isDan = true;
	private int localUserData_uid;
	/**
	 * Uids seated on speak seats, collected in onCreate; rows with these uids show the talk badge,
	 * and choose mode drops them from the list.
	 */
	private ArrayList<Integer> mais;
	private String roomName;
	/**
	 * Subset of seated uids whose seat reports isBanSpeak.
	 */
	private ArrayList<Integer> ban_spacks;
	/**
	 * Read once from the "show_online_person" preference at creation.
	 */
	private boolean isShowOnlinePerson;
	/**
	 * Created during activity construction on the main thread, so messages run on the UI thread;
	 * what 1 carries user-list JSON, 2 is the fetch timeout, 7 drives the room-name image
	 * alternation.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Dropping the pending timeout keeps the timeout toast from appearing after the
				// data has already arrived.
				if (RoomUserListActivity.this.handler.hasMessages(2)) {
					RoomUserListActivity.this.handler.removeMessages(2);
				}
				RoomUserListActivity.this.dismissProgressDialog();
				String json = (String) msg.obj;
				List<UserData> userDatas = null;
				// Null, empty or unparsable JSON leaves userDatas null, so the list is cleared and
				// shown empty.
				if (null != json && !json.equals("")) {
					try {
						userDatas = JSON.parseArray(json, UserData.class);
					} catch (Exception e) {
					}
				}
				userList.clear();
				if (userDatas != null) {
					userList.addAll(userDatas);
					// In choose mode seated users and the local user are removed; i-- re-checks
					// the element shifted into the freed index, e.g. [A seated, B]: A removed at
					// i=0, i goes to -1 then 0, and B is checked.
					for (int i = 0; i < userList.size(); i++) {
						if (isChoose
								&& (RoomUserListActivity.this.mais.contains(userList
										.get(i).getUid()) || Command.localUserData
										.getUid() == userList
										.get(i).getUid())) {
							userList.remove(i);
							i--;
						} 
						
					}
				}
				adapter.notifyDataSetChanged();
				break;
			case 2:
				RoomUserListActivity.this.dismissProgressDialog();
				ToastUtil.makeText(RoomUserListActivity.this, "获取超时",
						Toast.LENGTH_SHORT).show();
				break;
			case 7:
				// Each message 7 swaps the image and hands the handler, what 7 and 1000 ms to
				// ObjectAnimatorUtil for the next step.
				if (isDan) {
					iv_room_name_pic
							.setImageResource(R.drawable.bellow_tv_empty_white);
					isDan = false;
					ObjectAnimatorUtil.startRoomNameAnimator(iv_room_name_pic,
							handler, 7, 1000);
				} else {
					iv_room_name_pic
							.setImageResource(R.drawable.bellow_tv_soild_white);
					isDan = true;
					ObjectAnimatorUtil.startRoomNameAnimator(iv_room_name_pic,
							handler, 7, 1000);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_room_user_list);
		isShowOnlinePerson = SharedPreferencesUtil.getBoolean("show_online_person");
		Log.w("infos","isShowOnlinePerson ---> 执行。"+isShowOnlinePerson);
		this.mais = new ArrayList<Integer>();
		this.ban_spacks = new ArrayList<Integer>();

		final RoomData roomData = TalkOP.getInstance(RoomUserListActivity.this)
				.getRoomData();
		// Without room data the activity finishes before the receiver or adapter exist, which is
		// why onDestroy and onResume check those for null.
		if (roomData == null) {
			ToastUtil.makeText(RoomUserListActivity.this, "频道信息为空",
					Toast.LENGTH_SHORT).show();
			finish();
		} else {
			SpeakSeat[] speakSeats = roomData.getSpeakers();
			// Empty seats, null or without a user, are skipped.
			for (int i = 0; i < speakSeats.length; i++) {
				if (speakSeats[i] != null && speakSeats[i].getUserData() != null) {
					mais.add(speakSeats[i].getUserData().getUid());
					if (speakSeats[i].isBanSpeak()) {
						ban_spacks.add(speakSeats[i].getUserData().getUid());
					}
				}
			}
			mRoomMaster_uid = roomData.getMaster();
			serviceUsers = roomData.getServiceUsers();
			localUserData_uid = Command.localUserData.getUid();
			isChoose = getIntent().getBooleanExtra("isChoose", false);
			lv_user_list = (ListView) findViewById(R.id.lv_user_list);
			LinearLayout relativeLayout = (LinearLayout) findViewById(R.id.id_room_name_new);
			TextView tv_room_name = (TextView) findViewById(R.id.tv_room_name);
			iv_room_name_pic = (ImageView) findViewById(R.id.tv_room_name_pic);
			tv_room_name.setText(TalkOP.getInstance(
					RoomUserListActivity.this).getRoomData().getName());
			roomName = TalkOP.getInstance(
					RoomUserListActivity.this).getRoomData().getName();
			// Clicks on the room-name bar are consumed with no action.
			relativeLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});

			iv_back = (ImageView) findViewById(R.id.iv_back);
			iv_back.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					RoomUserListActivity.this.finish();
				}
			});
			iv_map = (ImageView) findViewById(R.id.iv_map);
			iv_map.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent mapLl = new Intent(RoomUserListActivity.this,
							UserMapActivity.class);
					// Forwards this screen's extras to the map screen and finishes so this list
					// isn't left behind it.
					mapLl.putExtras(RoomUserListActivity.this.getIntent());
					RoomUserListActivity.this.startActivity(mapLl);
					RoomUserListActivity.this.finish();
				}
			});
			// Choose mode hides the map button and turns a row tap into a result.
			if (isChoose) {
				choosePeakerId = getIntent().getIntExtra("peakerId", -1);

				iv_map.setVisibility(View.GONE);
				lv_user_list
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								
								// The result pairs the seat id this screen was opened for with the
								// tapped user's uid.
								Intent intent = new Intent();
								intent.putExtra("speakerId", choosePeakerId);
								intent.putExtra("choose_uid", userList.get(position)
										.getUid());
								RoomUserListActivity.this.setResult(
										RESULT_OK, intent);
								RoomUserListActivity.this.finish();
							}
						});
			} else {
				lv_user_list
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, final int position, long id) {
								// Outside choose mode only members sharing GPS open the map; taps
								// on other rows are ignored.
								if (userList.get(position).isShareGPS()) {
									Intent intent = new Intent(
											RoomUserListActivity.this,
											UserMapActivity.class);
									Bundle bundle = new Bundle();
									bundle.putInt("uid", userList.get(position)
											.getUid());

									intent.putExtras(bundle);
									RoomUserListActivity.this
											.startActivity(intent);
									RoomUserListActivity.this.finish();
								}
							}
						});
			}
			View ib_menu = findViewById(R.id.iv_menu);
			ib_menu.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					TalkShowBottomPopUtil.showBottomPop(0, context, null);

				}
			});
			// List data goes through the handler as message 1 so timeout cancellation and
			// choose-mode filtering stay in one place; kick and exit remove the first entry with a
			// matching uid.
			broadcastReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					if (intent.getAction().equals(
							"com.jallerel.talkback.room_list_data")) {
						String json = intent.getStringExtra("json");
						Message msg = new Message();
						msg.what = 1;
						msg.obj = json;
						handler.sendMessage(msg);

					} else if (intent.getAction().equals(
							"com.jallerel.talkback.kick_out_user_suc")) {
						String json = intent.getStringExtra("json");
						UserData kick_out_user = JSON.parseObject(json,
								UserData.class);
						for (int i = 0; i < userList.size(); i++) {
							if (userList.get(i).getUid() == kick_out_user
									.getUid()) {
								userList.remove(i);
								adapter.notifyDataSetChanged();
								break;
							}
						}
					} else if (intent.getAction().equals(
							"com.jallerel.talkback.notify_sb_exit_room")) {
						String json = intent.getStringExtra("json");
						UserData exit_user = JSON.parseObject(json,
								UserData.class);
						for (int i = 0; i < userList.size(); i++) {
							if (userList.get(i).getUid() == exit_user.getUid()) {
								userList.remove(i);
								adapter.notifyDataSetChanged();
								break;
							}
						}
					} else if (intent.getAction().equals(
							"com.jallerel.talkback.notify_sb_join_room")) {
						String json = intent.getStringExtra("json");
						UserData jion_user = JSON.parseObject(json,
								UserData.class);
						// contains relies on UserData.equals; placement within the list is left to
						// Util.addUser with the service-user and master lists.
						if (!userList.contains(jion_user)) {
							addUser(jion_user);
							adapter.notifyDataSetChanged();
						}
					}
				}

			};
			IntentFilter filter = new IntentFilter(
					"com.jallerel.talkback.room_list_data");
			filter.addAction("com.jallerel.talkback.kick_out_user_suc");
			filter.addAction("com.jallerel.talkback.notify_sb_join_room");
			filter.addAction("com.jallerel.talkback.notify_sb_exit_room");
			// Android 13 and later need an explicit export flag for runtime receivers; here the
			// receiver is registered as not exported.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				registerReceiver(broadcastReceiver, filter,
						Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(broadcastReceiver, filter);
			}
			initData();
		}
	}

	/**
	 * Delegates to Util.addUser, which receives userList, serviceUsers and mRoomMaster_uid.
	 */
	private void addUser(UserData userData) {
		Util.addUser(userData, userList, serviceUsers, mRoomMaster_uid);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-attaches the adapter on return so the list shows the current userList.
		if (lv_user_list != null & adapter != null) {
			lv_user_list.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (oa != null && oa.isRunning()) {
			oa.cancel();
		}
	}

	@Override
	protected void onDestroy() {
		// The receiver is null when onCreate finished early; removing message 2 stops the timeout
		// firing after destroy.
		if (broadcastReceiver != null)
			unregisterReceiver(broadcastReceiver);
		handler.removeMessages(2);
		super.onDestroy();
	}

	/**
	 * The adapter must exist before the request goes out, because the handler calls
	 * adapter.notifyDataSetChanged when the reply arrives; message 2 fires after 10000 ms if no
	 * list has come back.
	 */
	private void initData() {
		adapter = new UserAdapter(userList, isChoose);
		lv_user_list.setAdapter(adapter);
		showDialog("正在获取人员列表");
		handler.sendEmptyMessageDelayed(2, 10000);
		TalkOP.getInstance(this).getRoomUsers(0);
	}

	@SuppressWarnings("deprecation")
	public void showDialog(String msg) {
		showProgressDialog(msg);
	}

	/**
	 * Wraps the activity's userList by reference; isChoosed hides the kick and map controls on
	 * every row.
	 */
	public class UserAdapter extends BaseAdapter {

		private List<UserData> list;
		private boolean isChoosed = false;

		public UserAdapter(List<UserData> userList, boolean isChoosed) {
			this.list = userList;
			this.isChoosed = isChoosed;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				final ViewGroup parent) {
			Hoder hoder = null;

			// Inflates and caches child views only for new rows; recycled rows reuse the Hoder
			// stored in the view tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(RoomUserListActivity.this)
						.inflate(R.layout.item_user_list, null);

				hoder = new Hoder();
				hoder.iv_header = (ImageView) convertView
						.findViewById(R.id.iv_header);
				hoder.iv_user_list_go_out = (ImageView) convertView
						.findViewById(R.id.iv_user_list_go_out);
				hoder.iv_user_list_dingwei = (ImageView) convertView
						.findViewById(R.id.iv_user_list_dingwei);
				hoder.ll_sex = (LinearLayout) convertView
						.findViewById(R.id.ll_sex);
				hoder.tv_user_nick = (TextView) convertView
						.findViewById(R.id.tv_user_nick);
				hoder.tv_user_list_compere = (TextView) convertView
						.findViewById(R.id.tv_user_list_compere);
				hoder.tv_user_list_no_speak = (TextView) convertView
						.findViewById(R.id.tv_user_list_no_speak);
				hoder.tv_user_list_talk = (TextView) convertView
						.findViewById(R.id.tv_user_list_talk);
				hoder.iv_sex_tag = (ImageView) convertView
						.findViewById(R.id.iv_sex_tag);
				hoder.tv_age = (TextView) convertView.findViewById(R.id.tv_age);
				hoder.tv_nick_left_tv = (TextView) convertView
						.findViewById(R.id.tv_nick_left_tv);
				hoder.id_vip_view = (ImageView) convertView
						.findViewById(R.id.id_vip_view);
				convertView.setTag(hoder);
			} else {
				hoder = (Hoder) convertView.getTag();
			}

			// Every bind resets each view it uses, because a recycled row still shows the previous
			// user's state.
			GlideImageLoaderUtils.circlePersonImageLoader(context,list.get(position).getAvatar(),hoder.iv_header);
			hoder.tv_user_nick.setText(list.get(position).getNick());

			// Sex 0, 1 and any other value each select a different background and icon pair.
			if (list.get(position).getSex() == 0) {
				hoder.ll_sex.setBackgroundResource(R.drawable.ic_sex_nv_bg);
				hoder.iv_sex_tag.setImageResource(R.drawable.ic_sex_nv);
			} else if (list.get(position).getSex() == 1) {
				hoder.ll_sex.setBackgroundResource(R.drawable.ic_sex_nan_bg);
				hoder.iv_sex_tag.setImageResource(R.drawable.ic_sex_nan);
			} else {
				hoder.iv_sex_tag.setImageResource(R.drawable.ic_sex_zx);
				hoder.ll_sex.setBackgroundResource(R.drawable.ic_sex_zx_bg);
			}
			hoder.tv_age.setText(list.get(position).getAge() + "");
			// Loads a helper class by name at runtime and calls its static method with the context
			// and the uid as a string; any failure, such as the class being absent, is only
			// logged.
			hoder.iv_header.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					try {

						//反射panda中的方法，让panda去实现点击查看用户信息的功能
						Class<?> cl = Class
								.forName("com.dalvebex.panda.utils.PersonInformationUtils");
						Method met = cl.getDeclaredMethod(
								"getPersonInformationList", Context.class,
								String.class);
						met.invoke(cl, context, list.get(position).getUid()
								+ "");

					} catch (Exception e) {
						e.printStackTrace();
						L.e("getPersonInformationList方法没找到！");
					}

				}
			});

			// Map and kick controls are wired only outside choose mode.
			if (!isChoosed) {
				hoder.iv_user_list_dingwei.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent mapLl = new Intent(RoomUserListActivity.this,
								UserMapActivity.class);
						mapLl.putExtras(RoomUserListActivity.this.getIntent());
						mapLl.putExtra("uid", list.get(position).getUid());
						RoomUserListActivity.this.startActivity(mapLl);
						RoomUserListActivity.this.finish();
					}
				});
				hoder.iv_user_list_go_out
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								TalkOP.getInstance(RoomUserListActivity.this)
										.kickOutByUserId(
												list.get(position).getUid());
							}
						});

				// Kick shows only when the local user is a master or service user and the row's
				// user is neither; e.g. local uid 5 among masters, row uid 9 in neither list:
				// visible, row uid 5: invisible. INVISIBLE keeps the icon's space in the row.
				if ((mRoomMaster_uid.contains(localUserData_uid) || serviceUsers
						.contains(localUserData_uid))
						&& !mRoomMaster_uid.contains(list.get(position).getUid())
						&& !serviceUsers.contains(list.get(position).getUid())) {
					hoder.iv_user_list_go_out.setVisibility(View.VISIBLE);
				} else {
					hoder.iv_user_list_go_out.setVisibility(View.INVISIBLE);
				}

				if (list.get(position).isShareGPS()) {
					hoder.iv_user_list_dingwei.setVisibility(View.VISIBLE);
				} else {
					hoder.iv_user_list_dingwei.setVisibility(View.GONE);
				}

				// The badge becomes visible on the first matching seated uid; each non-matching
				// uid before it hides it.
				for (int uid : mais) {
					if (uid == list.get(position).getUid()) {
						hoder.tv_user_list_talk.setVisibility(View.VISIBLE);
						break;
					} else {
						hoder.tv_user_list_talk.setVisibility(View.GONE);
					}
				}
			} else {
				// Choose mode hides both controls regardless of the user's role.
				hoder.iv_user_list_go_out.setVisibility(View.INVISIBLE);
				hoder.iv_user_list_dingwei.setVisibility(View.GONE);
			}

			ChannalViewSetUtils.setPandaServiceOrMasterTextViewVisible(context,
							list.get(position), hoder.tv_user_list_compere,
							"TYPE_SHOW_BG_HOLLOW");

			ChannalViewSetUtils.setTrafficIconAndBindDriverIconByUserType(
					hoder.tv_nick_left_tv, list.get(position));

			if (list.get(position) != null) {
				VipViewUtils.setVipViewType(hoder.id_vip_view,
						list.get(position).getVip_type());
			}
			return convertView;
		}

		/**
		 * Holds a row's child views so getView avoids repeated findViewById lookups.
		 */
		public class Hoder {
			ImageView iv_sex_tag;
			TextView tv_age;
			TextView tv_user_list_compere;
			ImageView iv_header;
			TextView tv_user_nick;
			TextView tv_nick_left_tv;
			TextView tv_user_list_talk;
			TextView tv_user_list_no_speak;
			ImageView iv_user_list_go_out;
			ImageView iv_user_list_dingwei;
			LinearLayout ll_sex;
			ImageView id_vip_view;

		}

	}


}
