/*
 * Performs an HTTP form POST on an AsyncTask background thread through HttpUtils and reports the
 * outcome on the main thread. The constructor fixes the URL and parameters. When name is set,
 * doPost2 is used with name and password; otherwise doPostServer is used. onPostExecute turns the
 * reply into state 0 (failure) or 1 (success) for the listener given to setDataStateListener.
 */
package com.dornedex.traffic.utils;

import android.os.AsyncTask;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * httpClient post异步获取数据
 */
public class HttpPostAsync extends AsyncTask<String, Void, String> {

	private String url;
	private List<BasicNameValuePair> listParams;
	private PostDataStateListener dataStateListener;
	private String name;
	private String password;

	public HttpPostAsync(String url, List<BasicNameValuePair> listParams) {
		super();
		this.url = url;
		this.listParams = listParams;
	}

	public HttpPostAsync(String url, String name, String password, List<BasicNameValuePair> listParams) {
		super();
		this.url = url;
		this.name = name;
		this.password = password;
		this.listParams = listParams;
	}

	@Override
	protected String doInBackground(String... params) {
		String result=null;
		if(name==null) {
			result = HttpUtils.doPostServer(url, listParams);
		}else {
			result = HttpUtils.doPost2(url, name, password, listParams);
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		// A null, empty or "error" reply reports state 0; if no listener is set, the result is
		// simply discarded.
		if ("error".equals(result) || result == null || "".equals(result) 
				|| result == "未获到数据！" || result == "用户名或密码错误?" 
				|| result == "网络异常?" || result == "404") {
			if(dataStateListener!=null) {
				dataStateListener.state(0, result);
			}
		}else if(dataStateListener!=null){
			dataStateListener.state(1, result);
		}
		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	public interface PostDataStateListener {

		void state(int state, String result);
	}

	public void setDataStateListener(PostDataStateListener dataStateListener) {
		this.dataStateListener = dataStateListener;
	}

}
