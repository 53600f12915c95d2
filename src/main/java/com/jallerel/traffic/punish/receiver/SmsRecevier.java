package com.jallerel.traffic.punish.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 拦截验证码短信，把短信中的数字验证码填入输入框
 */
public class SmsRecevier extends BroadcastReceiver {
	private View view;

	public SmsRecevier(View view) {
		this.view = view;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
		if (messages == null) {
			return;
		}
		StringBuilder body = new StringBuilder();
		for (SmsMessage message : messages) {
			if (message != null) {
				body.append(message.getMessageBody());
			}
		}
		Matcher matcher = Pattern.compile("\\d{4,8}").matcher(body);
		if (matcher.find() && view instanceof TextView) {
			((TextView) view).setText(matcher.group());
		}
	}
}
