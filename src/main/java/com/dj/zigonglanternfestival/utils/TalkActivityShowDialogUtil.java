/*
 * Shows or hides a "channel now playing" bar on a talk screen and sets what its click does. A
 * non-empty channel list gives the bar its normal colour and icon, and a click opens a
 * channel-picker dialog whose confirm jumps to a channel. With no channels, gray mode on and a
 * gray channel id, the bar is shown in gray and a click jumps straight to that id. In every other
 * case the bar is hidden.
 */
package com.dj.zigonglanternfestival.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.abs.impl.SelectOtherChannalDialogToTalk;
import com.dj.zigonglanternfestival.info.CommonDialogShowContentEntity;
import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.info.JumpChannels;

import java.util.List;

public class TalkActivityShowDialogUtil {
	public void showTalkDialog(TextView id_channals_tv , LinearLayout ll_channel_hot_broadcast , ImageView ll_channel_hot_broadcast_iv ,
			final Context context , final List<JumpChannels> channelses){
		// Passing false and "" turns gray mode off, so with this overload the bar shows only when
		// channels exist.
		showTalkDialog(id_channals_tv , ll_channel_hot_broadcast, ll_channel_hot_broadcast_iv, context, channelses, false, "");
	}
	public void showTalkDialog(TextView id_channals_tv , LinearLayout ll_channel_hot_broadcast , ImageView ll_channel_hot_broadcast_iv ,
			final Context context , final List<JumpChannels> channelses , final boolean isShowGray , final String grayYypdid){
		// With a null text view nothing is touched, so the bar keeps whatever visibility it
		// already had.
		if (id_channals_tv != null) {
			boolean isShow = false;
			if (channelses != null && channelses.size() > 0) {
				isShow = true;
				Resources resource = context.getResources();
				ColorStateList csl = resource.getColorStateList(R.color.color_talk_to_channal_text);
				if (csl != null) {
					id_channals_tv.setTextColor(csl);
				}
				ll_channel_hot_broadcast_iv.setBackgroundResource(R.drawable.channel_talk_notification_icon);
			}else if(isShowGray && !TextUtils.isEmpty(grayYypdid)){
				isShow = true;
				Resources resource = context.getResources();
				ColorStateList csl = resource.getColorStateList(R.color.color_talk_to_channal_text_gray);
				if (csl != null) {
					id_channals_tv.setTextColor(csl);
				}
				ll_channel_hot_broadcast_iv.setBackgroundResource(R.drawable.channel_talk_notification_icon_normal);
			}
			if (isShow) {
				ll_channel_hot_broadcast.setVisibility(View.VISIBLE);
				id_channals_tv.setText("频道热播中>>>");
				ll_channel_hot_broadcast.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The caller's list is checked again when the click happens. Its contents
						// at click time decide between the dialog and the direct jump to
						// grayYypdid.
						if (channelses != null && channelses.size() > 0) {
							CommonDialogShowContentEntity cEntity = new CommonDialogShowContentEntity();
							cEntity.setTitleStr("选择频道");
							SelectOtherChannalDialogToTalk dialog = new SelectOtherChannalDialogToTalk(context , cEntity, new AbsCommonDialog.AbsCommonDialogClick() {
								
								@Override
								public void confirmClick() {
									// The target comes from the dialog class's static
									// NORMAL_CHANNEL field, read when confirm fires, not from the
									// list passed in.
									JumpChannels normalChannel = SelectOtherChannalDialogToTalk.NORMAL_CHANNEL;
									GGList ggList = new GGList();
									// Both jump paths use ht_type "2" with the channel id as
									// ht_id.
									ggList.setHt_type("2");
									ggList.setHt_id(normalChannel.getId());
									Utils.jumpActivity(context, null, ggList);
								}
								
								@Override
								public void cancelClick() {
									
								}
							}, channelses);
							dialog.show();
						}else{
							GGList ggList = new GGList();
							ggList.setHt_type("2");
							ggList.setHt_id(grayYypdid);
							Utils.jumpActivity(context, null, ggList);
						}
					}
				});
			}else{
				ll_channel_hot_broadcast.setVisibility(View.GONE);
			}
		}
	}
	
}
