/*
 * Notice screen shown until the user accepts it once. If the preference loginflag is "true", it
 * opens WelcomeToDeYang and finishes at once. Otherwise the accept button stores loginflag "true"
 * before opening the same screen, so later launches skip the notice. The quit button only closes
 * the screen.
 */
package com.dornedex.traffic;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dornedex.traffic.utils.Util;

public class UserNoticeAcitivity extends Activity {
	private Button cabinet_login, cabinet_quit;
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);

		cabinet_login = (Button) findViewById(R.id.cabinet_login);
		cabinet_quit = (Button) findViewById(R.id.cabinet_quit);
		String flag = Util.readSharedPreferencesValue(UserNoticeAcitivity.this,
				"loginflag", "false");

		if ("true".equals(flag.trim())) {
			Intent intent = new Intent();
			intent.setClass(UserNoticeAcitivity.this,
					WelcomeToDeYang.class);
			startActivity(intent);
			// finish() does not end onCreate, so the listeners below are still attached to the
			// closing screen.
			finish();
		}
		cabinet_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is written before the next screen starts, so the notice is skipped on
				// the next launch even if this one is interrupted.
				Util.writeSharedPreferencesValue(UserNoticeAcitivity.this,
						"loginflag", "true");
				Intent intent = new Intent();
				intent.setClass(UserNoticeAcitivity.this,
						WelcomeToDeYang.class);
				startActivity(intent);
				finish();
			}
		});
		cabinet_quit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}
}
