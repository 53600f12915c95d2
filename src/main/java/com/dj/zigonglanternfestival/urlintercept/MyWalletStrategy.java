/*
 * Opens the wallet screen by loading a host activity class by name and putting the fragment to
 * show in the "jump_fragment_key" extra; the url is ignored.
 */
package com.dj.zigonglanternfestival.urlintercept;

import android.content.Context;
import android.content.Intent;

/**
 * 
 * @Description 跳转到我的钱包页面
 */
public class MyWalletStrategy extends UrlInterceptStrategy {

	@Override
	public void urlIntercept(String url, Context context) {
		try {
			Intent intent = new Intent(context,
					Class.forName("com.dalvebex.panda.slidingmean.fragment.SlidingMeanActivity"));
			intent.putExtra("jump_fragment_key","com.dalvebex.panda.slidingmean.fragment.MyMoneyPlayFragment");
			context.startActivity(intent);
		} catch (ClassNotFoundException e) {
			// If the class cannot be found, the error is printed and nothing is started.
			e.printStackTrace();
		}
	}

}
