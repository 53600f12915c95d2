/*
 * Shows registration instructions, fetched from the server as HTML, in a WebView, then reveals a
 * next button that leads to PartyAndMotorVehicleMessageActivity. onCreate reads the stored phone
 * and password, binds the views, then starts the POST. On success, parseData loads the "html"
 * field and sends GET_DATA to the handler, which makes the next control visible. Any other request
 * state is ignored and the control stays hidden.
 */
package com.dornedex.traffic;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;

import com.dornedex.traffic.common.Value;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.utils.L;

import org.json.JSONObject;

public class SelfHelpPunishInform extends Activity implements View.OnClickListener {
	/**
	 * What code for the message parseData sends once the page has loaded; handler reacts to it by
	 * revealing the next control.
	 */
	protected static final int GET_DATA = 0;
	/**
	 * Appended to Value.baseurl to form the request URL.
	 */
	private static final String informUrl = "/usercenter/registration_instructions.php";
	protected String phone;
	protected String password;
	private HttpPostFromServer postFromServer;
	private View dl_self_help_punish_inform_iv_back, dl_self_help_punish_inform_btn_next,dl_self_help_punish_inform_rl_next;
	private WebView webView;
	private static final String TAG="SelfHelpPunishInform";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dl_self_help_punish_inform);
		getSP();
		initView();
		getData();
		
	}

	/**
	 * Reads from the private "WEIBO_USER_PREFERENCES" file; a missing key yields an empty string.
	 */
	private void getSP() {
		SharedPreferences prefs = getSharedPreferences(
				"WEIBO_USER_PREFERENCES", MODE_PRIVATE);
		phone = prefs.getString("WEIBO_PHONE", "");
		password = prefs.getString("WEIBO_PASSWORD", "");
	}

	private void initView() {
		dl_self_help_punish_inform_iv_back = findViewById(R.id.dl_self_help_punish_inform_iv_back);
		dl_self_help_punish_inform_btn_next = findViewById(R.id.dl_self_help_punish_inform_btn_next);
		dl_self_help_punish_inform_rl_next = findViewById(R.id.dl_self_help_punish_inform_btn_next);
		webView = (WebView) findViewById(R.id.dl_self_help_punish_inform_wv);
		// Hidden until the instructions load; handler shows it again on GET_DATA.
		dl_self_help_punish_inform_rl_next.setVisibility(View.GONE);
		dl_self_help_punish_inform_iv_back.setOnClickListener(this);
		dl_self_help_punish_inform_btn_next.setOnClickListener(this);
	}

	private void getData() {
		String request_url = Value.baseurl + informUrl;
		postFromServer = new HttpPostFromServer(this, request_url, true, null);
		// Only HTTPPOST_SUCCESS is acted on; any other state leaves the page blank and the next
		// control hidden.
		postFromServer.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
			@Override
			public void state(int errorState, String response) {
				switch (errorState) {
				case HttpPostFromServer.HTTPPOST_SUCCESS:
					parseData(response);
					break;

				default:
					break;
				}
			}

		});
		// Starts the request with no parameters, since the URL was already given to the
		// constructor.
		postFromServer.execute(new String[0]);
	}
	
	/**
	 * A response that is not JSON or lacks "html" throws, the error is only logged, and GET_DATA
	 * is never sent.
	 */
	private void parseData(String result) {
		try {
			JSONObject obj = new JSONObject(result);
			String html = obj.getString("html");
			webView.loadData(html, "text/html;charset=utf-8", null);
			Message m = new Message();
			m.what=GET_DATA;
			handler.sendMessage(m);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Created while the activity is built on the main thread, so handleMessage runs on the UI
	 * thread and may change views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case GET_DATA:
				dl_self_help_punish_inform_rl_next.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.dl_self_help_punish_inform_iv_back:
			L.i(TAG,"--->>>onClick1");
			SelfHelpPunishInform.this.finish();
			L.i(TAG,"--->>>onClick2");
			break;
		// Closes this screen and then opens the next step of the flow.
		case R.id.dl_self_help_punish_inform_btn_next:
			SelfHelpPunishInform.this.finish();
			Intent i = new Intent(SelfHelpPunishInform.this, PartyAndMotorVehicleMessageActivity.class);
			SelfHelpPunishInform.this.startActivity(i);
			break;

		default:
			break;
		}

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		L.i(TAG,"--->>>onClick3");
		// Releases the dialog held by postFromServer when the activity is destroyed; the field is
		// null only if getData never ran.
		if (postFromServer != null) {
			postFromServer.destoryDialog();
		}
		L.i(TAG,"--->>>onClick4");
	}

}
