/*
 * Regroups a topic's reply list into two sections: answer replies first, then common replies, each
 * under its own header row. Each refresh, load-more or "move the tapped reply to the top" call
 * goes through ConvertNewTalkReplysWhenRefreshByReplyList. addData sorts each reply into a section
 * by its type. addTextViewItem then puts a header at the front of each section that has rows. The
 * result is a new list, but the TalkReply objects in it are the caller's own, and each one has its
 * segmentation type overwritten.
 */
package com.dj.zigonglanternfestival.talk.list.presentor;

import android.text.TextUtils;

import com.dj.zigonglanternfestival.info.TalkReply;
import com.dj.zigonglanternfestival.utils.L;

import java.util.ArrayList;

public class TalkContentMergeEngine {

    private final static String TAG = TalkContentMergeEngine.class.getSimpleName();
    public static final String CONTENT_ANSWER = "抢答";
    public static final String CONTENT_REPLY = "回复";
    /**
     * These are the type codes read from getType(). TYPE_ANSWER is also written as the
     * segmentation mark on answer rows. TYPE_ADOPT is the mark on header rows made by
     * createTalkReplyTextView.
     */
    public static final String TYPE_COMMON = "0";
    public static final String TYPE_ANSWER = "1";
    public static final String TYPE_ADOPT = "2";

    /**
     * 在下拉刷新时 为各片段插入头信息
     * @param talkReply
     * @param commonTalkReply
     * @param answer_count
     * @param replytotal
     * @return
     */
	public static ArrayList<TalkReply> ConvertNewTalkReplysWhenRefreshByReplyList(ArrayList<TalkReply> talkReply,
			TalkReply commonTalkReply, String answer_count, String replytotal) {

		ArrayList<TalkReply> finalList = new ArrayList<TalkReply>();
		// 防止talkReply为null
		if (talkReply == null) {
			talkReply = new ArrayList<TalkReply>();
		}
		ArrayList<TalkReply> dataAnswer = new ArrayList<TalkReply>();
		ArrayList<TalkReply> dataCommon = new ArrayList<TalkReply>();

		// Replies are routed in input order, so each section keeps the server's order.
		for (TalkReply tr : talkReply) {
			addData(dataAnswer, dataCommon, tr, false);
		}

		/**
		 * 如果有被点击的Tr条目 将它的位置插到最上
		 */
		if (commonTalkReply != null) {
			// The pinned reply goes to index 0 of its section, ahead of the input replies. The
			// input list is not checked for the same object, so a pinned reply that is also in
			// talkReply is listed twice.
			addData(dataAnswer, dataCommon, commonTalkReply, true);
		}

		// Headers are added only after all routing, so each header ends up above the pinned reply
		// too.
		addTextViewItem(dataAnswer, answer_count, dataCommon, replytotal);

		// Example: types [1,0,2,0] with answer_count "2" and replytotal "5" give [answer header
		// "(2)", r1, r3, reply header "(5)", r2, r4].
		finalList.addAll(dataAnswer);
		finalList.addAll(dataCommon);
		talkReply = finalList;
		return talkReply;
	}

	private static void addTextViewItem(ArrayList<TalkReply> dataAnswer,
			String answer_count, ArrayList<TalkReply> dataCommon, String replytotal) {
		if (dataAnswer != null && dataAnswer.size() > 0) {
			// A count of "0" gives a header with no count in brackets. A section with no rows gets
			// no header at all.
			if(answer_count.equals("0")) {
				// [0]的item为信息提示 表明答案为[1]至[length-1]的答案 之后的都是普通的回复
				dataAnswer.add(0, createTalkReplyTextView(CONTENT_ANSWER));
			}else{
				dataAnswer.add(0,
						createTalkReplyTextView(CONTENT_ANSWER+"("+answer_count+")"));
			}

		}
		if (dataCommon != null && dataCommon.size() > 0) {
			dataCommon.add(0, createTalkReplyTextView(CONTENT_REPLY+"("+replytotal+")"));
		}
	}

	private static void addData(ArrayList<TalkReply> dataAnswer,
			ArrayList<TalkReply> dataCommon, TalkReply tr, boolean isInsertFirstPosition) {

		// A reply with a null or empty type is only logged. A non-empty type other than 0, 1 or 2
		// matches no branch. Either way the reply is left out of the result.
		if(!TextUtils.isEmpty(tr.getType())){
			if (tr.getType().equals(TYPE_ANSWER)
					|| tr.getType().equals(TYPE_ADOPT)) {
				tr.setCustom_segmentation_type(TYPE_ANSWER);

				if(isInsertFirstPosition) {
					dataAnswer.add(0, tr);
				} else {
					dataAnswer.add(tr);
				}
			} else if (tr.getType().equals(TYPE_COMMON)) {
				tr.setCustom_segmentation_type(TYPE_COMMON);

				if (isInsertFirstPosition) {
					dataCommon.add(0, tr);
				} else {
					dataCommon.add(tr);
				}
			}
		}else{
			L.i(TAG, "--->>>addData getType NULL!");
		}
	}

	/**
	 * 在上拉加载更多时 重新组织Talk的各片段
	 * @param oldTalkReplies 原始的TalkReplies
	 * @param new_list
	 * @param answer_count
	 * @return
	 */
	public static ArrayList<TalkReply> ConvertNewTalkReplysWhenLoadMoreByReplyList(
			ArrayList<TalkReply> oldTalkReplies, ArrayList<TalkReply> new_list,
			String answer_count, String replytotal) {
		// The new page is appended to the caller's own list before regrouping, so oldTalkReplies
		// is changed in place.
		oldTalkReplies.addAll(new_list);
		return ConvertNewTalkReplysWhenRefreshByReplyList(oldTalkReplies, null,
				answer_count, replytotal);
	}

	/**
	 * 在进入新的Activity之后 点击Answer 或者 Reply之后，重新组织过TalkReply的片段
	 * @param talkReplies 原始的TalkReplies
	 * @param commonTalkReply 需重新置顶且重新添加片段分隔icon的talkReply（因为已拥有一个片段分隔的标记
	 * “回复（数量）”或“抢答（数量）”，所以得在了解自己的分段属性，根据type重新赋值,再add）
	 * @param answer_count
	 * @return
	 */
    public static ArrayList<TalkReply> ConvertAnswerOrReply(
             ArrayList<TalkReply> talkReplies,
			 TalkReply commonTalkReply, String answer_count, String replytotal) {
    	return ConvertNewTalkReplysWhenRefreshByReplyList(talkReplies, commonTalkReply, answer_count, replytotal);
    }

	/**
	 * 创建新的textviewItemTalkReply 添加 抢答或回复的标记
	 * @param content
	 * @return
	 */
	private static TalkReply createTalkReplyTextView(String content) {
		TalkReply textViewTalkReply = new TalkReply();
		textViewTalkReply.setContent(content);
		// Header rows carry only content and this mark, which lets them be told apart from answer
		// and common rows.
		textViewTalkReply.setCustom_segmentation_type(TYPE_ADOPT);
		return textViewTalkReply;
	}

}
