/*
 * Requests a random number from the server's get_rand.php endpoint, posting the device id and a
 * djkey through HttpsPostFromServer. Both entry points parse the response when the listener
 * reports state 0 and read it at state 1. GetRandomNumber delivers success as a Handler message,
 * while GetRandomNumberCall uses CallBackListener and also treats state 2 as failure. A response
 * succeeds only when its "state" field is the string "true", and the number is read from
 * "randnum"; failures show the network error toast.
 */
package com.dornedex.traffic.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.dornedex.traffic.R;
import com.dornedex.traffic.common.Value;
import com.dj.zigonglanternfestival.https.utils.HttpsPostFromServer;
import com.dj.zigonglanternfestival.utils.AndroidUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetRandomNumberUtils {

	/**
	 * Message.what for a successful GetRandomNumber result; msg.obj carries the number as a
	 * String.
	 */
	public static final int GET_RANDOM_NUMBER_SUCCUSS = 0x74;
	public static final String RANDOM_NUMBER = "randomNumber";
	protected static final String TAG = GetRandomNumberUtils.class.getSimpleName();
	private static String getRandomUrl = Value.BASEURL_HTTPS + "get_rand.php";
	/**
	 * Shared by all calls. State 0 stores the parsed response and state 1 reads it, so overlapping
	 * requests overwrite each other. If parsing fails, state 1 reads an empty object and reports
	 * a failure.
	 */
	private static JSONObject jsonString = null;

	/**
	 * 获取随机数
	 * 
	 * @param mContext
	 * @param uiHandler
	 */
	public static void GetRandomNumber(final Context mContext, final Handler uiHandler) {
		// Any exception while building or starting the request is only printed, so the handler
		// receives no message.
		try {

			// 从客户端获取UUID
			String uuid = AndroidUtil.getDeviceId(mContext);
			HashMap<String, String> uiMap = new HashMap<String, String>();
			uiMap.put("uuid", uuid);
			uiMap.put("djkey", com.dj.zigonglanternfestival.utils.Utils.getDjkey());
			// 与服务器连接
			HttpsPostFromServer hpGetFromServer = new HttpsPostFromServer(false, mContext,
					getRandomUrl, uiMap, true, "");
			hpGetFromServer.setStateListener(new HttpsPostFromServer.VerCodeStateListener() {
				public void state(int state, String jsonstring) {
					switch (state) {
					case 0:
						try {
							jsonString = new JSONObject(jsonstring);
						} catch (JSONException e) {
							e.printStackTrace();
							jsonString = new JSONObject();
						}
						break;

					case 1:// 获取数据
						try {
							// get returns the raw value, so a JSON boolean true fails this test
							// and only the string "true" passes; a missing "state" key throws
							// JSONException and lands in the catch.
							boolean b = "true".equals(jsonString.get("state"));
							if (b) {
								String randomNumber = jsonString.getString("randnum");
								Message msg = new Message();
								msg.obj = randomNumber;
								msg.what = GET_RANDOM_NUMBER_SUCCUSS;
								uiHandler.sendMessage(msg);
							} else {
								// Failure here only shows a toast; uiHandler receives no failure
								// message.
								ToastUtil.makeText(mContext, R.string.app_network_error,
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtil.makeText(mContext, R.string.app_network_error,
									Toast.LENGTH_SHORT).show();
						}
						break;

					}
				}
			});
			hpGetFromServer.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void GetRandomNumberCall(final Context mContext, boolean isShowDialog,
			final CallBackListener backListener) {
		try {
			String uuid = AndroidUtil.getDeviceId(mContext);
			HashMap<String, String> uiMap = new HashMap<String, String>();
			uiMap.put("uuid", uuid);
			uiMap.put("djkey", com.dj.zigonglanternfestival.utils.Utils.getDjkey());
			HttpsPostFromServer hpGetFromServer = new HttpsPostFromServer(false, mContext,
					getRandomUrl, uiMap, isShowDialog, "");
			hpGetFromServer.setStateListener(new HttpsPostFromServer.VerCodeStateListener() {
				public void state(int state, String result) {
					switch (state) {
					case 0:
						try {
							// An empty result is not parsed, which leaves jsonString as the
							// previous request set it.
							if (!TextUtils.isEmpty(result)) {
								jsonString = new JSONObject(result);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							jsonString = new JSONObject();
						}
						break;

					case 1:// 获取数据
						try {

							boolean b = "true".equals(jsonString.get("state"));
							if (b) {

								String randomNumber = jsonString.getString("randnum");

								if (backListener != null) {
									backListener.suc(randomNumber);
								}

							} else {
								if (backListener != null) {
									// faild receives the raw server text, not a parsed message.
									backListener.faild(result);
								}
								ToastUtil.makeText(mContext, R.string.app_network_error,
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							if (backListener != null) {
								backListener.faild(result);
							}
							ToastUtil.makeText(mContext, R.string.app_network_error,
									Toast.LENGTH_SHORT).show();
						}

						break;
					// State 2 is handled only in this variant; GetRandomNumber ignores it.
					case 2:// 获取失败
						if (backListener != null) {
							backListener.faild(result);
						}
						ToastUtil.makeText(mContext, R.string.app_network_error, Toast.LENGTH_SHORT)
								.show();

						break;
					}
				}
			});
			hpGetFromServer.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取随机数回调
	 * 
	 * 
	 */
	public interface CallBackListener {

		/**
		 * faild gets the raw response text; suc gets the "randnum" value.
		 */
		public void faild(String msg);

		public void suc(String rand);
	}

}
