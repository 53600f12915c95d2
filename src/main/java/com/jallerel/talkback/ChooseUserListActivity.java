/*
 * Shows the members of the current talk room so the local user can pick one and, if allowed,
 * remove them. onCreate reads the banned and microphone uid lists and the local uid from the
 * launching intent, and takes the master and service-user lists from TalkOP's room data. It then
 * registers a receiver for four room actions, and initData binds the adapter and requests the
 * member list behind a progress dialog. A full-list broadcast reaches userList through the
 * handler, while kick, exit and join broadcasts edit userList directly. Because UserAdapter holds
 * the same list object, every edit is followed by notifyDataSetChanged.
 */
package com.jallerel.talkback;

import android.app.Activity;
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jallerel.talkback.data.UserData;
import com.jallerel.talkback.function.TalkOP;
import com.jallerel.talkback.utils.Util;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class ChooseUserListActivity extends BaseActivity {

    private String TAG = "ChooseUserListActivity";
    private ListView lv_user_list;
    private List<UserData> userList;
    private UserAdapter adapter;
    /**
     * Uids of room masters and service users, captured once in onCreate; getView uses them for the
     * kick button and the compere tag, and addUser passes them on.
     */
    private List<Integer> masters;
    private List<Integer> serviceUsers;
    /**
     * Uid of the local user, or -1 when the launching intent lacks the extra, which then matches
     * no role list.
     */
    private int localUserData_uid;

    private ImageView iv_back, iv_map;
    private BroadcastReceiver broadcastReceiver;
    /**
     * Uids shown with the no-speak tag and, next, with the talk tag; both come from the intent and
     * are scanned for every row in getView.
     */
    private ArrayList<Integer> ban_spacks;
    private ArrayList<Integer> mais;

    /**
     * Created on the main thread, so it runs there; only what == 1, a full member list as JSON, is
     * handled.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    //房间人员列表的最新数据。
                    dismissProgressDialog();
                    List<UserData> roomDatas = null;
                    String json = (String) msg.obj;
                    // A null or empty string leaves roomDatas null, so the list is cleared and
                    // shows no rows; for example, "" gives an empty list rather than a parse
                    // error.
                    if (json != null && !json.equals("")) {
                        roomDatas = JSON.parseArray(json, UserData.class);
                    }
                    // Clearing and refilling keeps the same list instance that UserAdapter holds,
                    // so the adapter sees the new data without being rebuilt.
                    userList.clear();
                    if (roomDatas != null) userList.addAll(roomDatas);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_user_list);

        ban_spacks = getIntent().getIntegerArrayListExtra("mRoomBan_Spack_uid");
        mais = getIntent().getIntegerArrayListExtra("mRoomMais_uid");
        localUserData_uid = getIntent().getIntExtra("localUserData_uid", -1);
        lv_user_list = (ListView) findViewById(R.id.lv_user_list);
        masters = TalkOP.getInstance(getApplicationContext()).getRoomData().getMaster();
        serviceUsers = TalkOP.getInstance(getApplicationContext()).getRoomData().getServiceUsers();




        TextView tv_room_name = (TextView) findViewById(R.id.tv_room_name);
        tv_room_name.setText(R.string.request_other_talk);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        iv_map = (ImageView) findViewById(R.id.iv_map);
        // The map button is hidden, but its listener still forwards this screen's launch extras to
        // UserMapActivity if it is ever shown.
        iv_map.setVisibility(View.GONE);
        iv_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChooseUserListActivity.this,UserMapActivity.class);
                intent.putExtras(((Activity)context).getIntent());
                startActivity(intent);
            }
        });


        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Receivers registered this way run on the main thread, so the kick, exit and join
                // branches may touch userList directly.
                if (intent.getAction().equals("com.jallerel.talkback.room_list_data")) {
                    String json = intent.getStringExtra("json");
                    // The full list is handed to the handler as what = 1 with the raw JSON string
                    // as obj.
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = json;
                    handler.sendMessage(msg);
                } else if (intent.getAction().equals("com.jallerel.talkback.kick_out_user_suc")) {
                    String json = intent.getStringExtra("json");
                    UserData kick_out_user = JSON.parseObject(json, UserData.class);
                    // Removes only the first row whose uid matches and then stops; if no row
                    // matches, the list and view stay as they are.
                    for (int i = 0; i < userList.size(); i++) {
                        if (userList.get(i).getUid() == kick_out_user.getUid()) {
                            userList.remove(i);
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                } else if (intent.getAction().equals("com.jallerel.talkback.notify_sb_exit_room")) {
                    //通知房间所有人的更新,类型数据
                    String json = intent.getStringExtra("json");
                    UserData exit_user = JSON.parseObject(json, UserData.class);
                    for (int i = 0; i < userList.size(); i++) {
                        if (userList.get(i).getUid() == exit_user.getUid()) {
                            userList.remove(i);
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                } else if (intent.getAction().equals("com.jallerel.talkback.notify_sb_join_room")) {
                    //通知房间所有人的更新,类型数据
                    String json = intent.getStringExtra("json");
                    UserData jion_user = JSON.parseObject(json, UserData.class);
                    // contains relies on UserData's equals, so a repeated join is filtered only as
                    // far as that equality recognises it.
                    if (!userList.contains(jion_user)) {
                        addUser(jion_user);
                        adapter.notifyDataSetChanged();
                    }
                }


            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.jallerel.talkback.room_list_data");
        filter.addAction("com.jallerel.talkback.kick_out_user_suc");
        filter.addAction("com.jallerel.talkback.notify_sb_join_room");
        filter.addAction("com.jallerel.talkback.notify_sb_exit_room");

        // From Android 13 on, the receiver is registered as not exported, so only the app's own or
        // system broadcasts can reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, filter);
        }




        initData();

    }

    /**
     * 有用户进入房间，更新用户数据
     */
    private void addUser(UserData userData) {
        // Insertion is delegated to Util together with both role lists, which decide how the new
        // member is placed in userList.
        Util.addUser(userData, userList, serviceUsers, masters);
    }



    @Override
    protected void onDestroy() {
        // Unregistering stops broadcasts from reaching a finished activity and releases the
        // receiver registered in onCreate.
        if (broadcastReceiver!=null) {
            unregisterReceiver(broadcastReceiver);
        }
        super.onDestroy();
    }

    private void initData() {
        // The list and adapter must exist before the request goes out, because the reply replaces
        // this list's contents in the handler.
        userList = new ArrayList<>();



        adapter = new UserAdapter(userList);
        lv_user_list.setAdapter(adapter);

        // The dialog stays up until the handler receives a room_list_data message and calls
        // dismissProgressDialog.
        showDialog("正在获取人员列表");
        TalkOP.getInstance(this).getRoomUsers(0);


    }

    public void showDialog(String s) {
        showProgressDialog(s);
        Log.i(TAG, "progressDialog show = " + s);
    }


    /**
     * Renders userList by reference: changes made by the activity show up on the next
     * notifyDataSetChanged.
     */
    public class UserAdapter extends BaseAdapter {


        private List<UserData> list;

        public UserAdapter(List<UserData> userList) {
            list = userList;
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
            // Every row reports id 0, so rows are told apart only by their position.
            return 0;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Uses the view-holder pattern: a new row inflates its views once and stores them in
            // the tag, and a recycled row reads them back.
            Hoder hoder = null;
            final UserData userData = list.get(position);
            if (convertView == null) {
                convertView = LayoutInflater.from(ChooseUserListActivity.this).inflate(R.layout.item_user_list, null);
                hoder = new Hoder();

                hoder.iv_header = (ImageView) convertView.findViewById(R.id.iv_header);
                hoder.iv_user_list_go_out = (ImageView) convertView.findViewById(R.id.iv_user_list_go_out);
                hoder.ll_sex = (LinearLayout) convertView.findViewById(R.id.ll_sex);
                hoder.iv_sex_tag = (ImageView) convertView.findViewById(R.id.iv_sex_tag);
                hoder.tv_age = (TextView) convertView.findViewById(R.id.tv_age);
                hoder.tv_user_nick = (TextView) convertView.findViewById(R.id.tv_user_nick);
                hoder.tv_user_list_compere = (TextView) convertView.findViewById(R.id.tv_user_list_compere);
                hoder.tv_user_list_no_speak = (TextView) convertView.findViewById(R.id.tv_user_list_no_speak);
                hoder.tv_user_list_talk = (TextView) convertView.findViewById(R.id.tv_user_list_talk);

                convertView.setTag(hoder);

            } else {
                hoder = (Hoder) convertView.getTag();
            }
            GlideImageLoaderUtils.circlePersonImageLoader(context, userData.getAvatar(), hoder.iv_header);
            hoder.tv_user_nick.setText(userData.getNick());
            // The listener is replaced on every bind so that a recycled row kicks the uid of the
            // row it now shows, not of an earlier one.
            hoder.iv_user_list_go_out.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TalkOP.getInstance(ChooseUserListActivity.this).kickOutByUserId(userData.getUid());
                }
            });
            // Sex 0 and 1 each pick their own icon and background; any other value falls to the
            // third pair.
            if (userData.getSex() == 0) {
                hoder.ll_sex.setBackgroundResource(R.drawable.ic_sex_nv_bg);
                hoder.iv_sex_tag.setImageResource(R.drawable.ic_sex_nv);
            } else if (userData.getSex() == 1) {
                hoder.iv_sex_tag.setImageResource(R.drawable.ic_sex_nan);
                hoder.ll_sex.setBackgroundResource(R.drawable.ic_sex_nan_bg);
            } else {
                hoder.iv_sex_tag.setImageResource(R.drawable.ic_sex_zx);
                hoder.ll_sex.setBackgroundResource(R.drawable.ic_sex_zx_bg);
            }

            hoder.tv_age.setText(userData.getAge() + "");
            // All three tags are reset first because a recycled row still carries the visibility
            // set for its previous user.
            hoder.tv_user_list_compere.setVisibility(View.GONE);
            hoder.tv_user_list_no_speak.setVisibility(View.GONE);
            hoder.tv_user_list_talk.setVisibility(View.GONE);

            // The kick button shows only when the local user is a master or service user, and it
            // is hidden again on rows of masters or service users; for example, with local uid 5
            // in masters, row uid 9 shows the button, while a row whose uid is in serviceUsers
            // hides it and shows the compere tag.
            if (!masters.contains(localUserData_uid) && !serviceUsers.contains(localUserData_uid)) {
                hoder.iv_user_list_go_out.setVisibility(View.INVISIBLE);
            } else {
                hoder.iv_user_list_go_out.setVisibility(View.VISIBLE);
            }
            if (masters.contains(userData.getUid()) || serviceUsers.contains(userData.getUid())) {
                hoder.iv_user_list_go_out.setVisibility(View.INVISIBLE);
                hoder.tv_user_list_compere.setVisibility(View.VISIBLE);
            }


            // Each uid is unboxed and compared with the row's uid, and a match turns the tag on;
            // tags never switch off here because they were reset above.
            for (Integer uid : ban_spacks) {
                if (uid == userData.getUid())
                hoder.tv_user_list_no_speak.setVisibility(View.VISIBLE);
            }
            for (Integer uid : mais) {
                if (uid == userData.getUid())
                hoder.tv_user_list_talk.setVisibility(View.VISIBLE);
            }


            return convertView;
        }


        public class Hoder {
            ImageView iv_header, iv_sex_tag, iv_user_list_go_out;
            LinearLayout ll_sex;
            TextView tv_age, tv_user_nick, tv_user_list_compere, tv_user_list_no_speak,tv_user_list_talk;
        }
    }
}
