/*
 * Shows a notice text fetched from the server using the phone, password and pfid held in shared
 * preferences, with a progress dialog shown while it loads. The pay button starts a login activity
 * of another installed package, passing the "pay" object from the intent, the stored credentials
 * and a target screen chosen by whether the caller sent a "fromActivity" extra. If that start
 * throws, the package's installer is taken from the assets on a background thread. The single pd
 * field is shared by getData, its callback, AsyncDepartment and onDestroy.
 */
package com.dornedex.traffic.publish;

import android.net.Uri;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dornedex.traffic.CommomActivity;
import com.dornedex.traffic.R;
import com.dornedex.traffic.common.Value;
import com.dornedex.traffic.panda.CopyOrInstallAppUtils;
import com.dornedex.traffic.utils.HttpGetFromServer;
import com.dornedex.traffic.utils.HttpUtils;
import com.dornedex.traffic.utils.Util;
import com.dj.zigonglanternfestival.utils.AsyncTaskUtils;
import com.dalvebex.panda.entity.DriverOutcome;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PaiedDescriptionActivity extends CommomActivity implements
		View.OnClickListener {
	private static final String TAG = "PaiedDescriptionActivity";
	private String phone;
	private ProgressDialog pd;
	private Context mCxt;
	private String pfid, password;
	private TextView tv_content;
	String msg, data;
	String states = "-1";
	private DriverOutcome pay;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_description_layout);

		SharedPreferences sp = getSharedPreferences(
				"WEIBO_USER_PREFERENCES", Context.MODE_PRIVATE);
		phone = sp.getString("WEIBO_PHONE", "");
		password = sp.getString("WEIBO_PASSWORD", "");
		// "12432" is the fallback when no pfid is stored.
		pfid = Util.readSharedPreferencesValue(this, "r_pfid", "12432");

		// initView sets mCxt, which getData in onResume passes to the request, so it has to run
		// here first.
		initView();

	}

	protected void onResume() {
		super.onResume();
		getData();
	};

	@Override
	protected void onDestroy() {
		// Dismissing the dialog before the window goes away prevents a leaked-window error.
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
		super.onDestroy();
	}

	private void initView() {
		mCxt = this;

		SharedPreferences sp = getSharedPreferences(
				"WEIBO_USER_PREFERENCES", Context.MODE_PRIVATE);
		phone = sp.getString("WEIBO_PHONE", "");
		password = sp.getString("WEIBO_PASSWORD", "");
		Intent intent = getIntent();
		pay = (DriverOutcome) intent.getSerializableExtra("pay");

		findViewById(R.id.pay_back).setOnClickListener(this);
		findViewById(R.id.pay_cost).setOnClickListener(this);

		tv_content = (TextView) findViewById(R.id.driving_license_query_content);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pay_back:
			finish();
			break;
		case R.id.pay_cost:
			// Any caller that sends "fromActivity", such as NewIllegalListActivity, is sent to
			// HaveFadang; other callers are sent to PublishPayActivity.
			if (getIntent().getExtras().containsKey("fromActivity")) {
				toPay("com.dalvebex.panda.selfpunishment.HaveFadang");
			} else {
				toPay("com.dalvebex.panda.selfpunishment.PublishPayActivity");
			}
			break;
		}
	}

	private void toPay(String toActivity) {
		try {
			// The component is set explicitly, so only that package's activity can receive the
			// credentials and the pay object.
			Intent i = new Intent("panda.FromOtherAppLoginActivity");
			ComponentName con = new ComponentName("com.dalvebex.panda",
					"com.dalvebex.panda.FromOtherAppLoginActivity");
			i.setComponent(con);
			Bundle b = new Bundle();
			b.putSerializable("pay", pay);
			b.putString("to_activity", toActivity);
			b.putString("phone", phone);
			b.putString("password", password);
			i.putExtras(b);
			i.setAction("android.intent.action.VIEW");
			startActivity(i);

			// The screen closes only after the start succeeds. If startActivity throws, the catch
			// starts the install instead and this screen stays open.
			finish();
		} catch (Exception e) {
			new Thread() {
				public void run() {
					CopyOrInstallAppUtils
							.getAssetFileAndInstall(PaiedDescriptionActivity.this);
				};
			}.start();
		}
	}

	private class AsyncDepartment extends AsyncTask<String, Void, String> {
		private String data, msg;
		private String state = "-1";

		@Override
		protected String doInBackground(String... arg0) {

			// Builds the query string by hand, and only the password is URI-encoded.
			StringBuffer url = new StringBuffer(Value.baseurl);
			url.append("/usercenter_new/auto_punish_notic.php?");
			url.append("pfid=" + pfid);
			url.append("&phone=" + phone);
			url.append("&pass=" + Uri.encode(password));
			String result = HttpUtils.doGetNoPass(url.toString());
			if (result.equals("error") || result == "网络异常?"
					|| result == "暂时没有消息!" || result == "用户名或密码错误?" || result == "未获到数据！"
					|| result == "404") {
				data = "请检查你的网络是否畅通，然后再试!";

			} else {
				JSONObject o;
				try {
					o = new JSONObject(result);
					state = o.getString("state");
					// A "true" state shows the data field, and any other state shows the server's
					// message. Bad JSON leaves a fixed parse-failure text.
					if ("true".equals(state.trim())) {
						data = o.getString("data");

					} else {
						data = o.getString("msg");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					data = "数据解析失败";
				}
			}

			return data;
		}

		@Override
		protected void onPreExecute() {
			// Stores the dialog in the shared field, so onDestroy can still dismiss it.
			pd = new ProgressDialog(PaiedDescriptionActivity.this, 5);
			pd.setMessage("请稍后....");
			pd.setCanceledOnTouchOutside(false);
			pd.show();
		}

		@Override
		protected void onPostExecute(String result) {
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			tv_content.setText(result);
		}

	}

	private void getData() {
		// Dismisses a dialog left from an earlier resume before the field is replaced, so it is
		// not left showing with no reference to it.
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
		pd = new ProgressDialog(PaiedDescriptionActivity.this, 5);
		pd.setMessage("请稍后....");
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		String url = new String(Value.baseurl
				+ "/usercenter_new/auto_punish_notic.php");
		;
		// Sends the same three values as AsyncDepartment, but as a parameter list passed to
		// HttpGetFromServer.
		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		list.add(new BasicNameValuePair("pfid", pfid));
		list.add(new BasicNameValuePair("phone", phone));
		list.add(new BasicNameValuePair("pass", password));

		HttpGetFromServer hpGetFromServer = new HttpGetFromServer(mCxt, url,
				null, list);

		hpGetFromServer.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
			@Override
			public void state(int state, String getdata) {
				try {
					switch (state) {
					case 0:
						data = "请检查你的网络是否畅通，然后再试!";
						// state 0 comes on the background thread; the views wait for 1 or 2
						return;
					case 1:
						try {
							// On a JSON error the catch keeps the parse-failure text, which the
							// block after the switch displays.
							JSONObject jsonObject = new JSONObject(getdata);

							states = jsonObject.getString("state");

							if ("true".equals(states.trim())) {
								data = jsonObject.getString("data");

							} else {
								data = jsonObject.getString("msg");
							}

							if (pd != null && pd.isShowing()) {
								pd.dismiss();
							}
							tv_content.setText(data);
						} catch (JSONException e) {
							e.printStackTrace();
							data = "数据解析失败";
						}
						break;
					case 2:
						data = "请检查你的网络是否畅通，然后再试!";
						break;
					}
					// Runs for states 1 and 2, so the dialog closes and the text is set whatever
					// the outcome.
					if (pd != null && pd.isShowing()) {
						pd.dismiss();
					}
					tv_content.setText(data);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// Starts the request on an executor through AsyncTaskUtils, and its result comes back
		// through the state listener above.
		AsyncTaskUtils.executeOnExecutor(hpGetFromServer);
	}

}
