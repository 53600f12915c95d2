// Stand-in for the UpYun block uploader: posts the file as a form to the stand-in server (ZiGongConfig.SERVER + /upyun/<bucket>).
package com.upyun.block.api.main;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

import android.util.Base64;

import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.upyun.block.api.listener.CompleteListener;
import com.upyun.block.api.listener.ProgressListener;

/**
 * 一个空间（bucket）一个实例。upload 在调用它的线程里同步完成，进度与结果经监听器回报。
 */
public class UploaderManager {
	private static final Map<String, UploaderManager> instances = new HashMap<String, UploaderManager>();
	private final String bucket;
	private int connectTimeout = 60;
	private int responseTimeout = 60;

	private UploaderManager(String bucket) {
		this.bucket = bucket;
	}

	public static synchronized UploaderManager getInstance(String bucket) {
		UploaderManager m = instances.get(bucket);
		if (m == null) {
			m = new UploaderManager(bucket);
			instances.put(bucket, m);
		}
		return m;
	}

	/** 秒 */
	public void setConnectTimeout(int seconds) {
		connectTimeout = seconds;
	}

	/** 秒 */
	public void setResponseTimeout(int seconds) {
		responseTimeout = seconds;
	}

	/** 上传参数：空间、存放路径、过期时间（秒）、文件大小与 MD5 */
	public Map<String, Object> fetchFileInfoDictionaryWith(File file, String savePath) throws IOException {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("bucket", bucket);
		params.put("save-key", savePath);
		params.put("expiration", System.currentTimeMillis() / 1000 + 600);
		params.put("file_size", file.length());
		params.put("file_hash", fileMd5(file));
		return params;
	}

	public void upload(String policy, String signature, File file, ProgressListener progressListener,
			CompleteListener completeListener) {
		String boundary = "----upyun" + System.currentTimeMillis();
		HttpURLConnection conn = null;
		try {
			String saveKey = saveKeyOf(policy);
			conn = (HttpURLConnection) new URL(ZiGongConfig.SERVER + "/upyun/" + bucket).openConnection();
			conn.setConnectTimeout(connectTimeout * 1000);
			conn.setReadTimeout(responseTimeout * 1000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			long total = file.length();
			conn.setChunkedStreamingMode(8192);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			field(out, boundary, "policy", policy);
			field(out, boundary, "signature", signature);
			field(out, boundary, "save-key", saveKey);
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + file.getName()
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
			InputStream in = new FileInputStream(file);
			try {
				byte[] buf = new byte[8192];
				long sent = 0;
				int n;
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
					sent += n;
					if (progressListener != null) {
						progressListener.transferred(sent, total);
					}
				}
			} finally {
				in.close();
			}
			out.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
			out.flush();
			int code = conn.getResponseCode();
			InputStream body = code < 400 ? conn.getInputStream() : conn.getErrorStream();
			String answer = body == null ? "" : new String(readAll(body), StandardCharsets.UTF_8);
			if (completeListener != null) {
				if (code == 200) {
					completeListener.result(true, answer, null);
				} else {
					completeListener.result(false, answer, "HTTP " + code);
				}
			}
		} catch (IOException e) {
			if (completeListener != null) {
				completeListener.result(false, null, e.toString());
			}
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** policy 是参数 JSON 的 Base64，从中取出存放路径 */
	private static String saveKeyOf(String policy) {
		try {
			String json = new String(Base64.decode(policy, Base64.DEFAULT), StandardCharsets.UTF_8);
			return new JSONObject(json).optString("save-key");
		} catch (Exception e) {
			return "";
		}
	}

	private static void field(DataOutputStream out, String boundary, String name, String value) throws IOException {
		out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\"\r\n\r\n"
				+ (value == null ? "" : value) + "\r\n").getBytes(StandardCharsets.UTF_8));
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0) {
			bos.write(buf, 0, n);
		}
		in.close();
		return bos.toByteArray();
	}

	private static String fileMd5(File file) throws IOException {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			InputStream in = new FileInputStream(file);
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) > 0) {
					md.update(buf, 0, n);
				}
			} finally {
				in.close();
			}
			return String.format("%032x", new BigInteger(1, md.digest()));
		} catch (NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
	}
}
