/*
 * Runs a POST request as an AsyncTask and reports through VerCodeStateListener. doInBackground
 * passes the URL and form pairs through CheckUtil, posts them with HttpUtils.doPostServer and may
 * report state 0 with the raw text from the background thread. onPostExecute then reports state 2
 * for error results or state 1 otherwise, on the UI thread. A BaseDialog is shown during the
 * request when a prompt string is given. Set the listener before execute, since state 0 can arrive
 * before onPostExecute.
 */
package com.dornedex.traffic.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.dornedex.traffic.view.BaseDialog;
import com.dj.zigonglanternfestival.network.CheckUtil;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 通过网络与服务器连接
 * 
 * 
 */
public class HttpGetFromServer extends AsyncTask<String, Void, String> {

	public HttpGetFromServer(Context context, String urlString, String strInfo,
			List<BasicNameValuePair> list) {
		this.urlString = urlString;
		this.promptInfo = strInfo;
		this.context = context;
		this.list = list;
	}

	public void setStateListener(VerCodeStateListener listener) {
		stateListener = listener;
	}

	/**
	 * 网络访问
	 */
	@Override
	protected String doInBackground(String... params) {

		// With form pairs, the URL goes through removePhoneAndPass and the pairs through
		// dealFormatHttp; without them only the URL is reformatted. Arguments passed to execute
		// are ignored.
		if (list != null && list.size() > 0) {
			urlString = CheckUtil.removePhoneAndPass(context, urlString);
			list = CheckUtil.dealFormatHttp(context, list, 0);
		} else {
			urlString = CheckUtil.dealFormatHttp(context, urlString, 0);
		}

		String verjson = HttpUtils.doPostServer(urlString, list);
		if (verjson != "网络异常?" && verjson != "暂时没有消息!" && verjson != "用户名或密码错误?"
				&& verjson != "未获到数据！" && verjson != "404") {
			if (stateListener != null) {
				stateListener.state(0, verjson);
			}
		}

		return verjson;
	}

	@Override
	protected void onPreExecute() {
		dialog = new BaseDialog(context);
		// context is cast to Activity, so a non-Activity context throws here; a null promptInfo
		// keeps the dialog hidden.
		if (context != null && !((Activity) context).isFinishing()) {
			if (promptInfo == null) {
				dialog.dismiss();
			} else {
				dialog.showDialog();
			}
			dialog.getClose().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// The close button cancels the dialog and sets bClosePass; the task itself is
					// not cancelled.
					dialog.cancel();
					dialog.setbClosePass(true);
				}
			});
		}
	}

	/**
	 * 当异步请求网络完成，其他UI界面操作
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onPostExecute(String detailResult) {
		// Null, empty and "error" count as failure alongside the listed messages; failure also
		// shows a toast before state 2 is reported.
		if (("error".equals(detailResult)) || (detailResult == null) || ("".equals(detailResult))
				|| (detailResult == "未获到数据！") || (detailResult == "用户名或密码错误?")
				|| (detailResult == "网络异常?") || detailResult == "404") {
			Toast.makeText(context, "网络错误！", Toast.LENGTH_SHORT).show();
			if (stateListener != null) {
				stateListener.state(2, detailResult);
			}
		} else {
			if (stateListener != null) {
				stateListener.state(1, detailResult);
			}
		}

		// The dialog is closed only while the activity is not finishing.
		if (context != null && !((Activity) context).isFinishing()) {
			if (dialog != null && dialog.isShowing()) {
				dialog.closeDialog();
			}
		}
	}

	/**
	 * 回调接口，获得从服务器返回的一系列信息
	 * 
	 * 
	 */
	public interface VerCodeStateListener {
		public void state(int i, String json);
	}

	private String urlString = null;
	private String promptInfo = null;
	private BaseDialog dialog = null;
	private VerCodeStateListener stateListener = null;
	private Context context = null;
	private List<BasicNameValuePair> list = null;
}
