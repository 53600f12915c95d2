package com.dornedex.traffic.jiguang;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dornedex.traffic.common.Value;
import com.dornedex.traffic.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.utils.AsyncTaskUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.message.BasicNameValuePair;

public class GetPushMessage {

	/** 获取推送消息的url **/
	private static String pushMessageUrl = Value.baseurl_panda
			+ "/api40/xx/hqxx_ggfw_new.php";
	private static String callPushMessageUrl = Value.baseurl_panda
			+ "/api40/xx/gxzt_ggfw.php";

	private static boolean isTuning = false;
	private static final int delayTime = 10000;
	private static long oldTime = -1;
	private static Timer timer = null;

	/**
	 * 获取未读消息
	 * 
	 * @param context
	 * @param listener
	 */
	@SuppressLint("NewApi")
	public static void getPushMessages(Context context,
			final SaveUnReadBDMsgListener listener) {
		if (!isTuning) {
			isTuning = true;
			if (timer != null) {
				timer.cancel();
			}
			timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					isTuning = false;
					String userName = SharedPreferencesUtil
							.getString("WEIBO_PHONE");
					String passWord = SharedPreferencesUtil
							.getString("WEIBO_PASSWORD");

					ArrayList<BasicNameValuePair> list = new ArrayList<>();
					list.add(new BasicNameValuePair("phone", userName));
					list.add(new BasicNameValuePair("pass", passWord));
					HttpPostFromServer getMessageUrl = new HttpPostFromServer(
							context, pushMessageUrl, false, "", list);
					getMessageUrl
							.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
								@Override
								public void state(int state, String json) {
									switch (state) {
									// 返回正确的结果
									case HttpPostFromServer.HTTPPOST_SUCCESS:
										try {
											MessageInfoEntify mEntify = JSON
													.parseObject(
															json,
															MessageInfoEntify.class);
											if (mEntify.getState().equals(
													"true")) {
												ArrayList<MessageInfo> data = mEntify
														.getData();
												StringBuffer stringBuffer = new StringBuffer();
												for (MessageInfo info : data) {
													L
															.d("",
																	"--->>>info:"
																			+ info.toString());
													if (info.getMessage_type() == 2
															&& info.getMessage_type_two() == 1) {
														info.setMessage_type(5);
													}
													PushMessageDisposeNew
															.disposeData(
																	context,
																	info);
													stringBuffer.append(info
															.getMessage_id())
															.append(",");

												}
												if (listener != null) {
													listener.onSuccess();
												}
												if (stringBuffer.length() > 0) {
													stringBuffer
															.deleteCharAt(stringBuffer
																	.length() - 1);
													callPushMessages(context,
															stringBuffer
																	.toString());
												}
											}
										} catch (Exception e) {
											e.printStackTrace();
											ToastUtil.makeText(context, "数据错误!",
													Toast.LENGTH_SHORT).show();
										}

										break;

									default:
										break;
									}

								}
							});
					AsyncTaskUtils.executeOnExecutor(getMessageUrl);
				}
			}, delayTime);

		} else {
			long nowTime = System.currentTimeMillis();
			if (oldTime > 0 && (nowTime - oldTime) > 10000) {
				isTuning = false;
			}
			oldTime = nowTime;
		}
	}

	/**
	 * 回调接口，确认消息已被读取
	 * 
	 * @param context
	 * @param ids
	 */
	@SuppressLint("NewApi")
	public static void callPushMessages(Context context, String ids) {
		ArrayList<BasicNameValuePair> list = new ArrayList<>();
		list.add(new BasicNameValuePair("id", ids));
		HttpPostFromServer getMessageUrl = new HttpPostFromServer(context,
				callPushMessageUrl, false, "", list);
		getMessageUrl
				.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
					@Override
					public void state(int state, String json) {
						switch (state) {
						// 返回正确的结果
						case HttpPostFromServer.HTTPPOST_SUCCESS:

							break;

						default:
							break;
						}

					}

				});
		AsyncTaskUtils.executeOnExecutor(getMessageUrl);
	}

	public static void cancelTimer() {
		if (timer != null) {
			timer.cancel();
		}
	}

}
