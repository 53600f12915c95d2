/*
 * Sends one POST of name/value pairs off the main thread and reports the result to a
 * VerCodeStateListener, optionally behind a loading dialog. Each constructor sets isShow before
 * setIsReferenceContext, which picks the held context. doInBackground checks the network,
 * reformats the URL and the list according to dealType, and posts through HttpUtils. It emits
 * state 0 from the background thread. onPostExecute dismisses the dialog first, then reports
 * HTTPPOST_SUCCESS or HTTPPOST_FAIL. Cancelling the dialog goes through cancleHttp, which cancels
 * the task and closes the connection.
 */
package com.dj.zigonglanternfestival.network;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.dj.zigonglanternfestival.dialog.PublicLoadingDialog;
import com.dornedex.traffic.TrafficApp;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.NetWorkUtils;
import com.dj.zigonglanternfestival.utils.ToastUtil;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class HttpPostFromServer extends AsyncTask<String, Void, String> implements PublicLoadingDialog.OnCancleDialogListener{
	private static final String TAG = "HttpPostFromServer";
	/**
	 * These are the state values sent to the listener from onPostExecute; state 0 is sent as a
	 * literal from doInBackground.
	 */
	public static final int HTTPPOST_SUCCESS = 1;
	public static final int HTTPPOST_FAIL = 2;
	
	private String urlString ;
	private List<BasicNameValuePair> list;
	private Context context;
	private HttpUtils httpUtils ;
	private Dialog dialog;
	private String promptInfo = "加载中...";
	/**
	 * Every constructor overwrites this, so the default only applies before construction ends.
	 */
	private boolean isShow = true;
	private int dealType = 0;
	private boolean isCanCancle = true;
	private boolean isShowNetWordErrorToast = false;
	private VerCodeStateListener stateListener;
	/**
	 * This constructor and the one that also takes isCanCancle use promptInfo. The others keep the default loading text, and
	 * isCanCancle stays true unless passed.
	 */
	public HttpPostFromServer(Context context , String url,boolean isShow , String promptInfo, List<BasicNameValuePair> list ) {
		this.urlString = url;
		this.promptInfo = promptInfo;
		this.list = list;
		this.isShow = isShow;
		setIsReferenceContext(context);
	}
	
	public HttpPostFromServer(Context context, String url, boolean isShow, String promptInfo, boolean isCanCancle,
			List<BasicNameValuePair> list) {
		this.urlString = url;
		this.promptInfo = promptInfo;
		this.list = list;
		this.isShow = isShow;
		this.isCanCancle = isCanCancle;
		setIsReferenceContext(context);
	}
	public HttpPostFromServer(Context context, String url, boolean isShow, List<BasicNameValuePair> list) {
		this.urlString = url;
		this.list = list;
		this.isShow = isShow;
		setIsReferenceContext(context);
	}
	
	public HttpPostFromServer(Context context, String url, boolean isShow, boolean isCanCancle,
			List<BasicNameValuePair> list) {
		this.urlString = url;
		this.list = list;
		this.isShow = isShow;
		this.isCanCancle = isCanCancle;
		setIsReferenceContext(context);
	}
	
	/**
	 * 功能：判断是否使用activity 的context还是application 的context 
	 */
	private void setIsReferenceContext(Context context){
		L.i(TAG, "--->>>context:" + context +",isShow:"+isShow);
		// A null context falls back to the application context. A dialog-showing task keeps the
		// caller's context, since the dialog needs it, and other tasks keep only the application
		// context.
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

	public void setStateListener(VerCodeStateListener verCodeStateListener){
		stateListener = verCodeStateListener;
	}
	
	private void cancleHttp(){
		// cancel(false) does not interrupt the worker thread. The connection is closed separately,
		// but only once doInBackground has created httpUtils; a cancel before that lets the post
		// run on.
		cancel(false);
		if (httpUtils!=null) {
			httpUtils.cancleHttpPostConnect();
		}
	}
	@Override
	protected String doInBackground(String... params) {
		String verjson = "";
		boolean isNet = NetWorkUtils.isNetworkAvailable(context);
		// When offline, no request is made, and onPostExecute reports the fixed message as
		// HTTPPOST_FAIL.
		if (!isNet) {
			verjson = "网络异常,在设置中切换其他网络试试!";
		}else {
			// CheckUtil rewrites both the URL and the list before sending, and dealType chooses
			// the format of both: only dealType 0 strips phone and pass.
			if (dealType == 0) {
				urlString = CheckUtil.removePhoneAndPass(context, urlString);
			}
			list = CheckUtil.dealFormatHttp(context, list, dealType);
			
			// Assigned here so that cancleHttp can reach this connection; before this line there
			// is nothing for it to close.
			httpUtils = new HttpUtils();
			verjson = httpUtils.doPostServer(urlString, list);
			Log.d(TAG, "urlString:"+urlString);
			Log.d(TAG, "verjson"+verjson);
			// This filter does not exclude null, "error" or "", so those responses also reach
			// interceptHttpResult and state 0 on the background thread.
			if (verjson != "网络异常,在设置中切换其他网络试试!" && verjson!= "暂时没有消息!"
					&&verjson != "用户名或密码错误?" 
					&& verjson != "未获到数据！" && verjson != "404") {
				CheckUtil.interceptHttpResult(context, verjson);
				
				if (stateListener != null) {
					stateListener.state(0, verjson);
				}
			}
		}
		
		return verjson;
	}
	@Override
	protected void onCancelled() {
		super.onCancelled();
		L.i(TAG, "--->>>onCancelled11111111 isCancelled:" + isCancelled());
	}
	@Override
	protected void onPreExecute() {
		L.i(TAG, "--->>>isShow:" + isShow);
		// No activity-finishing check is made here. An exception from creating or showing the
		// dialog is swallowed, and the request still runs.
		if (isShow) {
			try {
				dialog = PublicLoadingDialog.createLoadingDialog(context, promptInfo, isCanCancle, this);
				dialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onDialogCancle() {
		cancleHttp();
		
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onPostExecute(String result) {
		L.i(TAG, "--->>>onPostExecute isCancelled value:" + isCancelled());
		// The dialog is dismissed before the listener runs, so a listener that opens new UI does
		// not find it still showing.
		destoryDialog();
		// Example: a null result or "404" gives HTTPPOST_FAIL, with a toast if enabled; any other
		// text gives HTTPPOST_SUCCESS.
		if ("error".equals(result) || result == null || "".equals(result) || "未获到数据！" == result || "用户名或密码错误?" == result 
				 || "网络异常,在设置中切换其他网络试试!" == result || "404" == result) {
			if (isShowNetWordErrorToast) {
				ToastUtil.makeText(context, "网络异常,在设置中切换其他网络试试!",  Toast.LENGTH_SHORT).show();
			}
			if (stateListener != null) {
				stateListener.state(HTTPPOST_FAIL, result);
			}
		}else {
			if (stateListener != null) {
				stateListener.state(HTTPPOST_SUCCESS, result);
			}
		}
	}
	public void destoryDialog(){
		try {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public interface VerCodeStateListener{
		void state(int state, String result);
	}

	public int getDealType() {
		return dealType;
	}

	/**
	 * doInBackground reads dealType, so this must be called before execute.
	 */
	public void setDealType(int dealType) {
		this.dealType = dealType;
	}
	
}
