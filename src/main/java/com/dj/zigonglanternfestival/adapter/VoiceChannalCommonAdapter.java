/*
 * Feeds a ListView with voice-channel rows built from the lbs list, where each entry's type string
 * picks the row layout: "0" a full channel card, "1" an advertisement image, "2" a divider line,
 * and anything else an empty View. getView inflates a fresh row and, for card and ad rows only,
 * caches its child views in a holder stored as the view's tag. It then fills the row on every
 * call, fresh or recycled. Card rows also read the currently joined channel id from
 * VoiceChannalUtils to decide whether to offer an exit button, and pressing it leaves the room and
 * restores the badges.
 */
package com.dj.zigonglanternfestival.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.info.MyVioceChannelListEntity;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.Utils;
import com.dj.zigonglanternfestival.utils.VoiceChannalUtils;

import java.util.ArrayList;

/**
 * 语音频道列表适配器
 *
 */
public class VoiceChannalCommonAdapter extends BaseAdapter {
    private final static String TAG = VoiceChannalCommonAdapter.class.getSimpleName();

    /**
     * Backing list read directly on every getCount, getItem and getView call; a null list yields
     * zero rows.
     */
    public  ArrayList<MyVioceChannelListEntity.LBEntity> lbs;
    private LayoutInflater mInflater;
    private Context context;

    /**
     * Keeps references to both lists as given and creates the inflater from the given context.
     */
    public VoiceChannalCommonAdapter(Context context, ArrayList<MyVioceChannelListEntity.LBEntity> lbs,
                                     ArrayList<MyVioceChannelListEntity.LBEntity> mychanneldata) {
        this.context = context;
        this.lbs = lbs;
        this.mychanneldata = mychanneldata;
        mInflater = LayoutInflater.from(context);
    }

    private ArrayList<MyVioceChannelListEntity.LBEntity> mychanneldata;

    @Override
    public int getCount() {
        return lbs == null ? 0 : lbs.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Maps the entry's type string to a row kind: "0", "1" and "2" give 0, 1 and 2, and any
        // other string falls through to -1, which getView renders as an empty placeholder View.
        MyVioceChannelListEntity.LBEntity lb = (MyVioceChannelListEntity.LBEntity) getItem(position);
        int type = -1;
        if (lb.getType().equals("0")) {
            type = 0;
        } else if (lb.getType().equals("1")) {
            type = 1;
        } else if (lb.getType().equals("2")){
            type = 2;
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public Object getItem(int position) {
        return lbs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 数据data
        L.i(TAG, "--->>>lbs size:" + lbs.size());
        MyVioceChannelListEntity.LBEntity lb = lbs.get(position);
        VoiceChannelHolder voiceChannelholder = null;
        AdvertiseHolder advertiseholder = null;
        // item 类型
        int viewType = getItemViewType(position);
        // Only a fresh row gets a holder; card and advertisement rows attach theirs as the tag so
        // a recycled view of the same kind reaches its child views without searching again.
        // Divider and placeholder rows carry no tag and get no data.
        if (convertView == null) {
            if (viewType == 0) {
                voiceChannelholder = new VoiceChannelHolder();
                convertView = initVoiceChannelConvertView(voiceChannelholder);
                convertView.setTag(voiceChannelholder);
            } else if (viewType == 1) {
                convertView = mInflater.inflate(R.layout.item_advertise, null);
                advertiseholder = initAdvertiseView(convertView);
                convertView.setTag(advertiseholder);
            } else if (viewType == 2){
                // Inflated against the parent without attaching, so its layout parameters come
                // from the list.
                convertView = mInflater.inflate(R.layout.item_voice_line, parent, false);
            } else {
                convertView = new View(context);
            }
        } else {
            // A recycled view is taken to be of the same kind as this position, so its tag is cast
            // to that kind's holder.
            if (viewType == 0) {
                voiceChannelholder = (VoiceChannelHolder) convertView.getTag();
            } else if (viewType == 1) {
                advertiseholder = (AdvertiseHolder) convertView.getTag();
            }
        }

        //set Data
        if(viewType == 0) {
            setVoiceChannelViewData(lb, voiceChannelholder);
        } else if(viewType == 1) {
            GlideImageLoaderUtils.squarePandaImageLoader(context, lb.getImg_url(), advertiseholder.imageView);
        }
        return convertView;
    }

    private void setVoiceChannelViewData(MyVioceChannelListEntity.LBEntity lb, VoiceChannelHolder voiceChannelholder) {
        GlideImageLoaderUtils.squarePandaImageLoader(context, lb.getTb(), voiceChannelholder.imageView);
        // Names longer than ten characters are cut to the first ten plus "..."; a 12-character
        // name shows its first 10 characters and an ellipsis, while a null name is passed to
        // setText unchanged.
        if (lb.getMc() != null && lb.getMc().length() > 10) {
            voiceChannelholder.bigChannelName.setText(lb.getMc().substring(0, 10) + "...");
        } else {
            voiceChannelholder.bigChannelName.setText(lb.getMc());
        }
        // The introduction line is hidden when null or empty, so cards without one collapse that
        // space.
        if(TextUtils.isEmpty(lb.getSm())) {
            voiceChannelholder.chanelIntroduce.setVisibility(View.GONE);
        } else {
            voiceChannelholder.chanelIntroduce.setText(lb.getSm());
            voiceChannelholder.chanelIntroduce.setVisibility(View.VISIBLE);
        }
        voiceChannelholder.attentionCount.setText(lb.getGzzs());
        voiceChannelholder.onlineCount.setText(lb.getZxzs());
        voiceChannelholder.vioceChannelDistance.setText(Utils.getCalculateDistance(lb.getJl()));
        // The lock icon shows only for "1"; "0", null and empty hide it, and any other value
        // leaves whatever visibility the view already had.
        if (lb.getSfmm() != null && !lb.getSfmm().equals("")) {
            if (lb.getSfmm().equals("0")) {
                voiceChannelholder.channelJiami.setVisibility(View.GONE);
            } else if (lb.getSfmm().equals("1")) {
                voiceChannelholder.channelJiami.setVisibility(View.VISIBLE);
            }
        } else {
            voiceChannelholder.channelJiami.setVisibility(View.GONE);
        }
        // Badges are set before the joined-channel check so that, for the joined channel, hiding
        // the hot label below overrides what is_hot says.
        showHotBroadCastView(voiceChannelholder, lb);
        // The card for the channel the user is currently in gets an exit button in place of the
        // hot label.
        if (lb.getId().equals(VoiceChannalUtils.getCurrentYyid(context))) {
            voiceChannelholder.tv_exit_channel.setVisibility(View.VISIBLE);
            voiceChannelholder.hot_broadcast.setVisibility(View.GONE);
            final VoiceChannelHolder finalVoiceChannelholder = voiceChannelholder;
            // Pressing exit leaves the room, hides the button, and re-runs the badge logic so the
            // hot label returns according to is_hot.
            voiceChannelholder.tv_exit_channel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    VoiceChannalUtils.exitRoom(context);
                    arg0.setVisibility(View.GONE);
                    showHotBroadCastView(finalVoiceChannelholder, lb);
                }
            });
        } else {
            // Other channels hide the button, since a recycled card may still show it from the
            // joined channel's row.
            voiceChannelholder.tv_exit_channel.setVisibility(View.GONE);
        }
        //1最新、2热门、3活动、4推荐

        if (lb.getBq().equals("1")) {
            voiceChannelholder.channelMark.setImageResource(R.drawable.mark_new);
        } else if (lb.getBq().equals("2")) {
            voiceChannelholder.channelMark.setImageResource(R.drawable.mark_hot);
        } else if (lb.getBq().equals("3")) {
            voiceChannelholder.channelMark.setImageResource(R.drawable.mark_activity);
        } else if (lb.getBq().equals("4")) {
            voiceChannelholder.channelMark.setImageResource(R.drawable.mark_recommend);
        } else {
            voiceChannelholder.channelMark.setImageDrawable(null);
        }

        // Any exception here, such as from a null is_live value, is only printed, and the live
        // icon keeps its previous visibility.
        try {
            if (lb.getIs_live().equals("1")) {
                voiceChannelholder.id_live_iv.setVisibility(View.VISIBLE);
            } else {
                voiceChannelholder.id_live_iv.setVisibility(View.GONE);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @NonNull
    private AdvertiseHolder initAdvertiseView(View convertView) {
        AdvertiseHolder advertiseholder;
        advertiseholder = new AdvertiseHolder();
        advertiseholder.imageView = (ImageView) convertView.findViewById(R.id.iv_advertise);
        advertiseholder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        return advertiseholder;
    }

    @NonNull
    private View initVoiceChannelConvertView(VoiceChannelHolder voiceChannelholder) {
        View convertView;
        convertView = LayoutInflater.from(context).inflate(R.layout.item_together_channel_chat, null);
        voiceChannelholder.imageView = (ImageView) convertView.findViewById(R.id.item_iv_head_huati);
        voiceChannelholder.bigChannelName = (TextView) convertView.findViewById(R.id.tv_channel_big_name1);
        voiceChannelholder.bigChannelNameBelow = (TextView) convertView.findViewById(R.id.tv_channel_big_name1_below);
        voiceChannelholder.chanelIntroduce = (TextView) convertView.findViewById(R.id.tv_channel_introduce1);
        voiceChannelholder.onlineCount = (TextView) convertView.findViewById(R.id.tv_online_count1);
        voiceChannelholder.attentionCount = (TextView) convertView.findViewById(R.id.tv_attention_count1);
        voiceChannelholder.tv_exit_channel = (TextView) convertView.findViewById(R.id.tv_exit_channel);
        voiceChannelholder.authentication = (ImageView) convertView.findViewById(R.id.authentication);
        voiceChannelholder.hot_broadcast = (TextView) convertView.findViewById(R.id.hot_broadcast);
        voiceChannelholder.channelMark = (ImageView) convertView.findViewById(R.id.iv_huati_channel_recommend);
        voiceChannelholder.channelJiami = (ImageView) convertView.findViewById(R.id.iv_channel_jiami1);
        voiceChannelholder.vioceChannelDistance = (TextView) convertView.findViewById(R.id.tv_huliao_channel_juli);
        voiceChannelholder.iv_attention_head = (ImageView) convertView.findViewById(R.id.iv_attention_head);
        voiceChannelholder.iv_online_head = (ImageView) convertView.findViewById(R.id.iv_online_head);
        voiceChannelholder.id_live_iv = (ImageView) convertView.findViewById(R.id.id_live_iv);
        return convertView;
    }

    /**
     * Sets the official-verification icon from is_official and the hot label from is_hot; each
     * shows only when its flag is exactly "1", and null or empty counts as off.
     */
    private void showHotBroadCastView(VoiceChannelHolder holder, MyVioceChannelListEntity.LBEntity lb) {
        String is_official = lb.getIs_official();
        String is_hot = lb.getIs_hot();
        jugeOfficialentity(is_official, holder);
        jugeHot(is_hot, holder);
    }

    /**
     * Shows the hot label only when the flag is exactly "1"; null, empty or any other string hides
     * it.
     */
    private void jugeAuthentication(String is_authentication, VoiceChannelHolder holder) {
        if (TextUtils.isEmpty(is_authentication) || !is_authentication.equals("1")) {
            holder.hot_broadcast.setVisibility(View.GONE);
        } else {
            holder.hot_broadcast.setVisibility(View.VISIBLE);
        }
    }

    private void jugeOfficialentity(String is_official, VoiceChannelHolder holder) {
        if (TextUtils.isEmpty(is_official) || !is_official.equals("1")) {
            holder.authentication.setVisibility(View.GONE);
        } else {
            holder.authentication.setVisibility(View.VISIBLE);
        }
    }

    private void jugeHot(String is_hot, VoiceChannelHolder holder) {
        if (TextUtils.isEmpty(is_hot) || !is_hot.equals("1")) {
            holder.hot_broadcast.setVisibility(View.GONE);
        } else {
            holder.hot_broadcast.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Child views of one channel card, looked up once per inflated row and reused whenever that
     * row is recycled.
     */
    class VoiceChannelHolder {
        ImageView imageView;
        TextView bigChannelName;
        TextView bigChannelNameBelow;
        TextView chanelIntroduce;
        TextView onlineCount;
        TextView attentionCount;
        TextView tv_exit_channel;
        //是否官方认证
        ImageView authentication;
        TextView hot_broadcast;
        ImageView channelMark;
        ImageView channelJiami;
        TextView vioceChannelDistance;
        ImageView iv_attention_head;
        ImageView iv_online_head;
        ImageView id_live_iv;
    }

    /**
     * Holds the single image view of an advertisement row.
     */
    class AdvertiseHolder {
        ImageView imageView;
    }
}
