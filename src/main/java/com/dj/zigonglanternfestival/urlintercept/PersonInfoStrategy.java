package com.dj.zigonglanternfestival.urlintercept;

import android.content.Context;
import android.text.TextUtils;

import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.Utils;

public class PersonInfoStrategy extends UrlInterceptStrategy {

	@Override
	public void urlIntercept(String url, Context context) {
		String userid=getUserId(url,new StringBuilder(url));
		// getUserId never returns null. An empty id and the id "0" are skipped, so neither starts
		// the activity.
		if((!TextUtils.isEmpty(userid))&&(!userid.equals("0"))){
			Utils.startPersonInformationActivity(context,userid);
		}
	}
	
	/**
	 * Returns the text after "yjhmak=", or "" when url is empty or has no such key.
	 */
	private static String getUserId(String url,StringBuilder sb) {
		L.d("", "--->>>appendTokenByUrl url:" + url);
		if(!TextUtils.isEmpty(url)){
			String[] userid = url.split("yjhmak=");
			if (userid != null && userid.length > 1) { 
				return userid[1];
			}
		}
		return "";
	}

}
