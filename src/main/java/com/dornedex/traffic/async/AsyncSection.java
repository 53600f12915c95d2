/*
 * Fetches section data by GET from the URL in the first execute argument and reports each stage
 * through a SectionStateListener: 0 at start, 4 with data from the worker thread, then 1 with data
 * or 2 on failure. The shared Value.load_statc flag is set to 0 when the request starts and to 1
 * only on success.
 */
package com.dornedex.traffic.async;

import android.os.AsyncTask;

import com.dornedex.traffic.common.Value;
import com.dornedex.traffic.utils.HttpUtils;

@SuppressWarnings("deprecation")
public class AsyncSection extends AsyncTask<String, Void, String> {
	private SectionStateListener stateListener;

	public void setStateListener(SectionStateListener stateListener) {
		this.stateListener = stateListener;
	}

	@Override
	protected String doInBackground(String... strings) {
		String apiUrl = strings[0];

		Value.load_statc = 0;
		String result = HttpUtils.doGetNoPass(apiUrl);

		if (result == "网络异常?" || result == "暂时没有消息!"
				|| result == "用户名或密码错误?" || result == "未获到数据！"
				|| result == "404") {
		} else {
			try {
				// This runs on the background thread, so the listener must not touch views in this
				// call.
				stateListener.state(4, result);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	@Override
	protected void onPreExecute() {
		stateListener.state(0, null);
	}

	@Override
	protected void onPostExecute(String result) {

		if ("error".equals(result) || result == null || "".equals(result)
				|| result == "未获到数据！" || result == "用户名或密码错误?"
				|| result == "网络异常?" || result == "404") {
			stateListener.state(2, null);
		} else {
			Value.load_statc = 1;
			stateListener.state(1, result);
		}
	}

	public interface SectionStateListener {

		void state(int state, String datastr);
	}
}
