/*
 * Posts form parameters to a URL off the main thread and reports through PushDataStateListener.
 * State 0 comes from the background thread with the raw response. On the main thread, state 1
 * follows for a usable result, or state 2 for a failure, with no toast. The listener must be set
 * before execute, because each path calls it.
 */
package com.dornedex.traffic.utils;

import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class UploadingMyLocationDataAsyncTask extends AsyncTask<String, Void, String>{
	private PushDataStateListener listener;
	private Context context;
	private String pushUrl;
	private List<BasicNameValuePair> list;
	
	public void setStateListener(PushDataStateListener listener){
		this.listener = listener;
	}
	
	public UploadingMyLocationDataAsyncTask(Context context,String url, List<BasicNameValuePair> paramList){
		this.context = context;
		pushUrl = url;
		list = paramList;
	}
	
	
	@Override
	protected String doInBackground(String... params) {
		String verjson = HttpUtils.doPostServer(pushUrl, list);
		// This state-0 call runs on the worker thread, so it can't update views directly.
		if (verjson!="网络异常?"&&verjson!="暂时没有消息!"&& verjson!="用户名或密码错误?"&&verjson!="未获到数据！"&&verjson!="404"){
			listener.state(0, verjson);
		}
		return verjson;
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// Null, empty, "error" and the listed failure strings count as failure and go to state 2.
		if(!"error".equals(result)&&result!=null && !"".equals(result) && result != "未获到数据！" && result != "用户名或密码错误?"&& result != "网络异常?" && result != "404"){
			listener.state(1, result);
		}else{
			listener.state(2, result);
		}
	}

	public interface PushDataStateListener{
		void state(int state,String json);
	}
}
