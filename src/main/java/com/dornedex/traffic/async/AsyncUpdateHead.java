/*
 * Uploads a profile image, set through setBitmap, to the URL in the first execute argument with
 * the token from the second. It reports through a Handler: what 0 at start, 4 from the worker
 * thread after a reply that is not a marker, then 2 or 1 with the reply as obj. Both setHandler
 * and setBitmap must be called before execute, and without a bitmap no request is sent.
 */
package com.dornedex.traffic.async;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dornedex.traffic.common.Value;
import com.dornedex.traffic.utils.Base64;
import com.dornedex.traffic.utils.HttpUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("deprecation")
public class AsyncUpdateHead extends AsyncTask<String, Void, String> {
	private Handler handler;

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	private Bitmap head = null;

	public void setBitmap(Bitmap head) {
		this.head = head;
	}

	@Override
	protected String doInBackground(String... strings) {
		String result = "暂时没有消息!";
		if (head != null) {
			String apiUrl = strings[0];
			String token = "";
			// At least two execute arguments are required; a null token is sent as an empty
			// string.
			if (strings[1] != null) {
				token = strings[1];
			}

			Value.load_statc = 0;

			Map<String, String> parameter = new HashMap<String, String>();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// The image is encoded as JPEG at quality 60, then as Base64 text, and sent as the
			// head form field.
			head.compress(Bitmap.CompressFormat.JPEG, 60, baos);
			byte[] b = baos.toByteArray();
			String tp = new String(Base64.encodeBytes(b));
			parameter.put("head", tp);
			parameter.put("token", token);

			try {
				result = HttpUtils.postFile(apiUrl.toString(), parameter, null);

				Log.i("AsyncUpdateHead", "result == " + result);

				if (result == "网络异常?" || result == "暂时没有消息!"
						|| result == "用户名或密码错误?" || result == "未获到数据！"
						|| result == "404") {

				} else {
					handler.sendEmptyMessage(4);
				}

			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		return result;
	}

	@Override
	protected void onPreExecute() {
		handler.sendEmptyMessage(0);
	}

	@Override
	protected void onPostExecute(String result) {

		Log.i("AsyncUpdateHead onPostExecute", "result == " + result);

		if ("error".equals(result) || result == null || "".equals(result)
				|| result == "未获到数据！" || result == "用户名或密码错误?"
				|| result == "网络异常?" || result == "404") {
			Message msgerr = new Message();
			msgerr.what = 2;
			msgerr.obj = result;
			handler.sendMessage(msgerr);
		} else {
			// load_statc returns to 1 only on this branch; after an error it keeps the 0 set
			// before the upload.
			Value.load_statc = 1;

			Message msgsucce = new Message();
			msgsucce.what = 1;
			msgsucce.obj = result;
			handler.sendMessage(msgsucce);
		}
	}
}
