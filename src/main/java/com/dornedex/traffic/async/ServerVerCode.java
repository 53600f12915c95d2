/*
 * Fetches version data from the fixed version endpoint under Value.baseurl, ignores execute
 * arguments, and passes the data to a VerCodeStateListener. Code 0 carries the raw JSON and is
 * delivered from the worker thread. Code 1 with null follows on the UI thread for a usable
 * response, while failures produce no callback at all.
 */
package com.dornedex.traffic.async;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.dornedex.traffic.common.Value;
import com.dornedex.traffic.utils.HttpUtils;

@SuppressWarnings("deprecation")
public class ServerVerCode extends AsyncTask<String, Void, String> {

	private VerCodeStateListener stateListener;

	public void setStateListener(VerCodeStateListener stateListener) {
		this.stateListener = stateListener;
	}

	@Override
	protected String doInBackground(String... params) {
		String Url = Value.baseurl + "/api/wap-m/version.php";

		String verjson = HttpUtils.doGetNoPass(Url);

		if (verjson == "网络异常?" || verjson == "暂时没有消息!"
				|| verjson == "用户名或密码错误?" || verjson == "未获到数据！"
				|| verjson == "404") {

		} else {
			try {
				// Exceptions thrown by the listener here are printed rather than failing the task.
				stateListener.state(0, verjson);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return verjson;

	}

	@Override
	protected void onPreExecute() {

	}

	@SuppressLint("NewApi")
	@Override
	protected void onPostExecute(String result) {
		if ("error".equals(result) || result == null || "".equals(result)
				|| result == "未获到数据！" || result == "用户名或密码错误?"
				|| result == "网络异常?" || result == "404") {
		} else {
			stateListener.state(1, null);
		}
	}

	public interface VerCodeStateListener {

		void state(int state, String verjson);
	}
}
