/*
 * Runs one POST request off the main thread and reports its outcome to a VerCodeStateListener.
 * onPreExecute may show a loading dialog. doInBackground adds the common fields through
 * CheckUtil.dealFormatHttp, posts through HttpUtils and checks the reply for an expired login.
 * onPostExecute sorts the reply into success or failure and dismisses the dialog. A normal reply
 * reaches the listener twice: state 0 on the background thread with the raw text, then state 1 on
 * the main thread. setDealType, setStateListener and setIsShowNetWordErrorToast must be called
 * before execute, because the later steps read them.
 */
package com.dj.zigonglanternfestival.network;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.dj.zigonglanternfestival.dialog.PublicLoadingDialog;
import com.dj.zigonglanternfestival.utils.ActivityUtils;
import com.dornedex.traffic.TrafficApp;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.NetWorkUtils;
import com.dj.zigonglanternfestival.utils.ToastUtil;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class HttpGetFromServer extends AsyncTask<String, Void, String> 
	implements PublicLoadingDialog.OnCancleDialogListener {
	private HttpUtils httpUtils;
	private Context context;
	private Dialog dialog;
	private VerCodeStateListener stateListener;
	private String promptInfo = "加载中...";
	/**
	 * Must hold its final value before setIsReferenceContext runs, since it decides which context
	 * is kept.
	 */
	private boolean isShow = false;
	private String urlString;
	private List<BasicNameValuePair> list;
	/**
	 * 0 strips phone and pass before the fields are added, 1 keeps them; read only in
	 * doInBackground.
	 */
	private int dealType = 0;
	private static final String TAG = HttpGetFromServer.class.getSimpleName();
	private boolean isCanCancle = true;
	private boolean isShowNetWordErrorToast = false;
	
	public interface VerCodeStateListener {
		/**
		 * @param stateCode 0表示后台线程中拿到的原始返回，1表示成功，2表示失败
		 * @param content 请求返回的内容
		 */
		public void state(int stateCode, String content);
	};
	
	/**
	 * @param context 回调使用的context
	 * @param urlString
	 * @param promptInfo dialog提示文字
	 * @param list 参数，增加安全验证字段token,djkey，去掉phone和pass字段
	 */
	public HttpGetFromServer(Context context, String urlString, String promptInfo, List<BasicNameValuePair> list) {
		this.urlString = urlString;
		this.promptInfo = promptInfo;
		this.list = list;
		setIsReferenceContext(context);
	}

	/**
	 * @param context 回调使用的context
	 * @param urlString
	 * @param promptInfo dialog提示文字
	 * @param isShow 是否显示提示框
	 * @param list 参数，增加安全验证字段token,djkey，去掉phone和pass字段
	 */
	public HttpGetFromServer(Context context, String urlString, String promptInfo, boolean isShow,
			List<BasicNameValuePair> list) {
		this.urlString = urlString;
		this.promptInfo = promptInfo;
		this.isShow = isShow;
		this.list = list;
		setIsReferenceContext(context);
	}
	
	/**
	 * @param context 回调使用的context
	 * @param urlString
	 * @param promptInfo dialog提示文字
	 * @param isShow 是否显示提示框
	 * @param list 参数，增加安全验证字段token,djkey，去掉phone和pass字段
	 * @param isCanCancle 提示框是否可以被取消
	 */
	public HttpGetFromServer(Context context, String urlString, String promptInfo, boolean isShow,
			List<BasicNameValuePair> list, boolean isCanCancle) {
		this.urlString = urlString;
		this.promptInfo = promptInfo;
		this.isShow = isShow;
		this.list = list;
		this.isCanCancle = isCanCancle;
		setIsReferenceContext(context);
	}
	
	/**
	 * @param context 回调使用的context
	 * @param urlString
	 * @param list 参数，增加安全验证字段token,djkey，去掉phone和pass字段
	 */
	public HttpGetFromServer(Context context, String urlString, List<BasicNameValuePair> list) {
		this.urlString = urlString;
		this.list = list;
		setIsReferenceContext(context);
	}
	
	
	/**
	 * @param context 回调使用的context
	 * @param urlString
	 * @param isShow 是否显示提示框
	 * @param promptInfo dialog提示文字
	 * @param list 参数，增加安全验证字段token,djkey，去掉phone和pass字段
	 */
	public HttpGetFromServer(Context context, String urlString, boolean isShow, String promptInfo,
			List<BasicNameValuePair> list) {
		this.urlString = urlString;
		this.promptInfo = promptInfo;
		this.isShow = isShow;
		this.list = list;
		setIsReferenceContext(context);
	}
	
	
	/**
	 * @param context 回调使用的context
	 * @param urlString
	 * @param isShow 是否显示提示框
	 * @param list 参数，增加安全验证字段token,djkey，去掉phone和pass字段
	 */
	public HttpGetFromServer(Context context, String urlString, boolean isShow,
			List<BasicNameValuePair> list) {
		this.urlString = urlString;
		this.isShow = isShow;
		this.list = list;
		setIsReferenceContext(context);
	}
	
	/**
	 * @param context 回调使用的context
	 * @param urlString
	 * @param isShow 是否显示提示框
	 * @param list 参数，增加安全验证字段token,djkey，去掉phone和pass字段
	 * @param isCanCancle 提示框是否可以被取消
	 */
	public HttpGetFromServer(Context context, String urlString, boolean isShow,
			List<BasicNameValuePair> list, boolean isCanCancle) {
		this.urlString = urlString;
		this.isShow = isShow;
		this.list = list;
		this.isCanCancle = isCanCancle;
		setIsReferenceContext(context);
	}
	
	/**
	 * The caller's context is kept only when a dialog will be shown, because the dialog needs it;
	 * otherwise the application context is held, so the task does not keep a reference to an
	 * activity. A null context falls back to the app instance. Every constructor assigns isShow
	 * before calling this, and those without an isShow parameter leave it false.
	 */
	private void setIsReferenceContext(Context context) {
		if (context == null) {
			this.context = TrafficApp.getInstance().getApplicationContext();
		} else {
			if (isShow) {
				this.context = context;
			} else {
				this.context = context.getApplicationContext();
			}
		}
	}

	/**
	 * @param isShowNetWordErrorToast true时，当网络出现异常提示用户，无论isShow状态 ；false
	 * 不提示用户，无论isShow状态
	 */
	public void setIsShowNetWordErrorToast(boolean isShowNetWordErrorToast) {
		this.isShowNetWordErrorToast = isShowNetWordErrorToast;
	}

	public void setStateListener(VerCodeStateListener stateListener) {
		this.stateListener = stateListener;
	}
	
	@Override
	protected String doInBackground(String... params) {
		String verjson = null;
		boolean isNet = NetWorkUtils.isNetworkAvailable(context);
		L.i(TAG, "--->>>isNet:"+isNet);
		if(!isNet){
			// The offline message is returned in place of a reply, and onPostExecute treats this
			// same literal as a failure.
			verjson = "网络异常,在设置中切换其他网络试试!";
		}else{
			String httpurl = urlString;
			// With a non-empty list, the fields go into the list and the URL is only stripped of
			// phone and pass for dealType 0; with no list, the fields are appended to the URL
			// itself.
			if (list != null && list.size() > 0) {
				if (dealType == 0) {
					httpurl = CheckUtil.removePhoneAndPass(context, httpurl);
				}
				list = CheckUtil.dealFormatHttp(context, list, dealType);
			} else {
				httpurl = CheckUtil.dealFormatHttp(context, httpurl, dealType);
			}
			httpUtils = new HttpUtils();
			verjson = httpUtils.doPostServer(httpurl, list);
			// Unless the reply is the same string as one of these fixed failure literals, it is
			// checked for login expiry and passed raw to the listener with state 0, still on the
			// background thread, so that callback must not touch views.
			if(verjson!="网络异常,在设置中切换其他网络试试!" && verjson != "暂时没有消息!" && verjson != "用户名或密码错误?" && verjson != "未获到数据！" && verjson != "404"){
				Log.e("verjson1", verjson);
				CheckUtil.interceptHttpResult(context, verjson);
				if (stateListener != null) {
					stateListener.state(0, verjson);
				}
			}
		}
		return verjson;
	}

	@Override
	protected void onPreExecute() {
		try {
			// Exceptions are swallowed so that a failed dialog does not stop the request.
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
	
	/**
	 * 取消任务和请求
	 */
	public void cancleHttp(){
		// cancel(true) interrupts the worker, and a task cancelled in time skips onPostExecute, so
		// the listener then gets no state 1 or 2. httpUtils exists only once doInBackground has
		// started, so an earlier cancel stops just the task.
		cancel(true);
		if(httpUtils!=null){
			httpUtils.cancleHttpPostConnect();
		}
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onPostExecute(String result) {
		Log.e("result", result);
		// "暂时没有消息!" is not in this list, so that reply skips state 0 in doInBackground yet is
		// reported here as success with state 1.
		if ("error".equals(result) || result == null || "".equals(result) || result == "未获到数据！" || result == "用户名或密码错误?" || result == "网络异常,在设置中切换其他网络试试!" || result == "404") {
			// The toast depends only on this flag, not on whether a dialog was shown.
			if (isShowNetWordErrorToast) {
				ToastUtil.makeText(context, "网络异常,在设置中切换其他网络试试!", Toast.LENGTH_SHORT).show();
			} 
			if(stateListener != null){
				stateListener.state(2, result);
			}
		} else {
			if(stateListener != null){
				stateListener.state(1, result);
			}
		}
		destoryDialog();
	}
	/**
	 * Dialog销毁
	 */
	public void destoryDialog() {
		try {
			// The dialog is dismissed only while its activity is still running and the dialog is
			// showing; any error is swallowed.
			if(!ActivityUtils.activityIsFinish(context))
			if (dialog != null && dialog.isShowing())
				dialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Takes effect only if called before execute, since doInBackground reads the value once.
	 */
	public void setDealType(int dealType) {
		this.dealType = dealType;
	}
}
