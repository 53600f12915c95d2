package com.dj.zigonglanternfestival.network;

import com.dj.zigonglanternfestival.https.utils.HttpClientTool;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

/**
 * 以键值对POST表单（经HttpClientTool），可取消
 */
public class HttpUtils {

	private final HttpClientTool httpClientTool = new HttpClientTool();

	/**
	 * @return 返回的内容；失败时为HttpClientTool的提示文字
	 */
	public String doPostServer(String url, List<BasicNameValuePair> params) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		if (params != null) {
			for (BasicNameValuePair pair : params) {
				if (pair != null) {
					map.put(pair.getName(), pair.getValue());
				}
			}
		}
		return httpClientTool.doPOST(url, map);
	}

	public void cancleHttpPostConnect() {
		httpClientTool.cancleHttpPostConnect();
	}
}
