package com.dornedex.traffic.utils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;

import android.util.Base64;

/**
 * 网络请求工具类
 * 失败时返回固定的提示文字（调用处用 == 比较）：网络异常、400、401、404 及其他错误
 */
public class HttpUtils {
	private static final String TAG = "HttpUtils";
	private static final int TIMEOUT = 15000;
	private static final String BOUNDARY = "----dornedexFormBoundary";

	// 各请求共用的cookie（会话）
	private static final CookieManager cookies = new CookieManager();

	public static String doGetNoPass(String url) {
		return doGetNoPass(url, null);
	}

	/**
	 * GET，session不为空（"0"为未设置）时作为cookie发送
	 */
	public static String doGetNoPass(String url, String session) {
		try {
			HttpURLConnection conn = open(url, "GET", session);
			return answer(conn);
		} catch (IOException e) {
			Log.i(TAG, "doGetNoPass " + e);
			return "网络异常?";
		}
	}

	/**
	 * GET，带Basic认证
	 */
	public static String doGet(String url, String user, String pass)
			throws ClientProtocolException, IOException {
		HttpURLConnection conn = open(url, "GET", null);
		auth(conn, user, pass);
		return answer(conn);
	}

	/**
	 * GET，返回内容的字节（验证码图片），失败时为null
	 */
	public static byte[] doGet(String url) {
		try {
			HttpURLConnection conn = open(url, "GET", null);
			int code = conn.getResponseCode();
			keep(conn);
			if (code != HttpURLConnection.HTTP_OK) {
				return null;
			}
			return readBytes(conn);
		} catch (IOException e) {
			Log.i(TAG, "doGet " + e);
			return null;
		}
	}

	/**
	 * POST表单，带Basic认证
	 */
	public static String doPost(String url, String user, String pass,
			Map<String, String> params) {
		try {
			HttpURLConnection conn = open(url, "POST", null);
			auth(conn, user, pass);
			return answer(write(conn, encode(params)));
		} catch (IOException e) {
			Log.i(TAG, "doPost " + e);
			return "网络异常?";
		}
	}

	public static String doPost(String url, Map<String, String> params) {
		return doPost(url, null, null, params);
	}

	public static String doPost2(String url, String user, String pass,
			List<BasicNameValuePair> params) {
		return doPost(url, user, pass, toMap(params));
	}

	public static String doPostServer(String url, List<BasicNameValuePair> params) {
		return doPost(url, null, null, toMap(params));
	}

	public static String postMethod(String url, HashMap<String, String> params)
			throws ClientProtocolException, IOException {
		HttpURLConnection conn = open(url, "POST", null);
		return answer(write(conn, encode(params)));
	}

	/**
	 * multipart/form-data 上传文字和文件
	 */
	public static String postFile(String url, Map<String, String> params,
			Map<String, File> files) throws IOException {
		HttpURLConnection conn = open(url, "POST", null);
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
		conn.setDoOutput(true);
		try {
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			try {
				if (params != null) {
					for (Map.Entry<String, String> e : params.entrySet()) {
						out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\""
								+ e.getKey() + "\"\r\n\r\n" + (e.getValue() == null ? "" : e.getValue())
								+ "\r\n").getBytes("UTF-8"));
					}
				}
				if (files != null) {
					for (Map.Entry<String, File> e : files.entrySet()) {
						File file = e.getValue();
						if (file == null || !file.exists()) {
							continue;
						}
						out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\""
								+ e.getKey() + "\"; filename=\"" + file.getName()
								+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
						InputStream in = new FileInputStream(file);
						try {
							byte[] buf = new byte[4096];
							int len;
							while ((len = in.read(buf)) != -1) {
								out.write(buf, 0, len);
							}
						} finally {
							in.close();
						}
						out.write("\r\n".getBytes("UTF-8"));
					}
				}
				out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			conn.disconnect();
			throw e;
		}
		return answer(conn);
	}

	private static HttpURLConnection open(String url, String method, String session)
			throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(ascii(url)).openConnection();
		conn.setRequestMethod(method);
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setUseCaches(false);
		if (session != null && session.length() > 0 && !"0".equals(session)) {
			conn.setRequestProperty("Cookie", session);
		} else {
			try {
				Map<String, List<String>> h = cookies.get(URI.create(url),
						new HashMap<String, List<String>>());
				for (Map.Entry<String, List<String>> e : h.entrySet()) {
					for (String v : e.getValue()) {
						conn.addRequestProperty(e.getKey(), v);
					}
				}
			} catch (IllegalArgumentException e) {
				Log.i(TAG, "cookie " + e);
			}
		}
		return conn;
	}

	private static void auth(HttpURLConnection conn, String user, String pass) {
		if (user != null) {
			String up = user + ":" + (pass == null ? "" : pass);
			conn.setRequestProperty("Authorization", "Basic "
					+ Base64.encodeToString(up.getBytes(), Base64.NO_WRAP));
		}
	}

	private static HttpURLConnection write(HttpURLConnection conn, String body) throws IOException {
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		try {
			OutputStream out = conn.getOutputStream();
			try {
				out.write(body.getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			conn.disconnect();
			throw e;
		}
		return conn;
	}

	private static String encode(Map<String, String> params) throws IOException {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
			}
		}
		return sb.toString();
	}

	private static Map<String, String> toMap(List<BasicNameValuePair> params) {
		Map<String, String> map = new java.util.LinkedHashMap<String, String>();
		if (params != null) {
			for (BasicNameValuePair p : params) {
				map.put(p.getName(), p.getValue());
			}
		}
		return map;
	}

	// 记下服务器给的cookie
	private static void keep(HttpURLConnection conn) {
		try {
			cookies.put(conn.getURL().toURI(), conn.getHeaderFields());
		} catch (Exception e) {
			Log.i(TAG, "cookie " + e);
		}
	}

	/**
	 * 地址里的中文和空格按UTF-8转义（手机上的HTTP栈也这样发送）
	 */
	private static String ascii(String url) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < url.length(); i = url.offsetByCodePoints(i, 1)) {
			int c = url.codePointAt(i);
			if (c > 0x7e || c == ' ') {
				sb.append(URLEncoder.encode(new String(Character.toChars(c)), "UTF-8").replace("+", "%20"));
			} else {
				sb.append((char) c);
			}
		}
		return sb.toString();
	}

	/**
	 * 按状态码给出内容或固定的提示文字
	 */
	private static String answer(HttpURLConnection conn) {
		try {
			int code = conn.getResponseCode();
			keep(conn);
			if (code == HttpURLConnection.HTTP_OK) {
				String result = new String(readBytes(conn), charset(conn));
				return result.length() == 0 ? "未获到数据！" : result;
			} else if (code == HttpURLConnection.HTTP_NOT_FOUND) {
				return "404";
			} else if (code == HttpURLConnection.HTTP_UNAUTHORIZED) {
				return "用户名或密码错误?";
			} else if (code == HttpURLConnection.HTTP_BAD_REQUEST) {
				return "暂时没有消息!";
			}
			return "未获到数据！";
		} catch (IOException e) {
			Log.i(TAG, "answer " + e);
			return "网络异常?";
		} finally {
			conn.disconnect();
		}
	}

	private static String charset(HttpURLConnection conn) {
		String type = conn.getContentType();
		if (type != null) {
			for (String part : type.split(";")) {
				part = part.trim();
				if (part.toLowerCase().startsWith("charset=")) {
					return part.substring(8).replace("\"", "");
				}
			}
		}
		return "UTF-8";
	}

	private static byte[] readBytes(HttpURLConnection conn) throws IOException {
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int len;
		while ((len = in.read(buf)) != -1) {
			bos.write(buf, 0, len);
		}
		in.close();
		return bos.toByteArray();
	}
}
