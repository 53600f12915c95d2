/*
 * Loads a video list by GET from the URL in the first execute argument and parses it with Gson
 * into Value.videoList on the worker thread. It reports 0, then 1 or 2, through a StateListener
 * that must be set before execute. Value.load_statc is cleared to 0 at the start of the request
 * and set to 1 only on success.
 */
package com.dornedex.traffic.async;

import android.os.AsyncTask;

import com.dornedex.traffic.common.Value;
import com.dornedex.traffic.entity.Video;
import com.dornedex.traffic.utils.HttpUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

@SuppressWarnings("deprecation")
public class AsyncVideo extends AsyncTask<String, Void, String> {
	private StateListener stateListener;

	public void setStateListener(StateListener stateListener) {
		this.stateListener = stateListener;
	}

	@Override
	protected String doInBackground(String... strings) {

		String Url = strings[0];
		Value.load_statc = 0;
		String result = HttpUtils.doGetNoPass(Url);
		if (result == "网络异常?" || result == "暂时没有消息!"
				|| result == "用户名或密码错误?" || result == "未获到数据！"
				|| result == "404") {
		} else {
			try {
				Gson gson = new Gson();
				Value.videoList = gson.fromJson(result,
						new TypeToken<List<Video>>() {
						}.getType());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	@Override
	protected void onPreExecute() {
		stateListener.state(0);
	}

	@Override
	protected void onPostExecute(String result) {

		if ("error".equals(result) || result == null || "".equals(result)
				|| result == "未获到数据！" || result == "用户名或密码错误?"
				|| result == "网络异常?" || result == "404") {
			stateListener.state(2);
		} else {
			Value.load_statc = 1;
			stateListener.state(1);
		}
	}

	public interface StateListener {

		void state(int statck);
	}
}
