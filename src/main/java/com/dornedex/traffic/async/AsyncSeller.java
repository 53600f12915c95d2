/*
 * Fetches the seller list by GET from the URL in the first execute argument and parses it with
 * Gson into Value.SellerListData on the worker thread. It reports 0 before the request, then 1 or
 * 2 afterwards, through a SellerStateListener. The listener must be set before execute, because
 * onPreExecute calls it unconditionally.
 */
package com.dornedex.traffic.async;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.dornedex.traffic.common.Value;
import com.dornedex.traffic.entity.Seller;
import com.dornedex.traffic.utils.HttpUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

@SuppressWarnings("deprecation")
public class AsyncSeller extends AsyncTask<String, Void, String> {

	private SellerStateListener stateListener;

	public void setStateListener(SellerStateListener stateListener) {
		this.stateListener = stateListener;
	}

	private String apiUrl = "";

	@Override
	protected String doInBackground(String... strings) {
		apiUrl = strings[0];
		String result = HttpUtils.doGetNoPass(apiUrl);

		if (result == "网络异常?" || result == "暂时没有消息!"
				|| result == "用户名或密码错误?" || result == "未获到数据！"
				|| result == "404") {
		} else {
			try {
				Gson gson = new Gson();
				// 商家列表数据
				Value.SellerListData = gson.fromJson(result,
						new TypeToken<List<Seller>>() {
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

	@SuppressLint("NewApi")
	@Override
	protected void onPostExecute(String result) {

		if ("error".equals(result) || result == null || "".equals(result)
				|| result == "未获到数据！" || result == "用户名或密码错误?"
				|| result == "网络异常?" || result == "404") {
			stateListener.state(2);
		} else {
			stateListener.state(1);
		}
	}

	public interface SellerStateListener {

		void state(int status);
	}
}
