package com.dj.zigonglanternfestival.https.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.dj.zigonglanternfestival.dialog.PublicLoadingDialog;
import com.dj.zigonglanternfestival.network.CheckUtil;
import com.dj.zigonglanternfestival.utils.ActivityUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.NetWorkUtils;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.utils.Utils;
import com.dornedex.traffic.TrafficApp;

import java.util.Map;

/**
 * https表单请求（HttpClientTool，信任应用的证书）。加上公共字段后在后台POST bodyMap，
 * 拿到可用的返回时先在后台线程回调state 0，再在主线程回调1（成功）或2（失败）。
 * isVerify为true（默认）时需要已登录（有token），否则跳转登录且不发请求。
 */
public class HttpsPostFromServer extends AsyncTask<String, Void, String> implements PublicLoadingDialog.OnCancleDialogListener {
	private static final String TAG = HttpsPostFromServer.class.getSimpleName();
	private String urlString;
	private Context context;
	private HttpClientTool httpClientTool;
	private Dialog dialog;
	private String promptInfo = "加载中...";
	private boolean isShow = false;
	private boolean isVerify = true;
	private int dealType = 0;
	private VerCodeStateListener stateListener;
	private Map<String, String> bodyMap;

	public interface VerCodeStateListener {
		/**
		 * @param state 0表示后台线程中拿到的原始返回，1表示成功，2表示失败
		 */
		void state(int state, String result);
	}

	public HttpsPostFromServer(Context context, String url, Map<String, String> bodyMap) {
		this(true, context, url, bodyMap, false, null);
	}

	public HttpsPostFromServer(Context context, String url, Map<String, String> bodyMap, boolean isShow) {
		this(true, context, url, bodyMap, isShow, null);
	}

	public HttpsPostFromServer(Context context, String url, Map<String, String> bodyMap, boolean isShow,
			String promptInfo) {
		this(true, context, url, bodyMap, isShow, promptInfo);
	}

	/**
	 * @param isVerify false时不要求登录（登录、注册、找回密码）
	 */
	public HttpsPostFromServer(boolean isVerify, Context context, String url, Map<String, String> bodyMap) {
		this(isVerify, context, url, bodyMap, false, null);
	}

	/**
	 * @param isVerify false时不要求登录（登录、注册、找回密码）
	 */
	public HttpsPostFromServer(boolean isVerify, Context context, String url, Map<String, String> bodyMap,
			boolean isShow, String promptInfo) {
		this.isVerify = isVerify;
		this.urlString = url;
		this.bodyMap = bodyMap;
		this.isShow = isShow;
		if (!TextUtils.isEmpty(promptInfo)) {
			this.promptInfo = promptInfo;
		}
		// 显示dialog时需要Activity的context，否则只持有application的context
		if (context == null) {
			this.context = TrafficApp.getInstance().getApplicationContext();
		} else if (isShow) {
			this.context = context;
		} else {
			this.context = context.getApplicationContext();
		}
	}

	public void setStateListener(VerCodeStateListener stateListener) {
		this.stateListener = stateListener;
	}

	/**
	 * 0（默认）：去掉phone、pass；1：保留。须在execute之前设置
	 */
	public void setDealType(int dealType) {
		this.dealType = dealType;
	}

	@Override
	protected void onPreExecute() {
		try {
			if (isShow && !ActivityUtils.activityIsFinish(context)) {
				dialog = PublicLoadingDialog.createLoadingDialog(context, promptInfo, true, this);
				dialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected String doInBackground(String... params) {
		if (!NetWorkUtils.isNetworkAvailable(context)) {
			return HttpClientTool.NET_ERROR;
		}
		if (isVerify && !Utils.verifyToken(context)) {
			Utils.jumpLoginActivity(context);
			return "";
		}
		bodyMap = CheckUtil.dealFormatHttp(context, bodyMap, dealType);
		httpClientTool = new HttpClientTool();
		String verjson = httpClientTool.doPOST(urlString, bodyMap);
		L.i(TAG, "--->>>verjson:" + verjson);
		if (!isFail(verjson)) {
			CheckUtil.interceptHttpResult(context, verjson);
			if (stateListener != null) {
				stateListener.state(0, verjson);
			}
		}
		return verjson;
	}

	@Override
	protected void onPostExecute(String result) {
		if (isFail(result)) {
			if (HttpClientTool.NET_ERROR.equals(result)) {
				ToastUtil.makeText(context, result, Toast.LENGTH_SHORT).show();
			}
			if (stateListener != null) {
				stateListener.state(2, result);
			}
		} else if (stateListener != null) {
			stateListener.state(1, result);
		}
		destoryDialog();
	}

	@Override
	public void onDialogCancle() {
		cancleHttp();
	}

	/**
	 * 取消任务和请求（之后不再回调1或2）
	 */
	public void cancleHttp() {
		cancel(true);
		if (httpClientTool != null) {
			httpClientTool.cancleHttpPostConnect();
		}
	}

	public void destoryDialog() {
		try {
			if (!ActivityUtils.activityIsFinish(context) && dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static boolean isFail(String result) {
		return TextUtils.isEmpty(result) || "error".equals(result) || "404".equals(result)
				|| HttpClientTool.NET_ERROR.equals(result);
	}
}
