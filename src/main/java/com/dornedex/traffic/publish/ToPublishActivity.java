/*
 * Shows the second step: the penalty notice for one violation record and the confirmation that
 * applies it. onCreate reads the "xh" record number, shows a loading dialog and posts the stored
 * phone, password and xh; the returned html fills the WebView and closes the dialog. Confirming
 * through a popup sends xh over HTTPS to process the penalty. A successful reply opens
 * ToPayActivity with the returned decision number and finishes this screen.
 */
package com.dornedex.traffic.publish;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.dornedex.traffic.R;
import com.dornedex.traffic.common.Value;
import com.dornedex.traffic.utils.HttpPostFromServer;
import com.dornedex.traffic.utils.PopWindow;
import com.dornedex.traffic.view.BaseDialog;
import com.dj.zigonglanternfestival.https.utils.HttpsPostFromServer;
import com.dj.zigonglanternfestival.utils.AsyncTaskUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ToPublishActivity extends PublishBaseActivity implements View.OnClickListener {

	private PopWindow popu;
	private String xh;
	private WebView webView;
	private BaseDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.to_publish_layout);
		// xh is read after setContentView, so initView, which runs inside that call, cannot use it
		// yet; getData is the first code to use it.
		xh = getIntent().getStringExtra("xh");
		setTextColor(2);
		dialog = new BaseDialog(this);
		dialog.showDialog();
		// Lets the user close the loading dialog before the notice arrives; the isShowing check in
		// the request callback then skips a second dismiss.
		dialog.getClose().setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				dialog.cancel();
				dialog.setbClosePass(true);
				
			}});
		getData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void initView() {
		findViewById(R.id.sure_button).setOnClickListener(this);
		findViewById(R.id.cancel_button).setOnClickListener(this);
		webView = (WebView) findViewById(R.id.publish_notice);
		findViewById(R.id.driving_license_query_back).setOnClickListener(this);
		findViewById(R.id.driving_license_query_back_p).setOnClickListener(this);
		super.initView();
	}

	private void getData() {
		String url = Value.baseurl + "/usercenter_new/punish_notice.php";
		List<BasicNameValuePair> parm = new ArrayList<BasicNameValuePair>();
		parm.add(new BasicNameValuePair("phone", phone));
		parm.add(new BasicNameValuePair("pass", password));
		parm.add(new BasicNameValuePair("xh", xh));
		HttpPostFromServer server = new HttpPostFromServer(this, url, parm);
		server.setStateListener(new HttpPostFromServer.VerCodeStateListener() {

			@Override
			public void state(int state, String result) {
				// Any reply without an html field, including an error body, ends in the catch.
				// Only there does the state decide whether a toast is shown.
				try {
					JSONObject obj = new JSONObject(result);
					String html = obj.getString("html");
					webView.loadData(html, "text/html;charset=utf-8", null);
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
					// state 0 comes on the background thread with the reply still encoded
					if (state != 0) {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						Toast.makeText(ToPublishActivity.this, "获取数据失败，请稍后重试", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		AsyncTaskUtils.executeOnExecutor(server);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.cancel_button:
		case R.id.driving_license_query_back_p:
		case R.id.driving_license_query_back:
			finish();
			break;
		case R.id.sure_button:
			popuwindow();
			break;
		default:
			break;
		}
	}

	private void popuwindow() {

		// Dismissing the previous prompt first keeps repeated taps on the confirm button from
		// stacking popups.
		if (popu != null) {
			popu.dissmiss();
		}
		String html = "点击【确定】后，将按交通法规对驾证进行记分，是否继续？";
		popu = new PopWindow(this, "温馨提示", html, new PopWindow.PopClickLisenner() {
			@Override
			public void setPositive() {
				getDecideCode();
			}

			@Override
			public void setNegetive() {
			}
		});
		popu.setCheckBoxVisible();
		popu.setContentVisible();
		popu.show();
	}

	private void getDecideCode() {
		// Only xh is sent here; the phone and password used for the notice request are not part of
		// this body.
		String url = Value.BASEURL_HTTPS + "/process_punish.php";
		Map<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("xh", xh);
		HttpsPostFromServer post = new HttpsPostFromServer(this, url, bodyMap, true);
		post.setStateListener(new HttpsPostFromServer.VerCodeStateListener() {

			@Override
			public void state(int state, String result) {
				// Only state 1 is parsed; every other state is dropped without any feedback to the
				// user.
				switch (state) {
				case 1:
					parseGetData(result);
					break;

				default:
					break;
				}
			}
		});
		post.execute();
	}

	private void parseGetData(String json) {
		Log.i("", "args json :::: " + json);
		try {
			JSONObject result = new JSONObject(json);
			// finish after starting ToPayActivity removes this notice from the back stack, so
			// pressing back on the payment screen does not return to an already confirmed notice.
			// When state is not "true", the server's msg field is shown as a toast. If msg is
			// missing, getString throws and the generic parse-failure toast is shown instead.
			if ("true".equals(result.getString("state"))) {
				Intent intent = new Intent(this, ToPayActivity.class);
				intent.putExtra("jdsbh", result.getString("jdsbh"));
				startActivity(intent);
				finish();
			}else{
				Toast.makeText(this, result.getString("msg"), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "数据解析失败，请稍后重试", Toast.LENGTH_SHORT).show();
		}
	}
}
