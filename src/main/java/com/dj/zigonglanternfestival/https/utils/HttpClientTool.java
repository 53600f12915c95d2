package com.dj.zigonglanternfestival.https.utils;

import com.dj.zigonglanternfestival.utils.L;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * 表单POST请求（http和https）。init后https连接信任证书库中的证书（应用的 mycert.pfx）。
 * 失败时返回固定的提示文字（调用处用 == 比较）：网络异常、404、error
 */
public class HttpClientTool {

	private static final String TAG = HttpClientTool.class.getSimpleName();
	public static final String NET_ERROR = "网络异常,在设置中切换其他网络试试!";
	private static final int TIMEOUT = 15000;

	private HttpURLConnection connection;

	/**
	 * 用证书库建立https的信任和客户端证书，作为所有https连接的默认设置
	 * @param keyStore 证书库，为null时不做设置
	 * @param password 证书库密码
	 * @param trustStore 信任的证书库，为null时信任keyStore中的证书
	 */
	public static void init(KeyStore keyStore, String password, KeyStore trustStore) {
		if (keyStore == null) {
			L.e(TAG, "--->>>init keyStore null");
			return;
		}
		try {
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keyStore, password.toCharArray());
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init(trustStore != null ? trustStore : keyStore);
			SSLContext sslContext = SSLContext.getInstance("TLS");
			sslContext.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
			HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
		} catch (Exception e) {
			L.e(TAG, "--->>>init error:" + e);
		}
	}

	/**
	 * POST表单
	 * @return 返回的内容；网络异常时为NET_ERROR，404时为"404"，其他失败为"error"
	 */
	public String doPOST(String url, Map<String, String> params) {
		try {
			StringBuilder body = new StringBuilder();
			if (params != null) {
				for (Map.Entry<String, String> e : params.entrySet()) {
					if (body.length() > 0) {
						body.append('&');
					}
					body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
				}
			}
			L.i(TAG, "--->>>doPOST url:" + url + "?" + body);
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("POST");
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setUseCaches(false);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			int code = connection.getResponseCode();
			if (code == HttpURLConnection.HTTP_NOT_FOUND) {
				return "404";
			} else if (code != HttpURLConnection.HTTP_OK) {
				return "error";
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				bos.write(buf, 0, len);
			}
			in.close();
			return new String(bos.toByteArray(), "UTF-8");
		} catch (IOException e) {
			L.e(TAG, "--->>>doPOST error:" + e);
			return NET_ERROR;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * 取消正在进行的请求
	 */
	public void cancleHttpPostConnect() {
		if (connection != null) {
			connection.disconnect();
		}
	}
}
