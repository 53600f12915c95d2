/*
 * Reads a bundled asset text file line by line into a list of strings, one entry per line, to
 * supply emoji sets. The two methods differ only in the asset name they open. Each returns null
 * instead of a list if opening or reading fails, so callers must check for null.
 */
package com.dj.zigonglanternfestival.face;

import android.content.Context;

import com.dj.zigonglanternfestival.utils.L;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {

	/**
	 * Reads the asset "emoji" as UTF-8. An empty file gives an empty list, not null.
	 */
	public static List<String> getEmojiFile(Context context) {
		List<String> list = null;
		try {
			list = new ArrayList<>();
			InputStream in = context.getAssets().open("emoji");
			L.d("", "--->>>emoji");
			BufferedReader br = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			try {
				String str = null;
				while ((str = br.readLine()) != null) {
					list.add(str);
				}
			} finally {
				// The reader, and with it the asset stream, is closed even when readLine throws.
				// The outer catch then turns that failure into a null result.
				br.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}
	
	/**
	 * Works like getEmojiFile but reads the asset "emoji_chat".
	 */
	public static List<String> getChatEmojiFile(Context context) {
		List<String> list = null;
		try {
			list = new ArrayList<>();
			InputStream in = context.getAssets().open("emoji_chat");
			L.d("", "--->>>emoji_chat");
			BufferedReader br = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			try {
				String str = null;
				while ((str = br.readLine()) != null) {
					list.add(str);
				}
			} finally {
				br.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}

}
