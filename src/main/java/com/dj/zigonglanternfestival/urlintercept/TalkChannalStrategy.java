/*
 * Opens the topic channel screen with the channel id and URL-decoded name read from the two
 * parameters that follow "action=htlb&", passed as the "pageId" and "title" extras.
 */
package com.dj.zigonglanternfestival.urlintercept;

import android.content.Context;
import android.content.Intent;

import com.dj.zigonglanternfestival.TalkActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 
 * 解析话题频道的id与名称，跳转到话题频道页
 * 
 */
public class TalkChannalStrategy extends ConcreteUrlInterceptStrategy {

	@Override
	public void urlIntercept(String url, Context context) {
		String[] htpd = getTalkChannalMessage(url);
		// getTalkChannalMessage returns either null or a two-element array, and its entries may
		// still be null when a parameter has no value.
		if (htpd != null && htpd.length == 2) {
			Intent startIntent = new Intent();
			startIntent.setClass(context, TalkActivity.class);
			startIntent.putExtra("pageId", htpd[0]);
			startIntent.putExtra("title", htpd[1]);
			context.startActivity(startIntent);
		}
	}


	private static String[] getTalkChannalMessage(String text) {
		String[] s5 = new String[2];
		// Needs a non-null url. Parameter names are not checked: the first two after the marker
		// are taken as id and then name, so "action=htlb&id=7&name=Lights" gives ["7", "Lights"].
		String[] s1 = text.split("action=htlb&");
		if (s1.length >= 2) {
			String[] s2 = s1[1].split("&");
			if (s2.length >= 2) {
				String s3[] = s2[0].split("=");
				if (s3.length > 1){
					s5[0] = s3[1];// id
				}
				String s4[] = s2[1].split("=");
				if (s4.length > 1) {
					try {
						s5[1] = URLDecoder.decode(s4[1], "utf-8");// name
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						// A failed decode leaves an empty name instead of null.
						s5[1] = "";
					}
				}
				return s5;
			}
		}
		return null;
	}
}
