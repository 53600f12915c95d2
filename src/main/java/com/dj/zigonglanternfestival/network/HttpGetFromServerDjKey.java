/*
 * Runs one POST of a key/value body off the main thread, optionally behind a loading dialog, and
 * reports the outcome to a VerCodeStateListener. onPreExecute shows the dialog and doInBackground
 * checks the network, reformats bodyMap through CheckUtil and checks the token before posting with
 * HttpClientTool. onPostExecute maps the result to state 1 (success) or 2 (failure) and then
 * dismisses the dialog. Cancelling the dialog calls cancleHttp, which stops the task and the open
 * connection.
 */
package com.dj.zigonglanternfestival.network;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.dj.zigonglanternfestival.dialog.PublicLoadingDialog;
import com.dj.zigonglanternfestival.https.utils.HttpClientTool;
import com.dj.zigonglanternfestival.utils.ActivityUtils;
import com.dornedex.traffic.TrafficApp;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.Log;
import com.dj.zigonglanternfestival.utils.NetWorkUtils;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.utils.Utils;

import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class HttpGetFromServerDjKey extends AsyncTask<String, Void, String> implements PublicLoadingDialog.OnCancleDialogListener{
	private static final String TAG = HttpGetFromServerDjKey.class.getSimpleName();
	private String urlString ;
	private List<BasicNameValuePair> list;
	private Context context;
	private HttpClientTool httpUtils ;
	private Dialog dialog;
	private String promptInfo = "加载中...";
	private boolean isShow = false;
	/**
	 * Nothing in this class sets this to false, so doInBackground always takes the token-check
	 * branch.
	 */
	private boolean isVerify = true;
	/**
	 * Passed to CheckUtil.dealFormatHttp; doInBackground reads it, so setDealType must be called
	 * before execute.
	 */
	private int dealType = 0;
	private boolean isCanCancle = true;
	private boolean isShowNetWordErrorToast = false;
	private VerCodeStateListener stateListener;
	
	Map<String, String> bodyMap;
	/**
	 * isShow is assigned before setIsReferenceContext because that method reads it to choose the
	 * context. A null or empty promptInfo keeps the default loading text.
	 */
	public HttpGetFromServerDjKey(Context context ,String url, String promptInfo , boolean isShow, Map<String, String> bodyMap,boolean isCanCancle ) {
		this.urlString = url;
		if (!TextUtils.isEmpty(promptInfo)) {
			this.promptInfo = promptInfo;
		}
		this.isShow = isShow;
		this.bodyMap = bodyMap;
		this.isCanCancle = isCanCancle;
		setIsReferenceContext(context);
	}
	
	/**
	 * 功能：判断是否使用activity 的context还是application 的context 
	 */
	private void setIsReferenceContext(Context context){
		// A null context falls back to the application context. The caller's context is kept only
		// when a dialog will be shown; otherwise the application context is held instead.
		if (context == null) {
			this.context = TrafficApp.getInstance().getApplicationContext();
		}else if(isShow){
			this.context = context;
		}else{
			this.context = context.getApplicationContext();
		}
	}
	
	/**
	 * 功能：设置网络不好时候是否吐活司
	 */
	public void setIsShowNetWordErrorToast(boolean isShowNetWordErrorToast) {
		this.isShowNetWordErrorToast = isShowNetWordErrorToast;
	}

	
	public void setStateListener(VerCodeStateListener stateListener) {
		this.stateListener = stateListener;
	}

	@Override
	protected String doInBackground(String... params) {
		String verjson = "";
		
		boolean isNet = NetWorkUtils.isNetworkAvailable(context);
		L.i(TAG, "--->>>isNet:"+isNet);
		// When offline, no request is made and the fixed message is returned, which onPostExecute
		// reports as state 2.
		if (!isNet) {
			verjson = "网络异常,在设置中切换其他网络试试!";
		}else {
			bodyMap = CheckUtil.dealFormatHttp(context, bodyMap, dealType);
			Log.i(TAG, "k_test isVerify2  yb:"+isVerify  );
			if (isVerify) {
				if (Utils.verifyToken(context)) {
					verjson = doPost();
				}else {
					// No request is sent when the token check fails, so verjson stays "" and
					// onPostExecute reports state 2.
					Utils.jumpLoginActivity(context);
				}
			}else {
				verjson = doPost();
			}
		}
		return verjson;
	}

	private String doPost() {
		httpUtils = new HttpClientTool();
		String verjson = httpUtils.doPOST(urlString, bodyMap);
		Log.i(TAG, "k_test verjson:"+verjson  );
		// State 0 fires here on the background thread, before onPostExecute, for responses that
		// pass these checks. interceptHttpResult sees the same response first.
		if (verjson != null && !"error".equals(verjson) && !"".equals(verjson) && verjson != "网络异常,在设置中切换其他网络试试!" && verjson!= "暂时没有消息!" &&verjson != "用户名或密码错误?" && verjson != "未获到数据！" && verjson != "404") {
			CheckUtil.interceptHttpResult(context, verjson);
			
			if (stateListener != null) {
				stateListener.state(0, verjson);
			}
		}
		
		return verjson;
		
	}
	
	@Override
	protected void onPreExecute() {
		try {
			// The dialog is shown only when it is wanted and the activity is not finishing. Any
			// exception is swallowed, so the task still runs.
			if (isShow && !ActivityUtils.activityIsFinish(context)) {
				dialog = PublicLoadingDialog.createLoadingDialog(context, promptInfo, isCanCancle, this);
				dialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onDialogCancle() {
		cancleHttp();
		
	}
	
	public void cancleHttp(){
		// After cancel, AsyncTask skips onPostExecute, so the listener then gets no state 1 or 2.
		cancel(true);
		if (httpUtils!=null) {
			httpUtils.cancleHttpPostConnect();
		}
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onPostExecute(String result) {
		android.util.Log.e("result", String.valueOf(result));
		// Listed failure values become state 2, with an optional toast. For example, "404" gives
		// state 2, while any other text gives state 1.
		if ("error".equals(result) || result == null || "".equals(result) || result == "未获到数据！" || result == "用户名或密码错误?" || result == "网络异常,在设置中切换其他网络试试!" || result == "404") {
			if (isShowNetWordErrorToast) {
				ToastUtil.makeText(context, "网络异常,在设置中切换其他网络试试!",  Toast.LENGTH_SHORT).show();
			}
			if (stateListener != null) {
				stateListener.state(2, result);
			}
		}else {
			if (stateListener != null) {
				stateListener.state(1, result);
			}
		}
		
		destoryDialog();
	}
	public void destoryDialog(){
		try {
			if (!ActivityUtils.activityIsFinish(context) && dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public interface VerCodeStateListener{
		/**
		 * state is 0 for the raw response sent from the background thread, 1 for success and 2 for
		 * failure.
		 */
		void state(int state, String result);
	}

	public void setDealType(int dealType) {
		this.dealType = dealType;
	}
	
	
}
