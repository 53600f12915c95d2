/*
 * Polls the server for two counters, di_info and vi_info, and announces changes to them. A
 * background thread posts a MsgAsyncTask to the main thread every hour, and onStartCommand with
 * getInfo=true runs one at once. Each task zeroes the instance fields, posts the stored phone and
 * a token, and parses the counters from the JSON reply. It then compares them with the static
 * copies in Value and sends the msg_change broadcast when they differ. onDestroy sets stop and
 * zeroes the Value copies, so a later start treats any nonzero count as a change.
 */
package com.dornedex.traffic.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.dornedex.traffic.common.Value;
import com.dornedex.traffic.utils.HttpUtils;
import com.dj.zigonglanternfestival.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PushMesssageService extends Service  {

	private String TAG = "com.dornedex.traffic.service.PushMesssageService";

	/**
	 * Set only in onDestroy; it ends the polling loop and suppresses the broadcast of a task that
	 * finishes afterwards.
	 */
	private boolean stop = false;

	private String apiUrl = Value.baseurl + "/usercenter_new/push_messages.php";

	private SharedPreferences mPrefs;

	/**
	 * These three fields hold the result of the most recent task; all tasks share them because
	 * they live on the service.
	 */
	private int di_info;

	private int vi_info;

	private int dl_expires;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Starts one fetch per hour (3,600,000 ms), posted to the main thread so the task starts
	 * there. stop is checked only between sleeps, so setting it takes effect after the current
	 * sleep ends.
	 */
	private Thread thread = new Thread() {
		public void run() {
			while (!stop) {
				handler.post(new Runnable() {
					public void run() {
						new MsgAsyncTask().execute();
					}
				});
				try {
					sleep(3600000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	};

	@Override
	public void onCreate() {
		// The first fetch is posted right away, before the first hour-long sleep.
		thread.start();
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		// Zeroing the shared counts means that after a restart any nonzero server count differs
		// from Value and is broadcast.
		stop = true;

		Value.di_info = 0;
		Value.vi_info = 0;

		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The system can deliver a null intent when it restarts the service, hence the check.
		if (intent != null) {
			boolean getInfo = intent.getBooleanExtra("getInfo", false);
			if (getInfo) {
				new MsgAsyncTask().execute();
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	public class MsgAsyncTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			String verjson = "";
			// Preferences are read on every run, so a login or logout made since the last fetch is
			// picked up.
			mPrefs = getSharedPreferences("WEIBO_USER_PREFERENCES", MODE_PRIVATE);
			String phone = mPrefs.getString("WEIBO_PHONE", "");
			String password = mPrefs.getString("WEIBO_PASSWORD", "");
			// With no saved phone the task returns "", which onPostExecute treats as nothing to
			// report.
			if (!phone.equals("")) {
				List<BasicNameValuePair> parm = new ArrayList<BasicNameValuePair>();
				parm.add(new BasicNameValuePair("phone", phone));
				parm.add(new BasicNameValuePair("token", Utils.getToken(PushMesssageService.this)));
				Log.i(TAG, "get urlString = " + apiUrl);
				verjson = HttpUtils.doPostServer(apiUrl, parm);
				// Only a reply other than the listed fixed strings and "404" is parsed as JSON.
				if (verjson != "\u7f51\u7edc\u5f02\u5e38?" && verjson != "\u6682\u65f6\u6ca1\u6709\u6d88\u606f!" && verjson != "\u7528\u6237\u540d\u6216\u5bc6\u7801\u9519\u8bef?" && verjson != "\u672a\u83b7\u5230\u6570\u636e\uff01" && verjson != "404") {
					try {
						JSONObject json = new JSONObject(verjson);
						String state = json.get("state").toString();
						String msg = json.get("msg").toString();

						// getInt throws when a key is missing; for example, a reply with di_info 3
						// but no vi_info leaves di_info 3 and vi_info at the 0 set in
						// onPreExecute.
						di_info = json.getInt("di_info");
						vi_info = json.getInt("vi_info");
						dl_expires = json.getInt("dl_expires");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			return verjson;
		}

		@Override
		protected void onPreExecute() {
			// Runs on the main thread before the request, so a reply that parses nothing compares
			// as zero counts.
			di_info = 0;
			vi_info = 0;
			dl_expires = 0;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(String result) {
			if ("error".equals(result) || result == null || "".equals(result) || result == "\u672a\u83b7\u5230\u6570\u636e\uff01" || result == "\u7528\u6237\u540d\u6216\u5bc6\u7801\u9519\u8bef?" || result == "\u7f51\u7edc\u5f02\u5e38?" || result == "404") {

			} else if (di_info != Value.di_info || vi_info != Value.vi_info) {
				Value.di_info = di_info;
				Value.vi_info = vi_info;

				if (!stop) {
					Intent intent = new Intent("com.dornedex.traffic.service.PushMesssageService.msg_change");
					sendBroadcast(intent);
				} else {
					// When the service has already stopped, the counts are put back to the 0 that
					// onDestroy set.
					Value.di_info = 0;
					Value.vi_info = 0;
				}

			}
		}

	}
}
