/*
 * Colours user names in a reply string with one shared colour. A "name回复name：text" string gets
 * both names coloured, and any other string gets a name prefix inserted and coloured. getInstance
 * stores the colour in a static field and returns the one shared instance, so the latest colour
 * applies to every later call.
 */
package com.dj.zigonglanternfestival.utils;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

public class PublishTalkContentColorSetOperation {
	public static final String SPACE_COLON_CH = "："; //用于分割用户名与内容的特殊字符
	private static final String SPACE_COLON_EN = ":"; //用于分割用户名与内容的特殊字符
	public static final String SPACE_REPLY = "回复"; //"回复"两个字原色展示
	private static int color;
	
	public static PublishTalkContentColorSetOperation getInstance(int color) {
		PublishTalkContentColorSetOperation.color = color;
		return InnerPublishTalkContentColorSetOperation.pOperation;
	}
	
	/**
	 * The full-width colon is tried before the ASCII one. For example, "张三回复李四：你好" splits into
	 * "张三回复李四" and "你好", then into "张三" and "李四", which are coloured and returned. With no colon,
	 * or no "回复" before it, appendNameStr is prepended and null returned; null is also returned
	 * after any exception.
	 */
	public String[] parsePublishTalkName(SpannableStringBuilder replyString,String appendNameStr) {
		try {
			String str = replyString.toString();
			String[] colonArray = getColonArray(str);
			if(colonArray != null && colonArray.length > 1) {
				String[] ss = colonArray[0].split(SPACE_REPLY);
				if(ss != null && ss.length > 1) {
					setExceptQuotationReplyNameColor(ss, replyString);
					return ss;
				}
			} 
			appendPublishTalkName(replyString, appendNameStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private String[] getColonArray(String str) {
		String[] zh_array = str.split(SPACE_COLON_CH);
		String[] en_array = str.split(SPACE_COLON_EN);
		if(zh_array.length < 2) {
			return en_array.length < 2 ? null : en_array;
		}
		return zh_array;
	}
	
	public SpannableStringBuilder appendPublishTalkName(SpannableStringBuilder replyString,String appendNameStr) {
		replyString.insert(0, appendNameStr);
		replyString.setSpan(new ForegroundColorSpan(color), 0, getSetColorTextLength(appendNameStr), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return replyString;
	}
	
	/**
	 * Colours all but the last character of the prefix; for example, a 3-character prefix gets its
	 * first 2 characters coloured.
	 */
	private int getSetColorTextLength(String appendNameStr){
		return appendNameStr.length() - 1;
	}
	
	public void setExceptQuotationReplyNameColor(String[] replyNames,SpannableStringBuilder replyString) {
		try {
			// The spans cover the two names and skip the two characters of "回复" between them, e.g.
			// 0–2 and 4–6 for "张三回复李四".
			replyString.setSpan(new ForegroundColorSpan(color), 0, replyNames[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			replyString.setSpan(new ForegroundColorSpan(color), replyNames[0].length()+ "回复".length(), replyNames[0].length()+ "回复".length() + replyNames[1].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	static class InnerPublishTalkContentColorSetOperation{
		static PublishTalkContentColorSetOperation pOperation = new PublishTalkContentColorSetOperation();
	}

	}
