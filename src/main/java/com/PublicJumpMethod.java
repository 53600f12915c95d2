/*
 * Routes a GGList item to a screen chosen by its ht_type code: "2" enters a voice channel, "1"
 * loads a topic, "0" opens a web view, "123" opens IndexActivity and "114" opens CaptureActivity,
 * while any other code does nothing. The voice-channel path first checks the user's nickname and
 * avatar, then fills a TalkActivity intent from values stored in SharedPreferencesUtil. The topic
 * path is asynchronous: getTopicInfos posts a request and opens TalkContentActivity only from the
 * success callback, after placing the parsed data in the static TalkItemUtils.info.
 */
package com;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dornedex.traffic.R;
import com.dornedex.traffic.utils.SharedPreferencesUtil;
import com.jallerel.talkback.TalkActivity;
import com.dj.zigonglanternfestival.TalkContentActivity;
import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.info.TalkInfo;
import com.dj.zigonglanternfestival.info.TalkInfos;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.utils.BaseWebViewUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.NoNickOrHeadDialogUtil;
import com.dj.zigonglanternfestival.utils.TalkItemUtils;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.utils.Utils;
import com.dj.zigonglanternfestival.weex.activity.IndexActivity;
import com.google.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class PublicJumpMethod {
	private static final String TAG = PublicJumpMethod.class.getSimpleName();

	/**
	 * Opens the target described by the given item according to its type.
	 * @param context
	 * @param userName
	 * @param gglList
	 */
	public static void jumpActivity(final Context context, final String userName, GGList gglList)
	{
		// A null item is ignored and no screen opens.
		if(gglList!=null){
			String htType=gglList.getHt_type();
			if(htType.equals("2")){// voice channel
				jumpVoiceChannelNew(context, gglList);
			}else if(htType.equals("1")){// topic
				String ht_id=gglList.getHt_id();	
				// An empty id or the id "0" means there is no topic, so no request is made; a
				// missing title falls back to a fixed default label.
				if(!TextUtils.isEmpty(ht_id) && !ht_id.equals("0")){
					String titleName;
					if(!TextUtils.isEmpty(gglList.getTitle())){
						titleName=gglList.getTitle();
					}else {
						titleName="\u8bdd\u9898";
					}
					getTopicInfos(context,ht_id,titleName,userName,gglList.getFrom());
				}
			}else if(htType.equals("0")){// web link
				String wapUrl =	gglList.getWap_link();
				if(!TextUtils.isEmpty(wapUrl)){
					BaseWebViewUtils.startBaseWebViewActivity(context, wapUrl, gglList.getTitle(), false, null);

				}
			}else if(htType.equals("123")){ // JS bundle page
				Intent indexIntent = new Intent(context,IndexActivity.class);
				indexIntent.putExtra("JUMP_ORIENTATION_JS_NAME",gglList.getOrientation_js_name());
				indexIntent.putExtra("url", gglList.getWap_link());
				indexIntent.putExtra("title",gglList.getTitle());
				// The bundle location travels in ht_id, not in wap_link, which goes out as the
				// separate url extra.
				indexIntent.putExtra("JUMP_BUNDLE_URL", gglList.getHt_id());
				context.startActivity(indexIntent);
			}else if(htType.equals("114")){
				// No extras are passed, so the scanner screen starts with an empty intent.
				Intent intent = new Intent(context, CaptureActivity.class);
				context.startActivity(intent);
			}

		}

	}

	/**
	 * Enters a voice channel, asking for nickname and avatar first if missing.
	 * @param context
	 * @param ggList
	 */
	private static void jumpVoiceChannelNew(final Context context, GGList ggList)
	{
		NoNickOrHeadDialogUtil util = new NoNickOrHeadDialogUtil(context);
		// When judgeHeadAndNick returns true, the channel is not entered; only the dialog appears.
		boolean notHaveHeadOrNick = util.judgeHeadAndNick();
		if (notHaveHeadOrNick) {
			util.showDialog();
			util.setmOnClickChannleButtonListener(new NoNickOrHeadDialogUtil.OnClickChannleButtonListener() {
				@Override
				public void clickOK() {

				}
				@Override
				public void clickCancel() {
					// This cast requires context to be an Activity on this path; cancel leads to
					// the profile screen, while OK does nothing.
					Utils.startPersonInfoFragment((Activity) context);
				}
			});
		}else{
			// Socket host and port come from stored preferences and are passed on as strings
			// without parsing.
			String tcp_service_ip = SharedPreferencesUtil.getString("socketAddr");
			String tcp_service_port = SharedPreferencesUtil.getString("socketPort");
			String channelId=ggList.getHt_id();
			L.i(TAG, "--->>>tcp_service_ip:"+tcp_service_ip+",tcp_service_port:"+tcp_service_port+",channelId:"+channelId);

			// The channel id and stored user id must both parse as integers. A
			// NumberFormatException is caught here, so the talk screen is not opened and a
			// load-failure message is shown.
			try {
				Intent i = new Intent(context, TalkActivity.class);
				i.putExtra("channelId", Integer.parseInt(channelId));
				i.putExtra("uid", Integer.parseInt(SharedPreferencesUtil.getString("USER_ID")));
				i.putExtra("nick", SharedPreferencesUtil.getString("WEIBO_USERNAME"));
				i.putExtra("avatar", SharedPreferencesUtil.getString("WEIBO_HEADICON"));
				i.putExtra("age", SharedPreferencesUtil.getString("WEIBO_BRITH_DAY"));
				i.putExtra("sex", SharedPreferencesUtil.getString("WEIBO_SEX"));
				i.putExtra("tcp_service_ip", tcp_service_ip);
				i.putExtra("tcp_service_port", tcp_service_port);
				context.startActivity(i);
			} catch (Exception e) {
				ToastUtil.makeText(context,
						context.getResources().getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		}
	}


	/**
	 * Loads the topic information and opens the topic page.
	 * @param context
	 * @param page_widgetid
	 * @param title
	 * @param userName
	 * @param from
	 */
	public static void getTopicInfos(final Context context,final String page_widgetid,
									 final String title, String userName,
									 String from) {
		// The request carries topicid, phone and from as form pairs; userName is sent as the phone
		// value.
		List<BasicNameValuePair> pair = new ArrayList<BasicNameValuePair>();
		pair.add(new BasicNameValuePair("topicid", page_widgetid));
		pair.add(new BasicNameValuePair("phone", userName));
		pair.add(new BasicNameValuePair("from", from));
		HttpPostFromServer server = new HttpPostFromServer(
				context, com.dornedex.traffic.utils.Utils.huati_url, true, true, pair);
		server.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
			@Override
			public void state(int state, String json) {
				// Only the success state is handled; any other state ends with no toast and no
				// screen.
				switch (state) {
					case HttpPostFromServer.HTTPPOST_SUCCESS:
						try {
							TalkInfos tis = JSON.parseObject(json,
									TalkInfos.class);
							// Success requires the response state field to equal the string
							// "true"; otherwise the server's msg text is shown as a toast.
							if (tis.getState().equals("true")) {
								TalkInfo data = tis.getData();
								if (!TextUtils.isEmpty(data.getTitle())) {
									Intent intent = new Intent(context,
											TalkContentActivity.class);

									// page_widgetid is parsed inside the try: "12" becomes 12,
									// while "abc" throws NumberFormatException and shows the
									// load-failure toast instead of opening the page.
									intent.putExtra("page_widgetid",
											Integer.parseInt(page_widgetid));
									// The screen title comes from the response's getPdmc value,
									// not from the title argument.
									intent.putExtra("title", data.getPdmc());
									// The parsed TalkInfo is handed over through this static field
									// rather than the intent, and is set before startActivity
									// runs.
									TalkItemUtils.info = data;
									intent.putExtra("yypdid", tis.getYypdid());
									intent.putExtra(
											"is_show_back_ic",
											true);
									context.startActivity(intent);
								} else {
									ToastUtil.makeText(context,
											"\u672a\u83b7\u53d6\u5230\u8bdd\u9898\u4fe1\u606f\uff01", Toast.LENGTH_LONG).show();
								}
							} else {
								ToastUtil.makeText(context, tis.getMsg(), Toast.LENGTH_LONG).show();
							}
						} catch (NumberFormatException e) {
							ToastUtil
									.makeText(
											context,
											context.getResources().getString(R.string.app_load_data_fail),Toast.LENGTH_SHORT)
									.show();
							e.printStackTrace();
						}
						break;
					default:
						break;
				}
			}
		});
		server.execute();
	}
}
