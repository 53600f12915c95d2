/*
 * Static helpers for following a channel. sendEventBus posts the given channel item, then a new
 * AttentionStateEventType, on the default EventBus.
 */
package com.jallerel.talkback.bottom.dialog;

import android.content.Context;

import com.jallerel.talkback.data.AttentionStateEventType;
import com.dj.zigonglanternfestival.MyMoreVoiceChannel;

import de.greenrobot.event.EventBus;

public class AttentionChannelUtil {

	public static void attentionChannel(final boolean isAttention,
			final Context context) {

	}

	/**
	 * 发送事件总线
	 */
	private static void sendEventBus(MyMoreVoiceChannel item) {

		EventBus.getDefault().post(item);
		EventBus.getDefault().post(new AttentionStateEventType());
	}
}
