/*
 * Posts the name/value pairs to urlString on a background thread through HttpUtils.doPostServer,
 * with a loading dialog shown while it runs. Results go to the listener as codes: 0 with the raw
 * reply from the worker thread, then 1 for success or 2 for failure on the UI thread.
 * setStateListener must be called before execute, because every path calls the listener without a
 * null check. Arguments passed to execute are ignored.
 */
package com.jallerel.traffic.punish.network;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.dj.zigonglanternfestival.ui.PublicLoadingDialog;
import com.dornedex.traffic.utils.HttpUtils;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class HttpGetFromServer extends AsyncTask<String, Void, String> {
	private String urlString;
	private String promptInfo;
	private Dialog dialog;
	private Context context;
	private List<BasicNameValuePair> list;
	private static final String TAG = "HttpGetFromServer";

	private VerCodeStateListener stateListener;

	// 构造方法

	public HttpGetFromServer(Context context, String url, String promptInfo,
			List<BasicNameValuePair> list) {
		this.urlString = url;
		this.promptInfo = promptInfo;
		this.context = context;
		this.list = list;
	}

	// 设置listener监听
	public void setStateListener(VerCodeStateListener stateListener) {
		this.stateListener = stateListener;
	}


	/**
	 * 该方法运行在UI线程中， 所以，在这里，可以做一些初始化工作，弹出提示框，显示一个进度条
	 */
	@Override
	protected void onPreExecute() {
		dialog = PublicLoadingDialog.createLoadingDialog(context, "正在加载中...");
		dialog.show();

	}

	@Override
	protected String doInBackground(String... params) {
		String verjson = HttpUtils.doPostServer(urlString, list);
		Log.d(TAG, "urlString：" + urlString);
		Log.e(TAG, "verjson:" + verjson);
		if (verjson != "网络异常?" && verjson != "暂时没有消息!"
				&& verjson != "用户名或密码错误?"&&verjson !="未获到数据！"&&verjson != "404") {
		// 设置返回数据
			Log.e("verjson1", verjson);
			// This callback runs on the background thread, so the listener must not touch views
			// when the code is 0.
			stateListener.state(0, verjson);
		}

		return verjson;
	}

	@Override
	protected void onPostExecute(String result) {
		Log.e("result", result);
		if (!"error".equals(result) && result != null && !"".equals(result)&&result !="未获到数据！"&&result !="用户名或密码错误?"&&result  != "网络异常?"&&result!="404") {

			// The dialog created in onPreExecute is dismissed on both branches before the listener
			// is told the outcome.
			dialog.dismiss();
			stateListener.state(1, result);

		} else {
			Log.e("result", result);
			dialog.dismiss();
			Toast.makeText(context, "网络错误！", Toast.LENGTH_SHORT).show();
			stateListener.state(2, result);
		}
	}

	// 回调接口
	public interface VerCodeStateListener {
		// state:0保存返回数据，1正常返回，2错误返回
		void state(int state, String result);
	}

}
