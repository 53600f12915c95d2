package com.dj.zigonglanternfestival.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.info.TalkReply;
import com.dj.zigonglanternfestival.talk.list.presentor.TalkContentMergeEngine;
import com.dj.zigonglanternfestival.utils.Config;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 话题详情底部的回复框：输入框和发送按钮。发送类型 "1" 为抢答（create_answer.php），
 * 其余为普通回复（hf.php）。
 */
public class EditSendMsgFragment extends Fragment {

	private int page_widgetid;
	private String sendType = TalkContentMergeEngine.TYPE_COMMON;
	private EidtSendMsgFragmentListener listener;
	private OnTouchMoveListener onTouchMoveListener;
	private View view;
	private EditText message_text;

	public interface EidtSendMsgFragmentListener {
		void sendButtonClick(String sendMsg, EditText text);

		void onSendMsgStatusChange(boolean status);

		void onSendMsgSelectChange(int type);

		void onReplySuccessOperation(TalkReply newReply);
	}

	/**
	 * 按住说话时的手势回调
	 */
	public interface OnTouchMoveListener {
		void onUpMoveOut();

		void onToutchUp();

		void onToutchDown();

		void onVoiceTooShort();

		void onVoiceTime(int time);

		void onDownMoveIn();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_edit_send_msg, container, false);
		message_text = (EditText) view.findViewById(R.id.message_text);
		Button send = (Button) view.findViewById(R.id.send_btn);
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.sendButtonClick(message_text.getText().toString().trim(), message_text);
				}
			}
		});
		message_text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (listener != null) {
					listener.onSendMsgStatusChange(hasFocus);
				}
			}
		});
		return view;
	}

	public void setPage_widgetid(int page_widgetid) {
		this.page_widgetid = page_widgetid;
	}

	public void setSendType(String sendType) {
		this.sendType = sendType;
	}

	public String getSendType() {
		return sendType;
	}

	public void setListener(EidtSendMsgFragmentListener listener) {
		this.listener = listener;
	}

	public void setOnTouchMoveListener(OnTouchMoveListener onTouchMoveListener) {
		this.onTouchMoveListener = onTouchMoveListener;
	}

	/**
	 * 当前发送类型对应的地址
	 */
	public String getRequstUrlAndSendType() {
		if (TalkContentMergeEngine.TYPE_ANSWER.equals(sendType)) {
			return ZiGongConfig.BASEURL + Config.hd_url;
		}
		return ZiGongConfig.BASEURL + Config.hf_url;
	}

	public void clearMessage() {
		if (message_text != null) {
			message_text.setText("");
		}
	}

	/**
	 * 发送成功后在本地造一条回复，列表不用重新请求
	 */
	public TalkReply createNewLocalBaseTalkReplyData(String content) {
		TalkReply reply = new TalkReply();
		reply.setContent(content);
		reply.setType(sendType);
		reply.setName(SharedPreferencesUtil.getString("WEIBO_USERNAME"));
		reply.setTouxiang(SharedPreferencesUtil.getString("WEIBO_HEADICON"));
		reply.setUserid(SharedPreferencesUtil.getString("USER_ID"));
		reply.setPage_widgetid(String.valueOf(page_widgetid));
		reply.setCreate_ts(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
		return reply;
	}

	/**
	 * 回复框不发起选视频，没有要处理的结果
	 */
	public void processVideo(int requestCode, int resultCode, Intent data) {
	}

	public void setViewVisible() {
		if (view != null) {
			view.setVisibility(View.VISIBLE);
			message_text.requestFocus();
		}
	}
}
