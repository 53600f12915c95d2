/*
 * Base screen that hides the title bar, reloads the stored phone and password on every resume, and
 * sends the user to the welcome screen when no current city key is set.
 */
package com.dornedex.traffic;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;

import com.dornedex.traffic.utils.Util;

public class CommomActivity extends Activity {
	private SharedPreferences mPrefs;
	protected String phone;
	protected String passWord;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mPrefs = getSharedPreferences("WEIBO_USER_PREFERENCES" , MODE_PRIVATE);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		phone = mPrefs.getString("WEIBO_PHONE", "");
		passWord = mPrefs.getString("WEIBO_PASSWORD", "");
		// Subclasses are also redirected and finished here whenever the city key is empty.
		if(Util.currentCityKey==null||"".equals(Util.currentCityKey)){
			Intent tomain=new Intent();
			tomain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			tomain.setClass(this, WelcomeToDeYang.class);
			startActivity(tomain);
			finish();
		}
	}
	
}
