package com.dornedex.traffic.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.dornedex.traffic.view.BaseDialog;
import com.dj.zigonglanternfestival.network.CheckUtil;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/*
 * 服务器通信类
 */
public class HttpPostFromServer extends AsyncTask<String, Void, String> {
	private static final String TAG = HttpPostFromServer.class.getSimpleName();
	private String urlString; // 服务器地址
	private Context context;
	private String promptInfo = "加载中..."; // 对话框显示内容
	private List<BasicNameValuePair> list;

	private BaseDialog dialog;

	public interface VerCodeStateListener {
		void state(int type, String buffer);
	}

	private VerCodeStateListener stateListener;

	boolean isShow = true;

	public HttpPostFromServer(Context context, String url, String promptInfo,
			List<BasicNameValuePair> list) {
		this.urlString = url;
		this.promptInfo = promptInfo;
		this.context = context;
		this.list = list;
	}

	public HttpPostFromServer(Context context, String url, List<BasicNameValuePair> list) {
		this.urlString = url;
		this.context = context;
		this.list = list;
	}

	public HttpPostFromServer(Context context, String url, boolean isShow,
			String promptInfo, List<BasicNameValuePair> list) {
		this.urlString = url;
		this.promptInfo = promptInfo;
		this.context = context;
		this.list = list;
		this.isShow = isShow;
	}

	public HttpPostFromServer(Context context, String url, boolean isShow,
			List<BasicNameValuePair> list) {
		this.urlString = url;
		this.context = context;
		this.list = list;
		this.isShow = isShow;
	}

	public void setStateListener(VerCodeStateListener stateListener) {
		this.stateListener = stateListener;
	}

	// 在这里做网络操作，效果：等待网络执行完成之后，再关闭对话框
	@Override
	protected String doInBackground(String... Void) {
		android.util.Log.d(TAG, "urlString:" + urlString); // 得到访问地址
		urlString = CheckUtil.removePhoneAndPass(context, urlString);
		list = CheckUtil.dealFormatHttp(context, list, 0);

		String verjson = HttpUtils.doPostServer(urlString, list);
		if (verjson != "网络异常?" && verjson != "暂时没有消息!" && verjson != "用户名或密码错误?"
				&& verjson != "未获到数据！" && verjson != "404") {
			stateListener.state(0, verjson);
		}
		return verjson;
	}

	@Override
	protected void onPreExecute() {

		if (isShow) {
			dialog = new BaseDialog(context);
			dialog.showDialog();
			dialog.getClose().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					dialog.cancel();
					dialog.setbClosePass(true);
				}
			});
		}

	}

	@SuppressLint("NewApi")
	@Override
	protected void onPostExecute(String result) {
		if ("error".equals(result) || result == null
				|| "".equals(result) || result == "未获到数据！"
				|| result == "用户名或密码错误?" || result == "网络异常?" || result == "404") {
			Toast.makeText(context, "网络错误！", Toast.LENGTH_SHORT).show();
			try {
				stateListener.state(2, DesUtil.DecryptDES(result,"12345678"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			stateListener.state(1, DesUtil.DecryptDES(result,"12345678"));
			android.util.Log.d(TAG, "verjson:" + DesUtil.DecryptDES(result,"12345678"));
		}
		if (dialog != null && dialog.isShowing())
			dialog.closeDialog();
	}

}
