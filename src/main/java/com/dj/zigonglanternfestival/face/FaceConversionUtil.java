package com.dj.zigonglanternfestival.face;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 把文字里的表情代码（如 [微笑]）换成表情图片。表情表来自 assets 的 emoji 文件，
 * 每行 "图片名,[代码]"，图片名为 drawable 的名字。
 */
public class FaceConversionUtil {

	private static final Pattern FACE_PATTERN = Pattern.compile("\\[[^\\[\\]]+\\]");
	private static FaceConversionUtil mFaceConversionUtil;
	/**
	 * 代码 -> drawable 名
	 */
	protected final Map<String, String> emojiMap = new LinkedHashMap<String, String>();

	protected FaceConversionUtil() {
	}

	public static FaceConversionUtil getInstace() {
		if (mFaceConversionUtil == null) {
			mFaceConversionUtil = new FaceConversionUtil();
		}
		return mFaceConversionUtil;
	}

	protected List<String> readEmojiFile(Context context) {
		return FileUtils.getEmojiFile(context);
	}

	/**
	 * 读取表情表，只读一次
	 */
	public synchronized void getFileText(Context context) {
		if (!emojiMap.isEmpty()) {
			return;
		}
		List<String> lines = readEmojiFile(context);
		if (lines == null) {
			return;
		}
		for (String line : lines) {
			String[] s = line.trim().split(",");
			if (s.length == 2) {
				emojiMap.put(s[1], s[0]);
			}
		}
	}

	public Map<String, String> getEmojiMap(Context context) {
		getFileText(context);
		return emojiMap;
	}

	/**
	 * @param type "1" 标题大小的表情，其余为正文大小
	 */
	public SpannableStringBuilder getExpressionString(Context context, CharSequence str, String type) {
		getFileText(context);
		SpannableStringBuilder builder = new SpannableStringBuilder(str == null ? "" : str);
		float density = context.getResources().getDisplayMetrics().density;
		int size = (int) (("1".equals(type) ? 18 : 20) * density);
		Matcher matcher = FACE_PATTERN.matcher(builder.toString());
		while (matcher.find()) {
			Drawable drawable = getFaceDrawable(context, matcher.group());
			if (drawable != null) {
				drawable.setBounds(0, 0, size, size);
				builder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return builder;
	}

	/**
	 * 代码对应的表情图片，没有时为 null
	 */
	public Drawable getFaceDrawable(Context context, String code) {
		String name = emojiMap.get(code);
		if (name == null) {
			return null;
		}
		int resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
		return resId == 0 ? null : context.getResources().getDrawable(resId);
	}
}
