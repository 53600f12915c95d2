/*
 * Shows an editor prefilled with text from the launching intent and posts it through the Weibo
 * SDK's WeiboAPI. Without a stored access token it first runs authorization, and a new token is
 * stored and the API rebuilt in onAuthPassed or, after the Authorize screen, in onActivityResult.
 * Posting rejects text over an estimated 140 characters, and onResult reports the server reply and
 * closes the screen on success. accessToken and weiboAPI are shared by these callbacks and
 * replaced whenever a new token arrives.
 */
package com.dornedex.traffic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.tencent.weibo.sdk.android.api.WeiboAPI;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.component.Authorize;
import com.tencent.weibo.sdk.android.component.sso.AuthHelper;
import com.tencent.weibo.sdk.android.component.sso.OnAuthListener;
import com.tencent.weibo.sdk.android.component.sso.WeiboToken;
import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;

import java.io.UnsupportedEncodingException;

public class forwardingActivity extends Activity implements View.OnClickListener,
		HttpCallback {
	String TAG = "forwardingActivity";
	Button cancelshare;
	String shareContent;
	private SharedPreferences mPrefs;
	private String accessToken;
	private WeiboAPI weiboAPI;
	private Context context;
	EditText myeditor;
	String response;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// auth registers a listener and calls AuthHelper.auth; onCreate then goes on and builds
		// weiboAPI from the current, possibly empty, token, which a later callback replaces.
		accessToken = Util.getSharePersistent(getApplicationContext(),
				"ACCESS_TOKEN");
		if (accessToken == null || "".equals(accessToken)) {
			// Long.valueOf throws NumberFormatException if APP_KEY is missing or not a number,
			// which aborts onCreate.
			long appid = Long.valueOf(Util.getConfig().getProperty("APP_KEY"));
			String app_secket = Util.getConfig().getProperty("APP_KEY_SEC");
			auth(appid, app_secket);
		}

		context = getApplicationContext();
		AccountModel account = new AccountModel(accessToken);
		weiboAPI = new WeiboAPI(account);
		setContentView(R.layout.forwarding);
		mPrefs = getSharedPreferences("user", Context.MODE_PRIVATE);
		Intent intent = getIntent();
		// Null when the intent carries no shareContent extra; TextView treats null text as empty,
		// so the editor starts blank.
		shareContent = intent.getStringExtra("shareContent");

		// myeditor
		myeditor = (EditText) findViewById(R.id.myedit_text);
		myeditor.setText(shareContent);
		findViewById(R.id.share).setOnClickListener(this);

		cancelshare = (Button) findViewById(R.id.cancelshare);
		cancelshare.setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.share == id) {
			String shareText = myeditor.getText().toString();
			// In GBK a Chinese character takes two bytes and an ASCII character one, so 140
			// Chinese characters give 280 / 2 = 140 and pass, 141 give 141 and are rejected, and
			// 281 ASCII letters give 140 by integer division and pass.
			try {
				// 按GBK字节数的一半估算字数
				if ((shareText.toString().getBytes("gbk").length) / 2 > 140) {
					Toast.makeText(this, "请重新输入少于140个字的内容",
							Toast.LENGTH_SHORT).show();
				} else {
					// Coordinates are sent as zero, and this activity is passed as the
					// HttpCallback, so the reply arrives in onResult.
					double longitude = 0;
					double latitude = 0;
					weiboAPI.addWeibo(context, shareText, "json", longitude,
							latitude, 0, 0, this, null, 4);
				}
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}

		} else if (R.id.cancelshare == id) {
			finish();

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 2 matches the startActivityForResult calls in onWeiBoNotInstalled and
		// onWeiboVersionMisMatch. If authorization
		// leaves no stored token, the screen closes.
		if (requestCode == 2) {
			accessToken = Util.getSharePersistent(getApplicationContext(),
					"ACCESS_TOKEN");
			if (accessToken == null || "".equals(accessToken)) {
				finish();
			} else {
				context = getApplicationContext();
				AccountModel account = new AccountModel(accessToken);
				weiboAPI = new WeiboAPI(account);
			}
		}
	}

	/**
	 * Registers the listener before AuthHelper.auth, and every outcome unregisters it. The
	 * not-installed and version-mismatch paths open Authorize for a result, so they reach onActivityResult.
	 */
	private void auth(long appid, String app_secket) {
		final Context context = getApplicationContext();
		AuthHelper.register(this, appid, app_secket, new OnAuthListener() {

			@Override
			public void onWeiBoNotInstalled() {
				AuthHelper.unregister(forwardingActivity.this);
				Intent i = new Intent(forwardingActivity.this, Authorize.class);
				startActivityForResult(i, 2);

			}

			@Override
			public void onWeiboVersionMisMatch() {
				Toast.makeText(forwardingActivity.this,
						"onWeiboVersionMisMatch", 1000).show();
				AuthHelper.unregister(forwardingActivity.this);
				Intent i = new Intent(forwardingActivity.this, Authorize.class);
				startActivityForResult(i, 2);
			}

			@Override
			public void onAuthFail(int result, String err) {
				Toast.makeText(forwardingActivity.this, "result : " + result,
						1000).show();
				AuthHelper.unregister(forwardingActivity.this);
				finish();
			}

			@Override
			public void onAuthPassed(String name, WeiboToken token) {
				// Stores the token, expiry, open ID, client ID and authorization time in seconds
				// (milliseconds / 1000), so a later onCreate finds ACCESS_TOKEN and skips
				// authorization.
				Util.saveSharePersistent(context, "ACCESS_TOKEN",
						token.accessToken);
				Util.saveSharePersistent(context, "EXPIRES_IN",
						String.valueOf(token.expiresIn));
				Util.saveSharePersistent(context, "OPEN_ID", token.openID);
				Util.saveSharePersistent(context, "REFRESH_TOKEN", "");
				Util.saveSharePersistent(context, "CLIENT_ID", Util
						.getConfig().getProperty("APP_KEY"));
				Util.saveSharePersistent(context, "AUTHORIZETIME", String
						.valueOf(System.currentTimeMillis() / 1000l));

				// Updating the fields here lets a share made after authorization use the new token
				// without reopening the screen.
				accessToken = token.accessToken;
				weiboAPI = new WeiboAPI(new AccountModel(accessToken));
				AuthHelper.unregister(forwardingActivity.this);
			}
		});
		AuthHelper.auth(this, "");
	}

	@Override
	public void onResult(Object object) {

		// A null reply shows nothing. An expired token shows the error and keeps the screen open;
		// otherwise success toasts, logs and finishes, while failure shows the server's error
		// message.
		if (object != null) {
			ModelResult result = (ModelResult) object;
			if (result.isExpires()) {
				Toast.makeText(forwardingActivity.this, result.getError_message(), Toast.LENGTH_SHORT).show();
			} else {
				if (result.isSuccess()) {
					Toast.makeText(forwardingActivity.this,"发送成功", 4000).show();
					Log.d("发送成功",object.toString());
					finish();
				} else {
					Toast.makeText(forwardingActivity.this, ((ModelResult) object).getError_message(), 4000).show();
				}
			}
		} 
	}

}
