package com.dj.zigonglanternfestival.face;

import android.content.Context;
import android.text.SpannableStringBuilder;

import java.util.List;

/**
 * 聊天里的表情，表情表来自 assets 的 emoji_chat 文件
 */
public class FaceChatConversionUtil extends FaceConversionUtil {

	private static FaceChatConversionUtil mFaceChatConversionUtil;

	public static FaceChatConversionUtil getInstace() {
		if (mFaceChatConversionUtil == null) {
			mFaceChatConversionUtil = new FaceChatConversionUtil();
		}
		return mFaceChatConversionUtil;
	}

	@Override
	protected List<String> readEmojiFile(Context context) {
		return FileUtils.getChatEmojiFile(context);
	}

	public SpannableStringBuilder getChatExpressionString(Context context, CharSequence str) {
		return getExpressionString(context, str, "2");
	}
}
