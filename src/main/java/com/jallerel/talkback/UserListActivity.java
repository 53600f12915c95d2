/*
 * Shows the users of the current talk room in a list and returns the one tapped to the calling
 * activity. onCreate registers a receiver, fills the list from a copy of TalkOP's user list, asks
 * TalkOP for the room users, then gathers the uids of the occupied speaker seats. Each
 * "room_list_data" broadcast runs initdata again, which rebuilds the adapter from a fresh copy.
 * The fields list_user and mais are shared with UserAdapter: rows and clicks read list_user, and
 * the talk label reads mais.
 */
package com.jallerel.talkback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jallerel.talkback.command.Command;
import com.jallerel.talkback.data.RoomData;
import com.jallerel.talkback.data.SpeakSeat;
import com.jallerel.talkback.data.UserData;
import com.jallerel.talkback.function.TalkOP;
import com.jallerel.talkback.utils.ChannalViewSetUtils;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.VipViewUtils;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class UserListActivity extends BaseActivity {
    /**
     * Result code passed to setResult when a row is tapped; the chosen UserData travels in the
     * extra keyed by USER_DATA_CLICK_OK.
     */
    public static final int USER_CLICK_OK = 1005;
    public static final String USER_DATA_CLICK_OK = "USER_DATA_CLICK_OK";
    Context context;
    ListView listview;
    ArrayList<UserData> list_user = new ArrayList();
    ImageView iv_back;
    /**
     * Uids of users sitting in speaker seats, filled once in getMais and read by getView to decide
     * the talk label.
     */
    private ArrayList<Integer> mais;
    private boolean showInfoView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_list);
        // Registering before the getRoomUsers request below means a list broadcast arriving after
        // that request reaches initdata; it is unregistered in onDestroy.
        initmReceiver();

        context = this;
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listview = (ListView) findViewById(R.id.listview);


        // context and listview must already be set here, since initdata uses both.
        initdata();
        TalkOP.getInstance(context).getRoomUsers(0);

        getMais();
    }

    /**
     * Walks the room's speaker seat array and keeps the uid of each seat that has a user, skipping
     * empty or null seats; a missing room or seat array leaves mais empty.
     */
    private void getMais() {
        mais = new ArrayList<Integer>();
        RoomData md = TalkOP.getInstance(context).getRoomData();
        if (md != null) {
            SpeakSeat[] speakSeats = md.getSpeakers();
            if (speakSeats != null) {
                for (int i = 0; i < speakSeats.length; i++) {
                    if (speakSeats[i] != null && speakSeats[i].getUserData() != null) {
                        mais.add(speakSeats[i].getUserData().getUid());
                    }
                }
            }
        }
    }


    private void initdata() {
        // The list is cloned (a shallow ArrayList copy) so removing the local user below does not
        // alter TalkOP's own list.
        list_user = (ArrayList<UserData>) ((ArrayList<UserData>) TalkOP.getInstance(context).getUserList()).clone();
        if (list_user != null) {
            // With an empty list no adapter is set, so whatever adapter was set earlier stays on
            // screen.
            if (list_user.size() > 0) {
                dismissSelf();
                listview.setAdapter(new UserAdapter(list_user));
                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent();
                        // The click reads list_user at tap time, which is the same list object the
                        // current adapter shows, so positions match. Example: uids [5, 7, 9] with
                        // local uid 7 become [5, 9]; tapping position 1 returns user 9 with code
                        // 1005.
                        intent.putExtra(USER_DATA_CLICK_OK, (Serializable) list_user.get(position));
                        setResult(USER_CLICK_OK, intent);
                        finish();
                    }
                });
            }
        }
    }

    /**
     * Drops entries whose uid equals Command.localUserData's uid so the user does not see themself
     * in the list.
     */
    private void dismissSelf() {
        for (int i = 0; i < list_user.size(); i++) {
            if (list_user.get(i).getUid() == Command.localUserData.getUid()) {
                list_user.remove(i);
            }
        }
    }

    BroadcastReceiver br;

    private void initmReceiver() {
        br = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                initdata();
            }
        };
        IntentFilter intentFilter = new IntentFilter("com.jallerel.talkback.room_list_data");
        registerReceiver(br, intentFilter);
    }

    @Override
    protected void onDestroy() {

        unregisterReceiver(br);
        super.onDestroy();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * Adapter over the list it is given, without copying it; rows are built in getView and
     * recycled through the Hoder tag.
     */
    public class UserAdapter extends BaseAdapter {
        private ArrayList<UserData> list;

        public UserAdapter(ArrayList<UserData> userList) {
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
            // Every row reports id 0; selection relies on position, not id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Hoder hoder;
            // A new row inflates item_user_list once and caches its views in a Hoder on the tag;
            // recycled rows reuse that holder and every field is set again below.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_user_list, null);
                hoder = new Hoder();
                hoder.iv_header = (ImageView) convertView.findViewById(R.id.iv_header);
                hoder.iv_user_list_go_out = (ImageView) convertView.findViewById(R.id.iv_user_list_go_out);
                hoder.iv_user_list_dingwei = (ImageView) convertView.findViewById(R.id.iv_user_list_dingwei);
                hoder.ll_sex = (LinearLayout) convertView.findViewById(R.id.ll_sex);
                hoder.tv_user_nick = (TextView) convertView.findViewById(R.id.tv_user_nick);
                hoder.tv_user_list_compere = (TextView) convertView.findViewById(R.id.tv_user_list_compere);
                hoder.id_vip_view = (ImageView) convertView.findViewById(R.id.id_vip_view);
                hoder.tv_nick_left_tv = (TextView) convertView.findViewById(R.id.tv_nick_left_tv);
                hoder.tv_user_list_no_speak = (TextView) convertView.findViewById(R.id.tv_user_list_no_speak);
                hoder.tv_user_list_talk = (TextView) convertView.findViewById(R.id.tv_user_list_talk);
                hoder.iv_sex_tag = (ImageView) convertView.findViewById(R.id.iv_sex_tag);
                hoder.tv_age = (TextView) convertView.findViewById(R.id.tv_age);
                convertView.setTag(hoder);
            } else {
                hoder = (Hoder) convertView.getTag();
            }
            GlideImageLoaderUtils.circlePersonImageLoader(context,list.get(position).getAvatar(),hoder.iv_header);
            hoder.tv_user_nick.setText(list.get(position).getNick());
            // Sex 0 picks the nv drawables, 1 the nan drawables, and any other value the zx
            // drawables.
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
            // Concatenating with an empty string turns the age into text, because
            // TextView.setText(int) would treat an int as a string resource id.
            hoder.tv_age.setText(""+list.get(position).getAge());
            hoder.iv_user_list_dingwei.setVisibility(View.GONE);
            hoder.iv_user_list_go_out.setVisibility(View.GONE);


            // The compere label is shown when the room's master collection contains this uid, then
            // the same view is handed to ChannalViewSetUtils with the "TYPE_SHOW_BG_HOLLOW" type.
            if (TalkOP.getInstance(context).getRoomData().getMaster().contains(list.get(position).getUid()))
                hoder.tv_user_list_compere.setVisibility(View.VISIBLE);
            else
                hoder.tv_user_list_compere.setVisibility(View.INVISIBLE);
            ChannalViewSetUtils.setPandaServiceOrMasterTextViewVisible(context,list.get(position),hoder.tv_user_list_compere,"TYPE_SHOW_BG_HOLLOW");
            ChannalViewSetUtils.setTrafficIconAndBindDriverIconByUserType(hoder.tv_nick_left_tv,list.get(position));

            if (list.get(position)!=null) {
                VipViewUtils.setVipViewType(hoder.id_vip_view, list.get(position).getVip_type());
            }

            // The listener is set on every getView call, so a recycled header always acts on the
            // position it currently shows.
            hoder.iv_header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        // Finds PersonInformationUtils.getPersonInformationList(Context, String)
                        // by reflection at click time and passes the uid as a string; any failure,
                        // such as the class or method not being found, is caught and logged.
                        Class<?> maticlass = Class.forName("com.dalvebex.panda.utils.PersonInformationUtils");
                        Method method = maticlass.getDeclaredMethod("getPersonInformationList", Context.class, String.class);
                        method.invoke(maticlass, context, "" + list.get(position).getUid());
                    }catch (Exception e){
                        e.printStackTrace();
                        L.e( "getPersonInformationList方法没找到！");
                    }
                }
            });
            // The talk label becomes visible when the row's uid matches a speaker uid and the loop
            // stops there; each non-matching uid checked before a match sets it to GONE.
            if(mais!=null) {
                for (Integer in : mais) {
                    if (in == list.get(position).getUid()) {
                        hoder.tv_user_list_talk.setVisibility(View.VISIBLE);
                        break;
                    } else {
                        hoder.tv_user_list_talk.setVisibility(View.GONE);
                    }
                }
            }


            return convertView;
        }

        /**
         * View holder for one row, stored as the row's tag so findViewById runs only when the row
         * is first inflated.
         */
        public class Hoder {
            ImageView iv_header;
            ImageView iv_user_list_go_out;
            ImageView iv_user_list_dingwei;
            LinearLayout ll_sex;
            TextView tv_user_nick;
            TextView tv_user_list_compere;
            ImageView id_vip_view;
            TextView tv_nick_left_tv;
            TextView tv_user_list_no_speak;
            TextView tv_user_list_talk;
            ImageView iv_sex_tag;
            TextView tv_age;
        }
    }
}
