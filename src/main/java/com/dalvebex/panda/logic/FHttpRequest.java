/*
 * Runs one HTTP call through HttpPostFromServer and reports its progress to a Refresh callback
 * tagged with taskId. A call starts with request or requestPost, which first signal onPrepare,
 * then build name-value pairs and run the task on an executor. The task's state listener feeds
 * setState, which routes to onSuccess or onFailure, and onSuccess parses the body as a
 * ResponseBase with fastjson, then picks onRefresh or onFaild by its state field. pServer holds
 * the last started task so cancle can stop it.
 */
package com.dalvebex.panda.logic;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.utils.AsyncTaskUtils;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dalvebex.panda.model.ResponseBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxParams;

import org.apache.http.message.BasicNameValuePair;

public class FHttpRequest {

	/** 请求参数 */
	private HashMap<String, Object> params;

	/** 请求Url */
	private String url;

	/** 刷新接口 */
	private Refresh refresh;

	/** ID */
	private int taskId;

	/** 上下文 */
	private Context context;

	/** 请求参数-集合 */
	private HashMap<String, Object> attachParams;

	public HashMap<String, Object> getAttachParams() {
		return attachParams;
	}

	public void setAttachParams(HashMap<String, Object> attachParams) {
		this.attachParams = attachParams;
	}

	private boolean isShowDiaLoading = true;

	public boolean isShowDiaLoading() {
		return isShowDiaLoading;
	}

	public void setShowDiaLoading(boolean isShowDiaLoading) {
		this.isShowDiaLoading = isShowDiaLoading;
	}

	/**
	 * @param isFialReturn
	 *            the isFialReturn to set
	 */
	public void setFialReturn(boolean isFialReturn) {
		this.isFialReturn = isFialReturn;
	}

	private boolean isFialReturn = false;

	private HttpPostFromServer pServer;

	public FHttpRequest(Refresh refresh, int id, String url,
			HashMap<String, Object> params, Context context) {
		this.refresh = refresh;
		this.taskId = id;
		this.url = url;
		this.params = params;
		this.context = context;
	}

	public boolean isFialReturn() {
		return isFialReturn;
	}

	/**
	 * Each params value is turned to text with + "", so an Integer 42 becomes "42" and a null
	 * value becomes the text "null".
	 */
	public void request(boolean isGet) {
		onStart();
		AjaxParams aParams = new AjaxParams();
		if (params != null) {
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				aParams.put(entry.getKey(), entry.getValue() + "");
			}
		}
		pServer = new HttpPostFromServer(context, url, false,
				getBasicNameValuePairs(aParams));
		pServer.setStateListener(new HttpPostFromServer.VerCodeStateListener() {

			@Override
			public void state(int state, String str) {
				setState(state, str);
			}
		});
		AsyncTaskUtils.executeOnExecutor(pServer);
	}

	/**
	 * 组装http参数
	 * 
	 * @param params
	 * @return
	 */
	private ArrayList<BasicNameValuePair> getBasicNameValuePairs(
			AjaxParams params) {
		// Copies the pairs into a new ArrayList in their original order; a null AjaxParams yields
		// null rather than an empty list.
		if (params != null) {
			ArrayList<BasicNameValuePair> basicNameValuePairs = new ArrayList<BasicNameValuePair>();
			List<BasicNameValuePair> linkedList = params.getParamsList();
			for (BasicNameValuePair basicNameValuePair : linkedList) {
				basicNameValuePairs.add(basicNameValuePair);
			}
			return basicNameValuePairs;
		} else {

			return null;
		}

	}

	/**
	 * Sends the given AjaxParams as they are; the constructor's params map is not used for the
	 * body but is still what onRefresh passes back, so callers that passed null params receive
	 * null there.
	 */
	public void requestPost(AjaxParams ajaxParams) {
		onStart();
		pServer = new HttpPostFromServer(context, url, false,
				getBasicNameValuePairs(ajaxParams));
		pServer.setStateListener(new HttpPostFromServer.VerCodeStateListener() {

			@Override
			public void state(int state, String str) {
				setState(state, str);
			}
		});
		AsyncTaskUtils.executeOnExecutor(pServer);
	}

	private void setState(int state, String result) {

		// Only the success and failure states are handled, and any other state code from the task
		// produces no callback. These catches see only exceptions that escape onSuccess or
		// onFailure, and they show a generic load-failure toast.
		switch (state) {
		case HttpPostFromServer.HTTPPOST_SUCCESS:
			try {
				onSuccess(result);
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.makeText(
						context,
						context.getResources().getString(
								R.string.app_load_data_fail), Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case HttpPostFromServer.HTTPPOST_FAIL:

			try {
				onFailure(null, 0, result);

			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.makeText(
						context,
						context.getResources().getString(
								R.string.app_load_data_fail), Toast.LENGTH_SHORT)
						.show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Cancels only the task from the latest request call on this object, since each call
	 * overwrites pServer.
	 */
	public void cancle() {
		if (pServer != null) {
			pServer.cancel(true);
		}
	}

	public void requestPost() {
		request(false);
	}

	public void requestGet() {
		request(true);
	}

	public void onStart() {
		if (refresh != null) {
			// 显示 加载
			refresh.onPrepare(taskId);
		}
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {

		if (refresh != null) {

			refresh.onFaild(taskId, new ResponseBase("false", strMsg));
		}
	}

	/**
	 * 向调用者返回服务器传回来的结果是一个json的类
	 */
	public void onSuccess(String t) {
		// Any exception in this block ends in the parse-error toast and an onFaild call: a body
		// that fails to parse, a null state reaching equals, or an exception thrown by the
		// callbacks themselves. Only the exact state "false" counts as failure; any other value,
		// such as "true", reaches onRefresh with the raw text, the parsed object and params.
		try {
			ResponseBase actionResultInfor = JSON.parseObject(t,
					ResponseBase.class);
			if (actionResultInfor.getState().equals("false")) {
				if (refresh != null) {
					refresh.onFaild(taskId, actionResultInfor);
				}
			} else {
				if (refresh != null) {
					refresh.onRefresh(taskId, t, actionResultInfor, params);
				}
			}

		} catch (Exception e) {
			ToastUtil.makeText(context, "路况数据解析异常！", Toast.LENGTH_SHORT).show();
			if (refresh != null) {
				refresh.onFaild(taskId, new ResponseBase("false", "路况数据解析异常！"));
			}
		}

	}

}
