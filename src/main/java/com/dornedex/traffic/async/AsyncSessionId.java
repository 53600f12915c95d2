/*
 * Requests a session id from the fixed ip_count endpoint under Value.baseurl and ignores any
 * execute arguments. The JSON field sessionid is stored in Value.SessionId on the worker thread.
 * On the UI thread, the whole raw response is then written to sessionid.txt under
 * Util.callFilePath.
 */
package com.dornedex.traffic.async;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.dornedex.traffic.common.Value;
import com.dornedex.traffic.utils.HttpUtils;
import com.dornedex.traffic.utils.Util;

import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class AsyncSessionId extends AsyncTask<String, Void, String> {

	@Override
	protected String doInBackground(String... strings) {
		String Url = Value.baseurl + "/api/ip_count.php?type=get";
		String sessionId = HttpUtils.doGetNoPass(Url);

		if (sessionId == "网络异常?" || sessionId == "暂时没有消息!"
				|| sessionId == "用户名或密码错误?" || sessionId == "未获到数据！"
				|| sessionId == "404") {

		} else {
			try {
				JSONObject json = new JSONObject(sessionId);
				// 记录sessionId
				Value.SessionId = json.getString("sessionid");
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		return sessionId;
	}

	@Override
	protected void onPreExecute() {

	}

	@SuppressLint("NewApi")
	@Override
	protected void onPostExecute(String result) {
		// Error text, null or empty responses skip the file write, but a response whose JSON
		// failed to parse is still written.
		if ("error".equals(result) || result == null || "".equals(result)
				|| result == "未获到数据！" || result == "用户名或密码错误?"
				|| result == "网络异常?" || result == "404") {
		} else {
			// 写session文件
			Util.writeFile(result, Util.callFilePath, "sessionid.txt");
		}
	}

}
