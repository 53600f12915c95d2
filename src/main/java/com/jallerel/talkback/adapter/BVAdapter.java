/*
 * Adapts a list of DialogEntity items into a list of pop-up action buttons, one PopButton row per
 * item. For each row, getView matches the item's content text against localized string resources
 * to pick the button's normal and pressed drawables. For the praise and complain labels it also
 * sets a countdown taken from getCountDown, which reads the shared timing fields on Command. The
 * item's isShow flag drives a red-point badge, and a tap is passed on to an optional
 * CallItemClickListener as the row position. Views are recycled through a Hoder kept in each row's
 * tag, so every bind first resets the per-row countdown.
 */
package com.jallerel.talkback.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jallerel.talkback.R;
import com.jallerel.talkback.command.Command;
import com.dj.zigonglanternfestival.info.DialogEntity;
import com.dj.zigonglanternfestival.utils.L;
import com.valmera.view.PopButton;

import java.util.ArrayList;

/**
 * Backs a list of pop-up buttons; the number and order of rows always follow the list passed to
 * the constructor.
 */
public class BVAdapter extends BaseAdapter {
    /**
     * Log tag shared by both logging calls in getView.
     */
    private String TAG = "BVAdapter";
    private Context context;
    /**
     * Holds the caller's list by reference and reads it on every call, so the row count and
     * contents follow whatever that list holds when the adapter is queried.
     */
    private ArrayList<DialogEntity> alss;

    public void setCallItemClickListener(CallItemClickListener callItemClickListener) {
        this.callItemClickListener = callItemClickListener;
    }

    /**
     * Optional and read only at click time, so a listener set after rows are bound still receives
     * taps; while it is null, taps are ignored.
     */
    private CallItemClickListener callItemClickListener;
    /**
     * Both arguments are stored as given; the context supplies the inflater and the string
     * resources used to match labels, so it must stay usable for as long as rows are bound.
     */
    public BVAdapter(Context c, ArrayList<DialogEntity> al) {
        context = c;
        alss = al;
    }

    /**
     * Size of the backing list, so an empty list shows no buttons and a null list would throw
     * here.
     */
    public int getCount() {
        return alss.size();
    }

    /**
     * Returns the DialogEntity at that index; an index outside the list throws
     * IndexOutOfBoundsException.
     */
    public Object getItem(int pos) {
        return alss.get(pos);
    }

    /**
     * Uses the position itself as the id, so ids are only stable while the list order does not
     * change.
     */
    public long getItemId(int pos) {
        return pos;
    }

    /**
     * 获取赞倒计时
     */
    public int getCountDown(){
        // Command.canPraiseTime is compared against elapsed whole seconds below, so it is treated
        // as a number of seconds.
        long time = Command.canPraiseTime;
        long currTime = System.currentTimeMillis();
        // Milliseconds since Command.joinChannelTime, turned into seconds by integer division,
        // which drops the fraction; for example, 25,999 ms gives 25.
        long timeDiff = (currTime - Command.joinChannelTime) / 1000;
        // Seconds still remaining. With canPraiseTime 60 and 25 seconds elapsed, the result is 35.
        // Once more time has passed than canPraiseTime allows, the result is negative, and the
        // long result is narrowed to int.
        return (int)(time - timeDiff);
    }
    /**
     * Binds one row: it reuses or inflates the row view, sets the label, picks drawables by
     * matching the label, sets the badge, and attaches the click handler. The content must not be
     * null, because every branch calls equals on it.
     */
    @Override
    public View getView(final int position, View view, ViewGroup p) {
        // Final so the branches below can share it; it caches the row's PopButton between binds.
        final Hoder hoder;
        DialogEntity dialogEntity = alss.get(position);
        String string = dialogEntity.getContent();
        boolean isShow = dialogEntity.isShow();
        // A null view means the list has no recycled row to offer, so a new one is inflated and
        // its PopButton is looked up once and stored in the tag.
        if (view == null) {
            hoder = new Hoder();
            // Inflated with no parent, so the layout's root params are not applied against the
            // list at inflation time.
            view = LayoutInflater.from(context).inflate(
                    R.layout.item_pop_button_channel, null);
            hoder.pb = (PopButton)view.findViewById(R.id.item_pop_popbutton);
            view.setTag(hoder);
        } else {
            // A recycled row already carries a Hoder from its first inflation, which avoids
            // another findViewById.
            hoder = (Hoder) view.getTag();
        }
        hoder.pb.setText(string);
        Log.i(TAG, "string == "+string);

        // Clears any countdown left on a recycled button. Only the praise and complain branches
        // set a time, so without this reset another label could show a stale countdown.
        hoder.pb.setTime(-1);
        // Each label is compared with the current locale's resource text and the first match wins,
        // so if two resources held the same text, only the earlier branch would ever apply.
        if (string.equals(context.getResources().getString(R.string.invite))){
            hoder.pb.setNormalSrcDrawable(R
                    .drawable.channel_talk_pop_invite_normal);
            hoder.pb.setPressSrcDrawable(R
                    .drawable.channel_talk_pop_invite_press);
        } else if (string.equals(context.getResources().getString(R.string.request_other_talk))){
            hoder.pb.setNormalSrcDrawable(R
                    .drawable.channel_talk_pop_invite_up_normal);
            hoder.pb.setPressSrcDrawable(R
                    .drawable.channel_talk_pop_invite_up_click);
        } else if (string.equals(context.getResources().getString(R.string.praise))){
            hoder.pb.setNormalSrcDrawable(R
                    .drawable.channel_talk_pop_praise_normal);
            hoder.pb.setPressSrcDrawable(R
                    .drawable.channel_talk_pop_praise_press);
            // Praise buttons show the time left from getCountDown, which may already be zero or
            // negative.
            hoder.pb.setTime(getCountDown());
        } else if (string.equals(context.getResources().getString(R.string.join_other_channal))){
            hoder.pb.setNormalSrcDrawable(R
                    .drawable.export_nomal);
            hoder.pb.setPressSrcDrawable(R
                    .drawable.export_click);
        } else if (string.equals(context.getResources().getString(R.string.attention))){
            hoder.pb.setNormalSrcDrawable(R
                    .drawable.channel_talk_pop_attention_normal);
            hoder.pb.setPressSrcDrawable(R
                    .drawable.channel_talk_pop_attention_press);
        } else if (string.equals(context.getResources().getString(R.string.disattention))){
            hoder.pb.setNormalSrcDrawable(R
                    .drawable.channel_talk_pop_disattention_normal);
            hoder.pb.setPressSrcDrawable(R
                    .drawable.channel_talk_pop_disattention_press);
        } else if (string.equals(context.getResources().getString(R.string.complain))){
            hoder.pb.setNormalSrcDrawable(R
                    .drawable.channel_talk_pop_complain_normal);
            hoder.pb.setPressSrcDrawable(R
                    .drawable.channel_talk_pop_complain_press);
            // Complain shares the same countdown as praise, computed from the same Command fields.
            hoder.pb.setTime(getCountDown());
        } else if (string.equals(context.getResources().getString(R.string.invite_wechat_friend))){
            hoder.pb.setNormalSrcDrawable(R
                    .drawable.wechat);
            hoder.pb.setPressSrcDrawable(R
                    .drawable.wechat);
        } else if (string.equals(context.getResources().getString(R.string.friend_circle))){
            hoder.pb.setNormalSrcDrawable(R
                    .drawable.friend_circle);
            hoder.pb.setPressSrcDrawable(R
                    .drawable.friend_circle);
        } else if (string.equals(context.getResources().getString(R.string.invite_qq_friend))){
            hoder.pb.setNormalSrcDrawable(R
                    .drawable.qq);
            hoder.pb.setPressSrcDrawable(R
                    .drawable.qq);
        } else if (string.equals(context.getResources().getString(R.string.qq_zone))){
            hoder.pb.setNormalSrcDrawable(R
                    .drawable.qq_zone);
            hoder.pb.setPressSrcDrawable(R
                    .drawable.qq_zone);
        } else if (string.equals(context.getResources().getString(R.string.microblog))){
            hoder.pb.setNormalSrcDrawable(R
                    .drawable.microblog);
            hoder.pb.setPressSrcDrawable(R
                    .drawable.microblog);
        } else if (string.equals(context.getResources().getString(R.string.invite_my_friend))){
            hoder.pb.setNormalSrcDrawable(R
                    .drawable.invite_my_friend);
            hoder.pb.setPressSrcDrawable(R
                    .drawable.invite_my_friend);
        } else if (string.equals(context.getResources().getString(R.string.invite_random))){
            hoder.pb.setNormalSrcDrawable(R
                    .drawable.invite_random);
            hoder.pb.setPressSrcDrawable(R
                    .drawable.invite_random);
        } else if (string.equals(context.getResources().getString(R.string.gift))){
            hoder.pb.setNormalSrcDrawable(R.drawable.channel_talk_pop_gift_normal);
            hoder.pb.setPressSrcDrawable(R.drawable.channel_talk_pop_gift_press);
        } else if (string.equals(context.getResources().getString(R.string.down_mic_self))){
            hoder.pb.setNormalSrcDrawable(R.drawable.channel_talk_pop_down_mic_normal);
            hoder.pb.setPressSrcDrawable(R.drawable.channel_talk_pop_down_mic_press);
        } else if (string.equals(context.getResources().getString(R.string.go_out))){
            hoder.pb.setNormalSrcDrawable(R.drawable.channel_talk_pop_go_out_normal);
            hoder.pb.setPressSrcDrawable(R.drawable.channel_talk_pop_go_out_press);
        } else if (string.equals(context.getResources().getString(R.string.ban_seat))){
            hoder.pb.setNormalSrcDrawable(R.drawable.channel_talk_pop_ban_seat_normal);
            hoder.pb.setPressSrcDrawable(R.drawable.channel_talk_pop_ban_seat_press);
        } else if (string.equals(context.getResources().getString(R.string.relieve_ban_seat))){
            hoder.pb.setNormalSrcDrawable(R.drawable.channel_talk_pop_relieve_ban_seat_normal);
            hoder.pb.setPressSrcDrawable(R.drawable.channel_talk_pop_relieve_ban_seat_press);
        } else if (string.equals(context.getResources().getString(R.string.down_mic))){
            hoder.pb.setNormalSrcDrawable(R.drawable.channel_talk_pop_down_mic_normal);
            hoder.pb.setPressSrcDrawable(R.drawable.channel_talk_pop_down_mic_press);
        } else if (string.equals(context.getResources().getString(R.string.ban_speak))
                ||string.equals(context.getResources().getString(R.string.relieve_ban_speak))){
            // Ban speak and relieve ban speak are the only two labels handled in one condition,
            // and they share one drawable pair.
            hoder.pb.setNormalSrcDrawable(R.drawable.channel_talk_pop_ban_speak_normal);
            hoder.pb.setPressSrcDrawable(R.drawable.channel_talk_pop_ban_speak_press);
        } else if (string.equals(context.getResources().getString(R.string.channel_apply))){
            hoder.pb.setNormalSrcDrawable(R.drawable.channel_talk_pop_channel_apply_normal);
            hoder.pb.setPressSrcDrawable(R.drawable.channel_talk_pop_channel_apply_press);
        } else if (string.equals(context.getResources().getString(R.string.time_limit_speack))){
            hoder.pb.setNormalSrcDrawable(R.drawable.channel_talk_pop_time_limit_speack_normal);
            hoder.pb.setPressSrcDrawable(R.drawable.channel_talk_pop_time_limit_speack_press);
        } else if (string.equals(context.getResources().getString(R.string.music))){
            hoder.pb.setNormalSrcDrawable(R.drawable.channel_talk_pop_music_normal);
            hoder.pb.setPressSrcDrawable(R.drawable.channel_talk_pop_music_press);
        } else if (string.equals(context.getResources().getString(R.string.exit))){
            hoder.pb.setNormalSrcDrawable(R.drawable.channel_talk_exit_0);
            hoder.pb.setPressSrcDrawable(R.drawable.channel_talk_exit_1);
        } else if (string.equals(context.getResources().getString(R.string.materials))){
            hoder.pb.setNormalSrcDrawable(R.drawable.channel_talk_pop_materials_normal);
            hoder.pb.setPressSrcDrawable(R.drawable.channel_talk_pop_materials_press);
        } else if (string.equals(context.getResources().getString(R.string.take_seat))){
            // Take seat reuses the down-mic drawables, as do the down mic and down mic self labels
            // above.
            hoder.pb.setNormalSrcDrawable(R.drawable.channel_talk_pop_down_mic_normal);
            hoder.pb.setPressSrcDrawable(R.drawable.channel_talk_pop_down_mic_press);
        } else if (string.equals(context.getResources().getString(R.string.channel_setting))){
            hoder.pb.setNormalSrcDrawable(R.drawable.channel_setting0);
            hoder.pb.setPressSrcDrawable(R.drawable.channel_setting1);
        } else if (string.equals(context.getResources().getString(R.string.input_barrage))){
            hoder.pb.setNormalSrcDrawable(R.drawable.input_barrage_0);
            hoder.pb.setPressSrcDrawable(R.drawable.input_barrage_1);
        } else if (string.equals(context.getResources().getString(R.string.take_photo))){
            hoder.pb.setNormalSrcDrawable(R.drawable.take_photo0);
            hoder.pb.setPressSrcDrawable(R.drawable.take_photo1);
        } else if (string.equals(context.getResources().getString(R.string.open_picture))){
            hoder.pb.setNormalSrcDrawable(R.drawable.open_picture0);
            hoder.pb.setPressSrcDrawable(R.drawable.open_picture1);
        } else if(string.equals(context.getResources().getString(R.string.enter_into_chat))){
            hoder.pb.setNormalSrcDrawable(R.drawable.mean_ic1_normal);
            hoder.pb.setPressSrcDrawable(R.drawable.mean_ic1);
            // Logs only when the enter-into-chat label is bound.
            L.i(TAG,"--->>>string:" + string);
        } else if(string.equals(context.getResources().getString(R.string.string_delete_image))){
            hoder.pb.setNormalSrcDrawable(R.drawable.ic_image_update_default);
            hoder.pb.setPressSrcDrawable(R.drawable.ic_image_update_click);
        } else if(string.equals(context.getResources().getString(R.string.string_delete_talk))){
            hoder.pb.setNormalSrcDrawable(R.drawable.ic_talk_update_default);
            hoder.pb.setPressSrcDrawable(R.drawable.ic_talk_update_click);
        } else if(string.equals(context.getResources().getString(R.string.string_update_image))){
            hoder.pb.setNormalSrcDrawable(R.drawable.ic_image_update_default);
            hoder.pb.setPressSrcDrawable(R.drawable.ic_image_update_click);
        }
        else if(string.equals(context.getResources().getString(R.string.refresh_channel))){
            hoder.pb.setNormalSrcDrawable(R.drawable.refresh_channel_normal);
            hoder.pb.setPressSrcDrawable(R.drawable.refresh_channel_press);
        }else if(string.equals(context.getResources().getString(R.string.start_live))) {
            hoder.pb.setNormalSrcDrawable(R.drawable.ic_live_default);
            hoder.pb.setPressSrcDrawable(R.drawable.ic_live_click);
        }else if(string.equals(context.getResources().getString(R.string.invite_video))) {
            // Invite video and stop video show the same live drawables as start live, so only the
            // text tells these three buttons apart.
            hoder.pb.setNormalSrcDrawable(R.drawable.ic_live_default);
            hoder.pb.setPressSrcDrawable(R.drawable.ic_live_click);
        }else if(string.equals(context.getResources().getString(R.string.stop_video))) {
            hoder.pb.setNormalSrcDrawable(R.drawable.ic_live_default);
            hoder.pb.setPressSrcDrawable(R.drawable.ic_live_click);
        }else if(string.equals(context.getResources().getString(R.string.beauty_video))) {
            hoder.pb.setNormalSrcDrawable(R.drawable.ic_beauty_video_default);
            hoder.pb.setPressSrcDrawable(R.drawable.ic_beauty_video_click);
        }else if(string.equals(context.getResources().getString(R.string.sms_move_car))) {
            // The three move-car labels are the only ones that set a left pop margin, each with
            // the value 70.
            hoder.pb.setMaginLeftPop(70);
            hoder.pb.setNormalSrcDrawable(R.drawable.move_car_sms_normal);
            hoder.pb.setPressSrcDrawable(R.drawable.move_car_sms_click);
        }else if(string.equals(context.getResources().getString(R.string.voice_move_car))) {
            hoder.pb.setMaginLeftPop(70);
            hoder.pb.setNormalSrcDrawable(R.drawable.move_car_voice_normal);
            hoder.pb.setPressSrcDrawable(R.drawable.move_car_voice_click);
        }else if(string.equals(context.getResources().getString(R.string.telephone_move_car))) {
            hoder.pb.setMaginLeftPop(70);
            hoder.pb.setNormalSrcDrawable(R.drawable.move_car_phone_normal);
            hoder.pb.setPressSrcDrawable(R.drawable.move_car_phone_click);
        }else if(string.equals(context.getResources().getString(R.string.string_guests_position))) {
            hoder.pb.setNormalSrcDrawable(R.drawable.ic_invite_guests_position_default);
            hoder.pb.setPressSrcDrawable(R.drawable.ic_invite_guests_position__click);
        }else if(string.equals(context.getResources().getString(R.string.string_cancle_guests_position))) {
            hoder.pb.setNormalSrcDrawable(R.drawable.ic_cancle_invite_guests_position_default);
            hoder.pb.setPressSrcDrawable(R.drawable.ic_cancle_invite_guests_position_click);
        }else if(string.equals(context.getResources().getString(R.string.talk_reward))) {
            hoder.pb.setNormalSrcDrawable(R.drawable.talk_reward_normal);
            hoder.pb.setPressSrcDrawable(R.drawable.talk_reward_click);
        } else {
            // A label matching no resource gets no drawables, so the button shows only its text.
            hoder.pb.setNormalSrcDrawable(null);
            hoder.pb.setPressSrcDrawable(null);
        }
        // The item's isShow flag switches the red-point badge on or off. Both states are set
        // explicitly, so a recycled row never keeps the badge from an earlier item.
        if(isShow){
            hoder.pb.setRedPointState(true);
        }else{
            hoder.pb.setRedPointState(false);
        }
        // A new handler is attached on every bind and replaces the one from the row's earlier
        // item. It captures this bind's position, so the listener always gets the index of the
        // item currently shown.
        hoder.pb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at click time rather than bind time, so clearing or replacing the
                // listener takes effect on rows that are already bound.
                if (callItemClickListener != null) {
                    callItemClickListener.onCallItemClick(position);
                }
            }
        });
        return view;
    }

    /**
     * View holder kept in each row's tag so the PopButton lookup happens once per inflated row.
     */
    class Hoder {
        PopButton pb;
    }

    /**
     * Receives the list position of the tapped button, which callers can pass to getItem to get
     * the DialogEntity.
     */
    public interface CallItemClickListener {
        void onCallItemClick(int position);
    }
}
