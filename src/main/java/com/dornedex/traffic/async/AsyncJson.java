/*
 * Posts a list of name/value form pairs to the URL given as the first execute argument and hands
 * the response body to a Result callback on the UI thread. When hasProgress is set, a BaseDialog
 * is shown before the request and closed when it finishes, and its close button can cancel it
 * early. A null response or one of the listed failure-text responses produces a short error toast
 * instead of the callback.
 */
package com.dornedex.traffic.async;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.dornedex.traffic.utils.HttpUtils;
import com.dornedex.traffic.view.BaseDialog;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

@SuppressWarnings("deprecation")
public class AsyncJson extends AsyncTask<String, Void, String> {
	private Context context;
	private boolean hasProgress;
	private BaseDialog dialog;
	private List<BasicNameValuePair> list;

	public AsyncJson(Context context, boolean hasProgress, List<BasicNameValuePair> list) {
		this.context = context;
		this.hasProgress = hasProgress;
		this.list = list;
	}

	/**
	 * Callback for a usable response. setResult must be called before the task finishes; otherwise
	 * the failing call in onPostExecute is caught and only printed.
	 */
	private Result result;

	public void setResult(Result result) {
		this.result = result;
	}

	@Override
	protected void onPreExecute() {
		if (hasProgress) {
			dialog = new BaseDialog(context);
			dialog.showDialog();
			dialog.getClose().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
					// 标记已关闭Dialog
					dialog.setbClosePass(true);
				}
			});
		}

		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... strings) {
		String apiUrl = strings[0];

		String results = HttpUtils.doPostServer(apiUrl, list);

		return results;
	}

	@Override
	protected void onPostExecute(String results) {

		if (dialog != null && dialog.isShowing()) {
			dialog.closeDialog();
		}

		if (results == null || results == "网络异常?" || results == "暂时没有消息!"
				|| results == "用户名或密码错误?" || results == "未获到数据！"
				|| results == "404") {
			Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
		} else {
			try {
				result.result(results);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		super.onPostExecute(results);
	}

	public interface Result {

		void result(String str);
	}

}
