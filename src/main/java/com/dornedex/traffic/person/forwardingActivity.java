/*
 * Posts a short text to Tencent Weibo. The editor is filled from the "shareContent" intent extra,
 * and the share button sends it through WeiboAPI.addWeibo with this activity as the HttpCallback.
 * The access token comes from the SDK's shared storage; when it is missing, onCreate starts
 * AuthHelper authorisation, and a token then arrives either in onAuthPassed or, after the
 * Authorize screen, in onActivityResult with request code 2. Both paths rebuild weiboAPI, which
 * onCreate first builds from whatever token it found, possibly null or empty. Send results come
 * back in onResult.
 */
package com.dornedex.traffic.person;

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

import com.dornedex.traffic.R;
import com.tencent.weibo.sdk.android.api.WeiboAPI;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.component.Authorize;
import com.tencent.weibo.sdk.android.component.sso.AuthHelper;
import com.tencent.weibo.sdk.android.component.sso.OnAuthListener;
import com.tencent.weibo.sdk.android.component.sso.WeiboToken;
import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;

public class forwardingActivity extends Activity implements
		View.OnClickListener, HttpCallback {

	private SharedPreferences mPrefs;
	Button cancelshare;
	EditText myeditor;
	String response;

	private Context context;
	private String accessToken;
	/**
	 * Rebuilt whenever a new token is obtained, so a share always goes out with the most recently
	 * stored account.
	 */
	private WeiboAPI weiboAPI;

	String shareContent;
	String TAG = "forwardingActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		accessToken = Util.getSharePersistent(getApplicationContext(),
				"ACCESS_TOKEN");
		if (accessToken == null || "".equals(accessToken)) {
			long appid = Long.valueOf(Util.getConfig().getProperty("APP_KEY"));
			String app_secket = Util.getConfig().getProperty("APP_KEY_SEC");
			// Authorisation is only started here and does not block. The lines below still build a
			// WeiboAPI from the missing token until one of the auth paths replaces it.
			auth(appid, app_secket);
		}
		context = getApplicationContext();
		AccountModel account = new AccountModel(accessToken);
		weiboAPI = new WeiboAPI(account);
		mPrefs = getSharedPreferences("user", MODE_PRIVATE);
		shareContent = getIntent().getStringExtra("shareContent");
		setContentView(R.layout.forwarding);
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
		// umeng
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// umeng
		MobclickAgent.onPause(this);
	}

	/**
	 * 销毁该Activity
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share:
			String shareText = myeditor.getText().toString();
			try {
				// The limit is checked on GBK bytes halved with integer division. For example, 141
				// Chinese characters give 282 bytes, halved to 141, and are rejected. 280 ASCII
				// letters give 140 and pass, and so do 281 bytes.
				if (shareText.toString().getBytes("gbk").length / 2 > 140) {
					Toast.makeText(forwardingActivity.this, "请重新输入少于140个字的内容",
							Toast.LENGTH_SHORT).show();
				} else {
					double longitude = 0.0;
					double latitude = 0.0;
					 // No position is attached because both coordinates stay 0.0; the reply goes
					 // to this activity's onResult.
					 weiboAPI.addWeibo(context, shareText, "json", longitude,
					 latitude, 0, 0, this, null, 4);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			break;
		case R.id.cancelshare:
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 2 is the request code both fallback paths in auth use to open the Authorize screen.
		// If that screen stored no token, sharing cannot proceed, so the activity closes.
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

	private void auth(long appid, String app_secket) {
		final Context context = this.getApplicationContext();
		// The listener is registered before AuthHelper.auth below starts the request, so every
		// outcome reaches it. Each callback unregisters the helper once it has handled its
		// outcome.
		AuthHelper.register(this, appid, app_secket, new OnAuthListener() {

			// 如果手机没有安装腾讯微博，会跳转到授权页面，用户在授权页面中进行操作
			@Override
			public void onWeiBoNotInstalled() {
				AuthHelper.unregister(forwardingActivity.this);
				Intent i = new Intent(forwardingActivity.this, Authorize.class);
				startActivityForResult(i, 2);
			}

			// 版本不匹配也会跳转到授权页面，用户在授权页面中进行操作
			@Override
			public void onWeiboVersionMisMatch() {
				Toast.makeText(forwardingActivity.this,
						"onWeiboVersionMisMatch", 1000).show();
				AuthHelper.unregister(forwardingActivity.this);
				Intent i = new Intent(forwardingActivity.this, Authorize.class);
				startActivityForResult(i, 2);
			}

			// 授权失败
			@Override
			public void onAuthFail(int result, String err) {
				Toast.makeText(forwardingActivity.this, "result : " + result,
						1000).show();
				AuthHelper.unregister(forwardingActivity.this);
				// A failed authorisation closes the screen rather than leaving it without a usable
				// token.
				finish();
			}

			// 成功后获取Token和open_id
			@Override
			public void onAuthPassed(String name, WeiboToken token) {
				// 保存token及相关参数到SharedPreferrence中
				Util.saveSharePersistent(context, "ACCESS_TOKEN",
						token.accessToken);
				Util.saveSharePersistent(context, "EXPIRES_IN",
						String.valueOf(token.expiresIn));
				Util.saveSharePersistent(context, "OPEN_ID", token.openID);
				Util.saveSharePersistent(context, "REFRESH_TOKEN", "");
				Util.saveSharePersistent(context, "CLIENT_ID", Util
						.getConfig().getProperty("APP_KEY"));
				// 记录授权时刻，重新授权后记得重置该位至当前时间
				Util.saveSharePersistent(context, "AUTHORIZETIME",
						String.valueOf(System.currentTimeMillis() / 1000l));
				// Updating the field and rebuilding weiboAPI here lets a share made afterwards use
				// the new token without reopening the screen.
				accessToken = token.accessToken;
				weiboAPI = new WeiboAPI(new AccountModel(accessToken));
				AuthHelper.unregister(forwardingActivity.this);
			}

		});

		// 授权
		AuthHelper.auth(this, "");
	}

	@Override
	public void onResult(Object object) {
		// A null result is ignored, so the screen stays open with no message.
		if (object != null) {
			ModelResult result = (ModelResult) object;
			// An expired token only shows the error; the screen stays open and no new
			// authorisation is started from here.
			if (result.isExpires()) {
				Toast.makeText(this, result.getError_message(), Toast.LENGTH_SHORT).show();
			} else {
				if (result.isSuccess()) {
					Toast.makeText(this, "发送成功", 4000).show();
					Log.d("发送成功", object.toString());
					// The screen closes only after a successful send; other errors leave the text
					// in place so it can be sent again.
					finish();
				} else {
					Toast.makeText(this, ((ModelResult) object).getError_message(),
							4000).show();
				}
			}
		}
	}
}
